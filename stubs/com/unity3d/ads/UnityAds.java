// Stand-in for Unity Ads, an ad service that is not served here: see README.md.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Shows no ad: it remembers the placements loaded and shown. */
public class UnityAds {
    public static final List<String> loaded = new CopyOnWriteArrayList<>();
    public static final List<String> shown = new CopyOnWriteArrayList<>();

    /**
     * This does nothing here, while Unity Ads starts its SDK with this game id.
     */
    public static void initialize(Context context, String gameId, boolean testMode) {
    }

    public static void load(String placementId) {
        loaded.add(placementId);
    }

    public static void show(Activity activity, String placementId) {
        shown.add(placementId);
    }
}
