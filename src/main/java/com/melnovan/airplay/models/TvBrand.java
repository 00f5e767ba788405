/*
 * Immutable brand tile data: a display name, an icon resource id, and the start and end colours
 * that TvBrandAdapter uses for the tile's diagonal gradient.
 */
package com.melnovan.airplay.models;

public class TvBrand {

    public final String name;
    public final int iconRes;
    public final int startColor;
    public final int endColor;

    public TvBrand(String name, int iconRes, int startColor, int endColor) {
        this.name = name;
        this.iconRes = iconRes;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public String getName() {
        return name;
    }
}
