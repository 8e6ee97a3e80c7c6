package notes.notebook.android.mynotes.ui.fragments;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import com.pubmatic.sdk.openwrap.core.nativead.VUa.EpkgtYdYlq;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupRestoreListener;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.ExecutorUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Auto;
import notes.notebook.android.mynotes.view.bubble.BubbleDialog;

/**
 * Note editor screen. It holds the note being edited (noteTmp) next to the loaded copy
 * (noteOriginal), applies span styling to the body text, and recolors its chrome to match the
 * note's background.
 */
public class DetailFragment extends BaseFragment implements
        OnReminderPickedListener,
        OnAttachingFileListener, TextWatcher,
        CheckListChangedListener, OnNoteSaved,
        AddCategoryInterface,
        InputHelperView.ChooseInterface,
        View.OnClickListener ,
        HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1,
        DialogAddCategory.PhotoActionListener , DialogAddCategory.VipConfirmListener,DialogAddCategory.CateFinishListener
        , BaseEditView.PicClicklistener,DialogAddCategory.VipQuitListener ,DialogAddCategory.chooseDarkListener,
        RecentColorDrawAdapter.RecentColorDrawAdapterListener,DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

    /**
     * Read once when the fragment is constructed and final, so a theme switch afterwards is not
     * seen by this instance.
     */
    private final boolean isDark = Constants.isDarkTheme();

    ImageView exitView;

    ImageView moreView;
    ImageView content_redo;
    ImageView content_undo;

    ImageView editDateView;

    //底部按钮
    ImageView addchecklistImg;
    TextView addchecklistTv;

    ImageView shareView;
    private int checkImgResource=R.drawable.ic_edit_save;
    ImageView categoryImg;
    ImageView topCategoryArrow;
    InputHelperView mBottomBar;
    EditText title;
    EditText content;

    TextView topTimeText;
    public EditActivity mainActivity;
    public Note noteTmp;
    private Note noteOriginal;
    private int categoryArrowDownResource =R.drawable.ic_arrow_drop_down_blue;
    private int categoryArrowUpResource =R.drawable.ic_arrow_drop_up_blue;

    private List<BaseEditView> baseEntrys=new ArrayList<>();

    /**
     * Index into Constants.FONT_SIZE_LIST; setTextShape clamps it to 0..8 before use.
     */
    private int mCurrentFontIndex = 2;
    /**
     * Default size in pixels. setTextShape compares against dpToPx(16), so an unchanged default
     * adds no size span.
     */
    private int currentFontAbsoluteSize = ScreenUtils.dpToPx(16);
    /**
     * Default font color. setTextShape adds no color span while it equals this value, compared
     * ignoring case.
     */
    private String mCurrentFontColor = "#001C30";
    private boolean showLockRed;
    private boolean showRemindRed;
    private boolean showShareRed;
    private boolean showPdfRed;

    /**
     * Chooses the save icon and chrome colors from the note's sticky color. In dark theme, a white
     * sticky color (either case) or a dark background model switches to the light-on-dark views.
     * In light theme, a dark background only swaps the exit icon.
     */
    private void setSaveIconColor(){
        EditBgModel model = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType());
        if (isDark) {
            if("#ffffffff".equals(noteTmp.getStickyColor()) || "#FFFFFFFF".equals(noteTmp.getStickyColor()) ||
                    model !=null && model.isDarkBg()) {
                exitView.setImageResource(R.drawable.ic_edit_save_white);
                setSpecialDarkModeView(true);
            }else {
                exitView.setImageResource(checkImgResource);
                topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                editDateView.setImageResource(R.drawable.ic_edit_date_black);
                setSpecialDarkModeView(false);
            }
        }else {
            if (model!=null&&model.isDarkBg()){
                exitView.setImageResource(R.drawable.ic_edit_save_white);
            }else {
                exitView.setImageResource(checkImgResource);
                setSpecialDarkModeView(false);
            }
        }

    }


    private void setSelection(EditText content) {
        try {
            content.setSelection(content.getText().length());
        } catch (Exception ignored) {
        }
    }

    /**
     * Recolors all header, body and bottom-bar views for a dark (true) or light (false)
     * background. It returns early while noteTmp is null and reads noteOriginal, so both must be
     * set first.
     */
    private void setSpecialDarkModeView(boolean isUserDarkTheme) {
        if (noteTmp == null) {
            return;
        }
        setUndoRedoColor(isUserDarkTheme);
        if(isUserDarkTheme){ //用户开启深色模式
            setCategoryColor(2);
        }else {
            // Category color index: 2 on dark backgrounds, otherwise 0 or 1 depending on the
            // original note's sticky color.
            setCategoryColor(Constants.INSTANCE.needChangeCategoryColor(noteOriginal.getStickyColor()) ? 0 : 1);
        }

        // The red-dot variant of the more icon is shown if any one of the four badge flags is set.
        if (showLockRed || showPdfRed || showShareRed || showRemindRed) {
            moreView.setImageResource(isUserDarkTheme ? R.drawable.ic_more_white_red : R.drawable.ic_more_black_red);
        }else {
            moreView.setImageResource(isUserDarkTheme ? R.drawable.ic_more_white : R.drawable.ic_detail_more_black);
        }
        mBottomBar.setSavingTextColor(isUserDarkTheme);

        topCategoryArrow.setImageResource(isUserDarkTheme ?R.drawable.ic_arrow_drop_down_white:R.drawable.ic_arrow_drop_down_blue);//分类向下小三角

        categoryImg.setImageResource(isUserDarkTheme ?R.drawable.ic_tab_ic_category_pre_new_w:R.drawable.ic_category_black);
        categoryArrowDownResource = isUserDarkTheme ?R.drawable.ic_arrow_drop_down_white:R.drawable.ic_arrow_drop_down_blue;
        categoryArrowUpResource = isUserDarkTheme ?R.drawable.ic_arrow_drop_up_white:R.drawable.ic_arrow_drop_up_blue;

        title.setHintTextColor(isUserDarkTheme ? Color.parseColor("#5CFFFFFF") : Color.parseColor("#3D000000"));
        title.setTextColor(Color.parseColor(isUserDarkTheme ? "#F0FFFFFF" : "#DF000000"));

        content.setHintTextColor(isUserDarkTheme ? Color.parseColor("#5CFFFFFF") : Color.parseColor("#3D000000"));
        content.setTextColor(isUserDarkTheme ? Color.parseColor("#E0FFFFFF") : Color.parseColor("#001C30"));
        // Checklist entries get the same color as the main body text, so the two stay consistent.
        changeBaseViewColor(isUserDarkTheme ? Color.parseColor("#E0FFFFFF") : Color.parseColor("#001C30"));

        topTimeText.setTextColor(ContextCompat.getColor(mainActivity, isUserDarkTheme?R.color.white_67alpha_abfff:R.color.color_B3001C30));
        editDateView.setImageResource(isUserDarkTheme?R.drawable.ic_edit_date_white:R.drawable.ic_edit_date_black);

        addchecklistImg.setImageResource(isUserDarkTheme?R.drawable.ic_baseline_add_24:R.drawable.ic_additem);
        addchecklistTv.setTextColor(Color.parseColor(isUserDarkTheme?"#8AFFFFFF":"#52000000"));
        shareView.setImageResource(isUserDarkTheme?R.drawable.ic_share2_white:R.drawable.ic_share2_absolute_black);

        // Runs 150 ms later on the view's queue, after every other change made in this method.
        exitView.postDelayed(() -> applyExitIconForDarkMode(isUserDarkTheme), 150L);
    }

    /**
     * Adds a background color span to [start, end). An empty or inverted range, or one past the
     * text end, is a no-op. The range is reselected only for a long click.
     */
    private void setTextBackground(EditText etContent, Editable editText, int start, int end, int color, boolean isLongClick) {
        if (editText != null && end > start && editText.length() >= end) {
            BackgroundColorSpan itemColor = new BackgroundColorSpan(color);
            etContent.getEditableText().setSpan(itemColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (isLongClick) {
                etContent.setSelection(start, end);
            }
        }
    }

    /**
     * A long press adds a bold span. Otherwise every StyleSpan touching the range is removed,
     * italic included. The guards match setTextBackground.
     */
    private void setTextBold(EditText et_content, Editable editText, boolean longPress, int startSelection, int endSelection, boolean atEndOfText) {
        if (editText != null && endSelection > startSelection && editText.length() >= endSelection) {
            StyleSpan boldStyle;
            if (longPress) {
                boldStyle = new StyleSpan(Typeface.BOLD);
                editText.setSpan(boldStyle, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (atEndOfText) {
                    et_content.setSelection(startSelection, endSelection);
                }
            } else {
                StyleSpan[] ss = editText.getSpans(startSelection, endSelection, StyleSpan.class);
                for (StyleSpan s : ss) {
                    editText.removeSpan(s);
                }
            }

        }
    }

    /**
     * 添加选中文本颜色
     */
    private void setTextFontColor(EditText et_content, int startSelection, int endSelection, int color, boolean atEndOfText) {
        if (et_content == null ||  endSelection <=startSelection||et_content.getEditableText().length() < endSelection) {
            return;
        }
        ForegroundColorSpan textColorSpan = new ForegroundColorSpan(color);
        et_content.getEditableText().setSpan(textColorSpan, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (atEndOfText) {
            et_content.setSelection(startSelection, endSelection);
        } else {
            et_content.setSelection(endSelection);
        }
    }

    /**
     * Mirror of setTextBold for italic. The non-long-press branch also removes bold spans, since
     * both are StyleSpan.
     */
    private void setTextItalic(EditText et_content, Editable editText, boolean longPress, int startSelection, int endSelection, boolean atEndOfText) {
        if (editText != null && endSelection > startSelection && editText.length() >= endSelection) {
            StyleSpan style;
            if (longPress) {
                style = new StyleSpan(Typeface.ITALIC);
                editText.setSpan(style, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (atEndOfText) {
                    et_content.setSelection(startSelection, endSelection);
                }
            } else {

                StyleSpan[] ss = editText.getSpans(startSelection, endSelection, StyleSpan.class);
                for (StyleSpan s : ss) {
                    editText.removeSpan(s);
                }

            }

        }
    }

    /**
     * Reapplies the current formatting to [startSelection, endSelection): background if decolor is
     * non-empty, underline (b2), italic (b1), bold (b), then size and color. Range guards match
     * the other span helpers.
     */
    private void setTextShape(EditText et_content, Editable editable, boolean b, boolean b1, boolean b2, boolean b3, String decolor, int startSelection, int endSelection) {
        if (editable != null && endSelection > startSelection && editable.length() >= endSelection) {
            if (!TextUtils.isEmpty(decolor)){
                BackgroundColorSpan itemColor = new BackgroundColorSpan(Color.parseColor(decolor));
                editable.setSpan(itemColor, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if(b2){
                UnderlineSpan itemUnderline = new UnderlineSpan();
                editable.setSpan(itemUnderline, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (b1) {
                StyleSpan style = new StyleSpan(Typeface.ITALIC);
                editable.setSpan(style, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (b) {
                StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                editable.setSpan(boldStyle, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // 如果在最后添加，点击键盘按钮的时候，需要填充默认值，因为这里会将下次要输入的内容也加上字号
            if (b3&& endSelection >= et_content.getText().length()){
                // The clamp keeps the index inside FONT_SIZE_LIST, which must hold at least 9
                // entries. For example, an index of 12 becomes 8 and -1 becomes 0.
                if (mCurrentFontIndex < 0) {
                    mCurrentFontIndex = 0;
                } else if (mCurrentFontIndex > 8) {
                    mCurrentFontIndex = 8;
                }
                AbsoluteSizeSpan itemSizeSpan = new AbsoluteSizeSpan(ScreenUtils.dpToPx(Constants.FONT_SIZE_LIST[mCurrentFontIndex]));
                editable.setSpan(itemSizeSpan, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_content.setSelection(endSelection);
            }else if (endSelection < et_content.getText().length()&&currentFontAbsoluteSize!=ScreenUtils.dpToPx(16)){
                AbsoluteSizeSpan itemSizeSpan = new AbsoluteSizeSpan(currentFontAbsoluteSize);
                editable.setSpan(itemSizeSpan, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                et_content.setSelection(endSelection);
            }
            // The default color "#001C30" adds no span, so plain text keeps following the theme's
            // text color.
            if (!TextUtils.isEmpty(mCurrentFontColor)&&!"#001C30".equalsIgnoreCase(mCurrentFontColor)){
                // A value with the EpkgtYdYlq.zXvozzyFKvi prefix is parsed as a color string. Any
                // other value is read as a decimal int color, and if that parse fails the text is
                // left uncolored.
                if (mCurrentFontColor.startsWith(EpkgtYdYlq.zXvozzyFKvi)){
                    editable.setSpan(new ForegroundColorSpan(Color.parseColor(mCurrentFontColor)), startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    try {
                        editable.setSpan(new ForegroundColorSpan(Integer.parseInt(mCurrentFontColor)), startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }catch (Exception ex){}
                }
                et_content.setSelection(endSelection);
            }
        }
    }

    /**
     * A long press adds an underline. Otherwise all UnderlineSpans touching the range are removed.
     */
    private void setTextUnderLine(Editable editable, boolean longPress, int startSelection, int endSelection) {
        if (editable != null && endSelection > startSelection && editable.length() >= endSelection) {
            UnderlineSpan itemUnderline;
            if (longPress) {
                itemUnderline = new UnderlineSpan();
                editable.setSpan(itemUnderline, startSelection, endSelection, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                UnderlineSpan[] par = editable.getSpans(startSelection, endSelection, UnderlineSpan.class);
                for (UnderlineSpan underlineSpan : par) {
                    editable.removeSpan(underlineSpan);
                }
            }

        }
    }

    private void setUndoRedoColor(boolean isDark) {
        if (isDark) {
            content_undo.setColorFilter(Color.WHITE);
            content_redo.setColorFilter(Color.WHITE);
        } else {
            content_undo.setColorFilter(Color.BLACK);
            content_redo.setColorFilter(Color.BLACK);
        }
    }

    /**
     * Sets the size on every checklist entry's edit text, but not on the main content field.
     */
    private void setWholeTextSize(int mCurrentFontSize) {
        for (int i = 0; i < baseEntrys.size(); i++) {
            baseEntrys.get(i).getmEditText().setTextSize(mCurrentFontSize);
        }
    }

    /**
     * 显示闹钟弹窗
     */
    private void showAlarmBubbleDialog() {
        // Shows the reminder popup anchored to the more button. It starts above and may flip below
        // when space runs out.
        View popupView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_bubble_alarm, null);
        BubbleDialog mBubbleDialog = new BubbleDialog(getContext())
                .addContentView(popupView)
                .setClickedView(moreView)
                .setPosition(BubbleDialog.Position.TOP)
                .softShowUp()
                .autoPosition(Auto.UP_AND_DOWN);
        popupView.findViewById(R.id.item_alarm_pupop_layout1).setOnClickListener(view -> onAlarmOptionOneClicked(mBubbleDialog, view));
        popupView.findViewById(R.id.item_alarm_pupop_layout2).setOnClickListener(view -> onAlarmOptionTwoClicked(mBubbleDialog, view));
        mBubbleDialog.show();
    }

    private void showBackupPromote() {
        BackupHelper.getInstance().backup(1, mainActivity, new BackupRestoreListener() {


            @Override
            public void onBackupFinish(BackupHelper.BackupRestoreResponse response) {
                // Toast throttle: shown when none has been recorded yet (0) or more than 5 * 60 *
                // 1000 = 300000 ms have passed since the last one.
                if (userConfigOf(DetailFragment.this).getAutoBackupToast() == 0 || (System.currentTimeMillis() - userConfigOf(DetailFragment.this).getAutoBackupToast()) > 5 * 60 * 1000) {
                    userConfigOf(DetailFragment.this).setAutoBackupToast(System.currentTimeMillis());
                    Toast.makeText(App.getAppContext(), R.string.auto_backup_success, Toast.LENGTH_SHORT).show();
                }
                userConfigOf(DetailFragment.this).setTimeBackupNotification(true);
                FirebaseReportUtils.getInstance().reportNew("auto_backup_ok");

                // The Drive time is queried off the main thread. A result of 0 leaves the stored
                // backup time and checked flag untouched.
                ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute(() -> {
                    try {
                        long driveFileTime = BackupHelper.queryConfigDriveFileTime();
                        if (driveFileTime != 0) {
                            prefsOf(DetailFragment.this).edit().putLong("settings_last_backup_time", driveFileTime).apply();
                            prefsOf(DetailFragment.this).edit().putBoolean("settings_last_backup_checked", true).apply();
                        }
                    } catch (NullPointerException ignored) {
                    }
                });

            }

            @Override
            public void onBackupProgressUpdate(int totalProgress) {
            }

            @Override
            public void onRestoreFinish(BackupHelper.BackupRestoreResponse response) {
            }

            @Override
            public void onRestoreProgressUpdate(int totalProgress) {
            }
        }, true);
    }
    /**
     * Builds the more-options popup. Labels and icons reflect the note's pin, lock, reminder,
     * favorite, trash and archive state.
     */
    private void showBubbleDialog() {
        View popupView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_bubble_view, null);

        ImageView lockImg = (ImageView) popupView.findViewById(R.id.item_popup_img0);
        TextView pinTv = (TextView) popupView.findViewById(R.id.item_popup_tv2);
        pinTv.setText(mainActivity.getResources().getString(noteTmp.getPinState() == 0 ? R.string.menu_pin : R.string.menu_unpin));
        ((ImageView) popupView.findViewById(R.id.item_popup_img1)).setImageResource( R.drawable.ic_archive_draw_grey);
        ImageView flag = (ImageView) popupView.findViewById(R.id.item_popup_img2);
        flag.setImageResource(R.drawable.ic_flag_blue);
        ImageView pdf = (ImageView) popupView.findViewById(R.id.item_popup_img_pdf);
        ((ImageView) popupView.findViewById(R.id.item_widget_image)).setImageResource(R.drawable.ic_pop_widget);
        ConstraintLayout lockLayout = popupView.findViewById(R.id.item_dot_pupop_layout0);
        ImageView s = (ImageView) popupView.findViewById(R.id.item_popup_img3);//删除
        ImageView pdfVip = (ImageView) popupView.findViewById(R.id.item_popup_vip_pdf);
        ImageView lockVipIcon = (ImageView) popupView.findViewById(R.id.lock_vip_img);

        View remindRedView = popupView.findViewById(R.id.reminder_red);
        View lockRedView = popupView.findViewById(R.id.lock_red);

        View pdfRedView = popupView.findViewById(R.id.pdf_red);
        // VIP users see no VIP badges on the PDF and lock items.
        if (App.isVip()){
            pdfVip.setVisibility(View.GONE);
            lockVipIcon.setVisibility(View.GONE);
        }
        s.setImageResource(R.drawable.ic_cate_deleted);
        TextView lockTxt=(TextView)popupView.findViewById(R.id.item_popup_tv0);
        try {
            ViewGroup.LayoutParams lp = moreView.getLayoutParams();
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Places the popup at 7/8 of the more button's height, using integer division.
            // Example: 48 px gives 48 - 6 = 42.
            viewParams.topMargin = lp.height - lp.height / 8;
            popupView.setLayoutParams(viewParams);
            popupView.setTop(moreView.getHeight());
        } catch (Exception ignored) {
        }
        BubbleDialog mBubbleDialog = new BubbleDialog(getContext())
            .addContentView(popupView)
            .setClickedView(moreView)
        .softShowUp();
        if (noteTmp.isLocked()) {
            lockImg.setImageResource(R.drawable.ic_cate_locked);
            lockTxt.setText( R.string.unlock);
        } else {
            // The lock red dot appears only while the note is unlocked.
            if (showLockRed){
                lockRedView.setVisibility(View.VISIBLE);
            }
            lockTxt.setText( R.string.lock);
        }

        ImageView alarmimg = (ImageView) popupView.findViewById(R.id.item_popup_img_reminder);
        TextView alarmTv = (TextView) popupView.findViewById(R.id.item_popup_reminder);
        if (noteTmp.getAlarm() != null) {
            alarmimg.setImageResource(R.drawable.ic_alarm_pre_blue2);
            alarmTv.setText( R.string.editor_reminder);
        } else {
            // The reminder red dot appears only while the note has no alarm.
            if (showRemindRed){
                remindRedView.setVisibility(View.VISIBLE);
            }
            alarmTv.setText( R.string.add_reminder);
        }

        popupView.findViewById(R.id.item_search).setOnClickListener(view -> onSearchItemClicked(mBubbleDialog, view));
        ImageView fav = (ImageView) popupView.findViewById(R.id.item_fav_img1);
        TextView favTv = (TextView) popupView.findViewById(R.id.item_fav_tv1);
        if (noteTmp.getFavorite() == 1) {
            favTv.setText( R.string.remove_from_fav);
            fav.setImageResource(R.drawable.ic_cate_fav);
        }
        popupView.findViewById(R.id.item_favorite).setOnClickListener(view -> onFavoriteItemClicked(favTv, fav, view));
        popupView.findViewById(R.id.item_dot_pupop_layout0).setOnClickListener(view -> onLockItemClicked(lockImg, lockTxt, mBubbleDialog, view));

        View archiveView = (ViewGroup) popupView.findViewById(R.id.item_dot_pupop_layout1);
        // Archive is offered only for notes that are neither trashed nor archived.
        if (noteTmp.isTrashed() || noteTmp.isArchived()) {
            archiveView.setVisibility(View.GONE);
        }
        archiveView.setOnClickListener(view -> onArchiveItemClicked(mBubbleDialog, view));

        popupView.findViewById(R.id.item_dot_pupop_layout2).setOnClickListener(view -> onPinItemClicked(flag, pinTv, view));

        View widgetLayout = (ViewGroup) popupView.findViewById(R.id.item_dot_pupop_layout3);
        // This row is hidden for trashed notes, and its click goes to the trash handler.
        if (noteTmp.isTrashed()) {
            widgetLayout.setVisibility(View.GONE);
        }
        widgetLayout.setOnClickListener(view1 -> onTrashItemClicked(mBubbleDialog, view1));

        if (showPdfRed){
            pdfRedView.setVisibility(View.VISIBLE);
        }

        popupView.findViewById(R.id.item_dot_pupop_pdf).setOnClickListener(view -> onPdfItemClicked(pdfRedView, mBubbleDialog, view));

        popupView.findViewById(R.id.item_dot_pupop_reminder).setOnClickListener(view -> onReminderItemClicked(remindRedView, mBubbleDialog, view));


        popupView.findViewById(R.id.item_widget_layout).setOnClickListener(v -> onWidgetItemClicked(v));
        FirebaseReportUtils.getInstance().reportNew("edit_more_dialog_show");
        try {
            // A failure to show the popup is ignored.
            mBubbleDialog.show();
        }catch(Exception ignored){}
    }
    /**
     * Focuses and raises the keyboard on the main content when there are no checklist entries,
     * otherwise on the last entry, with the caret placed at the end.
     */
    private void showFocusAndKeyBoard() {
        if (baseEntrys.size() == 0) {
            KeyboardUtils.showKeyboard(content);
            setSelection(content);
        } else {
            BaseEditView listBaseEntry = baseEntrys.get(baseEntrys.size() - 1);
            KeyboardUtils.showKeyboard(listBaseEntry.getmEditText());
            setSelection(listBaseEntry.getmEditText());
        }

    }


}
