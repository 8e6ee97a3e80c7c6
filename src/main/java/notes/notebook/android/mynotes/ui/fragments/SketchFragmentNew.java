/*
 * Drives a drawing page built around a BrushView. The pen buttons pick its brush type, and the
 * size bars, hue bar, quick colours and palette set its size and colour. Its callbacks report
 * strokes, undo state and zoom back here. Under the strokes sits one page-sized bitmap,
 * mPictureBitmap, made after the first layout; it receives the earlier drawing read from the
 * static baseUri and every picture the user confirms. mChanged records any edit, and Done saves
 * only when it is set, writing the rendered page back to baseUri. In onViewCreated the earlier
 * drawing is loaded before the guide checks isNoInput and before the layout pass builds the
 * picture layer.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import butterknife.Unbinder;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.draw.BezierThreeView;
import notes.notebook.android.mynotes.draw.BrushView;
import notes.notebook.android.mynotes.draw.BrushViewChangeListener;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.DrawingBgBean;
import notes.notebook.android.mynotes.ui.adapters.ColorPickerAdapter;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.listener.ImgTouchListener;
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.FileUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.AdContainer;
import notes.notebook.android.mynotes.view.DrawRoundLineView;
import notes.notebook.android.mynotes.view.WaveView;
import notes.notebook.android.mynotes.view.bubble.Util;

/**
 * The sketch hosted by DrawActivity. Six pens (pen, marker, pencil, fountain pen, dotted pen,
 * eraser) in any colour and size, freehand or as lines, circles and rectangles, undo and redo,
 * a page background, and pictures placed on the page. save() writes the whole page as a PNG to
 * baseUri, the file the caller handed over; opened on a file that already holds a drawing, the
 * sketch starts from that drawing (isNoInput).
 */
