package managers;

import android.content.Context;

import ads.AdsHelper;

public class PremiumManager {

    /** The entitlement is kept by AdsHelper, which records completed purchases. */
    public static boolean isPremium(Context context) {
        return AdsHelper.isPremium(context);
    }
}
