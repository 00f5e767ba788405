/*
 * Shows a TV remote screen whose keys answer with touch feedback and a bounce, plus a card that
 * opens a separate remote app or its store listing. onCreate lays the screen out edge-to-edge and
 * binds every view in initViews. It then attaches listeners in setupClickListeners, so the binding
 * step must come first or listener setup would hit null fields. Each of the fourteen key buttons
 * routes to giveHapticFeedback, which tries the view's own haptic first and falls back to the
 * vibrator fetched in onCreate. A shimmer and an endlessly repeating pulse run while the screen is
 * open, and onDestroy cancels the pulse.
 */
package com.melnovan.airplay.activities;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melnovan.airplay.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import helpers.VibrationHelper;

import ui.UiHelper;

public class RemoteActivity extends AppCompatActivity {

    /**
     * Fetched once in onCreate and used only when the view itself declines to give haptic
     * feedback; giveHapticFeedback null-checks it and checks hasVibrator before use.
     */
    public Vibrator vibrator;

    public ImageButton powerButton, muteButton;
    public MaterialButton upButton, downButton, leftButton, rightButton, okButton;
    public ImageButton volumeUpButton, volumeDownButton;
    public ImageButton channelUpButton, channelDownButton;
    public ImageButton menuButton, homeButton, backButton;
    public MaterialCardView moreAppsCard;
    public View shimmerOverlay;
    /**
     * Both pulse animators are assigned in the same block or not at all, which is why onDestroy
     * only null-checks scaleX before cancelling both.
     */
    public ObjectAnimator scaleX, scaleY;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_remote);

        View mainView = findViewById(R.id.main);
        // Only the bottom padding tracks the system bars, so content clears the navigation bar
        // while the layout's own top and side padding stay; returning CONSUMED stops the insets
        // from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's up arrow and the back callback below both simply finish this screen, so
        // leaving never goes through any other path.
        toolbar.setNavigationOnClickListener(v -> finish());

        initViews();
        setupClickListeners();

        // Handle back press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // Animate panel entrance
        UiHelper.animateEntrance(findViewById(R.id.remotePanel), 100);

        // Start shimmer animation
        if (shimmerOverlay != null) {
            // The shimmer starts only when the layout provides the overlay view; otherwise this
            // step is skipped silently.
            Animation shimmerAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shimmer);
            shimmerOverlay.startAnimation(shimmerAnim);
        }

        // Continuous subtle pulse on the icon container
        View iconContainer = findViewById(R.id.iconContainer);
        if (iconContainer != null) {
            // Each axis animates 1 → 1.1 → 1 over 1500 ms, so the container grows by 10% and
            // shrinks back every 1.5 s until cancelled.
            scaleX = ObjectAnimator.ofFloat(iconContainer, "scaleX", 1f, 1.1f, 1f);
            scaleY = ObjectAnimator.ofFloat(iconContainer, "scaleY", 1f, 1.1f, 1f);
            scaleX.setDuration(1500);
            scaleY.setDuration(1500);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.start();
            scaleY.start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Animators set to INFINITE keep running and keep a reference to the view after the screen
        // closes unless they are cancelled here.
        if (scaleX != null) {
            scaleX.cancel();
            scaleY.cancel();
        }
    }

    /**
     * Must run before setupClickListeners; a missing id would leave a null field that listener
     * setup dereferences.
     */
    private void initViews() {
        powerButton = findViewById(R.id.btnPower);
        muteButton = findViewById(R.id.btnMute);

        upButton = findViewById(R.id.btnUp);
        downButton = findViewById(R.id.btnDown);
        leftButton = findViewById(R.id.btnLeft);
        rightButton = findViewById(R.id.btnRight);
        okButton = findViewById(R.id.btnOk);

        volumeUpButton = findViewById(R.id.btnVolumeUp);
        volumeDownButton = findViewById(R.id.btnVolumeDown);

        channelUpButton = findViewById(R.id.btnChannelUp);
        channelDownButton = findViewById(R.id.btnChannelDown);

        menuButton = findViewById(R.id.btnMenu);
        homeButton = findViewById(R.id.btnHome);
        backButton = findViewById(R.id.btnBack);

        moreAppsCard = findViewById(R.id.btnMoreApps);
        shimmerOverlay = findViewById(R.id.shimmerOverlay);
    }

    private void setupClickListeners() {
        // Every key listener, from power through back, only calls giveHapticFeedback with the
        // tapped view.
        powerButton.setOnClickListener(v -> giveHapticFeedback(v));
        muteButton.setOnClickListener(v -> giveHapticFeedback(v));

        upButton.setOnClickListener(v -> giveHapticFeedback(v));
        downButton.setOnClickListener(v -> giveHapticFeedback(v));
        leftButton.setOnClickListener(v -> giveHapticFeedback(v));
        rightButton.setOnClickListener(v -> giveHapticFeedback(v));
        okButton.setOnClickListener(v -> giveHapticFeedback(v));

        volumeUpButton.setOnClickListener(v -> giveHapticFeedback(v));
        volumeDownButton.setOnClickListener(v -> giveHapticFeedback(v));

        channelUpButton.setOnClickListener(v -> giveHapticFeedback(v));
        channelDownButton.setOnClickListener(v -> giveHapticFeedback(v));

        menuButton.setOnClickListener(v -> giveHapticFeedback(v));
        homeButton.setOnClickListener(v -> giveHapticFeedback(v));
        backButton.setOnClickListener(v -> giveHapticFeedback(v));

        moreAppsCard.setOnClickListener(v -> {
            // Open the remote control app, or its store page if it is not installed
            String packageName = "com.example.tvremote";
            // Returns null when the package is not installed or has no launchable activity, which
            // sends the tap to the store page instead.
            Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            } else {
                try {
                    // The market: scheme needs an installed store app; if nothing handles it,
                    // ActivityNotFoundException falls through to opening the same listing as a web
                    // page.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
    }

    /**
     * Gives tap feedback in two tiers, view haptic first and device vibrator second, then always
     * plays the bounce.
     */
    public final void giveHapticFeedback(View v) {
        // performHapticFeedback returns false when the view could not deliver the feedback, and
        // only then does the vibrator fallback run; the flag asks for feedback regardless of the
        // system touch-feedback setting.
        if (!v.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY,
                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)) {
            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect exists only from API 26, so older devices use the millisecond
                // overload with a fixed 50 ms pulse.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationHelper.createClickEffect());
                } else {
                    vibrator.vibrate(50);
                }
            }
        }
        // Spring bounce on button tap
        UiHelper.bounce(v, () -> { });
    }
}
