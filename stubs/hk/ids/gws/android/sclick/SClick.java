/* Stand-in for the SClick double-tap guard (not served). */
package hk.ids.gws.android.sclick;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class SClick {
    private static final Map<String, Long> lastPass = new HashMap<>();

    /** True unless the same key passed within the last ms milliseconds. */
    public static synchronized boolean check(String key, long ms) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastPass.get(key);
        if (last != null && now - last < ms && now >= last) return false;
        lastPass.put(key, now);
        return true;
    }
}
