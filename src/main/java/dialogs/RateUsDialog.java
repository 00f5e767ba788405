/*
 * Builds and shows a star-rating dialog from the dialog_rate_us layout. It returns the dialog so
 * the caller can dismiss it. The submit button checks the rating; the later button only closes the
 * dialog. cancelable decides whether back or an outside tap can also close it.
 */
package dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melnovan.airplay.R;

/** Asks for stars: four or five open the store page, fewer are thanked. */
public class RateUsDialog {

    public static AlertDialog show(Activity activity, boolean cancelable) {
        // Inflated with a null parent because the dialog takes over the view's layout.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setView(view)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.rate_submit, (d, which) -> {
                    // The rating is read at submit time. A rating such as 3.5, where the bar
                    // allows half stars, falls below 4 and only gets the toast.
                    if (ratingBar.getRating() >= 4) {
                        openStore(activity);
                    } else {
                        Toast.makeText(activity, R.string.rate_thanks, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .create();
        dialog.show();
        return dialog;
    }

    private static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        // Tries the store app's own scheme first. If no app can handle it, the store's web page
        // opens in a browser instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
