// Stand-in for EasyPhotos' picked photo: its content Uri, Parcelable so an album result can carry it.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public final Uri uri;

    public Photo(Uri uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
