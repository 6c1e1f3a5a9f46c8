// Stand-in for the Cocos2d-x engine's activity: its content view is a FrameLayout that the
// game's views are added to. There is no render thread here, so runOnGLThread runs the task at
// once on the calling thread. What the engine is told is logged under "Cocos2dx".
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }

    public static void onSdkSplashFinished() {
        Log.i("Cocos2dx", "onSdkSplashFinished");
    }
}
