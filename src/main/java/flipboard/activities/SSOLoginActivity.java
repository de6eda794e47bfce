package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import flipboard.app.R;

/**
 * Stand-in screen for single sign-on with another service (Twitter): its SDK is not part of this build, so it
 * says it can't sign in and finishes with RESULT_CANCELED.
 */
public class SSOLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, getString(R.string.sso_login_unavailable, getIntent().getStringExtra("service")), Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    public static Intent createIntent(Context context, String service, boolean signUp) {
        return new Intent(context, SSOLoginActivity.class).putExtra("service", service);
    }
}
