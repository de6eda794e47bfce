/*
 * Presents the sign-in or sign-up choices and runs whichever provider flow the user taps, and each
 * flow ends in AccountHelper's callback to onLoginResult or onLoginError. onCreate reads the
 * intent extras and picks the title. It also hides buttons according to the mode, whether the
 * screen was opened from a briefing, and the China build flag, and it creates the phone, Google
 * and Facebook helpers only when their buttons stay visible. Provider screens return through
 * onActivityResult under request codes 8942 to 8948, which either finish the flow directly or pass
 * a token to AccountHelper. The externalSignInStarted, samsungSignInStarted and signInCompleted
 * flags coordinate onResume and onPause, so that entry and exit usage events are logged only when
 * the user arrives normally or leaves without signing in.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;

import flipboard.app.FlipboardApplication;
import flipboard.gui.IconButton;
import flipboard.model.ConfigFirstLaunch;
import flipboard.service.AccountKitApiHelper;
import flipboard.service.DialogHandler;
import flipboard.service.FacebookApiHelper;
import flipboard.service.FacebookApiHelper$1;
import flipboard.service.FlipboardManager;
import flipboard.service.GoogleApiHelper;
import flipboard.service.GoogleApiHelper$UserCredential;
import flipboard.service.SamsungHelper;
import flipboard.service.WeChatServiceManager;
import flipboard.toolbox.rx.BindTransformer;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;
import flipboard.toolbox.usage.UsageEvent$MethodEventData;
import flipboard.util.AccountHelper;
import flipboard.util.AccountHelper$LoginResultListener;
import flipboard.util.AccountHelper$SignInMethod;
import flipboard.util.TOCBuilder;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity for selecting a method of signing in or signing up for Flipboard.
 */
public class AccountSelectionActivity extends FlipboardActivity implements AccountHelper$LoginResultListener {
    /**
     * These views are filled by AccountSelectionActivity$$ViewBinder inside ButterKnife.bind.
     * Every one of them is a required view, so all are non-null after onCreate binds.
     */
    TextView titleTextView;
    TextView subtitleTextView;
    IconButton emailButton;
    View phoneButton;
    View googleSsoButton;
    View facebookSsoButton;
    View twitterSsoButton;
    View weChatSsoButton;
    View samsungSsoButton;

    /**
     * Created in onCreate only when the phone button stays visible; otherwise it stays null.
     */
    AccountKitApiHelper accountKitApiHelper;
    /**
     * Null in the China build, and cleared by AccountSelectionActivity$1, which also hides the
     * Google button. onClickEmailButton treats null as meaning there is no saved-credential
     * lookup.
     */
    GoogleApiHelper googleApiHelper;
    /**
     * Null when the Facebook button is hidden. onActivityResult passes results to its
     * callbackManager only when the helper exists.
     */
    FacebookApiHelper facebookApiHelper;
    /**
     * Set to null in onCreate and not assigned anywhere else here, so the WeChat button ends up
     * hidden.
     */
    WeChatServiceManager weChatServiceManager;

    /**
     * Holds the WeChat auth-code subscription so that onDestroy can unsubscribe it; a second
     * WeChat tap replaces the reference.
     */
    Subscription subscription;
    /**
     * True for sign-in and false for sign-up, with a missing extra meaning sign-in. It selects the
     * texts, the analytics names and what happens after a successful login.
     */
    boolean loginOnly;
    boolean initializedFromBriefing;
    boolean inFirstLaunch;
    String navFrom;
    String invite;
    /**
     * True while a provider screen, dialog or credential picker has taken the user away. When it
     * is set, onResume logs no entry event and onPause logs no exit event.
     */
    boolean externalSignInStarted;
    /**
     * Set by onLoginResult, so that the pause caused by finishing or relaunching does not log an
     * abandoned exit.
     */
    boolean signInCompleted;
    /**
     * Set by the 8942 credential result, so that the email screen is opened by the following
     * onResume rather than by onActivityResult.
     */
    boolean pendingCredentialResult;
    /**
     * Set when the Samsung sign-in is started from the availability check's result, which comes
     * before onResume; that resume keeps externalSignInStarted for the sign-in screen.
     */
    boolean samsungSignInStarted;
    /**
     * Holds the saved credential the user picked. It is kept through the email flow so that
     * trackSignInExit can tag a successful exit with the smartlock partner id.
     */
    GoogleApiHelper$UserCredential userCredential;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requiresSignedInUser = false;
        setContentView(2130903066);
        // Must run before any bound view is used below; it fails if the layout lacks one of the
        // required ids.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        loginOnly = intent.getBooleanExtra("extra_login_only", true);
        initializedFromBriefing = intent.getBooleanExtra("extra_initialized_from_briefing", false);
        inFirstLaunch = intent.getBooleanExtra("in_first_launch", false);
        // When the screen comes from a briefing, nav_from is always "briefing", whatever the extra
        // says.
        navFrom = initializedFromBriefing ? "briefing" : intent.getStringExtra("extra_nav_from");
        invite = intent.getStringExtra("extra_invite");

