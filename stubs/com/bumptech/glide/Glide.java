// Stand-in for the Glide image loading library (served only as an AAR) that ThemeAdapter calls:
// the entry point.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    /** The request manager for a context. */
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
