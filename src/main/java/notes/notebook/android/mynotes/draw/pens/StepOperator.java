package notes.notebook.android.mynotes.draw.pens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

/**
 * The undo history of a drawing layer as whole-bitmap snapshots. The step at the cursor is the
 * state on screen; adding a step drops the steps after the cursor (the redo ones). At most
 * MAX_STEPS snapshots are kept: past that the oldest goes, so undo stops at the oldest one kept.
 */
public class StepOperator {

    private static final int MAX_STEPS = 20;

    private final List<Bitmap> mSteps = new ArrayList<>();
    private int mCurrent = -1;

    /**
     * Stores a copy of bitmap as the step after the current one, which becomes current.
     */
    public void addBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        while (mSteps.size() > mCurrent + 1) {
            Bitmap dropped = mSteps.remove(mSteps.size() - 1);
            dropped.recycle();
        }
        mSteps.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        mCurrent = mSteps.size() - 1;
        if (mSteps.size() > MAX_STEPS) {
            mSteps.remove(0).recycle();
            mCurrent--;
        }
    }

    public boolean currentIsFirst() {
        return mCurrent <= 0;
    }

    public boolean currentIsLast() {
        return mCurrent >= mSteps.size() - 1;
    }

    /**
     * Steps back one snapshot and paints it into target.
     */
    public void undo(Bitmap target) {
        if (currentIsFirst()) {
            return;
        }
        mCurrent--;
        copyInto(mSteps.get(mCurrent), target);
    }

    /**
     * Steps forward one snapshot and paints it into target.
     */
    public void redo(Bitmap target) {
        if (currentIsLast()) {
            return;
        }
        mCurrent++;
        copyInto(mSteps.get(mCurrent), target);
    }

    /**
     * Forgets every step.
     */
    public void reset() {
        freeBitmaps();
    }

    public void freeBitmaps() {
        for (Bitmap bitmap : mSteps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mSteps.clear();
        mCurrent = -1;
    }

    private static void copyInto(Bitmap snapshot, Bitmap target) {
        if (target == null || target.isRecycled() || snapshot == null || snapshot.isRecycled()) {
            return;
        }
        Canvas canvas = new Canvas(target);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(snapshot, 0, 0, null);
    }
}
