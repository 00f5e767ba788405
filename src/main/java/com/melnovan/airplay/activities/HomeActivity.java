/*
 * Serves as the main menu: three feature cards, a settings button and a premium button, each wired
 * to a HomeClickListener with its own code. Non-premium users get a native ad plus two more ad
 * units requested through AdManager. Premium users instead have the ad card hidden and the buttons
 * container re-anchored to the parent with a ConstraintSet. onResume requests one unit again and
 * shows the rate dialog once when rateDialogPending is set, and maybeShowSubscription opens the
 * subscription screen after enough calls.
 */
package com.melnovan.airplay.activities;

import androidx.constraintlayout.widget.ConstraintSet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import animations.EntranceAnimations;

import androidx.activity.EdgeToEdge;

import com.melnovan.airplay.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import dialogs.RateUsDialog;

import androidx.appcompat.app.AppCompatActivity;

import listeners.HomeClickListener;
import listeners.HomeNativeAdLoadedListener;
import listeners.NativeAdListener;

import managers.AdManager;
import managers.PremiumManager;

public class HomeActivity extends AppCompatActivity {

    public CardView screenCastCard;
    public CardView airPlayCard;
    public CardView remoteCard;
    public ImageButton settingsButton;
    public ImageButton premiumButton;
    public FrameLayout nativeAdContainer;
    public LinearLayout adPlaceholder;
    public NativeAd nativeAd;
    /**
     * When true, the next onResume clears it and may show the rate dialog.
     */
    public boolean rateDialogPending = false;
    /**
     * Both fields are static, so they last for the whole process and are shared by every
     * HomeActivity instance. Recreating the screen does not reset the count or the shown flag.
     */
    public static volatile boolean subscriptionPromptShown = false;
    public static volatile int adImpressionCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_home);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Initialize views
        screenCastCard = findViewById(R.id.cardScreenCast);
        airPlayCard = findViewById(R.id.cardAirPlay);
        remoteCard = findViewById(R.id.cardRemote);
        settingsButton = findViewById(R.id.btnSettings);
        premiumButton = findViewById(R.id.btnPremium);
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        adPlaceholder = findViewById(R.id.adPlaceholder);

        // Setup click listeners
        screenCastCard.setOnClickListener(new HomeClickListener(this, 0));

        airPlayCard.setOnClickListener(new HomeClickListener(this, 1));

        remoteCard.setOnClickListener(new HomeClickListener(this, 2));

        settingsButton.setOnClickListener(new HomeClickListener(this, 3));

        premiumButton.setOnClickListener(new HomeClickListener(this, 4));

        // Entrance animations
        EntranceAnimations.animateCard(screenCastCard, 100);
        EntranceAnimations.animateCard(airPlayCard, 200);
        EntranceAnimations.animateCard(remoteCard, 300);

        // Load ads, or adapt the layout for premium users
        if (!PremiumManager.isPremium(this)) {
            AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID_HOME")
                    .forNativeAd(new HomeNativeAdLoadedListener(0, this))
                    .withAdListener(new NativeAdListener(this, 1))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
            // Unit 2 is also requested in every onResume, and unit 1 is also requested by
            // AirPlayActivity.
            AdManager.getInstance().loadAd("YOUR_AD_UNIT_ID_2");
            AdManager.getInstance().loadAd("YOUR_AD_UNIT_ID_1");
        } else {
            // Hide ads container, placeholder and the entire ad card
            if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.GONE);
            if (adPlaceholder != null) adPlaceholder.setVisibility(View.GONE);
            View nativeAdCard = findViewById(R.id.cardNativeAd);
            if (nativeAdCard != null) nativeAdCard.setVisibility(View.GONE);

            // Reflow the buttons container now that the ad card is hidden
            int containerId = R.id.buttonsContainer;
            LinearLayout buttonsContainer = findViewById(R.id.buttonsContainer);
            if (buttonsContainer != null) {
                ConstraintLayout mainLayout = findViewById(R.id.main);
                ConstraintSet set = new ConstraintSet();
                set.clone(mainLayout);

                // Clear the container's top constraint
                ConstraintSet.Constraint constraint = set.getConstraint(containerId);
                // getConstraint returns null when the container has no stored constraint, and only
                // then is the clearing skipped.
                if (constraint != null) {
                    ConstraintSet.Layout params = constraint.layout;
                    params.topToTop = ConstraintSet.UNSET;
                    params.topToBottom = ConstraintSet.UNSET;
                    params.topMargin = 0;
                    // The gone margin is reset too, so a leftover margin cannot apply if the old
                    // anchor view is gone.
                    params.goneTopMargin = ConstraintSet.Layout.UNSET_GONE_MARGIN;
                }
                // Anchor top and bottom sides
                set.connect(containerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                set.connect(containerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                // With both sides tied to the parent, a bias of 0.45 puts 45 percent of the free
                // space above the container. For example, 1000 px of free space leaves 450 px
                // above it and 550 px below, slightly above centre.
                set.getConstraint(containerId).layout.verticalBias = 0.45F;
                // applyTo writes the edited constraints onto the children's layout params, and
                // requestLayout makes the new position take effect.
                set.applyTo(mainLayout);
                mainLayout.setConstraintSet(null);
                mainLayout.requestLayout();
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Non-premium users get unit 2 requested again on every return to this screen.
        if (!PremiumManager.isPremium(this))
            AdManager.getInstance().loadAd("YOUR_AD_UNIT_ID_2");

        if (rateDialogPending) {
            rateDialogPending = false;

            // The flag is saved before the dialog appears, so the dialog is offered at most once
            // per install even if it is dismissed. apply writes the value asynchronously.
            SharedPreferences prefs = getSharedPreferences("RateUsPrefs", MODE_PRIVATE);
            boolean hasShownRate = prefs.getBoolean("has_shown_rate_dialog", false);

            if (!hasShownRate) {
                prefs.edit().putBoolean("has_shown_rate_dialog", true).apply();
                RateUsDialog.show(this, false);
            }
        }
    }

    public final void maybeShowSubscription() {
        // Counts calls rather than real impressions. Starting from 0, the first and second calls
        // raise the counter to 1 and 2 and return. The third raises it to 3, sets the shown flag
        // and opens the subscription screen with source "post_ads", and later calls stop at the
        // first check. Premium users never raise the counter.
        if (PremiumManager.isPremium(this) || subscriptionPromptShown) return;
        adImpressionCount++;
        if (adImpressionCount < 3) return;
        subscriptionPromptShown = true;
        Intent intent = new Intent(this, SubscriptionActivity.class);
        intent.putExtra("source", "post_ads");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
