/*
 * A process-wide switch gates Unity rewarded ads. While it is on, loadAds initialises the SDK and
 * loads the rewarded placement, and showAds shows that placement and then loads the next one.
 * While it is off, both return at once.
 */
package com.galvinix.cetexamrajasthan;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

public class Ads {

    private static boolean isAdsEnabled = true;

    public static void setAdsEnabled(boolean enabled) {
        isAdsEnabled = enabled;
    }

    public static void enable() {
        isAdsEnabled = true;
    }
    public static void loadAds(Activity context){
        if (!isAdsEnabled)
        {
            return;
        }
        UnityAds.initialize(context,"YOUR_UNITY_GAME_ID",true);
        UnityAds.load("Rewarded_Android");
    }

    public static void showAds(Activity context){
        if (!isAdsEnabled)
        {
            return;
        }
        UnityAds.show(context,"Rewarded_Android");
        UnityAds.load("Rewarded_Android");

    }

    public static void disable(){
        isAdsEnabled=false;
    }
}
