/*
 * Opens a briefing entry point and finishes right away without showing anything of its own. With a
 * flipboard account, a page_type of 1 opens the magazines-and-topics screen and any other value,
 * including the default 0, opens the profile; without one it opens login.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.ActivityUtil;

public class BriefingProfileShim extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int tabNum = getIntent().getIntExtra("page_type", 0);
        if (FlipboardManager.instance.user.hasAccount("flipboard")) {
            // Logged in with a Flipboard account
            if (tabNum == 1) {
                startActivity(GenericFragmentActivity.createIntent(this, getResources().getString(R.string.magazines_and_topics), 2, "briefing"));
            } else {
                startActivity(new Intent(this, ProfileActivity.class));
            }
        } else {
            // Not logged in with a Flipboard account, prompt for login or signup
            ActivityUtil.openLogin(this, false, "briefing");
        }
        finish();
    }
}
