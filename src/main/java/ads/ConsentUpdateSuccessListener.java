/*
 * Runs once consent information has updated. It asks the messaging platform to load and show a
 * form if one is required, then reports canRequestAds from the manager's consentInformation.
 */
package ads;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/** Shows the consent form when one is required, then reports whether ads may be requested. */
public class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {

    public final ConsentManager consentManager;
    public final Activity activity;
    public final ConsentManager.OnConsentReadyListener listener;

    public ConsentUpdateSuccessListener(ConsentManager consentManager, Activity activity,
                                        ConsentManager.OnConsentReadyListener listener) {
        this.consentManager = consentManager;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // The callback runs whether the form was shown, skipped or failed. formError is ignored,
        // and the answer always comes from consentManager.consentInformation, which must already
        // be set.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError ->
                listener.onConsentReady(consentManager.consentInformation.canRequestAds()));
    }
}
