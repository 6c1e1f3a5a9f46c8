/*
 * Starts a local push server, launches the app, fills the router settings against that server and
 * calls enterGame on both components. It then waits for the FCM token bind and prints every
 * captured log line as tag and message. The server is stopped in finally, while printing happens
 * only if the run completes without throwing.
 */
package com.gf.p2h5twtw.hwyad.gash;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravivia.push.server.PushServer;
import com.ft.plugin.RnFcmComponent;
import com.ft.sdk.taiwansuperjoy.TSRNSdkTaiwanSuperjoyComponent;
import com.haowanyou.router.component.ExtendServiceComponent;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.utils.Params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches AppActivity under Robolectric (the Android host here) with the stand-ins of
 * stubs/, does the router's part (its settings, enterGame once the game has entered) and prints
 * the log of what happened. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        PushServer pushServer = new PushServer();
        try {
            AppActivity activity = AppTestSupport.startApp();
            AppTestSupport.fillRouterSettings(activity, pushServer.domain());
            for (String name : new String[] { RnFcmComponent.class.getCanonicalName(),
                    TSRNSdkTaiwanSuperjoyComponent.class.getCanonicalName() }) {
                ((ExtendServiceComponent) ComponentPool.getInstance().getComponent(name)).enterGame(new Params());
            }
            // The result is ignored, so a bind that never succeeds ends the wait after about five
            // seconds and the log is still printed.
            AppTestSupport.awaitLog("PushLog", "Bind token success");
            // Runs whatever the bind left on the main looper, so the printout includes its log
            // lines.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            pushServer.stop();
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
