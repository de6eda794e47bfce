/*
 * Activity of one item: server totals for each kind plus the listed entries. item is transient, so
 * it is left out of serialization.
 */
package flipboard.model;

import java.util.List;

public class CommentaryResult$Item {
    public String id;
    public transient FeedItem item;
    public int likeCount;
    public int shareCount;
    public int commentCount;
    public List<Commentary> commentary;

    /** With includeAll the totals, else only the entries listed here; type is likes, shares or comments. */
    public int getCountForType(String type, boolean includeAll) {
        if (includeAll) {
            // Any type other than likes or shares falls back to commentCount.
            return type.equals("likes") ? likeCount : type.equals("shares") ? shareCount : commentCount;
        }
        int n = 0;
        for (Commentary c : commentary) {
            // Entry types are singular, so "like" + "s" matches "likes".
            if (type.equals(c.type + "s")) {
                n++;
            }
        }
        return n;
    }
}
