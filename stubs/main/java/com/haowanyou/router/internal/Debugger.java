// Stand-in for the router SDK's debug log, written under "Router".
package com.haowanyou.router.internal;

import android.util.Log;

public class Debugger {

    public static void info(String msg, String tag) {
        Log.i("Router", "[" + tag + "] " + msg);
    }
}
