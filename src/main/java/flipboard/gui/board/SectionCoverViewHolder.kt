package flipboard.gui.board

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.bindView
import flipboard.app.R
import flipboard.gui.FLMediaView
import flipboard.gui.FLStaticTextView
import flipboard.gui.FLTextView
import rx.Subscription

class SectionCoverViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val backgroundImageView: FLMediaView by bindView(R.id.background_image)
    private val previewView: ViewGroup by bindView(R.id.preview)
    val titleView: FLStaticTextView by bindView(R.id.title)
    val moreView: FLStaticTextView by bindView(R.id.more)
    /** The updates of the section this card is bound to; BoardAdapter stops them when it binds another. */
    var subscription: Subscription? = null

    /**
     * Always five views, filled in order; BoardAdapter shows at most this many topics.
     */
    val topicViews = mutableListOf<FLTextView>()

    init {
        // Create the five topic text views programmatically
        repeat(5) {
            val textView = LayoutInflater.from(view.context).inflate(R.layout.card_section_cover_topic, previewView, false) as FLTextView
            topicViews.add(textView)
            // Inserted after the first child of previewView, keeping them in order at indices 1 to
            // 5.
            previewView.addView(textView, 1 + it)
        }
    }
}
