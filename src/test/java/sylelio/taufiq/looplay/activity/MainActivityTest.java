/*
 * Robolectric tests of MainActivity as a whole: its two tabs, the search box shared by both lists,
 * and the storage permission request. setUp seeds two audio rows and two video rows whose names
 * differ in case. Each test then only chooses whether storage is granted before the activity
 * starts.
 */
package sylelio.taufiq.looplay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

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
        MainActivity activity = TestMedia.startMain();

        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabLayout.getTabCount());
        assertEquals("Audio", tabLayout.getTabAt(0).getText().toString());
        assertEquals("Video", tabLayout.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("Alpha.mp3", "beta.mp3"), TestMedia.names(TestMedia.list(activity, 0)));
        assertEquals(Arrays.asList("alpine.mp4", "clip.mp4"), TestMedia.names(TestMedia.list(activity, 1)));

        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("ALP");
        TestMedia.idle();
        assertEquals(Collections.singletonList("Alpha.mp3"), TestMedia.names(TestMedia.list(activity, 0)));
        assertEquals(Collections.singletonList("alpine.mp4"), TestMedia.names(TestMedia.list(activity, 1)));
    }

    @Test
    public void asksForStorageAndRefreshesBothListsOnceGranted() {
        // Without the grant, the activity asks for READ_EXTERNAL_STORAGE and the audio list stays
        // empty.
        MainActivity activity = TestMedia.startMain();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(TestMedia.names(TestMedia.list(activity, 0)).isEmpty());

        // The test grants the permission, then delivers the result itself with the recorded
        // request code; idling lets both lists reload.
        TestMedia.grantStorage();
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        TestMedia.idle();
        assertEquals(2, TestMedia.names(TestMedia.list(activity, 0)).size());
        assertEquals(2, TestMedia.names(TestMedia.list(activity, 1)).size());
    }
}
