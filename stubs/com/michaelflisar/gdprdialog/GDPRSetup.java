/* Stand-in for the GDPR consent dialog library (not served): the consent is kept in the app's preferences. */
package com.michaelflisar.gdprdialog;

public class GDPRSetup {
    final String[] networks;

    public GDPRSetup(String... networks) {
        this.networks = networks;
    }
}
