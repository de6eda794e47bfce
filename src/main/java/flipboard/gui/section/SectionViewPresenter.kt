/*
 * Turns a section's item stream into flip pages, called groups, and handles taps, long presses,
 * toolbar menu items, page changes and over-flip gestures on those pages. setFlipView must run
 * first: it builds the adapter and subscribes to the section's events. Items first collect in
 * ungroupedItems on the main thread, then at each fetch end they are packed into pages on a
 * computation thread and appended to groups. The groups list is read by the click, page-change and
 * fetch-more logic, and unsubscribe ends the subscription and releases the ad manager.
 */
package flipboard.gui.section

import android.annotation.TargetApi
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import com.flipboard.bottomsheet.commons.MenuSheetView
import flipboard.activities.FlipboardActivity
import flipboard.activities.FlipboardPageFragment
import flipboard.activities.ItemOptionsSheet
import flipboard.activities.SubsectionActivity
import flipboard.app.FlipboardApplication
import flipboard.app.R
import flipboard.flip.FlipView
import flipboard.flip.ViewPagerInterface
import flipboard.gui.section.item.SectionViewHolder
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.model.FeedSectionLink
import flipboard.model.SidebarGroup
import flipboard.service.FLAdManager
import flipboard.service.FlapClient
import flipboard.service.FlipboardManager
import flipboard.service.Section
import flipboard.toolbox.getColorCompat
import flipboard.toolbox.rx.BindTransformer
import flipboard.toolbox.rx.ObserverAdapter
import flipboard.toolbox.rx.OneByOne
import flipboard.toolbox.usage.UsageEvent
import flipboard.toolbox.usage.`UsageEvent$CommonEventData`
import flipboard.toolbox.usage.`UsageEvent$EventAction`
import flipboard.toolbox.usage.`UsageEvent$EventCategory`
import flipboard.util.ActivityUtil
import flipboard.util.FlipboardUtil
import flipboard.util.SocialHelper
import flipboard.util.VideoUtil
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicInteger
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * getActivity is called on every use instead of being stored, so each handler re-reads it and most
 * of them stop when it returns null. A non-null fragment ties the item subscription to the
 * fragment's lifecycle; otherwise it is tied to the activity's.
 */
