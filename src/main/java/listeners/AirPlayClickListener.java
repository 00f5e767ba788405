/*
 * Click handler for the AirPlay screen chosen by kind. Kind 1 asks AdManager to show an ad and
 * opens the DLNA screen from its completion callback; other kinds do nothing.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.melnovan.airplay.activities.AirPlayActivity;
import com.melnovan.airplay.activities.DlnaActivity;

import managers.AdManager;

public class AirPlayClickListener implements View.OnClickListener {

    public final AirPlayActivity activity;
    public final int kind;

    public AirPlayClickListener(AirPlayActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                // Scan: the DLNA screen with no brand, after the preloaded ad.
                AdManager.getInstance().showAd(activity, "YOUR_AD_UNIT_ID_1",
                        () -> activity.startActivity(new Intent(activity, DlnaActivity.class)));
                break;
        }
    }
}
