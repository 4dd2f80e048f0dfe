/*
 * Robolectric tests of VideoActivity playing one seeded video. setUp grants storage and records
 * each MediaPlayer Robolectric creates. open builds the activity from the video tab's row, the way
 * the audio test uses the audio tab. The tests check that the player's own loop frame replaces the
 * count chosen in the list, and that the count falls per playthrough until playback stops. They
 * also check that tapping the video toggles the controls and that the play button pauses and
 * resumes.
 */
package sylelio.taufiq.looplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private MediaPlayer player;

    @Before
    public void setUp() {
        TestMedia.setUp();
        TestMedia.addVideo("/movies/y.mp4");
        TestMedia.grantStorage();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> this.player = player);
    }

    /** Starts the player from the video list: a plain tap for pick -1, else the loop dialog's value at pick. */
    private VideoActivity open(int pick) {
        // Unlike the audio test, no controller is kept, so the activity is never driven to
        // destroy.
        return Robolectric.buildActivity(VideoActivity.class, TestMedia.openRow(1, pick)).setup().get();
    }

    private static String text(VideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheChosenCountThenStops() {
        // One play from the list's loop dialog, then three from the player's own loop frame.
        VideoActivity activity = open(0);
        assertEquals("y.mp4", text(activity, R.id.textViewTitle));
        assertEquals("0:03", text(activity, R.id.textViewDurationTime));
        activity.findViewById(R.id.frameLayoutLoop).performClick();
        TestMedia.idle();
        // Pick 1 is count 3, which replaces the single play chosen in the list.
        TestMedia.pickLoop(activity, 1);
        assertEquals("3", text(activity, R.id.textViewLoop));

        // Each media length of idling ends one playthrough. The counter drops to 2, then to 1,
        // while playback goes on, and the third end stops it.
        for (String left : new String[]{"2", "1"}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestMedia.DURATION));
            assertEquals(left, text(activity, R.id.textViewLoop));
            assertTrue(player.isPlaying());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestMedia.DURATION));
        assertFalse(player.isPlaying());
    }

    @Test
    public void tapOnTheVideoHidesAndShowsTheControls() {
        VideoActivity activity = open(-1);
        View toolbar = activity.findViewById(R.id.linearLayoutToolbar);
        View controller = activity.findViewById(R.id.constraintLayoutController);
        // One tap hides the toolbar and the controller together, and the next tap shows both.
        activity.findViewById(R.id.surfaceView).performClick();
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, controller.getVisibility());
        activity.findViewById(R.id.surfaceView).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, controller.getVisibility());
    }

    @Test
    public void playButtonPausesAndResumes() {
        VideoActivity activity = open(-1);
        activity.findViewById(R.id.fabPlay).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.fabPlay).performClick();
        assertTrue(player.isPlaying());
    }
}
