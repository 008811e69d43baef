/* Stand-in (stubs/) for AppNext's Appnext: setParam keeps the values in a map. */
package com.appnext.base;

import java.util.HashMap;
import java.util.Map;

public class Appnext {
    private static final Map<String, String> params = new HashMap<>();

    private Appnext() {
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
    }
}
