// Stand-in for the image loading library ThemeAdapter calls by shrunk names: a request: a(Integer)
// takes a drawable resource, a(f_2) its options (nothing is cached here, so they change nothing),
// a(ImageView) puts the resource into the view.
package at;

import android.content.Context;
import android.widget.ImageView;

import bp.f_2;

public final class i_2 {
    public final Context b;
    private Integer resourceId;

    i_2(Context context) {
        this.b = context;
    }

    public i_2 a(Integer resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public i_2 a(f_2 options) {
        return this;
    }

    public void a(ImageView view) {
        view.setImageResource(resourceId);
    }
}
