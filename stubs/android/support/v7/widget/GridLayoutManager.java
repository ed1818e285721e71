// Stand-in for the support library's GridLayoutManager. Orientation 0 is horizontal, 1 vertical;
// rows are laid out in that direction, spanCount of them side by side across it.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(orientation);
        this.spanCount = spanCount;
    }
}
