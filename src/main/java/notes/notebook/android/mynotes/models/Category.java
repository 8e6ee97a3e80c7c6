package notes.notebook.android.mynotes.models;

import android.os.Parcel;
import android.os.Parcelable;

import notes.notebook.android.mynotes.basenote.BaseCategory;

public class Category extends BaseCategory implements Parcelable {

    /**
     * A new category: its id is the creation time in epoch milliseconds.
     */
    public Category() {
        super();
    }

    /**
     * secondName is the parent category's id as a string, null for a top-level category. The
     * category starts unlocked.
     */
    public Category(Long id, String name, String coverName, String secondName, Long sort) {
        super(id, name, coverName, secondName, 0, sort);
    }

    /**
     * The sort value for position (0 = top) of a list of size items, e.g. 3, 2, 1 for three.
     */
    public static Long getSortLevel(long position, long size) {
        return size - position;
    }

    private Category(Parcel in) {
        super((Long) in.readValue(Long.class.getClassLoader()), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readInt(), (Long) in.readValue(Long.class.getClassLoader()));
        setSecondLevelNameString(in.readString());
        setSecondLevelNameCover(in.readString());
        setModifiedTime((Long) in.readValue(Long.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match Category(Parcel).
        dest.writeValue(getId());
        dest.writeString(getName());
        dest.writeString(getCoverName());
        dest.writeString(getSecondLevelName());
        dest.writeInt(getCount());
        dest.writeInt(getLocked());
        dest.writeValue(getSort());
        dest.writeString(getSecondLevelNameString());
        dest.writeString(getSecondLevelNameCover());
        dest.writeValue(getModifiedTime());
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
