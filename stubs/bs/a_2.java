// Stand-in for the image loading library ThemeAdapter calls by shrunk names: the app version
// signature.
package bs;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a_2 {

    /** A key that changes with the app's version, so cached images follow an update. */
    public static String a(Context context) {
        try {
            return context.getPackageName() + ":" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName();
        }
    }
}
