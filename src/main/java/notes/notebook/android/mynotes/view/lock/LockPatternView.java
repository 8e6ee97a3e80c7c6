/*
 * Draws a 3×3 unlock-pattern grid and records the order in which a finger connects its points.
 * onMeasure forces a square size and places the nine PatternPoint objects. Touch events connect
 * any point within mConnectRadius of the finger and fill in a skipped middle point on straight
 * lines. StatusListener hears the start on down, each point added, and the full index list on
 * release. updatePointStatus redraws a given sequence instead: either in the highlight colors, or
 * as a touch-disabled arrow display.
 */
package notes.notebook.android.mynotes.view.lock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.utils.ScreenUtils;

public class LockPatternView extends View {
    /**
     * 鎖的狀態
     */
    public interface StatusListener {
        void onPointsStart();
        void onPointAdd(PatternPoint point);
        /**
         * Receives indices in connection order, including auto-inserted middle points. It is
         * called on every up or cancel, with an empty list if nothing was connected.
         */
        void onPointsDone(List<Integer> points);
    }
    /**
     * Holds exactly nine points, indexed 0–8 in row-major order, created once in init and
     * repositioned in onMeasure.
     */
    private List<PatternPoint> mAllPoint = new ArrayList<>();
    /**
     * Points connected in the current pattern, in order; each point appears at most once because
     * it is added only while unconnected.
     */
    private List<PatternPoint> mPointSortList = new ArrayList<>();
    private StatusListener mStatusListener;
    private Paint mLinePaint = new Paint();
    private Paint mPointPaint = new Paint();
    private Paint mPointDarkPaint = new Paint();
    private Paint mTrianglePaint = new Paint();
    private Paint mCircleSolidPaint = new Paint();
    private Paint mCircleStrokePaint = new Paint();
    /**
     * Base color, plus a translucent copy of it used for the solid range circles.
     */
    private int color2;
    private int color1;
    /**
     * 小點的半徑
     */
    private float mCircleRadius = ScreenUtils.dpToPx(9);
    /**
     * Scratch coordinates for the arrow triangle, rewritten on every drawTriangle call.
     */
    private float triangleX1;
    private float triangleY1;
    private float triangleX2;
    private float triangleY2;
    private float triangleX3;
    private float triangleY3;
    /**
     * 大點的半徑
     */
    private float mCircleRangeRadius = ScreenUtils.dpToPx(24);
    /**
     * 當前點到點直接達到可以不用連線的半徑
     */
    private float mConnectRadius = ScreenUtils.dpToPx(40);
    /**
     * 鎖的線寬
     */
    private int mLineSize = ScreenUtils.dpToPx(2);
    /**
     * 點點的邊界環粗
     */
    private float mPointStrokeWidth = ScreenUtils.dpToPx(1);
    /**
     * 當前觸摸點
     */
    private PointF mCurrentPoint = new PointF();
    /**
     * 是否畫當前點直線
     */
    private boolean mCanDrawMoveLine = false;
    /**
     * 是否繪製點點
     */
    private boolean mDrawSolidPoint = true;
    /**
     * 點點範圍圈的繪製方式 1->所有實心圈 2->所有描邊圈 3->已連線實心圈 4->已連線描邊圈
     */
    private int mDrawPointRange = 1;
    /**
     * 繪製箭頭
     */
    private boolean mDrawArrow = false;
    private boolean mDrawLine = true;
    /**
     * 鎖的繪製
     */
    private boolean mDrawEnable = true;
    /** 點的初始顏色 */
    private int mColor = 0xFF62A2F8;
    private boolean isDark = false;
    /**
     * Set when a gesture is in progress so dispatchTouchEvent can stop parents from intercepting
     * drags.
     */
    private boolean isMove = false;
    /**
     * Reused matrix, point buffer and paths avoid allocating objects inside onDraw.
     */
    private float[] dstPoint = new float[2];
    private Matrix mPointMatrix = new Matrix();
    private Path mTrianglePath = new Path();
    private float mArrowWidth = ScreenUtils.dpToPx(2);
    private float mArrowRadius = ScreenUtils.dpToPx(8);
    private Path mRoundLinePath = new Path();

