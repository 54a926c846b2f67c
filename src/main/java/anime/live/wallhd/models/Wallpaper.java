package anime.live.wallhd.models;

import java.io.Serializable;

/**
 * One wallpaper as the server lists it. type is "upload" (the file is image_upload, "upload/<file>",
 * on the server) or "url" (the file is image_url); size reads "<number> <KB|MB>".
 */
public class Wallpaper implements Serializable {
    public String image_id;
    public String category_name;
    public String resolution;
    public String size;
    public String mime;
    public long views;
    public long downloads;
    public String tags;
    public String type;
    public String image_upload;
    public String image_url;
}
