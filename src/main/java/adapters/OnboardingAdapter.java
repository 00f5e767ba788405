/*
 * Binds each onboarding page's image, title and description into the item_onboarding layout for a
 * pager. The page count is simply the list size, so the pager shows exactly one page per item.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnovan.airplay.R;
import com.melnovan.airplay.models.OnboardingItem;

import java.util.List;

public class OnboardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept exactly as passed in; the constructor does not copy it.
     */
    public final List<OnboardingItem> items;

    public OnboardingAdapter(List<OnboardingItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onboarding, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnboardingItem item = items.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.ivImage)).setImageResource(item.imageRes);
        ((TextView) holder.itemView.findViewById(R.id.tvTitle)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.tvDescription)).setText(item.description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
