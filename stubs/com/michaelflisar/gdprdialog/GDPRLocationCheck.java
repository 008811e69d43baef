/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * the location check option the app passes to GDPRSetup (only kept there). */
package com.michaelflisar.gdprdialog;

public enum GDPRLocationCheck {
    DEFAULT_WITH_FALLBACKS
}
