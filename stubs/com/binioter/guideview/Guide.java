// Replacement for the GuideView library's Guide (com.binioter.guideview), which no registry serves.
// Written from this app's calls: DialogAddCategory shows it, MainActivity dismisses it.
package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark mask over the whole activity with the target view left bright, and the builder's
 * components placed around the target. It stays until dismiss(), or a tap on the mask when the
 * mask is not outside-touchable.
 */
public class Guide {

    private final GuideBuilder mConfig;
    private MaskView mMask;

    Guide(GuideBuilder config) {
        mConfig = config;
    }

    /** Lays the mask over the activity's window. */
    public void show(Activity activity) {
        if (mMask != null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mMask = new MaskView(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : mConfig.mComponents) {
            View view = component.getView(inflater);
            mMask.mComponents.add(component);
            mMask.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        decor.addView(mMask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mConfig.mVisibilityListener != null) {
            mConfig.mVisibilityListener.onShown();
        }
    }

    /** Takes the mask away; does nothing when it is not shown. */
    public void dismiss() {
        if (mMask == null) return;
        ViewGroup parent = (ViewGroup) mMask.getParent();
        if (parent != null) {
            parent.removeView(mMask);
        }
        mMask = null;
        if (mConfig.mVisibilityListener != null) {
            mConfig.mVisibilityListener.onDismiss();
        }
    }

    private class MaskView extends ViewGroup {

        final List<Component> mComponents = new ArrayList<>();
        private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mTarget = new RectF();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        private int dp(int dp) {
            return DimenUtil.dp2px(getContext(), dp);
        }

        /** The target's bounds in this view, grown by the padding. */
        private void findTarget() {
            View target = mConfig.mTargetView;
            if (target == null) {
                mTarget.setEmpty();
                return;
            }
            int[] t = new int[2];
            int[] m = new int[2];
            target.getLocationInWindow(t);
            getLocationInWindow(m);
            float left = t[0] - m[0];
            float top = t[1] - m[1];
            mTarget.set(left, top, left + target.getWidth(), top + target.getHeight());
            mTarget.inset(-dp(mConfig.mPaddingDp), -dp(mConfig.mPaddingDp));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            measureChildren(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            setMeasuredDimension(w, h);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            findTarget();
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                Component component = mComponents.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                float x;
                float y;
                int fit = component.getFitPosition();
                switch (component.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                    case Component.ANCHOR_RIGHT:
                        x = component.getAnchor() == Component.ANCHOR_LEFT ? mTarget.left - w : mTarget.right;
                        y = fit == Component.FIT_START ? mTarget.top
                                : fit == Component.FIT_END ? mTarget.bottom - h : mTarget.centerY() - h / 2f;
                        break;
                    default:
                        y = component.getAnchor() == Component.ANCHOR_TOP ? mTarget.top - h : mTarget.bottom;
                        boolean leftEdges = fit == Component.FIT_START ? !rtl : rtl;
                        x = fit == Component.FIT_CENTER ? mTarget.centerX() - w / 2f
                                : leftEdges ? mTarget.left : mTarget.right - w;
                        break;
                }
                int left = Math.round(x) + dp(component.getXOffset());
                int top = Math.round(y) + dp(component.getYOffset());
                child.layout(left, top, left + w, top + h);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            findTarget();
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(mConfig.mAlpha << 24);
            if (!mConfig.mOverlayTarget && !mTarget.isEmpty()) {
                if (mConfig.mGraphStyle == Component.CIRCLE) {
                    canvas.drawCircle(mTarget.centerX(), mTarget.centerY(), Math.max(mTarget.width(), mTarget.height()) / 2f, mHolePaint);
                } else {
                    float corner = dp(mConfig.mCornerDp);
                    canvas.drawRoundRect(mTarget, corner, corner, mHolePaint);
                }
            }
            canvas.restoreToCount(layer);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mConfig.mOutsideTouchable) return false;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !mConfig.mOverlayTarget) {
                findTarget();
                if (mTarget.contains(event.getX(), event.getY())) return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
    }
}
