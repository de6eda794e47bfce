/*
 * Keys for the named values of a UsageEvent; each key is printed by its constant name in the
 * submitted log line.
 */
package flipboard.toolbox.usage;

public enum UsageEvent$CommonEventData { type, nav_from, target_id, success, method, partner_id, item_type, section_id }
