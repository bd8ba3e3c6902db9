/*
 * Grid layout manager that can turn a requested span count into a larger one whose column width
 * best matches a reference width. setSpanCount stores the requested count. The adjusted count is
 * computed when the manager attaches to a RecyclerView. If that view has no width yet, it is
 * computed again after the view's next global layout through a one-shot listener. A weak reference
 * holds the attached view and is cleared on detach.
 */
package com.mivorio.dev803141.app1046457;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Weak, so this reference alone does not keep the view reachable. While it is empty,
     * computeSpanCount returns the requested count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        public final void onGlobalLayout() {
            // Removing itself first makes the listener run once per registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // super.setSpanCount applies the result without overwriting the stored requested
            // count, so every recomputation starts from the same base.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int requestedCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView == null) {
            return requestedCount;
        }
        // A width of 0 means the view has not been laid out yet, so the requested count stands
        // until the listener recomputes it.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return requestedCount;
        }
        Context context = recyclerView.getContext();
        if (DisplayUtils.useAdaptiveColumns(context)) {
            // requestedCount must be non-zero. Example: reference 1200 and count 3 give 400.
            int recommendedColumnWidth = DisplayUtils.getReferenceWidth(context) / requestedCount;
            int delta = Integer.MAX_VALUE;
            int spanCount = requestedCount;
            // try a few larger span counts and keep the one whose column width is closest to the recommended one
            for (int inc = 0; inc < 9; inc++) {
                int candidate = requestedCount + inc;
                int gap = Math.abs((recyclerView.getWidth() / candidate) - recommendedColumnWidth);
                if (gap < delta) {
                    spanCount = candidate;
                    delta = gap;
                } else if (gap > delta) {
                    return spanCount;
                }
            }
            return spanCount;
        }
        return requestedCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    /**
     * The stored value is the requested count, the base for every computeSpanCount. The counts
     * that it produces are not stored.
     */
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
