/*
 * Adapts Facebook's login callback to the app's handler: success hands over the access token
 * string, an error calls onFacebookLoginError, and a cancel calls nothing on the handler.
 */
package flipboard.service;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Passes a Facebook login's outcome to the handler: the access token on success, an error otherwise.
 */
public class FacebookApiHelper$1 implements FacebookCallback<LoginResult> {
    final FacebookApiHelper helper;
    final FacebookApiHelper$LoginResultHandler handler;

    public FacebookApiHelper$1(FacebookApiHelper helper, FacebookApiHelper$LoginResultHandler handler) {
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The token string is what arrives as the handler's authorizationCode argument.
        handler.onFacebookLoginSuccess(result.getAccessToken().getToken());
    }

    /** A cancelled login leaves the user on the sign-in screen. */
    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        handler.onFacebookLoginError();
    }
}
