// Stand-in for the Taiwan login SDK's tools: keeps the online flag and logs it under "TwSdk".
package com.friendtimes.ft_sdk_tw.app.tools;

import android.util.Log;

public class BJMGFSDKTools {

    private static final BJMGFSDKTools INSTANCE = new BJMGFSDKTools();
    private boolean currUserStatusOnLine;

    public static BJMGFSDKTools getInstance() {
        return INSTANCE;
    }

    public void setCurrUserStatusOnLine(boolean onLine) {
        Log.i("TwSdk", "BJMGFSDKTools setCurrUserStatusOnLine " + onLine);
        currUserStatusOnLine = onLine;
    }
}
