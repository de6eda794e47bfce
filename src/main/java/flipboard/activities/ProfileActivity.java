/*
 * Sets a lone TextView holding the profile title string as the whole content of the screen.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import flipboard.app.R;

/**
 * The signed-in user's profile; here it shows its title only.
 */
public class ProfileActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.profile_title);
        setContentView(titleView);
    }
}
