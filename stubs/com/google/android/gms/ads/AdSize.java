// Stand-in for Google Mobile Ads' AdSize (an ad service is not rebuilt here): a banner's height.
package com.google.android.gms.ads;

public final class AdSize {
    /** As wide as the screen, 50dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
