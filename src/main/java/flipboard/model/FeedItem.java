/*
 * One feed entry with plain getters and type checks. Activity lives in the inherited commentary,
 * which isLiked and hasAnyActivity read and ItemActionBar$3 replaces. refersTo marks an item that
 * is about another, and items holds a group's children. Each is… check compares type with one
 * fixed string, so at most one of them holds.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import java.util.Collections;
import java.util.List;

/** An item of a section, as the server sends it. dateCreated is in seconds. */
public class FeedItem extends HasCommentaryItem {
    public String id;
    public String type;
    public String service;
    public String socialId;
    public String title;
    public String text;
    public String authorDisplayName;
    public Image authorImage;
    public Image image;
    public long dateCreated;
    public String sourceURL;
    public String videoURL;
    public String audioURL;
    public List<FeedItem> inlineItems;
    /**
     * Grouper pages these through groupsForGroupItem instead of placing the group item itself.
     */
    public List<FeedItem> items;
    public FeedItem refersTo;
    public List<FeedItem> referredByItems;
    public boolean canShareLink;
    public boolean canLike;
    public boolean canReply;
    public List<FeedSectionLink> sectionLinks;
    public FeedSectionLink authorSectionLink;
    public FeedSectionLink topicSectionLink;
    public String openSectionID;
    public String openSectionTitle;
    public Ad flintAd;
    public String impressionValue;
    public List<String> impressionTrackingUrls;
    public boolean sponsored;

    public FeedItem() {
    }

    public FeedItem(String type) {
        this.type = type;
    }

    /** An item standing for a section, e.g. to share its link. */
    public FeedItem(FeedSectionLink link) {
        // Type "section" makes isSection true. The link becomes the only entry of an immutable
        // section list, and id and the other fields stay null.
        this("section");
        title = link.title;
        sourceURL = link.sourceURL;
        sectionLinks = Collections.singletonList(link);
    }

    public String getIdString() {
        return id;
    }

    public String socialServiceName() {
        return service;
    }

    public String getSocialId() {
        return socialId;
    }

    /** The item that likes, shares and comments are about: the one this item refers to, if any. */
    public FeedItem getPrimaryItem() {
        // Goes one step only: a refersTo that itself refers on is not followed further.
        return refersTo != null ? refersTo : this;
    }

    public String getAuthorDisplayName() {
        return authorDisplayName;
    }

    public List<FeedItem> getItems() {
        return items;
    }

    public boolean canShareUrl() {
        // Any non-null sourceURL counts, even an empty one.
        return sourceURL != null;
    }

    public boolean canLike(ConfigService service) {
        // A null ConfigService, e.g. for a service missing from the config, gives false whatever
        // the flag says.
        return canLike && service != null;
    }

    /** True when the signed-in user's like is in this item's commentary. */
    public boolean isLiked() {
        // An item with no commentary yet counts as not liked.
        if (commentary == null || commentary.commentary == null) {
            return false;
        }
        for (Commentary c : commentary.commentary) {
            // Only "like" entries whose userid equals the current user's uid count; the user's
            // shares and comments do not.
            if ("like".equals(c.type) && c.userid.equals(FlipboardManager.instance.user.uid)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasAnyActivity() {
        // Uses the totals, so activity counts even when no entries were listed.
        return commentary != null && commentary.likeCount + commentary.shareCount + commentary.commentCount > 0;
    }

    public boolean isGroup() {
        // The constant comes first, so a null type gives false instead of throwing; the same holds
        // for every check below.
        return "group".equals(type);
    }

    public boolean isStatus() {
        return "status".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isSection() {
        return "section".equals(type);
    }

    public boolean isAlbum() {
        return "album".equals(type);
    }

    public boolean isImage() {
        return "image".equals(type);
    }
}
