/*
 * Implements a bottom editing toolbar for a note editor. It inflates its layout and wires a
 * horizontal tool strip, a text-format panel (bold, italic, underline, size, highlight, font
 * color) and a custom color picker, forwarding each user choice to a host through ChooseInterface
 * and the two color listeners. The host must call setInterface, setSelectedFontColor and
 * setActivity before the user acts, because the click handlers and picker callbacks use those
 * references directly. showSelectedState switches between the tool strip and the format panel and
 * resets toggle state. The set…Red methods set a new red marker only when none is present and
 * record marker state in UserConfig, which also keeps recent custom colors as a comma-separated
 * string of at most seven decimal ints.
 */
package notes.notebook.android.mynotes.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.stream.Oj.KbZQRBtMPV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.edit.bullet.NumListEntry;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.adapters.BottomToolsAdadpter;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.ui.adapters.ColorPickerAdapter;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.SystemHelper;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.record.DialogRecord;
import notes.notebook.android.mynotes.view.record.DialogSpeech2Text;

import org.apache.commons.lang3.ArrayUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds the toolbar's widgets and UI state. It is the click listener for the format buttons and
 * clipboard chip, and the item listener for the tool strip adapter. The toggle flags and
 * currentFontIndex mirror what the buttons show, so showSelectedState resets them together.
 */
public class InputHelperView extends FrameLayout implements View.OnClickListener, BottomToolsAdadpter.ActionItemClickListener {
    private Context context;
    private ImageView mBoldImg, mItalicImg, mUnderLineImg, mFontBiggerView, mFontSmaller, cancelGridColor;
    private TextView mFontSizePre;
    /**
     * isBold, isItalic and isUnderLined track the highlight of the three toggle buttons; onClick
     * flips each after sending the new value to the host, and showSelectedState sets all three
     * back to false.
     */
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderLined = false;
    /**
     * Only stored and returned through setIsLocked and getIsLocked; nothing in this view reads it.
     */
    private boolean isLocked = false;
    public boolean isShowOnceBtn = false;
    /**
     * True while no clipboard countdown is running; setClipboardViewDisplayTime clears it when it
     * starts the timer, and the last tick or clipboardUnsubscribe sets it back.
     */
    private boolean isClipboardViewShowing = true;
    private ChooseInterface chooseInterface;
    private LinearLayout rootView;
    private View fontSelectedLayout;
    private LinearLayout selectedLayout;
    private View hightlight_layout, fontcolor_layout, draw_select_pen;
    private HighLightSelectedAdadpter highLightAdapter;
    private FontColorSelectedAdapter fontColorAdapter;
    private RecyclerView highLightRecycler, fontColorRecycler;
    private HighLightSelectedAdadpter.HighLightListener1 highLightListener;
    private FontColorSelectedAdapter.FontColorListener fontColorUpdateListener;
    private View displayView;
    private View fontColorUnder;
    private RelativeLayout fontColorLayout, highLightLayout;
    private RecyclerView actionsRecycleView;
    private View tool_shadow_container;
    private TextView tvClipboardContent;
    private View clClipboard;
    private BottomToolsAdadpter actionAdapter;
    private Handler handler;
    private Activity mActivity;
    /**
     * Index into Constants.FONT_SIZE_LIST and ABSOLUTE_FONT_SIZE, moved within 0..8 by the size
     * buttons; it starts at 2, the same default showSelectedState uses when no size is given.
     */
    private int currentFontIndex = 2;
    private TextView savingTextView;
    /**
     * The running clipboard auto-hide timer, if any; clipboardUnsubscribe cancels it.
     */
    private Subscription subscription;
    private RecyclerView colorPickerCycleView, recentRecycleView;
    private ColorPickerAdapter adapter;
    private UserConfig userConfig;
    /**
     * Boxed copy of the static colorList, because Arrays.asList on an int[] would give a
     * one-element list holding the array rather than a list of colors.
     */
    private Integer[] colorObjects = ArrayUtils.toObject(colorList);
    /**
     * Recent colors shown by mRecentAdapter, as decimal-int strings; it is cleared and refilled in
     * place, and the adapter is then notified.
     */
    private ArrayList<String> recentColorList = new ArrayList<>();
    private RecentColorDrawAdapter mRecentAdapter;

    /**
     * All three constructors delegate to init, which receives null in place of the attribute set
     * and does not read its second parameter.
     */
    public InputHelperView(Context context) {
        super(context);
        init(context, null);
    }

    public InputHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public InputHelperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    /**
     * Builds "#" plus the unsigned hex of the int; for example, opaque red 0xFFFF0000 gives
     * "#ffff0000", a form Color.parseColor accepts. The picker callbacks pass this string to the
     * font color listener.
     */
    private String getHexString(int color) {
        return "#" + Integer.toHexString(color);
    }

