/*
 * Plain static fields shared across the app, with no reset or synchronisation here.
 */
package flipboard.util;

/** What the sign-in told about the new table of contents: whether the user existed and how they signed in. */
public class TOCBuilder {
    public static boolean isExistingUser;
    public static String signInMethod;
}
