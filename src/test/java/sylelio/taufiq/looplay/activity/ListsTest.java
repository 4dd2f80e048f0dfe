/*
 * Robolectric tests of MainActivity's two list tabs, tab 0 for audio and tab 1 for video, whose
 * rows come from the MediaProvider stub seeded through TestMedia. Each test adds rows, decides
 * whether storage is granted, then starts the activity and reads the displayed names. They check
 * that audio keeps only music rows and that both lists come out in name order. They also check
 * that the empty view appears without permission or rows, that a refresh queries again, that a
 * search narrows the audio list, that background queries survive leaving the screen and that a row
 * tap starts the matching player.
 */
package sylelio.taufiq.looplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.TestMedia;
import sylelio.taufiq.looplay.model.AudioModel;
import sylelio.taufiq.looplay.model.VideoModel;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() {
        TestMedia.setUp();
    }

    /**
     * Both conditions must hold: the empty frame is visible and the list is fully GONE.
     */
    private static boolean showsEmpty(MainActivity activity, int tab) {
        View view = TestMedia.tab(activity, tab).getView();
        return view.findViewById(R.id.frameLayoutEmpty).getVisibility() == View.VISIBLE
                && view.findViewById(R.id.recyclerView).getVisibility() == View.GONE;
    }

    /**
     * The tab's fragment is itself the refresh listener, so calling onRefresh stands in for a
     * swipe; idling then lets the reload finish before any check.
     */
    private static void refresh(MainActivity activity, int tab) {
        ((SwipeRefreshLayout.OnRefreshListener) TestMedia.tab(activity, tab)).onRefresh();
        TestMedia.idle();
    }

    @Test
    public void audioListShowsMusicSortedByNameAndVideoListShowsEveryVideo() {
        // Rows go in out of name order and include a ringtone that is not music, so the expected
        // lists prove both the music filter and the sorting.
        TestMedia.addAudio("/music/b.mp3", true);
        TestMedia.addAudio("/music/ringtone.ogg", false);
        TestMedia.addAudio("/music/a.mp3", true);
        TestMedia.addVideo("/movies/z.mp4");
        TestMedia.addVideo("/movies/y.mp4");
        TestMedia.grantStorage();
        MainActivity activity = TestMedia.startMain();

        assertEquals(Arrays.asList("a.mp3", "b.mp3"), TestMedia.names(TestMedia.list(activity, 0)));
        assertEquals(Arrays.asList("y.mp4", "z.mp4"), TestMedia.names(TestMedia.list(activity, 1)));
        assertFalse(showsEmpty(activity, 0));
    }

    @Test
    public void emptyViewShowsWithoutPermissionOrRowsAndSwipeReloads() {
        // Storage is not granted yet, so both tabs start empty. After the grant, a refresh still
        // shows nothing, because the only audio row is not music and no video exists.
        TestMedia.addAudio("/music/ringtone.ogg", false);
        MainActivity activity = TestMedia.startMain();
        assertTrue(showsEmpty(activity, 0));
        assertTrue(showsEmpty(activity, 1));

        TestMedia.grantStorage();
        refresh(activity, 0);
        refresh(activity, 1);
        assertTrue(showsEmpty(activity, 0));
        assertTrue(showsEmpty(activity, 1));

        // New rows appear only after another refresh, so each refresh queries the provider again.
        TestMedia.addAudio("/music/a.mp3", true);
        TestMedia.addVideo("/movies/y.mp4");
        refresh(activity, 0);
        refresh(activity, 1);
        assertEquals(Collections.singletonList("a.mp3"), TestMedia.names(TestMedia.list(activity, 0)));
        assertEquals(Collections.singletonList("y.mp4"), TestMedia.names(TestMedia.list(activity, 1)));
    }

    @Test
    public void queriesStartedBeforeTheScreenIsLeftStillRun() {
        TestMedia.addAudio("/music/a.mp3", true);
        TestMedia.addVideo("/movies/y.mp4");
        TestMedia.grantStorage();
        List<Runnable> queries = new ArrayList<>();
        // AsyncTask work is now collected instead of run, so the queries started during setup can
        // run after the activity is destroyed. The test passes if delivering their results at that
        // point throws nothing.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestMedia.idle();
        controller.pause().stop().destroy();

        // One query per tab.
        assertEquals(2, queries.size());
        for (Runnable query : queries) {
            query.run();
        }
        TestMedia.idle();
    }

    @Test
    public void searchIgnoresCaseEmptyShowsAllNoMatchShowsEmptyAndRefreshDropsIt() {
        TestMedia.addAudio("/music/Morning.mp3", true);
        TestMedia.addAudio("/music/evening.mp3", true);
        TestMedia.grantStorage();
        MainActivity activity = TestMedia.startMain();
        AudioFragment audioFragment = TestMedia.fragment(activity, AudioFragment.class);

        // MORN matches Morning.mp3 despite the case difference. An empty term brings back both
        // rows, and noon matches none, which shows the empty view.
        audioFragment.searchAudio("MORN");
        TestMedia.idle();
        assertEquals(Collections.singletonList("Morning.mp3"), TestMedia.names(TestMedia.list(activity, 0)));
        audioFragment.searchAudio("");
        TestMedia.idle();
        assertEquals(2, TestMedia.names(TestMedia.list(activity, 0)).size());
        audioFragment.searchAudio("noon");
        TestMedia.idle();
        assertTrue(showsEmpty(activity, 0));

        // A refresh after the failed search lists both rows again, so a refresh drops the search
        // term.
        refresh(activity, 0);
        assertFalse(showsEmpty(activity, 0));
        assertEquals(2, TestMedia.names(TestMedia.list(activity, 0)).size());
    }

    @Test
    public void rowTapStartsThePlayerWithItsModel() {
        TestMedia.addAudio("/music/a.mp3", true);
        TestMedia.addVideo("/movies/y.mp4");
        TestMedia.grantStorage();
        MainActivity activity = TestMedia.startMain();

        // Tapping the content area, not the loop icon, starts the player with the row's model and
        // no loop extra.
        TestMedia.clickRow(activity, 0, R.id.linearLayoutContent);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/music/a.mp3", intent.<AudioModel>getParcelableExtra("audio").getData());
        assertFalse(intent.hasExtra("loop"));

        TestMedia.clickRow(activity, 1, R.id.linearLayoutContent);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("y.mp4", intent.<VideoModel>getParcelableExtra("video").getName());
    }
}
