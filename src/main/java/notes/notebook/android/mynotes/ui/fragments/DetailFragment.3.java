package notes.notebook.android.mynotes.ui.fragments;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.CheckListViewItem;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.AttachmentTask;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.CategoryItemBean;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.RecordGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.models.views.ExpandableHeightGridView;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.adapters.ColorPickerAdapter;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DetailPopupWindow;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.SoftKeyBroadManager;

public class DetailFragment extends BaseFragment implements OnReminderPickedListener, OnAttachingFileListener, TextWatcher,CheckListChangedListener, OnNoteSaved,AddCategoryInterface,InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1,
        DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener,
        FontColorSelectedAdapter.FontColorListener {
    /**
     * Cleared by init once the note has a title, content or attachments.
     */
    public boolean newCreate = true;
    public EditActivity mainActivity;
    private Note noteOriginal;
    public Note noteTmp;
    private Note note;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    private boolean isNewCreate = true;
    EditText title;
    EditText content;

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
    public Context mBaseContext = null;

    InputHelperView mBottomBar;
    /**
     * 录音列表
     */
    ExpandableHeightGridView recordGrid;
    TextView searchButton;
    ViewGroup root;
    ImageView editDateView;
    android.widget.EditText searchEdit;
    ImageView searchDelete;
    ImageView topCategoryArrow;

    private RecordGridAdapter recordGridAdapter;

    ImageView categoryImg;
    private RecyclerView colorPickerCycleView;
    private RecentColorDrawAdapter mRecentAdapter;
    private RecyclerView recentRecycleView;
    private ColorPickerAdapter adapter;
    private ImageView cancelGridColor;

    private long themeTest = 0;
    private boolean themeGuideShow ;

    /**
     * Captured when this fragment is constructed and used as the show date for calendar entries.
     */
    private long lastTime = System.currentTimeMillis();

    private boolean isCalendarActivityComeIn = false;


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
        add_Layout.setOnClickListener(view -> onAddLayoutClick(view));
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
            }}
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
                topCategoryArrow.setImageResource(DetailFragment.getCategoryArrowDownResource(DetailFragment.this));
            }


            @Override
            public void selectTag(boolean isCreateFolder, Long id) {

                if (isCreateFolder) {
                    FirebaseReportUtils.getInstance().reportNew("edit_add_category");
                    // The result of creating a folder comes back under request code 10001.
                    startActivityForResult(new Intent(getActivity(), CoverActivity.class)
                            .putExtra("create_folder", true)
                            .putExtra("from_detail", true)
                            .putExtra("has_first", false), 10001);

                } else  if (id != null) {

                    for (int i = 0; i < DetailFragment.getTotalCategoryList(DetailFragment.this).size(); i++) {
                        // Ids are Long objects, so equals compares values where == would compare
                        // references. The loop has no break and visits every category.
                        if (id.equals(((Category) DetailFragment.getTotalCategoryList(DetailFragment.this).get(i)).getId())) {

                            noteTmp.setCategory((Category) DetailFragment.getTotalCategoryList(DetailFragment.this).get(i));
                            // The stored names "Personal" and "Work" are shown through localized
                            // strings, and other names are shown as is. The report always sends
                            // the stored name.
                            if ("Personal".equals(((Category) DetailFragment.getTotalCategoryList(DetailFragment.this).get(i)).getName())) {
                                categoryName.setText(App.getAppContext().getResources().getString(R.string.cate_personal));
                            } else if ("Work".equals(((Category) DetailFragment.getTotalCategoryList(DetailFragment.this).get(i)).getName())) {
                                categoryName.setText(App.getAppContext().getResources().getString(R.string.cate_work));
                            } else {
                                categoryName.setText(((Category) DetailFragment.getTotalCategoryList(DetailFragment.this).get(i)).getName());

                            }
                            FirebaseReportUtils.getInstance().reportNew("edit_select_category_click","key_select",((Category) DetailFragment.getTotalCategoryList(DetailFragment.this).get(i)).getName());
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
        cancelGridColor.setOnClickListener(view -> onCancelGridColorClick(view));

        adapter = new ColorPickerAdapter(mBaseContext, Arrays.asList(integers1),
                296, -1, position -> onColorPicked(position));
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
        searchDelete.setOnClickListener(view -> onSearchDeleteClick(view));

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
}
