/*
 * Starting the launcher activity must hand the activity to the native side and create and
 * initialise both router components. This shows up as onCreate and init entries in the "Router"
 * log.
 */
package com.gf.p2h5twtw.hwyad.gash;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logged;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void launcherActivityInitsFoundationAndCreatesComponents() {
        AppActivity activity = AppTestSupport.startApp();

        assertTrue(logged("GameNative", "nativeSetContext " + activity));
        for (String component : new String[] { "RnFcmComponent", "TSRNSdkTaiwanSuperjoyComponent" }) {
            assertTrue(logged("Router", component + " onCreate"));
            assertTrue(logged("Router", component + " init"));
        }
    }
}
