// Ad service stand-in: no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was closed. */
    public void a() {
    }

    public void b() {
    }

    /** An ad was loaded. */
    public void c() {
    }

    public void d() {
    }
}
