/* Stand-in for the GDPR consent dialog library (not served): the consent is kept in the app's preferences. */
package com.michaelflisar.gdprdialog.helper;

public class GDPRPreperationData {
    /** Where the user is, as far as the consent rules go; this stand-in always asks. */
    public enum Location { UNDEFINED, IN_EAA_OR_UNKNOWN, NOT_IN_EAA }

    public Location getLocation() {
        return Location.UNDEFINED;
    }
}
