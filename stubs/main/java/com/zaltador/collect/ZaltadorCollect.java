// Stand-in for the data-collection SDK: each collected record is logged with all its fields
// under "Collect".
package com.zaltador.collect;

import android.content.Context;
import android.util.Log;

import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.NetWorkErrorInfo;

public class ZaltadorCollect {

    private static final ZaltadorCollect INSTANCE = new ZaltadorCollect();

    public static ZaltadorCollect getInstance() {
        return INSTANCE;
    }

    public void collectEvent(Context context, EventInfo info) {
        Log.i("Collect", "event " + info);
    }

    public void collectNetWorkError(Context context, NetWorkErrorInfo info) {
        Log.i("Collect", "networkError " + info);
    }
}
