package notes.notebook.android.mynotes.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One sketch background: its name (also the key of the VIP page and of the reports), the tile
 * shown in the picker, the picture laid under the drawing, and whether it is VIP or new.
 * Parcelable, so DrawActivity can be started with a chosen background ("bgBean").
 */
public class DrawingBgBean implements Parcelable {

    private final String mName;
    private final int mThumbId;
    private final int mBackgroundId;
    private final boolean mIsVip;
    private final boolean mIsNew;

    public DrawingBgBean(String name, int thumbId, int backgroundId, boolean isVip, boolean isNew) {
        mName = name;
        mThumbId = thumbId;
        mBackgroundId = backgroundId;
        mIsVip = isVip;
        mIsNew = isNew;
    }

    protected DrawingBgBean(Parcel in) {
        mName = in.readString();
        mThumbId = in.readInt();
        mBackgroundId = in.readInt();
        mIsVip = in.readByte() != 0;
        mIsNew = in.readByte() != 0;
    }

    public static final Creator<DrawingBgBean> CREATOR = new Creator<DrawingBgBean>() {
        @Override
        public DrawingBgBean createFromParcel(Parcel in) {
            return new DrawingBgBean(in);
        }

        @Override
        public DrawingBgBean[] newArray(int size) {
            return new DrawingBgBean[size];
        }
    };

    public String getmName() {
        return mName;
    }

    public int getmThumbId() {
        return mThumbId;
    }

    public int getmBackgroundId() {
        return mBackgroundId;
    }

    public boolean getmIsVip() {
        return mIsVip;
    }

    public boolean getmIsNew() {
        return mIsNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mThumbId);
        dest.writeInt(mBackgroundId);
        dest.writeByte((byte) (mIsVip ? 1 : 0));
        dest.writeByte((byte) (mIsNew ? 1 : 0));
    }
}
