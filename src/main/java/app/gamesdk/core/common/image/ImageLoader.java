package app.gamesdk.core.common.image;

import app.gamesdk.core.util.SdkInfo;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image through the loader the host app gave GameSdk.init; without one the default image
 * is shown.
 */
public class ImageLoader {
    public static void load(Context context, String imageUrl, ImageView imageView, int defaultImageRes) {
        app.gamesdk.core.ImageLoader loader = SdkInfo.getImageLoader();
        if (loader != null) {
            loader.load(context, imageUrl, imageView, defaultImageRes);
        } else {
            imageView.setImageResource(defaultImageRes);
        }
    }
}
