package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A short straight line with round ends across the middle of the view, as thick and in the colour
 * of the pen it stands for (the sketch's size preview).
 */
public class DrawRoundLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawRoundLineView(Context context) {
        this(context, null);
    }

    public DrawRoundLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawRoundLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.BLACK);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Line thickness in pixels; capped at the view's height when drawn.
     */
    public void setPaintSize(float size) {
        mPaint.setStrokeWidth(Math.max(1f, size));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = Math.min(mPaint.getStrokeWidth(), height);
        float half = width / 2;
        float y = getPaddingTop() + height / 2f;
        Paint paint = mPaint;
        if (width != mPaint.getStrokeWidth()) {
            paint = new Paint(mPaint);
            paint.setStrokeWidth(width);
        }
        canvas.drawLine(left + half, y, right - half, y, paint);
    }
}
