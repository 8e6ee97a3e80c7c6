/*
 * Runs the app's main screen: a bottom radio bar switches four tab fragments (notes list,
 * categories, calendar, mine) that are added once to one container and then shown or hidden, with
 * category sub-screens layered in the same container. onCreate binds views, restores or creates
 * fragments, then routes the launching intent to EditActivity or other screens; onNewIntent
 * repeats that routing. On creation and on each resume, count- and time-gated prompts (rating,
 * subscription pages, backup dialogs) read flags in UserConfig and SharedPreferences, and
 * isNewPromoteShow holds back further prompts once one is up. Static fields hand notes and
 * categories to other screens.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.binioter.guideview.Guide;
import com.dialogbox.codes.ads.Mixroot;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.internal.measurement.qL.jabelwi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.iab.omid.library.bytedance2.weakreference.wnZa.EVBniT;
import com.plan.fivestar.FiveStarUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.alive.SyncUtils;
import notes.notebook.android.mynotes.async.bus.WidgetEvent;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.helpers.notifications.NotificationChannels;
import notes.notebook.android.mynotes.helpers.notifications.NotificationsHelper;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.FolderType;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.services.MainService;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.fragments.CalendarFragment;
import notes.notebook.android.mynotes.ui.fragments.CategoryFragment;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.ui.fragments.ListFragment;
import notes.notebook.android.mynotes.ui.fragments.MineFragment;
import notes.notebook.android.mynotes.ui.fragments.NoteListOfCateFragment;
import notes.notebook.android.mynotes.ui.fragments.SubCategoryFragment;
import notes.notebook.android.mynotes.ui.model.NewWidgetStyleBean;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.ExtensionsKt;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.utils.WidgetUtils;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.WaveView;
import notes.notebook.android.mynotes.view.bubble.Util;

import app.strings.AppStrings;

import src.ad.adapters.AdLoader;

/**
 * Implements the preference listener only to set prefsChanged, plus the two DialogAddCategory
 * listener interfaces: a share callback opens the app-share flow and the billing callback does
 * nothing.
 */
public class MainActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        DialogAddCategory.NewShareListener, DialogAddCategory.ShareBillingListener {

    public static long background_category_1091 = 1;
    /**
     * Static handle to the most recently created instance, assigned at the start of onCreate.
     */
    public static MainActivity mMainActivity;
    /**
     * True from the end of onCreate until onDestroy, so other code can tell whether a main screen
     * currently exists.
     */
    public static boolean mainHasExist = false;
    public boolean prefsChanged = false;

    /**
     * Tab fragments are set in setUpFragment, first by tag lookup, so fragments the
     * FragmentManager restored after recreation are reused instead of duplicated.
     */
    public ListFragment listFragment;
    /**
     * Created lazily by jumpToNoteListFragment and set back to null when hideNoteCateFragment
     * removes it, so null means no category note list is in the container.
     */
    public NoteListOfCateFragment noteCateListFragment;

    /**
     * Views bound in initView; the guide and red-point views are toggled by the onboarding code in
     * onResume, showCategoryGuide and the tab click listeners.
     */
    public WaveView cateWaveView;
    public FrameLayout tips;
    public LinearLayout foldersLongGuide;
    public FrameLayout guideCaseA;
    public View coversLayout;
    public TextView guideGotIt;
    public TextView noGuideGotIt;
    public LinearLayout createGuide;
    public ImageView createCateImage;
    public ImageView personFolderA;
    public View divider;
    public View mCategoryLayout;
    public View mTriangleView;
    public View cateRedPoint;
    public View mineRedPoint;

    /**
     * The group's checked-change listener does the fragment switching; categoryButton and
     * minesButton also carry their own click listeners that add onboarding side effects.
     */
    public RadioGroup toolGroup;
    public RadioButton minesButton;
    public RadioButton calendarButton;
    public RadioButton categoryButton;
    public RadioButton allNotesButton;

    /**
     * createView anchors the lock popup, createView2 receives the create click, and createWaveView
     * is the pulsing hint started by initCreateEvent.
     */
    public ImageView createView;
    public View createView2;
    public View createWaveView;

    public LinearLayout createContainer;


    /**
     * Set true in resetData during onCreate and cleared by the 800 ms task posted in onResume.
     */
    public boolean isCreated = false;
    public static boolean hotCreate = false;

    /**
     * Time of the last prompt shown by promoteScheduls; the backup and second rating branches
     * require 5 minutes or 1 minute since it. It starts at 0 in each new instance, so the first
     * such check passes.
     */
    private long accessTime = 0;
    /**
     * Guard shared by the prompt methods: once one prompt sets it, later checks skip theirs; the
     * 800 ms task in onResume clears it.
     */
    private boolean isNewPromoteShow = false;
    /**
     * Tags let setUpFragment and jumpToNoteListFragment find fragments the FragmentManager
     * re-added after recreation.
     */
    public final static String FRAGMENT_CATE_TAG = "fragment_cate";
    public final static String FRAGMENT_SUB_CATE_TAG = "fragment_sub_cate";
    public final static String FRAGMENT_CALE_TAG = "fragment_calendar";
    public final static String FRAGMENT_SUB_CATE_LIST_TAG = "fragment_Sec_list";
    /**
     * Set when initDefaultCategory seeds the default categories on first launch.
     */
    protected boolean isNewUser = false;
    /**
     * Which category screen the categories tab shows: 0 the top CategoryFragment, 1
     * SubCategoryFragment, 2 NoteListOfCateFragment. Set by the jump and hide methods and read by
     * the category click and checked-change handlers.
     */
    private int subCateAddToContainer = 0;
    public View windowBg;
    private CategoryFragment cateFragment;
    private SubCategoryFragment subCateFragment;
    private CalendarFragment calendarFragment;

    /**
     * Kept from an action_widget_no_notes_create_new_notes intent so onEvent can fill in the
     * created note id and reopen the widget customizer.
     */
    private NewWidgetStyleBean widgetStyleBean;

    FragmentTransaction fragmentTransaction;
    /**
     * Static handoff to EditActivity: switchToDetail stores the note here instead of in the
     * intent, createViewClick clears it before opening a blank editor, and onDestroy clears both
     * handoff fields.
     */
    public static Note deliverNote;
    public static Category deliverCategory;
    public static long mCreateFolder;
    /**
     * Holds the folder type, category and navigation written by setFoldType; -1 and null mean
     * nothing has been set yet.
     */
    private FolderType folderType = new FolderType(-1, null, -1);
    /**
     * Holds at most one fragment, written by putFragmentToStack, naming the screen
     * hideNoteCateFragment returns to.
     */
    private List<Fragment> fragmentsStack = new ArrayList<>();


    private boolean isDarkMode = Constants.isDarkTheme();
    /**
     * Created at construction from the application context; used alongside App.userConfig for the
     * prompt and onboarding flags.
     */
    private final UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    /**
     * Tab index read from the intent in onResume: 0 notes, 1 categories, 2 calendar, 3 mine; the
     * checked-change listener writes it back into the intent.
     */
    private int tab_position = 0;
    public static final String FRAGMENT_LIST_TAG = "fragment_list";
    public static final String FRAGMENT_MINE_TAG = "fragment_mine";
    private MineFragment mineFragment;
    private FragmentManager mFragmentManager;

    /**
     * Set when the 800 ms resume task shows the mine red point for the lock hint.
     */
    public static boolean lockRedShow = false;
    /**
     * Compared with now in onResume: vipShowDialog reruns there only when more than an hour has
     * passed since this value.
     */
    public static long vipPagedTime;
    /**
     * Locale chosen in setDateFormatByLanguage: the system locale for language selection 0,
     * otherwise the entry from Constants.LANGUAGE, which may be null.
     */
    public static Locale locale;

    @Override
    public void startBilling(int position) {

    }

    /**
     * Opens the app-share flow whatever isShareSuccess says.
     */
    @Override
    public void shareSuccess(boolean isShareSuccess) {
        ShareUtil.shareWithFriends(MainActivity.this);
    }

    // 12.17 - 12.25
    private final Date date12_17 = new Date("2021/12/17 00:00:00");
    /**
     * With the line above, these bound the window isChristmas tests; Date(String) parses the text
     * in the default time zone, and the 23:59:59 end combined with the <= check keeps the whole
     * last day inside.
     */
    public final Date date12_25Countdown = new Date("2021/12/25 00:00:00");
    private final Date date12_25 = new Date("2021/12/25 23:59:59");

    /**
     * Bounds for the window isNewYear tests, parsed the same way.
     */
    private final Date date12_29 = new Date("2021/12/29 00:00:00");
    public final Date date1_5Countdown = new Date("2022/1/5 00:00:00");
    private final Date date1_5 = new Date("2022/1/5 23:59:59");


    /**
     * Resolves the string resource and forwards to the String overload.
     */
    public void showMessage(int stringId) {
        showMessage(getString(stringId));
    }

