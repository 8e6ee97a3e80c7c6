package notes.notebook.android.mynotes.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import net.fortuna.ical4j.util.Strings;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupRestoreListener;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.FontColorsAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.ExecutorUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;

public class  DetailFragment extends BaseFragment implements OnReminderPickedListener,
        OnAttachingFileListener, TextWatcher, CheckListChangedListener,
        OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

    EditText content;

    InputHelperView mBottomBar;
    public EditActivity mainActivity;
    private long onCreateTime;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());

    private List<BaseEditView> baseEntrys = new ArrayList<>();
    View guide_dialog;
    View guide_paint_dialog;
    View firstRecommendLayout;
    View themeGuideImageView;
    private boolean themeGuideShow;
    boolean isSaved;
    private Handler mHander = new Handler();

    //字体颜色文字样式dialog数据------------------------------------------------
    private Dialog fontDialog;
    private Dialog paletteDialog;
    View fontColorUnder;
    private FontColorsAdadpter fontColorsAdadpter;
    private String highLightColor;
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderLine;

    private RecyclerView colorPickerCycleView;
    private RecyclerView recentRecycleView;
    private ArrayList<String> recentColorList;
    private RecentColorDrawAdapter mRecentAdapter;

    /**
     * Builds the bottom font sheet. It reads the size span at the caret of the focused editor: the
     * main content first, otherwise the first focused entry in baseEntrys. The size label and
     * colour underline start from that state.
     */
    private void showFontDialog() {
        // Opening the sheet marks the note as needing a save.
        isSaved = false; // 需要保存

        fontDialog = new Dialog(mainActivity, R.style.BottomDialogFont);
        View rootView = LayoutInflater.from(mainActivity).inflate(R.layout.font_action_layout, null);
        ImageView mBold = rootView.findViewById(R.id.alignment_start);
        ImageView mItalic = rootView.findViewById(R.id.italic_view);
        ImageView mUnderline = rootView.findViewById(R.id.underline_view);
        mBold.setBackgroundResource(isBold ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
        mItalic.setBackgroundResource(isItalic ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
        mUnderline.setBackgroundResource(isUnderLine ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);

        mBold.setOnClickListener(view -> fontBoldClicked(mBold, view));
        mItalic.setOnClickListener(view -> fontItalicClicked(mItalic, view));
        mUnderline.setOnClickListener(view -> fontUnderlineClicked(mUnderline, view));

        ImageView mFontDown = rootView.findViewById(R.id.font_smaller);
        ImageView mFontUp = rootView.findViewById(R.id.font_upup);
        TextView mFontSizeTv = rootView.findViewById(R.id.size_of_font);
        int mCurrentFontAbsoluteSize = -1;

        if (content != null && content.hasFocus()) {
            int start = content.getSelectionEnd();

            if (start > 0) {
                if (content.getEditableText().toString() != null && content.getEditableText().toString().trim() != null){
                    // The caret is pulled back by the whitespace that trim removes from the text
                    // before it. The size is then read from a visible character. Example: "ab  "
                    // with the caret at 4 trims to length 2, so the span is read over [1,2).
                    int length = content.getEditableText().toString().substring(0, start).trim().length();
                    if (start > length) {
                        start = length;
                    }
                }
                // Spans are read only when the adjusted caret is past the second character. At 0
                // or 1 the label falls back to the stored index below.
                if (start > 1) {
                    AbsoluteSizeSpan sizeSpans[] = content.getEditableText().getSpans(start - 1, start, AbsoluteSizeSpan.class);
                    if (sizeSpans!=null && sizeSpans.length > 0) {
                        // When several size spans cover that character, the last one returned
                        // decides the label.
                        mCurrentFontAbsoluteSize = sizeSpans[sizeSpans.length - 1].getSize();
                    }

                }
            }
        } else {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView viewItem = baseEntrys.get(i);

                if (viewItem != null && viewItem.getmEditText().hasFocus()) {
                    int start = viewItem.getmEditText().getSelectionEnd();
                    if (start > 0) {
                        String text = viewItem.getmEditText().getEditableText().toString();
                        // In entries the caret is pulled back only when text remains after it. A
                        // caret at the very end keeps its position.
                        if (text != null && text.trim() != null && text.length() > start){
                            int length = text.substring(0, start).trim().length();
                            if (start > length) {
                                start = length;
                            }
                        }
                        if (start > 1) {
                            AbsoluteSizeSpan sizeSpans[] = viewItem.getmEditText().getEditableText().getSpans(start - 1, start,
                                    AbsoluteSizeSpan.class);
                            if (sizeSpans!=null && sizeSpans.length > 0) {
                                mCurrentFontAbsoluteSize = sizeSpans[sizeSpans.length - 1].getSize();
                            }
                        }
                    }
                    // Only the first focused entry is examined.
                    break;
                }
            }
        }

        mFontDown.setOnClickListener(view -> fontSmallerClicked(mFontSizeTv, view));
        mFontUp.setOnClickListener(view -> fontLargerClicked(mFontSizeTv, view));

        // This maps the pixel size back to an index into FONT_SIZE_LIST. A size not found in
        // ABSOLUTE_FONT_SIZE shows index 2.
        if (mCurrentFontAbsoluteSize != -1) {
            int jj_index = 2;
            for (int i = 0; i < Constants.ABSOLUTE_FONT_SIZE.length; i++) {
                if (mCurrentFontAbsoluteSize == Constants.ABSOLUTE_FONT_SIZE[i]) {
                    jj_index = i;
                    break;
                }
            }
            mFontSizeTv.setText(Strings.valueOf(Constants.FONT_SIZE_LIST[jj_index]));
        } else if (mCurrentFontIndex != defaultSizeIndexByDp){//设置成用户之前选择的字体大小
            mFontSizeTv.setText(Strings.valueOf(Constants.FONT_SIZE_LIST[mCurrentFontIndex]));
        }else if (mCurrentFontAbsoluteSize == -1 && defaultSizeIndexByDp < Constants.FONT_SIZE_LIST.length ){
            mFontSizeTv.setText(Strings.valueOf(Constants.FONT_SIZE_LIST[defaultSizeIndexByDp]));
        }

        View mColorLayout = rootView.findViewById(R.id.font_color_layout);
        fontColorUnder = rootView.findViewById(R.id.font_color_underline);
        // An empty colour gets the default here, so later code always sees a value.
        if (TextUtils.isEmpty(mCurrentFontColor)){
            //默認給個值
            mCurrentFontColor = "#001C30";
        }
        if (fontColorUnder != null && mCurrentFontColor != null) {
            // The colour is stored either as "#RRGGBB" or as a decimal int string. A value that
            // fails to parse leaves the underline colour unchanged.
            if (mCurrentFontColor.startsWith("#")) {
                fontColorUnder.setBackgroundColor(Color.parseColor(mCurrentFontColor));
            } else {
                try {
                    fontColorUnder.setBackgroundColor(Integer.parseInt(mCurrentFontColor));
                } catch (Exception ignored) {
                }
            }
        }
        mColorLayout.setOnClickListener(view -> fontColorLayoutClicked(view));

        View dismiss = rootView.findViewById(R.id.dialog_dismiss);
        View save = rootView.findViewById(R.id.dialog_save);

        dismiss.setOnClickListener(view -> fontDismissClicked(view));
        save.setOnClickListener(view -> fontSaveClicked(view));

        RecyclerView highRecyclerView = rootView.findViewById(R.id.hightlight_recycler);
        // The adapter index is the position in the id list plus one. It is -1 when there is no
        // highlight. A colour missing from the list gives 0.
        HighLightAdadpter adadpter = new HighLightAdadpter(mainActivity, TextUtils.isEmpty(highLightColor) ? -1 : Arrays.asList(HighLightAdadpter.Companion.getFontIdsRes()).indexOf(highLightColor) + 1, this);
        highRecyclerView.setAdapter(adadpter);
        highRecyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 7));

        RecyclerView fontColorRecylerView = rootView.findViewById(R.id.fontcolor_recycler);
        fontColorsAdadpter = new FontColorsAdadpter(mainActivity, TextUtils.isEmpty(mCurrentFontColor) ? 3 : Arrays.asList(FontColorsAdadpter.Companion.getFontIds()).indexOf(mCurrentFontColor) + 1, color -> fontColorPicked(color));
        fontColorRecylerView.setAdapter(fontColorsAdadpter);
        fontColorRecylerView.setLayoutManager(new GridLayoutManager(mainActivity, 7));

        fontDialog.setContentView(rootView);
        Window window = fontDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = mainActivity.getResources().getDisplayMetrics().widthPixels;

        // Measuring with 0,0 (unspecified) yields the content's natural height. In portrait the
        // window is fixed to that height. On landscape or pad only the width is narrowed, to
        // 350dp.
        rootView.measure(0, 0);

        if (ScreenUtils.isScreenOriatationLandscap(mainActivity) || ScreenUtils.isPad(mainActivity)) {
            params.width = ScreenUtils.dpToPx(350);
        } else {
            params.height = rootView.getMeasuredHeight();
        }

        params.alpha = 1f;

        window.setAttributes(params);
        fontDialog.show();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_show");
    }

    /**
     * Indices into Constants.FONT_SIZE_LIST. Both start at 2, so the label uses the default until
     * the user picks another size.
     */
    private int mCurrentFontIndex = 2;
    private int defaultSizeIndexByDp = 2;
    private String mCurrentFontColor = "#001C30";

    private ImageView cancelGridColor;
    private MediaRecorder mRecorder = null;
    private String recordName;
    private boolean isRecording = false;
    private long audioRecordingTimeStart;
    private long audioRecordingTime;
    private Timer amplitudeTimer;
    private Timer durationTimer;
    private long AMPLITUDE_UPDATE_MS;
    private int duration;
    private void showInputMethodIfHasFocus() {
        EditText focusView = getFocusView();
        if (focusView != null) {
            KeyboardUtils.showKeyboardDontChange(focusView);
        }
    }

    //颜色dialog相关
    private void showPaletteDialog() {
        // The palette dialog is built once and reused. On every reopen the recent colours are
        // reloaded from preferences.
        if (paletteDialog != null) {
            paletteDialog.show();

            if (mRecentAdapter != null) {
                String colors = App.userConfig.getRecentColors();
                Log.e("====", "showPaletteDialog: "+colors);
                if (!TextUtils.isEmpty(colors)) {
                    recentColorList.clear();
                    // Colours are stored comma separated and read back in reverse, so the last
                    // stored shows first. Example: "a,b,c" lists c, b, a. Empty pieces are
                    // skipped. An empty stored string leaves the previous list in place.
                    String colorsArray[] = colors.split(",");
                    for (int i = colorsArray.length - 1; i >= 0; i--) {
                        if (!TextUtils.isEmpty(colorsArray[i])) {
                            recentColorList.add(colorsArray[i]);
                        }
                    }
                }

                mRecentAdapter.notifyDataSetChanged();
            }
        } else {
            paletteDialog  = new Dialog(mainActivity, R.style.BottomDialogFont);
            View rootView = LayoutInflater.from(mainActivity).inflate(R.layout.palette_action_layout, null);
            colorPickerCycleView = rootView.findViewById(R.id.color_grid);
            recentRecycleView = rootView.findViewById(R.id.recent_colorview);
            cancelGridColor = rootView.findViewById(R.id.cancel_grid);
            rootView.findViewById(R.id.view_left).setOnClickListener(view -> paletteLeftClicked(view));
            rootView.findViewById(R.id.view_bottom).setOnClickListener(view -> paletteBottomClicked(view));
            initColorPicker();
            paletteDialog.setContentView(rootView);
            Window window = paletteDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = mainActivity.getResources().getDisplayMetrics().widthPixels;

            rootView.measure(0,0);

            if (ScreenUtils.isScreenOriatationLandscap(mainActivity) || ScreenUtils.isPad(mainActivity)) {
                params.width = ScreenUtils.dpToPx(350);
            } else {
                params.height = rootView.getMeasuredHeight();
            }


            params.alpha = 1f;

            window.setAttributes(params);
            paletteDialog.show();
        }

    }

    /**
     * The saving indicator is suppressed for the first 2000 ms after onCreateTime. Removing the
     * pending runnable first keeps only one hide callback queued on mHander.
     */
    private void showSavingView () {
        if (System.currentTimeMillis() - onCreateTime > 2000) {
            mBottomBar.removeSaveRunnable(mHander);
            mBottomBar.showSavingTextView(mHander);
        }
    }

    private void showSyncPromote() {
        BackupHelper.getInstance().sync(mainActivity, new BackupRestoreListener() {
            @Override
            public void onRestoreFinish(BackupHelper.BackupRestoreResponse backupRestoreResponse) {
            }

            @Override
            public void onRestoreProgressUpdate(int progress) {
            }

            @Override
            public void onBackupFinish(BackupHelper.BackupRestoreResponse backupRestoreResponse) {
                // The success toast is limited to once per 5 minutes (300000 ms). A stored 0 means
                // it was never shown.
                if (getUserPreferences(DetailFragment.this).getAutoBackupToast() == 0 ||  System.currentTimeMillis() - getUserPreferences(DetailFragment.this).getAutoBackupToast() > 1000 * 60 * 5) {
                    getUserPreferences(DetailFragment.this).setAutoBackupToast(System.currentTimeMillis());
                    Toast.makeText(App.getAppContext(), R.string.auto_backup_success, Toast.LENGTH_SHORT).show();
                }

                getUserPreferences(DetailFragment.this).setTimeBackupNotification(true);
                FirebaseReportUtils.getInstance().reportNew("auto_backup_ok");

                // The Drive time query runs on the sync pool, off the callback's thread.
                ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute(this::saveBackupTimeSettings);
            }

            @Override
            public void onBackupProgressUpdate(int progress) {
            }

            private void saveBackupTimeSettings() {
                try {
                    long backupTime = BackupHelper.queryConfigDriveFileTime();
                    // A time of 0 means none was found, and the preferences stay untouched.
                    if (backupTime != 0) {
                        getPrefs(DetailFragment.this).edit().putLong("settings_last_backup_time", backupTime).apply();
                        getPrefs(DetailFragment.this).edit().putBoolean("settings_last_backup_checked", true).apply();
                    }
                } catch (NullPointerException ignored) {
                }

            }
        }, true);
    }


    /**
     * Shows the first-entry theme guide at most once. The flag is stored before the guide is
     * displayed. It is skipped for right-to-left languages, in landscape, and when already shown
     * in this fragment.
     */
    private void showThemePromote() {
        boolean isReversLanguage = DeviceUtilsKt.isReverseLanguage();
        boolean reversLayoutRecommend = isReversLanguage || ScreenUtils.isScreenOriatationLandscap(mainActivity);
        String cc = DeviceUtils.getCCODE(App.app);

        if (!userPreferences.getEditRecommendLayoutShow() && !themeGuideShow && !reversLayoutRecommend) {
            userPreferences.setEditRecommendLayoutShow(true);
            if (mBottomBar != null) {
                mBottomBar.setBottomGapView(true);
            }
            FirebaseReportUtils.getInstance().reportNew("time_red_bg_show");

            // The country code picks the guide background, with a generic image for other codes.
            // An empty code keeps the layout's background.
            if (!TextUtils.isEmpty(cc)) {
                int themeResId;
                if ("us".equalsIgnoreCase(cc)) {
                    themeResId = R.drawable.tool_bg_pic_us;
                } else if ("in".equalsIgnoreCase(cc)) {
                    themeResId = R.drawable.tool_bg_pic_in;
                } else if ("ph".equalsIgnoreCase(cc)) {
                    themeResId = R.drawable.tool_bg_pic_ph;
                } else {
                    themeResId = R.drawable.tool_bg_pic;
                }
                themeGuideImageView.setBackgroundResource(themeResId);
            }

            guide_dialog.setVisibility(View.VISIBLE);
            mBottomBar.setGuideWithWave(7);
            guide_paint_dialog.setVisibility(View.GONE);
            //第一次进入弹出的
            firstRecommendLayout.setVisibility(View.VISIBLE);
            if (ScreenUtils.isPad(mainActivity)) {

                int hSize = ScreenUtils.getScreenWidth();
                // On pads the right margin centres a 282dp-wide block. Example: if the screen is
                // 1600px and dpToPx(282) gives 564, the margin is 518px.
                hSize = (hSize - ScreenUtils.dpToPx(490 - 208)) / 2;

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guide_dialog.getLayoutParams();
                layoutParams.rightMargin = hSize;
            }

            themeGuideShow = true;
            // The keyboard is hidden so the guide is not covered.
            KeyboardUtils.hideKeyboard(content);
            firstRecommendLayout.setOnClickListener(view -> themePromoteLayoutClicked(view));
            guide_dialog.setOnClickListener(view -> themeGuideDialogClicked(view));
        }
    }
    /**
     * A cancelled Timer cannot take new tasks, so a fresh one is created. It fires at once, then
     * every AMPLITUDE_UPDATE_MS.
     */
    private void startAmplitudeUpdates() {
        amplitudeTimer.cancel();
        amplitudeTimer = new Timer();
        amplitudeTimer.scheduleAtFixedRate(getAmplitudeUpdateTask(), 0, AMPLITUDE_UPDATE_MS);
    }

    /**
     * isRecording is set before the file exists. If the file cannot be created the method returns
     * with the flag still true and the recorder untouched.
     */
    private void startRealRecord() {
        isRecording = true;
        File attachmentFile = StorageHelper.createNewAttachmentFile(mainActivity, ".amr");
        if (attachmentFile == null) return;

        // The recorder is configured only when it is created. A reused instance keeps its source,
        // format and encoder, and only the output file changes.
        if(mRecorder == null){
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(96000);
            mRecorder.setAudioSamplingRate(44100);

        }

        recordName = attachmentFile.getAbsolutePath();
        mRecorder.setOutputFile(recordName);
        try {
            // The start time is taken before prepare, so the measured length includes the prepare
            // time. A failure in prepare or start is swallowed.
            audioRecordingTimeStart = Calendar.getInstance().getTimeInMillis();
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {

        }

    }
    /**
     * 1002 is the request code passed with the permission check. Recording starts here only when
     * the check returns true.
     */
    private void startRecording() {
        if (DeviceUtils.verifyAudioPermissions(this, 1002)){
            startRealRecord();
        }

    }


    /**
     * The recorder is released and nulled so the next start builds a new one. An exception at any
     * step skips the remaining steps, including timer cancellation.
     */
    private void stopRecording() {
        try {
            isRecording = false;

            if (mRecorder != null) {
                mRecorder.stop();
                // The length is recorded only when stop returns normally.
                audioRecordingTime = Calendar.getInstance().getTimeInMillis() - audioRecordingTimeStart;
                mRecorder.release();
                mRecorder = null;
            }
            durationTimer.cancel();
            amplitudeTimer.cancel();
            duration = 0;
        } catch (Exception e){

        }

    }

    /**
     * Static accessors give package code access to the entry list and the saving indicator without
     * exposing them as members.
     */
    static List<BaseEditView> getBaseEntrys(DetailFragment fragment) {
        return fragment.baseEntrys;
    }

    static void callShowSavingView(DetailFragment fragment) {
        fragment.showSavingView();
    }

}
