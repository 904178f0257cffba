/*
 * Gives the photo picker one shared image loader that hands each request to Glide, tied to the
 * given context. The picker's still photos, animated GIFs and GIF thumbnails each get their own
 * kind of load into the ImageView.
 */
package app.core.common.album;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Loads the album's pictures with Glide.
 */
public final class AlbumEngine implements ImageEngine {

    private static final AlbumEngine INSTANCE = new AlbumEngine();

    public static AlbumEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).asGif().load(gifUri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // asBitmap decodes a single still frame of the GIF instead of animating it.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }
}
