/*
 * Robolectric tests of LoopDialogFragment, opened from the audio row's loop icon in MainActivity.
 * Picks 0 to 4 start the player at once with a fixed count in the loop extra. Pick 5 turns the
 * dialog to an edit page, and a typed count there works only when the full_version sku is owned in
 * the billing stub. open sets the activity field that the other helpers read, so every test calls
 * it first.
 */
package sylelio.taufiq.looplay.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.TestMedia;
import sylelio.taufiq.looplay.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoopDialogFragmentTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        TestMedia.setUp();
        TestMedia.addAudio("/music/a.mp3", true);
        TestMedia.grantStorage();
    }

    /** Opens the dialog from the audio row's loop icon and returns its view. */
    private View open() {
        activity = TestMedia.startMain();
        TestMedia.clickRow(activity, 0, R.id.imageViewLoop);
        return TestMedia.fragment(activity, LoopDialogFragment.class).getView();
    }

    private static void click(View dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        TestMedia.idle();
    }

    /**
     * getNextStartedActivity takes the next started intent off the queue, so each call reads a new
     * start; -1 marks a start without a loop extra.
     */
    private int startedLoop() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getIntExtra("loop", -1);
    }

    /**
     * The dialog counts as shown while the fragment manager still finds it.
     */
    private boolean isShown() {
        return TestMedia.fragment(activity, LoopDialogFragment.class) != null;
    }

    @Test
    public void eachValuePlaysItsCountAndCloses() {
        // Picks 0 to 4 give these counts in order. Each round opens a fresh activity and checks
        // that the orientation is fixed while the dialog is up and released once it closes.
        int[] loops = {1, 3, 5, 10, 0};
        for (int i = 0; i < loops.length; i++) {
            open();
            assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
            TestMedia.pickLoop(activity, i);
            assertEquals(loops[i], startedLoop());
            assertFalse(isShown());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        }
    }

    @Test
    public void customWithoutFullVersionStartsThePurchaseAndPlaysNothing() {
        View dialog = open();
        // Pick 5 switches to the edit page and shows the full version notice, because nothing is
        // owned.
        TestMedia.pickLoop(activity, 5);
        assertEquals("Edit loop", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linearLayoutLoop).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewFullVersion).getVisibility());

        ((EditText) dialog.findViewById(R.id.editTextLoop)).setText("7");
        // OK without the purchase starts nothing and keeps the dialog open. The stub's purchase
        // flow answers BILLING_UNAVAILABLE, and the fragment must log that under its tag.
        click(dialog, R.id.frameLayoutOk);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(isShown());
        boolean purchaseAnswered = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoopDialogFragment")) {
            purchaseAnswered |= item.msg.equals("onPurchasesUpdated() error code: " + BillingClient.BillingResponse.BILLING_UNAVAILABLE);
        }
        assertTrue(purchaseAnswered);
    }

    @Test
    public void customWithFullVersionPlaysTheTypedCountAndOnceForEmptyOrZero() {
        // Owning the sku before the dialog opens hides the notice; an empty or zero entry plays
        // once.
        BillingClient.ownForTest(RuntimeEnvironment.getApplication(), "full_version");
        String[] typed = {"7", "", "0"};
        int[] loops = {7, 1, 1};
        for (int i = 0; i < typed.length; i++) {
            View dialog = open();
            assertEquals(View.GONE, dialog.findViewById(R.id.textViewFullVersion).getVisibility());
            TestMedia.pickLoop(activity, 5);
            ((EditText) dialog.findViewById(R.id.editTextLoop)).setText(typed[i]);
            click(dialog, R.id.frameLayoutOk);
            assertEquals(loops[i], startedLoop());
        }
    }

    @Test
    public void cancelTurnsBackFromTheEditPageThenCloses() {
        View dialog = open();
        TestMedia.pickLoop(activity, 5);
        // Cancel on the edit page goes back to the picker and leaves the edit row INVISIBLE rather
        // than GONE. A second cancel closes the dialog and starts nothing.
        click(dialog, R.id.frameLayoutCancel);
        assertEquals("Pick loop", ((TextView) dialog.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.numberPickerLoop).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.linearLayoutLoop).getVisibility());

        click(dialog, R.id.frameLayoutCancel);
        assertFalse(isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
