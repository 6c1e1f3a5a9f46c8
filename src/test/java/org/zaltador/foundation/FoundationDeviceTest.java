/*
 * Checks the foundation helper's static API against the started app. It covers what it tells the
 * native side at startup, the device and package facts it reads, network state, manifest
 * meta-data, locale switching, reflective calls into the Cocos2d-x engine, window jobs posted to
 * the main looper, and safe-area padding taken from a display cutout. Each test starts the app
 * first, since the helper works from the activity it holds statically. Shadow setters change
 * connectivity, package meta-data and window insets to reach each branch.
 */
package org.zaltador.foundation;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logged;
import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowManager;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FoundationDeviceTest {

    @Test
    public void initTellsNativeSideAndDeviceFactsAreRead() throws Exception {
        AppActivity activity = AppTestSupport.startApp();
        assertTrue(logged("GameNative", "nativeSetContext " + activity));
        assertTrue(logged("GameNative", "nativeSetAssetManager " + activity.getAssets()));
        assertTrue(logged("GameNative", "nativeSetAPKPath " + activity.getPackageResourcePath()));

        assertEquals(activity.getFilesDir().getAbsolutePath(), BJMFoundationHelpler.getWriteablePath());
        assertEquals(Build.MODEL, BJMFoundationHelpler.getPhoneInfo("DeviceModel"));
        assertEquals(Build.VERSION.RELEASE, BJMFoundationHelpler.getPhoneInfo("systemversion"));
        // Battery reads as an empty string here.
        assertEquals("", BJMFoundationHelpler.getPhoneInfo("Battery"));
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // First report time is the first install time in whole seconds, so 5123 ms becomes "5".
        assertEquals(String.valueOf(info.firstInstallTime / 1000), BJMFoundationHelpler.getFirstReportTime());
        assertEquals(1, BJMFoundationHelpler.getVersionCode());
        assertEquals("1.0.0", BJMFoundationHelpler.getVersionName());
        assertEquals(Build.VERSION.SDK_INT, BJMFoundationHelpler.getSdkVersion());
        // Robolectric's default locale yields "en".
        assertEquals("en", BJMFoundationHelpler.getSystemLocale());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network makes the type "wifi" and both availability checks true.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", BJMFoundationHelpler.getNetworkType());
        assertTrue(BJMFoundationHelpler.isWifiAvailable() && BJMFoundationHelpler.isNetworkAvailable());
        // With all networks cleared and no active info, the type is "none" and both checks are
        // false.
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", BJMFoundationHelpler.getNetworkType());
        assertTrue(!BJMFoundationHelpler.isWifiAvailable() && !BJMFoundationHelpler.isNetworkAvailable());

        // Missing meta-data gives an empty string, and an int value comes back as its decimal
        // string.
        assertEquals("", BJMFoundationHelpler.getMetaData(activity, "GAME_CHANNEL"));
        Bundle metaData = new Bundle();
        metaData.putInt("GAME_CHANNEL", 1001);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
        assertEquals("1001", BJMFoundationHelpler.getMetaData(activity, "GAME_CHANNEL"));
    }

    @Test
    public void gameLocaleIsSetOnlyWhenGiven() {
        AppActivity activity = AppTestSupport.startApp();
        // An empty language leaves the locale at Locale.US. "tw" sets both the configuration and
        // the default locale to Locale.TAIWAN, after which getSystemLocale reports "tw".
        BJMFoundationHelpler.setGameLocale(activity, "");
        assertEquals(Locale.US, activity.getResources().getConfiguration().locale);

        BJMFoundationHelpler.setGameLocale(activity, "tw");
        assertEquals(Locale.TAIWAN, activity.getResources().getConfiguration().locale);
        assertEquals(Locale.TAIWAN, Locale.getDefault());
        assertEquals("tw", BJMFoundationHelpler.getSystemLocale());
    }

    @Test
    public void engineIsToldSplashFinishedDirectlyAndThroughInvoke() {
        AppTestSupport.startApp();
        BJMFoundationHelpler.onSdkSplashFinished();
        // invoke calls the named static method by reflection. The missing class throws nothing out
        // and logs nothing, so only two calls reach the engine.
        BJMFoundationHelpler.invoke(Cocos2dxActivity.class.getName(), "onSdkSplashFinished", new Class[0]);
        BJMFoundationHelpler.invoke("org.cocos2dx.lib.Missing", "onSdkSplashFinished", new Class[0]);

        assertEquals(2, Collections.frequency(logs("Cocos2dx"), "onSdkSplashFinished"));
    }

    @Test
    public void windowJobsRunOnMainLooper() {
        AppActivity activity = AppTestSupport.startApp();
        // showStatusBar posts its change, so the flag is read only after idle(); true clears
        // FLAG_FULLSCREEN and false sets it.
        BJMFoundationHelpler.showStatusBar(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        BJMFoundationHelpler.showStatusBar(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The bytes become the clipboard text once the posted job runs.
        BJMFoundationHelpler.copyToClipboard("GASH-2024-CODE".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GASH-2024-CODE", clipboard.getText().toString());

        // no display cutout here
        assertEquals(0f, BJMFoundationHelpler.getSafeAreaPaddingWidth(), 0f);
    }

    @Test
    @Config(qualifiers = "land")
    public void safeAreaPaddingIsTheCutoutDepthOnItsEdge() {
        View decor = AppTestSupport.startApp().getWindow().getDecorView();
        // In landscape the notch sits on the left edge.
        InsetsState state = new InsetsState(decor.getViewRootImpl().getInsetsController().getState(), true);
        state.setDisplayFrame(new Rect(0, 0, decor.getWidth(), decor.getHeight()));
        // A cutout 96 px deep on the left edge, with a bounding rect from x 0 to 96; the padding
        // should equal that depth.
        state.setDisplayCutout(new DisplayCutout(Insets.of(96, 0, 0, 0), new Rect(0, 100, 96, 200), null, null, null));
        // Dispatching the new state and idling lets the insets reach the window before the padding
        // is read.
        decor.getViewRootImpl().getInsetsController().onStateChanged(state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(96f, BJMFoundationHelpler.getSafeAreaPaddingWidth(), 0f);
    }
}
