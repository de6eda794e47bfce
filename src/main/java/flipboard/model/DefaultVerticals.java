/*
 * Wraps a single list of TopicInfo entries named verticals.
 */
package flipboard.model;

import java.util.List;

/** The asset default_verticals.json. */
public class DefaultVerticals {
    public List<TopicInfo> verticals;
}
