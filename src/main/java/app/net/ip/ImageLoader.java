/*
 * Loads images into ImageViews with Glide, one request per call. Each method wraps the url with
 * ReadApiHelper.url, sets a placeholder and an error drawable, center-crops the image and puts it
 * into the view. The methods differ only in the prefix put before url and in the drawables they
 * use.
 */
package app.net.ip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dalriro.reader.R;
import com.dalriro.reader.model.remote.ReadApiHelper;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * 通过 Glide 管理图片的加载
 */
public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public ImageLoader() {
        super();
    }

    public static final void loadImageFromHost(@NotNull Context context, String url, ImageView iv) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        // url is appended to the host with no separator added, so it must carry its own leading
        // path. Book images show the default book drawable while loading and the load-error
        // drawable on failure.
        RequestBuilder<Drawable> request = Glide.with(context).load(ReadApiHelper.url("https://www.books.example" + url)).placeholder(R.drawable.ic_book_default).error(R.drawable.ic_load_error).centerCrop();
        // A null view fails with NullPointerException after the request is built, before anything
        // is loaded.
        if (iv == null) {
            Intrinsics.throwNpe();
        }

        request.into(iv);
    }

    public static void loadAvatar(@NotNull Context context, String url, ImageView iv) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // url must be a full address. The same login avatar resource is the placeholder and the
        // error image.
        RequestBuilder<Drawable> request = Glide.with(context).load(ReadApiHelper.url(url)).placeholder(R.mipmap.ic_login_avatar).error(R.mipmap.ic_login_avatar).centerCrop();
        if (iv == null) {
            Intrinsics.throwNpe();
        }

        request.into(iv);
    }

    /**
     * This is an instance method, unlike the other two, so it is called through INSTANCE. url is
     * the part placed after the uploads path.
     */
    public final void loadUploadedImage(@NotNull Context context, String url, ImageView iv) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        RequestBuilder<Drawable> request = Glide.with(context).load(ReadApiHelper.url("https://www.books.example/uploads/" + url)).placeholder(R.mipmap.ic_login_avatar).error(R.mipmap.ic_login_avatar).centerCrop();
        if (iv == null) {
            Intrinsics.throwNpe();
        }

        request.into(iv);
    }
}
