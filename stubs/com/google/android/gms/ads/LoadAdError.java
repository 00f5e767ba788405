// Stand-in: Google Mobile Ads, not served here.
package com.google.android.gms.ads;

public class LoadAdError {
    public LoadAdError(int code, String message) {
    }
}
