/*
 * Adapter for a list of similar stories: position 0 is a header, and each later position shows the
 * FeedItem one index earlier. Tapping a story opens its section, and the nav-from string records
 * the current section and the item.
 */
package flipboard.gui.section

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import butterknife.bindView
import flipboard.app.R
import flipboard.gui.FLStaticTextView
import flipboard.model.FeedItem
import flipboard.service.Section
import flipboard.util.ActivityUtil

class SimilarStoryRecyclerViewAdapter(
        private val context: Context,
        private val section: Section,
        private val items: List<FeedItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Returns null for any view type other than the two that getItemViewType produces.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?{
        var viewHolder: RecyclerView.ViewHolder? = null
        if (viewType == storyViewType()) {
            val view = inflater.inflate(R.layout.item_similar_story, parent, false)
            viewHolder = SimilarStoryViewHolder(view)
        } else if (viewType == headerViewType()) {
            val view = inflater.inflate(R.layout.item_similar_story_header, parent, false)
            viewHolder = SimilarStoryHeaderViewHolder(view)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is SimilarStoryViewHolder) {
            // The header takes position 0, so adapter position 1 maps to items[0].
            val item = items[i - 1]
            holder.storyTitle.setText(item.title)
            // The publisher is null when the item has no author link, the link has no title, or
            // the title contains a particular host string. In each case setText receives null.
            val publisher = item.authorSectionLink?.let { link ->
                link.title?.let { title ->
                    if (title.contains("cdn.newsapp.example")) {
                        null
                    } else {
                        title
                    }
                }
            }
            holder.storyPublisher.setText(publisher)
            // A new listener is set on every bind, so a recycled row opens the item it now shows.
            // The nav-from value is built as "itemPage:<sectionId>:<itemId>".
            holder.similarStoryView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ActivityUtil.openSection(context, item.openSectionID, item.openSectionTitle, "itemPage:${section.sectionId}:${item.id}")
                }
            })
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header, so an empty list still shows the header.
        return items.size + 1
    }

    override fun getItemViewType(i: Int): Int {
        return if (i == 0) {
            headerViewType()
        } else storyViewType()
    }

    /**
     * Each child view is looked up by id the first time it is accessed.
     */
    class SimilarStoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val storyTitle: FLStaticTextView by bindView(R.id.story_title)
        val storyPublisher: FLStaticTextView by bindView(R.id.story_publisher)
        val similarStoryView: RelativeLayout by bindView(R.id.similar_story_view)
    }
}
