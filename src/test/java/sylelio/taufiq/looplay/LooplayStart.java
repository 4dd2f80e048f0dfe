/*
 * Scans a folder given as a system property, registers each audio and video file with TestMedia,
 * grants storage and starts MainActivity under Robolectric with native graphics. For each tab it
 * switches the pager without animation and lets the main looper and background loading run for
 * about a second. It then prints the names of the rows on screen and renders the window's decor
 * view into a PNG under target.
 */
package sylelio.taufiq.looplay;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import sylelio.taufiq.looplay.activity.MainActivity;

/**
 * The start example (not a test: `mvn -B test` skips it). Run it with
 * mvn -B test -Dtest=LooplayStart -Dlooplay.media=FOLDER
 * It does the host's part: puts each audio and video file of FOLDER into the MediaStore stand-in,
 * grants the storage permission, starts MainActivity, prints the names on each tab and saves the
 * screen of each tab as target/looplay-audio.png and target/looplay-video.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LooplayStart {

    @Test
    public void start() throws Exception {
        TestMedia.setUp();
        for (File file : new File(System.getProperty("looplay.media")).listFiles()) {
            String name = file.getName();
            // The type comes from the extension alone: "Song.MP3" gives "mp3". An unknown
            // extension makes the lookup null, String.valueOf turns that into "null", and the file
            // is skipped. A name with no dot is used whole.
            String type = String.valueOf(MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase()));
            if (type.startsWith("audio/")) {
                TestMedia.addAudio(file.getAbsolutePath(), true);
            } else if (type.startsWith("video/")) {
                TestMedia.addVideo(file.getAbsolutePath());
            }
        }
        TestMedia.grantStorage();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        String[] tabs = {"audio", "video"};
        for (int tab = 0; tab < tabs.length; tab++) {
            // false skips the page animation, so the page is in place before it is drawn.
            viewPager.setCurrentItem(tab, false);
            // Glide loads the pictures on its own threads.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            System.out.println(tabs[tab] + " tab:");
            // Only rows currently laid out as children are printed, not every item the adapter
            // holds.
            for (String name : TestMedia.names(TestMedia.list(activity, tab))) {
                System.out.println("  " + name);
            }
            View screen = activity.getWindow().getDecorView();
            // The decor view's laid-out size sets the bitmap size; drawing it into a Canvas
            // renders the whole window, tabs and rows included.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/looplay-" + tabs[tab] + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
