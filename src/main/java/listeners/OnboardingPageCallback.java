/*
 * On each page change, gives the dot at that position the active drawable and every other dot the
 * inactive one. It also switches the next button's label between next and get started.
 */
package listeners;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.melnovan.airplay.R;
import com.melnovan.airplay.activities.OnboardingActivity;

/** Moves the active dot to the shown page; the last page's button says "Get started". */
public class OnboardingPageCallback extends ViewPager2.OnPageChangeCallback {

    public final OnboardingActivity activity;

    public OnboardingPageCallback(OnboardingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Every child of indicatorContainer is cast to ImageView and matched to a page by its
        // index.
        for (int i = 0; i < activity.indicatorContainer.getChildCount(); i++) {
            ((ImageView) activity.indicatorContainer.getChildAt(i)).setImageDrawable(ContextCompat.getDrawable(activity,
                    i == position ? R.drawable.bg_indicator_active : R.drawable.bg_indicator_inactive));
        }
        // With four items, only position 3 counts as last.
        boolean last = position == activity.onboardingItems.size() - 1;
        activity.nextButton.setText(last ? R.string.onboarding_get_started : R.string.onboarding_next);
    }
}
