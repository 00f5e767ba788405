/*
 * Holds the shared consent information, and defines the callback that consent listeners use to
 * report whether ads may be requested.
 */
package ads;

import com.google.android.ump.ConsentInformation;

public class ConsentManager {

    public static ConsentManager instance;

    public ConsentInformation consentInformation;

    public interface OnConsentReadyListener {
        void onConsentReady(boolean canRequestAds);
    }
}
