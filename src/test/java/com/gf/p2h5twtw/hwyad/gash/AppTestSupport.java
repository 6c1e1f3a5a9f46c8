/*
 * Shared test helpers: starting AppActivity through its launch intent, writing the router's
 * project settings, choosing http or https, registering the push domain, and reading the
 * Robolectric log. The log readers are how tests observe the app, since the components log their
 * calls under tags. logged matches by prefix, so a check can ignore a message's variable tail. The
 * settings helpers mutate router singletons, so tests call fillRouterSettings rather than rely on
 * earlier values.
 */
package com.gf.p2h5twtw.hwyad.gash;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.haowanyou.router.component.ExtendServiceComponent;
import com.haowanyou.router.model.ProjectInfo;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.pool.ProxyPool;
import com.haowanyou.router.protocol.function.UniversalComponentProtocol;
import com.haowanyou.router.utils.Params;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.zaltador.foundation.BJMFoundationHelpler;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Robolectric's host does and reads what the stand-ins logged. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts AppActivity from the manifest's launcher entry, once an earlier test's activity is let go. */
    public static AppActivity startApp() {
        // Static fields live on across tests, so the helper's sActivity is cleared before a new
        // activity is built.
        ReflectionHelpers.setStaticField(BJMFoundationHelpler.class, "sActivity", null);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() moves the activity through create, start, postCreate, resume and visible, so it
        // is fully started when returned.
        return Robolectric.buildActivity(AppActivity.class, launch).setup().get();
    }

    /** Fills the router's settings as its host does: project, language, plain http, push domain. */
    public static void fillRouterSettings(Activity activity, String pushDomain) {
        ProjectInfo project = ProxyPool.getInstance().getProjectInfo();
        project.channel = "gf_tw";
        project.appId = "1001";
        project.appTitle = "gash";
        project.extraSign = "";
        project.appKey = "gash-app-key";
        project.languageName = "tw";
        // enterType 0 is the value that RnFcmComponentTest switches to 1 to send the token to the
        // proxy.
        project.enterType = 0;
        ProxyPool.getInstance().setCurrentLanguageName("tw");
        // Pre status off, so the day and token conditions are checked instead of bypassed.
        ProxyPool.getInstance().setPreStatus(false);
        useHttps(activity, "0");
        pushDomain(pushDomain);
    }

    /** Gives the router a channel component whose params say whether to use https. */
    public static void useHttps(Activity activity, String isUseHttps) {
        // A new component replaces whichever channel component the router held, carrying only
        // is_use_https.
        ExtendServiceComponent channel = new ExtendServiceComponent();
        channel.onCreate(activity, new Params().put("is_use_https", isUseHttps));
        ComponentPool.getInstance().setChannelComponent(channel);
    }

    /** Registers the router's universal component answering the push domain. */
    public static void pushDomain(final String domain) {
        // The lambda returns the same domain on every call; a path such as "/gone" appended to it
        // reaches a failing endpoint.
        ComponentPool.getInstance().register(UniversalComponentProtocol.class.getCanonicalName(),
                (UniversalComponentProtocol) () -> domain);
    }

    /** The messages logged under the tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Whether a message logged under the tag starts with the prefix. */
    public static boolean logged(String tag, String prefix) {
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the tag logs a message with the prefix, for work done on other threads. */
    public static boolean awaitLog(String tag, String prefix) throws InterruptedException {
        // Up to 500 rounds of pumping and 10 ms sleeps, about five seconds, then returns false if
        // the message never appeared.
        for (int i = 0; i < 500 && !logged(tag, prefix); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return logged(tag, prefix);
    }
}
