/*
 * Describes one media item and carries it between components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order (path, dateAdded, displayName, duration,
 * mediaType, mimeType), or values would be read into the wrong fields. Equality depends on path
 * alone, while the Comparator orders items by dateAdded.
 */
package com.veldara.singleselector.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class Image implements Parcelable, Comparator<Image> {
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        public final Image createFromParcel(Parcel parcel) {
            return new Image(parcel);
        }

        public final Image[] newArray(int i) {
            return new Image[i];
        }
    };
    public long dateAdded;
    public String displayName;
    public int mediaType;
    public String mimeType;
    public String path;
    public long duration;

    public int describeContents() {
        return 0;
    }

    /**
     * Sorts ascending by dateAdded, so an item added earlier comes first; the fields of the
     * instance this is called on play no part.
     */
    public int compare(Image image, Image image2) {
        return compareByDate(image, image2);
    }

    public Image() {
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
        parcel.writeLong(this.dateAdded);
        parcel.writeString(this.displayName);
        parcel.writeLong(this.duration);
        parcel.writeInt(this.mediaType);
        parcel.writeString(this.mimeType);
    }

    protected Image(Parcel parcel) {
        this.path = parcel.readString();
        this.dateAdded = parcel.readLong();
        this.displayName = parcel.readString();
        this.duration = parcel.readLong();
        this.mediaType = parcel.readInt();
        this.mimeType = parcel.readString();
    }

    /**
     * Two Images are equal when their paths match; a null path on this object throws inside the
     * try, and the method then returns false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            try {
                if (this.path.equals(((Image) obj).path)) {
                    return true;
                }
                return false;
            } catch (Exception unused) {
            }
        }
        return false;
    }

    /**
     * This constructor leaves mediaType at 0 and mimeType null.
     */
    public Image(String path, long dateAdded, String displayName, long duration) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.displayName = displayName;
        this.duration = duration;
    }

    private static int compareByDate(Image image, Image image2) {
        // A null sorts before any Image, and two nulls compare equal. For example, dateAdded 100
        // against 200 returns -1.
        if (image == null && image2 == null) {
            return 0;
        }
        if (image == null) {
            return -1;
        }
        if (image2 == null) {
            return 1;
        }
        try {
            if (image.dateAdded > image2.dateAdded) {
                return 1;
            }
            if (image.dateAdded < image2.dateAdded) {
                return -1;
            }
            return 0;
        } catch (Exception unused) {
            return 0;
        }
    }
}
