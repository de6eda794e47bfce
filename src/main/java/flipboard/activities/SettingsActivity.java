/*
 * Sets a lone TextView holding the settings title string as the whole content of the screen.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import flipboard.app.R;

/**
 * The settings screen; here it shows its title only.
 */
public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(R.string.settings_title);
        setContentView(titleView);
    }
}
