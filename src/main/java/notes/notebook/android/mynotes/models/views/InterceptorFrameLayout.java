package notes.notebook.android.mynotes.models.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import notes.notebook.android.mynotes.models.listeners.OnViewTouchedListener;

/**
 * A FrameLayout that shows each touch event to its listener on the way down, then lets the
 * children handle it as usual (it never takes the gesture for itself).
 */
public class InterceptorFrameLayout extends FrameLayout {

    private OnViewTouchedListener mOnViewTouchedListener;

    public InterceptorFrameLayout(Context context) {
        super(context);
    }

    public InterceptorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnViewTouchedListener(OnViewTouchedListener listener) {
        mOnViewTouchedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnViewTouchedListener != null) {
            mOnViewTouchedListener.onViewTouchOccurred(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
