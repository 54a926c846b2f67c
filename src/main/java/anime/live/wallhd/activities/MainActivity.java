/*
 * Fetches the wallpaper list once in onCreate with a Volley GET and parses each entry of the
 * reply's "result" array into a Wallpaper appended to items. It then redraws the grid. The inner
 * adapter reads items directly, so the network callback, the grid and the intent extras all share
 * that one list. Volley delivers replies on the main thread, so no locking is used. A tap sends
 * the position, the tapped wallpaper and the whole list to ActivityImageSlider.
 */
package anime.live.wallhd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import anime.live.wallhd.R;
import anime.live.wallhd.models.Wallpaper;
import anime.live.wallhd.utilities.Config;
import anime.live.wallhd.utilities.Constant;
import anime.live.wallhd.utilities.RateDialog;
import anime.live.wallhd.utilities.Tools;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The main screen: the server's wallpapers in a grid. A tap opens ActivityImageSlider on that
 * wallpaper with the whole list.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Entries are only ever appended, never cleared, so each load adds to what is already here.
     */
    public final ArrayList<Wallpaper> items = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.getTheme(this);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recyclerView);
        // The column count is whatever Config holds when this screen starts, 3 by default;
        // GridLayoutManager rejects a span count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Config.NUM_OF_COLUMNS_Category_Detail));
        recyclerView.setAdapter(new AdapterWallpaper());
        // The adapter is attached before the request, so the grid exists empty and is redrawn when
        // the reply lands.
        loadWallpapers();
    }

    private void loadWallpapers() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Constant.URL_WALLPAPERS, null,
                response -> {
                    try {
                        JSONArray result = response.getJSONArray("result");
                        // A JSONException on any entry ends the loop. Entries parsed before it
                        // stay in items, later ones are dropped, and the grid is still refreshed
                        // below.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject object = result.getJSONObject(i);
                            Wallpaper wallpaper = new Wallpaper();
                            // Any absent key throws. getLong also accepts a numeric string such as
                            // "12", but a non-numeric value throws.
                            wallpaper.image_id = object.getString("image_id");
                            wallpaper.category_name = object.getString("category_name");
                            wallpaper.resolution = object.getString("resolution");
                            wallpaper.size = object.getString("size");
                            wallpaper.mime = object.getString("mime");
                            wallpaper.views = object.getLong("views");
                            wallpaper.downloads = object.getLong("downloads");
                            wallpaper.tags = object.getString("tags");
                            wallpaper.type = object.getString("type");
                            wallpaper.image_upload = object.getString("image_upload");
                            wallpaper.image_url = object.getString("image_url");
                            items.add(wallpaper);
                        }
                    } catch (JSONException e) {
                        Log.e("MainActivity", "wallpaper list: " + e.getMessage());
                    }
                    // This runs after both a full parse and a failed one, so a partial list is
                    // still shown.
                    recyclerView.getAdapter().notifyDataSetChanged();
                },
                error -> Log.e("MainActivity", "wallpaper list: " + error.getMessage()));
        // MyApplication builds the queue on this first use.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The extras are POSITION_ID (the index), key.EXTRA_OBJC (the wallpaper) and the full list
     * wrapped in a Bundle under key.BUNDLE. Wallpaper and ArrayList are Serializable, so both
     * travel through the intent by serialization.
     */
    void openWallpaper(int position) {
        Intent intent = new Intent(this, ActivityImageSlider.class);
        intent.putExtra("POSITION_ID", position);
        intent.putExtra("key.EXTRA_OBJC", items.get(position));
        Bundle bundle = new Bundle();
        bundle.putSerializable("key.ARRAY_LIST", items);
        intent.putExtra("key.BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity itself; only the RateDialog
        // is shown.
        new RateDialog(this, true).show();
    }

    class AdapterWallpaper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The anonymous subclass exists because RecyclerView.ViewHolder is abstract.
            // onBindViewHolder casts the root to ImageView, so item_wallpaper's root must be an
            // ImageView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Wallpaper wallpaper = items.get(position);
            // Type "url" uses image_url as it is. Any other type takes the part after the first
            // slash of image_upload, so "upload/cat.jpg" gives ".../upload/thumbs/cat.jpg".
            String thumb = wallpaper.type.equals("url") ? wallpaper.image_url
                    : "https://wallpapers.example/app//upload/thumbs/" + wallpaper.image_upload.split("/")[1];
            // Only spaces are encoded, so "my cat.jpg" becomes "my%20cat.jpg" and other characters
            // pass unchanged.
            Glide.with(MainActivity.this).load(thumb.replace(" ", "%20")).into((ImageView) holder.itemView);
            // The position is read when the click happens, not captured at bind time, so the index
            // stays right if rows shift after binding.
            holder.itemView.setOnClickListener(view -> openWallpaper(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            // The count follows items, so notifyDataSetChanged after appending is enough to show
            // new entries.
            return items.size();
        }
    }
}
