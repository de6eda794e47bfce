/*
 * Counts the pages shown since the last ad and logs an impression line for each ad page. After
 * release() pages are no longer counted, while trackImpression, being static, still logs.
 */
package flipboard.service;

import flipboard.model.Ad;
import flipboard.util.Log;
import java.util.List;

/** Stand-in for the ad service of a section: nothing is fetched; it counts pages since the last ad and logs impressions. */
public class FLAdManager {
    public enum ImpressionEvent { IMPRESSION }

    static final Log log = Log.getLog("ads");
    private int pagesSinceLastAd;
    private boolean released;

    public static FLAdManager createForSection(String sectionId) {
        return new FLAdManager();
    }

    public int getPagesSinceLastAd() {
        return pagesSinceLastAd;
    }

    /** A page with an ad resets the count and records the ad's impression; after release() nothing is counted. */
    public void onPageShown(int position, Ad ad, int itemCount, List<String> trackingUrls) {
        if (released) {
            return;
        }
        if (ad != null) {
            // Example: three pages without an ad make the count 3; the next ad page sets it back
            // to 0 and logs that ad's impression.
            pagesSinceLastAd = 0;
            trackImpression(ad.impressionValue, ImpressionEvent.IMPRESSION, trackingUrls);
        } else {
            pagesSinceLastAd++;
        }
    }

    public void release() {
        released = true;
    }

    public static void trackImpression(String impressionValue, ImpressionEvent event, List<String> trackingUrls) {
        log.info(event + " " + impressionValue + " " + trackingUrls);
    }
}
