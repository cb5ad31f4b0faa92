/*
 * Parcelable holder for a file entry's path, name, directory flag, size and last-modified time,
 * written to and read back from a Parcel field by field.
 */
package com.brivolor.library.code.util;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageBean implements Parcelable {

    private String path;
    private String name;
    private boolean isDirectory;
    private long size;
    private long lastModified;

    public StorageBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly; the boolean is written
        // as one byte, 1 or 0.
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeByte(this.isDirectory ? (byte) 1 : (byte) 0);
        dest.writeLong(this.size);
        dest.writeLong(this.lastModified);
    }

    protected StorageBean(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads back as true.
        this.isDirectory = in.readByte() != 0;
        this.size = in.readLong();
        this.lastModified = in.readLong();
    }

    public static final Parcelable.Creator<StorageBean> CREATOR = new Parcelable.Creator<StorageBean>() {
        @Override
        public StorageBean createFromParcel(Parcel source) {
            return new StorageBean(source);
        }

        @Override
        public StorageBean[] newArray(int size) {
            return new StorageBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
