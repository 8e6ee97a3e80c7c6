/*
 * Draws a picture for editing and turns touches into edits, working in three spaces: picture
 * pixels, the turned space the crop frame lives in, and view pixels. computeMatrix rebuilds
 * mDisplay (turned space to view) and mMatrix (picture pixels to view), with their inverses,
 * before each draw and at each touch-down. Every touch handler maps the finger back through one of
 * those inverses. The mode picks the handler: CLIP drags the frame held by mImage, the drawing
 * modes build a PhotoPath that is added to mImage's lists on lift, and NONE picks and moves the
 * PhotoSticker under the finger.
 */
package notes.notebook.android.mynotes.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import notes.notebook.android.mynotes.edit.core.PhotoImage;
import notes.notebook.android.mynotes.edit.core.PhotoMode;
import notes.notebook.android.mynotes.edit.core.PhotoPath;
import notes.notebook.android.mynotes.edit.core.PhotoSticker;
import notes.notebook.android.mynotes.edit.core.PhotoText;
import notes.notebook.android.mynotes.models.listeners.OnDrawChangedListener;

/**
 * The photo editor's canvas. It shows the picture fitted into the view: the cropped part, or in
 * CLIP mode the whole turned picture under a crop frame whose edges, corners and inside can be
 * dragged. In DOODLE, MARKPEN and MOSAIC modes one finger draws; in NONE a finger moves the texts.
 * saveBitmap gives the finished picture at the picture's own resolution.
 */
public class PhotoView extends View {

    /**
     * Bits of mClipEdges: a corner grab sets one horizontal and one vertical edge, so LEFT|TOP is
     * 3, while MOVE_ALL stands alone for a grab inside the frame.
     */
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE_ALL = 16;

    /**
     * Holds the picture, crop frame, rotation, strokes and texts; the view keeps only how they are
     * shown and touched.
     */
    private final PhotoImage mImage = new PhotoImage();
    private PhotoMode mMode = PhotoMode.NONE;
    private int mPenColor = Color.RED;
    /** Width to height of the crop frame, or not above 0 for a free frame. */
    private float mAspectRatio = -1;

    /** Turned space to view, and picture pixels to view, with their inverses. */
    private final Matrix mDisplay = new Matrix();
    private final Matrix mDisplayInverse = new Matrix();
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * View pixels per unit of the turned space, set by computeMatrix. Sizes given in dp for touch
     * slop and strokes are divided by it, so they look the same on screen at any zoom.
     */
    private float mScale = 1f;

    private OnDrawChangedListener mDrawListener;
    private StickerDismiss mStickerDismiss;

    /**
     * The stroke under the finger, drawn live by onDraw and added to mImage only on a lift after
     * movement.
     */
    private PhotoPath mCurrentPath;
    /**
     * Whether the finger moved since touch-down; a stroke is kept only when it did, so a plain tap
     * leaves no mark.
     */
    private boolean mMoved;
    /**
     * Last touch point, in picture pixels while drawing or moving a text and in the turned space
     * while dragging the crop frame; each move applies only the change since it.
     */
    private final float[] mLast = new float[2];
    /**
     * 0 when the touch-down hit neither the frame's edges nor its inside, so moves are ignored.
     */
    private int mClipEdges;
    /**
     * The text framed on screen and moved by a drag in NONE mode, or null when no text is
     * selected.
     */
    private PhotoSticker mSelectedSticker;

