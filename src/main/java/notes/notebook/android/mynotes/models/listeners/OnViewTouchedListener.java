package notes.notebook.android.mynotes.models.listeners;

import android.view.MotionEvent;

/**
 * Sees every touch event that reaches a view group, before its children get it.
 */
public interface OnViewTouchedListener {

    void onViewTouchOccurred(MotionEvent ev);
}
