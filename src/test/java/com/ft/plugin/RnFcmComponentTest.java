/*
 * Drives the FCM component that the app registers in the router. It covers creation,
 * notification-open intents, enterGame, the notification state sent to Unity, the settings
 * shortcut, and handing tokens to older games. Tokens come from three sources checked here: the
 * token held by FcmManager, Firebase's preferences, and the cached "fcmToken" preference used when
 * Firebase yields nothing. After enterGame, binding finishes asynchronously and is awaited through
 * assertBound, while topic and router messages appear after idle().
 */
package com.ft.plugin;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.awaitLog;
import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logged;
import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bravivia.push.PushTestBase;
import com.bravivia.push.util.PushTools;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.haowanyou.router.model.Game;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.pool.ProxyPool;
import com.haowanyou.router.protocol.function.NewCollectionProtocol;
import com.haowanyou.router.utils.Params;
import com.jalvivel.foundation.bean.AppInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RnFcmComponentTest extends PushTestBase {

    /**
     * Fetches the instance the app created at startup rather than a new one, so it carries the
     * activity's setup.
     */
    private RnFcmComponent fcm() {
        return (RnFcmComponent) ComponentPool.getInstance().getComponent(RnFcmComponent.class.getCanonicalName());
    }

    private SharedPreferences appPrefs() {
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    /**
     * Writes the token into Firebase's "com.google.firebase.messaging" preferences under "token",
     * where the token lookup in these tests finds it.
     */
    private void firebaseToken(String token) {
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit().putString("token", token).commit();
    }

    /**
     * The google.message_id and google.sent_time extras mark an intent as opened from an FCM
     * notification; without them onNewIntent reports nothing.
     */
    private static Intent fcmIntent(String messageId) {
        return new Intent().putExtra("google.message_id", messageId).putExtra("google.sent_time", 1L);
    }

    /**
     * Waits for the bind log, then checks that the server recorded this device's unique id with
     * the token plus a "`f" suffix.
     */
    private static void assertBound(String token) throws InterruptedException {
        assertTrue(awaitLog("PushLog", "Bind token success"));
        assertTrue(logged("PushServer", "bound " + AppInfoData.getUniqueId() + " -> " + token + "`f"));
    }

    @Test
    public void onCreateInitialisesFirebaseOnceMainLooperRuns() throws Exception {
        int before = Collections.frequency(logs("Firebase"), "initializeApp");
        new RnFcmComponent().onCreate(activity, new Params());
        // onCreate posts Firebase initialisation to the main looper instead of running it inline,
        // so the count rises only after idle().
        assertEquals(before, Collections.frequency(logs("Firebase"), "initializeApp"));
        idle();
        assertEquals(before + 1, Collections.frequency(logs("Firebase"), "initializeApp"));
    }

    @Test
    public void notificationOpenReportedAsClick() {
        // An intent without FCM extras reports no event.
        fcm().onNewIntent(new Intent().putExtra("from", "elsewhere"));
        assertFalse(logged("Collect", "event"));

        // Calling through Instrumentation shows that the activity forwards new intents to the
        // component.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, fcmIntent("m1"));
        assertTrue(logged("Collect", "event ed=SDK, ep=F, eb=1, au=m1"));

        final List<String> events = new ArrayList<String>();
        // Once a collection component is registered, click events go to it instead of the log,
        // with type "F", eb "1" and the message id.
        ComponentPool.getInstance().register(NewCollectionProtocol.class.getCanonicalName(),
                new NewCollectionProtocol() {
                    @Override
                    public void collectSdkEvent(String type, String eb, String messageId) {
                        events.add(type + " " + eb + " " + messageId);
                    }

                    @Override
                    public void networkError(String askType, String errorCode, String errorMsg, String askUrl) {
                    }
                });
        // Past the one-second click debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fcm().onNewIntent(fcmIntent("m2"));
        assertEquals(Collections.singletonList("F 1 m2"), events);
    }

    @Test
    public void enterGameBindsTokenAndSubscribesLanguageTopic() throws Exception {
        firebaseToken("token-1");
        fcm().enterGame(new Params());
        idle();
        // The topic is "TAG_" plus the language name, which is "tw" from the router settings.
        assertTrue(logged("Firebase", "subscribeToTopic TAG_tw"));
        // The Firebase token is cached under "fcmToken", which the fallback test below relies on.
        assertEquals("token-1", appPrefs().getString("fcmToken", ""));
        assertBound("token-1");
    }

    @Test
    public void tokenHeldByFcmManagerIsBoundWithoutAskingFirebase() throws Exception {
        FcmManager.Companion.getInstance().setToken("held-token");
        fcm().enterGame(new Params());
        idle();
        // No Firebase log starting with "token" means the held token was used without a lookup.
        assertFalse(logged("Firebase", "token"));
        assertTrue(logged("Firebase", "subscribeToTopic TAG_tw"));
        assertBound("held-token");
    }

    @Test
    public void enterGameRegistersNothingWithNotificationsOffOrWithoutPlayServices() {
        notificationsEnabled(false);
        fcm().enterGame(new Params());
        idle();
        // With notifications off, enterGame reports a networkError with errorMsg "user
        // unauthorized" and registers nothing.
        assertTrue(logged("Collect", "networkError askType=9, errorCode=null, errorMsg=user unauthorized, askUrl=F"));

        notificationsEnabled(true);
        // Without Play Services, the component checks availability (result 1, SERVICE_MISSING),
        // asks Firebase for no token and stores no "F_token".
        GoogleApiAvailability.getInstance().setResultCode(ConnectionResult.SERVICE_MISSING);
        fcm().enterGame(new Params());
        idle();
        assertTrue(logged("PlayServices", "isGooglePlayServicesAvailable 1"));
        assertFalse(logged("Firebase", "token"));
        assertEquals("", appPrefs().getString("F_token", ""));
    }

    @Test
    public void notificationStateSentToUnity() {
        fcm().doGetNotificationState();
        notificationsEnabled(false);
        fcm().doGetNotificationState();
        List<String> unity = logs("Router");
        // Keeps only messages sent to Unity: the state is "1" while notifications are on and "0"
        // after they are turned off.
        unity.removeIf(message -> !message.startsWith("Unity <- "));
        assertEquals(2, unity.size());
        assertTrue(unity.get(0).contains("\"state\":\"1\""));
        assertTrue(unity.get(1).contains("\"state\":\"0\""));
    }

    @Test
    public void jumpNotificationSettingOpensAppDetails() {
        fcm().doJumpNotificationSetting();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The settings intent opens this package's app-details screen through a package: URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", started.getAction());
        assertEquals("package:" + context.getPackageName(), started.getDataString());
    }

    @Test
    public void emptyFirebaseTokenFallsBackToCachedToken() throws Exception {
        firebaseToken("");
        fcm().enterGame(new Params());
        idle();
        // An empty Firebase token is reported as a register error with askType 9.
        assertTrue(logged("Collect", "networkError askType=9, errorCode=, errorMsg=register FCM Error"));

        // With a cached token present, the next enterGame binds that token instead.
        appPrefs().edit().putString("fcmToken", "cached-token").commit();
        fcm().enterGame(new Params());
        assertBound("cached-token");
    }

    @Test
    public void oldTaiwanPalaceGamesHandTokenToGameOrProxy() {
        firebaseToken("token-1");
        // Channel "sj_tw" with appTitle Game.XFZ takes the older flow. With enterType 0 the token
        // goes to the game as event_push_token; with enterType 1 it goes to the proxy as
        // registerPush.
        ProxyPool.getInstance().getProjectInfo().channel = "sj_tw";
        ProxyPool.getInstance().getProjectInfo().appTitle = Game.XFZ;
        fcm().enterGame(new Params());
        idle();
        assertTrue(logged("Router", "Game <- event_push_token {\"deviceToken\":\"token-1\"}"));

        ProxyPool.getInstance().getProjectInfo().enterType = 1;
        fcm().enterGame(new Params());
        idle();
        assertTrue(logged("Router", "Proxy <- registerPush token-1"));
        // The new flow would have stored the token before its request.
        assertEquals("", appPrefs().getString("F_token", ""));
    }

    @Test
    public void integrationRegistrationOnlyInPreStatus() throws Exception {
        firebaseToken("token-1");
        fcm().enterGame(new Params());
        assertBound("token-1");
        // Outside pre status, no request to integration.do is logged.
        assertFalse(logged("PushLog", "Request:" + PushTools.INSTANCE.getUrl() + "integration.do"));

        // Clearing the log means the second assertBound can only match the bind from the second
        // enterGame.
        ShadowLog.clear();
        ProxyPool.getInstance().setPreStatus(true);
        fcm().enterGame(new Params());
        // In pre status the token is also registered to the integration endpoint, and the normal
        // bind still follows.
        assertTrue(awaitLog("PushLog", "Register token to integration success"));
        assertTrue(logged("PushServer", "integration fcm token-1"));
        assertBound("token-1");
    }

    @Test
    public void languageChangeLeavesOldTopic() throws Exception {
        firebaseToken("token-1");
        ProxyPool.getInstance().getProjectInfo().languageName = "en";
        fcm().enterGame(new Params());
        assertBound("token-1");
        // The subscribed tag is kept under "push_tag", which lets a later language change find the
        // old topic.
        assertEquals("TAG_en", appPrefs().getString("push_tag", ""));

        ProxyPool.getInstance().getProjectInfo().languageName = "tw";
        fcm().enterGame(new Params());
        idle();
        List<String> firebase = logs("Firebase");
        assertTrue(firebase.contains("unsubscribeFromTopic TAG_en"));
        // Compares the first unsubscribe with the last subscribe, so the old topic is known to be
        // left before the new one is joined.
        assertTrue(firebase.indexOf("unsubscribeFromTopic TAG_en") < firebase.lastIndexOf("subscribeToTopic TAG_tw"));
        assertEquals("TAG_tw", appPrefs().getString("push_tag", ""));
    }
}
