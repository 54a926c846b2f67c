/*
 * Shows an image from local storage full screen and closes when it is tapped; the image comes from
 * the URI string in the "fullscreen" extra.
 */
package anime.live.wallhd.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import anime.live.wallhd.R;

import com.bumptech.glide.Glide;

import java.io.File;

public class FullScreenImageView extends AppCompatActivity {
    ImageView imageFull;
    String str_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_view);
        imageFull = findViewById(R.id.imgfull);
        this.str_image = getIntent().getStringExtra("fullscreen");
        // The extra is parsed as a URI and only its path is kept, so it must point to a local file
        // that Glide can read.
        Glide.with(this).load(new File(Uri.parse(str_image).getPath())).into(imageFull);
        // A tap anywhere on the image finishes the activity.
        imageFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
