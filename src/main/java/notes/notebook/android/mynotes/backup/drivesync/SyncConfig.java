/*
 * Holds a config file id and a list of SyncInfo entries, and lets Android pass them between
 * components as a Parcelable. The parcel constructor must read fields in the order writeToParcel
 * writes them: the id string first, then the typed list.
 */
package notes.notebook.android.mynotes.backup.drivesync;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SyncConfig implements Parcelable {
    private List<SyncInfo> backupInfoList = new ArrayList<>();
    public String configFileId;

    public SyncConfig() {
    }

    protected SyncConfig(Parcel in) {
        configFileId = in.readString();
        // Replaces the field's empty list with the list rebuilt through SyncInfo.CREATOR.
        backupInfoList = in.createTypedArrayList(SyncInfo.CREATOR);
    }

    /**
     * The list stays the empty ArrayList from the field initializer.
     */
    public SyncConfig(String configFileId) {
        this.configFileId = configFileId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, so callers that add to it change this config.
     */
    public List<SyncInfo> getBackupInfoList() {
        return backupInfoList;
    }

    public String getConfigFileId() {
        return configFileId;
    }

    public void setBackupInfoList(List<SyncInfo> backupInfoList) {
        this.backupInfoList = backupInfoList;
    }

    public void setConfigFileId(String configFileId) {
        this.configFileId = configFileId;
    }

    @Override
    public String toString() {
        return "SyncConfig{" +
                "configFileId='" + configFileId + '\'' +
                ", backupInfoList=" + backupInfoList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(configFileId);
        // Must stay after writeString to match the read order in the parcel constructor.
        dest.writeTypedList(backupInfoList);
    }

    public static final Parcelable.Creator<SyncConfig> CREATOR = new Creator<SyncConfig>() {
        @Override
        public SyncConfig createFromParcel(Parcel source) {
            return new SyncConfig(source);
        }

        @Override
        public SyncConfig[] newArray(int size) {
            return new SyncConfig[size];
        }
    };
}
