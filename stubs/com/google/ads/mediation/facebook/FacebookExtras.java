/* Stand-in for the Facebook mediation adapter's extras (not served). */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public class FacebookExtras {
    private final Bundle bundle = new Bundle();

    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        bundle.putBoolean("native_banner", nativeBanner);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
