/*
 * Tests setting a GIF from the slider as live wallpaper. The set button on the wallpaper at index
 * 2, rain.gif, copies the served file to the folder and name kept in SharedPref and registers it
 * in MediaStore. It also starts the live-wallpaper picker for SetGIFAsWallpaperService, whose
 * engine steps the GIF's frames on the main looper only while visible. The second test rewrites
 * the wallpaper list first and checks that the picker opens both when the reward dialog is
 * cancelled and when its positive button is pressed.
 */
package anime.live.wallhd.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import anime.live.wallhd.R;
import anime.live.wallhd.TestServer;
import anime.live.wallhd.activities.ActivityImageSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SetGIFAsWallpaperServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aGifIsCopiedRegisteredAndPlayedFrameByFrameByTheLiveWallpaper() throws Exception {
        File data = TestServer.start();
        ActivityImageSlider slider = TestServer.openSlider(2);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        slider.findViewById(R.id.setwall).performClick();
        // Waits until an activity start is recorded; peek leaves it queued for the next line to
        // take.
        TestServer.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(slider, SetGIFAsWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        SharedPref sharedPref = new SharedPref(context);
        File copy = new File(sharedPref.getPath(), sharedPref.getGifName());
        assertArrayEquals(Files.readAllBytes(new File(data, "upload/rain.gif").toPath()), Files.readAllBytes(copy.toPath()));
        // Exactly one MediaStore row titled rain.gif shows the copy was registered once;
        // try-with-resources closes the cursor.
        try (Cursor registered = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.MediaColumns.TITLE + " = ?", new String[]{"rain.gif"}, null)) {
            assertEquals(1, registered.getCount());
        }

        SetGIFAsWallpaperService.GifEngine engine =
                (SetGIFAsWallpaperService.GifEngine) Robolectric.setupService(SetGIFAsWallpaperService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        assertEquals(2, engine.decoder.getFrameCount());
        assertEquals(0, engine.decoder.getCurrentFrameIndex());
        // 200 ms of main-looper time is expected to step the decoder from frame 0 to frame 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, engine.decoder.getCurrentFrameIndex());
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Still frame 1 after a further second hidden, so frames stop advancing while the engine
        // is invisible.
        assertEquals(1, engine.decoder.getCurrentFrameIndex());
    }

    @Test
    public void aRiwodGifOpensTheChooserWhenTheRewardIsDeclinedOrNoAdIsReady() throws Exception {
        File list = new File(TestServer.start(), "wallpapers.json");
        Files.write(list.toPath(), new String(Files.readAllBytes(list.toPath()), "UTF-8").replace("rain,gif", "riwod").getBytes("UTF-8"));
        ActivityImageSlider slider = TestServer.openSlider(2);
        // One slider goes through both rounds: first the reward dialog is cancelled, then its
        // positive button is pressed.
        for (boolean declined : new boolean[]{true, false}) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
            slider.findViewById(R.id.setwall).performClick();
            // The dialog cancelled in round one is no longer showing, so the wait holds until
            // round two's new dialog appears.
            TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
            if (declined) reward.cancel();
            else reward.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestServer.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
            // getNextStartedActivity consumes the start, so round two's wait only sees a new one.
            assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(slider).getNextStartedActivity().getAction());
        }
    }
}
