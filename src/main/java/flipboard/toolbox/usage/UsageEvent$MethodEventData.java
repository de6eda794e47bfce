/*
 * Two constants separating existing users from new ones; when set as a value they are printed by
 * name.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$MethodEventData { existing_user, new_user }
