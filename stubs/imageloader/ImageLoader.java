// Stand-in for an outside image loading library: the entry point of a request.
package imageloader;

import android.content.Context;

public final class ImageLoader {

    public static ImageRequestBuilder with(Context context) {
        return new ImageRequestBuilder();
    }
}
