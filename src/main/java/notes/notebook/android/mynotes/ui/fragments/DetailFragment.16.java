package notes.notebook.android.mynotes.ui.fragments;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.notes.SaveNoteTask;
import notes.notebook.android.mynotes.basenote.BaseAttachment;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.PicGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.GalleryActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.utils.print.PDFUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

/**
 * Editor screen for one note. The note body is the main `content` field followed by `baseEntrys`,
 * each with its own text and attachments. Deletions and edits made in GalleryActivity come back
 * through its static lists and are applied in onResume.
 */
public class DetailFragment extends BaseFragment implements OnReminderPickedListener, OnAttachingFileListener,
        TextWatcher, CheckListChangedListener, OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface,
        View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener,
        HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener ,DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener,DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener{
    public static boolean needScrollToTop = false;
    public static boolean meetBillingRule = false;
    public static boolean listNeedUpdate = false;
    public EditActivity mainActivity;
    public boolean goBack = false;
    public StringBuffer editAction = new StringBuffer();
    ViewGroup root;
    EditText content;

    public Note noteTmp;

    LinearLayout contentLayout;
    InputHelperView mBottomBar;
    View firstRecommendLayout;
    android.widget.EditText searchEdit;
    ConstraintLayout searchLayout;
    public PicGridAdapter mAttachmentAdapter;
    private Note note;
    private Note noteOriginal;
    private MediaRecorder mRecorder = null;
    private int duration;
    private boolean isRecording = false;
    private boolean isRecordingPause = false;
    private boolean activityPausing;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    private boolean isShareAction = false;
    public boolean isBackOrSave = false;
    private List<Attachment> audioList = new ArrayList<>();
    private List<Attachment> imageList = new ArrayList<>();
    private boolean isNewCreate = true;
    private boolean hasSavedFromCreate = false;
    private boolean colorDialogConfirm;
    private EditBgModel lastModel;
    public Context mBaseContext = null;
    private List<BaseEditView> baseEntrys = new ArrayList<>();
    private int darkThemeSelectedIndex = -1;
    /**
     * Default size used whenever the text at the caret carries no AbsoluteSizeSpan.
     */
    private int currentFontAbsoluteSize = ScreenUtils.dpToPx(16);

    private EditText detailFragmentEditText;
    private boolean userFoucChanged = false;
    private List<EditText> searchedEditList = new ArrayList<>();
    /**
     * Parallel to searchedEditList by position. Each entry is "start,end" for the highlight placed
     * in the EditText at the same index.
     */
    private List<String> searchEditIndex = new ArrayList<>();
    private boolean needSearch = false;

    private boolean hasSaveSuccess = true;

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
                return;
            }
            for (int i = 0; i < GalleryActivity.editIndex.size(); i++) {
                try {
                    int index = GalleryActivity.editIndex.get(i).intValue();
                    if (index > imageList2.size() - 1)
                        return;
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
                    (Runnable)DetailFragment.this::restoreFocusAfterResume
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


    public void reportSaveNoteEvent(final String from) {
        // Reporting runs on the global executor, off the UI thread.
        App.executeOnGlobalExecutor(() -> reportSaveNoteEventInBackground(from)
        );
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
            noteTmp.setStatus(-1);
            App.executeOnGlobalExecutor(new Runnable() {
                @Override
                public void run() {
                    Note n = DbHelper.getInstance().getNote(noteTmp.get_id());

                    if (n != null) {
                        n.setStatus(-1);
                        new SaveNoteTask(mOnNoteSaved, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, n);
                        listNeedUpdate = true;
                    } else {
                        if (getActivity() != null) {

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    runGoHome(DetailFragment.this);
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


        // Nothing changed: no save is made, and the screen leaves only when exiting.
        if (!localChanged && !contentChanged) {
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
                root.postDelayed((Runnable)DetailFragment.this::showFirstWriteHint, 100);
                userPreferences.setSaveNoteFirst(true);
            }

            if (!userPreferences.getFirstWriteNote()){
                if(DbHelper.getInstance().getNotesActive().size() >= 0){
                    root.postDelayed((Runnable)DetailFragment.this::showFirstNoteTip, 100);
                }
            }
            App.userConfig.setLastNotesTimed(System.currentTimeMillis());
            hasSavedFromCreate = true;
        }


        // localChanged tells the task whether the change came from the user.
        new SaveNoteTask(mOnNoteSaved, localChanged).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, noteTmp);



        // Evaluated after the save task has been started.
        meetBillingRule = Util.meetBillingRule(getNoteContent(), mainActivity.contentSize, noteTmp);


        // Post-save work runs 300 ms later, after the task has been queued.
        root.postDelayed((Runnable)DetailFragment.this::onSaveNoteDelayed, 300);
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
}
