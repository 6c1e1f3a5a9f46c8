/*
 * Starts the app and drives BJMSystemFillBlankHelper's static calls, then checks the overlay
 * tagged "sSystemFillBlank" in the first child of the content view. The main looper is idled after
 * each call so that work the call posted to the main thread has run before the checks. bands
 * flattens the overlay into gravity:width:height per child, so one comparison covers the side,
 * thickness and order of both bands.
 */
package org.zaltador.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillBlankTest {

    // The overlay's bands as "gravity:width:height" of each, in order.
    private static String bands(View overlay) {
        StringBuilder out = new StringBuilder();
        ViewGroup group = (ViewGroup) overlay;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every band must carry FrameLayout params, or this cast throws instead of the test
            // reporting a mismatch.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) group.getChildAt(i).getLayoutParams();
            out.append(lp.gravity).append(':').append(lp.width).append(':').append(lp.height).append(' ');
        }
        return out.toString();
    }

    @Test
    public void borderIsCreatedHiddenAndShownAgainWithItsStyle() {
        AppActivity activity = AppTestSupport.startApp();
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int match = FrameLayout.LayoutParams.MATCH_PARENT;
        // Style 0 sizes left and right bands by their width, and style 1 sizes top and bottom
        // bands by their height; the first left/right band reads "3:30:-1" for Gravity.LEFT, 30
        // and MATCH_PARENT.
        String leftRight = Gravity.LEFT + ":30:" + match + " " + Gravity.RIGHT + ":30:" + match + " ";
        String topBottom = Gravity.TOP + ":" + match + ":20 " + Gravity.BOTTOM + ":" + match + ":20 ";

        BJMSystemFillBlankHelper.InvokeCreateFillBlank(0, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        assertEquals(leftRight, bands(frame.findViewWithTag("sSystemFillBlank")));

        BJMSystemFillBlankHelper.InvokeCreateFillBlank(1, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // There is still one child, so a second create replaces the overlay instead of adding
        // another.
        assertEquals(1, frame.getChildCount());
        assertEquals(topBottom, bands(frame.findViewWithTag("sSystemFillBlank")));

        BJMSystemFillBlankHelper.InvokeSetBorderVisible(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Hiding takes the overlay out of the tree rather than only making it invisible.
        assertNull(frame.findViewWithTag("sSystemFillBlank"));

        BJMSystemFillBlankHelper.InvokeSetBorderVisible(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        // Shown again, the overlay keeps the last style and size (1, 20), not the first ones.
        assertEquals(topBottom, bands(frame.findViewWithTag("sSystemFillBlank")));
    }
}
