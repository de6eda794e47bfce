/*
 * Has no UI of its own. It picks the first screen from the user's accounts, starts that screen and
 * finishes at once.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.gui.board.BoardActivity;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

/**
 * The launcher: opens sign-in when no one is signed in with the app's own ("flipboard") account, else the boards screen.
 */
public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = FlipboardManager.instance.user;
        // BoardActivity receives "launch" as the place it was opened from.
        startActivity(!user.hasAccount("flipboard")
                ? new Intent(this, AccountSelectionActivity.class) : BoardActivity.createIntent(this, "launch"));
        // Finishing right after starting means this activity is not left on the back stack, so
        // back from the next screen does not return here.
        finish();
    }

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, LaunchActivity.class);
    }
}
