/*
 * Holds a file path and an icon resource id and carries them across Android Parcel boundaries:
 * writeToParcel writes the path and then the id, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package util.phone.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FileBean implements Parcelable {
    public String path;
    public int iconId;

    public FileBean(String path, int iconId) {
        this.path = path;
        this.iconId = iconId;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + path + '\'' +
                ", iconId=" + iconId +
                '}';
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping either side would pair the
     * string read with the int slot.
     */
    protected FileBean(Parcel in) {
        path = in.readString();
        iconId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(iconId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };
}
