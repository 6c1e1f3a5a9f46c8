// Stand-in for the router SDK: hands a push token to the yc or other proxy; logged under "Router".
package com.haowanyou.router.internal;

import android.util.Log;

public class EventManage {

    private static final EventManage INSTANCE = new EventManage();

    public static EventManage getInstance() {
        return INSTANCE;
    }

    public void registerPush(String token) {
        Log.i("Router", "Proxy <- registerPush " + token);
    }
}
