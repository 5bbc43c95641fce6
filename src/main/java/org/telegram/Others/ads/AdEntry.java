/*
 * Pairs a native ad with an int position; both fields are public and mutable.
 */
package org.telegram.Others.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdEntry {
    public int position;
    public UnifiedNativeAd ad;
}
