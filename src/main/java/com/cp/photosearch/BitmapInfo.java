/*
 * Bundles one picture and the settings for showing and printing it into a Parcelable, so it can
 * travel in a Bundle or Intent between screens. Callers fill it through the setters. Android
 * rebuilds it on the other side through CREATOR, which calls the Parcel constructor.
 */
package com.cp.photosearch;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture handed from one screen to the next (Gesture_Fragment, SearchQuesFragment): the bitmap
 * or a file path, how it is shown (type), whether it prints dithered (byFloyd: AppUtil.BYFLOYD or
 * AppUtil.NO_BYFLOYD) and the screen orientation it was taken in.
 */
public class BitmapInfo implements Parcelable {
    private Bitmap bitmap;
    private int type;
    private int byFloyd;
    private String path;
    private int orientation;

    /**
     * Leaves bitmap and path null and the three ints at 0 until the setters run.
     */
    public BitmapInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; adding or reordering a
     * field in one method but not the other misreads every field after it.
     */
    protected BitmapInfo(Parcel in) {
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        type = in.readInt();
        byFloyd = in.readInt();
        path = in.readString();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null bitmap or path is written as a null marker and read back as null.
        dest.writeParcelable(bitmap, flags);
        dest.writeInt(type);
        dest.writeInt(byFloyd);
        dest.writeString(path);
        dest.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BitmapInfo> CREATOR = new Creator<BitmapInfo>() {
        @Override
        public BitmapInfo createFromParcel(Parcel in) {
            return new BitmapInfo(in);
        }

        @Override
        public BitmapInfo[] newArray(int size) {
            return new BitmapInfo[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getByFloyd() {
        return byFloyd;
    }

    public void setByFloyd(int byFloyd) {
        this.byFloyd = byFloyd;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
