/*
 * The categories a UsageEvent can record; the category is printed first, before the slash, in the
 * log line.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$EventCategory { firstlaunch, app, general }
