/*
 * Robolectric tests of splash startup. Each builds ActivitySplash, waits until it starts its next
 * activity, and checks where it went along with what ended up in SharedPref and Config. Server
 * replies are shaped by rewriting or deleting files in the folder TestServer.start returns before
 * the splash is built. setUp stores a personal consent answer, so the consent dialog only appears
 * in the test that clears it. The app open ad tests plant a fake ad in AppOpenAdManager by
 * reflection, and its closing follows the main looper clock.
 */
package anime.live.wallhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import anime.live.wallhd.activities.ActivitySplash;
import anime.live.wallhd.activities.MainActivity;
import anime.live.wallhd.activities.MyApplication;
import anime.live.wallhd.utilities.AppOpenAdManager;
import anime.live.wallhd.utilities.Config;
import anime.live.wallhd.utilities.SharedPref;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    /**
     * This is the folder whose files the served replies come from; serve and the deletions below
     * edit it.
     */
    private File data;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        data = TestServer.start();
        // commit is synchronous, so the stored answer is in place before the splash reads it.
        context.getSharedPreferences("gdpr", Context.MODE_PRIVATE).edit().putString("consent", "PERSONAL_CONSENT").commit();
    }

    private ShadowActivity splash(Intent intent) {
        // setup drives create, start and resume; the shadow returned records the intents the
        // splash starts.
        return shadowOf(Robolectric.buildActivity(ActivitySplash.class, intent).setup().get());
    }

    /** The latest activity that the splash started. */
    private static Intent next(ShadowActivity splash) {
        // Startup finishes asynchronously, so the test waits until something has been started.
        // getNextStartedActivity removes the latest, so a second call returns the one started
        // before it, which the notification test relies on.
        TestServer.waitFor(() -> splash.peekNextStartedActivity() != null);
        return splash.getNextStartedActivity();
    }

    private void serve(String file, String from, String to) throws Exception {
        File served = new File(data, file);
        // Every occurrence is replaced. If from does not occur, the file is left unchanged with no
        // error, so a wrong key string leaves the test running on the original reply.
        Files.write(served.toPath(), new String(Files.readAllBytes(served.toPath()), "UTF-8").replace(from, to).getBytes("UTF-8"));
    }

    @Test
    public void onlineStartupStoresTheServedValuesAndOpensTheMainScreen() {
        // A null intent stands for a plain launch without notification extras.
        Intent next = next(splash(null));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPref sharedPref = new SharedPref(context);
        // These values are read back from SharedPref, where startup stores them; the Config checks
        // below confirm they were also copied into the static fields.
        assertEquals("off", sharedPref.GET_AD_STATUS());
        assertEquals("admob-reward-1", sharedPref.GET_ADMOB_REWARD_UNIT_ID());
        assertEquals(4, sharedPref.GET_INTERSTITIAL_AD_INTERVAL());
        assertEquals(2, sharedPref.GET_NUM_OF_COLUMNS_Category_Detail());
        assertTrue(sharedPref.GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS());
        assertEquals("off", Config.AD_STATUS);
        assertEquals("max-interstitial-1", Config.APPLOVIN_INTERSTITIAL_UNIT_ID);
        assertEquals("1", Config.EXIT_DIALOG);
        assertEquals(false, Config.BANNER_ON_MAIN_PAGE);
        // PACKAGE_NAME must come from the running context, not from a served value.
        assertEquals(context.getPackageName(), Config.PACKAGE_NAME);
    }

    @Test
    public void withoutConsentTheDialogAsksStoresTheAnswerAndStartupGoesOn() {
        // Clearing the consent preference makes the splash ask again.
        context.getSharedPreferences("gdpr", Context.MODE_PRIVATE).edit().clear().commit();
        ShadowActivity first = splash(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Choosing the negative button must store NON_PERSONAL_CONSENT_ONLY and still let startup
        // reach the main screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), next(first).getComponent().getClassName());
        assertEquals("NON_PERSONAL_CONSENT_ONLY", context.getSharedPreferences("gdpr", Context.MODE_PRIVATE).getString("consent", null));

        // After the reset, the latest dialog is null unless a new one is shown, so the second
        // launch proves the stored answer suppresses the dialog.
        ShadowAlertDialog.reset();
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withAdsOnTheAppOpenAdIsAskedForAndTheMainScreenOpensWithoutIt() throws Exception {
        // Switching ad_status to "on" is expected to trigger an app open ad request, yet the main
        // screen must open without any ad loaded.
        serve("wallpaper/config.json", "\"ad_status\": \"off\"", "\"ad_status\": \"on\"");
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
        // The match uses AppOpenAdManager's exact log text and the unit ID from the served config.
        assertTrue(ShadowLog.getLogsForTag("adslog").stream().anyMatch(log -> log.msg.equals("app open ad requested: admob-app-open-1")));
    }

    @Test
    public void offlineNoRequestIsMadeAndConfigComesFromWhatWasKept() {
        SharedPref kept = new SharedPref(context);
        kept.SET_APP_NAME("Kept name");
        kept.SET_AD_STATUS("off");
        // A null active network makes Tools.isNetworkAvailable return false, which takes the
        // offline path.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
        // Config must be filled from the kept SharedPref values, which offline startup leaves
        // unchanged; the banner ID stays empty because nothing was served.
        assertEquals("Kept name", Config.APP_NAME);
        assertEquals("Kept name", kept.GET_APP_NAME());
        assertEquals("", kept.GET_ADMOB_BANNER_UNIT_ID());
    }

    @Test
    public void aNotificationLinkOpensAfterTheMainScreenUnlessItIsNoUrl() {
        // The nid and external_link extras make this a notification launch.
        Intent link = new Intent(context, ActivitySplash.class).putExtra("nid", 0L).putExtra("external_link", "https://wallpapers.example/news");
        ShadowActivity splash = splash(link);
        Intent view = next(splash);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://wallpapers.example/news", view.getDataString());
        // The main screen was started before the VIEW intent, since next popped the later one
        // first.
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());

        ShadowActivity noUrl = splash(new Intent(context, ActivitySplash.class).putExtra("nid", 0L).putExtra("external_link", "no_url"));
        assertEquals(MainActivity.class.getName(), next(noUrl).getComponent().getClassName());
        // With "no_url", the main screen is the only thing started.
        assertNull(noUrl.getNextStartedActivity());
    }

    @Test
    public void anAdConfigMissingAKeyStoresNoneOfItAndTheSettingsStillLoad() throws Exception {
        // Renaming one ad key must stop the whole ad config from being stored, while the settings
        // still load the app name.
        serve("wallpaper/config.json", "\"admob_native_unit_id\"", "\"renamed\"");
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
        SharedPref sharedPref = new SharedPref(context);
        // AD_STATUS and the app open ID staying empty show that no ad value was stored, not even
        // those whose keys were still present.
        assertEquals("", sharedPref.GET_AD_STATUS());
        assertEquals("", sharedPref.GET_ADMOB_APP_OPEN_AD_UNIT_ID());
        assertEquals("WallHD", sharedPref.GET_APP_NAME());

        // The key is restored, and a non-numeric interval is then served; only reaching the main
        // screen is checked.
        serve("wallpaper/config.json", "\"renamed\"", "\"admob_native_unit_id\"");
        serve("wallpaper/config.json", "\"interstitial_ad_interval\": \"4\"", "\"interstitial_ad_interval\": \"four\"");
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
    }

    @Test
    public void settingsMissingAKeyWithAWrongTypeOrUnreachableKeepTheStoredOnesAndStartupGoesOn() throws Exception {
        // Without app_name, the stored app name stays empty. The ad config, which is fetched
        // separately, still sets Config's AppLovin ID.
        serve("settings.json", "\"app_name\"", "\"renamed\"");
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
        assertEquals("", new SharedPref(context).GET_APP_NAME());
        assertEquals("max-interstitial-1", Config.APPLOVIN_INTERSTITIAL_UNIT_ID);

        serve("settings.json", "\"renamed\"", "\"app_name\"");
        // A non-numeric column count is served next; startup must still reach the main screen.
        serve("settings.json", "\"num_columns_category_detail\": \"2\"", "\"num_columns_category_detail\": \"two\"");
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());

        // Deleting the settings file leaves the settings request without a usable reply; startup
        // must still go on.
        new File(data, "settings.json").delete();
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
    }

    /** Hands the app open ad manager a loaded ad that, once shown, is closed after the given time. */
    private static void loadAppOpenAd(long closedAfterMillis) throws Exception {
        // Reflection writes the private appOpenAd field, so showAdIfAvailable finds a loaded ad
        // and shows it instead of loading.
        Field loaded = AppOpenAdManager.class.getDeclaredField("appOpenAd");
        loaded.setAccessible(true);
        // The cast requires the test application to be MyApplication, whose manager is the one
        // startup uses.
        loaded.set(((MyApplication) RuntimeEnvironment.getApplication()).getAppOpenAdManager(), new AppOpenAd() {
            private FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                // Showing is reported at once, while dismissal is posted on the main looper, so
                // its timing follows Robolectric's looper clock.
                callback.onAdShowedFullScreenContent();
                new Handler(Looper.getMainLooper()).postDelayed(callback::onAdDismissedFullScreenContent, closedAfterMillis);
            }
        });
    }

    @Test
    public void aShownAppOpenAdIsNotAskedForAgainAndItsClosingOpensTheMainScreenOnce() throws Exception {
        serve("wallpaper/config.json", "\"ad_status\": \"off\"", "\"ad_status\": \"on\"");
        // Each pass plants a new ad, since the manager drops the previous one after showing it.
        // Both a short and a long dismissal delay must open the main screen exactly once.
        for (long closedAfter : new long[]{500, 3000}) {
            loadAppOpenAd(closedAfter);
            // Clearing the logs means only this pass's adslog entries are checked.
            ShadowLog.clear();
            ShadowActivity splash = splash(null);
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
            // Ten seconds of looper time lets the dismissal and any pending timers run; no second
            // start may follow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(splash.getNextStartedActivity());
            // No load may be requested, because showAdIfAvailable only loads when it holds no ad.
            assertFalse(ShadowLog.getLogsForTag("adslog").stream().anyMatch(log -> log.msg.startsWith("app open ad requested")));
        }
    }

    @Test
    public void anUnreachableAdConfigStillGoesOnToTheSettings() {
        // Without the ad config, the ad status stays empty, yet startup must still fetch the
        // settings and store the app name.
        new File(data, "wallpaper/config.json").delete();
        assertEquals(MainActivity.class.getName(), next(splash(null)).getComponent().getClassName());
        SharedPref sharedPref = new SharedPref(context);
        assertEquals("", sharedPref.GET_AD_STATUS());
        assertEquals("WallHD", sharedPref.GET_APP_NAME());
    }
}
