/*
 * Turns any failure to refresh consent information into one onConsentReady(false) call. The
 * FormError is not passed on, so callers only see that ads may not be requested.
 */
package ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/** Consent could not be updated: the app goes on without ads. */
public class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

    public final ConsentManager.OnConsentReadyListener listener;

    public ConsentUpdateFailureListener(ConsentManager.OnConsentReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError error) {
        listener.onConsentReady(false);
    }
}
