package notes.notebook.android.mynotes.models.listeners;

/**
 * Told when the doodles of an edited picture change: a stroke drawn, undone or redone.
 */
public interface OnDrawChangedListener {

    void onDrawChanged();
}
