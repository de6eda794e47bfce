/*
 * Each public method turns its inputs into request args and hands them to login. login runs the
 * request and the config load as one unit inside FlapClient.rx and reports back on the main
 * thread.
 */
package flipboard.util;

import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import java.util.Map;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Signs in against the server (POST /login). On success FlipboardManager.instance.user and config are set and
 * the listener's onLoginResult is called on the main thread; on failure onLoginError with the server's message.
 */
public class AccountHelper {
    /**
     * The server's reply to /login; existing separates an existing account from a new one.
     */
    static class LoginResponse {
        boolean existing;
        User user;
    }

    public static void signInWithToken(String service, String token, boolean loginOnly, AccountHelper$LoginResultListener listener) {
        signInWithTokenAndUrl(service, token, null, loginOnly, listener);
    }

    /** apiServerUrl is the sign-in service's own server, passed on to ours to check the token. */
    public static void signInWithTokenAndUrl(String service, String token, String apiServerUrl, boolean loginOnly, AccountHelper$LoginResultListener listener) {
        // The service name picks the method passed to the listener. The one alias maps to google,
        // and any other name must equal a constant exactly, or valueOf throws
        // IllegalArgumentException on the caller's thread before any request is sent.
        AccountHelper$SignInMethod method = service.equals("googleplus") ? AccountHelper$SignInMethod.google : AccountHelper$SignInMethod.valueOf(service);
        login(FlapClient.args("service", service, "token", token, "apiServerUrl", apiServerUrl, "loginOnly", loginOnly), method, listener);
    }

    /** Signs in with email and password, or signs up when fullName is not null. */
    public static void signInWithEmail(String usernameOrEmail, String password, String fullName, AccountHelper$LoginResultListener listener) {
        login(FlapClient.args("email", usernameOrEmail, "password", password, "name", fullName), AccountHelper$SignInMethod.flipboard, listener);
    }

    private static void login(Map<String, Object> args, AccountHelper$SignInMethod method, AccountHelper$LoginResultListener listener) {
        FlapClient.rx(() -> {
            LoginResponse response = FlapClient.client().call("/login", args, LoginResponse.class);
            // The config loads in the same unit, after the login call returns. If loadConfig
            // throws, the listener gets onLoginError and the user is not set.
            FlipboardManager.instance.loadConfig();
            return response;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // The user is replaced on the main thread just before the listener runs, so the
            // listener already sees the new user.
            FlipboardManager.instance.user = response.user;
            listener.onLoginResult(method, response.existing);
        }, error -> listener.onLoginError(error.getMessage()));
    }
}
