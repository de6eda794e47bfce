/*
 * Shares an item's source URL as plain text through ACTION_SEND to one app package. share does not
 * look at enabled, so callers must check it first.
 */
package flipboard.service;

import android.content.Intent;

import flipboard.model.FeedItem;

/** Sharing through Facebook Messenger. Off here: the Messenger app and SDK are not part of this build. */
public class FacebookMessengerProxy {
    public static boolean enabled = false;

    /** Sends the item's link to the Messenger app. */
    public static void share(Section section, FeedItem item) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.orca")
                .putExtra(Intent.EXTRA_TEXT, item.sourceURL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FlipboardManager.instance.appContext.startActivity(intent);
    }
}
