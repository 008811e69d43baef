/* Replacement (stubs/) for Unity Mediation's com.unity3d.mediation.mediationadapter.MediationAdaptersManager:
 * keeps each registered ad network's info with its adapter factory. */
package com.unity3d.mediation.mediationadapter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MediationAdaptersManager {
    public static final Map<String, Object> REGISTERED_AD_NETWORKS =
            Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    public static void registerAdNetwork(String adapterInfo, Object adapterFactory) {
        REGISTERED_AD_NETWORKS.put(adapterInfo, adapterFactory);
    }
}
