/*
 * A common contract for drawable items that render themselves onto a supplied Canvas, implemented
 * by DrawLineCanvas and DrawLinePath.
 */
package notes.notebook.android.mynotes.draw;

import android.graphics.Canvas;

public interface DrawContent {

    void draw(final Canvas canvas);
}
