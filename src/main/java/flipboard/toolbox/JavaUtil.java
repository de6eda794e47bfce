/*
 * clamp limits value to [min, max]; e.g. clamp(1.5, 0, 1) gives 1.
 */
package flipboard.toolbox;

/**
 * Plain Java helpers.
 */
public class JavaUtil {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
