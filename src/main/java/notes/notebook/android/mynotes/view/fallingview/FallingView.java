/*
 * Keeps falling objects as kinds with their counts, plus the falling copies made from them once
 * the view has a size. onSizeChanged rebuilds every copy for the new size, and addFallObject makes
 * copies at once only when the view is already measured. Each onDraw moves and draws every copy,
 * then posts an invalidate 16 ms later, so drawing loops while copies exist; detaching drops the
 * pending post.
 */
package notes.notebook.android.mynotes.view.fallingview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Confetti falling over a page (the VIP discount page): FallObjects that fall from above the view
 * to its bottom and start again, drawn about 60 times a second while the view is shown.
 */
public class FallingView extends View {

    private static final long FRAME_MS = 16;

    /**
     * Parallel lists: counts at index i is the number of copies of kinds at index i.
     */
    private final List<FallObject> kinds = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private final List<FallObject> fallObjects = new ArrayList<>();

    private final Runnable frame = this::invalidate;

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds num falling copies of the given kind. */
    public void addFallObject(FallObject fallObject, int num) {
        kinds.add(fallObject);
        counts.add(num);
        if (getWidth() > 0 && getHeight() > 0) {
            addCopies(fallObject, num, getWidth(), getHeight());
            invalidate();
        }
    }

    private void addCopies(FallObject kind, int num, int width, int height) {
        for (int i = 0; i < num; i++) {
            fallObjects.add(new FallObject(kind, width, height));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Copies keep the old width and height for placing and restarting, so all are rebuilt.
        fallObjects.clear();
        if (w > 0 && h > 0) {
            for (int i = 0; i < kinds.size(); i++) {
                addCopies(kinds.get(i), counts.get(i), w, h);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no copies no next frame is posted, so the loop stays stopped until something
        // invalidates the view again.
        if (fallObjects.isEmpty()) {
            return;
        }
        for (FallObject fallObject : fallObjects) {
            fallObject.draw(canvas);
        }
        // Removing first keeps at most one frame pending, even when other invalidate calls also
        // run onDraw.
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
