/*
 * Attaches a SectionViewFragment for the section in the "sid" extra, with the nav_from extra
 * passed on, into the content frame.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.gui.section.SectionViewFragment;

/** Hosts a SectionViewFragment for the section in the "sid" extra. */
public class SectionActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, SectionViewFragment.Companion.newInstance(
                    getIntent().getStringExtra("sid"), getIntent().getStringExtra("nav_from"), false)).commit();
        }
    }
}
