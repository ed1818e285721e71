// Ad service stand-in: no ad is ever served.
package com.google.android.gms.ads;

public final class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        /** The video ended. */
        public void a() {
        }
    }
}
