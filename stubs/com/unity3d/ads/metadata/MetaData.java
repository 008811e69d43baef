/* Stand-in (stubs/) for Unity Ads' MetaData: set keeps the values in a map, commit sends them
 * nowhere. */
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData {
    private final Context context;
    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
        this.context = context;
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public void commit() {
        // There is no ad server to send the values to.
    }
}