    private final float mDensity;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStickerFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mShadePaint.setStyle(Paint.Style.FILL);
        // Translucent black dims the picture outside the crop frame in CLIP mode.
        mShadePaint.setColor(0x99000000);
        mStickerFramePaint.setStyle(Paint.Style.STROKE);
        mStickerFramePaint.setColor(Color.WHITE);
        mStickerFramePaint.setStrokeWidth(mDensity);
        // Dashes of 6dp with 4dp gaps for the box around the selected text.
        mStickerFramePaint.setPathEffect(new DashPathEffect(new float[]{6 * mDensity, 4 * mDensity}, 0));
    }

    public interface StickerDismiss {
        void textStickerDismiss();

        void textStickerShow();
    }

    public void setDrawListener(OnDrawChangedListener listener) {
        mDrawListener = listener;
    }

    public void setDismissLister(StickerDismiss stickerDismiss) {
        mStickerDismiss = stickerDismiss;
    }

    public PhotoImage getmImage() {
        return mImage;
    }

    public void setImageBitmap(Bitmap bitmap) {
        // A first picture, a cleared one, or one of another size resets the selection and the
        // frame; a bitmap of the same size keeps the crop frame and the selected text.
        boolean fresh = mImage.getBitmap() == null || bitmap == null
                || mImage.getBitmap().getWidth() != bitmap.getWidth()
                || mImage.getBitmap().getHeight() != bitmap.getHeight();
        mImage.setBitmap(bitmap);
        if (fresh) {
            mSelectedSticker = null;
            // The frame is fitted and then stored, so a later cancelClip returns to this fitted
            // frame rather than to one from an earlier picture.
            mImage.fitClip(mAspectRatio);
            mImage.backupClip();
        }
        invalidate();
    }

    public PhotoMode getMode() {
        return mMode;
    }

    /**
     * Leaving CLIP keeps the frame as it is; entering it remembers the frame for cancelClip.
     */
    public void setMode(PhotoMode mode) {
        if (mode == null || mode == mMode) {
            return;
        }
        if (mode == PhotoMode.CLIP) {
            mImage.backupClip();
        }
        // Only NONE moves texts, so any other mode lets the selection go and tells the listener.
        if (mode != PhotoMode.NONE) {
            deselectSticker();
        }
        // A stroke half drawn in the old mode is dropped, not kept.
        mCurrentPath = null;
        mMode = mode;
        invalidate();
    }

    /**
     * Locks the crop frame to this width-to-height ratio (not above 0: free) and fits it anew.
     */
    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
        if (mImage.getBitmap() != null) {
            mImage.fitClip(ratio);
            invalidate();
        }
    }

    public void setPenColor(int color) {
        mPenColor = color;
    }

    /**
     * Keeps the crop frame and leaves CLIP mode.
     */
    public void doClip() {
        // Storing the frame makes the current one the frame a later cancelClip goes back to.
        mImage.backupClip();
        mMode = PhotoMode.NONE;
        invalidate();
    }

    /**
     * Puts the crop frame back as it was on entering CLIP mode, and leaves it.
     */
    public void cancelClip() {
        mImage.restoreClip();
        mMode = PhotoMode.NONE;
        invalidate();
    }

    /**
     * Turns the picture back upright and frames all of it (or the largest part of the locked
     * ratio).
     */
    public void resetClip() {
        // Turns back one quarter at a time until the rotation reads 0, then refits the frame to
        // the upright picture.
        while (mImage.getRotate() != 0) {
            mImage.rotate(false);
        }
        mImage.fitClip(mAspectRatio);
        invalidate();
    }

    /**
     * A quarter turn, counter-clockwise when positive. A locked ratio refits the frame, which
     * would otherwise be turned on its side.
     */
    public void doRotate(boolean positive) {
        if (mImage.getBitmap() == null) {
            return;
        }
        mImage.rotate(positive);
        if (mAspectRatio > 0) {
            mImage.fitClip(mAspectRatio);
        }
        invalidate();
    }

    public void undoDoodle() {
        if (!mImage.mDoodles.isEmpty()) {
            // Undo moves the last stroke onto the redo list and redo moves it back, so strokes
            // come and go last-in-first-out; pen and mosaic strokes keep separate histories.
            mImage.mRedoDoodles.add(mImage.mDoodles.remove(mImage.mDoodles.size() - 1));
            invalidate();
            notifyDrawChanged();
        }
    }

    public void redoDoodle() {
        if (!mImage.mRedoDoodles.isEmpty()) {
            mImage.mDoodles.add(mImage.mRedoDoodles.remove(mImage.mRedoDoodles.size() - 1));
            invalidate();
            notifyDrawChanged();
        }
    }

    /**
     * Same pattern as undoDoodle and redoDoodle, on the mosaic lists.
     */
    public void undoMosaic() {
        if (!mImage.mMosaics.isEmpty()) {
            mImage.mRedoMosaics.add(mImage.mMosaics.remove(mImage.mMosaics.size() - 1));
            invalidate();
            notifyDrawChanged();
        }
    }

    public void redoMosaic() {
        if (!mImage.mRedoMosaics.isEmpty()) {
            mImage.mMosaics.add(mImage.mRedoMosaics.remove(mImage.mRedoMosaics.size() - 1));
            invalidate();
            notifyDrawChanged();
        }
    }

    /**
     * Lays the text upright in the middle of the cropped part, a little larger than body text on
     * screen, and selects it.
     */
    public void addStickerText(PhotoText text) {
        if (text == null || text.isEmpty() || mImage.getBitmap() == null) {
            return;
        }
        // Refreshes mScale for the current mode and view size before the text size is worked out.
        computeMatrix();
        RectF clip = mImage.getClip();
        float[] center = {clip.centerX(), clip.centerY()};
        Matrix toImage = new Matrix();
        // The crop centre is in the turned space; the inverse of the rotation matrix carries it
        // back to picture pixels, where stickers keep their position.
        mImage.getRotateMatrix(new Matrix()).invert(toImage);
        toImage.mapPoints(center);
        // 24dp on screen, expressed in picture pixels: with density 3 and mScale 0.5 this is 24 *
        // 3 / 0.5 = 144. A scale not above 0 counts as 1.
        float size = 24 * mDensity / (mScale > 0 ? mScale : 1f);
        // Turning by minus the picture's rotation makes the text stand upright on screen.
        PhotoSticker sticker = new PhotoSticker(text, center[0], center[1], size, -mImage.getRotate());
        mImage.mStickers.add(sticker);
        mSelectedSticker = sticker;
        if (mStickerDismiss != null) {
            mStickerDismiss.textStickerShow();
        }
        invalidate();
    }

    public Bitmap saveBitmap() {
        return mImage.saveBitmap();
    }

    private void notifyDrawChanged() {
        if (mDrawListener != null) {
            mDrawListener.onDrawChanged();
        }
    }

    private void deselectSticker() {
        // The listener is told only when a text was selected, so repeated calls send a single
        // dismiss.
        if (mSelectedSticker != null) {
            mSelectedSticker = null;
            if (mStickerDismiss != null) {
                mStickerDismiss.textStickerDismiss();
            }
        }
    }

    /**
     * Fits the part on show (whole turned picture in CLIP mode, else the crop) into the view with
     * a margin. False when there is nothing to show or no room yet.
     */
    private boolean computeMatrix() {
        if (mImage.getBitmap() == null) {
            return false;
        }
        RectF region = new RectF();
        // CLIP shows the whole turned picture so the frame can grow up to its edges; other modes
        // zoom in to the crop.
        if (mMode == PhotoMode.CLIP) {
            mImage.getBounds(region);
        } else {
            region.set(mImage.getClip());
        }
        // The wider margin in CLIP leaves room around frame edges that sit on the picture's
        // border.
        float pad = (mMode == PhotoMode.CLIP ? 24 : 8) * mDensity;
        float availableWidth = getWidth() - 2 * pad;
        float availableHeight = getHeight() - 2 * pad;
        if (availableWidth <= 0 || availableHeight <= 0 || region.width() <= 0 || region.height() <= 0) {
            return false;
        }
        // Fits the region's tighter side. A view of 1080 by 1920 at density 3 outside CLIP leaves
        // 1032 by 1872; a crop of 2000 by 1000 then gives min(0.516, 1.872) = 0.516, shown at 1032
        // by 516.
        mScale = Math.min(availableWidth / region.width(), availableHeight / region.height());
        mDisplay.setTranslate(-region.left, -region.top);
        mDisplay.postScale(mScale, mScale);
        // Centres the scaled region: in the example, (1080 - 1032) / 2 = 24 across and (1920 -
        // 516) / 2 = 702 down.
        mDisplay.postTranslate((getWidth() - region.width() * mScale) / 2, (getHeight() - region.height() * mScale) / 2);
        mDisplay.invert(mDisplayInverse);
        // mMatrix is rotation then display, taking picture pixels to view pixels. The picture,
        // strokes and texts are drawn through it, and mInverse maps a finger back to picture
        // pixels.
        mImage.getRotateMatrix(mMatrix);
        mMatrix.postConcat(mDisplay);
        mMatrix.invert(mInverse);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no picture or no size yet, nothing is drawn, not even the frame.
        if (!computeMatrix()) {
            return;
        }
        RectF clip = new RectF(mImage.getClip());
        // The crop frame lives in the turned space, so mDisplay alone puts it in view pixels.
        mDisplay.mapRect(clip);
        canvas.save();
        if (mMode != PhotoMode.CLIP) {
            // Outside CLIP the canvas is cut to the frame, so anything beyond the crop stays
            // hidden.
            canvas.clipRect(clip);
        }
        canvas.concat(mMatrix);
        mImage.draw(canvas);
        // The stroke still being drawn goes through the same matrix as the stored ones, so it
        // looks the same before and after the lift.
        if (mCurrentPath != null) {
            mCurrentPath.draw(canvas, mImage.getMosaicBitmap());
        }
        canvas.restore();
        // The frame and the selection box are drawn after restore, in view pixels, so their line
        // widths don't scale with the picture.
        if (mMode == PhotoMode.CLIP) {
            drawClipFrame(canvas, clip);
        } else if (mSelectedSticker != null) {
            RectF bounds = new RectF();
            mSelectedSticker.getBounds(bounds);
            // The text's turned box in picture pixels is mapped to the view; mapRect gives the
            // axis-aligned box around it, which is then enlarged by 6dp on each side.
            mMatrix.mapRect(bounds);
            bounds.inset(-6 * mDensity, -6 * mDensity);
            canvas.drawRect(bounds, mStickerFramePaint);
        }
    }

    private void drawClipFrame(Canvas canvas, RectF clip) {
        Path shade = new Path();
        // Even-odd filling of the view rectangle and the frame leaves the frame as a hole, so only
        // the outside is dimmed.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(clip, Path.Direction.CW);
        canvas.drawPath(shade, mShadePaint);

        mFramePaint.setStrokeWidth(mDensity);
        mFramePaint.setAlpha(0x80);
        // Two lines each way split the frame into thirds: at i = 1 and i = 2, x lies at one third
        // and two thirds of its width.
        for (int i = 1; i < 3; i++) {
            float x = clip.left + clip.width() * i / 3;
            float y = clip.top + clip.height() * i / 3;
            canvas.drawLine(x, clip.top, x, clip.bottom, mFramePaint);
            canvas.drawLine(clip.left, y, clip.right, y, mFramePaint);
        }
        // The paint is shared, so its alpha and width are set back before the border and the
        // corner marks are drawn.
        mFramePaint.setAlpha(0xFF);
        mFramePaint.setStrokeWidth(2 * mDensity);
        canvas.drawRect(clip, mFramePaint);
        mFramePaint.setStrokeWidth(4 * mDensity);
        // Each corner gets two 20dp strokes, twice as thick as the border, marking where a corner
        // can be grabbed.
        float corner = 20 * mDensity;
        canvas.drawLine(clip.left, clip.top, clip.left + corner, clip.top, mFramePaint);
        canvas.drawLine(clip.left, clip.top, clip.left, clip.top + corner, mFramePaint);
        canvas.drawLine(clip.right, clip.top, clip.right - corner, clip.top, mFramePaint);
        canvas.drawLine(clip.right, clip.top, clip.right, clip.top + corner, mFramePaint);
        canvas.drawLine(clip.left, clip.bottom, clip.left + corner, clip.bottom, mFramePaint);
        canvas.drawLine(clip.left, clip.bottom, clip.left, clip.bottom - corner, mFramePaint);
        canvas.drawLine(clip.right, clip.bottom, clip.right - corner, clip.bottom, mFramePaint);
        canvas.drawLine(clip.right, clip.bottom, clip.right, clip.bottom - corner, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the view takes no touches at all.
        if (mImage.getBitmap() == null) {
            return false;
        }
        // The matrices are refreshed once per gesture. If nothing can be shown, returning false at
        // the down means the rest of the gesture isn't sent here.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !computeMatrix()) {
            return false;
        }
        switch (mMode) {
            case CLIP:
                onClipTouch(event);
                break;
            case DOODLE:
            case MARKPEN:
            case MOSAIC:
                onDrawTouch(event);
                break;
            default:
                onStickerTouch(event);
                break;
        }
        // Returning true keeps the whole gesture coming to this view, even for touches that change
        // nothing.
        return true;
    }

    /**
     * Maps a view point through the given inverse: mInverse gives picture pixels, while
     * mDisplayInverse gives the turned space.
     */
    private void toImage(MotionEvent event, Matrix inverse, float[] out) {
        out[0] = event.getX();
        out[1] = event.getY();
        inverse.mapPoints(out);
    }

    private void onDrawTouch(MotionEvent event) {
        float[] point = new float[2];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toImage(event, mInverse, point);
                // Widths of 24, 16 or 4dp divided by mScale keep strokes the same on screen at any
                // zoom. For example, the pen at density 2 and mScale 0.25 is 4 * 2 / 0.25 = 32
                // picture pixels.
                float width = (mMode == PhotoMode.MOSAIC ? 24 : mMode == PhotoMode.MARKPEN ? 16 : 4) * mDensity / mScale;
                mCurrentPath = new PhotoPath(mMode, mPenColor, width);
                mCurrentPath.getPath().moveTo(point[0], point[1]);
                mLast[0] = point[0];
                mLast[1] = point[1];
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves that come after a second finger dropped the stroke are ignored.
                if (mCurrentPath == null) {
                    break;
                }
                toImage(event, mInverse, point);
                // Smooths through midpoints, the last touch point bending the curve.
                mCurrentPath.getPath().quadTo(mLast[0], mLast[1], (mLast[0] + point[0]) / 2, (mLast[1] + point[1]) / 2);
                mLast[0] = point[0];
                mLast[1] = point[1];
                mMoved = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentPath == null) {
                    break;
                }
                toImage(event, mInverse, point);
                // Finishes at the lift point, since each quadTo only reaches the midpoint before
                // the last touch.
                mCurrentPath.getPath().lineTo(point[0], point[1]);
                // Only a stroke that moved is kept. A new stroke clears the redo list of its kind,
                // since redo would otherwise bring back strokes from an older history.
                if (mMoved) {
                    if (mMode == PhotoMode.MOSAIC) {
                        mImage.mMosaics.add(mCurrentPath);
                        mImage.mRedoMosaics.clear();
                    } else {
                        mImage.mDoodles.add(mCurrentPath);
                        mImage.mRedoDoodles.clear();
                    }
                }
                mCurrentPath = null;
                invalidate();
                if (mMoved) {
                    // The listener hears only of strokes that were kept.
                    notifyDrawChanged();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // A second finger drops the stroke rather than drawing with two.
                mCurrentPath = null;
                invalidate();
                break;
            default:
                break;
        }
    }

    private void onClipTouch(MotionEvent event) {
        float[] point = new float[2];
        RectF clip = mImage.getClip();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toImage(event, mDisplayInverse, point);
                // 24dp of finger slop in the turned space: density 3 and mScale 0.5 give 144 units
                // on each side of an edge.
                float tolerance = 24 * mDensity / mScale;
                float x = point[0];
                float y = point[1];
                // An edge counts only when the finger is along its length, not far beyond its
                // ends.
                boolean withinY = y > clip.top - tolerance && y < clip.bottom + tolerance;
                boolean withinX = x > clip.left - tolerance && x < clip.right + tolerance;
                mClipEdges = 0;
                // Left is tried before right, and top before bottom, so in a frame narrower than
                // twice the slop the left or top edge wins.
                if (withinY && Math.abs(x - clip.left) < tolerance) {
                    mClipEdges |= EDGE_LEFT;
                } else if (withinY && Math.abs(x - clip.right) < tolerance) {
                    mClipEdges |= EDGE_RIGHT;
                }
                // This check is independent of the horizontal one, so a touch near a corner grabs
                // both edges.
                if (withinX && Math.abs(y - clip.top) < tolerance) {
                    mClipEdges |= EDGE_TOP;
                } else if (withinX && Math.abs(y - clip.bottom) < tolerance) {
                    mClipEdges |= EDGE_BOTTOM;
                }
                // A touch inside the frame but near no edge moves the whole frame; a touch outside
                // and away from every edge grabs nothing.
                if (mClipEdges == 0 && clip.contains(x, y)) {
                    mClipEdges = MOVE_ALL;
                }
                mLast[0] = x;
                mLast[1] = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mClipEdges == 0) {
                    break;
                }
                toImage(event, mDisplayInverse, point);
                // Only the change since the last event is applied, so motion lost to clamping in
                // moveClip isn't made up later.
                moveClip(point[0] - mLast[0], point[1] - mLast[1]);
                mLast[0] = point[0];
                mLast[1] = point[1];
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting ends the grab, and the frame stays where it was dragged.
                mClipEdges = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Drags the grabbed edges (or the whole frame) by dx, dy in the turned space, keeping the
     * frame on the picture, at least 48dp across, and of the locked ratio if there is one.
     */
    private void moveClip(float dx, float dy) {
        // The frame is changed in place through the rect getClip returns; before keeps a copy for
        // a ratio-locked step that has to be undone.
        RectF bounds = new RectF();
        mImage.getBounds(bounds);
        RectF clip = mImage.getClip();
        RectF before = new RectF(clip);
        if (mClipEdges == MOVE_ALL) {
            // Clamps the shift so the frame stays on the picture. With bounds 0 to 1000, a frame
            // of 100 to 500 and dx of -150, max(-100, min(-150, 500)) = -100, so the frame ends at
            // 0 to 400.
            float ox = Math.max(bounds.left - clip.left, Math.min(dx, bounds.right - clip.right));
            float oy = Math.max(bounds.top - clip.top, Math.min(dy, bounds.bottom - clip.bottom));
            clip.offset(ox, oy);
            // The whole frame moves without changing shape, so the ratio needs no fixing.
            return;
        }
        // The smallest side is 48dp on screen, but never more than the picture's shorter side, so
        // a tiny picture can still hold a frame.
        float min = Math.min(48 * mDensity / mScale, Math.min(bounds.width(), bounds.height()));
        if ((mClipEdges & EDGE_LEFT) != 0) {
            // Each grabbed edge is held inside the picture and at least min away from the opposite
            // edge.
            clip.left = Math.max(bounds.left, Math.min(clip.left + dx, clip.right - min));
        }
        if ((mClipEdges & EDGE_RIGHT) != 0) {
            clip.right = Math.min(bounds.right, Math.max(clip.right + dx, clip.left + min));
        }
        if ((mClipEdges & EDGE_TOP) != 0) {
            clip.top = Math.max(bounds.top, Math.min(clip.top + dy, clip.bottom - min));
        }
        if ((mClipEdges & EDGE_BOTTOM) != 0) {
            clip.bottom = Math.min(bounds.bottom, Math.max(clip.bottom + dy, clip.top + min));
        }
        if (mAspectRatio > 0) {
            // The dragged side leads; the other follows from the ratio, away from the grabbed
            // edge. A frame that would leave the picture stays as it was.
            if ((mClipEdges & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
                // For ratio 2, a width of 400 gives a height of 200.
                float height = clip.width() / mAspectRatio;
                if ((mClipEdges & EDGE_TOP) != 0) {
                    clip.top = clip.bottom - height;
                } else {
                    clip.bottom = clip.top + height;
                }
            } else {
                // Only a top or bottom edge was grabbed, so the width follows and the right side
                // moves.
                float width = clip.height() * mAspectRatio;
                clip.right = clip.left + width;
            }
            if (clip.left < bounds.left || clip.top < bounds.top || clip.right > bounds.right || clip.bottom > bounds.bottom) {
                clip.set(before);
            }
        }
    }

    private void onStickerTouch(MotionEvent event) {
        float[] point = new float[2];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                toImage(event, mInverse, point);
                PhotoSticker hit = null;
                // Searched from the end of the list, so where texts overlap the one added last is
                // taken.
                for (int i = mImage.mStickers.size() - 1; i >= 0; i--) {
                    if (mImage.mStickers.get(i).contains(point[0], point[1])) {
                        hit = mImage.mStickers.get(i);
                        break;
                    }
                }
                if (hit == null) {
                    deselectSticker();
                } else if (hit != mSelectedSticker) {
                    mSelectedSticker = hit;
                    if (mStickerDismiss != null) {
                        mStickerDismiss.textStickerShow();
                    }
                }
                // Stored even on a miss; moves then do nothing, since no text is selected.
                mLast[0] = point[0];
                mLast[1] = point[1];
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSelectedSticker == null) {
                    break;
                }
                toImage(event, mInverse, point);
                // Shifts the text in picture pixels. Because the text is drawn through mMatrix, it
                // follows the finger on screen at any zoom or turn.
                mSelectedSticker.x += point[0] - mLast[0];
                mSelectedSticker.y += point[1] - mLast[1];
                mLast[0] = point[0];
                mLast[1] = point[1];
                invalidate();
                break;
            default:
                break;
        }
    }
}
