/*
 * Resolves the item from the two extras, turns it into indented JSON with Gson, and shows the text
 * in a selectable TextView inside a ScrollView so long output can be read and copied.
 */
package flipboard.activities;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import flipboard.service.FlipboardManager;

/** Debug screen: the JSON of the item "feedItemId" of the section "sectionId". */
public class JsonExplorerActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setTextIsSelectable(true);
        // If the item is not found, Gson prints a null item as the text null. The section itself
        // must resolve.
        text.setText(new GsonBuilder().setPrettyPrinting().create().toJson(FlipboardManager.instance.user
                .getSection(getIntent().getStringExtra("sectionId")).findItem(getIntent().getStringExtra("feedItemId"))));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
