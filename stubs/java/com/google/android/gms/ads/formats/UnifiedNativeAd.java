// Stand-in for the ad SDK's UnifiedNativeAd (com.google.android.gms.ads.formats): a plain holder of
// one ad's headline, body and images, built by the caller. No ad service is contacted.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

public class UnifiedNativeAd {

    private final String headline;
    private final String body;
    private final List<NativeAd.Image> images;

    public UnifiedNativeAd(String headline, String body, List<NativeAd.Image> images) {
        this.headline = headline;
        this.body = body;
        this.images = images != null ? images : new ArrayList<>();
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }
}
