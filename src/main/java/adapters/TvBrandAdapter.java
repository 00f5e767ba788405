/*
 * Shows TV brands as tiles. Each tile gets a fresh rounded, diagonal gradient built from the
 * brand's start and end colours, plus its icon and name. A tap sends the brand and its current
 * position to onBrandClickListener. When no listener is set, taps do nothing.
 */
package adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovan.airplay.R;
import com.melnovan.airplay.models.TvBrand;

import java.util.List;

/** Brand tiles: icon and name on the brand's two-colour gradient. */
public class TvBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<TvBrand> brands;
    public OnBrandClickListener onBrandClickListener;

    public interface OnBrandClickListener {
        void onBrandClick(TvBrand brand, int position);
    }

    public TvBrandAdapter(List<TvBrand> brands) {
        this.brands = brands;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_brand, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TvBrand brand = brands.get(position);
        // Built anew on every bind, so a recycled tile never keeps the previous brand's colours.
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{brand.startColor, brand.endColor});
        // Converts 16 dp to pixels: on a density-2.0 screen the corner radius is 32 px.
        background.setCornerRadius(16 * holder.itemView.getResources().getDisplayMetrics().density);
        holder.itemView.setBackground(background);
        ((ImageView) holder.itemView.findViewById(R.id.ivBrandIcon)).setImageResource(brand.iconRes);
        ((TextView) holder.itemView.findViewById(R.id.tvBrandName)).setText(brand.getName());
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time, so a tile that moved since binding reports the brand now at its
            // position.
            int at = holder.getAdapterPosition();
            if (onBrandClickListener != null && at != RecyclerView.NO_POSITION) {
                onBrandClickListener.onBrandClick(brands.get(at), at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }
}
