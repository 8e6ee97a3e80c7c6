/*
 * Renders a pencil-like stroke by stamping a bitmap many times along smoothed curve segments.
 * moveTo seeds the point history; each lineTo then shifts that history by one point and draws a
 * quadratic curve. The curve runs from the midpoint of the older two points, with the previous
 * point as control, to the midpoint of the newest two. Stamps go either to a caller's canvas or to
 * a lazily created ARGB_4444 cache bitmap, which draw copies out. Stroke width is read from
 * mBitmapPaint, which must be set before drawing.
 */
package notes.notebook.android.mynotes.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class DrawLineCanvas implements DrawContent {

    DrawPoint lastLastPoint = new DrawPoint();

    DrawPoint curPoint = new DrawPoint();

    DrawPoint lastPoint = new DrawPoint();

    DrawPoint newPoint = new DrawPoint();

    DrawPoint lastDrawPoint = new DrawPoint();

    DrawPoint tempPoint1 = new DrawPoint();

    DrawPoint tempPoint2 = new DrawPoint();

    /**
     * With useVariableStroke on, this weights the current speed against the previous thinning
     * amount.
     */
    float minStrokeScale = 0.5f;

    private float lastStroke = 0;

    boolean useVariableStroke = false;

    /**
     * A value of -1 means no stroke has started, so the first drawPencil seeds it from the paint
     * width.
     */
    float pencilStroke = -1;

    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;

    private Paint mBitmapPaint;

    private Matrix pencilMatrix = new Matrix();

    public DrawLineCanvas() {
    }

    public DrawLineCanvas(Paint mBitmapPaint) {
        // The constructor copies the paint, whereas setBitmapPaint keeps the caller's object,
        // which drawPencilBitmapLine then changes through setStrokeWidth.
        this.mBitmapPaint = new Paint(mBitmapPaint);
    }

    private void createNewCanvas(int width, int height) {
        cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    private void middle(DrawPoint drawPoint, DrawPoint p1, DrawPoint p2) {
        drawPoint.set((p1.x + p2.x) / 2f, (p1.y + p2.y) / 2f, (p1.time + p2.time) / 2);
    }

    /**
     * Paint width minus the given amount, floored at 1; for example, width 3 minus 2.5 yields 1.
     */
    private float pencilSize(Paint paint, float scale) {
        float d = paint.getStrokeWidth() - scale;
        if (d < 1) {
            d = 1;
        }
        return d;
    }

    /**
     * Linear interpolation; for example, start 10, end 30 and fraction 0.25 give 15.
     */
    public float calTranslate(float start, float end, float fraction) {
        return start + fraction * (end - start);
    }

    @Override
    public void draw(final Canvas canvas) {
        if (cacheBitmap != null && (!cacheBitmap.isRecycled())) {
            canvas.drawBitmap(cacheBitmap, 0, 0, mBitmapPaint);
        }
    }

    public void drawPencil(Canvas canvas, Bitmap pencil, DrawPoint endPoint) {
        if (pencilStroke == -1) {
            lastStroke = pencilStroke = pencilSize(mBitmapPaint, 0);
        }
        lastLastPoint.set(lastPoint);
        lastPoint.set(curPoint);
        curPoint.set(endPoint.x, endPoint.y, endPoint.time);
        float stroke;
        if (useVariableStroke) {
            // The speed value from time() is blended with the last thinning amount and subtracted
            // from the paint width. Width 10, lastStroke 10 and 20px over 10 time units give speed
            // 4, then 0.5*4+0.5*10 = 7, so the stroke is 3.
            float time = curPoint.time(lastPoint) * minStrokeScale + (1 - minStrokeScale) * lastStroke;
            stroke = pencilSize(mBitmapPaint, time);
            lastStroke = time;
        } else {
            stroke = pencilSize(mBitmapPaint, 0);
        }
        // Curve endpoints are midpoints, so consecutive segments meet where one ends and the next
        // begins.
        middle(tempPoint1, lastLastPoint, lastPoint);
        middle(tempPoint2, lastPoint, curPoint);
        // Width tapers from the previous segment's end width to this one's, keeping width
        // continuous across segments.
        drawPencilBitmapLine(canvas, pencil, tempPoint1, lastPoint, tempPoint2, mBitmapPaint, pencilStroke, stroke);
        pencilStroke = stroke;
    }

    public void drawPencilBitmapLine(Canvas canvas, Bitmap pencil, DrawPoint point0,
                                     DrawPoint point1, DrawPoint point2, Paint paint, float startStroke, float endStroke) {
        final float change = endStroke - startStroke;
        float width = pencil.getWidth();
        float height = pencil.getHeight();
        // Minimum stamp spacing is one ninth of the bitmap width, but at least 0.3; a 90px bitmap
        // spaces stamps at least 10 apart.
        float limit = width / 9;
        final float minDist = limit < 0.3f ? 0.3f : limit;
        // Steps the curve in 0.01 increments and evaluates the quadratic Bezier by interpolating
        // twice (de Casteljau). The j=0 point is skipped because it repeats the previous segment's
        // end.
        for (float j = 0; j < 1; j += 0.01f) {
            float x1 = calTranslate(point0.x, point1.x, j);
            float y1 = calTranslate(point0.y, point1.y, j);
            float x2 = calTranslate(point1.x, point2.x, j);
            float y2 = calTranslate(point1.y, point2.y, j);
            float x = calTranslate(x1, x2, j);
            float y = calTranslate(y1, y2, j);
            float stroke = startStroke + j * change;
            paint.setStrokeWidth(stroke);
            // lastDrawPoint persists across segments, so spacing is measured from the last stamp
            // actually drawn, not from the segment start.
            if (j != 0 && lastDrawPoint.distance(x, y) > minDist) {
                lastDrawPoint.set(x, y, 0);
                // Scaling by stroke over bitmap width makes each stamp as wide as the stroke. The
                // random rotation about the bitmap center varies the texture, and the translation
                // centers the stamp on (x, y).
                float scale = stroke / pencil.getWidth();
                pencilMatrix.reset();
                pencilMatrix.postRotate((int) (Math.random() * 360), width / 2, height / 2);
                pencilMatrix.postScale(scale, scale);
                pencilMatrix.postTranslate(x - (scale * width / 2f), y - (scale * height / 2f));
                canvas.drawBitmap(pencil, pencilMatrix, paint);
            }
        }
    }

    /**
     * The cache is created once, at the first size given; later sizes are ignored.
     */
    public Canvas getCacheCanvas(int width, int height) {
        if (cacheCanvas == null) {
            createNewCanvas(width, height);
        }
        return cacheCanvas;
    }

    public void lineTo(float x, float y, long time, Bitmap pencil, int width, int height) {
        lineTo(getCacheCanvas(width, height), x, y, time, pencil);
    }

    public void lineTo(Canvas canvas, float x, float y, long time, Bitmap pencil) {
        newPoint.set(x, y, time);
        drawPencil(canvas, pencil, newPoint);
    }

    /**
     * Every history point, including lastDrawPoint, starts at the same spot, so the first stamp
     * waits until the curve moves past the minimum spacing. pencilStroke is not reset here.
     */
    public void moveTo(float x, float y, long time) {
        lastLastPoint.set(x, y, time);
        curPoint.set(x, y, time);
        lastPoint.set(x, y, time);
        newPoint.set(x, y, time);
        lastDrawPoint.set(x, y, time);
    }

    /**
     * Only creates the cache when absent; an existing cache is not cleared.
     */
    public void reset(int width, int height) {
        if (cacheCanvas == null) {
            createNewCanvas(width, height);
        }
    }

    public void setBitmapPaint(Paint mBitmapPaint) {
        this.mBitmapPaint = mBitmapPaint;
    }
}
