/*
 * Lets the user pick a photo or video, discover devices on the network, choose one from a list and
 * cast to it. The media pickers are registered when the object is built. onCreate binds the views,
 * fetches or creates the shared DlnaManager, loads a native ad for non-premium users and starts a
 * scan right away. startScan hands discovery to a DlnaTask on the manager's executor and reports
 * through a DlnaScanListener. The picker and adapter callbacks set the chosen media and device,
 * and updateCastButton enables casting only when both are present.
 */
package com.melnovan.airplay.activities;

import adapters.DeviceAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.EdgeToEdge;

import com.melnovan.airplay.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.button.MaterialButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.appcompat.app.AppCompatActivity;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import listeners.ActivityBackCallback;
import listeners.DlnaCallback;
import listeners.DlnaClickListener;
import listeners.DlnaScanListener;
import listeners.NativeAdListener;

import managers.DlnaDevice;
import managers.DlnaManager;
import managers.DlnaTask;
import managers.PremiumManager;

public class DlnaActivity extends AppCompatActivity {

    /**
     * Intent extra key for the TV brand shown in the header. A missing or empty value falls back
     * to a generic smart TV label.
     */
    public static final String EXTRA_BRAND_NAME = "brand_name";

    // ── Views ──
    public TextView brandNameText;
    public RecyclerView devicesRecycler;
    public LinearLayout emptyStateLayout;
    public LinearLayout scanningLayout;
    public MaterialButton scanDevicesButton;

    // Media
    public MaterialButton pickPhotoButton;
    public MaterialButton pickVideoButton;
    public CardView selectedMediaCard;
    public ImageView selectedMediaImage;
    public TextView selectedMediaNameText;
    public ImageButton clearMediaButton;

    // Cast
    public MaterialButton castButton;

    // Ads & Premium
    public FrameLayout nativeAdContainer;
    public LinearLayout adPlaceholder;
    public CardView nativeAdCard;
    public ImageButton premiumButton;

    public NativeAd nativeAd;

    // ── Logic ──
    public DlnaManager dlnaManager;
    public DeviceAdapter deviceAdapter;
    public Uri selectedMediaUri;
    public DlnaDevice selectedDevice;

