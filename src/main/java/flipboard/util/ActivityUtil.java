/*
 * Static helpers that start the app's activities with the extras each one expects. openSection
 * adds the section to the signed-in user's list before opening it, so the section is in that list
 * under the id passed as the sid extra. The detail helpers build DetailActivity intents and start
 * them for a result.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import flipboard.activities.AccountSelectionActivity;
import flipboard.activities.DetailActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionActivity;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

/** Opens the app's screens. */
public class ActivityUtil {
    public static void openLogin(Activity activity, boolean loginOnly, String navFrom) {
        // extra_initialized_from_briefing is true only when navFrom is exactly "briefing"; a null
        // navFrom gives false, because equals is called on the literal.
        activity.startActivity(new Intent(activity, AccountSelectionActivity.class)
                .putExtra("extra_login_only", loginOnly).putExtra("extra_nav_from", navFrom)
                .putExtra("extra_initialized_from_briefing", "briefing".equals(navFrom)));
    }

    public static void openSection(Context context, String sectionId, String title, String navFrom) {
        // Sections opened this way get the "flipboard" service and no image.
        openSection(context, sectionId, title, "flipboard", null, navFrom);
    }

    /** Opens the section in a SectionActivity, adding it to the user's sections when it is new. */
    public static void openSection(Context context, String sectionId, String title, String service, String image, String navFrom) {
        // FlipboardManager.instance.user is used without a null check, so a user must be signed
        // in.
        User user = FlipboardManager.instance.user;
        // A section that is already known, the cover included, keeps its existing Section object.
        if (user.getSection(sectionId) == null) {
            user.addSection(new Section(sectionId, title, service, image, false));
        }
        context.startActivity(new Intent(context, SectionActivity.class).putExtra("sid", sectionId).putExtra("nav_from", navFrom));
    }

    public static Intent createDetailIntent(Context context, String itemId, String sectionId, boolean openInFlipUi, boolean fromSection, String navFrom) {
        // The intent carries only item_id, sid and nav_from.
        return new Intent(context, DetailActivity.class).putExtra("item_id", itemId).putExtra("sid", sectionId).putExtra("nav_from", navFrom);
    }

    /** Items with their own text can be read in the app; the others are web links. */
    public static boolean canOpenInFlipUi(Context context, FeedItem item) {
        return item.text != null;
    }

    public static void startDetailActivity(FlipboardActivity activity, FeedItem item, Section section, Intent intent, int requestCode) {
        startDetailActivity(activity, item, section, intent, requestCode, null);
    }

    public static void startDetailActivity(FlipboardActivity activity, FeedItem item, Section section, Intent intent, int requestCode, Bundle options) {
        // options may be null, as the six-argument call from the other overload passes it; the
        // result comes back to the activity under requestCode.
        activity.startActivityForResult(intent, requestCode, options);
    }
}
