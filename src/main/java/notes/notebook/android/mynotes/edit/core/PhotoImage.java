package notes.notebook.android.mynotes.edit.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture being edited and everything done to it. Strokes and texts are kept in the
 * picture's own pixels. The turn (a multiple of 90 degrees) and the crop frame describe the
 * result: the crop frame lies in the turned picture's space, whose origin is the top left of
 * the turned picture.
 */
public class PhotoImage {

    private Bitmap mImage;
    private Bitmap mMosaicImage;

    /** Pen and highlighter strokes, oldest first; undone ones wait in mRedoDoodles. */
    public final List<PhotoPath> mDoodles = new ArrayList<>();
    public final List<PhotoPath> mRedoDoodles = new ArrayList<>();
    /** Mosaic strokes, oldest first; undone ones wait in mRedoMosaics. */
    public final List<PhotoPath> mMosaics = new ArrayList<>();
    public final List<PhotoPath> mRedoMosaics = new ArrayList<>();
    public final List<PhotoSticker> mStickers = new ArrayList<>();

    /** Clockwise turn in degrees: 0, 90, 180 or 270. */
    private int mRotate;
    private final RectF mClip = new RectF();
    private final RectF mClipBackup = new RectF();

    public Bitmap getBitmap() {
        return mImage;
    }

    /**
     * Puts bitmap in as the picture. A picture of the same size as the one before (the same one
     * blurred, say) keeps the edits; any other starts afresh, uncropped and unturned.
     */
    public void setBitmap(Bitmap bitmap) {
        boolean keep = mImage != null && bitmap != null
                && mImage.getWidth() == bitmap.getWidth() && mImage.getHeight() == bitmap.getHeight();
        mImage = bitmap;
        mMosaicImage = null;
        if (!keep) {
            mDoodles.clear();
            mRedoDoodles.clear();
            mMosaics.clear();
            mRedoMosaics.clear();
            mStickers.clear();
            mRotate = 0;
            getBounds(mClip);
            mClipBackup.set(mClip);
        }
    }

    public int getRotate() {
        return mRotate;
    }

    /**
     * The whole turned picture: (0, 0) to its turned width and height.
     */
    public void getBounds(RectF out) {
        if (mImage == null) {
            out.setEmpty();
            return;
        }
        boolean sideways = mRotate % 180 != 0;
        out.set(0, 0, sideways ? mImage.getHeight() : mImage.getWidth(), sideways ? mImage.getWidth() : mImage.getHeight());
    }

    /**
     * The crop frame, live: changes to it crop the picture.
     */
    public RectF getClip() {
        return mClip;
    }

    /**
     * Sets out to the map from the picture's pixels to the turned space.
     */
    public Matrix getRotateMatrix(Matrix out) {
        out.reset();
        if (mImage == null) {
            return out;
        }
        out.setRotate(mRotate);
        RectF bounds = new RectF(0, 0, mImage.getWidth(), mImage.getHeight());
        out.mapRect(bounds);
        out.postTranslate(-bounds.left, -bounds.top);
        return out;
    }

    /**
     * Turns the picture a quarter, the crop frame with it.
     */
    public void rotate(boolean counterClockwise) {
        if (mImage == null) {
            return;
        }
        RectF bounds = new RectF();
        getBounds(bounds);
        turnRect(mClip, bounds, counterClockwise);
        turnRect(mClipBackup, bounds, counterClockwise);
        mRotate = ((mRotate + (counterClockwise ? -90 : 90)) % 360 + 360) % 360;
    }

    /**
     * A quarter turn of rect inside a space of bounds' size: clockwise (x, y) goes to (H - y, x),
     * counter-clockwise to (y, W - x).
     */
    private static void turnRect(RectF rect, RectF bounds, boolean counterClockwise) {
        float w = bounds.width();
        float h = bounds.height();
        if (counterClockwise) {
            rect.set(rect.top, w - rect.right, rect.bottom, w - rect.left);
        } else {
            rect.set(h - rect.bottom, rect.left, h - rect.top, rect.right);
        }
    }

    /**
     * Remembers the crop frame, for restoreClip to go back to.
     */
    public void backupClip() {
        mClipBackup.set(mClip);
    }

    public void restoreClip() {
        mClip.set(mClipBackup);
    }

    /**
     * The crop frame becomes the largest one of the given width-to-height ratio centred on the
     * turned picture (the whole picture when ratio isn't above 0).
     */
    public void fitClip(float ratio) {
        RectF bounds = new RectF();
        getBounds(bounds);
        if (ratio <= 0 || bounds.isEmpty()) {
            mClip.set(bounds);
            return;
        }
        float width = bounds.width();
        float height = bounds.height();
        if (width / height > ratio) {
            width = height * ratio;
        } else {
            height = width / ratio;
        }
        mClip.set(bounds.centerX() - width / 2, bounds.centerY() - height / 2,
                bounds.centerX() + width / 2, bounds.centerY() + height / 2);
    }

    /**
     * The picture in coarse blocks, what mosaic strokes uncover.
     */
    public Bitmap getMosaicBitmap() {
        if (mImage == null) {
            return null;
        }
        if (mMosaicImage == null) {
            int block = Math.max(8, Math.min(mImage.getWidth(), mImage.getHeight()) / 40);
            int w = Math.max(1, mImage.getWidth() / block);
            int h = Math.max(1, mImage.getHeight() / block);
            Bitmap small = Bitmap.createScaledBitmap(mImage, w, h, false);
            mMosaicImage = Bitmap.createScaledBitmap(small, mImage.getWidth(), mImage.getHeight(), false);
        }
        return mMosaicImage;
    }

    /**
     * Paints the picture with its mosaics, strokes and texts onto a canvas set to the picture's
     * pixels.
     */
    public void draw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        canvas.drawBitmap(mImage, 0, 0, null);
        if (!mMosaics.isEmpty()) {
            Bitmap mosaic = getMosaicBitmap();
            for (PhotoPath path : mMosaics) {
                path.draw(canvas, mosaic);
            }
        }
        for (PhotoPath path : mDoodles) {
            path.draw(canvas, null);
        }
        for (PhotoSticker sticker : mStickers) {
            sticker.draw(canvas);
        }
    }

    /**
     * The finished picture: turned, cropped, with every edit on it, at the picture's resolution.
     * Null without a picture or with an empty crop.
     */
    public Bitmap saveBitmap() {
        if (mImage == null) {
            return null;
        }
        int width = Math.round(mClip.width());
        int height = Math.round(mClip.height());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Matrix matrix = getRotateMatrix(new Matrix());
        matrix.postTranslate(-mClip.left, -mClip.top);
        canvas.concat(matrix);
        draw(canvas);
        return out;
    }
}
