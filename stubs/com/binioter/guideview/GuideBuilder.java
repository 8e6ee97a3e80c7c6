// Replacement for the GuideView library's GuideBuilder (com.binioter.guideview), which no registry
// serves. Written from this app's calls in DialogAddCategory.
package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Sets up a Guide: the view to highlight, the look of the mask and the components to show. */
public class GuideBuilder {

    /** Told when the guide appears and when it goes. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View mTargetView;
    int mAlpha = 255;
    int mGraphStyle = Component.ROUNDRECT;
    int mCornerDp;
    int mPaddingDp;
    boolean mOverlayTarget;
    boolean mOutsideTouchable;
    final List<Component> mComponents = new ArrayList<>();
    OnVisibilityChangedListener mVisibilityListener;

    public GuideBuilder setTargetView(View view) {
        mTargetView = view;
        return this;
    }

    /** Opacity of the dark mask, 0 (clear) to 255 (black). */
    public GuideBuilder setAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    /** Component.ROUNDRECT or Component.CIRCLE. */
    public GuideBuilder setHighTargetGraphStyle(int style) {
        mGraphStyle = style;
        return this;
    }

    /** Corner radius of a ROUNDRECT highlight, in dp. */
    public GuideBuilder setHighTargetCorner(int cornerDp) {
        mCornerDp = cornerDp;
        return this;
    }

    /** Room around the target inside the highlight, in dp. */
    public GuideBuilder setHighTargetPadding(int paddingDp) {
        mPaddingDp = paddingDp;
        return this;
    }

    /**
     * true: the mask covers the target too. false (default): the target shows through a hole in
     * the mask and takes its own taps.
     */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        mOverlayTarget = overlayTarget;
        return this;
    }

    /**
     * true: taps on the mask go through to the screen below. false (default): the mask takes them,
     * and a tap on it dismisses the guide.
     */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        mComponents.add(component);
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mVisibilityListener = listener;
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
