// Stand-in for the support library's LinearLayoutManager: a vertical list.
package android.support.v7.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager() {
        super(1);
    }
}
