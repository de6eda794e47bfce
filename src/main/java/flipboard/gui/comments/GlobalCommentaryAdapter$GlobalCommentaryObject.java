/*
 * Row model for the comments list that holds either a comment or, for the header row, the item's
 * commentary. The adapter treats a null comment as the mark of the header.
 */
package flipboard.gui.comments;

import flipboard.model.CommentaryResult;
import flipboard.model.CommentaryResult$Item;

/** One row of the comments screen: the header (the item's commentary) or a comment. */
public class GlobalCommentaryAdapter$GlobalCommentaryObject {
    private final Comment comment;
    private final CommentaryResult$Item commentaryResultItem;

    public GlobalCommentaryAdapter$GlobalCommentaryObject(Comment comment, CommentaryResult$Item commentaryResultItem) {
        this.comment = comment;
        this.commentaryResultItem = commentaryResultItem;
    }

    public Comment getComment() {
        return comment;
    }

    public CommentaryResult$Item getCommentaryResultItem() {
        return commentaryResultItem;
    }
}
