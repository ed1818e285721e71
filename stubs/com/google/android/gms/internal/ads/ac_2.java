// Ad service stand-in: no ad is ever served. The delegate behind ads.AdView: its listener (field
// e), ad size (a()) and ad unit id (b()), with their setters.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public final class ac_2 {
    public AdListener e;
    private AdSize adSize;
    private String adUnitId;

    public AdSize a() {
        return adSize;
    }

    public String b() {
        return adUnitId;
    }

    public void a(AdListener listener) {
        e = listener;
    }

    public void a(AdSize adSize) {
        this.adSize = adSize;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
