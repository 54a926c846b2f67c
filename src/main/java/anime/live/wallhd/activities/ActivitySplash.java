/*
 * Runs app startup behind a splash layout: it asks for ad consent, then, when the device is
 * online, downloads an ad configuration and an app settings document one after the other and saves
 * their values in SharedPref. Every path, online or offline, success or failure, ends in
 * Passe_Data, which copies the saved values into the static Config fields. onSplashFinished then
 * either tries an app open ad or goes straight on. The ad attempt is retried on a one-second timer
 * until an ad shows or the retry limit is reached. The last step opens MainActivity, plus an
 * external link when one was passed in the launch intent.
 */
package anime.live.wallhd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import anime.live.wallhd.R;
import anime.live.wallhd.utilities.AppOpenAdManager;
import anime.live.wallhd.utilities.Config;
import anime.live.wallhd.utilities.Constant;
import anime.live.wallhd.utilities.SharedPref;
import anime.live.wallhd.utilities.Tools;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends AppCompatActivity implements GDPR.IGDPRCallback {
    private static final String TAG = "AppOpenManager";

    /**
     * Notification id from the launch intent's "nid" extra; 0 means none was given, which is the
     * only case in which launchMainScreen also opens the external link.
     */
    long nid = 0;
    /**
     * Delay in milliseconds between launchMainScreen being called and MainActivity being started.
     */
    private static int SPLASH_SCREEN = 1000;
    AppOpenAdManager appOpenAdManager;
    /**
     * Set by the ad callbacks and read by the one-second check in loadResources; they are never
     * reset, so an ad shown on any attempt counts for all later checks.
     */
    private boolean isAdShown = false;
    private boolean isAdDismissed = false;
    /**
     * Ad networks listed in the consent setup passed to each GDPR library call in this activity.
     */
    private final GDPRSetup mSetup = new GDPRSetup(GDPRDefinitions.ADMOB, GDPRDefinitions.FAN, GDPRDefinitions.APPLOVIN,
            GDPRDefinitions.STARTAPP, GDPRDefinitions.UNITY);
    /**
     * When true, the delayed runnable in launchMainScreen starts nothing and the splash stays
     * open.
     */
    Boolean isCancelled = false;
    public SharedPref sharedPref;
    String url = "";
    Tools tools;
    /**
     * Number of retries already made by LoopAppOpenAds.
     */
    int loop=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Startup does not continue here; the rest of the flow starts only when the GDPR library
        // calls back into onConsentInfoUpdate.
        showGDPRIfNecessary();
        Log.i("adslog", "onCreate: "+Config.PACKAGE_NAME);


    }
    private void showGDPRIfNecessary() {
        // Passes this activity as the IGDPRCallback, so the result arrives through
        // onConsentNeedsToBeRequested or onConsentInfoUpdate.
        GDPR.getInstance().checkIfNeedsToBeShown(this,mSetup);
    }
    @Override public void onConsentNeedsToBeRequested( GDPRPreperationData data){
        // Shows the consent dialog for the location the library worked out during its check.
        GDPR.getInstance().showDialog(this,mSetup,data.getLocation());

    }
    @Override
    public void onConsentInfoUpdate(GDPRConsentState state,boolean isConsentRequired){
        // The log in onCreate runs before this assignment, so it prints whatever
        // Config.PACKAGE_NAME held before.
        Config.PACKAGE_NAME = getApplicationContext().getPackageName();
        Log.i("adslog", "onConsentInfoUpdate: "+Config.PACKAGE_NAME);
        // Window flags are set here rather than in onCreate, so the splash becomes full screen
        // only once consent information is available.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // sharedPref is created only here, so Passe_Data, loadAds and getSettings must not run
        // before this callback.
        this.sharedPref = new SharedPref(getApplicationContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        this.tools =new Tools(this);
        // Offline, the remote downloads are skipped and Passe_Data uses whatever SharedPref
        // already holds, such as values saved on an earlier run.
        if (tools.isNetworkAvailable()){
            Log.i("adslog", "onConsentInfoUpdate: "+Constant.URL_SETTINGS);
            loadAds();
        }else{
            Passe_Data();
        }

    }

    private void onSplashFinished() {
        // Show the app open ad only when ads are switched on
        if (Config.AD_STATUS.equals("on")) {
            launchAppOpenAd();
            Log.i("adslog", "lauchmainscreen: 90");
        } else {
            launchMainScreen();
            Log.w("adslog", "lauchmainscreen 92 ");
        }
    }


    /** Request and show the app open ad, then start the MainActivity. */
    private void launchAppOpenAd() {

        // Ads are marked non-personalised with the AdMob "npa" extra whenever the saved consent is
        // anything other than personal consent.
        GDPRConsentState consentState = GDPR.getInstance().getConsentState();
        appOpenAdManager = ((MyApplication) getApplication()).getAppOpenAdManager();
        Bundle extras = new Bundle();
        if (!consentState.getConsent().isPersonalConsent())
            extras.putString("npa", "1");
        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        // The request is stored in the shared manager held by MyApplication, so each retry
        // replaces the request used before.
        appOpenAdManager.setAdRequest(request);
        // The one-second check is scheduled before showAdIfAvailable, so it also covers the case
        // where no ad is ready and nothing shows at all.
        loadResources();
        // Each attempt registers a new callback; dismissing any ad that is shown opens the main
        // screen.
        appOpenAdManager.showAdIfAvailable(new FullScreenContentCallback() {
            @Override

            public void onAdShowedFullScreenContent() {
                isAdShown = true;
            }
            @Override
            public void onAdDismissedFullScreenContent() {
                isAdDismissed = true;
                launchMainScreen();
                Log.w("adslog", "lauchmainscreen 118");

            }
        });
    }
    public void LoopAppOpenAds(){
        Log.w("adslog", "LoopAppOpenAds: "+loop );
        // With loop starting at 0, retries run for loop values 0 to 3, giving the first try plus
        // four retries, about five seconds; on the fifth failed check loop is 4 and the main
        // screen opens.
        if (loop<=3){
            loop +=1;
            launchAppOpenAd();

        }else{
            Log.w("adslog", "lauchmainscreen 128");
            launchMainScreen();
        }
    }

    /** After a second, check whether the app open ad was shown and either retry it or continue to the main screen. */
    private void loadResources() {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    // When an ad is showing but has not been dismissed, no new check is scheduled,
                    // so moving on depends only on onAdDismissedFullScreenContent.
                    if (isAdShown) {
                        if (isAdDismissed) {
                            // onAdDismissedFullScreenContent has already opened the main screen.
                        } else {
                            Log.d(TAG, "Waiting...");
                        }
                    } else {
                        // If no ad appeared within that second, LoopAppOpenAds asks again, and
                        // past its limit opens the main screen.
                        LoopAppOpenAds();
                    }
                },
                1000);
    }



    /** Start the MainActivity. */
    private void launchMainScreen() {
        // The link is read only when "nid" is present; without that extra, url keeps its initial
        // empty string and no link is opened.
        if (getIntent().hasExtra("nid")) {
            nid = getIntent().getLongExtra("nid", 0);
            url = getIntent().getStringExtra("external_link");
            Log.i("adslog", "launchMainScreen: nid " + nid + ", url " + url);
        }

        // The no-argument Handler posts to the looper of the calling thread, which for every
        // caller here is the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCancelled) {
                        // For example, nid 0 with url set to a web address opens MainActivity and
                        // then the link, while any nonzero nid opens only MainActivity, whatever
                        // the url.
                        if (nid == 0) {
                            // An empty string or the literal "no_url" both mean there is no link
                            // to open.
                            if (!url.equals("") && !url.equals("no_url")) {

                                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(main);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                // The viewer is started after MainActivity, so it opens on top of
                                // it, and the splash finishes in both cases.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);

                                finish();
                            } else {
                                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(main);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        } else {
                            Intent main = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(main);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();
                        }
                }
            }
        }, SPLASH_SCREEN);
    }

    public void loadAds(){
        // The ad configuration comes from a fixed address, unlike the settings request, which uses
        // Constant.URL_SETTINGS.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://ads-config.example/wallpaper/config.json", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Every read comes before any write, so a missing key or a non-boolean
                            // "app_is_live" throws before anything is saved and keeps the old ad
                            // configuration whole.
                            String ad_status		= response.getString("ad_status");
                            String admob_app_open_ad_unit_id = response.getString("admob_app_open_ad_unit_id");
                            String admob_banner_unit_id = response.getString("admob_banner_unit_id");
                            String admob_interstitial_unit_id = response.getString("admob_interstitial_unit_id");
                            String admob_native_unit_id = response.getString("admob_native_unit_id");
                            String admob_reward_unit = response.getString("admob_reward");
                            String applovin_banner_unit_id = response.getString("applovin_banner_unit_id");
                            String applovin_interstitial_unit_id = response.getString("applovin_interstitial_unit_id");
                            String applovin_native_unit_id = response.getString("applovin_native_unit_id");
                            String applovin_reward_unit = response.getString("applovin_reward");
                            String startapp_app_id = response.getString("startapp_app_id");
                            String unity_game_id = response.getString("unity_game_id");
                            String unity_banner_unit_id = response.getString("unity_banner_placement_id");
                            String unity_interstitial_unit_id = response.getString("unity_interstitial_placement_id");
                            String interstitial_ad_interval		= response.getString("interstitial_ad_interval");
                            Boolean app_is_live	= response.getBoolean("app_is_live");
                            String link_redirect = response.getString("link_redirect");
                            sharedPref.SET_AD_STATUS(ad_status);
                            sharedPref.SET_ADMOB_APP_OPEN_AD_UNIT_ID(admob_app_open_ad_unit_id);
                            sharedPref.SET_ADMOB_BANNER_UNIT_ID(admob_banner_unit_id);
                            sharedPref.SET_ADMOB_INTERSTITIAL_UNIT_ID(admob_interstitial_unit_id);
                            sharedPref.SET_ADMOB_NATIVE_UNIT_ID(admob_native_unit_id);
                            sharedPref.SET_ADMOB_REWARD_UNIT_ID(admob_reward_unit);
                            sharedPref.SET_APPLOVIN_BANNER_UNIT_ID(applovin_banner_unit_id);
                            sharedPref.SET_APPLOVIN_INTERSTITIAL_UNIT_ID(applovin_interstitial_unit_id);
                            sharedPref.SET_APPLOVIN_NATIVE_UNIT_ID(applovin_native_unit_id);
                            sharedPref.SET_APPLOVIN_REWARD_UNIT_ID(applovin_reward_unit);
                            sharedPref.SET_STARTAPP_APP_ID(startapp_app_id);
                            sharedPref.SET_UNITY_GAME_ID(unity_game_id);
                            sharedPref.SET_UNITY_BANNER_PLACEMENT_ID(unity_banner_unit_id);
                            sharedPref.SET_UNITY_INTERSTITIAL_PLACEMENT_ID(unity_interstitial_unit_id);
                            // This parse runs after fourteen values have been saved, so a
                            // non-numeric interval keeps those new values and skips only the
                            // interval and the two settings after it.
                            sharedPref.SET_INTERSTITIAL_AD_INTERVAL(Integer.parseInt(interstitial_ad_interval));
                            sharedPref.SET_APP_IS_LIVE(app_is_live);
                            sharedPref.SET_LINK_REDIRECT(link_redirect);
                            getSettings();


                        } catch (JSONException | NumberFormatException e) {
                            Log.i("adslog", "onResponse: "+e.getMessage());
                            e.printStackTrace();
                            // As on a failed request, startup moves on to the settings.
                            getSettings();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure still moves on to the settings request, so ad
                // configuration problems never stop startup.
                getSettings();
               Log.i("adslog", "onErrorResponse: "+error.getMessage());
            }
        });

        // Both requests go through the application's shared Volley queue; their listeners run on
        // the main thread, where the later UI and ad calls are made.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    public void getSettings(){
        // Runs only after the ad configuration request has finished, whether it succeeded or
        // failed, so the two downloads never overlap.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Constant.URL_SETTINGS, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String num_columns_category_detail = response.getString("num_columns_category_detail");
                            String app_name = response.getString("app_name");
                            String app_version = response.getString("app_version");
                            String author = response.getString("author");
                            String email = response.getString("email");
                            String developed_by = response.getString("developed_by");
                            String app_in_startup = response.getString("app_in_startup");
                            String set_wall_other_apps = response.getString("set_wall_other_apps");
                            String show_view_count = response.getString("show_view_count");
                            String show_fav_icon = response.getString("show_fav_icon");
                            String exit_dialog = response.getString("exit_dialog");
                            String banner_on_mainpage = response.getString("banner_on_mainpage");
                            String banner_on_wall_detail = response.getString("banner_on_wall_detail");
                            String banner_on_search = response.getString("banner_on_search");
                            String banner_on_img_slider = response.getString("banner_on_img_slider");
                            String interstitial_on_mainpage = response.getString("interstitial_on_mainpage");
                            String interstitial_on_wall_detail = response.getString("interstitial_on_wall_detail");
                            String interstitial_on_img_slider = response.getString("interstitial_on_img_slider");
                            String interstitial_on_set_wallpaper = response.getString("interstitial_on_set_wallpaper");
                            String interstitial_on_search = response.getString("interstitial_on_search");
                            String native_on_wallpaper_detail = response.getString("native_on_wall_detail");
                            String ad_type = response.getString("ad_type");

                            // The ad type is saved before the column count is parsed, so a
                            // non-numeric "num_columns_category_detail" keeps the new ad type and
                            // nothing after it.
                            sharedPref.SET_AD_TYPE(ad_type);
                            sharedPref.SET_NUM_OF_COLUMNS_Category_Detail(Integer.parseInt(num_columns_category_detail));
                            sharedPref.SET_APP_NAME(app_name);
                            sharedPref.SET_APP_VERSION(app_version);
                            sharedPref.SET_AUTHOR(author);
                            sharedPref.SET_EMAIL(email);
                            sharedPref.SET_DEVELOPED_BY(developed_by);
                            // Boolean.parseBoolean never throws: "true" in any letter case gives
                            // true, and any other text, such as "1" or "yes", gives false.
                            sharedPref.SET_APP_IN_STARTUP(Boolean.parseBoolean(app_in_startup));
                            sharedPref.SET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS(Boolean.parseBoolean(set_wall_other_apps));
                            sharedPref.SET_SHOW_VIEW_COUNT(Boolean.parseBoolean(show_view_count));
                            sharedPref.SET_SHOW_FAVORITE(Boolean.parseBoolean(show_fav_icon));
                            sharedPref.SET_EXIT_DIALOG(exit_dialog);
                            sharedPref.SET_BANNER_ON_MAIN_PAGE(Boolean.parseBoolean(banner_on_mainpage));
                            sharedPref.SET_BANNER_ON_WALLPAPER_DETAIL(Boolean.parseBoolean(banner_on_wall_detail));
                            sharedPref.SET_BANNER_ON_SEARCH(Boolean.parseBoolean(banner_on_search));
                            sharedPref.SET_BANNER_ON_IMAGE_SLIDER(Boolean.parseBoolean(banner_on_img_slider));
                            sharedPref.SET_INTERSTITIAL_ON_MAIN_PAGE(Boolean.parseBoolean(interstitial_on_mainpage));
                            sharedPref.SET_INTERSTITIAL_ON_WALLPAPER_DETAIL(Boolean.parseBoolean(interstitial_on_wall_detail));
                            sharedPref.SET_INTERSTITIAL_ON_IMAGE_SLIDER(Boolean.parseBoolean(interstitial_on_img_slider));
                            sharedPref.SET_INTERSTITIAL_ON_SET_WALLPAPER(Boolean.parseBoolean(interstitial_on_set_wallpaper));
                            sharedPref.SET_INTERSTITIAL_ON_SEARCH_WALLPAPER(Boolean.parseBoolean(interstitial_on_search));
                            sharedPref.SET_NATIVE_ON_WALLPAPER_DETAIL(Boolean.parseBoolean(native_on_wallpaper_detail));
                            // The online path reaches Passe_Data from here after all settings are
                            // stored, or from the failures below with the settings kept before.
                            Passe_Data();

                        } catch (JSONException | NumberFormatException e) {
                            Log.e("adslog", "onResponse: json " + e.getMessage());
                            e.printStackTrace();
                            Passe_Data();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("adslog", "onErrorResponse: vollet " + error.getMessage());
                // On failure the settings saved on an earlier run stay in use.
                Passe_Data();
            }
        });

        MyApplication.getInstance().addToRequestQueue(request);
    }

    public void Passe_Data() {
        // Copies every saved value into static Config fields, which the rest of the app reads; for
        // example, Config.AD_STATUS decides in onSplashFinished whether an ad is tried.
        Config.NUM_OF_COLUMNS_Category_Detail = sharedPref.GET_NUM_OF_COLUMNS_Category_Detail();
        Config.APP_NAME = sharedPref.GET_APP_NAME();
        Config.APP_VERSION = sharedPref.GET_APP_VERSION();
        Config.AUTHOR = sharedPref.GET_AUTHOR();
        Config.EMAIL = sharedPref.GET_EMAIL();
        Config.DEVELOPED_BY = sharedPref.GET_DEVELOPED_BY();
        Config.APP_IN_STARTUP = sharedPref.GET_APP_IN_STARTUP();
        Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = sharedPref.GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS();
        Config.SHOW_VIEW_COUNT = sharedPref.GET_SHOW_VIEW_COUNT();
        Config.SHOW_FAVORITE = sharedPref.GET_SHOW_FAVORITE();
        Config.EXIT_DIALOG = sharedPref.GET_EXIT_DIALOG();
        Config.BANNER_ON_MAIN_PAGE = sharedPref.GET_BANNER_ON_MAIN_PAGE();
        Config.BANNER_ON_WALLPAPER_DETAIL = sharedPref.GET_BANNER_ON_WALLPAPER_DETAIL();
        Config.BANNER_ON_SEARCH = sharedPref.GET_BANNER_ON_SEARCH();
        Config.BANNER_ON_IMAGE_SLIDER = sharedPref.GET_BANNER_ON_IMAGE_SLIDER();
        Config.INTERSTITIAL_ON_MAIN_PAGE = sharedPref.GET_INTERSTITIAL_ON_MAIN_PAGE();
        Config.INTERSTITIAL_ON_WALLPAPER_DETAIL = sharedPref.GET_INTERSTITIAL_ON_WALLPAPER_DETAIL();
        Config.INTERSTITIAL_ON_IMAGE_SLIDER = sharedPref.GET_INTERSTITIAL_ON_IMAGE_SLIDER();
        Config.INTERSTITIAL_ON_SET_WALLPAPER = sharedPref.GET_INTERSTITIAL_ON_SET_WALLPAPER();
        Config.INTERSTITIAL_ON_SEARCH = sharedPref.GET_INTERSTITIAL_ON_SEARCH_WALLPAPER();
        Config.NATIVE_ON_WALLPAPER_DETAIL = sharedPref.GET_NATIVE_ON_WALLPAPER_DETAIL();
        Config.AD_STATUS = sharedPref.GET_AD_STATUS();
        Config.ADMOB_APP_OPEN_AD_UNIT_ID = sharedPref.GET_ADMOB_APP_OPEN_AD_UNIT_ID();
        Config.ADMOB_BANNER_UNIT_ID = sharedPref.GET_ADMOB_BANNER_UNIT_ID();
        Config.ADMOB_INTERSTITIAL_UNIT_ID = sharedPref.GET_ADMOB_INTERSTITIAL_UNIT_ID();
        Config.ADMOB_NATIVE_UNIT_ID = sharedPref.GET_ADMOB_NATIVE_UNIT_ID();
        Config.ADMOB_REWARD_UNIT_ID = sharedPref.GET_ADMOB_REWARD_UNIT_ID();
        Config.APPLOVIN_BANNER_UNIT_ID = sharedPref.GET_APPLOVIN_BANNER_UNIT_ID();
        Config.APPLOVIN_INTERSTITIAL_UNIT_ID = sharedPref.GET_APPLOVIN_INTERSTITIAL_UNIT_ID();
        Config.APPLOVIN_NATIVE_UNIT_ID = sharedPref.GET_APPLOVIN_NATIVE_UNIT_ID();
        Config.APPLOVIN_REWARD_UNIT_ID = sharedPref.GET_APPLOVIN_REWARD_UNIT_ID();
        Config.UNITY_GAME_ID = sharedPref.GET_UNITY_GAME_ID();
        Config.STARTAPP_APP_ID = sharedPref.GET_STARTAPP_APP_ID();
        Config.UNITY_BANNER_PLACEMENT_ID = sharedPref.GET_UNITY_BANNER_PLACEMENT_ID();
        Config.UNITY_INTERSTITIAL_PLACEMENT_ID = sharedPref.GET_UNITY_INTERSTITIAL_PLACEMENT_ID();
        Config.INTERSTITIAL_AD_INTERVAL = sharedPref.GET_INTERSTITIAL_AD_INTERVAL();
        Config.APP_IS_LIVE = sharedPref.GET_APP_IS_LIVE();
        Config.LINK_REDIRECT = sharedPref.GET_LINK_REDIRECT();
        // The first-load flags are only read here; no code in this activity writes them to
        // SharedPref.
        Config.FIRST_LOAD_CATEGORY = sharedPref.GET__FIREST_Load_Category();
        Config.FIRST_LOAD_FEATURED = sharedPref.GET_FIREST_Load_FEATURED();
        Config.FIRST_LOAD_LIVE = sharedPref.GET_FIREST_Load_LIVE();
        Config.FIRST_LOAD_RANDOM = sharedPref.GET_FIREST_Load_RANDOM();
        Config.FIRST_LOAD_TRENDING = sharedPref.GET_FIREST_Load_TRENDING();
        // This is the single place startup moves on from the settings stage to the ad or main
        // screen decision.
        onSplashFinished();
    }
}
