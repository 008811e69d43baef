/* Stand-in (stubs/) for Facebook Audience Network's AdSettings: keeps the data processing options
 * in fields. */
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions;
    private static int dataProcessingCountry;
    private static int dataProcessingState;

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        dataProcessingCountry = country;
        dataProcessingState = state;
    }
}
