/*
 * Live wallpaper whose engine decodes the saved GIF on the first visibility. It then draws on the
 * main looper: each drawFrame advances the decoder, stretches the frame over the whole surface and
 * reposts itself after that frame's delay. Hiding the wallpaper or destroying its surface removes
 * the pending callback, and showing it again resumes from the current frame with the same decoder.
 * If the GIF can't be read, decoder stays null, nothing is drawn, and the next time it becomes
 * visible the load is tried again.
 */
package anime.live.wallhd.utilities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.File;
import java.io.IOException;

/**
 * Live wallpaper that plays the GIF saved with SharedPref.saveGif, frame by frame, while visible.
 */
public class SetGIFAsWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new GifEngine();
    }

    class GifEngine extends Engine {
        /**
         * Drawing runs on the main looper, the same thread as the engine callbacks, so visible and
         * decoder are touched from one thread only.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * A single Runnable instance lets removeCallbacks find and cancel the one that was posted.
         */
        private final Runnable drawFrame = this::drawFrame;
        GifDecoder decoder;
        private boolean visible;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                if (decoder == null) {
                    decoder = loadGif();
                }
                // The first frame is drawn at once instead of waiting for a delay.
                drawFrame();
            } else {
                handler.removeCallbacks(drawFrame);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            handler.removeCallbacks(drawFrame);
        }

        private GifDecoder loadGif() {
            SharedPref sharedPref = new SharedPref(SetGIFAsWallpaperService.this);
            try {
                // The path is SharedPref's folder and GIF name joined with "/", and the whole file
                // is read into memory.
                byte[] bytes = Tools.getBytesFromFile(new File(sharedPref.getPath() + "/" + sharedPref.getGifName()));
                Glide glide = Glide.get(SetGIFAsWallpaperService.this);
                // Decoded frames take their bitmaps and buffers from Glide's shared pools.
                GifDecoder gifDecoder = new StandardGifDecoder(new GifBitmapProvider(glide.getBitmapPool(), glide.getArrayPool()));
                gifDecoder.read(bytes);
                return gifDecoder;
            } catch (IOException e) {
                Log.e("GIFLOG :", "no gif: " + e.getMessage());
                return null;
            }
        }

        /** Draws the next frame scaled to the surface and schedules the one after it. */
        private void drawFrame() {
            // Removing first ensures that a direct call, for example from onVisibilityChanged,
            // never leaves two frames scheduled.
            handler.removeCallbacks(drawFrame);
            // A GIF with no frames, a failed load or a hidden wallpaper stops the loop here
            // without reposting.
            if (!visible || decoder == null || decoder.getFrameCount() == 0) {
                return;
            }
            // advance comes before getNextFrame, so the first call moves from before the start to
            // frame 0.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas can return null when the surface is not ready. That frame is skipped, but
            // the next one is still scheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                // A null source rectangle means the whole bitmap. The destination is the full
                // canvas, so aspect ratio is not kept: a 480x270 GIF on a 1080x2400 surface is
                // stretched.
                canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                holder.unlockCanvasAndPost(canvas);
            }
            // The delay is the current frame's duration in milliseconds, as the GIF gives it.
            handler.postDelayed(drawFrame, decoder.getNextDelay());
        }
    }
}
