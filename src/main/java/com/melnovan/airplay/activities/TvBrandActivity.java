/*
 * Builds a fixed list of ten TV brand tiles and shows them in a three-column grid. onCreate
 * applies the bottom inset padding and toolbar, binds the RecyclerView, then calls setupBrandList.
 * setupBrandList fills the list, wires the adapter's click callback to start DlnaActivity, and
 * attaches the layout manager, adapter and spacing decoration. The list is built once per activity
 * creation, and nothing in this class changes it afterwards.
 */
package com.melnovan.airplay.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TvBrandAdapter;

import com.melnovan.airplay.R;
import com.melnovan.airplay.models.TvBrand;

import helpers.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * TV brand picker. Tapping a tile opens DlnaActivity with that brand's name.
 */
public class TvBrandActivity extends AppCompatActivity {

    public RecyclerView brandList;
    /**
     * The adapter receives the same brands list built in setupBrandList and reports taps through
     * onBrandClickListener.
     */
    public TvBrandAdapter brandAdapter;
    public ArrayList<TvBrand> brands;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_tv_brand);

        View mainView = findViewById(R.id.main);
        // Pads only the bottom by the system bar inset and consumes the insets, leaving the
        // layout's other padding unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(mainView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar arrow and the back callback both just finish, returning to the previous
        // screen.
        toolbar.setNavigationOnClickListener(v -> finish());

        // Setup RecyclerView
        brandList = findViewById(R.id.rvBrands);
        setupBrandList();

        // Handle back press
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });
    }

    private void setupBrandList() {
        // Each tile holds a name, an icon resource and a start and end gradient color, and the
        // insertion order here is the grid order, read left to right and top to bottom.
        brands = new ArrayList<>();

        // Add TV brands with gradient colors
        brands.add(new TvBrand("Samsung", R.drawable.ic_samsung,
                ContextCompat.getColor(this, R.color.gradient_samsung_start),
                ContextCompat.getColor(this, R.color.gradient_samsung_end)));
        brands.add(new TvBrand("LG", R.drawable.ic_lg,
                ContextCompat.getColor(this, R.color.gradient_lg_start),
                ContextCompat.getColor(this, R.color.gradient_lg_end)));
        brands.add(new TvBrand("Sony", R.drawable.ic_sony,
                ContextCompat.getColor(this, R.color.gradient_sony_start),
                ContextCompat.getColor(this, R.color.gradient_sony_end)));
        brands.add(new TvBrand("Hisense", R.drawable.ic_hisense,
                ContextCompat.getColor(this, R.color.gradient_hisense_start),
                ContextCompat.getColor(this, R.color.gradient_hisense_end)));
        brands.add(new TvBrand("TCL", R.drawable.ic_tcl,
                ContextCompat.getColor(this, R.color.gradient_tcl_start),
                ContextCompat.getColor(this, R.color.gradient_tcl_end)));
        // These three tiles reuse gradient color resources named for other app features rather
        // than brand-specific ones.
        brands.add(new TvBrand("Philips", R.drawable.ic_philips,
                ContextCompat.getColor(this, R.color.gradient_cast_start),
                ContextCompat.getColor(this, R.color.gradient_cast_end)));
        brands.add(new TvBrand("Vizio", R.drawable.ic_vizio,
                ContextCompat.getColor(this, R.color.gradient_airplay_start),
                ContextCompat.getColor(this, R.color.gradient_airplay_end)));
        brands.add(new TvBrand("Panasonic", R.drawable.ic_panasonic,
                ContextCompat.getColor(this, R.color.gradient_remote_start),
                ContextCompat.getColor(this, R.color.gradient_remote_end)));
        // This tile passes two ARGB int literals directly, so its colors are not resolved from
        // color resources like the others.
        brands.add(new TvBrand("Sharp", R.drawable.ic_sharp, 0xFF1E3A5F, 0xFF3D5A80));
        // The tenth tile, "Other", uses a generic TV icon and is the one left alone in the last
        // grid row.
        brands.add(new TvBrand("Other", R.drawable.ic_tv,
                ContextCompat.getColor(this, R.color.gradient_other_start),
                ContextCompat.getColor(this, R.color.gradient_other_end)));

        brandAdapter = new TvBrandAdapter(brands);
        // Only the brand name travels to DlnaActivity; the position argument is not used.
        brandAdapter.onBrandClickListener = (brand, position) -> {
            // Navigate to DlnaActivity with selected brand
            Intent intent = new Intent(this, DlnaActivity.class);
            intent.putExtra(DlnaActivity.EXTRA_BRAND_NAME, brand.getName());
            startActivity(intent);
        };

        // With three columns, ten tiles fill rows of 3, 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        brandList.setLayoutManager(gridLayoutManager);
        brandList.setAdapter(brandAdapter);

        // Add spacing
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        brandList.addItemDecoration(new GridSpacingItemDecoration(spacing));
    }
}
