// Stand-in for EasyPhotos' album builder: start() starts the album Intent (action
// "com.huantansheng.easyphotos.ALBUM") for a result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

public final class AlbumBuilder {
    private final Activity activity;
    private final boolean isShowCamera;

    public AlbumBuilder(Activity activity, boolean isShowCamera) {
        this.activity = activity;
        this.isShowCamera = isShowCamera;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(
                new Intent("com.huantansheng.easyphotos.ALBUM").putExtra("isShowCamera", isShowCamera), requestCode);
    }
}
