/*
 * Keeps the current song, its feed item and its section, and drives the bound service's player
 * through load, start and pause. play(item, section) records the song, tells observers, then loads
 * it, binding the service first when it is not yet bound. onServiceConnected makes this manager
 * the player's listener and loads whatever song is current by then. Player state changes come back
 * through onStateChanged, which forwards them to observers and, when a song ends, moves on through
 * skip. The queue is rebuilt from the section's items on every skip, so it follows changes to that
 * list.
 */
package flipboard.service.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.audio.FLMediaPlayer.PlayerState;
import flipboard.toolbox.Observer;
import flipboard.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the audio of feed items through MediaPlayerService. The current item's section supplies the queue (its other audio
 * items) for next and previous. Observers get an AudioMessage as the message, with the PlayerState as data for
 * PLAYERSTATE_CHANGED (every state but PREPARING) and the Song for SONG_CHANGED.
 */
public class FLAudioManager implements ServiceConnection, FLMediaPlayer.Listener {

    public enum AudioMessage {
        PLAYERSTATE_CHANGED, SONG_CHANGED, AUDIO_BECAME_ACTIVE, AUDIO_BECAME_INACTIVE, PLAYER_ERROR, MEDIAPLAYERSERVICE_UNREACHABLE
    }

    public static final Log log = Log.getLog("audio");

    /** Set while bound. */
    public MediaPlayerService mediaPlayerService;
    private final Context context;
    /**
     * Copy-on-write, so an observer can add or remove observers from inside update without
     * disturbing the loop in notifyObservers.
     */
    private final List<Observer> observers = new CopyOnWriteArrayList<>();
    /**
     * True from a successful bindService until onServiceConnected, so loads made while binding
     * don't bind again; their songs are not lost, because onServiceConnected loads the latest
     * currentSong.
     */
    private boolean binding;
    private Song currentSong;
    private FeedItem currentItem;
    private Section currentSection;

    public FLAudioManager(Context context) {
        this.context = context;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    private void notifyObservers(AudioMessage msg, Object data) {
        for (Observer observer : observers) {
            observer.update(this, msg, data);
        }
    }

    /** The item holding the audio: the item itself, or its first inline item when only that one has an audioURL. */
    static FeedItem audioItem(FeedItem item) {
        // Example: an item with no audioURL and inline items [X, Y] yields X, whether or not X has
        // an audioURL; an item with no inline items is returned as is.
        if (item.audioURL == null && item.inlineItems != null && !item.inlineItems.isEmpty()) {
            return item.inlineItems.get(0);
        }
        return item;
    }

    /** Plays the audio of item (or of its first inline item); the other audio items of section are the queue. */
    public void play(FeedItem item, Section section) {
        FeedItem audio = audioItem(item);
        currentItem = item;
        currentSection = section;
        // The image url is null when the audio item has no image.
        currentSong = new Song(audio.title, audio.authorDisplayName, audio.image != null ? audio.image.getImage() : null, audio.audioURL);
        // told first: a load that fails at once must reset the screen after it showed the new song as loading
        notifyObservers(AudioMessage.SONG_CHANGED, currentSong);
        load();
    }

    private void load() {
        if (mediaPlayerService != null) {
            mediaPlayerService.player.load(currentSong.url);
        } else if (!binding) {
            // BIND_AUTO_CREATE creates the service if needed, and loading continues in
            // onServiceConnected. When bindService returns false, binding stays false, so the next
            // load tries to bind again.
            binding = context.bindService(new Intent(context, MediaPlayerService.class), this, Context.BIND_AUTO_CREATE);
            if (!binding) {
                notifyObservers(AudioMessage.MEDIAPLAYERSERVICE_UNREACHABLE, null);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        binding = false;
        mediaPlayerService = ((MediaPlayerService.LocalBinder) binder).getService();
        mediaPlayerService.player.listener = this;
        if (currentSong != null) {
            mediaPlayerService.player.load(currentSong.url);
        }
        notifyObservers(AudioMessage.AUDIO_BECAME_ACTIVE, null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mediaPlayerService = null;
        // From here isServiceConnected is false, so state() reports EMPTY and duration and
        // position read 0.
        notifyObservers(AudioMessage.MEDIAPLAYERSERVICE_UNREACHABLE, null);
    }

    @Override
    public void onStateChanged(PlayerState state) {
        // On ERROR, observers get PLAYER_ERROR first and then PLAYERSTATE_CHANGED carrying ERROR.
        if (state == PlayerState.ERROR) {
            notifyObservers(AudioMessage.PLAYER_ERROR, null);
        }
        // a preparing song was shown as loading by SONG_CHANGED; the screen has no case for PREPARING
        if (state != PlayerState.PREPARING) {
            notifyObservers(AudioMessage.PLAYERSTATE_CHANGED, state);
        }
        // at the end of a song go on with the queue; past its end the audio is over
        if (state == PlayerState.STOPPED && !skip(1)) {
            notifyObservers(AudioMessage.AUDIO_BECAME_INACTIVE, null);
        }
    }

    /** Resumes a paused song, or plays the current song again from its start. */
    public void play() {
        // A paused player resumes where it stopped. In any other state, including while it is
        // playing, a current song is loaded again from its start.
        if (isServiceConnected() && mediaPlayerService.player.isPaused()) {
            mediaPlayerService.player.start();
        } else if (currentSong != null) {
            load();
        }
    }

    public void pause() {
        // Only a STARTED player is paused, so in any other state this does nothing.
        if (isPlaying()) {
            mediaPlayerService.player.pause();
        }
    }

    public void playNext() {
        skip(1);
    }

    public void playPrevious() {
        skip(-1);
    }

    /** Plays the queue item step places from the current one; false when there is none. */
    private boolean skip(int step) {
        List<FeedItem> queue = new ArrayList<>();
        if (currentSection != null) {
            for (FeedItem item : currentSection.items) {
                // Items count when they or their first inline item have an audioURL, the same test
                // play uses to pick what to load.
                if (audioItem(item).audioURL != null) {
                    queue.add(item);
                }
            }
        }
        // indexOf gives -1 when the current item is not in the queue, so a step of 1 then plays
        // the queue's first item and a step of -1 gives -2 and fails. With queue [A, B, C] and C
        // current, skip(1) gives 3 and returns false.
        int index = queue.indexOf(currentItem) + step;
        if (index < 0 || index >= queue.size()) {
            return false;
        }
        // play sets currentItem, so the next skip counts from this item.
        play(queue.get(index), currentSection);
        return true;
    }

    private PlayerState state() {
        // EMPTY when unbound, so isPlaying and isPreparing read false instead of touching a null
        // service.
        return isServiceConnected() ? mediaPlayerService.player.state : PlayerState.EMPTY;
    }

    public boolean hasSong() {
        return currentSong != null;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public FeedItem getCurrentItem() {
        return currentItem;
    }

    public Section getCurrentSection() {
        return currentSection;
    }

    public boolean isServiceConnected() {
        return mediaPlayerService != null;
    }

    public boolean isPlaying() {
        return state() == PlayerState.STARTED;
    }

    public boolean isPreparing() {
        return state() == PlayerState.PREPARING;
    }

    public boolean isPlayerReady() {
        // isReady limits duration and position reads to states in which the player holds a
        // prepared song.
        return isServiceConnected() && mediaPlayerService.player.isReady();
    }

    /** In ms; 0 until a song is prepared. */
    public int getDuration() {
        return isPlayerReady() ? mediaPlayerService.player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isPlayerReady() ? mediaPlayerService.player.getCurrentPosition() : 0;
    }
}