        if (loginOnly) {
            titleTextView.setText(2131427869);
            subtitleTextView.setVisibility(View.GONE);
        } else {
            titleTextView.setText(2131427671);
            subtitleTextView.setVisibility(View.VISIBLE);
        }

        // Phone sign-in is offered only for sign-in that is neither from a briefing nor in the
        // China build. For example, loginOnly true, no briefing and not China keeps the phone
        // button and creates the AccountKit helper. Any other combination hides the phone button
        // and restyles the email button with zero margins.
        if (!loginOnly || initializedFromBriefing || FlipboardManager.isChinaBuild) {
            emailButton.setCenterIconAndTextTogether(false);
            phoneButton.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) emailButton.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            accountKitApiHelper = new AccountKitApiHelper(this);
        }

        // The Google helper is built only where the Google button remains shown.
        if (FlipboardManager.isChinaBuild) {
            googleSsoButton.setVisibility(View.GONE);
        } else {
            googleApiHelper = new GoogleApiHelper(this, new AccountSelectionActivity$1(this));
        }

        // Facebook is hidden both for briefing entry and for the China build, and its helper
        // exists only otherwise.
        if (initializedFromBriefing || FlipboardManager.isChinaBuild) {
            facebookSsoButton.setVisibility(View.GONE);
        } else {
            facebookApiHelper = new FacebookApiHelper();
        }

        // Twitter is offered only in sign-in mode outside the China build.
        if (!loginOnly || FlipboardManager.isChinaBuild) {
            twitterSsoButton.setVisibility(View.GONE);
        }

        weChatServiceManager = null;
        // Because the manager was just set to null, the first test is always true and the WeChat
        // button is hidden.
        if (weChatServiceManager == null || !weChatServiceManager.isAvailable()) {
            weChatSsoButton.setVisibility(View.GONE);
        }

        // Samsung appears only when the screen comes from a briefing on a device that
        // SamsungHelper reports as supported.
        if (!initializedFromBriefing || !SamsungHelper.isSupported(this)) {
            samsungSsoButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Present only if a WeChat tap created the subscription.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logs an entry event only on a normal arrival, not when returning from a provider screen.
        // During first launch the event is enter/firstlaunch with type signin or signup; otherwise
        // it is enter_signin or enter_signup in the app category.
        if (!externalSignInStarted) {
            UsageEvent event;
            if (inFirstLaunch) {
                event = UsageEvent.create(UsageEvent$EventAction.enter, UsageEvent$EventCategory.firstlaunch);
                event.set(UsageEvent$CommonEventData.type, loginOnly ? "signin" : "signup");
            } else {
                event = UsageEvent.create(loginOnly ? UsageEvent$EventAction.enter_signin : UsageEvent$EventAction.enter_signup,
                        UsageEvent$EventCategory.app);
            }
            event.set(UsageEvent$CommonEventData.nav_from, navFrom);
            event.submit();
        }

        // Cleared on every resume but the one after the Samsung sign-in started, and set again when
        // the email screen opens from a pending credential, so the next pause logs no exit.
        externalSignInStarted = samsungSignInStarted;
        samsungSignInStarted = false;
        // Example: when 8942 returns RESULT_OK with a credential, the email screen opens prefilled
        // with its id and name. Any other non-cancel result opens the email screen with no
        // prefill. A cancel leaves nothing pending, so the user simply stays on this screen.
        if (pendingCredentialResult) {
            externalSignInStarted = true;
            if (userCredential != null) {
                startEmailSignIn(userCredential.id, userCredential.name);
            } else {
                startEmailSignIn(null, null);
            }
            pendingCredentialResult = false;
        } else {
            // The 8943 result is delivered before this resume, so onLoginResult still sees the
            // credential; a later resume with nothing pending drops it.
            userCredential = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // An unsuccessful exit is logged only when the user leaves on their own, not for a
        // provider screen and not after a completed sign-in. In that case there is no method and
        // the success value is 0.
        if (!externalSignInStarted && !signInCompleted) {
            trackSignInExit(inFirstLaunch, loginOnly, null, false, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (facebookApiHelper != null) {
            // The Facebook helper is given every result, whatever the request code.
            facebookApiHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 8943) {
            // Email sign in
            if (resultCode == RESULT_OK) {
                // Missing data counts as a new user.
                boolean isExistingUser = data != null && data.getBooleanExtra("result_data_is_existing_user", false);
                onLoginResult(AccountHelper$SignInMethod.flipboard, isExistingUser);
            }
        } else if (requestCode == 8942) {
            // Saved credential lookup; the email screen opens on the next resume
            if (resultCode == RESULT_OK) {
                // RESULT_OK stores the picked credential, and RESULT_CANCELED sets nothing. Every
                // other code still marks a result as pending, so the email screen opens without
                // prefill.
                userCredential = GoogleApiHelper.getCredential(data);
                pendingCredentialResult = true;
            } else if (resultCode != RESULT_CANCELED) {
                pendingCredentialResult = true;
            }
        } else if (requestCode == 8944) {
            // Phone sign in
            String authorizationCode = AccountKitApiHelper.getAuthorizationCode(data);
            // Without a code there is no sign-in, no progress dialog and no error.
            if (authorizationCode != null) {
                showProgressDialog();
                AccountHelper.signInWithToken("facebookaccountkit", authorizationCode, loginOnly, this);
            }
        } else if (requestCode == 8945) {
            // Google sign in
            if (resultCode == RESULT_OK) {
                // AccountSelectionActivity$4 reads the Google result and exchanges it for a token
                // on a background thread. If Google then asks for consent, that screen's result
                // comes back here under 8945 again.
                FlipboardManager.instance.runInBackground("AccountSelectionActivity:onActivityResult",
                        new AccountSelectionActivity$4(this, data));
            }
        } else if (requestCode == 8946) {
            // Twitter sign in
            if (resultCode == RESULT_OK) {
                boolean isExistingUser = data != null && data.getBooleanExtra("result_data_is_existing_user", false);
                onLoginResult(AccountHelper$SignInMethod.twitter, isExistingUser);
            }
        } else if (requestCode == 8947) {
            // Samsung availability check
            if (resultCode == RESULT_OK) {
                if (SamsungHelper.isAvailable(data)) {
                    // onResume runs after this result and would clear the flag, so it is kept
                    // for the real sign-in that leaves.
                    samsungSignInStarted = true;
                    SamsungHelper.startSignIn(this);
                } else {
                    // An unavailable service and a failed check show different error messages.
                    onLoginError(getString(2131427990));
                }
            } else {
                onLoginError(getString(2131427991));
            }
        } else if (requestCode == 8948) {
            // Samsung sign in
            if (resultCode == RESULT_OK) {
                // Samsung's result supplies both an access token and an API server URL, and both
                // are passed to AccountHelper.
                AccountHelper.signInWithTokenAndUrl("samsung", SamsungHelper.getAccessToken(data),
                        SamsungHelper.getApiServerUrl(data), loginOnly, this);
            }
        }
    }

    @Override
    public final void onLoginResult(AccountHelper$SignInMethod method, boolean isExistingUser) {
        // Set before anything else, so the pause caused by finishing or relaunching logs no
        // abandoned exit; the successful exit is logged here with success 1.
        signInCompleted = true;
        trackSignInExit(inFirstLaunch, loginOnly, method, isExistingUser, 1);

        // Only sign-up tells TOCBuilder whether the account already existed.
        if (!loginOnly) {
            TOCBuilder.isExistingUser = isExistingUser;
        }
        dismissProgressDialog();
        // Sign-in outside a briefing restarts the app at LaunchActivity in a cleared task and
        // returns without calling finish, because clearing the task already removes this screen.
        // Sign-in from a briefing returns RESULT_OK to the caller.
        if (loginOnly) {
            if (!initializedFromBriefing) {
                Intent intent = LaunchActivity.getLaunchIntent(this);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                return;
            } else {
                setResult(RESULT_OK);
            }
        } else {
            // Sign-up records the method's enum name for TOCBuilder, for example "twitter".
            TOCBuilder.signInMethod = method.name();
            if (initializedFromBriefing) {
                // For a sign-up from a briefing, first launch is prepared and, when a config
                // exists, applied through firstLaunchHandler before RESULT_OK is returned.
                FlipboardManager.instance.prepareFirstLaunch();
                ConfigFirstLaunch configFirstLaunch = FlipboardManager.instance.getFirstLaunchConfig();
                if (configFirstLaunch != null) {
                    FlipboardManager.instance.firstLaunchHandler.apply(configFirstLaunch, 0, "briefing_default");
                }
                setResult(RESULT_OK);
            } else {
                // The invite extra from the launching intent is handed back unchanged, which is
                // null if none was given.
                setResult(RESULT_OK, new Intent().putExtra("extra_invite", invite));
            }
        }
        finish();
    }

    @Override
    public final void onLoginError(String errorMessage) {
        dismissProgressDialog();
        // A null or empty message, as the Facebook, WeChat and Google paths pass, falls back to a
        // default string. The dialog title depends on the mode.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(2131427939);
        }

        DialogHandler.showErrorDialog(this,
                getString(loginOnly ? 2131427710 : 2131427566), errorMessage, false);
    }

    final void showProgressDialog() {
        FlipboardActivity$ProgressDialogParams progressDialogParams = progressDialog().message(
                loginOnly ? 2131428109 : 2131427642);
        // The dialog cannot be cancelled, so it stays until onLoginResult or onLoginError
        // dismisses it.
        progressDialogParams.cancelable = false;
        progressDialogParams.show();
    }

    @Override
    public final String getPageName() {
        return "account_selection";
    }

    public void onClickEmailButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.flipboard);
        // A saved-credential request is tried first unless Smart Lock is disabled or no Google
        // helper exists; the second argument is true in sign-up mode. If requestCredentials
        // returns true, this method stops and leaves the next step to that request; otherwise the
        // email screen opens at once.
        boolean hasCredentials = !FlipboardApplication.disableSmartLock && googleApiHelper != null
                && googleApiHelper.requestCredentials(this, !loginOnly);
        if (hasCredentials) {
            return;
        }
        startEmailSignIn(null, null);
    }

    public void onClickPhoneButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.facebookaccountkit);
        AccountKitApiHelper.startLogin(this);
        // The transition override follows the start call so that it applies to the screen just
        // launched.
        overridePendingTransition(2130968611, 2130968613);
    }

    public void onClickGoogleSsoButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.google);
        // Signs out of the Google client before opening the sign-in intent, whose result is
        // handled under 8945.
        googleApiHelper.signOut(this);
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiHelper.apiClient), 8945);
    }

    public void onClickFacebookSsoButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.facebook);
        FacebookApiHelper helper = facebookApiHelper;
        // Each tap registers a new callback that wraps AccountSelectionActivity$2. The SDK's
        // result reaches it because onActivityResult forwards results to this helper's
        // callbackManager.
        FacebookApiHelper$1 callback = new FacebookApiHelper$1(helper, new AccountSelectionActivity$2(this));
        LoginManager.getInstance().registerCallback(helper.callbackManager, callback);
        LoginManager.getInstance().logInWithReadPermissions(this, helper.readPermissions);
    }

    public void onClickTwitterSsoButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.twitter);
        // The third argument is true in sign-up mode, and the result is handled under 8946.
        startActivityForResult(SSOLoginActivity.createIntent(this, "twitter", !loginOnly), 8946);
    }

    public void onClickWeChatSsoButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.wechat);
        // BindTransformer ties the stream to this activity, and observeOn delivers codes on the
        // main thread, where AccountSelectionActivity$3 shows dialogs.
        Observable observable = WeChatServiceManager.observeAuthCode().compose(BindTransformer.from(this))
                .observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new AccountSelectionActivity$3(this));
        weChatServiceManager.sendAuthRequest();
    }

    public void onClickSamsungSsoButton() {
        externalSignInStarted = true;
        logSignInTap(loginOnly, AccountHelper$SignInMethod.samsung);
        // Starts only the availability check. Its result is handled under 8947, which starts the
        // actual sign-in, and that sign-in's result is handled under 8948.
        SamsungHelper.startAvailabilityCheck(this);
    }

    /**
     * Logs an enter/general event whose type is signin_tap or signup_tap, with the chosen method
     * as target_id.
     */
    public static void logSignInTap(boolean loginOnly, AccountHelper$SignInMethod signInMethod) {
        UsageEvent.create(UsageEvent$EventAction.enter, UsageEvent$EventCategory.general)
                .set(UsageEvent$CommonEventData.type, loginOnly ? "signin_tap" : "signup_tap")
                .set(UsageEvent$CommonEventData.target_id, signInMethod)
                .submit();
    }

    /**
     * Builds the exit counterpart of onResume's entry event. success is 1 with a method when
     * called from onLoginResult, and 0 with a null method when called from onPause.
     */
    private void trackSignInExit(boolean inFirstLaunch, boolean loginOnly,
                                 AccountHelper$SignInMethod signInMethod, boolean isExistingUser, int success) {
        UsageEvent event;
        if (inFirstLaunch) {
            event = UsageEvent.create(UsageEvent$EventAction.exit, UsageEvent$EventCategory.firstlaunch);
            event.set(UsageEvent$CommonEventData.type, loginOnly ? "signin" : "signup");
        } else {
            event = UsageEvent.create(loginOnly ? UsageEvent$EventAction.exit_signin : UsageEvent$EventAction.exit_signup,
                    UsageEvent$EventCategory.app);
        }
        event.set(UsageEvent$CommonEventData.target_id, signInMethod);
        event.set(UsageEvent$CommonEventData.nav_from, navFrom);
        event.set(UsageEvent$CommonEventData.success, success);
        // Sign-up exits also carry new_user or existing_user. An abandoned sign-up passes false,
        // so it reports new_user.
        if (!loginOnly) {
            event.set(UsageEvent$CommonEventData.method,
                    isExistingUser ? UsageEvent$MethodEventData.existing_user : UsageEvent$MethodEventData.new_user);
        }
        // Only successful exits made while a saved credential is held get partner_id smartlock and
        // a verified or unverified item type.
        if (success == 1 && userCredential != null) {
            event.set(UsageEvent$CommonEventData.partner_id, "smartlock");
            event.set(UsageEvent$CommonEventData.item_type, userCredential.verified ? "verified" : "unverified");
        }
        event.submit();
    }

    final void startEmailSignIn(String username, String fullName) {
        Intent emailIntent = new Intent(this, AccountSelectionEmailActivity.class);
        // Null or empty prefill values are left out, while the mode is always passed; the result
        // is handled under 8943.
        if (!TextUtils.isEmpty(username)) {
            emailIntent.putExtra("extra_prefill_username_or_email", username);
        }
        if (!TextUtils.isEmpty(fullName)) {
            emailIntent.putExtra("extra_prefill_full_name", fullName);
        }
        emailIntent.putExtra("extra_login_only", loginOnly);
        startActivityForResult(emailIntent, 8943);
    }
}