    /**
     * Both launchers use the same PickVisualMedia contract, so the DlnaCallback code (0 or 1) is
     * the only thing that tells their results apart.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> photoPicker;
    public final ActivityResultLauncher<PickVisualMediaRequest> videoPicker;

    // ── Media picker registrations ──
    {
        photoPicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new DlnaCallback(this, 0));

        videoPicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new DlnaCallback(this, 1));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_dlna);

        // Edge-to-edge
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Initialize manager
        String brandName = getIntent().getStringExtra(EXTRA_BRAND_NAME);
        // Lazy singleton: the class lock stops two concurrently created activities from each
        // building a manager. Every DlnaActivity then shares the same scanning flag, device list,
        // executor and socket.
        synchronized (DlnaManager.class) {
            if (DlnaManager.instance == null) {
                DlnaManager.instance = new DlnaManager();
            }
            dlnaManager = DlnaManager.instance;
        }

        // Initialize views
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        brandNameText = findViewById(R.id.tvBrandName);
        devicesRecycler = findViewById(R.id.rvDevices);
        emptyStateLayout = findViewById(R.id.emptyState);
        scanningLayout = findViewById(R.id.scanningIndicator);
        scanDevicesButton = findViewById(R.id.btnScanDevices);

        pickPhotoButton = findViewById(R.id.btnPickPhoto);
        pickVideoButton = findViewById(R.id.btnPickVideo);
        selectedMediaCard = findViewById(R.id.cardSelectedMedia);
        selectedMediaImage = findViewById(R.id.ivSelectedMedia);
        selectedMediaNameText = findViewById(R.id.tvSelectedMediaName);
        clearMediaButton = findViewById(R.id.btnClearMedia);

        castButton = findViewById(R.id.btnCast);

        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        adPlaceholder = findViewById(R.id.adPlaceholder);
        nativeAdCard = findViewById(R.id.cardNativeAd);
        premiumButton = findViewById(R.id.btnPremium);

        // Setup brand name
        if (brandName != null && !brandName.isEmpty()) {
            // The brand is passed as the format argument, so getString fills the suffix string's
            // placeholder with it.
            brandNameText.setText(getString(R.string.dlna_brand_tv_suffix, brandName));
        } else {
            brandNameText.setText(R.string.dlna_smart_tv);
        }

        // Setup RecyclerView
        deviceAdapter = new DeviceAdapter();
        // -1 means no row is selected. startScan resets it to -1 whenever the list is cleared.
        deviceAdapter.selectedPosition = -1;
        deviceAdapter.devices = new ArrayList<>();
        deviceAdapter.deviceClickListener = new DlnaCallback(this, 3);
        devicesRecycler.setLayoutManager(new LinearLayoutManager(this));
        devicesRecycler.setAdapter(deviceAdapter);

        // ── Click Listeners ──
        scanDevicesButton.setOnClickListener(v -> startScan());
        pickPhotoButton.setOnClickListener(new DlnaClickListener(this, 4));
        pickVideoButton.setOnClickListener(new DlnaClickListener(this, 5));
        // Clearing media drops the URI and hides the preview card but keeps the selected device,
        // so updateCastButton disables casting until new media is picked.
        clearMediaButton.setOnClickListener(v -> {
            selectedMediaUri = null;
            selectedMediaCard.setVisibility(View.GONE);
            updateCastButton();
        });
        castButton.setOnClickListener(new DlnaClickListener(this, 0));

        if (premiumButton != null) {
            premiumButton.setOnClickListener(v -> {
                startActivity(new Intent(this, SubscriptionActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            });
        }

        getOnBackPressedDispatcher().addCallback(this, new ActivityBackCallback(this, 1));

        // Ads logic
        if (!PremiumManager.isPremium(this)) {
            AdLoader adLoader = new AdLoader.Builder(this, "YOUR_NATIVE_AD_UNIT_ID_DLNA")
                    .forNativeAd(new DlnaCallback(this, 2))
                    .withAdListener(new NativeAdListener(this, 0))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            if (nativeAdContainer != null) nativeAdContainer.setVisibility(View.GONE);
            if (adPlaceholder != null) adPlaceholder.setVisibility(View.GONE);
            if (nativeAdCard != null) nativeAdCard.setVisibility(View.GONE);
            if (premiumButton != null) premiumButton.setVisibility(View.GONE);
        }

        // Start scanning
        startScan();
    }

    // ─── Media Selection ───

    public final void setSelectedMedia(Uri uri, String type) {
        this.selectedMediaUri = uri;

        selectedMediaCard.setVisibility(View.VISIBLE);
        selectedMediaImage.setImageURI(uri);
        selectedMediaNameText.setText(type.equals("image") ? R.string.dlna_photo_selected : R.string.dlna_video_selected);
        updateCastButton();
    }

    // ─── Device Scanning ───

    public final void startScan() {
        // Show scanning state
        emptyStateLayout.setVisibility(View.GONE);
        scanningLayout.setVisibility(View.VISIBLE);
        devicesRecycler.setVisibility(View.GONE);
        scanDevicesButton.setEnabled(false);

        // Clear previous devices
        deviceAdapter.devices.clear();
        deviceAdapter.selectedPosition = -1;
        deviceAdapter.notifyDataSetChanged();
        selectedDevice = null;
        updateCastButton();

        DlnaScanListener scanListener = new DlnaScanListener(this);
        // compareAndSet flips the shared flag from false to true in one atomic step, so only one
        // caller at a time gets past this point to start a scan.
        if (!dlnaManager.scanning.compareAndSet(false, true)) {
            Log.d("DlnaManager", "Already scanning");
            return;
        }
        dlnaManager.foundDevices.clear();
        // The pool is rebuilt only when it is missing or shut down and is otherwise reused, so
        // repeated scans do not each create a new four-thread pool.
        if (dlnaManager.executor == null || dlnaManager.executor.isShutdown()) {
            dlnaManager.executor = Executors.newFixedThreadPool(4);
        }
        dlnaManager.executor.execute(new DlnaTask(dlnaManager, scanListener, 0));
    }

    public final void updateCastButton() {
        // Casting needs both a device and media. For example, a chosen device with no media gives
        // false, so the button is disabled and drawn at half opacity.
        boolean canCast = selectedDevice != null && selectedMediaUri != null;
        castButton.setEnabled(canCast);
        castButton.setAlpha(canCast ? 1.0f : 0.5f);
    }

    @Override
    public final void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Stop scanning and close the discovery socket
        dlnaManager.scanning.set(false);
        DatagramSocket socket = dlnaManager.socket;
        if (socket != null && !socket.isClosed()) {
            socket.close();
        }
        super.onDestroy();
    }
}
