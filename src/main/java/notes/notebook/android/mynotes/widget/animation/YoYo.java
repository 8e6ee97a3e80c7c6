package notes.notebook.android.mynotes.widget.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Plays a Techniques animation on a view: YoYo.with(Techniques.Bounce).duration(1300).playOn(v).
 */
public final class YoYo {

    private static final long DEFAULT_DURATION = 1000;

    private final Techniques techniques;
    private long duration = DEFAULT_DURATION;

    private YoYo(Techniques techniques) {
        this.techniques = techniques;
    }

    public static YoYo with(Techniques techniques) {
        return new YoYo(techniques);
    }

    public YoYo duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Starts the animation on target and returns it, so the caller may cancel it.
     */
    public Animator playOn(View target) {
        Animator animator = techniques.getAnimator(target);
        animator.setDuration(duration);
        animator.start();
        return animator;
    }
}
