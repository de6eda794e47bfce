/*
 * AccountHelper calls exactly one of these per sign-in on the main thread: the result, or the
 * message of the error.
 */
package flipboard.util;

public interface AccountHelper$LoginResultListener {
    void onLoginResult(AccountHelper$SignInMethod method, boolean isExistingUser);

    void onLoginError(String message);
}
