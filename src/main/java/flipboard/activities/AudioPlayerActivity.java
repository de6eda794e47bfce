/*
 * Shows the song held by the shared audio manager in a player screen, with title, artist and
 * artwork, an author and social bar for the current feed item, play/pause, next and previous
 * buttons, and a seek bar with elapsed and remaining time. The activity observes the audio
 * manager, and update moves each message to the main thread before routing it to
 * onPlayerStateChanged, onSongChanged, resetPlayback, or loadSong followed by syncPlaybackState.
 * While playing, a java.util.Timer polls the player position every 250 ms to move the seek bar,
 * and each move makes onProgressChanged rewrite the time labels. That timer is stopped while the
 * user drags and restarted after the seek. songLoaded decides whether the time labels may be
 * written. feedItem is the item whose social activity is observed; loadSong replaces it and
 * onDestroy releases it.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import flipboard.app.R;
import flipboard.app.flipping.FlippingBitmap;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.FLMediaView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextIntf;
import flipboard.gui.FLToast;
import flipboard.gui.FLToggleImageButton;
import flipboard.gui.SocialFormatter;
import flipboard.io.NetworkManager;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.HasCommentaryItem;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLAudioManager.AudioMessage;
import flipboard.service.audio.FLMediaPlayer.PlayerState;
import flipboard.service.audio.MediaPlayerService;
import flipboard.service.audio.Song;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.Format;
import flipboard.toolbox.Observer;
import flipboard.util.FlipboardUtil;
import flipboard.util.Load;
import flipboard.util.Log;
import flipboard.util.SocialHelper;
import flipboard.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayerActivity extends FlipboardActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, HasCommentaryItem.CommentaryChangedObserver, Observer {

    /**
     * Shares FLAudioManager's logger, so messages from this screen and from the audio manager end
     * up in the same log.
     */
    public static Log log = FLAudioManager.log;

    /**
     * Fetched in the constructor and possibly null; onCreate finishes when it is null, and
     * onResume tries to fetch it again.
     */
    FLAudioManager audioManager;

    private FLStaticTextView titleView;
    private FLStaticTextView subtitleView;
    private FLMediaView artworkView;
    private ImageButton previousButton;
    private ImageButton nextButton;
    /**
     * Hidden (GONE) while busyView is shown during preparation, and checked while the player is
     * playing.
     */
    FLToggleImageButton playToggleButton;
    FLStaticTextView remainingTimeView;
    FLStaticTextView elapsedTimeView;
    SeekBar seekBar;
    FLBusyView busyView;
    /**
     * cached feeditem being played, observed for updates to its social activity
     */
    FeedItem feedItem;
    FLChameleonImageView socialButton;
    private View shareLinkView;
    /**
     * flag indicating whether mediaplayer has loaded a song
     */
    boolean songLoaded;
    /**
     * timer for updating seek bar progress
     */
    private Timer progressTimer;

    /**
     * Only fetches the manager; every view-related setup waits for onCreate.
     */
    public AudioPlayerActivity() {
        this.audioManager = flipboardManager.getAudioManager();
    }

    @Override
    public final void update(final Object sender, final Object arg, final Object data) {
        // Messages may arrive off the main thread, and every case below touches views or toasts;
        // rerun there.
        if (!flipboardManager.isMainThread()) {
            flipboardManager.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    update(sender, arg, data);
                }
            });
            return;
        }
        // arg carries the message kind; for PLAYERSTATE_CHANGED, data carries the new PlayerState.
        AudioMessage msg = (AudioMessage) arg;
        log.debug("notified in AudioPlayer with %s", msg);

        switch (msg) {
            case PLAYER_ERROR:
                // Error toasts appear only while the activity is resumed, and the text depends on
                // whether the network is connected.
                if (resumed) {
                    if (!NetworkManager.instance.isConnected()) {
                        FLToast.showError(this, getString(R.string.audio_cant_stream_while_offline));
                    } else {
                        FLToast.showError(this, getString(R.string.audio_cant_stream_audio_file));
                    }
                }
                break;
            case PLAYERSTATE_CHANGED:
                onPlayerStateChanged((PlayerState) data);
                break;
            case AUDIO_BECAME_INACTIVE:
            // Both cases return the views to the stopped look: zeroed labels, disabled seek bar,
            // unchecked toggle.
            case MEDIAPLAYERSERVICE_UNREACHABLE:
                resetPlayback();
                break;
            case AUDIO_BECAME_ACTIVE:
                // no song is set, so there is nothing to show
                if (!audioManager.hasSong()) {
                    finish();
                    break;
                }
                // With a song set, the metadata is shown first, and then the toggle, seek bar and
                // busy view are matched to the player.
                loadSong(audioManager.getCurrentSong());
                syncPlaybackState();
                break;
            case SONG_CHANGED:

                onSongChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // if the audiomgr is null, this is an unexpected error. bail
        if (audioManager == null) {
            log.info("onCreate audioMgr null");
            finish();
            return;
        }

        showAudioBar = false;
        setContentView(R.layout.temp_audio_player);

        titleView = (FLStaticTextView) findViewById(R.id.audio_player_title);
        subtitleView = (FLStaticTextView) findViewById(R.id.audio_player_subtitle);
        artworkView = (FLMediaView) findViewById(R.id.audio_player_icon);
        playToggleButton = (FLToggleImageButton) findViewById(R.id.playpause_toggle);
        previousButton = (ImageButton) findViewById(R.id.audio_player_previous_button);
        nextButton = (ImageButton) findViewById(R.id.audio_player_next_button);
        remainingTimeView = (FLStaticTextView) findViewById(R.id.audio_player_remaining_time);
        elapsedTimeView = (FLStaticTextView) findViewById(R.id.audio_player_elapsed_time);
        seekBar = (SeekBar) findViewById(R.id.audio_player_seek_bar);
        busyView = (FLBusyView) findViewById(R.id.loading_progressbar);
        shareLinkView = findViewById(R.id.social_action_share_link);
        socialButton = (FLChameleonImageView) findViewById(R.id.social_action_social_switcher);

        // The bar stays disabled until playback starts, when startProgressTimer enables it; the
        // listener drives the time labels and the seeking.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(this);
        // Registered here and removed in onDestroy; messages arrive through update.
        audioManager.addObserver(this);

        // setup click listeners for play/pause, next, previous.
        playToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses pause or play from the manager's state, not the button's; the checked
                // look is set later in onPlayerStateChanged when STARTED or PAUSED arrives.
                if (audioManager.isPlaying()) {
                    audioManager.pause();
                } else {
                    audioManager.play();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                audioManager.playNext();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioManager.playPrevious();
            }
        });

        // While this screen is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Update the activity with the song's metadata (title, subtitle, artwork)
     */
    private void loadSong(Song song) {
        // Set before any view work, so onProgressChanged may write the time labels for this song.
        songLoaded = true;
        // Artwork comes from the song's image URL, or from a bundled default cover when it has
        // none.
        if (song.imageUrl != null) {
            Load.with(
                    artworkView.getContext())
                    .load(song.imageUrl)
                    .into(artworkView);
        } else {
            artworkView.setBitmap(R.drawable.audio_cover_image_default_large);
        }
        titleView.setText(song.title);
        subtitleView.setText(song.artist);

        // stop observing the previously played item
        if (feedItem != null) {
            feedItem.removeObserver(this);
        }
        // Cleared so that feedItem stays null when the manager has no current item.
        feedItem = null;

        if (audioManager.getCurrentItem() != null) {
            FeedItem item = audioManager.getCurrentItem();
            // Social details and the observer use this primary item, while item itself may switch
            // to an inline item below.
            feedItem = item.getPrimaryItem();
            ConfigService service = null;
            if (feedItem.service != null) {
                service = flipboardManager.getConfigService(feedItem.service);
            }

            // When the item has no audio URL but its first inline item has one, that inline item
            // is used from here on, only for the debug log and the canShareLink check.
            if (item.audioURL == null && item.inlineItems != null && item.inlineItems.size() > 0 && item.inlineItems.get(0).audioURL != null) {
                item = item.inlineItems.get(0);
            }

            String smallImageUrl = feedItem.authorImage != null ? feedItem.authorImage.getImage() : null;
            String authorName = feedItem.getAuthorDisplayName();
            String authorIconUrl = service != null ? service.icon32URL : null;
            CharSequence srcNameRhs = null;
            // The creation time is scaled by 1000 in long arithmetic (90 becomes 90,000) before
            // being formatted relative to now.
            CharSequence srcNameLhs = TimeUtil.formatRelativeTime(this, feedItem.dateCreated * 1000L);
            log.debug("item %s", item);
            log.debug("%s - %s - %s - %s - %s", smallImageUrl, authorName, authorIconUrl, srcNameRhs, srcNameLhs);
            ImageView authorImageView = (ImageView) findViewById(R.id.social_action_author_image);
            // The author image is circle-cropped, with a placeholder drawable shown in its place.
            Load.with(this).circleCrop().load(smallImageUrl).placeholder(R.drawable.ameba_bkg).into(authorImageView);

            FLStaticTextView authorNameView = (FLStaticTextView) findViewById(R.id.social_action_author_name);
            authorNameView.setText(authorName);
            authorNameView.setTextColor(getResources().getColor(R.color.socialbar_blue));
            authorNameView.setShadowLayer(0.01f, 0, 2, 0x66000000);

            FLMediaView authorIconView = (FLMediaView) findViewById(R.id.social_action_social_icon);
            Load.with(this).load(authorIconUrl).into(authorIconView);

            FLTextIntf dateView = (FLTextIntf) findViewById(R.id.social_action_date);
            // The date is shown only when the formatted text is non-empty; INVISIBLE keeps its
            // space in the layout.
            if (srcNameLhs.length() > 0) {
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(srcNameLhs.toString());
                dateView.setTextColor(getResources().getColor(R.color.socialbar_date));
                dateView.setShadowLayer(0.01f, 0, 2, 0x66000000);
            } else {
                dateView.setVisibility(View.INVISIBLE);
            }
            boolean liked;

            if (socialButton != null) {

                // The like button is hidden when the item can't be liked on its service; otherwise
                // it shows as liked only when the user has an account for that service and the
                // item is liked.
                if (!feedItem.canLike(service)) {
                    socialButton.setVisibility(View.GONE);
                } else {
                    Account account = FlipboardManager.instance.user.getAccount(feedItem.service);
                    liked = account != null && feedItem.isLiked();
                    socialButton.setImageResource(FlipboardUtil.getLikeIconResource(service, liked));
                    // Posts the same icon computation to the main thread, so the icon is set again
                    // after this call returns.
                    refreshItemState();
                    socialButton.setOnClickListener(this);
                    socialButton.setVisibility(View.VISIBLE);
                }
            }
            if (shareLinkView != null) {
                // The share link follows canShareLink of the possibly inline item; clicks go to
                // onClick.
                if (!item.canShareLink) {
                    shareLinkView.setVisibility(View.GONE);
                } else {
                    shareLinkView.setOnClickListener(this);
                    shareLinkView.setVisibility(View.VISIBLE);
                }
            }
            // The activity is shown before observing, and later changes arrive through
            // onCommentaryChanged until the next loadSong or onDestroy removes the observer.
            showSocialActivity(feedItem);
            feedItem.addObserver(this);
            // if the item has no social activity yet, request it for the items of its section
            if (!feedItem.hasAnyActivity()) {
                Section parentSection = audioManager.getCurrentSection();
                // Only runs when the section allows social updates, and the request covers the
                // primary item of every item in the section, not just this one.
                if (parentSection != null && parentSection.isSocialUpdateAllowed()) {
                    List<FeedItem> infoProviders = new ArrayList<>();
                    for (FeedItem thisItem : parentSection.items) {
                        infoProviders.add(thisItem.getPrimaryItem());
                    }
                    flipboardManager.fetchSocialActivity(infoProviders);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both actions work on the manager's current item, not on the cached feedItem, and with no
        // current item a click does nothing.
        Section thisSection = null;
        if (audioManager != null) {
            thisSection = audioManager.getCurrentSection();
        }
        FeedItem fi = null;
        if (audioManager != null) {
            fi = audioManager.getCurrentItem();
        }
        if (fi == null) {
            return;
        }

        if (v == socialButton) {
            SocialHelper.toggleLike(fi, this, thisSection);
            return;
        }

        if (v == shareLinkView) {
            // Sharing needs a section; without one, the click does nothing.
            if (thisSection != null) {
                SocialHelper.shareLink(this, fi, thisSection, "detail", null);
                return;
            }
        }
    }

    @Override
    public void onCommentaryChanged(final HasCommentaryItem item, final int reason) {
        // showSocialActivity touches views, so a change notified off the main thread reruns there.
        if (!flipboardManager.isMainThread()) {
            flipboardManager.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onCommentaryChanged(item, reason);
                }
            });
            return;
        }
        FeedItem update = item instanceof FeedItem ? (FeedItem) item : null;
        // Only changes to the shown item, matched by id, are applied; sources that aren't a
        // FeedItem, null ids and other items are ignored.
        if (feedItem != null && update != null && update.id != null && update.id.equals(feedItem.id)) {
            refreshItemState();
            showSocialActivity(update);
        }
    }

    /**
     * Show social activity of feed item
     *
     * @param feedItem feed item's metadata
     */
    private void showSocialActivity(final FeedItem feedItem) {
        FLTextIntf activityView = (FLTextIntf) findViewById(R.id.social_action_social_activity);
        // With no activity, or with null or empty formatted text, the view is hidden and its text
        // cleared, so no text from an earlier item remains.
        if (!feedItem.hasAnyActivity()) {
            activityView.setVisibility(View.INVISIBLE);
            activityView.setText(null);
        } else {
            String activities = SocialFormatter.formatActivity(this, feedItem);

            if (activities != null && activities.length() > 0) {
                activityView.setText(activities);
                activityView.setVisibility(View.VISIBLE);
            } else {
                activityView.setVisibility(View.INVISIBLE);
                activityView.setText(null);
            }

        }
    }

    /**
     * Open social card when touch a social card view
     *
     * @param view view
     */
    public void openSocialCard(View view) {
        // Does nothing unless the manager has both a current item and a current section.
        if (audioManager != null && audioManager.getCurrentItem() != null && audioManager.getCurrentSection() != null)
            SocialHelper
                    .openSocialCard(audioManager.getCurrentItem(), audioManager.getCurrentSection(), this, "layout_item");
    }

    /**
     * Refresh the like state of the social button on the main thread
     */
    private void refreshItemState() {
        if (feedItem != null) {
            // Posted even when already on the main thread, and the runnable checks feedItem again
            // because loadSong or onDestroy may have cleared it by the time it runs.
            FlipboardManager.instance.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (socialButton != null && feedItem != null) {
                        ConfigService service = feedItem.service != null ? flipboardManager.getConfigService(feedItem.service) : null;
                        // As in loadSong, shown as liked only when the user has an account for the item's service.
                        boolean liked = FlipboardManager.instance.user.getAccount(feedItem.service) != null && feedItem.isLiked();
                        socialButton.setImageResource(FlipboardUtil.getLikeIconResource(service, liked));
                    }
                }
            });
        }
    }

    /**
     * Start progress bar timer and enable seek bar
     */
    private void startProgressTimer() {
        seekBar.setEnabled(true);
        // Any running timer is cancelled first, so the null check below always passes and a new
        // timer replaces the old one rather than two timers updating the bar.
        cancelProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer("audio-progress-bar");
            // The first tick comes after 100 ms and then one every 250 ms; each tick moves to the
            // UI thread because the Timer thread must not touch views.
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int duration = audioManager.getDuration();
                            if (duration > 0) {
                                // Maps the position onto the bar's range in long arithmetic; for
                                // example, 30,000 ms into a 120,000 ms song with a max of 100
                                // gives 30000*100/120000 = 25. A duration of zero or less skips
                                // the update, which avoids dividing by zero.
                                seekBar.setProgress((int) ((long) audioManager.getCurrentPosition() * seekBar.getMax() / duration));
                            }
                        }
                    });
                }
            }, 100L, 250L);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for timer ticks and user drags alike; the bar's progress is turned back into
        // milliseconds and the remaining time is shown with a leading minus.
        if (songLoaded) {
            // duration in MILLIseconds
            int duration = audioManager.getDuration();
            int positionMs = AudioPlayerUtility.progressToMillis(seekBar.getProgress(), duration);
            elapsedTimeView.setText(AudioPlayerUtility.formatTime(positionMs));
            remainingTimeView.setText(Format.format("-%s", AudioPlayerUtility.formatTime(duration - positionMs)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the timer keeps its ticks from pulling the thumb back while the user drags.
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // cancel current seekbar timer
        cancelProgressTimer();

        // given overall duration and the seekbar's new integer-rounded position, calculate the nearest millisecond
        int duration = audioManager.getDuration();
        int positionMs = AudioPlayerUtility.progressToMillis(seekBar.getProgress(), duration);
        // Seeks only when the player is ready and the service has a player; the timer restarts in
        // any case, which also enables the bar again.
        if (audioManager.isPlayerReady()) {
            MediaPlayerService service = audioManager.mediaPlayerService;
            if (service.player != null) {
                service.player.seekTo(positionMs);
            }
        }

        startProgressTimer();
    }

    /**
     * Stops the timer that updates the seek bar.
     */
    final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            // Set to null so startProgressTimer builds a fresh Timer, because a cancelled Timer
            // can't schedule new tasks.
            progressTimer = null;
        }
    }

    /**
     * reset the state of dynamic progress views
     */
    private void resetProgressViews() {
        // The labels are written directly, so they read zero even when songLoaded is false and
        // onProgressChanged skips them.
        seekBar.setProgress(0);
        elapsedTimeView.setText(AudioPlayerUtility.formatTime(0L));
        remainingTimeView.setText(Format.format("-%s", AudioPlayerUtility.formatTime(0L)));
    }

    final void onSongChanged() {
        if (!flipboardManager.isMainThread()) {
            flipboardManager.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onSongChanged();
                }
            });
            return;
        }
        // playback state settings
        cancelProgressTimer();
        resetProgressViews();

        // the seekbar is not usable while the new song is being prepared
        seekBar.setEnabled(false);

        loadSong(audioManager.getCurrentSong());

        // show the busy view until the new song starts
        AndroidUtil.setVisibility(busyView, View.VISIBLE);
        AndroidUtil.setVisibility(playToggleButton, View.GONE);
    }

    final void onPlayerStateChanged(final PlayerState state) {
        if (!flipboardManager.isMainThread()) {
            flipboardManager.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    onPlayerStateChanged(state);
                }
            });
            return;
        }
        switch (state) {
            // PREPARED changes nothing, so the busy view set by onSongChanged stays until STARTED.
            case PREPARED: {
                return;
            }
            case STARTED: {
                // Playing: the timer runs, the seek bar is enabled, and the busy view gives way to
                // the checked toggle.
                songLoaded = true;
                // start timertask to update seekbar and time text
                startProgressTimer();
                AndroidUtil.setVisibility(busyView, View.GONE);
                AndroidUtil.setVisibility(playToggleButton, View.VISIBLE);
                playToggleButton.setChecked(true);
                return;
            }
            case PAUSED: {
                // Paused leaves the timer and the seek bar as they are, so the bar can still be
                // dragged to seek.
                AndroidUtil.setVisibility(busyView, View.GONE);
                AndroidUtil.setVisibility(playToggleButton, View.VISIBLE);
                playToggleButton.setChecked(false);
                return;
            }
            case STOPPED: {
                // full reset of player state
                resetPlayback();
                return;
            }
            // nothing loaded. no errors. cannot be used.
            case EMPTY: {
                resetPlayback();
                return;
            }
            // Any other state resets the views, the same as STOPPED and EMPTY.
            default: {
                resetPlayback();
                return;
            }
        }
    }

    public final void resetPlayback() {
        if (!flipboardManager.isMainThread()) {
            flipboardManager.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    resetPlayback();
                }
            });
            return;
        }
        // Clearing songLoaded stops onProgressChanged from writing the labels until a song loads
        // again.
        songLoaded = false;
        cancelProgressTimer();
        resetProgressViews();
        playToggleButton.setChecked(false);
        seekBar.setEnabled(false);
        AndroidUtil.setVisibility(busyView, View.GONE);
        AndroidUtil.setVisibility(playToggleButton, View.VISIBLE);
    }

    public void clickedOutside(View v) {
        // Closes with a slide-down exit animation; 0 means no enter animation for the screen
        // beneath.
        finish();
        overridePendingTransition(0, R.anim.activity_slide_down);
    }

    @Override
    protected final void applyExitTransition() {
        // Uses the same slide-down exit as clickedOutside.
        overridePendingTransition(0,
                R.anim.activity_slide_down);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.debug("onResume audioMgr %s", audioManager);
        // Tries again to fetch a manager that was null at construction, and finishes if it is
        // still missing.
        if (audioManager == null) {
            audioManager = flipboardManager.getAudioManager();
            if (audioManager == null) {
                finish();
                return;
            }
        }
        // On every resume, the views are rebuilt from the manager's current song and player state.
        if (audioManager.hasSong()) {
            loadSong(audioManager.getCurrentSong());
            syncPlaybackState();
        }
    }

    /**
     * Synchronize the state of the UI, containing the playback view, with the service's
     * state, which includes the current song and the state of the player.
     */
    private void syncPlaybackState() {
        playToggleButton.setChecked(audioManager.isPlaying());
        // When not playing, the service's player is checked for a paused state; paused falls
        // through to start the timer the way playing does, so the bar stays usable.
        if (!audioManager.isPlaying()) {
            boolean paused = false;
            if (audioManager.isServiceConnected()) {
                MediaPlayerService service = audioManager.mediaPlayerService;
                paused = service.player != null && service.player.isPaused();
            }
            if (!paused) {
                // something is loaded, but neither playing nor paused
                if (audioManager.hasSong()) {
                    seekBar.setEnabled(false);
                    AndroidUtil.setVisibility(busyView, View.GONE);
                    AndroidUtil.setVisibility(playToggleButton, View.VISIBLE);
                    resetProgressViews();

                    if (audioManager.isPreparing()) {
                        AndroidUtil.setVisibility(busyView, View.VISIBLE);
                        AndroidUtil.setVisibility(playToggleButton, View.GONE);
                    }
                }
                // With no song, the views are left as they are.
                return;
            }
        }

        // need to enable seekbar timertask
        startProgressTimer();
        songLoaded = true;
    }

    /**
     * Detach observers from the audio manager and the played item
     */
    @Override
    protected void onDestroy() {
        log.info("audioPlayerActivity being destroyed");
        super.onDestroy();
        // The timer and both observers are released so that no callbacks reach this destroyed
        // activity.
        cancelProgressTimer();

        if (audioManager != null) {
            audioManager.removeObserver(this);
        }

        if (feedItem != null) {
            feedItem.removeObserver(this);
            feedItem = null;
        }
    }

    @Override
    public final FlippingBitmap getFlippingBitmap() {
        // This screen supplies no bitmap for flipping.
        return null;
    }

    @Override
    public final String getPageName() {
        return "audio_player";
    }

    /**
     * Add elapsed time to activity result
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        // The time since the last resume is added when resumeTime is positive; for example, an
        // activeTime of 5000 ms and a resume 2000 ms ago give 7000 in the result.
        long totalActiveTime = activeTime;

        if (resumeTime > 0) {
            totalActiveTime += System.currentTimeMillis() - resumeTime;
        }
        data.putExtra("extra_result_active_time", totalActiveTime);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }
}
