/*
 * Collects a username or email, a password and, for sign-up, a full name, and passes them to
 * AccountHelper.signInWithEmail with this activity as the listener. The two listener callbacks
 * close the loop: success sets the result and finishes, while failure keeps the form open and
 * shows a message in the error view. The intent extras read in onCreate choose the mode and
 * prefill the fields before the first tap.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.util.AccountHelper;
import flipboard.util.AccountHelper$LoginResultListener;
import flipboard.util.AccountHelper$SignInMethod;

/**
 * Email sign-in (username or email and password) or sign-up (plus full name, when extra_login_only is false).
 * Returns RESULT_OK with result_data_is_existing_user once signed in.
 */
public class AccountSelectionEmailActivity extends FlipboardActivity implements AccountHelper$LoginResultListener {
    EditText usernameView;
    EditText passwordView;
    EditText fullNameView;
    TextView errorView;
    boolean loginOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marked as not needing a signed-in user, since this screen is where signing in happens.
        requiresSignedInUser = false;
        setContentView(R.layout.account_selection_email);
        usernameView = (EditText) findViewById(R.id.account_selection_email_username);
        passwordView = (EditText) findViewById(R.id.account_selection_email_password);
        fullNameView = (EditText) findViewById(R.id.account_selection_email_full_name);
        errorView = (TextView) findViewById(R.id.account_selection_email_error);
        Button submitButton = (Button) findViewById(R.id.account_selection_email_submit);
        // A missing extra reads as true, so a bare intent gives the sign-in form with the
        // full-name field hidden.
        loginOnly = getIntent().getBooleanExtra("extra_login_only", true);
        usernameView.setText(getIntent().getStringExtra("extra_prefill_username_or_email"));
        fullNameView.setText(getIntent().getStringExtra("extra_prefill_full_name"));
        fullNameView.setVisibility(loginOnly ? View.GONE : View.VISIBLE);
        submitButton.setText(loginOnly ? R.string.account_selection_sign_in_title : R.string.account_selection_sign_up_title);
        // The fields are read when the button is tapped, not in onCreate. In sign-in mode the full
        // name goes as null, so prefilled text in the hidden field never reaches AccountHelper.
        submitButton.setOnClickListener(v -> AccountHelper.signInWithEmail(usernameView.getText().toString(),
                passwordView.getText().toString(), loginOnly ? null : fullNameView.getText().toString(), this));
    }

    @Override
    public void onLoginResult(AccountHelper$SignInMethod method, boolean isExistingUser) {
        setResult(RESULT_OK, new Intent().putExtra("result_data_is_existing_user", isExistingUser));
        finish();
    }

    @Override
    public void onLoginError(String errorMessage) {
        // A null or empty message falls back to the generic error string. The activity stays open
        // so the user can correct the fields and submit again.
        errorView.setText(TextUtils.isEmpty(errorMessage) ? getString(R.string.sign_in_generic_error) : errorMessage);
    }

    @Override
    public String getPageName() {
        return "account_selection_email";
    }
}
