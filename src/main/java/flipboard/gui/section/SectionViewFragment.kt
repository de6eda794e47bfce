/*
 * Fragment that shows one section in a FlipView. onCreate reads the section id, the nav-from value
 * and the top-level flag from its arguments and builds a SectionViewPresenter. onCreateView hands
 * the new FlipView to that presenter, and onDestroy unsubscribes it. It also handles the result of
 * the masthead request by resetting the masthead background and opening the returned section.
 */
package flipboard.gui.section

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import flipboard.activities.FlipboardPageFragment
import flipboard.app.R
import flipboard.flip.FlipView
import flipboard.service.FlipboardManager
import flipboard.util.ActivityUtil

class SectionViewFragment : FlipboardPageFragment() {

    /**
     * Stays null when the user has no section with the given id. Every later use goes through
     * `?.`, so the fragment then shows an empty FlipView.
     */
    var presenter: SectionViewPresenter? = null

    init {
        // A retained fragment keeps this instance, and with it the presenter, across activity
        // recreation.
        retainInstance = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        val sectionId = args.getString(argSectionId())
        // A missing nav-from value becomes an empty string.
        val navFrom = args.getString(argNavFrom()) ?: ""
        val isTopLevel = args.getBoolean(argIsTopLevel())
        val section = FlipboardManager.instance.user.getSection(sectionId)
        if (section != null) {
            // The presenter gets the activity through a lambda, so it reads the fragment's current
            // activity each time.
            presenter = SectionViewPresenter(navFrom, isTopLevel, section, this) { flipboardActivity }
                    .apply { pullToRefreshEnabled = true }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val flipView = FlipView(inflater.context)
        flipView.id = R.id.section_view_pager
        presenter?.setFlipView(flipView)
        return flipView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.unsubscribe()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter?.let { presenter ->
            val activity = presenter.getActivity()
            // Only the masthead request is handled here. The background shows "add on" when the
            // presenter's masthead tag equals mastheadTag() and "add off" otherwise. The stored
            // masthead view is then cleared.
            if (activity != null && requestCode == mastheadRequestCode()) {
                presenter.mastheadView?.let { mastheadView ->
                    mastheadView.setBackgroundResource(if (mastheadTag() == presenter.mastheadView?.tag) {
                        R.drawable.masthead_add_on
                    } else {
                        R.drawable.masthead_add_off
                    })
                }
                presenter.mastheadView = null
                // On success, the returned section id is opened only if the current section does
                // not already contain it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val sid = data.getStringExtra("sid")
                    if (!presenter.section.containsSectionId(sid)) {
                        ActivityUtil.openSection(activity, sid, "Title", "Service", "image", "masthead")
                    }
                }
            }
        }
        // The superclass receives every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Bundle(2) only sets an initial capacity, so it still holds all three arguments.
         */
        fun newInstance(sectionId: String, navFrom: String, isTopLevel: Boolean): SectionViewFragment {
            val args = Bundle(2)
            args.putString(argSectionId(), sectionId)
            args.putString(argNavFrom(), navFrom)
            args.putBoolean(argIsTopLevel(), isTopLevel)
            val fragment = SectionViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
