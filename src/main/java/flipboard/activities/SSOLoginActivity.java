/*
 * Works as a two-step handshake. onCreate asks the Twitter app for a token once, onActivityResult
 * hands the token to AccountHelper.signInWithToken, and the listener callbacks end the activity.
 * Every path ends in finish() with a result code set.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import flipboard.app.R;
import flipboard.util.AccountHelper;
import flipboard.util.AccountHelper$LoginResultListener;
import flipboard.util.AccountHelper$SignInMethod;

/**
 * Single sign-on with another service (Twitter): asks the service's app for an access token (its answer carries
 * "access_token"), then signs in with it through AccountHelper. Finishes RESULT_OK with result_data_is_existing_user,
 * or RESULT_CANCELED when the app is missing, cancelled or gives no token, or the server refuses the token (its
 * message is shown).
 */
public class SSOLoginActivity extends Activity implements AccountHelper$LoginResultListener {
    static final String TWITTER_PACKAGE = "com.twitter.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation, the pending request still delivers its result
        // to onActivityResult, so asking again would open a second SSO screen.
        if (savedInstanceState == null) {
            try {
                // Request code 1 is not checked on return; this is the only request the activity
                // starts.
                startActivityForResult(new Intent("com.twitter.android.action.SSO_TOKEN").setPackage(TWITTER_PACKAGE), 1);
            } catch (ActivityNotFoundException e) {
                // Reuses the error path, so the user sees a toast naming the service and the
                // caller gets RESULT_CANCELED.
                onLoginError(getString(R.string.sso_login_unavailable, getIntent().getStringExtra("service")));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, missing data or a missing extra all become null and take the cancel
        // branch.
        String token = resultCode == RESULT_OK && data != null ? data.getStringExtra("access_token") : null;
        if (token == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // sign_up is inverted into the login-only flag. sign_up true passes false; a missing
            // extra passes true, giving plain sign-in.
            AccountHelper.signInWithToken(getIntent().getStringExtra("service"), token, !getIntent().getBooleanExtra("sign_up", false), this);
        }
    }

    @Override
    public void onLoginResult(AccountHelper$SignInMethod method, boolean isExistingUser) {
        setResult(RESULT_OK, new Intent().putExtra("result_data_is_existing_user", isExistingUser));
        finish();
    }

    @Override
    public void onLoginError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    public static Intent createIntent(Context context, String service, boolean signUp) {
        // Both extras are read back when the token arrives, so they must be set here.
        return new Intent(context, SSOLoginActivity.class).putExtra("service", service).putExtra("sign_up", signUp);
    }
}
