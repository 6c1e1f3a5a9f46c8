/*
 * Measures the display cutout of an activity's window and keeps its depth in pixels; getPaddingTop
 * returns only the last measured value.
 */
package org.zaltador.foundation;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏安全区域
 */
public class BJMSafeAreaHelper {
	private static int sPaddingTop = 0;

	public static boolean updateCutoutRect(Activity activity) {
		// Reset first, so each false return leaves 0: no activity, before Android P, insets not
		// yet available, or no cutout.
		sPaddingTop = 0;
		if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			return false;
		}
		WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
		DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
		if (cutout == null) {
			return false;
		}
		// In landscape the cutout sits on the left or right edge; its depth is kept whichever edge holds it.
		sPaddingTop = Math.max(cutout.getSafeInsetTop(), Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
		BJMFoundationDefine.LogD("cutout safe inset = " + sPaddingTop);
		// E.g. a left inset of 80 with top and right at 0 gives 80.
		return true;
	}

	public static int getPaddingTop() {
		return sPaddingTop;
	}
}
