/*
 * Shows a single TextView. Its text is the "title" extra or, when that is null, a string picked by
 * the "page_type" extra. createIntent packs the title, the page type and a nav_from value;
 * nav_from is not read here.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import flipboard.app.R;

/**
 * A page chosen by page_type (magazines and topics, notifications, search, profile); here it shows its title only:
 * the given one, else the page's own.
 */
public class GenericFragmentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleView = new TextView(this);
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            // A missing page_type reads as 0. Zero, or any type other than 25–27, matches no case,
            // so the title stays null and the view shows no text. Example: page_type 26 with no
            // title shows the search title.
            switch (getIntent().getIntExtra("page_type", 0)) {
                case 25:
                    title = getString(R.string.notifications_title);
                    break;
                case 26:
                    title = getString(R.string.search_title);
                    break;
                case 27:
                    title = getString(R.string.profile_title);
                    break;
            }
        }
        titleView.setText(title);
        setContentView(titleView);
    }

    /**
     * A null title lets the page type choose the text.
     */
    public static Intent createIntent(Context context, String title, int pageType, String navFrom) {
        return new Intent(context, GenericFragmentActivity.class).putExtra("title", title)
                .putExtra("page_type", pageType).putExtra("nav_from", navFrom);
    }
}
