/*
 * Base for the app's screens. The lifecycle overrides keep resumed, resumeTime and activeTime
 * current and publish a destroyed event. The progress dialog and the bottom sheet are kept in
 * fields so that onDestroy and onBackPressed can close them. finish() adds a fade exit unless a
 * subclass turns that off.
 */
package flipboard.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.flipboard.bottomsheet.BottomSheetLayout;

import flipboard.app.flipping.FlippingBitmap;
import flipboard.gui.FLToast;
import flipboard.gui.dialog.FLAlertDialog;
import flipboard.service.FlipboardManager;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base activity of the app: tracks resumed/active time, hosts a progress dialog, a bottom sheet
 * over the content, and forwards activity results to its fragments.
 */
public class FlipboardActivity extends AppCompatActivity {
    /**
     * Read once, when the activity object is constructed.
     */
    public FlipboardManager flipboardManager = FlipboardManager.instance;
    public boolean requiresSignedInUser = true;
    public boolean useDefaultTransitions = true;
    public boolean showAudioBar = true;
    public boolean defaultBehaviorEnabled = true;
    public boolean resumed;
    /**
     * Total milliseconds spent resumed, summed over every resume/pause pair. It grows only in
     * onPause, so while resumed it leaves out the stretch still running.
     */
    public long activeTime;
    public long resumeTime;
    private ProgressDialog progressDialog;
    private BottomSheetLayout bottomSheetLayout;
    /**
     * A PublishSubject only reaches subscribers present when onDestroy emits; subscribing after
     * that receives nothing.
     */
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Example: resumed at 10000 ms and paused at 13500 ms adds 3500 ms. resumeTime then
        // returns to 0 until the next resume.
        activeTime += System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open progress dialog so it does not outlive the destroyed activity's window.
        dismissProgressDialog();
        destroyed.onNext(null);
    }

    /** Emits once when this activity is destroyed. */
    public Observable<Void> destroyedEvents() {
        return destroyed;
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition takes effect only when called right after finish(), so the
        // order here matters.
        if (useDefaultTransitions) {
            applyExitTransition();
        }
    }

    protected void applyExitTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results started from a fragment (high bits set) were already delivered by super.
        if ((requestCode >> 16) == 0 && getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sheet; only the next back leaves the screen.
        if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            super.onBackPressed();
        }
    }

    public String getPageName() {
        // Default name is the class's simple name; subclasses such as SocialCardActivity return
        // fixed strings instead.
        return getClass().getSimpleName();
    }

    public String getNavName() {
        return getPageName();
    }

    public FlippingBitmap getFlippingBitmap() {
        return null;
    }

    /** Hook run after setContentView; subclasses may override it. */
    public void setupContentView() {
    }

    public boolean isActive() {
        // A finishing activity counts as inactive even before onPause has run.
        return resumed && !isFinishing();
    }

    public void invalidateActivity() {
        getWindow().getDecorView().invalidate();
    }

    public FlipboardActivity$ProgressDialogParams progressDialog() {
        return new FlipboardActivity$ProgressDialogParams(this);
    }

    void showProgressDialog(FlipboardActivity$ProgressDialogParams params) {
        // Keeps at most one progress dialog: any earlier one is dismissed before the new one is
        // built.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(params.messageId));
        progressDialog.setCancelable(params.cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void showAlertDialog(FLAlertDialog.Builder builder) {
        builder.show();
    }

    public ToastHelper getToastHelper() {
        return new ToastHelper();
    }

    /** Shows toasts with an icon on this activity. */
    public class ToastHelper {
        public void show(int iconResId, String message) {
            FLToast.show(FlipboardActivity.this, iconResId, message);
        }
    }

    /** A BottomSheetLayout laid over the content view, added on first use. */
    public BottomSheetLayout getBottomSheetLayout() {
        // Added as the last, full-size child of the content frame, so it draws over the page.
        // Later calls return the same instance.
        if (bottomSheetLayout == null) {
            bottomSheetLayout = new BottomSheetLayout(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView(bottomSheetLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return bottomSheetLayout;
    }
}
