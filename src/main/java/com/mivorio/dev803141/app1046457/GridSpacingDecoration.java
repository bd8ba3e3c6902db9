/*
 * Converts a dp spacing to pixels once and gives every RecyclerView cell half of that spacing on
 * all four sides.
 */
package com.mivorio.dev803141.app1046457;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Gives every cell the same spacing: half of it on each side, so neighbours are a whole spacing apart. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        // The pixel value is halved before truncation to int. For example, 4dp at density 1 gives
        // 4px and so 2px per side, while 3dp gives 1.5 and so 1px per side.
        this.halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets are the same at every position, so cells on the outer edge of the grid get
        // only half a spacing there.
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
