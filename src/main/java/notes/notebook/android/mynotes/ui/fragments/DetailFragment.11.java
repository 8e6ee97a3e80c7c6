package notes.notebook.android.mynotes.ui.fragments;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.edit.bullet.BulletContorller;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.PicGridAdapter;
import notes.notebook.android.mynotes.models.adapters.RecordGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.DrawActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;

public class DetailFragment extends BaseFragment implements
        OnReminderPickedListener, OnAttachingFileListener,
        TextWatcher, CheckListChangedListener, OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface,
        View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {
    /**
     * The static fields below are shared by all instances and outlive a single fragment. They
     * carry state across the round trip to the drawing screen.
     */
    public static boolean listNeedUpdate = false;
    public static boolean isReDrawing = false;
    public static Attachment reDrawingAttach = null;
    public EditActivity mainActivity;
    public Note noteTmp;
    public PicGridAdapter mAttachmentAdapter;
    public boolean goBack = false;
    public StringBuffer editAction = new StringBuffer();
    ScrollView scrollView;
    RecyclerView mGridView;
    View guide_paint_dialog;
    View firstRecommendLayout;
    LinearLayout add_Layout;
    EditText content;
    InputHelperView mBottomBar;
    ImageView addchecklistImg;
    TextView addchecklistTv;
    ImageView exitView;
    public boolean isBackOrSave = false;
    private DetailFragment mFragment;
    private ChecklistManager mChecklistManager;
    private View toggleChecklistView;
    private RecordGridAdapter recordGridAdapter;
    private Note note;
    private BulletContorller bulletContorller;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    private final boolean isDark = Constants.isDarkTheme();
    private long audioRecordingTime;
    private String recordName;
    private Uri attachmentUri;
    private boolean bottomImgFirstInit = true;
    private int checkImgResource = R.drawable.ic_edit_save;
    private int categoryArrowDownResource = R.drawable.ic_arrow_drop_down_blue;
    private List<BaseEditView> baseEntrys = new ArrayList<>();
    private Handler mHander = new Handler();
    private boolean freeTryDialogShow = false;
    private boolean beginEdit = false;
    private static boolean defaultFocus = false; //判断初始 focus是是是哪个location
    private static int focusBaseIndex = -1;
    private int currentFontAbsoluteSize = ScreenUtils.dpToPx(16);
    private EditText currentFocus;
    private final View.OnFocusChangeListener onFocusChangeListener;
    private Runnable autoSaveRunnable;
    private int duration;

    /**
     * Takes audio
     */
    private void takRecord() {

        // A null file means no attachment storage could be created, so nothing is added.
        if (StorageHelper.createNewAttachmentFile(getActivity(), ".amr") == null) {
            Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        } else {
            Attachment attachment = new Attachment(Uri.fromFile(new File(recordName)),
                    "audio/amr");
            attachment.setLength(audioRecordingTime);
            addAttachment(attachment);
            setUserEdit("takRecord");
            // Auto-save is scheduled only once, 10 seconds after the first edit. beginEdit keeps
            // later edits from queuing more runs.
            if (!beginEdit && mHander != null && autoSaveRunnable != null) {
                beginEdit = true;
                mHander.postDelayed(autoSaveRunnable, 10000);
            }
        }
        if (recordGridAdapter != null) {
            recordGridAdapter.notifyDataSetChanged();
        }
        FirebaseReportUtils.getInstance().reportNew("record_in_notes_show");
        // Scrolling to the bottom shows the new recording. A failure here is ignored so the
        // attachment is still kept.
        try {
            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        } catch (Exception e) {
        }
    }

    /**
     * Constructs a photo from the camera
     *
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File f = StorageHelper.createNewAttachmentFile(mainActivity, ".jpeg");
            if (f == null) {
                Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }
            // attachmentUri is kept so the result for request code 1 can find the captured photo.
            // The camera app writes to it through the FileProvider URI it is granted.
            attachmentUri = FileProviderHelper.getFileProvider(f);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, attachmentUri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleChecklist() {
        // Turning a note into a checklist disables the bottom formatting bar. Turning it back
        // re-enables it and converts without check marks.
        if (!noteTmp.isChecklist()) {
            toggleChecklist2();
            mBottomBar.setEnable(false);
        } else {
            mBottomBar.setEnable(true);
            toggleChecklist2(true, false);
        }
    }

    private void toggleChecklist2() {
        isBackOrSave = true;
        if (isDark) {
            EditBgModel stringColorModel = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType());
            // In dark theme a pure white sticky colour is treated like a dark background, so it
            // gets white icons and the dark-background follow-up.
            if ("#ffffffff".equals(noteTmp.getStickyColor()) || "#FFFFFFFF".equals(noteTmp.getStickyColor()) || (stringColorModel != null && stringColorModel.isDarkBg())) {
                exitView.setImageResource(R.drawable.ic_edit_save_white);
                addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
                addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));

                // The follow-up runs after the checklist conversion below has started, so it sees
                // the converted view. This path waits 250 ms; the others wait 150 ms.
                exitView.postDelayed(this::afterChecklistDarkBgInDarkTheme, 250);
            } else {
                addchecklistImg.setImageResource(R.drawable.ic_additem);
                exitView.setImageResource(checkImgResource);
                addchecklistTv.setTextColor(Color.parseColor(PZhEfoIsyYe.CrWrQTUEE));
                if (noteTmp.isChecklist()) {
                    exitView.postDelayed(this::afterChecklistLightBgInDarkTheme, 150);
                }
            }
        } else {
            EditBgModel stringColorModel = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType());
            if (stringColorModel != null && stringColorModel.isDarkBg()) {
                exitView.setImageResource(R.drawable.ic_edit_save_white);
                addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
                addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));
                exitView.postDelayed(this::afterChecklistDarkBgInLightTheme, 150);
            } else {
                exitView.setImageResource(checkImgResource);
                addchecklistImg.setImageResource(R.drawable.ic_additem);
                addchecklistTv.setTextColor(Color.parseColor(PZhEfoIsyYe.CrWrQTUEE));
                if (noteTmp.isChecklist()) {
                    exitView.postDelayed(this::afterChecklistLightBgInLightTheme, 150);
                }
            }
        }
        toggleChecklist2(true, true);
    }


    private void toggleChecklist2(boolean checkedNeedBold, boolean showcheck) {

        // One ChecklistManager is created lazily and reused for every toggle in both directions.
        if (mChecklistManager == null) {
            mChecklistManager = new ChecklistManager(mainActivity);
        }
        mChecklistManager.showCheckMarks(showcheck)
                .newEntryHint(" ")
                .keepChecked(checkedNeedBold)
                .moveCheckedOnBottom(0);
        mChecklistManager.addTextChangedListener(mFragment);
        mChecklistManager.setCheckListChangedListener(mFragment);
        View newView = mChecklistManager.convert(toggleChecklistView);
        // convert returns null when nothing is converted. In that case the views are not swapped
        // and the checklist flag is not flipped, so noteTmp.isChecklist() stays in step with what
        // is on screen.
        if (newView != null) {
            mChecklistManager.replaceViews(toggleChecklistView, newView);
            toggleChecklistView = newView;
            if (TextUtils.isEmpty(noteTmp.getContent())) {
                toggleChecklistView.requestFocus();
            }
            ViewCompat.animate(toggleChecklistView)
                    .alpha(1).scaleXBy(0).scaleX(1).scaleYBy(0).scaleY(1);
            noteTmp.setChecklist(!noteTmp.isChecklist());
        }

        if (showcheck) {
            add_Layout.setVisibility(View.VISIBLE);
            initCheckListCustomEmoji(mChecklistManager);  //设置新增item 文字序号
        } else {
            ((EditText) toggleChecklistView)
                    .setOnFocusChangeListener(onFocusChangeListener);
            add_Layout.setVisibility(View.GONE);
        }
    }

    private void trashNote(boolean trash) {
        if (noteTmp.get_id() == null) {
            goHome();
        }
        noteTmp.setTrashed(trash);
        goBack = true;
        // Trashing removes the note's reminder and restoring adds it back. goBack is set before
        // saving.
        if (trash) {
            ReminderHelper.removeReminder(App.getAppContext(), noteTmp);
        } else {
            ReminderHelper.addReminder(App.getAppContext(), note);
        }

        saveNote(this, false);
    }

    @Override
    public void abandonFreeTry() {
        resetStickerColor();
    }

    @Override
    public void abandonVip() {
        if (RemoteConfig.getLong("edit_bg_free_try") == 1 && !App.isVip() && !freeTryDialogShow) {
            // The VIP save dialog is offered only when the stored count is 0 or 2, which is the
            // 1st and 3rd time this branch runs. On the other runs the sticker colour is reset.
            // The count increases on every run of this branch. freeTryDialogShow limits the dialog
            // to once per fragment instance.
            if (userPreferences.getFreeTryShowTimes() == 0 || userPreferences.getFreeTryShowTimes() == 2) {
                DialogAddCategory.INSTANCE.showVipSaveDialog(mainActivity, this);
                freeTryDialogShow = true;
            } else {
                resetStickerColor();
            }
            userPreferences.setFreeTryShowTimes(userPreferences.getFreeTryShowTimes() + 1);
        } else {
            resetStickerColor();
        }
    }

    @Override
    public void abortColor() {
        FirebaseReportUtils.getInstance().reportNew("edit_tool_color_cancel");
    }

    @Override
    public void applyColor(boolean isDark) {

    }

    @Override
    public void addAudioAttachment() {
        // 1002 is the request code for the audio permission. The recording dialog opens only when
        // permission is already granted.
        if (DeviceUtils.verifyAudioPermissions(this, 1002)) {
            mBottomBar.showBottomRecordDialog();
        } else {
            Toast.makeText(App.app, R.string.no_audio_permission, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * This no-argument callback comes from the checklist listener. Checklist edits show the saving
     * indicator the same way text edits do.
     */
    @Override
    public void afterTextChanged() {
        showSavingView();
    }

    @Override
    public void applyDefaultHighLight(String color) {
        int starColor = content.getSelectionStart();
        int endColor = content.getSelectionEnd();
        Editable editableColor = content.getEditableText();
        EditText currentEditText = content;

        // With no selection in the main content, the first entry that has a non-empty selection is
        // used instead. If there is no selection anywhere, nothing is changed.
        if (endColor <= starColor) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView baseEditView = baseEntrys.get(i);
                if (baseEditView.getmEditText().getSelectionEnd() > baseEditView.getmEditText().getSelectionStart()) {
                    starColor = baseEditView.getmEditText().getSelectionStart();
                    endColor = baseEditView.getmEditText().getSelectionEnd();
                    editableColor = baseEditView.getmEditText().getEditableText();
                    currentEditText = baseEditView.getmEditText();
                    break;
                }
            }
        }

        if (endColor > starColor) {
            setTextBackground(currentEditText, editableColor, starColor, endColor, Color.parseColor(color), true);
            isBackOrSave = true;
            setSaveIconColor();
            setUserEdit("applyDefaultHighLight");
        }
    }

    @Override
    public void boldClick(boolean isBold) {
        int starBold = content.getSelectionStart();
        int endBold = content.getSelectionEnd();
        Editable editable = content.getEditableText();
        EditText currentEditText = content;

        // This uses the same selection fallback as the highlight. The bold analytics event is sent
        // even when no text was selected.
        if (endBold <= starBold) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView baseEditView = baseEntrys.get(i);
                if (baseEditView.getmEditText().getSelectionEnd() > baseEditView.getmEditText().getSelectionStart()) {
                    starBold = baseEditView.getmEditText().getSelectionStart();
                    endBold = baseEditView.getmEditText().getSelectionEnd();
                    editable = baseEditView.getmEditText().getEditableText();
                    currentEditText = baseEditView.getmEditText();
                    break;
                }
            }
        }
        if (endBold > starBold) {
            setTextBold(currentEditText, editable, isBold, starBold, endBold, true);
            isBackOrSave = true;
            setUserEdit("boldClick");
            setSaveIconColor();
        }
        FirebaseReportUtils.getInstance().reportNew("edit_select_font_bold");
    }

    @Override
    public void bottomFont() {
        KeyboardUtils.hideKeyboard(mBottomBar);
        if (mBottomBar.getFontRedState() == 0) {
            FirebaseReportUtils.getInstance().reportNew("time_red_font_click");
        }
        showFontDialog();
        setFirstRecommendLayoutGone();
        editAction.append("_A");
        // This remembers which editor had focus so the font dialog applies to it. If no entry has
        // focus, currentFocus keeps its previous value.
        if (!content.hasFocus()) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView baseEditView = baseEntrys.get(i);
                if (baseEditView.getmEditText() != null && baseEditView.getmEditText().hasFocus()) {
                    currentFocus = baseEditView.getmEditText();
                    break;
                }
            }
        } else {
            currentFocus = content;
        }
    }

    @Override
    public void bottomDrawImg() {
        if (guide_paint_dialog != null && guide_paint_dialog.getVisibility() == View.VISIBLE) {
            FirebaseReportUtils.getInstance().reportNew("time_edit_draw_guide_click");
        }
        if (firstRecommendLayout.getVisibility() == View.VISIBLE) {
            firstRecommendLayout.setVisibility(View.GONE);
            if (mBottomBar != null) {
                mBottomBar.setGuideWithWave(-1);
            }
        }
        userPreferences.setEditRecommendLayoutShow(true);
        if (content.hasFocus()) {
            defaultFocus = true;
        } else {
            // The loop has no break, so focusBaseIndex ends as the last focusable entry. Both
            // focus markers are static, so they remain set while the drawing activity is open.
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView baseEditView = baseEntrys.get(i);
                if (baseEditView.isFocusable()) {
                    focusBaseIndex = i;
                }
            }

        }
        takeSketch();
        editAction.append("_DR");
    }

    @Override
    public void bottomDrawImgCoordinate(int left, int top) {

    }

    @Override
    public void bottomDrawImgCoordinatePad() {
        if (ScreenUtils.isPad(mainActivity)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guide_paint_dialog.getLayoutParams();
            // This centres the 284 dp guide horizontally. For example, on a 1600 px wide screen at
            // density 2, the margin is (1600 - 568) / 2 = 516 px.
            layoutParams.rightMargin = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(284)) / 2;
        }
    }

    private void takeSketch() {
        File file = StorageHelper.createNewAttachmentFile(mainActivity, ".png");
        if (file == null) {
            Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            attachmentUri = Uri.fromFile(file);
            FragmentTransaction ft = mainActivity.getSupportFragmentManager().beginTransaction();
            mainActivity.animateTransition(ft, 1);
            mainActivity.setEditUri(null);
            // The target URI is handed to the drawing screen through the static
            // SketchFragmentNew.baseUri. The result comes back under request code 4.
            SketchFragmentNew.baseUri = attachmentUri;
            Intent intent = new Intent(mainActivity, DrawActivity.class);
            intent.putExtra("promote", mainActivity.notifyType);
            intent.putExtra("isNew", true);
            startActivityForResult(intent, 4);
        } catch (Exception e) {

        }

    }

    private void updateRedrawingAttachment() {
        if (isReDrawing) {
            if (reDrawingAttach != null) {
                int order = reDrawingAttach.getOrder();
                // Order 0 means the redrawn image lives in the attachment grid. Order n ≥ 1 maps
                // to baseEntrys index n - 1, so the size check guards against an entry that no
                // longer exists.
                if (order == 0) {
                    if (mGridView != null) {
                        mAttachmentAdapter.notifyDataSetChanged();
                        mGridView.setAdapter(mAttachmentAdapter);
                    }
                } else if (order >= 1) {
                    if (baseEntrys != null && baseEntrys.size() > order - 1) {
                        (baseEntrys.get(order - 1)).updateRedrawing();
                    }
                }
                setUserEdit("updateRedrawingAttachment");
                listNeedUpdate = true;
            } else {
                if (mGridView != null) {
                    mAttachmentAdapter.notifyDataSetChanged();
                    mGridView.setAdapter(mAttachmentAdapter);
                }
            }

        }
        // Both static redraw markers are cleared on every call, even when no redraw was pending.
        // Otherwise a later call would act on a stale attachment.
        isReDrawing = false;
        reDrawingAttach = null;
    }

    private void updateRecentColor(int color) {

        //save recent color
        String mRecentColors = App.userConfig.getRecentColors();
        if (!TextUtils.isEmpty(mRecentColors)) {
            // String.split drops trailing empty strings, so "a,b," counts as 2 entries. The size
            // checks below rely on this.
            String[] mColorString = mRecentColors.split(",");
            int size = mColorString.length;
            // Recent colours are kept as at most 7 comma-separated values, oldest first. When 7
            // are already stored, the oldest is dropped and the new colour is appended without a
            // trailing comma. For example, "a,b,c,d,e,f,g" plus h becomes "b,c,d,e,f,g,h". A
            // repeated colour is stored again as a new entry.
            if (size == 7) {
                StringBuilder numberList = new StringBuilder("");
                for (int i = 0; i < 7; i++) {
                    if (i == 6) {
                        numberList.append("" + color);
                    } else {
                        numberList.append(mColorString[i + 1] + ",");
                    }
                }
                String s = numberList.toString();
                App.userConfig.setRecentColors(s);

            } else {
                StringBuilder numberList = new StringBuilder(mRecentColors);

                // With 6 entries the string still ends in a comma, so the 7th colour is appended
                // bare. For example, "a,b,c,d,e,f," becomes "a,b,c,d,e,f,g". With fewer entries a
                // comma is kept after the new colour so the next append stays separated.
                if (size > 5) {
                    numberList.append(color);
                } else {
                    numberList.append(color + ",");
                }
                String s = numberList.toString();
                App.userConfig.setRecentColors(s);
            }
        } else {
            // The first colour is stored with a trailing comma, for example "c,". That matches the
            // format the append branch expects.
            App.userConfig.setRecentColors(color + ",");
        }


    }

}
