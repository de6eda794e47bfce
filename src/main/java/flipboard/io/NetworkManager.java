/*
 * One shared instance. isConnected asks ConnectivityManager on every call, so it reflects the
 * current state, and it gives false when no network is active.
 * FlipboardManager.instance.appContext must be set first.
 */
package flipboard.io;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import flipboard.service.FlipboardManager;

public class NetworkManager {
    public static final NetworkManager instance = new NetworkManager();

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) FlipboardManager.instance.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
