package app.net.ip;

import android.content.Context;
import android.widget.ImageView;

import com.dalriro.reader.R;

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

    /**
     * url is appended directly after the host, so it must begin with a slash.
     */
    public static final void loadImageFromHost(@NotNull Context context, String url, ImageView iv) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        // The request is built before the view null check, so a null iv throws only after
        // building.
        f.b.a.f_2 request = (f.b.a.f_2)((f.b.a.f_2)((f.b.a.f_2)f.b.a.b_2.t(context).u("https://www.books.example" + url).X(R.drawable.ic_book_default)).h(R.drawable.ic_load_error)).i();
        if (iv == null) {
            Intrinsics.throwNpe();
        }

        request.x0(iv);
    }

    public final void loadAvatar(@NotNull Context context, String url, ImageView iv) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // url is used as given, so it must be a full address. The same login avatar resource is
        // passed to both X and h.
        f.b.a.f_2 request = (f.b.a.f_2)((f.b.a.f_2)((f.b.a.f_2)f.b.a.b_2.t(context).u(url).X(R.mipmap.ic_login_avatar)).h(R.mipmap.ic_login_avatar)).i();
        if (iv == null) {
            Intrinsics.throwNpe();
        }

        request.x0(iv);
    }

    public final void loadUploadedImage(@NotNull Context context, String url, ImageView iv) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // url is appended after the uploads path, so a leading slash yields a double slash.
        f.b.a.f_2 request = (f.b.a.f_2)((f.b.a.f_2)((f.b.a.f_2)f.b.a.b_2.t(context).u("https://www.books.example/uploads/" + url).X(R.mipmap.ic_login_avatar)).h(R.mipmap.ic_login_avatar)).i();
        if (iv == null) {
            Intrinsics.throwNpe();
        }

        request.x0(iv);
    }
}