    /**
     * Inflates input_helper_layout into this view first, so every findViewById below finds its
     * child. It then binds widgets, click listeners and the RecyclerView adapters, and loads the
     * saved recent colors.
     */
    private void init(Context context, Object attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.input_helper_layout, this, true);
        savingTextView = findViewById(R.id.saving_text_view);
        mFontSizePre = findViewById(R.id.size_of_font);
        clClipboard = findViewById(R.id.clClipboard);
        clClipboard.setOnClickListener(this);
        tvClipboardContent = findViewById(R.id.tvClipboardContent);

        fontColorLayout = findViewById(R.id.font_color_layout);
        fontColorUnder = findViewById(R.id.font_color_underline);
        fontColorLayout.setOnClickListener(this);
        actionsRecycleView = findViewById(R.id.tool_recycleview);
        tool_shadow_container = findViewById(R.id.tool_shadow_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        actionsRecycleView.setLayoutManager(layoutManager);
        // Taps on the strip come back through actionSelected on this view, since it is passed as
        // the adapter's listener.
        actionAdapter = new BottomToolsAdadpter(context, 0, this);
        actionsRecycleView.setAdapter(actionAdapter);

        mBoldImg = findViewById(R.id.bold_img);
        mItalicImg = findViewById(R.id.italic_img);
        mUnderLineImg = findViewById(R.id.under_img);
        mFontBiggerView = findViewById(R.id.font_upup);
        mFontSmaller = findViewById(R.id.font_smaller);
        rootView = findViewById(R.id.input_helper_str_view);
        highLightLayout = findViewById(R.id.font_high_layout);
        highLightLayout.setOnClickListener(this);
        displayView = findViewById(R.id.display);

        mBoldImg.setOnClickListener(this);
        mItalicImg.setOnClickListener(this);
        mUnderLineImg.setOnClickListener(this);
        mFontBiggerView.setOnClickListener(this);
        mFontSmaller.setOnClickListener(this);
        fontSelectedLayout = findViewById(R.id.font_selected_layout);
        selectedLayout = findViewById(R.id.save_more_layout);
        hightlight_layout = findViewById(R.id.hightlight_layout);
        highLightRecycler = findViewById(R.id.hightlight_recycler);
        highLightAdapter = new HighLightSelectedAdadpter(context, -1);
        highLightRecycler.setAdapter(highLightAdapter);
        highLightRecycler.setLayoutManager(new GridLayoutManager(context, 6));

        fontcolor_layout = findViewById(R.id.fontcolor_layout);
        fontColorRecycler = findViewById(R.id.fontcolor_recycler);
        fontColorAdapter = new FontColorSelectedAdapter(context, "#001C30");
        fontColorRecycler.setAdapter(fontColorAdapter);
        fontColorRecycler.setLayoutManager(new GridLayoutManager(context, 6));

        userConfig = UserConfig.Companion.newInstance(context);
        colorPickerCycleView = findViewById(R.id.color_grid);
        recentRecycleView = findViewById(R.id.recent_colorview);
        cancelGridColor = findViewById(R.id.cancel_grid);
        draw_select_pen = findViewById(R.id.draw_select_pen);
        // The picker's close button has its own lambda rather than going through onClick, whose
        // default branch throws for unlisted ids.
        cancelGridColor.setOnClickListener(view -> draw_select_pen.setVisibility(GONE));

        // A tapped grid color goes as a hex string to the font color listener, is added to the
        // stored recent list, and the picker is hidden. fontColorUpdateListener is null until
        // setSelectedFontColor runs, so that call must come before the picker can be opened.
        adapter = new ColorPickerAdapter(context, Arrays.asList(colorObjects), 296, -1, color -> {
            String hexStringColor = getHexString(color);
            fontColorUpdateListener.updateFontColor(hexStringColor, 1);

            updateRecentColor(color);
            draw_select_pen.setVisibility(GONE);
        });

        colorPickerCycleView.setAdapter(adapter);
        colorPickerCycleView.setLayoutManager(new GridLayoutManager(context, 12, RecyclerView.VERTICAL, false));

        // split drops trailing empty pieces and the loop skips empty ones, so "1,2," and "1,,2"
        // both give two entries.
        String recentColorsString = userConfig.getRecentColors();
        if (!TextUtils.isEmpty(recentColorsString)) {
            recentColorList.clear();
            String[] colorStringArray = recentColorsString.split(",");
            for (int i = 0; i < colorStringArray.length; i++) {
                if (!TextUtils.isEmpty(colorStringArray[i])) {
                    recentColorList.add(colorStringArray[i]);
                }
            }
        }

        // A tapped recent color is forwarded as hex to the font color listener; unlike the grid,
        // it is neither re-recorded nor does it hide the picker, and hidenColorPicker does
        // nothing.
        mRecentAdapter = new RecentColorDrawAdapter(context, recentColorList, 0, new RecentColorDrawAdapter.RecentColorDrawAdapterListener() {
            @Override
            public void onRecentColorSelect(int color) {
                String colorHex = getHexString(color);
                fontColorUpdateListener.updateFontColor(colorHex, 1);
            }

            @Override
            public void hidenColorPicker() {

            }
        });

        recentRecycleView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recentRecycleView.setAdapter(mRecentAdapter);
    }

