package notes.notebook.android.mynotes.edit.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A text laid on an edited picture: centred on (x, y) in the picture's pixels, textSize high per
 * line, turned by rotate degrees (so it stands upright on a picture that was turned before it
 * was added).
 */
public class PhotoSticker {

    private final PhotoText text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float x;
    public float y;
    private final float rotate;

    public PhotoSticker(PhotoText text, float x, float y, float textSize, float rotate) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.rotate = rotate;
        paint.setColor(text.getColor());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public PhotoText getText() {
        return text;
    }

    private String[] lines() {
        return text.getText() == null ? new String[0] : text.getText().split("\n");
    }

    /**
     * The box the text takes, turned with it, in the picture's pixels.
     */
    public void getBounds(RectF out) {
        float width = 0;
        String[] lines = lines();
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        float height = paint.getFontSpacing() * lines.length;
        out.set(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate, x, y);
            matrix.mapRect(out);
        }
    }

    public boolean contains(float px, float py) {
        RectF bounds = new RectF();
        getBounds(bounds);
        return bounds.contains(px, py);
    }

    public void draw(Canvas canvas) {
        String[] lines = lines();
        float spacing = paint.getFontSpacing();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float top = y - spacing * lines.length / 2f;
        canvas.save();
        canvas.rotate(rotate, x, y);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, top + spacing * i - metrics.ascent, paint);
        }
        canvas.restore();
    }
}