    /**
     * Posts the toast through runOnUiThread so worker threads can call this too.
     */
    public void showMessage(String message) {
        MainActivity.this.runOnUiThread(() -> Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Opens EditActivity for a note. The note travels through the static deliverNote, not as an
     * extra; type -1 adds no note_type or action_select extras, any other value adds both. E.g.
     * handleIntents passes 2 for draw actions, giving note_type 2.
     */
    public void switchToDetail(Note note, boolean checkedItem, int type, String edit_from) {
        Intent intent = new Intent(this, EditActivity.class).putExtra("outside", checkedItem);
        if (type != -1) {
            intent.putExtra("note_type", type);
            intent.putExtra("action_select", "action_select");
        }


        MainActivity.deliverNote = note;
        intent.putExtra("edit_from", edit_from);
        startActivity(intent);
    }

    /**
     * Hides the tab fragments and shows the existing ListFragment, so the listFragment field and
     * the other tab fragments stay valid.
     */
    public void switchToList() {
        // animateTransition applies to this transaction only; hideFragment commits its own
        // separate hide transactions before this show is committed.
        FragmentTransaction transaction = getFragmentManagerInstance().beginTransaction();
        animateTransition(transaction, 1);
        hideFragment();
        transaction.show(listFragment).commitAllowingStateLoss();
        getFragmentManagerInstance().getFragments();
    }

    /**
     * Builds a share intent shaped by attachment count: none gives ACTION_SEND with text/plain,
     * one gives ACTION_SEND with that attachment's mime type and stream, more gives
     * ACTION_SEND_MULTIPLE. Subject is the title and text is title, line separator, content. Any
     * exception is swallowed and nothing opens.
     */
    public void shareNote(Note note) {
        String title = note.getTitle();
        String content = title + System.getProperty("line.separator") + note.getContent();
        Intent shareIntent = new Intent();
        try {
            if (note.getAttachmentsList().isEmpty()) {
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
            } else if (note.getAttachmentsList().size() == 1) {
                shareIntent.setAction(Intent.ACTION_SEND);
                Attachment attachment = note.getAttachmentsList().get(0);
                shareIntent.setType(attachment.getMime_type());
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getShareableUri(attachment));
            } else if (note.getAttachmentsList().size() > 1) {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> uris = new ArrayList<>();
                // The map works as a set of distinct mime types: two image/jpeg files plus one
                // application/pdf give two keys and the generic type, while three image/jpeg files
                // give one key and that type.
                HashMap<String, Boolean> mimeTypes = new HashMap<>();
                for (Attachment attachment : note.getAttachmentsList()) {
                    uris.add(FileProviderHelper.getShareableUri(attachment));
                    mimeTypes.put(attachment.getMime_type(), Boolean.TRUE);
                }
                // Mixed mime types are shared as a generic type
                if (mimeTypes.size() > 1) {
                    shareIntent.setType("*/*");
                } else {
                    // Exactly one key exists in this branch, so element 0 is that type.
                    shareIntent.setType((String) mimeTypes.keySet().toArray()[0]);
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            // The chooser lets the user pick a target each time, titled with R.string.share.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
        } catch (Exception e) {
        }
    }

    /**
     * Runs the normal finish first, then, if the container reports a ListFragment, dismisses the
     * theme dialog held by its lock dialog so none stays up after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        // checkFragmentInstance returns null unless the fragment reported for the container is
        // exactly a ListFragment.
        Fragment listFragment = checkFragmentInstance(R.id.fragment_container, ListFragment.class);
        if (listFragment != null) {
            DialogLockFragment dialogFragmentSetPwd = ((ListFragment) listFragment).getDialogFragmentSetPwd();
            if (dialogFragmentSetPwd != null) {
                dialogFragmentSetPwd.disMissThemeDialog();
            }
        }
    }


    /**
     * Order matters: the theme is set before setContentView so the inflated layout uses it,
     * initView must bind views before anything posts to windowBg or touches guide views, and
     * setUpFragment must create fragments before initUI's listeners and handleIntents use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Mixroot.get(this);

        super.onCreate(savedInstanceState);
        mMainActivity = this;
        // Registers the preference listener and resets the creation flags before any UI exists.
        resetData();
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_main);

        initView();
        initDefaultCategory();
        initAdSDK();
        // Paired with unregister in onDestroy; EventBus delivers WidgetEvent posts to the onEvent
        // method.
        EventBus.getDefault().register(this);
        setUpFragment();
        initUI();
        handleIntents();
        // Notification extras are read here only for the launching intent; onNewIntent repeats the
        // same checks for later intents. A failure in the try block is swallowed so the rest of
        // onCreate still runs.
        if (getIntent() != null) {
            try {
                getNotifyAction(getIntent());
                // from_daily picks a target: 1 opens a blank note, while 400, 500, 600 and 700
                // open the subscription page with different keys for non-VIP users and report a
                // click. from_daily1 equal to 1 opens the first checklist and is checked
                // independently, so both extras can act on one intent.
                int fromDaily = getIntent().getIntExtra("from_daily", 0);
                int fromDailyCheckList = getIntent().getIntExtra("from_daily1", 0);
                if (fromDailyCheckList == 1) {
                    List<Note> checklists = DbHelper.getInstance().getChecklists();
                    // With no checklists nothing opens, but the click is still reported.
                    if (checklists != null && checklists.size() > 0) {
                        Note note = checklists.get(0);
                        switchToDetail(note, true, -1, "daily_noti");
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_checklist_reminder_click");
                }
                if (fromDaily == 1) {
                    switchToDetail(new Note(), true, -1, "daily_noti");
                    FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder_click");
                } else if (fromDaily == 400) {
                    if (!App.isVip()) {
                        Util.jumpToVipPage(this, App.userConfig, EVBniT.NzgSNOzjIdvDTqQ);
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_holi_valentine_start_click");
                } else if (fromDaily == 500) {
                    if (!App.isVip()) {
                        Util.jumpToVipPage(this, App.userConfig, "xmas_n_end");
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_holi_valentine_end_click");
                } else if (fromDaily == 600) {
                    if (!App.isVip()) {
                        Util.jumpToVipPage(this, App.userConfig, "new_year_n_start");
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_reward_valentine_end_click");
                } else if (fromDaily == 700) {
                    if (!App.isVip()) {
                        Util.jumpToVipPage(this, App.userConfig, "new_year_n_end");
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_reward_valentine_start_click");
                }
            } catch (Exception e) {
            }

            if (getIntent().getBooleanExtra("v_t_m", false)) {
                FirebaseReportUtils.getInstance().reportNew("main_from_vip");
            }

            notificationFirebaseReportClick(getIntent());

        }

        FirebaseReportUtils.getInstance().reportNew("M_mainpage_show");

        // Set before the prompt methods run and cleared again in onDestroy.
        mainHasExist = true;

        // The prompt calls below share isNewPromoteShow: isShowRateUs and vipShowDialog can set
        // it, after which the covers branch of showDialog and showNewPromoteDialog stand down.
        isShowRateUs();
        vipShowDialog();
        updateWidgets();
        showResidentNotification();
        setDateFormatByLanguage();
        FirebaseReportUtils.getInstance().reportNew("app_active");
        showDialog();

        // Permission for android 13
        requestNotificationPermissions();

        showMindNotesVote();
        checkUMP();

    }

    /**
     * Runs the consent flow: requestConsentInfoUpdate refreshes the stored consent state, then on
     * success loadAndShowConsentFormIfRequired shows the form only if one is needed. Both failure
     * paths only log a warning under the UMP tag, and the activity continues either way.
     */
    private void checkUMP() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.

                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                MainActivity.this,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError loadAndShowError) {
                                        if (loadAndShowError != null) {
                                            Log.w("UMP", String.format("%s: %s",
                                                    loadAndShowError.getErrorCode(),
                                                    loadAndShowError.getMessage()));
                                        }
                                    }
                                }
                        );
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError requestConsentError) {
                        Log.w("UMP", String.format("%s: %s",
                                requestConsentError.getErrorCode(),
                                requestConsentError.getMessage()));
                    }
                });
    }

    /**
     * Handles the create button: marks the arrow hint as seen, bumps the home create-button
     * counter, reports where creation started, then opens EditActivity with no note handed over.
     * When the calendar tab is visible the intent is rebuilt to carry that tab's selected time.
     */
    private void createViewClick() {

        App.userConfig.setArrowCreateShowed(true);

        // The hint arrow and pulsing wave are hidden only when a list fragment exists.
        if (listFragment != null) {
            listFragment.hideArrow();
            createWaveView.setVisibility(View.GONE);
        }
        FirebaseReportUtils.getInstance().reportNew("M_create_old");

        App.userConfig.setNewUserClickHomepageCreateNoteButton(App.userConfig.getNewUserClickHomepageCreateNoteButton() + 1);

        String create_from = "main_page";
        Bundle bundle = new Bundle();
        // create_from stays main_page while the list is visible; otherwise the first visible
        // fragment in this order wins: category, mine, sub-category, category note list, calendar.
        // If none is visible it also stays main_page.
        if (this.listFragment == null || !this.listFragment.isVisible()) {
            if (this.cateFragment != null && this.cateFragment.isVisible()) {
                create_from = "category";
            } else if (this.mineFragment != null && this.mineFragment.isVisible()) {
                create_from = "mine";
                FirebaseReportUtils.getInstance().reportNew("Mine_create");
            } else if (this.subCateFragment != null && this.subCateFragment.isVisible()) {
                create_from = "category_folder";
                FirebaseReportUtils.getInstance().reportNew("category_folder_create");
            } else if (this.noteCateListFragment != null && this.noteCateListFragment.isVisible()) {
                create_from = "category_subfolder";
                FirebaseReportUtils.getInstance().reportNew("category_subfolder_create");
            } else if (this.calendarFragment != null && this.calendarFragment.isVisible()) {
                create_from = "calendar";

            }
        }
        bundle.putString("M_create_from", create_from);
        FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
        FirebaseReportUtils.getInstance().reportAll("M_create", bundle);


        // Clears any note left by an earlier switchToDetail so this launch carries none.
        deliverNote = null;

        Intent intent = new Intent(MainActivity.this, EditActivity.class)
                .putExtra("edit_from", "Personal");

        if (this.calendarFragment != null && this.calendarFragment.isVisible()) {
            // The selection time is both saved in UserConfig and sent as an extra.
            App.userConfig.setCalendarSelectionTime(calendarFragment.getCurrentTime());
            intent = new Intent(MainActivity.this, EditActivity.class)
                    .putExtra("edit_from", "Calendar")
                    .putExtra("calendarSelectionTime", this.calendarFragment.getCurrentTime())
                    .putExtra("isCalendarActivityComeIn", true);
            FirebaseReportUtils.getInstance().reportNew("calendar_create");
            // A selected time later than now is reported as a future creation.
            if (this.calendarFragment.getCurrentTime() > System.currentTimeMillis()) {
                FirebaseReportUtils.getInstance().reportNew("Calendar_future_create");
            }
        }

        startActivity(intent);
    }


    /**
     * Shows the vote dialog up to twice inside a fixed window, unless remote config vote_show is
     * 2. UserConfig tracks progress: count 0 shows it and stores the show time; count 1 shows it
     * once more, unless the vote was clicked, when two days have passed or the window end is
     * reached; count 2 stops it.
     */
    private void showMindNotesVote() {
        long vote = RemoteConfig.getLong("vote_show");
        if (vote == 2) {
            return;
        }
        // Calendar.getInstance starts from now and set only replaces year through minute, so
        // seconds and milliseconds keep their current values.
        Calendar startCal = Calendar.getInstance();
        startCal.set(2023, 10, 1, 9, 0);
        long start = startCal.getTimeInMillis();

        Calendar endCal = Calendar.getInstance();
        endCal.set(2023, 10, 15, 0, 0);
        long end = endCal.getTimeInMillis();

        long current = System.currentTimeMillis();

        int mindVoteCount = App.userConfig.getVoteMindNotesCount();

        // Outside the window nothing happens; the end bound is exclusive.
        if (current >= start && current < end) {
            if (mindVoteCount == 0) {
                DialogAddCategory.INSTANCE.showVoteForMindNotes(this);
                App.userConfig.setVoteMindNotesShowTime(current);
                App.userConfig.setVoteMindNotesCount(1);
            } else if (mindVoteCount == 1) {
                boolean voteClicked = App.userConfig.getVoteMindNotesClicked();
                if (voteClicked) {
                    return;
                }
                long showtime = App.userConfig.getVoteMindNotesShowTime();
                long day = 2L;


                // Both gaps come from InputHelper.getBetweenDay; the second show happens when
                // betweenDay reaches 2 since the first show, or when currentdays reports zero days
                // left before the window end.
                long currentdays = InputHelper.getBetweenDay(current, end);
                long betweenDay = InputHelper.getBetweenDay(current, showtime);
                if (betweenDay >= day) {
                    DialogAddCategory.INSTANCE.showVoteForMindNotes(this);
                    App.userConfig.setVoteMindNotesCount(2);
                } else if (currentdays == 0) {
                    DialogAddCategory.INSTANCE.showVoteForMindNotes(this);
                    App.userConfig.setVoteMindNotesCount(2);
                }
            }
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS only on API 33 and later, where it is a runtime permission, and
     * only when it isn't held; 1002 is the request code onRequestPermissionsResult matches.
     */
    private void requestNotificationPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1002);
                {
                    FirebaseReportUtils.getInstance().reportNew("noti_permit_home_show");
                }

            }
        }
    }

    /**
     * Reports whether the notification request was granted; an empty grantResults, as happens when
     * the request is interrupted, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1002: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FirebaseReportUtils.getInstance().reportNew("noti_permit_home_ok");
                } else {
                    FirebaseReportUtils.getInstance().reportNew("noti_permit_home_denied");
                }
                break;
            }
        }
    }

    /**
     * Starts MainService only when the widget notification switch is on, MainService.SERVICE_ON is
     * false and DeviceUtils.isForeground reports the app in front.
     */
    private void showResidentNotification() {

        if (userPreferences.getWidgetNotifySwitch()
                && !MainService.SERVICE_ON
                && DeviceUtils.isForeground(this)) {
            final Intent serviceIntent = new Intent(this, MainService.class);
            startService(serviceIntent);
        }
    }

    /**
     * After 4 s, picks the locale and, only if the date format index is still the default 0, sets
     * one by language. Matching is a substring test on Locale.toString and the first match wins:
     * zh_CN, ko_KR or ja_JP give 1, de_DE gives 5, es_ES 3, ms_MY 7; other locales keep 0.
     */
    private void setDateFormatByLanguage() {

        windowBg.postDelayed(() -> {
            if (ScreenUtils.getInstance(this).getSelectLanguage() == 0) {
                locale = ScreenUtils.getSystemLocale();
            } else {
                locale = Constants.LANGUAGE.get(ScreenUtils.getInstance(this).getSelectLanguage());
            }


            // An unmapped language selection leaves locale null and stops here.
            if (locale == null) return;

            if (userPreferences.getDefaultDateIndex() != 0) {
                return;
            }
            if (locale.toString().contains("zh") || locale.toString().contains("ko") || locale.toString().contains("ja")) {
                userPreferences.setDefaultDateIndex(1);
            } else if (locale.toString().contains("de")) {
                userPreferences.setDefaultDateIndex(5);
            } else if (locale.toString().contains("es")) {
                userPreferences.setDefaultDateIndex(3);
            } else if (locale.toString().contains("ms")) {
                userPreferences.setDefaultDateIndex(7);
            }
        }, 4000);

    }

    /**
     * Chooses at most one release prompt: for existing users the theme dialog if not yet shown,
     * else the covers dialog, else showNewPromoteDialog. isNewPromoteShow is set at once although
     * both dialogs appear after 800 ms, so prompts checked meanwhile stand down.
     */
    private void showDialog() {
        if (!App.userConfig.getNewUser() && !App.userConfig.getSkinNewReleaseShowed()) {
            App.app.getsGlobalHandler().postDelayed(() -> {
                DialogAddCategory.INSTANCE.showNewThemeArriveDialog(MainActivity.this);
                App.userConfig.setSkinNewReleaseShowed(true);
            }, 800);
            isNewPromoteShow = true;
        } else if (!App.userConfig.getNewUser() && !App.userConfig.getCoverNewReleaseShowed() && !isNewPromoteShow) {
            isNewPromoteShow = true;
            App.app.getsGlobalHandler().postDelayed(() -> {
                // Kept so the category tab click can dismiss it and report the click.
                mCoverArriveDialog = DialogAddCategory.INSTANCE.showNewCoversArriveDialog(MainActivity.this, categoryButton);
            }, 800);
        } else {
            showNewPromoteDialog(MainActivity.this, 0);
        }
    }

    /**
     * Clears the static handoffs and presence flag, then unregisters from EventBus to match
     * onCreate's register.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deliverNote = null;
        deliverCategory = null;
        mainHasExist = false;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Routes the current intent by action. ACTION_SEND builds a note from shared text or one
     * image; the notification and widget actions open EditActivity with a type code and edit_from
     * label, behind the lock dialog for locked notes; action_send_and_exit saves and finishes;
     * ACTION_VIEW shows the list; two widget actions open a blank note or the customizer. No
     * action means nothing happens.
     */
    private void handleIntents() {
        Intent intent = getIntent();
        if (intent == null || intent.getAction() == null) return;

        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Note note = new Note();
            if ("text/plain".equals(intent.getType())) {
                note.setContent(intent.getStringExtra(Intent.EXTRA_TEXT));
            }
            // Only an image stream is read; a missing EXTRA_STREAM returns before anything opens,
            // while a text-only share continues with just the content.
            if (!TextUtils.isEmpty(intent.getType()) && intent.getType().startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    return;
                }
                // The attachment is relabeled image/jpeg whatever the shared image subtype, and
                // named from the Uri.
                Attachment attachment = StorageHelper.createAttachmentFromUri(this, imageUri);
                if (attachment != null) {
                    attachment.setMime_type("image/jpeg");
                    attachment.setName(FileHelper.getNameFromUri(this, imageUri));
                }
                note.addAttachment(attachment);
            }

            FirebaseReportUtils.getInstance().showAdReport("outside_send");
            switchToDetail(note, true, -1, "outside_share");
            Bundle bundle = new Bundle();
            bundle.putString("M_create_from", "outside");
            FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
            FirebaseReportUtils.getInstance().reportAll("M_create", bundle);
        } else if (receivedIntent(intent)) {
            try {
                Note note;
                // For notification clicks the note comes from ListFragment.note2; otherwise from
                // the note parcelable extra, and failing both from the database by note_id, which
                // defaults to 0.
                if ("action_notification_click".equals(intent.getAction())) {
                    note = ListFragment.note2;
                } else {
                    note = intent.getParcelableExtra("note");
                }
                if (note == null) {
                    note = DbHelper.getInstance().getNote(intent.getLongExtra("note_id", 0));
                }

                // type and edit_from default to -1 and empty; each action block below compares the
                // action for equality, so at most one block sets them.
                int type = -1;
                String edit_from = "";

                // Checklist actions give type 1; only the notification variant labels edit_from
                // noti and reports a shortbar creation.
                if ("action_notification_create_checklist".equals(intent.getAction())
                        || "action_widget_checklist".equals(intent.getAction())) {
                    if ("action_widget_checklist".equals(intent.getAction())) {
                        FirebaseReportUtils.getInstance().reportNew("widget_home_quickstar_click", "key_widget", "_Checklist");
                    }
                    if ("action_notification_create_checklist".equals(intent.getAction())) {
                        FirebaseReportUtils.getInstance().reportNew("setting_notification_checklist");

                        edit_from = "noti";

                        Bundle bundle = new Bundle();
                        bundle.putString("M_create_from", "shortbar");
                        FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
                        FirebaseReportUtils.getInstance().reportAll("M_create", bundle);
                    }
                    type = 1;
                }
                if ("action_widget_add_new_notes".equals(intent.getAction())) {
                    edit_from = "widget_add_new";
                    Bundle bundle = new Bundle();
                    bundle.putString("M_create_from", "widget");
                    FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
                    FirebaseReportUtils.getInstance().reportAll("M_create", bundle);
                    FirebaseReportUtils.getInstance().reportNew("widget_launcher_create");
                }
                // Stores the widget bean so onEvent can complete the widget after a note is
                // created; no type is set for this action.
                if ("action_widget_no_notes_create_new_notes".equals(intent.getAction())) {
                    edit_from = "action_widget_no_notes_create_new_notes";
                    widgetStyleBean = (NewWidgetStyleBean) intent.getSerializableExtra("widget_style_bean");
                    FirebaseReportUtils.getInstance().reportNew("widget_launchert_num0_click");
                }

                // Draw actions give type 2, photo actions type 3 and the record widget type 4; the
                // notification variants again use edit_from noti.
                if ("action_notification_create_draw".equals(intent.getAction()) || "action_widget_draw".equals(intent.getAction())) {
                    if ("action_widget_draw".equals(intent.getAction())) {
                        FirebaseReportUtils.getInstance().reportNew("widget_home_quickstar_click", "key_widget", "_Draw");
                    }

                    if ("action_notification_create_draw".equals(intent.getAction())) {
                        FirebaseReportUtils.getInstance().reportNew(AppStrings.settingNotificationDrawKey);
                        edit_from = "noti";

                        Bundle bundle = new Bundle();
                        bundle.putString("M_create_from", "shortbar");
                        FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
                        FirebaseReportUtils.getInstance().reportAll("M_create", bundle);
                    }
                    type = 2;
                }
                if ("action_notification_create_pics".equals(intent.getAction()) || "action_widget_take_photo".equals(intent.getAction())) {
                    if ("action_widget_take_photo".equals(intent.getAction())) {
                        FirebaseReportUtils.getInstance().reportNew("widget_home_quickstar_click", "key_widget", "_Photos");
                    }

                    if ("action_notification_create_pics".equals(intent.getAction())) {
                        FirebaseReportUtils.getInstance().reportNew("setting_notification_pic_add");
                        edit_from = "noti";

                        Bundle bundle = new Bundle();
                        bundle.putString("M_create_from", "shortbar");
                        FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
                        FirebaseReportUtils.getInstance().reportAll("M_create", bundle);
                    }
                    type = 3;
                }
                if ("action_widget_record".equals(intent.getAction())) {
                    edit_from = "widget";
                    FirebaseReportUtils.getInstance().reportNew("widget_home_quickstar_click", "key_widget", "_Record");
                    type = 4;
                }
                // Selecting a widget note reloads it by the bean's note id and marks the list
                // fragment with action_select. A locked note asks for unlock first and re-reads
                // the note on success, falling back to a blank note if it no longer exists. A null
                // bean throws here and the outer catch swallows it, so nothing opens.
                if ("action_select".equals(intent.getAction())) {
                    edit_from = "widget";
                    NewWidgetStyleBean myStyleBean = (NewWidgetStyleBean) intent.getSerializableExtra("widget_style_bean");
                    note = DbHelper.getInstance().getNote(myStyleBean.getNote_id());
                    type = 5;
                    Fragment listFragment = checkFragmentInstance(R.id.fragment_container, ListFragment.class);
                    if (listFragment != null) ((ListFragment) listFragment).setSelectAction("action_select");
                    if (note != null && note.isLocked()) {
                        new DialogLockFragment(this, 4, new DialogLockFragment.OnUnlockStateInterface() {
                            @Override
                            public void setPwdSucceed() {
                            }

                            @Override
                            public void unlockSucceed(boolean checkFingerPrint) {
                                Note note = DbHelper.getInstance().getNote(myStyleBean.getNote_id());
                                if (note == null) {
                                    note = new Note();
                                }
                                switchToDetail(note, true, 5, "");

                            }
                        }).show(getSupportFragmentManager(), "322");
                        return;
                    }
                }

                if ("action_notification_create_new".equals(intent.getAction())) {
                    FirebaseReportUtils.getInstance().reportNew("setting_notification_new");
                    edit_from = "noti";

                    Bundle bundle = new Bundle();
                    bundle.putString("M_create_from", "shortbar");
                    FirebaseReportUtils.getInstance().reportOnlyNew("M_create", bundle);
                    FirebaseReportUtils.getInstance().reportAll("M_create", bundle);
                }


                // The background widget action only sets type 6 and keeps whatever note was found
                // above.
                if ("action_widget_bg".equals(intent.getAction())) {
                    type = 6;
                }


                // Actions that name no note, such as create-new, fall back to a blank note here.
                if (note == null) {
                    note = new Note();
                }
                // Locals are copied into finals because note, type and edit_from are reassigned
                // above and the anonymous unlock callback can capture only effectively final
                // variables; switchToDetail runs only after unlock, and the return skips the
                // direct call below.
                if (note.isLocked()) {
                    final Note lockedNote = note;
                    final int lockedType = type;
                    final String lockedEditFrom = edit_from;
                    new DialogLockFragment(this, 4, new DialogLockFragment.OnUnlockStateInterface() {
                        @Override
                        public void setPwdSucceed() {
                        }

                        @Override
                        public void unlockSucceed(boolean checkFingerPrint) {
                            switchToDetail(lockedNote, true, lockedType, lockedEditFrom);
                        }
                    }).show(getSupportFragmentManager(), "322");
                    return;
                }
                switchToDetail(note, true, type, edit_from);

            } catch (Exception e) {
            }

        } else if ("action_send_and_exit".equals(intent.getAction())) {
            saveAndExit(intent);

        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // ACTION_VIEW only brings the notes list forward.
            switchToList();
        } else if ("action_shortcut_widget".equals(intent.getAction())) {
            // A blank note with checkedItem false, unlike the other routes.
            switchToDetail(new Note(), false, -1, "widget");
        } else if ("action_widget_style_change".equals(intent.getAction())) {
            // Any failure opening the customizer is printed and ignored.
            try {
                FirebaseReportUtils.getInstance().reportNew("widget_theme_settings");
                NewWidgetStyleBean myStyleBean = (NewWidgetStyleBean) intent.getSerializableExtra("widget_style_bean");
                Intent intent1 = new Intent(this, WidgetCustomizeActivity.class);
                intent1.putExtra("widget_style_bean", myStyleBean);
                intent1.setAction("action_widget_style_change");
                startActivity(intent1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Precedence matters: && binds tighter than ||, so the send actions count only when a type is
     * set, and the final clause accepts any action containing action_notification_click, including
     * ones with extra text around it.
     */
    private boolean receivedIntent(Intent intent) {
        return "action_shortcut".equals(intent.getAction()) ||
                "action_notification_click".equals(intent.getAction()) ||
                "action_widget".equals(intent.getAction()) ||
                "action_widget_take_photo".equals(intent.getAction()) ||
                "action_notification_create_new".equals(intent.getAction()) ||
                "action_notification_create_checklist".equals(intent.getAction()) ||
                "action_notification_create_draw".equals(intent.getAction()) ||
                "action_notification_create_pics".equals(intent.getAction()) ||
                "action_widget_checklist".equals(intent.getAction()) ||
                "action_widget_add_new_notes".equals(intent.getAction()) ||
                "action_widget_no_notes_create_new_notes".equals(intent.getAction()) ||
                "action_widget_bg".equals(intent.getAction()) ||
                "action_widget_record".equals(intent.getAction()) ||
                "action_widget_draw".equals(intent.getAction()) ||
                "action_select".equals(intent.getAction()) ||
                (Intent.ACTION_SEND.equals(intent.getAction()) ||
                        "com.google.android.gm.action.AUTO_SEND".equals(intent.getAction())) && intent.getType() != null ||
                intent.getAction() != null && intent.getAction().contains("action_notification_click");
    }

    /**
     * Saves a new note from the subject and text extras without opening the editor, shows a toast,
     * and finishes the activity.
     */
    private void saveAndExit(Intent intent) {
        Note note = new Note();
        note.setTitle(intent.getStringExtra(Intent.EXTRA_SUBJECT));
        note.setContent(intent.getStringExtra(Intent.EXTRA_TEXT));
        DbHelper.getInstance().updateNote(note, true);
        showToast(getString(R.string.note_updated), Toast.LENGTH_SHORT);
        finish();
    }

    /**
     * Runs in onCreate before any view exists: marks a fresh creation, resets hotCreate, registers
     * this as preference listener, and forces the navigation preference to Notes.
     */
    private void resetData() {
        isCreated = true;
        hotCreate = false;
        // Set notes list as initial screen
        prefs.registerOnSharedPreferenceChangeListener(this);
        prefs.edit().putString("navigation", "Notes").apply();
    }

    /**
     * Binds every view field from activity_main; it must run right after setContentView because
     * every later setup method uses these fields.
     */
    @SuppressWarnings("unchecked")
    private void initView() {

        createWaveView = findViewById(R.id.createWaveView);
        foldersLongGuide = findViewById(R.id.cate_guide);
        guideCaseA = findViewById(R.id.casea);
        tips = findViewById(R.id.tips);
        guideGotIt = findViewById(R.id.guide_btn);
        coversLayout = findViewById(R.id.covers);
        personFolderA = findViewById(R.id.person_folder_a);
        divider = findViewById(R.id.divider);
        cateWaveView = findViewById(R.id.wave_img);
        mTriangleView = findViewById(R.id.triangle_view);
        mCategoryLayout = findViewById(R.id.category_layout);
        cateRedPoint = findViewById(R.id.cate_red);
        mineRedPoint = findViewById(R.id.mine_red);
        toolGroup = findViewById(R.id.bottom_tools_bar);
        minesButton = findViewById(R.id.mines);
        categoryButton = findViewById(R.id.categories);
        allNotesButton = findViewById(R.id.notes);
        calendarButton = findViewById(R.id.calendar);

        createContainer = findViewById(R.id.add_container);
        createView2 = findViewById(R.id.create2);
        createView = findViewById(R.id.create);
        windowBg = findViewById(R.id.window_bg);
    }


    /**
     * Looks each tab fragment up by tag first, because after recreation the FragmentManager
     * re-adds fragments and adding new ones would duplicate them. Missing ones are created into
     * the shared container, then all are hidden and the list shown as the starting tab.
     * Sub-category fragments are built on demand by the jump methods instead.
     */
    private void setUpFragment() {

        mFragmentManager = getFragmentManagerInstance();
        listFragment = (ListFragment) mFragmentManager.findFragmentByTag(FRAGMENT_LIST_TAG);
        cateFragment = (CategoryFragment) mFragmentManager.findFragmentByTag(FRAGMENT_CATE_TAG);
        subCateFragment = (SubCategoryFragment) mFragmentManager.findFragmentByTag(FRAGMENT_SUB_CATE_TAG);
        calendarFragment = (CalendarFragment) mFragmentManager.findFragmentByTag(FRAGMENT_CALE_TAG);
        mineFragment = (MineFragment) mFragmentManager.findFragmentByTag(FRAGMENT_MINE_TAG);
        if (listFragment == null) {
            listFragment = new ListFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container, listFragment, FRAGMENT_LIST_TAG).commitAllowingStateLoss();
        }
        if (cateFragment == null) {
            cateFragment = new CategoryFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container, cateFragment, FRAGMENT_CATE_TAG).commitAllowingStateLoss();
        }
        if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container, calendarFragment, FRAGMENT_CALE_TAG).commitAllowingStateLoss();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container, mineFragment, FRAGMENT_MINE_TAG).commitAllowingStateLoss();
        }
        hideFragment();
        mFragmentManager.beginTransaction().show(listFragment).commitAllowingStateLoss();
    }

    /**
     * Hides only the four tab fragments, each in its own commit, through mFragmentManager
     * directly, so it needs setUpFragment or getFragmentManagerInstance to have run; callers that
     * may have a sub-category screen showing hide it themselves.
     */
    private void hideFragment() {
        if (listFragment != null) {
            mFragmentManager.beginTransaction().hide(listFragment).commitAllowingStateLoss();
        }

        if (cateFragment != null) {
            mFragmentManager.beginTransaction().hide(cateFragment).commitAllowingStateLoss();
        }
        if (calendarFragment != null) {
            mFragmentManager.beginTransaction().hide(calendarFragment).commitAllowingStateLoss();
        }
        if (mineFragment != null) {
            mFragmentManager.beginTransaction().hide(mineFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The global executor only posts back to windowBg, and View.postDelayed runs the migration on
     * the UI thread about 4.5 s later.
     */
    private void updateWidgets() {
        App.executeOnGlobalExecutor(() -> windowBg.postDelayed(() -> WidgetUtils.databaseMigration(MainActivity.this), 4500));
    }

    /**
     * Returns the fragment the manager reports for the container id only when its class equals o
     * exactly. All tab fragments share R.id.fragment_container, so the result depends on which one
     * the manager reports; any other class gives null.
     */
    private Fragment checkFragmentInstance(int id, Object o) {
        Fragment fragment = getFragmentManagerInstance().findFragmentById(id);
        if (fragment != null && o.equals(fragment.getClass())) {
            return fragment;
        }
        return null;
    }

    /**
     * Posts the reload to the main looper so it runs after the current message; nothing happens
     * when checkFragmentInstance finds no ListFragment.
     */
    public void initNotesList(Intent intent, boolean checkedItem) {
        Fragment listFragment = checkFragmentInstance(R.id.fragment_container, ListFragment.class);
        final Intent finalIntent = intent;
        if (listFragment != null) {
            new Handler(getMainLooper()).post(() -> ((ListFragment) listFragment).initNotesList(finalIntent, checkedItem));
        }
    }

    /**
     * Fetches the support FragmentManager on first use; later calls return the cached one.
     */
    private FragmentManager getFragmentManagerInstance() {
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
            fragmentTransaction = mFragmentManager.beginTransaction();
        }
        return mFragmentManager;
    }

    private void createViewEvent() {
        createViewClick();
    }


    /**
     * Either orientation value reloads the list, so every configuration change that reports one
     * does.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initNotesList(getIntent(), false);
        }
    }


    @Override
    protected void onResume() {
        // Exceptions from the base onResume are swallowed so tab restore still runs.
        try {
            super.onResume();
        } catch (Exception e) {
        }


        // performClick runs the button's listeners and checks it in the group, firing the group
        // listener when the check changes; an unknown value does nothing. E.g. a stored 2 reopens
        // the calendar tab.
        tab_position = getIntent().getIntExtra("tab_position", 0);
        switch (tab_position) {
            case 0:
                allNotesButton.performClick();
                break;
            case 1:
                categoryButton.performClick();
                break;
            case 2:
                calendarButton.performClick();
                break;
            case 3:
                minesButton.performClick();
                break;
        }

        // 60 * 60 * 1000 is one hour in milliseconds.
        if (System.currentTimeMillis() - vipPagedTime > 60 * 60 * 1000) {
            vipShowDialog();
        }


        if (Constants.isDarkTheme()) {
            divider.setBackgroundColor(App.app.getResources().getColor(R.color.light_white));
        }

        // DateFormatChanged takes priority over listNeedUpdate; listNeedUpdate is cleared 1.5 s
        // later rather than at once.
        if (App.DateFormatChanged) {
            initNotesList(getIntent(), false);
            App.DateFormatChanged = false;
        } else if (DetailFragment.listNeedUpdate) {
            initNotesList(getIntent(), false);
            windowBg.postDelayed(() -> DetailFragment.listNeedUpdate = false, 1500);
        }

        windowBg.postDelayed(() -> {
            promoteScheduls();
        }, 300);

        // The first matching condition shows the mine red point: the theme hint after a day, the
        // first-note hint, or for non-VIPs the lock hint while the category point is hidden. 24 *
        // 3600 * 1000 is 86,400,000 ms and fits in an int.
        windowBg.postDelayed(() -> {
            if (System.currentTimeMillis() - App.userConfig.getFirstTime() > 24 * 3600 * 1000 && !App.userConfig.getThemeNewUpdated()) {
                mineRedPoint.setVisibility(View.VISIBLE);
                FirebaseReportUtils.getInstance().reportNew("mine_red_show");
            } else if (App.userConfig.getFirstWriteNote() && !App.userConfig.getFirstMinePull() && !App.userConfig.getMineHasShowed()) {
                mineRedPoint.setVisibility(View.VISIBLE);
                cateRedPoint.setVisibility(View.GONE);
                FirebaseReportUtils.getInstance().reportNew("first_mine_red_show");
            } else if (!App.isVip() && System.currentTimeMillis() - App.userConfig.getFirstTime() > 24 * 3600 * 1000 &&
                    cateRedPoint.getVisibility() != View.VISIBLE && !App.userConfig.getMineLockRed()) {
                mineRedPoint.setVisibility(View.VISIBLE);
                lockRedShow = true;
                FirebaseReportUtils.getInstance().reportNew("first_minelock_red_show");
            }
            // Clearing these ends the creation window; isNewPromoteShow is cleared here at 800 ms,
            // after the 300 ms promote task has already checked it.
            MainActivity.this.isCreated = false;
            isNewPromoteShow = false;

            // 72000000 ms is 20 hours; after that, for non-new users, the daily note-view count is
            // reported and reset.
            if (System.currentTimeMillis() - userPreferences.getLastSizeReport() > 72000000 && !App.userConfig.getNewUser()) {
                Bundle dailyCount = new Bundle();
                dailyCount.putString("num", String.valueOf(userPreferences.getDailyNotesClick()));
                FirebaseReportUtils.getInstance().reportNew("dailycount_notes_view", dailyCount);
                userPreferences.setLastSizeReport(System.currentTimeMillis());
                userPreferences.setDailyNotesClick(0);
            }
        }, 800);


        showCategoryGuide();
    }

    /**
     * The red point appears at once for new non-VIP users who haven't tapped the category tab.
     * After 500 ms the bubble appears if a note has been written, the tab wasn't tapped, no
     * category sub-screen is visible and no prompt is up.
     */
    private void showCategoryGuide() {
        if (App.userConfig.getNewUser() && !App.isVip() && !App.userConfig.getCategoryButtonClick()) {
            cateRedPoint.setVisibility(View.VISIBLE);
            FirebaseReportUtils.getInstance().reportNew("category_red_show");
        }

        windowBg.postDelayed(() -> {
            if (App.userConfig.getFirstWriteNote() && !App.userConfig.getCategoryButtonClick() && !isOtherCateTabShowed()
                    && !isNewPromoteShow) {
                FirebaseReportUtils.getInstance().reportNew("category_bubble_show");
                mCategoryLayout.setVisibility(View.VISIBLE);
                cateWaveView.setVisibility(View.VISIBLE);

                // Center the triangle under the button of the category tab
                int textWidth = ScreenUtils.dpToPx(15);
                int[] l = new int[2];
                // Posting waits for layout so widths are known. Margin is button x minus 15dp plus
                // half the button width minus half the triangle width; e.g. x 300, 15dp at density
                // 3 is 45, width 200, triangle 30 gives 300 - 45 + 100 - 15 = 340. Right-to-left
                // languages measure calendarButton instead.
                mTriangleView.post(() -> {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTriangleView.getLayoutParams();
                    if (DeviceUtilsKt.isReverseLanguage()) {
                        calendarButton.getLocationOnScreen(l);
                        layoutParams.setMarginStart(l[0] - textWidth + calendarButton.getWidth() / 2 - mTriangleView.getWidth() / 2);
                    } else {
                        categoryButton.getLocationOnScreen(l);
                        layoutParams.setMarginStart(l[0] - textWidth + categoryButton.getWidth() / 2 - mTriangleView.getWidth() / 2);
                    }
                    mTriangleView.setLayoutParams(layoutParams);
                });
            }
        }, 500);
    }

    /**
     * Common gate for the scheduled subscription prompts: no prompt already up, not VIP, network
     * available.
     */
    private boolean basicCheckState() {
        return !isNewPromoteShow && !App.isVip() && NetworkUtils.isNetworkConnected(this);
    }

    /**
     * showCategoryGuide skips its bubble when a category sub-screen is showing.
     */
    private boolean isOtherCateTabShowed() {
        if ((subCateFragment != null && subCateFragment.isVisible()) ||
                (noteCateListFragment != null && noteCateListFragment.isVisible())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One-shot: a pending theme-replace flag is consumed and a theme rating prompt shown, which
     * claims isNewPromoteShow.
     */
    private void isShowRateUs() {
        if (App.userConfig.getReplaceTheme()) {
            App.userConfig.setReplaceTheme(false);

            isNewPromoteShow = true;
            rateUsTheme(R.string.rate_us_title2, R.string.five_stars_one_note_subtitle, true, false, MainActivity.this);
        }
    }

    /**
     * Runs at most one of a prioritized chain of prompts chosen from the active note count and
     * stored flags and timestamps, then separately may flag the lock dialog and always resets
     * DetailFragment.meetBillingRule. Branches that show something record accessTime, which later
     * branches use as a minimum gap.
     */
    private void promoteScheduls() {

        int forPromote = DbHelper.getInstance().getNotesActive().size();
        // First rating prompt: one note once the billing rule was met, or two notes after the
        // new-user bill page or more than a minute after entering the VIP page; the rateshow
        // preference makes it one-time.
        if (
                ((DetailFragment.meetBillingRule && forPromote == 1) ||
                        (prefs.getBoolean("newuser_bill", false) && forPromote == 2) ||
                        (System.currentTimeMillis() - userPreferences.getTimeOfEnterVip() > 60000 && forPromote == 2)
                )
                        && !isNewPromoteShow
                        && !prefs.getBoolean("rateshow", false)
        ) {
            // secFirst true in the two-note case changes only the reported event names.
            if (forPromote == 1) {
                rateUs(R.string.five_stars_one_note_title, R.string.five_stars_one_note_subtitle, false, false, MainActivity.this);
            } else if (forPromote == 2) {
                rateUs(R.string.five_stars_one_note_title, R.string.five_stars_one_note_subtitle, true, false, MainActivity.this);
            }
            prefs.edit().putBoolean("rateshow", true).apply();
            accessTime = System.currentTimeMillis();
        } else if (!App.isVip() && System.currentTimeMillis() - userPreferences.getTimeOfEnterVip() > 24 * 3600 * 1000
                && !isNewPromoteShow && !prefs.getBoolean("newuser_bill", false)
                && (
                (!DetailFragment.meetBillingRule && forPromote == 1 && !prefs.getBoolean("rateshow", false)) ||
                        (prefs.getBoolean("rateshow", false) && forPromote == 2)
        )) {
            // Reached for non-VIPs more than a day after entering the VIP page: the new-user bill
            // page opens once, with one note before any rating or two notes after it.
            Util.jumpToVipPage(this, App.userConfig, "edit_back_first");

            prefs.edit().putBoolean("newuser_bill", true).apply();
            accessTime = System.currentTimeMillis();
        } else if (basicCheckState() && forPromote >= 1 && !userPreferences.getVipHasShowed()
                && System.currentTimeMillis() - userPreferences.getTimeOfEnterVip() > 24 * 3600 * 1000) {
            // Scheduled pages: the first needs a day since entering the VIP page; each next one
            // needs the previous step done and 3 days (259,200,000 ms) since its timestamp. The
            // key carries the running show count, e.g. a count of 2 gives promote_2, and the count
            // is bumped after each show.
            String key = "promote_" + userPreferences.getTimeHomeVipDialogShowNum();
            Util.jumpToVipPage(this, App.userConfig, key);

            userPreferences.setVipHasShowed(true);
            userPreferences.setTimeHomeVipDialogShowNum(userPreferences.getTimeHomeVipDialogShowNum() + 1);
            userPreferences.setTimeSchduleOne(System.currentTimeMillis());
            accessTime = System.currentTimeMillis();
        } else if (basicCheckState() && forPromote >= 1 && !userPreferences.getTimeSchduleOneShowed()
                && userPreferences.getVipHasShowed()
                && System.currentTimeMillis() - userPreferences.getTimeSchduleOne() >= 3 * 24 * 3600 * 1000) {
            String key = "promote_" + userPreferences.getTimeHomeVipDialogShowNum();
            Util.jumpToVipPage(this, App.userConfig, key);
            userPreferences.setTimeHomeVipDialogShowNum(userPreferences.getTimeHomeVipDialogShowNum() + 1);
            userPreferences.setTimeSchduleOneShowed(true);
            userPreferences.setTimeSchduleTwo(System.currentTimeMillis());
            accessTime = System.currentTimeMillis();
        } else if (basicCheckState() && forPromote >= 1
                && !userPreferences.getTimeSchduleTwoShowed()
                && userPreferences.getTimeSchduleOneShowed()
                && System.currentTimeMillis() - userPreferences.getTimeSchduleTwo() >= 3 * 24 * 3600 * 1000) {
            String key = "promote_" + userPreferences.getTimeHomeVipDialogShowNum();
            Util.jumpToVipPage(this, App.userConfig, key);
            userPreferences.setTimeHomeVipDialogShowNum(userPreferences.getTimeHomeVipDialogShowNum() + 1);
            userPreferences.setTimeSchduleTwoShowed(true);
            userPreferences.setTimeSchduleTwo2(System.currentTimeMillis());
            accessTime = System.currentTimeMillis();
        } else if (basicCheckState() && forPromote >= 1
                && !userPreferences.getTimeSchduleThreeShowed()
                && userPreferences.getTimeSchduleTwoShowed()
                && System.currentTimeMillis() - userPreferences.getTimeSchduleTwo2() > 3 * 24 * 3600 * 1000) {
            String key = "promote_" + userPreferences.getTimeHomeVipDialogShowNum();
            Util.jumpToVipPage(this, App.userConfig, key);
            userPreferences.setTimeHomeVipDialogShowNum(userPreferences.getTimeHomeVipDialogShowNum() + 1);
            userPreferences.setTimeSchduleThreeShowed(true);
            userPreferences.setTimeSchduleTwo3(System.currentTimeMillis());
            accessTime = System.currentTimeMillis();
        } else if (userPreferences.getTimeSchduleNineDisShowed()
                && System.currentTimeMillis() - userPreferences.getTimeSchduleFive() >= 5 * 24 * 3600 * 1000) {
            // This repeating branch depends only on the TimeSchduleNineDisShowed flag and a 5-day
            // gap (432,000,000 ms) since TimeSchduleFive, which it then resets.
            String key = "promote_" + userPreferences.getTimeHomeVipDialogShowNum();
            Util.jumpToVipPage(this, App.userConfig, key);
            userPreferences.setTimeHomeVipDialogShowNum(userPreferences.getTimeHomeVipDialogShowNum() + 1);
            userPreferences.setTimeSchduleFive(System.currentTimeMillis());
            accessTime = System.currentTimeMillis();
        } else if (!isNewPromoteShow && forPromote > 1
                && System.currentTimeMillis() - userPreferences.getFirstTime() >= 48 * 3600 * 1000
                && NetworkUtils.isNetworkConnected(this)
                && !userPreferences.getTimeHomeBackupDialog()
                && System.currentTimeMillis() - accessTime > 1000 * 60 * 5
                && ExtensionsKt.getDialogShowTimeExceeds24Hours(userPreferences)
        ) {
            // Home backup dialog, shown once: more than one note, 48 hours since first use,
            // network, 5 minutes since the last prompt, and the shared 24-hour dialog spacing from
            // ExtensionsKt.
            DialogAddCategory.INSTANCE.showHomeBackupDialog(MainActivity.this, isDark);

            ExtensionsKt.setDialogShowTimeCurrent(userPreferences);
            userPreferences.setTimeHomeBackupDialog(true);
            FirebaseReportUtils.getInstance().reportNew("time_backup_show");
            accessTime = System.currentTimeMillis();
        } else if (!App.isVip() && !isNewPromoteShow && forPromote >= 3
                && System.currentTimeMillis() - userPreferences.getFirstTime() >= 72 * 3600 * 1000
                && NetworkUtils.isNetworkConnected(this)
                && !userPreferences.getTimeAutoBackupDialog()
                && System.currentTimeMillis() - accessTime > 1000 * 60 * 5
                && ExtensionsKt.getDialogShowTimeExceeds24Hours(userPreferences)
        ) {
            // Auto-backup dialog, shown once to non-VIPs with at least three notes after 72 hours;
            // the shared dialog timestamp is updated so the next dialog waits a day.
            DialogAddCategory.INSTANCE.showAutoBackupDialog(MainActivity.this);

            ExtensionsKt.setDialogShowTimeCurrent(userPreferences);
            userPreferences.setTimeAutoBackupDialog(true);
            accessTime = System.currentTimeMillis();
        } else if ((userPreferences.getHasWriteN())
                && forPromote > 2
                && System.currentTimeMillis() - userPreferences.getFirstTime() >= 5 * 24 * 3600 * 1000
                && NetworkUtils.isNetworkConnected(this)
                && !userPreferences.getTimeClickRateNow()
                && !userPreferences.getTimeSecondRateDialogShow()
                && !isNewPromoteShow
                && System.currentTimeMillis() - accessTime > 1000 * 60
                && ExtensionsKt.getDialogShowTimeExceeds24Hours(userPreferences)
        ) {

            // Second rating prompt: HasWriteN set, more than two notes, five days in, Rate now
            // never clicked, and a minute since the last prompt; rateUs adds its own 24-hour
            // guard.
            rateUs(R.string.five_stars_pull_title, R.string.five_stars_pull_subtitle, false, true, MainActivity.this);

            ExtensionsKt.setDialogShowTimeCurrent(userPreferences);
            userPreferences.setTimeSecondRateDialogShow(true);
            accessTime = System.currentTimeMillis();

        } else if (NetworkUtils.isNetworkConnected(this) && forPromote > 1
                && System.currentTimeMillis() - userPreferences.getFirstTime() >= 4 * 24 * 3600 * 1000
                && !userPreferences.getTimeBackupNotification()
                && ExtensionsKt.getDialogShowTimeExceeds24Hours(userPreferences)
        ) {

            // Last fallback posts a notification instead of a dialog, once after four days. The
            // PendingIntent opens BackupAndRestoreActivity with title backupshow, and
            // FLAG_UPDATE_CURRENT, passed through AndroidUpgradeUtils.getFlag, refreshes the
            // extras of a matching existing PendingIntent.
            ExtensionsKt.setDialogShowTimeCurrent(userPreferences);
            userPreferences.setTimeBackupNotification(true);
            Intent intentBackupHome = new Intent(MainActivity.this, BackupAndRestoreActivity.class);
            intentBackupHome.putExtra("title", "backupshow");
            PendingIntent pIntentBackupHome = PendingIntent.getActivity(MainActivity.this, 0,
                    intentBackupHome, AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));


            NotificationsHelper mNotificationsHelper = new NotificationsHelper(MainActivity.this);
            mNotificationsHelper.createStandardNotification(
                    NotificationChannels.NotificationChannelNames.BACKUPS,
                    R.drawable.notes_logo_notify,
                    getResources().getString(R.string.backup_notes_safe),
                    pIntentBackupHome)
                    .setMessage(getResources().getString(R.string.tap_to_back_up));

            mNotificationsHelper.show();

            FirebaseReportUtils.getInstance().reportNew("time_notfi_backup_show");
        }

        // Separate from the chain above and gated on isNewPromoteShow still being false: after
        // three days, with more than three notes and none locked, a lock dialog state of 0 becomes
        // 1.
        if (System.currentTimeMillis() - userPreferences.getFirstTime() >= 3 * 24 * 3600 * 1000
                && NetworkUtils.isNetworkConnected(this)
                && (userPreferences.getTimeHomeLockDialog() == 0 || userPreferences.getTimeHomeLockDialog() == 1)
                && forPromote > 3
                && DbHelper.getInstance().getNotesWithLock(true).size() < 1
                && !isNewPromoteShow
        ) {
            userPreferences.setTimeHomeLockDialog(1);
        }

        // Consumed every pass, so the one-note rating branch needs the rule met again before the
        // next run.
        DetailFragment.meetBillingRule = false;
    }

    /**
     * Static so other screens can show the same rating dialog. It never shows after Rate now was
     * clicked and at most once per 24 hours, recording the time before showing so a dismissed
     * dialog still counts. update selects second-time events, secFirst the _2 variants; one to
     * four stars open feedback, five stars the store page.
     */
    public static void rateUs(int subtitle, int text, boolean secFirst, boolean update, Activity context) {

        boolean Theme9 = false;
        boolean isDarkMode = false;

        try {
            isDarkMode = Constants.isDarkTheme();
        } catch (Exception e) {

        }

        // Theme9 is true for element9 and element12 and is passed to the dialog.
        if (!TextUtils.isEmpty(App.userConfig.getCurrentTheme())) {
            Theme9 = "element9".equals(App.userConfig.getCurrentTheme());
            if ("element12".equals(App.userConfig.getCurrentTheme())) {
                Theme9 = true;
            }
        }

        if (App.userConfig.getTimeClickRateNow()) {
            return;
        }

        long thisTime = System.currentTimeMillis();
        // E.g. a last show 23 hours ago returns here, while 25 hours ago passes.
        if (thisTime - App.userConfig.getTimeClickRateNowLong() <= 24 * 60 * 60 * 1000) {
            return;
        }

        App.userConfig.setTimeClickRateNowLong(thisTime);

        FiveStarUtil.INSTANCE.show(context,
                update ? "five_star_second_time" : "five_star_first_time",
                2,
                new FiveStarUtil.FiveStarListener() {
                    @Override
                    public void onLaterClick() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_later");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_later_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_later");
                            }
                        }
                    }

                    @Override
                    public void onCLickNow() {
                        if (!App.userConfig.getTimeClickRateNow()) {
                            App.userConfig.setTimeClickRateNow(true);
                        }
                    }

                    @Override
                    public void onShow() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_show");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_show_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_show");
                            }
                        }
                    }

                    @Override
                    public void oneStarSubmit() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_1_start_click");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_1_click_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_1_start_click");
                            }
                        }
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void twoStarSubmit() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_2_start_click");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_2_click_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_2_start_click");
                            }
                        }
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void threeStarSubmit() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_3_start_click");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_3_click_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_3_start_click");
                            }
                        }
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void fourStarSubmit() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_4_start_click");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_4_click_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_4_start_click");
                            }
                        }
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void fiveStarSubmit() {
                        if (update) {
                            FirebaseReportUtils.getInstance().reportNew("second_rate_us_5_start_click");
                        } else {
                            if (secFirst) {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_5_click_2");
                            } else {
                                FirebaseReportUtils.getInstance().reportNew("first_rate_us_5_start_click");
                            }
                        }
                        Constants.INSTANCE.jumpToGooglePlay(context, App.getAppContext().getPackageName());
                    }

                }, subtitle, text, isDarkMode, Theme9);
    }

    // 适用于主题升级
    private void rateUsTheme(int subtitle, int text, boolean secFirst, boolean update, Activity context) {
        // Uses the same Rate now and 24-hour guards as rateUs and shares its timestamp, so showing
        // either holds back the other for a day; it reports rate_us_theme events and ignores later
        // clicks.
        boolean Theme9 = false;
        boolean isDarkMode = false;

        try {
            isDarkMode = Constants.isDarkTheme();
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(App.userConfig.getCurrentTheme())) {
            Theme9 = "element9".equals(App.userConfig.getCurrentTheme());
            if ("element12".equals(App.userConfig.getCurrentTheme())) {
                Theme9 = true;
            }
        }

        if (App.userConfig.getTimeClickRateNow()) {
            return;
        }

        long thisTime = System.currentTimeMillis();
        if (thisTime - App.userConfig.getTimeClickRateNowLong() <= 24 * 60 * 60 * 1000) {
            return;
        }

        App.userConfig.setTimeClickRateNowLong(thisTime);

        FiveStarUtil.INSTANCE.show(context,
                update ? "five_star_second_time" : "five_star_first_time",
                2,
                new FiveStarUtil.FiveStarListener() {
                    @Override
                    public void onLaterClick() {

                    }

                    @Override
                    public void onCLickNow() {
                        if (!App.userConfig.getTimeClickRateNow()) {
                            App.userConfig.setTimeClickRateNow(true);
                        }
                    }

                    @Override
                    public void onShow() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_show");
                    }

                    @Override
                    public void oneStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_1_star_click");
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void twoStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_2_star_click");
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void threeStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_3_star_click");
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void fourStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_4_star_click");
                        Util.showFeedbackDialog(context);
                    }

                    @Override
                    public void fiveStarSubmit() {
                        FirebaseReportUtils.getInstance().reportNew("rate_us_theme_5_star_click");
                        Constants.INSTANCE.jumpToGooglePlay(context, App.getAppContext().getPackageName());
                    }

                }, subtitle, text, isDarkMode, Theme9);
    }

    /**
     * After 800 ms: on API 28 and later, outside the listed manufacturer and brand strings and in
     * portrait, calls SyncUtils' job and account sync starters; then, unless App.isAdOpen is true,
     * preloads each banner placement that has no valid cache.
     */
    private void initAdSDK() {

        windowBg.postDelayed(() -> {

            if (Build.VERSION.SDK_INT > 27
                    && !Build.MANUFACTURER.contains("huawei")
                    && !Build.BRAND.toLowerCase().contains("moto")
                    && !ScreenUtils.isScreenOriatationLandscap(App.app)
            ) {
                SyncUtils.startAliveJobSchedule(getApplicationContext());
                SyncUtils.syncAccount(getApplicationContext());
            }

            if (!App.isAdOpen()) {
                final boolean hasCache = AdLoader.get("notes_home_banner", MainActivity.this).hasValidCache();
                final boolean hasLovinCache = AdLoader.get("lovin_banner", MainActivity.this).hasValidCache();

                if (!hasCache) {
                    AdLoader.get("notes_home_banner", MainActivity.this).preLoadAd(MainActivity.this);
                }

                if (!hasLovinCache) {
                    AdLoader.get("lovin_banner", MainActivity.this).preLoadAd(MainActivity.this);
                }
            }

        }, 800);
    }

    /**
     * Both the got-it button and a tap on the covers overlay hide it and record it as seen, so the
     * category tab won't show it again.
     */
    private void initUI() {

        guideGotIt.setOnClickListener((view) -> {
            coversLayout.setVisibility(View.GONE);
            userPreferences.setHasCoversShowed(true);
            FirebaseReportUtils.getInstance().reportNew("promote_new_cover_click");
        });
        coversLayout.setOnClickListener((view) -> {
            coversLayout.setVisibility(View.GONE);
            userPreferences.setHasCoversShowed(true);
        });
        initCreateEvent();
        updateRadioButtonState();
    }

    /**
     * Installs tab behaviour. The category and mine buttons get click listeners for onboarding
     * points and their screen; the group listener handles every tab, stores the tab index in the
     * intent for onResume, and swaps fragments.
     */
    private void updateRadioButtonState() {
        categoryButton.setOnClickListener(v -> {
            // The covers promo and red-point report are skipped for right-to-left languages, but
            // the point is hidden and the click recorded either way.
            if (!DeviceUtilsKt.isReverseLanguage()) {
                if (!userPreferences.getHasCoversShowed()) {
                    coversLayout.setVisibility(View.VISIBLE);
                    FirebaseReportUtils.getInstance().reportNew("promote_new_cover_show");

                    reSizeFolder();
                }
                if (cateRedPoint.getVisibility() == View.VISIBLE) {
                    FirebaseReportUtils.getInstance().reportNew("category_red_click");
                }
            }


            cateRedPoint.setVisibility(View.GONE);
            App.userConfig.setCategoryButtonClick(true);


            if (App.userConfig.getFirstWriteNote() && !App.userConfig.getFirstMinePull() && !App.userConfig.getMineHasShowed()) {
                mineRedPoint.setVisibility(View.VISIBLE);
                FirebaseReportUtils.getInstance().reportNew("first_mine_red_show");
            }

            if (mCategoryLayout.getVisibility() == View.VISIBLE) {
                FirebaseReportUtils.getInstance().reportNew("category_bubble_click");
            }
            mCategoryLayout.setVisibility(View.GONE);
            cateWaveView.setVisibility(View.GONE);

            hideFragment();
            // Shows whichever category screen was last open according to subCateAddToContainer, so
            // returning to the tab keeps the user's depth.
            if (subCateAddToContainer == 1) {
                mFragmentManager.beginTransaction().show(subCateFragment).commitAllowingStateLoss();
            } else if (subCateAddToContainer == 2) {
                mFragmentManager.beginTransaction().show(noteCateListFragment).commitAllowingStateLoss();
            } else {
                mFragmentManager.beginTransaction().show(cateFragment).commitAllowingStateLoss();

            }
            toolGroup.check(R.id.categories);

            // Any exception from dismissing is ignored and the click is still reported.
            if (mCoverArriveDialog != null) {
                try {
                    mCoverArriveDialog.dismiss();
                } catch (Exception e) {

                }
                FirebaseReportUtils.getInstance().reportNew("promote_new_cover_click");
            }
        });

        // Mine tab: clears its red point, hides tab and sub-category screens, shows MineFragment
        // and drops deliverCategory.
        minesButton.setOnClickListener(v -> {


            if (!App.userConfig.getNewUser() && !App.userConfig.getThemeNewUpdated()) {
                FirebaseReportUtils.getInstance().reportNew("mine_red_click");
            }

            mineRedPoint.setVisibility(View.GONE);
            App.userConfig.setMineHasShowed(true);

            hideFragment();
            if (subCateFragment != null) {
                mFragmentManager.beginTransaction().hide(subCateFragment).commitAllowingStateLoss();
            }
            if (noteCateListFragment != null && noteCateListFragment.isVisible()) {
                mFragmentManager.beginTransaction().hide(noteCateListFragment).commitAllowingStateLoss();
            }
            mFragmentManager.beginTransaction().show(mineFragment).commitAllowingStateLoss();

            deliverCategory = null;
            toolGroup.check(R.id.mines);
        });

        // For notes, calendar and mine the sub-category screens are hidden and deliverCategory
        // cleared; the category branch keeps them so the last category depth shows again.
        toolGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.notes) {
                // Writing tab_position back into the activity's intent is what lets onResume
                // reopen this tab.
                getIntent().putExtra("tab_position", 0);
                hideFragment();
                if (subCateFragment != null) {
                    mFragmentManager.beginTransaction().hide(subCateFragment).commitAllowingStateLoss();
                }
                if (noteCateListFragment != null && noteCateListFragment.isVisible()) {
                    mFragmentManager.beginTransaction().hide(noteCateListFragment).commitAllowingStateLoss();
                }
                mFragmentManager.beginTransaction().show(listFragment).commitAllowingStateLoss();
                deliverCategory = null;
            } else if (checkedId == R.id.categories) {
                getIntent().putExtra("tab_position", 1);
                hideFragment();
                if (subCateAddToContainer == 1) {
                    mFragmentManager.beginTransaction().show(subCateFragment).commitAllowingStateLoss();
                } else if (subCateAddToContainer == 2) {
                    mFragmentManager.beginTransaction().show(this.noteCateListFragment).commitAllowingStateLoss();
                } else {
                    mFragmentManager.beginTransaction().show(cateFragment).commitAllowingStateLoss();
                }
            } else if (checkedId == R.id.calendar) {
                getIntent().putExtra("tab_position", 2);
                hideFragment();
                if (subCateFragment != null) {
                    mFragmentManager.beginTransaction().hide(subCateFragment).commitAllowingStateLoss();
                }
                if (noteCateListFragment != null && noteCateListFragment.isVisible()) {
                    mFragmentManager.beginTransaction().hide(noteCateListFragment).commitAllowingStateLoss();
                }
                mFragmentManager.beginTransaction().show(calendarFragment).commitAllowingStateLoss();
                deliverCategory = null;
            } else if (checkedId == R.id.mines) {
                getIntent().putExtra("tab_position", 3);
                hideFragment();
                if (subCateFragment != null) {
                    mFragmentManager.beginTransaction().hide(subCateFragment).commitAllowingStateLoss();
                }
                if (noteCateListFragment != null && noteCateListFragment.isVisible()) {
                    mFragmentManager.beginTransaction().hide(noteCateListFragment).commitAllowingStateLoss();
                }
                mFragmentManager.beginTransaction().show(mineFragment).commitAllowingStateLoss();
                deliverCategory = null;
            }
        });

    }

    /**
     * While the create hint is unseen, runs a looping pulse behind the create button: an oval
     * scaling from 0 to full size around its center while fading from opaque to clear, 2 s per
     * cycle. createViewClick hides it.
     */
    private void initCreateEvent() {

        if (!App.userConfig.getArrowCreateShowed() && createWaveView.getVisibility() == View.GONE) {
            final int backgroundColor = this.getResources().getColor(R.color.date_color_light);
            GradientDrawable bgShapeDrawable = new GradientDrawable();
            bgShapeDrawable.setShape(GradientDrawable.OVAL);
            bgShapeDrawable.setColor(backgroundColor);

            createWaveView.setVisibility(View.VISIBLE);
            createWaveView.setBackground(bgShapeDrawable);
            ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alpha = new AlphaAnimation(1, 0);
            scale.setRepeatCount(Animation.INFINITE);
            alpha.setRepeatCount(Animation.INFINITE);

            AnimationSet anim = new AnimationSet(true);
            anim.addAnimation(scale);
            anim.addAnimation(alpha);

            anim.setInterpolator(new DecelerateInterpolator());
            anim.setFillAfter(false);
            anim.setDuration(2000);
            createWaveView.setAnimation(anim);
        }
        createView2.setOnClickListener(view -> createViewEvent());
    }

    /**
     * First-launch seeding: creates Work and Personal categories with blue and yellow covers,
     * marks categories initialized and this as a new user, and turns on expanded view. Failures
     * are swallowed, and because HasInitCate is set only after both saves, a failed launch retries
     * next time.
     */
    private void initDefaultCategory() {
        if (!userPreferences.getHasInitCate()) {
            userPreferences.setShowMedalEnter(true);
            try {
                if (personFolderA != null) {
                    personFolderA.setImageDrawable(FileHelper.getDrawableResource(App.app, "cover_yellow"));
                }

                FirebaseReportUtils.getInstance().reportNew("category_show");

                String[] names = {"Work", "Personal"};

                for (int j = 0; j < 2; j++) {

                    Category category = new Category();
                    category.setName(names[j]);
                    if (j == 1) {
                        category.setCoverName("cover_yellow");
                    } else {
                        category.setCoverName("cover_blue");
                    }
                    // Ids come from the current time plus 10 per index, e.g. t and t + 10, so the
                    // two ids differ even within one millisecond.
                    category.setId(Calendar.getInstance().getTimeInMillis() + j * 10L);

                    DbHelper.getInstance().updateCategory(category);
                }

                userPreferences.setHasInitCate(true);
                this.isNewUser = true;

                if (prefs != null) {
                    prefs.edit().putBoolean("expanded_view", true).apply();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sizes the covers guide to the category grid: screen width minus 104dp divided by 3 (6 on
     * tablets), with folder height 120/94 of width. E.g. 1080 px at density 3: 1080 - 312 = 768, /
     * 3 = 256 px wide, 120 * 256 / 94 ≈ 326 px tall, and the guide offset is 42dp (126 px) plus
     * 256 px.
     */
    private void reSizeFolder() {
        float iconWidth;
        int left;
        int width;
        if (ScreenUtils.isPad(this)) {
            iconWidth = 6;
            width = 32;
            left = 10;
        } else {
            iconWidth = 3;
            width = 42;
            left = 20;
        }
        float screenWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(104);
        float folderWidth = screenWidth / iconWidth;
        float folderHeight = 120 * folderWidth / 94;
        guideCaseA.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) guideCaseA.getLayoutParams();
        params.setMargins(ScreenUtils.dpToPx(width) + (int) folderWidth, 0, 0, 0);
        params.width = ScreenUtils.dpToPx(left) + (int) folderWidth;
        guideCaseA.setLayoutParams(params);

        LinearLayout.LayoutParams paramsTips = (LinearLayout.LayoutParams) tips.getLayoutParams();
        paramsTips.setMargins(ScreenUtils.dpToPx(width) + (int) folderWidth, 0, 0, 0);
        tips.setLayoutParams(paramsTips);

        LinearLayout.LayoutParams folderParams = (LinearLayout.LayoutParams) personFolderA.getLayoutParams();
        if (ScreenUtils.isPad(this)) {
            folderParams.width = (int) folderWidth + ScreenUtils.dpToPx(20);
            folderParams.height = (int) folderHeight - ScreenUtils.dpToPx(16);
        } else {
            folderParams.setMargins(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), 0);
            folderParams.width = (int) folderWidth;
            folderParams.height = (int) folderHeight;
        }
        personFolderA.setLayoutParams(folderParams);
        foldersLongGuide.setVisibility(View.VISIBLE);
        FirebaseReportUtils.getInstance().reportNew("promote_new_cover_show_a");
    }

    /**
     * Non-VIPs see the discount page once per campaign string VipDiscountUtil reports, each
     * tracked by its own flag and only when no prompt is up; only the two later campaigns claim
     * isNewPromoteShow.
     */
    private void vipShowDialog() {
        if (App.isVip()) return;

        String showDiscount = VipDiscountUtil.isShowDiscount();

        if (showDiscount.equals("70off") && !App.userConfig.getFirstShow70Off() && !isNewPromoteShow) {
            Util.jumpToVipPage(this, App.userConfig, "home");
            App.userConfig.setFirstShow70Off(true);
        } else if (showDiscount.equals("blackfriday2025_off70") && !App.userConfig.getXmas70Notice() && !isNewPromoteShow) {
            Util.jumpToVipPage(this, App.userConfig, "home");
            App.userConfig.setXmas70Notice(true);
            isNewPromoteShow = true;
        } else if (showDiscount.equals("blackfriday2025_off90") && !App.userConfig.getFestivalNotice() && !isNewPromoteShow) {
            Util.jumpToVipPage(this, App.userConfig, "home");
            App.userConfig.setFestivalNotice(true);
            isNewPromoteShow = true;
        }
    }

    /**
     * Release dialog shown once, with at least two active notes, no prompt up and the shared
     * 24-hour dialog spacing allowing; records the dialog time and claims isNewPromoteShow.
     */
    private void showNewPromoteDialog(MainActivity context, int times) {
        if (DbHelper.getInstance().getNotesActive().size() >= 2
                && !isNewPromoteShow && !userPreferences.isNewReleasePromoteShow()
                && ExtensionsKt.getDialogShowTimeExceeds24Hours(userPreferences)) {
            DialogAddCategory.INSTANCE.showNewReleaseDialog(context, false, times);

            ExtensionsKt.setDialogShowTimeCurrent(userPreferences);
            userPreferences.setNewReleasePromoteShow(true);
            isNewPromoteShow = true;
        }
    }

    /**
     * Full-screen lock promotion shown on back. Close, the back key and any other dismissal finish
     * the activity; Go opens LockActivity and keeps it. isDismiss is cleared before the buttons
     * dismiss the popup so the dismiss listener doesn't finish or report again.
     */
    private void showLockPop() {
        View showLockPop = View.inflate(this, R.layout.pop_lcok_pull_layout, null);

        View cancel = showLockPop.findViewById(R.id.close);
        View go = showLockPop.findViewById(R.id.button);

        final PopupWindow popLockGuideTwo = new PopupWindow(showLockPop,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popLockGuideTwo.setOutsideTouchable(false);
        popLockGuideTwo.setFocusable(true);
        popLockGuideTwo.setElevation(4f);

        cancel.setOnClickListener(v -> {
            FirebaseReportUtils.getInstance().reportNew("promote_app_lock_close");
            isDismiss = false;
            popLockGuideTwo.dismiss();
            finish();
        });
        go.setOnClickListener(v -> {
            startActivity(new Intent(MainActivity.this, LockActivity.class));
            isDismiss = false;
            popLockGuideTwo.dismiss();
            FirebaseReportUtils.getInstance().reportNew("promote_app_lock_click");
        });
        popLockGuideTwo.setOnDismissListener(() -> {
            if (isDismiss) {
                FirebaseReportUtils.getInstance().reportNew("promote_app_lock_close");
                finish();
            }
        });
        // Making the content focusable in touch mode lets the key listener receive the back key.
        popLockGuideTwo.getContentView().setFocusableInTouchMode(true);
        popLockGuideTwo.getContentView().setOnKeyListener((v, keyCode, event) -> {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    FirebaseReportUtils.getInstance().reportNew("promote_app_lock_close");
                    break;
            }
            // Returning false leaves the key event unconsumed.
            return false;
        });
        popLockGuideTwo.showAsDropDown(createView);
        FirebaseReportUtils.getInstance().reportNew("promote_app_lock_show");
    }

    /**
     * Read by the lock popup's dismiss listener; its buttons set it false before dismissing.
     */
    boolean isDismiss = true;
    /**
     * Covers dialog kept by showDialog; the category click dismisses it.
     */
    private Guide mCoverArriveDialog;

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back order: leave selection mode in the list; otherwise let a category note list or
     * sub-category screen handle back and hide it when it returns true; otherwise, once for
     * non-VIPs with at least three notes, show the lock popup instead of leaving.
     */
    @Override
    public void onBackPressed() {

        int allNotes = 0;
        try {
            // A database failure leaves the count at 0, which skips the lock popup.
            allNotes = DbHelper.getInstance().getNotes("", true).size();
        } catch (Exception e) {
        }

        if (listFragment != null && listFragment.isVisible()) {
            if (listFragment.getSelectedState()) {
                listFragment.showSelectedModeView(false);
                return;
            }
            if (allNotes >= 3 && !App.isVip() && App.userConfig.getBackLockPullShow()) {
                App.userConfig.setBackLockPullShow(false);
                showLockPop();
                return;
            } else {
                super.onBackPressed();
                return;
            }
        } else if (noteCateListFragment != null && noteCateListFragment.isVisible()) {
            if (noteCateListFragment.onBackPressed()) {
                hideNoteCateFragment();
            }
            return;
        } else if (subCateFragment != null && subCateFragment.isVisible()) {
            if (subCateFragment.onBackPressed()) {
                hideSubCateFragment();
            }
            return;
        }
        // Reached for the category, calendar and mine tabs.
        if (allNotes >= 3 && !App.isVip() && App.userConfig.getBackLockPullShow()) {
            App.userConfig.setBackLockPullShow(false);
            showLockPop();
        }  else {
            super.onBackPressed();
        }


    }

    /**
     * Any key change marks prefsChanged; the key itself isn't checked.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        prefsChanged = true;
    }

    /**
     * Only a successful sign-in result is handled: success reloads the mine fragment's account
     * picture and shows a toast, failure shows another toast. Other request codes and canceled
     * results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == LoginHelper.REQUEST_CODE_SIGN_IN) {
                LoginHelper.handleSignInResult(requestCode, data, new OnSuccessListener<GoogleSignInAccount>() {
                    @Override
                    public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                        if (mineFragment != null) {
                            mineFragment.loadGoogleHeadPortrait();
                        }
                        showToast(getString(R.string.settings_backup_login_success), Toast.LENGTH_LONG);
                        FirebaseReportUtils.getInstance().reportNew("mine_account_login_success");
                    }
                }, e -> {
                    showToast(getString(R.string.settings_backup_login_failed), Toast.LENGTH_LONG);
                    FirebaseReportUtils.getInstance().reportNew("mine_account_login_fail");
                });
            }
        }

    }


    /**
     * Acts on the url extra: an https link opens in a fixed browser package, falling back to any
     * handler if that throws; keywords open the subscription page, the editor with a from_daily
     * background, the update flow or backup, or only report. A null url matches nothing; keyword
     * comparisons ignore case.
     */
    private void getNotifyAction(Intent intent) {
        String url = intent.getStringExtra("url");
        Log.e("vvvv", "getNotifyAction: " + url);

        // contains, not startsWith, so any string holding the https scheme counts as a link.
        if (url != null && url.contains("https://")) {
            Uri uri = Uri.parse(url);

            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                intent2.setPackage("com.android.chrome");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            } catch (Exception e) {
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                } catch (Exception ee) {
                }
            }
        } else if ("iap_special10".equalsIgnoreCase(url) || "iap_special30".equalsIgnoreCase(url) || "iap_special50".equalsIgnoreCase(url)) {

        } else if ("iap_normal".equalsIgnoreCase(url)) {
            if (!App.isVip()) {
                Util.jumpToVipPage(this, App.userConfig, "notifi_normal");
            }
        } else if ("edit_draw".equalsIgnoreCase(url)) {
            Intent intent2 = new Intent(MainActivity.this, EditActivity.class)
                    .putExtra("from_daily", DailyReminderReceiver.NEW_DRAWING_BG);
            startActivity(intent2);
        } else if ("edit_backgroud".equalsIgnoreCase(url)) {
            Intent intent2 = new Intent(MainActivity.this, EditActivity.class)
                    .putExtra("from_daily", DailyReminderReceiver.NEW_STICK_BG);
            startActivity(intent2);
        } else if ("pdf".equalsIgnoreCase(url)) {
            Intent intent2 = new Intent(MainActivity.this, EditActivity.class);
            startActivity(intent2);
        } else if ("update".equalsIgnoreCase(url)) {
            DeviceUtils.INSTANCE.goToUpdate(this);
        } else if ("backup".equalsIgnoreCase(url)) {
            Intent intent2 = new Intent(MainActivity.this, BackupAndRestoreActivity.class);
            startActivity(intent2);
        } else if ("3dayoff".equalsIgnoreCase(url)) {
            FirebaseReportUtils.getInstance().reportNew("notify_three_day_off_click");
        } else if ("5dayoff".equalsIgnoreCase(url)) {
            FirebaseReportUtils.getInstance().reportNew("notify_five_day_off_click");
        } else if ("7dayoff".equalsIgnoreCase(url)) {
            FirebaseReportUtils.getInstance().reportNew("notify_seven_day_off_click");
        }

    }


    /**
     * True inside the window bounded by the date fields, and only for users on their first day or
     * past 14 days (1,209,600,000 ms, still within int range).
     */
    public boolean isNewYear() {
        return System.currentTimeMillis() >= date12_29.getTime() && System.currentTimeMillis() <= date1_5.getTime()
                && (System.currentTimeMillis() - App.userConfig.getFirstTime() <= 24 * 3600 * 1000
                || System.currentTimeMillis() - App.userConfig.getFirstTime() > 14 * 24 * 3600 * 1000);
    }


    /**
     * Same first-day or 14-day rule as isNewYear over the other window.
     */
    public boolean isChristmas() {
        return System.currentTimeMillis() >= date12_17.getTime() && System.currentTimeMillis() <= date12_25.getTime()
                && (System.currentTimeMillis() - App.userConfig.getFirstTime() <= 24 * 3600 * 1000
                || System.currentTimeMillis() - App.userConfig.getFirstTime() > 14 * 24 * 3600 * 1000);
    }


    /**
     * Opens the sub-category screen on the category tab: creates and adds it once, then shows it
     * with the category animations and records depth 1.
     */
    public void jumpToSubCateFragment() {
        hideFragment();
        if (subCateFragment == null) {
            subCateFragment = new SubCategoryFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container,
                    subCateFragment, FRAGMENT_SUB_CATE_TAG).commitAllowingStateLoss();
        }
        mFragmentManager.beginTransaction().setCustomAnimations(R.anim.anim_category_in, R.anim.anim_category_out).show(subCateFragment).commitAllowingStateLoss();
        subCateAddToContainer = 1;
    }


    /**
     * Shows the category note list, reusing one the manager restored by tag when this field is
     * null, and records depth 2.
     */
    public void jumpToNoteListFragment() {
        hideFragment();
        if (subCateFragment != null) {
            mFragmentManager.beginTransaction().hide(subCateFragment).commitAllowingStateLoss();
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(FRAGMENT_SUB_CATE_LIST_TAG);

        if (fragment instanceof NoteListOfCateFragment) {
            noteCateListFragment = (NoteListOfCateFragment) fragment;
        }

        if (noteCateListFragment == null) {
            noteCateListFragment = new NoteListOfCateFragment();
            mFragmentManager.beginTransaction().add(R.id.fragment_container,
                    noteCateListFragment, FRAGMENT_SUB_CATE_LIST_TAG).commitAllowingStateLoss();
        }
        mFragmentManager.beginTransaction().show(noteCateListFragment).commitAllowingStateLoss();
        subCateAddToContainer = 2;
    }

    /**
     * Returns from the sub-category screen to the top category screen; depth resets only when
     * cateFragment exists.
     */
    public void hideSubCateFragment() {
        if (subCateFragment != null) {
            mFragmentManager.beginTransaction().hide(subCateFragment).commitAllowingStateLoss();
        }
        if (cateFragment != null) {
            mFragmentManager.beginTransaction().show(cateFragment).commitAllowingStateLoss();
            subCateAddToContainer = 0;
        }
        deliverCategory = null;
    }


    /**
     * Removes the category note list rather than hiding it, so the next jumpToNoteListFragment
     * builds a fresh one, then shows the screen recorded by putFragmentToStack and sets depth to
     * match. With nothing recorded it stops after the removal.
     */
    public void hideNoteCateFragment() {
        Fragment noteCateFragment = checkFragmentInstance(R.id.fragment_container, NoteListOfCateFragment.class);
        if (noteCateFragment != null && noteCateFragment.isAdded()) {
            mFragmentManager.beginTransaction().remove(noteCateFragment).commitAllowingStateLoss();
            noteCateFragment = null;
            noteCateListFragment = null;
        }

        if (fragmentsStack.size() < 1) {
            return;
        }

        Fragment fragment = fragmentsStack.get(0);
        if (fragment != null) {
            if (fragment instanceof SubCategoryFragment) {
                subCateAddToContainer = 1;
            } else {
                subCateAddToContainer = 0;
            }
            mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Records the screen to return to: 0 means the top category screen, any other value the
     * sub-category screen; the list keeps a single entry.
     */
    public void putFragmentToStack(int fromWhere) {
        fragmentsStack.clear();
        if (fromWhere == 0) {
            fragmentsStack.add(cateFragment);
        } else {
            fragmentsStack.add(subCateFragment);
        }
    }

    /**
     * Stores folder context that other screens read back through getFolderType.
     */
    public void setFoldType(int foldType, Category category, int navigation) {
        folderType.setType(foldType);
        folderType.setCategory(category);
        folderType.setNavigation(navigation);
    }

    public FolderType getFolderType() {
        return folderType;
    }

    /**
     * EventBus subscriber. Acts only after handleIntents stored a widget bean from the no-notes
     * widget action and the event reports a newly created note: the bean gets the note id and the
     * customizer reopens with a report object marking a homescreen add.
     */
    public void onEvent(WidgetEvent event) {
        if (widgetStyleBean != null && event.isWidgetCreateNewNotes()) {
            widgetStyleBean.setNote_id(event.getNoteId());
            WidgetFirebaseReport firebaseReport = new WidgetFirebaseReport();
            firebaseReport.setHomescreen("homescreen");
            firebaseReport.setHomescreenAdd(true);
            firebaseReport.setHomescreenAddOk(true);
            Intent intentWidget = new Intent(MainActivity.this, WidgetCustomizeActivity.class);
            intentWidget.setAction("action_widget_no_notes_create_new_notes");
            intentWidget.putExtra("widget_style_bean", widgetStyleBean);
            intentWidget.putExtra("widget_firebase_report", firebaseReport);
            startActivity(intentWidget);
        }
    }

    /**
     * Replaces the activity intent first, so handleIntents and onResume's tab lookup read the new
     * one. A null action becomes action_start_app, which passes handleIntents' null check but
     * matches none of its branches. Notification extras are then processed as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getAction() == null) {
            intent.setAction("action_start_app");
        }

        getNotifyAction(intent);

        int fromDaily = intent.getIntExtra("from_daily", 0);
        int fromDailyCheckList = intent.getIntExtra("from_daily1", 0);
        if (fromDailyCheckList == 1) {
            List<Note> checklists = DbHelper.getInstance().getChecklists();
            if (checklists != null && checklists.size() > 0) {
                Note note = checklists.get(0);
                switchToDetail(note, true, -1, "daily_noti");
            }
            FirebaseReportUtils.getInstance().reportNew("noti_checklist_reminder_click");
        }
        if (fromDaily == 1) {
            switchToDetail(new Note(), true, -1, "daily_noti");
            FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder_click");
        } else if (fromDaily == 400) {
            if (!App.isVip()) {
                Util.jumpToVipPage(this, App.userConfig, "xmas_n_start");
            }
            FirebaseReportUtils.getInstance().reportNew("noti_holi_valentine_start_click");
        } else if (fromDaily == 500) {
            if (!App.isVip()) {
                Util.jumpToVipPage(this, App.userConfig, "xmas_n_end");
            }
            FirebaseReportUtils.getInstance().reportNew("noti_holi_valentine_end_click");
        } else if (fromDaily == 600) {
            if (!App.isVip()) {
                Util.jumpToVipPage(this, App.userConfig, "new_year_n_end");
            }
            FirebaseReportUtils.getInstance().reportNew("noti_reward_valentine_end_click");
        } else if (fromDaily == 700) {
            if (!App.isVip()) {
                Util.jumpToVipPage(this, App.userConfig, "new_year_n_start");
            }
            FirebaseReportUtils.getInstance().reportNew(jabelwi.chGRdxoVypqZr);
        }

        notificationFirebaseReportClick(intent);

        handleIntents();
    }

    /**
     * Reports which notification was tapped from showDailyReminderClick (1 to 4) and the week and
     * daily_report pair; unknown values report nothing. The null check before switching on week is
     * needed because a String switch on null throws NullPointerException.
     */
    private void notificationFirebaseReportClick(Intent intent) {
        if (intent == null) return;
        int dailyReport = intent.getIntExtra("showDailyReminderClick", 0);

        switch (dailyReport) {
            case 1:
                FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder1_click");
                break;
            case 2:
                FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder2_click");
                break;
            case 3:
                FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder3_click");
                break;
            case 4:
                FirebaseReportUtils.getInstance().reportNew("noti_daily_reminder4_click");
                break;
            default:
                break;
        }

        if (intent.getStringExtra("week") != null) {
            String week = intent.getStringExtra("week");
            switch (week) {
                case "notification_tue":
                    int num = intent.getIntExtra("daily_report", 0);
                    switch (num) {
                        case 0:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue1_click");
                            break;
                        case 1:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue2_click");
                            break;
                        case 2:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue3_click");
                            break;
                        case 3:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_tue4_click");
                            break;
                        default:
                            break;
                    }
                    break;
                case "notification_sat":
                    int num1 = intent.getIntExtra("daily_report", 0);
                    switch (num1) {
                        case 1:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat2_click");
                            break;
                        case 2:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat3_click");
                            break;
                        case 3:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_sat4_click");
                            break;
                        default:
                            break;
                    }
                    break;
                case "notification_fri":
                    int num2 = intent.getIntExtra("daily_report", 0);
                    switch (num2) {
                        case 0:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri1_click");
                            break;
                        case 3:
                            FirebaseReportUtils.getInstance().reportNew("daily_notfi_fri4_click");
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }

    }


}
