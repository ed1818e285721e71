// Ad service stand-in: no ad is ever served.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void b() {
    }

    public void onAdLoaded() {
    }

    public void d() {
    }
}
