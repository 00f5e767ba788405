/*
 * Shows the animated launch screen while the consent status is requested, then moves on to
 * OnboardingActivity. onCreate records the start time, starts the logo and title animations, and
 * asks the consent SDK for an info update through the shared ConsentManager. The success and
 * failure listeners both receive onConsentReady, which schedules navigation through
 * startLoadingDelay and starts ad setup only when ads may be requested. navigateToOnboarding acts
 * at most once per activity instance because of the navigated flag.
 */
package com.melnovan.airplay.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovan.airplay.R;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import ads.ConsentManager;
import ads.ConsentUpdateFailureListener;
import ads.ConsentUpdateSuccessListener;

import ui.UiHelper;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * The target total time on screen in milliseconds, measured from startTimeMillis.
     */
    private static final long MIN_SPLASH_DURATION = 6000;

    public boolean navigated = false;
    public boolean initialized = false;
    public long startTimeMillis;

    public ImageView logoImage;
    public TextView appNameText, loadingText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiHelper.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_splash);

        // Recorded before any asynchronous work so that startLoadingDelay measures elapsed time
        // from creation.
        startTimeMillis = System.currentTimeMillis();

        // Init views
        logoImage = findViewById(R.id.ivLogo);
        appNameText = findViewById(R.id.tvAppName);
        loadingText = findViewById(R.id.tvLoading);

        // Animate logo scale up
        Animation scaleUp = AnimationUtils.loadAnimation(this, R.anim.scale_up);
        logoImage.startAnimation(scaleUp);

        // Animate app name fade in with delay
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // The title starts fading in 300 ms after the logo animation begins.
        fadeIn.setStartOffset(300);
        appNameText.startAnimation(fadeIn);

        runOnUiThread(() -> loadingText.setText(getString(R.string.splash_initializing)));

        // Request UMP consent
        ConsentManager consentManager;
        // Creates the shared ConsentManager lazily under the class lock, so callers that take the
        // same lock see a single instance.
        synchronized (ConsentManager.class) {
            if (ConsentManager.instance == null) {
                ConsentManager.instance = new ConsentManager();
            }
            consentManager = ConsentManager.instance;
        }

        // Passed to both the success and the failure listener, so navigation is scheduled
        // whichever way the consent update ends; canRequestAds only decides whether ad setup
        // starts.
        ConsentManager.OnConsentReadyListener onConsentReady = canRequestAds -> {
            // Start loading delay first
            startLoadingDelay();

            if (canRequestAds) {
                // Initialize ads
                MobileAdsManager.getInstance(this)
                        .initialize(() -> initialized = true);
            }
        };

        ConsentRequestParameters parameters = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentManager.consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentManager.consentInformation.requestConsentInfoUpdate(this, parameters,
                new ConsentUpdateSuccessListener(consentManager, this, onConsentReady),
                new ConsentUpdateFailureListener(onConsentReady));

        // Three seconds after creation the loading text switches from the initializing message to
        // the loading one, unless startLoadingDelay already set that same text.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Update loading text
            runOnUiThread(() -> {
                loadingText.setText(getString(R.string.splash_loading));
            });
        }, 3000);
    }

    public final void navigateToOnboarding() {
        // No second navigation, and none once the user has left the splash.
        if (navigated || isFinishing() || isDestroyed()) return;
        navigated = true;

        Intent intent = new Intent(this, OnboardingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public final void startLoadingDelay() {
        // Waits out the rest of the 6000 ms minimum, but never less than one second after consent
        // is ready. Example: ready at 2500 ms gives 3500 ms remaining, so navigation comes near
        // 6000 ms; ready at 5600 ms gives 400, raised to 1000, so navigation comes near 6600 ms.
        long elapsed = System.currentTimeMillis() - startTimeMillis;
        long remaining = MIN_SPLASH_DURATION - elapsed;
        if (remaining < 1000) remaining = 1000;

        runOnUiThread(() -> loadingText.setText(getString(R.string.splash_loading)));

        // Posted on the main looper; if the user has left by the time it fires,
        // navigateToOnboarding returns without starting anything.
        new Handler(Looper.getMainLooper()).postDelayed(
                this::navigateToOnboarding, remaining);
    }
}
