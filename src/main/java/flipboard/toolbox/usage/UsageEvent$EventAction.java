/*
 * The actions a UsageEvent can record; the action is printed after the slash in the log line.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$EventAction { enter, enter_signin, enter_signup, exit, exit_signin, exit_signup, long_click, tune }
