/*
 * A single list of TocSection entries, reached through ConfigSetting.firstLaunch.
 */
package flipboard.model;

import java.util.List;

/** What a new user starts with: the sections added on first launch. */
public class ConfigFirstLaunch {
    public List<TocSection> sections;
}
