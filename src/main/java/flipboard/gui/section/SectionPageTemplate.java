package flipboard.gui.section;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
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
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("page_templates.json"), "UTF-8")) {
            return Arrays.asList(new Gson().fromJson(reader, SectionPageTemplate[].class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
