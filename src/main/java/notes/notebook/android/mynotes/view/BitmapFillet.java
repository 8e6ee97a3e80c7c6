package notes.notebook.android.mynotes.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * Rounds chosen corners of a bitmap (folder covers: fillet(bitmap, radius, CORNER_RIGHT) rounds
 * the two corners away from the spine) and captures a laid-out view as a bitmap.
 */
public class BitmapFillet {
    public static final int CORNER_TOP_LEFT = 1;
    public static final int CORNER_TOP_RIGHT = 1 << 1;
    public static final int CORNER_BOTTOM_LEFT = 1 << 2;
    public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
    public static final int CORNER_LEFT = CORNER_TOP_LEFT | CORNER_BOTTOM_LEFT;
    public static final int CORNER_RIGHT = CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT;
    public static final int CORNER_ALL = CORNER_LEFT | CORNER_RIGHT;

    /**
     * Returns a new bitmap of the same size in which the corners named by the corners flags are
     * cut to quarter circles of the given radius (px); the other corners stay square.
     */
    public static Bitmap fillet(Bitmap bitmap, int radius, int corners) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float r = Math.min(radius, Math.min(width, height) / 2f);
        float[] radii = new float[8];
        setCorner(radii, 0, (corners & CORNER_TOP_LEFT) != 0 ? r : 0);
        setCorner(radii, 1, (corners & CORNER_TOP_RIGHT) != 0 ? r : 0);
        setCorner(radii, 2, (corners & CORNER_BOTTOM_RIGHT) != 0 ? r : 0);
        setCorner(radii, 3, (corners & CORNER_BOTTOM_LEFT) != 0 ? r : 0);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    private static void setCorner(float[] radii, int corner, float r) {
        radii[corner * 2] = r;
        radii[corner * 2 + 1] = r;
    }

    /**
     * Draws the view as it is laid out now; null when there is no view or it has no size yet.
     */
    public static Bitmap createBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
