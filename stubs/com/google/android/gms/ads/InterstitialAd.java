// Ad service stand-in: no ad is ever served. Field a answers whether an ad is loaded (never) and
// shows it.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public final Loaded a = new Loaded();
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The request fails: there is no fill. */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public static final class Loaded {

        public boolean a() {
            return false;
        }

        public void c() {
        }
    }
}
