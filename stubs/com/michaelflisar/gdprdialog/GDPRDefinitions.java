/* Stand-in for the GDPR consent dialog library (not served): the consent is kept in the app's preferences. */
package com.michaelflisar.gdprdialog;

public final class GDPRDefinitions {
    public static final String ADMOB = "AdMob";
    public static final String FAN = "Facebook Audience Network";
    public static final String APPLOVIN = "AppLovin";
    public static final String STARTAPP = "StartApp";
    public static final String UNITY = "Unity";
}
