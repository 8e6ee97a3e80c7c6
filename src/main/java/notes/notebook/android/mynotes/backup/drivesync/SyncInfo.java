package notes.notebook.android.mynotes.backup.drivesync;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One note's entry in the Drive backup record (SyncConfig, kept on Drive as backup_config.json):
 * the note's creation time as its id, the note's last modification time that the backup holds,
 * and the Drive id of the note's zip. Gson writes and reads it by these field names.
 */
public class SyncInfo implements Parcelable {

    private String id;
    private long version;
    private String zipDriveId;

    public SyncInfo(String id, long version, String zipDriveId) {
        this.id = id;
        this.version = version;
        this.zipDriveId = zipDriveId;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SyncInfo(Parcel in) {
        id = in.readString();
        version = in.readLong();
        zipDriveId = in.readString();
    }

    public String getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    public String getZipDriveId() {
        return zipDriveId;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public void setZipDriveId(String zipDriveId) {
        this.zipDriveId = zipDriveId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(version);
        dest.writeString(zipDriveId);
    }

    public static final Creator<SyncInfo> CREATOR = new Creator<SyncInfo>() {
        @Override
        public SyncInfo createFromParcel(Parcel source) {
            return new SyncInfo(source);
        }

        @Override
        public SyncInfo[] newArray(int size) {
            return new SyncInfo[size];
        }
    };

    @Override
    public String toString() {
        return "SyncInfo{" +
                "id='" + id + '\'' +
                ", version=" + version +
                ", zipDriveId='" + zipDriveId + '\'' +
                '}';
    }
}
