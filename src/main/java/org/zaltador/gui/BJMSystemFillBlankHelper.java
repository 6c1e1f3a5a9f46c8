/*
 * Keeps one fill-blank style view in a parent FrameLayout. Engine calls post to a Handler, which
 * either rebuilds the view with a style type and size or removes it. The constructor must run
 * first to set the shared parent and view. The last requested style is stored, so showing the
 * border again reuses it.
 */
package org.zaltador.gui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

public class BJMSystemFillBlankHelper {
    static private final String TAG = "BJMSystemFillBlankHelper";

    private static WeakReference<FrameLayout> sParent;
    private static BJMSystemFillBlank sSystemFillBlank;
    private static Handler handler = new Handler();
    private static int styleType = 0;
    private static int styleSize = 0;

    public BJMSystemFillBlankHelper(Context context, FrameLayout parent) {
        sParent = new WeakReference<FrameLayout>(parent);
        sSystemFillBlank = new BJMSystemFillBlank(context);
    }

    public static void InvokeCreateFillBlank(final int styletype, final int stylesize) {
        styleType = styletype;
        styleSize = stylesize;
        handler.post(new Runnable() {
            @Override
            public void run() {
                addFillBlankView(styletype, stylesize);
            }
        });
    }

    // 创建串词样式
    private static void addFillBlankView(int styletype, int stylesize) {
        // Any child tagged "sSystemFillBlank" is removed first; then the view is restyled and
        // added full-size.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // 先移除已有的样式视图
        removeFillBlankView();
        sSystemFillBlank.createFrameStyle(styletype, stylesize);
        sParent.get().addView(sSystemFillBlank, lParams);
    }

    public static void InvokeSetBorderVisible(final int visible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only 1 shows the view; any other value, such as 0 or 2, removes it.
                if (1 == visible) {
                    addFillBlankView(styleType, styleSize);
                } else {
                    removeFillBlankView();
                }
            }
        });

    }

    // 移出串词样式
    private static void removeFillBlankView() {
        View view = sParent.get().findViewWithTag("sSystemFillBlank");
        if (null != view) {
            sParent.get().removeView(view);
        }
    }
}
