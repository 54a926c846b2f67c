/*
 * Drives the wallpaper slider screen end to end under Robolectric: each test starts TestServer on
 * a fresh copy of the sample data, opens the slider through the intent the main screen fires on a
 * click, and checks cached files, server counters, snackbars, toasts, dialogs and started intents.
 * Async work only moves forward when TestServer.waitFor steps the main looper, and holdDownloads
 * lets a test park the slider's AsyncTasks so it can act while a download is still pending. Tests
 * shape the server's answers by rewriting wallpapers.json or files under upload in the data copy,
 * and they read the list back to check the view and download counts.
 */
package anime.live.wallhd.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import anime.live.wallhd.R;
import anime.live.wallhd.TestServer;
import anime.live.wallhd.utilities.Config;
import anime.live.wallhd.utilities.DBHelper;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ActivityImageSliderTest {
    /**
     * Folder that TestServer.start returns for this test; every edit to the served list or files
     * goes here, so nothing carries over to the next test.
     */
    private File data;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Config fields are static and outlive a test, so each test resets them here; the tests
        // that need ads or the other-apps option turn them on themselves.
        data = TestServer.start();
        Config.AD_STATUS = "";
        Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = false;
    }

    /**
     * Reads the file as the server holds it at this moment, so a comparison made after a test has
     * edited the data sees the edited bytes.
     */
    private byte[] served(String file) throws Exception {
        return Files.readAllBytes(new File(data, file).toPath());
    }

    /**
     * The slider caches each download under the app cache folder by its upload file name, for
     * example sakura.jpg for the first wallpaper.
     */
    private File cacheFile(String name) {
        return new File(context.getCacheDir(), "WallHD/cache/" + name);
    }

    private static void tap(ActivityImageSlider slider, int id) {
        // Moving the shadow clock two seconds forward first means no tap falls within two seconds
        // of the one before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        slider.findViewById(id).performClick();
    }

    private static String snackbarText(ActivityImageSlider slider) {
        // Returns null until a snackbar is on screen, which lets the tests use it as a waitFor
        // condition.
        View bar = findSnackbar(slider.findViewById(R.id.container));
        return bar == null ? null : ((TextView) bar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Depth-first search of the view tree that returns the first SnackbarLayout it finds.
     */
    private static View findSnackbar(View view) {
        if (view instanceof Snackbar.SnackbarLayout) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findSnackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Queues the slider's AsyncTasks until the returned Runnable hands them on to the real executor. */
    private static Runnable holdDownloads() {
        // While the override is set, execute only adds each task to held. The returned Runnable
        // clears the override and submits the tasks in the order they were queued. A test that
        // never runs it leaves those downloads pending forever.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return () -> {
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        };
    }

    @Test
    public void showsTheWallpaperFromItsCachedDownloadAndCountsTheView() throws Exception {
        // The info dialog shows 10 views for this wallpaper, so 11 on the server proves that
        // opening the slider counted one view; waitFor is needed because that count is sent
        // asynchronously.
        ActivityImageSlider slider = TestServer.openSlider(0);
        assertTrue(slider.readySet);
        assertArrayEquals(served("upload/sakura.jpg"), Files.readAllBytes(cacheFile("sakura.jpg").toPath()));
        assertEquals("1 KB", ((TextView) slider.findViewById(R.id.size)).getText().toString());
        assertEquals("2", ((TextView) slider.findViewById(R.id.downloads)).getText().toString());
        assertEquals("64x96", ((TextView) slider.findViewById(R.id.resolution)).getText().toString());
        TestServer.waitFor(() -> TestServer.served(data, "1", "views") == 11);
    }

    @Test
    public void reusesACachedFileWithinTheSizeToleranceAndDeletesOneOutsideIt() throws Exception {
        // The cache is seeded with night.png bytes under the sakura name, and the server's
        // sakura.jpg is deleted, so the slider can only show the file if it reuses the cached
        // copy.
        File cached = cacheFile("sakura.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), served("upload/night.png"));
        new File(data, "upload/sakura.jpg").delete();
        ActivityImageSlider slider = TestServer.openSlider(0);
        assertTrue(slider.readySet);
        assertArrayEquals(served("upload/night.png"), Files.readAllBytes(cached.toPath()));

        // "1.5 MB" is rounded to a tenth of a MB, so a file 40 KB over 1536 KB still matches it.
        TestServer.waitFor(() -> TestServer.served(data, "1", "views") == 11);
        // The first open rewrites the served view count in wallpapers.json, so the test waits for
        // that write before replacing the file with its own edit.
        File list = new File(data, "wallpapers.json");
        Files.write(list.toPath(), new String(served("wallpapers.json"), "UTF-8").replaceFirst("1 KB", "1.5 MB").getBytes("UTF-8"));
        Files.write(cached.toPath(), new byte[1576 * 1024]);
        // With no sakura.jpg left on the server, readySet together with an unchanged length shows
        // that the 1576 KB file was accepted and kept.
        ActivityImageSlider rounded = Robolectric.buildActivity(ActivityImageSlider.class, TestServer.sliderIntent(0)).setup().get();
        TestServer.waitFor(() -> rounded.readySet);
        assertEquals(1576 * 1024, cached.length());

        // A 40 KB file is far outside the tolerance for 1.5 MB, so the slider deletes it, tries to
        // download again, fails because the upload is gone and shows msg_error.
        Files.write(cached.toPath(), new byte[40 * 1024]);
        ActivityImageSlider second = Robolectric.buildActivity(ActivityImageSlider.class, TestServer.sliderIntent(0)).setup().get();
        TestServer.waitFor(() -> snackbarText(second) != null);
        assertFalse(cached.exists());
        assertFalse(second.readySet);
        assertEquals(context.getString(R.string.msg_error), snackbarText(second));
    }

    @Test
    public void aFailedLoadOfflineOffersARetryThatLoadsAgain() throws Exception {
        // The bytes are saved and the upload deleted so that the first load fails. The intent is
        // taken while still online, because building the main screen's list needs the network.
        byte[] file = served("upload/sakura.jpg");
        new File(data, "upload/sakura.jpg").delete();
        Intent intent = TestServer.sliderIntent(0);
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        ActivityImageSlider slider = Robolectric.buildActivity(ActivityImageSlider.class, intent).setup().get();
        TestServer.waitFor(() -> snackbarText(slider) != null);
        assertEquals(context.getString(R.string.msg_offline), snackbarText(slider));
        assertFalse(slider.readySet);

        // Restoring both the network and the file before tapping the snackbar action means the
        // retry can succeed, and the cached bytes must then equal the saved file.
        shadowOf(network).setActiveNetworkInfo(online);
        Files.write(new File(data, "upload/sakura.jpg").toPath(), file);
        View bar = findSnackbar(slider.findViewById(R.id.container));
        bar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        TestServer.waitFor(() -> slider.readySet);
        assertArrayEquals(file, Files.readAllBytes(cacheFile("sakura.jpg").toPath()));
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileAndOffersARetry() throws Exception {
        // A local server on a free loopback port, so the test decides exactly what the wallpaper
        // at position 2 receives.
        byte[] gif = served("upload/rain.gif");
        AtomicBoolean cut = new AtomicBoolean();
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Answers with the whole file until cut is set, and after that resets the connection halfway through it.
            new Thread(() -> {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        // Reads and discards lines up to the blank line that ends the request
                        // headers.
                        while (!request.readLine().isEmpty()) {
                        }
                        OutputStream response = socket.getOutputStream();
                        // Content-Length always states the full size, so sending only half the
                        // body makes the client see a short, broken read.
                        response.write(("HTTP/1.1 200 OK\r\nContent-Length: " + gif.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                        response.write(gif, 0, cut.get() ? gif.length / 2 : gif.length);
                        response.flush();
                        if (cut.get()) {
                            Thread.sleep(300);
                            // A linger time of zero makes close reset the connection instead of
                            // ending it normally.
                            socket.setSoLinger(true, 0);
                        }
                    } catch (Exception e) {
                        // After the try-with-resources closes the server, accept throws and this
                        // ends the thread; any other failure just waits for the next connection.
                        if (server.isClosed()) return;
                    }
                }
            }).start();
            File list = new File(data, "wallpapers.json");
            // Points the list's entry for rain.gif at the local server so the slider downloads
            // from it.
            Files.write(list.toPath(), new String(served("wallpapers.json"), "UTF-8")
                    .replace("https://wallpapers.example/app/upload/rain.gif", "http://127.0.0.1:" + server.getLocalPort() + "/rain.gif").getBytes("UTF-8"));
            // Holding the tasks guarantees that the download has not begun when cut is set, so the
            // download's own request is the one that gets cut.
            Runnable release = holdDownloads();
            ActivityImageSlider slider = Robolectric.buildActivity(ActivityImageSlider.class, TestServer.sliderIntent(2)).setup().get();
            TestServer.waitFor(() -> slider.fileWallpaper != null);
            cut.set(true);
            release.run();
            TestServer.waitFor(() -> snackbarText(slider) != null);
            // The half-written file must be gone, so a later open cannot reuse a broken cache
            // entry.
            assertFalse(slider.fileWallpaper.exists());
            assertFalse(slider.readySet);
            assertEquals(context.getString(R.string.msg_error), snackbarText(slider));
        }
    }

    @Test
    public void aDownloadGoesOnWhenTheScreenIsPausedAndResumed() {
        // The download is held until after pause and resume, so it has to finish on a screen that
        // went through both; a spinner still refreshing afterwards would mean the resumed screen
        // lost track of it.
        Runnable release = holdDownloads();
        ActivityController<ActivityImageSlider> controller = Robolectric.buildActivity(ActivityImageSlider.class, TestServer.sliderIntent(0)).setup();
        ActivityImageSlider slider = controller.get();
        TestServer.waitFor(() -> slider.fileWallpaper != null);
        controller.pause().resume();
        release.run();
        TestServer.waitFor(() -> slider.readySet);
        assertFalse(slider.lyt_spinner.isRefreshing());
    }

    @Test
    public void favouriteTogglesTheStoredRowAndTheStarShowsIt() {
        // Tapping the star adds a row for wallpaper id 1, shows favorite_added and switches to the
        // red star.
        ActivityImageSlider slider = TestServer.openSlider(0);
        ImageButton star = slider.findViewById(R.id.favorite);
        tap(slider, R.id.favorite);
        assertTrue(new DBHelper(context).isFavoritesExist("1"));
        assertEquals(context.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_red, shadowOf(star.getDrawable()).getCreatedFromResId());

        // A new slider has to read the stored row to show the red star; tapping again removes the
        // row and brings back the white star.
        ActivityImageSlider again = TestServer.openSlider(0);
        assertEquals(R.drawable.ic_star_red, shadowOf(((ImageButton) again.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId());
        tap(again, R.id.favorite);
        assertFalse(new DBHelper(context).isFavoritesExist("1"));
        assertEquals(context.getString(R.string.favorite_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_star_white, shadowOf(((ImageButton) again.findViewById(R.id.favorite)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void infoShowsEveryFieldAndTheTagsAsChipsWithNoTagRowForEmptyTags() {
        // Wallpaper 0 carries two tags, so two chips appear and the second reads sakura; the
        // fields come from the dialog's root view because they are all in its custom layout.
        ActivityImageSlider slider = TestServer.openSlider(0);
        tap(slider, R.id.info);
        View info = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lyt_tags).getRootView();
        assertEquals("1", ((TextView) info.findViewById(R.id.itemid)).getText().toString());
        assertEquals("Sakura", ((TextView) info.findViewById(R.id.txt_category_name)).getText().toString());
        assertEquals("64x96", ((TextView) info.findViewById(R.id.txt_resolution)).getText().toString());
        assertEquals("1 KB", ((TextView) info.findViewById(R.id.txt_size)).getText().toString());
        assertEquals("image/jpeg", ((TextView) info.findViewById(R.id.txt_mime_type)).getText().toString());
        assertEquals("10", ((TextView) info.findViewById(R.id.txt_view_count)).getText().toString());
        assertEquals("2", ((TextView) info.findViewById(R.id.txt_download_count)).getText().toString());
        assertEquals(View.VISIBLE, info.findViewById(R.id.lyt_tags).getVisibility());
        RecyclerView chips = info.findViewById(R.id.recycler_view_tags);
        assertEquals(2, chips.getAdapter().getItemCount());
        TestServer.waitFor(() -> chips.getChildCount() == 2);
        assertEquals("sakura", ((TextView) chips.getChildAt(1)).getText().toString());

        // Wallpaper 1 has empty tags, so the whole tag row is hidden rather than left empty.
        ActivityImageSlider untagged = TestServer.openSlider(1);
        tap(untagged, R.id.info);
        View noTags = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lyt_tags);
        assertEquals(View.GONE, noTags.getVisibility());
    }

    @Test
    public void aTapOnTheShownImageOpensItFullScreenAndATapThereClosesIt() {
        // The download is held until the first tap, so that it can't finish during setup.
        Runnable release = holdDownloads();
        // Before the image is ready a tap starts nothing; after the download it opens
        // FullScreenImageView with the cached path, and a tap there finishes that screen.
        ActivityImageSlider slider = Robolectric.buildActivity(ActivityImageSlider.class, TestServer.sliderIntent(0)).setup().get();
        slider.findViewById(R.id.img).performClick();
        assertNull(shadowOf(slider).getNextStartedActivity());

        release.run();
        TestServer.waitFor(() -> slider.readySet);
        slider.findViewById(R.id.img).performClick();
        Intent intent = shadowOf(slider).getNextStartedActivity();
        assertEquals(FullScreenImageView.class.getName(), intent.getComponent().getClassName());
        assertEquals(cacheFile("sakura.jpg").getPath(), intent.getStringExtra("fullscreen"));
        FullScreenImageView full = Robolectric.buildActivity(FullScreenImageView.class, intent).setup().get();
        full.findViewById(R.id.imgfull).performClick();
        assertTrue(full.isFinishing());
    }

    @Test
    public void shareSendsTheCachedBytesWithTheirTypeOrSaysWhyNot() throws Exception {
        // The download is held until the first share, so that it can't finish during setup.
        Runnable release = holdDownloads();
        // Wallpaper 1 is night.png. A share before the file is ready only shows msg_set.
        ActivityImageSlider slider = Robolectric.buildActivity(ActivityImageSlider.class, TestServer.sliderIntent(1)).setup().get();
        slider.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(context.getString(R.string.msg_set), ShadowToast.getTextOfLatestToast());

        release.run();
        TestServer.waitFor(() -> slider.readySet);
        // Once ready, the share wraps an ACTION_SEND of type image/png in a chooser, and the
        // content URI in EXTRA_STREAM must yield exactly the served bytes.
        slider.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        TestServer.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        try (InputStream shared = context.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(served("upload/night.png"), shared.readAllBytes());
        }

        // Offline, sharing shows alert_share instead of starting anything.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        slider.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(context.getString(R.string.alert_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadSavesIntoPicturesThenCountsItAndSaysSaved() throws Exception {
        ActivityImageSlider slider = TestServer.openSlider(0);
        // The menu id is spelled downlaod in the resources. The served download count of 2 going
        // to 3 shows that the save was counted after the file was copied to Pictures/WallHD.
        slider.onOptionsItemSelected(new RoboMenuItem(R.id.downlaod));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WallHD/sakura.jpg");
        TestServer.waitFor(() -> TestServer.served(data, "1", "downloads") == 3);
        assertArrayEquals(served("upload/sakura.jpg"), Files.readAllBytes(saved.toPath()));
        assertEquals(context.getString(R.string.snack_bar_saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reloadDeletesTheCachedFileAndDownloadsItAgain() throws Exception {
        ActivityImageSlider slider = TestServer.openSlider(0);
        // Swapping the served bytes lets the test tell a fresh download apart from the old cache:
        // the cached length must reach night.png's length.
        Files.write(new File(data, "upload/sakura.jpg").toPath(), served("upload/night.png"));
        slider.onOptionsItemSelected(new RoboMenuItem(R.id.reload));
        TestServer.waitFor(() -> cacheFile("sakura.jpg").length() == new File(data, "upload/night.png").length());
        TestServer.waitFor(() -> !slider.lyt_spinner.isRefreshing());
        assertArrayEquals(served("upload/night.png"), Files.readAllBytes(cacheFile("sakura.jpg").toPath()));
    }

    /**
     * Taps setwall and returns the root view of the options dialog, found through its Home button.
     */
    private View setWallpaperDialog(ActivityImageSlider slider) {
        tap(slider, R.id.setwall);
        return ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.Home).getRootView();
    }

    @Test
    public void homeLockAndBothSetTheDeviceWallpaperAndEndInSuccess() {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        // Each pair is a button and the WallpaperManager flag whose bitmap is checked; Both is
        // only checked through FLAG_SYSTEM.
        int[][] choices = {{R.id.Home, WallpaperManager.FLAG_SYSTEM}, {R.id.Lock, WallpaperManager.FLAG_LOCK}, {R.id.Both, WallpaperManager.FLAG_SYSTEM}};
        for (int[] choice : choices) {
            ActivityImageSlider slider = TestServer.openSlider(0);
            setWallpaperDialog(slider).findViewById(choice[0]).performClick();
            TestServer.waitFor(() -> context.getString(R.string.msg_success).equals(ShadowToast.getTextOfLatestToast()));
            Point screen = new Point();
            slider.getWindowManager().getDefaultDisplay().getRealSize(screen);
            // The bitmap set on the device must match the screen's real size in both width and
            // height.
            assertEquals(screen.x, shadowOf(manager).getBitmap(choice[1]).getWidth());
            assertEquals(screen.y, shadowOf(manager).getBitmap(choice[1]).getHeight());
            // Reset so the next pass waits for its own success toast and not this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void otherAppsShowsOnlyWhenEnabledAndCropOpensTheCropScreen() {
        ActivityImageSlider slider = TestServer.openSlider(0);
        // With ENABLE_SET_WALLPAPER_WITH_OTHER_APPS false the Otherapp choice is hidden; a dialog
        // opened after the flag is set shows it.
        assertEquals(View.GONE, setWallpaperDialog(slider).findViewById(R.id.Otherapp).getVisibility());
        Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS = true;
        View options = setWallpaperDialog(slider);
        assertEquals(View.VISIBLE, options.findViewById(R.id.Otherapp).getVisibility());
        options.findViewById(R.id.Otherapp).performClick();
        TestServer.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
        // Other apps get a chooser wrapping ACTION_ATTACH_DATA of type image/jpeg.
        Intent attach = shadowOf(slider).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/jpeg", attach.getType());

        // Crop opens ActivitySetAsWallpaper and passes the cached file's path in
        // WALLPAPER_IMAGE_URL.
        setWallpaperDialog(slider).findViewById(R.id.crop).performClick();
        TestServer.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
        Intent crop = shadowOf(slider).getNextStartedActivity();
        assertEquals(ActivitySetAsWallpaper.class.getName(), crop.getComponent().getClassName());
        assertEquals(cacheFile("sakura.jpg").getPath(), crop.getStringExtra("WALLPAPER_IMAGE_URL"));
    }

    @Test
    public void aRiwodWallpaperAsksForTheRewardAdAfterSettingIt() throws Exception {
        File list = new File(data, "wallpapers.json");
        // Replacing wallpaper 0's tags "anime,sakura" with riwod makes it carry the riwod tag.
        Files.write(list.toPath(), new String(served("wallpapers.json"), "UTF-8").replace("anime,sakura", "riwod").getBytes("UTF-8"));
        ActivityImageSlider slider = TestServer.openSlider(0);
        setWallpaperDialog(slider).findViewById(R.id.Home).performClick();
        // Waits until the latest dialog is no longer the options dialog, that is, until the reward
        // dialog with its Show Ads button has replaced it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.Home) == null);
        androidx.appcompat.app.AlertDialog reward = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("Show Ads", reward.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void withAdsOnTheBannerShowsAndEveryAdFallsThroughWithoutBlockingTheJob() {
        // With ads on, a banner AdView is added. The ad show must fail, which is logged under
        // adslog, and the wallpaper job must still end with msg_success.
        Config.AD_STATUS = "on";
        ActivityImageSlider slider = TestServer.openSlider(0);
        assertTrue(((ViewGroup) slider.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
        setWallpaperDialog(slider).findViewById(R.id.Home).performClick();
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("adslog").stream().anyMatch(log -> log.msg.startsWith("onUnityAdsShowFailure")));
        assertEquals(context.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCropScreenSetsTheChosenPartAsTheWallpaper() {
        // Opens the crop screen directly on the server's copy of sakura.jpg, skipping the slider.
        Intent intent = new Intent(context, ActivitySetAsWallpaper.class).putExtra("WALLPAPER_IMAGE_URL", new File(data, "upload/sakura.jpg").getPath());
        ActivitySetAsWallpaper crop = Robolectric.buildActivity(ActivitySetAsWallpaper.class, intent).setup().visible().get();
        // The cropped part is read before the tap so that its size can be compared with the bitmap
        // actually set.
        android.graphics.Bitmap part = crop.cropImageView.getCroppedImage();
        crop.findViewById(R.id.btn_set).performClick();
        android.graphics.Bitmap set = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(part.getWidth(), set.getWidth());
        assertEquals(part.getHeight(), set.getHeight());
        // A crop can never be larger than the 64x96 source image.
        assertTrue(set.getWidth() <= 64 && set.getHeight() <= 96);
        assertEquals(context.getString(R.string.msg_success), ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }
}
