/*
 * services starts as an empty list, so it can be looped over before anything sets it; firstLaunch
 * starts null.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

/** The server's config (POST /config). */
public class ConfigSetting {
    public String DefaultMagazineImageURLString;
    public boolean ReadOnlyMode;
    public boolean LimitedMode;
    public List<ConfigService> services = new ArrayList<>();
    public ConfigFirstLaunch firstLaunch;
}
