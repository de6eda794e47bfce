/*
 * Lists the subsections of the section named by EXTRA_SECTION_ID. The title list is built in the
 * same order as meta.subsections, so a tapped row's position indexes straight back into that list.
 * The picked link's remoteid is returned.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.FeedSectionLink;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/** Lists a section's subsections; picking one returns RESULT_OK with its id in "sid". */
public class SubsectionActivity extends FlipboardActivity {
    public static final String EXTRA_SECTION_TITLE = "extra_section_title";
    public static final String EXTRA_SECTION_ID = "extra_section_id";

    public static boolean hasSubsections(Section.Meta meta) {
        // Null and empty lists both count as having no subsections. Callers can check this before
        // opening the screen.
        return meta.subsections != null && !meta.subsections.isEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_SECTION_TITLE));
        // The loop below dereferences this list, so the section must have non-null subsections;
        // hasSubsections tests exactly that.
        List<FeedSectionLink> subsections = FlipboardManager.instance.user.getSection(getIntent().getStringExtra(EXTRA_SECTION_ID)).meta.subsections;
        List<String> titles = new ArrayList<>();
        for (FeedSectionLink link : subsections) {
            titles.add(link.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Example: tapping the third row returns subsections.get(2).remoteid. The result key
            // is "sid", not EXTRA_SECTION_ID.
            setResult(RESULT_OK, new Intent().putExtra("sid", subsections.get(position).remoteid));
            finish();
        });
        setContentView(list);
    }
}
