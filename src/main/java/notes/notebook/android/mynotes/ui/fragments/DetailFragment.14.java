package notes.notebook.android.mynotes.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;

import de.greenrobot.event.EventBus;
import java.util.Collections;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.NotesUpdatedEvent;
import notes.notebook.android.mynotes.basenote.BaseNote;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.RecordGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.ActivityManager;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.widget.SidebarSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.SystemHelper;
import notes.notebook.android.mynotes.utils.date.RecurrenceHelper;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

/**
 * Editor screen for one note. It implements many callbacks so that dialogs, adapters and the
 * bottom bar can report back to it directly.
 */
public class DetailFragment extends BaseFragment implements
        OnReminderPickedListener,
        OnAttachingFileListener,
        TextWatcher,
        CheckListChangedListener,
        OnNoteSaved,
        AddCategoryInterface,
        InputHelperView.ChooseInterface,
        View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {


    /**
     * Request code for the alarm ringtone picker started from the reminder dialog.
     */
    private static final int REQUEST_RINGTONE = 7;
    /**
     * Shared by every instance because they are static.
     */
    public static int currentThemeTab;
    public static boolean needScrollToTop;
    public static Uri nowUri;
    ImageView content_undo;
    ImageView content_redo;
    View fragment_layout;
    View guid_dialog_arrow_view;
    View guid_paint_dialog_arrow_view;
    EditText title;
    EditText content;
    TextView topTimeText;
    InputHelperView mBottomBar;
    RecyclerView mGridView;
    public EditActivity mainActivity;
    private DetailFragment mFragment;
    private DialogColorFragment dialogColorFragment;
    private RecordGridAdapter recordGridAdapter;
    private SharedPreferences prefs;
    private Note note;
    public boolean newCreate = true;
    public StringBuffer editAction = new StringBuffer();
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    private boolean isShareAction = false;
    public boolean isBackOrSave = false;
    private Handler mHander = new Handler();
    public Note noteTmp;
    private EditText detailFragmentEditText;
    private int clipboardDown = 0;
    private long onCreateTime;
    private Dialog fontDialog;
    private boolean hasSedLocked = false;
    private boolean showShareRed;
    private Runnable autoSaveRunnable;


    /**
     * Handles the toolbar buttons: exit with its promo chain, More, share, undo and redo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.exit_edit: {

                // New-note analytics. isBackOrSave separates a saved note from leaving an empty
                // one. In the empty case, editAction holds the action markers appended during
                // editing (for example "_M" per More tap), and it is sent as the back key.
                if (newCreate) {
                    if (isBackOrSave) {
                        FirebaseReportUtils.getInstance().reportNew("M_create_success_manual");
                        reportSaveNoteEvent("M_create_success");
                        FirebaseReportUtils.getInstance().reportNew("M_create_success_total");
                    } else {
                        String key = editAction.toString();
                        Bundle bundle = new Bundle();
                        Bundle newUser = new Bundle();

                        bundle.putString("key_back", key);
                        newUser.putString("key_back_newuser", key);
                        FirebaseReportUtils.getInstance().reportOnlyNew("M_create_empty_back", newUser);

                        FirebaseReportUtils.getInstance().reportAll("M_create_empty_back", bundle);
                        FirebaseReportUtils.getInstance().reportNew("M_create_empty_back_manual");
                    }
                }

                // When the rate condition holds, the note exits at once and the method returns.
                // That return also skips every promo below and the widget-customize launch at the
                // end of this case.
                if (Util.meetRate(prefs, getNoteContent(), mainActivity.contentSize, noteTmp)) {
                    doExit();
                    return;
                }

                // Read once here, and used by every note-count threshold below (≥2, >2, >10).
                final int allSize = DbHelper.getInstance().getNotesActive().size();

                // The widget dialog needs at least 2 active notes, no earlier widget dialog,
                // launcher support for pinned widgets, and hasSedLocked false. It is skipped
                // entirely once the user has clicked widget.
                if (allSize >= 2 && !App.userConfig.getWidgetDialogShow() && DeviceUtils.isPinWidgetSupport(App.app) && !hasSedLocked) {


                    if (!userPreferences.getWidgetClick()) {
                        // The flag is set before doExit runs, and the dialog is shown after the
                        // exit call using noteTmp.
                        mainActivity.isShowWidgetDialog = true;
                        doExit();
                        mainActivity.showWidgetDialog(noteTmp);
                        return;
                    }
                }
                // Reminder promo: only for a new checklist with no alarm, when the user has not
                // opted out and has not already clicked reminder.
                if (noteTmp.isChecklist()) {
                    if (newCreate && !userPreferences.getNeverShowReminder() && noteTmp.getAlarm() == null && !userPreferences.getReminderClick()) {
                        FirebaseReportUtils.getInstance().reportNew("edit_reminder_promote_show");
                        DialogAddCategory.INSTANCE.showReminderDialog(mainActivity, new DialogCancelInterface() {
                            @Override
                            public void doNothing() {
                                callDoExit(DetailFragment.this);

                            }

                            @Override
                            public void confirmDelete() {
                                FirebaseReportUtils.getInstance().reportNew("edit_reminder_promote_click");
                                DialogAddCategory.INSTANCE.showEditTimeDialog(true, getNote2(DetailFragment.this), noteTmp, mainActivity, noteTmp.getRecurrenceRule(), R.string.add_reminder, new DialogAddCategory.TimerChangedListener() {
                                    @Override
                                    public void updateNewTime(long alarm, SublimeRecurrencePicker.RecurrenceOption option) {


                                        // The chosen ringtone is saved before the alarm is
                                        // applied. nowUri is static and is not reset in onCreate,
                                        // so it may hold a pick from an earlier screen.
                                        if (nowUri != null) {
                                            getUserPreferences(DetailFragment.this).setRingTonNow(nowUri.toString());
                                        }


                                        // The rule is rebuilt from the picked option combined with
                                        // the existing rule. It must be read before
                                        // setRecurrenceRule overwrites it.
                                        String rule = RecurrenceHelper.buildRecurrenceRuleByRecurrenceOptionAndRule(option, noteTmp.getRecurrenceRule());
                                        noteTmp.setRecurrenceRule(rule);
                                        noteTmp.setAlarm(alarm);
                                        FirebaseReportUtils.getInstance().reportNew("edit_reminder_OK");

                                        // The update event is skipped while the activity is
                                        // pausing. Toast and exit below still run.
                                        if (!isActivityPausing(DetailFragment.this)) {
                                            EventBus.getDefault().post(new NotesUpdatedEvent(Collections.singletonList(getNote2(DetailFragment.this))));

                                            // The reminder message appears only when the new alarm
                                            // differs from the one on getNote2. Re-confirming the
                                            // same time shows nothing.
                                            if (noteTmp.getAlarm() != null && !noteTmp.getAlarm().equals(getNote2(DetailFragment.this).getAlarm())) {
                                                ReminderHelper.showReminderMessage(String.valueOf(noteTmp.getAlarm()));
                                            }
                                        }

                                        // The editor closes only when an alarm was actually set. A
                                        // null alarm leaves the user in the editor after the
                                        // picker.
                                        if (noteTmp.getAlarm() != null) {
                                            Toast.makeText(App.app, R.string.set_alarm_success, Toast.LENGTH_SHORT).show();
                                            callDoExit(DetailFragment.this);

                                        }

                                    }

                                    @Override
                                    public void doRingTonChoose() {


                                        // The picker is limited to alarm sounds. Its result
                                        // returns under REQUEST_RINGTONE.
                                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                                        String title = App.app.getResources().getString(R.string.settings_notification_ringtone);
                                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, title);
                                        startActivityForResult(intent, REQUEST_RINGTONE);


                                    }
                                });
                                // Cleared after the time dialog opens, so a later exit neither
                                // offers this promo again nor reports new-note events.
                                newCreate = false;


                            }

                            // Dismissing does nothing, so the editor stays open without exiting.
                            @Override
                            public void dismiss(boolean canCancel) {


                            }
                        });
                    } else if (!App.isVip()
                            && allSize > 2
                            && System.currentTimeMillis() - userPreferences.getFirstTime() > 86400000L
                            && DbHelper.getInstance().getNotesWithLock(true).size() == 0 && !userPreferences.getLockGuideShowed() && !userPreferences.getLockClick()
                    ) {

                        FirebaseReportUtils.getInstance().reportNew("lock_promote_show");
                        DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, true, false, new DialogAddCategory.OnLockingInterface() {
                            @Override
                            public void clickTryItOnce() {


                            }

                            @Override
                            public void clickUpgradeVip() {
                                FirebaseReportUtils.getInstance().reportNew("lock_promote_click");
                                Util.jumpToVipPage(mainActivity, App.userConfig, "lock");
                            }
                        });
                        // Marked as shown right after display, whatever the user picks, so the
                        // promo appears at most once.
                        userPreferences.setLockGuideShowed(true);

                    } else {

                        doExit();
                    }


                } else if (newCreate && allSize > 10 && !userPreferences.getHasCreateNewTag() && !userPreferences.getHasCreateShowed()) {
                    FirebaseReportUtils.getInstance().reportNew("edit_category_promote_show");
                    DialogAddCategory.INSTANCE.showCateProDialog(mainActivity, R.string.new_tag_title, R.string.cancel, R.string.creation, new DialogCancelInterface() {
                        @Override
                        public void doNothing() {
                            callDoExit(DetailFragment.this);

                        }

                        @Override
                        public void confirmDelete() {
                            FirebaseReportUtils.getInstance().reportNew("edit_category_promote_click");

                            // Request code 10001 must stay distinct from REQUEST_RINGTONE (7),
                            // because both results return to this fragment.
                            startActivityForResult(new Intent(getActivity(), CoverActivity.class).putExtra("create_folder", true).putExtra("from_detail", true).putExtra("has_first", false), 10001);


                        }

                        @Override
                        public void dismiss(boolean canCancel) {


                        }
                    });
                    // Cleared as soon as the dialog is shown. Exit after a choice therefore counts
                    // as editing an existing note.
                    newCreate = false;
                } else if (
                        !App.isVip() && allSize > 2 && System.currentTimeMillis() - userPreferences.getFirstTime() > 86400000L

                                && DbHelper.getInstance().getNotesWithLock(true).size() == 0 && !userPreferences.getLockGuideShowed()

                ) {

                    DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity, true, false, new DialogAddCategory.OnLockingInterface() {
                        @Override
                        public void clickTryItOnce() {

                        }

                        @Override
                        public void clickUpgradeVip() {
                            Util.jumpToVipPage(mainActivity, App.userConfig, "lock");
                        }
                    });
                    userPreferences.setLockGuideShowed(true);

                } else {

                    doExit();

                }

                // This runs after whichever branch above was taken, even one that only showed a
                // promo dialog and left the editor open. Only the early returns at the rate and
                // widget-dialog checks skip it.
                if (mainActivity.bean != null) {
                    WidgetCustomizeActivity.Companion.setNote(noteTmp);
                    startActivity(new Intent(mainActivity, WidgetCustomizeActivity.class)
                            .putExtra("select_widget_position", mainActivity.bean.getSelectWidgetPosition())
                            .putExtra("is_point_report", mainActivity.bean.isPointReport())
                            .putExtra("widget_firebase_report", mainActivity.bean.getWidgetFirebaseReport()));
                    ActivityManager.getInstance().finishActivity(SidebarSelectNotesListActivity.class);
                }

                break;
            }
            case R.id.more_action: {
                // The keyboard is hidden only when the focused view is an EditText.
                if (KeyboardUtils.isKeyboardShowed(mainActivity)) {
                    if (mainActivity.getWindow().getDecorView().findFocus() instanceof EditText) {
                        KeyboardUtils.hideKeyboard(mainActivity.getWindow().getDecorView().findFocus());
                    }
                }

                // State 1 means the PDF red dot is pending. Opening More clears it.
                if (userPreferences.getTimeEditPDFRed() == 1) {
                    setMoreRed(false);
                    FirebaseReportUtils.getInstance().reportNew("time_red_pdf_click");

                }
                editAction.append("_M");
                FirebaseReportUtils.getInstance().reportNew("edit_more_click");

                showBubbleDialog();


                break;
            }
            case R.id.pin_action: {


                if (showShareRed) {
                    FirebaseReportUtils.getInstance().reportNew("time_red_share_click");
                }
                // Any share tap sets the share red-dot state to 2. The click is reported only if
                // the dot was showing.
                userPreferences.setTimeEditShareRed(2);
                showShareRed = false;
                setMoreRed(false);
                isShareAction = true;
                DialogAddCategory.INSTANCE.showShareDialog(false, mainActivity, noteTmp, new DialogAddCategory.ShareListener() {
                    @Override
                    public void shareOnlyImg(Note note2) {


                        ShareUtil.shareOnlyPic(new Note(noteTmp), mainActivity);


                    }

                    @Override
                    public void shareOnlyText(Note note3) {

                        // Title and content come from the live editor, not noteTmp, so unsaved
                        // edits are included. Checklist items follow, each ending in "\n".
                        // Example: title "A", content "b", items "x", "y" gives "A" + line
                        // separator + "bx\ny\n".
                        BaseNote note = new Note(noteTmp);
                        note.setTitle(readNoteTitle(DetailFragment.this));
                        note.setContent(readNoteContent(DetailFragment.this));

                        String title = note.getTitle();
                        String content = note.getContent();
                        StringBuffer checklistItemsText = new StringBuffer();

                        for (int i = 0; i < getBaseEntrys(DetailFragment.this).size(); i++) {

                            checklistItemsText.append(((BaseEditView) getBaseEntrys(DetailFragment.this).get(i)).getmEditText().getText().toString());

                            checklistItemsText.append("\n");
                        }

                        String shareText = title + System.getProperty("line.separator") + content + checklistItemsText.toString();


                        // Intent sharing
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, title);
                        intent.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share)));
                    }

                    @Override
                    public void shareAsPdf(Note note4) {


                        // PDF export is VIP-only. Other users go to the VIP page with source
                        // "pdf".
                        if (!App.isVip()) {
                            Util.jumpToVipPage(mainActivity, App.userConfig, "pdf");
                        } else {
                            runExportPDF(DetailFragment.this);
                        }
                    }

                    @Override
                    public void shareAsLongPic(Note note5) {


                        ShareUtil.shareLongPicture(noteTmp, title, content, mainActivity, mGridView, getBaseEntrys(DetailFragment.this), getToggleChecklistView(DetailFragment.this), topTimeText, getImageList(DetailFragment.this));
                    }

                    @Override
                    public void shareRecorings(Note note5) {


                        ShareUtil.shareRecordings(new Note(noteTmp), mainActivity);

                    }
                });
                FirebaseReportUtils.getInstance().reportNew("edit_more_share");


                break;
            }
            case R.id.content_undo:
                doTextUndo();
                FirebaseReportUtils.getInstance().reportNew("edit_undo");
                break;
            case R.id.content_redo:
                doTextRedo();
                FirebaseReportUtils.getInstance().reportNew("edit_redo");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClipboardClick() {
        // 1 after a paste from the bottom bar, 0 when the offer was declined.
        clipboardDown = 1;
        mBottomBar.clipboardUnsubscribe();
        if (detailFragmentEditText != null) {
            try {
                EditText ed = detailFragmentEditText;
                // Paste position: when there is no caret (-1) or the caret is at or past the end,
                // the text is appended; otherwise it is inserted at the caret. Any exception is
                // ignored, so a failed paste leaves the editor as it was before the call.
                int index = ed.getSelectionStart();
                Editable edt = ed.getEditableText();

                if (index < 0 || index >= ed.length()) {
                    edt.append(SystemHelper.getClipboardContent(mainActivity));
                } else {
                    edt.insert(index, SystemHelper.getClipboardContent(mainActivity));
                }

            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onClipboardNoClick() {
        clipboardDown = 0;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any switch to landscape or portrait closes the theme and font dialogs. Exceptions from
        // dismissing the font dialog are ignored.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
                if (dialogColorFragment != null) {
                    dialogColorFragment.disMissThemeDialog();
                }
                if (fontDialog != null) {
                    try {
                        if (fontDialog.isShowing()) {
                            fontDialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            default:
        }
    }


    /**
     * The static fields outlive any single fragment, so the per-screen ones are reset here. nowUri
     * is not reset.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragment = this;
        needScrollToTop = false;
        currentThemeTab = 0;
        onCreateTime = System.currentTimeMillis();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_detail, container, false);
        initView(v);


        mBottomBar.setInterface(this);
        mBottomBar.setSelectedFontColor(DetailFragment.this, DetailFragment.this);

        // Mirrored arrow drawables are used for right-to-left languages.
        guid_dialog_arrow_view.setBackgroundResource(DeviceUtilsKt.isReverseLanguage() ? R.drawable.ic_arrow2_fan : R.drawable.ic_arrow2);
        guid_paint_dialog_arrow_view.setBackgroundResource(DeviceUtilsKt.isReverseLanguage() ? R.drawable.ic_arrow2_fan : R.drawable.ic_arrow2);

        fragment_layout.getViewTreeObserver().addOnGlobalLayoutListener(DetailFragment.this::onCreateViewLayoutChanged);


        return v;
    }


    /**
     * Stops recording playback and cancels a pending autosave, so neither runs after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recordGridAdapter != null) {
            recordGridAdapter.destoryPlay();
        }
        if (mHander != null && autoSaveRunnable != null) {
            mHander.removeCallbacks(autoSaveRunnable);
        }
    }


}
