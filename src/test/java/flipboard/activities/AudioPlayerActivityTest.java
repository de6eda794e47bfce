/*
 * Robolectric tests that drive AudioPlayerActivity through FLAudioManager and a bound
 * MediaPlayerService, and check that its views follow playback. Before each test, the service
 * binding is wired to a real service instance, the podcasts section is fetched until it holds two
 * items, and the activity is built. After each test the activity is destroyed. The helpers
 * register fake media with ShadowMediaPlayer, start playback through the shared audio manager, and
 * advance the main looper's simulated clock so that preparation, completion and progress callbacks
 * run.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import flipboard.ServerTest;
import flipboard.app.R;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.FLAudioManager;
import flipboard.service.audio.FLMediaPlayer.PlayerState;
import flipboard.service.audio.MediaPlayerService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AudioPlayerActivityTest extends ServerTest {
    Section section;
    FLAudioManager audio;
    ActivityController<AudioPlayerActivity> controller;
    AudioPlayerActivity player;

    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without this mapping, a bindService call for MediaPlayerService would reach no service
        // under Robolectric. It hands back the binder of a service that Robolectric created, so
        // audio.play can bind to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(null));
        section = new Section("topic/podcasts", "Podcasts", "flipboard", null, false);
        section.fetchNew(false);
        // Both items must be present before the activity opens, because the first test skips from
        // pod2 to pod1 with the next button.
        idleUntil(() -> section.items.size() == 2); // pod2, pod1
        // This is the process-wide audio manager, so the activity and the tests observe the same
        // player.
        audio = FlipboardManager.instance.getAudioManager();
        controller = Robolectric.buildActivity(AudioPlayerActivity.class).setup();
        player = controller.get();
    }

    @After
    public void close() {
        controller.destroy(); // stops its progress timer thread
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * ShadowMediaPlayer plays only data sources registered with addMediaInfo, keyed here by the
     * item's audioURL. The second argument is a 10 ms preparation delay. An item that never passes
     * through this helper has no media info, and toastsPlaybackErrors relies on that to make
     * playback fail.
     */
    FeedItem media(String id, int durationMs) {
        FeedItem item = section.findItem(id);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.audioURL), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
        return item;
    }

    void play(FeedItem item) {
        audio.play(item, section);
        // 100 ms of simulated time covers the 10 ms preparation delay, so the song is playing when
        // this returns.
        idle(100); // binds the service and prepares the song
    }

    String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    void idle(int ms) {
        // Only simulated time passes here. Tasks on the main looper that fall due within ms run,
        // including the player callbacks and the activity's UI updates.
        shadowOf(player.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsPausesSkipsAndCloses() {
        // 120000 ms is a 2:00 episode, long enough that it cannot end during this test.
        play(media("pod2", 120000));
        assertEquals("Episode 2: Night trains", text(R.id.audio_player_title));
        assertEquals("Example Times", text(R.id.social_action_author_name));
        assertTrue(audio.isPlaying() && player.playToggleButton.isChecked());
        player.findViewById(R.id.playpause_toggle).performClick();
        assertFalse(audio.isPlaying() || player.playToggleButton.isChecked());
        // pod1 lasts 1000 ms so that it can finish inside the later 1500 ms idle.
        media("pod1", 1000);
        player.findViewById(R.id.audio_player_next_button).performClick();
        // Right after the click, with no idling yet, pod1 is still preparing, so the busy
        // indicator replaces the play toggle.
        assertTrue(player.busyView.getVisibility() == View.VISIBLE && player.playToggleButton.getVisibility() == View.GONE);
        idle(100);
        assertEquals(View.GONE, player.busyView.getVisibility());
        assertEquals("Episode 1: Listening to the city", text(R.id.audio_player_title));
        assertTrue(audio.isPlaying() && player.playToggleButton.isChecked());
        // 1500 ms exceeds pod1's 10 ms preparation plus 1000 ms duration. Completion therefore
        // fires, and because nothing follows pod1, playback stops and the seek bar is disabled.
        idle(1500); // pod1 ends the queue
        assertFalse(audio.isPlaying() || player.playToggleButton.isChecked() || player.seekBar.isEnabled());
        ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Clicking the content's first child finishes the activity with RESULT_OK and a
        // non-negative active time in the result intent.
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().getLongExtra("extra_result_active_time", -1) >= 0);
    }

    @Test
    public void playsTheFirstInlineItemsAudio() {
        // The post carries no audio of its own, so play must fall back to the audio of its first
        // inline item.
        FeedItem post = new FeedItem();
        post.inlineItems = Arrays.asList(media("pod1", 60000));
        play(post);
        assertEquals("Episode 1: Listening to the city", text(R.id.audio_player_title));
        assertTrue(audio.isPlaying());
    }

    @Test
    public void seeksAndShowsTimes() {
        play(media("pod2", 4330000)); // 72:10, so progress × duration passes the int range
        // Pausing keeps playback from advancing the position between the seek and the assertions.
        audio.pause();
        player.seekBar.setProgress(500);
        // The seek happens only when tracking stops; setProgress alone does not move the player.
        player.onStopTrackingTouch(player.seekBar);
        idle(1);
        // The seek bar scale of 1000 is implied by this result: 4330000 × 500 / 1000 = 2165000 ms.
        // The intermediate product, 2165000000, exceeds 2147483647, so the position must be
        // computed in long to come out right.
        assertEquals(2165000, audio.getCurrentPosition());
        assertEquals("36:05", text(R.id.audio_player_elapsed_time));
        // Remaining time is the duration minus the position, 72:10 − 36:05 = 36:05, shown with a
        // leading minus.
        assertEquals("-36:05", text(R.id.audio_player_remaining_time));
    }

    @Test
    public void notificationsFromAnotherThreadShowOnTheMainThread() throws Exception {
        play(media("pod2", 120000));
        // The social activity that loading the song asked the server for must not land after the 2 likes.
        idleUntil(() -> section.findItem("pod2").commentary != null);
        CommentaryResult$Item commentary = new CommentaryResult$Item();
        commentary.likeCount = 2;
        // A lambda cannot assign a local variable, so the one-slot array carries any exception out
        // of the worker thread. The assertion on it is made on the test thread.
        Throwable[] error = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                // Both calls run off the main thread. Any exception they throw, such as one raised
                // by touching views from the wrong thread, is kept in error.
                player.update(audio, FLAudioManager.AudioMessage.AUDIO_BECAME_ACTIVE, null);
                section.findItem("pod2").setCommentary(commentary);
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        thread.start();
        thread.join();
        // This runs the view updates that the activity posted to the main looper from the worker
        // thread.
        idle(1);
        assertNull(error[0]);
        assertEquals("2 likes", text(R.id.social_action_social_activity));
    }

    @Test
    public void followsPlayerState() {
        View busy = player.busyView;
        player.onPlayerStateChanged(PlayerState.STARTED);
        assertTrue(player.playToggleButton.isChecked() && player.seekBar.isEnabled() && busy.getVisibility() == View.GONE);
        // PREPARED leaves the toggle checked, just as STARTED did.
        player.onPlayerStateChanged(PlayerState.PREPARED);
        assertTrue(player.playToggleButton.isChecked());
        player.onPlayerStateChanged(PlayerState.PAUSED);
        assertFalse(player.playToggleButton.isChecked());
        player.onPlayerStateChanged(PlayerState.STARTED);
        player.seekBar.setProgress(500);
        // STOPPED must undo the progress just set: the seek bar returns to 0, is disabled, and the
        // remaining time reads -0:00.
        player.onPlayerStateChanged(PlayerState.STOPPED);
        assertFalse(player.playToggleButton.isChecked() || player.seekBar.isEnabled());
        assertEquals(0, player.seekBar.getProgress());
        assertEquals("-0:00", text(R.id.audio_player_remaining_time));
    }

    @Test
    public void toastsPlaybackErrors() {
        // pod1 was never registered with ShadowMediaPlayer in this test, so preparing it fails and
        // the generic error toast appears.
        play(section.findItem("pod1"));
        assertEquals("Can't play this audio file", toast());
        // With no active network, the next failure is reported as an offline error instead. pod2
        // is also unregistered here.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play(section.findItem("pod2"));
        assertEquals("Can't stream audio while offline", toast());
        // After the failure the toggle is shown again in place of the busy view.
        assertEquals(View.VISIBLE, player.playToggleButton.getVisibility());
    }
}
