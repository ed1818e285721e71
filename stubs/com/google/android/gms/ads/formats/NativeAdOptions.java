// Ad service stand-in: no ad is ever served.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {
        public VideoOptions d;

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
