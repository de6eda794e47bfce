/*
 * Carries only an impression value; Group.AdAsset and FeedItem.flintAd hold it.
 */
package flipboard.model;

/** An ad placed on a page; FLAdManager records its impression. */
public class Ad {
    public String impressionValue;
}
