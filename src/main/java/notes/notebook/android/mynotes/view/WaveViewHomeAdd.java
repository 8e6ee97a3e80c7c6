package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

/**
 * The pulse behind a highlighted entry: a disc in the centre colour with rings of the same hue,
 * at full strength, spreading out from it.
 */
public class WaveViewHomeAdd extends WaveView {

    private static final float CENTER_RADIUS_RATIO = 0.5f;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveViewHomeAdd(Context context) {
        super(context);
    }

    public WaveViewHomeAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveViewHomeAdd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The disc takes the colour as given, often nearly transparent; the rings take its hue fully
     * opaque so they stay visible.
     */
    public void setCenterColor(@ColorInt int color) {
        centerPaint.setColor(color);
        setWaveColor(color | 0xFF000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f * CENTER_RADIUS_RATIO;
        if (radius > 0 && centerPaint.getColor() != 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, centerPaint);
        }
    }
}
