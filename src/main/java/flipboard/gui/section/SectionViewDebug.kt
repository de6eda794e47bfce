/*
 * Builds a debug bottom-sheet menu for an item view tapped inside a section's pager, offering JSON
 * inspection, regrouping, scoring, remeasuring, layout picking and share-package preview. The
 * function checks its inputs, then creates a MenuSheetView whose single click listener dispatches
 * on the menu item id. Ids come from each label's position in the list added at the end, so the
 * label order and the `when` branches must stay in step. The listener reads the pager's current
 * page on each click, so actions apply to the page shown when the option is picked.
 */
package flipboard.gui.section

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.flipboard.bottomsheet.commons.MenuSheetView
import flipboard.activities.JsonExplorerActivity
import flipboard.app.FlipboardApplication
import flipboard.app.R
import flipboard.gui.FLToast
import flipboard.gui.section.item.PostItemPhone
import flipboard.gui.section.item.PostItemView
import flipboard.gui.section.item.SectionViewHolder
import flipboard.model.FeedItem
import flipboard.model.SidebarGroup
import flipboard.sharepackages.SharePackageView
import flipboard.util.FlipboardUtil

/**
 * Returns null, so no sheet is shown, when there is no pager, no section or no activity, or when
 * the tapped view is not a SectionViewHolder. Otherwise it returns a sheet whose menu is already
 * filled.
 */
fun SectionViewPresenter.getDebugSheet(clickedView: View): MenuSheetView? {
    val view = viewPager
    if (view == null || clickedView !is SectionViewHolder) {
        return null
    }
    // The property is copied into a local so the null check smart-casts it for use inside the
    // listener.
    val section = section
    if (section == null) {
        return null
    }
    val activity = getActivity()
    if (activity == null) {
        return null
    }
    val menuSheetView = MenuSheetView(activity, MenuSheetView.MenuType.LIST, null, object : MenuSheetView.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // Pager position indexes `groups` directly: page 2 uses groups[2].
            val pageNumber = view.currentItem
            val group = groups[pageNumber]
            val bottomSheet = activity.bottomSheetLayout
            when (item.itemId) {
                0 -> {
                    val intent = Intent(activity, JsonExplorerActivity::class.java)
                    intent.putExtra("feedItemId", clickedView.getItem().id)
                    intent.putExtra("sectionId", section.sectionId)
                    activity.startActivity(intent)
                    return true
                }
                1 -> {
                    bottomSheet.dismissSheet()
                    // Groups before the current page give regrouping its context. For example,
                    // page 3 passes groups 0 to 2, and page 0 passes an empty list.
                    val previousGroups = if (pageNumber > 0) groups.subList(0, pageNumber) else emptyList()
                    val noSidebarGroups = mutableListOf<SidebarGroup>()
                    // Items are copied into a new list for regrouping. The sidebar group goes in
                    // as a one-element list when present and as an empty list otherwise.
                    Grouper.regroup(section, ArrayList<FeedItem>(group.items), previousGroups,
                            if (group.sidebarGroup != null) mutableListOf(group.sidebarGroup) else noSidebarGroups,
                            view.width, view.height, false)
                    return true
                }
                2 -> {
                    bottomSheet.dismissSheet()
                    val item = clickedView.tag as FeedItem
                    // indexOf gives -1 when the tapped item is not in this page's group, and then
                    // nothing is scored.
                    val itemIndex = group.items.indexOf(item)
                    if (itemIndex >= 0) {
                        // The template area at the item's own index is scored and compared below
                        // with the single area of a one-up template.
                        val area = group.template.getAreas(true)[itemIndex]
                        println("current score: ${Group.score(view.width, view.height, area, section, item, true, null)}")
                        val oneUpTemplate = Grouper.oneUpGroup()
                        println("1up score: ${Group.score(view.width, view.height, oneUpTemplate.getAreas(true)[0], section, item, true, null)}")
                    }
                    return true
                }
                3 -> {
                    bottomSheet.dismissSheet()
                    // Calling forceLayout on the page and on every child drops cached
                    // measurements, so the following requestLayout remeasures the whole page
                    // rather than only its root. invalidate then redraws it.
                    view.currentView.forceLayout()
                    // Force every child of the page to be measured again
                    FlipboardUtil.forEachChild(view.currentView as ViewGroup) { child -> child.forceLayout() }
                    view.currentView.requestLayout()
                    view.currentView.invalidate()
                    return true
                }
                4 -> {
                    // A nested layout picker opens only for PostItemView in debug builds.
                    // Otherwise the sheet closes and a toast explains the limit.
                    if (clickedView is PostItemView && FlipboardApplication.instance.isDebugBuild) {
                        val layoutSheetView = MenuSheetView(activity, MenuSheetView.MenuType.LIST, null, object : MenuSheetView.OnMenuItemClickListener {
                            override fun onMenuItemClick(item: MenuItem): Boolean {
                                val itemLayout = clickedView.itemLayout
                                // Layout choices apply only when the item's layout is a
                                // PostItemPhone. For any other layout the click returns false.
                                if (itemLayout is PostItemPhone) {
                                    when (item.itemId) {
                                        0 -> { itemLayout.layout = PostItemView.Layout.IMAGE_TOP; return true }
                                        1 -> { itemLayout.layout = PostItemView.Layout.IMAGE_RIGHT; return true }
                                        2 -> { itemLayout.layout = PostItemView.Layout.IMAGE_RIGHT_FULL_HEIGHT; return true }
                                        3 -> { itemLayout.layout = PostItemView.Layout.FULL_BLEED; return true }
                                        4 -> { itemLayout.layout = PostItemView.Layout.NO_IMAGE; return true }
                                        5 -> { itemLayout.resetLayout(); return true }
                                        else -> return false
                                    }
                                }
                                return false
                            }
                        })
                        val menu = layoutSheetView.menu
                        // Label positions 0 to 5 become the item ids matched by the `when` in the
                        // picker's listener above.
                        for ((i, item) in listOf("Image top", "Image right", "Image right (full height)", "Full bleed", "No Image", "Reset").withIndex()) {
                            menu.add(Menu.NONE, i, Menu.NONE, item)
                        }
                        layoutSheetView.updateMenu()
                        bottomSheet.setPeekSheetTranslation(0f)
                        bottomSheet.showWithSheetView(layoutSheetView)
                        activity.invalidateActivity()
                        return true
                    } else {
                        bottomSheet.dismissSheet()
                        FLToast.show(activity, "Sorry, only works for post items and phone")
                        return true
                    }
                }
                5 -> {
                    // The view is inflated without a parent and then shown as the sheet's content,
                    // bound to the section and the tapped item.
                    val packageView = activity.getLayoutInflater().inflate(R.layout.share_package_bottom_sheet, null) as SharePackageView
                    packageView.setBackgroundResource(R.drawable.sheet_dialog_background)
                    val item = clickedView.tag as FeedItem
                    packageView.bind(section, item, true)
                    bottomSheet.setPeekSheetTranslation(0f)
                    bottomSheet.showWithSheetView(packageView)
                    return true
                }
                else -> return false
            }
        }
    })
    val menu = menuSheetView.menu
    // Label positions 0 to 5 become the item ids matched by the outer `when`. Reordering labels
    // changes which action each one runs.
    for ((i, item) in listOf("JSON Explorer", "Redo page and print scores to device log", "Get score for current box", "Remeasure current page", "Pick layout", "Preview share package").withIndex()) {
        menu.add(Menu.NONE, i, Menu.NONE, item)
    }
    // The sheet is refreshed after the items are added so it shows them.
    menuSheetView.updateMenu()
    return menuSheetView
}
