package anime.live.wallhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import anime.live.wallhd.activities.ActivitySplash;
import anime.live.wallhd.activities.MainActivity;
import anime.live.wallhd.utilities.Config;
import anime.live.wallhd.utilities.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {
    private File data;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        data = TestServer.start();
        context.getSharedPreferences("gdpr", Context.MODE_PRIVATE).edit().putString("consent", "PERSONAL_CONSENT").commit();
    }

    private Intent startSplash() {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        TestServer.waitFor(() -> splash.peekNextStartedActivity() != null);
        return splash.getNextStartedActivity();
    }

    @Test
    public void onlineStartupStoresTheServedValuesAndOpensTheMainScreen() {
        Intent next = startSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPref sharedPref = new SharedPref(context);
        assertEquals("off", sharedPref.GET_AD_STATUS());
        assertEquals("admob-reward-1", sharedPref.GET_ADMOB_REWARD_UNIT_ID());
        assertEquals(4, sharedPref.GET_INTERSTITIAL_AD_INTERVAL());
        assertEquals(2, sharedPref.GET_NUM_OF_COLUMNS_Category_Detail());
        assertTrue(sharedPref.GET_ENABLE_SET_WALLPAPER_WITH_OTHER_APPS());
        assertEquals("off", Config.AD_STATUS);
        assertEquals("max-interstitial-1", Config.APPLOVIN_INTERSTITIAL_UNIT_ID);
        assertEquals("1", Config.EXIT_DIALOG);
        assertEquals(false, Config.BANNER_ON_MAIN_PAGE);
        assertEquals(context.getPackageName(), Config.JSN);
    }
}
