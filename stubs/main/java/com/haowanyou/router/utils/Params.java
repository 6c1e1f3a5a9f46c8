// Stand-in for the router SDK's parameters handed to components.
package com.haowanyou.router.utils;

import java.util.HashMap;
import java.util.Map;

public class Params {

    private final Map<String, String> values = new HashMap<String, String>();

    public Params put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getString(String key) {
        return values.get(key);
    }
}
