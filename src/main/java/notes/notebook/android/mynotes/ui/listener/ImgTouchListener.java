/*
 * Lets a drag on a view move it, or, when the drag starts at the bottom-right corner (bottom-left
 * under right-to-left layout), scale and rotate it about its center. ACTION_DOWN records the
 * touch, works out the corner points and picks a mode, and reads an edit flag from the view's tag.
 * Only when that flag is true do ACTION_MOVE events change the view. ACTION_UP reports the last
 * scale, translation and rotation to the listener.
 */
package notes.notebook.android.mynotes.ui.listener;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.ScreenUtils;

public class ImgTouchListener implements View.OnTouchListener {
    private boolean isEdit;
    /**
     * Pixel radius around each corner within which a down press counts as grabbing that corner;
     * the test is strict less-than.
     */
    private float mCornerTouchRadius;
    private int mTouchMode;
    private OnModeChangeListener onModeChangeListener;
    private float maximumScale = 10.0f;
    private float minimumScale = 0.5f;
    private float degreeOffset;

    private PointF centerPointF = new PointF();
    private PointF ltPointF = new PointF();
    private PointF rtPointF = new PointF();
    private PointF rbPointF = new PointF();
    private PointF lbPointF = new PointF();

    private PointF downPointF = new PointF();
    private PointF preMovePointF = new PointF();
    private PointF curMovePointF = new PointF();

    private float preMoveRawX;
    private float preMoveRawY;
    private float curMoveRawX;
    private float curMoveRawY;

    /**
     * Last applied scale and rotation. They are not reset on ACTION_DOWN, so a gesture that
     * changes neither reports the previous gesture's values.
     */
    float finalScale = 1;
    float rotationAngle = 0;

    public interface OnModeChangeListener {
        void onTouchDown(int mode);

        void onTouchUp(int mode, float scale, float xOffset, float yOffset, float rotationAngle);
    }

    public ImgTouchListener(float cornerTouchRadius) {
        super();
        mCornerTouchRadius = cornerTouchRadius;
    }

    /**
     * 设置缩放的上下限,如果不设置仍使用默认值.
     *
     * @param min 最小放大倍数
     * @param max 最大放大倍数
     */
    public void setScaleLimit(float min, float max) {
        // Both bounds are exclusive: a computed scale equal to min or max is ignored and the view
        // keeps its last scale.
        minimumScale = min;
        maximumScale = max;
    }


    public void setOnModeChangeListener(OnModeChangeListener onModeChangeListener) {
        this.onModeChangeListener = onModeChangeListener;
    }

    //计算两个点的欧氏距离
    private double distanceBetweenPointF(PointF f1, PointF f2) {
        float x = f2.x - f1.x;
        float y = f2.y - f1.y;
        return Math.sqrt(x * x + y * y);
    }

    //计算两个点按比例缩放后的欧氏距离
    private double distanceBetweenPointF(PointF f1, PointF f2, float scale) {
        float x = f2.x - f1.x;
        float y = f2.y - f1.y;
        return Math.sqrt(x * x * scale * scale + y * y * scale * scale);
    }

