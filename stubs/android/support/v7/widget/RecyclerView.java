// Stand-in for the support library's RecyclerView (served only as an AAR). It makes and binds a
// holder for every item whenever an adapter is set or notifyDataSetChanged() reports a change, and
// lays the rows out in its layout manager's direction.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private int spanCount = 1;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).spanCount;
        }
    }

    /**
     * The animator is ignored here. The support library's RecyclerView uses it to animate item
     * changes.
     */
    public void setItemAnimator(DefaultItemAnimator animator) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        refresh();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    void refresh() {
        removeAllViews();
        LinearLayout line = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The view type is always 0 here, while the library passes the adapter's
            // getItemViewType(position) for each item.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            holder.position = position;
            if (spanCount == 1) {
                addView(holder.itemView);
                continue;
            }
            if (position % spanCount == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(getOrientation() == VERTICAL ? HORIZONTAL : VERTICAL);
                addView(line);
            }
            line.addView(holder.itemView);
        }
    }

    public abstract static class LayoutManager {
        final int orientation;

        LayoutManager(int orientation) {
            this.orientation = orientation;
        }
    }

    public abstract static class Adapter {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        /** Tells the list that shows this adapter that its items changed. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.refresh();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }
}
