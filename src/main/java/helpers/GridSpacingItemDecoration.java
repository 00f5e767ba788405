/*
 * Gives every grid item half the spacing on each side, so two neighbours together leave the full
 * spacing between them.
 */
package helpers;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer division: a spacing of 15 gives 7 px per side, so 14 px between items and 7 px
        // at the outer edges.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
