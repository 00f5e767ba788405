/*
 * Lists discovered DLNA devices as rows of name and address, with a check icon on the row at
 * selectedPosition. A tap passes the device and its position at tap time to deviceClickListener;
 * the adapter never changes the selection itself. On the DLNA screen, that listener moves
 * selectedPosition and refreshes the old and new rows. devices must be assigned before the list is
 * laid out, because getItemCount reads it directly.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovan.airplay.R;

import java.util.ArrayList;

import managers.DlnaDevice;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<DlnaDevice> devices;
    public int selectedPosition;
    public OnDeviceClickListener deviceClickListener;

    public interface OnDeviceClickListener {
        void onDeviceClick(DlnaDevice device, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DlnaDevice device = devices.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tvDeviceName)).setText(device.name);
        ((TextView) holder.itemView.findViewById(R.id.tvDeviceAddress)).setText(device.address);
        // INVISIBLE keeps the icon's space, so selected and unselected rows stay aligned.
        holder.itemView.findViewById(R.id.ivSelected)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Read when tapped rather than captured at bind time, because rows can shift after
            // binding. NO_POSITION means the row is being removed, so the tap is dropped.
            int at = holder.getAdapterPosition();
            if (deviceClickListener != null && at != RecyclerView.NO_POSITION) {
                deviceClickListener.onDeviceClick(devices.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }
}
