/*
 * Runs the AirPlay screen: a toolbar whose back arrow finishes the activity, a scan button handled
 * by an AirPlayClickListener, and an icon that pulses through an AnimatorSet. The set is kept in
 * the pulse field so onDestroy can detach its listener and stop it, and an ad unit is requested
 * through the shared AdManager when the screen opens.
 */
package com.melnovan.airplay.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import animations.EntranceAnimations;

import androidx.activity.EdgeToEdge;

import com.melnovan.airplay.R;
import com.google.android.material.button.MaterialButton;

import androidx.appcompat.app.AppCompatActivity;

import listeners.ActivityBackCallback;
import listeners.AirPlayClickListener;

import managers.AdManager;
import managers.AnimatorSetListener;

public class AirPlayActivity extends AppCompatActivity {

    public ImageView airPlayIcon;
    public MaterialButton scanButton;
    public AnimatorSet pulse;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_airplay);

        // With edge-to-edge enabled, the layout draws under the status and navigation bars, so the
        // root is padded by their insets. Returning the insets unchanged still lets child views
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        airPlayIcon = findViewById(R.id.ivAirPlayIcon);
        scanButton = findViewById(R.id.btnScan);
        scanButton.setOnClickListener(new AirPlayClickListener(this, 1));

        // Icon pulse animation
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(airPlayIcon, "scaleX", 1f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(airPlayIcon, "scaleY", 1f, 1.1f, 1f);
        pulse = new AnimatorSet();
        pulse.playTogether(scaleX, scaleY);
        pulse.setDuration(1000);
        pulse.setInterpolator(new AccelerateDecelerateInterpolator());
        pulse.addListener(new AnimatorSetListener(1, pulse));
        pulse.start();

        // Button entrance
        EntranceAnimations.animateButton(scanButton, 300);

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackCallback(this, 0));

        AdManager.getInstance().loadAd("YOUR_AD_UNIT_ID_1");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling an Animator calls onAnimationCancel and onAnimationEnd on every listener
        // still attached. Removing the listeners first keeps AnimatorSetListener from reacting to
        // the shutdown.
        pulse.removeAllListeners();
        pulse.cancel();
    }
}