    public LockPatternView(Context context) {
        super(context);
        init(context, null);
    }
    public LockPatternView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public LockPatternView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (Constants.isDarkTheme()){
            isDark = true;
        }
        // Attributes are read by position in R.styleable.LockPatternView, so reordering that
        // styleable changes what each index returns.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
        mDrawEnable = ta.getBoolean(2, mDrawEnable);
        mDrawLine = ta.getBoolean(3, mDrawLine);
        mColor = ta.getColor(0, mColor);
        color1 = mColor;
        // Keeps the RGB of mColor and replaces its alpha with 0x40. For example, 0xFF62A2F8
        // becomes 0x4062A2F8.
        color2 = 0x40000000 | mColor & 0xFFFFFF;
        mDrawArrow = ta.getBoolean(1, mDrawArrow);
        mDrawSolidPoint = ta.getBoolean(4, mDrawSolidPoint);
        mDrawPointRange = ta.getInt(7, mDrawPointRange);
        mLineSize = ta.getDimensionPixelOffset(5, mLineSize);
        mCircleRadius = ta.getDimensionPixelOffset(6, (int) mCircleRadius);
        mCircleRangeRadius = ta.getDimensionPixelOffset(8, (int) mCircleRangeRadius);
        mPointStrokeWidth = ta.getDimensionPixelOffset(9, (int) mPointStrokeWidth);
        ta.recycle();

        // Index order matters: onMeasure maps index i to column i % 3 and row i / 3.
        mAllPoint.clear();
        mAllPoint.add(new PatternPoint(0));
        mAllPoint.add(new PatternPoint(1));
        mAllPoint.add(new PatternPoint(2));
        mAllPoint.add(new PatternPoint(3));
        mAllPoint.add(new PatternPoint(4));
        mAllPoint.add(new PatternPoint(5));
        mAllPoint.add(new PatternPoint(6));
        mAllPoint.add(new PatternPoint(7));
        mAllPoint.add(new PatternPoint(8));

        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(mLineSize);
        mLinePaint.setColor(color1);

        mPointDarkPaint.setAntiAlias(true);
        mPointDarkPaint.setStyle(Paint.Style.FILL);
        // Unconnected dots use a faint theme-dependent fill; connected ones switch to mPointPaint.
        mPointDarkPaint.setColor(Color.parseColor(isDark ? "#33FFFFFF":"#290B1738"));

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(color1);

        mCircleSolidPaint.setAntiAlias(true);
        mCircleSolidPaint.setStyle(Paint.Style.FILL);
        mCircleSolidPaint.setColor(color2);

        mCircleStrokePaint.setAntiAlias(true);
        mCircleStrokePaint.setStyle(Paint.Style.STROKE);
        mCircleStrokePaint.setStrokeWidth(mPointStrokeWidth);
        mCircleStrokePaint.setColor(Color.parseColor("#1AFFFFFF"));

        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setColor(color1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMove){
                    // Stops a scrolling parent from taking over the drag once a pattern gesture
                    // has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                // Actions other than down, up and move, such as cancel, clear the gesture flag.
                isMove = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 繪製界面
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The range circle depends on mDrawPointRange. Modes 3 and 4 draw it only for connected
        // points, and any other value draws none.
        for (PatternPoint p : mAllPoint) {
            if (mDrawPointRange == 1) {
                canvas.drawCircle(p.x, p.y, mCircleRangeRadius, mCircleSolidPaint);
            }else if (mDrawPointRange == 2){
                canvas.drawCircle(p.x, p.y, mCircleRangeRadius, mCircleStrokePaint);
            }else if (mDrawPointRange == 3 && p.isConnect){
                canvas.drawCircle(p.x, p.y, mCircleRangeRadius, mCircleSolidPaint);
            }else if (mDrawPointRange == 4 && p.isConnect){
                canvas.drawCircle(p.x, p.y, mCircleRangeRadius, mCircleStrokePaint);
            }

            if (mDrawSolidPoint) {
                canvas.drawCircle(p.x, p.y, mCircleRadius, p.isConnect ? mPointPaint : mPointDarkPaint);
            }
        }

        if (mDrawLine && mPointSortList.size() > 0) {
            PatternPoint oldPath = null;

            // In arrow mode the whole rounded path is drawn once here; the loop below then only
            // adds the start dot and arrowheads.
            if (mDrawArrow) {
                updatePointToPath(mPointSortList, mRoundLinePath);
                canvas.drawPath(mRoundLinePath, mLinePaint);
            }

            for (int index = 0; index < mPointSortList.size(); index++) {
                PatternPoint newPath = mPointSortList.get(index);

                if (oldPath == null) {
                    if (mDrawArrow){
                        canvas.drawCircle(newPath.x, newPath.y, mCircleRadius, mPointPaint);
                    }
                } else {
                    if (mDrawArrow){
                        drawTriangle(canvas, oldPath, newPath);
                    } else {
                        // Without arrows, each consecutive pair gets a straight segment.
                        canvas.drawLine(oldPath.x, oldPath.y, newPath.x, newPath.y, mLinePaint);
                    }
                }

                oldPath = newPath;
            }

            if (oldPath != null && mDrawLine) {
                // The rubber-band line to the finger is drawn only while a down or move is active;
                // release turns it off.
                if (mCanDrawMoveLine) {
                    canvas.drawLine(oldPath.x, oldPath.y, mCurrentPoint.x, mCurrentPoint.y, mLinePaint);
                }
            }
        }
    }

