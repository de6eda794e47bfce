/*
 * Forwards each click to the bar's onSocialCommentClick, the same handler that $3 calls; Butter
 * Knife's DebouncingOnClickListener drops rapid repeat clicks first.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ItemActionBar$$ViewBinder$4 extends DebouncingOnClickListener {
  final ItemActionBar$$ViewBinder binder;
  final ItemActionBar bar;

  ItemActionBar$$ViewBinder$4(ItemActionBar$$ViewBinder binder, ItemActionBar bar) {
    this.binder = binder;
    this.bar = bar;
  }

  @Override public final void doClick(View view) {
    bar.onSocialCommentClick();
  }
}
