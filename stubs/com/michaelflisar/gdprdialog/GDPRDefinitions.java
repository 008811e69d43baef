/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * names of the ad networks the app lists in its GDPRSetup. */
package com.michaelflisar.gdprdialog;

public class GDPRDefinitions {
    public static final String ADMOB = "AdMob";
    public static final String IRONSOURCE = "ironSource";
    public static final String UNITY = "Unity";
    public static final String FAN = "Facebook Audience Network";
    public static final String MOPUB = "MoPub";
}
