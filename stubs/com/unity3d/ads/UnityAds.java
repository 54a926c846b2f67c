/* Stand-in for the Unity Ads SDK (not served): it is never initialized, so every show fails. */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum UnityAdsShowError { NOT_INITIALIZED }

    public enum UnityAdsShowCompletionState { COMPLETED }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_INITIALIZED, "Unity Ads is not initialized");
    }
}
