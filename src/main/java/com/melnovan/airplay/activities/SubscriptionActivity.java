/*
 * Paywall that sells a weekly subscription through AdsHelper and chooses where to go on close or
 * on success from the "source" extra. With no source or "onboarding" it returns to HomeActivity;
 * with "post_ads" or any other source it just finishes. The close button appears after 4 s, after
 * 3 s, or at once in those cases, and Terms and Privacy links appear only for the onboarding-style
 * and post_ads launches. onCreate sets returnToHome and showLegalLinks before setupClickListeners
 * reads them, registers this screen as the AdsHelper purchaseListener and shows any cached price;
 * onDestroy clears that listener.
 */
package com.melnovan.airplay.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.melnovan.airplay.R;

import ads.AdsHelper;

public class SubscriptionActivity extends AppCompatActivity {

    public static final String EXTRA_SKIP_UPSELL = "skip_upsell";

    public ImageButton closeButton;
    public TextView startTrialButton;
    public TextView termsText;
    public TextView priceText;

    // true = quay về HomeActivity khi đóng/subscribed
    // false = chỉ finish() (quay về màn hình trước)
    public boolean returnToHome = true;

    // true = hiện clickable Terms/Privacy links
    // false = chỉ hiện dòng paywall_billing_only
    public boolean showLegalLinks = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_subscription);

        View mainView = findViewById(R.id.main);
        // Captured once, before the listener, so each inset pass adds the system bars to the
        // layout's own padding rather than to padding that already holds an inset. For example, a
        // 16 px layout top and a 24 px status bar give 40 px on every pass instead of growing to
        // 64, 88 and so on.
        int top = mainView.getPaddingTop(), bottom = mainView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), top + systemBars.top,
                    v.getPaddingRight(), bottom + systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Xác định đến từ đâu qua Intent extra
        String from = getIntent().getStringExtra("source");
        // Any other source, including "post_ads", leaves returnToHome false.
        returnToHome = from == null || "onboarding".equals(from);

        // post_ads: ẩn nút X trong 3s
        boolean isPostAds = "post_ads".equals(from);
        // Legal links show for no source, "onboarding" and "post_ads"; every other source gets
        // only the billing line.
        showLegalLinks = returnToHome || isPostAds;

        initViews();
        setupClickListeners();

        // The post_ads check comes first and hides the close button for 3000 ms; home-bound
        // launches hide it for 4000 ms, and all other launches show it immediately.
        if (isPostAds) {
            closeButton.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    closeButton.setVisibility(View.VISIBLE), 3000);
        } else if (returnToHome) {
            closeButton.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    closeButton.setVisibility(View.VISIBLE), 4000);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Back always goes through navigateAway, even while the close button is still hidden.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                navigateAway();
            }
        });

        // Lắng nghe kết quả subscribe (trong-process callback)
        AdsHelper.getInstance().connect(this);
        // AdsHelper is connected before this screen registers as its purchase listener; onDestroy
        // sets the listener back to null so the shared instance stops pointing at a destroyed
        // screen.
        AdsHelper.getInstance().purchaseListener = this;

        // Hiển thị giá đã lưu (nếu có)
        String cachedPrice = AdsHelper.getInstance().cachedPrice;
        // Shows a price kept from an earlier fetch if one exists; otherwise the layout's text
        // stays until onPriceReady supplies one.
        if (cachedPrice != null && priceText != null) {
            priceText.setText(getString(R.string.paywall_price_format, cachedPrice));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdsHelper.getInstance().purchaseListener = null;
    }

    /** Quay về HomeActivity hoặc chỉ đóng, tùy vào cờ returnToHome. */
    public final void navigateAway() {
        // Home-bound exits open HomeActivity with a forward slide before finishing; the others
        // finish and use the reverse slide, so closing looks like going back.
        if (returnToHome) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void initViews() {
        closeButton = findViewById(R.id.btnClose);
        startTrialButton = findViewById(R.id.btnStartTrial);
        termsText = findViewById(R.id.tvTerms);
        priceText = findViewById(R.id.tvPrice);
    }

    private void setupClickListeners() {
        closeButton.setOnClickListener(v -> navigateAway());

        startTrialButton.setOnClickListener(v -> {
            // The product id comes from string resources, so the subscribed product is chosen by
            // resources rather than by code.
            String productId = getString(R.string.product_airplay_weekly);

            AdsHelper.getInstance().subscribe(this, productId,
                    new AdsHelper.SubscriptionListener() {
                        @Override
                        public void onPriceReady(String formattedPrice) {
                            if (priceText != null) {
                                priceText.setText(getString(R.string.paywall_price_format, formattedPrice));
                            }
                        }

                        @Override
                        public void onSubscriptionResult(boolean success, String message) {
                            // Success leaves by the same route as navigateAway, including the
                            // order of finish and the transition; failure keeps the paywall open
                            // and shows AdsHelper's message in a short toast.
                            if (success) {
                                if (returnToHome) {
                                    Intent intent = new Intent(SubscriptionActivity.this,
                                            HomeActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right,
                                            R.anim.slide_out_left);
                                }
                                finish();
                                if (!returnToHome) {
                                    overridePendingTransition(R.anim.slide_in_left,
                                            R.anim.slide_out_right);
                                }
                            } else {
                                Toast.makeText(SubscriptionActivity.this,
                                        message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        });

        // ── Terms / Privacy clickable links ──
        // Khi showLegalLinks = true → hiện Terms + Privacy (onboarding / post_ads)
        // Khi showLegalLinks = false → chỉ hiện dòng paywall_billing_only
        if (showLegalLinks) {
            String termsPrefix = getString(R.string.paywall_terms_prefix);
            String termsLabel = getString(R.string.paywall_terms_link);
            String andText = getString(R.string.paywall_and);
            String privacyLabel = getString(R.string.paywall_privacy_link);
            String termsSuffix = getString(R.string.paywall_terms_suffix);
            // The five pieces are joined with no added separators, so any spacing must already be
            // inside the strings.
            String fullText = termsPrefix + termsLabel + andText + privacyLabel + termsSuffix;

            SpannableString spannable = new SpannableString(fullText);

            // Span offsets come from the piece lengths. For example, a 10-character prefix and a
            // 5-character terms label give the terms span [10, 15); a 3-character joining word and
            // a 7-character privacy label then give the privacy span [18, 25).
            int termsStart = termsPrefix.length();
            int termsEnd = termsStart + termsLabel.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(getString(R.string.terms_of_service_url));
                }
            }, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int privacyStart = termsEnd + andText.length();
            int privacyEnd = privacyStart + privacyLabel.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(getString(R.string.privacy_policy_url));
                }
            }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            termsText.setText(spannable);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
            // the links would not respond.
            termsText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Chỉ hiện dòng paywall_billing_only
            termsText.setText(getString(R.string.paywall_billing_only));
        }
    }

    /**
     * Any exception while parsing or starting the viewer is swallowed, so a tap with no app able
     * to open the URL does nothing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
