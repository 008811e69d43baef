/* Replacement (stubs/) for the consent library com.michaelflisar.gdprdialog, which no registry serves:
 * whether the user is in the EEA (an unknown country counts as in it). */
package com.michaelflisar.gdprdialog;

public enum GDPRLocation {
    IN_EAA_OR_UNKNOWN,
    NOT_IN_EAA
}
