package notes.notebook.android.mynotes.ui.fragments;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.graphics.ColorUtils;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpan;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.RecordGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.MergeSpanUtils;
import notes.notebook.android.mynotes.utils.SystemHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.record.DialogRecord;
import org.apache.commons.lang3.StringUtils;

public class DetailFragment extends BaseFragment
        implements
        OnReminderPickedListener,
        OnAttachingFileListener,
        TextWatcher, CheckListChangedListener,
        OnNoteSaved, AddCategoryInterface,
        InputHelperView.ChooseInterface,
        View.OnClickListener,
        HighLightAdadpter.HighLightListener,
        EditTextMenuListener,
        HighLightSelectedAdadpter.HighLightListener1,
        DialogAddCategory.PhotoActionListener,
        DialogAddCategory.VipConfirmListener,
        DialogAddCategory.CateFinishListener,
        BaseEditView.PicClicklistener,
        DialogAddCategory.VipQuitListener,
        DialogAddCategory.chooseDarkListener,
        RecentColorDrawAdapter.RecentColorDrawAdapterListener,
        DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

    public static boolean needScrollToTop = false;

    EditText content;
    private EditText detailFragmentEditText;
    InputHelperView mBottomBar;
    EditText title;
    TextView topTimeText;

    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());

    public boolean isBackOrSave = false;

    private RecordGridAdapter recordGridAdapter;
    private List<Attachment> audioList = new ArrayList();
    private boolean isNewCreate = true;

    private Note note;
    public Note noteTmp;
    public EditActivity mainActivity;


    private List<String> seenStates = new ArrayList();
    private boolean isShowClipboardView;
    private StringBuilder stringBuilder = new StringBuilder();

    private List<BaseEditView> baseEntrys = new ArrayList<>();

    private boolean hasSedLocked = false;

    private boolean needSearch = false;

    private int duration;

    private boolean baseEditViewHasFocus() {
        boolean focus = false;
        for (int i = 0; i < baseEntrys.size(); i++) {
            boolean contentTextEmpty = !TextUtils.isEmpty(baseEntrys.get(i).getContent());
            boolean contentTextHasFocus = baseEntrys.get(i).isFocusable();
            // Stops at the first entry that has text and is focusable. It checks isFocusable, not
            // whether the entry holds focus now.
            focus = contentTextEmpty & contentTextHasFocus;
            if (focus) {
                break;
            }
        }
        return focus;
    }

    private void broadcastDuration() {
        DialogRecord.INSTANCE.updateRecordingDuration(duration);
    }

    private void broadcastRecorderInfo() {
        broadcastDuration();
        startAmplitudeUpdates();
    }


    private void bubbleLockState(Note note, ImageView iconLock, TextView textLock) {
        if (note.isLocked()) {
            note.setLocked(false);
            iconLock.setImageResource(R.drawable.ic_cate_locked);
            textLock.setText(R.string.lock);
            Toast.makeText(App.app, R.string.unlock_success, Toast.LENGTH_SHORT).show();
        } else {
            note.setLocked(true);
            // A pattern password takes precedence over a PIN code. If neither is set, the note is
            // still marked locked.
            if (StringUtils.isNotEmpty(userPreferences.getPatternPassword())) {
                note.setPattern(userPreferences.getPatternPassword());
            } else if (StringUtils.isNotEmpty(userPreferences.getPwdCode())) {
                note.setLatitude(userPreferences.getPwdCode());
            }
            iconLock.setImageResource(R.drawable.ic_lock_blue_menu);
            textLock.setText(R.string.unlock);
            Toast.makeText(App.app, R.string.add_success, Toast.LENGTH_SHORT).show();
            // Set only on locking. Unlocking never clears it.
            hasSedLocked = true;
        }
    }

    // static setter used from nested listener classes
    static void setLastTime(DetailFragment fragment, long lastTime) {
        fragment.lastTime = lastTime;
    }


    private int oldDiff = 0;
    /**
     * Starts at creation time until a date is chosen or set from outside.
     */
    private long lastTime = System.currentTimeMillis();

    private void changeBaseViewColor(int color) {
        for (int i = 0; i < baseEntrys.size(); i++) {
            baseEntrys.get(i).getmEditText().setTextColor(color);
            try {
                // Hint text uses the same color at alpha 64 of 255, about 25% opacity.
                baseEntrys.get(i).getmEditText().setHintTextColor(ColorUtils.setAlphaComponent(color, 64));
            } catch (IllegalArgumentException ignore) {
            }
        }
    }


    private void checkAllEditTextSpan(EditText editText, Editable editable, boolean isBackOrSave, boolean needMerge) {
        //安全和健壮性判断
        if (editable == null) {
            return;
        }
        if (needMerge) {
            // Spans are merged before the scan so each class is read from the merged set.
            MergeSpanUtils.mergeSpans(editable);
        }

        Class[] classes = {UnderlineSpan.class, BackgroundColorSpan.class, ForegroundColorSpan.class,
                StyleSpan.class, AbsoluteSizeSpan.class, MyBulletSpan.class};
        // The states are cleared on every call, so they only reflect the current editable.
        seenStates.clear();
        for (Class clazz : classes) {
            Object[] spans = editable.getSpans(0, editable.length(), clazz);
            if (spans != null) {
                processSpans(spans, editText, editable);
            }
        }
        if (isBackOrSave) {
            // Adds a marker for each call made during back or save.
            stringBuilder.append("+");
        }
    }

    private void checkNewCreateAndFirebase() {
        // A note with no title, content or attachments counts as newly created. Only then does
        // isNewCreate stay true.
        if (TextUtils.isEmpty(noteTmp.getTitle()) && TextUtils.isEmpty(noteTmp.getContent()) &&
                (noteTmp.getAttachmentsList() == null || noteTmp.getAttachmentsList().size() <= 0)) {
            Bundle bundle2 = new Bundle();
            Bundle bundle3 = new Bundle();
            // Uses "Personal" as the source when no activity is attached.
            String from = mainActivity != null ? mainActivity.editFrom : "Personal";
            bundle2.putString("create_from_newuser", from);
            bundle3.putString("create_from", from);
            FirebaseReportUtils.getInstance().reportAll("M_create_show", bundle3);
            // Sends the same event twice: to the all-users report and to the new-users-only
            // report, under different bundle keys.
            FirebaseReportUtils.getInstance().reportOnlyNew("M_create_show", bundle2);
        } else {
            isNewCreate = false;
        }
    }

    private void checkNoteLock(Note note) {
        noteTmp.setPasswordChecked(true);
        init();
    }

    private void checkNotifyAction() {
        int notifyType = mainActivity.notifyType;
        // The notification type picks which tool opens as the editor starts.
        if (notifyType == DailyReminderReceiver.NEW_DRAWING_BG) {
            bottomDrawImg();
            FirebaseReportUtils.getInstance().reportNew("notify_new_drawing_bg_click");
        } else if (notifyType == DailyReminderReceiver.NEW_DRAWING_PEN) {
            bottomDrawImg();
            FirebaseReportUtils.getInstance().reportNew("notify_new_drawing_pen_click");
        } else if (notifyType == 1) {
            choosePic();
        } else if (notifyType == DailyReminderReceiver.RECORD) {
            recordPermission(false);
        } else if (notifyType == DailyReminderReceiver.EDIT_PIC) {
            choosePic();
        } else if (notifyType == 1) {
            useCheckList();
        }
    }

    private void clipboard(boolean isClipboard) {
        if (isClipboard) {
            //remember the currently focused EditText
            if (mainActivity.getWindow().getDecorView().findFocus() instanceof EditText) {
                detailFragmentEditText = (EditText) mainActivity.getWindow().getDecorView().findFocus();
            }
            // An empty remembered value means nothing has been offered yet, so any non-empty
            // clipboard is shown.
            if (StringUtils.isEmpty(App.userConfig.getClipboardContent())) {
                if (StringUtils.isEmpty(SystemHelper.getClipboardContent(mainActivity))) {
                    isShowClipboardView = false;
                } else {
                    isShowClipboardView = true;
                    App.userConfig.setClipboardContent(SystemHelper.getClipboardContent(mainActivity));
                }
            } else {
                // Content equal to the remembered value is not offered again. New content is
                // remembered so it is shown only once.
                if (SystemHelper.getClipboardContent(mainActivity).equals(App.userConfig.getClipboardContent())) {
                    isShowClipboardView = false;
                } else {
                    isShowClipboardView = true;
                    App.userConfig.setClipboardContent(SystemHelper.getClipboardContent(mainActivity));
                }
            }

            if (isShowClipboardView) {
                // The bar is shown only when the clipboard switch is on, but the content is
                // remembered either way.
                if (App.userConfig.getClipboardSwitch()) {
                    mBottomBar.setClipboardViewDisplayTime(noteTmp.getStickyColor(), noteTmp.getStickyType());
                }
            }
        }
    }

    private void customDate() {
        FirebaseReportUtils.getInstance().reportNew("edit_date_change_click");
        DialogAddCategory.INSTANCE.showEditTimeDialog(false, note, noteTmp, mainActivity,
                noteTmp.getRecurrenceRule(), R.string.edit_time_edit, new DialogAddCategory.TimerChangedListener() {

                    @Override
                    public void doRingTonChoose() {

                    }

                    @Override
                    public void updateNewTime(long time, SublimeRecurrencePicker.RecurrenceOption recurrenceOption) {
                        noteTmp.setShowDate(time);
                        noteTmp.setCalendarCreate(1);
                        noteTmp.setLastModification(Long.valueOf(System.currentTimeMillis()));
                        DetailFragment.setCalendarActivityComeIn(DetailFragment.this, true);
                        try {
                            // The date format index selects from both format lists, so the long
                            // and short lists must stay the same length and order.
                            String formatTime = Constants.dateFormatList[App.userConfig.getDefaultDateIndex()];
                            long currentTime = System.currentTimeMillis();
                            long target = time;
                            // dates less than a year back use the short format
                            if ((currentTime - target) < (365 * 24 * 60 * 60 * 1000L)) {
                                formatTime = Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()];
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat(formatTime);
                            String topTime = sdf.format(time) + ", " + DateUtils.formatDateTime(mainActivity, time, DateUtils.FORMAT_SHOW_TIME);
                            topTimeText.setText(topTime);
                            lastTime = time;
                            FirebaseReportUtils.getInstance().reportNew("edit_date_change_success");
                        } catch (Exception e) {
                        }
                        isBackOrSave = true;
                        setUserEdit("customDate");
                    }
                });
    }

    // static setter used from nested listener classes
    static void setNeedSearch(DetailFragment fragment, boolean needSearch) {
        fragment.needSearch = needSearch;
    }

    private void deleteRecording(Attachment attachment) {
        // Removes the attachment from both the adapter list and the note so they stay in step.
        audioList.remove(attachment);
        recordGridAdapter.notifyDataSetChanged();
        noteTmp.removeAttachment(attachment);
        FirebaseReportUtils.getInstance().reportNew("record_in_notes_delete_OK");
    }

    private void doExit() {
        // If back or save was not triggered, the note goes through saveAndExit instead of
        // saveNotes.
        if (!this.isBackOrSave) {
            saveAndExit(this);
            reportSaveNoteEvent("edit_save_back");
            reportSaveNoteEvent("edit_save_all");
            FirebaseReportUtils.getInstance().reportNew("edit_default_color", "key_bg_color", noteTmp.getStickyColor());
            FirebaseReportUtils.getInstance().reportNew("edit_back");
            return;
        }
        // A static flag, so it is read across instances after this save.
        needScrollToTop = true;
        reportSaveNoteEvent("edit_save_check");
        reportSaveNoteEvent("edit_save_all");
        FirebaseReportUtils.getInstance().reportNew("edit_default_color", "key_bg_color", noteTmp.getStickyColor());
        saveNotes();
        if (isNewCreate) {
            FirebaseReportUtils.getInstance().reportNew("edit_save_new_create");
        }
    }

    private void doSubViewLineLayoutState() {
        // Runs only when ruled lines are drawn and sub entries exist.
        if (content.isDrawLine() && baseEntrys.size() > 0) {
            int index = baseEntrys.size() - 1;
            EditText last = baseEntrys.get(index).getmEditText();
            content.setMinHeight(0);

            // A copy of every entry except the last, so changes to baseEntrys during the 200 ms
            // delay do not affect the delayed call.
            List<BaseEditView> temp = new ArrayList<>();
            for (int i = 0; i < baseEntrys.size() - 1; i++) {
                TextView subEdit = baseEntrys.get(i).getmEditText();
                temp.add(baseEntrys.get(i));
                // Minimum heights are reset to 0 before the delayed line layout.
                subEdit.setMinHeight(0);
            }

            content.postDelayed(() -> {
                applySubViewLines(temp, last);
            }, 200);
        }
    }

    private void doTextRedo() {
        // Focus order is title, then content, then the first focused sub entry. Nothing happens if
        // no field has focus.
        if (title != null && title.hasFocus()) {
            title.exeRedo();
        } else if (content != null && content.hasFocus()) {
            content.exeRedo();
        } else if (baseEntrys.size() > 0) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                EditText editText = baseEntrys.get(i).getmEditText();
                boolean hasFocus = editText.hasFocus();
                if (hasFocus) {
                    editText.exeRedo();
                    break;
                }
            }
        }
    }

    private void doTextUndo() {
        if (title != null && title.hasFocus()) {
            title.exeUndo();
        } else if (content != null && content.hasFocus()) {
            content.exeUndo();
        } else if (baseEntrys.size() > 0) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                EditText editText = baseEntrys.get(i).getmEditText();
                boolean hasFocus = editText.hasFocus();
                if (hasFocus) {
                    editText.exeUndo();
                    break;
                }
            }
        }
    }

    private boolean dontShowSoftInputMethod() {
        int notifyType = mainActivity.notifyType;
        // The keyboard stays hidden when the editor opened from "new_release" or from one of these
        // feature notifications.
        if (!"new_release".equalsIgnoreCase(mainActivity.editFrom)
                && notifyType != DailyReminderReceiver.NEW_STICK_BG
                && notifyType != DailyReminderReceiver.NEW_EMOJI
                && notifyType != DailyReminderReceiver.NEW_FONT
                && notifyType != DailyReminderReceiver.NEW_DRAWING_BG
                && notifyType != DailyReminderReceiver.NEW_DRAWING_PEN) {
            return false;
        }
        return true;
    }

    private void drawLines(boolean isDrawLine, String lineColors) {
        content.setDrawLine(isDrawLine);
        // The line color is changed only when lines are turned on. Turning them off keeps the
        // previous color.
        if (isDrawLine) {
            content.setLineColor(lineColors);
        }
        // Invalidates so the new line state is drawn now, not on the next unrelated redraw.
        content.invalidate();
        if (baseEntrys.size() > 0) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                EditText editText = baseEntrys.get(i).getmEditText();
                editText.setDrawLine(isDrawLine);
                if (isDrawLine) {
                    editText.setLineColor(lineColors);
                }
                editText.invalidate();
            }
        }
    }

    private void drawRichText(String from) {
        // Checklist notes skip rich text, since their text is not in content.
        if (!noteTmp.isChecklist()) {
            parseCustomCode(content, content.getText().toString());
            // Custom codes are always parsed. Character styles are applied only when a source is
            // given.
            if (!TextUtils.isEmpty(from)) {
                applyCharacterStyle(content, content.getEditableText(), from);
            }
        }
    }

    // static setter used from nested listener classes
    static void setOldDiff(DetailFragment fragment, int oldDiff) {
        fragment.oldDiff = oldDiff;
    }
}
