/*
 * Tests the dialogs and intents the helper raises for news links, optional and forced updates, and
 * exit. The send calls post their work, so each test idles the main looper before reading the
 * latest AlertDialog or the started activity. click idles again so button handlers run. Exiting is
 * seen as both the activity finishing and ShadowProcess recording the process as killed.
 */
package org.zaltador.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class FoundationUpdateTest {

    private static final String APP_URL = "https://gash.example.com/download";

    @Test
    public void openIEMessageStartsBrowserView() {
        AppActivity activity = AppTestSupport.startApp();
        // With 0 as the second argument, the link opens in a browsable ACTION_VIEW intent and the
        // game keeps running.
        BJMFoundationHelpler.sendOpenIEMsg("https://gash.example.com/news", 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://gash.example.com/news"), intent.getData());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void normalUpdateNoDismissesAndYesOpensUrlThenExits() {
        AppActivity activity = AppTestSupport.startApp();
        AlertDialog dialog = showUpdate(false);
        // The optional update's title and message carry the version passed in, with "是" as the
        // positive button and "否" as the negative one.
        assertEquals("版本更新", shadowOf(dialog).getTitle());
        assertEquals("發現新版本 2.1.0，是否立即更新？", shadowOf(dialog).getMessage());
        assertEquals("是", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("否", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Declining only dismisses the dialog: nothing is started and the app keeps running.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));

        // A fresh dialog is shown for the confirm path. Confirming opens the URL as text/html,
        // then finishes the activity and kills the process.
        click(showUpdate(false), DialogInterface.BUTTON_POSITIVE);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(APP_URL), intent.getData());
        assertEquals("text/html", intent.getType());
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forceUpdateCannotBeCancelledAndNoExits() {
        AppActivity activity = AppTestSupport.startApp();
        AlertDialog dialog = showUpdate(true);
        assertEquals("強制更新", shadowOf(dialog).getTitle());
        assertEquals("發現新版本 2.1.0，是否立即更新？", shadowOf(dialog).getMessage());
        // The forced dialog cannot be cancelled, and even its negative button exits without
        // opening the URL.
        assertFalse(shadowOf(dialog).isCancelable());

        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitMessageOnlyExits() {
        AppActivity activity = AppTestSupport.startApp();
        // The URL passed here is not opened; the call only exits.
        BJMFoundationHelpler.sendExitAppMsg(APP_URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    private static AlertDialog showUpdate(boolean force) {
        if (force) {
            BJMFoundationHelpler.sendShowAppForceUpdateMsg(APP_URL, "2.1.0");
        } else {
            BJMFoundationHelpler.sendShowAppNormalUpdateMsg(APP_URL, "2.1.0");
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The idle above must run first so the latest dialog is the one just requested, and it
        // must already be showing.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
