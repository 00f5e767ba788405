/*
 * Walks the screens in the order a user meets them: splash, onboarding, paywall, home, brand list,
 * AirPlay, remote, settings and the privacy page. Each test asserts what a screen shows and which
 * screen or intent it launches next. Delays are checked by advancing Robolectric's clock with
 * idle, so a timer is hit at its exact millisecond. AppTest resets the ad impression count and
 * premium status before each test. Several tests call purchase partway through to check the
 * premium branch of the same screen.
 */
package com.melnovan.airplay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.melnovan.airplay.activities.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;

import ads.AdsHelper;
import listeners.NativeAdListener;

/** Every screen but DLNA, as the app leads from one to the next. */
public class ScreensTest extends AppTest {

    @Test
    public void launcherShowsLoadingInitializesAdsAndOpensOnboardingAfterSixSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        // Started with the package's launch intent, as the system would start it.
        SplashActivity splash = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(app.getString(R.string.splash_loading), splash.loadingText.getText().toString());
        assertTrue(splash.initialized);
        // At 5 s nothing has started yet; the next second crosses the 6-second mark and onboarding
        // opens.
        idle(5000);
        assertNull(next(splash));
        idle(1000);
        assertEquals(OnboardingActivity.class.getName(), next(splash));

        // Leaving with back before the delay must drop the pending navigation, so after the full 6
        // s nothing has started.
        SplashActivity left = start(SplashActivity.class, null);
        left.getOnBackPressedDispatcher().onBackPressed();
        idle(6000);
        assertNull(next(left));
    }

    /**
     * The resource id each indicator dot's drawable was made from, which tells the active dot from
     * the inactive ones.
     */
    private static int dot(OnboardingActivity onboarding, int index) {
        return shadowOf(((ImageView) onboarding.indicatorContainer.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void onboardingWalksThreePagesThenOpensPaywallAndBackReturns() {
        OnboardingActivity onboarding = start(OnboardingActivity.class, null);
        // Next moves one page; the dot at the new index turns active and the one it left turns
        // inactive.
        onboarding.nextButton.performClick();
        assertEquals(1, onboarding.pager.getCurrentItem());
        assertEquals(R.drawable.bg_indicator_active, dot(onboarding, 1));
        assertEquals(R.drawable.bg_indicator_inactive, dot(onboarding, 0));
        // Away from the first page, back steps to the previous page instead of leaving.
        onboarding.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, onboarding.pager.getCurrentItem());
        onboarding.nextButton.performClick();
        onboarding.nextButton.performClick();
        // On the third and last page the button reads as get started, and one more tap opens the
        // paywall.
        assertEquals(onboarding.getString(R.string.onboarding_get_started), onboarding.nextButton.getText().toString());
        onboarding.nextButton.performClick();
        Intent paywall = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        // source tells the paywall where it was opened from, and onboarding finishes so that back
        // can't return to it.
        assertEquals("onboarding", paywall.getStringExtra("source"));
        assertTrue(onboarding.isFinishing());

        OnboardingActivity again = start(OnboardingActivity.class, null);
        // On the first page, back finishes the screen.
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }

    private static SubscriptionActivity paywall(String source) {
        return start(SubscriptionActivity.class, new Intent().putExtra("source", source));
    }

    @Test
    public void paywallSourceDecidesCloseDelayTargetAndLegalText() {
        SubscriptionActivity fromOnboarding = paywall("onboarding");
        // From onboarding the close button stays INVISIBLE, keeping its space, until 4 s: still
        // hidden at 3.9 s and usable at 4.0 s.
        idle(3900);
        assertEquals(View.INVISIBLE, fromOnboarding.closeButton.getVisibility());
        idle(100);
        fromOnboarding.closeButton.performClick();
        // Closing a paywall opened from onboarding continues to home.
        assertEquals(HomeActivity.class.getName(), next(fromOnboarding));

        SubscriptionActivity afterAds = paywall("post_ads");
        // After ads the delay is 3 s, and closing only finishes the screen, returning to whatever
        // lies below it.
        idle(2900);
        assertEquals(View.INVISIBLE, afterAds.closeButton.getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, afterAds.closeButton.getVisibility());
        afterAds.closeButton.performClick();
        assertNull(next(afterAds));
        assertTrue(afterAds.isFinishing());
        // The terms text carries two links, terms first and privacy second; each opens its URL as
        // an ACTION_VIEW, which next reports as the data string.
        ClickableSpan[] links = ((Spanned) afterAds.termsText.getText()).getSpans(0, 999, ClickableSpan.class);
        links[0].onClick(afterAds.termsText);
        assertEquals(afterAds.getString(R.string.terms_of_service_url), next(afterAds));
        links[1].onClick(afterAds.termsText);
        assertEquals(afterAds.getString(R.string.privacy_policy_url), next(afterAds));

        SubscriptionActivity other = paywall("settings");
        // Any other source shows close at once and plain billing text without the legal links.
        assertEquals(View.VISIBLE, other.closeButton.getVisibility());
        assertEquals(other.getString(R.string.paywall_billing_only), other.termsText.getText().toString());
    }

    @Test
    public void startTrialIsRefusedUnpaidUntilAPurchaseCompletes() throws Exception {
        SubscriptionActivity paywall = paywall("onboarding");
        // With no working billing the tap only shows a toast; the screen stays open and premium
        // stays off.
        paywall.startTrialButton.performClick();
        assertEquals(paywall.getString(R.string.billing_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(paywall.isFinishing() || AdsHelper.isPremium(paywall));
        // A completed purchase turns premium on, and once the main looper runs the paywall moves
        // on to home.
        purchase();
        idle(0);
        assertTrue(AdsHelper.isPremium(paywall));
        assertEquals(HomeActivity.class.getName(), next(paywall));
    }

    @Test
    public void homeOpensEachScreenAfterThePreloadedAdAndAsksForRatingOnce() {
        adsInitialized();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The card's target doesn't start at once; it starts only after idle(0) runs the posted ad
        // step.
        home.screenCastCard.performClick();
        assertNull(next(home));
        idle(0);
        assertEquals(TvBrandActivity.class.getName(), next(home));
        // Returning to home after the first visit brings up the rating dialog.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Each other entry point opens its own screen, again only after idle(0).
        Object[][] targets = {{home.airPlayCard, AirPlayActivity.class}, {home.remoteCard, RemoteActivity.class},
                {home.settingsButton, SettingsActivity.class}, {home.premiumButton, SubscriptionActivity.class}};
        for (Object[] target : targets) {
            ((View) target[0]).performClick();
            idle(0);
            assertEquals(((Class<?>) target[1]).getName(), next(home));
        }
        // A second return leaves the dismissed dialog closed and shows no new one, so the rating
        // request comes once.
        controller.pause().resume();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeNativeAdShowsAndTheThirdImpressionInProcessOpensPaywall() {
        HomeActivity first = start(HomeActivity.class, null);
        // The loaded native ad view takes the container and the placeholder is hidden.
        assertTrue(first.nativeAdContainer.getChildAt(0) instanceof NativeAdView);
        assertEquals(View.GONE, first.adPlaceholder.getVisibility());
        assertNull(next(first));
        // Each HomeActivity start counts one impression in the static adImpressionCount. The third
        // start opens the paywall with source post_ads, and the fourth starts nothing, so the
        // prompt comes once per process.
        start(HomeActivity.class, null);
        HomeActivity third = start(HomeActivity.class, null);
        Intent paywall = shadowOf(third).getNextStartedActivity();
        assertEquals("post_ads", paywall.getStringExtra("source"));
        assertNull(next(start(HomeActivity.class, null)));

        // A NativeAdListener of kind 1 told that loading failed hides the whole ad card.
        new NativeAdListener(third, 1).onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals(View.GONE, third.findViewById(R.id.cardNativeAd).getVisibility());
    }

    @Test
    public void premiumHomeHidesAdsAndRecentresButtons() throws Exception {
        purchase();
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals(View.GONE, home.findViewById(R.id.cardNativeAd).getVisibility());
        // With the ad card gone, the buttons are constrained to both parent edges with a 0.45
        // vertical bias, which sits them just above centre.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) home.findViewById(R.id.buttonsContainer).getLayoutParams();
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.topToTop);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.bottomToBottom);
        assertEquals(0.45f, params.verticalBias, 0f);
    }


    @Test
    public void brandTilesOpenDlnaWithTheirName() {
        TvBrandActivity screen = start(TvBrandActivity.class, null);
        // Ten brands in a three-column grid. The first five tiles are checked in order, and each
        // opens DLNA with its brand name as the extra.
        assertEquals(10, screen.brandAdapter.getItemCount());
        assertEquals(3, ((GridLayoutManager) screen.brandList.getLayoutManager()).getSpanCount());
        String[] names = {"Samsung", "LG", "Sony", "Hisense", "TCL"};
        for (int i = 0; i < names.length; i++) {
            screen.brandList.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(DlnaActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(names[i], intent.getStringExtra(DlnaActivity.EXTRA_BRAND_NAME));
        }
    }

    @Test
    public void airPlayScanShowsPreloadedAdUnlessPremiumThenOpensGenericDlna() throws Exception {
        // Animations off, or the endless pulse keeps idle() from returning.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ClassParameter.from(float.class, 0f));
        adsInitialized();
        AirPlayActivity airPlay = start(AirPlayActivity.class, null);
        // As on home, the scan waits for the ad step. The intent it yields has no brand, so DLNA
        // shows the generic label.
        airPlay.scanButton.performClick();
        assertNull(next(airPlay));
        idle(0);
        Intent intent = shadowOf(airPlay).getNextStartedActivity();
        assertNull(intent.getStringExtra(DlnaActivity.EXTRA_BRAND_NAME));
        DlnaActivity dlna = start(DlnaActivity.class, intent);
        assertEquals(dlna.getString(R.string.dlna_smart_tv), dlna.brandNameText.getText().toString());

        // Once premium, the same tap opens DLNA at once, with no idle needed.
        purchase();
        AirPlayActivity premium = start(AirPlayActivity.class, null);
        premium.scanButton.performClick();
        assertEquals(DlnaActivity.class.getName(), next(premium));
    }

    @Test
    public void remoteKeysGiveFeedbackAndBounceAndMoreAppsOpensStore() {
        RemoteActivity remote = start(RemoteActivity.class, null);
        // All fourteen remote keys get the same check.
        View[] keys = {remote.powerButton, remote.muteButton, remote.upButton, remote.downButton, remote.leftButton,
                remote.rightButton, remote.okButton, remote.volumeUpButton, remote.volumeDownButton,
                remote.channelUpButton, remote.channelDownButton, remote.menuButton, remote.homeButton, remote.backButton};
        for (View key : keys) {
            // A view that declines haptics falls back to the vibrator.
            key.setHapticFeedbackEnabled(false);
            key.performClick();
            // Vibration shows the fallback ran, since the view declined haptics.
            assertTrue(shadowOf(remote.vibrator).isVibrating());
            // Bounce: down in 80 ms, back in 120 ms.
            assertEquals(80, key.animate().getDuration());
            // 400 ms covers both phases; afterwards the animator reports the second phase's 120 ms
            // and the scale is back at 1.
            idle(400);
            assertEquals(120, key.animate().getDuration());
            assertEquals(1f, key.getScaleX(), 0f);
        }
        remote.moreAppsCard.performClick();
        // More apps opens another package's store page through the market scheme.
        assertEquals("market://details?id=com.example.tvremote", next(remote));
    }

    @Test
    public void settingsSavesDarkModeAndOffersPremiumOnlyUntilBought() throws Exception {
        SettingsActivity settings = start(SettingsActivity.class, null);
        // The version line is the label followed by the version name.
        assertEquals(settings.getString(R.string.settings_version) + " 1.0", settings.versionText.getText().toString());
        assertFalse(settings.darkModeSwitch.isChecked());
        // Tapping the row, not the switch, turns night mode on and saves MODE_NIGHT_YES as
        // theme_mode in theme_prefs; a new settings screen reads it back as checked.
        settings.darkModeItem.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES,
                settings.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE).getInt("theme_mode", -1));
        assertTrue(start(SettingsActivity.class, null).darkModeSwitch.isChecked());

        settings.privacyPolicyItem.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(settings));
        // Sharing goes through a chooser, so next reports the chooser's action rather than a
        // class.
        settings.shareItem.performClick();
        assertEquals(Intent.ACTION_CHOOSER, next(settings));
        settings.rateUsItem.performClick();
        // Rate us opens this app's own store page.
        assertEquals("market://details?id=com.melnovan.airplay", next(settings));
        settings.goPremiumItem.performClick();
        assertEquals(SubscriptionActivity.class.getName(), next(settings));

        // After a purchase, the premium row reads as active and tapping it opens nothing.
        purchase();
        SettingsActivity premium = start(SettingsActivity.class, null);
        assertEquals(premium.getString(R.string.settings_premium_active), premium.goPremiumTitle.getText().toString());
        premium.goPremiumItem.performClick();
        assertNull(next(premium));
    }

    @Test
    public void privacyLoadsItsPageWithProgressAndBackWalksHistory() {
        // A url extra overrides the default page.
        String url = "https://privacy.example/other.html";
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, new Intent().putExtra("url", url));
        WebView web = privacy.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The WebViewClient shows the progress bar when a page starts and hides it when it
        // finishes, and the chrome client copies the progress value, here 60.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, privacy.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, privacy.progressBar.getProgress());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, privacy.progressBar.getVisibility());

        // Back goes back in web history while there is any, and finishes the screen only once
        // there isn't.
        shadowOf(web).setCanGoBack(true);
        privacy.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(privacy.isFinishing());
        shadowOf(web).setCanGoBack(false);
        privacy.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(privacy.isFinishing());

        // With no url extra the default privacy page loads.
        PrivacyPolicyActivity byDefault = start(PrivacyPolicyActivity.class, null);
        assertEquals("https://privacy.example/privacy-policy.html", shadowOf(byDefault.webView).getLastLoadedUrl());
    }
}
