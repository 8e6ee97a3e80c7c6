// Replacement for the GuideView library's Component (com.binioter.guideview), which no registry
// serves. Written from this app's calls: CoverGuideDialogComponent and DialogAddCategory implement it.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view that a Guide shows next to its highlighted target: on the side given by getAnchor(),
 * lined up along that side as getFitPosition() says, then moved by getXOffset()/getYOffset() dp.
 */
public interface Component {

    /** Sides of the target (getAnchor). */
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;

    /**
     * Lining up along the side (getFitPosition): start edges together, centres together, or end
     * edges together. Start is the left (top for a left or right anchor), or the right in a
     * right-to-left layout.
     */
    int FIT_START = 16;
    int FIT_CENTER = 32;
    int FIT_END = 48;

    /** Shapes of the highlight (GuideBuilder.setHighTargetGraphStyle). */
    int ROUNDRECT = 0;
    int CIRCLE = 1;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** Horizontal shift in dp, positive to the right. */
    int getXOffset();

    /** Vertical shift in dp, positive downwards. */
    int getYOffset();
}
