/*
 * An immutable value built by FLAudioManager.play: url is what the player loads, and imageUrl is
 * null when the item has no image.
 */
package flipboard.service.audio;

/** What the player plays: the audio url and the metadata the player screen shows. */
public class Song {
    public final String title;
    public final String artist;
    public final String imageUrl;
    public final String url;

    public Song(String title, String artist, String imageUrl, String url) {
        this.title = title;
        this.artist = artist;
        this.imageUrl = imageUrl;
        this.url = url;
    }
}
