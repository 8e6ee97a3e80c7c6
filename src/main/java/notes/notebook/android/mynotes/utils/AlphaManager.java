package notes.notebook.android.mynotes.utils;

import android.view.View;

/**
 * Sets how opaque a view is drawn, from 0 (not seen, though it still takes its place and touches)
 * to 1.
 */
public class AlphaManager {

    public static void setAlpha(View v, float alpha) {
        v.setAlpha(alpha);
    }
}
