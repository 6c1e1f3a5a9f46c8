/*
 * Tests the helper's reporting paths. Collect events go to the "Collect" log only while the
 * collect switch is on. Launcher apps are sent to native code as JSON. Phone contacts are read
 * from a content provider with an optional since-time filter, and a network location fix is passed
 * on. Native and collect calls are observed through AppTestSupport's captured logs by tag, with
 * awaitLog used where the result comes later. setUp turns the switch on before each test, and
 * ContactsProvider serves three fixed phone rows under the contacts authority.
 */
package org.zaltador.foundation;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.awaitLog;
import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationReportTest {

    private AppActivity activity;

    @Before
    public void setUp() {
        activity = AppTestSupport.startApp();
        // The switch is static helper state, so it is set explicitly for every test instead of
        // depending on what an earlier test left.
        BJMFoundationHelpler.setBJMCollectSwitch(true);
    }

    @Test
    public void collectEventsAreSentOnlyWhileSwitchedOn() {
        // Each call maps to its own ed value. sendCollectEvent gives GAME with the number as eb,
        // sendDLCollectEvent gives DL, and sendActionEvent gives ACTION with an empty eb. au is
        // null in all three.
        BJMFoundationHelpler.sendCollectEvent(1001, "{\"level\":3}");
        BJMFoundationHelpler.sendDLCollectEvent(2, "pack_2");
        BJMFoundationHelpler.sendActionEvent("open_shop");
        // Only the last three entries are compared, so anything logged earlier, such as during
        // start-up, does not matter.
        List<String> sent = logs("Collect");
        assertEquals(Arrays.asList("event ed=GAME, ep={\"level\":3}, eb=1001, au=null",
                "event ed=DL, ep=pack_2, eb=2, au=null", "event ed=ACTION, ep=open_shop, eb=, au=null"),
                sent.subList(sent.size() - 3, sent.size()));

        // Once switched off, none of the three calls logs anything, so the whole Collect log must
        // still equal what was logged before.
        BJMFoundationHelpler.setBJMCollectSwitch(false);
        BJMFoundationHelpler.sendCollectEvent(1002, "");
        BJMFoundationHelpler.sendDLCollectEvent(3, "");
        BJMFoundationHelpler.sendActionEvent("close_shop");
        assertEquals(sent, logs("Collect"));
    }

    @Test
    public void installedLauncherAppsAreReportedAsJson() throws Exception {
        // The package is given both an installed PackageInfo and an ACTION_MAIN/CATEGORY_LAUNCHER
        // filter on its activity, so it resolves as a launcher app.
        PackageInfo chess = new PackageInfo();
        chess.packageName = "com.example.chess";
        chess.versionName = "2.3";
        chess.applicationInfo = new ApplicationInfo();
        chess.applicationInfo.packageName = chess.packageName;
        shadowOf(activity.getPackageManager()).installPackage(chess);
        ComponentName main = new ComponentName(chess.packageName, "com.example.chess.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);

        BJMFoundationHelpler.getInstalledApps();
        // The list arrives through the nativeAfterSearchInstalledApps log, which awaitLog waits
        // for instead of the test reading it straight after the call.
        assertTrue(awaitLog("GameNative", "nativeAfterSearchInstalledApps "));
        String apps = logs("GameNative").stream()
                .filter(message -> message.startsWith("nativeAfterSearchInstalledApps ")).findFirst().get();
        // The icon name is the package name with dots turned into underscores plus .png:
        // com.example.chess becomes com_example_chess.png. The fields come in the order icon,
        // packageName, activity.
        assertTrue(apps, apps.contains("{\"icon\":\"com_example_chess.png\",\"packageName\":\"com.example.chess\","
                + "\"activity\":\"com.example.chess.Main\""));
        assertTrue(apps, apps.contains("\"version\":\"2.3\""));
    }

    @Test
    public void phoneContactsAllAndUpdatedSince() {
        // Registering the provider under ContactsContract.AUTHORITY routes the helper's contact
        // query to ContactsProvider.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // An empty argument sends a null selection (any other form would fail to parse), yet Bob
        // is still left out, so rows with an empty number are dropped by the helper.
        assertEquals("[{\"contactName\":\"Ann\",\"contactNumber\":\"0912000111\"},"
                + "{\"contactName\":\"Cid\",\"contactNumber\":\"0922000333\"}]",
                BJMFoundationHelpler.getPhoneContacts(""));
        // Ann (50000 ms) is filtered out while Cid (400000 ms) stays, so "100" is not used as a
        // bare millisecond bound, since Ann would pass that.
        assertEquals("[{\"contactName\":\"Cid\",\"contactNumber\":\"0922000333\"}]",
                BJMFoundationHelpler.getPhoneContacts("100"));
        // A null argument gives an empty JSON array, not all contacts.
        assertEquals("[]", BJMFoundationHelpler.getPhoneContacts(null));
    }

    @Test
    public void networkLocationIsReportedToNative() throws Exception {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowManager = shadowOf(manager);
        BJMFoundationHelpler.getLocation();
        // Up to 500 rounds, 10 ms apart, idle the main looper until a network-provider listener is
        // registered, so simulateLocation has someone to reach.
        for (int i = 0; i < 500 && shadowManager.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(25.033);
        location.setLongitude(121.565);
        shadowManager.simulateLocation(location);

        // The fix must arrive as a one-element JSON array with Latitude, Longitude and provider
        // "network" in that order.
        assertTrue(awaitLog("GameNative",
                "nativeGpsLocation [{\"Latitude\":25.033,\"Longitude\":121.565,\"provider\":\"network\"}]"));
    }

    /** Phone rows with the time they were last updated (ms); a "timestamp>ms" selection keeps later ones. */
    public static class ContactsProvider extends ContentProvider {
        /**
         * Each row holds name, number and last-updated time in ms. Bob's empty number lets a test
         * see how numberless entries are treated.
         */
        private static final Object[][] ROWS = { { "Ann", "0912000111", 50000L }, { "Bob", "", 300000L },
                { "Cid", "0922000333", 400000L } };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null selection means no filter. Otherwise the selection must be exactly
            // "<timestamp column>>N" and the prefix is stripped to parse N, so any other form
            // throws NumberFormatException.
            long after = selection == null ? Long.MIN_VALUE
                    : Long.parseLong(selection.replace(Phone.CONTACT_LAST_UPDATED_TIMESTAMP + ">", ""));
            // The cursor takes the caller's projection but each row supplies only name and number,
            // so MatrixCursor accepts the rows only if the projection has exactly two columns in
            // that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // The comparison is strict, so a row updated exactly at the bound is left out.
                if ((Long) row[2] > after) {
                    cursor.addRow(new Object[] { row[0], row[1] });
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
