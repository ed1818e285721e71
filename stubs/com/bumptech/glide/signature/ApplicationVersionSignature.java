// Stand-in for the Glide image loading library (served only as an AAR) that ThemeAdapter calls: the
// app version signature.
package com.bumptech.glide.signature;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApplicationVersionSignature {

    /** A key that changes with the app's version, so cached images follow an update. */
    public static String obtain(Context context) {
        try {
            return context.getPackageName() + ":" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
