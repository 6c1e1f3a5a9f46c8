// Stand-in for the game's native code (the Cocos2d-x C++ side): answers the native methods of
// BJMFoundationHelpler under Robolectric and logs each call under "GameNative".
package org.cocos2dx.natives;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.zaltador.foundation.BJMFoundationHelpler;

import java.nio.charset.StandardCharsets;

@Implements(BJMFoundationHelpler.class)
public class ShadowBJMFoundationHelpler {

    @Implementation
    protected static void nativeAfterSearchInstalledApps(String info) {
        Log.i("GameNative", "nativeAfterSearchInstalledApps " + info);
    }

    @Implementation
    protected static void nativeHttpRet(String reqID, byte[] b, int result) {
        Log.i("GameNative", "nativeHttpRet " + reqID + " " + new String(b, StandardCharsets.UTF_8) + " " + result);
    }

    @Implementation
    protected static void nativeSetStartupUrl(String info) {
        Log.i("GameNative", "nativeSetStartupUrl " + info);
    }

    @Implementation
    protected static void nativeSetAPKPath(String path) {
        Log.i("GameNative", "nativeSetAPKPath " + path);
    }

    @Implementation
    protected static void nativeSetAssetManager(AssetManager assetManager) {
        Log.i("GameNative", "nativeSetAssetManager " + assetManager);
    }

    @Implementation
    protected static void nativeSetContext(Context context) {
        Log.i("GameNative", "nativeSetContext " + context);
    }

    @Implementation
    protected static void nativeGpsLocation(String info) {
        Log.i("GameNative", "nativeGpsLocation " + info);
    }
}
