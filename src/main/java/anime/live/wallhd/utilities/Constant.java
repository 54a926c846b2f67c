package anime.live.wallhd.utilities;

/**
 * Server endpoints, and the GIF that setGifWallpapers last copied for the live wallpaper.
 */
public class Constant {
    public static final String URL_SETTINGS = "https://wallpapers.example/app//api/api.php?action=get_settings";
    public static final String URL_WALLPAPERS = "https://wallpapers.example/app//api/api.php?action=get_wallpapers";
    public static String gifPath = "";
    public static String gifName = "";
}
