/*
 * SQLite helper for the favourites table in wallpapers.db, which stores every Wallpaper field in a
 * column of the same name. Adding replaces any row with the same image_id, so re-adding updates
 * the row instead of duplicating it. Existence checks and deletes go by image_id alone. Each call
 * gets its database from the helper, and none closes it.
 */
package anime.live.wallhd.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import anime.live.wallhd.models.Wallpaper;

/**
 * The favourites table, one row per wallpaper, keyed by image_id.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE_FAVORITES = "favorites";

    public DBHelper(Context context) {
        // This is version 1. Raising it runs onUpgrade, which drops the table, so stored
        // favourites would be lost.
        super(context, "wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (image_id TEXT PRIMARY KEY, category_name TEXT, resolution TEXT,"
                + " size TEXT, mime TEXT, views INTEGER, downloads INTEGER, tags TEXT, type TEXT, image_upload TEXT, image_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade keeps no data: every favourite is deleted and an empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        onCreate(db);
    }

    public boolean isFavoritesExist(String image_id) {
        // The id is bound as a parameter. try-with-resources closes the cursor even though the
        // method returns from inside it.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT image_id FROM " + TABLE_FAVORITES + " WHERE image_id = ?",
                new String[]{image_id})) {
            // This is true exactly when at least one row matches.
            return cursor.moveToFirst();
        }
    }

    public void addOneFavorite(Wallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put("image_id", wallpaper.image_id);
        values.put("category_name", wallpaper.category_name);
        values.put("resolution", wallpaper.resolution);
        values.put("size", wallpaper.size);
        values.put("mime", wallpaper.mime);
        values.put("views", wallpaper.views);
        values.put("downloads", wallpaper.downloads);
        values.put("tags", wallpaper.tags);
        values.put("type", wallpaper.type);
        values.put("image_upload", wallpaper.image_upload);
        values.put("image_url", wallpaper.image_url);
        // Because image_id is the primary key, CONFLICT_REPLACE overwrites an existing row instead
        // of failing.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFavorites(Wallpaper wallpaper) {
        // Deleting an id that is not stored affects zero rows and raises no error.
        getWritableDatabase().delete(TABLE_FAVORITES, "image_id = ?", new String[]{wallpaper.image_id});
    }
}
