/*
 * Click handler chosen by kind. Only kind 0 does anything: it moves the onboarding pager forward,
 * and past the last page it replaces onboarding with the paywall.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melnovan.airplay.R;
import com.melnovan.airplay.activities.OnboardingActivity;
import com.melnovan.airplay.activities.SubscriptionActivity;

public class ActivityClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity activity;

    public ActivityClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // Onboarding "Next": the next page, or after the last one the paywall.
                OnboardingActivity onboarding = (OnboardingActivity) activity;
                // With three pages and page 2 shown, next is 3, which is not below 3, so the
                // paywall opens.
                int next = onboarding.pager.getCurrentItem() + 1;
                if (next < onboarding.onboardingItems.size()) {
                    onboarding.pager.setCurrentItem(next);
                } else {
                    Intent intent = new Intent(onboarding, SubscriptionActivity.class);
                    // Marks the launch with source "onboarding".
                    intent.putExtra("source", "onboarding");
                    onboarding.startActivity(intent);
                    onboarding.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Finishing takes onboarding off the back stack, so back from the paywall does
                    // not return to it.
                    onboarding.finish();
                }
                break;
        }
    }
}
