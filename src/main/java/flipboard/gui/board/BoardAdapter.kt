/*
 * Supplies a RecyclerView with section cover cards. The list starts with one cover section.
 * refreshBoards, run at construction and whenever it is called again, fetches the boards on an IO
 * thread and turns each one into a board Section. On the main thread it then replaces the list
 * with the cover section followed by the boards. Each bind resets a card, then subscribes to its
 * section's items to set the background image and the hashtags, first dropping the holder's
 * earlier subscription so each holder keeps at most one live stream.
 */
package flipboard.gui.board

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import flipboard.app.R
import flipboard.model.FeedItem
import flipboard.model.TocSection
import flipboard.service.FlapClient
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.service.Section.SectionItemMessage.FETCH_ENDED
import flipboard.toolbox.rx.OneByOne
import flipboard.toolbox.rx.SubscriberAdapter
import flipboard.util.Load
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.internal.operators.OperatorToObservableList
import rx.schedulers.Schedulers

/**
 * A [RecyclerView.Adapter] that shows the boards as section cover cards
 *
 * @param parentView the view whose width sizes the cards
 */
class BoardAdapter(val context: Context, val parentView: View, private val itemClickListener: (Section, View) -> Unit, private val longClickListener: (Section) -> Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds only the cover section until the first fetch returns, so position 0 can be bound at
     * once. Each refresh replaces the list instead of mutating it.
     */
    var sectionList = listOf(FlipboardManager.instance.user.coverSection())

    private val horizontalPadding: Int = context.resources.getDimensionPixelSize(R.dimen.gutter_width)

    init {
        // Runs after sectionList and horizontalPadding are initialized, because Kotlin runs
        // property initializers and init blocks in declaration order.
        refreshBoards()
    }

    /**
     * Refresh boards model and update UI accordingly.  Called on creation and when the user
     * creates a board.
     */
    fun refreshBoards() {
        FlapClient.client().boards
                .subscribeOn(Schedulers.io())
                .map { it.results }
                .flatMap(OneByOne<TocSection>())
                .map<Section> { Section(it).also { it.setIsBoard(true) } }
                .lift(OperatorToObservableList.instance<Section>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SubscriberAdapter<List<Section>>() {
                    // The list operator emits once, after every board is collected, so this runs
                    // once per fetch. With no boards the list holds just the cover section.
                    override fun onNext(boards: List<Section>) {
                        sectionList = boards.toMutableList().apply {
                            add(0, FlipboardManager.instance.user.coverSection())
                        }
                        // The whole list is replaced, so a full change is signalled. Registered
                        // observers such as BoardPagerAdapter get onChanged.
                        notifyDataSetChanged()
                    }
                })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is SectionCoverViewHolder -> {
            // For example, a parent 1080 px wide with a 48 px gutter gives a card 1032 px wide.
            holder.itemView.layoutParams.width = parentView.width - horizontalPadding

            val section = sectionList[position]
            holder.titleView.text = "Latest in ${section.title}"
            // Stops a pending load for the previously bound section from landing on this reused
            // image view.
            Load.cancel(holder.backgroundImageView)
            for (textView in holder.topicViews) {
                textView.visibility = View.GONE
            }
            holder.moreView.visibility = View.GONE

            // Start updating the contents on the view, dropping the updates still on their way
            // for the section this holder showed before
            holder.subscription?.unsubscribe()
            holder.subscription = section.observeItems()
                    .flatMap {
                        // With no items yet, waits for FETCH_ENDED and reads the items then. If
                        // none arrives within 10 seconds, the timeout error becomes an empty
                        // completion and the card keeps its reset state.
                        if (it.isEmpty()) {
                            section.eventBus.events(FETCH_ENDED)
                                    .map { section.items() }
                                    .timeout(10, TimeUnit.SECONDS)
                                    .onErrorResumeNext { Observable.empty<List<FeedItem>>() }
                                    .observeOn(AndroidSchedulers.mainThread())
                        } else {
                            Observable.just(it)
                        }
                    }
                    .doOnNext {
                        // If there's a recent item, use that item's image as the cover image
                        val firstImage = it.firstOrNull()?.image
                        if (firstImage != null) {
                            Load.with(context).load(firstImage).into(holder.backgroundImageView)
                        } else { // otherwise, show a magazine cover
                            // Applies to an empty item list as well as to a first item that has no
                            // image.
                            Load.with(context).load(FlipboardManager.instance.config.DefaultMagazineImageURLString).into(holder.backgroundImageView)
                        }
                    }
                    .map { it.distinct().take(holder.topicViews.size) }
                    .doOnNext {
                        // show hashtags.
                        it.forEachIndexed { i, item ->
                            holder.topicViews[i].text = "#" + item.topicSectionLink.title
                            // The index stays within topicViews because of the take above. For
                            // example, 8 items with 2 equal pairs become 6 distinct items, and
                            // only the first 5 are shown with five topic views.
                            holder.topicViews[i].visibility = View.VISIBLE
                        }
                        // Shown even when the list is empty, since forEachIndexed then does
                        // nothing.
                        holder.moreView.visibility = View.VISIBLE
                    }
                    .subscribe()

            // click handler
            holder.itemView.setOnClickListener { view -> itemClickListener(section, view) }
            // Both listeners capture this bind's section, so each rebind replaces them with ones
            // for the new section.
            holder.itemView.setOnLongClickListener { longClickListener(section) }
        }
        else -> Unit
    }

    /**
     * Counts the cover section plus every fetched board.
     */
    override fun getItemCount() = sectionList.size

    /**
     * Public so views can be inflated and bound outside RecyclerView recycling. It always returns
     * a SectionCoverViewHolder, so binding through onCreateViewHolder never reaches the else
     * branch.
     */
    fun createViewHolder(parent: ViewGroup): SectionCoverViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.card_cover, parent, false)
        return SectionCoverViewHolder(view)
    }
}
