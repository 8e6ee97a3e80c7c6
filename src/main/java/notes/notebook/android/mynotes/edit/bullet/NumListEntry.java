package notes.notebook.android.mynotes.edit.bullet;

/**
 * The list style the editor's bottom bar asks for: "Dots" for a bulleted list, "digital" for a
 * numbered one. The name becomes the MyBulletSpan's name.
 */
public class NumListEntry {

    private final String uniqueName;

    public NumListEntry(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
