/*
 * Wraps a single full-screen video ad kept in a static field. getDefaultInstance builds it from
 * the configured app id and tries again while none exists. mLoadAppnextVideoAds starts loading and
 * sets up a reload after each close. mShowAppnextAds shows the ad only when it is loaded and
 * returns whether it did.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.widget.Toast;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppNextVideoAds {
    private static AppNextVideoAds appNextVideoAds;
    private static FullScreenVideo fullscreen_ad = null;

    private AppNextVideoAds(final Context ctx) {
        // With no app id the ad stays null. Later getDefaultInstance calls then rebuild, loading
        // does nothing, and showing returns false.
        if (Constants.getAdIds(ctx).getApp_id() != null) {
            fullscreen_ad = new FullScreenVideo(ctx, Constants.getAdIds(ctx).getApp_id());
            fullscreen_ad.setOnAdErrorCallback(new OnAdError() {
                public void adError(String errCode) {
                    // Load errors show the error code to the user as a short toast, duration 0.
                    Toast.makeText(ctx, errCode, 0).show();
                }
            });
            fullscreen_ad.setOnAdLoadedCallback(new OnAdLoaded() {
                public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                }
            });
        }
    }

    public static AppNextVideoAds getDefaultInstance(Context context) {
        if (appNextVideoAds == null || fullscreen_ad == null) {
            appNextVideoAds = new AppNextVideoAds(context);
        }
        return appNextVideoAds;
    }

    public void mLoadAppnextVideoAds() {
        FullScreenVideo fullScreenVideo = fullscreen_ad;
        if (fullScreenVideo != null) {
            fullScreenVideo.loadAd();
            // After each close the same ad is loaded again, keeping one ready for the next show.
            fullscreen_ad.setOnAdClosedCallback(new OnAdClosed() {
                public void onAdClosed() {
                    AppNextVideoAds.fullscreen_ad.loadAd();
                }
            });
            // Replaces the load callback set in the constructor.
            fullscreen_ad.setOnAdLoadedCallback(new OnAdLoaded() {
                public void adLoaded(String s, AppnextAdCreativeType appnextAdCreativeType) {
                }
            });
        }
    }

    public boolean mShowAppnextAds() {
        FullScreenVideo fullScreenVideo = fullscreen_ad;
        if (fullScreenVideo == null || !fullScreenVideo.isAdLoaded()) {
            return false;
        }
        fullscreen_ad.showAd();
        return true;
    }
}
