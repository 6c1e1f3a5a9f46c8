/*
 * Drives BJMSystemImageSelectorHelpler as the game would and checks both the file it writes and
 * the native calls it makes, which AppTestSupport.logs reads back under "GameNative". Chooser and
 * permission answers are fed in by hand, through Robolectric's ShadowActivity or by calling the
 * activity's callback directly, so no real gallery or camera takes part. The helper keeps a static
 * isOperating flag between calls, so each test resets it and clears the log before it starts.
 */
package org.zaltador.gui;

import static com.gf.p2h5twtw.hwyad.gash.AppTestSupport.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    private AppActivity activity;
    private File output;

    @Before
    public void setUp() {
        // A request left open by an earlier test would otherwise keep the flag set, and open would
        // then start nothing, as the skip test shows.
        ReflectionHelpers.setStaticField(BJMSystemImageSelectorHelpler.class, "isOperating", false);
        activity = AppTestSupport.startApp();
        output = new File(activity.getFilesDir(), "selected.img");
        // The log is cleared after startup, so the log assertions see only the calls this test
        // triggers.
        ShadowLog.clear();
    }

    // A 40x20 JPEG in the cache dir, red on its left half and blue on its right.
    private File writeJpeg(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        new Canvas(bitmap).drawRect(20, 0, 40, 20, paint(Color.BLUE));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    // Whether the pixel at x, y is close to the colour, allowing for JPEG's loss.
    private static void assertColour(int expected, Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // The failure message shows the actual pixel in hex, and a channel off by 64 or more
        // fails.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - Color.red(expected)) < 64
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 64
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 64);
    }

    // Opens the selector as the game does and returns the chooser it started, if any.
    private ShadowActivity.IntentForResult open(int useCamera) {
        // For these arguments, the checks below expect a 16x12 PNG at output's path. A useCamera
        // of 1 goes through the camera permission instead of the chooser.
        BJMSystemImageSelectorHelpler.InvokeOpenImageSelectorMessage(16, 12, "png", 80, output.getPath(), useCamera);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void pickedImageIsCroppedAndWrittenInAskedFormat() throws Exception {
        File picked = writeJpeg("picked.jpg");
        // A file:// Uri, then a content:// one as a gallery or the camera answers.
        for (Uri uri : new Uri[] { Uri.fromFile(picked), FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".imagepicker.provider", picked) }) {
            // Both are reset on each pass, so the first pass's log lines or file cannot satisfy
            // the second Uri's checks.
            ShadowLog.clear();
            output.delete();
            ShadowActivity.IntentForResult chooser = open(0);
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
            // The checks that follow expect the whole chain, native calls and file write included,
            // to be finished when receiveResult returns, without idling the looper.
            shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
            // The size query comes before the selection is reported. It carries the helper's final
            // bitmap size, as the EXIF test shows with 20 40 after a turn.
            assertEquals(Arrays.asList("nativeQueryImageScaleSize 16 12", "nativeImageSelected true"),
                    logs("GameNative"));
            byte[] magic = new byte[4];
            try (FileInputStream in = new FileInputStream(output)) {
                in.read(magic);
            }
            // These are the first bytes of the PNG signature, so the output is PNG although the
            // source is a JPEG.
            assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, magic);
            Bitmap written = BitmapFactory.decodeFile(output.getPath());
            assertEquals(16, written.getWidth());
            assertEquals(12, written.getHeight());
            // A crop about the middle keeps the red/blue edge near x=8 of 16, so x=2 and x=13 each
            // lie clear of it, and a mirrored image fails.
            assertColour(Color.RED, written, 2, 6);
            assertColour(Color.BLUE, written, 13, 6);
        }
    }

    @Test
    public void runningRequestIsSkippedAndCancelOrRefusalReportsFalse() {
        ShadowActivity.IntentForResult chooser = open(0);
        // The first request is still pending, so this open starts no activity and returns null.
        assertNull(open(0));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("nativeImageSelected false"), logs("GameNative"));

        // The camera needs its permission first; a refusal ends the request.
        open(1);
        // Robolectric grants no permissions by default, so opening the camera asks for CAMERA
        // instead of starting an activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.CAMERA }, request.requestedPermissions);
        // The denial is delivered by calling the activity's callback directly, because nothing
        // answers the request otherwise.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        // The log was not cleared in between, so the cancel's false is still listed ahead of the
        // refusal's.
        assertEquals(Arrays.asList("nativeImageSelected false", "nativeImageSelected false"), logs("GameNative"));
    }

    @Test
    public void missingOrUndecodableFileReportsFalse() throws Exception {
        File text = new File(activity.getCacheDir(), "note.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            // The file is named .jpg but holds text, so only decoding can show that it is not an
            // image.
            out.write("not a picture".getBytes("UTF-8"));
        }
        // DealFilePath is called directly, skipping the chooser. For each bad file it returns
        // false and also reports false to the native side.
        assertFalse(BJMSystemImageSelectorHelpler.DealFilePath(new File(activity.getCacheDir(), "gone.jpg").getPath()));
        assertFalse(BJMSystemImageSelectorHelpler.DealFilePath(text.getPath()));
        assertEquals(Arrays.asList("nativeImageSelected false", "nativeImageSelected false"), logs("GameNative"));
    }

    @Test
    public void exifRotationSwapsWidthAndHeight() throws Exception {
        File file = writeJpeg("rotated.jpg");
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        // The turn comes only from the EXIF tag, so the 40x20 image must come back as 20x40.
        Bitmap bitmap = BJMSystemImageSelectorHelpler.getScaleBitmapFromFile(file.getPath());
        assertEquals(20, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        // Turned clockwise: the left half, red, is now on top.
        assertColour(Color.RED, bitmap, 10, 5);
        assertColour(Color.BLUE, bitmap, 10, 34);
        // The native side is told the upright size, not the stored one.
        assertEquals(Arrays.asList("nativeQueryImageScaleSize 20 40"), logs("GameNative"));
    }
}
