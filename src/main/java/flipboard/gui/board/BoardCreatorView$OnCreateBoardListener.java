/*
 * Notified when a create-board request returns a non-null response.
 */
package flipboard.gui.board;

public interface BoardCreatorView$OnCreateBoardListener {
    void onCreateBoard();
}
