/*
 * All instances share one static auth code stream, and sendAuthRequest ends that stream with an
 * error.
 */
package flipboard.service;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Sign-in through WeChat. Neither WeChat nor its SDK is part of this build, so it is never available and an auth
 * request fails at once through the auth code stream.
 */
public class WeChatServiceManager {
    private static final PublishSubject<String> authCodes = PublishSubject.create();

    public boolean isAvailable() {
        return false;
    }

    public static Observable<String> observeAuthCode() {
        return authCodes;
    }

    public void sendAuthRequest() {
        // A PublishSubject that has errored stays terminated, so every later subscriber gets only
        // this error and no code is ever emitted after the first request.
        authCodes.onError(new IllegalStateException("WeChat is not available"));
    }
}
