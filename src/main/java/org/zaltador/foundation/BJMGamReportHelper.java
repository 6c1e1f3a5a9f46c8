/*
 * Sends game, DL and action events to the shared event collector, each tagged with a kind string,
 * unless the process-wide switch is off.
 */
package org.zaltador.foundation;

import android.app.Activity;
import android.content.Context;

import com.zaltador.collect.ZaltadorCollect;
import com.zaltador.collect.info.impl.EventInfo;

/**
 * 游戏事件上报，开关关闭时不上报
 */
public class BJMGamReportHelper {
	/**
	 * Starts on; being static, one setBJMCollectSwitch call covers every later event in the
	 * process.
	 */
	private static boolean sCollectSwitch = true;

	public static void setBJMCollectSwitch(Context context, Activity activity, boolean isSwitchOn) {
		BJMFoundationDefine.LogI("setBJMCollectSwitch : " + isSwitchOn);
		sCollectSwitch = isSwitchOn;
	}

	public static void sendCollectEvent(Context context, Activity activity, int eventId, String extraParams) {
		// The int id is sent as decimal text, so 1024 becomes "1024".
		collect(context, "GAME", String.valueOf(eventId), extraParams);
	}

	public static void sendDLCollectEvent(Context context, Activity activity, int dlEventId, String dlExtra) {
		collect(context, "DL", String.valueOf(dlEventId), dlExtra);
	}

	public static void sendActionEvent(Context context, Activity activity, String actionExtra) {
		// Action events carry an empty id.
		collect(context, "ACTION", "", actionExtra);
	}

	private static void collect(Context context, String kind, String eventId, String extra) {
		// While the switch is off, events are dropped, not kept for later.
		if (!sCollectSwitch) {
			BJMFoundationDefine.LogD("collect switch off, skip " + kind + " event " + eventId);
			return;
		}
		EventInfo info = new EventInfo();
		info.ed = kind;
		info.eb = eventId;
		info.ep = extra;
		ZaltadorCollect.getInstance().collectEvent(context, info);
	}
}
