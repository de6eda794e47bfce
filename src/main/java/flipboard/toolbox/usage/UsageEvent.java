package flipboard.toolbox.usage;

import flipboard.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: an action in a category with named values; submit() writes it to the log.
 */
public class UsageEvent {
    public enum EventAction { enter, enter_signin, enter_signup, exit, exit_signin, exit_signup, long_click, tune }

    public enum EventCategory { firstlaunch, app, general }

    public enum CommonEventData { type, nav_from, target_id, success, method, partner_id, item_type, section_id }

    public enum MethodEventData { existing_user, new_user }

    private static final Log log = Log.getLog("usage");
    final EventAction action;
    final EventCategory category;
    final Map<CommonEventData, Object> data = new LinkedHashMap<>();

    UsageEvent(EventAction action, EventCategory category) {
        this.action = action;
        this.category = category;
    }

    public static UsageEvent create(EventAction action, EventCategory category) {
        return new UsageEvent(action, category);
    }

    public UsageEvent set(CommonEventData key, Object value) {
        data.put(key, value);
        return this;
    }

    public void submit() {
        log.info(category + "/" + action + " " + data);
    }
}
