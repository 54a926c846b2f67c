/*
 * Shows one wallpaper from a list passed in the intent and lets the user favorite, share,
 * download, inspect, or set it as a static or GIF live wallpaper. Loading runs as a chain:
 * LoadThumb, then LoadBlur, then loadWallpaper, which either reuses a cached copy of the full
 * image or starts DownloadFileFromURL, and then setWallpapertoImageview. That last step sets
 * readySet, and sharing, setting and full-screen viewing check readySet first. The fields
 * fileDirectory and fileName form the one cached path that display, share, set, crop and
 * full-screen all read. After an action, interstitials are tried in turn from AdMob, then AppLovin
 * MAX, then Unity, and Start.io when Unity fails, while images tagged "riwod" offer a rewarded ad
 * instead.
 */
package anime.live.wallhd.activities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anime.live.wallhd.R;
import anime.live.wallhd.adapters.AdapterTags;
import anime.live.wallhd.models.Wallpaper;
import anime.live.wallhd.utilities.Ads;
import anime.live.wallhd.utilities.Config;
import anime.live.wallhd.utilities.Constant;
import anime.live.wallhd.utilities.DBHelper;
import anime.live.wallhd.utilities.SetGIFAsWallpaperService;
import anime.live.wallhd.utilities.SharedPref;
import anime.live.wallhd.utilities.Tools;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.startapp.sdk.adsbase.StartAppAd;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import hk.ids.gws.android.sclick.SClick;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityImageSlider extends AppCompatActivity {

    /**
     * AdMob interstitial. It is assigned when a load succeeds and set back to null when it is
     * shown or fails to load, so showInterstitialAd treats a non-null value as "ready".
     */
    private InterstitialAd adMobInterstitialAd;
    /**
     * AdMob rewarded ad. It is null until RewardedAd.load succeeds and again after a failed load.
     * Both reward paths try it before the MAX rewarded ad.
     */
    private RewardedAd mRewardedAd;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Replaced by a new MaxInterstitialAd each time loadInterstitialAdApplovin runs: from
     * onCreate, from LoadInterstitial, and after a MAX ad is shown.
     */
    private MaxInterstitialAd maxInterstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Number of MAX interstitial load failures in a row. onAdLoaded resets it to 0, and it sets
     * the backoff delay in onAdLoadFailed.
     */
    private int retryAttempt;
    /**
     * Static Start.io ad object, created by LoadInterstitial only when image-slider interstitials
     * are enabled and ads are on.
     */
    private static StartAppAd startAppAd;
    ArrayList<String> arrayListTags;
    AdapterTags adapterTags;
    DBHelper dbHelper;
    ImageView image_slider_thumb, full_image, blur_image;
    ImageButton info, set_wallpaper, btn_favorite, close;
    TextView valueSize, valueDownload, valueResolution;
    /**
     * Cache folder for the full image, set by loadWallpaper. Joined with fileName by a "/", it
     * gives the file path that every later action loads.
     */
    public String fileDirectory = "";
    /**
     * The full-image download in progress. It is cancelled on pause, destroy and back, and
     * restarted by onResume after a cancel.
     */
    private AsyncTask mTask;
    Tools tools;
    /**
     * Last path segment of the image URL. For example, a URL ending in "/upload/abc.jpg" gives
     * "abc.jpg", so two images whose URLs end in the same segment share one cache file.
     */
    public String fileName = "";
    SwipeRefreshLayout lyt_spinner;
    CoordinatorLayout container;
    private AdView adView;
    Ads ads;
    public SharedPref sharedPref;
    /**
     * Index into items chosen by the caller through the POSITION_ID extra, 0 when the extra is
     * absent.
     */
    int position = 0;
    Wallpaper wallpaper;
    List<Wallpaper> items = new ArrayList<>();
    /**
     * False until setWallpapertoImageview runs. Share, set-wallpaper and full-screen check it, so
     * they never act before the cached file has been found or downloaded.
     */
    Boolean readySet = false;
    /**
     * Set to true only by downloadWallpaper. Ad-dismiss handlers read it: when true they toast
     * "saved", reload the ad and reset it, and when false they finish the activity with a success
     * toast.
     */
    Boolean typeInterstitial = false;
    /**
     * File object for the cached full image, assigned in loadWallpaper. The reload menu item,
     * onResume and onPostExecute read it, and it stays null before loadWallpaper first runs.
     */
    File fileWallpaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated layout picks it up.
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        setContentView(R.layout.activity_image_slider);


        // Position is read first because the line that picks the wallpaper from the list depends
        // on it.
        position = getIntent().getIntExtra("POSITION_ID", 0);

        wallpaper = (Wallpaper) getIntent().getSerializableExtra("key.EXTRA_OBJC");

        // The bundle must be present. getBundleExtra returns null when it is missing, and the next
        // line would then throw.
        Bundle args = getIntent().getBundleExtra("key.BUNDLE");
        items = (List<Wallpaper>) args.getSerializable("key.ARRAY_LIST");
        // The wallpaper read from the key.EXTRA_OBJC extra is replaced here by the list entry at
        // position, so position must be within the list's bounds.
        wallpaper = items.get(position);


        blur_image = findViewById(R.id.blur_image);
        image_slider_thumb = findViewById(R.id.imgThumb);
        full_image = findViewById(R.id.img);

        lyt_spinner = findViewById(R.id.refreshwallpaper);
        // Pull-to-refresh is disabled, so the layout serves only as a progress spinner that the
        // code turns on and off with setRefreshing.
        lyt_spinner.setEnabled(false);

        container = findViewById(R.id.container);

        tools = new Tools(this);
        ads = new Ads(this);

        // Starts the load chain: thumb (upload type only), then blurred background, then the full
        // image through loadWallpaper.
        LoadThumb();

        btn_favorite = findViewById(R.id.favorite);
        info = findViewById(R.id.info);

        valueSize = findViewById(R.id.size);
        valueDownload = findViewById(R.id.downloads);
        valueResolution = findViewById(R.id.resolution);

        close = findViewById(R.id.close);
        set_wallpaper = findViewById(R.id.setwall);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        // Creates a second Ads instance, which replaces the one made a few lines above.
        ads = new Ads(this);
        // Setting toolbar
        setSupportActionBar(toolbar);
        sharedPref = new SharedPref(this);
        dbHelper = new DBHelper(this);

        // Attaches the click handlers for favorite, set-wallpaper, info and the full image. All of
        // them read the wallpaper field at click time.
        loadViewed(position);
        // Fills the star icon and the value labels, sends the view-count request, and builds the
        // tag adapter that the info dialog later reuses.
        FirstFavAndValue();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityImageSlider.this.onBackPressed();
            }
        });

        // The banner is loaded here with true, and again in setWallpapertoImageview with the
        // Config flag once the full image is shown.
        ads.loadBanner(true);

        // When image-slider interstitials are enabled, LoadInterstitial on the next line builds
        // another MAX instance, which replaces this one in the field.
        loadInterstitialAdApplovin();
        LoadInterstitial();

        // Loads the AdMob and MAX rewarded ads ahead of time, so askReward and askRewardGif may
        // find one ready.
        loadReward();

        Log.i("adslog", "Tags " + wallpaper.tags);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_details_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu offers share, download and reload. Each case returns true, and other items go
        // to the superclass.
        int id = item.getItemId();
        switch (id) {
            case R.id.share:
                // Sharing requires the image to be ready and a network check to pass. A wallpaper
                // type other than "upload" or "url" shares nothing and shows no message.
                if (readySet){
                    if (tools.isNetworkAvailable()) {
                        if (wallpaper.type.equals("upload")) {
                            // Uploaded images are addressed by the server prefix joined with their
                            // relative image_upload path.
                            shareWallpaper("https://wallpapers.example/app//" + wallpaper.image_upload);
                        } else if (wallpaper.type.equals("url")) {
                            shareWallpaper(wallpaper.image_url);
                        }
                    } else {
                        Tools.toastMessage(this, getResources().getString(R.string.alert_share));
                    }
                }else {
                    Tools.toastMessage(this, getResources().getString(R.string.msg_set));
                }
                return true;
            case R.id.downlaod:
                // Download does not check readySet. It hands the remote URL to
                // Tools.downloadImageLegacy rather than using the cached file.
                if (wallpaper.type.equals("url")) {
                    downloadWallpaper(wallpaper.image_url);
                } else {
                    downloadWallpaper("https://wallpapers.example/app//" + wallpaper.image_upload);
                }
                return true;
            case R.id.reload:
                // Deletes the cached file and runs loadWallpaper, which finds no file and starts a
                // new download. If fileWallpaper has not been assigned yet, the exception is
                // caught and nothing happens, and if the file is already gone nothing happens
                // either.
                try {
                    if (fileWallpaper.exists()) {
                        fileWallpaper.delete();
                        loadWallpaper();
                    }
                } catch (Exception e) {

                }
                ;
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadViewed(int pos) {

        // Toggles the database row for this image id, then favToggle repaints the star from the
        // database state instead of from the branch taken.
        btn_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The handler continues only when SClick.check passes for this key and 1000 value.
                // The set-wallpaper button uses the same key string.
                if (!SClick.check("sclick:button-click", 1000))
                    return;

                if (dbHelper.isFavoritesExist(wallpaper.image_id)) {
                    dbHelper.deleteFavorites(wallpaper);
                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.favorite_removed));
                } else {
                    dbHelper.addOneFavorite(wallpaper);
                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.favorite_added));
                }
                favToggle(wallpaper);
            }
        });

        set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SClick.check("sclick:button-click", 1000))
                    return;

                // From Android 11 no storage permission is asked. Below that, verifyPermissions
                // may open the request and return false, so the tap does nothing, and a grant
                // restarts the load chain through onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || verifyPermissions()) {

                    if (readySet) {
                        // For the url type, a ".gif" ending on either image_upload or image_url
                        // sends the image to setGif, and both branches pass image_url.
                        if (wallpaper.type.equals("url")) {
                            if (wallpaper.image_upload.endsWith(".gif")) {
                                setGif(wallpaper.image_url);
                            } else if (wallpaper.image_url.endsWith(".gif")) {
                                setGif(wallpaper.image_url);
                            } else {
                                // From Android 7.0 the options dialog can set home and lock
                                // screens separately with the flagged setBitmap. Older versions
                                // set the bitmap directly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    dialogOptionSetWallpaper(wallpaper.image_url);
                                } else {
                                    setWallpaper(wallpaper.image_url);
                                }
                            }
                        } else {
                            // For uploaded images the GIF check uses image_upload alone, and the
                            // URL is built from the server prefix.
                            if (wallpaper.image_upload.endsWith(".gif")) {
                                setGif("https://wallpapers.example/app//" + wallpaper.image_upload);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                dialogOptionSetWallpaper("https://wallpapers.example/app//" + wallpaper.image_upload);
                            } else {
                                setWallpaper("https://wallpapers.example/app//" + wallpaper.image_upload);
                            }
                        }
                    } else {
                        Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_set));
                    }

                }
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and view are inflated on each tap, so the item decoration below is
                // added once per new RecyclerView and does not pile up.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityImageSlider.this);
                View view = getLayoutInflater().inflate(R.layout.display_item_info, null);
                builder.setView(view);
                AlertDialog alertDialog = builder.show();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView itemid = view.findViewById(R.id.itemid);
                TextView txt_category_name = view.findViewById(R.id.txt_category_name);
                TextView txt_resolution = view.findViewById(R.id.txt_resolution);
                TextView txt_size = view.findViewById(R.id.txt_size);
                TextView txt_mime_type = view.findViewById(R.id.txt_mime_type);
                TextView txt_view_count = view.findViewById(R.id.txt_view_count);
                TextView txt_download_count = view.findViewById(R.id.txt_download_count);
                LinearLayout lyttag = view.findViewById(R.id.lyt_tags);
                RecyclerView recycler_view_tags = view.findViewById(R.id.recycler_view_tags);

                ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(getApplicationContext())
                        .setOrientation(ChipsLayoutManager.HORIZONTAL)
                        .build();
                recycler_view_tags.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.chips_space),
                        getResources().getDimensionPixelOffset(R.dimen.chips_space)));
                recycler_view_tags.setLayoutManager(chipsLayoutManager);

                itemid.setText(wallpaper.image_id);
                txt_category_name.setText(wallpaper.category_name);
                txt_resolution.setText(wallpaper.resolution);
                txt_size.setText(wallpaper.size);
                txt_mime_type.setText(wallpaper.mime);
                txt_view_count.setText(String.valueOf(wallpaper.views));
                txt_download_count.setText(String.valueOf(wallpaper.downloads));

                // Reuses the adapter that FirstFavAndValue built, so all info dialogs show the
                // same tag list.
                recycler_view_tags.setAdapter(adapterTags);

                // "".split(",") yields one empty string, so without this check an untagged
                // wallpaper would show a single blank chip.
                if (wallpaper.tags.equals("")) {
                    lyttag.setVisibility(View.GONE);
                } else {
                    lyttag.setVisibility(View.VISIBLE);
                }
            }
        });

        full_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cached file in full-screen only after it is ready, passing its path as
                // a plain string.
                if (readySet) {
                    Intent intent = new Intent(getApplicationContext(), FullScreenImageView.class);
                    intent.putExtra("fullscreen", fileDirectory + "/" + fileName);
                    startActivity(intent);
                }
            }
        });
    }

    private void favToggle(Wallpaper item) {
        // A red star means the image id is in the favorites table, and a white star means it is
        // not.
        if (dbHelper.isFavoritesExist(item.image_id)) {
            btn_favorite.setImageResource(R.drawable.ic_star_red);
        } else {
            btn_favorite.setImageResource(R.drawable.ic_star_white);
        }
    }

    public void FirstFavAndValue() {
        favToggle(wallpaper);

        valueSize.setText(wallpaper.size);
        valueDownload.setText(String.valueOf(wallpaper.downloads));
        valueResolution.setText(wallpaper.resolution);

        // Sends the view_count action for this image id only when the network check passes. The
        // reply is parsed by MyTask but not shown.
        if (tools.isNetworkAvailable()) {
            new MyTask().execute("https://wallpapers.example/app//api/api.php?action=view_count&id=" + wallpaper.image_id);

        }

        // Tags are split on commas without trimming, so "a, b" gives "a" and " b".
        arrayListTags = new ArrayList<>(Arrays.asList(wallpaper.tags.split(",")));
        adapterTags = new AdapterTags(this, arrayListTags);
    }

    private void LoadThumb() {
        // The spinner stays on until the full image is displayed from cache or by onPostExecute.
        lyt_spinner.setRefreshing(true);

        if (wallpaper.type.equals("upload")) {
            // Takes the second path segment of image_upload, so "upload/abc.jpg" becomes
            // "upload/thumbs/abc.jpg". A path with no "/" makes index 1 throw
            // ArrayIndexOutOfBoundsException.
            String thumburl = "upload/thumbs/" + wallpaper.image_upload.split("/")[1];
            Glide
                    .with(this)
                    .load("https://wallpapers.example/app//" + thumburl.replace(" ", "%20"))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Shows the retry snackbar. Returning false lets Glide apply its usual
                            // failure handling to the target.
                            isOffline();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // A shown thumb continues the chain to the blurred background.
                            LoadBlur();
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_transparent)
                    .into(image_slider_thumb);//
        } else {
            // Url-type wallpapers have no server thumb, so the chain goes straight to the blur
            // step.
            LoadBlur();
        }

    }


    private void LoadBlur() {
        // Url-type wallpapers blur the full remote image, while uploads blur the server thumb
        // built the same way as in LoadThumb.
        String url = wallpaper.type.equals("url") ? wallpaper.image_url : "https://wallpapers.example/app//upload/thumbs/" + wallpaper.image_upload.split("/")[1];
        Glide
                .with(this)
                .load(url.replace(" ", "%20"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        isOffline();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a shown blur leads on to the full image. A failed blur stops the
                        // chain at the snackbar, whose retry starts again from LoadThumb.
                        loadWallpaper();
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_transparent)
                .into(blur_image);//
    }


    public void loadWallpaper() {

        // Same permission gate as the set button. Below Android 11 without the grant nothing loads
        // until onRequestPermissionsResult calls LoadThumb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || verifyPermissions()) {
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getCacheDir();
            // The file lives under the app cache, which the system may clear, so the existence and
            // size checks below decide between reusing it and fetching it again.
            File mypath = new File(directory, getApplicationContext().getString(R.string.app_name) + File.separator + "cache");
            fileDirectory = mypath.toString();
            if (!mypath.exists()) {
                mypath.mkdirs();
            }
            String url;
            if (wallpaper.type.equals("url")) {
                url = wallpaper.image_url;
            } else {
                url = "https://wallpapers.example/app//" + wallpaper.image_upload;
            }
            // fileName keeps the URL's last segment, including any query text that follows it.
            fileName = url.substring(url.lastIndexOf('/') + 1, url.length());

            fileWallpaper = new File(fileDirectory + "/" + fileName);
            if (!fileWallpaper.exists()) {
                // With no cached file, the download task writes to fileDirectory/fileName, and its
                // onPostExecute displays the image or shows the snackbar.
                mTask = new DownloadFileFromURL().execute(url);
            } else {
                double check;
                // wallpaper.size must be a number, one space, then a unit. Without a second token,
                // sizes[1] throws.
                String[] sizes = wallpaper.size.split(" ");

                // "KB" is taken as is, and any other unit is multiplied by 1024. The size text is
                // rounded, so the tolerance is half a step of its last digit, and at least 10 KB:
                // "1.5 MB" expects 1536 KB and accepts a cached file of 1484.8 to 1587.2 KB. The
                // file length is cut to whole KB before the compare.
                if (sizes[1].equals("KB")) {
                    check = Double.parseDouble(sizes[0]);
                } else {
                    check = 1024 * Double.parseDouble(sizes[0]);
                }
                // Another example: "340 KB" has a ulp of 1, giving half a step of 0.5, so the 10
                // KB minimum applies and a file of 330 to 350 KB is reused.
                double tolerance = Math.max(10.0, (sizes[1].equals("KB") ? 1 : 1024) * new BigDecimal(sizes[0]).ulp().doubleValue() / 2);

                // the cached file is reused only if its size (in KB) is within the tolerance of the expected size
                if (fileWallpaper.length() / 1024 >= check - tolerance &&
                        fileWallpaper.length() / 1024 <= check + tolerance) {
                    lyt_spinner.setRefreshing(false);
                    setWallpapertoImageview();
                } else {
                    // A size mismatch deletes the cached file and shows the snackbar. Its retry
                    // runs the chain again, which then finds no file and downloads it.
                    try {
                        if (fileWallpaper.exists()) {
                            fileWallpaper.delete();
                            isOffline();
                        }
                    } catch (Exception e) {
                    }

                }
            }

        }
    }

    public void setWallpapertoImageview() {
        // Displays the local cached file, not the remote URL, so the view matches exactly what
        // share and set will use.
        Glide
                .with(this)
                .load(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                .into(full_image);

        ads.loadBanner(Config.BANNER_ON_IMAGE_SLIDER);
        // Reloads interstitials each time an image is shown, so an ad is likely ready when a set
        // or download finishes.
        LoadInterstitial();

        // readySet turns true as soon as the load is started, before Glide has decoded the image.
        readySet = true;
    }

    private void isOffline() {
        // Picks the message from a network check made now: no network shows the offline text,
        // otherwise the generic error.
        String text = tools.isNetworkAvailable() ? getResources().getString(R.string.msg_error) : getResources().getString(R.string.msg_offline);
        // The snackbar stays until dismissed, and each failure shows a new one. Retry restarts the
        // whole chain from LoadThumb.
        Snackbar snackbar = Snackbar.make(container, text, Snackbar.LENGTH_INDEFINITE);
        snackbar.setBackgroundTint(getResources().getColor(R.color.extraGrey));
        snackbar.setActionTextColor(getResources().getColor(R.color.light));
        snackbar.setAction(getResources().getString(R.string.option_retry), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadThumb();
            }
        });
        snackbar.show();
    }

    public Boolean verifyPermissions() {
        int permissionExternalMemory = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {

            String[] STORAGE_PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // Request code 1 must match the code checked in onRequestPermissionsResult. Returning
            // false tells callers to stop, because the answer arrives later.
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, 1);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A grant restarts loading from the thumb, while a denial or an empty result (dialog
            // cancelled) leaves the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LoadThumb();
            } else {
                onBackPressed();
            }
        }
    }

    public void shareWallpaper(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || verifyPermissions()) {
            // Glide's download of the local path resolves to a File. On success its bytes are
            // shared, and on failure nothing is shown to the user.
            Glide
                    .with(this)
                    .download(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                // The MIME type is chosen from the wallpaper's two fields, while
                                // the url argument only gives the shared file its name through
                                // Tools.createName.
                                if (wallpaper.image_upload.endsWith(".gif") || wallpaper.image_url.endsWith(".gif")) {
                                    Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(url), "image/gif");
                                } else if (wallpaper.image_upload.endsWith(".png") || wallpaper.image_url.endsWith(".png")) {
                                    Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(url), "image/png");
                                } else {
                                    Tools.shareImage(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(url), "image/jpeg");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Returning true marks the result as handled, so Glide does not also
                            // pass it to the submitted target.
                            return true;
                        }
                    })
                    .submit();
        }
    }


    public void downloadWallpaper(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || verifyPermissions()) {
            lyt_spinner.setRefreshing(true);
            // For a URL ending in "/abc.def.jpg": filename is "abc.def.jpg", namefile "abc.def"
            // and typefile ".jpg". A last segment with no dot makes lastIndexOf return -1 and
            // substring throw.
            String filename = url.substring(url.lastIndexOf('/') + 1, url.length());
            String namefile = filename.substring(0, filename.lastIndexOf("."));
            String typefile = url.substring(url.lastIndexOf("."));
            Tools.downloadImageLegacy(this, namefile, url, typefile);
            // Waits a fixed 5 seconds, not for the download to complete. It then marks the
            // interstitial as a download one, shows it, and sends the download_count action for
            // this image id.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> {
                        lyt_spinner.setRefreshing(false);
                        typeInterstitial = true;
                        showInterstitialAd();
                        new MyTask().execute("https://wallpapers.example/app//api/api.php?action=download_count&id=" + wallpaper.image_id);
                    },
                    5000);
        }
    }

    public void setGif(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || verifyPermissions()) {
            lyt_spinner.setRefreshing(true);
            // Reads the cached file rather than the url argument, which serves only to name the
            // saved GIF. The spinner is turned off later along whichever GIF path follows.
            Glide
                    .with(this)
                    .download(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            // The bytes are handed to setGifWallpapers through a post to the main
                            // looper, because that method changes views and opens dialogs.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                public void run() {
                                    Log.e("GIFLOG :", "1");

                                    // Checks the ".gif" ending again on either field. A non-GIF
                                    // result is dropped without a message.
                                    if (wallpaper.image_upload.endsWith(".gif") || wallpaper.image_url.endsWith(".gif")) {
                                        try {
                                            setGifWallpapers(ActivityImageSlider.this, Tools.getBytesFromFile(resource), Tools.createName(url), "image/gif");
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            return true;
                        }
                    })
                    .submit();
        }
    }

    public void setGifWallpapers(Context c, byte[] bytes, String name, String mimeType) {
        Log.e("GIFLOG :", "2");
        // A local SharedPref is made from the passed context. It reads the same preferences store
        // as the field of the same name.
        SharedPref sharedPref = new SharedPref(c);
        try {
            ContextWrapper cw = new ContextWrapper(c);
            // Saves to the app's own external Pictures folder under the app name, then registers
            // the file in the media store.
            File directory = cw.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File subFolder = new File(directory, c.getString(R.string.app_name));
            if (!subFolder.exists()) {
                subFolder.mkdirs();
            }
            if (subFolder.exists()) {
                File file = new File(subFolder, name);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
                fos.close();

                ContentValues values = new ContentValues();
                // The display name is "test_" plus the current time in milliseconds, and the title
                // is the real file name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "test_" + System.currentTimeMillis());
                values.put(MediaStore.MediaColumns.TITLE, file.getName());
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);

                final long currentTimeMillis = System.currentTimeMillis();
                values.put(MediaStore.MediaColumns.DATE_ADDED, currentTimeMillis);
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTimeMillis);
                // Android 10 and later refuse a _data value on insert, and the media store then
                // names the entry's file itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    values.put("_data", file.getAbsolutePath());

                c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                // The folder and name go into the static Constant fields, and saveGif in the
                // chooser paths persists them so SetGIFAsWallpaperService can find the file.
                Constant.gifPath = cw.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + c.getString(R.string.app_name);
                Constant.gifName = file.getName();

                try {
                    // Clearing resets the current wallpaper before the live-wallpaper chooser
                    // opens. A failure is only logged.
                    WallpaperManager.getInstance(c).clear();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // For a "riwod" tag, a reward dialog opens the chooser after the ad or on cancel.
                // Any other tag waits 2.5 seconds, then shows an interstitial or opens the chooser
                // directly.
                if (wallpaper.tags.equals("riwod")){
                    lyt_spinner.setRefreshing(false);
                    askRewardGif();
                }else {
                    lyt_spinner.setRefreshing(true);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
                                // This listener replaces the one set in
                                // loadInterstitialAdApplovin, so hiding this ad opens the chooser
                                // instead of finishing the activity and starting a reload.
                                maxInterstitialAd.setListener(new MaxAdListener() {
                                    @Override
                                    public void onAdLoaded(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdDisplayed(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdHidden(MaxAd ad) {
                                        lyt_spinner.setRefreshing(false);
                                        goToGifWall();
                                    }

                                    @Override
                                    public void onAdClicked(MaxAd ad) {

                                    }

                                    @Override
                                    public void onAdLoadFailed(String adUnitId, MaxError error) {

                                    }

                                    @Override
                                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                                    }
                                });
                                maxInterstitialAd.showAd();
                            } else {
                                Log.e("GIFLOG :", "5");
                                lyt_spinner.setRefreshing(false);
                                // Fallback when no MAX ad is ready: open the chooser with the GIF
                                // service preselected, save the path, then run the Unity ad step,
                                // which toasts first.
                                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                        new ComponentName(c, SetGIFAsWallpaperService.class));
                                c.startActivity(intent);
                                sharedPref.saveGif(Constant.gifPath, Constant.gifName);
                                showUnityInterstitialAd();
                            }
                        }
                    }, 2500);
                }

                Log.d("GIF_PATH", Constant.gifPath);
                Log.d("GIF_NAME", Constant.gifName);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GIFLOG :", e.getMessage());
        }
    }

    public void goToGifWall() {
        // Shared end of every GIF path that reaches the chooser: it stops the spinner, opens the
        // live-wallpaper chooser for SetGIFAsWallpaperService, and saves the GIF's path and name.
        lyt_spinner.setRefreshing(false);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(ActivityImageSlider.this,
                        SetGIFAsWallpaperService.class));
        startActivity(intent);
        sharedPref.saveGif(Constant.gifPath, Constant.gifName);
    }

    public void setWallpaper(String url) {
        // Path for versions before Android 7.0. setBitmap without flags sets the wallpaper, and an
        // interstitial follows 2.5 seconds later. The url argument is not read.
        Glide
                .with(this)
                .load(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The cast expects a BitmapDrawable. GIFs do not reach this point, because
                        // the set button routes them to setGif.
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        try {
                            WallpaperManager wm = WallpaperManager.getInstance(ActivityImageSlider.this);
                            wm.setBitmap(bitmap);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> showInterstitialAd(), 2500);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    public void askReward() {
        // Reward dialog for "riwod"-tagged still images. The wallpaper is already set by then, so
        // declining only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.reward_layout, null);
        builder.setCancelable(true);
        builder.setPositiveButton("Show Ads", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                lyt_spinner.setRefreshing(false);
                dialogInterface.dismiss();

                showRewardAd();
            }
        });
        AlertDialog alertDialog = builder.setView(v).create();
        alertDialog.show();
        // Stretches the positive button to full width and centres it. getButton returns the button
        // only once the dialog has been shown, so this must come after show().
        LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        positiveButtonLL.weight = 1;
        positiveButtonLL.gravity = Gravity.CENTER;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(positiveButtonLL);
    }

    public void askRewardGif() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.reward_layout, null);
        builder.setCancelable(true);
        // The current wallpaper is already cleared, so declining the ad still opens the chooser.
        builder.setOnCancelListener(dialogInterface -> goToGifWall());
        builder.setPositiveButton("Show Ads", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                lyt_spinner.setRefreshing(false);
                dialogInterface.dismiss();

                // Prefers the loaded AdMob rewarded ad and falls back to the MAX one. If neither
                // is ready, the tap starts new loads and opens the chooser at once.
                if (mRewardedAd != null) {
                    mRewardedAd.show(ActivityImageSlider.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            loadReward();
                        }
                    });

                    // The dismiss callback is attached right after show() is called, so closing
                    // the ad opens the chooser.
                    mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent();
                            goToGifWall();
                        }
                    });
                } else {
                    // loadReward first resets the MAX listener to its empty one. The listener set
                    // below, after showAd, then replaces it and is the one that receives
                    // onAdHidden.
                    loadReward();
                    if (rewardedAd.isReady()) {
                        rewardedAd.showAd();

                        rewardedAd.setListener(new MaxRewardedAdListener() {
                            @Override
                            public void onAdLoaded(MaxAd ad) {

                            }

                            @Override
                            public void onAdDisplayed(MaxAd ad) {

                            }

                            @Override
                            public void onAdHidden(MaxAd ad) {
                                goToGifWall();
                            }

                            @Override
                            public void onAdClicked(MaxAd ad) {

                            }

                            @Override
                            public void onAdLoadFailed(String adUnitId, MaxError error) {

                            }

                            @Override
                            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                            }

                            @Override
                            public void onUserRewarded(MaxAd ad, MaxReward reward) {

                            }

                            @Override
                            public void onRewardedVideoStarted(MaxAd ad) {

                            }

                            @Override
                            public void onRewardedVideoCompleted(MaxAd ad) {

                            }
                        });
                    } else {
                        goToGifWall();
                    }

                }

            }
        });
        AlertDialog alertDialog = builder.setView(v).create();
        alertDialog.show();
        LinearLayout.LayoutParams positiveButtonLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        positiveButtonLL.weight = 1;
        positiveButtonLL.gravity = Gravity.CENTER;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(positiveButtonLL);
    }

    /**
     * Options dialog for Android 7.0 and later. Every option reads the cached file at
     * fileDirectory/fileName, and the url argument is only passed on to the other-app option.
     */
    public void dialogOptionSetWallpaper(String url) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.setwallpaper, null);
        builder.setView(view);
        AlertDialog alertDialog = builder.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout Home = view.findViewById(R.id.Home);
        RelativeLayout Lock = view.findViewById(R.id.Lock);
        RelativeLayout Both = view.findViewById(R.id.Both);
        RelativeLayout crop = view.findViewById(R.id.crop);
        RelativeLayout otherapp = view.findViewById(R.id.Otherapp);

        // The "other apps" option is shown or hidden by a Config flag.
        if(Config.ENABLE_SET_WALLPAPER_WITH_OTHER_APPS){
            otherapp.setVisibility(View.VISIBLE);
        }else {
            otherapp.setVisibility(View.GONE);
        }

        Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                lyt_spinner.setRefreshing(true);
                // Each option dismisses the dialog and turns the spinner on before loading, so the
                // spinner covers the decode and the wallpaper call.
                Glide
                        .with(ActivityImageSlider.this)
                        .load(new File(Uri.parse(fileDirectory + "/" + fileName).getPath())).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Glide delivers CustomTarget callbacks on the main thread, where
                        // runOnUiThread runs the block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap source = ((BitmapDrawable) resource).getBitmap();
                                try {
                                    if (sharedPref.getIsFullScreen()) {
                                        // With the full-screen preference on, the bitmap is first
                                        // cropped to the display size. FLAG_SYSTEM sets the home
                                        // screen only, and true allows the system to back it up.
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(cropBitmapFromCenterAndScreenSize(source), null, true, WallpaperManager.FLAG_SYSTEM);
                                    } else {
                                        WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(source, null, true, WallpaperManager.FLAG_SYSTEM);
                                    }

                                    // "riwod"-tagged images offer the rewarded ad at once. Others
                                    // keep the spinner on for 2.5 seconds, then show an
                                    // interstitial.
                                    if (wallpaper.tags.equals("riwod")){
                                        lyt_spinner.setRefreshing(false);
                                        askReward();
                                    }else {
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            lyt_spinner.setRefreshing(false);
                                            showInterstitialAd();
                                        }, 2500);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lyt_spinner.setRefreshing(false);
                                            Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                lyt_spinner.setRefreshing(false);
                                Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                            }
                        });
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        });


        Lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                lyt_spinner.setRefreshing(true);
                Glide
                        .with(ActivityImageSlider.this)
                        .load(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Bitmap source = ((BitmapDrawable) resource).getBitmap();

                                        try {
                                            if (sharedPref.getIsFullScreen()) {
                                                // Same as Home, but FLAG_LOCK targets only the lock
                                                // screen.
                                                WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(cropBitmapFromCenterAndScreenSize(source), null, true, WallpaperManager.FLAG_LOCK);
                                            } else {
                                                WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(source, null, true, WallpaperManager.FLAG_LOCK);
                                            }

                                            if (wallpaper.tags.equals("riwod")){
                                                lyt_spinner.setRefreshing(false);
                                                askReward();
                                            }else {
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    lyt_spinner.setRefreshing(false);
                                                    showInterstitialAd();
                                                }, 2500);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    lyt_spinner.setRefreshing(false);
                                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lyt_spinner.setRefreshing(false);
                                        Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                    }
                                });
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        });

        Both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                lyt_spinner.setRefreshing(true);
                Glide
                        .with(ActivityImageSlider.this)
                        .load(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        Bitmap source = ((BitmapDrawable) resource).getBitmap();

                                        try {
                                            if (sharedPref.getIsFullScreen()) {
                                                // setBitmap without flags sets both home and lock
                                                // screens.
                                                WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(cropBitmapFromCenterAndScreenSize(source));
                                            } else {
                                                WallpaperManager.getInstance(ActivityImageSlider.this).setBitmap(source);
                                            }

                                            if (wallpaper.tags.equals("riwod")){
                                                lyt_spinner.setRefreshing(false);
                                                askReward();
                                            }else {
                                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                                    lyt_spinner.setRefreshing(false);
                                                    showInterstitialAd();
                                                }, 2500);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    lyt_spinner.setRefreshing(false);
                                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                                }
                                            });
                                        }

                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        lyt_spinner.setRefreshing(false);
                                        Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));
                                    }
                                });
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        });

        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                lyt_spinner.setRefreshing(true);
                // The image is decoded only to confirm the cached file loads. The cropping screen
                // is then given the file path, not the bitmap.
                Glide
                        .with(ActivityImageSlider.this)
                        .load(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intents = new Intent(getApplicationContext(), ActivitySetAsWallpaper.class);
                                        intents.putExtra("WALLPAPER_IMAGE_URL", fileDirectory + "/" + fileName);
                                        startActivity(intents);
                                        lyt_spinner.setRefreshing(false);
                                    }
                                });

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        });


        // The spinner is turned off by setWallpaperFromOtherApp's callbacks on success or failure.
        otherapp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                lyt_spinner.setRefreshing(true);
                setWallpaperFromOtherApp(url);
            }
        });

    }

    public void setWallpaperFromOtherApp(String url){
        // Unlike shareWallpaper, the MIME type here comes from the url argument's ending. The
        // bytes of the cached file are passed to Tools.setWallpaperFromOtherApp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || verifyPermissions()) {
            Glide
                    .with(this)
                    .download(new File(Uri.parse(fileDirectory + "/" + fileName).getPath()))
                    .listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                            // A failed load turns the spinner off and toasts the failure, and
                            // returning false lets Glide handle the error as usual.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lyt_spinner.setRefreshing(false);
                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_failed));

                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lyt_spinner.setRefreshing(false);
                                    try {
                                        if (url.endsWith(".gif")) {
                                            Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(resource),
                                                    Tools.createName(url), "image/gif");
                                        } else if (url.endsWith(".png")) {
                                            Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(resource),
                                                    Tools.createName(url), "image/png");
                                        } else {
                                            Tools.setWallpaperFromOtherApp(ActivityImageSlider.this, Tools.getBytesFromFile(resource),
                                                    Tools.createName(url), "image/jpeg");
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            return true;
                        }
                    })
                    .submit();
        }
    }

    public void LoadInterstitial() {
        // Loads ads only when both the image-slider interstitial flag is true and AD_STATUS is
        // "on". It also creates a new Start.io ad object each time.
        if (Config.INTERSTITIAL_ON_IMAGE_SLIDER && Config.AD_STATUS.equals("on")) {
            loadInterstitialAd();
            loadInterstitialAdApplovin();
            startAppAd = new StartAppAd(ActivityImageSlider.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling on pause as well as on destroy stops a download once the screen is left.
        // AsyncTask skips onPostExecute for a cancelled task, so the spinner and image are not
        // updated by it, and onResume starts a download cancelled on pause again.
        checkStatusTask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        checkStatusTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cancelled download's partly written file goes first, so loadWallpaper fetches it anew.
        if (mTask != null && mTask.isCancelled()) {
            fileWallpaper.delete();
            loadWallpaper();
        }
    }

    public void checkStatusTask() {
        try {
            // Only a running task is cancelled. Before any download mTask is null, and the
            // NullPointerException is caught and ignored.
            if (mTask.getStatus() == AsyncTask.Status.RUNNING) {
                mTask.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the download after the superclass handles back. Both the close button and a
        // permission denial come through here.
        super.onBackPressed();
        checkStatusTask();
        finish();
    }

    /**
     * An inner class, so it writes to the activity's current fileDirectory and fileName and
     * updates its views when done.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                // Asks for an uncompressed body, because otherwise HttpURLConnection applies gzip
                // and reports -1 as the content length.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream
                output = new FileOutputStream(fileDirectory + "/" + fileName);
                byte data[] = new byte[4096];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // A failure closes both streams and deletes the partly written file.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                new File(fileDirectory + "/" + fileName).delete();
                Log.e("Error: ", e.getMessage());
            }
            // The result is always null. onPostExecute judges success only by whether the target
            // file exists, which a failure above has deleted.
            return null;
        }

        /**
         * The body is empty, so the published percentage is not shown anywhere.
         */
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread and turns the spinner off before showing either the image or
            // the snackbar.
            lyt_spinner.setRefreshing(false);
            // Displaying downloaded image into image view
            if (fileWallpaper.exists()) {
                setWallpapertoImageview();
            } else {
                isOffline();
            }

        }

    }

    /**
     * Static, so it keeps no reference to the activity. It fetches a URL with Tools.getJSONString
     * and reads the "result" array of the reply.
     */
    private static class MyTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return Tools.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);

            try {
                // A null or empty body is only logged. Malformed JSON is caught and its stack
                // trace printed.
                if (json == null || json.length() == 0) {
                    Log.d("TAG", "no data found!");
                } else {
                    JSONObject mainJson = new JSONObject(json);
                    JSONArray jsonArray = mainJson.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales the bitmap to cover the screen while keeping its aspect ratio, then cuts out a
     * centred rectangle of the screen's size.
     */
    private Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap) {
        float bitmap_width = bitmap.getWidth(), bitmap_height = bitmap.getHeight();
        int bitmap_new_width, bitmap_new_height;
        int bitmap_gap_x, bitmap_gap_y;

        Point size = new Point();
        // getRealSize gives the full display size, including system bars, so the crop fills the
        // whole screen.
        getWindowManager().getDefaultDisplay().getRealSize(size);
        float screen_height = size.y, screen_width = size.x;
        Log.i("TAG", "bitmap_width " + bitmap_width);
        Log.i("TAG", "bitmap_height " + bitmap_height);

        float bitmap_ratio = bitmap_width / bitmap_height;
        float screen_ratio = screen_width / screen_height;
        Log.i("TAG", "bitmap_ratio " + bitmap_ratio);
        Log.i("TAG", "screen_ratio " + screen_ratio);
        // Example: a 1000x2000 bitmap (ratio 0.5) on a 1080x2400 screen (ratio 0.45) takes the
        // else branch, which gives a height of 2400 and a width of 1200.
        if (screen_ratio > bitmap_ratio) {
            bitmap_new_width = (int) screen_width;
            bitmap_new_height = (int) (bitmap_new_width / bitmap_ratio);
        } else {
            bitmap_new_height = (int) screen_height;
            bitmap_new_width = (int) (bitmap_new_height * bitmap_ratio);
        }

        Bitmap scaledDownBitmap = Bitmap.createScaledBitmap(bitmap, bitmap_new_width, bitmap_new_height, true);
        Log.i("TAG", "screenWidth " + screen_width);
        Log.i("TAG", "screenHeight " + screen_height);
        Log.i("TAG", "bitmapNewWidth " + bitmap_new_width);
        Log.i("TAG", "bitmapNewHeight " + bitmap_new_height);
        // Continuing the example: gap_x is (1200 - 1080) / 2 = 60 and gap_y is 0, so the crop is
        // 1080x2400 starting at x = 60.
        bitmap_gap_x = (int) ((bitmap_new_width - screen_width) / 2);
        bitmap_gap_y = (int) ((bitmap_new_height - screen_height) / 2);

        Log.i("TAG", "bitmapGapX " + bitmap_gap_x);
        Log.i("TAG", "bitmapGapY " + bitmap_gap_y);

        return Bitmap.createBitmap(scaledDownBitmap, bitmap_gap_x, bitmap_gap_y, Math.round(screen_width), Math.round(screen_height));
    }

    private void loadReward() {
        // Builds an AdMob request that carries Facebook mediation extras with native banner set to
        // true.
        Bundle extras = new FacebookExtras()
                .setNativeBanner(true)
                .build();

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(FacebookAdapter.class, extras)
                .build();

        // The load is asynchronous: mRewardedAd is assigned when it succeeds and set to null when
        // it fails.
        RewardedAd.load(this, Config.ADMOB_REWARD_UNIT_ID,
                request, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;
                    }
                });

        // getInstance returns the MAX rewarded ad for this unit id. Its listener here has only
        // empty handlers, and askRewardGif later replaces it with one that opens the chooser.
        rewardedAd = MaxRewardedAd.getInstance(Config.APPLOVIN_REWARD_UNIT_ID, this);
        rewardedAd.loadAd();
        MaxRewardedAdListener maxRewardedAdListener = new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        };
        rewardedAd.setListener(maxRewardedAdListener);
    }

    private void loadInterstitialAd() {
        // When the ad loads, a content callback is attached to it, and that callback decides what
        // happens after the ad closes.
        InterstitialAd.load(this, Config.ADMOB_INTERSTITIAL_UNIT_ID, Tools.getAdRequest(this),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.i("adslog2", "onAdLoaded: ");
                        adMobInterstitialAd = interstitialAd;
                        adMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("adslog2", "The ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // After a download the screen stays and a new ad loads. After a
                                // set-wallpaper action the activity finishes with a success toast.
                                if (typeInterstitial){
                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved));
                                    loadInterstitialAd();
                                    typeInterstitial = false;
                                }else {
                                    finish();
                                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_success));
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Setting the field to null on show keeps showInterstitialAd from
                                // showing the same ad twice.
                                adMobInterstitialAd = null;
                                Log.d("adslog2", "The ad was shown.");
                            }
                        });
                        Log.i("adslog2", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("adslog2", "error " + loadAdError.getMessage());
                        adMobInterstitialAd = null;
                    }
                });
    }

    private void loadInterstitialAdApplovin() {
        // A new instance on every call. Its listener gives the same dismiss behavior as the AdMob
        // callback, keyed on typeInterstitial.
        maxInterstitialAd = new MaxInterstitialAd(Config.APPLOVIN_INTERSTITIAL_UNIT_ID, this);

        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (typeInterstitial){
                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved));
                    maxInterstitialAd.loadAd();
                    typeInterstitial = false;
                }else {
                    finish();
                    Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_success));
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                retryAttempt++;
                // The delay is 2 to the power of the failure count, capped at 6: 2 seconds after
                // the first failure, 4 after the second, and 64 seconds from the sixth failure on.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                new Handler().postDelayed(() -> maxInterstitialAd.loadAd(), delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // A failed display reloads the ad at once, but does not finish the activity or
                // show a toast.
                maxInterstitialAd.loadAd();
            }
        };

        maxInterstitialAd.setListener(maxAdListener);
        maxInterstitialAd.loadAd();
    }

    private void showRewardAd() {
        // The AdMob rewarded ad comes first. Otherwise a reload is started and the MAX ad is shown
        // only if it is ready, so with neither ready nothing appears.
        if (mRewardedAd != null) {
            mRewardedAd.show(ActivityImageSlider.this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    loadReward();
                }
            });
        } else {
            loadReward();
            if (rewardedAd.isReady()) {
                rewardedAd.showAd();
            }
        }
    }

    private void showInterstitialAd() {
        // Tries AdMob first, then MAX, then the Unity step. A new AdMob load starts right after
        // show is called.
        if (adMobInterstitialAd != null) {
            adMobInterstitialAd.show(ActivityImageSlider.this);
            loadInterstitialAd();
        } else {
            showInterstitialApplovinAd();
        }
    }

    private void showInterstitialApplovinAd() {
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
            // After showing, the field is replaced by a new MAX instance, which starts loading at
            // once.
            loadInterstitialAdApplovin();
        } else {
            showUnityInterstitialAd();
        }
    }

    private void showStartAppInterstitialAd() {
        // Shows the Start.io ad 1.5 seconds after the call, using the static object that
        // LoadInterstitial creates.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> startAppAd.showAd(),
                1500
        );
    }

    private void showUnityInterstitialAd() {
        // This step shows its toast itself, because no dismiss handler here finishes the activity
        // or toasts, unlike the AdMob and MAX paths.
        if (typeInterstitial){
            Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.snack_bar_saved));
            typeInterstitial = false;
        }else {
            Tools.toastMessage(ActivityImageSlider.this, getResources().getString(R.string.msg_success));
        }

        // The Unity ad is shown after 1.5 seconds. If it fails to show, Start.io's static showAd
        // is used instead.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> UnityAds.show(this, Config.UNITY_INTERSTITIAL_PLACEMENT_ID, new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                        Log.i("adslog", "onUnityAdsShowFailure: " + unityAdsShowError.toString());
                        StartAppAd.showAd(ActivityImageSlider.this);
                    }

                    @Override
                    public void onUnityAdsShowStart(String s) {

                    }

                    @Override
                    public void onUnityAdsShowClick(String s) {

                    }

                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {

                    }
                }),
                1500
        );
    }


}
