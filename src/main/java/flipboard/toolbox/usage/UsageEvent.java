/*
 * An event is built by chaining set calls on the result of create. submit then writes one info
 * line, e.g. category app, action enter and nav_from briefing give "app/enter
 * {nav_from=briefing}".
 */
package flipboard.toolbox.usage;

import flipboard.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: an action in a category with named values; submit() writes it to the log.
 */
public class UsageEvent {
    private static final Log log = Log.getLog("usage");
    final UsageEvent$EventAction action;
    final UsageEvent$EventCategory category;
    /**
     * LinkedHashMap keeps the keys in the order they were first set for the log line, and setting
     * a key again replaces its value in place.
     */
    final Map<UsageEvent$CommonEventData, Object> data = new LinkedHashMap<>();

    UsageEvent(UsageEvent$EventAction action, UsageEvent$EventCategory category) {
        this.action = action;
        this.category = category;
    }

    public static UsageEvent create(UsageEvent$EventAction action, UsageEvent$EventCategory category) {
        return new UsageEvent(action, category);
    }

    public UsageEvent set(UsageEvent$CommonEventData key, Object value) {
        data.put(key, value);
        return this;
    }

    public void submit() {
        log.info(category + "/" + action + " " + data);
    }
}
