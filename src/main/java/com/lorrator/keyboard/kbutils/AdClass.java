/*
 * Keeps one process-wide interstitial ad and its load state in static fields, so any activity can
 * fetch and show it. getDefaultInstance builds a new instance, which starts an asynchronous load,
 * when none exists or the state is 0. The load callbacks set the state to 2 on success or back to
 * 0 on failure. showInterstitialAd shows the ad only in state 2, and dismissal or a failed show
 * clears it so the next getDefaultInstance call loads another.
 */
package com.lorrator.keyboard.kbutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrator.keyboard.R;

public class AdClass {

    private static AdClass adClass;
    public static InterstitialAd mInterstitialAd;
    private String tag="Intersetial";
    // 0 = not loaded, 1 = loading, 2 = loaded
    public static int isAdLoaded;

    private AdClass(Context context) {

        // Set before the request so a getDefaultInstance call during the load returns this
        // instance instead of starting a second load.
        isAdLoaded=1;
        // The ad arrives later through the callback, not as a return value; the ad unit id comes
        // from string resources.
        InterstitialAd.load(context, context.getResources().getString(R.string.interstitial), new AdRequest.Builder().build(),new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                isAdLoaded=2;
                Log.i("TAG", "onAdLoaded");
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Back to 0 so the next getDefaultInstance call loads a fresh ad in place
                        // of this used one.
                        isAdLoaded=0;
                        mInterstitialAd = null;
                    }


                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        isAdLoaded=0;
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                isAdLoaded=0;
                mInterstitialAd = null;
            }
        });

    }

    public static AdClass getDefaultInstance(Context context) {
        // State 1 or 2 returns the existing instance untouched.
        if (adClass == null || isAdLoaded==0) {
            adClass = new AdClass(context);
        }
        return adClass;
    }

    public static boolean showInterstitialAd(Activity activity) {
        if (mInterstitialAd != null && isAdLoaded==2) {
            Log.e("tag", "showInterstitialAd(): Ad Loaded");
            // Showing leaves the state at 2; the full-screen callback resets it on dismissal or
            // failure.
            mInterstitialAd.show(activity);
            return true;
        } else {
            Log.e("tag", "FailedInterstitialAd():");
            return false;
        }
    }

}
