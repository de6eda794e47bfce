/*
 * A page layout read through FlipboardManager.loadJson; Arrays.asList wraps the parsed array, so
 * the loaded list has a fixed size. Each Area gives x, y, width and height as fractions, which
 * SectionViewAdapter multiplies by the measured size. The area count is what Grouper compares with
 * the number of items that fit.
 */
package flipboard.gui.section;

import android.content.Context;

import flipboard.service.FlipboardManager;

import java.util.Arrays;
import java.util.List;

/** A page layout: the areas (fractions of the page) that the items of one page fill, top to bottom. */
public class SectionPageTemplate {
    public String name;
    public List<Area> areas;

    public static class Area {
        public float x, y, width, height;
    }

    public List<Area> getAreas(boolean landscape) {
        return areas;
    }

    /** Reads the templates from assets/page_templates.json. */
    public static List<SectionPageTemplate> load(Context context) {
        return Arrays.asList(FlipboardManager.loadJson(context, "page_templates.json", SectionPageTemplate[].class));
    }
}
