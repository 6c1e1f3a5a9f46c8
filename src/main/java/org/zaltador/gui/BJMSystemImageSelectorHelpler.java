/*
 * Runs one image pick at a time for a native engine and writes the picked image to a file.
 * InvokeOpenImageSelectorMessage sets isOperating and sends the output settings in a Message; the
 * handler copies them into static fields and opens ImagePicker with cropping options. On success,
 * the first returned path is decoded, corrected for EXIF rotation, subsampled, resized to a size
 * chosen by native code, and compressed to outputPath. Success and failure paths report true or
 * false to native code on the GL thread. Activity and permission results are forwarded to
 * ImagePicker, so this object must be registered for both.
 */
package org.zaltador.gui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.GF.imagepicker.ImagePicker;
import com.GF.imagepicker.picker.PickerCallback;
import com.GF.imagepicker.picker.PickerPromise;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.zaltador.foundation.BJMFoundationDefine;
import org.cocos2dx.lib.OnRequestPermissionsListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJMSystemImageSelectorHelpler implements PreferenceManager.OnActivityResultListener,
        OnRequestPermissionsListener {

    private static WeakReference<Activity> sActivity;

    /**
     * Set when a request is accepted. Cleared by the picker callbacks, DealFilePath or Close.
     * While it is set, new open requests are ignored.
     */
    private static boolean isOperating;

    private static Handler sSystemHandler;

    // Message Type
    public static final int MSG_OPEN_IMAGE_SELECTOR_ACTIVITY = 0;

    // Parameters
    private static final String PARAM_OUTPUT_WIDTH = "output_width";
    private static final String PARAM_OUTPUT_HEIGHT = "ouput_height";
    private static final String PARAM_COMPRESS_FORMAT = "compress_format";
    private static final String PARAM_OUTPUT_PATH = "output_path";
    private static final String PARAM_QUALITY = "quality";
    private static final String PARAM_USE_CAMERA = "use_camera";

    // Parameters to configure output image
    private static int outputWidth = 0;
    /**
     * Each request overwrites these in the handler. The picker options and DealFileData read them
     * later. quality is passed to Bitmap.compress, which expects 0 to 100.
     */
    private static int outputHeight = 0;
    private static boolean useCamera = false;
    private static String compressFormat = "jpg";// jpg and png
    private static String outputPath = null;
    private static int quality = 75;
    /**
     * Holds the latest native size answer. It is written on the GL thread and read by the decoding
     * thread after its wait.
     */
    private static int[] _retSize;


    /**
     * Constructing this installs the handler on the constructing thread's looper (no-argument
     * Handler) and replaces the shared activity reference. It must run before any static request.
     */
    public BJMSystemImageSelectorHelpler(Activity activity) {
        sActivity = new WeakReference<Activity>(activity);
        InitHandler();
    }

    /**
     * Ends a pick from outside the picker callbacks: clears isOperating and reports the result to
     * native code.
     */
    public static void Close(boolean result) {
        isOperating = false;
        postImageSelectResult(result);
    }

    /**
     * Matches case-insensitively. "jpg" and any unrecognised string give JPEG; "png" gives PNG.
     */
    public static Bitmap.CompressFormat GetCompressFormat() {
        // png and jpg
        if (compressFormat.equalsIgnoreCase("jpg")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (compressFormat.equalsIgnoreCase("png")) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    // 初始化方法，主要实现选择图片的逻辑
    private static void InitHandler() {
        sSystemHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (this) {
                    // Only the open-selector message is handled; any other what value is ignored.
                    if (msg.what == MSG_OPEN_IMAGE_SELECTOR_ACTIVITY) {
                        outputWidth = msg.getData().getInt(PARAM_OUTPUT_WIDTH);
                        outputHeight = msg.getData().getInt(PARAM_OUTPUT_HEIGHT);
                        outputPath = msg.getData().getString(PARAM_OUTPUT_PATH);
                        compressFormat = msg.getData().getString(PARAM_COMPRESS_FORMAT);
                        quality = msg.getData().getInt(PARAM_QUALITY);
                        useCamera = msg.getData().getBoolean(PARAM_USE_CAMERA);
                        BJMFoundationDefine.LogD("MSG_OPEN_IMAGE_SELECTOR_ACTIVITY "+useCamera);
                        JSONObject jsonObject = new JSONObject();

                        try {
                            jsonObject.put("quality", quality);
                            // Cropping is always requested, and width/height carry the caller's
                            // output size. The camera key is added only when requested, so
                            // otherwise it is absent.
                            jsonObject.put("cropping", true);
                            jsonObject.put("width", outputWidth);
                            jsonObject.put("height", outputHeight);
                            if(useCamera) {
                                jsonObject.put("camera", true);
                            }

                            ImagePicker.getInstance(sActivity.get()).openPicker(jsonObject, new PickerPromise(new PickerCallback() {
                                @Override
                                public void invoke(Object... args) {
                                    isOperating = false;
                                    // isOperating is cleared before the result is inspected, so a
                                    // new request can start while this one is still being
                                    // processed.
                                    if (args == null || args.length < 1) {
                                        postImageSelectResult(false);
                                        return;
                                    }


                                    try {
                                        // The first argument is parsed as a JSON array, and only
                                        // the path of its first element is used. An empty array,
                                        // malformed JSON or an empty path reports false.
                                        JSONArray jsonArray = new JSONArray(args[0].toString());
                                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                                        String imgPath = jsonObject.optString("path");
                                        if (TextUtils.isEmpty(imgPath)) {
                                            postImageSelectResult(false);
                                        } else {
                                            DealFilePath(imgPath);
                                        }

                                    } catch (JSONException exception) {
                                        exception.printStackTrace();
                                        postImageSelectResult(false);
                                    }
                                }
                            },
                            new PickerCallback() {
                                @Override
                                public void invoke(Object... args) {
                                    // This second callback is the picker's failure path and
                                    // reports false.
                                    isOperating = false;
                                    postImageSelectResult(false);
                                }
                            }));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
    }


    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BJMFoundationDefine.LogD("OnActivityResult: requestCode:" + requestCode + ", resultCode:" + resultCode);

        // Forwards every activity result to ImagePicker, then returns false, so the result is
        // never reported as consumed here.
        ImagePicker.getInstance(sActivity.get()).onActivityResult(requestCode, resultCode, data);

        return false;
    }

    // 文件转换为位图
    public static boolean DealFilePath(final String filePath) {
        // Returns false without writing anything when the file is missing or cannot be decoded.
        // DealFileData already recycles the bitmap, so the later bitmapRecycle call finds it
        // recycled and does nothing.
        boolean result = false;
        Bitmap bitmap = getScaleBitmapFromFile(filePath);
        if (bitmap == null) {
            postImageSelectResult(result);
            return result;
        }
        result = DealFileData(bitmap);
        isOperating = false;
        postImageSelectResult(result);
        bitmapRecycle(bitmap);
        return result;
    }

    // 位图转换为文件
    private static boolean DealFileData(Bitmap bitmap) {
        FileOutputStream outputStream;
        Bitmap.CompressFormat compressFormat = GetCompressFormat();
        boolean result = false;
        try {
            // Writes to outputPath using the configured format and quality. A null path or an I/O
            // error makes the result false, and the error is only printed.
            outputStream = new FileOutputStream(outputPath);
            bitmap.compress(compressFormat, quality, outputStream);
            outputStream.close();
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        if (!result) {
            BJMFoundationDefine.LogD("System Image Selector: Fail to capture image from Album!");
        }
        bitmapRecycle(bitmap);
        return result;
    }

    // 发送打开图片选择器的消息
    public static void InvokeOpenImageSelectorMessage(int outputWidth, int outputHeight,
                                                      String compressFormat, int quality, String outputPath, int useCamera) {

        // A request made while one is running is dropped, and no result is reported to native code
        // for it.
        if (isOperating) {
            BJMFoundationDefine.LogD("System Image Selector: is running. Skip request!");
            return;
        }
        isOperating = true;

        Message message = new Message();
        message.what = MSG_OPEN_IMAGE_SELECTOR_ACTIVITY;

        Bundle data = new Bundle();
        data.putInt(PARAM_OUTPUT_WIDTH, outputWidth);
        data.putInt(PARAM_OUTPUT_HEIGHT, outputHeight);
        data.putString(PARAM_COMPRESS_FORMAT, compressFormat);
        data.putString(PARAM_OUTPUT_PATH, outputPath);
        data.putInt(PARAM_QUALITY, quality);
        // useCamera arrives as an int; any non-zero value enables the camera.
        data.putBoolean(PARAM_USE_CAMERA, useCamera != 0);

        message.setData(data);

        // The picker is opened on the handler's looper thread, whichever thread called this.
        sSystemHandler.sendMessage(message);
    }

    // 旋转问题
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three rotation orientations map to degrees. Normal, mirrored or transposed
            // orientations and unreadable files all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // 要顺时针旋转90度
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

        return degree;
    }

    // 获取位图方法
    public static final Bitmap getScaleBitmapFromFile(String filePath) {
        // Returns null for a missing file or a failed decode.
        final File file = new File(filePath);
        if (!file.exists())
            return null;

        int origin_degree = readPictureDegree(filePath);

        // decode bitmap
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // This first decode only fills outWidth/outHeight and allocates no pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);

        // For example, a 4000x3000 image gives 4000/1024 = 3, which BitmapFactory rounds down to a
        // power of two, 2, so the image decodes at 2000x1500.
        int scale = scaleBitmapSize(opt.outWidth, opt.outHeight);

        opt.inSampleSize = scale;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        opt.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(filePath, opt);
        if (bmp == null)
            return null;

        // After the real decode, outWidth/outHeight hold the subsampled size, not the size stored
        // in the file.
        int decoded_width = opt.outWidth;
        int decoded_height = opt.outHeight;

        if (origin_degree != 0) {
            Log.i("BJMEngine",
                    "getScaleBitmapFromFile, image rotated " + origin_degree + " decoded w, h"
                            + decoded_width + "," + decoded_height);

            Bitmap rotateBitmap;
            Matrix m = new Matrix();
            m.postRotate(origin_degree);
            // The rotated copy replaces bmp, and the unrotated source is recycled.
            rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m,
                    true);
            bitmapRecycle(bmp);
            bmp = rotateBitmap;

            // If image has been rotated, it's width and height need to be
            // swapped.
            if (origin_degree == 90 || origin_degree == 270) {
                int swap = decoded_width;
                decoded_width = opt.outHeight;
                decoded_height = swap;
            }
        }

        // Native code chooses the final size from the decoded, rotation-corrected dimensions. A
        // null or wrong-length answer, or one with a non-positive side, keeps the decoded size.
        int[] retSize = runGLThreadForSize(decoded_width, decoded_height);
        if (retSize != null && retSize.length == 2 && retSize[0] > 0 && retSize[1] > 0) {
            Bitmap scaled = Bitmap.createScaledBitmap(bmp, retSize[0], retSize[1], true);
            // createScaledBitmap can return the same bitmap when the size already matches, so the
            // source is recycled only if a different object came back.
            if (!scaled.equals(bmp)) {
                bitmapRecycle(bmp);
                bmp = scaled;
            }
        }
        return bmp;
    }

    /**
     * Divides the longer side by 1024 with integer division. 3000x2000 gives 2; anything under
     * 1024 on both sides gives 0, which BitmapFactory treats as no subsampling.
     */
    public static final int scaleBitmapSize(int width, int height) {
        if (width > height) {
            return width / 1024;
        } else {
            return height / 1024;
        }
    }

    /**
     * Returns true only when it actually recycles. Null or already-recycled bitmaps return false,
     * so repeated calls are no-ops.
     */
    public static final boolean bitmapRecycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            return true;
        }
        return false;
    }

    private native static void nativeImageSelected(boolean result);

    /**
     * nativeImageSelected runs on the GL thread via runOnGLThread, not on the caller's thread.
     */
    private static void postImageSelectResult(final boolean result) {
        try {
            Log.i("BJMEngine", "postImageSelectResult on gl thread");
            getRunOnGLThreadMethod().invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    nativeImageSelected(result);
                }
            });
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    native static private int[] nativeQueryImageScaleSize(int width, int height);

    // 在GL线程查询缩放尺寸，并等待结果
    private static int[] runGLThreadForSize(final int outWidth, final int outHeight) {
        // Reset first, so that if posting fails the method returns null and the caller skips the
        // final resize.
        _retSize = null;
        try {
            // block is the monitor shared by both threads; answered records that the GL thread has
            // already written _retSize.
            final Object block = new Object();
            final boolean[] answered = new boolean[1];
            getRunOnGLThreadMethod().invoke(sActivity.get(), new Runnable() {
                @Override
                public void run() {
                    synchronized (block) {
                        _retSize = nativeQueryImageScaleSize(outWidth, outHeight);
                        answered[0] = true;
                        block.notify();
                    }
                }
            });
            // The flag covers a GL thread that answered, even with null, before this wait. This must
            // not run on the GL thread, which could not then run the posted task.
            synchronized (block) {
                if (!answered[0]) {
                    block.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _retSize;
    }

    /**
     * The same reflective lookup as in the edit box helper: returns null when Cocos2dxActivity or
     * its runOnGLThread(Runnable) method is missing.
     */
    private static Method getRunOnGLThreadMethod() {
        try {
            Class<?> cocos2dxActivityClass = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return cocos2dxActivityClass.getDeclaredMethod("runOnGLThread",
                    new Class[] {Runnable.class});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to ImagePicker unchanged.
        ImagePicker.getInstance(sActivity.get()).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