    //计算手指移动时所形成的角度
    private float getDegree(PointF f1, PointF p2) {
        // atan2 of the vector from the center to the point, in degrees within [-180, 180]; for
        // example a point straight right of the center gives 0 and one straight below gives 90.
        double delta_x = f1.x - p2.x;
        double delta_y = f1.y - p2.y;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    //判断点击手指点的模式
    private int judgeMode(View v) {
        // Corners are tested in the order top-left (4), top-right (3), bottom-right (2), so where
        // radii overlap the earlier corner wins; any other press is a plain drag (1).
        if (distanceBetweenPointF(ltPointF, downPointF) < mCornerTouchRadius) {
            return 4;
        } else if (distanceBetweenPointF(rtPointF, downPointF) < mCornerTouchRadius) {
            return 3;
        } else if (distanceBetweenPointF(rbPointF, downPointF) < mCornerTouchRadius) {
            return 2;
        }

        return 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();//获取手指在控件上的X坐标
        float y = event.getY();//获取手指在控件上的Y坐标
        float rawX = event.getRawX();//获取手指在屏幕中的X坐标
        float rawY = event.getRawY();//获取手指在屏幕中的Y坐标

        switch (event.getActionMasked()) {
            //手指落在View上被触发
            case MotionEvent.ACTION_DOWN:
                downPointF.set(x, y);
                preMovePointF.set(x, y);
                // Size comes from layout bounds, so the corners and center are in the view's own
                // unscaled, unrotated coordinates, the same space as getX/getY.
                int w = v.getRight() - v.getLeft();
                int h = v.getBottom() - v.getTop();
                centerPointF.set(w / 2f, h / 2f);//设置中心点

                // In right-to-left layout the left and right corners swap, so mode 2 is picked at
                // the bottom-left.
                if (v.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                    ltPointF.set(0, 0);
                    rtPointF.set(w, 0);
                    rbPointF.set(w, h);
                    lbPointF.set(0, h);
                } else {
                    ltPointF.set(w, 0);
                    rtPointF.set(0, 0);
                    rbPointF.set(0, h);
                    lbPointF.set(w, h);
                }

                mTouchMode = judgeMode(v);//触摸点的模式
                // Only a Boolean true tag enables editing; a null or other tag leaves moves
                // ignored while down and up are still reported.
                isEdit = v.getTag() instanceof Boolean && (boolean) v.getTag();
                if (onModeChangeListener != null) {
                    onModeChangeListener.onTouchDown(mTouchMode);
                }
                preMoveRawX = rawX;
                preMoveRawY = rawY;

                v.bringToFront();

                break;
            case MotionEvent.ACTION_UP:
                if (onModeChangeListener != null) {
                    onModeChangeListener.onTouchUp(mTouchMode, finalScale, v.getTranslationX(), v.getTranslationY(), rotationAngle);
                }
                break;
            //当触点移动时对控件进行移动旋转和缩放
            case MotionEvent.ACTION_MOVE:
                if (!isEdit) {
                    break;
                }
                curMoveRawX = rawX;
                curMoveRawY = rawY;
                curMovePointF.set(x, y);
                if (mTouchMode == 1) {
                    // Drag deltas use raw screen coordinates because translating the view shifts
                    // its local coordinates under the finger.
                    float xOffset = curMoveRawX - preMoveRawX;
                    float yOffset = curMoveRawY - preMoveRawY;
                    centerPointF.x += xOffset;
                    centerPointF.y += yOffset;
                    v.setTranslationX(v.getTranslationX() + xOffset);
                    v.setTranslationY(v.getTranslationY() + yOffset);
                } else if (mTouchMode == 2) {
                    // Scale is the current distance to the center, times the current scaleX, over
                    // the down distance; e.g. center (100,50), down at (200,100) gives about
                    // 111.8, and a move to (250,125) at scaleX 1 gives about 167.7, so scale 1.5.
                    double oldDistance = distanceBetweenPointF(downPointF, centerPointF);
                    double newDistance = distanceBetweenPointF(curMovePointF, centerPointF, v.getScaleX());
                    if (newDistance != 0) {
                        float scale = (float) (newDistance / oldDistance);

                        float oldDegree = getDegree(downPointF, centerPointF);
                        float curDegree = getDegree(curMovePointF, centerPointF);

                        // The angle the finger has swept around the center since ACTION_DOWN is
                        // added to the view's current rotation and wrapped by % 360.
                        degreeOffset = curDegree - oldDegree;
                        float curDegree1 = (v.getRotation() + degreeOffset) % 360;
                        if (curDegree1 >= -360 && curDegree1 <= 360) {
                            rotationAngle = curDegree1 - ScreenUtils.getDiffAngle(curDegree1, 5f);
                            if (rotationAngle == -1) {
                                rotationAngle = curDegree1;
                                v.setRotation(rotationAngle);
                            } else {
                                v.setRotation(rotationAngle);
                            }
                        }
                        if (scale > minimumScale && scale < maximumScale) {
                            finalScale = scale;
                            v.setScaleX(finalScale);
                            v.setScaleY(finalScale);
                            // The child imgDrag gets the inverse scale so it keeps its on-screen
                            // size as the parent grows or shrinks.
                            v.findViewById(R.id.imgDrag).setScaleX(1 / finalScale);
                            v.findViewById(R.id.imgDrag).setScaleY(1 / finalScale);
                        }
                    }
                }

                // The current event becomes the reference, so the next drag delta is measured from
                // here and not from the down point.
                preMovePointF.set(curMovePointF);
                preMoveRawX = curMoveRawX;
                preMoveRawY = curMoveRawY;
                break;
        }

        ViewParent parent = v.getParent();
        // While editing, the parent is told not to intercept, so a scrolling container cannot take
        // over the gesture.
        if (isEdit && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        // Every event is consumed so that the later MOVE and UP events of the gesture are
        // delivered here.
        return true;
    }
}
