// Stand-in for an outside image loading library: one request. A URL shows the placeholder, is
// fetched and decoded off the main thread and then shown; the placeholder stays when that fails. A
// bitmap is resized and centre-cropped as asked, then shown.
package imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import strategy.LoadStrategy;

public final class ImageRequestBuilder {
    private String url;
    private Bitmap bitmap;
    private int placeholder;
    private int width;
    private int height;
    private boolean centerCrop;

    ImageRequestBuilder() {
    }

    public ImageRequestBuilder asBitmap() {
        return this;
    }

    public ImageRequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public ImageRequestBuilder placeholder(int resourceId) {
        this.placeholder = resourceId;
        return this;
    }

    public ImageRequestBuilder resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequestBuilder centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public ImageRequestBuilder strategy(LoadStrategy strategy) {
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (bitmap != null) {
            view.setImageBitmap(transform(bitmap));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap loaded = BitmapFactory.decodeStream(in);
                    if (loaded != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(transform(loaded));
                            }
                        });
                    }
                } catch (Exception e) {
                    System.err.println("Image not loaded: " + url + ": " + e);
                }
            }
        }).start();
    }

    private Bitmap transform(Bitmap source) {
        int targetWidth = width > 0 ? width : source.getWidth();
        int targetHeight = height > 0 ? height : source.getHeight();
        if (!centerCrop) {
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        }
        // Keeps the middle of the source that has the target's shape, scaled to the target.
        float scale = Math.max((float) targetWidth / source.getWidth(), (float) targetHeight / source.getHeight());
        int cropWidth = Math.round(targetWidth / scale);
        int cropHeight = Math.round(targetHeight / scale);
        int left = (source.getWidth() - cropWidth) / 2;
        int top = (source.getHeight() - cropHeight) / 2;
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, targetWidth, targetHeight), null);
        return result;
    }
}
