/*
 * A preview view that draws a sample wavy stroke across its padded area with the current brush
 * settings. setBrushConfig copies color, size and type from a BrushView and schedules a redraw.
 * onDraw then places eight points along a zigzag. For the pencil type, it stamps a tinted pencil
 * bitmap along those points through a DrawLineCanvas. For other types, it builds a smoothed
 * DrawLinePath and strokes it with the solid or dotted paint. mForceUpdated is set by size changes
 * and by setters that affect the pencil, forces the cached path or pencil canvas to be rebuilt on
 * the next draw, and is cleared after every draw.
 */
package notes.notebook.android.mynotes.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.ScreenUtils;

public class BezierThreeView extends View {

    private Paint mSolidPaint;
    private Paint mDottedPaint;
    /**
     * The pencil stamp bitmap, already tinted; mPencilBitmapColor records the tint so the bitmap
     * is re-tinted only when paintColor differs.
     */
    private Bitmap mPencilBitmap;
    private int mPencilBitmapColor;
    private BrushView.BrushType mBrushType;
    private DrawLinePath mDrawLinePath;
    private DrawLineCanvas mDrawLineCanvas;
    private PointF point0 = new PointF(0, 0);
    private PointF point1 = new PointF(0, 0);
    private PointF point2 = new PointF(0, 0);
    private PointF point3 = new PointF(0, 0);
    private PointF point4 = new PointF(0, 0);
    private PointF point5 = new PointF(0, 0);
    private PointF point6 = new PointF(0, 0);
    private PointF point7 = new PointF(0, 0);
    private int paintColor = Color.BLACK;
    private float brushSize = ScreenUtils.dpToPx(3);
    /**
     * When true, the next draw rebuilds the cached path or pencil canvas instead of reusing it;
     * drawDrawContent clears it after each draw.
     */
    private boolean mForceUpdated;

    public BezierThreeView(Context context) {
        super(context);
        init();
    }

    public BezierThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Decodes and tints the pencil bitmap when it is missing or recycled, or re-tints the existing
     * one after a color change. Returns whether a non-recycled bitmap is now held.
     */
    private boolean checkPencilBitmapExist() {
        boolean exist = true;
        if (mPencilBitmap == null || mPencilBitmap.isRecycled()) {
            mPencilBitmap = BitmapUtil.decodeResourceFitScreen(getContext(), R.drawable.brush_pencil);
            mPencilBitmapColor = paintColor;
            mPencilBitmap = BitmapUtil.tintBitmap(mPencilBitmap, paintColor);
            exist = mPencilBitmap != null && !mPencilBitmap.isRecycled();
        } else if (mPencilBitmapColor != paintColor) {
            mPencilBitmapColor = paintColor;
            mPencilBitmap = BitmapUtil.tintBitmap(mPencilBitmap, paintColor);
            exist = mPencilBitmap != null && !mPencilBitmap.isRecycled();
        }
        return exist;
    }

