/*
 * Shows the user's boards in a paging ViewPager and opens a tapped board full screen in a FlipView
 * that grows out of the tapped board's on-screen rect. The first adapter callback marks the
 * section viewed, snapshots the tapped view as the header image and binds a new
 * SectionViewPresenter to the FlipView. Back, or a flip animation starting on page 0, calls
 * animateClose, which shrinks the FlipView back into the saved rect. isAtTopLevel, transitionRect
 * and sectionPresenter are shared between opening, closing and onDestroy. The second callback
 * confirms and deletes a board, then reloads the list.
 */
package flipboard.gui.board

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import butterknife.bindView

import flipboard.activities.FlipboardActivity
import flipboard.activities.GenericFragmentActivity
import flipboard.activities.SettingsActivity
import flipboard.app.R
import flipboard.app.flipping.ViewScreenshotCreator
import flipboard.flip.FlipView
import flipboard.gui.dialog.FLAlertDialog
import flipboard.gui.section.Grouper
import flipboard.gui.section.SectionViewPresenter
import flipboard.model.FlapObjectResult
import flipboard.service.FlapClient
import flipboard.service.FlipboardManager
import flipboard.toolbox.AndroidUtil
import flipboard.toolbox.getColorCompat
import flipboard.toolbox.rx.ObserverAdapter
import flipboard.util.Load

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BoardActivity : FlipboardActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, navFrom: String): Intent {
            val intent = Intent(context, BoardActivity::class.java)
            intent.putExtra(navFromKey, navFrom)
            return intent
        }
    }

    lateinit var flipView: FlipView
    lateinit var boardScroller: ViewPager
    lateinit var boardAdapter: BoardAdapter
    lateinit var root: View

    /**
     * Holds the presenter of the open board. It is unsubscribed before a new board replaces it and
     * in onDestroy.
     */
    var sectionPresenter: SectionViewPresenter? = null

    override fun getNavName(): String = "boards"

    /**
     * Position of the tapped board relative to root, saved on open so animateClose shrinks back to
     * the same spot. It is null until a board opens, in which case an empty Rect is used.
     */
    private var transitionRect: Rect? = null

    /**
     * False while a board is open over the pager. onBackPressed and the delayed cleanup in
     * animateClose both read it.
     */
    var isAtTopLevel = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Root is also the reference frame for getRelativeRect, so the saved rect matches the
        // FlipView's coordinate space inside this layout.
        root = layoutInflater.inflate(R.layout.board_scroller_main, null)

        boardScroller = root.findViewById<ViewPager>(R.id.board_scroll_view)!!
        flipView = root.findViewById<FlipView>(R.id.board_flip_view)!!

        // The first lambda opens a board and the second asks to delete one.
        boardAdapter = BoardAdapter(this, boardScroller, { section, view ->
            FlipboardManager.instance.user.markSectionViewed(section)

            // The captured bitmap becomes the presenter's header group, so the opening page shows
            // the view the user tapped.
            val snapshot = ViewScreenshotCreator.create(this, resources.getColorCompat(R.color.appbg)).capture(view)

            flipView.setFallbackBackgroundColor(resources.getColorCompat(R.color.appbg))

            // Stops the previous board's presenter before a new one takes over the shared
            // FlipView.
            sectionPresenter?.unsubscribe()
            // The presenter is handed a provider for its host activity
            val presenter = SectionViewPresenter("boards", false, section, null, { this@BoardActivity })

            presenter.headerGroup = Grouper.createGroup(snapshot.backingBitmap)
            presenter.setFlipView(flipView)
            sectionPresenter = presenter
            flipView.setVisibility(View.VISIBLE)
            transitionRect = AndroidUtil.getRelativeRect(view, root)
            // Starts at the tapped view's size and position and grows to full size over
            // animationDuration ms.
            flipView.animateFromRect(transitionRect ?: Rect(), animationDuration)
            isAtTopLevel = false
        }, { section ->
            showAlertDialog(FLAlertDialog.Builder(this)
                    .setMessage(getString(R.string.delete_board_confirmation))
                    .setPositiveButton(R.string.delete, { d, i ->
                        FlapClient.client().deleteBoards(listOf(section.meta.boardId))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object: ObserverAdapter<FlapObjectResult>() {
                                    override fun onNext(t: FlapObjectResult) {
                                        // The list reloads only when a result arrives through
                                        // onNext.
                                        boardAdapter.refreshBoards()
                                    }
                                })
                    })
                    .setNegativeButton(R.string.cancel, null))

            true
        })

        boardScroller.setPageMargin(resources.getDimensionPixelSize(R.dimen.board_scroller_page_margin))
        // Together with the page margin, this lets neighbouring board pages draw into the pager's
        // padding.
        boardScroller.setClipToPadding(false)

        boardScroller.setAdapter(BoardPagerAdapter(boardAdapter))

        setContentView(root)

        defaultBehaviorEnabled = false

        flipView.setOnFlipStateChangeListener(object : FlipView.OnFlipStateChangeListener {
            override fun onFlipStateChanged(state: FlipView.FlipState) {
                // A flip animation that runs while page 0 is current closes the board the same way
                // Back does.
                if (state == FlipView.FlipState.ANIMATING && flipView.getCurrentItem() == 0) {
                    animateClose()
                }

            }
        })

        settingsButton.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }

        notificationsButton.setOnClickListener { startActivity(GenericFragmentActivity.createIntent(this, null, 25, "boards")) }

        searchButton.setOnClickListener { startActivity(GenericFragmentActivity.createIntent(this, null, 26, "boards")) }

        userAvatarView.setOnClickListener { startActivity(GenericFragmentActivity.createIntent(this, null, 27, "boards")) }

        val user = FlipboardManager.instance.user
        // The user, the account and the URL may each be null, and the safe-call chain then passes
        // null to Load.
        val account = user?.getAccount("flipboard")
        val profileImageURL = account?.profileImageUrl
        Load.with(this).placeholder(R.drawable.subscribed_magazine_default_avatar).load(profileImageURL).circleCrop().into(userAvatarView)
    }

    override fun onBackPressed() {
        // At top level, Back leaves the activity. Otherwise it only closes the open board.
        if (isAtTopLevel) {
            super.onBackPressed()
        } else {
            animateClose()
        }
    }

    private fun animateClose() {
        // Blocks flips while closing. The delayed block re-enables them.
        flipView.setEnabled(false)
        flipView.flipTo(0, true)
        flipView.animateToRect(transitionRect ?: Rect(), animationDuration)
        isAtTopLevel = true
        // 900 ms outlasts the 300 ms shrink, so the view is hidden and its adapter dropped only
        // after the animation ends, unless a board was opened again meanwhile.
        flipView.postDelayed({
            if (isAtTopLevel) {
                flipView.setVisibility(View.GONE)
                flipView.setAdapter(null)
            }
            flipView.setEnabled(true)
        }, 900)
    }

    override fun onDestroy() {
        super.onDestroy()

        // A board may still be open, so its presenter's subscriptions are dropped here.
        sectionPresenter?.unsubscribe()
    }

    /**
     * These bindings resolve on first access, which happens in onCreate after setContentView.
     */
    val searchButton: View by bindView(R.id.search_button)
    val settingsButton: View by bindView(R.id.settings_button)
    val notificationsButton: View by bindView(R.id.notifications_button)
    val userAvatarView: ImageView by bindView(R.id.user_avatar_view)
}
