// Stand-in for the Taiwan login SDK's foundation tools: keeps the state the calls set and logs
// them under "TwSdk".
package com.jalvivel.foundation.tools;

import android.util.Log;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.listener.OnExtraDockClickListener;

public class BaseSdkTools {

    private static final BaseSdkTools INSTANCE = new BaseSdkTools();
    private OnExtraDockClickListener onExtraDockClickListener;
    private PassPort currentPassPort;
    private boolean currUserStatusOnLine;

    public static BaseSdkTools getInstance() {
        return INSTANCE;
    }

    public OnExtraDockClickListener getOnExtraDockClickListener() {
        return onExtraDockClickListener;
    }

    public void setOnExtraDockClickListener(OnExtraDockClickListener listener) {
        Log.i("TwSdk", "setOnExtraDockClickListener " + listener);
        onExtraDockClickListener = listener;
    }

    public PassPort getCurrentPassPort() {
        return currentPassPort;
    }

    public void setCurrentPassPort(PassPort passPort) {
        Log.i("TwSdk", "setCurrentPassPort uid=" + (passPort == null ? null : passPort.getUid()));
        currentPassPort = passPort;
    }

    public boolean isCurrUserStatusOnLine() {
        return currUserStatusOnLine;
    }

    public void setCurrUserStatusOnLine(boolean onLine) {
        Log.i("TwSdk", "BaseSdkTools setCurrUserStatusOnLine " + onLine);
        currUserStatusOnLine = onLine;
    }
}
