// Stand-in for the game's native code (the Cocos2d-x C++ side): answers the native methods of
// BJMSystemEditBoxHelper under Robolectric and logs each call under "GameNative".
package org.cocos2dx.natives;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.zaltador.gui.BJMSystemEditBoxHelper;

import java.nio.charset.StandardCharsets;

@Implements(BJMSystemEditBoxHelper.class)
public class ShadowBJMSystemEditBoxHelper {

    @Implementation
    protected static void nativeNotifyKeyboardMoved(int softHeight, float offset) {
        Log.i("GameNative", "nativeNotifyKeyboardMoved " + softHeight + " " + offset);
    }

    @Implementation
    protected static void nativeNotifyEditBoxChanged(byte[] text, int size) {
        Log.i("GameNative", "nativeNotifyEditBoxChanged " + new String(text, StandardCharsets.UTF_8) + " " + size);
    }

    @Implementation
    protected static void nativeDismissEditBox() {
        Log.i("GameNative", "nativeDismissEditBox");
    }

    @Implementation
    protected static void nativeSetEditBoxResult(byte[] result, int size) {
        Log.i("GameNative", "nativeSetEditBoxResult " + new String(result, StandardCharsets.UTF_8) + " " + size);
    }
}