    private void drawDrawContent(Canvas canvas) {
        int paddingStart = getPaddingStart();
        int paddingTop = getPaddingTop();
        int width = getWidth() - getPaddingStart() - getPaddingEnd();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // Points alternate between mid, upper and lower quarter heights to form a zigzag. For a
        // 300x100 area with no padding: point0 (0,50), point1 (50,25), point2 (100,50), point3
        // (150,75), point4 (200,50), point5 (250,25), point6 (300,50), point7 (350,75), which lies
        // past the right edge.
        point0.set(paddingStart, paddingTop + height / 2.f);
        point1.set(paddingStart + width / 6.f, paddingTop + height / 4.f);
        point2.set(paddingStart + width / 3.f, paddingTop + height / 2.f);
        point3.set(paddingStart + width / 2.f, paddingTop + height * 3 / 4.f);
        point4.set(paddingStart + width * 2 / 3.f, paddingTop + height / 2.f);
        point5.set(paddingStart + width * 5 / 6.f, paddingTop + height / 4.f);
        point6.set(paddingStart + width, paddingTop + height / 2.f);
        point7.set(paddingStart + width + width / 6.f, paddingTop + height / 2.f + height / 4.f);
        if (mBrushType == BrushView.BrushType.PENCIL) {
            checkPencilBitmapExist();
            // A new DrawLineCanvas is created whenever no path has been built yet or an update is
            // forced. It uses mSolidPaint directly, so its stroke width drives the stamp size.
            if (mDrawLinePath == null || mForceUpdated) {
                final DrawLineCanvas drawLineCanvas = new DrawLineCanvas();
                drawLineCanvas.setBitmapPaint(mSolidPaint);
                mDrawLineCanvas = drawLineCanvas;
            }

            // moveTo seeds every history point at point0, so the first curve starts there. The
            // later points go to point7, passing over point6.
            mDrawLineCanvas.moveTo(point0.x, point0.y, 0);
            mDrawLineCanvas.lineTo(canvas, point1.x, point1.y, 0, mPencilBitmap);
            mDrawLineCanvas.lineTo(canvas, point2.x, point2.y, 0, mPencilBitmap);
            mDrawLineCanvas.lineTo(canvas, point3.x, point3.y, 0, mPencilBitmap);
            mDrawLineCanvas.lineTo(canvas, point4.x, point4.y, 0, mPencilBitmap);
            mDrawLineCanvas.lineTo(canvas, point5.x, point5.y, 0, mPencilBitmap);
            mDrawLineCanvas.lineTo(canvas, point7.x, point7.y, 0, mPencilBitmap);
        } else {
            if (mDrawLinePath == null || mForceUpdated) {
                final DrawLinePath path = new DrawLinePath();

                // Each quadTo uses one point as its control and the midpoint to the next point as
                // its end. This gives a smooth curve through the midpoints, and the final lineTo
                // reaches point6.
                path.moveTo(point0.x, point0.y);

                path.quadTo(point0.x, point0.y, (point0.x + point1.x) / 2, (point0.y + point1.y) / 2);

                path.quadTo(point1.x, point1.y, (point1.x + point2.x) / 2, (point1.y + point2.y) / 2);

                path.quadTo(point2.x, point2.y, (point2.x + point3.x) / 2, (point2.y + point3.y) / 2);

                path.quadTo(point3.x, point3.y, (point3.x + point4.x) / 2, (point3.y + point4.y) / 2);

                path.quadTo(point4.x, point4.y, (point4.x + point5.x) / 2, (point4.y + point5.y) / 2);

                path.quadTo(point5.x, point5.y, (point5.x + point6.x) / 2, (point5.y + point6.y) / 2);

                path.lineTo(point6.x, point6.y);

                mDrawLinePath = path;
            }

            // ERASE previews with the solid paint. The paints are passed by reference, so color
            // and size changes show up without rebuilding the path.
            if (mBrushType == BrushView.BrushType.SOLID || mBrushType == BrushView.BrushType.ERASE) {
                mDrawLinePath.setPaints(mSolidPaint);
            } else if (mBrushType == BrushView.BrushType.DOTTED) {
                mDrawLinePath.setPaints(mDottedPaint);
            }
            mDrawLinePath.draw(canvas);
        }
        mForceUpdated = false;
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // brushSize is replaced here by BrushView.calBrushSize(20), overriding the field's 3dp
        // default before the paints are sized from it.
        brushSize = BrushView.calBrushSize(20);
        mSolidPaint = new Paint();
        mSolidPaint.setAntiAlias(true);
        mSolidPaint.setDither(true);
        mSolidPaint.setStyle(Paint.Style.STROKE);
        mSolidPaint.setStrokeJoin(Paint.Join.ROUND);
        mSolidPaint.setStrokeCap(Paint.Cap.ROUND);
        mSolidPaint.setStrokeWidth(brushSize * 1.2f);
        mSolidPaint.setColor(paintColor);
        mDottedPaint = new Paint();
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setDither(true);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeJoin(Paint.Join.ROUND);
        mDottedPaint.setStrokeCap(Paint.Cap.ROUND);
        mDottedPaint.setStrokeWidth(brushSize);
        mDottedPaint.setColor(paintColor);
        // Dashes are brushSize*3 on and brushSize*2.5 off, with a phase of 2.
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{brushSize * 3,
                brushSize * 2.5f}, 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDrawContent(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The points depend on width and height, so a size change forces the path or pencil canvas
        // to be rebuilt.
        mForceUpdated = true;
    }

    /**
     * method to set brush properties
     */
    public void setBrushConfig(BrushView brushView) {
        setPaintColor(brushView.getBrushColor());
        setPaintSize(brushView.getBrushSize());
        setBrushType(brushView.getBrushType());
        // postInvalidate only schedules onDraw, and it can be called off the UI thread.
        postInvalidate();
    }

    public void setBrushType(final BrushView.BrushType brushType) {
        mBrushType = brushType;
        // The |= keeps an already pending update; only the pencil type needs a rebuild, because
        // the other types read the shared paints each draw.
        mForceUpdated |= mBrushType == BrushView.BrushType.PENCIL;
    }

    public void setPaintColor(int paintColor) {
        // Transparent is mapped to black so the preview stays visible. Nothing changes when the
        // color is already current.
        if (paintColor == Color.TRANSPARENT) {
            paintColor = Color.BLACK;
        }
        if (this.paintColor != paintColor) {
            this.paintColor = paintColor;
            mSolidPaint.setColor(paintColor);
            mDottedPaint.setColor(paintColor);
            mForceUpdated |= mBrushType == BrushView.BrushType.PENCIL;
        }
    }

    public void setPaintSize(float size) {
        // A zero size falls back to 8dp.
        if (size == 0) {
            size = ScreenUtils.dpToPx(8);
        }
        if (brushSize != size) {
            brushSize = size;
            size = BrushView.calPencilSize(brushSize);
            // Solid width comes from calPencilSize, truncated to whole dp before conversion to
            // pixels.
            mSolidPaint.setStrokeWidth(ScreenUtils.dpToPx((int) size));
            mDottedPaint.setStrokeWidth(brushSize);
            // The dash unit is half the brush size, but at least 1dp. For example, a 10px brush
            // gives 5px, so dashes are 15px on and 12.5px off.
            float len1 = brushSize / 2;
            float minLen = ScreenUtils.dpToPx(1);
            if (len1 < minLen) {
                len1 = minLen;
            }
            mDottedPaint.setPathEffect(new DashPathEffect(new float[]{len1 * 3,
                    len1 * 2.5f}, 2));
            mForceUpdated |= mBrushType == BrushView.BrushType.PENCIL;
        }
    }
}
