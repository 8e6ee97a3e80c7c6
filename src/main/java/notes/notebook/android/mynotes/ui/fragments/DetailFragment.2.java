package notes.notebook.android.mynotes.ui.fragments;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.measurement.qL.jabelwi;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpan;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TextHelper;
import notes.notebook.android.mynotes.utils.print.NotePrintAdapter;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.record.DialogRecord;

public class DetailFragment extends BaseFragment implements
    OnReminderPickedListener, OnAttachingFileListener, TextWatcher, CheckListChangedListener, OnNoteSaved,
    AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener,
    HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1,
    DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener,
    BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener,
    RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

  private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
  ViewGroup root;
  private boolean isWidgetHideBoard = false;
  EditText title;
  EditText content;
  View firstRecommendLayout;
  View guide_paint_dialog;
  View guide_dialog;
  private long lastTime = System.currentTimeMillis();

  public Note noteTmp;
  private Note note;
  private Note noteOriginal;

  private boolean isCalendarActivityComeIn = false;
  private long calendarSelectionTime;

  public Context mBaseContext = null;
  private int startIndex = 0;

  public EditActivity mainActivity;

  InputHelperView mBottomBar;

  private ChecklistManager mChecklistManager;
  private SharedPreferences prefs;
  private StringBuilder stringBuilder = new StringBuilder();
  private boolean userFoucChanged = false;
  private List<BaseEditView> baseEntrys = new ArrayList<>();

  private boolean themeGuideShow;
  private boolean paintGuideShow;
  private boolean showLockRed;
  private boolean showRemindRed;
  private boolean showShareRed;
  private boolean showPdfRed;


  /**
   * Builds a task that feeds the recorder's current peak amplitude to the record dialog's wave. It
   * does nothing while no recorder exists, and any exception from reading the amplitude is dropped
   * inside run().
   */
  private TimerTask getAmplitudeUpdateTask() {
    return new TimerTask() {

      @Override
      public void run() {
        if (DetailFragment.getRecorder(DetailFragment.this) != null) {
          try {
            DialogRecord.INSTANCE.updateRecordingWave(DetailFragment.getRecorder(DetailFragment.this).getMaxAmplitude());
          } catch (Exception e) {
          }
        }
      }
    };
  }

  /**
   * Each run adds exactly 1 to the duration and then broadcasts it, so the duration counts runs of
   * this task, not elapsed time. Its unit is whatever period the task is scheduled with.
   */
  private TimerTask getDurationUpdateTask() {
    return new TimerTask() {

      @Override
      public void run() {
        DetailFragment fragment = DetailFragment.this;
        DetailFragment.setDuration(fragment, DetailFragment.getDuration(fragment) + 1);
        DetailFragment.requestBroadcastDuration(DetailFragment.this);
      }
    };
  }

  /**
   * Decides which red dots and first-time guides the editor shows. Tip states stored in
   * preferences use 1 for shown and pending, which keeps the tip showing regardless of the view
   * count, and 2 for finished, which suppresses it for good.
   */
  private void editRedShow(boolean isOpenDraw) {

    if (mBottomBar != null) {
      mBottomBar.setActivity(mainActivity);
    }
    // A remote value of 0 is treated as unset and falls back to 3 edit views between tips.
    long redGapTime = RemoteConfig.getLong("red_gap_times");
    if (redGapTime == 0) {
      redGapTime = 3;
    }
    // The drawing guide is never offered for reverse-language layouts, in landscape, or on
    // tablets.
    boolean isLand = DeviceUtilsKt.isReverseLanguage()
            || ScreenUtils.isScreenOriatationLandscap(mainActivity) || ScreenUtils.isPad(mainActivity);
    List<Note> dbNotes = DbHelper.getInstance().getNotesActive();
    // Storing 2 below means this drawing guide can show at most once. It needs at least 2 active
    // notes unless the call comes from opening the drawing.
    if (userPreferences.getTimeEditSketchRed() != 2 && !themeGuideShow && userPreferences.getDrawPageShowTimes() == 0
            && !isLand && !userPreferences.getDrawBtnClick() && (dbNotes.size() >= 2 || isOpenDraw)) {
      isWidgetHideBoard = true;
      mBottomBar.setThemeImgRed(false);
      userPreferences.setStarRecordViewTimes(true);
      if (mBottomBar != null) {
        mBottomBar.setPaintBottomGapView(true);
      }
      userPreferences.setTimeEditSketchRed(2);
        guide_dialog.setVisibility(View.GONE);
        guide_paint_dialog.setVisibility(View.VISIBLE);

        mBottomBar.setGuideWithWave(6);
        FirebaseReportUtils.getInstance().reportNew("time_edit_draw_guide_show");
        paintGuideShow = true;
        firstRecommendLayout.setVisibility(View.VISIBLE);
        KeyboardUtils.hideKeyboard(content);

        firstRecommendLayout.setOnClickListener(v -> handleFirstRecommendClick(v));
        guide_paint_dialog.setOnClickListener(v -> handleGuidePaintDialogClick(v));


      // Resetting the view counter on a tip's first appearance makes the next count-gated tip wait
      // for a fresh run of edit views.
      if (!userPreferences.getDrawRedFirstShow()) {
        userPreferences.setEditViewTimes(0);
        userPreferences.setDrawRedFirstShow(true);
      }
      FirebaseReportUtils.getInstance().reportNew("time_red_draw_show");
    }

    if (!App.isVip() && userPreferences.getTimeDarkThemeShowed()) {
      // 3 * 24 * 3600 * 1000L is 259,200,000 ms, or 3 days since the dark theme was first shown.
      // The guide is skipped while another guide is already up this session.
      if (!userPreferences.getShowhowPaperBackground()
              && System.currentTimeMillis() - userPreferences.getTimeDarkThemeShowedTime() > 3 * 24 * 3600 * 1000L
              && !themeGuideShow && !paintGuideShow) {
        themeGuideShow = true;
        isWidgetHideBoard = true;
        // The flag is written before the dialog opens, so the paper-background prompt is offered
        // only once.
        userPreferences.setShowhowPaperBackground(true);
        DialogAddCategory.INSTANCE.showDarkThemeDialog(mainActivity, this, true);
      }
    }

    // The font tip needs at least 3 notes and the record tip at least 5. Both wait redGapTime
    // views unless their state is already 1.
    if (dbNotes.size() >= 3 && userPreferences.getTimeEditFontRed() != 2 && !userPreferences.getFontBtnClick()) {
      if ((userPreferences.getEditViewTimes() >= redGapTime || userPreferences.getTimeEditFontRed() == 1)){
            mBottomBar.setDrawImgRed(false);
            mBottomBar.setFontImgRed(true);

            if (!userPreferences.getFontRedFirstShow()) {
                userPreferences.setEditViewTimes(0);
                userPreferences.setFontRedFirstShow(true);
            }
            FirebaseReportUtils.getInstance().reportNew("time_red_font_show");

      }
    }

    if (dbNotes.size() >= 5 && userPreferences.getTimeEditRecordRed() != 2) {
      if (!userPreferences.getRecordBtnClick() && (userPreferences.getEditViewTimes() >= redGapTime || userPreferences.getTimeEditRecordRed() == 1)) {
        mBottomBar.setEmojiImgRed(false);
        if (!userPreferences.getRecRedFirstShow()) {
          userPreferences.setEditViewTimes(0);
          userPreferences.setRecRedFirstShow(true);
        }

      }
    }

    // The lock, PDF, remind and share tips below each set their own flag and clear the other
    // three. When several qualify in one call, the last one checked wins: share over remind over
    // PDF over lock.
    if (dbNotes.size() >= 7) {
      // Day spans here are int arithmetic. For example, 4 days is 345,600,000 ms, which is still
      // below Integer.MAX_VALUE. Going past 24 days would overflow without a long operand.
      if (System.currentTimeMillis() - userPreferences.getFirstTime() >= 24 * 60 * 60 * 1000) {
        if (userPreferences.getTimeEditLockRed() != 2 && !userPreferences.getLockClick()){
          // The lock tip uses a fixed threshold of 2 views instead of redGapTime. The later tips
          // use 1.
          if (userPreferences.getEditViewTimes() >= 2 || userPreferences.getTimeEditLockRed() == 1) {
            mBottomBar.setPicImgRed(false);
            userPreferences.setTimeEditLockRed(1);
            showLockRed = true;
            showPdfRed = false;
            showShareRed = false;
            showRemindRed = false;
            setMoreRed(true);

            if (!userPreferences.getLockRedFirstShow()) {
              userPreferences.setEditViewTimes(0);
              userPreferences.setLockRedFirstShow(true);
            }
              FirebaseReportUtils.getInstance().reportNew("time_red_lock_show");

          }
        }


      }
    }

    if (dbNotes.size() >= 8) {
      if (System.currentTimeMillis() - userPreferences.getFirstTime() >= 2 * 24 * 60 * 60 * 1000) {
              if (userPreferences.getTimeEditPDFRed() != 2 && !userPreferences.getPdfClick()){
                if (userPreferences.getEditViewTimes() >= 1 || userPreferences.getTimeEditPDFRed() == 1) {
                  userPreferences.setTimeEditPDFRed(1);
                  showPdfRed = true;
                  showLockRed = false;
                  showShareRed = false;
                  showRemindRed = false;
                  setMoreRed(true);

                  if (!userPreferences.getPdfRedFirstShow()) {
                    userPreferences.setEditViewTimes(0);
                    userPreferences.setPdfRedFirstShow(true);
                  }
                }
                FirebaseReportUtils.getInstance().reportNew("time_red_pdf_show");
              }

      }
    }

    if (dbNotes.size() >= 9) {
      if (System.currentTimeMillis() - userPreferences.getFirstTime() >= 3 * 24 * 60 * 60 * 1000) {
        if (userPreferences.getTimeEditRemindRed() != 2 && !userPreferences.getReminderClick()){
          if (userPreferences.getEditViewTimes() >= 1 || userPreferences.getTimeEditRemindRed() == 1) {
            userPreferences.setTimeEditRemindRed(1);
            showRemindRed = true;
            showLockRed = false;
            showPdfRed = false;
            showShareRed = false;
            setMoreRed(true);

            if (!userPreferences.getRemindRedFirstShow()) {
              userPreferences.setEditViewTimes(0);
              userPreferences.setRemindRedFirstShow(true);
            }
          }
          FirebaseReportUtils.getInstance().reportNew("time_red_remind_show");
        }
      }
    }

    if (dbNotes.size() >= 10) {
      if (System.currentTimeMillis() - userPreferences.getFirstTime() >= 4 * 24 * 60 * 60 * 1000) {
        if (userPreferences.getTimeEditShareRed() != 2){
          if (userPreferences.getEditViewTimes() >= 1 || userPreferences.getTimeEditShareRed() == 1) {
            userPreferences.setTimeEditShareRed(1);
            showShareRed = true;
            showRemindRed = false;
            showLockRed = false;
            showPdfRed = false;
            setMoreRed(true);

            if (!userPreferences.getShareRedFirstShow()) {
              userPreferences.setEditViewTimes(0);
              userPreferences.setShareRedFirstShow(true);
            }
          }
          FirebaseReportUtils.getInstance().reportNew("time_red_share_show");
        }
      }
    }

  }

  /**
   * Maps a span to a one-letter type code, where the first matching instanceof wins. Bullets are
   * coded by their name, and an unknown span yields "".
   */
  private String getTypeCode(Object what) {
    if (what instanceof UnderlineSpan) {
      return "u";
    } else if (what instanceof BackgroundColorSpan) {
      return "h";
    } else if (what instanceof ForegroundColorSpan) {
      return "c";
    } else if (what instanceof StyleSpan) {
      return "s";
    } else if (what instanceof AbsoluteSizeSpan) {
      return "f";
    } else if (what instanceof MyBulletSpan) {
      String bulletName = ((MyBulletSpan) what).getNlName();
      return getBulletName(bulletName);
    }
    return "";
  }

  /**
   * The name match ignores case. Any bullet name other than these two yields "".
   */
  private String getBulletName(String name) {
    String result = "";
    if ("digital".equalsIgnoreCase(name)) {
      result = "z";
    } else if ("Dots".equalsIgnoreCase(name)) {
      result = "d";
    }
    return result;
  }


  /**
   * Integer.toHexString gives unpadded ARGB hex. For example, 0xFFFF0000 becomes "#ffff0000", but
   * 0x00FF0000 becomes "#ff0000" because leading zeros are dropped.
   */
  private String getHexString(int color) {
    return "#" + Integer.toHexString(color);
  }

  private void getContentSpan() {
    // The builder is replaced on the calling thread, while the span scan runs on the global
    // executor.
    stringBuilder = new StringBuilder();
    if (content != null) {
      App.executeOnGlobalExecutor(() -> runContentSpanTask());
    }
  }

  static void setStartIndex(DetailFragment fragment, int startIndex) {
    fragment.startIndex = startIndex;
  }

  static void setUserFoucChanged(DetailFragment fragment, boolean userFoucChanged) {
    fragment.userFoucChanged = userFoucChanged;
  }

  static void requestArchiveNote(DetailFragment fragment, boolean archive) {
    fragment.archiveNote(archive);
  }

  /**
   * Collects span codes from the main content and then from every extra entry, and stores the
   * result in the note's address field.
   */
  private void getSpan(boolean isCheckEmoji) {
    stringBuilder = new StringBuilder();
    if (content == null) {
      return;
    }
    // maybeMore is true for every editor except the last one scanned. Content gets true only when
    // entries follow, and each entry gets true unless it is the final one.
    boolean maybeMore = baseEntrys.size() != 0;
    checkAllEditTextSpan(content, content.getEditableText(), maybeMore, isCheckEmoji);
    for (int i = 0; i < baseEntrys.size(); i++) {
      BaseEditView entry = baseEntrys.get(i);
      boolean maybeMore1 = i != baseEntrys.size() - 1;
      checkAllEditTextSpan(entry.getmEditText(), entry.getmEditText().getEditableText(), maybeMore1, isCheckEmoji);
    }
    // If noteTmp is null, the NullPointerException is swallowed and the collected codes are
    // discarded.
    try {
      noteTmp.setAddress(stringBuilder.toString());
    } catch (Exception ignored) {
    }
  }

  private void exportPDF() {
    if (mBaseContext == null) {
      return;
    }
    final Calendar cal = Calendar.getInstance();
    // Millisecond resolution keeps two exports within the same second from sharing a job and file
    // name.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
    String pdfName = "MindNotes_" + sdf.format(cal.getTime()) + ".pdf";
    PrintManager printManager = (PrintManager) mBaseContext.getSystemService(Context.PRINT_SERVICE);
    PrintAttributes printAttributes = new PrintAttributes.Builder()
            .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
            .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
            .build();

    // Editable.Factory copies the text and its spans, so edits made while printing don't change
    // the document being printed.
    Editable editable = new Editable.Factory().newEditable(content.getEditableText());
    NotePrintAdapter printAdapter = new NotePrintAdapter(mBaseContext, pdfName, noteTmp, editable, baseEntrys);
    printManager.print(pdfName, printAdapter, printAttributes);
  }

  private boolean goHome() {
    KeyboardUtils.hideKeyboard(content);
    mainActivity.finish();
    return true;
  }

  /**
   * Focus precedence is title, then content, then entries in list order. Returns null when nothing
   * has focus.
   */
  private EditText getFocusView() {
    if (title != null && title.hasFocus()) {
      return title;
    } else if (content != null && content.hasFocus()) {
      return content;
    } else {
      for (int i = 0; i < baseEntrys.size(); i++) {
        BaseEditView entry = baseEntrys.get(i);
        if (entry != null) {
          if (entry.getmEditText().hasFocus()) {
            return entry.getmEditText();
          }
        }
      }
    }
    return null;
  }

  private Attachment getAttachFromUri(Uri uri) {
    if (noteTmp != null && noteTmp.getAttachmentsList().size() > 0) {
      for (int i = 0; i < noteTmp.getAttachmentsList().size(); i++) {
        Attachment attachment = (Attachment) noteTmp.getAttachmentsList().get(i);
        if (attachment.getUri() == uri) {
          return attachment;
        }
      }
    }
    return null;
  }

  private String getNoteContent() {
    String noteContent = "";
    // Plain notes read the detail_content field. Checklists read the manager's text after it is
    // set to keep checked items and show marks. The result is "" when neither source is available.
    if (!noteTmp.isChecklist()) {
      View view = root.findViewById(R.id.detail_content);
      if (view instanceof EditText) {
        noteContent = ((EditText) view).getText().toString();
      } else if (view instanceof android.widget.EditText) {
        noteContent = ((android.widget.EditText) view).getText().toString();
      }
    } else if (mChecklistManager != null) {
      mChecklistManager.keepChecked(true).showCheckMarks(true);
      noteContent = mChecklistManager.getText();
    }
    return noteContent;
  }

  private String getNoteTitle() {
    // Returns "" for a missing or empty title, never null.
    if (title != null && !TextUtils.isEmpty(title.getText())) {
      return title.getText().toString();
    }
    return "";
  }

  // Returns the matching color index offset by 100, or -1 if the color is unknown
  public static int getSelectColorPosition(String color) {
    if (TextUtils.isEmpty(color)) {
      return -1;
    }
    // Only "#" colors are searched in colorArray, and any color falls through to colorNewArray.
    // Both arrays share the +100 offset, so index 2 in either array returns 102.
    if (color.startsWith("#")) {
      String[] colorArray = notes.notebook.android.mynotes.utils.Constants.colorArray;
      for (int i = 0; i < colorArray.length; i++) {
        if (colorArray[i].equals(color)) {
          return i + 100;
        }
      }
    }
    String[] colorNewArray = notes.notebook.android.mynotes.utils.Constants.colorNewArray;
    for (int i = 0; i < colorNewArray.length; i++) {
      if (colorNewArray[i].equals(color)) {
        return i + 100;
      }
    }
    return -1;
  }

  /**
   * Applies the launching intent to the note fields. Later branches can replace noteTmp set by
   * earlier ones.
   */
  private void handleIntents() {
    Intent i = mainActivity.getIntent();
    isCalendarActivityComeIn = i.getBooleanExtra("isCalendarActivityComeIn", false);
    calendarSelectionTime = i.getLongExtra("calendarSelectionTime", 0);
    // A calendar time of 0 or less leaves lastTime at its construction-time value.
    if (calendarSelectionTime > 0) {
      lastTime = calendarSelectionTime;
    }

    if (IntentChecker.checkAction(i, "action_merge")) {
      noteOriginal = new Note();
      note = new Note(noteOriginal);
      try {
        noteTmp = (Note) getArguments().getParcelable("note");
      } catch (Exception e) {
        noteTmp = new Note();
      }
    }

    if (IntentChecker.checkAction(i, "action_shortcut", "action_notification_click")) {
      noteOriginal = DbHelper.getInstance().getNote(i.getLongExtra("note_id", 0));
      // If a copy throws NullPointerException, each field whose copy failed keeps its previous
      // value.
      try {
        note = new Note(noteOriginal);
        noteTmp = new Note(noteOriginal);
      } catch (NullPointerException ignored) {
      }
    }

    if (IntentChecker.checkAction(i, "action_widget", "action_widget_take_photo", "action_widget_checklist",
            "action_widget_draw", "action_widget_record", "action_widget_bg")) {
      // Widgets may carry a category for the new note
      if (i.hasExtra("widget_id")) {
        // The id extra is read through toString, so an int or a String extra both work. The
        // category id is stored in prefs under "widget_" plus that id.
        String widgetId = i.getExtras().get("widget_id").toString();
        String categoryId = prefs.getString("widget_" + widgetId, "");
        categoryId = TextHelper.checkIntentCategory(categoryId);
        if (categoryId != null) {
          // A non-numeric category id throws NumberFormatException and leaves noteTmp untouched.
          try {
            Category category = DbHelper.getInstance().getCategory(Long.parseLong(categoryId));
            noteTmp = new Note();
            noteTmp.setCategory(category);
          } catch (NumberFormatException nfe) {
          }
        }
      }
      // Only the first matching widget action runs. Every action except the checklist one hides
      // the keyboard on entry.
      if (IntentChecker.checkAction(i, "action_widget_take_photo")) {
        isWidgetHideBoard = true;
        choosePic();
      } else if (IntentChecker.checkAction(i, "action_widget_checklist")) {
        useCheckList();
      } else if (IntentChecker.checkAction(i, "action_widget_record")) {
        isWidgetHideBoard = true;
        recordPermission(false);
      } else if (IntentChecker.checkAction(i, jabelwi.hbDQjhC)) {
        isWidgetHideBoard = true;
        bottomDrawImg();
      } else if (IntentChecker.checkAction(i, "action_widget_bg")) {
        isWidgetHideBoard = true;
        showColorDialog();
      }
      if (IntentChecker.checkAction(i, "action_widget")) {
        FirebaseReportUtils.getInstance().reportNew("widget_home_quickstar_click","key_widget","_New");
      }
    }
    if (IntentChecker.checkAction(i, "action_select")) {
      FirebaseReportUtils.getInstance().reportNew("widget_home_single_click");
    }

    if (IntentChecker.checkAction(i, "action_fab_take_photo")) {
      choosePic();
    }

    // Opening shared files
    if (IntentChecker.checkAction(i, Intent.ACTION_SEND, Intent.ACTION_SEND_MULTIPLE, "com.google.android.gm.action.AUTO_SEND") && (i.getType() != null)) {
      if (noteTmp == null) {
        noteTmp = new Note();
      }
      String title = i.getStringExtra(Intent.EXTRA_SUBJECT);
      if (title != null) {
        noteTmp.setTitle(title);
      }

      String content = i.getStringExtra(Intent.EXTRA_TEXT);
      if (content != null) {
        noteTmp.setContent(content);
      }

      importAttachments(i);

    }

    if (IntentChecker.checkAction(i, "action_widget", "action_shortcut_widget", "action_widget_take_photo")) {
      FirebaseReportUtils.getInstance().reportNew("widget_create_show");
    }

    // Clear the action so the intent is not handled again
    i.setAction(null);

  }

  /**
   * Keeps only attachments whose MIME type is exactly image/jpeg, image/png or video/mp4. Other
   * images, such as image/gif, are excluded.
   */
  private List<Attachment> getImageAttachments() {
    List<Attachment> attachmentList = new ArrayList<>();
    for (int i = 0; i < noteTmp.getAttachmentsList().size(); i++) {
      Attachment baseAttachment = (Attachment) noteTmp.getAttachmentsList().get(i);
      if ("image/jpeg".equals(baseAttachment.getMime_type())
              || "image/png".equals(baseAttachment.getMime_type())
              || "video/mp4".equals(baseAttachment.getMime_type())
      ) {
        attachmentList.add(baseAttachment);
      }
    }

    return attachmentList;
  }


}
