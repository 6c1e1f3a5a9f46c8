/*
 * Exercises the push API and its report helpers against a local push server. It covers binding and
 * unbinding a device token, the click-report debounce, the once-per-day and once-per-token report
 * conditions, how the request URL and MD5 sign are built from the router's project settings, and
 * the reporting of a failed bind. Every test relies on PushTestBase having filled the router
 * settings, enabled notifications and cleared the debounce flag. Results are read from log tags
 * that the app and the server write, and network work is waited for through awaitLog or the
 * failures queue.
 */
package com.bravivia.push;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.awaitLog;
import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logged;
import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.bravivia.push.result.RegisterResult;
import com.bravivia.push.util.PushReportUtil;
import com.bravivia.push.util.PushTools;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.pool.ProxyPool;
import com.jalvivel.foundation.bean.AppInfoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PushApiTest extends PushTestBase {

    /**
     * Collects the message of each onFail call in a blocking queue, so a test can poll it with a
     * timeout while registration finishes asynchronously.
     */
    private final BlockingQueue<String> failures = new LinkedBlockingQueue<String>();
    /**
     * Callback handed to registerToken; onSuccess does nothing because tests confirm success
     * through the "Bind token success" log instead.
     */
    private final RegisterResult result = new RegisterResult() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFail(String msg) {
            failures.add(msg);
        }
    };

    /**
     * The app's default preferences file, named after the package, where tests inspect keys the
     * push code stores such as "F_token" and "F_condition".
     */
    private SharedPreferences appPrefs() {
        return context.getSharedPreferences(context.getPackageName(), 0);
    }

    @Test
    public void boundTokenUnboundWhenNotificationsSwitchedOff() throws Exception {
        PushApi api = PushFactory.INSTANCE.createPushApi(context);
        api.registerToken("token-1", "F", "", result);
        // Binding goes over the network, so the test waits for the success log before turning
        // notifications off.
        assertTrue(awaitLog("PushLog", "Bind token success"));

        notificationsEnabled(false);
        // With notifications off, checkNotificationPermission("F") returns 1. The following
        // asserts show that it also clears the stored "F_token" to an empty string and deletes the
        // binding on the server.
        assertEquals(1, api.checkNotificationPermission("F"));
        assertEquals("", appPrefs().getString("F_token", null));
        assertTrue(awaitLog("PushLog", "Delete bind token success"));
        // The server logs the unbound unique id together with the token it held, which carries a
        // "`f" suffix after the registered "token-1".
        assertTrue(logged("PushServer", "unbound " + AppInfoData.getUniqueId() + " (was token-1`f)"));
    }

    @Test
    public void clicksReportedOncePerSecond() {
        PushApi api = PushFactory.INSTANCE.createPushApi(context);
        api.notificationClickEvent("m1");
        api.notificationClickEvent("m2");
        // Only the first click inside the one-second debounce is reported, so m2 is dropped.
        assertEquals(Collections.singletonList("event ed=SDK, ep=F, eb=1, au=m1"), logs("Collect"));

        // Advancing the main looper clock by one second runs the posted reset of the debounce, so
        // m3 is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        api.notificationClickEvent("m3");
        assertTrue(logged("Collect", "event ed=SDK, ep=F, eb=1, au=m3"));
    }

    @Test
    public void dayConditionOncePerDayUnlessPreStatus() {
        assertTrue(PushReportUtil.INSTANCE.reportConditionByDay(context, "F_condition"));
        assertFalse(PushReportUtil.INSTANCE.reportConditionByDay(context, "F_condition"));
        // Storing an epoch day one less than today's makes the day condition true again.
        appPrefs().edit().putInt("F_condition", (int) LocalDate.now().toEpochDay() - 1).commit();
        assertTrue(PushReportUtil.INSTANCE.reportConditionByDay(context, "F_condition"));
        // In pre status the stored day is ignored, so the condition holds again even though
        // today's report was already made.
        ProxyPool.getInstance().setPreStatus(true);
        assertTrue(PushReportUtil.INSTANCE.reportConditionByDay(context, "F_condition"));
    }

    @Test
    public void tokenBoundAgainOnlyForNewTokenOrLanguage() {
        assertTrue(PushReportUtil.INSTANCE.reportConditionTokenBind(context, "F", "token-1"));
        // The same token under the same language is not bound twice; a new token or a changed
        // current language name makes the condition true once more.
        assertFalse(PushReportUtil.INSTANCE.reportConditionTokenBind(context, "F", "token-1"));
        assertTrue(PushReportUtil.INSTANCE.reportConditionTokenBind(context, "F", "token-2"));
        ProxyPool.getInstance().setCurrentLanguageName("en");
        assertTrue(PushReportUtil.INSTANCE.reportConditionTokenBind(context, "F", "token-2"));
        assertFalse(PushReportUtil.INSTANCE.reportConditionTokenBind(context, "F", "token-2"));
        // Pre status overrides the stored token and language as well.
        ProxyPool.getInstance().setPreStatus(true);
        assertTrue(PushReportUtil.INSTANCE.reportConditionTokenBind(context, "F", "token-2"));
    }

    @Test
    public void urlAndSignBuiltFromRouterSettings() throws Exception {
        ProjectInfo project = ProxyPool.getInstance().getProjectInfo();
        project.extraSign = "s2";
        // The URL is the push domain, then "/npush/", then appTitle and extraSign joined: "gash" +
        // "s2" gives "gashs2". The scheme follows the channel component's is_use_https param.
        assertEquals("http://" + server.domain() + "/npush/gashs2/", PushTools.INSTANCE.getUrl());
        AppTestSupport.useHttps(activity, "1");
        assertEquals("https://" + server.domain() + "/npush/gashs2/", PushTools.INSTANCE.getUrl());
        AppTestSupport.useHttps(activity, "0");
        // After is_use_https is set back to "0" with channel "vng_tw", the URL still comes out as
        // https.
        project.channel = "vng_tw";
        assertEquals("https://" + server.domain() + "/npush/gashs2/", PushTools.INSTANCE.getUrl());

        ProxyPool.getInstance().setCurrentLanguageName("en");
        Map<String, String> params = PushTools.INSTANCE.getRegisterTokenParams("token-1`f");
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // Expected sign is the MD5 of channel + appTitle + extraSign + versionName + appKey, here
        // "vng_tw" + "gash" + "s2" + versionName + "gash-app-key". BigInteger with signum 1 keeps
        // the digest positive, and %032x restores leading zeros to 32 hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("vng_twgashs2" + versionName + "gash-app-key").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), params.get("sign"));
        assertEquals("en", params.get("lang"));
        // Delete-device params carry the same sign as registration.
        assertEquals(params.get("sign"), PushTools.INSTANCE.getDeleteDeviceParams().get("sign"));
    }

    @Test
    public void failedBindReportedOncePerDay() throws Exception {
        // Pointing the push domain at a path the server answers with 404 makes every bind fail.
        AppTestSupport.pushDomain(server.domain() + "/gone");
        PushApi api = PushFactory.INSTANCE.createPushApi(context);
        api.registerToken("token-1", "F", "", result);
        assertNotNull(failures.poll(10, TimeUnit.SECONDS));
        api.registerToken("token-2", "F", "", result);
        assertNotNull(failures.poll(10, TimeUnit.SECONDS));
        // Two failed binds on the same day yield a single networkError report with askType 9 and
        // code 404.
        assertEquals(Collections.singletonList("networkError askType=9, errorCode=404, errorMsg=bind_failed, askUrl=F"),
                logs("Collect"));
    }
}
