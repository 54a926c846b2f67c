/*
 * Runs MainActivity under Robolectric against the test server, waits for the grid to show three
 * wallpapers, taps the second one and checks that the intent to ActivityImageSlider carries its
 * position, the tapped wallpaper and the full list in a bundle, then checks that pressing back
 * shows a RateDialog.
 */
package anime.live.wallhd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import anime.live.wallhd.R;
import anime.live.wallhd.TestServer;
import anime.live.wallhd.models.Wallpaper;
import anime.live.wallhd.utilities.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTheServersWallpapersAndOpensTheTappedOneInTheSlider() throws Exception {
        TestServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The rows come from the server, so the test polls until three children are attached
        // instead of asserting straight after setup.
        TestServer.waitFor(() -> grid.getChildCount() == 3);

        // Child 1 is the second row, hence the expected POSITION_ID 1 and image_id "2".
        grid.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityImageSlider.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("POSITION_ID", -1));
        assertEquals("2", ((Wallpaper) intent.getSerializableExtra("key.EXTRA_OBJC")).image_id);
        Bundle bundle = intent.getBundleExtra("key.BUNDLE");
        List<Wallpaper> list = (List<Wallpaper>) bundle.getSerializable("key.ARRAY_LIST");
        assertEquals(3, list.size());
        assertEquals("upload/sakura.jpg", list.get(0).image_upload);
        // image_upload keeps the relative path while image_url holds the full address.
        assertEquals("https://wallpapers.example/app/upload/rain.gif", list.get(2).image_url);

        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
