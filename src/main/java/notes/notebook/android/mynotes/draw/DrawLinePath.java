/*
 * Holds one Path built from moveTo, quadTo and lineTo calls, and strokes it once per paint in its
 * list. The constructor stores copies of the given paints, while setPaints stores the caller's own
 * objects, so later changes to those paints appear on the next draw.
 */
package notes.notebook.android.mynotes.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawLinePath implements DrawContent {

    private final List<Paint> mLinePaints = new ArrayList<>();
    private final Path mLinePath = new Path();

    public DrawLinePath(Paint... paints) {
        if (paints != null) {
            for (Paint paint : paints) {
                mLinePaints.add(new Paint(paint));
            }
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        // If drawing with one paint throws, that paint is skipped and the remaining paints still
        // draw.
        for (Paint paint : mLinePaints) {
            try {
                canvas.drawPath(mLinePath, paint);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality is identity, so two paths with the same content are still unequal.
        return this == o;
    }

    public void lineTo(float x, float y) {
        mLinePath.lineTo(x, y);
    }

    public void moveTo(float x, float y) {
        // Resetting first means each moveTo discards all earlier segments and starts a new path.
        mLinePath.reset();
        mLinePath.moveTo(x, y);
    }

    public void quadTo(float x1, float y1, float x2, float y2) {
        mLinePath.quadTo(x1, y1, x2, y2);
    }

    public void setPaints(Paint... paints) {
        mLinePaints.clear();
        mLinePaints.addAll(Arrays.asList(paints));
    }
}
