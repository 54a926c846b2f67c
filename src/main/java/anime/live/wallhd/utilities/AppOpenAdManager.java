/*
 * Keeps at most one loaded app open ad and the activity currently in front, tracked through
 * lifecycle callbacks registered in the constructor. showAdIfAvailable shows and drops the held ad
 * when both exist; otherwise it starts a load, so a first call normally shows nothing and a later
 * call can show the ad. isLoadingAd stops overlapping calls from starting a second load and is
 * cleared on either outcome. The stored AdRequest is passed to the load as it is, and it is null
 * until setAdRequest is called.
 */
package anime.live.wallhd.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the app open ad and shows it on the activity in front. It follows the activities through
 * the application's lifecycle callbacks.
 */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {
    private final Application application;
    /**
     * This is the last started or resumed activity. It is cleared only when that same activity is
     * destroyed, so a stopped one stays referenced.
     */
    private Activity currentActivity;
    private AdRequest adRequest;
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd = false;

    public AppOpenAdManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** Shows a loaded ad with the given callback; without one, asks for an ad for the next call. */
    public void showAdIfAvailable(FullScreenContentCallback callback) {
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.setFullScreenContentCallback(callback);
            appOpenAd.show(currentActivity);
            // Dropping the ad after show means each loaded ad is shown at most once; the next call
            // starts a new load.
            appOpenAd = null;
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        // While a load is pending, further calls return here, so at most one request is in flight.
        if (isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        // The splash tests match this exact message, including the unit ID, so changing its text
        // breaks them.
        Log.i("adslog", "app open ad requested: " + Config.ADMOB_APP_OPEN_AD_UNIT_ID);
        AppOpenAd.load(application, Config.ADMOB_APP_OPEN_AD_UNIT_ID, adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // A loaded ad is only stored here; a later showAdIfAvailable call shows it.
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failure only clears the flag, so the next showAdIfAvailable call retries the
                // load.
                isLoadingAd = false;
                Log.i("adslog", "app open ad failed: " + loadAdError.getMessage());
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed set the activity, so an activity counts as in front even before
        // it resumes.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check stops a background activity's destruction from clearing the one in
        // front.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
