// Stand-in for the image loading library ThemeAdapter calls by shrunk names: the entry point.
package at;

import android.content.Context;

public final class c_2 {

    /** The request manager for a context. */
    public static j_2 b(Context context) {
        return new j_2(context);
    }
}