public class SketchFragmentNew extends BaseFragment implements BrushViewChangeListener, BrushView.StepCallback,
        RecentColorDrawAdapter.RecentColorDrawAdapterListener {

    /**
     * The file the sketch is saved to, set by whoever opens DrawActivity and read back by it for
     * the result.
     */
    public static Uri baseUri;

    /**
     * Request code for the picture chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Starting sizes on the 0–100 size bars: the pen, pencil, fountain and dotted pens share
     * DEFAULT_SIZE, while the marker and the eraser start wider.
     */
    private static final int DEFAULT_SIZE = 20;
    private static final int DEFAULT_MARKER_SIZE = 30;
    private static final int DEFAULT_ERASER_SIZE = 40;
    /** Colours of the quick row; the palette cell after them opens the full palette. */
    private static final int[] QUICK_COLORS = {
            Color.BLACK, Color.parseColor("#FF3B30"), Color.parseColor("#FF9500"),
            Color.parseColor("#FFCC00"), Color.parseColor("#4CD964"), Color.parseColor("#5AC8FA"),
            Color.parseColor("#007AFF"), Color.parseColor("#5856D6"), Color.parseColor("#8B8B8B")
    };

    /** True when the sketch was opened on an earlier drawing (a redraw), not a new one. */
    public boolean isNoInput = false;

    /**
     * Filled by the binding made in onCreateView; nothing else in this class assigns them, so they
     * are usable only between onCreateView and onDestroyView.
     */
    ImageView undo;
    ImageView redo;
    ImageView imgBack;
    TextView tvDone;
    ImageView icPencil;
    ImageView icMakerPen;
    ImageView icEraser;
    ImageView bgContainer;
    ImageView icQianPen;
    ImageView icFountainPen;
    View pencilLayout;
    DrawRoundLineView drawRoundLineView2;
    ImageView imgEraserRound2;
    AppCompatSeekBar seekBar2;
    AppCompatSeekBar seekBarMaker;
    AppCompatSeekBar seekBarEraser;
    AppCompatSeekBar seekBarQianbi;
    AppCompatSeekBar seekBarFountainPen;
    AppCompatSeekBar seekBarDottePen;
    RecyclerView recyclerView2;
    RecyclerView recentRecycleView;
    View drawBubbleLayout;
    View drawLineLayout;
    View drawBottomLayout;
    RecyclerView colorPickerCycleView;
    LinearLayout colorPickerContainer;
    LinearLayout displayContainer;
    TextView eraseView;
    RelativeLayout vipSelectedView;
    RelativeLayout vipActionView;
    AppCompatSeekBar mColorSeekbar;
    ImageView mProgressBg;
    ImageView coverView;
    ImageView vipPenImageView;
    BrushView mBrushView;
    BezierThreeView mBezierView;
    ImageView mFountainDisplayView;
    CardView backView;
    View grayBg;
    View guideBg;
    ImageView cancelGridColor;
    View guideDialog;
    View guid_dialog_arrow_view;
    ConstraintLayout guideAddImg;
    ConstraintLayout imgBottomLayout;
    ConstraintLayout imgTopLayout;
    WaveView waveView;
    WaveView waveAddImg;
    ImageView imgAddView;
    ImageView abandonImg;
    ImageView saveImg;
    ImageView dotteImg;
    LinearLayout strokeView;
    TextView scaleTextView;
    LinearLayout drawingToolsBar;
    ImageView toolsSwitchView;
    ImageView normalDraw;
    ImageView lineDraw;
    ImageView circleDraw;
    ImageView recDraw;
    AdContainer adContainer;
    ImageView guide_img_bg;

    private Unbinder unbinder;
    private View mTopBar;
    private FrameLayout mStickerView;
    private ImageView mStickerPicView;

    private BrushView.BrushType mPenType = BrushView.BrushType.SOLID;
    private int mColor = Color.BLACK;
    private DrawingBgBean mBgBean;
    /** Everything placed under the strokes: the earlier drawing and confirmed pictures. */
    private Bitmap mPictureBitmap;
    /**
     * The picked picture while it is being placed; null when nothing is being placed.
     */
    private Bitmap mPendingPicture;
    /**
     * The earlier drawing, held only until preparePictureLayer draws it into the picture layer and
     * drops it.
     */
    private Bitmap mLoadedDrawing;
    /**
     * Set by any stroke, undo, redo, clear-all, placed picture or background change; cleared only
     * by a save that wrote the whole file.
     */
    private boolean mChanged;
    /**
     * Reset at the start of each save(); read by onDoneClick and through isSaveFailed.
     */
    private boolean mSaveFailed;
    private ColorPickerAdapter mPaletteAdapter;
    private RecentColorDrawAdapter mRecentAdapter;
    /**
     * Recent colours as decimal strings of ARGB ints, in the form userConfig stores them; reloaded
     * from userConfig before each update, so the stored list is the base rather than an old copy.
     */
    private final ArrayList<String> mRecentColorList = new ArrayList<>();
    private QuickColorAdapter mQuickColorAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sketch_new, container, false);
        // Fills the view fields declared above; the Unbinder is kept to undo this in
        // onDestroyView.
        unbinder = new SketchFragmentNew_ViewBinding(this, view);
        mTopBar = view.findViewById(R.id.sketch_top_bar);
        mStickerView = view.findViewById(R.id.img_sticker);
        mStickerPicView = view.findViewById(R.id.img_sticker_pic);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_show");
        initBrush();
        initTopBar();
        initPens();
        initSizes();
        initShapes();
        initColors();
        initAddPicture();
        // Has to run before initGuide, which reads the isNoInput it sets, and before the first
        // layout, when preparePictureLayer draws the loaded drawing.
        loadEarlierDrawing();
        initGuide();
        // The picture layer and the background need the page's size, known after layout.
        mBrushView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view may already be gone when a layout pass reports, and the page is left
                // alone then.
                if (mBrushView == null) {
                    return;
                }
                if (mBrushView.getWidth() > 0 && mBrushView.getHeight() > 0) {
                    // Removed only once the page has a size; passes with zero width or height keep
                    // waiting.
                    mBrushView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    preparePictureLayer();
                }
            }
        });
        // Applies a background that setSelectBgPosition stored before the view existed.
        applyBackground();
    }

    private void initBrush() {
        mBrushView.setView(drawBubbleLayout);
        mBrushView.setBrushViewChangeListener(this);
        mBrushView.setStepCallback(this);
        // Gives the BrushView the starting colour and each pen's starting size, matching the size
        // bars set in initSizes, and starts on the solid pen that mPenType begins with.
        mBrushView.setBrushColor(mColor);
        mBrushView.setBrushSize(DEFAULT_SIZE);
        mBrushView.setBrushMarkPenSize(DEFAULT_MARKER_SIZE);
        mBrushView.setBrushPencilSize(DEFAULT_SIZE);
        mBrushView.setBrushFountainSize(DEFAULT_SIZE);
        mBrushView.setBrushDotteSize(DEFAULT_SIZE);
        mBrushView.setEraseSize(DEFAULT_ERASER_SIZE);
        mBrushView.brushSolid();
        // Sets the undo and redo dimming for the empty history right away.
        onOperateStatusChanged();
    }

    private void initTopBar() {
        imgBack.setOnClickListener(v -> requireActivity().onBackPressed());
        undo.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_undo");
            // Either button marks the sketch changed, so Done will save afterwards.
            mBrushView.undoNew();
            mChanged = true;
        });
        redo.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_redo");
            mBrushView.redoNew();
            mChanged = true;
        });
        tvDone.setOnClickListener(v -> onDoneClick());
        toolsSwitchView.setOnClickListener(v -> {
            // Toggles the tools bar; the switch is selected while the bar is hidden, and hiding
            // the bar also closes the pen panel.
            boolean show = drawingToolsBar.getVisibility() != View.VISIBLE;
            drawingToolsBar.setVisibility(show ? View.VISIBLE : View.GONE);
            toolsSwitchView.setSelected(!show);
            if (!show) {
                drawBubbleLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initPens() {
        icPencil.setOnClickListener(v -> onPenClick(BrushView.BrushType.SOLID));
        icMakerPen.setOnClickListener(v -> onPenClick(BrushView.BrushType.MARKPEN));
        icQianPen.setOnClickListener(v -> onPenClick(BrushView.BrushType.PENCIL));
        icFountainPen.setOnClickListener(v -> onPenClick(BrushView.BrushType.FOUNTAINPEN));
        dotteImg.setOnClickListener(v -> onPenClick(BrushView.BrushType.DOTTED));
        icEraser.setOnClickListener(v -> onPenClick(BrushView.BrushType.ERASE));
        eraseView.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_erase_all");
            // Clears the strokes and also empties the picture layer, so the earlier drawing and
            // placed pictures go too.
            mBrushView.clearAll();
            if (mPictureBitmap != null) {
                mPictureBitmap.eraseColor(Color.TRANSPARENT);
                mBrushView.invalidate();
            }
            mChanged = true;
            drawBubbleLayout.setVisibility(View.GONE);
        });
        vipActionView.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_pen_vip_click");
            // Opens the VIP page for the locked pen; onResume checks the lock again on return.
            Util.jumpToVipPage((AppCompatActivity) requireActivity(), App.userConfig, "draw_pen");
        });
        // Marks the starting pen and applies the VIP lock for it.
        updatePenSelection();
    }

    /**
     * The fountain and dotted pens are VIP: without VIP, picking one covers the page with the
     * upgrade offer until another pen is picked or VIP is bought.
     */
    private static boolean isVipPen(BrushView.BrushType type) {
        return type == BrushView.BrushType.FOUNTAINPEN || type == BrushView.BrushType.DOTTED;
    }

    /**
     * A tap on another pen takes it up; a tap on the pen in hand opens or closes its panel (size,
     * shape, colour).
     */
    private void onPenClick(BrushView.BrushType type) {
        // With the marker in hand, a marker tap toggles its panel, while a pencil tap switches the
        // brush, closes the panel and reports the new pen.
        if (type == mPenType) {
            boolean show = drawBubbleLayout.getVisibility() != View.VISIBLE;
            drawBubbleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                updatePanel();
            }
            return;
        }
        mPenType = type;
        // SOLID reaches the default branch, which also covers any type not listed.
        switch (type) {
            case MARKPEN:
                mBrushView.brushMark();
                break;
            case PENCIL:
                mBrushView.brushPencil();
                break;
            case FOUNTAINPEN:
                mBrushView.brushFountainPen();
                break;
            case DOTTED:
                mBrushView.brushDotted();
                break;
            case ERASE:
                mBrushView.brushEraser();
                break;
            default:
                mBrushView.brushSolid();
                break;
        }
        Bundle params = new Bundle();
        params.putString("key_pen", type.name());
        FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_pen", params);
        // The panel closes on a switch; updatePanel still fits it to the new pen so it opens right
        // on the next tap.
        drawBubbleLayout.setVisibility(View.GONE);
        updatePenSelection();
        updatePanel();
    }

    private void updatePenSelection() {
        icPencil.setSelected(mPenType == BrushView.BrushType.SOLID);
        icMakerPen.setSelected(mPenType == BrushView.BrushType.MARKPEN);
        icQianPen.setSelected(mPenType == BrushView.BrushType.PENCIL);
        icFountainPen.setSelected(mPenType == BrushView.BrushType.FOUNTAINPEN);
        dotteImg.setSelected(mPenType == BrushView.BrushType.DOTTED);
        icEraser.setSelected(mPenType == BrushView.BrushType.ERASE);
        // The VIP lock depends on the pen just selected, so it is refreshed on every selection.
        updateVipState();
    }

    private void updateVipState() {
        // Locked means a VIP pen in hand and no VIP; the offer and the page cover then show, with
        // the locked pen's icon. Because this runs on every pen change, picking a free pen hides
        // both again.
        boolean locked = isVipPen(mPenType) && !App.isVip();
        vipSelectedView.setVisibility(locked ? View.VISIBLE : View.GONE);
        coverView.setVisibility(locked ? View.VISIBLE : View.GONE);
        if (locked) {
            vipPenImageView.setImageResource(mPenType == BrushView.BrushType.FOUNTAINPEN
                    ? R.drawable.ic_draw_fountain_pen : R.drawable.ic_draw_dotte_pen);
        }
    }

    private void initSizes() {
        // Each bar drives one pen's size on the BrushView; the starting values match those set in
        // initBrush.
        bindSizeBar(seekBar2, DEFAULT_SIZE, p -> mBrushView.setBrushSize(p));
        bindSizeBar(seekBarMaker, DEFAULT_MARKER_SIZE, p -> mBrushView.setBrushMarkPenSize(p));
        bindSizeBar(seekBarQianbi, DEFAULT_SIZE, p -> mBrushView.setBrushPencilSize(p));
        bindSizeBar(seekBarFountainPen, DEFAULT_SIZE, p -> mBrushView.setBrushFountainSize(p));
        bindSizeBar(seekBarDottePen, DEFAULT_SIZE, p -> mBrushView.setBrushDotteSize(p));
        bindSizeBar(seekBarEraser, DEFAULT_ERASER_SIZE, p -> mBrushView.setEraseSize(p));
    }

    private interface SizeSetter {
        void set(float progress);
    }

    private void bindSizeBar(AppCompatSeekBar bar, int initial, SizeSetter setter) {
        // Bars run 0–100, and setProgress comes before the listener is set, so the starting value
        // does not pass through the setter.
        bar.setMax(100);
        bar.setProgress(initial);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A bar at 0 sets size 1, so no pen gets size 0; the preview follows each move.
                setter.set(Math.max(1, progress));
                updatePreview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reported once per drag, not per step.
                FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_size");
            }
        });
    }

    /**
     * Shows the size bar of the pen in hand and, for the eraser, clear-all instead of shapes and
     * colours.
     */
    private void updatePanel() {
        // Exactly one size bar is visible, the one matching mPenType.
        seekBar2.setVisibility(mPenType == BrushView.BrushType.SOLID ? View.VISIBLE : View.GONE);
        seekBarMaker.setVisibility(mPenType == BrushView.BrushType.MARKPEN ? View.VISIBLE : View.GONE);
        seekBarQianbi.setVisibility(mPenType == BrushView.BrushType.PENCIL ? View.VISIBLE : View.GONE);
        seekBarFountainPen.setVisibility(mPenType == BrushView.BrushType.FOUNTAINPEN ? View.VISIBLE : View.GONE);
        seekBarDottePen.setVisibility(mPenType == BrushView.BrushType.DOTTED ? View.VISIBLE : View.GONE);
        seekBarEraser.setVisibility(mPenType == BrushView.BrushType.ERASE ? View.VISIBLE : View.GONE);
        // With the eraser, the colour and shape controls are hidden, and clear-all and the eraser
        // disc are shown instead.
        boolean erase = mPenType == BrushView.BrushType.ERASE;
        eraseView.setVisibility(erase ? View.VISIBLE : View.GONE);
        drawLineLayout.setVisibility(erase ? View.GONE : View.VISIBLE);
        recyclerView2.setVisibility(erase ? View.GONE : View.VISIBLE);
        mColorSeekbar.setVisibility(erase ? View.GONE : View.VISIBLE);
        mProgressBg.setVisibility(erase ? View.GONE : View.VISIBLE);
        displayContainer.setVisibility(erase ? View.GONE : View.VISIBLE);
        drawRoundLineView2.setVisibility(erase ? View.GONE : View.VISIBLE);
        imgEraserRound2.setVisibility(erase ? View.VISIBLE : View.GONE);
        updatePreview();
    }

    /**
     * The size line, the eraser disc and the sample stroke follow the pen in hand.
     */
    private void updatePreview() {
        float size;
        // ERASE and SOLID both take the default here and show mBrushSize in the line; the eraser's
        // own size is shown by the disc below.
        switch (mPenType) {
            case MARKPEN:
                size = mBrushView.mBrushSizeMark;
                break;
            case PENCIL:
                size = mBrushView.mBrushSizePencil;
                break;
            case FOUNTAINPEN:
                size = mBrushView.mBrushSizeFountain;
                break;
            case DOTTED:
                size = mBrushView.mBrushSizeDotte;
                break;
            default:
                size = mBrushView.mBrushSize;
                break;
        }
        drawRoundLineView2.setPaintColor(mColor);
        drawRoundLineView2.setPaintSize(size);
        // The disc is 1.5 px per eraser bar step, clamped between 4 dp and 40 dp. If 40 dp is 120
        // px, progress 40 gives a 60 px disc and progress 100 (150 px) is cut to 120 px.
        float eraser = Math.max(1, seekBarEraser.getProgress()) * 1.5f;
        ViewGroup.LayoutParams params = imgEraserRound2.getLayoutParams();
        params.width = (int) Math.max(ScreenUtils.dpToPx(4), Math.min(eraser, ScreenUtils.dpToPx(40)));
        params.height = params.width;
        imgEraserRound2.setLayoutParams(params);
        boolean fountain = mPenType == BrushView.BrushType.FOUNTAINPEN;
        // The fountain pen's sample is an icon tinted with the colour; every other pen gets a
        // drawn sample stroke that takes its settings from the BrushView.
        mFountainDisplayView.setVisibility(fountain ? View.VISIBLE : View.GONE);
        mFountainDisplayView.setColorFilter(mColor);
        mBezierView.setVisibility(fountain ? View.GONE : View.VISIBLE);
        mBezierView.setBrushConfig(mBrushView);
    }

    private void initShapes() {
        normalDraw.setOnClickListener(v -> setDrawingState(BrushView.DrawingState.NORMAL));
        lineDraw.setOnClickListener(v -> setDrawingState(BrushView.DrawingState.LINE));
        circleDraw.setOnClickListener(v -> setDrawingState(BrushView.DrawingState.CIRCLE));
        recDraw.setOnClickListener(v -> setDrawingState(BrushView.DrawingState.RECTANGLE));
        // Starts freehand, with that button marked.
        setDrawingState(BrushView.DrawingState.NORMAL);
    }

    private void setDrawingState(BrushView.DrawingState state) {
        // The four buttons' selected states always match the state just given to the brush.
        mBrushView.setDrawingState(state);
        normalDraw.setSelected(state == BrushView.DrawingState.NORMAL);
        lineDraw.setSelected(state == BrushView.DrawingState.LINE);
        circleDraw.setSelected(state == BrushView.DrawingState.CIRCLE);
        recDraw.setSelected(state == BrushView.DrawingState.RECTANGLE);
    }

    private void initColors() {
        mQuickColorAdapter = new QuickColorAdapter();
        // A horizontal row of the nine quick colours plus the palette cell.
        recyclerView2.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        recyclerView2.setAdapter(mQuickColorAdapter);

        // The hue bar runs round the colour wheel at full strength.
        mColorSeekbar.setMax(360);
        mColorSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only the user's drags change the colour: progress 120 is hue 120 at full
                    // saturation and value, pure green. A setProgress from code leaves the colour
                    // alone.
                    setColor(Color.HSVToColor(new float[]{progress, 1f, 1f}));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The colour joins the recent list once, when the drag ends, not at each step.
                updateRecentColor(mColor);
            }
        });

        int[] palette = getResources().getIntArray(R.array.color_picker_list);
        // Boxed into Integers for the List<Integer> below; Arrays.asList on the int[] itself would
        // give a one-element list holding the array.
        Integer[] paletteColors = new Integer[palette.length];
        for (int i = 0; i < palette.length; i++) {
            paletteColors[i] = palette[i];
        }
        // A palette pick sets the colour, records it as recent and closes the palette.
        mPaletteAdapter = new ColorPickerAdapter(requireContext(), Arrays.asList(paletteColors), 296, -1, color -> {
            setColor(color);
            updateRecentColor(color);
            hidenColorPicker();
        });
        // Twelve swatches per row.
        colorPickerCycleView.setLayoutManager(new GridLayoutManager(requireContext(), 12, RecyclerView.VERTICAL, false));
        colorPickerCycleView.setAdapter(mPaletteAdapter);
        loadRecentColors();
        mRecentAdapter = new RecentColorDrawAdapter(requireContext(), mRecentColorList, -1, this);
        recentRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        recentRecycleView.setAdapter(mRecentAdapter);
        cancelGridColor.setOnClickListener(v -> hidenColorPicker());
        // Tapping the gray backdrop closes the palette, just like its cancel button.
        grayBg.setOnClickListener(v -> hidenColorPicker());
    }

    private void loadRecentColors() {
        mRecentColorList.clear();
        String recent = App.userConfig.getRecentColors();
        if (!TextUtils.isEmpty(recent)) {
            // Empty pieces, as from "1,,2" or a trailing comma, are skipped.
            for (String color : recent.split(",")) {
                if (!TextUtils.isEmpty(color)) {
                    mRecentColorList.add(color);
                }
            }
        }
    }

    /**
     * Keeps the last seven colours picked, oldest first, in the list the editor's palette shares.
     */
    private void updateRecentColor(int color) {
        loadRecentColors();
        // With seven colours stored, adding an eighth gives eight entries and the loop drops the
        // first, the oldest. A colour already in the list is added again, not moved.
        mRecentColorList.add(String.valueOf(color));
        while (mRecentColorList.size() > 7) {
            mRecentColorList.remove(0);
        }
        // Stored back as one comma-joined string, the form loadRecentColors splits.
        App.userConfig.setRecentColors(TextUtils.join(",", mRecentColorList));
        if (mRecentAdapter != null) {
            mRecentAdapter.notifyDataSetChanged();
        }
    }

    private void setColor(int color) {
        mColor = color;
        mBrushView.setBrushColor(color);
        if (mQuickColorAdapter != null) {
            // Rebinding the quick row moves the ring to the new colour, or removes it when the
            // colour is not one of the nine.
            mQuickColorAdapter.notifyDataSetChanged();
        }
        updatePreview();
    }

    private void showColorPicker() {
        FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_palette");
        grayBg.setVisibility(View.VISIBLE);
        colorPickerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidenColorPicker() {
        // Null once the view is gone; as a listener callback this can still be reached then.
        if (grayBg != null) {
            grayBg.setVisibility(View.GONE);
            colorPickerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecentColorSelect(int color) {
        setColor(color);
    }

    private void initAddPicture() {
        imgAddView.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_add_pic");
            hideGuide();
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (Exception ignored) {
            }
        });
        // placePicture reads the sticker frame's view transform, so whatever moves, turns and
        // scaling happen through this listener are what gets painted.
        ImgTouchListener touchListener = new ImgTouchListener(ScreenUtils.dpToPx(24));
        touchListener.setScaleLimit(0.2f, 5f);
        mStickerView.setTag(Boolean.TRUE);
        mStickerView.setOnTouchListener(touchListener);
        saveImg.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_add_pic_ok");
            placePicture();
        });
        abandonImg.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_add_pic_cancel");
            resetAddPicState();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a Uri is handled; a cancelled or empty result is
        // ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap picture = BitmapUtil.getBitmapFormUri(requireContext(), data.getData());
                if (picture == null) {
                    Toast.makeText(requireContext(), "Could not open this picture", Toast.LENGTH_SHORT).show();
                }
                // showPicture returns at once for null, so for an unreadable picture only the
                // message remains.
                showPicture(picture);
            } catch (Exception e) {
                Toast.makeText(requireContext(), "Could not open this picture", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Lays the picture over the page, half the page's size at most, to be moved, turned and sized
     * with a finger and then kept (saveImg) or dropped (abandonImg).
     */
    void showPicture(Bitmap picture) {
        // Also waits for the page to have a width, since the fitting below is measured against the
        // page.
        if (picture == null || mBrushView.getWidth() <= 0) {
            return;
        }
        mPendingPicture = picture;
        // A 4000×3000 picture on a 1000×1600 page gets min(1, 500/4000, 800/3000) = 0.125, so it
        // shows at 500×375; a picture under half the page keeps scale 1.
        float scale = Math.min(1f, Math.min(mBrushView.getWidth() * 0.5f / picture.getWidth(),
                mBrushView.getHeight() * 0.5f / picture.getHeight()));
        ViewGroup.LayoutParams params = mStickerPicView.getLayoutParams();
        // At least 1 px each way, so a very thin picture still gets a view.
        params.width = Math.max(1, Math.round(picture.getWidth() * scale));
        params.height = Math.max(1, Math.round(picture.getHeight() * scale));
        mStickerPicView.setLayoutParams(params);
        mStickerPicView.setImageBitmap(picture);
        // Clears the previous placement's moves, so each picture starts untransformed.
        mStickerView.setTranslationX(0);
        mStickerView.setTranslationY(0);
        mStickerView.setScaleX(1f);
        mStickerView.setScaleY(1f);
        mStickerView.setRotation(0);
        setPlacing(true);
        drawBubbleLayout.setVisibility(View.GONE);
    }

    /**
     * While a picture is placed, its keep and drop buttons stand in for the tools.
     */
    private void setPlacing(boolean placing) {
        guideAddImg.setVisibility(placing ? View.VISIBLE : View.GONE);
        imgTopLayout.setVisibility(placing ? View.VISIBLE : View.GONE);
        imgBottomLayout.setVisibility(placing ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps these bars' space, so the page keeps its layout and size while a picture
        // is placed.
        mTopBar.setVisibility(placing ? View.INVISIBLE : View.VISIBLE);
        drawBottomLayout.setVisibility(placing ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Paints the placed picture, as moved, turned and sized on screen, into the layer under the
     * strokes.
     */
    private void placePicture() {
        // If the layer cannot be made yet because the page has no size, the picture is dropped
        // without painting.
        if (mPendingPicture != null && preparePictureLayer()) {
            Matrix matrix = new Matrix();
            // Maps picture pixels to the on-screen image size, then to the image's place in its
            // frame, then through the frame's translation, rotation and scale, then to the frame's
            // place in its parent, and finally adds the page's scroll.
            matrix.setScale((float) mStickerPicView.getWidth() / mPendingPicture.getWidth(),
                    (float) mStickerPicView.getHeight() / mPendingPicture.getHeight());
            matrix.postTranslate(mStickerPicView.getLeft(), mStickerPicView.getTop());
            matrix.postConcat(mStickerView.getMatrix());
            matrix.postTranslate(mStickerView.getLeft(), mStickerView.getTop());
            matrix.postTranslate(mBrushView.getScrollX(), mBrushView.getScrollY());
            new Canvas(mPictureBitmap).drawBitmap(mPendingPicture, matrix, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            // Hands the updated layer back to the brush at origin 0,0 and redraws it.
            mBrushView.setPictureBitmap(mPictureBitmap, 0, 0);
            mBrushView.invalidate();
            mChanged = true;
        }
        // Runs whether or not the picture was painted, so the pending picture is cleared either
        // way.
        resetAddPicState();
    }

    /**
     * True while a picture is being placed on the page.
     */
    public boolean addPicGuideShowed() {
        // Null-safe, so callers can ask after the view is gone.
        return guideAddImg != null && guideAddImg.getVisibility() == View.VISIBLE;
    }

    /**
     * Drops the picture being placed and brings the tools back.
     */
    public void resetAddPicState() {
        mPendingPicture = null;
        // After onDestroyView the views are gone, and only the pending picture is cleared.
        if (guideAddImg == null) {
            return;
        }
        mStickerPicView.setImageDrawable(null);
        setPlacing(false);
    }

    /**
     * On the first sketch, points at the add-picture button until it is used or the guide tapped.
     */
    private void initGuide() {
        // The count rises on every opening; the guide shows only on the very first, and never on a
        // redraw, which is why isNoInput has to be set before this runs.
        int shown = App.userConfig.getDrawPageShowTimes();
        App.userConfig.setDrawPageShowTimes(shown + 1);
        guideBg.setOnClickListener(v -> hideGuide());
        guideDialog.setOnClickListener(v -> hideGuide());
        if (shown == 0 && !isNoInput) {
            guideBg.setVisibility(View.VISIBLE);
            guideDialog.setVisibility(View.VISIBLE);
            guid_dialog_arrow_view.setVisibility(View.VISIBLE);
            waveAddImg.setVisibility(View.VISIBLE);
            waveAddImg.startAnim();
        }
    }

    private void hideGuide() {
        // Guards calls that arrive after the view is gone.
        if (guideBg == null) {
            return;
        }
        guideBg.setVisibility(View.GONE);
        guideDialog.setVisibility(View.GONE);
        guid_dialog_arrow_view.setVisibility(View.GONE);
        waveAddImg.pauseAnim();
        waveAddImg.setVisibility(View.GONE);
    }

    /**
     * Applies a background chosen in DrawActivity's picker; before the page exists it is kept
     * until it does.
     */
    public void setSelectBgPosition(DrawingBgBean bgBean, int position, int tabPosition) {
        if (bgBean == null) {
            return;
        }
        // Only a switch to a different background id counts as an edit; the first background
        // applied, or the same one again, leaves mChanged alone.
        if (mBgBean != null && mBgBean.getmBackgroundId() != bgBean.getmBackgroundId()) {
            mChanged = true;
        }
        mBgBean = bgBean;
        Bundle params = new Bundle();
        // Reported as name_tab_position: a bean named Grid on tab 1 at position 3 gives
        // "Grid_1_3".
        params.putString("key_bg", bgBean.getmName() + "_" + tabPosition + "_" + position);
        FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_apply", params);
        applyBackground();
    }

    private void applyBackground() {
        // bgContainer is null until the view exists; onViewCreated applies the stored bean then.
        if (bgContainer == null || mBgBean == null) {
            return;
        }
        bgContainer.setImageResource(mBgBean.getmBackgroundId());
    }

    /**
     * Reads the drawing baseUri already holds, if any: the sketch then redraws it.
     */
    private void loadEarlierDrawing() {
        if (baseUri == null) {
            return;
        }
        try {
            // A file Uri, or one without a scheme, is read as a path, and a missing or empty file
            // means no earlier drawing; other schemes go through BitmapUtil.
            if ("file".equals(baseUri.getScheme()) || baseUri.getScheme() == null) {
                File file = new File(baseUri.getPath());
                if (file.exists() && file.length() > 0) {
                    mLoadedDrawing = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            } else {
                mLoadedDrawing = BitmapUtil.getBitmapFormUri(requireContext(), baseUri);
            }
        } catch (Exception ignored) {
            // Any read failure means a new sketch.
            mLoadedDrawing = null;
        }
        // isNoInput is true exactly when a drawing was decoded.
        isNoInput = mLoadedDrawing != null;
    }

    /**
     * Makes the page-sized layer under the strokes, with the earlier drawing fitted into it.
     * False while the page has no size.
     */
    private boolean preparePictureLayer() {
        // Built once; later calls only report that it exists.
        if (mPictureBitmap != null) {
            return true;
        }
        int width = mBrushView.getWidth();
        int height = mBrushView.getHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        mPictureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (mLoadedDrawing != null) {
            // Fit inside and centre: a 500×500 drawing on a 1000×1600 page gets scale min(2, 3.2)
            // = 2, so it becomes 1000×1000, with left 0 and top (1600−1000)/2 = 300.
            float scale = Math.min((float) width / mLoadedDrawing.getWidth(), (float) height / mLoadedDrawing.getHeight());
            float left = (width - mLoadedDrawing.getWidth() * scale) / 2;
            float top = (height - mLoadedDrawing.getHeight() * scale) / 2;
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(left, top);
            new Canvas(mPictureBitmap).drawBitmap(mLoadedDrawing, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            // Released once copied into the layer.
            mLoadedDrawing = null;
        }
        mBrushView.setPictureBitmap(mPictureBitmap, 0, 0);
        mBrushView.invalidate();
        return true;
    }

    /**
     * Whether anything was drawn, placed, erased or a background changed since the sketch opened.
     */
    public boolean needSave() {
        return mChanged;
    }

    public int getDrawLines() {
        // 0 once the view is gone.
        return mBrushView == null ? 0 : mBrushView.linesNumb;
    }

    /**
     * The page as it looks, unzoomed: white paper, the background, the pictures and the strokes.
     */
    Bitmap renderDrawing() {
        if (mBrushView == null || mBrushView.getWidth() <= 0 || mBrushView.getHeight() <= 0) {
            return null;
        }
        int width = mBrushView.getWidth();
        int height = mBrushView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so transparent parts of the background and page come out white in
        // the PNG rather than clear.
        canvas.drawColor(Color.WHITE);
        Drawable background = bgContainer.getDrawable();
        if (background != null) {
            // The drawable is shared with the on-screen ImageView, so its bounds are set to the
            // page for this draw and put back afterwards.
            Rect bounds = new Rect(background.getBounds());
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
            background.setBounds(bounds);
        }
        // The BrushView draws itself onto the bitmap over the background.
        mBrushView.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the page as a PNG to baseUri. Nothing happens without a page or a file to write.
     */
    public void save() {
        // Cleared first, so the flag describes only this call; with no baseUri or no page it stays
        // false and nothing is written.
        mSaveFailed = false;
        if (baseUri == null) {
            return;
        }
        Bitmap bitmap = renderDrawing();
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            if ("file".equals(baseUri.getScheme()) || baseUri.getScheme() == null) {
                File file = new File(baseUri.getPath());
                if (file.getParentFile() != null) {
                    // Creates missing folders so the stream can be opened.
                    file.getParentFile().mkdirs();
                }
                out = new FileOutputStream(file);
            } else {
                // "wt" opens the stream for writing and truncates, so a shorter PNG leaves no old
                // bytes behind.
                out = requireContext().getContentResolver().openOutputStream(baseUri, "wt");
            }
            // PNG is lossless, so the quality value has no effect; a null stream or a failed
            // compress counts as a failure.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                mSaveFailed = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mSaveFailed = true;
            return;
        } finally {
            // Closes the stream on every path, the early returns included.
            FileUtils.closeStream(out);
        }
        // Reached only after a complete write, so a failed save leaves the sketch marked changed.
        mChanged = false;
    }

    public boolean isSaveFailed() {
        return mSaveFailed;
    }

    /**
     * Done: saves and hands the file back as the activity's result ("edit_draws"); with nothing
     * done, leaves as back would without a drawing.
     */
    private void onDoneClick() {
        Activity activity = requireActivity();
        Intent data = new Intent();
        if (needSave()) {
            save();
            // On a failed save the page stays open with a message, and the drawing is kept.
            if (mSaveFailed) {
                Toast.makeText(activity, "Could not save the drawing", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isNoInput) {
                // A changed redraw of an earlier drawing is flagged through DetailFragment's
                // static field.
                DetailFragment.isReDrawing = true;
            }
            // The result carries baseUri, and the step count reported is the BrushView's line
            // count.
            data.putExtra("edit_draws", baseUri);
            Bundle report = new Bundle();
            report.putString("key_draw_step", getDrawLines() + "");
            FirebaseReportUtils.getInstance().reportNew("edit_num_draw_step", report);
        } else {
            // With nothing changed, baseUri is cleared, so reading it back finds no drawing; the
            // result is still RESULT_OK but carries no extra.
            baseUri = null;
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onBrushUp() {
        // Each finished stroke marks the sketch changed.
        mChanged = true;
    }

    @Override
    public void onStartDrawing() {
        // Starting a stroke closes the pen panel and the first-use guide.
        drawBubbleLayout.setVisibility(View.GONE);
        hideGuide();
    }

    @Override
    public void hideScaleView() {
        if (strokeView != null) {
            strokeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOperateStatusChanged() {
        if (undo == null) {
            return;
        }
        // Dimmed to 40% opacity when there is nothing to undo or redo.
        undo.setAlpha(mBrushView.canUndo() ? 1f : 0.4f);
        redo.setAlpha(mBrushView.canRedo() ? 1f : 0.4f);
    }

    @Override
    public void updateScaleSize(float mScaleFactor) {
        if (strokeView == null) {
            return;
        }
        strokeView.setVisibility(View.VISIBLE);
        // A factor of 1.25 shows "125%".
        scaleTextView.setText(Math.round(mScaleFactor * 100) + "%");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the VIP page as VIP, the pen in hand is free.
        if (vipSelectedView != null) {
            updateVipState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBrushView != null) {
            // Lets the BrushView free what it holds before the views are unbound.
            mBrushView.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // These were found by id in onCreateView, outside the binding, so they are cleared here by
        // hand.
        mTopBar = null;
        mStickerView = null;
        mStickerPicView = null;
    }

    /**
     * The quick colour row: the colours, ringed when in hand, then the palette cell.
     */
    private class QuickColorAdapter extends RecyclerView.Adapter<QuickColorAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView colorView;
            final ImageView ringView;

            Holder(View itemView) {
                super(itemView);
                colorView = itemView.findViewById(R.id.item_color_solid);
                ringView = itemView.findViewById(R.id.color_picker_ring);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_picker_layout, parent, false);
            // Inflated against its parent, the item gets RecyclerView layout params, which are
            // margin params, so the cast holds; each cell is 28 dp square with 8 dp after it.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.width = ScreenUtils.dpToPx(28);
            params.height = params.width;
            params.setMarginEnd(ScreenUtils.dpToPx(8));
            view.setLayoutParams(params);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // The cell after the last colour, position 9 with nine colours, is the palette button.
            if (position == QUICK_COLORS.length) {
                // Holders are reused, so the palette cell clears the colour, and the colour cells
                // below clear the icon.
                holder.colorView.setBackgroundColor(Color.TRANSPARENT);
                holder.colorView.setImageResource(R.drawable.ic_draw_palette);
                holder.ringView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(v -> showColorPicker());
                return;
            }
            int color = QUICK_COLORS[position];
            holder.colorView.setImageDrawable(null);
            holder.colorView.setBackgroundColor(color);
            // Ringed only when the colour in hand is exactly this one; a hue bar or palette colour
            // rings none.
            holder.ringView.setVisibility(color == mColor ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                setColor(color);
                updateRecentColor(color);
            });
        }

        @Override
        public int getItemCount() {
            // One more than the colours, for the palette cell.
            return QUICK_COLORS.length + 1;
        }
    }
}
