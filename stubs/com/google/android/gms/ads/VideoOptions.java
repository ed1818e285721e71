// Ad service stand-in: no ad is ever served.
package com.google.android.gms.ads;

public final class VideoOptions {

    public static final class Builder {

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
