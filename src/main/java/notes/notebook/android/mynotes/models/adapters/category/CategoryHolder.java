/*
 * Keeps one category row's name field and edit icon for a RecyclerView, both found by id through
 * ButterKnife annotations.
 */
package notes.notebook.android.mynotes.models.adapters.category;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class CategoryHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cate_item)
    public EditText cateName;

    @BindView(R.id.edit_cate)
    public ImageView editCate;


    /**
     * Only passes itemView to the base class; the two fields stay null until a
     * CategoryHolder_ViewBinding is built over this holder.
     */
    protected CategoryHolder(View itemView) {
        super(itemView);
    }
}
