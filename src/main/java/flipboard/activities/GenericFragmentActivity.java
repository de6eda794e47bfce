package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A page chosen by page_type (magazines and topics, notifications, search, profile); here it shows its title only.
 */
public class GenericFragmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        titleView.setText(getIntent().getStringExtra("title"));
        setContentView(titleView);
    }

    public static Intent createIntent(Context context, String title, int pageType, String navFrom) {
        return new Intent(context, GenericFragmentActivity.class).putExtra("title", title)
                .putExtra("page_type", pageType).putExtra("nav_from", navFrom);
    }
}
