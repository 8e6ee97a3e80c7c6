/*
 * A drawing surface view: touches become freehand strokes, pen strokes or rectangle, oval and line
 * shapes that are baked into an off-screen bitmap through mDrawCanvas. onDraw layers the
 * background bitmap, an optional picture, that bitmap and any live shape or stroke preview on top
 * of each other. After each finished gesture that moved, a snapshot of canvasBitmap goes to a
 * StepOperator, and undoNew/redoNew walk that history and refresh the canUndo/canRedo flags.
 * Two-finger input pans through a GestureDetector and pinch-zooms through a ScaleGestureDetector
 * that feeds mScaleFactor, which onDraw applies as the view's scale. setView must be called before
 * touches arrive, since onTouchEvent reads that view's visibility, and onSizeChanged must run
 * before drawing, since it creates the bitmaps.
 */
package notes.notebook.android.mynotes.draw;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.LinkedList;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.draw.pens.SteelPen;
import notes.notebook.android.mynotes.draw.pens.StepOperator;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.bubble.Util;

public class BrushView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Smallest finger travel, in pixels, that adds a curve segment to a path stroke; shorter moves
     * only update the last touch point.
     */
    private static final float TOUCH_TOLERANCE = ScreenUtils.dpToPx(1);
    /**
     * Smallest travel that adds a pencil segment, checked in touchMove on the same distance as
     * TOUCH_TOLERANCE.
     */
    private static final float PENCIL_MOVE_MIN = ScreenUtils.dpToPx(1);

    protected BrushViewChangeListener mBrushViewChangeListener;

    /**
     * NORMAL means freehand drawing; LINE, CIRCLE and RECTANGLE switch onTouchEvent to drag-out
     * shapes, except for the eraser, which stays freehand in every state.
     */
    private DrawingState mDrawingState = DrawingState.NORMAL;

    /**
     * Touches are handled only while this is true; every brush setter turns it on through
     * setBrushDrawingMode.
     */
    private boolean mBrushDrawMode;
    private Bitmap picBitmap;

    /**
     * 画布信息
     */
    private Bitmap backBitmap;
    /**
     * Bitmap that holds all committed ink; mDrawCanvas draws into it, onDraw blits it, and
     * StepOperator snapshots it for undo.
     */
    private Bitmap canvasBitmap;
    public float mBrushSize;
    public float mBrushSizeMark;

    public float mBrushSizePencil;
    public float mBrushSizeFountain;
    public float mBrushSizeDotte;
    /**
     * Count of gestures that actually moved; raised on ACTION_UP, lowered by undoNew and raised
     * again by redoNew.
     */
    public int linesNumb = 0;
    /**
     * Alpha 0 to 255 applied to every paint except the mark pen and the eraser.
     */
    public int mOpacity = 0xFF;
    /**
     * 画笔路径
     */
    protected final LinkedList<DrawContent> mDrawnPaths = new LinkedList<>();
    /**
     * Cleared at the start of each freehand stroke; undo and redo themselves run on StepOperator
     * snapshots instead.
     */
    protected final LinkedList<DrawContent> mRedoPaths = new LinkedList<>();
    protected Integer mDrawPathCount = 0;
    /**
     * 画笔
     */
    protected final Paint mSolidPaint = new Paint();
    protected final Paint mMarkPenPaint = new Paint();
    protected final Paint mFountainPenPaint = new Paint();
    protected final Paint mFountainPenPaintForShape = new Paint();
    protected final Paint mDottedPaint = new Paint();
    protected final Paint mPencilPaint = new Paint();
    protected final Paint mErasePaint = new Paint();
    protected Canvas mDrawCanvas;
    /**
     * The stroke being drawn now; createDrawLinePath replaces it after each touchUp, after each
     * paint reset and when a second finger lands.
     */
    protected DrawContent mDrawContent;
    private BrushType mBrushType = BrushType.SOLID;
    /**
     * Draws the fountain pen in NORMAL state; it receives raw events and draws straight into
     * mDrawCanvas, bypassing touchStart, touchMove and touchUp.
     */
    private SteelPen mSteelPen = new SteelPen();
    private boolean mCanUndo;
    private boolean mCanRedo;
    private StepCallback mCallback;
    /**
     * Snapshot history of canvasBitmap; becomes null after release, after which undoNew and
     * redoNew do nothing.
     */
    private StepOperator mStepOperation;
    /**
     * 当前颜色
     */
    private int mBrushColor = Color.BLACK;

    /**
     * 当前颜色（带透明度）
     */
    private int mBrushColorAlpha = Color.BLACK;

    /**
     * 当前铅笔颜色
     */
    private int mPencilBitmapColor = Color.BLACK;
    private boolean hasDraw;
    /**
     * Set by ACTION_MOVE and cleared on DOWN, UP and CANCEL, so it tells ACTION_UP whether the
     * gesture drew anything worth a snapshot.
     */
    private boolean isDrawing = false;
    /**
     * True while more than one finger is down; ACTION_MOVE then skips drawing, ACTION_UP skips the
     * commit, and onDraw clamps and applies the zoom.
     */
    private boolean isScale = false;
    /**
     * Set when the configuration changes so that the next onSizeChanged keeps the current bitmaps
     * instead of creating new blank ones.
     */
    private boolean isConfigChanged = false;
    /**
     * Time of the last applied zoom step, used by relativeScale to drop steps that come less than
     * 32 ms apart.
     */
    private long lastScaleTime = 0;
    /**
     * 原始画布大小
     */
    private int originWidth, originHeight;
    /**
     * Scale applied once in onDraw after setLandPatritChange raises land2patrit; the flag is then
     * cleared so later frames leave the scale alone.
     */
    private float landScaleFactore = 1f;
    private boolean land2patrit = false;
    /**
     * Start (left, top) and current end (right, bottom) of a rectangle or line being dragged, in
     * bitmap coordinates; the start is shifted by the stroke width on ACTION_DOWN.
     */
    private Rect rect = new Rect(0, 0, 0, 0);
    /**
     * Same role as rect, but for the bounding box of the oval in CIRCLE state.
     */
    private RectF rectF = new RectF(0, 0, 0, 0);
    private int mPointerCount = 0;//多指触控
    /**
     * Scroll offset added to each touch point so ink lands under the finger after a two-finger
     * pan; MoveAdapter.onScroll updates both axes.
     */
    private int mTranslationX = 0;// 用于实现滚动
    private int mTranslationY = 0;
    protected float mTouchX;
    protected float mTouchY;
    private boolean idDoubleMove = false;
    private float transX = 0.0F;
    private float transY = 0.0F;
    /**
     * Detector that drives pinch zoom through OnScaleLayoutListener; it sees every event before
     * any drawing logic runs.
     */
    private ScaleGestureDetector mScaleGestureDetector = null;
    /**
     * Raised by undoNew so the next onDraw skips the shape preview; rect and rectF still hold the
     * last shape, which would otherwise be painted again over the restored bitmap.
     */
    private boolean isJustUndo = false;

    /**
     * Accumulated zoom; relativeScale multiplies it, and onDraw clamps it to MIN_SCALE..MAX_SCALE
     * while isScale is set before using it as the view scale.
     */
    float mScaleFactor = 1.f;
    private Bitmap mPencilBitmap;
    private View drawBubbleLayout;
    private GestureDetector mGDetector;
    /**
     * Second scale detector whose listener is this view; its onScaleBegin returns false, so it
     * ignores every gesture and OnScaleLayoutListener alone changes the zoom.
     */
    private ScaleGestureDetector mSGDetector;
    /**
     * Time of the last touchStart; pencil segments get the time elapsed since then.
     */
    private long downTimeMills;

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrushView(Context context, AttributeSet attrs,
                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * 控制缩放轴点
     */
    float mPivotX;
    /**
     * Pivot moved by relativeScale and set by scale; onDraw itself only calls setScaleX and
     * setScaleY.
     */
    float mPivotY;

    /**
     * 控制缩放大小
     */
    private float MIN_SCALE = 1f;
    /**
     * Zoom range 1x to 2x, used by onDraw's clamp and by releaseScale's spring-back animation.
     */
    private float MAX_SCALE = 2f;

    /**
     * 计算画笔绘制大小.
     *
     * @param scale 预设的大小 0到100
     * @return 实际的值
     */
    public static float calBrushSize(float scale) {
        // Maps 0..100 onto 1..14: scale 50 gives 50*13/100+1 = 7.5, scale 0 gives 1, and negative
        // input is held at 1. Callers cast to int before converting dp to px.
        return Math.max(scale * (18 - 5) / 100 + 1, 1);
    }

    public static float calPencilSize(float scale) {
        // Maps 0..100 onto 2..20: scale 50 gives 50*18/100+2 = 11, and negative input is held at
        // 2.
        return Math.max(scale * (20 - 2) / 100 + 2, 2);
    }

    /**
     * 铅笔bitmap
     */
    private boolean checkPencilBitmapExist() {
        // Decodes and tints the pencil texture on first use or after it was recycled; the
        // assignment inside the call records which colour it now carries.
        if (mPencilBitmap == null || mPencilBitmap.isRecycled()) {
            mPencilBitmap = BitmapUtil.decodeResourceFitScreen(getContext(), R.drawable.brush_pencil);
            mPencilBitmap = BitmapUtil.tintBitmap(mPencilBitmap, mPencilBitmapColor = mBrushColor);
            if (null == mPencilBitmap || mPencilBitmap.isRecycled()) {
                return false;
            }
            return true;
        } else if (mPencilBitmapColor != mBrushColor) {
            // The bitmap exists but carries an older colour, so it is tinted again. Either branch
            // returns false when the result is null or recycled.
            mPencilBitmapColor = mBrushColor;
            mPencilBitmap = BitmapUtil.tintBitmap(mPencilBitmap, mPencilBitmapColor);
            if (null == mPencilBitmap || mPencilBitmap.isRecycled()) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * 创建画笔路径
     */
    private DrawContent createDrawLinePath() {
        // Picks the stroke object for the current brush: a path painted with that brush's paint,
        // or a DrawLineCanvas for the pencil. FOUNTAINPEN and FLUORESCENT fall through to null;
        // the fountain pen draws through mSteelPen instead.
        if (isBrushTypeSolid()) {
            return new DrawLinePath(new Paint[]{mSolidPaint});
        } else if (isMarkPenTypeSolid()) {
            return new DrawLinePath(new Paint[]{mMarkPenPaint});
        } else if (isBrushTypeDotted()) {
            return new DrawLinePath(new Paint[]{mDottedPaint});
        } else if (isBrushTypePencil()) {
            return new DrawLineCanvas(mPencilPaint);
        } else if (isBrushTypeErase()) {
            return new DrawLinePath(new Paint[]{mErasePaint});
        }

        return null;
    }

    private void init(Context context) {

        // Raw 0..100 value; setBrushSize turns it into pixels at once, so mBrushSize ends up as
        // dpToPx of (int) calBrushSize(20), which is 3 dp.
        mBrushSize = 20;


        setBrushSize(mBrushSize);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setupPathAndPaint();
        // Hidden until a brush setter calls setBrushDrawingMode(true), which shows the view.
        setVisibility(GONE);
        mStepOperation = new StepOperator();

        // Three gesture helpers: the first handles pinch zoom, the GestureDetector pans with two
        // fingers, and the last is wired to this view's own empty scale callbacks.
        mScaleGestureDetector = new ScaleGestureDetector(context, new OnScaleLayoutListener());
        mGDetector = new GestureDetector(context, new MoveAdapter());
        mSGDetector = new ScaleGestureDetector(context, this);

    }

    /**
     * Returns true only when the scroll position actually changed, so a zero-distance scroll
     * reports nothing handled.
     */
    private boolean onScrollTo(int scrollToX, int scrollToY) {
        int oldX = getScrollX();
        int oldY = getScrollY();
        if (oldX != scrollToX || oldY != scrollToY) {
            scrollTo(scrollToX, scrollToY);
            return true;
        }
        return false;
    }

    private boolean onTouchNONE(MotionEvent ev) {

        // Only called while more than one pointer is down, so single-finger drags draw and
        // two-finger drags pan.
        return mGDetector.onTouchEvent(ev);
    }

    private void refreshBrushDrawing() {
        // Rebuilds every paint from the current fields and starts a fresh stroke object, so
        // changing any brush setting mid-stroke drops the unfinished stroke.
        mBrushDrawMode = true;
        setupPathAndPaint();
    }


    /**
     * 配置不同种类画笔
     */
    private void setupPathAndPaint() {
        // Makes sure the pencil texture exists and matches mBrushColor before the paints are
        // rebuilt.
        checkPencilBitmapExist();

        // solid path and paint
        mSolidPaint.setAntiAlias(true);
        mSolidPaint.setDither(true);
        mSolidPaint.setStyle(Paint.Style.STROKE);
        mSolidPaint.setStrokeJoin(Paint.Join.ROUND);
        mSolidPaint.setStrokeCap(Paint.Cap.ROUND);
        mSolidPaint.setStrokeWidth(mBrushSize);
        mSolidPaint.setColor(mBrushColor);
        // setColor also replaces the alpha channel, so the opacity must be set after the colour or
        // it would be lost.
        mSolidPaint.setAlpha(mOpacity);

        //mark paint
        mMarkPenPaint.setAntiAlias(true);
        mMarkPenPaint.setDither(true);
        mMarkPenPaint.setStyle(Paint.Style.STROKE);
        mMarkPenPaint.setStrokeJoin(Paint.Join.BEVEL);
        mMarkPenPaint.setStrokeCap(Paint.Cap.SQUARE);

        mMarkPenPaint.setStrokeWidth(mBrushSizeMark);
        // The mark pen uses the 0.8-alpha colour computed in setBrushColor and ignores mOpacity;
        // its width is set directly by setBrushMarkPenSize without dp conversion.
        mMarkPenPaint.setColor(mBrushColorAlpha);


        // fountain path and paint
        mFountainPenPaint.setAntiAlias(true);
        mFountainPenPaint.setDither(true);
        mFountainPenPaint.setStyle(Paint.Style.STROKE);
        mFountainPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mFountainPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mFountainPenPaint.setStrokeWidth(mBrushSizeFountain);
        mFountainPenPaint.setColor(mBrushColor);
        mFountainPenPaint.setAlpha(mOpacity);
        // The steel pen gets the same Paint object, so later changes to mFountainPenPaint reach it
        // without another call.
        mSteelPen.setPaint(mFountainPenPaint);

        // fountainpen path and paint for paint rect,cycle
        mFountainPenPaintForShape.setAntiAlias(true);
        mFountainPenPaintForShape.setDither(true);
        mFountainPenPaintForShape.setStyle(Paint.Style.STROKE);
        mFountainPenPaintForShape.setStrokeJoin(Paint.Join.ROUND);
        mFountainPenPaintForShape.setStrokeCap(Paint.Cap.ROUND);
        mFountainPenPaintForShape.setStrokeWidth(mBrushSizeFountain);
        mFountainPenPaintForShape.setColor(mBrushColor);
        mFountainPenPaintForShape.setAlpha(mOpacity);

        // dotted paint
        mDottedPaint.setAntiAlias(true);
        mDottedPaint.setDither(true);
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setStrokeJoin(Paint.Join.ROUND);
        mDottedPaint.setStrokeCap(Paint.Cap.ROUND);
        mDottedPaint.setStrokeWidth(mBrushSizeDotte);
        // Dashes scale with mBrushSize rather than the dotted width: with mBrushSize 9 px each
        // dash is 27 px long, each gap 22.5 px, and the pattern starts 2 px in.
        mDottedPaint.setPathEffect(new DashPathEffect(new float[]{mBrushSize * 3, mBrushSize * 2.5f}, 2));
        mDottedPaint.setColor(mBrushColor);
        mDottedPaint.setAlpha(mOpacity);


        // pencil paint
        mPencilPaint.setAntiAlias(true);
        mPencilPaint.setDither(true);
        mPencilPaint.setStyle(Paint.Style.STROKE);
        mPencilPaint.setStrokeJoin(Paint.Join.ROUND);
        mPencilPaint.setStrokeCap(Paint.Cap.ROUND);
        mPencilPaint.setStrokeWidth(mBrushSizePencil);
        mPencilPaint.setColor(mBrushColor);
        mPencilPaint.setAlpha(mOpacity);

        // erase path and paint
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setAlpha(0);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        // A new Paint starts with stroke width 0, so this gives the eraser 70 px only the first
        // time; a width set by setEraseSize survives later rebuilds.
        if (mErasePaint.getStrokeWidth() == 0) {
            mErasePaint.setStrokeWidth(70);
        }
        mErasePaint.setFilterBitmap(false);
        // CLEAR mode makes eraser strokes wipe pixels in canvasBitmap to transparent instead of
        // painting over them.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setColor(Color.TRANSPARENT);

        // A new stroke object is made each rebuild, so it always uses the paint of the brush type
        // selected now.
        mDrawContent = createDrawLinePath();

    }


    /**
     * 画点笔
     */
    public void brushDotted() {
        mBrushType = BrushType.DOTTED;
        setBrushDrawingMode(true);
    }

    /**
     * 橡皮擦
     */
    public void brushEraser() {
        mBrushType = BrushType.ERASE;
        setBrushDrawingMode(true);
    }

    /**
     * 钢笔
     */
    public void brushFountainPen() {
        mBrushType = BrushType.FOUNTAINPEN;
        setBrushDrawingMode(true);
    }

    /**
     * markpen
     */
    public void brushMark() {
        mBrushType = BrushType.MARKPEN;
        setBrushDrawingMode(true);
    }

    /**
     * 铅笔
     */
    public void brushPencil() {
        mBrushType = BrushType.PENCIL;
        setBrushDrawingMode(true);
    }

    /**
     * 实线笔
     */
    public void brushSolid() {
        mBrushType = BrushType.SOLID;
        setBrushDrawingMode(true);
    }

    /**
     * 反撤销
     */
    public boolean canRedo() {
        return mCanRedo;
    }

    /**
     * 撤销
     */
    public boolean canUndo() {
        return mCanUndo;
    }

    /**
     * 清除画布
     */
    public void clearAll() {
        //清除画布
        mDrawnPaths.clear();
        // Both stroke lists are emptied before the pixels are cleared; reset then erases the
        // bitmap and restarts the undo history from this blank state.
        mRedoPaths.clear();
        if (mDrawCanvas != null) {
            mDrawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        reset();
        invalidate();
    }

    public int getBrushColor() {
        return mBrushColor;
    }

    public boolean getBrushDrawingMode() {
        return mBrushDrawMode;
    }

    public float getBrushSize() {
        return mBrushSize;
    }

    /**
     * 画笔类型
     */
    public BrushType getBrushType() {
        return mBrushType;
    }

    public DrawingState getDrawingState() {
        return mDrawingState;
    }

    int getOpacity() {
        return mOpacity;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public Bitmap getPencilBitmap() {
        checkPencilBitmapExist();
        return mPencilBitmap;
    }

    public boolean isBrushTypeDotted() {
        return mBrushType == BrushType.DOTTED;
    }

    public boolean isBrushTypeErase() {
        return mBrushType == BrushType.ERASE;
    }

    public boolean isBrushTypePencil() {
        return mBrushType == BrushType.PENCIL;
    }

    public boolean isBrushTypeSolid() {
        return mBrushType == BrushType.SOLID;
    }

    public boolean isMarkPenTypeSolid() {
        return mBrushType == BrushType.MARKPEN;
    }


    /**
     * bitmap
     *
     * @param v 加载View
     */
    public Bitmap loadBitmapFromView(View v) {
        try {
            // A view that has not been measured has zero size, and Bitmap.createBitmap throws on
            // that; the catch turns it into a null result.
            int w = v.getWidth();
            int h = v.getHeight();

            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            // Fills with white first so transparent parts of the view come out white rather than
            // see-through.
            c.drawColor(Color.WHITE);
/** 如果不设置canvas画布为白色，则生成透明 */

            v.layout(0, 0, w, h);
            v.draw(c);

            return bmp;
        } catch (Exception e) {

            return null;

        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Read and cleared by the next onSizeChanged so a rotation resize keeps the existing
        // drawing.
        isConfigChanged = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // One-shot scale for the orientation change, set via setLand2PatritScaleFactor and
            // setLandPatritChange.
            if (land2patrit) {
                setScaleX(landScaleFactore);
                setScaleY(landScaleFactore);
                land2patrit = false;
            }

            // Zoom is applied only during a multi-touch gesture; for example a factor of 2.4 is
            // drawn at 2 and 0.7 at 1, and the clamped value is reported through updateScaleSize.
            if (isScale) {
                if (mScaleFactor <= MIN_SCALE) {
                    mScaleFactor = MIN_SCALE;
                } else if (mScaleFactor >= MAX_SCALE) {
                    mScaleFactor = MAX_SCALE;
                }
                setScaleX(mScaleFactor);
                setScaleY(mScaleFactor);
                if (mCallback != null) {
                    mCallback.updateScaleSize(mScaleFactor);
                }
            }
        } catch (Exception e) {

        }


        // Opens an offscreen layer so the layers below are composited together before reaching the
        // screen.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), mSolidPaint);


        try {
            if (backBitmap != null) {
                canvas.drawBitmap(backBitmap, 0, 0, mSolidPaint);

                canvas.restore();
            }
            if (picBitmap != null) {
                canvas.drawBitmap(picBitmap, transX, transY, mSolidPaint);
            }
            if (mBrushType == BrushType.SOLID) {
                if (mDrawingState != DrawingState.NORMAL) {
                    if (mDrawingState == DrawingState.RECTANGLE) {

                        // Live preview of the shape being dragged, drawn under the committed ink;
                        // it is skipped right after an undo and while the start point has x or y
                        // equal to 0, which is also its unset value.
                        if (!isJustUndo && rect.left != 0 && rect.top != 0) {
                            canvas.drawRect(rect, mSolidPaint);
                        }
                        // Committed ink goes on top of the preview, so existing strokes stay
                        // visible over a shape still being dragged.
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.CIRCLE) {
                        if (!isJustUndo) {
                            canvas.drawOval(rectF, mSolidPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.LINE) {
                        if (rect.left != 0 && rect.top != 0) {
                            if (!isJustUndo) {
                                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, mSolidPaint);
                            }
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    }
                } else {
                    canvas.drawBitmap(canvasBitmap, 0, 0, null);
                }
            } else if (mBrushType == BrushType.MARKPEN) {
                //mark brush
                if (mDrawingState != DrawingState.NORMAL) {
                    if (mDrawingState == DrawingState.RECTANGLE) {

                        if (!isJustUndo && rect.left != 0 && rect.top != 0) {
                            canvas.drawRect(rect, mMarkPenPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.CIRCLE) {
                        if (!isJustUndo) {
                            canvas.drawOval(rectF, mMarkPenPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.LINE) {
                        if (rect.left != 0 && rect.top != 0) {
                            if (!isJustUndo) {
                                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, mMarkPenPaint);
                            }
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    }
                } else {
                    canvas.drawBitmap(canvasBitmap, 0, 0, null);
                }
            } else if (mBrushType == BrushType.PENCIL) {
                if (mDrawingState != DrawingState.NORMAL) {
                    if (mDrawingState == DrawingState.RECTANGLE) {

                        if (!isJustUndo && rect.left != 0 && rect.top != 0) {
                            canvas.drawRect(rect, mPencilPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.CIRCLE) {
                        if (!isJustUndo) {
                            canvas.drawOval(rectF, mPencilPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.LINE) {
                        if (rect.left != 0 && rect.top != 0) {
                            if (!isJustUndo) {
                                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, mPencilPaint);
                            }
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    }
                } else {
                    canvas.drawBitmap(canvasBitmap, 0, 0, null);
                }
            } else if (mBrushType == BrushType.ERASE) {

                // The eraser has no preview of its own here; its current stroke is drawn through
                // mDrawContent at the end of onDraw.
                canvas.drawBitmap(canvasBitmap, 0, 0, null);
            } else if (mBrushType == BrushType.FOUNTAINPEN) {
                if (mDrawingState != DrawingState.NORMAL) {
                    if (mDrawingState == DrawingState.RECTANGLE) {

                        if (!isJustUndo && rect.left != 0 && rect.top != 0) {
                            canvas.drawRect(rect, mFountainPenPaintForShape);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    } else if (mDrawingState == DrawingState.CIRCLE) {
                        if (!isJustUndo) {
                            canvas.drawOval(rectF, mFountainPenPaintForShape);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.LINE) {
                        if (rect.left != 0 && rect.top != 0) {
                            if (!isJustUndo) {
                                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, mFountainPenPaintForShape);
                            }
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    }
                } else {
                    // In freehand mode the steel pen draws after the bitmap, on top of the
                    // committed ink.
                    canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    mSteelPen.draw(canvas);
                }

            } else if (mBrushType == BrushType.DOTTED) {
                if (mDrawingState != DrawingState.NORMAL) {
                    if (mDrawingState == DrawingState.RECTANGLE) {
                        if (!isJustUndo && rect.left != 0 && rect.top != 0) {
                            canvas.drawRect(rect, mDottedPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    } else if (mDrawingState == DrawingState.CIRCLE) {
                        if (!isJustUndo) {
                            canvas.drawOval(rectF, mDottedPaint);
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);

                    } else if (mDrawingState == DrawingState.LINE) {
                        if (rect.left != 0 && rect.top != 0) {
                            if (!isJustUndo) {
                                canvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, mDottedPaint);
                            }
                        }
                        canvas.drawBitmap(canvasBitmap, 0, 0, null);
                    }
                } else {
                    canvas.drawBitmap(canvasBitmap, 0, 0, null);
                }

            }
        } catch (Exception e) {

        }


        // The preview suppression lasts for this one frame only.
        isJustUndo = false;
        if (null != mDrawContent) {
            // Draws the unfinished freehand stroke last, so it shows over everything until touchUp
            // bakes it into canvasBitmap.
            mDrawContent.draw(canvas);
        }

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // This view's own scale callbacks decline the gesture; mSGDetector therefore has no effect
        // on zoom.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    protected void onSizeChanged(int w, int h,
                                 int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The size of the first layout is kept as the origin size; later resizes do not change it.
        if (null == canvasBitmap) {
            originWidth = w;
            originHeight = h;
        }
        // New bitmaps are made on the first layout and on any resize not caused by a configuration
        // change; new bitmaps are blank, so any earlier ink in them is lost.
        if (!isConfigChanged || canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            backBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            picBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mDrawCanvas = new Canvas(canvasBitmap);
            // The blank bitmap becomes a history entry so undo can go back to an empty page.
            mStepOperation.addBitmap(canvasBitmap);
        }
        isConfigChanged = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both scale detectors and the pointer count are updated before any drawing branch, so
        // zoom state is current when ACTION_MOVE checks isScale.
        mScaleGestureDetector.onTouchEvent(event);
        mPointerCount = event.getPointerCount();

        mSGDetector.onTouchEvent(event);

        // Two or more fingers feed the pan detector; drawing code below still runs but returns
        // early on MOVE and UP while isScale is set.
        if (mPointerCount > 1) {
            onTouchNONE(event);

        }

        // Chooses the paint and its width for shape commits; the width in pixels is also used to
        // offset the shape start and widen the redraw area.
        Paint touchPaint = mSolidPaint;

        int paintWidth = (int) mBrushSize;
        if (mBrushType == BrushType.MARKPEN) {
            paintWidth = (int) (mBrushSizeMark);
            touchPaint = mMarkPenPaint;
        } else if (mBrushType == BrushType.DOTTED) {
            paintWidth = (int) (mBrushSizeDotte);
            touchPaint = mDottedPaint;
        } else if (mBrushType == BrushType.PENCIL) {
            paintWidth = (int) (mBrushSizePencil);
            touchPaint = mPencilPaint;
        } else if (mBrushType == BrushType.FOUNTAINPEN) {
            paintWidth = (int) (mBrushSizeFountain);
            touchPaint = mFountainPenPaintForShape;

        }

        // While the bubble view is showing, the first touch only hides it and is not consumed, so
        // no ink is drawn.
        if (mBrushDrawMode && drawBubbleLayout.getVisibility() == GONE) {

            // Converts view coordinates to bitmap coordinates by adding the pan offset; for
            // example a touch at x 100 after panning 40 px lands at x 140.
            int touchX = (int) event.getX() + mTranslationX;
            int touchY = (int) event.getY() + mTranslationY;

            // The steel pen gets the event with its location rewritten to the panned coordinates;
            // every later branch that reads event positions sees those values.
            if (mBrushType == BrushType.FOUNTAINPEN && mDrawingState == DrawingState.NORMAL) {
                event.setLocation(touchX, touchY);
                mSteelPen.onTouchEvent(event, mDrawCanvas);
            }


            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new first finger ends any zoom state, so the following moves can draw.
                    isScale = false;
                    if (mDrawingState != DrawingState.NORMAL) {
                        if (mBrushViewChangeListener != null && mBrushType != BrushType.ERASE) {
                            mBrushViewChangeListener.onStartDrawing();
                        }
                        if (mBrushType == BrushType.ERASE) {
                            touchStart(touchX, touchY);
                        } else {
                            if (mDrawingState == DrawingState.RECTANGLE || mDrawingState == DrawingState.LINE) {
                                // The shape starts one stroke width down and right of the finger,
                                // and the end is set equal to the start so the first preview is
                                // empty.
                                rect.left = touchX + paintWidth;
                                rect.top = touchY + paintWidth;
                                invalidate(rect);
                                rect.right = rect.left;
                                rect.bottom = rect.top;
                            } else if (mDrawingState == DrawingState.CIRCLE) {
                                // Same start offset as rectangles, applied to the oval's bounding
                                // box.
                                rectF.left = touchX + paintWidth;
                                rectF.top = touchY + paintWidth;
                                invalidate();
                                rectF.right = rectF.left;
                                rectF.bottom = rectF.top;
                            }
                        }
                    } else {
                        if (mBrushType != BrushType.FOUNTAINPEN) {

                            touchStart(touchX, touchY);
                        }

                    }
                    isDrawing = false;
                    break;
                case MotionEvent.ACTION_MOVE:

                    if (mDrawingState != DrawingState.NORMAL) {
                        // Pinch zoom in progress: leave the shape unchanged.
                        if (isScale) {
                            break;
                        }
                        if (mBrushType == BrushType.ERASE) {
                            touchMove(touchX, touchY);
                        } else if (mDrawingState == DrawingState.RECTANGLE || mDrawingState == DrawingState.LINE) {
                            // The redraw area covers the old corner plus a stroke width and the
                            // new touch point, so the region the shape just left is repainted.
                            Rect rect1 = new Rect(rect.left, rect.top,
                                    rect.right + paintWidth, rect.bottom + paintWidth);

                            rect.right = touchX;
                            rect.bottom = touchY;
                            rect1.union(touchX, touchY);
                            invalidate(rect1);
                        } else if (mDrawingState == DrawingState.CIRCLE) {
                            Rect rect = new Rect((int) rectF.left, (int) rectF.top,
                                    (int) (rectF.right + paintWidth), (int) (rectF.bottom + paintWidth));
                            rectF.right = touchX;
                            rectF.bottom = touchY;
                            rect.union(touchX, touchY);
                        }
                        // Marks that the gesture drew something, so ACTION_UP will snapshot it and
                        // count it as a line.
                        hasDraw = true;

                        isDrawing = true;
                    } else {
                        if (isScale) {
                            break;
                        }
                        if (mBrushType != BrushType.FOUNTAINPEN) {
                            touchMove(
                                    touchX,
                                    touchY);
                        }
                        hasDraw = true;

                        isDrawing = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    // Commits only if no second finger took part in this gesture.
                    if (!isScale) {
                        if (mDrawingState != DrawingState.NORMAL) {
                            if (mBrushType == BrushType.ERASE) {
                                touchUp();
                            } else {
                                if (mDrawingState == DrawingState.RECTANGLE || mDrawingState == DrawingState.LINE) {
                                    Rect rect1 = new Rect(rect.left, rect.top,
                                            rect.right + paintWidth, rect.bottom + paintWidth);

                                    rect.right = touchX;
                                    rect.bottom = touchY;
                                    rect1.union(touchX, touchY);
                                    invalidate(rect1);
                                    if (mDrawingState == DrawingState.RECTANGLE) {
                                        // The finished shape is painted permanently into
                                        // canvasBitmap with the brush's paint chosen above.
                                        mDrawCanvas.drawRect(rect, touchPaint);
                                    } else if (mDrawingState == DrawingState.LINE) {
                                        mDrawCanvas.drawLine(rect.left, rect.top, rect.right, rect.bottom, touchPaint);
                                    }
                                } else if (mDrawingState == DrawingState.CIRCLE) {

                                    Rect rect = new Rect((int) rectF.left, (int) rectF.top,
                                            (int) (rectF.right + paintWidth), (int) (rectF.bottom + paintWidth));

                                    rectF.right = touchX;
                                    rectF.bottom = touchY;
                                    rect.union(touchX, touchY);
                                    mDrawCanvas.drawOval(rectF, touchPaint);
                                }
                            }
                        } else {
                            if (mBrushType != BrushType.FOUNTAINPEN) {
                                touchUp();
                            }
                        }
                        // A snapshot is taken only when the gesture moved; a tap adds no history
                        // entry.
                        if (mStepOperation != null && isDrawing) {
                            mStepOperation.addBitmap(canvasBitmap);
                        }
                        // Undo is possible unless the history is at its first entry, redo unless
                        // it is at its last; both flags come from the history, not from this
                        // gesture.
                        mCanUndo = !mStepOperation.currentIsFirst();
                        mCanRedo = !mStepOperation.currentIsLast();
                        // 回调
                        if (mCallback != null) {
                            mCallback.onOperateStatusChanged();
                        }
                        // Counts only gestures that moved, matching the snapshot rule above.
                        if (isDrawing) {
                            linesNumb++;
                        }
                    }
                    // There is no break, so ACTION_UP continues into the cancel branch and also
                    // clears isScale.
                    isDrawing = false;
                case MotionEvent.ACTION_CANCEL:
                    isDrawing = false;
                    isScale = false;

                    break;

                case MotionEvent.ACTION_POINTER_UP:

                    // Lifting one of several fingers keeps the zoom mode until the last finger
                    // goes up.
                    isScale = true;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    isScale = true;
                    // A second finger discards the unfinished freehand stroke by starting a new
                    // stroke object.
                    mDrawContent = createDrawLinePath();
                    break;
            }
            invalidate();
            return true;
        } else {
            // Dismisses the bubble and returns false so the touch stream is not claimed by this
            // view.
            drawBubbleLayout.setVisibility(GONE);
            return false;
        }
    }

    /**
     * 反撤销
     */
    public void redoNew() {
        // Runs only while the redo flag is set; linesNumb goes up to mirror the decrement made by
        // undoNew.
        if (mStepOperation != null && mCanRedo) {
            if (!mStepOperation.currentIsLast()) {
                linesNumb = linesNumb + 1;
                mCanRedo = true;
                mStepOperation.redo(canvasBitmap);

                hasDraw = true;
                invalidate();
                // After stepping forward, redo stays available only if more entries remain ahead.
                if (mStepOperation.currentIsLast()) {
                    mCanRedo = false;
                }
            } else {
                mCanRedo = false;
            }
            // Any step forward means there is now an earlier state to undo to.
            if (!mStepOperation.currentIsFirst()) {
                mCanUndo = true;
            }
            // 回调
            if (mCallback != null) {
                mCallback.onOperateStatusChanged();
            }
        }
    }

    public void relativeScale(float scaleFactor, float originalCenterX, float originalCenterY) {
        long currentTimeMillis = System.currentTimeMillis();
        // Throttles zoom to about 30 steps per second; dropped steps are not merged into the next
        // one, so part of a fast pinch is ignored.
        if (currentTimeMillis - lastScaleTime < 32) {
            return;
        }
        lastScaleTime = currentTimeMillis;
        // The factor is relative to the previous span: two accepted steps of 1.1 bring a zoom of 1
        // to 1.21.
        mScaleFactor *= scaleFactor;
        if (scaleFactor >= 1) {
            // When zooming in, the pivot moves toward the pinch centre by 1 - 1/factor; with pivot
            // 0, centre 100 and factor 1.25 it moves 20 px, to 20.
            mPivotX = mPivotX + (originalCenterX - mPivotX) * (1f - 1f / scaleFactor);
            mPivotY = mPivotY + (originalCenterY - mPivotY) * (1f - 1f / scaleFactor);
        } else {
            // When zooming out, the pinch centre is ignored and the pivot drifts toward the view
            // centre by 1 - factor; with width 400 and factor 0.8 a pivot at 0 moves to 40.
            originalCenterX = getWidth() / 2;
            originalCenterY = getHeight() / 2;

            mPivotX = mPivotX + (originalCenterX - mPivotX) * (1f - scaleFactor);
            mPivotY = mPivotY + (originalCenterY - mPivotY) * (1f - scaleFactor);

        }
        invalidate();
    }

    /**
     * 释放画布
     */
    public void release() {
        // Frees the ink bitmap and every history snapshot; after this the view cannot draw or undo
        // until onSizeChanged makes new bitmaps.
        destroyDrawingCache();
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
        if (mStepOperation != null) {
            mStepOperation.freeBitmaps();
            mStepOperation = null;
        }

    }

    public void releaseScale() {
        // Captures the zoom at release; if it lies outside 1..2, an animation pulls it back to the
        // nearest limit over 300 ms through scale().
        final float startScaleFactor = mScaleFactor;
        if (startScaleFactor < MIN_SCALE) {
            Animation mAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    // Linear blend from the starting zoom to MIN_SCALE; for example from 0.6 at
                    // half time it gives 0.8.
                    float mS = startScaleFactor + (MIN_SCALE - startScaleFactor) * interpolatedTime;
                    scale(mS, mPivotX, mPivotY);
                }
            };
            mAnimation.setDuration(300);
            startAnimation(mAnimation);
        } else if (startScaleFactor > MAX_SCALE) {
            Animation mAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime,
                                                   Transformation t) {
                    float mS = startScaleFactor + (MAX_SCALE - startScaleFactor) * interpolatedTime;
                    scale(mS, mPivotX, mPivotY);
                }
            };
            mAnimation.setDuration(300);
            startAnimation(mAnimation);
        }
        // The host's zoom indicator is hidden whether or not a spring-back animation started.
        if (mCallback != null) {
            mCallback.hideScaleView();
        }
    }

    /**
     * 重置画布
     */
    public void reset() {
        // Throws if release already cleared canvasBitmap, so callers must not reset a released
        // view.
        canvasBitmap.eraseColor(Color.TRANSPARENT);

        hasDraw = false;

        if (mSteelPen != null) {
            mSteelPen.clear();
        }

        if (mStepOperation != null) {
            // The history restarts with the blank bitmap as its only entry, and both undo and redo
            // are turned off.
            mStepOperation.reset();
            mStepOperation.addBitmap(canvasBitmap);
        }
        mCanUndo = mCanRedo = false;
        // 回调
        if (mCallback != null) {
            mCallback.onOperateStatusChanged();
        }

    }

    public void scale(float scale, float pivotX, float pivotY) {
        // Sets the zoom and pivot directly, with no clamping; onDraw clamps only while isScale is
        // true.
        mScaleFactor = scale;
        mPivotX = pivotX;
        mPivotY = pivotY;
        invalidate();
    }

    public void setBackground(Bitmap bg) {
        this.backBitmap = bg;
    }

    public void setBrushColor(int color) {
        mBrushColor = color;
        // The 0.8 alpha variant is used only by the mark pen paint; every other brush uses the
        // plain colour with mOpacity.
        mBrushColorAlpha = Util.getColorWithAlpha(0.8f, color);
        setBrushDrawingMode(true);
    }

    public void setBrushDotteSize(float scale) {
        // The dotted width is 1 to 14 dp from a 0..100 value; the cast drops the fraction, so 50
        // gives 7 dp rather than 7.5.
        this.mBrushSizeDotte = ScreenUtils.dpToPx((int) calBrushSize(scale));
        setBrushDrawingMode(true);
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        // Turning the mode on shows the view and rebuilds all paints; turning it off only stops
        // touch handling and leaves the view visible.
        mBrushDrawMode = brushDrawingMode;
        if (mBrushDrawMode) {
            setVisibility(VISIBLE);
            refreshBrushDrawing();
        }
    }

    public void setBrushFountainSize(float scale) {
        this.mBrushSizeFountain = ScreenUtils.dpToPx((int) calBrushSize(scale));
        setBrushDrawingMode(true);
    }

    public void setBrushMarkPenSize(float scale) {
        // The mark pen width is 1.1 times the raw value, in pixels with no dp conversion; 20 gives
        // 22 px.
        this.mBrushSizeMark = scale / 10 * 11;
        setBrushDrawingMode(true);
    }

    public void setBrushPencilSize(float scale) {
        this.mBrushSizePencil = ScreenUtils.dpToPx((int) calPencilSize(scale));
        setBrushDrawingMode(true);
    }

    public void setBrushSize(float scale) {
        setBrushSize(scale, true);
    }

    public void setBrushSize(float scale, boolean fromUser) {


        // 铅笔的粗细范围不同
        if (isBrushTypePencil()) {
            // The pencil uses its own 2..20 range, and the choice depends on the brush type at
            // call time, so the brush type must be set before the size.
            this.mBrushSize = ScreenUtils.dpToPx((int) calPencilSize(scale));
        } else {
            this.mBrushSize = ScreenUtils.dpToPx((int) calBrushSize(scale));
        }
        setBrushDrawingMode(true);
    }

    public void setBrushViewChangeListener(BrushViewChangeListener brushViewChangeListener) {
        mBrushViewChangeListener = brushViewChangeListener;
    }

    public void setDrawingState(DrawingState drawingStatus) {
        mDrawingState = drawingStatus;
    }

    public void setEraseSize(float scale) {
        if (mErasePaint != null) {
            // The eraser width is 1.5 times the raw value in pixels, taking effect at once without
            // rebuilding the other paints.
            mErasePaint.setStrokeWidth(scale * 1.5f);
        }
    }

    public void setLand2PatritScaleFactor(float scaleFactore) {
        this.landScaleFactore = scaleFactore;
    }

    public void setLandPatritChange() {
        // The new scale is applied on the next onDraw, which then clears the flag.
        this.land2patrit = true;
    }

    public void setOpacity(int opacity) {
        mOpacity = opacity;
        setBrushDrawingMode(true);
    }

    public void setPictureBitmap(Bitmap pic, float transX, float transY) {

        this.picBitmap = pic;
        this.transX = transX;
        this.transY = transY;
    }

    public void setStepCallback(StepCallback callBack) {
        this.mCallback = callBack;
    }

    public void setView(View view) {
        drawBubbleLayout = view;
    }

    public void touchMove(float x, float y) {
        // Distance from the last touch point decides whether this move adds a segment.
        final float dx = x - mTouchX;
        final float dy = y - mTouchY;
        double d = Math.sqrt(dx * dx + dy * dy);
        if (mDrawContent instanceof DrawLinePath) {
            if (d >= TOUCH_TOLERANCE) {
                DrawLinePath drawLinePath = (DrawLinePath) mDrawContent;
                // Smooths the stroke with a quadratic curve whose control point is the previous
                // touch point and whose end is the midpoint: from (10,10) to (20,14) it ends at
                // (15,12).
                drawLinePath.quadTo(mTouchX, mTouchY, (x + mTouchX) / 2, (y + mTouchY) / 2);
            }
        } else if (mDrawContent instanceof DrawLineCanvas) {
            long now = SystemClock.elapsedRealtime();
            // Pencil segments carry the time since touchStart plus the tinted texture and the view
            // size.
            if (d >= PENCIL_MOVE_MIN) {
                ((DrawLineCanvas) mDrawContent).lineTo(x, y, now - downTimeMills, getPencilBitmap(), getMeasuredWidth(), getMeasuredHeight());
            }
        }
        // The last point always moves to the current one, even when no segment was added, so small
        // moves are dropped rather than added up.
        mTouchX = x;
        mTouchY = y;
    }

    public void touchStart(float x, float y) {
        // Start time for pencil segment timing in touchMove and touchUp.
        downTimeMills = SystemClock.elapsedRealtime();
        // A new stroke clears the stored redo paths.
        mRedoPaths.clear();

        if (mDrawContent instanceof DrawLinePath) {
            DrawLinePath drawLinePath = (DrawLinePath) mDrawContent;
            // Paths start at the finger; the pencil canvas is placed at the finger and then sized
            // to the measured view.
            drawLinePath.moveTo(x, y);
        } else if (mDrawContent instanceof DrawLineCanvas) {
            ((DrawLineCanvas) mDrawContent).moveTo(x, y, 0);
            ((DrawLineCanvas) mDrawContent).reset(getMeasuredWidth(), getMeasuredHeight());
        }

        // Seeds the previous point for the first touchMove distance check.
        mTouchX = x;
        mTouchY = y;

        if (mBrushViewChangeListener != null) {
            mBrushViewChangeListener.onStartDrawing();
        }
    }

    public void touchUp() {
        if (mDrawContent instanceof DrawLinePath) {
            DrawLinePath drawLinePath = (DrawLinePath) mDrawContent;
            // Closes the path at the last recorded point, covering the leftover gap from the
            // midpoint smoothing.
            drawLinePath.lineTo(mTouchX, mTouchY);
        } else if (mDrawContent instanceof DrawLineCanvas) {
            long now = SystemClock.elapsedRealtime();
            ((DrawLineCanvas) mDrawContent).lineTo(mTouchX, mTouchY, now - downTimeMills, getPencilBitmap(), getMeasuredWidth(), getMeasuredHeight());
        }
        // Bakes the finished stroke into canvasBitmap; ACTION_UP takes the undo snapshot after
        // this returns.
        mDrawContent.draw(mDrawCanvas);
        // push adds to the head of the list, so the newest stroke comes first.
        mDrawnPaths.push(mDrawContent);

        mDrawPathCount++;

        // A new stroke object is created so the committed one is not extended by the next touch.
        mDrawContent = createDrawLinePath();// 重新建个新的

        if (mBrushViewChangeListener != null) {
            mBrushViewChangeListener.onBrushUp();
        }
    }

    /**
     * 撤销
     */
    public void undoNew() {
        if (mStepOperation != null && mCanUndo) {
            if (!mStepOperation.currentIsFirst()) {
                // Runs only while the undo flag is set; steps back one snapshot, restoring it into
                // canvasBitmap, and lowers the line count.
                linesNumb = linesNumb - 1;
                mCanUndo = true;
                mStepOperation.undo(canvasBitmap);

                hasDraw = true;
                // Suppresses the shape preview for the next frame so the undone shape is not
                // redrawn from rect or rectF.
                isJustUndo = true;
                invalidate();
                if (mStepOperation.currentIsFirst()) {
                    mCanUndo = false;
                    hasDraw = false;
                }
            } else {
                mCanUndo = false;
                hasDraw = false;

            }
            // Any step back leaves a later state to redo, so redo is switched on here.
            if (!mStepOperation.currentIsLast()) {
                mCanRedo = true;
            }
            // 回调
            if (mCallback != null) {
                mCallback.onOperateStatusChanged();
            }
        }
    }

    /**
     * 画笔类型
     */
    public enum BrushType {
        /**
         * Brush kinds chosen by the brush setters; each one selects its own paint in
         * createDrawLinePath, onDraw and onTouchEvent.
         */
        SOLID,
        MARKPEN,
        DOTTED,
        PENCIL,
        FLUORESCENT,
        FOUNTAINPEN,
        ERASE,
    }

    /**
     * Host hooks: onOperateStatusChanged after undo and redo availability changes, updateScaleSize
     * on each zoomed frame, hideScaleView when a pinch ends.
     */
    public interface StepCallback {

        void hideScaleView();

        void onOperateStatusChanged();

        void updateScaleSize(float mScaleFactor);
    }

    /**
     * 圆形，矩形
     */
    public enum DrawingState {
        /**
         * NORMAL is freehand; the other values make non-eraser brushes drag out a straight line,
         * an oval or a rectangle.
         */
        NORMAL,
        LINE,
        CIRCLE,
        RECTANGLE,
    }

    /**
     * Pans the view while more than one finger is down; onDown returns true so the detector goes
     * on to report scrolls.
     */
    private class MoveAdapter extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Stores the new scroll position as the touch offset for drawing, then scrolls the
            // view by the same rounded distance.
            mTranslationX = getScrollX() + Math.round(distanceX);
            mTranslationY = getScrollY() + Math.round(distanceY);
            return onScrollTo(getScrollX() + Math.round(distanceX), getScrollY() + Math.round(distanceY));
        }
    }

    /**
     * Turns pinch span changes into relative zoom steps and springs the zoom back into range when
     * the pinch ends.
     */
    private class OnScaleLayoutListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        float currentSpan;
        float startFocusY, startFocusX;

        public OnScaleLayoutListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Ratio of the current span to the previous one, so each call applies only the change
            // since the last call; a span growing from 200 to 220 gives 1.1.
            float scaleFactor = detector.getCurrentSpan() / currentSpan;
            relativeScale(scaleFactor, startFocusX, startFocusY);
            currentSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Records the starting span and focus; the focus stays fixed for the whole pinch and
            // is used as the zoom-in centre.
            currentSpan = detector.getCurrentSpan();
            startFocusX = detector.getFocusX();
            startFocusY = detector.getFocusY();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Springs the zoom back into 1..2 if needed and reports the zoom event.
            releaseScale();
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_zoom");
        }
    }


}
