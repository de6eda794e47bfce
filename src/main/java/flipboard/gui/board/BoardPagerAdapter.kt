package flipboard.gui.board

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import flipboard.app.R

/**
 * Pages are the boards from BoardAdapter plus one trailing page for creating a board.
 */
class BoardPagerAdapter(private val boardAdapter: BoardAdapter) : PagerAdapter() {
    // Let the adapter listen to data changes and refresh the materialized view
    init {
        boardAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()
        })
    }

    private val pageMargin = boardAdapter.context.resources.getDimensionPixelSize(R.dimen.boards_gutter_width)

    /**
     * One extra page for the board creator, e.g. cover plus 3 boards gives 5 pages, the creator at
     * index 4.
     */
    override fun getCount(): Int = boardAdapter.itemCount + 1

    /**
     * Create a view for a page: a [BoardCreatorView] for the last page, otherwise a section
     * cover card inflated from the `card_cover` layout.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (isCreateBoardPosition(position)) {
            BoardCreatorView(container.context).apply {
                setOnCreateBoardListener(onCreateBoardListener)
                container.addView(this)
            }
        } else {
            val viewHolder = boardAdapter.createViewHolder(container) // NOT the correct way to do this
            boardAdapter.onBindViewHolder(viewHolder, position)
            container.addView(viewHolder.itemView)
            viewHolder.itemView
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(`object`: Any?): Int {
        // Every page is rebuilt after a data change, since pages keep nothing to match against the
        // new list.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun getPageWidth(position: Int): Float {
        return if (isCreateBoardPosition(position)) {
            1f
        } else {
            // Board pages are narrower than the pager by the gutter so the next page peeks in,
            // e.g. 1 - 32 / 1080 ≈ 0.97.
            1f - pageMargin.toFloat() / boardAdapter.parentView.measuredWidth
        }
    }

    private fun isCreateBoardPosition(position: Int) = position == count - 1

    private val onCreateBoardListener = object : `BoardCreatorView$OnCreateBoardListener` {
        override fun onCreateBoard() {
            // The resulting list change reaches this pager through the observer registered above.
            boardAdapter.refreshBoards()
        }
    }
}
