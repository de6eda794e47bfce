/*
 * Names a magazine by its title and the target string that flips into it are sent with.
 */
package flipboard.model;

/** A magazine of the user; items are flipped into it by its magazineTarget. */
public class Magazine {
    public String magazineTarget;
    public String title;
}
