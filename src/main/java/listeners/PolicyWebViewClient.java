/*
 * Shows the privacy screen's progress bar when a page starts loading and hides it when the page
 * finishes, including pages reached through links inside the web view.
 */
package listeners;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnovan.airplay.activities.PrivacyPolicyActivity;

public class PolicyWebViewClient extends WebViewClient {

    public final int kind;
    public final PrivacyPolicyActivity activity;

    public PolicyWebViewClient(int kind, PrivacyPolicyActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
