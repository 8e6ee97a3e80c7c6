/*
 * Plain category record with a display name, cover, second-level name fields, note count, lock
 * flag, sort key and modified time. The no-argument constructor uses the current time in
 * milliseconds as the id. getSort and getModifiedTime fall back to that id when their own values
 * are null, so a new category sorts by its creation time. equals compares second-level name,
 * cover, name and id, and checks the lock flag only in one branch of the id test.
 */
package notes.notebook.android.mynotes.basenote;

import java.util.Calendar;

public class BaseCategory {

    private Long id;
    private String name;
    private String coverName;
    private String secondName;
    private String secondNameCover;
    private String secondNameString;

    private int count;
    /**
     * Lock flag as an int; 0 unless a constructor or setLocked changes it.
     */
    private int locked = 0;
    private Long sort = null;
    private Long modifiedTime = null;

    /**
     * Sets neither modifiedTime, secondNameCover nor secondNameString; they stay null.
     */
    public BaseCategory(Long id, String name, String coverName, String secondName, int count, int locked,
                        Long sort) {
        this.id = id;
        this.name = name;
        this.coverName = coverName;
        this.secondName = secondName;
        this.count = count;
        this.locked = locked;
        this.sort = sort;
    }

    public BaseCategory(Long id, String name, String coverName, String secondName, int locked,
                        Long sort) {
        this(id, name, coverName, secondName, 0, locked, sort);
    }

    /**
     * Copies through the getters, so count resets to 0 and modifiedTime and the second-name cover
     * and string are dropped. A null cover becomes "", and a null sort becomes the id stored as an
     * explicit sort.
     */
    public BaseCategory(BaseCategory alarmCategory) {
        this(alarmCategory.getId(), alarmCategory.getName(), alarmCategory.getCoverName(),
                alarmCategory.getSecondLevelName(), alarmCategory.getLocked(), alarmCategory.getSort());
    }

    public BaseCategory() {
        // Two categories created in the same millisecond get the same id.
        this.id = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Exact class match, so a subclass instance never equals a plain BaseCategory.
        if (!o.getClass().equals(getClass())) {
            return false;
        }
        try {
            BaseCategory category = (BaseCategory) o;
            // For each string, == covers both-null and same-reference cases, and equals covers the
            // rest. For ids, matching Long references return true whatever the lock flags are;
            // locked is compared only when the ids are distinct objects with equal values.
            return ((this.getSecondLevelName() == category.getSecondLevelName())
                    || (this.getSecondLevelName() != null && this.getSecondLevelName().equals(category.getSecondLevelName())))
                    && ((this.getCoverName() == category.getCoverName())
                    || (this.getCoverName() != null && this.getCoverName().equals(category.getCoverName())))
                    && ((this.getName() == category.getName())
                    || (this.getName() != null && this.getName().equals(category.getName())))
                    && ((this.getId() == category.getId())
                    || (this.getId() != null && this.getId().equals(category.getId()) && this.getLocked() == category.getLocked()));
        } catch (ClassCastException cce) {
            return false;
        }
    }

    public int getCount() {
        return count;
    }

    public String getCoverName() {
        // A null cover reads as "", so a null cover and an empty one compare equal in equals.
        return coverName != null ? coverName : "";
    }

    public Long getId() {
        return id;
    }

    public int getLocked() {
        return locked;
    }

    public Long getModifiedTime() {
        // Example: modifiedTime never set and id 5000 returns 5000.
        return modifiedTime != null ? modifiedTime : id;
    }

    public String getName() {
        return name;
    }

    public String getSecondLevelName() {
        return secondName;
    }

    public String getSecondLevelNameCover() {
        return secondNameCover;
    }

    public String getSecondLevelNameString() {
        return secondNameString;
    }

    public Long getSort() {
        // Same fallback as getModifiedTime, so an unsorted category orders by its id.
        return sort != null ? sort : id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public void setModifiedTime(Long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondLevelName(String secondName) {
        this.secondName = secondName;
    }

    public void setSecondLevelNameCover(String secondNameCover) {
        this.secondNameCover = secondNameCover;
    }

    public void setSecondLevelNameString(String secondNameString) {
        this.secondNameString = secondNameString;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }
}