    private void drawTriangle(Canvas canvas, PatternPoint oldPath, PatternPoint newPath) {
        // Places the arrow midway across the ring between the dot and the range circle, pulled
        // back by one line width. With radii 9dp and 24dp and a 2dp line: 9 + 7.5 − 2 = 14.5dp
        // from the start point.
        float offset = mCircleRadius + (mCircleRangeRadius - mCircleRadius) / 2.0f - mLineSize * 2.0f / 2;

        float distanceDual = (float) distanceBetweenPointF(oldPath, newPath);

        float ratio1 = offset / distanceDual;
        // The tip sits 3 line widths past the base centre, which is 20.5dp with the defaults
        // above, so the triangle points toward newPath.
        float ratio2 = (offset + mLineSize * 3) / distanceDual;

        float x1 = calTranslate(oldPath.x, newPath.x, ratio1);
        float y1 = calTranslate(oldPath.y, newPath.y, ratio1);

        triangleX1 = calTranslate(oldPath.x, newPath.x, ratio2);
        triangleY1 = calTranslate(oldPath.y, newPath.y, ratio2);

        mPointMatrix.reset();
        // Rotating the tip ±90° about the base centre gives the two base corners. They lie
        // perpendicular to the segment, 3 line widths to each side.
        mPointMatrix.setRotate(90, x1, y1);
        dstPoint[0] = triangleX1;
        dstPoint[1] = triangleY1;
        mPointMatrix.mapPoints(dstPoint);
        triangleX2 = dstPoint[0];
        triangleY2 = dstPoint[1];

        mPointMatrix.reset();
        mPointMatrix.setRotate(-90, x1, y1);
        dstPoint[0] = triangleX1;
        dstPoint[1] = triangleY1;
        mPointMatrix.mapPoints(dstPoint);
        triangleX3 = dstPoint[0];
        triangleY3 = dstPoint[1];

        mTrianglePath.rewind();
        mTrianglePath.moveTo(triangleX1, triangleY1);
        mTrianglePath.lineTo(triangleX2, triangleY2);
        mTrianglePath.lineTo(triangleX3, triangleY3);
        mTrianglePath.lineTo(triangleX1, triangleY1);
        canvas.drawPath(mTrianglePath, mTrianglePaint);
    }

