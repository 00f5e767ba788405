/*
 * Home button handler chosen by kind. The three feature buttons set rateDialogPending, then open
 * their screen with a slide from AdManager's ad callback. Settings opens directly. The paywall
 * also opens directly, with the same slide.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.melnovan.airplay.R;
import com.melnovan.airplay.activities.AirPlayActivity;
import com.melnovan.airplay.activities.HomeActivity;
import com.melnovan.airplay.activities.RemoteActivity;
import com.melnovan.airplay.activities.SettingsActivity;
import com.melnovan.airplay.activities.SubscriptionActivity;
import com.melnovan.airplay.activities.TvBrandActivity;

import managers.AdManager;

/** Home: 0 TV brands, 1 AirPlay, 2 Remote (features, after the preloaded ad), 3 Settings, 4 paywall. */
public class HomeClickListener implements View.OnClickListener {

    public final HomeActivity home;
    public final int kind;

    public HomeClickListener(HomeActivity home, int kind) {
        this.home = home;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                openFeature(TvBrandActivity.class);
                break;
            case 1:
                openFeature(AirPlayActivity.class);
                break;
            case 2:
                openFeature(RemoteActivity.class);
                break;
            case 3:
                home.startActivity(new Intent(home, SettingsActivity.class));
                break;
            case 4:
                home.startActivity(new Intent(home, SubscriptionActivity.class));
                // Applied right after startActivity, so the paywall slides in from the right while
                // home slides out to the left.
                home.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    private void openFeature(Class<?> screen) {
        // Coming back from a feature may ask for a rating (HomeActivity.onResume).
        home.rateDialogPending = true;
        // The screen starts only when AdManager runs this callback.
        AdManager.getInstance().showAd(home, "YOUR_AD_UNIT_ID_2", () -> {
            home.startActivity(new Intent(home, screen));
            home.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        });
    }
}
