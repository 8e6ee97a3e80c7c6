package notes.notebook.android.mynotes.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import notes.notebook.android.mynotes.basenote.BaseNote;

public class Note extends BaseNote implements Parcelable {

    private Category category;
    private List<Attachment> attachmentsList = new ArrayList<>();
    /**
     * The attachments the note had when last saved. On saving, those no longer in
     * attachmentsList are deleted from the database. Not part of the backup json.
     */
    private transient List<Attachment> attachmentsListOld = new ArrayList<>();
    /**
     * Every category of the app, carried by one note of a backup so that a restore can rebuild
     * them. Null otherwise.
     */
    private List<Category> categories;
    /**
     * Set once the user has entered the password of this locked note. Not part of the backup json.
     */
    private transient boolean passwordChecked = false;

    public Note() {
        super();
    }

    /**
     * A separate copy: its attachment list holds copies of the attachments, so changing one note
     * never changes the other. The category object is shared.
     */
    public Note(Note note) {
        super(note);
        copyNoteFields(note);
    }

    private Note(Parcel in) {
        super();
        setCreation((Long) in.readValue(Long.class.getClassLoader()));
        setLastModification((Long) in.readValue(Long.class.getClassLoader()));
        setUserLastModification((Long) in.readValue(Long.class.getClassLoader()));
        setShowDate((Long) in.readValue(Long.class.getClassLoader()));
        setStatus(in.readInt());
        setTitle(in.readString());
        setContent(in.readString());
        setArchived((Boolean) in.readValue(Boolean.class.getClassLoader()));
        setTrashed((Boolean) in.readValue(Boolean.class.getClassLoader()));
        setAlarm(in.readString());
        setReminderFired((Boolean) in.readValue(Boolean.class.getClassLoader()));
        setRecurrenceRule(in.readString());
        setLatitude(in.readString());
        setLongitude(in.readString());
        setAddress(in.readString());
        setLocked((Boolean) in.readValue(Boolean.class.getClassLoader()));
        setIsPined(in.readInt());
        setStickyColor(in.readString());
        setStickyType(in.readInt());
        setFontName(in.readString());
        setChecklist((Boolean) in.readValue(Boolean.class.getClassLoader()));
        setCalendarCreate(in.readInt());
        setPattern(in.readString());
        setTags(in.readString());
        setFavorite(in.readInt());
        category = in.readParcelable(Category.class.getClassLoader());
        attachmentsList = in.createTypedArrayList(Attachment.CREATOR);
        attachmentsListOld = in.createTypedArrayList(Attachment.CREATOR);
        categories = in.createTypedArrayList(Category.CREATOR);
        passwordChecked = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match Note(Parcel).
        dest.writeValue(getCreation());
        dest.writeValue(getLastModification());
        dest.writeValue(getUserLastModification());
        dest.writeValue(getShowDate());
        dest.writeInt(getStatus());
        dest.writeString(getTitle());
        dest.writeString(getContent());
        dest.writeValue(isArchived());
        dest.writeValue(isTrashed());
        dest.writeString(getAlarm());
        dest.writeValue(isReminderFired());
        dest.writeString(getRecurrenceRule());
        dest.writeString(getLatitude() != null ? String.valueOf(getLatitude()) : null);
        dest.writeString(getLongitude() != null ? String.valueOf(getLongitude()) : null);
        dest.writeString(getAddress());
        dest.writeValue(isLocked());
        dest.writeInt(getPinState());
        dest.writeString(getStickyColor());
        dest.writeInt(getStickyType());
        dest.writeString(getFontName());
        dest.writeValue(isChecklist());
        dest.writeInt(getCalendarCreate());
        dest.writeString(getPattern());
        dest.writeString(getTags());
        dest.writeInt(getFavorite());
        dest.writeParcelable(category, flags);
        dest.writeTypedList(attachmentsList);
        dest.writeTypedList(attachmentsListOld);
        dest.writeTypedList(categories);
        dest.writeInt(passwordChecked ? 1 : 0);
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    private void copyNoteFields(Note note) {
        this.category = note.category;
        this.attachmentsList = copyAttachments(note.attachmentsList);
        this.attachmentsListOld = copyAttachments(note.attachmentsListOld);
        this.categories = note.categories != null ? new ArrayList<>(note.categories) : null;
        this.passwordChecked = note.passwordChecked;
    }

    private static List<Attachment> copyAttachments(List<Attachment> attachments) {
        if (attachments == null) {
            return null;
        }
        List<Attachment> copy = new ArrayList<>();
        for (Attachment attachment : attachments) {
            copy.add(attachment != null ? new Attachment(attachment) : null);
        }
        return copy;
    }

    public void addAttachment(Attachment attachment) {
        attachmentsList.add(attachment);
    }

    public void removeAttachment(Attachment attachment) {
        attachmentsList.remove(attachment);
    }

    /**
     * Replaces every field with those of the note in the json, as written by toJSON or by Gson
     * for a backup.
     */
    public void buildFromJson(String json) {
        Note note = new Gson().fromJson(json, Note.class);
        if (note == null) {
            return;
        }
        copyBaseFields(note);
        this.category = note.category;
        this.attachmentsList = note.attachmentsList != null ? note.attachmentsList : new ArrayList<>();
        this.categories = note.categories;
    }

    public List<Attachment> getAttachmentsList() {
        return attachmentsList;
    }

    public List<Attachment> getAttachmentsListOld() {
        return attachmentsListOld;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * True when the note has no title, no text and no attachments.
     */
    public boolean isEmpty() {
        return isBlank(getTitle()) && isBlank(getContent())
                && (attachmentsList == null || attachmentsList.isEmpty());
    }

    public boolean isPasswordChecked() {
        return passwordChecked;
    }

    /**
     * True when anything the user does not type differs from the given note: reminder, category,
     * lock, pin, favourite, colour, font, archive and trash state, tags, dates. Saving such a
     * change keeps the date the note shows.
     */
    public boolean isSystemChanged(Note note) {
        if (note == null) {
            return true;
        }
        Long categoryId = category != null ? category.getId() : null;
        Long otherCategoryId = note.category != null ? note.category.getId() : null;
        return !Objects.equals(getAlarm(), note.getAlarm())
                || !Objects.equals(isReminderFired(), note.isReminderFired())
                || !Objects.equals(getRecurrenceRule(), note.getRecurrenceRule())
                || !Objects.equals(categoryId, otherCategoryId)
                || !Objects.equals(isLocked(), note.isLocked())
                || !Objects.equals(getLatitude(), note.getLatitude())
                || !Objects.equals(getLongitude(), note.getLongitude())
                || !Objects.equals(getPattern(), note.getPattern())
                || getPinState() != note.getPinState()
                || getFavorite() != note.getFavorite()
                || !Objects.equals(getStickyColor(), note.getStickyColor())
                || getStickyType() != note.getStickyType()
                || !Objects.equals(getFontName(), note.getFontName())
                || !Objects.equals(isArchived(), note.isArchived())
                || !Objects.equals(isTrashed(), note.isTrashed())
                || !Objects.equals(getTags(), note.getTags())
                || getCalendarCreate() != note.getCalendarCreate()
                || !Objects.equals(getShowDate(), note.getShowDate())
                || getStatus() != note.getStatus();
    }

    /**
     * True when what the user writes differs from the given note: title, text, text styles,
     * checklist mode or attachments. Saving such a change updates the note's date.
     */
    public boolean isUserChanged(Note note) {
        if (note == null) {
            return true;
        }
        return !sameText(getTitle(), note.getTitle())
                || !sameText(getContent(), note.getContent())
                || !sameText(getAddress(), note.getAddress())
                || !Objects.equals(isChecklist(), note.isChecklist())
                || !sameAttachments(attachmentsList, note.attachmentsList);
    }

    public void setAttachmentsList(List<Attachment> attachmentsList) {
        this.attachmentsList = attachmentsList;
    }

    /**
     * Keeps its own copy of the list, since saving removes from it the attachments still on the
     * note.
     */
    public void setAttachmentsListOld(List<Attachment> attachmentsListOld) {
        this.attachmentsListOld = attachmentsListOld != null ? new ArrayList<>(attachmentsListOld) : null;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setPasswordChecked(boolean passwordChecked) {
        this.passwordChecked = passwordChecked;
    }

    /**
     * The note and its category, attachments and categories as json.
     */
    public String toJSON() {
        return new Gson().toJson(this);
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    // null and "" count as the same text.
    private static boolean sameText(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    private static boolean sameAttachments(List<Attachment> a, List<Attachment> b) {
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        for (int i = 0; i < sizeA; i++) {
            Attachment x = a.get(i);
            Attachment y = b.get(i);
            if (x == y) {
                continue;
            }
            if (x == null || y == null
                    || !Objects.equals(x.getId(), y.getId())
                    || !Objects.equals(x.getUri(), y.getUri())
                    || !Objects.equals(x.getMime_type(), y.getMime_type())
                    || x.getOrder() != y.getOrder()
                    || x.getSort() != y.getSort()
                    || x.getLength() != y.getLength()) {
                return false;
            }
        }
        return true;
    }
}
