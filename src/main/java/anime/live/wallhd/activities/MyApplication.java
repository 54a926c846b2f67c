/*
 * Application subclass that stores itself in a static field on startup, so getInstance can reach
 * it from anywhere; getInstance returns null before onCreate runs. onCreate also creates the app
 * open ad manager, which registers for activity lifecycle callbacks in its constructor. The Volley
 * queue is built lazily on the first request.
 */
package anime.live.wallhd.activities;

import android.app.Application;

import anime.live.wallhd.utilities.AppOpenAdManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley queue and its one app open ad manager.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        appOpenAdManager = new AppOpenAdManager(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            // The queue is built from the application context, so it is tied to the process rather
            // than to any activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }
}
