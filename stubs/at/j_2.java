// Stand-in for the image loading library ThemeAdapter calls by shrunk names: the request manager.
package at;

import android.content.Context;

public final class j_2 {
    private final Context context;

    j_2(Context context) {
        this.context = context;
    }

    /** A request for a resource of the given type. */
    public i_2 a(Class<?> resourceClass) {
        return new i_2(context);
    }
}
