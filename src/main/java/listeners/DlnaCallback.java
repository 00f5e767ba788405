/*
 * Serves the DLNA screen's media pickers, native ad loads and device taps through one class. Each
 * instance's kind decides which of its methods is meant to be used.
 */
package listeners;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.ads.nativead.NativeAd;
import com.melnovan.airplay.activities.DlnaActivity;

import adapters.DeviceAdapter;
import managers.DlnaDevice;

/** DLNA screen: 0 picked photo, 1 picked video, 2 native ad loaded, 3 device tapped. */
public class DlnaCallback implements ActivityResultCallback<Uri>, NativeAd.OnNativeAdLoadedListener,
        DeviceAdapter.OnDeviceClickListener {

    public final DlnaActivity activity;
    public final int kind;

    public DlnaCallback(DlnaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Kind 0 labels the chosen media as an image; every other kind labels it as a video.
     */
    @Override
    public void onActivityResult(Uri uri) {
        // Null when the picker was closed without a choice.
        if (uri != null) activity.setSelectedMedia(uri, kind == 0 ? "image" : "video");
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // An ad that arrives after the screen is destroyed is released at once instead of being
        // attached to dead views.
        if (activity.isDestroyed()) {
            ad.destroy();
            return;
        }
        activity.nativeAd = ad;
        HomeNativeAdLoadedListener.show(activity, ad, activity.nativeAdContainer, activity.adPlaceholder);
    }

    @Override
    public void onDeviceClick(DlnaDevice device, int position) {
        DeviceAdapter adapter = activity.deviceAdapter;
        // Refreshes only the old and new rows instead of the whole list; a negative previous value
        // skips the first refresh.
        int previous = adapter.selectedPosition;
        adapter.selectedPosition = position;
        if (previous >= 0) adapter.notifyItemChanged(previous);
        adapter.notifyItemChanged(position);
        activity.selectedDevice = device;
        // Called after selectedDevice is set, so the cast button sees the newly chosen device.
        activity.updateCastButton();
    }
}
