package notes.notebook.android.mynotes.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.strings.vUzl;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.exifinterface.media.LOOP.sgjdfhfp;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bumptech.glide.load.resource.transcode.Zgbl.oDIPaZo;
import com.google.android.gms.internal.measurement.qL.jabelwi;
import com.google.android.material.internal.EdgeToEdgeUtils;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.CheckListViewItem;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import com.pubmatic.sdk.openwrap.core.nativead.VUa.EpkgtYdYlq;
import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe;
import com.youth.banner.util.BannerUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.listener.OnSelectedListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import net.fortuna.ical4j.util.Strings;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.AttachmentTask;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.NotesUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.PushbulletReplyEvent;
import notes.notebook.android.mynotes.async.bus.WidgetEvent;
import notes.notebook.android.mynotes.async.notes.SaveNoteTask;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupRestoreListener;
import notes.notebook.android.mynotes.basenote.BaseAttachment;
import notes.notebook.android.mynotes.basenote.BaseCategory;
import notes.notebook.android.mynotes.basenote.BaseNote;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.ConstantsColorBg;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.PhotoEditActivity;
import notes.notebook.android.mynotes.edit.bullet.BulletContorller;
import notes.notebook.android.mynotes.edit.bullet.BulletSpanInfo;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpan;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpanHelper;
import notes.notebook.android.mynotes.edit.bullet.NumListEntry;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.CategoryItemBean;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.FontColorsAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.PicGridAdapter;
import notes.notebook.android.mynotes.models.adapters.RecordGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.models.views.ExpandableHeightGridView;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.ActivityManager;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.DrawActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.GalleryActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.widget.SidebarSelectNotesListActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetTutorial;
import notes.notebook.android.mynotes.ui.adapters.ColorPickerAdapter;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.AlphaManager;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.ExecutorUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.MergeSpanUtils;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.SortComparator;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.utils.SystemHelper;
import notes.notebook.android.mynotes.utils.TextHelper;
import notes.notebook.android.mynotes.utils.WidgetUtils;
import notes.notebook.android.mynotes.utils.date.RecurrenceHelper;
import notes.notebook.android.mynotes.utils.print.NotePrintAdapter;
import notes.notebook.android.mynotes.utils.print.PDFUtils;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DetailPopupWindow;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.ItemDragCallback;
import notes.notebook.android.mynotes.view.ScrollGridLayoutManager;
import notes.notebook.android.mynotes.view.SoftKeyBroadManager;
import notes.notebook.android.mynotes.view.bubble.Auto;
import notes.notebook.android.mynotes.view.bubble.BubbleDialog;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.record.DialogRecord;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