    /**
     * Appends a newly picked color to the stored recent-color string, keeping at most seven
     * entries and dropping the oldest. Only UserConfig is written; recentColorList is rebuilt the
     * next time the custom color entry is opened.
     */
    private void updateRecentColor(int color) {
        final String SEPARATOR = ",";
        String recentColorsString = userConfig.getRecentColors();

        if (!TextUtils.isEmpty(recentColorsString)) {
            String[] colorStringArray = recentColorsString.split(SEPARATOR);

            // Seven stored pieces is the cap: pieces two to seven are copied with separators and
            // the new color is added last without one, so "A,B,C,D,E,F,G" plus H becomes
            // "B,C,D,E,F,G,H".
            if (colorStringArray.length == 7) {
                StringBuilder stringBuilder = new StringBuilder("");

                for (int i = 0; i < 7; i++) {
                    if (i == 6) {
                        stringBuilder.append("" + color);
                    } else {
                        stringBuilder.append(colorStringArray[i + 1] + SEPARATOR);
                    }
                }

                userConfig.setRecentColors(stringBuilder.toString());
            } else {
                StringBuilder stringBuilder = new StringBuilder(recentColorsString);

                // split drops the trailing empty piece, so "A,B," counts as two. Below six pieces
                // the color gets a trailing comma ("A,B," plus C gives "A,B,C,"). At exactly six
                // it is added bare, giving seven pieces in the same form the cap branch writes.
                if (colorStringArray.length <= 5) {
                    stringBuilder.append(color + SEPARATOR);
                } else {
                    stringBuilder.append(color);
                }

                userConfig.setRecentColors(stringBuilder.toString());
            }
        } else {
            // An empty store starts as the single color with a trailing comma, e.g. "C,".
            String firstRecentColor = color + SEPARATOR;
            userConfig.setRecentColors(firstRecentColor);
        }
    }

    public void setEnable(boolean enable) {
        if (actionAdapter != null) {
            actionAdapter.setDisableIndex(enable ? -1 : 0);
        }
    }

    public void setInterface(ChooseInterface chooseInterface) {
        this.chooseInterface = chooseInterface;
    }

    /**
     * Maps tool-strip positions 0..7 to host callbacks; any other position only clears the gap
     * tint. Several branches also store a clicked flag in UserConfig, which the matching set…Red
     * method checks before showing that tool's marker, and log analytics events.
     */
    @Override
    public void actionSelected(int position) {
        setBottomGapView(false);
        switch (position) {
            case 0:
                if (this.chooseInterface != null) {
                    this.chooseInterface.bottomFont();
                }
                userConfig.setFontBtnClick(true);
                FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_font");
                break;
            case 1:
                if (this.chooseInterface != null) {
                    // Positions 1 and 2 both start a list and differ only in the NumListEntry type
                    // string.
                    this.chooseInterface.onNumListSelected(new NumListEntry("Dots"));
                }
                FirebaseReportUtils.getInstance().reportNew("edit_tool_bullet_click");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
                break;
            case 2:
                if (this.chooseInterface != null) {
                    this.chooseInterface.onNumListSelected(new NumListEntry("digital"));
                }
                FirebaseReportUtils.getInstance().reportNew("edit_tool_numbers_click");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
                break;
            case 3:
                userConfig.setChecklistBtnClick(true);
                if (this.chooseInterface != null) {
                    this.chooseInterface.useCheckList();
                }
                break;
            case 4:
                userConfig.setRecordBtnClick(true);
                if (this.chooseInterface != null) {
                    this.chooseInterface.recordPermission(true);
                }
                FirebaseReportUtils.getInstance().reportNew("edit_tool_record");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
                break;
            case 5:
                userConfig.setChoosePicBtnClick(true);
                if (this.chooseInterface != null) {
                    this.chooseInterface.choosePic();
                }
                FirebaseReportUtils.getInstance().reportNew("edit_tool_pic");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
                break;
            case 6:
                // Hides the keyboard, then runs bottomDrawImg 100 ms later through rootView's
                // message queue, so the hide request is issued before drawing opens.
                KeyboardUtils.hideKeyboard(rootView);
                userConfig.setDrawBtnClick(true);
                rootView.postDelayed(() -> {
                    chooseInterface.bottomDrawImg();
                }, 100);

                FirebaseReportUtils.getInstance().reportNew("edit_tool_draw");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
                break;
            case 7:
                if (this.chooseInterface != null) {
                    chooseInterface.showColorDialog();
                }
                break;
        }
    }

