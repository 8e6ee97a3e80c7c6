package notes.notebook.android.mynotes.basenote;

public class BaseNote {

    private String title = "";
    private String content = "";
    /**
     * Creation time in epoch milliseconds; it is the note's database key.
     */
    private Long creation;
    private Long lastModification;
    private Long userLastModification;
    /**
     * The date the note shows: its calendar date for a note made from the calendar.
     */
    private Long showDate;
    /**
     * 0 for a normal note, -1 for a deleted one.
     */
    private int status = 0;
    private Boolean archived = false;
    private Boolean trashed = false;
    /**
     * Reminder time in epoch milliseconds, as a string, or null without a reminder.
     */
    private String alarm;
    private Boolean reminderFired = false;
    private String recurrenceRule;
    /**
     * Holds the PIN of a locked note.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Holds the text styles (spans) of the content.
     */
    private String address;
    private Boolean locked = false;
    private int isPined = 0;
    private String stickyColor;
    private int stickyType = 0;
    private String fontName;
    private Boolean checklist = false;
    /**
     * 1 for a note made from the calendar: its show date is kept when it is saved.
     */
    private int calendarCreate = 0;
    /**
     * Holds the lock pattern of a locked note.
     */
    private String pattern;
    /**
     * Comma-separated tags.
     */
    private String tags;
    private int favorite = 0;

    public BaseNote() {
    }

    public BaseNote(BaseNote note) {
        copyBaseFields(note);
    }

    /**
     * Takes every field of the given note.
     */
    protected final void copyBaseFields(BaseNote note) {
        this.title = note.title;
        this.content = note.content;
        this.creation = note.creation;
        this.lastModification = note.lastModification;
        this.userLastModification = note.userLastModification;
        this.showDate = note.showDate;
        this.status = note.status;
        this.archived = note.archived;
        this.trashed = note.trashed;
        this.alarm = note.alarm;
        this.reminderFired = note.reminderFired;
        this.recurrenceRule = note.recurrenceRule;
        this.latitude = note.latitude;
        this.longitude = note.longitude;
        this.address = note.address;
        this.locked = note.locked;
        this.isPined = note.isPined;
        this.stickyColor = note.stickyColor;
        this.stickyType = note.stickyType;
        this.fontName = note.fontName;
        this.checklist = note.checklist;
        this.calendarCreate = note.calendarCreate;
        this.pattern = note.pattern;
        this.tags = note.tags;
        this.favorite = note.favorite;
    }

    /**
     * The note's id is its creation time, null for a note never given one.
     */
    public Long get_id() {
        return creation;
    }

    public String getAddress() {
        return address;
    }

    public String getAlarm() {
        return alarm;
    }

    public int getCalendarCreate() {
        return calendarCreate;
    }

    public String getContent() {
        return content;
    }

    public Long getCreation() {
        return creation;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getFontName() {
        return fontName;
    }

    public Long getLastModification() {
        return lastModification;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * 1 when the note is pinned, 0 otherwise.
     */
    public int getPinState() {
        return isPined;
    }

    public String getRecurrenceRule() {
        return recurrenceRule;
    }

    public Long getShowDate() {
        return showDate;
    }

    public int getStatus() {
        return status;
    }

    public String getStickyColor() {
        return stickyColor;
    }

    public int getStickyType() {
        return stickyType;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public Long getUserLastModification() {
        return userLastModification;
    }

    public Boolean isArchived() {
        return archived;
    }

    public Boolean isChecklist() {
        return checklist;
    }

    public Boolean isLocked() {
        return locked;
    }

    public Boolean isReminderFired() {
        return reminderFired;
    }

    public Boolean isTrashed() {
        return trashed;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setAlarm(long alarm) {
        this.alarm = String.valueOf(alarm);
    }

    public void setArchived(Boolean archived) {
        this.archived = archived;
    }

    public void setCalendarCreate(int calendarCreate) {
        this.calendarCreate = calendarCreate;
    }

    public void setChecklist(Boolean checklist) {
        this.checklist = checklist;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreation(Long creation) {
        this.creation = creation;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setIsPined(int isPined) {
        this.isPined = isPined;
    }

    public void setLastModification(Long lastModification) {
        this.lastModification = lastModification;
    }

    /**
     * Takes the value as text, as the database column and the PIN preference hold it. Null, empty
     * or non-numeric text clears it.
     */
    public void setLatitude(String latitude) {
        this.latitude = parseDouble(latitude);
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setLongitude(String longitude) {
        this.longitude = parseDouble(longitude);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public void setRecurrenceRule(String recurrenceRule) {
        this.recurrenceRule = recurrenceRule;
    }

    public void setReminderFired(Boolean reminderFired) {
        this.reminderFired = reminderFired;
    }

    /**
     * The database column value: 1 is fired, anything else is not.
     */
    public void setReminderFired(int reminderFired) {
        this.reminderFired = reminderFired == 1;
    }

    public void setShowDate(Long showDate) {
        this.showDate = showDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStickyColor(String stickyColor) {
        this.stickyColor = stickyColor;
    }

    public void setStickyType(int stickyType) {
        this.stickyType = stickyType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrashed(Boolean trashed) {
        this.trashed = trashed;
    }

    public void setUserLastModification(Long userLastModification) {
        this.userLastModification = userLastModification;
    }

    private static Double parseDouble(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
