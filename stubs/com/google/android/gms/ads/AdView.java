// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that shows a plain
// placeholder once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Loading shows a gray "Test Ad" label instead of a fetched ad; pause and resume do nothing,
 * unlike the SDK.
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            removeAllViews();
            TextView label = new TextView(getContext());
            label.setText("Test Ad");
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.BLACK);
            label.setBackgroundColor(Color.LTGRAY);
            int height = (int) ((adSize == null ? 50 : adSize.getHeight()) * getResources().getDisplayMetrics().density);
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
    }
}
