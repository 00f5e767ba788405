/*
 * Runs a three-page onboarding carousel. Each page is built from a drawable, a title and a
 * description, fed to a ViewPager2 through OnboardingAdapter, and matched by a row of dot
 * indicators. Page changes go to OnboardingPageCallback, the next button to an
 * ActivityClickListener, and back presses to an ActivityBackCallback, and each of them receives
 * this activity.
 */
package com.melnovan.airplay.activities;

import adapters.OnboardingAdapter;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import androidx.activity.EdgeToEdge;

import com.melnovan.airplay.R;
import com.melnovan.airplay.models.OnboardingItem;
import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import listeners.ActivityBackCallback;
import listeners.ActivityClickListener;
import listeners.OnboardingPageCallback;

public class OnboardingActivity extends AppCompatActivity {

    public ViewPager2 pager;
    public LinearLayout indicatorContainer;
    public MaterialButton nextButton;
    public ArrayList<OnboardingItem> onboardingItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_onboarding);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        pager = findViewById(R.id.viewPager);
        indicatorContainer = findViewById(R.id.indicatorContainer);
        nextButton = findViewById(R.id.btnNext);

        // The add order is the page order. setupIndicators sizes the dot row from this list, so
        // adding an item also adds a dot.
        onboardingItems = new ArrayList<>();
        onboardingItems.add(new OnboardingItem(R.drawable.ic_onboarding_1,
                getString(R.string.onboarding_title_1), getString(R.string.onboarding_desc_1)));
        onboardingItems.add(new OnboardingItem(R.drawable.ic_onboarding_2,
                getString(R.string.onboarding_title_2), getString(R.string.onboarding_desc_2)));
        onboardingItems.add(new OnboardingItem(R.drawable.ic_onboarding_3,
                getString(R.string.onboarding_title_3), getString(R.string.onboarding_desc_3)));

        pager.setAdapter(new OnboardingAdapter(onboardingItems));

        pager.registerOnPageChangeCallback(new OnboardingPageCallback(this));

        setupIndicators();

        nextButton.setOnClickListener(new ActivityClickListener(0, this));

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackCallback(this, 2));
    }

    /**
     * Builds one ImageView per item and marks only the first as active, matching the pager's
     * starting page 0. Calling removeAllViews first means a second call replaces the dots instead
     * of appending more.
     */
    private void setupIndicators() {
        indicatorContainer.removeAllViews();
        for (int i = 0; i < onboardingItems.size(); i++) {
            ImageView indicator = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, not dp, so the 8 px gap on each side looks smaller on
            // denser screens.
            params.setMargins(8, 0, 8, 0);
            indicator.setLayoutParams(params);
            indicator.setImageDrawable(ContextCompat.getDrawable(this, i == 0 ? R.drawable.bg_indicator_active : R.drawable.bg_indicator_inactive));
            indicatorContainer.addView(indicator);
        }
    }
}
