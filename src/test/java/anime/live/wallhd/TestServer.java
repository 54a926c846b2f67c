package anime.live.wallhd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import anime.live.wallhd.activities.ActivityImageSlider;
import anime.live.wallhd.activities.MainActivity;

import hk.ids.gws.android.sclick.SClick;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Starts the stand-in server on a fresh copy of the sample data, and waits for the app's async work. */
public final class TestServer {

    /** Starts the server (once a JVM) on a new copy of stubs/data and returns that copy. */
    public static File start() throws Exception {
        StubServer.start(System.getProperty("stub.keystore"));
        Path sample = new File(System.getProperty("stub.sample")).toPath();
        Path data = Files.createTempDirectory("stub-data");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(sample.relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to);
            }
        }
        System.setProperty("stub.data", data.toString());
        // Static maps outlive a test, while each test has its own cache folder and restarts the clock.
        clear(FileProvider.class, "sCache");
        clear(SClick.class, "lastPass");
        return data.toFile();
    }

    private static void clear(Class<?> owner, String staticMap) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(staticMap);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /** The intent with which the main screen opens the wallpaper at that position. */
    public static Intent sliderIntent(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() > position);
        grid.getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the slider on the wallpaper at that position and waits until its full file is shown. */
    public static ActivityImageSlider openSlider(int position) {
        ActivityImageSlider slider = Robolectric.buildActivity(ActivityImageSlider.class, sliderIntent(position)).setup().get();
        ImageView image = slider.findViewById(R.id.img);
        waitFor(() -> image.getDrawable() != null);
        return slider;
    }

    /** A field of wallpaper id in the server's list, as the server keeps it now. */
    public static long served(File data, String id, String field) {
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(new File(data, "wallpapers.json").toPath()), "UTF-8")).getJSONArray("result");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("image_id").equals(id)) return list.getJSONObject(i).getLong(field);
            }
            throw new AssertionError("no wallpaper " + id);
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
