// Stand-in for the game's native code (the Cocos2d-x C++ side): answers the native methods of
// BJMSystemImageSelectorHelpler under Robolectric and logs each call under "GameNative". The
// engine keeps the decoded size, so the scale query answers the size it was given.
package org.cocos2dx.natives;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.zaltador.gui.BJMSystemImageSelectorHelpler;

@Implements(BJMSystemImageSelectorHelpler.class)
public class ShadowBJMSystemImageSelectorHelpler {

    @Implementation
    protected static void nativeImageSelected(boolean result) {
        Log.i("GameNative", "nativeImageSelected " + result);
    }

    @Implementation
    protected static int[] nativeQueryImageScaleSize(int width, int height) {
        Log.i("GameNative", "nativeQueryImageScaleSize " + width + " " + height);
        return new int[] { width, height };
    }
}
