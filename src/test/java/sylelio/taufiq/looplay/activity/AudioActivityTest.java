/*
 * Robolectric tests of AudioActivity playing one seeded music file. setUp records every
 * MediaPlayer Robolectric creates, so each test checks the player the activity actually drives.
 * open keeps the ActivityController so a test can later run the teardown. Playback time moves only
 * when a test idles the paused main looper, and that is how a playthrough is simulated. The tests
 * cover the loop counter counting down, the endless setting, pause and resume, seeking, changing
 * the count and releasing the player.
 */
package sylelio.taufiq.looplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    private MediaPlayer player;
    private ActivityController<AudioActivity> controller;

    @Before
    public void setUp() {
        TestMedia.setUp();
        TestMedia.addAudio("/music/a.mp3", true);
        TestMedia.grantStorage();
        // The listener overwrites the field on each creation, so after a second open the field
        // holds the newest activity's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.player = player);
    }

    /** Starts the player from the audio list: a plain tap for pick -1, else the loop dialog's value at pick. */
    private AudioActivity open(int pick) {
        // Kept so the last test can pause, stop and destroy this same activity.
        controller = Robolectric.buildActivity(AudioActivity.class, TestMedia.openRow(0, pick)).setup();
        return controller.get();
    }

    private static String text(AudioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void playToEnd() {
        // Advancing the main looper's clock by the media's length lets a playing player reach its
        // end once, and runs whatever the activity posts on completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestMedia.DURATION));
    }

    @Test
    public void playsThreeTimesCountingDownThenStops() {
        // Pick 1 is the dialog's count 3 (the picks give 1, 3, 5, 10 and 0 in order), so the
        // counter starts at 3 and falls by one per finished playthrough.
        AudioActivity activity = open(1);
        assertEquals("a.mp3", text(activity, R.id.textViewTitle));
        assertEquals("0:03", text(activity, R.id.textViewDurationTime));
        assertEquals("0:00", text(activity, R.id.textViewCurrentTime));
        assertEquals("3", text(activity, R.id.textViewLoop));
        assertTrue(player.isPlaying());

        playToEnd();
        assertEquals("2", text(activity, R.id.textViewLoop));
        assertTrue(player.isPlaying());
        playToEnd();
        assertEquals("1", text(activity, R.id.textViewLoop));
        assertTrue(player.isPlaying());
        // The third end is the last one: playback stops, the time stays at the end instead of
        // going back to 0:00, and the button shows the play icon again.
        playToEnd();
        assertFalse(player.isPlaying());
        assertEquals("0:03", text(activity, R.id.textViewCurrentTime));
        assertEquals(R.drawable.ic_play, shadowOf(((ImageView) activity.findViewById(R.id.fabPlay)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withoutLoopPlaysOnceAndEndlessNeverStops() {
        AudioActivity activity = open(-1);
        assertEquals("1", text(activity, R.id.textViewLoop));
        playToEnd();
        assertFalse(player.isPlaying());

        // Pick 4 is count 0, shown as infinity, and five full lengths later the player is still
        // playing.
        activity = open(4);
        assertEquals("\u221E", text(activity, R.id.textViewLoop));
        for (int i = 0; i < 5; i++) {
            playToEnd();
        }
        assertTrue(player.isPlaying());
    }

    @Test
    public void playButtonPausesAndResumesAndSeekBarSeeks() {
        AudioActivity activity = open(-1);
        ImageView fabPlay = activity.findViewById(R.id.fabPlay);
        fabPlay.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(fabPlay.getDrawable()).getCreatedFromResId());
        fabPlay.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(fabPlay.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = activity.findViewById(R.id.seekBarTime);
        // Calling the listener directly with fromUser true acts as a drag to 2000 ms. The checks
        // use at-least because playback keeps moving during the next second of idling.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.getCurrentPosition() >= 2000);
        assertTrue(seekBar.getProgress() >= 2000);
    }

    @Test
    public void loopFrameSetsANewCountAndBackClosesAndReleases() {
        AudioActivity activity = open(-1);
        activity.findViewById(R.id.frameLayoutLoop).performClick();
        // Idling lets the dialog's fragment transaction finish before a value is picked; pick 2 is
        // count 5.
        TestMedia.idle();
        TestMedia.pickLoop(activity, 2);
        assertEquals("5", text(activity, R.id.textViewLoop));

        activity.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
        // END shows that the activity released its player during teardown.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
