/*
 * Prepares Robolectric to act as the device for the app's lists and players. A MediaProvider is
 * registered as the "media" authority, rows go in through the application's content resolver, each
 * file gets a known duration in ShadowMediaPlayer, and the storage permission is granted. Call
 * setUp before adding rows, and grantStorage before startMain, so that the inserts find a provider
 * and MainActivity does not ask for the permission. The other helpers start MainActivity, locate
 * the tab fragments and their rows, and drive clicks and the loop dialog, idling the main looper
 * after each step so that its results are visible.
 */
package sylelio.taufiq.looplay;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sylelio.taufiq.looplay.activity.AudioFragment;
import sylelio.taufiq.looplay.activity.MainActivity;
import sylelio.taufiq.looplay.activity.VideoFragment;
import sylelio.taufiq.looplay.component.LoopDialogFragment;

/**
 * The host's part for tests: the MediaStore stand-in with rows for media files, each file known to
 * Robolectric's media player shadow, and the storage permission.
 */
public final class TestMedia {

    /**
     * In milliseconds; every added file reports it, so the players' length label reads "0:03".
     */
    public static final int DURATION = 3000;

    /** Registers the MediaStore stand-in; the lists' queries then run at once on the main thread. */
    public static void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Replaces AsyncTask's executor with one that runs each task on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void addAudio(String path, boolean music) {
        ContentValues values = row(path);
        // 1 or 0 lets tests add rows that are or are not flagged as music.
        values.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void addVideo(String path) {
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row(path));
    }

    private static ContentValues row(String path) {
        // Registers the path with the player shadow, 3000 ms long with no preparation delay, so
        // prepare() in the player activities succeeds for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        // The display name is the file name, extension included.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        return values;
    }

    public static MainActivity startMain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Drains posted main-thread work so the lists are filled when this returns.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's fragment of that class, or null. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns the first fragment of the type in the manager's list.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The fragment of tab 0 (audio) or 1 (video). */
    public static Fragment tab(MainActivity activity, int tab) {
        return tab == 0 ? fragment(activity, AudioFragment.class) : fragment(activity, VideoFragment.class);
    }

    public static RecyclerView list(MainActivity activity, int tab) {
        // The tab's fragment must exist and already have its view.
        return tab(activity, tab).getView().findViewById(R.id.recyclerView);
    }

    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads only attached rows, so items scrolled off the screen are left out.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewName)).getText().toString());
        }
        return names;
    }

    /**
     * Opens the first row of the tab as the list does: a plain tap when pick is -1, else through the
     * loop dialog's value at index pick. Returns the intent that starts the player.
     */
    public static Intent openRow(int tab, int pick) {
        MainActivity activity = startMain();
        if (pick < 0) {
            clickRow(activity, tab, R.id.linearLayoutContent);
        } else {
            clickRow(activity, tab, R.id.imageViewLoop);
            pickLoop(activity, pick);
        }
        // Robolectric records started intents; this takes the next one, or null when the click
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the value at index in the loop dialog that the activity shows, and presses OK. */
    public static void pickLoop(FragmentActivity activity, int index) {
        View dialog = fragment(activity, LoopDialogFragment.class).getView();
        ((NumberPicker) dialog.findViewById(R.id.numberPickerLoop)).setValue(index);
        dialog.findViewById(R.id.frameLayoutOk).performClick();
        // Runs whatever the OK click posted before returning.
        idle();
    }

    /** Clicks the view viewId in the first row of the tab's list. */
    public static void clickRow(MainActivity activity, int tab, int viewId) {
        // getChildAt(0) is the first laid-out row, so the list must hold at least one item.
        list(activity, tab).getChildAt(0).findViewById(viewId).performClick();
        idle();
    }
}
