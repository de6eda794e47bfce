/*
 * Drives AccountSelectionActivity under Robolectric through each sign-in route, with ServerTest
 * supplying the server. The screens it opens never really run: helpers pop the started intent, and
 * result() or back() feed a chosen result code and data back, so each test scripts the other side.
 * Tests change the Credential and GoogleAuthUtil statics and FlipboardManager.isChinaBuild, and
 * reset() clears them after each test. Assertions read the visible options, dialogs, toasts, the
 * next started intent and the accounts on FlipboardManager.instance.user.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;



import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import flipboard.ServerTest;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_FIRST_USER;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSelectionActivityTest extends ServerTest {
    @After
    public void reset() {
        // These statics outlive the test; without the reset, a later test would see saved
        // credentials, tokens, consent entries or the flag.
        FlipboardManager.isChinaBuild = false;
        Credential.saved.clear();
        GoogleAuthUtil.tokens.clear();
        GoogleAuthUtil.consentNeeded.clear();
    }

    static ActivityController<AccountSelectionActivity> open(boolean loginOnly, boolean briefing) {
        // setup() runs create, start and resume, so the options are laid out before shown() reads
        // them. The invite extra is checked later to come back in the result.
        return Robolectric.buildActivity(AccountSelectionActivity.class, new Intent().putExtra("extra_login_only", loginOnly)
                .putExtra("extra_initialized_from_briefing", briefing).putExtra("extra_invite", "inv1")).setup();
    }

    /** The title, then a letter for each visible option: subtitle, phone, google, facebook, twitter, wechat, samsung. */
    static String shown(ActivityController<AccountSelectionActivity> c) {
        Activity a = c.get();
        String s = ((TextView) a.findViewById(R.id.account_selection_title)).getText() + ":";
        int[] ids = {R.id.account_selection_subtitle, R.id.account_selection_phone, R.id.account_selection_google, R.id.account_selection_facebook,
                R.id.account_selection_twitter, R.id.account_selection_wechat, R.id.account_selection_samsung};
        for (int i = 0; i < ids.length; i++) {
            // For example, a "Sign in" title with phone, google, facebook and twitter visible
            // gives "Sign in:pgft".
            if (a.findViewById(ids[i]).getVisibility() == View.VISIBLE) s += "spgftwm".charAt(i);
        }
        return s;
    }

    /** Pops the latest started activity (and its for-result entry). */
    static Intent next(Activity a) {
        ShadowActivity s = shadowOf(a);
        Intent i = s.getNextStartedActivity();
        // A startActivityForResult is recorded in both queues. Popping the matching entry,
        // compared by reference, keeps the queues in step for later calls.
        if (s.peekNextStartedActivityForResult() != null && s.peekNextStartedActivityForResult().intent == i) s.getNextStartedActivityForResult();
        return i;
    }

    static String target(Intent i) {
        // Classes in the activities package show as bare names, other components keep their full
        // names, and an intent without a component shows its action.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName().replace("flipboard.activities.", "") : i.getAction();
    }

    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(); // the debouncing click listener takes the next tap after this
        return next(a);
    }

    static void result(Activity a, Intent request, int resultCode, Intent data) {
        shadowOf(a).receiveResult(request, resultCode, data);
    }

    /** A result from a screen this activity opened (it is paused meanwhile); returns what it opens next. */
    static Intent back(ActivityController<AccountSelectionActivity> c, Intent request, int resultCode, Intent data) {
        // Results arrive while the caller is paused. The assert shows nothing is started until
        // resume, and the screen started on resume is returned.
        c.pause();
        result(c.get(), request, resultCode, data);
        assertNull(next(c.get()));
        c.resume();
        return next(c.get());
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static void installSamsung() {
        PackageInfo samsung = new PackageInfo();
        // Once this package is installed, the briefing sign-in also shows the m option, as
        // optionsForEachCombinationOfExtras checks.
        samsung.packageName = "com.osp.app.signin";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(samsung);
    }

    /** Signed out, the launcher opens sign-in; email sign-in there ends on the boards screen, signed in. */
    @Test
    public void emailSignInFromLaunchEndsOnBoards() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Signed out, LaunchActivity finishes at once and starts the sign-in chooser.
        assertTrue(launch.isFinishing());
        Intent selection = next(launch);
        assertEquals("AccountSelectionActivity", target(selection));
        AccountSelectionActivity a = Robolectric.buildActivity(AccountSelectionActivity.class, selection).setup().get();
        Intent emailIntent = tap(a, R.id.account_selection_email);
        Activity email = Robolectric.buildActivity(AccountSelectionEmailActivity.class, emailIntent).setup().get();
        ((EditText) email.findViewById(R.id.account_selection_email_username)).setText("ada@example.com");
        ((EditText) email.findViewById(R.id.account_selection_email_password)).setText("reader1");
        email.findViewById(R.id.account_selection_email_submit).performClick();
        idleUntil(email::isFinishing);
        // The email screen's result is handed back by hand, since there is no real activity stack.
        result(a, emailIntent, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
        Intent relaunch = next(a);
        assertEquals("LaunchActivity", target(relaunch));
        // NEW_TASK with CLEAR_TASK drops the sign-in screens from the task, so back cannot return
        // to them.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags());
        assertTrue(FlipboardManager.instance.user.hasAccount("flipboard"));
        // A second LaunchActivity, now signed in, goes to the board screen instead.
        assertEquals("flipboard.gui.board.BoardActivity", target(next(Robolectric.buildActivity(LaunchActivity.class, relaunch).setup().get())));
    }

    @Test
    public void optionsForEachCombinationOfExtras() {
        // The four combinations of login-only and briefing: sign-in hides the subtitle, and coming
        // from the briefing drops phone and facebook.
        assertEquals("Sign in:pgft", shown(open(true, false)));
        assertEquals("Create your account:sgf", shown(open(false, false)));
        assertEquals("Sign in:gt", shown(open(true, true)));
        assertEquals("Create your account:sg", shown(open(false, true)));
        installSamsung();
        // After the install, the m option is added only from the briefing; the plain sign-in still
        // shows pgft.
        assertEquals("Sign in:gtm", shown(open(true, true)));
        assertEquals("Sign in:pgft", shown(open(true, false)));
        FlipboardManager.isChinaBuild = true;
        // With isChinaBuild set, all seven checked options are hidden, leaving just the title.
        assertEquals("Sign in:", shown(open(true, false)));
    }

    @Test
    public void emailAndSavedCredentialResults() {
        AccountSelectionActivity a = open(false, false).get();
        Intent email = tap(a, R.id.account_selection_email);
        // A cancelled email screen keeps the chooser open; RESULT_OK finishes it and passes the
        // invite back.
        result(a, email, RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        result(a, email, RESULT_OK, null);
        assertTrue(a.isFinishing());
        assertEquals("inv1", shadowOf(a).getResultIntent().getStringExtra("extra_invite"));

        // With a saved credential, in login-only mode the email button opens the credential picker
        // instead of the email screen.
        Credential.saved.add(new Credential("ben@example.com", "Ben Critic", "critic2"));
        ActivityController<AccountSelectionActivity> c = open(true, false);
        Intent picker = tap(c.get(), R.id.account_selection_email);
        assertEquals("com.google.android.gms.auth.api.credentials.PICKER", target(picker));
        // Picking the credential leads to the email screen, prefilled with its email and full
        // name.
        Intent prefilled = back(c, picker, RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, Credential.saved.get(0)));
        EditText username = (EditText) Robolectric.buildActivity(AccountSelectionEmailActivity.class, prefilled).setup().get()
                .findViewById(R.id.account_selection_email_username);
        assertEquals("ben@example.com", username.getText().toString());
        assertEquals("Ben Critic", prefilled.getStringExtra("extra_prefill_full_name"));
        back(c, prefilled, RESULT_CANCELED, null); // back from the email screen: the used credential is dropped

        // With the used credential gone, a RESULT_FIRST_USER result still leads to the email
        // screen, but with no prefill.
        Intent plain = back(c, tap(c.get(), R.id.account_selection_email), RESULT_FIRST_USER, null);
        assertEquals("AccountSelectionEmailActivity", target(plain));
        assertFalse(plain.hasExtra("extra_prefill_username_or_email"));
        // A cancelled result opens nothing.
        assertNull(back(c, tap(c.get(), R.id.account_selection_email), RESULT_CANCELED, null));
    }

    @Test
    public void refusedSignInShowsServerMessageOrFallback() throws Exception {
        AccountSelectionActivity a = open(true, false).get();
        Intent phone = tap(a, R.id.account_selection_phone);
        // Cancelling the phone screen shows no dialog at all.
        result(a, phone, RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        result(a, phone, RESULT_OK, new Intent().putExtra("authorization_code", "ak-unknown"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog cannot be dismissed while the server call runs.
        assertFalse(shadowOf(progress).isCancelable());
        idleUntil(() -> !progress.isShowing());
        // This code has no account, so the refusal dialog carries the server's text under the
        // failure title.
        assertEquals("No account for this facebookaccountkit sign-in", dialogMessage());
        assertEquals("Sign-in failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        Intent facebook = tap(a, R.id.account_selection_facebook);
        // A cancelled facebook result shows nothing new; the last dialog's message is unchanged.
        result(a, facebook, RESULT_CANCELED, null);
        assertEquals("No account for this facebookaccountkit sign-in", dialogMessage());
        result(a, facebook, RESULT_OK, null);
        // RESULT_OK without a token falls back to the generic error string.
        assertEquals(a.getString(R.string.sign_in_generic_error), dialogMessage());
        result(a, facebook, RESULT_OK, new Intent().putExtra("access_token", "fb-ada"));
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("LaunchActivity", target(next(a)));
        assertTrue(FlipboardManager.instance.user.hasAccount("facebook"));
        // On success the progress dialog is closed and LaunchActivity is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void googleResultsIncludingConsent() throws Exception {
        AccountSelectionActivity a = open(true, false).get();
        Intent google = tap(a, R.id.account_selection_google);
        result(a, google, RESULT_CANCELED, null);
        assertNull(next(a));
        // Scripts the Google side: this account needs consent first, and a token is registered for
        // it.
        GoogleAuthUtil.consentNeeded.add("ada@example.com");
        GoogleAuthUtil.tokens.put("ada@example.com", "g-ada");
        result(a, google, RESULT_OK, new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("ada@example.com")));
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent consent = next(a);
        // Consent comes before the token is used; clearing consentNeeded lets the retry after
        // RESULT_OK succeed.
        assertEquals("com.google.android.gms.auth.CONSENT", target(consent));
        GoogleAuthUtil.consentNeeded.clear();
        result(a, consent, RESULT_OK, null);
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("LaunchActivity", target(next(a)));
        assertTrue(FlipboardManager.instance.user.hasAccount("googleplus"));

        result(a, tap(a, R.id.account_selection_google), RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("ben@example.com")));
        // ProgressDialog is itself an AlertDialog, so the wait skips it and stops at the error
        // dialog.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // No token is registered for the second account, which gives this message.
        assertEquals("No googleplus token", dialogMessage());
    }

    /** Taps Twitter, answers SSOLoginActivity's request to the Twitter app with the token (null: cancelled), hands its result back. */
    static void twitter(AccountSelectionActivity a, String token) throws Exception {
        Intent sso = tap(a, R.id.account_selection_twitter);
        assertEquals("SSOLoginActivity", target(sso));
        SSOLoginActivity screen = Robolectric.buildActivity(SSOLoginActivity.class, sso).setup().get();
        Intent ask = next(screen);
        assertEquals("com.twitter.android", ask.getPackage());
        // A null token gives RESULT_CANCELED; the extra is put either way, holding null when
        // cancelled.
        shadowOf(screen).receiveResult(ask, token == null ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra("access_token", token));
        idleUntil(screen::isFinishing);
        // The SSO screen's result is relayed to the selection screen, as the system would do.
        result(a, sso, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void twitterSignsInThroughSSOLoginActivity() throws Exception {
        AccountSelectionActivity a = open(true, false).get();
        // Cancelled: nothing opens and no account is added.
        twitter(a, null);
        twitter(a, "tw-nobody");
        // An unknown token shows a toast rather than a dialog and keeps the screen open.
        assertEquals("No account for this twitter sign-in", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing() || FlipboardManager.instance.user.hasAccount("flipboard"));
        assertNull(next(a));
        twitter(a, "tw-ada");
        assertEquals("LaunchActivity", target(next(a)));
        assertTrue(FlipboardManager.instance.user.hasAccount("twitter"));
        AccountSelectionActivity fromBriefing = open(true, true).get();
        twitter(fromBriefing, "tw-ada");
        // From the briefing, success finishes with RESULT_OK instead of starting LaunchActivity.
        assertTrue(fromBriefing.isFinishing());
        assertEquals(RESULT_OK, shadowOf(fromBriefing).getResultCode());
    }

    @Test
    public void samsungCheckThenSignUpFromBriefing() throws Exception {
        installSamsung();
        AccountSelectionActivity a = open(false, true).get();
        // The first intent only checks availability; sign-in starts only after an OK result with
        // available set to true.
        Intent check = tap(a, R.id.account_selection_samsung);
        result(a, check, RESULT_CANCELED, null);
        // A cancelled check gives the check-failed message; OK without the extra gives the
        // unavailable one.
        assertEquals(a.getString(R.string.samsung_sign_in_check_failed), dialogMessage());
        result(a, check, RESULT_OK, new Intent());
        assertEquals(a.getString(R.string.samsung_sign_in_unavailable), dialogMessage());
        result(a, check, RESULT_OK, new Intent().putExtra("available", true));
        Intent signIn = next(a);
        // A cancelled sign-in keeps the screen open.
        result(a, signIn, RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        // The OK result carries both an access token and an API server URL.
        result(a, signIn, RESULT_OK, new Intent().putExtra("access_token", "sam-1").putExtra("api_server_url", "https://account.samsung.example"));
        idleUntil(a::isFinishing);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(FlipboardManager.instance.user.hasAccount("samsung"));
        // Signing up from here leaves the new user with exactly two sections.
        assertEquals(2, FlipboardManager.instance.user.getSections().size());
    }
}
