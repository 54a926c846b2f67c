/*
 * Decodes the image at the file path passed as the WALLPAPER_IMAGE_URL extra and shows it in a
 * CropImageView. When the set button is tapped, the current crop goes to WallpaperManager. On
 * success the screen shows a toast and closes; on an IOException it only shows a failure toast and
 * stays open, so the user can try again.
 */
package anime.live.wallhd.activities;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import anime.live.wallhd.R;
import anime.live.wallhd.utilities.Tools;

import com.edmodo.cropper.CropImageView;

import java.io.IOException;

/**
 * Shows the file passed in WALLPAPER_IMAGE_URL in a crop view and sets the chosen part as the
 * wallpaper.
 */
public class ActivitySetAsWallpaper extends AppCompatActivity {
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be applied before setContentView, so the inflated layout picks up the
        // dark or light style.
        Tools.getTheme(this);
        setContentView(R.layout.activity_set_as_wallpaper);
        cropImageView = findViewById(R.id.cropImageView);
        // The extra is read as a file-system path, and decodeFile yields null when that file can't
        // be decoded.
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("WALLPAPER_IMAGE_URL")));
        findViewById(R.id.btn_set).setOnClickListener(view -> {
            try {
                // The crop window is read at tap time, so the user's last adjustment is what
                // becomes the wallpaper.
                WallpaperManager.getInstance(this).setBitmap(cropImageView.getCroppedImage());
                Tools.toastMessage(this, getString(R.string.msg_success));
                finish();
            } catch (IOException e) {
                Tools.toastMessage(this, getString(R.string.msg_failed));
            }
        });
    }
}