/**
 * Editor screen for one note, hosted by EditActivity. It keeps the working copy in noteTmp next to
 * the loaded state in noteOriginal. The note body is the main content field followed by
 * baseEntrys, the BaseEditView entries in contentLayout, each with its own text and attachments;
 * images sit in a draggable grid and audio in a separate list. It also holds the checklist, the
 * recording state and the font and background tools, and restyles the note's background, text
 * and system bars to match.
 * <p>
 * Text-style actions work on the main content field's selection first; if it has none, they fall
 * back to the first checklist row with a non-empty selection. Results from the camera, gallery,
 * sketch, ringtone, category and photo-edit screens come back to onActivityResult; deletions and
 * edits made in GalleryActivity come back through its static lists and are applied in onResume.
 * It saves on pause and reports save events. It implements many callbacks so that dialogs,
 * adapters and the bottom bar can report back to it directly.
 */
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
    EditText content; //内容
    private EditText detailFragmentEditText;
    // Bottom view
    InputHelperView mBottomBar;
    EditText title; //标题
    TextView topTimeText;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    public boolean isBackOrSave = false;
    private RecordGridAdapter recordGridAdapter;
    private List<Attachment> audioList = new ArrayList<>(); //音频文件
    private boolean isNewCreate = true;
    private Note note;
    public Note noteTmp;
    public EditActivity mainActivity;
    private List<String> seenStates = new ArrayList<>();
    private boolean isShowClipboardView;
    private StringBuilder stringBuilder = new StringBuilder();
    //每个段落
    private List<BaseEditView> baseEntrys = new ArrayList<>();
    private boolean hasSedLocked = false;
    private boolean needSearch = false;
    private int duration;
    private int oldDiff = 0;
    /**
     * Starts at creation time until a date is chosen or set from outside.
     */
    private long lastTime = System.currentTimeMillis();
    ViewGroup root;
    private boolean isWidgetHideBoard = false;
    View firstRecommendLayout;
    View guide_paint_dialog;
    View guide_dialog;
    private Note noteOriginal; // Used to turn back to original note
    private boolean isCalendarActivityComeIn = false;
    private long calendarSelectionTime;
    public Context mBaseContext = null;
    private int startIndex = 0;
    private ChecklistManager mChecklistManager;
    private SharedPreferences prefs;
    private boolean userFoucChanged = false; //title content 焦点是否改变
    private boolean themeGuideShow;
    private boolean paintGuideShow;
    private boolean showLockRed;
    private boolean showRemindRed;
    private boolean showShareRed;
    private boolean showPdfRed;
    /**
     * Cleared by init once the note has a title, content or attachments.
     */
    public boolean newCreate = true;
    /**
     * 选中的背景颜色
     */
    private Integer[] integers1;
    /**
     * 最近用的颜色列表
     */
    private ArrayList<String> recentColorList;
    private DetailPopupWindow detailPopupWindow;
    ViewStub attachmentsBelow;
    /**
     * 上面category
     */
    TextView categoryName;
    LinearLayout add_Layout;
    /**
     * 录音列表
     */
    ExpandableHeightGridView recordGrid;
    TextView searchButton;
    ImageView editDateView;
    android.widget.EditText searchEdit;
    ImageView searchDelete;
    ImageView topCategoryArrow;
    ImageView categoryImg;
    private RecyclerView colorPickerCycleView;
    private RecentColorDrawAdapter mRecentAdapter;
    private RecyclerView recentRecycleView;
    private ColorPickerAdapter adapter;
    private ImageView cancelGridColor;
    private long themeTest = 0;
    ConstraintLayout searchLayout;
    //底部按钮
    ImageView addchecklistImg;
    TextView addchecklistTv;
    ImageView content_undo;
    ImageView content_redo;
    View guide_layout;
    View guid_dialog_arrow_view;
    View guid_paint_dialog_arrow_view;
    View themeGuideImageView;
    View fragment_layout;
    ConstraintLayout detailWrapperView;
    LinearLayout contentLayout;
    View dividView;
    View blockedView;
    View detail_content_card;
    RelativeLayout topToolBar;
    RelativeLayout detailTopView;
    // A tapped link (web, e-mail or phone, as Linkify writes it) opens in the app that handles it.
    private final EditText.OnTextLinkClickListener textLinkClickListener = (view, url) -> {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (IntentChecker.isAvailable(mainActivity, intent, null)) {
            startActivity(intent);
        }
    };
    RecyclerView mGridView;
    public PicGridAdapter mAttachmentAdapter;
    View topCategoryLayout;
    ScrollView scrollView;
    ImageView exitView;
    ImageView shareView;
    ImageView moreView;
    ImageView bgImgBottomEnd;
    ImageView bgImgBottomEndLeft;
    ImageView bgImgBottom;
    ImageView topWrapImageView;
    ImageView topLedtImageView;
    /**
     * Static, so it is shared across fragment instances. The favorite toggle sets it.
     */
    public static boolean listNeedUpdate = false;
    private List<Attachment> imageList = new ArrayList<>(); //内容图片集合
    private ArrayList<CategoryItemBean> cateList = new ArrayList<>();
    private List<Category> totalCategoryList = new ArrayList<>();
    private static boolean saveSkech = false;
    private Handler mHander = new Handler();
    // Checklist
    private View toggleChecklistView;
    private View toggleChecklistView2;
    private String originFontStyle = "";
    private boolean beginEdit = false;
    // Title, content and the plain text of a checklist offer the clipboard when they gain focus.
    private final View.OnFocusChangeListener onFocusChangeListener = this::onClipboardFocusChange;
    // Posted once, after the first edit (see the beginEdit guard): saves the note without leaving.
    private Runnable autoSaveRunnable = () -> saveNote(this, false);
    private FontColorsAdadpter fontColorsAdadpter;
    //字体颜色文字样式dialog数据------------------------------------------------
    private Dialog fontDialog;
    private int lastX;
    private int lastY;
    private int categoryArrowUpResource = R.drawable.ic_arrow_drop_up_blue;
    View fontColorUnder;
    private Dialog paletteDialog;
    /**
     * Default font color. setTextShape adds no color span while it equals this value, compared
     * ignoring case.
     */
    private String mCurrentFontColor = "#001C30";
    private String lineThemeColors = "#F3CFB5"; //线的颜色
    private List<EditText> searchedEditList = new ArrayList<>(); //已经搜索处理的集合
    /**
     * Parallel to searchedEditList by position. Each entry is "start,end" for the highlight placed
     * in the EditText at the same index.
     */
    private List<String> searchEditIndex = new ArrayList<>();
    public static Uri nowUri;
    /**
     * Collects short action tags such as "_I" for inserting a picture.
     */
    public StringBuffer editAction = new StringBuffer();
    /**
     * Read once when the fragment is built, so a theme change later is not seen.
     */
    private final boolean isDark = Constants.isDarkTheme();
    private int pinViewResource = R.drawable.ic_flag_blue;
    private int clipboardDown = 0;
    // 文字样式
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderLine;
    /**
     * Index into Constants.FONT_SIZE_LIST. The size buttons keep it within 0..8.
     */
    private int mCurrentFontIndex = 2; // Text selection fonts default by index
    private EditBgModel lastModel;
    private long autoSaveType;
    private String recentColor = ""; //记录历史背景色／背景图
    private String reportColor = "";
    private boolean activityPausing;
    private Timer amplitudeTimer;
    private Timer durationTimer;
    private String highLightColor;
    private MediaRecorder mRecorder = null;
    private boolean isRecordingPause = false;
    /**
     * Holds -1 until it is filled from the note or from the remembered background in
     * onActivityCreated.
     */
    private int recentStickyType = -1; //记录历史背景色／背景图
    /**
     * Starts at 1 so a single first line does not scroll.
     */
    private int contentLineCounter = 1;
    private int checkImgResource = R.drawable.ic_edit_save;
    private int categoryArrowDownResource = R.drawable.ic_arrow_drop_down_blue;
    /**
     * Default size in pixels. setTextShape compares against dpToPx(16), so an unchanged default
     * adds no size span.
     */
    private int currentFontAbsoluteSize = ScreenUtils.dpToPx(16); //当前sizePx
    private long onCreateTime;
    boolean isSaved;
    private int defaultSizeIndexByDp = 2; //由屏幕dp确定的默认展示sizeIndex
    private String recordName;
    private boolean isRecording = false;
    private long audioRecordingTimeStart;
    private long audioRecordingTime;
    private long AMPLITUDE_UPDATE_MS = 100;
    public static boolean isReDrawing = false;
    public static Attachment reDrawingAttach = null;
    /**
     * When true, onNoteSaved calls goHome() and onPause skips its auto-save.
     */
    public boolean goBack = false;
    private DetailFragment mFragment;
    private BulletContorller bulletContorller;
    private Uri attachmentUri;
    private boolean bottomImgFirstInit = true;
    private boolean freeTryDialogShow = false;
    private static boolean defaultFocus = false; //判断初始 focus是是是哪个location
    private static int focusBaseIndex = -1;
    private EditText currentFocus;
    /**
     * -1 means no pending type. A pending value moves into recentStickyType once applied and is
     * then reset to -1.
     */
    private int tempStickyType = -1;
    private String tempStickyColor = "";
    /**
     * False while a VIP-only background chosen by a non-VIP is being previewed. clickOkBtn then
     * skips saving it.
     */
    private boolean isSaveBg = true;
    private boolean colorDialogConfirm;
    /**
     * -1 means no dark theme or wallpaper was picked; any other value replaces the position
     * derived from the sticky color when the color dialog opens.
     */
    private int darkThemeSelectedIndex = -1;
    public static boolean meetBillingRule = false;
    /**
     * Request code for the alarm ringtone picker started from the reminder dialog.
     */
    private static final int REQUEST_RINGTONE = 7;
    /**
     * Shared by every instance because they are static.
     */
    public static int currentThemeTab;
    private DialogColorFragment dialogColorFragment;
    private boolean isShareAction = false;
    private boolean hasSaveSuccess = true;
    private boolean hasSavedFromCreate = false;
    /**
     * One-shot tab override: when nonzero, the next showColorDialog opens on this tab and then
     * resets it to 0.
     */
    public static int NEW_RELEASE_INDEX_OF_TAB = 0;
    private boolean userEdited = false;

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
                        isCalendarActivityComeIn = true;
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
                updateLineLayoutState(temp, last);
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
                applyCharacterStyleSpec(from, content, content.getEditableText());
            }
        }
    }

    // static setter used from nested listener classes
    static void setOldDiff(DetailFragment fragment, int oldDiff) {
        fragment.oldDiff = oldDiff;
    }

    /**
     * Builds a task that feeds the recorder's current peak amplitude to the record dialog's wave. It
     * does nothing while no recorder exists, and any exception from reading the amplitude is dropped
     * inside run().
     */
    private TimerTask getAmplitudeUpdateTask() {
        return new TimerTask() {

            @Override
            public void run() {
                if (mRecorder != null) {
                    try {
                        DialogRecord.INSTANCE.updateRecordingWave(mRecorder.getMaxAmplitude());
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
                fragment.duration = fragment.duration + 1;
                DetailFragment.callBroadcastDuration(DetailFragment.this);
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

                firstRecommendLayout.setOnClickListener(v -> hideRecommendAndFocus(v));
                guide_paint_dialog.setOnClickListener(v -> onDrawGuideClick(v));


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
        // The builder is replaced and the span scan runs on the calling thread.
        stringBuilder = new StringBuilder();
        if (content != null) {
            refreshContentSpans();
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
        noteTmp.setTitle(getNoteTitle());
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
                Attachment attachment = noteTmp.getAttachmentsList().get(i);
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
            Attachment baseAttachment = noteTmp.getAttachmentsList().get(i);
            if ("image/jpeg".equals(baseAttachment.getMime_type())
                            || "image/png".equals(baseAttachment.getMime_type())
                            || "video/mp4".equals(baseAttachment.getMime_type())
            ) {
                attachmentList.add(baseAttachment);
            }
        }

        return attachmentList;
    }

    /**
     * Static entry point that runs broadcastDuration on the given fragment.
     */
    static void callBroadcastDuration(DetailFragment fragment){
        fragment.broadcastDuration();
    }

    private void importAttachments(Intent intent) {
        if(!intent.hasExtra(Intent.EXTRA_STREAM)){
            return;
        }
        // A single share puts one Uri in EXTRA_STREAM and a multiple share puts a list, so the
        // runtime type decides which getter is used.
        boolean isSingle = intent.getExtras().get(Intent.EXTRA_STREAM) instanceof Uri;
        if (isSingle){
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Shares carrying this auto-send action never import their single attachment; multiple
            // shares are imported regardless of action.
            if (!"com.google.android.gm.action.AUTO_SEND".equals(intent.getAction())) {
                String name = FileHelper.getNameFromUri(mainActivity, uri);
                // Each shared Uri gets its own AttachmentTask, with this fragment as both host and
                // result listener.
                new AttachmentTask(this, uri, name, this).execute();
            }
        }else {
            ArrayList<Uri> attachments = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            for (Uri attachment : attachments) {
                String name = FileHelper.getNameFromUri(mainActivity, attachment);
                new AttachmentTask(this, attachment, name, this).execute();
            }
        }
    }

    /**
     * Resolves the note being edited, prepares the views and runs the launch-time prompts. Intents
     * are handled before the note is resolved.
     */
    private void init() {
        editDateView.setOnClickListener(view -> onEditDateClick(view));
        add_Layout.setOnClickListener(view -> onAddCheckClick(view));
        handleIntents();
        // The note is resolved only once; later calls keep the existing noteOriginal, note and
        // noteTmp, so edits already made survive.
        if (noteOriginal == null) {
            if (MainActivity.deliverNote != null) {
                noteOriginal = MainActivity.deliverNote;
                // An id of null or 0 marks a note not yet stored, so all three timestamps are set
                // to now.
                if (noteOriginal.get_id() == null || noteOriginal.get_id() == 0) {
                    noteOriginal.setCreation(System.currentTimeMillis());
                    noteOriginal.setLastModification(System.currentTimeMillis());
                    noteOriginal.setUserLastModification(System.currentTimeMillis());
                    // A note opened from the calendar takes lastTime, captured when this fragment
                    // was constructed, as its show date.
                    if(isCalendarActivityComeIn){
                        noteOriginal.setShowDate(lastTime);
                    }
                    isNewCreate = true;
                }
            } else {
                noteOriginal = new Note();
                noteOriginal.setCreation(System.currentTimeMillis());
                noteOriginal.setLastModification(System.currentTimeMillis());
                noteOriginal.setUserLastModification(System.currentTimeMillis());
                if(isCalendarActivityComeIn){
                    noteOriginal.setShowDate(lastTime);
                }

                isNewCreate = true;

                // A fresh note starts in the category handed over by MainActivity, when there is
                // one.
                if (MainActivity.deliverCategory != null) {
                    noteOriginal.setCategory(MainActivity.deliverCategory);
                }
            }
        }
        if (note == null) {
            // noteOriginal, note and noteTmp are separate copies. noteTmp is the working copy that
            // category selection and the other editors change.
            note = new Note(noteOriginal);
        }
        if (noteTmp == null) {
            noteTmp = new Note(note);
        }
        // Entry from the calendar forces the calendar flag to 1; otherwise the original's value is
        // kept.
        noteTmp.setCalendarCreate(isCalendarActivityComeIn ? 1 : noteOriginal.getCalendarCreate());

        if (noteOriginal != null) {
            noteTmp.setIsPined(noteOriginal.getPinState());
            if(noteOriginal.getStickyColor() != null){
                noteTmp.setStickyColor(noteOriginal.getStickyColor());
                noteTmp.setStickyType(noteOriginal.getStickyType());
            }
            // The background default applies only to an empty note, meaning no title, no content
            // and no attachments. The remembered background is used when its switch is on and the
            // user is VIP, the background is not VIP-only, or it is an ad-reward background.
            // Otherwise the note gets opaque white with type 0.
            if (!userPreferences.getFirstWriteNote() || !userPreferences.getHasWriteN() || userPreferences.getStickTester()) {
                if ((TextUtils.isEmpty(noteTmp.getTitle()) && TextUtils.isEmpty(noteTmp.getContent()) && noteTmp.getAttachmentsList().isEmpty())) {
                    EditBgModel bgOriginalModel = ColorBgUtils.Companion.getStringColorModel(userPreferences.getRememberBgColor(),userPreferences.getRememberBgColorType());
                    if(userPreferences.getRememberBgSwitch() && TextUtils.isEmpty(noteTmp.getTitle()) && TextUtils.isEmpty(noteTmp.getContent()) && noteTmp.getAttachmentsList().isEmpty()&&(App.isVip() || !ColorBgUtils.Companion.getBgIsVipCanUse(userPreferences.getRememberBgColor(),userPreferences.getRememberBgColorType()) || isAdRewardBg(bgOriginalModel))){
                        noteTmp.setStickyColor(userPreferences.getRememberBgColor());
                        noteTmp.setStickyType(userPreferences.getRememberBgColorType());
                        // Both copies get the same background, so they do not differ on it.
                        noteOriginal.setStickyColor(userPreferences.getRememberBgColor());
                        noteOriginal.setStickyType(userPreferences.getRememberBgColorType());

                    }else {
                        noteTmp.setStickyColor("#ffffffff");
                        noteTmp.setStickyType(0);
                        noteOriginal.setStickyColor("#ffffffff");
                        noteOriginal.setStickyType(0);
                    }
                    // Once set, the StickTester flag makes the check above pass for every later
                    // empty note, so the background default is reapplied each time.
                    userPreferences.setStickTester(true);
                }
            }
        }else {
            noteTmp.setIsPined(0);
            EditBgModel bgOriginalModel = ColorBgUtils.Companion.getStringColorModel(userPreferences.getRememberBgColor(),userPreferences.getRememberBgColorType());
            if(userPreferences.getRememberBgSwitch() && TextUtils.isEmpty(noteTmp.getTitle()) && TextUtils.isEmpty(noteTmp.getContent()) && noteTmp.getAttachmentsList().isEmpty()|| App.isVip()|| !ColorBgUtils.Companion.getBgIsVipCanUse(userPreferences.getRememberBgColor(),userPreferences.getRememberBgColorType())|| isAdRewardBg(bgOriginalModel)){
                noteTmp.setStickyColor(userPreferences.getRememberBgColor());
                noteTmp.setStickyType(userPreferences.getRememberBgColorType());
                noteOriginal.setStickyColor(userPreferences.getRememberBgColor());
                noteOriginal.setStickyType(userPreferences.getRememberBgColorType());
            }
        }
        // A locked note whose password has not been checked stops here. Views are not initialised
        // until checkNoteLock lets it through.
        if (noteTmp.isLocked() && !noteTmp.isPasswordChecked()) {
            checkNoteLock(noteTmp);
            return;
        }
        initViews();
        initFontSize();

        // The color dialog opens for the "new_release" entry and for the new sticky background
        // notification. Only the notification also reports a click.
        if ("new_release".equalsIgnoreCase(mainActivity.editFrom) || mainActivity.notifyType== DailyReminderReceiver.NEW_STICK_BG){
            showColorDialog();
            themeGuideShow = true;
            if (mainActivity.notifyType== DailyReminderReceiver.NEW_STICK_BG){
                FirebaseReportUtils.getInstance().reportNew("notify_new_stick_bg_click");
            }
        }

        // The note counts as new only while title, content and attachments are all empty.
        if (!(TextUtils.isEmpty(noteTmp.getTitle()) && TextUtils.isEmpty(noteTmp.getContent()) && noteTmp.getAttachmentsList().size() == 0)) {
            newCreate = false;
        }
        // The once button is shown when the original is locked or the lock query returns no notes.
        if(noteOriginal.isLocked() ||DbHelper.getInstance().getNotesWithLock(true).size()<=0){
            mBottomBar.setIsShowOnceBtn(true);
        }
        String ccode = DeviceUtils.getCCODE(App.app);

        // The first run with themeTest equal to 1 only records that the test ran and skips the
        // promotion. Other runs prompt only in portrait on non-pad devices.
        if (themeTest == 1  && !userPreferences.getThemeTestHasRun()) {
            userPreferences.setThemeTestHasRun(true);
        } else if(!ScreenUtils.isScreenOriatationLandscap(getActivity())&&!ScreenUtils.isPad(getActivity())){
            if(ccode.equals("kr")||ccode.equals("de")) {
                editRedShow(true);
            } else {
                showThemePromote();
            }
        }

        // For "kr" and "de" the theme promotion appears only once at least 2 active notes exist.
        // Other codes clear the red marker.
        if(ccode.equals("kr")||ccode.equals("de")) {
            if (DbHelper.getInstance().getNotesActive().size() >= 2) {
                showThemePromote();
            }
        }else {
            editRedShow(false);
        }
        checkNotifyAction();
    }

    private void initBelowLayout(List<Attachment> attachmentList) {
        // A ViewStub can be inflated only once; a second call throws, so this method must run at
        // most once per view.
        attachmentsBelow.inflate();
        recordGrid = (ExpandableHeightGridView) root.findViewById(R.id.gridview2);
        recordGridAdapter = new RecordGridAdapter(mainActivity,attachmentList, new RecordGridAdapter.RecordGridActionInterface() {
            @Override
            public void closeImgClick(Attachment attachment) {
                DialogAddCategory.INSTANCE.showDeleteDialog(mainActivity, () -> {
                    DetailFragment.callDeleteRecording(DetailFragment.this, attachment);
                }, R.string.delete_recording,R.string.delete,R.string.delete_success);
                FirebaseReportUtils.getInstance().reportNew("record_in_notes_delete_show");

            }

            @Override
            public void playImgClick(Uri uri) {


            }
        });

        recordGrid.setAdapter(recordGridAdapter);
        // Recordings are listed in a single column.
        recordGrid.setGridNumColumns(1);

    }

    private void initCateDialog(ArrayList<CategoryItemBean> normalCate, ArrayList<CategoryItemBean> customCate, Category checkedCategory) {

        detailPopupWindow = new DetailPopupWindow(mainActivity, normalCate, customCate, checkedCategory, categoryImg, new DetailPopupWindow.DetailPopupWindowLinstener() {
            @Override
            public void dismiss() {
                // Closing the popup turns the category arrow back to its down state.
                topCategoryArrow.setImageResource(categoryArrowDownResource);
            }


            @Override
            public void selectTag(boolean isCreateFolder, Long id) {

                if (isCreateFolder) {
                    FirebaseReportUtils.getInstance().reportNew("edit_add_category");
                    // The result of creating a folder comes back under request code 10001.
                    startActivityForResult(new Intent(getActivity(), CoverActivity.class)
                            .putExtra("create_folder", true)
                            .putExtra("from_detail", true)
                            .putExtra("has_first", false), CategoryFragment.ADD_CATE);

                } else  if (id != null) {

                    for (int i = 0; i < totalCategoryList.size(); i++) {
                        // Ids are Long objects, so equals compares values where == would compare
                        // references. The loop has no break and visits every category.
                        if (id.equals(totalCategoryList.get(i).getId())) {

                            noteTmp.setCategory(totalCategoryList.get(i));
                            // The stored names "Personal" and "Work" are shown through localized
                            // strings, and other names are shown as is. The report always sends
                            // the stored name.
                            if ("Personal".equals(totalCategoryList.get(i).getName())) {
                                categoryName.setText(App.getAppContext().getResources().getString(R.string.cate_personal));
                            } else if ("Work".equals(totalCategoryList.get(i).getName())) {
                                categoryName.setText(App.getAppContext().getResources().getString(R.string.cate_work));
                            } else {
                                categoryName.setText(totalCategoryList.get(i).getName());

                            }
                            FirebaseReportUtils.getInstance().reportNew("edit_select_category_click","key_select",totalCategoryList.get(i).getName());
                        }
                    }
                }
            }
        });
    }

    private void initCategoryName() {
        if (noteTmp.getCategory() != null) {
            if ("Personal".equals(noteTmp.getCategory().getName())) {
                categoryName.setText(App.getAppContext().getResources().getString(R.string.cate_personal));
            } else if ("Work".equals(noteTmp.getCategory().getName())) {
                categoryName.setText(App.getAppContext().getResources().getString(R.string.cate_work));
            } else {
                // A category with an empty name shows the generic categories label. A null
                // category leaves the text unchanged.
                if(TextUtils.isEmpty( noteTmp.getCategory().getName())){
                    categoryName.setText(App.getAppContext().getResources().getString(R.string.categories));
                }else
                    categoryName.setText(noteTmp.getCategory().getName());

            }
        }

    }

    private void initCheckListCustomEmoji(ChecklistManager mChecklistManager) {
        // Each item's edit text is set again from the item's own text. An exception stops the
        // loop, and the remaining items are left as they were.
        if(mChecklistManager != null && mChecklistManager.mCheckListView != null){
            try{
                for(int i = 0; i < mChecklistManager.mCheckListView.getChildCount(); i++){
                    CheckListViewItem item = mChecklistManager.mCheckListView.getChildAt(i);
                    item.getEditText().setText(item.getText());
                }
            }catch (Exception e){

            }
        }
    }

    private void initColorPicker(){
        cancelGridColor.setOnClickListener(view -> onPaletteCancelClick(view));

        adapter = new ColorPickerAdapter(mBaseContext, Arrays.asList(integers1),
                296, -1, position -> onPaletteColorPicked(position));
        colorPickerCycleView.setAdapter(adapter);

        // The preset colors are laid out 12 per row, top to bottom.
        colorPickerCycleView.setLayoutManager(new GridLayoutManager(mBaseContext,12,LinearLayoutManager.VERTICAL,false));

        String recentColor = App.userConfig.getRecentColors();
        // Recent colors are stored as one comma-separated string, and empty pieces are skipped.
        // For example, "#ff0000,,#00ff00" gives 2 entries. The list is cleared only when something
        // is stored; otherwise its current contents are kept.
        if (!TextUtils.isEmpty(recentColor)) {
            recentColorList.clear();
            String[] colorArray = recentColor.split(",");
            for (int i = 0; i < colorArray.length; i++) {
                if (!TextUtils.isEmpty(colorArray[i])) {
                    recentColorList.add(colorArray[i]);
                }
            }
        }
        mRecentAdapter = new RecentColorDrawAdapter(mBaseContext, recentColorList, 0,this);
        recentRecycleView.setLayoutManager(new LinearLayoutManager(mBaseContext, RecyclerView.HORIZONTAL, false));
        recentRecycleView.setAdapter(mRecentAdapter);
    }

    private void initContentFont() {
        if (content != null) {
            content.setEditTextMenuListener(this);
        }
        setFontType("moarope.ttf");
    }

    private void initFontSize() {
        if(noteTmp == null) return;

        String fontNmae = noteTmp.getFontName();
        if(!TextUtils.isEmpty(fontNmae)){
            // The font name field holds the size as a decimal integer, and only values above zero
            // are applied. For example, "18" sets both the content size and the whole-text size to
            // 18.
            int fontSize = Integer.parseInt(fontNmae);
            if(fontSize > 0){
                if(content != null){
                    content.setTextSize(fontSize);
                }
                setWholeTextSize(fontSize);
            }
        }

    }

    private void initSearchLayout(){
        searchDelete.setOnClickListener(view -> onSearchClearClick(view));

        searchButton.setOnClickListener(view -> onSearchButtonClick(view));

        searchEdit.setOnEditorActionListener((view, actionId, event) -> onSearchEditorAction(view, actionId, event));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Any text turns the button into search and shows the delete icon. Empty text
                // turns it back into cancel; the delete icon is not hidden here.
                if (s.toString().length() > 0) {
                    searchButton.setText(R.string.search);
                    searchDelete.setVisibility(View.VISIBLE);
                    DetailFragment.setNeedSearch(DetailFragment.this, true);
                } else {
                    searchButton.setText(R.string.cancel);
                    DetailFragment.setNeedSearch(DetailFragment.this, false);
                }
            }
        });
    }

    private void initSelectBottomView() {

        // The keyboard is tracked through the title field, and the bottom bar is laid out again
        // whenever the keyboard opens or closes.
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(title);
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                mBottomBar.requestLayout();
            }

            @Override
            public void onSoftKeyboardClosed() {
                mBottomBar.requestLayout();
            }
        });
    }

    private void initTopLayout() {
        String dateFormat = Constants.dateFormatList[App.userConfig.getDefaultDateIndex()];
        if (noteTmp.getShowDate() != null) {
            // The L suffix keeps the product in long: 365 * 24 * 60 * 60 * 1000 is 31,536,000,000
            // ms, which overflows int. Notes shown within the last 365 days, or with no show date,
            // get the short format; older notes keep the full one.
            if (System.currentTimeMillis() - noteTmp.getShowDate() < 365L * 24 * 60 * 60 * 1000) {
                dateFormat = Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()];
            }
        } else {
            dateFormat = Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()];
        }
        if (noteTmp.getShowDate() != null) {
            // Without a show date, lastTime keeps the time this fragment was created.
            lastTime = noteTmp.getShowDate();
        }

        topTimeText.setText("" + new SimpleDateFormat(dateFormat).format(lastTime) + ", " +
                DateUtils.formatDateTime(mainActivity,lastTime, DateUtils.FORMAT_SHOW_TIME));

        ArrayList<CategoryItemBean> secondList = new ArrayList<>();
        ArrayList<CategoryItemBean> firstList = new ArrayList<>();
        // The "Add" entry always comes first in the top-level list, with null id and second-level
        // name.
        firstList.add(new CategoryItemBean(null, App.getAppContext().getResources().getString(R.string.add), null, 9999999999999000L));
        // The identity map adds nothing. toBlocking() runs the query on the calling thread.
        // toList().single() always yields one list, empty if there are no categories.
        List<Category> categoryList = Observable.from(DbHelper.getInstance().getCategories()).map(category -> {
            return category;
        }).toList().toBlocking().single();
        for (int i = 0; i < categoryList.size(); i++) {
            // Categories without a second-level name are top-level. "Personal" and "Work" match
            // case-insensitively and get localized labels; other names are kept as stored.
            if (categoryList.get(i).getSecondLevelName() == null) {
                if("Personal".equalsIgnoreCase(categoryList.get(i).getName()))
                {
                    firstList.add(new CategoryItemBean(categoryList.get(i).getId(), App.getAppContext().getResources().getString(R.string.cate_personal), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));

                }
                else if("Work".equalsIgnoreCase(categoryList.get(i).getName()))
                {
                    firstList.add(new CategoryItemBean(categoryList.get(i).getId(), App.getAppContext().getResources().getString(R.string.cate_work), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));
                }
                else
                {
                    firstList.add(new CategoryItemBean(categoryList.get(i).getId(), categoryList.get(i).getName(), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));
                }

            } else {
                secondList.add(new CategoryItemBean(categoryList.get(i).getId(), categoryList.get(i).getName(), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));
            }
        }

        totalCategoryList = categoryList;
        // The old list object is emptied before the field points at firstList, so any other holder
        // of the old list sees it empty.
        cateList.clear();
        cateList = firstList;
        initCateDialog(firstList, secondList, noteTmp.getCategory());
        // secondList is captured here, so the click handler keeps this call's second-level
        // categories.
        topCategoryLayout.setOnClickListener(view -> onCategoryArrowClick(secondList, view));
    }

    private void initView(View v) {
        root = (ViewGroup)v.findViewById(R.id.detail_root);

        title = (EditText) v.findViewById(R.id.detail_title);

        content = (EditText) v.findViewById(R.id.detail_content);

        attachmentsBelow = (ViewStub)v.findViewById(R.id.detail_attachments_below);

        mGridView = (RecyclerView) v.findViewById(R.id.gridview);

        recordGrid = (ExpandableHeightGridView) v.findViewById(R.id.gridview2);

        scrollView = (ScrollView) v.findViewById(R.id.content_wrapper);
        detailWrapperView = (ConstraintLayout) v.findViewById(R.id.detail_wrapper);

        topTimeText = (TextView) v.findViewById(R.id.detail_top_time);
        topCategoryLayout = v.findViewById(R.id.detail_top_category_layout);
        topCategoryArrow = (ImageView) v.findViewById(R.id.detail_top_category_img);
        mBottomBar = (InputHelperView) v.findViewById(R.id.input_helper_view);
        categoryName = (TextView) v.findViewById(R.id.detail_top_category_tv);

        add_Layout = (LinearLayout) v.findViewById(R.id.additem_layout);
        exitView =  (ImageView) v.findViewById(R.id.exit_edit);
        shareView= (ImageView) v.findViewById(R.id.pin_action);
        moreView = (ImageView) v.findViewById(R.id.more_action);
        firstRecommendLayout = (View) v.findViewById(R.id.first_recommend_layout);

        guide_dialog = v.findViewById(R.id.guid_dialog);
        themeGuideImageView = v.findViewById(R.id.guid_view);
        guide_paint_dialog = v.findViewById(R.id.guid_paint_dialog);
        guid_dialog_arrow_view = v.findViewById(R.id.guid_dialog_arrow_view);
        guid_paint_dialog_arrow_view = v.findViewById(R.id.guid_paint_dialog_arrow_view);

        bgImgBottomEnd = v.findViewById(R.id.edit_bg_bottom_end_img_right);
        bgImgBottomEndLeft = v.findViewById(R.id.edit_bg_bottom_end_img_left);
        bgImgBottom = v.findViewById(R.id.edit_bg_bottom_img);
        categoryImg = v.findViewById(R.id.category_img);
        addchecklistImg = v.findViewById(R.id.addchecklist);
        addchecklistTv = v.findViewById(R.id.addchecklist_tv);
        content_undo = v.findViewById(R.id.content_undo);
        content_redo = v.findViewById(R.id.content_redo);
        guide_layout = v.findViewById(R.id.guide_layout);
        fragment_layout = v.findViewById(R.id.fragment_layout);
        editDateView = v.findViewById(R.id.edit_date);
        contentLayout = v.findViewById(R.id.content_layout);
        topWrapImageView = v.findViewById(R.id.img_top_wrap);
        topLedtImageView = v.findViewById(R.id.img_top_left);
        searchLayout = v.findViewById(R.id.search_input_layout);
        searchButton = v.findViewById(R.id.cancel_search);
        searchEdit = v.findViewById(R.id.searc_edit);
        searchDelete = v.findViewById(R.id.search_delete);

        dividView = v.findViewById(R.id.divider);
    }

    private void initViewAttachments() {

        // Cleared first so repeated calls do not duplicate entries.
        imageList.clear();
        audioList.clear();
        boolean needSort = false;
        for (int i = 0; i < noteTmp.getAttachmentsList().size(); i++) {
            // A failure on one attachment is swallowed, so the rest of the loop still runs.
            try {
                Attachment attachment = noteTmp.getAttachmentsList().get(i);
                if (attachment != null) {
                    // Routing rule: "audio/amr" always goes to the audio list whatever its order.
                    // Order 0 means a grid image. Any other order is attached to the text entry
                    // with the same mOrder.
                    if ("audio/amr".equals(attachment.getMime_type())) {
                        audioList.add(attachment);
                    }else if (attachment.getOrder() == 0) {
                        imageList.add(attachment);
                        if (attachment.getSort() != 0) {
                            needSort = true;
                        }
                    }else
                    {
                        // Orders past the last text entry are clamped to the entry count. With 3
                        // entries, order 7 becomes 3 and only attaches if an entry has that
                        // mOrder.
                        if (attachment.getOrder() > baseEntrys.size()) {
                            attachment.setOrder(baseEntrys.size());
                        }
                        for (int ii = 0; ii < baseEntrys.size(); ii++) {
                            if (baseEntrys.get(ii).getmOrder() == attachment.getOrder()) {
                                baseEntrys.get(ii).addAttachment(attachment);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Checked on every pass, so setGuide(true) may run several times once two or more grid
            // images exist.
            if (imageList.size() >= 2) {
                setGuide(true);
            }
        }
        //最后一个位置带有附件时，在后面再加一个文本输入
        if (baseEntrys.size() > 0 && baseEntrys.get(baseEntrys.size() - 1).getAttachmentSize() > 0) {
            BaseEditView view1 = new BaseEditView(mainActivity);
            view1.getmEditText().setOnTextLinkClickListener(textLinkClickListener);
            view1.getmEditText().gatherLinksForText();
            setNewTextViewColor(view1.getmEditText());
            view1.setClickListener(this);
            view1.getmEditText().setEditTextMenuListener(this);
            view1.setInitLength(0);
            // Inserted before the last child of contentLayout, not at the end.
            contentLayout.addView(view1.getBaseView(), contentLayout.getChildCount() - 1);
            baseEntrys.add(view1);
        }
        //唯一的位置为空且没有图片时 默认去掉
        else if (baseEntrys.size() - 1 == 0) {
            if (TextUtils.isEmpty(baseEntrys.get(baseEntrys.size() - 1).getContent()) && imageList.size() == 0) {
                contentLayout.removeView(baseEntrys.get(baseEntrys.size() - 1).getBaseView());
                baseEntrys.remove(baseEntrys.get(baseEntrys.size() - 1));
            }
        }
        // The TextWatcher is added to every entry, including one appended above, only after 500
        // ms. Text changes made before then never reach this fragment's callbacks.
        contentLayout.postDelayed(() -> {
            for (int i = 0; i < baseEntrys.size(); i++) {
                baseEntrys.get(i).getmEditText().addTextChangedListener(DetailFragment.this);
                baseEntrys.get(i).getmEditText().refresh();
            }
        }, 500);

        mGridView = (RecyclerView) root.findViewById(R.id.gridview);

        // Order by sort
        if (needSort) {
            SortComparator sc = new SortComparator();
            Collections.sort(imageList, sc);
        }

        mAttachmentAdapter = new PicGridAdapter(mainActivity,imageList);
        mAttachmentAdapter.updateGradId();
        // Landscape takes precedence over tablet: landscape 4, tablet portrait 3, otherwise 2
        // columns.
        int maxColumn = 2;
        if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
            maxColumn = 4;
        }else if (ScreenUtils.isPad(mainActivity)) {
            maxColumn = 3;
        }

        ScrollGridLayoutManager manager = new ScrollGridLayoutManager(mainActivity,maxColumn, RecyclerView.VERTICAL, false);
        // The adapter and callback below are set up even when the grid view is absent.
        if (mGridView != null) {
            mGridView.setLayoutManager(manager);
            mGridView.setAdapter(mAttachmentAdapter);
            // Drag reordering through this helper reports to onItemDragFinished.
            ItemDragCallback callback = new ItemDragCallback(mAttachmentAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(mGridView);
        }


        mAttachmentAdapter.setOnListCallbackListener(new PicGridAdapter.OnListCallback() {

            @Override
            public void onItemDragFinished(List<Attachment> data, int from, int to) {
                /**
                 * Before refresh the whole list we save images positions:
                 * Images are ordered by "sort" param
                 */
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSort(i + 1); // Don't start from '0' instead from '1'
                }
                // Remove all attachments in current Note
                for (int i = 0; i < imageList.size(); i++) {
                    noteTmp.removeAttachment(imageList.get(i));
                }
                // ...and then add them, keeping the sort property order
                imageList = data;
                for (int i = 0; i < imageList.size(); i++) {
                    noteTmp.addAttachment(imageList.get(i));
                }
                setUserEdit("onItemDragFinished");
                saveNote(new OnNoteSaved() {
                    @Override
                    public void onNoteSaved(Note note) {
                        DetailFragment.this.onNoteSaved(note);
                    }
                }, false);
                // Static flag, shared by all instances of this fragment.
                listNeedUpdate = true;
            }

            @Override
            public void onItemClick(View v, Attachment attachment, int position) {
                guide_layout.setVisibility(View.GONE);
                // The guide is hidden even when the attachment is null.
                if (attachment == null) return;
                Uri uri = FileProviderHelper.getShareableUri(attachment);

                // Starting view intent
                if ("file/*".equals(attachment.getMime_type())) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setDataAndType(uri, StorageHelper.getMimeType(mainActivity, uri));
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    if (IntentChecker.isAvailable(mainActivity.getApplicationContext(), viewIntent, null)) {
                        startActivity(viewIntent);
                    }
                } else if ("image/jpeg".equals(attachment.getMime_type())
                        || "image/png".equals(attachment.getMime_type())
                        || "video/mp4".equals(attachment.getMime_type())) {

                    // The gallery receives the note through this static field, not the intent.
                    // Exceptions from starting it are swallowed.
                    GalleryActivity.transforNote = noteTmp;
                    List<Attachment> itemdataList = new ArrayList<>();
                    int imagePosition = 0;
                    // Starting images gallery: position is recomputed to consider only images
                    for (BaseAttachment element : noteTmp.getAttachmentsList()) {
                        BaseAttachment a = (BaseAttachment) element;
                        if ("image/jpeg".equals(a.getMime_type()) || "image/png".equals(a.getMime_type())
                                || "video/mp4".equals(a.getMime_type())) {
                            itemdataList.add(attachment);
                            if (a.equals(attachment)) {
                                imagePosition = itemdataList.size() - 1;
                            }
                        }
                    }
                    try {
                        Intent intent = new Intent(mainActivity, GalleryActivity.class);
                        intent.putExtra("gallery_clicked_image", imagePosition);
                        mainActivity.startActivityForResult(intent, 333);
                        FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_preview");
                    } catch (Exception e) {
                    }

                }

            }
            @Override
            public void onItemLongClick() {
                guide_layout.setVisibility(View.GONE);
            }

        });
    }

    private void initViewContent() {
        if (baseEntrys.size() > 0) {
            baseEntrys.clear();
        }
        int startLength = 0;
        // The content is split on the "-#-" separator. Segment 0 fills the main field, and each
        // later segment i becomes a BaseEditView with order i. Java's split drops trailing empty
        // strings, so "abc-#-" yields ["abc"] and "-#-" alone yields an empty array.
        if (noteTmp.getContent().contains("-#-")) {
            String[] bufferString = noteTmp.getContent().split("-#-");
            if(null != bufferString && bufferString.length >= 1) {
                content.setText(bufferString[0]);
                startLength = bufferString[0].length();
                // A single segment means nothing followed the last separator, for example
                // "abc-#-". One empty entry with order 1 keeps the sub-entry area present.
                if (bufferString.length == 1) {
                    BaseEditView baseEditView = new BaseEditView(mainActivity);
                    baseEditView.setClickListener(this);
                    baseEditView.getmEditText().setEditTextMenuListener(this);
                    baseEditView.setOrder(1);
                    setNewTextViewColor(baseEditView.getmEditText());
                    baseEditView.setInitLength(0);
                    contentLayout.addView(baseEditView.getBaseView(),
                            contentLayout.getChildCount() - 1);
                    baseEntrys.add(baseEditView);
                } else {
                    for (int i = 1; i < bufferString.length; i++) {
                        BaseEditView baseEditView = new BaseEditView(mainActivity);
                        baseEditView.setClickListener(this);
                        baseEditView.getmEditText().setEditTextMenuListener(this);
                        baseEditView.setOrder(i);
                        baseEditView.setInitLength(bufferString[i].trim().length());
                        baseEditView.getmEditText().setText(bufferString[i].trim());
                        setNewTextViewColor(baseEditView.getmEditText());
                        contentLayout.addView(baseEditView.getBaseView(),
                                contentLayout.getChildCount() - 1);
                        baseEntrys.add(baseEditView);
                        if (!TextUtils.isEmpty(bufferString[i].trim())) {
                            // When the static saveSkech flag is set, the trimmed text is set
                            // directly. Otherwise parseCustomCode receives the untrimmed segment,
                            // so surrounding whitespace reaches the parser.
                            if (saveSkech) {
                                baseEditView.setContent(bufferString[i].trim());
                            } else {
                                parseCustomCode(baseEditView.getmEditText(), bufferString[i]);
                            }
                        }
                    }
                }
            }else {
                // This branch covers content made only of separators, such as "-#-", where split
                // returns zero segments. One empty entry with order 1 is still created, and the
                // main field keeps its earlier text.
                BaseEditView baseEditView = new BaseEditView(mainActivity);
                baseEditView.setClickListener(this);
                baseEditView.getmEditText().setEditTextMenuListener(this);
                baseEditView.setOrder(1);
                setNewTextViewColor(baseEditView.getmEditText());
                baseEditView.setInitLength(0);
                contentLayout.addView(baseEditView.getBaseView(),
                        contentLayout.getChildCount() - 1);
                baseEntrys.add(baseEditView);
            }
        } else {
            content.setText(noteTmp.getContent());

            startLength = noteTmp.getContent().length();
            // Without separators, at most one empty entry is added. It is created only if some
            // attachment is PNG or JPEG, and the break stops after the first match.
            if (noteTmp.getAttachmentsList().size() > 0) {
                for (int i = 0; i < noteTmp.getAttachmentsList().size(); i++) {
                    if ("image/png".equalsIgnoreCase(noteTmp.getAttachmentsList().get(i).getMime_type())
                            || "image/jpeg".equalsIgnoreCase(noteTmp.getAttachmentsList().get(i).getMime_type())) {
                        BaseEditView baseEditView = new BaseEditView(mainActivity);
                        baseEditView.setClickListener(this);
                        setNewTextViewColor(baseEditView.getmEditText());
                        baseEditView.getmEditText().setEditTextMenuListener(this);
                        baseEditView.setInitLength(0);
                        contentLayout.addView(baseEditView.getBaseView(),
                                contentLayout.getChildCount() - 1);
                        baseEntrys.add(baseEditView);
                        break;
                    }
                }
            }
        }

        content.setOnFocusChangeListener(onFocusChangeListener);
        content.setOnTouchListener((view, event) -> onContentTouch(view, event));
        int finalStartLength = startLength;
        content.setOnTextLinkClickListener(textLinkClickListener);
        content.gatherLinksForText();
        content.addTextChangedListener(new TextWatcher() {

            private int startPos = 0;
            private int endPos = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                callScrollContent(DetailFragment.this);
                if( fontStyleIsChange() || currentFontAbsoluteSize != ScreenUtils.dpToPx(16)){//if change the font
                    // A collapsed cursor before the end marks the styling start at the cursor. A
                    // selection, or a cursor at the end, starts styling at the current text
                    // length.
                    if(content.getSelectionStart() == content.getSelectionEnd() && content.getSelectionEnd() < content.getEditableText().length()){//just cursor
                        setStartIndex(DetailFragment.this, content.getSelectionStart());
                    }else{
                        setStartIndex(DetailFragment.this, content.getEditableText().length());
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                startPos = start;
                endPos = start+count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length change from the loaded text flips the user-edit flag. Replacing
                // text with text of equal length leaves the note counted as unedited. The same
                // rule applies to the title in initViewTitle.
                if(!userEdited && null != s && s.length() != finalStartLength) {
                    setUserEdit("afterTextChanged content");
                }

                callSetSaveIconColor(DetailFragment.this);

                // Only non-empty content sets isBackOrSave. The title watcher sets it on any
                // change, including clearing the title.
                if(!TextUtils.isEmpty(s.toString())){
                    isBackOrSave = true;
                    // The beginEdit guard posts the autosave only once per fragment.
                    // insertNewBaseEntry shares the guard with a 10000 ms delay, so whichever path
                    // runs first sets the timing.
                    if( !beginEdit && null != mHander && null != getAutoSaveRunnable(DetailFragment.this)){
                        beginEdit = true;
                        mHander.postDelayed(getAutoSaveRunnable(DetailFragment.this), 20000);
                    }
                }

                // endPos <= startPos only when the change inserted no characters, so a pure
                // deletion goes to the delete path. A replacement that inserts text counts as
                // input.
                if(endPos <= startPos) {//do delete
                    if(null != bulletContorller)
                       bulletContorller.executeDeleteAction(content ,s , startPos, endPos);
                }else{//do input.
                    if(null != bulletContorller)
                       bulletContorller.executeInputAction(content, s, startPos, endPos);
                }
                // Any font index other than 2 is passed on as a changed start index.
                boolean startIndexIsChange = mCurrentFontIndex != 2;
                // Restyling runs only when a font style is active or the size differs from the
                // 16dp default. The range runs from the start index saved in beforeTextChanged to
                // the cursor, or to the end if the cursor is there.
                if( fontStyleIsChange() || currentFontAbsoluteSize != ScreenUtils.dpToPx(16)){
                    if(content.getSelectionEnd() < content.getEditableText().length())
                       callSetTextShape(DetailFragment.this, DetailFragment.this.content, content.getEditableText(), isBold,
                                isItalic, isUnderLine , startIndexIsChange, highLightColor, startIndex,
                                content.getSelectionEnd());
                    else
                       callSetTextShape(DetailFragment.this, DetailFragment.this.content, content.getEditableText(), isBold,
                                isItalic, isUnderLine ,startIndexIsChange,  highLightColor, startIndex,
                                content.getEditableText().length());
                }
                callShowSavingView(DetailFragment.this);
                // Each content change resets the focus-changed flag.
                setUserFoucChanged(DetailFragment.this, false);
            }
        });

        toggleChecklistView = (View) content;
        toggleChecklistView2 = new EditText(mainActivity);
        ((EditText) toggleChecklistView2).setTextAppearance(R.style.Text_Big);
        ((EditText) toggleChecklistView2).setCustomFont(App.app, "moarope.ttf");
            ((EditText) toggleChecklistView2).setTextColor(App.app.getResources().getColor(R.color.text_color));
        // The checklist flag is cleared and the main field hidden before toggleChecklist2 runs.
        // The bottom bar enablement below reads the flag afterwards, so it reflects whatever
        // toggleChecklist2 leaves.
        if (noteTmp.isChecklist()) {
            noteTmp.setChecklist(false);
            AlphaManager.setAlpha(toggleChecklistView, 0);
            toggleChecklist2();
        }
        mBottomBar.setEnable(!noteTmp.isChecklist());

        if(isNewCreate){
            // The recommendation layout appears only for new notes, when the preference is on and
            // the soft input is not suppressed. It is shown 200 ms later.
            if(userPreferences.getEditRecommendLayoutShow() && !dontShowSoftInputMethod()){
                mBottomBar.postDelayed(() -> showKeyboardOnce(), 200);
            }
            mBottomBar.requestLayout();
        }
    }

    private void initViewTitle() {
        int startLength = 0 ;
        if (!TextUtils.isEmpty(noteTmp.getTitle())) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(noteTmp.getTitle());
            title.setText(stringBuilder);
            startLength = stringBuilder.length();
        }
         title.setOnDragListener((view, dragEvent) -> onTitleDrag(view,dragEvent));
         title.setOnEditorActionListener((view, i, keyEvent) -> onTitleEditorAction(view, i,keyEvent));
         int finalStartLength = startLength;
         title.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

             }

             @Override
             public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
             }

             @Override
             public void afterTextChanged(Editable editable) {
                 if(!userEdited && null != editable && editable.length() != finalStartLength) {
                     setUserEdit("afterTextChanged title");
                 }
                 callSetSaveIconColor(DetailFragment.this);
                 isBackOrSave = true;
                 callShowSavingView(DetailFragment.this);
             }
         });

         title.setOnFocusChangeListener(onFocusChangeListener);
    }

    private  void  initViews(){
        if(null != noteTmp) {
            checkNewCreateAndFirebase();
        }

        initSearchLayout();

        shareView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        content_undo.setOnClickListener(this);
        content_redo.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        listenKeyboardVisible();
        initViewTitle();

        // The title is set up before the content, and the content before the font style below.
        // runApplyFontStyleTask indexes baseEntrys, which initViewContent builds.
        initViewContent();
        initViewAttachments();
        initTopLayout();
        initSelectBottomView();
        initCategoryName();
        initContentFont();
        setStickyColor(false,noteTmp.getStickyType(),noteTmp.getStickyColor(),null);

        if( null != noteTmp){
            mBottomBar.setIsLocked(noteTmp.isLocked());
            // The rich-text font style string is stored in the note's address field.
            originFontStyle = noteTmp.getAddress();
            runApplyFontStyleTask(originFontStyle);
        }
        scrollView.setOnTouchListener((view, event) -> onViewsTouch(view, event));
        // A remembered background of "#000000" is replaced by the first hot-list color.
        if(App.userConfig.getRememberBgColor().equals("#000000")){
            colorSelected(1, true, ConstantsColorBg.BG_HOT_LIST.get(0));
        }
    }

    private void insertNewBaseEntry(Attachment att){
        boolean isNeedAddNewBaseEntryView = false;
        boolean isFirstFocus = false;

        // A focused title or main field, no entries at all, or a focused checklist row puts the
        // attachment in the main area at order 0. An entry is created only when none exist.
        if (title.hasFocus() || content.hasFocus() || baseEntrys.size() == 0
                || (noteTmp.isChecklist() && isFirstChecklistFocus()))  {
            att.setOrder(0);
            addAttachment(att);
            if (baseEntrys.size() == 0) {
                newABaseView();
                doSubViewLineLayoutState();
            }
        } else{
            // The scan runs from the last entry and picks the first entry that isFocusable(). That
            // is not necessarily the entry that currently holds focus.
            for(int i = baseEntrys.size() -1; i >= 0; i --){
                if(baseEntrys. get(i).isFocusable()
                      ){
                    isFirstFocus = true;
                    // An empty entry passes the attachment to the entry before it, or to the main
                    // area when it is entry 0, and no new entry is made. A non-empty entry takes
                    // the attachment with order i+1. Example: three entries with index 2 non-empty
                    // give order 3 plus a new trailing entry.
                    if (TextUtils.isEmpty(baseEntrys.get(i).getContent())) {
                        att.setOrder(i);
                        if(i == 0){
                            att.setOrder(0);
                            addAttachment(att);
                        }else{
                            att.setOrder(i);
                            baseEntrys.get(i - 1).addAttachment(att);
                        }
                        isNeedAddNewBaseEntryView = false;
                    } else {
                        att.setOrder(i + 1);
                        baseEntrys.get(i).addAttachment(att);
                        isNeedAddNewBaseEntryView = true;
                    }
                    if (!noteTmp.getAttachmentsList().contains(att)) {
                        noteTmp.addAttachment(att);
                    }
                    if(i == baseEntrys.size() -1 && isNeedAddNewBaseEntryView){
                        newABaseView();
                        doSubViewLineLayoutState();
                    }
                    break;
                }
            }

            // no focused entry: attach to the last entry
            if(!isFirstFocus){
                int size = baseEntrys.size();
                int lastIndex = size - 1;
                if (lastIndex >= 0) {
                    if (TextUtils.isEmpty(baseEntrys.get(lastIndex).getContent())) {
                        if (lastIndex == 0) {
                            att.setOrder(0);
                            addAttachment(att);
                        } else {
                            att.setOrder(lastIndex);
                            baseEntrys.get(size - 2).addAttachment(att);
                        }
                    } else {
                        att.setOrder(size);
                        baseEntrys.get(lastIndex).addAttachment(att);
                    }
                    if (!noteTmp.getAttachmentsList().contains(att)) {
                        noteTmp.addAttachment(att);
                    }
                }
            }
        }

        if(!beginEdit && null != mHander && null != autoSaveRunnable){
            beginEdit = true;
            mHander.postDelayed(autoSaveRunnable, 10000);
        }

    }

    /**
     * Mirror of removeAttachment: "audio/amr" goes to the audio list and every other mime type to
     * the image grid. The note takes the attachment once, since some callers add it themselves.
     */
    private void addAttachment(Attachment attachment) {
        if (attachment.getMime_type() != null) {
            if (attachment.getMime_type().equals("audio/amr")) {
                audioList.add(attachment);
            } else {
                imageList.add(attachment);
                if (mAttachmentAdapter != null) {
                    mAttachmentAdapter.notifyDataSetChanged();
                }
            }
        }
        if (!noteTmp.getAttachmentsList().contains(attachment)) {
            noteTmp.addAttachment(attachment);
        }
    }

    /**
     * The add row under a checklist appends an empty item, which takes the focus.
     */
    private void addCheckItem() {
        if (mChecklistManager != null && mChecklistManager.mCheckListView != null) {
            mChecklistManager.mCheckListView.addNewItem();
        }
    }

    /**
     * Asks for the pictures permission; the answer comes back to onRequestPermissionsResult under
     * requestCode (1001 opens the gallery, 1003 the custom background picker).
     */
    private void askReadExternalStoragePermission(int requestCode) {
        requestPermissions(new String[]{AndroidUpgradeUtils.getPermissionNameV34(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE)}, requestCode);
    }

    /**
     * Like trashNote: marks the note (un)archived and saves it on the way out.
     */
    private void archiveNote(boolean archive) {
        noteTmp.setArchived(archive);
        goBack = true;
        saveNote(this, false);
    }

    private boolean isAdRewardBg(EditBgModel editBgModel){
        String hasUnlockThme = userPreferences.getHasUnlockTheme();
        // Unlocked themes are stored as one comma-separated string and matched exactly against the
        // model's report string. A null model is never unlocked.
        List<String> unLockList = Arrays.asList(hasUnlockThme.split(","));
        return null != editBgModel && unLockList.contains(editBgModel.getReportString());
    }

    private  void isClickLock(Note note,ImageView img,TextView tv)
    {

        if(note.isLocked()){
            FirebaseReportUtils.getInstance().reportNew("edit_tool_more_unlock");
        }

        // The lock offer is free when the original note is already locked or the database has no
        // locked notes.
        boolean freeLocked = noteOriginal.isLocked() || DbHelper.getInstance().getNotesWithLock(true).size() == 0;
        // Locked notes and VIP users skip the dialog and toggle the lock directly.
        if (note.isLocked() || App.isVip()) {
            clickAddLock(note,img,tv);
        } else {
            DialogAddCategory.INSTANCE.showLockingNoteDialog(mainActivity , freeLocked, false ,  new DialogAddCategory.OnLockingInterface() {
                @Override
                public void clickTryItOnce() {
                    clickAddLock(note,img,tv);
                    FirebaseReportUtils.getInstance().reportNew("iap_lock_try");
                }

                @Override
                public void clickUpgradeVip() {
                    Util.jumpToVipPage(mainActivity, App.userConfig, "lock");
                }
            });
        }
    }

    /**
     * True only while a checklist row's edit text holds focus.
     */
    private boolean  isFirstChecklistFocus() {
       return null != mChecklistManager.mCheckListView.getFocusEditText();
    }

    /**
     * A null note counts as empty. Otherwise any title, any content or at least one attachment
     * makes it non-empty.
     */
    private boolean isNotNoteEmpty() {
        if (this.noteTmp != null) {
            return (!TextUtils.isEmpty(this.noteTmp.getTitle()) || !TextUtils.isEmpty(this.noteTmp.getContent()) || ((this.noteTmp.getAttachmentsList() != null && this.noteTmp.getAttachmentsList().size() > 0)));
        }
        return false;
    }

    /**
     * Static entry points that forward to the fragment's instance methods.
     */
    static void callBubbleLockState(DetailFragment fragment, Note note, ImageView view, TextView view1) {
        fragment.bubbleLockState(note, view, view1);
    }

    static void callDeleteRecording(DetailFragment fragment, Attachment attachment) {
        fragment.deleteRecording(attachment);
    }

    static void callDoExit(DetailFragment fragment) {
        fragment.doExit();
    }

    private void runApplyFontStyleTask(String timesString) {
        String resultTime = MergeSpanUtils.mergeRichText(timesString);
        // Both note copies get the merged string, but only noteOriginal is written to the database
        // here.
        noteOriginal.setAddress(resultTime);
        noteTmp.setAddress(resultTime);
        DbHelper.getInstance().updateNote(noteOriginal, false, false);
        // The merged style string has one '+'-separated segment per field. Segment 0 styles the
        // main field and segment i styles baseEntrys[i-1]. Example: "a+b+c" with one entry styles
        // the main field with a and the entry with b, and c is dropped. A string of only '+'
        // splits to nothing.
        List<String> buffer = Arrays.asList(resultTime.split("\\+"));
        if (buffer.size() > 0) {
            for (int i = 0; i < buffer.size(); i++) {
                if (i == 0) {
                    drawRichText(buffer.get(i));
                } else {
                    if(i -1 < baseEntrys.size()) {
                        EditText matchView = baseEntrys.get(i - 1).getmEditText();
                        Editable editable = baseEntrys.get(i - 1).getmEditText().getEditableText();
                        applyCharacterStyleSpec(buffer.get(i), matchView, editable);
                    }
                }
            }
        }
    }

    private void runSetTextUnderLine(Editable editable, int start, int length) {
        setTextUnderLine(editable, true, start ,length);
    }

    private static void runLoadBulletSpan(String startSymbol, Editable editable, EditText editText, int position) {
        // Only "d", in either case, selects dots. Any other symbol, including null, selects
        // digital numbering.
        if("d".equalsIgnoreCase(startSymbol ))
            TextHelper.loadInitBulletSpan(editable, editText, "Dots", position);
        else
            TextHelper.loadInitBulletSpan(editable, editText, "digital", position);
    }

    /** 解析样式字符串并应用各段样式 */
    private void applyCharacterStyleSpec(String font, EditText editText, Editable editable) {
        // The spec is a comma-separated list. The first character of each entry is its kind and
        // the rest are its arguments. Empty entries, such as those produced by ",,", are skipped.
        // Entries starting with "d" or the other tested prefix carry a single position and are
        // held back until every range entry has been handled.
        String[] fonts = font.split(",");
        List<String> ditStr = new ArrayList<>();
        for (String str : fonts) {
            if (!TextUtils.isEmpty(str)) {
                String c = String.valueOf(str.charAt(0));
                if (c.equals("d") || c.equals(vUzl.lJOhKn)) {
                    ditStr.add(str);
                } else {
                    // Range entries look like the kind followed by "start/end[/...]". For example,
                    // "f3/7/..." gives start 3 and end 7, and the whole parts array goes to the
                    // helper. An entry with fewer than two parts is dropped without notice.
                    String[] style = str.substring(1).split("/");
                    if(style.length>=2){
                        int start = Util.parseInt(style[0]);
                        int end = Util.parseInt(style[1]);
                        // Util.parseInt yields -1 for a bound it cannot read, and such an entry is
                        // skipped.
                        if (start == -1 || end == -1) {
                            continue;  //非法值
                        }
                        // Unknown kinds match no case and have no effect. "c" and "h" share one
                        // helper, which receives the kind itself.
                        switch (c) {
                            case "f":
                                applyFontSizeSpan(editText, Util.parseInt(style[2]), start, end);
                                break;
                            case "s":
                                applyStyleSpan(Util.parseInt(style[2]), editText, editable, start, end);
                                break;
                            case "c":
                            case "h":
                                applyColorSpan(c, editText, start, end, Util.parseInt(style[2]), editable);
                                break;
                            case "u":   //下划线
                                // Underline is posted to the UI thread instead of being applied
                                // inline, so it lands after this call returns.
                                mainActivity.runOnUiThread(() -> runSetTextUnderLine(editable, start, end));
                                break;
                        }
                    }
                }
            }
        }

        //处理前景 text范围
        if (ditStr.size() > 0) {
            for (String b : ditStr) {
                String dBean = b.substring(1);
                String type = b.substring(0, 1);
                if (!TextUtils.isEmpty(dBean)) {
                    final int position = Util.parseInt(dBean);
                    mainActivity.runOnUiThread(() -> runLoadBulletSpan(type, editable, editText, position));
                }
            }
        }
    }

    /** 应用前景色或高亮 */
    private void applyColorSpan(String type, EditText editText, int start, int end, int color, Editable editable) {
        // Any type other than "c" is treated as a highlight.
        if (type.equals("c")) {   //前景色
            setTextFontColor(editText, start, end, color, false);
        } else {   //高亮
            setTextBackground(editText, editable,start, end, color, false);
        }
    }

    /** 应用字体大小 */
    private void applyFontSizeSpan(EditText editText, int absoluteSize, int start, int end) {
        setAbsoluteFontSize(editText, start, end, absoluteSize, false);
    }

    /** 应用样式（粗体、斜体） */
    private void applyStyleSpan(int style, EditText editText, Editable editable, int start, int end) {
        // Only 1 (bold) and 2 (italic) are handled. Other style codes are ignored.
        if (style == 1) {
            setTextBold(editText, editable,true, start, end, false);
        } else if (style == 2) {
            setTextItalic(editText, editable,true, start, end, false);
        }
    }

    //设置高度与初始化线
    private void updateLineLayoutState(List edis, EditText editText) {
        // This sums the heights of content, its grid, and each paragraph's editor and grid. The
        // given editor is stretched to fill the rest only when the layout is taller. For example,
        // a 1200 layout with 600 used gives a min height of 600. Otherwise the min height is left
        // unchanged.
        int textHeight = content.getHeight() + mGridView.getHeight();
        for (int i = 0; i < edis.size(); i++) {
            // The list is raw, so every element must be a BaseEditView or the cast throws.
            textHeight = textHeight + ((BaseEditView) edis.get(i)).getmEditText().getHeight() + ((BaseEditView) edis.get(i)).getGridView().getHeight();
        }
        if (fragment_layout.getHeight() > textHeight) {
            editText.setMinHeight(fragment_layout.getHeight() - textHeight);
        }
        editText.setDrawLine(true);
        editText.setLineColor(lineThemeColors);
        editText.invalidate();
    }

    private void hideRecommendAndFocus(View v) {
        firstRecommendLayout.setVisibility(View.GONE);
        if (mBottomBar != null) {
            // -1 clears the guide wave.
            mBottomBar.setGuideWithWave(-1);
        }
        content.requestFocus();
        KeyboardUtils.showKeyboard(content);
        if (mBottomBar != null) {
            mBottomBar.setPaintBottomGapView(false);
        }
    }

    private void onDrawGuideClick(View v) {
        if (mBottomBar != null) {
            mBottomBar.setPaintBottomGapView(false);
        }
        content.requestFocus();
        bottomDrawImg();
        FirebaseReportUtils.getInstance().reportNew("time_edit_draw_guide_click");
    }

    private void refreshContentSpans() {
        Editable editable = content.getEditableText();
        checkAllEditTextSpan(content, editable, false, false);
        // An exception from setAddress is ignored, so the span refresh still counts as done.
        try {
            noteTmp.setAddress(stringBuilder.toString());
        } catch (Exception e) {
        }
    }

    private void onEditDateClick(View v) {
        KeyboardUtils.hideKeyboard(editDateView);
        customDate();
    }

    private void onAddCheckClick(View v) {
        addCheckItem();
    }

    private void onPaletteColorPicked(int color) {
        // The picked color goes into the recent list first. The font dialog is shown again only if
        // its adapter exists, and the palette is always dismissed at the end.
        String colorStr = getHexString(color);

        updateRecentColor(color);

        //更新字体
        if (fontColorsAdadpter != null) {
            fontColorsAdadpter.setAbg(colorStr);
            fontDialog.show();
        }
        // The current font color changes only for a non-empty string.
        if (!TextUtils.isEmpty(colorStr)) {
            mCurrentFontColor = colorStr;
        }
        if (fontColorUnder != null) {
            // Strings starting with "#" go through Color.parseColor. Anything else is tried as a
            // decimal int, and on failure the swatch keeps its color.
            if (colorStr.startsWith("#")) {
                fontColorUnder.setBackgroundColor(Color.parseColor(mCurrentFontColor));
            } else {
                try {
                    fontColorUnder.setBackgroundColor(Integer.parseInt(colorStr));
                } catch (Exception ignored) {}
            }
        }
        paletteDialog.dismiss();
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action or IME_NULL starts a search. Returning true marks every editor
        // action as consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_NULL) {
            FirebaseReportUtils.getInstance().reportNew("edit_do_search");

            // Matching is case-insensitive because both sides are lowercased, and only the first
            // match per field is marked. For example, "Note" in "My notes" gives index 3,
            // highlights 3..7 and stores "3,7".
            String targetValue = searchEdit.getText().toString().trim().toLowerCase();
            // needSearch gates the search. Afterwards it is cleared and the button reads cancel,
            // so the next button press restores the text instead.
            if (targetValue.length() > 0 && needSearch) {
                boolean success = false; int index;
                if (title.getText() != null && title.getText().toString().toLowerCase().contains(targetValue)) {
                    index = title.getText().toString().toLowerCase().indexOf(targetValue);
                    setTextBackground(title,title.getText(), index, index+targetValue.length(), Color.parseColor("#FFF52D"), false);
                    searchedEditList.add(title);
                    // searchEditIndex holds "start,end" at the same position as the field in
                    // searchedEditList. The two lists must grow together.
                    searchEditIndex.add(index+","+(index+targetValue.length()));
                    success = true;
                }
                if (content.getText() != null && content.getText().toString().toLowerCase().contains(targetValue)) {
                    index = content.getText().toString().toLowerCase().indexOf(targetValue);
                    setTextBackground(content,content.getText(), index, index+targetValue.length(), Color.parseColor("#FFF52D"), false);
                    searchedEditList.add(content);
                    searchEditIndex.add(index+","+(index+targetValue.length()));
                    success = true;
                }
                boolean isJump = false;
                for (int i = 0; i < baseEntrys.size(); i++) {
                    BaseEditView editView = baseEntrys.get(i);
                    if(editView.getEditable().toString().toLowerCase().contains(targetValue)){
                        index = editView.getEditable().toString().toLowerCase().indexOf(targetValue);
                        setTextBackground(editView.getmEditText(), editView.getEditable(), index, index+targetValue.length(), Color.parseColor("#FFF52D"), false);
                        searchedEditList.add(editView.getmEditText());
                        searchEditIndex.add(index+","+(index+targetValue.length()));
                        success = true;
                        // Only the first matching paragraph is scrolled to. Title and content
                        // matches never scroll. A negative window Y is clamped to 0.
                        if(!isJump){ //第一次自动调转
                            int[] location = new int[2];
                            editView.getmEditText().getLocationInWindow(location);
                            int scrollViewY = location[1]<0?0:location[1];
                            scrollView.scrollTo(0, scrollViewY);
                            isJump = true;
                        }
                    }
                }
                if (success) {
                    searchEdit.clearFocus();
                    KeyboardUtils.hideKeyboard(searchEdit);
                    FirebaseReportUtils.getInstance().reportNew("edit_do_search_success");
                } else {
                    Toast.makeText(App.app, R.string.search_fail, Toast.LENGTH_SHORT).show();
                }
                needSearch = false;
                searchButton.setText(R.string.cancel);
            }
        }
        return true;
    }

    private void onSearchClearClick(View v) {
        searchEdit.setText("");
        searchDelete.setVisibility(View.GONE);
    }

    /**
     * This runs the same search as the editor action. With empty input or a search already shown,
     * it restores the highlighted text instead.
     */
    private void onSearchButtonClick(View v) {
        FirebaseReportUtils.getInstance().reportNew("edit_do_search");

        String targetValue = searchEdit.getText().toString().trim().toLowerCase();
        if (targetValue.length() > 0 && needSearch) {
            boolean success = false; int index;
            if (title.getText().toString().toLowerCase().contains(targetValue)) {
                index = title.getText().toString().toLowerCase().indexOf(targetValue);
                setTextBackground(title,title.getText(), index, index+targetValue.length(), Color.parseColor("#FFF52D"), false);
                searchedEditList.add(title);
                searchEditIndex.add(index+","+(index+targetValue.length()));
                success = true;
            }
            if (content.getText() != null && content.getText().toString().toLowerCase().contains(targetValue)) {
                index = content.getText().toString().toLowerCase().indexOf(targetValue);
                setTextBackground(content,content.getText(), index, index+targetValue.length(), Color.parseColor("#FFF52D"), false);
                searchedEditList.add(content);
                searchEditIndex.add(index+","+(index+targetValue.length()));
                success = true;
            }
            boolean isJump = false;
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView editView = baseEntrys.get(i);
                if(editView.getEditable().toString().toLowerCase().contains(targetValue)){
                    index = editView.getEditable().toString().toLowerCase().indexOf(targetValue);
                    setTextBackground(editView.getmEditText(), editView.getEditable(), index, index+targetValue.length(), Color.parseColor("#FFF52D"), false);
                    searchedEditList.add(editView.getmEditText());
                    searchEditIndex.add(index+","+(index+targetValue.length()));
                    success = true;
                    if(!isJump){ //第一次自动调转
                        int[] location = new int[2];
                        editView.getmEditText().getLocationInWindow(location);
                        int scrollViewY = location[1]<0?0:location[1];
                        scrollView.scrollTo(0, scrollViewY);
                        isJump = true;
                    }
                }
            }
            if (success) {
                searchEdit.clearFocus();
                KeyboardUtils.hideKeyboard(searchEdit);
                FirebaseReportUtils.getInstance().reportNew("edit_do_search_success");
            } else {
                Toast.makeText(App.app, R.string.search_fail, Toast.LENGTH_SHORT).show();
            }
            needSearch = false;
            searchButton.setText(R.string.cancel);
        } else {
            //还原字体
            resetSearchedText();
            needSearch = false;
        }
    }

    // 原样返回分类
    private static Category unwrapCategory(Category cate) {
       return cate;
    }

    private void onCategoryArrowClick(ArrayList arrayList, View v) {
        // 键盘弹出时先收起
        if(KeyboardUtils.isKeyboardShowed(mainActivity) && mainActivity.getWindow().getDecorView().findFocus() instanceof EditText){
            KeyboardUtils.hideKeyboard(mainActivity.getWindow().getDecorView().findFocus());
        }
        FirebaseReportUtils.getInstance().reportNew("edit_select_category");
        initCateDialog(cateList, arrayList, this.noteTmp.getCategory());
        // The arrow is flipped up before the popup opens.
        topCategoryArrow.setImageResource(categoryArrowUpResource);
        detailPopupWindow.showMenuPopupwinodw();
    }

    private void refreshAudioList() {
        initBelowLayout(audioList);
    }

    private boolean onContentTouch(View v, MotionEvent event) {
        // Only a touch down counts as a user focus change. Returning false lets the editor still
        // handle the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            userFoucChanged = true;
        }
        return false;
    }

    private void showKeyboardOnce() {
        // The first call sets the flag, so repeated calls do nothing until it is cleared.
        if (!isWidgetHideBoard) {
            KeyboardUtils.showKeyboard(content);
            isWidgetHideBoard = true;
        }
    }

    private static boolean onTitleDrag(View v, DragEvent event) {
        // 拦截拖拽事件
        return true;
    }

    private boolean onTitleEditorAction(TextView v, int actionId, KeyEvent event) {
        // Focus jumps to the end of content only when the recommendation layout is not shown.
        // Returning false keeps the default editor action.
        if (!userPreferences.getEditRecommendLayoutShow()) {
            content.requestFocus();
            content.setSelection(content.getText().length());
        }
        return false;
    }

    private boolean onViewsTouch(View v, MotionEvent event) {
        int currentY = (int) event.getY();
        int currentX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = currentY;
                lastX = currentX;
                break;
            case MotionEvent.ACTION_UP:
                // A release within 4 px of the press on both axes counts as a tap. For example,
                // (100,200) to (103,202) is a tap, while (100,200) to (100,204) is not. Returning
                // false leaves the event to the view.
                if (Math.abs(currentY - lastY) < 4 && Math.abs(currentX - lastX) < 4){
                    showFocusAndKeyBoard();
                }
                break;
        }
        return false;
    }

    private void onClipboardFocusChange(View v, boolean hasFocus) {
        clipboard(hasFocus);
    }

    private void hideKeyboardAndDrawImg() {
        KeyboardUtils.hideKeyboard(mBottomBar);
        bottomDrawImg();
    }

    private void shareOnNotify() {
        int notifyType = mainActivity.notifyType;
        // Only these two notify types act. Any other value does nothing.
        if (notifyType == DailyReminderReceiver.SHARE_LONGPIC) {
            ShareUtil.shareLongPicture(noteTmp, title, content, mainActivity, mGridView, baseEntrys, toggleChecklistView, topTimeText, imageList);
        } else if (notifyType == DailyReminderReceiver.SHARE_LPDF) {
            exportPDF();
        }
    }

    private static void copyBitmapToFile(File toFile, Uri imageUri) {
        // The image is decoded and re-encoded as PNG, which is lossless. If the source cannot be
        // opened or decoded, nothing is written, and write errors are ignored.
        Uri outputFileUri = Uri.fromFile(toFile);
        InputStream inputStream = null;
        try {
            inputStream = App.app.getContentResolver().openInputStream(imageUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (outputFileUri != null && inputStream != null) {
            Bitmap selectedBitmap;
            try {
                selectedBitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (Exception ignored) {}
            }
            if (selectedBitmap != null) {
                File copyFile = new File(outputFileUri.getPath());
                try (FileOutputStream outputStream = new FileOutputStream(copyFile)) {
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (Exception ignored) {}
            }
        }
    }

    private void openPhotoEdit(List<Uri> imageUris) {
        //只取第一张照片
        if (imageUris.size() > 0) {
            Intent intent = new Intent(mainActivity, PhotoEditActivity.class);
            intent.putExtra("IMAGE_URI", imageUris.get(0));
            intent.putExtra("custom_bg", true);
            startActivityForResult(intent, 103);
        }
    }

    private static void emptyCreateView() {}

    private void pasteOnResume() {
        clipboard(true);
    }

    private void setWriteNoteFlag() {
        userPreferences.setHasWriteN(true);
    }

    private void setFirstWriteNoteFlag() {
        userPreferences.setFirstWriteNote(true);
    }

    private void updateWidgetForNote() {
        WidgetUtils.updateWidget(noteTmp, mainActivity);
    }

    private void hideGuideLayout(View view) {
        guide_layout.setVisibility(View.GONE);
    }

    /**
     * Any failure while recoloring the checklist, including a null manager, is swallowed and the
     * color is left as it was.
     */
    private void applyChecklistDarkColor(boolean doDelay) {
        try {
            mChecklistManager.mCheckListView.setChecklistColor(doDelay);
        } catch (Exception ignored) {
        }
    }

    private void relayoutLineBg() {
        reLayoutLineBgState();
    }

    private void onAlarmEditClick(BubbleDialog bubbleDialog, View v) {
        FirebaseReportUtils.getInstance().reportNew("edit_reminder_change");
        DialogAddCategory.INSTANCE.showEditTimeDialog(true, note, noteTmp,
                mainActivity, noteTmp.getRecurrenceRule(), R.string.add_reminder, new DialogAddCategory.TimerChangedListener() {
                    @Override
                    public void doRingTonChoose() {
                        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                                App.app.getResources().getString(R.string.settings_notification_ringtone));
                        // A result for this picker comes back with requestCode 7.
                        startActivityForResult(intent, REQUEST_RINGTONE);
                    }

                    @Override
                    public void updateNewTime(long newTime, SublimeRecurrencePicker.RecurrenceOption recurrence) {
                        // nowUri is static and non-null only after a ringtone was picked. It is
                        // saved as the preference when a time is confirmed.
                        if (nowUri != null) {
                            userPreferences.setRingTonNow(nowUri.toString());
                        }
                        // The rule is rebuilt from the chosen option and the current rule before
                        // the new alarm time is stored.
                        noteTmp.setRecurrenceRule(RecurrenceHelper.buildRecurrenceRuleByRecurrenceOptionAndRule(recurrence, noteTmp.getRecurrenceRule()));
                        noteTmp.setAlarm(newTime);
                        isBackOrSave = true;
                        FirebaseReportUtils.getInstance().reportNew("edit_reminder_OK");
                        // While the activity is pausing, no update event is posted and no reminder
                        // message is shown. The alarm is still set on noteTmp.
                        if (!isActivityPausing(DetailFragment.this)) {
                            EventBus.getDefault().post(new NotesUpdatedEvent(Collections.singletonList(getCurrentNote())));
                            // The message appears only when the new alarm differs from the alarm
                            // of the note returned by getCurrentNote.
                            if (noteTmp.getAlarm() != null && !noteTmp.getAlarm().equals(getCurrentNote().getAlarm())) {
                                ReminderHelper.showReminderMessage(String.valueOf(noteTmp.getAlarm()));
                            }
                        }
                    }
                });
        // Only the menu bubble closes here. The time dialog stays open.
        bubbleDialog.dismiss();
    }

    private void onAlarmDeleteClick(BubbleDialog bubbleDialog, View v) {
        // Clearing the alarm leaves the recurrence rule in place.
        noteTmp.setAlarm(null);
        isBackOrSave = true;
        FirebaseReportUtils.getInstance().reportNew("edit_reminder_delete");
        bubbleDialog.dismiss();
    }

    private void onSearchClick(BubbleDialog bubbleDialog, View v) {
        needSearch = false;
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        KeyboardUtils.showKeyboard(searchEdit);
        FirebaseReportUtils.getInstance().reportNew("edit_more_search");
        bubbleDialog.dismiss();
    }

    private void onFavoriteClick(TextView favoriteNote, ImageView favIcon, View v) {
        // 1 means favorite. Any other value is treated as not favorite and becomes 1.
        if (noteTmp.getFavorite() == 1) {
            noteTmp.setFavorite(0);
            favoriteNote.setText(R.string.add_to_fav);
            favIcon.setImageResource(R.drawable.ic_cate_fav);
            Toast.makeText(App.app, R.string.remove_from_fav_toast, Toast.LENGTH_SHORT).show();
            FirebaseReportUtils.getInstance().reportNew(sgjdfhfp.eLteVPvjfaSOBgD);
        } else {
            noteTmp.setFavorite(1);
            favoriteNote.setText(R.string.remove_from_fav);
            favIcon.setImageResource(R.drawable.ic_cate_fav);
            Toast.makeText(App.app, R.string.add_to_fav_toast, Toast.LENGTH_SHORT).show();
            FirebaseReportUtils.getInstance().reportNew("edit_more_add_fav");
        }
        // Set on either toggle so the list refreshes.
        listNeedUpdate = true;
        FirebaseReportUtils.getInstance().reportNew("edit_more_search");
    }

    private void onLockClick(ImageView lockIcon, TextView lockText, BubbleDialog bubbleDialog, View v) {
        userPreferences.setLockClick(true);
        // The red-dot click event is reported only if the dot was showing at that moment.
        if (showLockRed) {
            FirebaseReportUtils.getInstance().reportNew("time_red_lock_click");
        }
        userPreferences.setTimeEditLockRed(2);
        showLockRed = false;
        setMoreRed(false);

        // lockIcon may be null. The lock state is still applied through isClickLock.
        if (lockIcon != null) {
            lockIcon.setImageResource(R.drawable.ic_cate_locked);
        }

        FirebaseReportUtils.getInstance().reportNew("edit_top_lock_click");

        DialogSetPwdKt.copyAppToNoteLockPwd();
        isClickLock(noteTmp, lockIcon, lockText);
        bubbleDialog.dismiss();
    }

    private void onArchiveClick(BubbleDialog bubbleDialog, View v) {
        // The bubble closes before the confirm dialog opens. Archiving happens only in
        // confirmDelete, and the event is reported whether or not the user confirms.
        bubbleDialog.dismiss();
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.archive_content, R.string.cancel, R.string.archive, new DialogCancelInterface() {
            @Override
            public void dismiss(boolean isDark) {
            }

            @Override
            public void confirmDelete() {
                requestArchiveNote(DetailFragment.this, true);
            }

            @Override
            public void doNothing() {
            }
        });
        FirebaseReportUtils.getInstance().reportNew("edit_more_archive");
    }

    private void onPinClick(ImageView pinIcon, TextView pinText, View v) {
        // Appends one "_P" per toggle, so pinning twice adds two tags.
        editAction.append("_P");
        // Only a note with a title, content or at least one attachment is flagged by pinning. A
        // null attachment list counts as none.
        if (!TextUtils.isEmpty(noteTmp.getTitle())
                || !TextUtils.isEmpty(noteTmp.getContent())
                || (noteTmp.getAttachmentsList() != null && noteTmp.getAttachmentsList().size() > 0)) {
            isBackOrSave = true;
        }
        setSaveIconColor();
        // Any nonzero pin state becomes 0, and only 0 becomes 1.
        noteTmp.setIsPined(noteTmp.getPinState() == 0 ? 1 : 0);
        pinIcon.setImageResource(R.drawable.ic_flag_blue);
        pinText.setText(mainActivity.getResources().getString(noteTmp.getPinState() == 0 ? R.string.menu_pin : R.string.menu_unpin));
        EditBgModel model = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType());
        // After unpinning, pinViewResource is applied only when the background model is not dark.
        // In dark theme the sticky color must also not be white.
        if (noteTmp.getPinState() == 0) {
            if (isDark) {
                // Both spellings of white are checked because equals is case-sensitive.
                if (!"#ffffffff".equals(noteTmp.getStickyColor()) && !"#FFFFFFFF".equals(noteTmp.getStickyColor())
                        && (model == null || !model.isDarkBg())) {
                    pinIcon.setImageResource(pinViewResource);
                }
            } else if (model != null && !model.isDarkBg()) {
                pinIcon.setImageResource(pinViewResource);
            }
        }
        if (noteTmp.getPinState() == 0) {
            FirebaseReportUtils.getInstance().reportNew("edit_menu_pin_click", "key_pin_state", oDIPaZo.EkqNvANgCOrkY);
            Toast.makeText(App.getAppContext(), R.string.pin_cancel, Toast.LENGTH_SHORT).show();
        } else {
            FirebaseReportUtils.getInstance().reportNew("edit_menu_pin_click", "key_pin_state", "pin");
            Toast.makeText(App.getAppContext(), R.string.pin_success, Toast.LENGTH_SHORT).show();
        }
    }

    private void onDeleteClick(BubbleDialog bubbleDialog, View v) {
        // Trashing happens only in confirmDelete. Cancel and dismiss do nothing.
        bubbleDialog.dismiss();
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_single, R.string.cancel, R.string.delete, new DialogCancelInterface() {
            @Override
            public void dismiss(boolean isDark) {
            }

            @Override
            public void confirmDelete() {
                trashNote(true);
            }

            @Override
            public void doNothing() {
            }
        });
        FirebaseReportUtils.getInstance().reportNew("edit_more_delete");
    }

    private void onPdfClick(View pdfRed, BubbleDialog bubbleDialog, View v) {
        userPreferences.setPdfClick(true);
        userPreferences.setTimeEditPDFRed(2);
        pdfRed.setVisibility(View.GONE);
        showPdfRed = false;
        setMoreRed(false);
        FirebaseReportUtils.getInstance().reportNew("edit_more_pdf");
        // Non-VIP users go to the VIP page with source "pdf" instead of exporting. The bubble
        // closes either way.
        if (App.isVip()) {
            exportPDF();
            FirebaseReportUtils.getInstance().reportNew("edit_more_pdf_vip");
        } else {
            Util.jumpToVipPage(mainActivity, App.userConfig, "pdf");
        }
        bubbleDialog.dismiss();
    }

    private void onReminderClick(View reminderRed, BubbleDialog bubbleDialog, View v) {
        userPreferences.setReminderClick(true);
        if (showRemindRed) {
            FirebaseReportUtils.getInstance().reportNew("time_red_remind_click");
        }
        userPreferences.setTimeEditRemindRed(2);
        reminderRed.setVisibility(View.GONE);
        showRemindRed = false;
        setMoreRed(false);
        // The note is flagged even if the user later cancels the time dialog.
        isBackOrSave = true;
        setSaveIconColor();
        // With an existing alarm, the edit/delete bubble opens instead of the time picker.
        if (noteTmp.getAlarm() != null) {
            showAlarmBubbleDialog();
        } else {
            FirebaseReportUtils.getInstance().reportNew("edit_reminder_show");
            DialogAddCategory.INSTANCE.showEditTimeDialog(true, note, noteTmp, mainActivity, noteTmp.getRecurrenceRule(),
                    R.string.add_reminder, new DialogAddCategory.TimerChangedListener() {
                        @Override
                        public void doRingTonChoose() {
                            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
                                    App.app.getResources().getString(R.string.settings_notification_ringtone));
                            startActivityForResult(intent, REQUEST_RINGTONE);
                        }

                        @Override
                        public void updateNewTime(long newTime, SublimeRecurrencePicker.RecurrenceOption recurrence) {
                            if (nowUri != null) {
                                userPreferences.setRingTonNow(nowUri.toString());
                            }
                            noteTmp.setRecurrenceRule(RecurrenceHelper.buildRecurrenceRuleByRecurrenceOptionAndRule(recurrence, noteTmp.getRecurrenceRule()));
                            noteTmp.setAlarm(newTime);
                            Toast.makeText(App.app, R.string.set_alarm_success, Toast.LENGTH_SHORT).show();
                            FirebaseReportUtils.getInstance().reportNew("edit_reminder_OK");
                            if (!isActivityPausing(DetailFragment.this)) {
                                EventBus.getDefault().post(new NotesUpdatedEvent(Collections.singletonList(getCurrentNote())));
                            }
                        }
                    });
        }
        FirebaseReportUtils.getInstance().reportNew("edit_more_reminder");
        bubbleDialog.dismiss();
    }

    private void onWidgetClick(View widgetRed) {
        // Without pinned-widget support, only the tutorial opens. The click flag and
        // "edit_more_widget" event are skipped.
        if (!DeviceUtils.isPinWidgetSupport(App.app)) {
            startActivity(new Intent(mainActivity, WidgetTutorial.class));
            return;
        } else {
            userPreferences.setWidgetClick(true);
            // The note is handed over through a static setter before the selection screen starts.
            WidgetCustomizeActivity.Companion.setNote(noteTmp);
            WidgetFirebaseReport widgetFirebaseReport = new WidgetFirebaseReport();
            widgetFirebaseReport.setEdit("edit");
            widgetFirebaseReport.setEditAdd(true);
            widgetFirebaseReport.setEditAddOk(true);

            startActivity(new Intent(mainActivity, WidgetSelectActivity.class)
                    .putExtra("is_sidebar", false)
                    .putExtra("widget_firebase_report", widgetFirebaseReport));
        }

        FirebaseReportUtils.getInstance().reportNew("edit_more_widget");
    }

    private void onBoldClick(ImageView boldView, View v) {
        // Each click flips the flag and its background, then records a fixed edit tag.
        isBold = !isBold;
        boldView.setBackgroundResource(isBold ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_bold");
        setUserEdit("boldView");

    }

    private void onItalicClick(ImageView italicView, View v) {
        isItalic = !isItalic;
        italicView.setBackgroundResource(isItalic ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_italic");
        setUserEdit("italicView");
    }

    private void onUnderLineClick(ImageView underlineView, View v) {
        isUnderLine = !isUnderLine;
        underlineView.setBackgroundResource(isUnderLine ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_lined");
        setUserEdit("underLineView");
    }

    private void onFontSizeMinusClick(TextView fontSizeView, View v) {
        // Keeps the index at 0 or above. From the default 2, two clicks reach 0 and later clicks
        // change nothing. The event is reported even when the click did nothing.
        if (mCurrentFontIndex >= 1) {
            mCurrentFontIndex--;
            // If FONT_SIZE_LIST is shorter than the index, the label and edit tag are skipped but
            // the index still moves.
            if (mCurrentFontIndex < Constants.FONT_SIZE_LIST.length) {
                fontSizeView.setText(Strings.valueOf(Integer.valueOf(Constants.FONT_SIZE_LIST[mCurrentFontIndex])));
                setUserEdit("smallFontSize");

            }
        }
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_size_minus");
    }

    private void onFontSizeBiggerClick(TextView fontSizeView, View v) {
        // The index is capped at 8. From the default 2, six clicks reach the cap. Past the end of
        // FONT_SIZE_LIST, only the label update is skipped.
        if (mCurrentFontIndex < 8) {
            mCurrentFontIndex++;
            if (mCurrentFontIndex < Constants.FONT_SIZE_LIST.length) {
                fontSizeView.setText(Strings.valueOf(Integer.valueOf(Constants.FONT_SIZE_LIST[mCurrentFontIndex])));
                setUserEdit("bigFontSize");
            }
        }
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_size_bigger");
    }

    private void onFontColorButtonClick(View view) {
        onFontColorClick(1);
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_color_click");
        KeyboardUtils.hideKeyboard(content);
    }

    private void onFontCancelClick(View view) {
        fontDialog.dismiss();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_cancel");
        // Clears the pending highlight and bold so the next font dialog starts with no choice.
        highLightColor = "";
        isBold = false;
        showInputMethodIfHasFocus();
    }

    private void onFontOkClick(View view) {
        Bundle bundle = new Bundle();
        // The label joins the chosen options. Bold with highlight "#FFEB3B" gives "Bold_#FFEB3B_".
        // With neither chosen it is empty.
        StringBuilder buffer = new StringBuilder();
        if(isBold){
            buffer.append("Bold");
            buffer.append("_");
        }
        if(!TextUtils.isEmpty(highLightColor)){
            buffer.append(highLightColor);
            buffer.append("_");
        }
        // The same label is reported twice under different bundle keys and report calls.
        bundle.putString("Key_status_newuser",buffer.toString());
        FirebaseReportUtils.getInstance().reportOnlyNew("edit_tool_font_OK", bundle);
        Bundle bundle1 = new Bundle();
        bundle1.putString("Key_status",buffer.toString());
        FirebaseReportUtils.getInstance().reportAll("edit_tool_font_OK", bundle1);
        fontDialog.dismiss();
        showInputMethodIfHasFocus();
    }

    /**
     * "color" is a marker for the custom palette. VIP users get the palette and others go to the
     * VIP page. An empty string keeps mCurrentFontColor.
     */
    private void onFontColorPicked(String colorStr) {
        if (colorStr.equals("color")) {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_font_custom_click");
            if (App.isVip()) {
                showPaletteDialog();
            } else {
                Util.jumpToVipPage(mainActivity,App.userConfig,"font_colors");
            }
            return;
        }

        if (paletteDialog != null) {
            paletteDialog.dismiss();
        }

        if (!TextUtils.isEmpty(colorStr)) {
            mCurrentFontColor = colorStr;
            FirebaseReportUtils.getInstance().reportNew("edit_tool_font_color_click");
        }

        if (fontColorUnder != null) {
            // A "#" value was just copied to mCurrentFontColor. Any other value is read as a
            // decimal int color. A parse failure, including an empty string, leaves the bar as it
            // was.
            if (colorStr.startsWith("#")) {
                fontColorUnder.setBackgroundColor(Color.parseColor(mCurrentFontColor));
            } else {
                try {
                    fontColorUnder.setBackgroundColor(Integer.parseInt(colorStr));
                } catch (Exception e) {

                }
            }
        }
    }

    private void onPaletteCancelClick(View view) {
        if (paletteDialog != null) {
            paletteDialog.dismiss();
        }
    }

    private void onPaletteCloseClick(View view) {
        if (paletteDialog != null) {
            paletteDialog.dismiss();
        }
    }

    private void onThemePromoteKeepClick(View view) {
        setFirstRecommendLayoutGone();
        content.requestFocus();
        KeyboardUtils.showKeyboard(content);
        if (mBottomBar != null) {
            mBottomBar.setBottomGapView(false);
        }
    }

    private void onThemePromoteColorClick(View view) {
        FirebaseReportUtils.getInstance().reportNew("time_red_bg_click");
        setFirstRecommendLayoutGone();
        if (mBottomBar != null) {
            mBottomBar.setBottomGapView(false);
        }
        showColorDialog();
    }

    /**
     * Any exception, including a null manager or view, is ignored and the color stays as it was.
     */
    private void checklistColorOn() {
        try {
            mChecklistManager.mCheckListView.setChecklistColor(true);
        }catch (Exception e){

        }
    }

    private void checklistColorOff() {
        try {
            mChecklistManager.mCheckListView.setChecklistColor(false);
        }catch (Exception e){

        }
    }

    private void checklistColorOn2() {
        try {
            mChecklistManager.mCheckListView.setChecklistColor(true);
        }catch (Exception e){

        }
    }

    private void checklistColorOff2() {
        try {
            mChecklistManager.mCheckListView.setChecklistColor(false);
        }catch (Exception e){

        }
    }

    /**
     * heightDiff is the root height minus the visible frame height. For example, 2340 - 1500 = 840
     * while the keyboard is up. Work is done only when the value changes from the stored one.
     * Growth hides the three bottom images, but the first growth only clears the first-init flag.
     * Shrinking shows them again.
     */
    private void listenKeyboardVisible() {
        final View activityRoot = mainActivity.getWindow().getDecorView();

        if (activityRoot == null) {
            return;
        }

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused on every layout pass so no Rect is allocated each time.
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {

                activityRoot.getWindowVisibleDisplayFrame(r);
                int heightDiff = activityRoot.getRootView().getHeight() - (r.height());
                if (heightDiff != oldDiff) {
                    if (oldDiff < heightDiff) {
                        if (!bottomImgFirstInit) {
                            bgImgBottomEnd.setVisibility(View.GONE);
                            bgImgBottom.setVisibility(View.GONE);
                            bgImgBottomEndLeft.setVisibility(View.GONE);
                        }
                        bottomImgFirstInit = false;
                    } else {
                        bgImgBottomEnd.setVisibility(View.VISIBLE);
                        bgImgBottom.setVisibility(View.VISIBLE);
                        bgImgBottomEndLeft.setVisibility(View.VISIBLE);
                    }
                    setOldDiff(DetailFragment.this, heightDiff);

                }
            }
        });

    }

    /**
     * The lock is toggled only when a password is stored. The change lives in noteTmp until the
     * note is saved.
     */
    private void lockUnlock() {
        String passwordSaved = prefs.getString("password", null);
        if (passwordSaved == null) {
            Toast.makeText(App.getAppContext(), R.string.password_not_set, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.getAppContext(), R.string.save_note_to_lock_it, Toast.LENGTH_SHORT).show();
            noteTmp.setLocked(!noteTmp.isLocked());
            noteTmp.setPasswordChecked(true);
        }
    }

    /**
     * These static package-level bridges let other classes in this package reach the private
     * members.
     */
    static void callExportPDF(DetailFragment fragment) {
        fragment.exportPDF();
    }

    static String callGetNoteContent(DetailFragment fragment) {
        return fragment.getNoteContent();
    }

    private void newABaseView(){
        BaseEditView baseEditView = new BaseEditView(mainActivity);
        setNewTextViewColor(baseEditView.getmEditText());
        baseEditView.setClickListener(this);
        baseEditView.getmEditText().setEditTextMenuListener(this);
        baseEntrys.add(baseEditView);
        // Inserts before the last child so that child stays at the end. With no children, the
        // index is -1 and addView appends.
        int index = contentLayout.getChildCount() - 1;
        contentLayout.addView(baseEditView.getBaseView(),index);
    }

    static String callGetNoteTitle(DetailFragment fragment) {
        return fragment.getNoteTitle();
    }

    static boolean callGoHome(DetailFragment fragment) {
        return fragment.goHome();
    }

    /**
     * A null or empty code clears the field.
     */
    private void parseCustomCode(EditText editText, String code) {
        if (!TextUtils.isEmpty(code)) {
            editText.setText(code);
        } else {
            editText.setText("");
        }
    }

    private void setGuide(boolean check2) {
        // The guide needs at least two images. It shows once per install because the shown flag is
        // saved at once.
        if (imageList.isEmpty() || imageList.size() < 2) {
            return;
        }
        if (guide_layout.getVisibility() != View.VISIBLE && !ScreenUtils.isScreenOriatationLandscap(mainActivity) &&
                !userPreferences.getEditGuideShowed() && !noteTmp.isChecklist() && check2) {
            guide_layout.setVisibility(View.VISIBLE);
            guide_layout.setOnClickListener(v -> hideGuideLayout(v));
            userPreferences.setEditGuideShowed(true);
            // For a 1080px screen at density 3: marLeft = (1080 - 120) / 2 + 18 = 498, x = 74.7,
            // and y = grid top + 498 + 240 + content height.
            int marLeft = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(40))/2 + ScreenUtils.dpToPx(6);
            guide_layout.setX(0.15f * marLeft);
            float y = mGridView.getTop() + marLeft+ScreenUtils.dpToPx(80)+content.getHeight();
            guide_layout.setY(y);
        }
    }

    /**
     * MediaRecorder.pause exists only from API 24. Below that the timers stop but recording goes
     * on. isRecordingPause is false after this call and true after resume.
     */
    private void pauseRecording() {
        durationTimer.cancel();
        amplitudeTimer.cancel();
        isRecordingPause =false;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                mRecorder.pause();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Serializes each span as type prefix plus "start/end", with an extra part per type, and
     * appends "prefix+data," to stringBuilder. A bold StyleSpan over 2..7 gives "2/7/1". A bullet
     * gives only the line index of its start. Spans that are zero-length or inverted are skipped.
     * The duplicate check keys on the data without the prefix, so spans of different types that
     * give the same string are written only once.
     */
    private void processSpans(Object[] spans, final EditText editText, Editable s){
        // Sorts the array in place before the loop, so the output order follows that sort and not
        // the order returned by the Editable.
        MergeSpanUtils.sortSpans(s, spans);

        for(Object span : spans){
            if(span == null){
                continue;
            }
            int mStart = s.getSpanStart(span);
            int mEnd = s.getSpanEnd(span);
            String prefix = getTypeCode(span);

            if(mEnd <= mStart){
                continue;
            }

            String stateData = mStart + "/" + mEnd;
            if(span instanceof UnderlineSpan){
                // an underline is stored by its range alone
            }else if(span instanceof MyBulletSpan){
                stateData = String.valueOf(TextHelper.getCurrentCursorLine(editText,s.getSpanStart(span)));
            }else if(span instanceof StyleSpan){
                stateData =  stateData + "/" + ((StyleSpan) span).getStyle();
            }else if(span instanceof BackgroundColorSpan){
                stateData = stateData + "/" + ((BackgroundColorSpan) span).getBackgroundColor();
            }else if(span instanceof ForegroundColorSpan){
                stateData = stateData + "/" + ((ForegroundColorSpan) span).getForegroundColor();
            }else if(span instanceof AbsoluteSizeSpan){
                stateData = stateData + "/" + ((AbsoluteSizeSpan) span).getSize();
            }
            if (!seenStates.contains(stateData)) {
                seenStates.add(stateData);
                stringBuilder.append(prefix).append(stateData).append(",");
            }
        }
    }

    static boolean isActivityPausing(DetailFragment fragment) {
        return fragment.activityPausing;
    }

    static void callScrollContent(DetailFragment fragment) {
        fragment.scrollContent();
    }

    static Runnable getAutoSaveRunnable(DetailFragment fragment) {
        return fragment.autoSaveRunnable;
    }

    static void callSetSaveIconColor(DetailFragment fragment) {
        fragment.setSaveIconColor();
    }

    /**
     * Only "audio/amr" counts as audio, and every other mime type goes to the image list. A null
     * mime type touches neither list, but the attachment is still removed from the note.
     */
    private void removeAttachment(Attachment attachment) {

        if (attachment.getMime_type() != null) {
            if (attachment.getMime_type().equals("audio/amr")) {
                audioList.remove(attachment);
            } else {
                imageList.remove(attachment);
            }
        }
        noteTmp.removeAttachment(attachment);

    }

    /**
     * Scrolls 60px only when the line or item count grew since the last call. The counter then
     * follows the current count.
     */
    private void scrollContent() {
        if (noteTmp.isChecklist()) {
            if (mChecklistManager.getCount() > contentLineCounter) {
                scrollView.scrollBy(0, 60);
            }
            contentLineCounter = mChecklistManager.getCount();
        } else {
            if (content != null) {
                if (content.getLineCount() > contentLineCounter) {
                    scrollView.scrollBy(0, 60);
                }
                contentLineCounter = content.getLineCount();
            }
        }
    }

    /**
     * The last entry is given a min height that fills what is left of fragment_layout. With a
     * height of 2000, content 600, grid 200 and one earlier entry of 300 + 100, the last entry's
     * min height is 800. With no entries, content fills the whole height.
     */
    private void reLayoutLineBgState(){
        if(baseEntrys.size() > 0){
            int viewHeight = content.getHeight() + mGridView.getHeight();
            for(int i = 0; i < baseEntrys.size(); i++){
                if(i == baseEntrys.size()-1){
                    TextView edit =  baseEntrys.get(i).getmEditText();
                    if(fragment_layout.getHeight() > viewHeight){
                        edit.setMinHeight(fragment_layout.getHeight() - viewHeight);
                    }
                }else{
                    viewHeight = viewHeight + baseEntrys.get(i).getmEditText().getHeight() + baseEntrys.get(i).getGridView().getHeight();
                }
            }
        }else{
            content.setMinHeight(fragment_layout.getHeight());
        }
    }

    /**
     * Undoes reLayoutLineBgState by setting the same views' min height back to 0.
     */
    private void resetLayoutLineBgState() {
       if(baseEntrys.size() > 0){
           for(int i = 0; i < baseEntrys.size(); i++){
               if(i == baseEntrys.size()-1){
                   baseEntrys.get(i).getmEditText().setMinHeight(0);
               }
           }
       }else{
           content.setMinHeight(0);
       }
    }

    private void resetStickerColor() {
        if(recentColor.equals(userPreferences.getRememberBgColor()) && recentStickyType == userPreferences.getRememberBgColorType()){
            EditBgModel bgModel = ColorBgUtils.Companion.getStringColorModel(recentColor,recentStickyType);
            if(!App.isVip() && !isAdRewardBg(bgModel)
                    && ColorBgUtils.Companion.getBgIsVipCanUse(userPreferences.getRememberBgColor(),userPreferences.getRememberBgColorType())){
                recentColor = "#FFFFFFFF";
                recentStickyType = 0;
            }
        }
        // Restores the background the note had when opened and clears the pending color report.
        recentColor = noteOriginal.getStickyColor();
        recentStickyType = noteOriginal.getStickyType();
        lastModel = ColorBgUtils.Companion.getStringColorModel(recentColor,recentStickyType);
        setStickyColor(false,recentStickyType, recentColor,null);
        reportColor = "";
        setSaveIconColor();

    }

    private void resumeRecording() {
        isRecordingPause = true;
        broadcastRecorderInfo();
        // A cancelled Timer cannot be scheduled again, so a new one is made. It ticks every 1000
        // ms after a 1000 ms delay.
        durationTimer = new Timer();
        durationTimer.scheduleAtFixedRate(getDurationUpdateTask(), 1000, 1000);
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                mRecorder.resume();
            }
        } catch (Exception ignored) {
        }
    }

    static long getAutoSaveType(DetailFragment fragment) {
        return fragment.autoSaveType;
    }

    static void callSetTextShape(DetailFragment fragment, EditText editText, Editable editable, boolean bold,
            boolean italic, boolean underline, boolean strike, String style, int start, int end) {
        fragment.setTextShape(editText, editable, bold, italic, underline, strike, style, start, end);
    }

    /**
     * The span is applied only for a non-empty range that fits in the text. When check is true the
     * range stays selected; otherwise the cursor moves to its end.
     */
    private void setAbsoluteFontSize(EditText editText,int mstart,int mend,int textSize,boolean check){
        if(mend > mstart && editText.getEditableText().length() >= mend){
            editText.getEditableText().setSpan(new AbsoluteSizeSpan(textSize),mstart,mend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(check){
                editText.setSelection(mstart,mend);
            }else{
                editText.setSelection(mend);
            }
        }
    }

    /**
     * An empty path changes nothing. A font that fails to load leaves every typeface as it was.
     * Otherwise title, content and all entries share the font.
     */
    private void setFontType(String fontPath){
        try {
            if(!TextUtils.isEmpty(fontPath)){
                Typeface typeface = Typeface.createFromAsset(mainActivity.getAssets(), fontPath);
                content.setTypeface(typeface);
                title.setTypeface(typeface);
                setBaseEntryFont(typeface);
            }
        }catch (Exception e){

        }
    }

    private void setBaseEntryFont(Typeface typeface){
        for(int i = 0; i < baseEntrys.size(); i++){
            baseEntrys.get(i).setTypeface(typeface);
        }
    }

    /**
     * Only type 2 uses white. Types 0, 1 and 3 share the dark color, and any other value leaves
     * the color unchanged.
     */
    private void setCategoryColor(int type) {
        switch (type) {
            case 0:
            case 1:
                categoryName.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                break;
            case 2:
                categoryName.setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
                break;
            case 3:
                categoryName.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                break;
        }
    }

    /**
     * A dark background, or white in dark theme, uses the white icon set. The red variant is used
     * when any of the four red flags is set.
     */
    private void setMoreRed(boolean showRed){
        boolean show = showLockRed || showPdfRed || showShareRed || showRemindRed;
        int darkBg = R.drawable.ic_more_black_red;
        int lightBg = R.drawable.ic_more_white_red;
        int morePic;
        EditBgModel model = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(),noteTmp.getStickyType());
        if((noteTmp!=null && model!=null && model.isDarkBg()) || (isDark && ("#FFFFFFFF".equals(noteTmp.getStickyColor()) || "#ffffffff".equals(noteTmp.getStickyColor())))){
            morePic = show ? lightBg : R.drawable.ic_more_white;
        }else{
            morePic = show ? darkBg : R.drawable.ic_detail_more;
        }
        moreView.setImageResource(morePic);
    }

    /**
     * New entries copy color, hint color and typeface from content so they match it. Failures are
     * ignored.
     */
    private void setNewTextViewColor(EditText editText){
        try {
            editText.setTextColor(content.getCurrentTextColor());
            editText.setHintTextColor(content.getHintTextColors());
            editText.setTypeface(content.getTypeface());
        }catch (Exception e){

        }
    }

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
        exitView.postDelayed(() -> applyChecklistDarkColor(isUserDarkTheme), 150L);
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
        popupView.findViewById(R.id.item_alarm_pupop_layout1).setOnClickListener(view -> onAlarmEditClick(mBubbleDialog, view));
        popupView.findViewById(R.id.item_alarm_pupop_layout2).setOnClickListener(view -> onAlarmDeleteClick(mBubbleDialog, view));
        mBubbleDialog.show();
    }

    private void showBackupPromote() {
        BackupHelper.getInstance().backup(1, mainActivity, new BackupRestoreListener() {


            @Override
            public void onBackupFinish(BackupHelper.BackupRestoreResponse response) {
                // Toast throttle: shown when none has been recorded yet (0) or more than 5 * 60 *
                // 1000 = 300000 ms have passed since the last one.
                if (userPreferences.getAutoBackupToast() == 0 || (System.currentTimeMillis() - userPreferences.getAutoBackupToast()) > 5 * 60 * 1000) {
                    userPreferences.setAutoBackupToast(System.currentTimeMillis());
                    Toast.makeText(App.getAppContext(), R.string.auto_backup_success, Toast.LENGTH_SHORT).show();
                }
                userPreferences.setTimeBackupNotification(true);
                FirebaseReportUtils.getInstance().reportNew("auto_backup_ok");

                // The Drive time is queried off the main thread. A result of 0 leaves the stored
                // backup time and checked flag untouched.
                ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute(() -> {
                    try {
                        long driveFileTime = BackupHelper.queryConfigDriveFileTime();
                        if (driveFileTime != 0) {
                            prefs.edit().putLong("settings_last_backup_time", driveFileTime).apply();
                            prefs.edit().putBoolean("settings_last_backup_checked", true).apply();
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

        popupView.findViewById(R.id.item_search).setOnClickListener(view -> onSearchClick(mBubbleDialog, view));
        ImageView fav = (ImageView) popupView.findViewById(R.id.item_fav_img1);
        TextView favTv = (TextView) popupView.findViewById(R.id.item_fav_tv1);
        if (noteTmp.getFavorite() == 1) {
            favTv.setText( R.string.remove_from_fav);
            fav.setImageResource(R.drawable.ic_cate_fav);
        }
        popupView.findViewById(R.id.item_favorite).setOnClickListener(view -> onFavoriteClick(favTv, fav, view));
        popupView.findViewById(R.id.item_dot_pupop_layout0).setOnClickListener(view -> onLockClick(lockImg, lockTxt, mBubbleDialog, view));

        View archiveView = (ViewGroup) popupView.findViewById(R.id.item_dot_pupop_layout1);
        // Archive is offered only for notes that are neither trashed nor archived.
        if (noteTmp.isTrashed() || noteTmp.isArchived()) {
            archiveView.setVisibility(View.GONE);
        }
        archiveView.setOnClickListener(view -> onArchiveClick(mBubbleDialog, view));

        popupView.findViewById(R.id.item_dot_pupop_layout2).setOnClickListener(view -> onPinClick(flag, pinTv, view));

        View widgetLayout = (ViewGroup) popupView.findViewById(R.id.item_dot_pupop_layout3);
        // This row is hidden for trashed notes, and its click goes to the trash handler.
        if (noteTmp.isTrashed()) {
            widgetLayout.setVisibility(View.GONE);
        }
        widgetLayout.setOnClickListener(view1 -> onDeleteClick(mBubbleDialog, view1));

        if (showPdfRed){
            pdfRedView.setVisibility(View.VISIBLE);
        }

        popupView.findViewById(R.id.item_dot_pupop_pdf).setOnClickListener(view -> onPdfClick(pdfRedView, mBubbleDialog, view));

        popupView.findViewById(R.id.item_dot_pupop_reminder).setOnClickListener(view -> onReminderClick(remindRedView, mBubbleDialog, view));


        popupView.findViewById(R.id.item_widget_layout).setOnClickListener(v -> onWidgetClick(v));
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

        mBold.setOnClickListener(view -> onBoldClick(mBold, view));
        mItalic.setOnClickListener(view -> onItalicClick(mItalic, view));
        mUnderline.setOnClickListener(view -> onUnderLineClick(mUnderline, view));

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

        mFontDown.setOnClickListener(view -> onFontSizeMinusClick(mFontSizeTv, view));
        mFontUp.setOnClickListener(view -> onFontSizeBiggerClick(mFontSizeTv, view));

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
        mColorLayout.setOnClickListener(view -> onFontColorButtonClick(view));

        View dismiss = rootView.findViewById(R.id.dialog_dismiss);
        View save = rootView.findViewById(R.id.dialog_save);

        dismiss.setOnClickListener(view -> onFontCancelClick(view));
        save.setOnClickListener(view -> onFontOkClick(view));

        RecyclerView highRecyclerView = rootView.findViewById(R.id.hightlight_recycler);
        // The adapter index is the position in the id list plus one. It is -1 when there is no
        // highlight. A colour missing from the list gives 0.
        HighLightAdadpter adadpter = new HighLightAdadpter(mainActivity, TextUtils.isEmpty(highLightColor) ? -1 : Arrays.asList(HighLightAdadpter.Companion.getFontIdsRes()).indexOf(highLightColor) + 1, this);
        highRecyclerView.setAdapter(adadpter);
        highRecyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 7));

        RecyclerView fontColorRecylerView = rootView.findViewById(R.id.fontcolor_recycler);
        fontColorsAdadpter = new FontColorsAdadpter(mainActivity, TextUtils.isEmpty(mCurrentFontColor) ? 3 : Arrays.asList(FontColorsAdadpter.Companion.getFontIds()).indexOf(mCurrentFontColor) + 1, color -> onFontColorPicked(color));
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
            rootView.findViewById(R.id.view_left).setOnClickListener(view -> onPaletteCloseClick(view));
            rootView.findViewById(R.id.view_bottom).setOnClickListener(view -> onPaletteCloseClick(view));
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
                if (userPreferences.getAutoBackupToast() == 0 ||  System.currentTimeMillis() - userPreferences.getAutoBackupToast() > 1000 * 60 * 5) {
                    userPreferences.setAutoBackupToast(System.currentTimeMillis());
                    Toast.makeText(App.getAppContext(), R.string.auto_backup_success, Toast.LENGTH_SHORT).show();
                }

                userPreferences.setTimeBackupNotification(true);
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
                        prefs.edit().putLong("settings_last_backup_time", backupTime).apply();
                        prefs.edit().putBoolean("settings_last_backup_checked", true).apply();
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
            firstRecommendLayout.setOnClickListener(view -> onThemePromoteKeepClick(view));
            guide_dialog.setOnClickListener(view -> onThemePromoteColorClick(view));
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so a fresh one is created. It fires at once, then
     * every AMPLITUDE_UPDATE_MS.
     */
    private void startAmplitudeUpdates() {
        if (amplitudeTimer != null) { // none before the first recording
            amplitudeTimer.cancel();
        }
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
            // time. A failure in prepare or start releases the recorder and shows an error.
            audioRecordingTimeStart = Calendar.getInstance().getTimeInMillis();
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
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
     * The recorder is released and nulled so the next start builds a new one, even when stop
     * throws.
     */
    private void stopRecording() {
        try {
            isRecording = false;

            if (mRecorder != null) {
                try {
                    mRecorder.stop();
                    // The length is recorded only when stop returns normally.
                    audioRecordingTime = Calendar.getInstance().getTimeInMillis() - audioRecordingTimeStart;
                } catch (RuntimeException ignored) {
                }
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
                exitView.postDelayed(this::checklistColorOn, 250);
            } else {
                addchecklistImg.setImageResource(R.drawable.ic_additem);
                exitView.setImageResource(checkImgResource);
                addchecklistTv.setTextColor(Color.parseColor(PZhEfoIsyYe.CrWrQTUEE));
                if (noteTmp.isChecklist()) {
                    exitView.postDelayed(this::checklistColorOff, 150);
                }
            }
        } else {
            EditBgModel stringColorModel = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType());
            if (stringColorModel != null && stringColorModel.isDarkBg()) {
                exitView.setImageResource(R.drawable.ic_edit_save_white);
                addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
                addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));
                exitView.postDelayed(this::checklistColorOn2, 150);
            } else {
                exitView.setImageResource(checkImgResource);
                addchecklistImg.setImageResource(R.drawable.ic_additem);
                addchecklistTv.setTextColor(Color.parseColor(PZhEfoIsyYe.CrWrQTUEE));
                if (noteTmp.isChecklist()) {
                    exitView.postDelayed(this::checklistColorOff2, 150);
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

    @Override
    public void bugVipNow(boolean isAdReward) {
        // Builds the VIP page source tag. For example, reportColor "blue_dark" with a dark theme
        // index chosen gives "theme_blue_dark_promote". An ad reward always overrides this to
        // "theme_ad_background".
        String bgNameTag = reportColor;
        if (darkThemeSelectedIndex != -1 && bgNameTag != null && bgNameTag.contains("dark")) {
            bgNameTag = reportColor + "_promote";
        }
        if (isAdReward) {
            bgNameTag = "ad_background";
        }

        Util.jumpToVipPage(mainActivity, App.userConfig, "theme_" + bgNameTag, false, true);
        // If the remembered background is the current one, is VIP-only for a non-VIP, and is not
        // an ad-reward background, recent falls back to white, type 0.
        if (this.recentColor.equals(userPreferences.getRememberBgColor()) && this.recentStickyType == userPreferences.getRememberBgColorType() && !App.isVip() && ColorBgUtils.Companion
                .getBgIsVipCanUse(userPreferences.getRememberBgColor(), userPreferences.getRememberBgColorType()) && !isAdRewardBg(lastModel)) {
            this.recentColor = "#FFFFFFFF";
            this.recentStickyType = 0;
        }
        if (isDark) {
            // White is tested in both letter cases because String.equals is case-sensitive.
            if ("#ffffffff".equals(noteTmp.getStickyColor()) || "#FFFFFFFF".equals(noteTmp.getStickyColor())) {
                exitView.setImageResource(R.drawable.ic_edit_save_white);
            } else {
                exitView.setImageResource(checkImgResource);
                topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                editDateView.setImageResource(R.drawable.ic_edit_date_black);

                setSpecialDarkModeView(false);
            }
        } else {
            exitView.setImageResource(checkImgResource);
            setSpecialDarkModeView(false);
        }
        resetStickerColor();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_VIP_upgrade", "key_apply_color", reportColor + "");
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void chooseCustomePic() {
        if (App.isVip()) {
            // The permission checked depends on getPermissionNameV34. Request code 1003 keeps this
            // custom-background request apart from the gallery path's 1001.
            if (ContextCompat.checkSelfPermission(mainActivity, AndroidUpgradeUtils.getPermissionNameV34(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission
                    .READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE)) ==
                    PackageManager.PERMISSION_GRANTED) {
                startGetSingleContentAction();
            } else {
                askReadExternalStoragePermission(1003);
            }
        } else {
            // Non-VIPs get a dialog where only the buy action does anything. Abandon and watch-ads
            // are left empty.
            DialogAddCategory.INSTANCE.showCustomPicDialog(getActivity(), new DialogAddCategory.VipConfirmListener() {
                @Override
                public void abandonVip() {
                }

                @Override
                public void bugVipNow(boolean isAdReward) {
                    Util.jumpToVipPage(mainActivity, App.userConfig, "custom_bg", false, true);
                }

                @Override
                public void watchAdsNow() {

                }
            });
        }

    }

    @Override
    public void choosePic() {
        editAction.append("_I");
        // The keyboard is hidden through both the bottom bar and the activity around showing the
        // dialog.
        KeyboardUtils.hideKeyboard(mBottomBar);
        DialogAddCategory.INSTANCE.showBottomDialog(mainActivity, this);
        KeyboardUtils.hideKeyboard(mainActivity);

    }

    @Override
    public void choosePicSource(int source) {
        FirebaseReportUtils.getInstance().reportNew("edit_tool_add_pic");
        // Source 1 is the gallery and 0 is the camera. Any other value only sends the first
        // report.
        if (source == 1) {
            KeyboardUtils.hideKeyboard(mBottomBar);
            if (ContextCompat.checkSelfPermission(mainActivity, AndroidUpgradeUtils.getPermissionNameV34(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission
                    .READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE)) ==
                    PackageManager.PERMISSION_GRANTED) {
                startGetContentAction();
            } else {
                askReadExternalStoragePermission(1001);
            }
            FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_gallery");
        } else if (source == 0) {
            takePhoto();
            FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_camera");
        }
    }

    public void clickAddLock(Note note, ImageView addLock, TextView addLocktv) {
        if (TextUtils.isEmpty(userPreferences.getPwdCode()) && TextUtils.isEmpty(userPreferences.getPatternPassword())) {
            int state = (!TextUtils.isEmpty(userPreferences.getPwdCode()) || !TextUtils.isEmpty(userPreferences.getPatternPassword())) && note.isLocked() ? 4 : 1;
            // No PIN and no pattern are set on this path, so state evaluates to 1. Both callbacks
            // re-run the lock toggle through callBubbleLockState once the dialog succeeds.
            DialogLockFragment dialog = new DialogLockFragment(mainActivity, state, new DialogLockFragment.OnUnlockStateInterface() {
                @Override
                public void unlockSucceed(boolean noPwd) {
                    DetailFragment.callBubbleLockState(DetailFragment.this, note, addLock, addLocktv);
                }

                @Override
                public void setPwdSucceed() {
                    DetailFragment.callBubbleLockState(DetailFragment.this, note, addLock, addLocktv);
                }
            });
            dialog.show(getChildFragmentManager(), "322");
        } else {
            // A PIN or pattern already exists, so the lock is toggled directly without opening the
            // dialog.
            bubbleLockState(note, addLock, addLocktv);
        }
    }

    @Override
    public void clickOkBtn() {
        showSavingView();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_VIP_show_check");
        // Marks that the colour dialog was confirmed rather than dismissed.
        colorDialogConfirm = true;
        // Pending picks are promoted to recent and persisted only for VIPs or when isSaveBg is
        // true. A VIP-only pick by a non-VIP stays pending and is not saved.
        if (App.isVip() || isSaveBg) {
            setUserEdit("clickOkBtn");
            if (tempStickyType != -1) {
                this.recentStickyType = tempStickyType;
                tempStickyType = -1;
                noteTmp.setStickyType(recentStickyType);
            }
            if (!TextUtils.isEmpty(tempStickyColor)) {
                recentColor = tempStickyColor;
                noteOriginal.setStickyColor(recentColor);
                noteTmp.setStickyColor(recentColor);
            }
            userPreferences.setRememberBgColor(recentColor);
            userPreferences.setRememberBgColorType(recentStickyType);
        }


        // This runs after the remembered background is saved. A non-VIP whose remembered
        // background is VIP-only gets white, type 0, as the in-memory recent value, but the stored
        // preference keeps the VIP choice.
        if (!App.isVip() && ColorBgUtils.Companion.getBgIsVipCanUse(userPreferences.getRememberBgColor(), userPreferences.getRememberBgColorType())) {
            this.recentColor = "#FFFFFFFF";
            this.recentStickyType = 0;
        }
        setSaveIconColor();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_color_check", "key_apply_color", reportColor + "");
    }

    @Override
    public void colorSelected(int color, boolean isSticky, final EditBgModel model) {

        // Every pick resets isSaveBg to true. Only a VIP model chosen by a non-VIP flips it to
        // false.
        tempStickyType = model.getType();
        reportColor = model.getReportString();
        lastModel = model;
        isSaveBg = true;
        setUndoRedoColor(false);

        // The old background is cleared before the new one is applied.
        detailWrapperView.setBackground(null);
        if (isSticky) {
            setStickyColor(true, model.getType(), "", model);
            // A VIP model is always previewed through setStickyColor. For non-VIPs the temp values
            // are left pending and nothing is committed to the note.
            if (model.isVip()) {
                if (!App.isVip()) {
                    isSaveBg = false;
                } else {
                    setUserEdit("colorSelected");
                    if (tempStickyType != -1) {
                        recentStickyType = tempStickyType;
                        tempStickyType = -1;
                        noteTmp.setStickyType(recentStickyType);
                        // Type 9 takes its colour from the model's image background rather than
                        // tempStickyColor.
                        if (model.getType() == 9) {
                            recentColor = model.getColorImgBg();
                            noteOriginal.setStickyColor(recentColor);
                            noteTmp.setStickyColor(recentColor);
                        }
                    }
                    if (!TextUtils.isEmpty(tempStickyColor)) {
                        recentColor = tempStickyColor;
                        noteOriginal.setStickyColor(recentColor);
                        noteTmp.setStickyColor(recentColor);
                    }

                    if (isDark) {
                        if ("#ffffffff".equals(noteTmp.getStickyColor()) || "#FFFFFFFF".equals(noteTmp.getStickyColor())) {


                            setUndoRedoColor(true);
                            setCategoryColor(1);
                            topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                            editDateView.setImageResource(R.drawable.ic_edit_date_black);
                            exitView.setImageResource(R.drawable.ic_edit_save_white);

                        } else {
                            exitView.setImageResource(checkImgResource);

                        }

                    } else {//普通模式
                        exitView.setImageResource(R.drawable.ic_edit_save);
                    }
                }
            } else {
                // Type 0 updates only noteTmp. recentColor, noteOriginal and the pending
                // tempStickyType are left as they are.
                if (model.getType() == 0) {
                    noteTmp.setStickyColor(model.getPureString());
                    noteTmp.setStickyType(0);
                } else {
                    if (tempStickyType != -1) {
                        recentStickyType = tempStickyType;
                        tempStickyType = -1;
                        noteTmp.setStickyType(recentStickyType);
                        // For type 9 the colour is routed through tempStickyColor, so the check
                        // below reapplies the same value.
                        if (model.getType() == 9) {
                            tempStickyColor = model.getColorImgBg();
                            recentColor = tempStickyColor;
                            noteOriginal.setStickyColor(recentColor);
                            noteTmp.setStickyColor(recentColor);
                        }
                    }
                    if (!TextUtils.isEmpty(tempStickyColor)) {
                        recentColor = tempStickyColor;
                        noteOriginal.setStickyColor(recentColor);
                        noteTmp.setStickyColor(recentColor);
                    }
                }
            }

        } else {
            if (content.isDrawLine()) {
                drawLines(false, "#F3CFB5");
            }
            // color indexes BG_PURE_LIST. An index outside the list makes List.get throw.
            tempStickyColor = ConstantsColorBg.BG_PURE_LIST.get(color).getPureString();
            if (isDark) {
                if ("#ffffffff".equals(tempStickyColor) || "#FFFFFFFF".equals(tempStickyColor)) {
                    setUndoRedoColor(true);
                    if ("#B394C8FF".equals(tempStickyColor)) {
                        mainActivity.setWindowColor("#313D4C");
                    } else {
                        mainActivity.setWindowColor("#3D3C3C");
                    }
                } else {
                    mainActivity.setWindowColor(tempStickyColor);
                }
            } else {
                //普通模式
                mainActivity.setWindowColor(tempStickyColor);
            }
            // Type 0 is the default, and it is replaced below when a pending type exists.
            noteTmp.setStickyType(0);
            if (tempStickyType != -1) {
                recentStickyType = tempStickyType;
                tempStickyType = -1;
                noteTmp.setStickyType(recentStickyType);
            }
            if (!TextUtils.isEmpty(tempStickyColor)) {
                recentColor = tempStickyColor;
                noteOriginal.setStickyColor(recentColor);
                noteTmp.setStickyColor(recentColor);
            }

            exitView.setImageResource(checkImgResource);
            setSaveIconColor();
        }
        // Marks the note as changed so leaving the page goes through save.
        isBackOrSave = true;
        FirebaseReportUtils.getInstance().reportNew("edit_tool_color_click", "key_click_color", model.getReportString());

        if (isDark) {
            // In the dark theme a white background also gets light text. In the light theme only a
            // model flagged isDarkBg does.
            if ("#FFFFFFFF".equals(reportColor) || "#ffffffff".equals(reportColor) || (lastModel != null && lastModel.isDarkBg())) {
                //change to dark mode.
                setSpecialDarkModeView(true);
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
                editDateView.setImageResource(R.drawable.ic_edit_date_white);
                // The save icon shows only when the note has content. An empty note shows a back
                // or exit icon instead.
                if (isNotNoteEmpty()) {
                    exitView.setImageResource(R.drawable.ic_edit_save_white);
                } else {
                    exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
                }
                addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
                addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));
                setCategoryColor(2);

            } else {
                setSpecialDarkModeView(false);
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                editDateView.setImageResource(R.drawable.ic_edit_date_black);
                if (isNotNoteEmpty()) {
                    exitView.setImageResource(R.drawable.ic_edit_save);
                } else {
                    exitView.setImageResource(R.drawable.ic_exit_black);
                }
                addchecklistImg.setImageResource(R.drawable.ic_additem);
                addchecklistTv.setTextColor(Color.parseColor("#52000000"));
                // The two birthday backgrounds force category colour 0 in the dark theme only.
                if ("birth_view_01".equals(reportColor) || ("birth_view_02".equals(reportColor)) || Constants.INSTANCE.needChangeCategoryColor(recentColor)) {
                    setCategoryColor(0);
                } else {
                    setCategoryColor(1);
                }


            }
        } else {
            if (lastModel != null && lastModel.isDarkBg()) {
                //change to dark mode.
                setSpecialDarkModeView(true);
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
                editDateView.setImageResource(R.drawable.ic_edit_date_white);
                if (isNotNoteEmpty()) {
                    exitView.setImageResource(R.drawable.ic_edit_save_white);
                } else {
                    exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
                }
                addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
                addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));
                setCategoryColor(2);

            } else {
                setSpecialDarkModeView(false);
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
                editDateView.setImageResource(R.drawable.ic_edit_date_black);
                if (isNotNoteEmpty()) {
                    exitView.setImageResource(R.drawable.ic_edit_save);
                } else {
                    exitView.setImageResource(R.drawable.ic_exit_black);
                }
                addchecklistImg.setImageResource(R.drawable.ic_additem);
                addchecklistTv.setTextColor(Color.parseColor("#52000000"));
                if (Constants.INSTANCE.needChangeCategoryColor(recentColor)) {
                    setCategoryColor(0);
                } else {
                    setCategoryColor(1);
                }
            }
        }
    }

    @Override
    public void deleteAttachment(Attachment i) {
        removeAttachment(i);
    }

    @Override
    public void finishExit(String exitAction) {
        // exitAction is ignored. Every exit path runs doExit.
        doExit();
    }

    public void hasRedo(EditText editText) {

    }

    @Override
    public void hidenColorPicker() {
    }

    @Override
    public void freeTryNow() {
        resetStickerColor();
    }

    public Note getCurrentNote() {
        return note;
    }

    public boolean fontStyleIsChange() {
        // True when any text style differs from the defaults: size index, bold, italic, underline,
        // a non-empty highlight, or a colour other than #001C30 compared case-insensitively.
        return (mCurrentFontIndex != defaultSizeIndexByDp || isBold || isItalic || isUnderLine || !TextUtils.isEmpty(highLightColor) || !"#001C30".equalsIgnoreCase(mCurrentFontColor));
    }

    @Override
    public void italicClick(boolean isItalic) {
        int selectionStart = content.getSelectionStart();
        int selectionEnd = content.getSelectionEnd();
        Editable editable = content.getEditableText();
        EditText mEditText = content;

        // A caret with start equal to end counts as no selection. The first checklist entry with a
        // real selection is then used instead. If none has one, nothing changes.
        if (selectionEnd <= selectionStart) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView demo = baseEntrys.get(i);
                if (demo.getmEditText().getSelectionEnd() > demo.getmEditText().getSelectionStart()) {
                    selectionStart = demo.getmEditText().getSelectionStart();
                    selectionEnd = demo.getmEditText().getSelectionEnd();
                    editable = demo.getmEditText().getEditableText();
                    mEditText = demo.getmEditText();
                    break;
                }
            }
        }

        if (selectionEnd > selectionStart) {
            setTextItalic(mEditText, editable, isItalic, selectionStart, selectionEnd, true);
            isBackOrSave = true;
            setUserEdit("italicClick");
            setSaveIconColor();
        }
    }

    public boolean isSearchState() {
        // Search mode is defined purely by the search field having focus.
        return searchEdit.hasFocus();
    }

    @Override
    public void newCateAdded(final String cateName) {
        // New categories from this page always get the "cover_blue" cover.
        newCateAdded(cateName, "cover_blue");

    }

    /**
     * A name that exactly matches one in cateList is rejected with a toast and nothing is stored.
     * The match is case-sensitive.
     */
    @Override
    public void newCateAdded(String newCateName, String coverName) {
        String onlyLetter = newCateName;
        boolean contain = false;
        for (CategoryItemBean categoryItemBean : this.cateList) {
            if (onlyLetter.equals(categoryItemBean.getName())) {
                Toast.makeText(App.getAppContext(), "This Category is already exist!", 0).show();
                contain = true;
                break;
            }
        }
        if (!contain) {
            Category nowCategory = new Category();
            nowCategory.setName(newCateName);
            nowCategory.setCoverName(coverName);
            // The id is wall-clock milliseconds, so two categories made in the same millisecond
            // would share an id.
            nowCategory.setId(Calendar.getInstance().getTimeInMillis());
            this.totalCategoryList.add(nowCategory);
            DbHelper.getInstance().updateCategory(nowCategory);
            this.noteTmp.setCategory(nowCategory);
            this.userPreferences.setHasCreateNewTag(true);
            EventBus.getDefault().post(new CategoriesUpdatedEvent());
            FirebaseReportUtils.getInstance().reportNew("category_add_OK", "key_category", newCateName);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guide value only survives for new users and is forced to 0 for everyone else.
        this.themeTest = RemoteConfig.getLong("edit_default_guide");
        this.autoSaveType = RemoteConfig.getRemoteLong("remote_edit_auto_save_time");
        if (!this.userPreferences.getNewUser()) {
            this.themeTest = 0;
        }
        this.isNewCreate = true;
        listNeedUpdate = false;
        meetBillingRule = false;
        this.mainActivity = (EditActivity) getActivity();
        EditActivity editActivity = this.mainActivity;
        if (editActivity != null) {
            DisplayMetrics metrics = editActivity.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // Using the shorter side keeps the font choice the same in portrait and landscape.
            int smallestWidth = Math.min(width, height);//以宽高中较小值作为标准

            // For example, 1080px at density 2.625 gives about 411dp, which lands in the 18dp
            // band.
            float widthDp = smallestWidth * 1.0f / metrics.density;


            // The bands leave gaps. Widths under 390dp, from 420 to 450dp, and exactly 500dp keep
            // index 2 and 16dp.
            if(widthDp>= 390 && widthDp <= 420){//默认18
                this.mCurrentFontIndex = 3;
                this.defaultSizeIndexByDp = 3;
                currentFontAbsoluteSize = ScreenUtils.dpToPx(18);

            }else if(widthDp > 450 && widthDp < 500){//默认20
                this.mCurrentFontIndex = 4;
                this.defaultSizeIndexByDp = 4;
                currentFontAbsoluteSize = ScreenUtils.dpToPx(20);
            }
            else if(widthDp >500 ){//默认24
                this.mCurrentFontIndex = 5;
                this.defaultSizeIndexByDp = 5;
                currentFontAbsoluteSize = ScreenUtils.dpToPx(24);
            }
            if(mBottomBar!=null){
                mBottomBar.setDefalutFontIndex(mCurrentFontIndex);
            }
            Log.e("sssiii","size is: "+smallestWidth+"  "+metrics.density);

        }

        this.prefs = this.mainActivity.prefs;
        // The notes are restored before init() runs. Any unparceling failure is ignored, leaving
        // whatever was assigned before the exception.
        if (savedInstanceState != null) {
            try {
                this.noteTmp = (Note) savedInstanceState.getParcelable("noteTmp");
                this.note = (Note) savedInstanceState.getParcelable("note");
                this.noteOriginal = (Note) savedInstanceState.getParcelable("noteOriginal");
                this.attachmentUri = (Uri) savedInstanceState.getParcelable("attachmentUri");
            } catch (Exception e) {
            }
        }
        this.bulletContorller = new BulletContorller();
        init();
        // noteOriginal and noteTmp must be non-null once init() returns, because both are
        // dereferenced here with no check.
        this.recentColor = this.noteOriginal.getStickyColor();
        this.recentStickyType = this.noteOriginal.getStickyType();
        EditBgModel colorModel = ColorBgUtils.Companion.getStringColorModel(this.recentColor, this.recentStickyType);
        // && binds tighter than ||. The remembered background is used when the switch is on and
        // the note has no title, content or attachments. It is also used when the user is VIP,
        // when getBgIsVipCanUse is false for the remembered background, or when the note's own
        // background is an ad-reward one.
        if (this.userPreferences.getRememberBgSwitch() && TextUtils.isEmpty(this.noteTmp.getTitle())
                && TextUtils.isEmpty(this.noteTmp.getContent()) && this.noteTmp.getAttachmentsList().isEmpty()
                || App.isVip()
                || !ColorBgUtils.Companion.getBgIsVipCanUse(this.userPreferences.getRememberBgColor(), this.userPreferences.getRememberBgColorType())
                || isAdRewardBg(colorModel)) {
            this.recentColor = this.userPreferences.getRememberBgColor();
            this.recentStickyType = this.userPreferences.getRememberBgColorType();
        }
        setHasOptionsMenu(true);
        setRetainInstance(false);
        // The note_type action runs at most once per activity because createState is set
        // afterwards. Types other than 1, 2, 3, 4 and 6 do nothing.
        if (getArguments() != null && !this.mainActivity.getCreateState()) {
            switch (getArguments().getInt("note_type")) {
                case 1:
                    useCheckList();
                    break;
                case 2:
                    // Type 2 waits 200ms before it is applied.
                    this.mBottomBar.postDelayed(() -> hideKeyboardAndDrawImg(), 200);
                    break;
                case 3:
                    choosePic();
                    KeyboardUtils.hideKeyboard(this.mBottomBar);
                    break;
                case 4:
                    recordPermission(false);
                    break;
                case 6:
                    showColorDialog();
                    KeyboardUtils.hideKeyboard(this.content);
                    break;
            }
            this.mainActivity.setCreateState(true);

        }
        if (userPreferences.getStarRecordViewTimes()) {
            userPreferences.setEditViewTimes(userPreferences.getEditViewTimes() + 1);
        }
        // A checklist note with no entries gets one empty entry with order 1. It is inserted
        // before the last child so that child stays at the bottom.
        if (noteTmp.isChecklist() && baseEntrys.size() == 0) {
            BaseEditView baseEntry = new BaseEditView(mainActivity);
            setNewTextViewColor(baseEntry.getmEditText());
            baseEntry.setClickListener(this);
            baseEntry.setOrder(1);
            baseEntry.getmEditText().setEditTextMenuListener(this);
            baseEntry.setInitLength(0);
            baseEntrys.add(baseEntry);
            contentLayout.addView(baseEntry.getBaseView(), contentLayout.getChildCount() - 1);
        }

        add_Layout.postDelayed(() -> {
            refreshAudioList();
            shareOnNotify();
        }, 1000);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Cancelled or failed results return before the saving view is
        // shown.
        if (resultCode != -1) {
            return;
        }
        // The saving view is shown for every OK result, including request codes that are otherwise
        // ignored.
        showSavingView();
        switch (requestCode) {
            case 1:
                setUserEdit("TAKE_PHOTO");
                // attachmentUri must have been set before the camera was launched. It survives
                // recreation through the saved instance state.
                insertNewBaseEntry(new Attachment(this.attachmentUri, "image/jpeg"));
                this.isBackOrSave = true;
                FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_camera_OK");
                FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_insert_OK");
                return;
            case 3:
                this.noteTmp.setPasswordChecked(true);
                lockUnlock();
                return;
            case 4:
                setUserEdit("SKETCH");
                Uri draw = (Uri) data.getParcelableExtra("edit_draws");
                if (draw == null) {
                    return;
                }
                insertNewBaseEntry(new Attachment(draw, "image/png"));
                return;
            case 5:
                Toast.makeText(App.getAppContext(), R.string.category_saved, Toast.LENGTH_SHORT).show();
                this.noteTmp.setCategory((Category) data.getParcelableExtra("category"));
                return;
            case 6:
                Toast.makeText(App.getAppContext(), R.string.note_updated, Toast.LENGTH_SHORT).show();
                return;
            case REQUEST_RINGTONE:
                Uri uri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri == null) {
                    return;
                }
                // The picked ringtone is handed over through the static nowUri, and the broadcast
                // tells listeners to read it.
                nowUri = uri;
                Intent intent2 = new Intent();
                intent2.setAction("mindnotes.rington.choose");
                this.mainActivity.sendBroadcast(intent2);
                return;
            case CategoryFragment.ADD_CATE:
                if (data != null && Objects.equals(data.getStringExtra("folder_where"), "CoverActivityDetail")) {
                    // The category is passed through the static TRANS_CATE. It is cleared after
                    // use so a later result cannot apply it again.
                    BaseCategory category = CategoryFragment.TRANS_CATE;
                    if (category != null) {
                        this.categoryName.setText(category.getName());
                        this.noteTmp.setCategory(CategoryFragment.TRANS_CATE);
                        this.userPreferences.setHasCreateNewTag(true);
                        CategoryFragment.TRANS_CATE = null;
                        EventBus.getDefault().post(new CategoriesUpdatedEvent());
                        return;
                    }
                    return;
                }
                return;
            default:
                switch (requestCode) {
                    case 101:
                        List<Uri> mSelected = new ArrayList();
                        if (data != null) {
                            List<Uri> listTmp = Matisse.obtainResult(data);
                            if (listTmp != null && listTmp.size() > 0) {
                                mSelected.addAll(listTmp);
                            }
                            setUserEdit("FILES_IMG");
                        }
                        // Each image loads in its own AttachmentTask on the thread pool, so they
                        // may finish out of order. The reports are sent even when nothing was
                        // selected.
                        for (Uri result : mSelected) {
                            AttachmentTask task = new AttachmentTask(this, result, FileHelper.getNameFromUri(this.mainActivity, result), this);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_gallery_OK");
                        FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_insert_OK");
                        return;
                    case 102:
                        List<Uri> mSelected2 = new ArrayList();
                        if (data != null) {
                            List<Uri> listTmp2 = Matisse.obtainResult(data);
                            if (listTmp2 != null && listTmp2.size() > 0) {
                                mSelected2.addAll(listTmp2);
                            }
                            setUserEdit("FILES_IMG_CUS");
                        }
                        // Images picked for the custom background are attached after a 500ms
                        // delay.
                        this.content.postDelayed(() -> openPhotoEdit(mSelected2), 500);
                        return;
                    case 103:
                        if (data != null && Objects.equals(data.getStringExtra("edit_images_where"), "PhotoEditActivity")) {
                            Uri uri1 = (Uri) data.getParcelableExtra("edit_images");
                            if (uri1 != null) {
                                // Every decorative background image is cleared and the divider
                                // made transparent before the edited image is shown, so no older
                                // background shows through.
                                this.detailWrapperView.setBackground(null);
                                this.bgImgBottom.setImageDrawable(null);
                                this.bgImgBottomEnd.setImageDrawable(null);
                                this.bgImgBottomEndLeft.setImageDrawable(null);
                                this.topLedtImageView.setImageDrawable(null);
                                this.topWrapImageView.setImageDrawable(null);
                                setUndoRedoColor(false);
                                this.dividView.setBackgroundColor(0);
                                this.mainActivity.setImageViewBackgroundUri(true, uri1);
                                File file = StorageHelper.createNewAttachmentFile(this.mainActivity, ".png");
                                // If the file cannot be created, the new image is already on
                                // screen but the note keeps its old background.
                                if (file == null) {
                                    Toast.makeText(App.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // The image is written on the global executor while the note
                                    // records type 10 and the file name at once. The note can
                                    // therefore point to the file before the write is done.
                                    App.executeOnGlobalExecutor(() -> copyBitmapToFile(file, uri1));
                                    this.noteTmp.setStickyType(10);
                                    this.noteTmp.setStickyColor(file.getName());
                                    setUserEdit("FILES_IMG_CUS_EDIT");
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    default:
                        return;
                }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachingFileErrorOccurred(Attachment attachment) {
        // An attachment that was already removed, or a repeated error, is ignored.
        if (this.noteTmp.getAttachmentsList().contains(attachment)) {
            removeAttachment(attachment);
            this.mAttachmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachingFileFinished(Attachment attachment) {
        this.isBackOrSave = true;
        setUserEdit("onAttachingFileFinished");
        insertNewBaseEntry(attachment);
    }

    @Override
    public void onBaseViewDragFinish(List<Attachment> allList, int id, int order, List<Attachment> removeList) {
        // Sort values are 1-based positions in the dragged order. For example, the third item gets
        // 3.
        for (int i = 0; i < allList.size(); i++) {
            Attachment attachmentALL = allList.get(i);
            attachmentALL.setSort(i + 1);
        }
        // Removals come first and then every attachment is added back. The note ends up holding
        // allList in its new order, minus nothing else.
        for (int j = 0; j < removeList.size(); j++) {
            this.noteTmp.removeAttachment(removeList.get(j));
        }
        for (int k = 0; k < allList.size(); k++) {
            this.noteTmp.addAttachment(allList.get(k));
        }
        setUserEdit("onBaseViewDragFinish");
        // A reorder is saved at once, and listNeedUpdate asks the list screen to refresh.
        saveNote(this, false);
        listNeedUpdate = true;
    }

    public void onCanDo(boolean isUnDo, boolean isReDo) {
        // 0.3 alpha marks an unavailable undo or redo. The button is also disabled, so the dimmed
        // look and the behaviour stay in step.
        this.content_undo.setAlpha(isUnDo ? 1.0f : 0.3f);
        this.content_redo.setAlpha(isReDo ? 1.0f : 0.3f);
        this.content_undo.setEnabled(isUnDo);
        this.content_redo.setEnabled(isReDo);
    }

    @Override
    public void onCheckListChanged() {
        // When a checklist loses its last item, useCheckList runs again so the note keeps a
        // checklist in place.
        if (this.noteTmp.isChecklist() && this.mChecklistManager.mCheckListView.getItemSize() == 0) {
            useCheckList();
        }
        scrollContent();
    }

    @Override
    public void onCheckListItemFocusChange(boolean checkListHasFocus) {
        clipboard(checkListHasFocus);
    }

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
                                DialogAddCategory.INSTANCE.showEditTimeDialog(true, getCurrentNote(), noteTmp, mainActivity, noteTmp.getRecurrenceRule(), R.string.add_reminder, new DialogAddCategory.TimerChangedListener() {
                                    @Override
                                    public void updateNewTime(long alarm, SublimeRecurrencePicker.RecurrenceOption option) {


                                        // The chosen ringtone is saved before the alarm is
                                        // applied. nowUri is static and is not reset in onCreate,
                                        // so it may hold a pick from an earlier screen.
                                        if (nowUri != null) {
                                            userPreferences.setRingTonNow(nowUri.toString());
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
                                            EventBus.getDefault().post(new NotesUpdatedEvent(Collections.singletonList(getCurrentNote())));

                                            // The reminder message appears only when the new alarm
                                            // differs from the one on getCurrentNote. Re-confirming the
                                            // same time shows nothing.
                                            if (noteTmp.getAlarm() != null && !noteTmp.getAlarm().equals(getCurrentNote().getAlarm())) {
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

                            // Request code ADD_CATE must stay distinct from REQUEST_RINGTONE,
                            // because both results return to this fragment.
                            startActivityForResult(new Intent(getActivity(), CoverActivity.class).putExtra("create_folder", true).putExtra("from_detail", true).putExtra("has_first", false), CategoryFragment.ADD_CATE);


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
                        note.setTitle(callGetNoteTitle(DetailFragment.this));
                        note.setContent(callGetNoteContent(DetailFragment.this));

                        String title = note.getTitle();
                        String content = note.getContent();
                        StringBuffer checklistItemsText = new StringBuffer();

                        for (int i = 0; i < getBaseEntrys(DetailFragment.this).size(); i++) {

                            checklistItemsText.append(getBaseEntrys(DetailFragment.this).get(i).getmEditText().getText().toString());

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
                            callExportPDF(DetailFragment.this);
                        }
                    }

                    @Override
                    public void shareAsLongPic(Note note5) {


                        ShareUtil.shareLongPicture(noteTmp, title, content, mainActivity, mGridView, getBaseEntrys(DetailFragment.this), toggleChecklistView, topTimeText, imageList);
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

        fragment_layout.getViewTreeObserver().addOnGlobalLayoutListener(DetailFragment::emptyCreateView);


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

    @Override
    public void onEditAfter(Editable s, EditText curEt, int textLenBef, int textLenNow, int index, int len_text, boolean hasChanged) {
        if (hasChanged) {
            setUserEdit("onEditAfter");
        }
        // When len_text does not exceed index, the change is handled as a deletion. Otherwise it
        // is handled as text input starting at index.
        if (len_text <= index) {
            if (bulletContorller != null) {
                bulletContorller.executeDeleteAction(curEt, s, index, len_text);
            }
        } else {
            if (bulletContorller != null) {
                bulletContorller.executeInputAction(curEt, s, index, len_text);
            }
        }
        boolean isSizeChanged;
        isSizeChanged = mCurrentFontIndex != defaultSizeIndexByDp;
        // Styling is reapplied only when a style differs from its default or a highlight color is
        // set, so plain typing adds no spans.
        if (fontStyleIsChange() || !TextUtils.isEmpty(highLightColor)) {

            // The styled range runs from index to the caret when the caret is before the end of
            // curEt's text. Otherwise it runs to the end of curEt's text.
            if (curEt.getSelectionEnd() < curEt.getEditableText().length()) {
                setTextShape(curEt, s, isBold, isItalic, isUnderLine, isSizeChanged, highLightColor, index, curEt.getSelectionEnd());
            } else {
                setTextShape(curEt, s, isBold, isItalic, isUnderLine, isSizeChanged, highLightColor, index, curEt.getEditableText().length());
            }
        }
        // Cleared after every edit, so only a touch made after this edit sets it again.
        userFoucChanged = false;
    }

    /**
     * Delivered on the main thread. The message is appended on a new line. Because a plain String
     * is set, spans in the old text are not kept.
     */
    public void onEventMainThread(PushbulletReplyEvent event) {
        // Need to add a line of separation
        String content = getNoteContent() +
                System.getProperty("line.separator") +
                event.message;
        this.content.setText(content);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
        clipboard(hasFocus);
    }

    @Override
    public void onFontColorClick(int colorId) {
        if (colorId == 2) {
            KeyboardUtils.hideKeyboard(content);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onEditTouch() {
        userFoucChanged = true;
    }

    @Override
    public void onItemAdded() {
        // Checklist items get dark-background colors only when the note's color model is dark.
        // Errors from the checklist view are ignored.
        if (ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType()).isDarkBg()) {
            if (this.mChecklistManager != null) {
                try {
                    mChecklistManager.mCheckListView.setChecklistColor(true);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean onMenuDismiss() {
        mBottomBar.showSelectedState(false, mCurrentFontColor, 0);
        return false;
    }

    @Override
    public boolean onMenuShow() {
        // Uses content's selection first. If that is empty, it uses the first entry with a
        // non-empty selection.
        int selectionStart = content.getSelectionStart();
        int selectionEnd = content.getSelectionEnd();

        Spanned editableText = content.getEditableText();
        if (selectionEnd <= selectionStart){
            for (int i=0;i<baseEntrys.size();i++){
                BaseEditView view = baseEntrys.get(i);
                if (view.getmEditText().getSelectionEnd() <= view.getmEditText().getSelectionStart()){
                    continue;
                }
                selectionStart = view.getmEditText().getSelectionStart();
                selectionEnd = view.getmEditText().getSelectionEnd();
                editableText = view.getmEditText().getEditableText();
                break;
            }
        }
        int fontSize = 0;
        if (selectionEnd > selectionStart){
            // Only the span at the first selected character is read. A selection that starts in
            // unsized text reports 0 even if later characters have a size.
            AbsoluteSizeSpan[] fontSpans = editableText.getSpans(selectionStart, selectionStart + 1, AbsoluteSizeSpan.class);
            if (fontSpans.length > 0){
                fontSize = fontSpans[0].getSize();
            }
        }
        mBottomBar.showSelectedState(true, mCurrentFontColor, fontSize);
        // Remembers the editor that had focus when the menu opened. It is left unchanged if no
        // editor has focus.
        if (!content.hasFocus()){
            for (int i=0;i<baseEntrys.size(); i++){
                BaseEditView view = baseEntrys.get(i);
                if (view.getmEditText() != null && view.getmEditText().hasFocus()){
                    currentFocus = view.getmEditText();
                    break;
                }
            }
        }else{
            currentFocus = content;
        }
        return false;
    }

    @Override
    public void onNoteSaved(final Note newModel) {
        // For new notes, "calendar_future_create_success" is reported when the date of lastTime
        // is later than the current date, compared by year, then month, then day.
        if (isNewCreate) {
            // parseInt throws NumberFormatException unless DateUtils returns a numeric string.
            int yearOfStart = Integer.parseInt(notes.notebook.android.mynotes.utils.date.DateUtils.getString(lastTime, notes.notebook.android.mynotes.utils.date.DateUtils.YEAR));
            int monthOfStart = Integer.parseInt(notes.notebook.android.mynotes.utils.date.DateUtils.getString(lastTime, notes.notebook.android.mynotes.utils.date.DateUtils.MONTH));
            int dayOfMonthOfStart = Integer.parseInt(notes.notebook.android.mynotes.utils.date.DateUtils.getString(lastTime, notes.notebook.android.mynotes.utils.date.DateUtils.DAY));

            int yearOfEnd = Integer.parseInt(notes.notebook.android.mynotes.utils.date.DateUtils.getString(System.currentTimeMillis(), notes.notebook.android.mynotes.utils.date.DateUtils.YEAR));
            int monthOfEnd = Integer.parseInt(notes.notebook.android.mynotes.utils.date.DateUtils.getString(System.currentTimeMillis(), notes.notebook.android.mynotes.utils.date.DateUtils.MONTH));
            int dayOfMonthOfEnd = Integer.parseInt(notes.notebook.android.mynotes.utils.date.DateUtils.getString(System.currentTimeMillis(), notes.notebook.android.mynotes.utils.date.DateUtils.DAY));

            if (yearOfStart > yearOfEnd) {
                FirebaseReportUtils.getInstance().reportNew("calendar_future_create_success");
            } else if (yearOfStart == yearOfEnd && monthOfStart > monthOfEnd) {
                FirebaseReportUtils.getInstance().reportNew("calendar_future_create_success");
            } else if (yearOfStart == yearOfEnd && monthOfStart == monthOfEnd && dayOfMonthOfStart > dayOfMonthOfEnd) {
                FirebaseReportUtils.getInstance().reportNew("calendar_future_create_success");
            }
        }

        // A note created from the empty-widget action is bound to the widget only when it is the
        // single active note.
        if ("action_widget_no_notes_create_new_notes".equals(mainActivity.editFrom) && DbHelper.getInstance().getNotesActive().size() == 1) {
            WidgetCustomizeActivity.Companion.setNote(noteTmp);
            EventBus.getDefault().post(new WidgetEvent(true,noteTmp.get_id()));
        }
        if ("widget_add_new".equals(mainActivity.editFrom)) {
            FirebaseReportUtils.getInstance().reportNew("widget_launcher_create_success");
        }
        if (mainActivity.bean != null) {
            FirebaseReportUtils.getInstance().reportNew("widget_sidebar_note_success");
            WidgetCustomizeActivity.Companion.setNote(noteTmp);
        }

        // The auto prompt needs VIP, a network connection and a signed-in Google account. When
        // both switches are on, sync wins over backup.
        if (App.isVip() && NetworkUtils.isNetworkConnected(mainActivity) && LoginHelper.getGoogleSignInAccount(mainActivity) != null) {
            if (userPreferences.getAutoSyncSwitch() || userPreferences.getAutoBackupSwitch()) {
                if (userPreferences.getAutoSyncSwitch()) {
                    showSyncPromote();
                } else {
                    showBackupPromote();
                }
                FirebaseReportUtils.getInstance().reportNew("auto_backup_start");
            }
        }

        // A copy of the saved model is kept. hasSaveSuccess is set only after a possible goHome().
        this.note = new Note(newModel);
        if (this.goBack) {
            goHome();
        }
        hasSaveSuccess = true;
    }

    @Override
    public void onNumListSelected(NumListEntry nle) {
        // Applies, switches or removes a bullet or number list on the current line of the focused
        // editor.
        if(null == nle){
            return ;
        }
        EditText editText = null;
        if (!content.hasFocus()){
            for (int i =0;i<baseEntrys.size();i++){
                BaseEditView view = baseEntrys.get(i);
                if (view.getmEditText().hasFocus()){
                    editText = view.getmEditText();
                    break;
                }
            }
        }else{
            editText = content;
        }
        // With no focused editor, only a toast is shown: the bullet text for "Dots", the numbers
        // text otherwise.
        if (editText == null){
            if ("Dots".equals(nle.getUniqueName())){
                Toast.makeText(App.app,R.string.bullet_click_toast,Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(App.app,R.string.numbers_click_toast,Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Editable editable = editText.getEditableText();
        if(null == editable){
            return;
        }
        String sname = nle.getUniqueName();
        // The empty content of edittext
        if (editable.length() <=0){
            // A zero-width space carries the bullet span
            String insertStr = "\u200B";
            editable.insert(0,insertStr);
            MyBulletSpan s =  new MyBulletSpan( editText,
                    sname,1, 1);
            // The list span is INCLUSIVE_INCLUSIVE, so it grows with text typed at either edge of
            // the line. The image span is exclusive and stays on the single zero-width character.
            editable.setSpan(s,0,1,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            editable.setSpan(s.myImageSpan,0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ;
        }

        BulletSpanInfo curLineInfo = MyBulletSpanHelper.getCurLineInfo(editText);
        if (curLineInfo==null){
            return;
        }
        BulletSpanInfo preLineInfo = MyBulletSpanHelper.getPreLineInfo(editText, curLineInfo.getLine());
        if (curLineInfo.getLineStart() == curLineInfo.getLineEnd()){
            int level = 1;
            //This is a blank line with no bulletspan attached
            int group = -1;
            // Continue the previous line's list only when it has the same style name, inheriting
            // its level and group.
            if (preLineInfo !=null){
                if (preLineInfo.isSameName(sname)){
                    MyBulletSpan lastSpan = preLineInfo.getMyBulletSpan();
                    if (lastSpan!=null){
                        level = lastSpan.getNlLevel();
                        group = lastSpan.getNlGroup();
                    }
                }
            }
            // -1 means there is no list to join, so a new group is started.
            if (group == -1){
                group = MyBulletSpanHelper.createNewGroup(editText);
            }
            String insertStr = "\u200B";
            editable.insert(curLineInfo.getLineStart(),insertStr);
            // After the insert, the line covers just the marker. For example, lineStart 10 gives a
            // span of [10,11).
            curLineInfo.setLineEnd(curLineInfo.getLineStart()+1);

            MyBulletSpan s =  new MyBulletSpan( editText,
                    sname,level, group);
            editable.setSpan(s,curLineInfo.getLineStart(),curLineInfo.getLineEnd(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            editable.setSpan(s.myImageSpan,curLineInfo.getLineStart(),curLineInfo.getLineStart()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else{
            //Currently there is a bulletspan content
            MyBulletSpan myProSpan = curLineInfo.getMyBulletSpan();
            if (myProSpan!=null){
                if (sname.equals(myProSpan.getNlName())){
                    //Same style chosen again: remove the bullet from this line
                    editable.removeSpan(myProSpan);
                    editable.removeSpan(myProSpan.myImageSpan);
                    // Renumber the rest of the group after this item is removed.
                    MyBulletSpanHelper.sortAllSpanByGroup(editText,myProSpan.getNlGroup());
                    return;
                }else{
                    //Different style, change the style of this group
                    MyBulletSpanHelper.updateAllSpanInfoByGroup(editText,sname,myProSpan.getNlGroup());
                    return;
                }
            }

            //No bullet on this line yet: join the previous line's group if it has the same style
            int level = 1;
            int group = -1;
            if (preLineInfo !=null) {
                if (preLineInfo.isSameName(sname)) {
                    MyBulletSpan lastSpan = preLineInfo.getMyBulletSpan();
                    if (lastSpan != null) {
                        level = lastSpan.getNlLevel();
                        group = lastSpan.getNlGroup();
                    }
                }
            }
            if (group == -1){
                group = MyBulletSpanHelper.createNewGroup(editText);
            }
            // Any exception thrown here is ignored, and the method returns normally.
            try{
                String insertStr = "\u200B";
                editable.insert(curLineInfo.getLineStart(),insertStr);
                curLineInfo.setLineEnd(curLineInfo.getLineStart()+1);

                MyBulletSpan   mySpan = new MyBulletSpan(
                        editText,
                        sname,
                        level,
                        group);
                editable.setSpan(mySpan,curLineInfo.getLineStart(),curLineInfo.getLineEnd(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                editable.setSpan(mySpan.myImageSpan,curLineInfo.getLineStart(),curLineInfo.getLineStart()+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Renumber the group so the new item's number matches its position.
                MyBulletSpanHelper.sortAllSpanByGroup(editText,group);
            }catch (Exception e){

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rapid repeat taps are consumed by returning true, without any handling.
        if (isOptionsItemFastClick()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Event bus delivery stops while paused.
        EventBus.getDefault().unregister(this);
        activityPausing = true;
        // No auto-save when goBack is set.
        if (!goBack) {
            saveNote(this, false);
            // A share action suppresses the save reports.
            if (!isShareAction) {
                reportSaveNoteEvent("edit_save_auto_home");
                reportSaveNoteEvent("edit_save_all");
                FirebaseReportUtils.getInstance().reportNew("edit_default_color", "key_bg_color", noteTmp.getStickyColor());
                // Creation counters are sent only for new notes after a back or save.
                if (isBackOrSave && newCreate) {
                    FirebaseReportUtils.getInstance().reportNew("M_create_success_auto");
                    FirebaseReportUtils.getInstance().reportNew("M_create_success_total");
                    reportSaveNoteEvent("M_create_success");
                }
            }
        }
        if (toggleChecklistView != null) {
            KeyboardUtils.hideKeyboard(toggleChecklistView);
        }
    }

    @Override
    public void onPicClick(Attachment att, int picKey) {
        // The URI is computed for every type but used only in the file branch.
        Uri uri = FileProviderHelper.getShareableUri(att);
        if ("file/*".equals(att.getMime_type())) {
            Intent  intent = new Intent (Intent.ACTION_VIEW);
            intent.setDataAndType(uri, StorageHelper.getMimeType(mainActivity, uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if(IntentChecker.isAvailable(mainActivity.getApplicationContext(), intent, null)){
                startActivity(intent);
            }
        } else if ("image/jpeg".equals(att.getMime_type()) || "image/png".equals(att.getMime_type()) || "video/mp4".equals(att.getMime_type())) {
            GalleryActivity.transforNote = noteTmp;
            ArrayList<BaseAttachment> attachmentList = new ArrayList<>();
            int i = 0;
            int initIndex = 0;
            // initIndex is att's position among image and video attachments only, and 0 if not
            // found. For example, with [pdf, jpg A, png B], clicking B gives 1.
            for (BaseAttachment att1 :  noteTmp.getAttachmentsList()) {
                if ("image/jpeg".equals(att1.getMime_type()) || "image/png".equals(att1.getMime_type()) || "video/mp4".equals(att1.getMime_type())) {
                    attachmentList.add(att1);
                    i++;
                    if (att1.equals(att)) {
                        initIndex = i - 1;
                    }
                }
            }
            // Failures to launch the gallery are ignored.
            try{
                Intent  playIntent = new Intent(mainActivity, GalleryActivity.class);
                playIntent.putExtra("gallery_clicked_image", initIndex);
                mainActivity.startActivityForResult(playIntent, 333);
                FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_preview");
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onRecentColorSelect(int color) {
        String hexString = getHexString(color);
        if(fontColorsAdadpter != null){
            fontColorsAdadpter.setAbg(hexString);
            fontDialog.show();
        }
        // An empty hex string keeps the previous color.
        if (!TextUtils.isEmpty(hexString)){
            mCurrentFontColor = hexString;
        }
        if (fontColorUnder != null) {
            // A "#" string is parsed as a color string. Any other string is read as a decimal int
            // color, and parse failures leave the background unchanged.
            if (hexString.startsWith("#")){
                fontColorUnder.setBackgroundColor(Color.parseColor(mCurrentFontColor));
            }else{
                try {
                    fontColorUnder.setBackgroundColor(Integer.parseInt(hexString));
                }catch (Exception e){

                }

            }

        }
        paletteDialog.dismiss();
    }

    @Override
    public void onRecurrenceReminderPicked(String rrule) {
        noteTmp.setRecurrenceRule(rrule);
    }

    @Override
    public void onReminderPicked(long reminderTime) {
        noteTmp.setAlarm(reminderTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both picker codes, 1001 (multiple) and 1003 (single), proceed on partial visual media
        // access even if grantResults is denied. An empty grantResults counts as denied.
        if (requestCode == 1001) {
            if ((AndroidUpgradeUtils.isHaveVisualUserSelectedPerminssion(getActivity())) || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startGetContentAction();
            }
        }   else if (requestCode == 1002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mBottomBar.showBottomRecordDialog();
            } else {
                Toast.makeText(App.app, R.string.no_audio_permission, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1004) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The speech dialog is told whether any editor currently has focus.
                mBottomBar.showBottomSpeechDialog(baseEditViewHasFocus() || (content != null && content.hasFocus()));
            } else {
                Toast.makeText(App.app, R.string.no_audio_permission, Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 1003){
            if ((AndroidUpgradeUtils.isHaveVisualUserSelectedPerminssion(getActivity())) || (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startGetSingleContentAction();
            }
        }
    }

    public void setBaseContext(Context context) {
        mBaseContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShareAction = false;
        activityPausing = false;
        // Attachments deleted in the gallery. They are applied here and the list is cleared so
        // they are not applied twice on the next resume.
        if (GalleryActivity.indexList.size() > 0) {

            for (int i = 0; i < GalleryActivity.indexList.size(); i++) {
                try {
                    Attachment a = getAttachFromUri(GalleryActivity.indexList.get(i));
                    if(a != null){

                        // An order of 0 means the attachment belongs to the top image grid. An
                        // order of n >= 1 means it belongs to baseEntrys[n - 1].
                        if(a.getOrder() >= 1) {
                            BaseEditView deleteView = baseEntrys.get(a.getOrder() - 1);
                            deleteView.removeAttachment(a);
                            // An entry left with no text and no attachments is removed from both
                            // the list and the layout.
                            if (TextUtils.isEmpty(deleteView.getmEditText().getText().toString()) && deleteView.getAttachmentSize() == 0) {
                                baseEntrys.remove(deleteView);
                                contentLayout.removeView(deleteView.getBaseView());
                            }
                        }

                        removeAttachment(a);
                    }
                } catch (Exception e) {
                }
                mAttachmentAdapter.notifyDataSetChanged();
            }

            GalleryActivity.indexList.clear();

        }
        // Edited images. editIndex positions index into getImageAttachments(), and editUri holds
        // the new URI at the same position i.
        if (GalleryActivity.editIndex.size() > 0) {
            List<Attachment> imageList2 = getImageAttachments();
            if (imageList2.size() == 0) {
                GalleryActivity.editIndex.clear();
            }
            for (int i = 0; i < GalleryActivity.editIndex.size(); i++) {
                try {
                    int index = GalleryActivity.editIndex.get(i).intValue();
                    if (index > imageList2.size() - 1)
                        continue;
                    Attachment attachment = imageList2.get(index);
                    int type = attachment.getOrder();
                    // Matching uses ==, so only the same object already held in the list is
                    // replaced.
                    if (type == 0) {
                        for (int j = 0; j < imageList.size(); j++) {
                            Attachment a = imageList.get(j);
                            if (attachment == a) {
                                attachment.setUri(GalleryActivity.editUri.get(i));
                                // After editing, the image is stored as JPEG, so a PNG attachment
                                // takes the JPEG mime type.
                                if ("image/png".equals(attachment.getMime_type())) {
                                    attachment.setMime_type("image/jpeg");
                                }
                                imageList.set(j, attachment);
                                break;
                            }
                        }
                        mAttachmentAdapter.notifyDataSetChanged();
                    } else {
                        // This guards against an order that points past the current entries.
                        if (type - 1 < baseEntrys.size()) {

                            BaseEditView baseEditView = baseEntrys.get(type - 1);
                            for (int j = 0; j < baseEditView.getAttachmentSize(); j++) {
                                Attachment a = baseEditView.getAttachments().get(j);
                                if (attachment == a) {
                                    attachment.setUri(GalleryActivity.editUri.get(i));
                                    if ("image/png".equals(attachment.getMime_type())) {
                                        attachment.setMime_type("image/jpeg");
                                    }
                                    baseEditView.replaceAttach(attachment, j);
                                    break;
                                }
                            }
                        }
                    }
                    isBackOrSave = true;
                } catch (Exception e) {


                }

            }
            setUserEdit("onResume GalleryActivity");

            // The note's attachment list is rebuilt in display order: top images, then each
            // entry's attachments in entry order, then audio. If all are empty, the existing list
            // on noteTmp is left as it is.
            List<Attachment> allList = new ArrayList<>();
            if (imageList.size() > 0) {
                allList.addAll(imageList);
            }
            listNeedUpdate = true;

            for (int i = 0; i < baseEntrys.size(); i++) {
                if (baseEntrys.get(i).getAttachmentSize() > 0) {
                    allList.addAll(baseEntrys.get(i).getAttachments());
                }
            }

            if (audioList.size() > 0) {
                allList.addAll(audioList);
            }

            if (allList.size() > 0) {
                noteTmp.setAttachmentsList(new ArrayList<>());
                for (int i = 0; i < allList.size(); i++) {
                    noteTmp.addAttachment(allList.get(i));
                }
            }

            GalleryActivity.editIndex.clear();
            GalleryActivity.editUri.clear();
        }

        // Focus is restored in a posted runnable so it runs after the resumed view has been laid
        // out.
        if (mainActivity.getWindow().getDecorView().findFocus() instanceof EditText) {
            detailFragmentEditText = (EditText) (mainActivity.getWindow().getDecorView().findFocus());
            detailFragmentEditText.post(
                    (Runnable)DetailFragment.this::pasteOnResume
            );
        }
        EventBus.getDefault().register(this);


        updateRedrawingAttachment();

        // A bullet size change made elsewhere is applied once to the main text, and then the flag
        // is reset.
        if (content != null && PDFUtils.bullet_size_changed) {
            PDFUtils.checkSpanSize(content.getEditableText(), false);
            PDFUtils.bullet_size_changed = false;
        }
    }

    @Override
    public boolean onSelectedAreChanged(int start, int end) {
        if (userFoucChanged) {
            currentFontAbsoluteSize = ScreenUtils.dpToPx(16);
            if (!content.hasFocus()) {
                for (int i = 0; i < baseEntrys.size(); i++) {
                    BaseEditView base = baseEntrys.get(i);
                    if (base.getmEditText().hasFocus()) {

                        if (end > 0) {

                            // When the caret is not at the end, end is shrunk to the trimmed
                            // length of the text before it. This makes whitespace pick up the size
                            // of the preceding character. For example, with "ab  cd" and end 4,
                            // the prefix "ab  " trims to 2, so the span is read at index 1.
                            if (base.getmEditText().getEditableText().toString() != null && base.getmEditText().getEditableText().toString().trim() != null && base.getmEditText().getEditableText().toString().length() > end) {
                                int twoNum = base.getmEditText().getEditableText().toString().substring(0, end).trim().length();
                                if (end > twoNum) {
                                    end = twoNum;
                                }
                            }

                            if (end > 1) {
                                AbsoluteSizeSpan[] spans2 = base.getmEditText().getEditableText().getSpans(end - 1, end, AbsoluteSizeSpan.class);
                                if (spans2 != null && spans2.length > 0) {

                                    // When spans overlap, the last one returned gives the size.
                                    currentFontAbsoluteSize = spans2[spans2.length - 1].getSize();
                                }
                            }
                        }
                        break;

                    }
                }

            } else {
                if (end > 0) {

                    if (content.getEditableText().toString() != null && content.getEditableText().toString().trim() != null && content.getEditableText().toString().length() > end) {
                        int twoNum = content.getEditableText().toString().substring(0, end).trim().length();
                        if (end > twoNum) {
                            end = twoNum;
                        }
                    }
                    if (end > 1) {
                        AbsoluteSizeSpan[] spans2 = content.getEditableText().getSpans(end - 1, end, AbsoluteSizeSpan.class);
                        if (spans2 != null && spans2.length > 0) {

                            currentFontAbsoluteSize = spans2[spans2.length - 1].getSize();
                        }
                    }
                }
            }
            // Moving the selection ends an active search and clears its highlights.
            if(searchLayout.getVisibility() == View.VISIBLE){
                resetSearchedText();
            }

        }
        // Returning false leaves the selection change unhandled here.
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void photoPreview(int position, Attachment attach) {

        Uri uri = FileProviderHelper.getShareableUri(attach);

        // Generic files open in an external viewer with URI read and write grants, and only when
        // some app can handle the intent.
        if ("file/*".equals(attach.getMime_type())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, StorageHelper.getMimeType(mainActivity, uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (IntentChecker.isAvailable(mainActivity.getApplicationContext(), intent, null))
                startActivity(intent);
        } else if ("image/jpeg".equals(attach.getMime_type()) || "image/png".equals(attach.getMime_type()) || "video/mp4".equals(attach.getMime_type())) {
            GalleryActivity.transforNote = noteTmp;

            List<BaseAttachment> newAttachmentsList = new ArrayList<>();
            int index = 0;
            // The position of the tapped item among image and video attachments, in noteTmp order.
            // It stays 0 if the item is not found.
            for (BaseAttachment attachment : noteTmp.getAttachmentsList()) {
                if ("image/jpeg".equals(attachment.getMime_type()) || "image/png".equals(attachment.getMime_type()) || "video/mp4".equals(attachment.getMime_type())) {
                    newAttachmentsList.add(attachment);
                    if (attachment.equals(attach)) {
                        index = newAttachmentsList.size() - 1;
                    }
                }
            }
            try {
                Intent intent = new Intent(mainActivity, GalleryActivity.class);
                intent.putExtra("gallery_clicked_image", index);
                mainActivity.startActivityForResult(intent, 333);
                FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_preview");
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void recordCancel() {
        if (isRecording) {

            // Duration is zeroed before stopping so a cancelled recording reports no length.
            duration = 0;
            stopRecording();
        }
    }

    @Override
    public void recordFinish() {
        // The recording is kept only if a recorder exists. stopRecording runs in every case.
        if (mRecorder != null) {
            showSavingView();
            FirebaseReportUtils.getInstance().reportNew("edit_tool_record_success", "Key_length", "" + duration);
            takRecord();
        }
        stopRecording();
    }

    @Override
    public boolean recordPermission(boolean allow) {
        if (allow) {
            addAudioAttachment();
        } else {
            // When permission is refused, the "_R" action is recorded and the audio dialog is
            // shown instead.
            editAction.append("_R");
            setFirstRecommendLayoutGone();
            userPreferences.setEditRecommendLayoutShow(true);

            DialogAddCategory.INSTANCE.showAudioDialog(mainActivity, this);
        }

        return false;
    }

    @Override
    public void recordState() {

        // The flag is flipped first, so a true value after the flip means resume and false means
        // pause. The first call starts recording and leaves the flag true.
        isRecordingPause = !isRecordingPause;
        if (isRecording) {
            if (isRecordingPause) {
                // MediaRecorder pause and resume exist only from API 24. On older devices only the
                // flag changes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    resumeRecording();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pauseRecording();
                }
            }
        } else {
            isRecording = true;
            startRecording();
            resumeRecording();
        }

    }

    // Reports the note's stats as one "%"-separated value. Reporting runs on the global executor,
    // off the UI thread.
    public void reportSaveNoteEvent(final String eventName) {
        App.executeOnGlobalExecutor(() -> {
            // TextUtils.isEmpty accepts null, so a missing title or content is reported as length 0.
            int titleLen = TextUtils.isEmpty(noteTmp.getTitle()) ? 0 : noteTmp.getTitle().length();
            int contentLen = TextUtils.isEmpty(noteTmp.getContent()) ? 0 : noteTmp.getContent().length();
            // With no background model chosen, white is reported in the color field.
            String colorModel = lastModel == null ? "#FFFFFFFF" : lastModel.getReportString();
            int remindFlag = TextUtils.isEmpty(noteTmp.getAlarm()) ? 0 : 1;
            int lockFlag = noteTmp.isLocked() ? 1 : 0;
            // Counts only attachments whose MIME type is exactly "image/png". Calling equals on the
            // literal means a null MIME type counts as not PNG.
            int i = 0;
            for (Attachment attachment : imageList) {
                if ("image/png".equals(attachment.getMime_type())) {
                    i++;
                }
            }
            int tuanFlag = noteTmp.isChecklist() ? 1 : 0;
            int vipFlag = App.isVip() ? 1 : 0;
            // The clipboard field is sent only when the clipboard view was shown and clipboardDown is
            // 0 or 1. The value then has 12 fields instead of 11, so vip and calendar move one place
            // later. For example, title 5 chars, content 20, 2 images with 1 PNG, and clipboardDown 1
            // with no other options gives "5%20%2%0%#FFFFFFFF%0%0%1%0%1%0%0".
            if (isShowClipboardView && (clipboardDown == 0 || clipboardDown == 1)) {
                FirebaseReportUtils.getInstance().reportNew(eventName, "content_new",
                        titleLen + "%" + contentLen + "%" + imageList.size() + "%" + tuanFlag
                                + "%" + colorModel + "%" + remindFlag + "%" + audioList.size()
                                + "%" + i + "%"
                                + lockFlag + "%" + clipboardDown + "%" + vipFlag + "%"
                                + (isCalendarActivityComeIn ? 1 : 0));
            } else {
                FirebaseReportUtils.getInstance().reportNew(eventName, "content_new",
                        titleLen + "%" + contentLen + "%" + imageList.size() + "%" + tuanFlag
                                + "%" + colorModel + "%" + remindFlag + "%" + audioList.size()
                                + "%" + i + "%"
                                + lockFlag + "%" + vipFlag
                                + "%" + (isCalendarActivityComeIn ? 1 : 0));
            }
        });
    }

    public void resetSearchedText(){
        searchEdit.setText("");
        if (searchEdit.hasFocus()) {
            searchEdit.clearFocus(); //clear focus
            KeyboardUtils.hideKeyboard(searchEdit);
        }
        searchLayout.setVisibility(View.GONE);

        if(searchedEditList.size() > 0){
            for(int k = 0; k < searchedEditList.size(); k++){
                EditText editText = searchedEditList.get(k);
                // Entries that do not split into exactly two parts are skipped.
                String[] start_end =  searchEditIndex.get(k).split(",");
                if(start_end.length == 2){
                    int start = Integer.parseInt(start_end[0]);
                    int end = Integer.parseInt(start_end[1]);

                    BackgroundColorSpan[] underlineSpans = editText.getText().getSpans(start, end, BackgroundColorSpan.class);
                    for (BackgroundColorSpan span : underlineSpans) {
                        // Only the first span with the search highlight color is removed in each
                        // range. Other background colours are kept.
                        if(span.getBackgroundColor() == Color.parseColor("#FFF52D")){
                            editText.getText().removeSpan(span);
                            break;
                        }
                    }

                }

            }
        }
        searchedEditList.clear();
        searchEditIndex.clear();
        needSearch = false;
    }

    public void saveAndExit(OnNoteSaved mOnNoteSaved) {
        if (isAdded()) {

            // If edits were made, the list scrolls to the top after returning.
            if (isBackOrSave) {
                DetailFragment.needScrollToTop = true;
            }
            goBack = true;
            saveNote(mOnNoteSaved, true);
        }
    }

    void saveNote(final OnNoteSaved mOnNoteSaved, boolean exiting) {
        noteTmp.setTitle(getNoteTitle());
        if (baseEntrys.size() == 0) {
            noteTmp.setContent(getNoteContent());
        } else {
            // Stored format: main text, then "-#-", then each entry's text followed by "-#-". An
            // entry with no text but with attachments writes " " so its slot survives. An entry
            // with neither text nor attachments is dropped. For example, main "a", entries "b", ""
            // with one image, and "" with nothing give "a-#-b-#- -#-".
            StringBuffer sb = new StringBuffer();

            sb.append(getNoteContent());
            sb.append("-#-");

            for (int i = 0; i < baseEntrys.size(); i++) {
                if (TextUtils.isEmpty(baseEntrys.get(i).getContent())) {
                    if (baseEntrys.get(i).getAttachmentSize() > 0) {
                        sb.append(" ");
                        sb.append("-#-");
                    }
                } else {
                    sb.append(baseEntrys.get(i).getContent());

                    sb.append("-#-");
                }
            }
            noteTmp.setContent(sb.toString());
        }


        getSpan(false);

        boolean isEmpty = noteTmp.isEmpty();

        // An empty note on exit is marked with status -1. If a stored copy exists, that copy is
        // saved with status -1. Otherwise the screen goes straight home. noteTmp itself is not
        // saved in either case.
        if (goBack && isEmpty) {
            noteTmp.setStatus(DbHelper.STATUS_DELETE);
            App.executeOnGlobalExecutor(new Runnable() {
                @Override
                public void run() {
                    Note n = DbHelper.getInstance().getNote(noteTmp.get_id());

                    if (n != null) {
                        n.setStatus(DbHelper.STATUS_DELETE);
                        new SaveNoteTask(mOnNoteSaved, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, n);
                        listNeedUpdate = true;
                    } else {
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callGoHome(DetailFragment.this);
                                }
                            });

                        }
                    }
                }
            });
            return;
        }
        boolean contentChanged = noteTmp.isSystemChanged(noteOriginal);
        boolean localChanged = noteTmp.isUserChanged(noteOriginal);


        // Nothing changed and no user edit (a confirmed background is also copied onto
        // noteOriginal): no save is made, and the screen leaves only when exiting.
        if (!localChanged && !contentChanged && !userEdited) {
            if (goBack) {
                goHome();
            }
            return;
        }
        getSpan(true);
        listNeedUpdate = true;
        noteTmp.setAttachmentsListOld(note.getAttachmentsList());
        if (contentChanged || localChanged) {
            // Cleared here when a save starts.
            hasSaveSuccess = false;
            CalendarFragment.createNoteSuccessFromC = true;
            if (isNewCreate) {
                if (!hasSavedFromCreate) {
                    hasSavedFromCreate = true;
                }
            }
            if (!userPreferences.getHasWriteN()){
                root.postDelayed((Runnable)DetailFragment.this::setWriteNoteFlag, 100);
                userPreferences.setSaveNoteFirst(true);
            }

            if (!userPreferences.getFirstWriteNote()){
                if(DbHelper.getInstance().getNotesActive().size() >= 0){
                    root.postDelayed((Runnable)DetailFragment.this::setFirstWriteNoteFlag, 100);
                }
            }
            SaveNoteTask.countDaysInARow(App.userConfig);
            App.userConfig.setLastNotesTimed(System.currentTimeMillis());
            hasSavedFromCreate = true;
        }


        // localChanged tells the task whether the change came from the user.
        new SaveNoteTask(mOnNoteSaved, localChanged).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noteTmp);



        // Evaluated after the save task has been started.
        meetBillingRule = Util.meetBillingRule(getNoteContent(), mainActivity.contentSize, noteTmp);


        // Post-save work runs 300 ms later, after the task has been queued.
        root.postDelayed((Runnable)DetailFragment.this::updateWidgetForNote, 300);
    }

    @Override
    public void saveNotes() {
        saveAndExit(this);
    }

    @Override
    public void selectBgDialogDiamiss() {

        // Closing the dialog without confirming is reported. The flag is then reset for the next
        // time the dialog opens.
        if(!colorDialogConfirm){
            FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_VIP_show_touch");
        }
        colorDialogConfirm = false;
        if(lastModel != null){
            // A VIP background needs a VIP user. Otherwise the upgrade dialog is shown instead of
            // applying it.
            if(lastModel.isVip()) {
                if(!App.isVip()){    //need upgrade
                    DialogAddCategory.INSTANCE.showVipConfirmDialog(mainActivity,this,lastModel);
                }else{
                    clickOkBtn();
                }
            }else{
                clickOkBtn();
            }
        }
        // -1 means no dark theme is selected.
        darkThemeSelectedIndex = -1;
    }

    public void setFirstRecommendLayoutGone() {
        userPreferences.setEditRecommendLayoutShow(true);
        firstRecommendLayout.setVisibility(View.GONE);

        if (mBottomBar != null) {
            mBottomBar.setGuideWithWave(-1);
        }
    }

    @Override
    public void setSelectedFontSizeChange(int absoluteSize) {


        int selectionStart = content.getSelectionStart();
        int selectionEnd = content.getSelectionEnd();
        Editable s = content.getEditableText();


        EditText sourceView = content;

        // With no selection in the main text, the first entry that has a non-empty selection is
        // used instead.
        if (selectionEnd <= selectionStart) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView base = baseEntrys.get(i);
                if (base.getmEditText().getSelectionEnd() > base.getmEditText().getSelectionStart()) {
                    selectionStart = base.getmEditText().getSelectionStart();
                    selectionEnd = base.getmEditText().getSelectionEnd();
                    sourceView = base.getmEditText();
                    break;
                }
            }
        }

        if (selectionEnd > selectionStart) {

            if (s != null) {

                // Existing size spans in the range are removed first so the new size does not
                // stack with the old ones.
                AbsoluteSizeSpan[] spans = sourceView.getText().getSpans(selectionStart, selectionEnd, AbsoluteSizeSpan.class);
                for (AbsoluteSizeSpan span : spans) {
                    sourceView.getText().removeSpan(span);
                }
                setAbsoluteFontSize(sourceView, selectionStart, selectionEnd, absoluteSize, true);
                isBackOrSave = true;
                setUserEdit("setSelectedFontSizeChange");
            }
        }
        // The save icon colour is refreshed even when no size was applied.
        setSaveIconColor();

    }

    // Applies the note's background, window colour and text colours for the given sticky colour.
    public void setStickyColor(boolean isFromColorPicker, int type, String color, EditBgModel model) {
        // The unconverted value names the custom background image file
        String rawColor = color;
        // A null colour only resets the window to white and returns when an activity is attached.
        // Without one, execution continues past this check.
        if (color == null) {
            if (mainActivity != null) {
                mainActivity.setWindowColor("#ffffffff");
                return;
            }
        }

        // A caller may pass a ready model. Otherwise it is derived from the colour string and
        // type.
        if (model == null) {
            model = ColorBgUtils.Companion.getStringColorModel(color, type);
        }
        // Picker values are turned into a resource colour string here. Later branches compare
        // against this resolved value, while rawColor keeps the original.
        if (isFromColorPicker) {
            color = ColorBgUtils.Companion.getStringColorResource(mainActivity, model);
            this.tempStickyColor = color;
        }

        Drawable colorDrawable = null;
        if (!TextUtils.isEmpty(color)) {
            colorDrawable = FileHelper.getDrawableResource(mainActivity, color);
        }

        // "grid_color" drawables are used as they are. Other grid drawables are copied into a new
        // bitmap before becoming the window background, which requires them to be bitmap-backed.
        if (!TextUtils.isEmpty(color) && color.startsWith("grid_")) {
            if (color.startsWith("grid_color")) {
                if (colorDrawable != null) {
                    mainActivity.setWindowBg(colorDrawable);
                }
            } else {
                if (null != colorDrawable) {
                    Bitmap bp = ((BitmapDrawable) colorDrawable).getBitmap();
                    mainActivity.setWindowBg(BitmapUtil.setBackgroundBitmap(Bitmap.createBitmap(bp)));
                }
            }
        }

        // Every decoration layer is cleared first because each case below sets only the layers it
        // uses. Without this, images from the previous background would remain.
        detailWrapperView.setBackground(null);
        bgImgBottom.setImageDrawable(null);
        bgImgBottomEnd.setImageDrawable(null);
        bgImgBottomEndLeft.setImageDrawable(null);
        topLedtImageView.setImageDrawable(null);
        topWrapImageView.setImageDrawable(null);
        setUndoRedoColor(false);
        dividView.setBackgroundColor(Color.TRANSPARENT);
        switch (model.getType()) {
            case 0:
                try {
                    // Only the exact strings "#ffffffff" and "#FFFFFFFF" count as white here.
                    // Mixed-case spellings take the coloured path.
                    if (isDark) {
                        if ("#ffffffff".equals(color) || "#FFFFFFFF".equals(color)) {
                            mainActivity.setWindowColor("#121214");
                            setUndoRedoColor(true);
                            title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
                            content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                            changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                            topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
                            editDateView.setImageResource(R.drawable.ic_edit_date_white);
                            exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
                            setSpecialDarkModeView(true);

                            dividView.setBackgroundColor(Color.parseColor("#0Adddbe6"));
                            // This break leaves the switch from inside the try. Dark white notes
                            // therefore skip the line redraw and the black text colours set after
                            // the catch.
                            break;

                        } else {
                            exitView.setImageResource(R.drawable.ic_exit_black);
                            // When a background list exists for the colour, its first entry
                            // becomes the window colour. Otherwise the colour string itself is
                            // used.
                            List<String> list = Constants.getPureBgColor(color);
                            if (null != list) {
                                mainActivity.setWindowColor(list.get(0));
                            } else {
                                mainActivity.setWindowColor(color);
                            }
                        }
                    } else {
                        if ("#FFFFFFFF".equals(color) || "#ffffffff".equals(color)) {
                            setSpecialDarkModeView(false);
                        }
                        List<String> list = Constants.getPureBgColor(color);
                        if (null != list) {
                            mainActivity.setWindowColor(list.get(0));
                        } else {
                            mainActivity.setWindowColor(color);
                        }
                        dividView.setBackgroundColor(Color.parseColor("#0A22242B"));

                    }
                    if (content.isDrawLine()) {
                        drawLines(false, "#F3CFB5");
                    }
                } catch (Exception exception) {
                }
                // Also reached when the try block throws, so text falls back to black on any
                // failure above.
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                break;

            case 1:
                // Text colours are not changed in this case. Only the dark-background handling
                // after the switch adjusts them.
                if (colorDrawable != null) {
                    mainActivity.setWindowBg(colorDrawable);
                }

                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }

                break;

            case 2:
                if (!TextUtils.isEmpty(model.getPureString())) {
                    // A pure value starting with "#" is a colour. Any other value names a
                    // drawable.
                    if (model.getPureString().startsWith("#")) {
                        mainActivity.setWindowColor(model.getPureString());
                    } else {
                        Drawable colorDrawables = FileHelper.getDrawableResource(mainActivity, model.getPureString());
                        mainActivity.setWindowBg(colorDrawables);
                    }

                    // Pure backgrounds choose their own ruled-line colour, compared
                    // case-insensitively. Any unlisted value gets "#F5F4F4".
                    if ("#FEFBFF".equalsIgnoreCase(model.getPureString())){
                        lineThemeColors = "#BEE2FF";
                    }else if ("#FEFBF0".equalsIgnoreCase(model.getPureString())){
                        lineThemeColors = "#F3CFB5";
                    }else if ("#2F2F2F".equalsIgnoreCase(model.getPureString())){
                        lineThemeColors = "#767676";
                    }else {
                        lineThemeColors = "#F5F4F4";
                    }

                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(BannerUtils.dp2px(16f));
                    textPaint.setAntiAlias(true);
                    textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    try {
                        textPaint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));


                    } catch (Exception e) {
                    }

                    // Runs 300 ms later, after the immediate drawLines call below, so the line
                    // state is applied once the layout has settled.
                    fragment_layout.postDelayed(() -> {
                        relayoutLineBg();
                    }, 300);

                    drawLines(true, lineThemeColors);
                    break;
                }
                // Without a pure colour, falls through to the image background handling

            case 6:
                if (null != colorDrawable) {
                    Bitmap bp = ((BitmapDrawable) colorDrawable).getBitmap();
                    mainActivity.setWindowBg(BitmapUtil.setBackgroundBitmap(Bitmap.createBitmap(bp)));
                }
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                if (Constants.INSTANCE.needChangeCategoryColor(color)) {
                    setCategoryColor(0);
                }
                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }
                break;

            case 3:
                // A "#" colour fills the window. Any other value is shown through the activity's
                // background image view.
                if (color.startsWith("#")) {
                    mainActivity.setWindowColor(color);
                } else {
                    mainActivity.setImageViewBackground(true, colorDrawable);
                }


                // These three backgrounds put their image in the bottom-left slot. All others use
                // the bottom-end slot.
                if (TextUtils.equals("img_special24_bg", color)
                        || TextUtils.equals("img_special_pet01", model.getColorImg())
                        || TextUtils.equals("img_special_shopping11_n", model.getColorImg())
                ){
                    bgImgBottomEndLeft.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                            model.getColorImg()));
                }else {
                    bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                            model.getColorImg()));
                }


                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));

                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }
                break;

            case 4:

                if (colorDrawable != null) {
                    mainActivity.setImageViewBackground(true, colorDrawable);
                }


                detailWrapperView.setBackground(FileHelper.getDrawableResource(mainActivity,
                        model.getColorImgInside()));
                bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                        model.getColorImg()));

                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                if (Constants.INSTANCE.needChangeCategoryColor(color)) {
                    setCategoryColor(0);
                }
                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }
                break;

            case 5:
                mainActivity.setWindowColor(color);

                try {
                    int screenWidth = ScreenUtils.getScreenWidth(); // 手机屏幕的宽度
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) FileHelper.getDrawableResource(mainActivity,
                            model.getColorImg());
                    if (bitmapDrawable != null) {
                        // In portrait, the image is scaled to the screen width and the view's
                        // height is set to the scaled bitmap's height. This keeps the view the
                        // size of the scaled image. In landscape, the drawable is used unscaled.
                        if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)){
                            Bitmap bitmap = BitmapUtil.scaleBitmap(bitmapDrawable.getBitmap(), screenWidth, 0);
                            if (bitmap != null) {
                                ViewGroup.LayoutParams params = bgImgBottom.getLayoutParams();
                                params.height = bitmap.getHeight();
                                bgImgBottom.setLayoutParams(params);
                                bgImgBottom.setImageBitmap(bitmap);
                            }
                        }else {
                            bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                                    model.getColorImg()));
                        }

                    }
                } catch (Exception e) {
                    bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                            model.getColorImg()));
                }
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));

                // The dark-text decision here comes from the note's stored sticky colour and type,
                // not from the model passed in.
                EditBgModel newModel = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(),
                        noteTmp.getStickyType());
                if (newModel != null && newModel.isDarkBg()){
                    title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
                    content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                    changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
                    topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
                    editDateView.setImageResource(R.drawable.ic_edit_date_white);
                    exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
                    setSpecialDarkModeView(true);
                }

                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }

                break;

            case 7:
                if (colorDrawable != null) {
                    mainActivity.setImageViewBackground(true, colorDrawable);
                }
                try {
                    BitmapDrawable bitmapDrawables = (BitmapDrawable) FileHelper.getDrawableResource(mainActivity,
                            model.getColorImg());
                    if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
                        int screenWidths = ScreenUtils.getScreenWidth(); // 手机屏幕的宽度
                        if (null != bitmapDrawables) {
                            Bitmap bitmap = BitmapUtil.scaleBitmap(bitmapDrawables.getBitmap(), screenWidths, 0);
                            if (bitmap != null) {
                                ViewGroup.LayoutParams params = bgImgBottom.getLayoutParams();
                                params.height = bitmap.getHeight();
                                bgImgBottom.setLayoutParams(params);
                                bgImgBottom.setImageBitmap(bitmap);
                            }
                        }
                    } else {
                        bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                                model.getColorImg()));
                    }
                } catch (Exception e) {
                    bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                            model.getColorImg()));
                }
                title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
                if (Constants.INSTANCE.needChangeCategoryColor(color)) {
                    setCategoryColor(0);
                }
                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }
                break;
            case 9: {
                if (!TextUtils.isEmpty(model.getColorImgBg())) {
                    if (model.getColorImgBg().startsWith("#")) {
                        mainActivity.setWindowColor(model.getColorImgBg());
                    } else {
                        Drawable colorDrawables = FileHelper.getDrawableResource(mainActivity,
                                model.getColorImgBg());
                        if (colorDrawables != null) {
                            mainActivity.setImageViewBackground(true, colorDrawables);
                        }
                    }
                }
                try {
                    detailWrapperView.setBackground(FileHelper.getDrawableResource(mainActivity,
                            model.getColorImgInside()));
                    // These images are always placed in the bottom-end slot unscaled. Others get
                    // the width-scaled treatment below, except in landscape, where they also go to
                    // bottom-end.
                    if ("img_special_love01_bottom".equalsIgnoreCase(model.getColorImg())
                            || "img_special_easter04_bottom".equalsIgnoreCase(model.getColorImg())
                            || "img_special_pet04".equalsIgnoreCase(model.getColorImg())
                            || "img_shopping_bottom17".equalsIgnoreCase(model.getColorImg())
                            || "img_paper_bottom01".equalsIgnoreCase(model.getColorImg())
                            || "img_paper_bottom04".equalsIgnoreCase(model.getColorImg())
                            || "img_paper_bottom03".equalsIgnoreCase(model.getColorImg())
                            || "img_special_music02".equalsIgnoreCase(model.getColorImg())
                    ) {
                        bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                                model.getColorImg()));
                    } else {
                        try {
                            int screenWidths = ScreenUtils.getScreenWidth(); // 手机屏幕的宽度
                            BitmapDrawable bitmapDrawables = (BitmapDrawable) FileHelper.getDrawableResource(mainActivity,
                                    model.getColorImg());
                            if (bitmapDrawables != null) {
                                if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)){
                                    Bitmap bitmap = BitmapUtil.scaleBitmap(bitmapDrawables.getBitmap(), screenWidths, 0);
                                    if (bitmap != null) {
                                        ViewGroup.LayoutParams params = bgImgBottom.getLayoutParams();
                                        params.height = bitmap.getHeight();
                                        bgImgBottom.setLayoutParams(params);
                                        bgImgBottom.setImageBitmap(bitmap);
                                    }
                                }else {
                                    bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                                            model.getColorImg()));
                                }

                            }
                        } catch (Exception e) {
                            bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
                                    model.getColorImg()));
                        }
                    }
                } catch (Exception exception) {
                }


                if (!TextUtils.isEmpty(model.getGridImg())) {
                    Drawable drawable1 = FileHelper.getDrawableResource(mainActivity, model.getGridImg());
                    if (drawable1 != null) {
                        // Only "left" and "wrap" place the grid image. Any other gradient value
                        // shows none.
                        if ("left".equalsIgnoreCase(model.getColorGradient())) {
                            topLedtImageView.setImageDrawable(drawable1);
                        } else if ("wrap".equalsIgnoreCase(model.getColorGradient())) {
                            topWrapImageView.setImageDrawable(drawable1);
                        }
                    }
                }
                if (Constants.INSTANCE.needChangeCategoryColor(color)) {
                    setCategoryColor(0);
                }
                if (content.isDrawLine()) {
                    drawLines(false, "#F3CFB5");
                }
                break;
            }
            case 10: {
                // rawColor is used because color may have been replaced by the picker resolution
                // above. The value is a file name under the app's external files directory.
                File pictureFile = new File(mainActivity.getExternalFilesDir(null), rawColor);
                mainActivity.setImageViewBackgroundUri(true, Uri.fromFile(pictureFile));
                break;
            }

            default:
                break;
        }

        // Turning lines off needs the line background state reset. Cases that draw lines do not
        // reach here with this condition true.
        if (!content.isDrawLine()){
            resetLayoutLineBgState();
        }


        // Runs after the switch, so a dark background overrides the black text set in every case.
        if (model.isDarkBg()){
            title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
            content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
            changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
            topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
            editDateView.setImageResource(R.drawable.ic_edit_date_white);
            exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
            setSpecialDarkModeView(true);
        }else if (!(isDark && ("#FFFFFFFF".equals(color) || "#ffffffff".equals(color))) && !model.isDarkBg()){
            setSpecialDarkModeView(false);
        }


        // Dark-theme white notes and dark backgrounds get non-light bars so the icons stay
        // visible. Everything else gets light bars.
        if (isDark && ("#FFFFFFFF".equals(color) || "#ffffffff".equals(color)) || model.isDarkBg()) {
            EdgeToEdgeUtils.setLightStatusBar(mainActivity.getWindow(), false);
            EdgeToEdgeUtils.setLightNavigationBar(mainActivity.getWindow(), false);
        } else {
            EdgeToEdgeUtils.setLightStatusBar(mainActivity.getWindow(), true);
            EdgeToEdgeUtils.setLightNavigationBar(mainActivity.getWindow(), true);
        }
        // This replaces whichever exit icon a case set, but only for light theme on a light
        // background.
        if(!isDark && !model.isDarkBg()){
            exitView.setImageResource(R.drawable.ic_edit_save);
        }

    }

    /**
     * The argument is used only for the log line; every caller marks the note as edited.
     */
    public void setUserEdit(String from) {
        userEdited = true;
        Log.v("userEdit",from);
    }

    @Override
    public void showColorDialog() {
        editAction.append("_T");
        FirebaseReportUtils.getInstance().reportNew("edit_tool_color");
        FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
        KeyboardUtils.hideKeyboard(mBottomBar);
        dialogColorFragment = null;
        int position = getSelectColorPosition(noteTmp.getStickyColor());
        if (darkThemeSelectedIndex != -1) {
            position = darkThemeSelectedIndex;
        }
        if (NEW_RELEASE_INDEX_OF_TAB != 0) {
            currentThemeTab = NEW_RELEASE_INDEX_OF_TAB;
        }
        // Any failure while creating or showing the dialog is swallowed, and the steps after it
        // still run.
        try {
            dialogColorFragment = new DialogColorFragment(mainActivity, position, this, currentThemeTab);
            dialogColorFragment.show(getChildFragmentManager(), "312");
        } catch (Exception e) {
        }
        if (guide_dialog != null && guide_dialog.getVisibility() == View.VISIBLE) {
            FirebaseReportUtils.getInstance().reportNew("time_red_bg_click");
        }
        firstRecommendLayout.setVisibility(View.GONE);
        setFirstRecommendLayoutGone();
        // Reset here so the override applies to one opening only.
        NEW_RELEASE_INDEX_OF_TAB = 0;
    }

    @Override
    public void showColorDialogCoordinate(int x, int y) {
        // Only in landscape does the guide follow x; right-to-left languages use the end margin
        // instead of the right margin.
        if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) guide_dialog.getLayoutParams();
            if (DeviceUtilsKt.isReverseLanguage()) {
                lp.setMarginEnd(x);
            } else {
                lp.rightMargin = x;
            }
            guide_dialog.setLayoutParams(lp);
        }
        RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) guid_dialog_arrow_view.getLayoutParams();
        if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
            lp2.rightMargin = y;
        } else {
            // In portrait the arrow is placed from the screen width. For example, on a 1080 px
            // screen at density 3, 330 dp is 990 px, so the margin is 90 px.
            lp2.rightMargin = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(330);
        }
        guid_dialog_arrow_view.setLayoutParams(lp2);
    }

    @Override
    public void showDarkTheme(int item, boolean isWallPaper) {
        // Each item maps to a fixed palette index and tab. Items outside 0 to 3 still apply the
        // color but keep the previous index and tab.
        if (isWallPaper) {
            colorSelected(1, true, ConstantsColorBg.paperBackground.get(item));
            switch (item) {
                case 0:
                    darkThemeSelectedIndex = 5;
                    currentThemeTab = 6;
                    break;
                case 1:
                    darkThemeSelectedIndex = 6;
                    currentThemeTab = 6;
                    break;
                case 2:
                    darkThemeSelectedIndex = 17;
                    currentThemeTab = 0;
                    break;
                case 3:
                    darkThemeSelectedIndex = 9;
                    currentThemeTab = 3;
                    break;
            }
        } else {
            // Dark themes default to tab 1. Items 2 and 3 override this to tab 0.
            colorSelected(1, true, ConstantsColorBg.DARK_THEME.get(item));
            currentThemeTab = 1;
            switch (item) {
                case 0:
                    darkThemeSelectedIndex = 13;
                    break;
                case 1:
                    darkThemeSelectedIndex = 7;
                    break;
                case 2:
                    darkThemeSelectedIndex = 20;
                    currentThemeTab = 0;
                    break;
                case 3:
                    currentThemeTab = 0;
                    darkThemeSelectedIndex = 12;
                    break;
            }
        }
        // The dialog is reopened so it shows the newly chosen position.
        showColorDialog();
    }

    @Override
    public void sortSelectd(int position) {
    }

    @Override
    public void speechToText() {
        // 1004 is the request code for the permission result. The flag is true when a checklist
        // row or the content field has focus.
        boolean is_audio_permission_granded = DeviceUtils.verifyAudioPermissions(this, 1004);
        boolean isCheckList = false;
        if (is_audio_permission_granded) {
            if (baseEditViewHasFocus()) {
                isCheckList = true;
            } else if (content != null && content.hasFocus()) {
                isCheckList = true;
            } else {
                isCheckList = false;
            }
            mBottomBar.showBottomSpeechDialog(isCheckList);
        } else {
            Toast.makeText(App.app, R.string.no_audio_permission, Toast.LENGTH_SHORT).show();
        }
    }

    public void startGetContentAction() {
        // Multi-pick of up to 9 images; the result comes back under request code 101.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(List<Uri> uriList, List<String> pathList) {
                    }
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .autoHideToolbarOnSingleTap(false)
                .forResult(101);
    }

    public void startGetSingleContentAction() {
        // Single-image pick; the result comes back under request code 102.
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(List<Uri> uriList, List<String> pathList) {
                    }
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .forResult(102);
    }

    @Override
    public void underLine(boolean currentState) {
        int startSelection = content.getSelectionStart();
        int endSelection = content.getSelectionEnd();
        Editable editable = content.getEditableText();
        // No selection in the content field, so the first row with a real selection is used
        // instead.
        if (endSelection <= startSelection) {

            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView rowView = baseEntrys.get(i);
                if (rowView.getmEditText().getSelectionEnd() > rowView.getmEditText().getSelectionStart()) {
                    startSelection = rowView.getmEditText().getSelectionStart();
                    endSelection = rowView.getmEditText().getSelectionEnd();
                    editable = rowView.getmEditText().getEditableText();
                    break;
                }
            }
        }
        // With no selection anywhere, nothing changes, but the analytics event below is still
        // sent.
        if (endSelection > startSelection) {
            setTextUnderLine(editable, currentState, startSelection, endSelection);
            isBackOrSave = true;
            setUserEdit("underLine");
            setSaveIconColor();
        }
        FirebaseReportUtils.getInstance().reportNew("edit_select_font_underline");
    }

    @Override
    public void updateFontColor(String color, int colorSelectedPos) {//字体颜色改变
        // The literal "color" returns before anything is marked as edited.
        if (color.equals("color")) {
            return;
        }
        setUserEdit("updateFontColor");
        int startSelection = content.getSelectionStart();
        int endSelection = content.getSelectionEnd();
        EditText editText = content;
        // Rows are searched when the content field has no selection.
        if (endSelection <= startSelection) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView rowView = baseEntrys.get(i);
                if (rowView.getmEditText().getSelectionEnd() > rowView.getmEditText().getSelectionStart()) {
                    startSelection = rowView.getmEditText().getSelectionStart();
                    endSelection = rowView.getmEditText().getSelectionEnd();
                    editText = rowView.getmEditText();
                    break;
                }
            }
        }
        // Existing foreground spans in the range are removed first so the new color is not stacked
        // on old ones.
        if (endSelection > startSelection) {
            ForegroundColorSpan spans[] = editText.getText()
                    .getSpans(startSelection, endSelection,
                            ForegroundColorSpan.class);
            for (ForegroundColorSpan span : spans) {
                editText.getText().removeSpan(span);
            }
            // A "#" value is parsed as a color string; any other value is parsed as a decimal int,
            // and parse failures are ignored.
            if (color.startsWith("#")) {
                int otherColor = Color.parseColor(color);
                setTextFontColor(editText, startSelection, endSelection, otherColor, true);
            } else {
                try {
                    int otherColor = Integer.parseInt(color);
                    setTextFontColor(editText, startSelection, endSelection, otherColor, true);
                } catch (Exception e) {
                }
            }
            isBackOrSave = true;
        }
        // The bottom bar shows the chosen color even when no text was selected.
        mBottomBar.setSelectedFontColorLines(color);
    }

    @Override
    public void updateHighLightColor(String color) {//高亮颜色改变
        setUserEdit("updateHighLightColor");
        // Empty input and the two listed defaults are accepted for every user; any other color
        // needs VIP.
        if (TextUtils.isEmpty(color) || "#7AFFA88D".equalsIgnoreCase(color) || "#7AFFF52C".equalsIgnoreCase(color)) {//清除了背景色或者用默认的
            highLightColor = color;
        } else {
            if (!App.isVip()) {
                try {
                    fontDialog.dismiss();
                } catch (Exception e) {
                }
                try {
                    // The label uses a 1-based position, so the third entry gives "highlight_3". A
                    // color not in the list gives index -1 and so "highlight_0".
                    int pos = Arrays.asList(HighLightAdadpter.Companion.getFontIds()).indexOf(color);
                    Util.jumpToVipPage(mainActivity, App.userConfig, "highlight_" + (pos + 1));
                } catch (Exception e) {
                }
            } else {
                highLightColor = color;
            }
        }
        // The note is marked as changed in every branch, including when a non-VIP color was
        // refused.
        isBackOrSave = true;
        setSaveIconColor();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_font_highlight");
    }

    @Override
    public void updateHighLightColor1(String color) {//高亮颜色改变
        // Empty, transparent and the two default colors are free. Other colors return early for
        // non-VIP users, before any text changes.
        if (!TextUtils.isEmpty(color) && !"#00000000".equalsIgnoreCase(color) && !"#7AFFA88D".equalsIgnoreCase(color) && !"#7AFFF52C".equalsIgnoreCase(color)) {
            if (!App.isVip()) {
                Util.jumpToVipPage(mainActivity, App.userConfig, "highlight");
                return;
            }
        }
        int startSelection = content.getSelectionStart();
        int endSelection = content.getSelectionEnd();
        Editable editable = content.getEditableText();
        EditText editText = content;
        if (endSelection <= startSelection) {
            for (int i = 0; i < baseEntrys.size(); i++) {
                BaseEditView rowView = baseEntrys.get(i);
                if (rowView.getmEditText().getSelectionEnd() > rowView.getmEditText().getSelectionStart()) {
                    startSelection = rowView.getmEditText().getSelectionStart();
                    endSelection = rowView.getmEditText().getSelectionEnd();
                    editable = rowView.getmEditText().getEditableText();
                    editText = rowView.getmEditText();
                    break;
                }
            }
        }
        if (endSelection > startSelection) {
            // Old background spans in the range are removed so only the new highlight stays; an
            // empty color becomes transparent.
            BackgroundColorSpan[] backgroundColorSpans = editable.getSpans(startSelection, endSelection, BackgroundColorSpan.class);
            for (BackgroundColorSpan span : backgroundColorSpans) {
                editable.removeSpan(span);
            }
            setTextBackground(editText, editable, startSelection, endSelection, TextUtils.isEmpty(color) ? Color.parseColor("#00000000") : Color.parseColor(color), true);
            isBackOrSave = true;
            setSaveIconColor();
            FirebaseReportUtils.getInstance().reportNew("edit_select_font_highlight");
        }
        setUserEdit("updateHighLightColor1");
        if (mBottomBar != null) {
            // Transparent, meaning cleared, is shown in the bottom bar as the default highlight
            // color.
            if ("#00000000".equals(color)) {
                mBottomBar.setDisplayColor("#FFA88D");
            } else {
                mBottomBar.setDisplayColor(color);
            }
        }
    }

    @Override
    public void updateSpeechResult(String result) {
        EditText focusView = getFocusView();
        // The result is inserted at the selection start of the focused field. Empty results are
        // ignored, and nothing is inserted when there is no selection (start below 0).
        if (focusView != null && !TextUtils.isEmpty(result)) {
            int start = focusView.getSelectionStart();
            if (start >= 0 && focusView.getText() != null) {
                Editable edit = focusView.getText();
                edit.insert(start, result);
            }
        }
    }

    @Override
    public void updateURState(boolean canUndo, boolean canRedo) {
        onCanDo(canUndo, canRedo);
    }

    @Override
    public void useCheckList() {
        setUserEdit("useCheckList");
        setFirstRecommendLayoutGone();
        FirebaseReportUtils.getInstance().reportNew("edit_tool_checklist");
        FirebaseReportUtils.getInstance().reportNew("edit_tool_all");
        // Converting to a checklist reads the content spans before toggling. Converting back
        // toggles first, then reapplies styles from the note's address string to the restored
        // content.
        if (!noteTmp.isChecklist()) {//没有checklist 用原始状态转换
            getContentSpan();
            toggleChecklist();
        } else {
            toggleChecklist();
            if (!TextUtils.isEmpty(noteTmp.getAddress())) {
                applyCharacterStyleSpec(noteTmp.getAddress(), content, content.getEditableText());
            }
        }
        // The keyboard opens only when the recommend layout is not set to show.
        if (!userPreferences.getEditRecommendLayoutShow()) {
            KeyboardUtils.showKeyboard(mBottomBar);
        }
    }

    @Override
    public void watchAdsNow() {
    }
}
