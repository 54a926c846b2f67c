/*
 * Persists app settings and remotely supplied configuration in one private SharedPreferences file
 * named "setting", exposing each value as a getter and setter pair over a fixed string key. The
 * constructor opens the file and creates a single Editor that every setter reuses. Each setter
 * stages one or two values and calls apply, so later reads of the same file in this process see
 * the new value at once while the disk write happens in the background. Getters read straight from
 * the SharedPreferences object and return a hard-coded default when the key has never been
 * written. A setter and its getter stay paired only because they spell the same key string, so
 * changing the key on one side alone makes the getter fall back to its default.
 */
package anime.live.wallhd.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    /**
     * One Editor created in the constructor and reused by every setter; each setter ends with
     * apply, so staged changes never linger from one call to the next.
     */
    private SharedPreferences.Editor editor;
    /**
     * Backing store for every getter, obtained once per SharedPref instance from the "setting"
     * file.
     */
    private SharedPreferences sharedPreferences;
    private Context context;

    /**
     * Both the store and the editor are set up here, so a SharedPref must be built with a non-null
     * Context before any getter or setter runs; MODE_PRIVATE keeps the file readable only by this
     * app's user ID.
     */
    public SharedPref(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Returns false when "theme" was never saved, so a fresh install reads as not dark; the
     * primitive result is boxed into a Boolean.
     */
    public Boolean getIsDarkTheme() {
        return sharedPreferences.getBoolean("theme", false);
    }

    /**
     * putBoolean takes a primitive, so a null argument is unboxed and throws a
     * NullPointerException before anything is stored; the same holds for every Boolean and Integer
     * setter below.
     */
    public void setIsDarkTheme(Boolean bb) {
        editor.putBoolean("theme", bb);
        editor.apply();
    }

    /**
     * Defaults to true, unlike the theme flag, so this reads as enabled until a setter stores
     * false under "noti".
     */
    public Boolean getIsNotification() {
        return sharedPreferences.getBoolean("noti", true);
    }

    public void setIsNotification(Boolean bb) {
        editor.putBoolean("noti", bb);
        editor.apply();
    }

    /**
     * Defaults to true when "fullscreen" is absent.
     */
    public Boolean getIsFullScreen() {
        return sharedPreferences.getBoolean("fullscreen", true);
    }

    /**
     * Writes the same "fullscreen" key that getIsFullScreen reads.
     */
    public void setIsIsFullScreen(Boolean bb) {
        editor.putBoolean("fullscreen", bb);
        editor.apply();
    }

    /**
     * Both strings are staged on the shared editor and committed together by one apply, so readers
     * never see a new path paired with an old gif_name.
     */
    public void saveGif(String path, String gif_name) {
        editor.putString("path", path);
        editor.putString("gif_name", gif_name);
        editor.apply();
    }

    /**
     * Returns the string "0" rather than null or an empty string when saveGif has never run, so
     * callers can tell an unsaved path by that value.
     */
    public String getPath() {
        return sharedPreferences.getString("path", "0");
    }

    /**
     * Same "0" fallback as getPath; in this class both keys are written only together, by saveGif.
     */
    public String getGifName() {
        return sharedPreferences.getString("gif_name", "0");
    }

    /**
     * The Integer is unboxed into putInt, so null throws; no range check is done, so zero or
     * negative column counts are stored as given.
     */
    public void SET_NUM_OF_COLUMNS_Category_Detail(Integer num_of_columns_category_detail) {
        editor.putInt("num_of_columns_category_detail", num_of_columns_category_detail);
        editor.apply();
    }

    /**
     * Returns 3 when no column count has been saved.
     */
    public int GET_NUM_OF_COLUMNS_Category_Detail() {
        return sharedPreferences.getInt("num_of_columns_category_detail", 3);
    }

    public void SET_APP_NAME(String app_name) {
        editor.putString("app_name", app_name);
        editor.apply();
    }

    /**
     * Like the other string getters here that pass "" as the default, an unsaved key and a saved
     * empty string read back the same.
     */
    public String GET_APP_NAME() {
        return sharedPreferences.getString("app_name", "");
    }

    public void SET_APP_VERSION(String app_version) {
        editor.putString("app_version", app_version);
        editor.apply();
    }

    public String GET_APP_VERSION() {
        return sharedPreferences.getString("app_version", "");
    }

    public void SET_AUTHOR(String author) {
        editor.putString("author", author);
        editor.apply();
    }

    public String GET_AUTHOR() {
        return sharedPreferences.getString("author", "");
    }

    public void SET_EMAIL(String email) {
        editor.putString("email", email);
        editor.apply();
    }

    public String GET_EMAIL() {
        return sharedPreferences.getString("email", "");
    }

    public void SET_DEVELOPED_BY(String developed_by) {
        editor.putString("developed_by", developed_by);
        editor.apply();
    }

    public String GET_DEVELOPED_BY() {
        return sharedPreferences.getString("developed_by", "");
    }

    public void SET_APP_IN_STARTUP(Boolean app_in_startup) {
        editor.putBoolean("app_in_startup", app_in_startup);
        editor.apply();
    }

    /**
     * Defaults to false when "app_in_startup" was never written.
     */
    public Boolean GET_APP_IN_STARTUP() {
        return sharedPreferences.getBoolean("app_in_startup", false);
    }

    /**
     * Stored under the shorter key "with_other_apps", which
     * GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS reads back.
     */
    public void SET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS(Boolean enable_set_wallpaper_with_other_apps) {
        editor.putBoolean("with_other_apps", enable_set_wallpaper_with_other_apps);
        editor.apply();
    }

    public Boolean GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS() {
        return sharedPreferences.getBoolean("with_other_apps", false);
    }

    public void SET_SHOW_VIEW_COUNT(Boolean show_view_count) {
        editor.putBoolean("show_view_count", show_view_count);
        editor.apply();
    }

    public Boolean GET_SHOW_VIEW_COUNT() {
        return sharedPreferences.getBoolean("show_view_count", true);
    }

    public void SET_SHOW_FAVORITE(Boolean show_favorite) {
        editor.putBoolean("show_favorite", show_favorite);
        editor.apply();
    }

    public Boolean GET_SHOW_FAVORITE() {
        return sharedPreferences.getBoolean("show_favorite", true);
    }

    /**
     * The exit dialog setting is kept as a string, not an int.
     */
    public void SET_EXIT_DIALOG(String exit_dialog) {
        editor.putString("exit_dialog", exit_dialog);
        editor.apply();
    }

    /**
     * Falls back to the string "2" when unset; callers receive text, not a number, and must
     * compare or parse it as such.
     */
    public String GET_EXIT_DIALOG() {
        return sharedPreferences.getString("exit_dialog", "2");
    }

    /**
     * Each banner, interstitial and native flag from here down defaults to true, so its placement
     * reads as enabled until a stored false says otherwise.
     */
    public void SET_BANNER_ON_MAIN_PAGE(Boolean show_banner_on_main_page) {
        editor.putBoolean("banner_on_main_page", show_banner_on_main_page);
        editor.apply();
    }

    public Boolean GET_BANNER_ON_MAIN_PAGE() {
        return sharedPreferences.getBoolean("banner_on_main_page", true);
    }

    public void SET_BANNER_ON_WALLPAPER_DETAIL(Boolean show_banner_on_wallpaper_detail) {
        editor.putBoolean("banner_on_wallpaper_detail", show_banner_on_wallpaper_detail);
        editor.apply();
    }

    public Boolean GET_BANNER_ON_WALLPAPER_DETAIL() {
        return sharedPreferences.getBoolean("banner_on_wallpaper_detail", true);
    }

    public void SET_BANNER_ON_SEARCH(Boolean show_banner_on_search) {
        editor.putBoolean("banner_on_search", show_banner_on_search);
        editor.apply();
    }

    public Boolean GET_BANNER_ON_SEARCH() {
        return sharedPreferences.getBoolean("banner_on_search", true);
    }

    /**
     * Key is "banner_on_slider", shorter than the method name; GET_BANNER_ON_IMAGE_SLIDER uses the
     * same key.
     */
    public void SET_BANNER_ON_IMAGE_SLIDER(Boolean show_banner_on_image_slider) {
        editor.putBoolean("banner_on_slider", show_banner_on_image_slider);
        editor.apply();
    }

    public Boolean GET_BANNER_ON_IMAGE_SLIDER() {
        return sharedPreferences.getBoolean("banner_on_slider", true);
    }

    public void SET_INTERSTITIAL_ON_MAIN_PAGE(Boolean show_interstitial_on_main_page) {
        editor.putBoolean("interstitial_on_main_page", show_interstitial_on_main_page);
        editor.apply();
    }

    public Boolean GET_INTERSTITIAL_ON_MAIN_PAGE() {
        return sharedPreferences.getBoolean("interstitial_on_main_page", true);
    }

    public void SET_INTERSTITIAL_ON_WALLPAPER_DETAIL(Boolean show_interstitial_on_wallpaper_detail) {
        editor.putBoolean("interstitial_on_wallpaper_detail", show_interstitial_on_wallpaper_detail);
        editor.apply();
    }

    public Boolean GET_INTERSTITIAL_ON_WALLPAPER_DETAIL() {
        return sharedPreferences.getBoolean("interstitial_on_wallpaper_detail", true);
    }

    public void SET_INTERSTITIAL_ON_IMAGE_SLIDER(Boolean show_interstitial_on_image_slider) {
        editor.putBoolean("interstitial_on_image_slider", show_interstitial_on_image_slider);
        editor.apply();
    }

    public Boolean GET_INTERSTITIAL_ON_IMAGE_SLIDER() {
        return sharedPreferences.getBoolean("interstitial_on_image_slider", true);
    }

    public void SET_INTERSTITIAL_ON_SET_WALLPAPER(Boolean show_interstitial_on_set_wallpaper) {
        editor.putBoolean("interstitial_on_set_wallpaper", show_interstitial_on_set_wallpaper);
        editor.apply();
    }

    public Boolean GET_INTERSTITIAL_ON_SET_WALLPAPER() {
        return sharedPreferences.getBoolean("interstitial_on_set_wallpaper", true);
    }

    public void SET_INTERSTITIAL_ON_SEARCH_WALLPAPER(Boolean show_interstitial_on_search_wallpaper) {
        editor.putBoolean("interstitial_on_search_wallpaper", show_interstitial_on_search_wallpaper);
        editor.apply();
    }

    public Boolean GET_INTERSTITIAL_ON_SEARCH_WALLPAPER() {
        return sharedPreferences.getBoolean("interstitial_on_search_wallpaper", true);
    }

    public void SET_NATIVE_ON_WALLPAPER_DETAIL(Boolean show_native_on_wallpaper_detail) {
        editor.putBoolean("native_on_wallpaper_detail", show_native_on_wallpaper_detail);
        editor.apply();
    }

    public Boolean GET_NATIVE_ON_WALLPAPER_DETAIL() {
        return sharedPreferences.getBoolean("native_on_wallpaper_detail", true);
    }

    /**
     * Ad status and type are free-form strings; no value is checked here, and both read back as ""
     * until set.
     */
    public void SET_AD_STATUS(String status) {
        editor.putString("ad_status", status);
        editor.apply();
    }

    public String GET_AD_STATUS() {
        return sharedPreferences.getString("ad_status", "");
    }

    public void SET_AD_TYPE(String type) {
        editor.putString("ad_type", type);
        editor.apply();
    }

    public String GET_AD_TYPE() {
        return sharedPreferences.getString("ad_type", "");
    }

    public void SET_ADMOB_APP_OPEN_AD_UNIT_ID(String admob_app_open_ad_unit_id) {
        editor.putString("admob_app_open_ad_unit_id", admob_app_open_ad_unit_id);
        editor.apply();
    }

    public String GET_ADMOB_APP_OPEN_AD_UNIT_ID() {
        return sharedPreferences.getString("admob_app_open_ad_unit_id", "");
    }

    public void SET_ADMOB_BANNER_UNIT_ID(String admob_banner_unit_id) {
        editor.putString("admob_banner_unit_id", admob_banner_unit_id);
        editor.apply();
    }

    public String GET_ADMOB_BANNER_UNIT_ID() {
        return sharedPreferences.getString("admob_banner_unit_id", "");
    }

    public void SET_ADMOB_INTERSTITIAL_UNIT_ID(String admob_interstitial_unit_id) {
        editor.putString("admob_interstitial_unit_id", admob_interstitial_unit_id);
        editor.apply();
    }

    public String GET_ADMOB_INTERSTITIAL_UNIT_ID() {
        return sharedPreferences.getString("admob_interstitial_unit_id", "");
    }

    public void SET_ADMOB_NATIVE_UNIT_ID(String admob_native_unit_id) {
        editor.putString("admob_native_unit_id", admob_native_unit_id);
        editor.apply();
    }

    public String GET_ADMOB_NATIVE_UNIT_ID() {
        return sharedPreferences.getString("admob_native_unit_id", "");
    }

    /**
     * Stored under "admob_reward" rather than a key ending in unit_id; GET_ADMOB_REWARD_UNIT_ID
     * reads the same key.
     */
    public void SET_ADMOB_REWARD_UNIT_ID(String admob_reward_unit_id) {
        editor.putString("admob_reward", admob_reward_unit_id);
        editor.apply();
    }

    public String GET_ADMOB_REWARD_UNIT_ID() {
        return sharedPreferences.getString("admob_reward", "");
    }

    public void SET_APPLOVIN_BANNER_UNIT_ID(String applovin_banner_unit_id) {
        editor.putString("applovin_banner_unit_id", applovin_banner_unit_id);
        editor.apply();
    }

    public String GET_APPLOVIN_BANNER_UNIT_ID() {
        return sharedPreferences.getString("applovin_banner_unit_id", "");
    }

    public void SET_APPLOVIN_INTERSTITIAL_UNIT_ID(String applovin_interstitial_unit_id) {
        editor.putString("applovin_interstitial_unit_id", applovin_interstitial_unit_id);
        editor.apply();
    }

    public String GET_APPLOVIN_INTERSTITIAL_UNIT_ID() {
        return sharedPreferences.getString("applovin_interstitial_unit_id", "");
    }

    public void SET_APPLOVIN_NATIVE_UNIT_ID(String applovin_native_unit_id) {
        editor.putString("applovin_native_unit_id", applovin_native_unit_id);
        editor.apply();
    }

    public String GET_APPLOVIN_NATIVE_UNIT_ID() {
        return sharedPreferences.getString("applovin_native_unit_id", "");
    }

    /**
     * Likewise stored under "applovin_reward", the key GET_APPLOVIN_REWARD_UNIT_ID reads.
     */
    public void SET_APPLOVIN_REWARD_UNIT_ID(String applovin_reward_unit_id) {
        editor.putString("applovin_reward", applovin_reward_unit_id);
        editor.apply();
    }

    public String GET_APPLOVIN_REWARD_UNIT_ID() {
        return sharedPreferences.getString("applovin_reward", "");
    }

    public void SET_STARTAPP_APP_ID(String startapp_app_id) {
        editor.putString("startapp_app_id", startapp_app_id);
        editor.apply();
    }

    public String GET_STARTAPP_APP_ID() {
        return sharedPreferences.getString("startapp_app_id", "");
    }

    public void SET_UNITY_GAME_ID(String unity_game_id) {
        editor.putString("unity_game_id", unity_game_id);
        editor.apply();
    }

    public String GET_UNITY_GAME_ID() {
        return sharedPreferences.getString("unity_game_id", "");
    }

    public void SET_UNITY_BANNER_PLACEMENT_ID(String unity_banner_placement_id) {
        editor.putString("unity_banner_placement_id", unity_banner_placement_id);
        editor.apply();
    }

    public String GET_UNITY_BANNER_PLACEMENT_ID() {
        return sharedPreferences.getString("unity_banner_placement_id", "");
    }

    public void SET_UNITY_INTERSTITIAL_PLACEMENT_ID(String unity_interstitial_placement_id) {
        editor.putString("unity_interstitial_placement_id", unity_interstitial_placement_id);
        editor.apply();
    }

    public String GET_UNITY_INTERSTITIAL_PLACEMENT_ID() {
        return sharedPreferences.getString("unity_interstitial_placement_id", "");
    }

    /**
     * No lower bound is applied, so zero or negative intervals are stored as given; null throws on
     * unboxing.
     */
    public void SET_INTERSTITIAL_AD_INTERVAL(Integer interstitial_ad_interval) {
        editor.putInt("interstitial_ad_interval", interstitial_ad_interval);
        editor.apply();
    }

    /**
     * Returns 3 when no interval has been saved, the same default as the column count.
     */
    public int GET_INTERSTITIAL_AD_INTERVAL() {
        return sharedPreferences.getInt("interstitial_ad_interval", 3);
    }

    public void SET_APP_IS_LIVE(Boolean app_is_live) {
        editor.putBoolean("app_is_live", app_is_live);
        editor.apply();
    }

    /**
     * Defaults to true when "app_is_live" was never written.
     */
    public Boolean GET_APP_IS_LIVE() {
        return sharedPreferences.getBoolean("app_is_live", true);
    }

    public void SET_LINK_REDIRECT(String link_redirect) {
        editor.putString("link_redirect", link_redirect);
        editor.apply();
    }

    public String GET_LINK_REDIRECT() {
        return sharedPreferences.getString("link_redirect", "");
    }


    /**
     * Writes 0 to "sort_act" outright rather than removing the key, so a later getInt on that key
     * returns 0 whatever default the caller passes.
     */
    public void setDefaultSortWallpaper() {
        editor.putInt("sort_act", 0);
        editor.apply();
    }

    /**
     * The five first-load flags below each use their own key and all default to false until set.
     */
    public void SET_FIREST_Load_Category(Boolean data) {
        editor.putBoolean("first_load_category", data);
        editor.apply();
    }

    /**
     * Reads "first_load_category", the key SET_FIREST_Load_Category writes.
     */
    public Boolean GET__FIREST_Load_Category() {
        return sharedPreferences.getBoolean("first_load_category", false);
    }

    public void SET_FIREST_Load_FEATURED(Boolean data) {
        editor.putBoolean("first_load_featured", data);
        editor.apply();
    }

    public Boolean GET_FIREST_Load_FEATURED() {
        return sharedPreferences.getBoolean("first_load_featured", false);
    }

    public void SET_FIREST_Load_LIVE(Boolean data) {
        editor.putBoolean("first_load_live", data);
        editor.apply();
    }

    public Boolean GET_FIREST_Load_LIVE() {
        return sharedPreferences.getBoolean("first_load_live", false);
    }

    public void SET_FIREST_Load_RANDOM(Boolean data) {
        editor.putBoolean("first_load_random", data);
        editor.apply();
    }

    public Boolean GET_FIREST_Load_RANDOM() {
        return sharedPreferences.getBoolean("first_load_random", false);
    }

    public void SET_FIREST_Load_TRENDING(Boolean data) {
        editor.putBoolean("first_load_trending", data);
        editor.apply();
    }

    public Boolean GET_FIREST_Load_TRENDING() {
        return sharedPreferences.getBoolean("first_load_trending", false);
    }

    /**
     * Stores the first-launch flag under "first_launch".
     */
    public void SET_FIREST_LAUNCH(Boolean data) {
        editor.putBoolean("first_launch", data);
        editor.apply();
    }

    /**
     * Unlike the first-load flags this defaults to true, so it reads true on a fresh install until
     * SET_FIREST_LAUNCH stores false.
     */
    public Boolean GET__FIREST_LAUNCH() {
        return sharedPreferences.getBoolean("first_launch", true);
    }

}
