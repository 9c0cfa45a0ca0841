/*
 * Loads and shows a single interstitial ad kept in a static field that all instances share.
 * getDefaultInstance builds the helper and initializes the ad network. mLaodThemeIntersitional
 * creates the ad from the configured id and starts loading it. showFbinterstistial shows it only
 * once it is loaded and not invalidated. Dismissal starts a reload so the next show has content.
 */
package com.lorrator.keyboard.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorrator.keyboard.kbutils.Constants;

public class FacebookAdsInterstitialAd implements InterstitialAdListener {
    private static InterstitialAd ad;
    private static FacebookAdsInterstitialAd facebookAdsInterstitialAd;
    private Context context;
    private String fbInterstitialAD_id;

    private FacebookAdsInterstitialAd(Context context) {
        this.context = context;
        AudienceNetworkInitializeHelper.initialize(context);
    }

    public static FacebookAdsInterstitialAd getDefaultInstance(Context context) {
        // Until mLaodThemeIntersitional has created an ad, every call builds a new helper with the
        // given context.
        if (facebookAdsInterstitialAd == null || ad == null) {
            facebookAdsInterstitialAd = new FacebookAdsInterstitialAd(context);
        }
        return facebookAdsInterstitialAd;
    }

    public boolean showFbinterstistial() {
        InterstitialAd interstitialAd = ad;
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // A loaded but invalidated ad is not shown, and the call reports false.
            if (ad.isAdInvalidated()) {
                return false;
            }
            ad.show();
            return true;
        }
        return false;
    }

    public void mLaodThemeIntersitional() {
        // Loads only when the configured interstitial id is neither null nor empty, and the id is
        // stored in the field as part of this check.
        if (!(Constants.getAdIds(this.context).getFb_interstitial_id() == null || (this.fbInterstitialAD_id = Constants.getAdIds(this.context).getFb_interstitial_id()).equals(""))) {
            ad = new InterstitialAd(this.context, this.fbInterstitialAD_id);
            Log.d("FACEBOOK_ADS", "mLaodThemeIntersitional");
            ad.setAdListener(this);
            ad.loadAd();
        }
    }

    public boolean isAdLoaded() {
        InterstitialAd interstitialAd = ad;
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FACEBOOK_ADS", "onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FACEBOOK_ADS", "onAdClicked");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FACEBOOK_ADS", "onLoggingImpression");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("FACEBOOK_ADS", "mLaodThemeIntersitional");
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Reloads the dismissed ad so a later showFbinterstistial finds it loaded again.
        ad.loadAd();
    }
}
