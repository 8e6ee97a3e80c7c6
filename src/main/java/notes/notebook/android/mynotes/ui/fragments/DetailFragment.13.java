package notes.notebook.android.mynotes.ui.fragments;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import com.zhihu.matisse.Matisse;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.AttachmentTask;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.basenote.BaseCategory;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.bullet.BulletContorller;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.CategoryItemBean;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.PicGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * Editor screen for one note. It keeps the working copy in noteTmp and the loaded state in
 * noteOriginal, and it reacts to results from the camera, gallery, sketch, ringtone, category and
 * photo-edit screens.
 */
public class DetailFragment extends BaseFragment
        implements OnReminderPickedListener, OnAttachingFileListener, TextWatcher, CheckListChangedListener,
        OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener,
        HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1,
        DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener,
        DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener,
        DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener,
        DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener{

    /**
     * These statics are shared by every instance and reset to false each time onActivityCreated
     * runs.
     */
    public static boolean listNeedUpdate;
    public static boolean meetBillingRule;
    public static Uri nowUri;
    LinearLayout add_Layout;
    private Uri attachmentUri;
    private long autoSaveType;
    ImageView bgImgBottom;
    ImageView bgImgBottomEnd;
    ImageView bgImgBottomEndLeft;
    private BulletContorller bulletContorller;
    TextView categoryName;
    EditText content;
    LinearLayout contentLayout;
    ImageView content_redo;
    ImageView content_undo;
    ConstraintLayout detailWrapperView;
    View dividView;
    public PicGridAdapter mAttachmentAdapter;
    InputHelperView mBottomBar;
    private ChecklistManager mChecklistManager;
    public EditActivity mainActivity;
    private Note note;
    private Note noteOriginal;
    public Note noteTmp;
    private SharedPreferences prefs;
    ImageView topLedtImageView;
    ImageView topWrapImageView;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    public boolean isBackOrSave = false;
    /**
     * Holds -1 until it is filled from the note or from the remembered background in
     * onActivityCreated.
     */
    private int recentStickyType = -1; //记录历史背景色／背景图
    private String recentColor = ""; //记录历史背景色／背景图
    private boolean isNewCreate = true;


    private ArrayList<CategoryItemBean> cateList = new ArrayList();

    private List<BaseEditView> baseEntrys = new ArrayList();
    private List<Category> totalCategoryList = new ArrayList();

    private long themeTest = 0;

    /**
     * Index 2 goes with the 16dp default below. Indexes 3, 4 and 5 go with 18, 20 and 24dp in
     * onActivityCreated.
     */
    private int mCurrentFontIndex = 2;

    private int defaultSizeIndexByDp = 2;//由屏幕dp确定的默认展示sizeIndex
    private int currentFontAbsoluteSize = ScreenUtils.dpToPx(16);//当前sizePx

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
                    this.mBottomBar.postDelayed(() -> applyNoteTypeTwo(), 200);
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

        add_Layout.postDelayed(() -> onCreatedDelayed(), 1000);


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
            case 7:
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
            case 10001:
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
                        this.content.postDelayed(() -> attachSelectedImages(mSelected2), 500);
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
                                    App.executeOnGlobalExecutor(() -> saveBackgroundImage(file, uri1));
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
            Attachment attachmentALL = (Attachment) allList.get(i);
            attachmentALL.setSort(i + 1);
        }
        // Removals come first and then every attachment is added back. The note ends up holding
        // allList in its new order, minus nothing else.
        for (int j = 0; j < removeList.size(); j++) {
            this.noteTmp.removeAttachment((Attachment) removeList.get(j));
        }
        for (int k = 0; k < allList.size(); k++) {
            this.noteTmp.addAttachment((Attachment) allList.get(k));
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

}
