package notes.notebook.android.mynotes.view;

/**
 * Answer of a confirmation dialog (delete, archive, discard, logout, reminder and folder
 * promotions). confirmDelete is the positive button; doNothing the negative one; dismiss runs
 * when the dialog has gone, with true when it was closed by the positive button.
 */
public interface DialogCancelInterface {
    void confirmDelete();

    default void doNothing() {
    }

    default void dismiss(boolean confirmed) {
    }
}
