/*
 * Callback for an access-token lookup: either a token (null on failure) or a consent intent to
 * start.
 */
package flipboard.service;

import android.content.Intent;

public interface GoogleApiHelper$AccessTokenResultHandler {
    /** token is null when the lookup failed. */
    void onAccessToken(String token);

    /** The user must grant access first; intent opens the consent screen. */
    void onAuthIntent(Intent intent);
}
