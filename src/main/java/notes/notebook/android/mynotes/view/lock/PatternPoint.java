/*
 * Grid point holding coordinates set by the lock view, plus its 0–8 index and connected flag.
 */
package notes.notebook.android.mynotes.view.lock;

import android.graphics.PointF;

public class PatternPoint extends PointF {
    public int index;
    public boolean isConnect;

    public PatternPoint(int index) {
        this.index = index;
    }

    /**
     * Copies index and connected flag only; coordinates stay unchanged.
     */
    public void setPointStatus(PatternPoint p) {
        this.index = p.index;
        this.isConnect = p.isConnect;
    }
}
