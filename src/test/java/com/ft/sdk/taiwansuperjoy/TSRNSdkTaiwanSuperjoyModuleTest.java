/*
 * Exercises the React Native module that the Taiwan Superjoy component's React package creates,
 * calling its methods as the bridge would. Dock methods run on a separate thread while the main
 * looper is pumped, so any work they post to the main thread can run. The other methods are called
 * directly. Each test starts with the dock removed and the log cleared, so "TwSdk" and "Router"
 * hold only the test's own calls.
 */
package com.ft.sdk.taiwansuperjoy;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.friendtimes.ft_sdk_tw.app.BJMGFSdk;
import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;
import com.haowanyou.router.pool.ComponentPool;
import com.haowanyou.router.pool.ProxyPool;
import com.jalvivel.foundation.tools.BaseSdkTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TSRNSdkTaiwanSuperjoyModuleTest {

    private AppActivity activity;
    private TSRNSdkTaiwanSuperjoyModule module;

    @Before
    public void startApp() {
        activity = AppTestSupport.startApp();
        TSRNSdkTaiwanSuperjoyComponent component = (TSRNSdkTaiwanSuperjoyComponent) ComponentPool.getInstance()
                .getComponent(TSRNSdkTaiwanSuperjoyComponent.class.getCanonicalName());
        // The module is the first native module the package creates for a React context wrapping
        // the activity.
        module = (TSRNSdkTaiwanSuperjoyModule) component.getReactPackage()
                .createNativeModules(new ReactApplicationContext(activity)).get(0);
        // Removing any dock left by startup means the createDock entries are the first in the log.
        BJMGFSdk.getDefault().getDockManager().removeDock();
        ShadowLog.clear();
    }

    /** Calls the method on a thread of its own, as React's bridge does, while the main looper runs. */
    private static void onBridgeThread(Runnable call) throws Exception {
        // FutureTask keeps any exception thrown on the thread, so task.get rethrows it in the
        // test.
        FutureTask<Void> task = new FutureTask<Void>(call, null);
        new Thread(task).start();
        // Pumps the looper up to 500 times with 10 ms sleeps, about five seconds, until the call
        // finishes.
        for (int i = 0; i < 500 && !task.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Rethrows a failure of the call, or times out after one more second if the call never
        // finished.
        task.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void createDockOpensOrClosesTheDockByTheOnlineFlag() throws Exception {
        onBridgeThread(() -> module.createDock(true));
        // createDock points the SDK at the current activity.
        assertSame(activity, BJMGFSdk.getDefault().getActivity());
        onBridgeThread(() -> module.createDock(false));
        // Both calls create the dock first; true then opens it and false closes it.
        assertEquals(asList("createDock " + activity, "openDock created=true", "createDock " + activity, "closeDock"),
                logs("TwSdk"));

        // A context that is no Activity leaves the dock alone and the bridge thread unharmed.
        ShadowLog.clear();
        // Sets the router context to the Application instead of an Activity.
        ProxyPool.getInstance().setContext(activity.getApplication());
        onBridgeThread(() -> module.createDock(true));
        assertEquals(asList(), logs("TwSdk"));
    }

    @Test
    public void openCloseAndRemoveReachTheDock() throws Exception {
        onBridgeThread(() -> module.createDock(false));
        ShadowLog.clear();
        // With the dock created, each call reaches it in turn, and openDock logs created=true.
        onBridgeThread(module::openDock);
        onBridgeThread(module::closeDock);
        onBridgeThread(module::removeDock);
        assertEquals(asList("openDock created=true", "closeDock", "removeDock"), logs("TwSdk"));
    }

    @Test
    public void setPassPortSetsTheUserOnlineBeforeResolving() {
        List<Object> resolved = new ArrayList<Object>();
        // The resolver snapshots the TwSdk log at resolve time, which shows the passport and both
        // online flags were set before the promise resolved.
        module.setPassPort("{\"uid\":\"10086\",\"token\":\"t0\"}", value -> resolved.add(logs("TwSdk")));
        assertEquals("10086", BaseSdkTools.getInstance().getCurrentPassPort().getUid());
        assertEquals(asList(asList("setCurrentPassPort uid=10086", "BaseSdkTools setCurrUserStatusOnLine true",
                "BJMGFSDKTools setCurrUserStatusOnLine true")), resolved);
    }

    @Test
    public void exitGameAndDockTypeReachTheProjectAndTheSdk() {
        // exitGame is routed to the project through the router, while the dock type goes straight
        // to DockTypeTools.
        module.exitGame();
        module.setDockType(2);
        assertEquals(asList("Project <- exitGame"), logs("Router"));
        assertEquals(asList("DockTypeTools setType 2"), logs("TwSdk"));
    }
}
