// Stand-in for the Taiwan login SDK's foundation: the device's unique id, made once and kept.
package com.jalvivel.foundation.bean;

import java.util.UUID;

public class AppInfoData {

    private static String uniqueId;

    public static synchronized String getUniqueId() {
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
        }
        return uniqueId;
    }
}
