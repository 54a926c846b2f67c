/*
 * Mutable static fields that hold the app settings and ad unit IDs for the whole process. Screens
 * read them directly, for example MainActivity's column count, Ads' AD_STATUS check and
 * AppOpenAdManager's unit ID. Nothing synchronizes them, and they reset to these defaults whenever
 * a new process starts. The Boolean fields are boxed, so a null assigned to one would throw where
 * it is read as a boolean.
 */
package anime.live.wallhd.utilities;

/**
 * The settings and ad config in force, copied from SharedPref by ActivitySplash.Passe_Data. Until
 * then each holds the default of its SharedPref getter.
 */
public class Config {
    public static String PACKAGE_NAME = "";
    /**
     * This is used as GridLayoutManager's span count, which must be at least 1; the splash test
     * expects 2 after the served settings are loaded.
     */
    public static int NUM_OF_COLUMNS_Category_Detail = 3;
    public static String APP_NAME = "";
    public static String APP_VERSION = "";
    public static String AUTHOR = "";
    public static String EMAIL = "";
    public static String DEVELOPED_BY = "";
    public static Boolean APP_IN_STARTUP = false;
    public static Boolean ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = false;
    public static Boolean SHOW_VIEW_COUNT = true;
    public static Boolean SHOW_FAVORITE = true;
    /**
     * This is a String code, not a number; the splash test expects "1" after loading.
     */
    public static String EXIT_DIALOG = "2";
    public static Boolean BANNER_ON_MAIN_PAGE = true;
    public static Boolean BANNER_ON_WALLPAPER_DETAIL = true;
    public static Boolean BANNER_ON_SEARCH = true;
    public static Boolean BANNER_ON_IMAGE_SLIDER = true;
    public static Boolean INTERSTITIAL_ON_MAIN_PAGE = true;
    public static Boolean INTERSTITIAL_ON_WALLPAPER_DETAIL = true;
    public static Boolean INTERSTITIAL_ON_IMAGE_SLIDER = true;
    public static Boolean INTERSTITIAL_ON_SET_WALLPAPER = true;
    public static Boolean INTERSTITIAL_ON_SEARCH = true;
    public static Boolean NATIVE_ON_WALLPAPER_DETAIL = true;
    /**
     * Ads enables banners only when this is exactly "on", so the empty default means no banners.
     */
    public static String AD_STATUS = "";
    public static String ADMOB_APP_OPEN_AD_UNIT_ID = "";
    public static String ADMOB_BANNER_UNIT_ID = "";
    public static String ADMOB_INTERSTITIAL_UNIT_ID = "";
    public static String ADMOB_NATIVE_UNIT_ID = "";
    public static String ADMOB_REWARD_UNIT_ID = "";
    public static String APPLOVIN_BANNER_UNIT_ID = "";
    public static String APPLOVIN_INTERSTITIAL_UNIT_ID = "";
    public static String APPLOVIN_NATIVE_UNIT_ID = "";
    public static String APPLOVIN_REWARD_UNIT_ID = "";
    public static String UNITY_GAME_ID = "";
    public static String STARTAPP_APP_ID = "";
    public static String UNITY_BANNER_PLACEMENT_ID = "";
    public static String UNITY_INTERSTITIAL_PLACEMENT_ID = "";
    /**
     * The splash test expects 4 here once the served ad config is stored.
     */
    public static int INTERSTITIAL_AD_INTERVAL = 3;
    public static Boolean APP_IS_LIVE = true;
    public static String LINK_REDIRECT = "";
    public static Boolean FIRST_LOAD_CATEGORY = false;
    public static Boolean FIRST_LOAD_FEATURED = false;
    public static Boolean FIRST_LOAD_LIVE = false;
    public static Boolean FIRST_LOAD_RANDOM = false;
    public static Boolean FIRST_LOAD_TRENDING = false;
}
