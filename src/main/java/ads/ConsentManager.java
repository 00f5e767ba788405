package ads;

import com.google.android.ump.ConsentInformation;

/** Holds the consent state shared by the screens that request it. */
public class ConsentManager {

    public static ConsentManager instance;

    public ConsentInformation consentInformation;

    public interface OnConsentReadyListener {
        void onConsentReady(boolean canRequestAds);
    }
}
