/*
 * Fills the view fields of a NoteListOfCateFragment from its inflated layout and nulls them on
 * unbind. The constructor stores the fragment and runs one required lookup per field under source.
 * unbind uses the stored fragment once, then clears it so that a second call throws.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.view.ToolbarView;

public class NoteListOfCateFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment. unbind resets it to null, after which this binding cannot be used again.
     */
    private NoteListOfCateFragment target;

    /**
     * Ids such as selected_layout and delete also appear in ListFragment's binding.
     * That does not clash, because each lookup searches only under source. A missing id or a wrong
     * view class throws IllegalStateException.
     */
    public NoteListOfCateFragment_ViewBinding(NoteListOfCateFragment target, View source) {
        this.target = target;

        target.toolbarView = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarView'", ToolbarView.class);
        // notes_list is fetched as a plain RecyclerView, while empty_view must be a LinearLayout
        // and empty_content a TextView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notes_list, "field 'recyclerView'", RecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'emptyTextView'", TextView.class);
        // empty_text_supplement fills trashEmptyDesc, so the id and the field name differ.
        target.trashEmptyDesc = Utils.findRequiredViewAsType(source, R.id.empty_text_supplement, "field 'trashEmptyDesc'", TextView.class);
        target.mMoreMenu = Utils.findRequiredViewAsType(source, R.id.menu_more, "field 'mMoreMenu'", ImageView.class);
        target.mSelectedLayout = Utils.findRequiredViewAsType(source, R.id.selected_layout, "field 'mSelectedLayout'", ConstraintLayout.class);
        target.mCancelSelectedView = Utils.findRequiredViewAsType(source, R.id.cancel_choose, "field 'mCancelSelectedView'", ImageView.class);
        target.mSelectedNumView = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'mSelectedNumView'", TextView.class);
        target.mSelectedAllView = Utils.findRequiredViewAsType(source, R.id.selected_all, "field 'mSelectedAllView'", ImageView.class);
        // These four ImageViews, archive, cancel favourite, unlock and restore, are each required,
        // so every one of their ids must be present under source or binding fails.
        target.mArchiveImageView = Utils.findRequiredViewAsType(source, R.id.archive_image_view, "field 'mArchiveImageView'", ImageView.class);
        target.mCancelFavImageView = Utils.findRequiredViewAsType(source, R.id.cancel_fav_image_view, "field 'mCancelFavImageView'", ImageView.class);
        target.mUnlockImageView = Utils.findRequiredViewAsType(source, R.id.unlock_image_view, "field 'mUnlockImageView'", ImageView.class);
        target.mRestore = Utils.findRequiredViewAsType(source, R.id.restore, "field 'mRestore'", ImageView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Taking a local copy and nulling this.target before the fields are reset is what makes a
        // repeated unbind throw instead of clearing twice.
        NoteListOfCateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears each field set by the constructor, in the same order, so adding a binding means
        // adding its null line here.
        target.toolbarView = null;
        target.recyclerView = null;
        target.emptyView = null;
        target.emptyTextView = null;
        target.trashEmptyDesc = null;
        target.mMoreMenu = null;
        target.mSelectedLayout = null;
        target.mCancelSelectedView = null;
        target.mSelectedNumView = null;
        target.mSelectedAllView = null;
        target.mArchiveImageView = null;
        target.mCancelFavImageView = null;
        target.mUnlockImageView = null;
        target.mRestore = null;
        target.mDeleteView = null;
    }
}
