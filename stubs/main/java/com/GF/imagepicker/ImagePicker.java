// Stand-in replacing the image picker library: picks or shoots one image and writes it as a JPEG.
package com.GF.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.GF.imagepicker.picker.PickerPromise;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker {

    private static final String TAG = "ImagePicker";

    private static final int REQUEST_PICK_IMAGE = 61110;
    private static final int REQUEST_CAPTURE_IMAGE = 61111;
    private static final int REQUEST_CAMERA_PERMISSION = 61112;

    private static final String PROVIDER_SUFFIX = ".imagepicker.provider";

    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_PERMISSIONS_MISSING = "E_PERMISSIONS_MISSING";
    private static final String E_NO_APP_AVAILABLE = "E_NO_APP_AVAILABLE";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";

    private static ImagePicker sInstance;

    private WeakReference<Activity> mActivity = new WeakReference<Activity>(null);
    // The pending pick; cleared once it is resolved or rejected.
    private PickerPromise mPromise;
    private JSONObject mOptions;
    private File mCaptureFile;
    private Uri mCaptureUri;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance(Activity activity) {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        if (activity != null) {
            sInstance.mActivity = new WeakReference<Activity>(activity);
        }
        return sInstance;
    }

    /**
     * Opens the image chooser, or the camera when "camera" is true.
     */
    public void openPicker(JSONObject options, PickerPromise promise) {
        mOptions = options != null ? options : new JSONObject();
        mPromise = promise;

        Activity activity = mActivity.get();
        if (activity == null) {
            reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        if (mOptions.optBoolean("camera", false)) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "requesting camera permission");
                activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                openCamera(activity);
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no image chooser", e);
            reject(E_NO_APP_AVAILABLE, "No app can pick an image");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE && requestCode != REQUEST_CAPTURE_IMAGE) {
            return;
        }
        if (mPromise == null) {
            return;
        }

        Uri uri;
        File captureFile = null;
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            captureFile = mCaptureFile;
            uri = mCaptureUri;
            mCaptureFile = null;
            mCaptureUri = null;
            if (resultCode != Activity.RESULT_OK || captureFile == null || captureFile.length() == 0) {
                deleteFile(captureFile);
                reject(E_PICKER_CANCELLED, "User cancelled image capture");
                return;
            }
        } else {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                reject(E_PICKER_CANCELLED, "User cancelled image selection");
                return;
            }
            uri = data.getData();
        }

        try {
            JSONObject image = writeImage(uri);
            JSONArray result = new JSONArray();
            result.put(image);
            resolve(result.toString());
        } catch (IOException | SecurityException | JSONException e) {
            Log.e(TAG, "failed to read the image " + uri, e);
            reject(E_NO_IMAGE_DATA_FOUND, "Cannot read the image: " + e.getMessage());
        } finally {
            deleteFile(captureFile);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION || mPromise == null) {
            return;
        }
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Activity activity = mActivity.get();
            if (activity == null) {
                reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            } else {
                openCamera(activity);
            }
        } else {
            reject(E_PERMISSIONS_MISSING, "Camera permission was refused");
        }
    }

    // Starts the camera, which writes into a new file in the cache dir.
    private void openCamera(Activity activity) {
        try {
            mCaptureFile = File.createTempFile("capture_", ".jpg", activity.getCacheDir());
            mCaptureUri = FileProvider.getUriForFile(activity, activity.getPackageName() + PROVIDER_SUFFIX,
                    mCaptureFile);
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "cannot create the capture file", e);
            deleteFile(mCaptureFile);
            mCaptureFile = null;
            mCaptureUri = null;
            reject(E_NO_IMAGE_DATA_FOUND, "Cannot create the capture file: " + e.getMessage());
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCaptureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no camera app", e);
            deleteFile(mCaptureFile);
            mCaptureFile = null;
            mCaptureUri = null;
            reject(E_NO_APP_AVAILABLE, "No camera app");
        }
    }

    /**
     * Reads the image at uri, centre-crops and scales it when asked, and writes it as a JPEG into the
     * cache dir. Returns its path and size.
     */
    private JSONObject writeImage(Uri uri) throws IOException, JSONException {
        Activity activity = mActivity.get();
        if (activity == null) {
            throw new IOException("Activity doesn't exist");
        }

        int width = mOptions.optInt("width", 0);
        int height = mOptions.optInt("height", 0);
        boolean crop = mOptions.optBoolean("cropping", false) && width > 0 && height > 0;
        int quality = Math.max(0, Math.min(100, mOptions.optInt("quality", 100)));

        // Size first, so a large image can be decoded at a reduced size that still covers the crop.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openStream(activity, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image");
        }

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        if (crop) {
            // Either side may end up as the width once the image is turned upright.
            int side = Math.max(width, height);
            while (bounds.outWidth / (decode.inSampleSize * 2) >= side
                    && bounds.outHeight / (decode.inSampleSize * 2) >= side) {
                decode.inSampleSize *= 2;
            }
        }
        Bitmap bitmap;
        try (InputStream in = openStream(activity, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode the image");
        }

        int degrees = readRotation(activity, uri);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        }

        if (crop) {
            Bitmap cropped = centreCrop(bitmap, width, height);
            bitmap.recycle();
            bitmap = cropped;
        }

        File out = File.createTempFile("picked_", ".jpg", activity.getCacheDir());
        boolean written = false;
        try (OutputStream os = new FileOutputStream(out)) {
            written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            if (!written) {
                deleteFile(out);
            }
        }
        if (!written) {
            throw new IOException("Cannot write " + out);
        }

        JSONObject image = new JSONObject();
        image.put("path", out.getAbsolutePath());
        image.put("width", bitmap.getWidth());
        image.put("height", bitmap.getHeight());
        bitmap.recycle();
        Log.d(TAG, "image written to " + out.getAbsolutePath());
        return image;
    }

    // The rotation the image's EXIF orientation asks for, since the written JPEG carries none.
    private static int readRotation(Activity activity, Uri uri) throws IOException {
        try (InputStream in = openStream(activity, uri)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
    }

    private static InputStream openStream(Activity activity, Uri uri) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }

    // Scales the source to cover width x height and keeps the middle.
    private static Bitmap centreCrop(Bitmap src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        float scale = Math.max((float) width / srcWidth, (float) height / srcHeight);
        int cropWidth = Math.min(srcWidth, Math.round(width / scale));
        int cropHeight = Math.min(srcHeight, Math.round(height / scale));
        int left = (srcWidth - cropWidth) / 2;
        int top = (srcHeight - cropHeight) / 2;

        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Log.w(TAG, "cannot delete " + file);
        }
    }

    private void resolve(Object value) {
        PickerPromise promise = mPromise;
        mPromise = null;
        if (promise != null) {
            promise.resolve(value);
        }
    }

    private void reject(String code, String message) {
        Log.w(TAG, code + ": " + message);
        PickerPromise promise = mPromise;
        mPromise = null;
        if (promise != null) {
            promise.reject(code, message);
        }
    }
}
