/*
 * Gives every push test a fresh local server, a started app and filled router settings. It then
 * puts the shared singletons into a known state: no collection component, notifications on, Play
 * Services available, no held FCM token and no pending click debounce. Subclasses read preferences
 * through context and build URLs from server.domain(). stopServer shuts the server down and resets
 * the Play Services result, so neither carries into the next test.
 */
package com.bravivia.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.bravivia.push.server.PushServer;
import com.bravivia.push.util.PushReportUtil;
import com.ft.plugin.FcmManager;
import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.protocol.function.NewCollectionProtocol;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app and fills the router's push settings against a PushServer. */
public abstract class PushTestBase {

    protected PushServer server;
    protected AppActivity activity;
    protected Context context;

    @Before
    public void fillSettings() throws Exception {
        server = new PushServer();
        activity = AppTestSupport.startApp();
        context = activity.getApplicationContext();
        // Drains what startup posted to the main looper before the router settings are written.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.fillRouterSettings(activity, server.domain());
        // Registering null for the collection protocol drops any component a previous test
        // registered; tests then read reports from the "Collect" log.
        ComponentPool.getInstance().register(NewCollectionProtocol.class.getCanonicalName(), null);
        notificationsEnabled(true);
        GoogleApiAvailability.getInstance().setResultCode(ConnectionResult.SUCCESS);
        FcmManager.Companion.getInstance().setToken("");
        // The debounce's reset is posted to the main looper, which is emptied between tests.
        ReflectionHelpers.setStaticField(PushReportUtil.class, "clickEventDelay", false);
    }

    @After
    public void stopServer() {
        server.stop();
        // GoogleApiAvailability is a process-wide instance, so a SERVICE_MISSING result set by a
        // test is reset here.
        GoogleApiAvailability.getInstance().setResultCode(ConnectionResult.SUCCESS);
    }

    protected void notificationsEnabled(boolean enabled) {
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(enabled);
    }

    /**
     * Runs everything already queued on the main looper without advancing its clock.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
