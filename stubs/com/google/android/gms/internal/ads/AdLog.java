// Ad service stand-in: no ad is ever served. Error logging.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class AdLog {

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
