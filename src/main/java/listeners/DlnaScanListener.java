/*
 * Receives scan events from any thread and applies them to the DLNA screen on the UI thread. Each
 * found device is appended to the adapter and the list is made visible. When the scan ends, the
 * scanning layout hides, either the list or the empty state appears, and the scan button is
 * enabled again.
 */
package listeners;

import android.view.View;

import com.melnovan.airplay.activities.DlnaActivity;

import managers.DlnaDevice;

public class DlnaScanListener {

    public final DlnaActivity activity;

    public DlnaScanListener(DlnaActivity activity) {
        this.activity = activity;
    }

    public void onDeviceFound(DlnaDevice device) {
        activity.runOnUiThread(() -> {
            activity.deviceAdapter.devices.add(device);
            // Only the new last row is inserted, so existing rows and the current selection keep
            // their positions.
            activity.deviceAdapter.notifyItemInserted(activity.deviceAdapter.devices.size() - 1);
            activity.devicesRecycler.setVisibility(View.VISIBLE);
        });
    }

    public void onScanFinished() {
        activity.runOnUiThread(() -> {
            // An empty device list after the scan shows the empty state instead of the list.
            boolean found = !activity.deviceAdapter.devices.isEmpty();
            activity.scanningLayout.setVisibility(View.GONE);
            activity.devicesRecycler.setVisibility(found ? View.VISIBLE : View.GONE);
            activity.emptyStateLayout.setVisibility(found ? View.GONE : View.VISIBLE);
            activity.scanDevicesButton.setEnabled(true);
        });
    }
}
