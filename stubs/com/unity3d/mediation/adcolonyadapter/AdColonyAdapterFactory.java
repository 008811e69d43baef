/* Replacement (stubs/) for Unity Mediation's com.unity3d.mediation.adcolonyadapter.AdColonyAdapterFactory:
 * the factory object and the info string registered by AdColonyModuleInitializer. */
package com.unity3d.mediation.adcolonyadapter;

public class AdColonyAdapterFactory {
    public AdColonyAdapterFactory() {
    }

    public static String getAdapterInfo() {
        return "AdColony";
    }
}
