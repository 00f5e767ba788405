/*
 * Starts the Mobile Ads SDK for the process and keeps the application context. When initialization
 * completes, it hands that context to AdManager and runs the caller's callback.
 */
package com.melnovan.airplay.activities;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import managers.AdManager;

/** Initializes Mobile Ads once for the process. */
public class MobileAdsManager {

    private static MobileAdsManager instance;

    public final Context context;
    public boolean initialized = false;

    private MobileAdsManager(Context context) {
        this.context = context;
    }

    public static synchronized MobileAdsManager getInstance(Context context) {
        // Keeps the application context, so the singleton holds no reference to an activity.
        if (instance == null) instance = new MobileAdsManager(context.getApplicationContext());
        return instance;
    }

    public void initialize(Runnable onComplete) {
        // Once the SDK has reported completion, later calls run onComplete at once without asking
        // the SDK again.
        if (initialized) {
            onComplete.run();
            return;
        }
        MobileAds.initialize(context, status -> {
            initialized = true;
            AdManager.getInstance().context = context;
            onComplete.run();
        });
    }
}
