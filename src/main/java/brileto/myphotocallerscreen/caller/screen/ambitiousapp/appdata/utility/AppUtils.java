package brileto.myphotocallerscreen.caller.screen.ambitiousapp.appdata.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

/**
 * State shared between screens.
 */
public final class AppUtils {
    /** Plays ringtone previews; one player for the whole app, ready for use. */
    public static MediaPlayer player = new MediaPlayer();
    /** The picked image, handed from HomeActivity to SampleCropActivity. */
    public static Bitmap selectedBitmap;

    /** Reads a saved image file; null when the path holds no image. */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
