/*
 * Converts between seek-bar progress, song positions and display text for the audio player.
 */
package flipboard.activities;

import java.util.Locale;

/** Time arithmetic of the audio player screen. */
public class AudioPlayerUtility {
    /** android:max of the seek bar in temp_audio_player. */
    public static final int SEEK_BAR_MAX = 1000;

    /** The position in ms of seek bar progress (0..SEEK_BAR_MAX) in a song of durationMs; long math avoids overflow. */
    public static int progressToMillis(int progress, int durationMs) {
        // Example: progress 250 in a 200000 ms song gives 250 * 200000 / 1000 = 50000 ms.
        return (int) ((long) progress * durationMs / SEEK_BAR_MAX);
    }

    /** "m:ss", e.g. 61000 → "1:01". */
    public static String formatTime(long ms) {
        // Minutes are not wrapped into hours, so 3723000 ms gives "62:03".
        return String.format(Locale.US, "%d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