    /**
     * Each click first clears both gap tints, then handles the format buttons and the clipboard
     * chip. Any other view id reaches the default branch and throws IllegalStateException, so only
     * the views registered in init may use this listener.
     */
    @Override
    public void onClick(View view) {
        setBottomGapView(false);
        setEmojiBottomGapView(false);
        switch (view.getId()) {
            // Bold, italic and underline work the same way: the current flag picks the background
            // and the value sent to the host, and then the flag flips, so the host always receives
            // the new state.
            case R.id.bold_img:
                if (isBold) {
                    mBoldImg.setBackgroundResource(R.color.transparent);
                    chooseInterface.boldClick(false);
                } else {
                    mBoldImg.setBackgroundResource(R.drawable.shape_font_area_bg_selected);
                    chooseInterface.boldClick(true);
                }
                isBold = !isBold;
                break;
            // Opening the highlight grid applies the default highlight through the host, hides the
            // font color grid and custom picker, and marks this button selected. Closing it calls
            // setSelected on the adapter and hides the grid, so these two buttons never leave both
            // grids open.
            case R.id.font_high_layout:
                if (highLightRecycler.getVisibility() != View.VISIBLE) {
                    chooseInterface.applyDefaultHighLight("#7AFFA88D");
                    highLightRecycler.setVisibility(View.VISIBLE);
                    hightlight_layout.setVisibility(View.VISIBLE);
                    fontColorRecycler.setVisibility(View.GONE);
                    fontcolor_layout.setVisibility(View.GONE);
                    draw_select_pen.setVisibility(GONE);

                    highLightLayout.setBackgroundResource(R.drawable.shape_font_area_bg_selected);
                    fontColorLayout.setBackgroundResource(R.color.transparent);

                    if (highLightAdapter != null) {
                        highLightAdapter.setDefaultSelected();
                        highLightAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (highLightAdapter != null) {
                        highLightAdapter.setSelected();
                        highLightAdapter.notifyDataSetChanged();
                    }
                    highLightRecycler.setVisibility(View.GONE);
                    hightlight_layout.setVisibility(View.GONE);
                    highLightLayout.setBackgroundResource(R.color.transparent);
                }
                break;
            // Font color toggles the same way; closing it also hides the custom picker, and the
            // analytics event fires on both open and close.
            case R.id.font_color_layout:
                if (fontColorRecycler.getVisibility() != View.VISIBLE) {
                    highLightRecycler.setVisibility(View.GONE);
                    hightlight_layout.setVisibility(View.GONE);
                    fontColorRecycler.setVisibility(View.VISIBLE);
                    fontcolor_layout.setVisibility(View.VISIBLE);
                    fontColorLayout.setBackgroundResource(R.drawable.shape_font_area_bg_selected);
                    highLightLayout.setBackgroundResource(R.color.transparent);
                } else {
                    fontColorRecycler.setVisibility(View.GONE);
                    fontcolor_layout.setVisibility(View.GONE);
                    draw_select_pen.setVisibility(GONE);

                    fontColorLayout.setBackgroundResource(R.color.transparent);
                }
                FirebaseReportUtils.getInstance().reportNew("edit_select_font_color_click");

                break;
            // The index stays within 0..8, so a press at the limit changes nothing but is still
            // reported. Both arrays must have at least nine entries. Example: index 2 goes to 3,
            // the label shows FONT_SIZE_LIST[3] and the host receives ABSOLUTE_FONT_SIZE[3].
            case R.id.font_upup:
                if (currentFontIndex < 8) {
                    currentFontIndex = currentFontIndex + 1;
                    mFontSizePre.setText(String.valueOf(Constants.FONT_SIZE_LIST[currentFontIndex]));
                    chooseInterface.setSelectedFontSizeChange(Constants.ABSOLUTE_FONT_SIZE[currentFontIndex]);
                }
                FirebaseReportUtils.getInstance().reportNew("edit_select_font_size_plus");
                break;
            case R.id.font_smaller:
                if (currentFontIndex > 0) {
                    currentFontIndex = currentFontIndex - 1;
                    mFontSizePre.setText(String.valueOf(Constants.FONT_SIZE_LIST[currentFontIndex]));
                    chooseInterface.setSelectedFontSizeChange(Constants.ABSOLUTE_FONT_SIZE[currentFontIndex]);
                }
                FirebaseReportUtils.getInstance().reportNew("edit_select_font_size_minus");
                break;
            case R.id.italic_img:
                if (isItalic) {
                    mItalicImg.setBackgroundResource(R.color.transparent);
                    chooseInterface.italicClick(false);
                } else {
                    mItalicImg.setBackgroundResource(R.drawable.shape_font_area_bg_selected);
                    chooseInterface.italicClick(true);
                }
                isItalic = !isItalic;
                break;
            case R.id.under_img:
                if (isUnderLined) {
                    mUnderLineImg.setBackgroundResource(R.color.transparent);
                    chooseInterface.underLine(false);
                } else {
                    mUnderLineImg.setBackgroundResource(R.drawable.shape_font_area_bg_selected);
                    chooseInterface.underLine(true);
                }
                isUnderLined = !isUnderLined;
                break;
            case R.id.clClipboard:
                chooseInterface.onClipboardClick();
                FirebaseReportUtils.getInstance().reportNew("edit_autopaste_click");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }

    }

    /**
     * Loaded once when the class is initialised, from App.app's resources, so App.app must be set
     * before this class is first used; all instances share it.
     */
    public static int[] colorList = App.app.getResources().getIntArray(R.array.color_picker_list);

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * When isShow is true, replaces the tool strip with the format panel: it sets the color
     * underline, resets the three toggles, closes the highlight grid and derives the size index
     * from size. When false, it closes any open grids and the panel if visible, then brings the
     * strip back.
     */
    public void showSelectedState(boolean isShow, String color, int size) {
        if (isShow) {
            // The color may be a string for Color.parseColor or a decimal int, as in the
            // recent-color store; a non-numeric string fails parseInt and leaves the underline
            // unchanged.
            if (!TextUtils.isEmpty(color)) {
                if (color.startsWith("#")) {
                    fontColorUnder.setBackgroundColor(Color.parseColor(color));
                } else {
                    try {
                        fontColorUnder.setBackgroundColor(Integer.parseInt(color));
                    } catch (Exception ignored) {

                    }
                }
            }

            // The event is sent only when the panel goes from hidden to visible, not on each call
            // while it stays open.
            if (selectedLayout.getVisibility() != View.VISIBLE) {
                FirebaseReportUtils.getInstance().reportNew(KbZQRBtMPV.UJGKBr);
            }

            selectedLayout.setVisibility(View.VISIBLE);
            fontSelectedLayout.setVisibility(View.VISIBLE);
            actionsRecycleView.setVisibility(View.GONE);
            tool_shadow_container.setVisibility(View.GONE);
            isBold = false;
            isItalic = false;
            isUnderLined = false;
            if (highLightAdapter != null) {
                highLightAdapter.setSelected();
                highLightAdapter.notifyDataSetChanged();
            }
            mBoldImg.setBackgroundResource(R.color.transparent);
            mItalicImg.setBackgroundResource(R.color.transparent);
            mUnderLineImg.setBackgroundResource(R.color.transparent);
            highLightRecycler.setVisibility(View.GONE);
            hightlight_layout.setVisibility(View.GONE);

            // Takes the index whose ABSOLUTE_FONT_SIZE equals size exactly; if none matches,
            // currentFontIndex keeps its previous value. A size of 0 or less resets it to 2.
            if (size > 0) {
                for (int i = 0; i < Constants.ABSOLUTE_FONT_SIZE.length; i++) {
                    if (size == Constants.ABSOLUTE_FONT_SIZE[i]) {
                        currentFontIndex = i;
                        break;
                    }
                }
            } else {
                currentFontIndex = 2;
            }

            // Guards the label lookup against an index outside 0..8, such as one set through
            // setDefalutFontIndex.
            if (currentFontIndex >= 0 && currentFontIndex <= 8) {
                mFontSizePre.setText(String.valueOf(Constants.FONT_SIZE_LIST[currentFontIndex]));
            }

        } else {
            if (selectedLayout.getVisibility() == View.VISIBLE) {
                if (highLightAdapter != null) {
                    highLightAdapter.setSelected();
                    highLightAdapter.notifyDataSetChanged();
                }
                fontColorLayout.setBackgroundResource(R.color.transparent);
                highLightLayout.setBackgroundResource(R.color.transparent);
                highLightRecycler.setVisibility(View.GONE);
                hightlight_layout.setVisibility(View.GONE);
                fontColorRecycler.setVisibility(View.GONE);
                fontcolor_layout.setVisibility(View.GONE);
                //关闭
                selectedLayout.setVisibility(View.GONE);
            }
            actionsRecycleView.setVisibility(View.VISIBLE);
            tool_shadow_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the record marker (index -1, stored state 2) when isRed is false or the record tool
     * was already tapped. Otherwise it sets marker 2 with state 1, but only if no marker is
     * present, so an existing marker is never replaced.
     */
    public void setRecordImgRed(boolean isRed) {
        if (!isRed || userConfig.getRecordBtnClick()) {
            if (actionAdapter != null) {
                actionAdapter.updateCurrentToolRed(-1);
            }
            userConfig.setTimeEditRecordRed(2);
        } else {
            if (actionAdapter != null && actionAdapter.getCurrentRedIndex() == -1) {
                actionAdapter.updateCurrentToolRed(2);
                userConfig.setTimeEditRecordRed(1);
            }
        }
    }

    /**
     * Same pattern for the picture tool, using marker 4 and the choose-picture click flag.
     */
    public void setPicImgRed(boolean isRed) {
        if (!isRed || userConfig.getChoosePicBtnClick()) {
            if (actionAdapter != null) {
                actionAdapter.updateCurrentToolRed(-1);
            }

            userConfig.setTimeEditPicRed(2);
        } else {
            if (actionAdapter != null && actionAdapter.getCurrentRedIndex() == -1) {
                actionAdapter.updateCurrentToolRed(4);
                userConfig.setTimeEditPicRed(1);
            }
        }
    }

    /**
     * Same pattern for emoji, using marker 5 and the emoji click flag.
     */
    public void setEmojiImgRed(boolean isRed) {
        if (!isRed || userConfig.getEmojiBtnClick()) {
            if (actionAdapter != null) {
                actionAdapter.updateCurrentToolRed(-1);
            }
            userConfig.setTimeEditEmojiRed(2);
        } else {
            if (actionAdapter != null && actionAdapter.getCurrentRedIndex() == -1) {
                actionAdapter.updateCurrentToolRed(5);
                userConfig.setTimeEditEmojiRed(1);
            }
        }
    }

    /**
     * No click flag is checked here: the marker is cleared only when isRed is false, otherwise
     * marker 6 is set if none is present.
     */
    public void setThemeImgRed(boolean isRed) {
        if (!isRed) {
            if (actionAdapter != null) {
                actionAdapter.updateCurrentToolRed(-1);
            }
            userConfig.setTimeEditBgRed(2);
        } else {
            if (actionAdapter != null && actionAdapter.getCurrentRedIndex() == -1) {
                actionAdapter.updateCurrentToolRed(6);
                userConfig.setTimeEditBgRed(1);
            }
        }
    }

    /**
     * Clearing uses the draw click flag and the sketch state as in the other methods; the show
     * branch stores sketch state 1 and leaves the adapter's marker as it is.
     */
    public void setDrawImgRed(boolean isRed) {
        if (!isRed || userConfig.getDrawBtnClick()) {
            if (actionAdapter != null) {
                actionAdapter.updateCurrentToolRed(-1);
            }

            userConfig.setTimeEditSketchRed(2);
        } else {
            if (actionAdapter != null && actionAdapter.getCurrentRedIndex() == -1) {
                userConfig.setTimeEditSketchRed(1);
            }
        }

    }

    /**
     * Font tool: marker 0, with the click flag that actionSelected sets at position 0.
     */
    public void setFontImgRed(boolean isRed) {
        if (!isRed || userConfig.getFontBtnClick()) {
            if (actionAdapter != null) {
                actionAdapter.updateCurrentToolRed(-1);
            }

            userConfig.setTimeEditFontRed(2);
        } else {
            if (actionAdapter != null && actionAdapter.getCurrentRedIndex() == -1) {
                actionAdapter.updateCurrentToolRed(0);
                userConfig.setTimeEditFontRed(1);
            }
        }
    }

    public void setGuideWithWave(int index) {
        if (actionAdapter != null) {
            actionAdapter.updateWaveState(index);
        }
    }

    /**
     * The three gap setters all tint rootView: 0x29-alpha black when shown, fully transparent
     * otherwise, so whichever runs last decides the color.
     */
    public void setBottomGapView(boolean isShow) {
        if (rootView != null) {
            rootView.setBackgroundColor(isShow ? Color.parseColor("#29000000") : Color.parseColor("#00000000"));
        }
    }

    public void setEmojiBottomGapView(boolean isShow) {
        if (rootView != null) {
            rootView.setBackgroundColor(isShow ? Color.parseColor("#29000000") : Color.parseColor("#00000000"));
        }
    }

    /**
     * Also stores sketch state 2 on every call, whether showing or hiding.
     */
    public void setPaintBottomGapView(boolean isShow) {
        if (rootView != null) {
            rootView.setBackgroundColor(isShow ? Color.parseColor("#29000000") : Color.parseColor("#00000000"));
        }
        userConfig.setTimeEditSketchRed(2);
    }

    /**
     * Stored as given; the size arrays are read at indexes 0..8.
     */
    public void setDefalutFontIndex(int defalutFontIndex) {
        currentFontIndex = defalutFontIndex;
    }

    /**
     * Gives -1 when there is no adapter, the same value that means no marker.
     */
    public int getFontRedState() {
        return actionAdapter != null ? actionAdapter.getCurrentRedIndex() : -1;
    }

    /**
     * Only "#"-prefixed strings are applied; decimal ints are ignored here, unlike in
     * showSelectedState.
     */
    public void setSelectedFontColorLines(String color) {
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            fontColorUnder.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Stores both host listeners and installs a wrapper on the font color adapter. The string
     * "color" stands for the custom-color entry: VIP users get the picker, with the recent list
     * reloaded and the keyboard hidden, and others go to the VIP page. Any other string passes
     * unchanged to the host's listener.
     */
    public void setSelectedFontColor(HighLightSelectedAdadpter.HighLightListener1 highLightListener, FontColorSelectedAdapter.FontColorListener fontColorUpdateListener) {
        this.highLightListener = highLightListener;
        this.fontColorUpdateListener = fontColorUpdateListener;
        if (highLightAdapter != null) {
            highLightAdapter.setListsner(highLightListener);
        }

        if (fontColorAdapter != null) {
            fontColorAdapter.setListsner(new FontColorSelectedAdapter.FontColorListener() {
                @Override
                public void updateFontColor(String currentSelectedColor, int airesis) {
                    if (currentSelectedColor.equals("color")) {
                        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_custom_click");
                        // Uses mActivity for the input method service and the AppCompatActivity
                        // cast, so setActivity must have been called with an AppCompatActivity.
                        if (App.isVip()) {
                            String recentColorsString = userConfig.getRecentColors();

                            if (!TextUtils.isEmpty(recentColorsString)) {
                                // Reloaded here because updateRecentColor writes only UserConfig;
                                // clearing in place keeps the same list object the adapter was
                                // built with.
                                recentColorList.clear();
                                String[] colorStringArray = recentColorsString.split(",");

                                for (int i = 0; i < colorStringArray.length; i++) {
                                    if (!TextUtils.isEmpty(colorStringArray[i])) {
                                        recentColorList.add(colorStringArray[i]);
                                    }
                                }
                            }

                            mRecentAdapter.notifyDataSetChanged();
                            draw_select_pen.setVisibility(VISIBLE);
                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView()
                                    .getWindowToken(), 0);
                        } else {
                            Util.jumpToVipPage((AppCompatActivity) mActivity, App.userConfig, "font_colors");
                        }
                    } else {
                        // Reads the field through InputHelperView.this, since the enclosing
                        // method's parameter of the same name would otherwise shadow it.
                        InputHelperView.this.fontColorUpdateListener.updateFontColor(currentSelectedColor, airesis);
                    }
                }
            });
        }
    }

    public void setIsLocked(boolean mIsLocked) {
        this.isLocked = mIsLocked;
    }

    public boolean getIsLocked() {
        return this.isLocked;
    }

    public void setIsShowOnceBtn(boolean isShowOnceBtn) {
        this.isShowOnceBtn = isShowOnceBtn;
    }

    /**
     * Callbacks the host editor implements, covering format toggles, lists, checklist, recording,
     * pictures, drawing, color dialogs, highlight, font size, speech results and the clipboard
     * chip.
     */
    public interface ChooseInterface {

        boolean recordPermission(boolean isFromMore);

        void boldClick(boolean booleanValue);

        void italicClick(boolean booleanValue);

        void underLine(boolean booleanValue);

        void bottomDrawImg();

        void bottomFont();

        void onNumListSelected(NumListEntry entry);

        void choosePic();

        void useCheckList();

        void saveNotes();

        void setSelectedFontSizeChange(int size);

        void onFontColorClick(int color);

        void bottomDrawImgCoordinatePad();

        void bottomDrawImgCoordinate(int x, int y);

        void showColorDialog();

        void showColorDialogCoordinate(int x, int y);

        void applyDefaultHighLight(String color);

        void recordState();

        void recordFinish();

        void recordCancel();

        void updateSpeechResult(String result);

        void onClipboardClick();

        void onClipboardNoClick();
    }

    /**
     * First step of the save indicator: it shows the saving text, then queues savedRunnable 2 s
     * later. It uses the handler field, so showSavingTextView must set that field before this
     * runs.
     */
    public Runnable savingRunnable = new Runnable() {
        @Override
        public void run() {
            FirebaseReportUtils.getInstance().reportNew("edit_autosaving_show");
            savingTextView.setVisibility(View.VISIBLE);
            savingTextView.setText(context.getResources().getString(R.string.saving));
            handler.postDelayed(savedRunnable, 2000);
        }
    };
    /**
     * Switches the label to the saved text and hides it 3 s later through a separate lambda on the
     * same handler.
     */
    public Runnable savedRunnable = new Runnable() {
        @Override
        public void run() {
            FirebaseReportUtils.getInstance().reportNew("edit_autosaved_show");
            savingTextView.setText(context.getResources().getString(R.string.saved));
            handler.postDelayed(() -> savingTextView.setVisibility(View.GONE), 3000);
        }
    };

    /**
     * Hides the label at once and removes both queued steps from the given handler;
     * removeCallbacks only affects that handler's queue, so it should be the one passed to
     * showSavingTextView.
     */
    public void removeSaveRunnable(Handler handler) {
        savingTextView.setVisibility(View.GONE);
        if (savedRunnable != null) {
            handler.removeCallbacks(savedRunnable);
        }
        if (savingRunnable != null) {
            handler.removeCallbacks(savingRunnable);
        }
    }

    /**
     * Stores the handler and starts the chain: saving appears at 2 s, saved at 4 s, and the label
     * hides at 7 s.
     */
    public void showSavingTextView(Handler handler) {
        this.handler = handler;
        handler.postDelayed(savingRunnable, 2000);
    }

    /**
     * Empty or null shows the default "#FFA88D"; any other string goes to Color.parseColor, which
     * throws IllegalArgumentException on a malformed value.
     */
    public void setDisplayColor(String color) {
        if (TextUtils.isEmpty(color)) {
            displayView.setBackgroundColor(Color.parseColor("#FFA88D"));
        } else {
            displayView.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Opens the speech-to-text dialog and forwards each recognised result to the host; finish and
     * cancel make no host call. The keyboard is hidden through savingTextView's window.
     */
    public void showBottomSpeechDialog(boolean isReal) {
        DialogSpeech2Text speech2Text = new DialogSpeech2Text();
        speech2Text.showBottomRecordDialog(isReal, context, new DialogSpeech2Text.RecordActionInterface() {
            @Override
            public void recordState(String result) {
                chooseInterface.updateSpeechResult(result);
            }

            @Override
            public void finish() {

            }

            @Override
            public void cancel() {

            }
        });

        KeyboardUtils.hideKeyboard(savingTextView);
    }

    /**
     * Shows the record dialog on mActivity and forwards its state, finish and cancel callbacks to
     * the host.
     */
    public void showBottomRecordDialog() {
        DialogRecord.INSTANCE.showBottomRecordDialog(mActivity, new DialogRecord.RecordActionInterface() {
            @Override
            public void recordState() {
                chooseInterface.recordState();
            }

            @Override
            public void finish() {
                chooseInterface.recordFinish();
            }

            @Override
            public void cancel() {
                chooseInterface.recordCancel();
            }
        });
        KeyboardUtils.hideKeyboard(savingTextView);
    }

    /**
     * isLight picks the first of the two color resources for the save label.
     */
    public void setSavingTextColor(boolean isLight) {
        savingTextView.setTextColor(context.getResources().getColor(isLight ? R.color.white_70alpha_b3fff : R.color.color_B3001C30));
    }

    /**
     * Acts only while a countdown is running: it stops the timer, marks the countdown idle and
     * hides the chip. With no active timer, the chip is left as it is.
     */
    public void clipboardUnsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            isClipboardViewShowing = true;
            setClipboardViewVisible(false);
        }
    }

    /**
     * Showing reads the current clipboard text and reveals the chip only if that text is
     * non-empty; an empty clipboard leaves the chip's visibility unchanged.
     */
    public void setClipboardViewVisible(boolean visible) {
        if (visible) {
            tvClipboardContent.setText(SystemHelper.getClipboardContent(context));
            if (!TextUtils.isEmpty(tvClipboardContent.getText())) {
                clClipboard.setVisibility(View.VISIBLE);
            }
        } else {
            clClipboard.setVisibility(View.GONE);
        }

    }

    /**
     * Styles the clipboard chip for a dark or light note background, treating a null model as
     * light, then tries to show the chip. It starts the auto-hide timer only if none is running,
     * so repeated calls neither stack timers nor extend the first one.
     */
    public void setClipboardViewDisplayTime(String category, int bgIndex) {
        EditBgModel stringColorModel = ColorBgUtils.Companion.getStringColorModel(category, bgIndex);
        if (stringColorModel != null && stringColorModel.isDarkBg()) {
            clClipboard.setBackgroundResource(R.drawable.shape_clipboard_text_bg_dark);
            tvClipboardContent.setTextColor(context.getResources().getColor(R.color.white_94alpha_f0fff));
        } else {
            clClipboard.setBackgroundResource(R.drawable.shape_clipboard_text_bg);
            tvClipboardContent.setTextColor(context.getResources().getColor(R.color.black_80alpha_cc000));
        }

        setClipboardViewVisible(true);
        FirebaseReportUtils.getInstance().reportNew("edit_autopaste_show");
        if (isClipboardViewShowing) {
            isClipboardViewShowing = false;
            // interval(0, 1 s).take(6) emits 0 to 5, one per second and starting at once, so tick
            // 5 arrives about five seconds in. Ticks are observed on the main thread, which makes
            // the view and host calls there; errors are ignored.
            subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(6)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Long along) {
                            // Only the last tick hides the chip, marks the timer idle and tells
                            // the host the chip was not tapped.
                            if (along == 5) {
                                isClipboardViewShowing = true;
                                setClipboardViewVisible(false);
                                chooseInterface.onClipboardNoClick();
                            }
                        }
                    });
        }
    }
}
