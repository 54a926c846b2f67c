package anime.live.wallhd;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import anime.live.wallhd.activities.ActivitySplash;
import anime.live.wallhd.activities.MainActivity;
import anime.live.wallhd.models.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command (not part of the test run): starts the app from its launcher activity
 * under Robolectric against the stand-in server on the sample data, answers the consent dialog as
 * a user would, follows startup to the main screen and prints what that screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        if (consent != null) {
            System.out.println("Consent asked: " + shadowOf(consent).getMessage() + " Answer: Yes");
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestServer.waitFor(() -> splash.peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash.getNextStartedActivity()).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> !main.items.isEmpty() && grid.getChildCount() == main.items.size());
        System.out.println("Main screen: " + grid.getChildCount() + " wallpapers");
        for (Wallpaper wallpaper : main.items) {
            System.out.println("  #" + wallpaper.image_id + " " + wallpaper.category_name + ", " + wallpaper.resolution + ", "
                    + wallpaper.size + ", tags [" + wallpaper.tags + "], " + (wallpaper.type.equals("url") ? wallpaper.image_url : wallpaper.image_upload));
        }
    }
}
