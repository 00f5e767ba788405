// Stand-in: the User Messaging Platform, not served here.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) consentInformation = new ConsentInformation();
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // No form is shown; the listener just gets a null error, as if the form had been
        // dismissed.
        activity.runOnUiThread(() -> listener.onConsentFormDismissed(null));
    }
}
