/*
 * Topic or vertical fields, plus whether the user has it selected.
 */
package flipboard.model;

/** A topic or vertical as the board creator shows it. */
public class TopicInfo {
    public String remoteid;
    public String title;
    public String feedType;
    public boolean isSelected;
}
