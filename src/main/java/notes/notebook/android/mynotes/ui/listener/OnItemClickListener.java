/*
 * Callback that receives a clicked item and its position.
 */
package notes.notebook.android.mynotes.ui.listener;

public interface OnItemClickListener<T> {
    public void onItemClick(T t, int position);
}
