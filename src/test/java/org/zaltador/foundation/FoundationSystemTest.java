/*
 * Tests the helper's device-facing calls. They cover memory and location-permission queries,
 * finding, opening and extracting icons of other apps, starting an APK install, gallery and
 * ordered broadcasts, the app settings page, vibration, and sound muted by the ringer mode. setUp
 * starts the app. Each test arranges shadow system services or the package manager, calls the
 * static helper, and then checks started intents, broadcasts or files on disk. Work the helper
 * posts to the main thread runs only when the test idles the main looper, so checks that depend on
 * it follow an idle.
 */
package org.zaltador.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationSystemTest {

    private AppActivity activity;

    @Before
    public void setUp() {
        activity = AppTestSupport.startApp();
    }

    @Test
    public void memoryAndLocationAuthorisationAreRead() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 << 20 is 512 MiB in bytes (536870912), and GetSystemAvailableMemory must return
        // availMem unchanged.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        assertEquals(512L << 20, BJMFoundationHelpler.GetSystemAvailableMemory());
        assertFalse(BJMFoundationHelpler.isMeizuFlymeOS());
        // No library of this name is loaded in the test process, so the check reports false.
        assertFalse(BJMFoundationHelpler.IsLibLoaded("libgame.so"));

        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, location is not authorised, while camera still reports true.
        // Enabling only the network provider is enough to make the next location query true.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(BJMFoundationHelpler.isAuthorized("location"));
        assertTrue(BJMFoundationHelpler.isAuthorized("camera"));
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(BJMFoundationHelpler.isAuthorized("Location"));
    }

    @Test
    public void installedAppIsCheckedIconExtractedOpenedAndApkInstalled() throws Exception {
        ComponentName main = new ComponentName("com.example.friend", "com.example.friend.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // The activity gets icon id 0x7f080001, and an 8x8 drawable is registered for that id in
        // the package, so extractAppIcon has a real image to write.
        packages.addActivityIfNotPresent(main).icon = 0x7f080001;
        packages.addIntentFilterForActivity(main,
                new IntentFilter(Intent.ACTION_MAIN) { { addCategory(Intent.CATEGORY_LAUNCHER); } });
        packages.addDrawableResolution("com.example.friend", 0x7f080001,
                new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(BJMFoundationHelpler.checkAppExists("com.example.friend"));
        assertFalse(BJMFoundationHelpler.checkAppExists("com.example.missing"));
        // openApp on an unknown package returns false.
        assertFalse(BJMFoundationHelpler.openApp("com.example.missing", "Main"));

        BJMFoundationHelpler.extractAppIcon("com.example.friend");
        // Icons are written under files/gamecache/public/gameimg, with dots in the package name
        // replaced by underscores.
        assertTrue(new File(activity.getFilesDir(), "gamecache/public/gameimg/com_example_friend.png").length() > 0);

        assertTrue(BJMFoundationHelpler.openApp("com.example.friend", "com.example.friend.Main"));
        // The looper is idled before reading the started intent so that any launch the helper
        // posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, opened.getComponent());
        assertTrue(opened.hasCategory(Intent.CATEGORY_LAUNCHER));

        File apk = new File(activity.getFilesDir(), "update.apk");
        apk.createNewFile();
        // This start is found without another idle, so installApp starts the intent directly with
        // the file URI and the APK MIME type.
        BJMFoundationHelpler.installApp(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void galleryBroadcastSettingsAndVibration() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media-scanner request for the image must be the first broadcast, and the ordered
        // broadcast sent next is the second.
        BJMFoundationHelpler.saveImageToGallery(image.getPath());
        // The string "hello" is expected under the extra key "msg" of the second broadcast.
        BJMFoundationHelpler.sendOrderedBroadcast(activity, "hello", "msg", "com.example.GAME_EVENT");
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(Uri.fromFile(image), broadcasts.get(0).getData());
        assertEquals("hello", broadcasts.get(1).getStringExtra("msg"));

        BJMFoundationHelpler.openAppSettings();
        // With the first flag "1" and the second "0", the call vibrates for 500 ms. The settings
        // intent must open the details page for this app's package: URI.
        BJMFoundationHelpler.vibrateSoundPlay("1", "0", image.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void defaultAdaptiveIconIsExtractedAsImage() {
        // The game's own icon is the system's default one, which is adaptive.
        BJMFoundationHelpler.extractAppIcon(activity.getPackageName());
        // The file name follows the same underscore rule, applied to the game's own package name.
        File icon = new File(activity.getFilesDir(), "gamecache/public/gameimg/com_gf_p2h5twtw_hwyad_gash.png");
        // Decoding the written file shows that a real bitmap was drawn from the adaptive icon, not
        // just a file created.
        assertTrue(BitmapFactory.decodeFile(icon.getPath()).getWidth() > 0);
    }

    @Test
    public void soundPlaysAgainOnceRingerIsBackToNormal() {
        String sound = new File(activity.getFilesDir(), "beep.ogg").getPath();
        // The three rounds show that the silent ringer mutes only the play it applies to: played
        // in normal mode, skipped in silent mode, and played again once normal returns.
        assertTrue(playedAtRinger(AudioManager.RINGER_MODE_NORMAL, sound));
        assertFalse(playedAtRinger(AudioManager.RINGER_MODE_SILENT, sound));
        assertTrue(playedAtRinger(AudioManager.RINGER_MODE_NORMAL, sound));
    }

    private static boolean playedAtRinger(int ringerMode, String sound) {
        // The ringer is set on the helper's own AudioManager after the call. Because the silent
        // round still skips playback, the mode is read when the sound is about to play, not when
        // vibrateSoundPlay is called.
        BJMFoundationHelpler.vibrateSoundPlay("0", "1", sound);
        ((AudioManager) ReflectionHelpers.getStaticField(BJMFoundationHelpler.class, "audioManager")).setRingerMode(ringerMode);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getStaticField(BJMFoundationHelpler.class, "mSoundPool"));
        // The test reports the path as loaded itself, then reads and clears the played record so
        // each round starts empty.
        pool.notifyPathLoaded(sound, true);
        boolean played = pool.wasPathPlayed(sound);
        pool.clearPlayed();
        return played;
    }
}
