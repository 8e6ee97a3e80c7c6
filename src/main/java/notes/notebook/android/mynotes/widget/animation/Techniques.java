package notes.notebook.android.mynotes.widget.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The attention animations YoYo can play.
 */
public enum Techniques {

    /**
     * Two hops up, the second half as high as the first, landing back in place.
     */
    Bounce {
        @Override
        Animator getAnimator(View target) {
            float hop = target.getResources().getDisplayMetrics().density * 15;
            return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0, 0, -2 * hop, 0, -hop, 0, 0);
        }
    };

    abstract Animator getAnimator(View target);
}
