/* Stand-in for the Google Mobile Ads SDK (not served): no ad is ever filled or shown. */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Every load of this stand-in ends here: there is no ad network to fill it. */
    public static void noFill(AdLoadCallback<?> callback) {
        callback.onAdFailedToLoad(new LoadAdError("No fill."));
    }
}
