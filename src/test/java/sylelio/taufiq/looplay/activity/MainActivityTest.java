package sylelio.taufiq.looplay.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.TestMedia;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestMedia.setUp();
        TestMedia.addAudio("/music/Alpha.mp3", true);
        TestMedia.addAudio("/music/beta.mp3", true);
        TestMedia.addVideo("/movies/alpine.mp4");
        TestMedia.addVideo("/movies/clip.mp4");
    }

    @Test
    public void startsWithBothTabsAndSearchFiltersBothLists() {
        TestMedia.grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Audio", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Video", tabLayout.getTabAt(1).getText().toString());
        RecyclerView[] lists = lists(activity);
        assertEquals(2, lists[0].getAdapter().getItemCount());
        assertEquals(2, lists[1].getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("ALP");
        assertEquals(1, lists[0].getAdapter().getItemCount());
        assertEquals(1, lists[1].getAdapter().getItemCount());
    }

    static RecyclerView[] lists(MainActivity activity) {
        View audio = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View video = activity.getSupportFragmentManager().getFragments().get(1).getView();
        return new RecyclerView[]{audio.findViewById(R.id.recyclerView), video.findViewById(R.id.recyclerView)};
    }
}
