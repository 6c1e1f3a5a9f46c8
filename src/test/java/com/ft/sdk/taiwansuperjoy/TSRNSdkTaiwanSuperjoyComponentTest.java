/*
 * Checks how the Taiwan Superjoy component hooks into the app: the dock click listener it installs
 * on BaseSdkTools, and its forwarding of activity pause and resume to the SDK. Results are read
 * from the "Router" and "TwSdk" log tags, which are cleared before each step.
 */
package com.ft.sdk.taiwansuperjoy;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Instrumentation;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;
import com.jalvivel.foundation.listener.OnExtraDockClickListener;
import com.jalvivel.foundation.tools.BaseSdkTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TSRNSdkTaiwanSuperjoyComponentTest {

    @Test
    public void dockClicksOfKnownTypesReachReactAndCloseTheDrawer() {
        AppTestSupport.startApp();
        OnExtraDockClickListener listener = BaseSdkTools.getInstance().getOnExtraDockClickListener();
        // The array index is the click type: types 0, 3, 4 and 5 map to React events, while the
        // null entries and type -1 are unhandled.
        String[] events = { "doShowUserHome", null, null, "showAboutPage", "doShowInvite", "doShowPrize", null };
        for (int type = -1; type < events.length; type++) {
            ShadowLog.clear();
            String event = type < 0 ? null : events[type];
            // onClick returns true only for handled types; those also send controllEvent to React
            // Native and close the drawer, while unhandled types leave both logs empty.
            assertEquals(event != null, listener.onClick(type));
            assertEquals(event == null ? asList() : asList("React Native <- controllEvent {\"eventName\":\"" + event + "\"}"),
                    logs("Router"));
            assertEquals(event == null ? asList() : asList("closeDirectDrawer"), logs("TwSdk"));
        }
    }

    @Test
    public void pauseAndResumeReachTheSdk() {
        AppActivity activity = AppTestSupport.startApp();
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        ShadowLog.clear();
        instrumentation.callActivityOnPause(activity);
        assertEquals(asList("onPause " + activity), logs("TwSdk"));
        instrumentation.callActivityOnResume(activity);
        // The log is not cleared between the calls, so resume is checked as appended after the
        // pause entry.
        assertEquals(asList("onPause " + activity, "onResume " + activity), logs("TwSdk"));
    }
}
