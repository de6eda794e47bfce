/*
 * Wraps the platform MediaPlayer so every transition passes through setState, which records it and
 * calls the one listener synchronously on the calling thread. load resets the player, sets the
 * data source and prepares asynchronously. onPrepared then starts playback, onCompletion marks
 * STOPPED and onError marks ERROR.
 */
package flipboard.service.audio;

import android.media.MediaPlayer;

/** A MediaPlayer that keeps its state and reports each change to its listener. A loaded song starts once prepared. */
public class FLMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /** STOPPED: the song played to its end. */
    public enum PlayerState { EMPTY, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR }

    public interface Listener {
        void onStateChanged(PlayerState state);
    }

    public PlayerState state = PlayerState.EMPTY;
    public Listener listener;

    public FLMediaPlayer() {
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    /** Drops the current song and prepares the one at url. */
    public void load(String url) {
        // reset brings the player back to idle, the state setDataSource needs before it can take a
        // new source.
        reset();
        try {
            setDataSource(url);
        } catch (Exception e) {
            FLAudioManager.log.warning("can't load " + url + ": " + e);
            setState(PlayerState.ERROR);
            return;
        }
        setState(PlayerState.PREPARING);
        prepareAsync();
    }

    public boolean isPaused() {
        return state == PlayerState.PAUSED;
    }

    /** Duration and position can be read, and seeks made. */
    public boolean isReady() {
        return state == PlayerState.PREPARED || state == PlayerState.STARTED || state == PlayerState.PAUSED || state == PlayerState.STOPPED;
    }

    @Override
    public void start() {
        super.start();
        // The state is set after super.start(), so if the platform call throws, the recorded state
        // stays as it was.
        setState(PlayerState.STARTED);
    }

    @Override
    public void pause() {
        super.pause();
        setState(PlayerState.PAUSED);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(PlayerState.PREPARED);
        // In one callback the listener sees PREPARED and then STARTED.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(PlayerState.STOPPED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        FLAudioManager.log.warning("player error " + what + "/" + extra);
        setState(PlayerState.ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, and no STOPPED follows the ERROR.
        return true;
    }

    private void setState(PlayerState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }
}
