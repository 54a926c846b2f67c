/* Stand-in for the GDPR consent dialog library (not served): the consent is kept in the app's preferences. */
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {
    private static final GDPR INSTANCE = new GDPR();
    private SharedPreferences preferences;

    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPRConsentState getConsentState() {
        return new GDPRConsentState(GDPRConsent.valueOf(preferences.getString("consent", GDPRConsent.UNKNOWN.name())));
    }

    /** Calls back onConsentNeedsToBeRequested when no consent is kept, else onConsentInfoUpdate. */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(T activity, GDPRSetup setup) {
        // Preferences are bound here rather than by the real library's init call, so earlier
        // getConsentState calls throw NullPointerException.
        preferences = activity.getApplicationContext().getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        GDPRConsentState state = getConsentState();
        if (state.getConsent() == GDPRConsent.UNKNOWN) {
            activity.onConsentNeedsToBeRequested(new GDPRPreperationData());
        } else {
            activity.onConsentInfoUpdate(state, false);
        }
    }

    /** Asks for consent in a dialog, keeps the answer, then calls back onConsentInfoUpdate. */
    public <T extends Activity & IGDPRCallback> void showDialog(T activity, GDPRSetup setup, GDPRPreperationData.Location location) {
        // Shows a plain AlertDialog and ignores location, unlike the real library's own consent
        // dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Your data")
                .setMessage("Ads in this app come from " + String.join(", ", setup.networks)
                        + ". May they use your data to show ads that suit you?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> answer(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("No", (dialog, which) -> answer(activity, GDPRConsent.NON_PERSONAL_CONSENT_ONLY))
                .show();
    }

    private void answer(IGDPRCallback callback, GDPRConsent consent) {
        preferences.edit().putString("consent", consent.name()).apply();
        callback.onConsentInfoUpdate(getConsentState(), true);
    }
}
