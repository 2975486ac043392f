/*
 * Lets the host app supply image loading: loads imageUrl into an ImageView, given a default image
 * resource id.
 */
package app.gamesdk.core;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void load(Context context, String imageUrl, ImageView imageView, int defaultImageRes);
}
