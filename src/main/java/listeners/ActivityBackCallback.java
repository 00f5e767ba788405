/*
 * One back handler shared by several screens. Onboarding first steps back a page and the privacy
 * page first steps back through its browsing history. Every screen finishes once there is nowhere
 * left to step back to.
 */
package listeners;

import android.app.Activity;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.viewpager2.widget.ViewPager2;

import com.melnovan.airplay.activities.OnboardingActivity;
import com.melnovan.airplay.activities.PrivacyPolicyActivity;

/** Back for 0 AirPlay and 1 DLNA: finish; 2 onboarding: previous page; 3 privacy: web history. */
public class ActivityBackCallback extends OnBackPressedCallback {

    public final Activity activity;
    public final int kind;

    public ActivityBackCallback(Activity activity, int kind) {
        // Enabled from construction, so it replaces default back handling as soon as it is
        // registered.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 2:
                // The cast means kind 2 must only be used with the onboarding screen.
                ViewPager2 pager = ((OnboardingActivity) activity).pager;
                if (pager.getCurrentItem() > 0) {
                    pager.setCurrentItem(pager.getCurrentItem() - 1);
                    return;
                }
                break;
            case 3:
                WebView webView = ((PrivacyPolicyActivity) activity).webView;
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                break;
        }
        // Reached by kinds 0 and 1, by any unknown kind, and when onboarding is on page 0 or the
        // web view has no history.
        activity.finish();
    }
}
