/*
 * Receives the outcome of a Facebook login; FacebookApiHelper$1 calls exactly one method per
 * result.
 */
package flipboard.service;

public interface FacebookApiHelper$LoginResultHandler {
    void onFacebookLoginSuccess(String authorizationCode);

    void onFacebookLoginError();
}
