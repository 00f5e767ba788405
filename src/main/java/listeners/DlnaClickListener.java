/*
 * Handles the DLNA screen's buttons by kind. The photo and video buttons launch the system picker
 * limited to images or to videos. Cast sends the selected media to the selected device on the DLNA
 * manager's executor, then shows the outcome as a toast on the UI thread.
 */
package listeners;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.melnovan.airplay.R;
import com.melnovan.airplay.activities.DlnaActivity;

import managers.DlnaDevice;

/** DLNA screen: 0 cast, 4 pick a photo, 5 pick a video. */
public class DlnaClickListener implements View.OnClickListener {

    public final DlnaActivity activity;
    public final int kind;

    public DlnaClickListener(DlnaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                cast();
                break;
            case 4:
                activity.photoPicker.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build());
                break;
            case 5:
                activity.videoPicker.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE).build());
                break;
        }
    }

    private void cast() {
        DlnaDevice device = activity.selectedDevice;
        Uri uri = activity.selectedMediaUri;
        // Nothing happens until both a device and a media item have been chosen.
        if (device == null || uri == null) return;
        Context context = activity.getApplicationContext();
        // The cast runs on the manager's executor, off the UI thread. Any exception becomes a
        // failure message that carries its text.
        activity.dlnaManager.executor.execute(() -> {
            String message;
            try {
                activity.dlnaManager.cast(context, device, uri);
                message = context.getString(R.string.dlna_casting_to, device.name);
            } catch (Exception e) {
                message = context.getString(R.string.dlna_cast_failed, e.getMessage());
            }
            // Copied into a final local because message is assigned in two branches, and the
            // lambda needs an effectively final value.
            String text = message;
            // Toasts must be shown from the UI thread, so the result is posted back there.
            activity.runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        });
    }
}
