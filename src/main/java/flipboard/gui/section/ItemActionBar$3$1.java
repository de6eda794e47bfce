/*
 * Shows a toast whose message is chosen when it runs: one string when NetworkManager reports no
 * connection and another when connected, both read from the owning ItemActionBar$3's activity.
 */
package flipboard.gui.section;

import flipboard.io.NetworkManager;

class ItemActionBar$3$1 implements Runnable {
    final ItemActionBar$3 owner;


    ItemActionBar$3$1(ItemActionBar$3 owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void run() {
        String message;
        if (!NetworkManager.instance.isConnected()) {
            message = owner.activity.getString(2131427664);
        } else {
            message = owner.activity.getString(2131427663);
        }

        owner.activity.getToastHelper().show(2130837963, message);
    }
}
