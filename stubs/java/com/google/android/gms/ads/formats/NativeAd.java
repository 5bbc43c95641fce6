// Stand-in for the ad SDK's NativeAd (com.google.android.gms.ads.formats): only its Image type,
// a holder of one ad image. No ad service is contacted.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /**
     * The SDK's Image also has getUri and getScale.
     */
    public interface Image {
        Drawable getDrawable();
    }
}
