// Stand-in for the router SDK: events sent to React Native are logged under "Router".
package com.haowanyou.router.helper;

import android.util.Log;

public class ComponentEventHelper {

    public static void eventHandler(String eventName, String json) {
        Log.i("Router", "React Native <- " + eventName + " " + json);
    }
}
