// Stand-in for the router SDK's tools. What goes to Unity, the game or the project is logged
// under "Router".
package com.haowanyou.router.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import com.haowanyou.router.pool.ProxyPool;

import java.math.BigInteger;
import java.security.MessageDigest;

public class ToolHelper {

    private static final AppTool APP_TOOL = new AppTool();
    private static final StringTool STRING_TOOL = new StringTool();
    private static final GameProxyTool GAME_PROXY_TOOL = new GameProxyTool();
    private static final ProjectTool PROJECT_TOOL = new ProjectTool();

    public static AppTool appTool() {
        return APP_TOOL;
    }

    public static StringTool stringTool() {
        return STRING_TOOL;
    }

    public static GameProxyTool gameProxyTool() {
        return GAME_PROXY_TOOL;
    }

    public static ProjectTool projectTool() {
        return PROJECT_TOOL;
    }

    public static class AppTool {

        public String getAppName() {
            Context context = ProxyPool.getInstance().getContext();
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        }

        public String getAppVersionName() {
            Context context = ProxyPool.getInstance().getContext();
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }
        }
    }

    public static class StringTool {

        public String MD5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class GameProxyTool {

        public JSONObject createEventWithSuccess(String eventName, JSONObject data, String msg) {
            return createEvent(eventName, "success", data, msg);
        }

        public JSONObject createEventWithFail(String eventName, String msg) {
            return createEvent(eventName, "fail", new JSONObject(), msg);
        }

        private JSONObject createEvent(String eventName, String result, JSONObject data, String msg) {
            JSONObject event = new JSONObject();
            event.put("eventName", eventName);
            event.put("result", result);
            event.put("data", data);
            event.put("msg", msg);
            return event;
        }

        public void callUnity(String json) {
            Log.i("Router", "Unity <- " + json);
        }

        public void onProxyToGame(String event, org.json.JSONObject json) {
            Log.i("Router", "Game <- " + event + " " + json);
        }
    }

    public static class ProjectTool {

        public void exitGame() {
            Log.i("Router", "Project <- exitGame");
        }
    }
}
