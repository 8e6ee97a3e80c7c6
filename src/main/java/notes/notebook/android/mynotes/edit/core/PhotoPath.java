package notes.notebook.android.mynotes.edit.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * One stroke on an edited picture, in the picture's own pixels: a pen or highlighter line in a
 * colour, or a mosaic trail that shows the pixelated picture where it passes.
 */
public class PhotoPath {

    /** The highlighter lets this much of the picture show through (0..255). */
    private static final int MARKPEN_ALPHA = 0x80;

    private final Path path = new Path();
    private final PhotoMode mode;
    private final int color;
    private final float width;

    public PhotoPath(PhotoMode mode, int color, float width) {
        this.mode = mode;
        this.color = color;
        this.width = width;
    }

    public Path getPath() {
        return path;
    }

    public PhotoMode getMode() {
        return mode;
    }

    /**
     * mosaic is the pixelated picture a MOSAIC stroke shows; the other strokes don't use it.
     */
    public void draw(Canvas canvas, Bitmap mosaic) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mode == PhotoMode.MOSAIC) {
            if (mosaic == null) {
                return;
            }
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else if (mode == PhotoMode.MARKPEN) {
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setColor(Color.argb(MARKPEN_ALPHA, Color.red(color), Color.green(color), Color.blue(color)));
        } else {
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
        }
        canvas.drawPath(path, paint);
    }
}
