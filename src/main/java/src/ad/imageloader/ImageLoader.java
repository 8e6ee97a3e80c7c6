package src.ad.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Fetches ad pictures ahead of showing them, into Glide's cache.
 */
public class ImageLoader {

    private static final ImageLoader sInstance = new ImageLoader();

    public static ImageLoader getInstance() {
        return sInstance;
    }

    public void doPreLoad(Context context, String url) {
        Glide.with(context.getApplicationContext()).load(url).preload();
    }
}
