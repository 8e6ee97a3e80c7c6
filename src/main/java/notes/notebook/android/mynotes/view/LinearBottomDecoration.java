/*
 * Item decoration that adds bottom space below the last item of a RecyclerView and gives every
 * other item zero offsets. The spacing comes from the constructor argument or, by default, from a
 * dimension resource.
 */
package notes.notebook.android.mynotes.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

public class LinearBottomDecoration extends RecyclerView.ItemDecoration {

    /**
     * Bottom gap in pixels for the last item.
     */
    private int mEdgeSpacing = 0;

    public LinearBottomDecoration(int edgeSpacing) {
        this.mEdgeSpacing = edgeSpacing;
    }

    public LinearBottomDecoration() {
        // getDimensionPixelOffset converts the dimension to pixels and truncates any fraction.
        mEdgeSpacing = App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.size_12dp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Returns RecyclerView.NO_POSITION (-1) for a view with no adapter position, which falls
        // into a zero-offset branch whenever the adapter has items.
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int adapterCount = adapter.getItemCount();
            boolean isLayoutRtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (isLayoutRtl) {
                // Both directions give the same result because bottom space does not depend on
                // direction. A one-item list still gets bottom space under its only item.
                if (itemPosition == 0 && itemPosition != adapterCount - 1) {
                    outRect.set(0, 0, 0, 0);
                } else if (itemPosition == adapterCount - 1) {
                    // Example: with five items, only position 4 gets mEdgeSpacing below it.
                    outRect.set(0, 0, 0, mEdgeSpacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (itemPosition == 0 && itemPosition != adapterCount - 1) {
                    outRect.set(0, 0, 0, 0);
                } else if (itemPosition == adapterCount - 1) {
                    outRect.set(0, 0, 0, mEdgeSpacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        } else {
            // With no adapter there is no item count to compare against, so the default offsets
            // are used.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
