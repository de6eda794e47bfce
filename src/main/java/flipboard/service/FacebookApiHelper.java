/*
 * Holds one CallbackManager, created together with the helper, and the fixed read permissions
 * asked for at login; Arrays.asList makes that list fixed-size.
 */
package flipboard.service;

import com.facebook.CallbackManager;

import java.util.Arrays;
import java.util.Collection;

/**
 * Facebook login: the callback manager that receives the login screen's result and the permissions asked for.
 */
public class FacebookApiHelper {
    public final CallbackManager callbackManager = CallbackManager.Factory.create();
    public final Collection<String> readPermissions = Arrays.asList("public_profile", "email", "user_friends");
}
