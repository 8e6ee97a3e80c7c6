package notes.notebook.android.mynotes.view;

import notes.notebook.android.mynotes.ui.model.EditBgModel;

/**
 * Callbacks of the editor's and the lists' dialogs: new category, background colour picker,
 * picture source (0 camera, 1 gallery) and sort order (0 newest first, 1 oldest first, 2 A to Z,
 * 3 Z to A).
 */
public interface AddCategoryInterface {
    void newCateAdded(String name);

    void newCateAdded(String name, String coverName);

    void selectBgDialogDiamiss();

    void applyColor(boolean apply);

    void colorSelected(int color, boolean isVip, EditBgModel model);

    void clickOkBtn();

    void abortColor();

    void choosePicSource(int source);

    void chooseCustomePic();

    void sortSelectd(int sortType);
}
