package notes.notebook.android.mynotes.draw.pens;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.draw.DrawPoint;

/**
 * The fountain pen: its line thins as the hand speeds up and swells as it slows. A stroke is
 * a run of discs laid along the smoothed curve through the touch points; while the finger is
 * down draw() paints the stroke so far, and on lift it is painted into the canvas given to
 * onTouchEvent. A second finger drops the stroke.
 */
public class SteelPen {

    /** Widths follow speed within these multiples of the paint's width. */
    private static final float MIN_FACTOR = 0.4f;
    private static final float MAX_FACTOR = 1.2f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** x, y and radius of each disc of the stroke in progress. */
    private final List<float[]> mDiscs = new ArrayList<>();
    private final DrawPoint mLast = new DrawPoint();
    private final DrawPoint mLastMid = new DrawPoint();
    private float mLastWidth;
    private boolean mDrawing;

    public SteelPen() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes colour, alpha and width (the stroke width) from paint.
     */
    public void setPaint(Paint paint) {
        mPaint.set(paint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
    }

    public void clear() {
        mDiscs.clear();
        mDrawing = false;
    }

    public void draw(Canvas canvas) {
        for (float[] disc : mDiscs) {
            canvas.drawCircle(disc[0], disc[1], disc[2], mPaint);
        }
    }

    public void onTouchEvent(MotionEvent event, Canvas canvas) {
        long time = event.getEventTime();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDiscs.clear();
                mDrawing = true;
                mLast.set(event.getX(), event.getY(), time);
                mLastMid.set(mLast);
                mLastWidth = baseWidth();
                addDisc(mLast.x, mLast.y, mLastWidth);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDrawing) {
                    break;
                }
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i), event.getHistoricalEventTime(i));
                }
                moveTo(event.getX(), event.getY(), time);
                break;
            case MotionEvent.ACTION_UP:
                if (!mDrawing) {
                    break;
                }
                moveTo(event.getX(), event.getY(), time);
                // Closes the gap between the last midpoint and the lift point.
                addSegment(mLastMid.x, mLastMid.y, mLast.x, mLast.y, mLast.x, mLast.y, mLastWidth, mLastWidth);
                if (canvas != null) {
                    draw(canvas);
                }
                clear();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                clear();
                break;
            default:
                break;
        }
    }

    private float baseWidth() {
        return Math.max(1f, mPaint.getStrokeWidth());
    }

    private void moveTo(float x, float y, long time) {
        DrawPoint point = new DrawPoint();
        point.set(x, y, time);
        if (point.distance(mLast) < 1f) {
            return;
        }
        // DrawPoint.time gives twice the speed in px per ms; faster strokes get thinner.
        float speed = Math.abs(point.time(mLast));
        float factor = Math.max(MIN_FACTOR, Math.min(MAX_FACTOR, 1.3f - speed * 0.25f));
        float width = mLastWidth * 0.7f + baseWidth() * factor * 0.3f;
        float midX = (mLast.x + x) / 2;
        float midY = (mLast.y + y) / 2;
        // Quadratic curve from the last midpoint to this one, bent by the last touch point.
        addSegment(mLastMid.x, mLastMid.y, mLast.x, mLast.y, midX, midY, mLastWidth, width);
        mLastMid.set(midX, midY, time);
        mLast.set(point);
        mLastWidth = width;
    }

    private void addSegment(float x0, float y0, float cx, float cy, float x1, float y1, float w0, float w1) {
        float length = (float) (Math.hypot(cx - x0, cy - y0) + Math.hypot(x1 - cx, y1 - cy));
        float step = Math.max(1f, Math.min(w0, w1) / 4f);
        int count = Math.max(1, (int) Math.ceil(length / step));
        for (int i = 1; i <= count; i++) {
            float t = (float) i / count;
            float u = 1 - t;
            float x = u * u * x0 + 2 * u * t * cx + t * t * x1;
            float y = u * u * y0 + 2 * u * t * cy + t * t * y1;
            addDisc(x, y, w0 + (w1 - w0) * t);
        }
    }

    private void addDisc(float x, float y, float width) {
        mDiscs.add(new float[]{x, y, width / 2f});
    }
}
