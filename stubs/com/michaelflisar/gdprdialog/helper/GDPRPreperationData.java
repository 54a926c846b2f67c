/* Stand-in for the GDPR consent dialog library (not served): the consent is kept in the app's preferences. */
package com.michaelflisar.gdprdialog.helper;

public class GDPRPreperationData {
    /** Where the user is, as far as the consent rules go; this stand-in does not look it up. */
    public enum Location { UNDEFINED }

    public Location getLocation() {
        return Location.UNDEFINED;
    }
}
