/*
 * A selectable media item: a file path and whether it is marked. It is Parcelable: path and
 * isSelect are written in one fixed order that the Parcel constructor reads back, and CREATOR
 * builds instances and arrays on the receiving side.
 */
package com.ixdatix.android.view.imgsel.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class Media  implements Parcelable {

    /**
     * File path; the picker fills it from the media store DATA column.
     */
    public String path;
    /**
     * Whether the item is currently chosen; the picker keeps it in step with its selected list.
     */
    public boolean isSelect;

    public Media() {
    }

    /**
     * Only path is stored. Every other argument is ignored, and isSelect stays false.
     */
    public Media(long rowId, Uri uri, String mimeType, long dateTaken, long dateModified, int orientation, int type, String path, String name, long time, int size) {
        this.path = path;
    }

    /**
     * Media kind codes, with video as 100 and image as 101.
     */
    public interface Type {
        int VIDEO = 100;
        int IMAGE = 101;
    }

    @Override
    public String toString() {
        return "Media{" +
                ", path='" + path + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: path first, then isSelect as a single
        // byte (1 or 0).
        dest.writeString(this.path);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    protected Media(Parcel in) {
        // Read in the same order writeToParcel wrote them.
        this.path = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild Media objects from a
     * Parcel.
     */
    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
}
