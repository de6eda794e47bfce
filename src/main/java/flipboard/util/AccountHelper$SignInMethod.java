package flipboard.util;

/**
 * The constant names match the service strings, because AccountHelper resolves them with valueOf.
 */
public enum AccountHelper$SignInMethod {
    flipboard, twitter, facebookaccountkit, google, facebook, wechat, samsung
}
