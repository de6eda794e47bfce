/*
 * Feeds groups to a ViewPager. setGroups swaps in the whole list and tells the pager.
 * instantiateItem builds a page, adds it to the container and returns the page itself as the key,
 * which isViewFromObject compares by identity. For NORMAL groups the lower part of the column is a
 * custom ViewGroup that places one PostItemView per item by the fractions of the group's template.
 * Every page shares the listeners passed in.
 */
package flipboard.gui.section;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * One page per group: a LoadingPage for LOADING, the screenshot for BOARD_SCREENSHOT, otherwise
 * the section's masthead (a toolbar with the home and share menu) above one PostItemView per area of the group's template.
 */
public class SectionViewAdapter extends PagerAdapter {
    private final FlipboardActivity activity;
    private final Section section;
    private final View.OnClickListener itemClickListener;
    private final View.OnLongClickListener itemLongClickListener;
    private final Toolbar.OnMenuItemClickListener menuItemClickListener;
    private final View.OnClickListener mastheadClickListener;
    private final String navFrom;
    /**
     * Starts empty, so getCount is 0 before setGroups. The caller's list is kept, not copied, and
     * the pager learns of changes only through setGroups.
     */
    private List<Group> groups = Collections.emptyList();

    public SectionViewAdapter(FlipboardActivity activity, Section section, AtomicInteger itemCounter, View.OnClickListener itemClickListener,
                              View.OnLongClickListener itemLongClickListener, Toolbar.OnMenuItemClickListener menuItemClickListener,
                              View.OnClickListener mastheadClickListener, String navFrom, boolean isTopLevel) {
        this.activity = activity;
        this.section = section;
        this.itemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        this.menuItemClickListener = menuItemClickListener;
        this.mastheadClickListener = mastheadClickListener;
        this.navFrom = navFrom;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Group group = groups.get(position);
        // Only LOADING gets a LoadingPage; BOARD_SCREENSHOT falls through both branches below with
        // no content set, so SectionPage shows just its bitmap.
        SectionPage page = group.type == Group.Type.LOADING ? new LoadingPage(activity, section, navFrom)
                : new SectionPage(activity, group, section, navFrom);
        // A LoadingPage fills itself through loadContent, so no column is built for it.
        if (page instanceof LoadingPage) {
            ((LoadingPage) page).loadContent();
        } else if (group.type == Group.Type.NORMAL) {
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            Toolbar masthead = new Toolbar(activity);
            masthead.setId(R.id.list_masthead_container);
            masthead.setTitle(section.meta.title);
            // menuItemClickListener tells the two entries apart by these ids.
            masthead.getMenu().add(Menu.NONE, R.id.menu_home, Menu.NONE, "Home");
            masthead.getMenu().add(Menu.NONE, R.id.menu_flap, Menu.NONE, "Share");
            masthead.setOnMenuItemClickListener(menuItemClickListener);
            masthead.setOnClickListener(mastheadClickListener);
            column.addView(masthead);
            // Ignores layout params: child i is sized and placed by area i, so a group must have
            // no more items than its template has areas, which nextGroup ensures.
            ViewGroup areas = new ViewGroup(activity) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    // super takes the size the column offers, then each child is measured exactly
                    // to its fraction, truncated; width 0.5 of 1080 gives 540.
                    super.onMeasure(widthSpec, heightSpec);
                    for (int i = 0; i < getChildCount(); i++) {
                        SectionPageTemplate.Area area = group.template.getAreas(true).get(i);
                        getChildAt(i).measure(MeasureSpec.makeMeasureSpec((int) (area.width * getMeasuredWidth()), MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec((int) (area.height * getMeasuredHeight()), MeasureSpec.EXACTLY));
                    }
                }

                /** Each item fills its area of the template. */
                @Override
                protected void onLayout(boolean changed, int l, int t, int r, int b) {
                    for (int i = 0; i < getChildCount(); i++) {
                        SectionPageTemplate.Area area = group.template.getAreas(true).get(i);
                        // Offsets are fractions of this view's own size, so x 0.5 and y 0.25 in a
                        // 1080 × 1600 view start the child at (540, 400); sizes come from
                        // onMeasure.
                        int x = (int) (area.x * (r - l)), y = (int) (area.y * (b - t));
                        getChildAt(i).layout(x, y, x + getChildAt(i).getMeasuredWidth(), y + getChildAt(i).getMeasuredHeight());
                    }
                }
            };
            // Each item gets a new PostItemView, bound to it and given the shared listeners; no
            // view is reused between pages.
            for (FeedItem item : group.items) {
                PostItemView itemView = new PostItemView(activity);
                itemView.bind(section, item);
                itemView.setOnClickListener(itemClickListener);
                itemView.setOnLongClickListener(itemLongClickListener);
                areas.addView(itemView);
            }
            // Height 0 with weight 1 gives the areas all the height the masthead leaves.
            column.addView(areas, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            page.setContent(column);
        }
        // PagerAdapter expects instantiateItem to add the view to the container itself.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
