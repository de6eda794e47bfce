/*
 * Starts the social actions on a feed item. Flipping goes through FlapClient and only logs
 * failures. Sharing sends the item's sourceURL as plain text, and share, shareItem and shareLink
 * all end in share. Liking hands the server's reply to ItemActionBar$3 on the main thread. Comment
 * and status views open other activities, passing the item id and the section's remoteid.
 * showShareSheet builds its own sheet from the apps that answer the same send intent.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.Menu;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.gui.section.ItemActionBar$3;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.service.FlapClient;
import flipboard.service.Section;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/** Social actions on an item: like, share, flip into a magazine, open its comments. */
public class SocialHelper {
    static final Log log = Log.getLog("social");

    /** Flips the item into the magazine with the caption; the screen may already be closing. */
    public static void flipIntoMagazine(Activity activity, String caption, Magazine magazine, Section section, FeedItem item) {
        // Success does nothing, and an error only reaches the log.
        FlapClient.flip(magazine.magazineTarget, section, item, caption)
                .subscribe(result -> { }, error -> log.warning("flip failed: " + error));
    }

    public static void share(FlipboardActivity activity, FeedItem item, Section section, String navFrom, String targetPackage) {
        // A null targetPackage leaves the chooser open to every matching app. A package name
        // limits it to that app.
        activity.startActivity(Intent.createChooser(sendIntent(item).setPackage(targetPackage), null));
    }

    public static void shareItem(FeedItem item, Section section, FlipboardActivity activity, String navFrom) {
        share(activity, item, section, navFrom, null);
    }

    public static void shareLink(FlipboardActivity activity, FeedItem item, Section section, String navFrom, String targetPackage) {
        share(activity, item, section, navFrom, targetPackage);
    }

    private static Intent sendIntent(FeedItem item) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, item.sourceURL);
    }

    /** Likes or unlikes the item; its commentary is replaced by the server's answer, or a toast tells of the failure. */
    public static void toggleLike(FeedItem item, FlipboardActivity activity, Section section) {
        // The new state is the opposite of isLiked() at the moment of the call. observeOn delivers
        // the callbacks on the main thread, where the subscriber can touch views and show toasts.
        FlapClient.like(item, !item.isLiked()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ItemActionBar$3(activity, item));
    }

    public static void openSocialCard(FeedItem item, Section section, FlipboardActivity activity, String navFrom) {
        // Passes ids rather than the item, so the opened screen must look the item up itself.
        activity.startActivity(new Intent(activity, SocialCardActivity.class)
                .putExtra("item_id", item.id).putExtra("sid", section.meta.remoteid).putExtra("nav_from", navFrom));
    }

    public static void showStatusItem(FeedItem item, Section section, FlipboardActivity activity, String navFrom) {
        // canOpenInFlipUi is evaluated now, against the item, and its answer goes into the detail
        // intent.
        activity.startActivity(ActivityUtil.createDetailIntent(activity, item.id, section.meta.remoteid,
                ActivityUtil.canOpenInFlipUi(activity, item), false, navFrom));
    }

    /** A sheet listing the apps that can share the item's link. */
    public static void showShareSheet(FlipboardActivity activity, BottomSheetLayout bottomSheet, Section section, FeedItem item, String navFrom) {
        PackageManager pm = activity.getPackageManager();
        // The same send intent is queried, so the sheet lists exactly the apps that share() would
        // offer. The list order fixes each menu item's id.
        List<ResolveInfo> targets = pm.queryIntentActivities(sendIntent(item), 0);
        MenuSheetView sheet = new MenuSheetView(activity, MenuSheetView.MenuType.LIST, null, menuItem -> {
            // The menu item id is the index into targets, as set by the loop below.
            ResolveInfo target = targets.get(menuItem.getItemId());
            // setClassName aims the intent at the chosen activity, so no chooser appears.
            activity.startActivity(sendIntent(item).setClassName(target.activityInfo.packageName, target.activityInfo.name));
            bottomSheet.dismissSheet();
            return true;
        });
        for (int i = 0; i < targets.size(); i++) {
            sheet.getMenu().add(Menu.NONE, i, Menu.NONE, targets.get(i).loadLabel(pm));
        }
        // Items added to the menu appear in the sheet only after this call.
        sheet.updateMenu();
        bottomSheet.showWithSheetView(sheet);
    }
}