class SectionViewPresenter(
        private val navFrom: String,
        private val isTopLevel: Boolean,
        val section: Section,
        private val fragment: FlipboardPageFragment?,
        internal val getActivity: () -> FlipboardActivity?
) : Toolbar.OnMenuItemClickListener, View.OnClickListener, View.OnLongClickListener, FlipView.OnOverFlipListener {
    /**
     * Set only in setFlipView. Until then the home and back-to-top actions do nothing, and
     * onLongClick returns false.
     */
    internal var viewPager: ViewPagerInterface? = null
    private var adapter: SectionViewAdapter? = null
    /**
     * When set, this stays as page 0 and is added back at the start of every fresh fetch.
     */
    var headerGroup: Group? = null
    /**
     * Read only inside setFlipView, so it must be set before that call to take effect.
     */
    var pullToRefreshEnabled = false
    internal var mastheadView: View? = null
    private var pullToRefreshPage: PullToRefreshPage? = null
    private var subscription: Subscription? = null
    private val itemCounter = AtomicInteger(0)
    private val sourceExtras = Bundle(1).apply {
        putString("source", "layout")
    }
    /**
     * Pages in flip order: a flip position is used directly as an index into this list by
     * onPageSelected.
     */
    internal val groups = ListSingleThreadWrapper<Group>(ArrayList<Group>(50))
    /**
     * Items received but not yet placed on a page. Most removals happen at the front, which suits
     * a LinkedList.
     */
    private val ungroupedItems = ListSingleThreadWrapper<FeedItem>(LinkedList<FeedItem>())
    /**
     * Per-section ad tracker. It is fed page views in onPageSelected and released in unsubscribe.
     */
    private val adManager: FLAdManager = FLAdManager.createForSection(section.sectionId)

    fun setFlipView(flipView: FlipView) {
        val section = this.section
        val activity = getActivity() ?: return
        val context = flipView.context
        flipView.setFallbackBackgroundColor(getColorCompat(activity.resources, R.color.flipboard_background))
        flipView.setOffscreenPageLimit(3)
        flipView.setOnPageChangeListener(object : FlipView.OnPageChangeListener {
            override fun onPageChanged(position: Int) {
                onPageSelected(this@SectionViewPresenter, position)
            }
        })
        // The cast throws a ClassCastException if this FlipView does not implement
        // ViewPagerInterface.
        viewPager = flipView as ViewPagerInterface
        val mastheadClickListener = View.OnClickListener { view -> onMastheadClick(this, view) }
        // The presenter is passed three times, once for each listener role the adapter needs. The
        // shared itemCounter is passed through unchanged.
        val adapter = SectionViewAdapter(activity, section, itemCounter, this, this, this, mastheadClickListener, navFrom, isTopLevel)
        this.adapter = adapter
        // Live section events. Nothing is replayed here, so items already held by the section only
        // arrive through the replay below.
        var observable: Observable<Section.SectionItemEvent> = section.eventBus.events()
        // When groups already holds pages, for example on a second call, those pages are kept and
        // only live events are followed.
        if (groups.isEmpty()) {
            // Replay the items the section already holds, framed by fetch start/end events
            val existingItemsObservable = Observable.just(Section.SectionItemEvent(Section.SectionItemMessage.FETCH_STARTED, null, false))
                    .concatWith(section.observeItems().flatMap(OneByOne<FeedItem>()).map(Func1<FeedItem, Section.SectionItemEvent> { item -> Section.SectionItemEvent(Section.SectionItemMessage.NEW_ITEM, item, false) }))
                    .concatWith(Observable.just(Section.SectionItemEvent(Section.SectionItemMessage.FETCH_ENDED, null, false)))
                    .doOnCompleted {
                        // once, after the replay, not for each replayed event
                        if (!section.canFetchMore()) {
                            // Runs only when the section cannot page further, and asks for a
                            // fresh, non-user fetch.
                            section.fetchNew(false)
                        }
                    }

            // The replay's FETCH_STARTED has loadMore false, so it resets the pages exactly as a
            // live fresh fetch would.
            observable = Observable.merge(observable, existingItemsObservable)
        }
        val header = headerGroup
        // Adding the header now lets the adapter show it before any event arrives.
        if (groups.isEmpty() && header != null) {
            groups.add(header)
        }
        adapter.setGroups(groups)
        val subscribeTo = observable.observeOn(AndroidSchedulers.mainThread()).doOnNext(Action1<Section.SectionItemEvent> { sectionItemEvent ->
            if (sectionItemEvent.message == Section.SectionItemMessage.FETCH_STARTED && !sectionItemEvent.loadMore) {
                ungroupedItems.clear()
                groups.clear()
                val sectionHeaderGroup = headerGroup
                if (sectionHeaderGroup != null) {
                    groups.add(sectionHeaderGroup)
                }
                groups.add(Grouper.createLoadingGroup())
                this.adapter?.setGroups(groups)
                if (headerGroup != null) {
                    // First jump to page 0 without animation, then, posted to run after the
                    // adapter update, animate to page 1. This moves the reader past the header
                    // onto the loading page.
                    flipView.setCurrentItem(0, false)
                    flipView.post { flipView.setCurrentItem(1, true) }
                }
            } else if (sectionItemEvent.message == Section.SectionItemMessage.NEW_ITEM) {
                ungroupedItems.add(sectionItemEvent.item)
            }
            // Until a real page exists, build pages as soon as enough items have arrived
            if (groups.asSequence().filter { it.type != Group.Type.LOADING && it.type != Group.Type.BOARD_SCREENSHOT }.none()) {
                // Tablets with multi-item pages wait for 3 items; every other case waits for 1.
                // For example, on a phone the first NEW_ITEM already gives size 1 >= 1, so a page
                // is built at once.
                val minItems = if (FlipboardApplication.instance.isTablet() && !section.usesSingleItemPages()) 3 else 1
                if (ungroupedItems.size >= minItems) {
                    // A group item expands into its own pages. The loading page is dropped as soon
                    // as a real page is added.
                    if (ungroupedItems.first().isGroup) {
                        for (group in Grouper.groupsForGroupItem(section, ungroupedItems.first(), groups, flipView.width, flipView.height)) {
                            groups.add(group)
                            groups.removeAll { it.type == Group.Type.LOADING }
                        }
                        ungroupedItems.removeAt(0)
                    } else {
                        // nextGroup may return null when it cannot form a page yet; in that case
                        // the items stay queued.
                        val created = Grouper.nextGroup(section, ungroupedItems, groups, mutableListOf<SidebarGroup>(), flipView.width, flipView.height, false)
                        if (created != null) {
                            groups.add(created)
                            groups.removeAll { it.type == Group.Type.LOADING }
                            ungroupedItems.removeAll(created.items)
                        }
                    }

                    this.adapter?.setGroups(groups)
                }
            }
        }).filter(Func1<Section.SectionItemEvent, Boolean> { sectionItemEvent -> sectionItemEvent.message == Section.SectionItemMessage.FETCH_ENDED }).doOnNext(Action1<Section.SectionItemEvent> {
            // Prefetches every section item plus each item it refers to, using the primaryItem of
            // each.
            val sectionItems = section.items
            val items = sectionItems.toMutableList()
            for (i in sectionItems) {
                val refersTo = i.refersTo
                if (refersTo != null) {
                    items.add(refersTo)
                }
            }
            val primaryItems = items.map { it.primaryItem }
            FlipboardManager.instance.prefetchItems(primaryItems)
        }).map(Func1<Section.SectionItemEvent, MutableList<FeedItem>> { ungroupedItems.toMutableList() }).observeOn(Schedulers.computation()).map(Func1<MutableList<FeedItem>, MutableList<Group>> { items ->
            val minItems = if (FlipboardApplication.instance.isTablet() && !section.usesSingleItemPages()) 3 else 1
            val newGroups = mutableListOf<Group>()
            // This works on a copy taken on the main thread, so the shared list is never touched
            // here. The loop stops when fewer than minItems remain or when nextGroup returns null.
            // For example, on a tablet with 7 items and pages of 3, two pages are built and 1 item
            // remains queued for a later fetch end.
            while (items.size >= minItems) {
                if (items.first().isGroup) {
                    // Layout context here is only the pages built in this pass, not the pages
                    // already in groups.
                    val groupsOfItem = Grouper.groupsForGroupItem(section, items.first(), newGroups, flipView.width, flipView.height)
                    for (group in groupsOfItem) {
                        newGroups.add(group)
                    }
                    items.removeAt(0)
                } else {
                    newGroups.add(Grouper.nextGroup(section, items, newGroups, mutableListOf<SidebarGroup>(), flipView.width, flipView.height, false) ?: break)
                }
            }
            newGroups
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(Action1<MutableList<Group>> { groupedItems ->
            for (group in groupedItems) {
                // Back on the main thread. Only items that were placed are removed, so items that
                // arrived during grouping stay queued.
                ungroupedItems.removeAll(group.items)
            }
            // A group item's pages hold its children, so the group item goes once they are placed.
            val placed = groupedItems.flatMap { it.items }
            ungroupedItems.removeAll { it.isGroup && placed.containsAll(it.items) }
            // New pages are always appended after the existing ones, which keeps the page indexes
            // already seen stable.
            groups.addAll(groupedItems)
            adapter.setGroups(groups)
        })
        val boundObservable = if (fragment != null) {
            subscribeTo.compose(BindTransformer.from(fragment))
        } else {
            subscribeTo.compose(BindTransformer.from(activity))
        }
        // Kept so that unsubscribe can cancel the pipeline.
        subscription = boundObservable.subscribe()
        flipView.setAdapter(adapter)
        if (pullToRefreshEnabled) {
            // The pull-to-refresh page is shown when the reader flips past the first page. This
            // presenter receives the over-flip progress callbacks.
            val pullToRefreshPage = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_page, flipView, false) as PullToRefreshPage
            this.pullToRefreshPage = pullToRefreshPage
            flipView.setOverFlipStartPage(pullToRefreshPage, this)

            // Flipping past the last page shows only a plain coloured view.
            val hiddenPage = View(context)
            hiddenPage.setBackgroundColor(getColorCompat(activity.resources, R.color.flipboard_page_indicator))
            flipView.setOverFlipEndPage(hiddenPage)
        }
    }

    /**
     * The view tag must be a FeedItem; a tag of any other type makes the cast throw. Status items
     * go to the social view, phones without the detail_to_detail_on_phone pref open a single item,
     * and all other cases open the detail view with the ids of every page's items.
     */
    override fun onClick(view: View) {
        val coverItem = view.tag as FeedItem? ?: run {
            log.warning("View had a null tag, can't handle click")
            return
        }
        val section = this.section
        if (coverItem.isStatus) {
            SocialHelper.showStatusItem(coverItem, section, getActivity(), "layout_item")
        } else if (!FlipboardManager.instance.prefs.getBoolean("detail_to_detail_on_phone", false) && !FlipboardApplication.instance.isTablet()) {
            if (coverItem.isVideo) {
                VideoUtil.playVideo(getActivity(), coverItem, true)
            } else {
                val intent = ActivityUtil.createDetailIntent(getActivity(), coverItem.id, section.sectionId, ActivityUtil.canOpenInFlipUi(getActivity(), coverItem), true, "layout")
                startItemActivity(intent, coverItem, view)
            }
        } else {
            // Ids are collected in page order. Items with no type, sections and statuses are
            // skipped. Albums add at most their first 5 children: an album of 8 adds the ids of
            // children 0 to 4. Items without an id add the ids of the items that refer to them.
            val itemIds: MutableList<String> = ArrayList()
            for (group in groups) {
                for (item in group.items) {
                    if (!(item.type == null || item.isSection || item.isStatus)) {
                        if (item.isAlbum) {
                            for (i in 0 until Math.min(5, item.items.size)) {
                                itemIds.add(item.items[i].id)
                            }
                        } else {
                            if (item.id != null) {
                                itemIds.add(item.id)
                            } else if (item.referredByItems != null) {
                                for (relatedItem in item.referredByItems) {
                                    itemIds.add(relatedItem.id)
                                }
                            }
                        }
                    }
                }
            }
            // Unlike the phone path, canOpenInFlipUi is always passed as false here.
            val intent = ActivityUtil.createDetailIntent(getActivity(), coverItem.id, section.sectionId, false, true, "layout")
            intent.putExtra("extra_item_ids", itemIds.toTypedArray())
            startItemActivity(intent, coverItem, view)
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun startItemActivity(intent: Intent, item: FeedItem, view: View?) {
        // The count of pages since the last ad is stored on every detail intent, before the
        // activity check.
        intent.putExtra("pages_since_last_ad", adManager.pagesSinceLastAd)
        val activity = getActivity() ?: return
        // On tablets from Jelly Bean up, the detail view scales up from the tapped view. Otherwise
        // images get a long fade-in and other items the default transition.
        if (FlipboardApplication.instance.isTablet() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {
            val bundle = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.width, view.height).toBundle()
            ActivityUtil.startDetailActivity(activity, item, section, intent, itemDetailRequestCode, bundle)
        } else {
            ActivityUtil.startDetailActivity(activity, item, section, intent, itemDetailRequestCode)
            if (item.isImage) {
                activity.overridePendingTransition(R.anim.fade_in_long, 0)
            }
        }
    }

    /**
     * Returns true only when the options sheet is shown. The cast requires the long-pressed view
     * to be a SectionViewHolder.
     */
    override fun onLongClick(clickedView: View): Boolean {
        if (!FlipboardManager.instance.isReadOnlyMode() && viewPager != null) {
            val activity = getActivity()
            if (activity != null && activity.isActive()) {
                UsageEvent.create(`UsageEvent$EventAction`.enter, `UsageEvent$EventCategory`.general).set(`UsageEvent$CommonEventData`.type, `UsageEvent$EventAction`.long_click).set(`UsageEvent$CommonEventData`.section_id, section.sectionId).submit()
                val item = (clickedView as SectionViewHolder).getItem()
                var debugSheet: MenuSheetView? = null
                if (FlipboardManager.instance.debugMenuEnabled) {
                    debugSheet = getDebugSheet(clickedView)
                }
                ItemOptionsSheet.show(activity, section, item, "layout", debugSheet, object : ItemOptionsSheet.OnTuningMenuClickedListener {
                    override fun onTuningMenuClicked() {
                        // Anchor the tuning menu to the first visible of these views
                        val viewIDs = intArrayOf(R.id.article_header_flipmag, R.id.item_section_footer, R.id.article_author_source_card, R.id.service_info_bar, R.id.item_feedback_badge, R.id.article_engagement_action_bar_appearance)
                        // The order of viewIDs is the priority order: the tuning menu anchors to
                        // the first match and ignores the rest.
                        for (viewID in viewIDs) {
                            val v = clickedView.findViewById<View>(viewID)
                            if (v != null && v.visibility == View.VISIBLE) {
                                FlipboardUtil.showTuningMenu(section, item, v, "layout_long_click")
                                break
                            }
                        }
                    }
                })
                return true
            }
        }
        return false
    }

    /**
     * Home flips back to page 0. Share fetches a short URL without blocking and then opens the
     * share sheet on the main thread. The result is read as a Pair whose second value is the link
     * URL.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_home -> {
                viewPager?.setCurrentItem(0, true)
                true
            }
            R.id.menu_flap -> {
                val activity = getActivity() as FlipboardActivity
                FlapClient.getShortUrl(activity, section.sectionId, section.shareTitle, section.shareImageUrl, false).observeOn(AndroidSchedulers.mainThread()).doOnNext(Action1<Any> { result ->
                    val pair = result as Pair<*, *>
                    val link = FeedSectionLink(section, section.feedType)
                    link.sourceURL = pair.second as String?
                    SocialHelper.showShareSheet(activity, activity.bottomSheetLayout, section, FeedItem(link), "layout")
                }).subscribe(ObserverAdapter())
                true
            }
            else -> false
        }
    }

    /**
     * After this call pages stop updating. Another call only releases the ad manager again, since
     * the subscription is already null.
     */
    fun unsubscribe() {
        adManager.release()
        subscription?.unsubscribe()
        subscription = null
    }

    fun onBackToTopClicked() {
        viewPager?.setCurrentItem(0, true)
    }

    fun onPageboxClick(view: View) {}

    /**
     * The refresh page shows its will-refresh state while progress is past the threshold.
     * Releasing past the same threshold starts a user-triggered fresh fetch.
     */
    override fun onOverFlip(progress: Float) {
        pullToRefreshPage?.setWillRefresh(progress > pullToRefreshThreshold)
    }

    override fun onOverFlipReleased(progress: Float) {
        if (progress > pullToRefreshThreshold) {
            section.fetchNew(true)
        }
    }

    companion object {
        @JvmStatic
        private fun onPageSelected(presenter: SectionViewPresenter, pos: Int) {
            var currentGroup: Group? = null
            // A position past the end skips tracking, but the fetch-more check below still runs.
            if (pos < presenter.groups.size) {
                currentGroup = presenter.groups[pos]
            }
            if (currentGroup != null) {
                var ad: Ad? = currentGroup.adAsset?.ad
                if (ad == null) {
                    for (i in presenter.groups[pos].items) {
                        if (i.flintAd != null) {
                            ad = i.flintAd
                            break
                        }
                    }
                    if (ad == null && presenter.groups[pos].franchiseMeta != null) {
                        ad = presenter.groups[pos].franchiseMeta?.item?.flintAd
                    }
                }
                presenter.adManager.onPageShown(pos, ad, currentGroup.items.size, null)

                if (currentGroup.headerItem != null) {
                    val headerItem = currentGroup.headerItem
                    val headerItems = headerItem!!.getItems()
                    if (headerItems != null) {
                        for (item in headerItems) {
                            if (item.impressionValue != null) {
                                FLAdManager.trackImpression(item.impressionValue, FLAdManager.ImpressionEvent.IMPRESSION, null)
                            }
                        }
                    }
                    if (headerItem.impressionValue != null) {
                        FLAdManager.trackImpression(headerItem.impressionValue, FLAdManager.ImpressionEvent.IMPRESSION, null)
                    }
                }

                for (item in currentGroup.items) {
                    if (item.impressionValue != null || item.sponsored) {
                        FLAdManager.trackImpression(item.impressionValue, FLAdManager.ImpressionEvent.IMPRESSION, item.impressionTrackingUrls)
                    }
                }
            }

            // Asks for more items when fewer than 5 pages lie ahead. For example, with 20 groups
            // at position 16, 20 - 16 = 4 < 5, so more items are fetched if the section allows it.
            if (presenter.groups.size - pos < 5 && presenter.section.canFetchMore()) {
                presenter.section.fetchMore()
            }
        }

        @JvmStatic
        private fun onMastheadClick(presenter: SectionViewPresenter, mastheadView: View?) {
            // Does nothing unless the section has subsections. With no view passed in, the
            // masthead is looked up in the current page.
            if (SubsectionActivity.hasSubsections(presenter.section.meta)) {
                var myMastheadView = mastheadView
                if (myMastheadView == null) {
                    myMastheadView = presenter.viewPager?.currentView?.findViewById(R.id.list_masthead_container)
                }
                if (myMastheadView != null) {
                    val intent = Intent(presenter.getActivity(), SubsectionActivity::class.java)
                    intent.putExtra(SubsectionActivity.EXTRA_SECTION_TITLE, presenter.section.title)
                    intent.putExtra(SubsectionActivity.EXTRA_SECTION_ID, presenter.section.sectionId)
                    val activity = presenter.getActivity() ?: return
                    // Opens the subsection list for a result under subsectionRequestCode. It fades
                    // in, and then the masthead background is recoloured according to whether its
                    // tag begins with darkMastheadTag.
                    activity.startActivityForResult(intent, subsectionRequestCode)
                    activity.overridePendingTransition(R.anim.fade_in_long, 0)
                    val tag = myMastheadView.tag as String?
                    if (tag != null && tag.startsWith(darkMastheadTag)) {
                        myMastheadView.setBackgroundResource(R.color.subsection_card_masthead_image_dark)
                    } else {
                        myMastheadView.setBackgroundResource(R.color.subsection_card_masthead_image)
                    }
                }
                // Stores whatever masthead was resolved, which may be null, for later use by the
                // presenter.
                presenter.mastheadView = myMastheadView
            }
        }
    }
}
