package notes.notebook.android.mynotes.models;

/**
 * One row of a checklist note: the text after a "[x]" or "[ ]" mark, and whether it was "[x]".
 */
public class CheckListItem {

    private String text = "";
    private boolean checked;

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setText(String text) {
        this.text = text;
    }
}
