package notes.notebook.android.mynotes.view;

/**
 * Told which entry of the category picker (DialogAddCategory.showCateChangeDialog) was tapped:
 * its position in the name list shown.
 */
public interface CategoryChangeInterface {
    void cateChanged(int position);
}
