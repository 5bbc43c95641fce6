/*
 * Wraps a native ad as a ListItem; the ad is set once in the constructor and, with no setter, is
 * only read afterwards.
 */
package org.telegram.Others.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.telegram.tgnet.ListItem;

public class AdItem extends ListItem {

    private UnifiedNativeAd ad;

    public AdItem(UnifiedNativeAd ad) {
        this.ad = ad;
    }

    public UnifiedNativeAd getAd() {
        return ad;
    }
}
