// Stand-in for the Taiwan login SDK's dock type: keeps the type and logs it under "TwSdk".
package com.friendtimes.ft_sdk_tw.app.tools;

import android.util.Log;

public class DockTypeTools {

    private static final DockTypeTools INSTANCE = new DockTypeTools();
    private int type;

    public static DockTypeTools getInstance() {
        return INSTANCE;
    }

    public void setType(int type) {
        Log.i("TwSdk", "DockTypeTools setType " + type);
        this.type = type;
    }
}
