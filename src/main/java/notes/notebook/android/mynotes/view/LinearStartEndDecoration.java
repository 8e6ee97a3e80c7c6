/*
 * Item decoration that adds horizontal spacing at the two ends of a list. The first item gets
 * spacing on its start side and the last item on its end side, with the physical left and right
 * swapped in right-to-left layouts. Middle items get no offsets, and a single item gets both
 * sides.
 */
package notes.notebook.android.mynotes.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

public class LinearStartEndDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in pixels applied at each end.
     */
    private int mEdgeSpacing = 0;

    public LinearStartEndDecoration(int edgeSpacing) {
        this.mEdgeSpacing = edgeSpacing;
    }

    public LinearStartEndDecoration() {
        // The default gap is read from a dimension resource and truncated to whole pixels.
        mEdgeSpacing = App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.size_10dp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int adapterCount = adapter.getItemCount();
            boolean isLayoutRtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (isLayoutRtl) {
                if (itemPosition == 0) {
                    // In right-to-left layout the first item's start is its right side; a one-item
                    // list also gets left spacing so both ends are padded.
                    outRect.set(adapterCount == 1 ? mEdgeSpacing : 0, 0, mEdgeSpacing, 0);
                } else if (itemPosition == adapterCount - 1) {
                    // In right-to-left layout the last item's end is its left side.
                    outRect.set(mEdgeSpacing, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            } else {
                if (itemPosition == 0) {
                    // Position 0 is tested first, so a one-item list gets its end spacing here too.
                    outRect.set(mEdgeSpacing, 0, adapterCount == 1 ? mEdgeSpacing : 0, 0);
                } else if (itemPosition == adapterCount - 1) {
                    // Example: with three items in left-to-right layout, position 0 gets
                    // (s,0,0,0), position 2 gets (0,0,s,0) and position 1 gets nothing.
                    outRect.set(0, 0, mEdgeSpacing, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        } else {
            // With no adapter there is no item count, so the default offsets are used.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
