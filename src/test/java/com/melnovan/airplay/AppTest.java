/*
 * Base for the app's Robolectric tests. The @Before resets static and singleton state that would
 * otherwise carry from one test to the next. The static helpers start screens, mark ads ready,
 * complete a purchase, advance the main looper's clock and report what an activity launched.
 * Subclasses start a screen, drive its views, then use idle and next to see what follows.
 */
package com.melnovan.airplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.melnovan.airplay.activities.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.Collections;

import ads.AdsHelper;
import managers.AdManager;
import managers.DlnaManager;

/** Resets what the app keeps for the life of its process, which the test sandbox shares. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that the screens time themselves by Robolectric's clock.
@Config(instrumentedPackages = "com.melnovan.airplay.activities")
public abstract class AppTest {

    @Before
    public void resetProcessState() {
        HomeActivity.adImpressionCount = 0;
        HomeActivity.subscriptionPromptShown = false;
        // A null context keeps AdManager.loadAd from loading, so ads stay off unless a test calls
        // adsInitialized.
        AdManager.getInstance().context = null;
        AdManager.getInstance().loadedAds.clear();
        AdsHelper.getInstance().subscriptionListener = null;
        // A night-mode change would recreate earlier tests' screens.
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // SSDP stays on this machine, at a port where nothing answers.
        DlnaManager.instance = new DlnaManager();
        DlnaManager.instance.ssdpHost = "127.0.0.1";
        DlnaManager.instance.ssdpPort = 9;
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the screen through create, start and resume to visible, and returns the
        // resumed activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void adsInitialized() {
        // With a context set, AdManager.loadAd really requests ads, which opens the paths that
        // show a preloaded ad.
        AdManager.getInstance().context = RuntimeEnvironment.getApplication();
    }

    /** Only a test can complete a purchase with the billing stand-in. */
    static void purchase() throws Exception {
        // AdsHelper gets its context before it handles the update; afterwards the tests expect
        // AdsHelper.isPremium to report true.
        AdsHelper.getInstance().appContext = RuntimeEnvironment.getApplication();
        AdsHelper.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"productId\":\"airplay_weekly\"}", "")));
    }

    static void idle(long millis) {
        // Runs the main-looper tasks that fall due within millis of Robolectric's clock; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the activity started next: a screen, an action, or the data of an ACTION_VIEW. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Prefers the explicit component's class name, then the view URL, then the action, and
        // returns null when nothing started. Each call takes one started intent off the queue.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getData() != null ? intent.getDataString() : intent.getAction();
    }
}
