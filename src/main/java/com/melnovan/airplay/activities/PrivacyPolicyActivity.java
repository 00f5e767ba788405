/*
 * Shows a web page in a WebView with a progress bar and a toolbar whose arrow finishes the
 * activity. The URL comes from the "url" intent extra or a built-in default. PolicyWebViewClient
 * and PolicyWebChromeClient are attached before loading, and the pause, resume and destroy
 * lifecycle methods are passed on to the WebView.
 */
package com.melnovan.airplay.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import androidx.activity.EdgeToEdge;

import com.melnovan.airplay.R;

import androidx.appcompat.app.AppCompatActivity;

import listeners.ActivityBackCallback;
import listeners.PolicyWebChromeClient;
import listeners.PolicyWebViewClient;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private static final String DEFAULT_PRIVACY_URL = "https://privacy.example/privacy-policy.html";

    public WebView webView;
    public ProgressBar progressBar;
    public String pageUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_privacy_policy);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Get URL from intent or use default
        pageUrl = getIntent().getStringExtra("url");
        // Both a missing extra (null) and an empty string fall back to the default address.
        if (pageUrl == null || pageUrl.isEmpty()) {
            pageUrl = DEFAULT_PRIVACY_URL;
        }

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Overview mode with a wide viewport lays the page out at its full width and then zooms
        // out to fit the screen. Pinch zoom still works, because only the on-screen zoom buttons
        // are hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript and DOM storage are enabled so pages that depend on scripts or localStorage
        // still render.
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new PolicyWebViewClient(0, this));
        webView.setWebChromeClient(new PolicyWebChromeClient(this));

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackCallback(this, 3));

        // Load URL
        webView.loadUrl(pageUrl);
    }

    @Override
    public final void onDestroy() {
        // destroy releases the WebView's native resources. The null check covers the case where
        // webView was never assigned.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // WebView.onPause pauses processing such as animations while the activity is hidden, and
        // onResume below restarts it.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        webView.onResume();
    }
}
