/*
 * Static helpers, plus one instance method, used by several screens. Sharing and "set as" both
 * write the bytes into the app cache and pass a FileProvider content URI with read permission to a
 * chooser. Downloads and JSON fetches share open and copy, which use HttpURLConnection with
 * 10-second timeouts. downloadImageLegacy runs on its own thread, while getJSONString blocks its
 * caller and so cannot run on the main thread, where Android forbids network access.
 */
package anime.live.wallhd.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import anime.live.wallhd.R;

import com.google.android.gms.ads.AdRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers shared by the screens: network state, theme, toasts, files and sharing.
 */
public class Tools {
    private final Activity activity;

    public Tools(Activity activity) {
        this.activity = activity;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, so the method returns false; the offline splash
        // test relies on that.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void getTheme(Activity activity) {
        // The caller must invoke this before setContentView; MainActivity and
        // ActivitySetAsWallpaper both do.
        activity.setTheme(new SharedPref(activity).getIsDarkTheme() ? R.style.AppThemeDark : R.style.AppTheme);
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shareImage(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, sharedFileUri(activity, bytes, name));
        // The grant lets the receiving app open the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /** Hands the file to another app's "set as" screen. */
    public static void setWallpaperFromOtherApp(Activity activity, byte[] bytes, String name, String mimeType) throws IOException {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(sharedFileUri(activity, bytes, name), mimeType);
        intent.putExtra("mimeType", mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.set_as)));
    }

    /** Writes the bytes to <cacheDir>/shared/<name> and returns its content URI. */
    private static Uri sharedFileUri(Activity activity, byte[] bytes, String name) throws IOException {
        // Every shared file lands in the same cache folder, so a second file with the same name
        // overwrites the first.
        File folder = new File(activity.getCacheDir(), "shared");
        folder.mkdirs();
        File file = new File(folder, name);
        try (OutputStream output = new FileOutputStream(file)) {
            output.write(bytes);
        }
        // The authority must match the provider declared for this package, and its paths must
        // cover cache/shared; otherwise getUriForFile throws.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
    }

    public static byte[] getBytesFromFile(File file) throws IOException {
        // The array is sized from length() before reading. A missing file makes FileInputStream
        // throw FileNotFoundException, which is an IOException.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream input = new DataInputStream(new FileInputStream(file))) {
            input.readFully(bytes);
        }
        return bytes;
    }

    /** The file name at the end of the url, e.g. ".../upload/cat.jpg" gives "cat.jpg". */
    public static String createName(String url) {
        // Without a slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
        // gives an empty name.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Downloads url on a background thread into <Pictures>/<app_name>/<name><extension> and has
     * the media scanner register it.
     */
    public static void downloadImageLegacy(Activity activity, String name, String url, String extension) {
        Context context = activity.getApplicationContext();
        // Only the application context is captured, so the thread keeps no reference to the
        // activity. Failures are only logged, and the caller is never told.
        new Thread(() -> {
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
            folder.mkdirs();
            // An existing file with the same name is overwritten.
            File file = new File(folder, name + extension);
            try (InputStream input = open(url); OutputStream output = new FileOutputStream(file)) {
                copy(input, output);
                // The scan registers the new file so gallery apps can list it.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            } catch (IOException e) {
                Log.e("Tools", "download failed: " + url, e);
            }
        }).start();
    }

    /** The body of the reply to url, or null when the request fails. */
    public static String getJSONString(String url) {
        try (InputStream input = open(url)) {
            // The whole body is buffered in memory, then decoded as UTF-8.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(input, body);
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("Tools", "request failed: " + url, e);
            // Any IOException gives null, including HTTP status 400 and above, because
            // getInputStream throws for those.
            return null;
        }
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 10000 ms. The read timeout applies to each read, not to the whole body.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection.getInputStream();
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at end of stream, and a partial buffer is written using count.
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
    }

    public static AdRequest getAdRequest(Activity activity) {
        return new AdRequest.Builder().build();
    }
}
