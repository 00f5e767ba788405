/*
 * Mirrors the web view's loading progress, from 0 to 100, onto the privacy screen's progress bar.
 */
package listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melnovan.airplay.activities.PrivacyPolicyActivity;

public class PolicyWebChromeClient extends WebChromeClient {

    public final PrivacyPolicyActivity activity;

    public PolicyWebChromeClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
