/*
 * Binds the views of the CategoryFragment screen: six ConstraintLayout rows, the category
 * RecyclerView, six TextViews whose ids end in _num, and a CardView with an ImageView. The
 * constructor looks up each one under the given root view and writes it into the fragment.
 * unbind() clears target and then undoes exactly those fifteen assignments. unbind() is valid once
 * per construction; a repeat call throws IllegalStateException.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class CategoryFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); the null check in unbind() relies on it.
     */
    private CategoryFragment target;

    /**
     * All fifteen lookups are required. A missing id or a wrong view class stops binding with an
     * IllegalStateException, leaving the fields before that point assigned and the rest untouched.
     */
    public CategoryFragment_ViewBinding(CategoryFragment categoryFragment, View view) {
        this.target = categoryFragment;
        categoryFragment.allNotes = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.allnotes, "field 'allNotes'", ConstraintLayout.class);
        categoryFragment.noCateNotes = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.no_cate_notes, "field 'noCateNotes'", ConstraintLayout.class);
        categoryFragment.favNotes = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.fav_notes, "field 'favNotes'", ConstraintLayout.class);
        categoryFragment.lockedNotes = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.locked_notes, "field 'lockedNotes'", ConstraintLayout.class);
        // The id here is delete_notes while the field is deletedNotes. The lookup goes by the id,
        // so the layout must keep that spelling.
        categoryFragment.deletedNotes = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.delete_notes, "field 'deletedNotes'", ConstraintLayout.class);
        categoryFragment.archivedNotes = (ConstraintLayout) Utils.findRequiredViewAsType(view, R.id.archive_notes, "field 'archivedNotes'", ConstraintLayout.class);
        categoryFragment.cateRecycleView = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.cate_recycle, "field 'cateRecycleView'", RecyclerView.class);
        // Field names and ids do not follow one pattern: archivedNums and lockedSizeView, for
        // example, are both bound to ids ending in _num. Match a field to its view by the id
        // argument, not by its name.
        categoryFragment.deletedSizeView = (TextView) Utils.findRequiredViewAsType(view, R.id.deletednote_num, "field 'deletedSizeView'", TextView.class);
        categoryFragment.archivedNums = (TextView) Utils.findRequiredViewAsType(view, R.id.archivednote_num, "field 'archivedNums'", TextView.class);
        categoryFragment.lockedSizeView = (TextView) Utils.findRequiredViewAsType(view, R.id.lockednote_num, "field 'lockedSizeView'", TextView.class);
        categoryFragment.favSizeView = (TextView) Utils.findRequiredViewAsType(view, R.id.favnote_num, "field 'favSizeView'", TextView.class);
        categoryFragment.unCateSizeView = (TextView) Utils.findRequiredViewAsType(view, R.id.uncatenote_num, "field 'unCateSizeView'", TextView.class);
        categoryFragment.allSizeView = (TextView) Utils.findRequiredViewAsType(view, R.id.allnote_num, "field 'allSizeView'", TextView.class);
        // topProView and homeVipIcon come from ids sharing the home_vip2 prefix but are separate
        // fields, each with its own class check, and both are cleared in unbind().
        categoryFragment.topProView = (CardView) Utils.findRequiredViewAsType(view, R.id.home_vip2_card_view, "field 'topProView'", CardView.class);
        categoryFragment.homeVipIcon = (ImageView) Utils.findRequiredViewAsType(view, R.id.home_vip2, "field 'homeVipIcon'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        CategoryFragment categoryFragment = this.target;
        if (categoryFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is reset before the fields, so the guard above rejects any later call.
        this.target = null;
        categoryFragment.allNotes = null;
        categoryFragment.noCateNotes = null;
        categoryFragment.favNotes = null;
        categoryFragment.lockedNotes = null;
        categoryFragment.deletedNotes = null;
        categoryFragment.archivedNotes = null;
        categoryFragment.cateRecycleView = null;
        categoryFragment.deletedSizeView = null;
        categoryFragment.archivedNums = null;
        categoryFragment.lockedSizeView = null;
        categoryFragment.favSizeView = null;
        categoryFragment.unCateSizeView = null;
        categoryFragment.allSizeView = null;
        categoryFragment.topProView = null;
        categoryFragment.homeVipIcon = null;
    }
}
