/*
 * Opens an item's video through an ACTION_VIEW intent, so the system picks the player. With no app
 * to handle it, startActivity throws ActivityNotFoundException.
 */
package flipboard.util;

import android.content.Intent;
import android.net.Uri;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;

public class VideoUtil {
    /** Hands the item's video URL to a player app. */
    public static void playVideo(FlipboardActivity activity, FeedItem item, boolean fromSection) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.videoURL)));
    }
}
