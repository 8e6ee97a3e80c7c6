package notes.notebook.android.mynotes.ui.fragments;

import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.ConstantsColorBg;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.AlphaManager;
import notes.notebook.android.mynotes.utils.MergeSpanUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TextHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

public class DetailFragment extends BaseFragment implements OnReminderPickedListener, OnAttachingFileListener, TextWatcher,
        CheckListChangedListener, OnNoteSaved , AddCategoryInterface, InputHelperView.ChooseInterface
        , View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1
        , DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener
        , DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener
        , DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {
    public boolean isBackOrSave = false;
    public Note noteTmp;
    private Note noteOriginal;
    public EditActivity mainActivity;
    EditText title;
    EditText content;
    ScrollView scrollView;
    LinearLayout contentLayout;
    private static boolean saveSkech = false;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    private Handler mHander = new Handler();
    ImageView shareView,exitView,moreView;
    ImageView content_undo,content_redo;
    InputHelperView mBottomBar;
    private ChecklistManager mChecklistManager;
    private View toggleChecklistView;
    private View toggleChecklistView2;
    private String originFontStyle = "";
    private boolean isNewCreate = true;
    private List<BaseEditView> baseEntrys = new ArrayList<>();
    private boolean beginEdit = false;
    private final View.OnFocusChangeListener onFocusChangeListener;

    private Runnable autoSaveRunnable;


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
                runScrollContent(DetailFragment.this);
                if( fontStyleIsChange() || getCurrentFontAbsoluteSize(DetailFragment.this) != ScreenUtils.dpToPx(16)){//if change the font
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
                // rule applies to the title at 265.
                if(!getUserEdited(DetailFragment.this) && null != s && s.length() != finalStartLength) {
                    setUserEdit("afterTextChanged content");
                }

                runSetSaveIconColor(DetailFragment.this);

                // Only non-empty content sets isBackOrSave. The title watcher sets it on any
                // change, including clearing the title.
                if(!TextUtils.isEmpty(s.toString())){
                    isBackOrSave = true;
                    // The beginEdit guard posts the autosave only once per fragment.
                    // insertNewBaseEntry shares the guard with a 10000 ms delay, so whichever path
                    // runs first sets the timing.
                    if( !getBeginEdit(DetailFragment.this) && null != getHandler(DetailFragment.this) && null != getAutoSaveRunnable(DetailFragment.this)){
                        setBeginEdit(DetailFragment.this, true);
                        getHandler(DetailFragment.this).postDelayed(getAutoSaveRunnable(DetailFragment.this), 20000);
                    }
                }

                // endPos <= startPos only when the change inserted no characters, so a pure
                // deletion goes to the delete path. A replacement that inserts text counts as
                // input.
                if(endPos <= startPos) {//do delete
                    if(null != getBulletContorller(DetailFragment.this))
                       getBulletContorller(DetailFragment.this).executeDeleteAction(content ,s , startPos, endPos);
                }else{//do input.
                    if(null != getBulletContorller(DetailFragment.this))
                       getBulletContorller(DetailFragment.this).executeInputAction(content, s, startPos, endPos);
                }
                // Any font index other than 2 is passed on as a changed start index.
                boolean startIndexIsChange = getCurrentFontIndex(DetailFragment.this) != 2;
                // Restyling runs only when a font style is active or the size differs from the
                // 16dp default. The range runs from the start index saved in beforeTextChanged to
                // the cursor, or to the end if the cursor is there.
                if( fontStyleIsChange() || getCurrentFontAbsoluteSize(DetailFragment.this) != ScreenUtils.dpToPx(16)){
                    if(content.getSelectionEnd() < content.getEditableText().length())
                       runSetTextShape(DetailFragment.this, DetailFragment.this.content, content.getEditableText(), getIsBold(DetailFragment.this),
                                getIsItalic(DetailFragment.this), getIsUnderLine(DetailFragment.this) , startIndexIsChange, getHighLightColor(DetailFragment.this), getStartIndex(DetailFragment.this),
                                content.getSelectionEnd());
                    else
                       runSetTextShape(DetailFragment.this, DetailFragment.this.content, content.getEditableText(), getIsBold(DetailFragment.this),
                                getIsItalic(DetailFragment.this), getIsUnderLine(DetailFragment.this) ,startIndexIsChange,  getHighLightColor(DetailFragment.this), getStartIndex(DetailFragment.this),
                                content.getEditableText().length());
                }
                triggerShowSavingView(DetailFragment.this);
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
        // The bottom bar enablement at 233 reads the flag afterwards, so it reflects whatever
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
                mBottomBar.postDelayed(() -> runShowEditRecommend(), 200);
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
                 if(!getUserEdited(DetailFragment.this) && null != editable && editable.length() != finalStartLength) {
                     setUserEdit("afterTextChanged title");
                 }
                 runSetSaveIconColor(DetailFragment.this);
                 isBackOrSave = true;
                 triggerShowSavingView(DetailFragment.this);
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

        // The title is set up before the content, and the content before the font style at 304.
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
            applayFontStyle(originFontStyle);
        }
        scrollView.setOnTouchListener((view, event) -> onScrollTouch(view, event));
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
                    noteTmp.addAttachment(att);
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
                    noteTmp.addAttachment(att);
                }
            }
        }

        if(!beginEdit && null != mHander && null != autoSaveRunnable){
            beginEdit = true;
            mHander.postDelayed(autoSaveRunnable, 10000);
        }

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
                        applyCharacterStyle(matchView, editable, buffer.get(i));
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

}
