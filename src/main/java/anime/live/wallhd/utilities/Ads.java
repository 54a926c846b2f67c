/*
 * Adds a newly built AdMob banner to the activity's banner_container and starts loading it. This
 * happens only when the caller passes true and Config.AD_STATUS is exactly "on".
 */
package anime.live.wallhd.utilities;

import android.app.Activity;
import android.view.ViewGroup;

import anime.live.wallhd.R;

import com.google.android.gms.ads.AdView;

/**
 * Puts the AdMob banner into the activity's banner_container.
 */
public class Ads {
    private final Activity activity;

    public Ads(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(boolean show) {
        // AD_STATUS is empty by default, so no banner appears until settings with "on" have been
        // loaded.
        if (show && Config.AD_STATUS.equals("on")) {
            ViewGroup container = activity.findViewById(R.id.banner_container);
            AdView adView = new AdView(activity);
            adView.setAdUnitId(Config.ADMOB_BANNER_UNIT_ID);
            // Earlier views are removed first, so repeated calls leave a single banner.
            container.removeAllViews();
            container.addView(adView);
            adView.loadAd(Tools.getAdRequest(activity));
        }
    }
}
