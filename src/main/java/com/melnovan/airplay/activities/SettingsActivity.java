/*
 * Lets the user switch light or dark theme, rate or share the app, open the privacy policy and
 * reach the paywall while not premium. The theme choice lives under theme_mode in the theme_prefs
 * file: initViews reads it to restore the switch, and setDarkMode writes it and applies it through
 * AppCompatDelegate. initViews must run before setupClickListeners so that restoring the switch
 * does not trigger the listener. Premium state from AdsHelper is read once in initViews and again
 * on every onResume, so the card reflects a purchase made on the paywall after returning.
 */
package com.melnovan.airplay.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melnovan.airplay.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import ads.AdsHelper;

public class SettingsActivity extends AppCompatActivity {

    public SwitchMaterial darkModeSwitch;
    /**
     * Whole rows are tappable; each row's listener is attached in setupClickListeners.
     */
    public LinearLayout darkModeItem, rateUsItem, privacyPolicyItem, shareItem, goPremiumItem;
    public View goPremiumCard;
    public TextView goPremiumTitle, goPremiumDesc, versionText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_settings);

        View mainView = findViewById(R.id.main);
        // Pads only the bottom by the system bar inset and consumes the insets, so the layout's
        // top and side padding stay as declared.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        initViews();
        setupClickListeners();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to this screen, so subscribing on the paywall and coming back
        // refreshes the premium card without recreating the activity.
        updatePremiumState();
    }

    private void initViews() {
        darkModeSwitch = findViewById(R.id.switchDarkMode);
        darkModeItem = findViewById(R.id.itemDarkMode);
        rateUsItem = findViewById(R.id.itemRateUs);
        privacyPolicyItem = findViewById(R.id.itemPrivacyPolicy);
        shareItem = findViewById(R.id.itemShare);
        goPremiumItem = findViewById(R.id.itemGoPremium);
        goPremiumCard = findViewById(R.id.cardGoPremium);
        goPremiumTitle = findViewById(R.id.tvGoPremiumTitle);
        goPremiumDesc = findViewById(R.id.tvGoPremiumDesc);
        versionText = findViewById(R.id.tvVersion);

        // Load saved theme preference
        SharedPreferences prefs = getSharedPreferences("theme_prefs", MODE_PRIVATE);
        // -1 marks no saved choice; any stored value other than MODE_NIGHT_YES or MODE_NIGHT_NO
        // also follows the system. Example: nothing saved and system dark mode on gives uiMode
        // masked to UI_MODE_NIGHT_YES, so the switch starts checked.
        int savedMode = prefs.getInt("theme_mode", -1);
        boolean isDarkTheme;
        if (savedMode == AppCompatDelegate.MODE_NIGHT_YES) {
            isDarkTheme = true;
        } else if (savedMode == AppCompatDelegate.MODE_NIGHT_NO) {
            isDarkTheme = false;
        } else {
            // Follow the system setting
            int currentNightMode = getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            isDarkTheme = (currentNightMode == Configuration.UI_MODE_NIGHT_YES);
        }
        // This runs before setupClickListeners attaches the checked listener, so restoring the
        // switch neither calls setDarkMode nor saves a preference.
        darkModeSwitch.setChecked(isDarkTheme);

        // Set version with actual app version
        String versionName = "1.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Use default
        }
        // The shown text is the localized version label, one space, then the version name.
        versionText.setText(getString(R.string.settings_version) + " " + versionName);

        // Set premium state based on AdsHelper entitlement
        updatePremiumState();
    }

    private void setupClickListeners() {
        // Tapping the row flips the switch, which fires the checked listener, so the row and the
        // switch share one path to setDarkMode.
        darkModeItem.setOnClickListener(v -> darkModeSwitch.setChecked(!darkModeSwitch.isChecked()));

        // Every change of the checked state, whether from the switch or from its row, both saves
        // and applies the theme.
        darkModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setDarkMode(isChecked));

        rateUsItem.setOnClickListener(v -> {
            String packageName = getPackageName();
            // Opens this app's own listing through the store app, falling back to the web listing
            // when no app handles the market: scheme.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        });

        privacyPolicyItem.setOnClickListener(v -> startActivity(new Intent(this, PrivacyPolicyActivity.class)));

        shareItem.setOnClickListener(v -> {
            // Shares plain text carrying a store link built from this app's package name;
            // createChooser shows the picker on every share instead of reusing a default target.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this awesome app!");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "I'm using this amazing app! Download now:\nhttps://play.google.com/store/apps/details?id="
                            + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        });

        goPremiumItem.setOnClickListener(v -> {
            // Premium users get no action from this row; for them updatePremiumState only changes
            // the card's text and dims it.
            if (!AdsHelper.isPremium(this)) {
                Intent intent = new Intent(this, SubscriptionActivity.class);
                // No "source" extra is added, so SubscriptionActivity treats this launch as having
                // no source and its return-to-home handling applies.
                intent.putExtra(SubscriptionActivity.EXTRA_SKIP_UPSELL, false);
                startActivity(intent);
            }
        });
    }

    /**
     * Maps the switch state to MODE_NIGHT_YES or MODE_NIGHT_NO, saves it, then sets it as
     * AppCompat's default night mode; saving first means the next read of theme_prefs already sees
     * the new choice once the mode change takes effect.
     */
    private void setDarkMode(boolean isDark) {
        int mode;
        if (isDark) {
            mode = AppCompatDelegate.MODE_NIGHT_YES;
        } else {
            mode = AppCompatDelegate.MODE_NIGHT_NO;
        }

        // Save preference
        SharedPreferences prefs = getSharedPreferences("theme_prefs", MODE_PRIVATE);
        prefs.edit().putInt("theme_mode", mode).apply();

        AppCompatDelegate.setDefaultNightMode(mode);
    }

    /** Update premium card text and opacity based on entitlement. */
    public final void updatePremiumState() {
        // Both branches set the title, description visibility and card alpha, so the card can move
        // between states in either direction: premium shows the active title, hides the
        // description and dims to 0.7, and the other branch restores full opacity.
        if (AdsHelper.isPremium(this)) {
            goPremiumTitle.setText(R.string.settings_premium_active);
            goPremiumDesc.setVisibility(View.GONE);
            goPremiumCard.setAlpha(0.7f);
        } else {
            goPremiumTitle.setText(R.string.settings_go_premium);
            goPremiumDesc.setVisibility(View.VISIBLE);
            goPremiumCard.setAlpha(1f);
        }
    }
}
