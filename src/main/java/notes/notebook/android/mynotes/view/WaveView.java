package notes.notebook.android.mynotes.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

/**
 * A pulse that draws the eye to a button: rings grow from the centre to the view's edge and fade
 * out as they go, one after another. It runs while the view is shown, from when it is attached
 * until pauseAnim; startAnim resumes it.
 */
public class WaveView extends View {

    private static final int WAVE_COUNT = 3;
    private static final long WAVE_DURATION = 2000;
    private static final int DEFAULT_WAVE_COLOR = 0xFF2F80ED;

    protected final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int waveColor = DEFAULT_WAVE_COLOR;
    private float progress = 0f;
    private boolean paused = false;
    private ValueAnimator animator;

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWaveColor(@ColorInt int color) {
        waveColor = color;
        invalidate();
    }

    /** Starts the waves, or resumes them where pauseAnim left them. */
    public void startAnim() {
        paused = false;
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(WAVE_DURATION);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    /** Holds the waves still until startAnim is called again. */
    public void pauseAnim() {
        paused = true;
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!paused && isShown()) {
            startAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The view or one of its parents was shown or hidden: the waves run only while it shows.
        if (isShown()) {
            if (!paused) {
                startAnim();
            }
        } else if (animator != null) {
            animator.pause();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaves(canvas);
    }

    /**
     * Each ring is a phase of the same cycle: its radius grows with its phase and its alpha falls
     * to nothing at the edge.
     */
    protected void drawWaves(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        if (maxRadius <= 0) {
            return;
        }
        wavePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < WAVE_COUNT; i++) {
            float phase = (progress + (float) i / WAVE_COUNT) % 1f;
            int alpha = (int) (Color.alpha(waveColor) * (1f - phase) * 0.6f);
            wavePaint.setColor(waveColor);
            wavePaint.setAlpha(alpha);
            canvas.drawCircle(cx, cy, maxRadius * phase, wavePaint);
        }
    }
}
