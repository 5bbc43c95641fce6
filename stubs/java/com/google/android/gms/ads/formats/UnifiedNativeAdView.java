// Stand-in for the ad SDK's UnifiedNativeAdView (com.google.android.gms.ads.formats): a FrameLayout
// that holds the ad it shows and its call-to-action view. No ad service is contacted, so nothing
// is reported on show or tap.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private View callToActionView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    /**
     * Only stores the ad; the SDK's setNativeAd also registers it with the view.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
    }
}
