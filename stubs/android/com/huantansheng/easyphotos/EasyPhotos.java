// Stand-in for EasyPhotos: the album is not rebuilt here, so starting it starts, for a result, an Intent
// that whoever plays the album answers with a list of Photo under RESULT_PHOTOS.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public final class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, isShowCamera);
    }
}
