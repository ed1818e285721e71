// Stand-in for the support library's RecyclerView (served only as an AAR), under the shrunk names
// the project calls. It makes and binds a holder for every item whenever an adapter is set or the
// adapter's a.a() reports a change, and lays the rows out in its layout manager's direction.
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
        setOrientation(layoutManager.orientation == 0 ? HORIZONTAL : VERTICAL);
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).spanCount;
        }
    }

    public void setItemAnimator(ak_2 animator) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.a.recyclerView = this;
        refresh();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    void refresh() {
        removeAllViews();
        LinearLayout line = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.a(this);
            adapter.onBindViewHolder(holder, position);
            holder.position = position;
            if (spanCount == 1) {
                addView(holder.a);
                continue;
            }
            if (position % spanCount == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(getOrientation() == VERTICAL ? HORIZONTAL : VERTICAL);
                addView(line);
            }
            line.addView(holder.a);
        }
    }

    public abstract static class LayoutManager {
        final int orientation;

        LayoutManager(int orientation) {
            this.orientation = orientation;
        }
    }

    /** Tells the list that shows an adapter that its items changed. */
    public static final class AdapterDataObservable {
        RecyclerView recyclerView;

        public final void a() {
            if (recyclerView != null) {
                recyclerView.refresh();
            }
        }
    }

    public abstract static class Adapter {
        public final AdapterDataObservable a = new AdapterDataObservable();

        public abstract int getItemCount();

        public abstract ViewHolder a(ViewGroup parent);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View a;
        int position = -1;

        public ViewHolder(View itemView) {
            this.a = itemView;
        }

        public final int e() {
            return position;
        }
    }
}
