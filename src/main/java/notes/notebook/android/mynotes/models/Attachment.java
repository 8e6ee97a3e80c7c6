/*
 * Adds Parcelable to BaseAttachment so an attachment can be passed in an Intent or Bundle.
 * writeToParcel writes id, uri, name, size, length, mime type, order and sort, and the Parcel
 * constructor reads them back in that same order. Any field added to one must be added at the same
 * position in the other.
 */
package notes.notebook.android.mynotes.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import notes.notebook.android.mynotes.basenote.BaseAttachment;

public class Attachment extends BaseAttachment implements Parcelable {

    public Attachment(Uri uri, String mimeType) {
        super(uri, mimeType);
    }

    public Attachment(long id, Uri uri, String name, long size, long length, String mimeType) {
        super(id, uri, name, size, length, mimeType);
    }

    public Attachment(Attachment attachment) {
        super(attachment);
    }

    private Attachment(Parcel in) {
        // Starts from an empty base and then fills each field from the parcel; reading out of
        // order would shift every later field.
        super(0L, null, null, 0, 0, null);
        // The id was written with writeValue, so it comes back as a boxed Long.
        setId((Long) in.readValue(Long.class.getClassLoader()));
        String uri = in.readString();
        // A null uri travels as a null string and comes back as null rather than being parsed.
        setUri(uri != null ? Uri.parse(uri) : null);
        setName(in.readString());
        setSize(in.readLong());
        setLength(in.readLong());
        setMime_type(in.readString());
        setOrder(in.readInt());
        setSort(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(getId());
        dest.writeString(getUri() != null ? getUri().toString() : null);
        dest.writeString(getName());
        dest.writeLong(getSize());
        dest.writeLong(getLength());
        dest.writeString(getMime_type());
        dest.writeInt(getOrder());
        dest.writeInt(getSort());
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
