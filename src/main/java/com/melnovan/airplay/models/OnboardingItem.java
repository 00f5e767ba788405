/*
 * An immutable onboarding page: an image resource id plus the title and description text that
 * OnboardingAdapter binds.
 */
package com.melnovan.airplay.models;

public class OnboardingItem {

    public final int imageRes;
    public final String title;
    public final String description;

    public OnboardingItem(int imageRes, String title, String description) {
        this.imageRes = imageRes;
        this.title = title;
        this.description = description;
    }
}