    public float calTranslate(float a, float b, float ratio) {
        // Linear interpolation: ratio 0 gives a and ratio 1 gives b. For example, a=10, b=30,
        // ratio 0.25 gives 15.
        return a + (b - a) * ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * .  .  .
         * .  .  .
         * .  .  .
         */
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        // super received the width spec for both dimensions, so the view is square and the same
        // coordinates serve rows and columns.
        float w = getMeasuredWidth();

        // 三個點之間的間距
        float gap = (w - 6 * mCircleRadius) / 3.0f;

        // Each column is a dot of width 2r plus one gap, with half a gap at each edge. For w=300
        // and r=27: gap = (300−162)/3 = 46, so the columns are at 50, 150 and 250.
        float x1 = gap / 2.0f + mCircleRadius;
        float x2 = x1 + gap + mCircleRadius * 2.0f;
        float x3 = x2 + gap + mCircleRadius * 2.0f;

        float y1 = x1;
        float y2 = x2;
        float y3 = x3;

        for (PatternPoint p : mAllPoint) {
            if (p.index == 0) {
                p.set(x1, y1);
            } else if (p.index == 1) {
                p.set(x2, y1);
            } else if (p.index == 2) {
                p.set(x3, y1);
            } else if (p.index == 3) {
                p.set(x1, y2);
            } else if (p.index == 4) {
                p.set(x2, y2);
            } else if (p.index == 5) {
                p.set(x3, y2);
            } else if (p.index == 6) {
                p.set(x1, y3);
            } else if (p.index == 7) {
                p.set(x2, y3);
            } else if (p.index == 8) {
                p.set(x3, y3);
            }
        }
    }

    /**
     * 處理觸摸，連接經過的點
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不可用的情況下交給父類處理
        if (!mDrawEnable) {
            return super.onTouchEvent(event);
        }

        // The finger position is stored first; both connection checks and the rubber-band line
        // read it.
        mCurrentPoint.set(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //所有的都恢復
                resetPointStatus();

                if (mStatusListener != null) {
                    mStatusListener.onPointsStart();
                }
                isMove = true;
                // Checking on down as well lets a pattern start on the point first touched.
                checkPointConnect();
                mCanDrawMoveLine = true;
                break;
                //所有的都判斷
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                checkPointConnect();
                mCanDrawMoveLine = true;
                break;
            //抬起或取消時完成繪製
            default:
                // Up, cancel and any other action end the gesture and report the result.
                mCanDrawMoveLine = false;
                checkPointComplete();
                break;
        }

        invalidate();

        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * 重置處理
     */
    public void resetPointStatus() {
        // Also restores the base colors that updatePointStatus may have replaced.
        mPointSortList.clear();

        for (PatternPoint p : mAllPoint) {
            p.isConnect = false;
        }

        mLinePaint.setColor(color1);
        mPointPaint.setColor(color1);
        mCircleSolidPaint.setColor(color2);

        invalidate();
    }

    /**
     * 設置回調聽
     */
    public void setStatusListener(StatusListener listener) {
        mStatusListener = listener;
    }

    /**
     *  直接根據鎖的集合進行繪製
     */
    public void updatePointStatus(List<Integer> indexPoints) {
        updatePointStatus(indexPoints, true);
    }

    public void updatePointStatus(List<Integer> indexPoints, boolean connect) {
        mPointSortList.clear();

        for (PatternPoint p : mAllPoint) {
            p.isConnect = false;
        }

        // Each index must be 0–8, or get throws. Duplicates would be added to the sequence twice.
        for (int i : indexPoints) {
            PatternPoint p = mAllPoint.get(i);
            p.isConnect = true;
            mPointSortList.add(p);
        }

        // The connected display uses a fixed highlight color set, in place of the base colors,
        // until resetPointStatus.
        if (connect) {
            mLinePaint.setColor(Color.parseColor("#FFFF5785"));
            mPointPaint.setColor(Color.parseColor("#FFFF5785"));
            mCircleSolidPaint.setColor(Color.parseColor("#3DFF5785"));
        } else {
            // Turns touch input off for good: nothing in this class sets mDrawEnable back to true.
            mDrawEnable = false;
            mDrawArrow = true;
            mLinePaint.setColor(color1);
            mPointPaint.setColor(color1);
            mCircleSolidPaint.setColor(color2);
        }

        invalidate();
    }

    /**
     * 查找連接轉接點
     */
    private void checkPointConnect() {
        for (PatternPoint p : mAllPoint) {
            // Every unconnected point within mConnectRadius of the finger is connected, so one
            // event can add more than one point.
            if (p.isConnect == false && distanceBetweenPointF(p, mCurrentPoint) < mConnectRadius) {
                p.isConnect = true;

                //如果兩個點沒連起來需要判斷是否存在中間節點
                if (mPointSortList.size() > 0) {
                    // A straight jump such as 0→2 passes over point 1, which must join the pattern
                    // first.
                    int m = getCenterIndex(mPointSortList.get(mPointSortList.size() - 1).index, p.index);

                    // m > 0 rules out the -1 returned for pairs that have no middle point.
                    if (m > 0 && m < mAllPoint.size()) {
                        PatternPoint pCenter = mAllPoint.get(m);

                        if (!pCenter.isConnect) {
                            pCenter.isConnect = true;
                            // The listener is not told about this inserted point, only about p
                            // below.
                            mPointSortList.add(pCenter);
                        }
                    }
                }

                mPointSortList.add(p);

                if (mStatusListener != null) {
                    mStatusListener.onPointAdd(p);
                }
            }
        }
    }

