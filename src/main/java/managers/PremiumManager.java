/*
 * Reports premium status by delegating to AdsHelper.isPremium.
 */
package managers;

import android.content.Context;

import ads.AdsHelper;

public class PremiumManager {

    public static boolean isPremium(Context context) {
        return AdsHelper.isPremium(context);
    }
}