    /**
     * 繪製完整後的驗證
     */
    private void checkPointComplete() {
        if (mStatusListener != null) {
            mStatusListener.onPointsDone(getConnectList());
        }
    }

    /**
     * 兩點之間的中間點索引
     */
    public int getCenterIndex(int index1, int index2) {
        // The eight straight lines of three — three rows, three columns and two diagonals — each
        // map their two ends, in either order, to the middle index.
        if (index1 == 0 && index2 == 2 || index1 == 2 && index2 == 0) {
            return 1;
        } else if (index1 == 0 && index2 == 6 || index1 == 6 && index2 == 0) {
            return 3;
        } else if (index1 == 0 && index2 == 8 || index1 == 8 && index2 == 0) {
            return 4;
        } else if (index1 == 1 && index2 == 7 || index1 == 7 && index2 == 1) {
            return 4;
        } else if (index1 == 2 && index2 == 8 || index1 == 8 && index2 == 2) {
            return 5;
        } else if (index1 == 2 && index2 == 6 || index1 == 6 && index2 == 2) {
            return 4;
        } else if (index1 == 3 && index2 == 5 || index1 == 5 && index2 == 3) {
            return 4;
        } else if (index1 == 6 && index2 == 8 || index1 == 8 && index2 == 6) {
            return 7;
        } else {
            // Adjacent points and knight-move pairs have no point between them.
            return -1;
        }
    }

    /**
     * 鎖串
     */
    public List<Integer> getConnectList() {
        // Returns a new list, so callers can keep it after the pattern resets. For example, a
        // swipe from 0 to 2 gives [0, 1, 2].
        List<Integer> lList = new ArrayList<>();

        for (PatternPoint p : mPointSortList) {
            lList.add(p.index);
        }

        return lList;
    }

    /**
     * 計算點到點的距離
     */
    private double distanceBetweenPointF(PointF p1, PointF p2) {
        return Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
    }

    private void updatePointToPath(List<PatternPoint> points, Path path) {
        // With fewer than two points the path stays empty.
        path.rewind();

        if (points.size() > 1) {
            PatternPoint p1 = points.get(0);
            PatternPoint p2 = null;

            // Corner rounding distance: (24 − 9)/2 − 2 = 5.5dp with the default sizes.
            float offset = (mCircleRangeRadius - mCircleRadius) / 2.0f - mLineSize * 2.0f / 2;

            path.moveTo(p1.x, p1.y);

            for (int i = 1; i < points.size(); i++) {
                p2 = points.get(i);

                if (i < points.size() - 1) {
                    PatternPoint next = points.get(i + 1);

                    // These points are offset back toward the previous point and ahead toward the
                    // next. Each interior corner becomes a short cubic curve between them, so the
                    // line does not meet at a sharp angle.
                    float autoOffReta1 = offset / (float) distanceBetweenPointF(p2, p1);
                    float controlX1 = calTranslate(p2.x, p1.x, autoOffReta1);
                    float controlY1 = calTranslate(p2.y, p1.y, autoOffReta1);

                    float autoOffReta2 = offset / (float) distanceBetweenPointF(next, p2);
                    float controlX2 = calTranslate(p2.x, next.x, autoOffReta2);
                    float controlY2 = calTranslate(p2.y, next.y, autoOffReta2);

                    path.lineTo(controlX1, controlY1);
                    // The curve's first control point is its own start and the second is the real
                    // corner, so the bend stays near the grid point.
                    path.cubicTo(controlX1, controlY1, p2.x, p2.y, controlX2, controlY2);
                    path.lineTo(controlX2, controlY2);
                } else {
                    path.lineTo(p2.x, p2.y);
                }

                p1 = p2;
            }
        }
    }
}
