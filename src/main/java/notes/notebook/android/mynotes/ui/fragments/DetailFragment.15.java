package notes.notebook.android.mynotes.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.PushbulletReplyEvent;
import notes.notebook.android.mynotes.async.bus.WidgetEvent;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.basenote.BaseAttachment;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.bullet.BulletContorller;
import notes.notebook.android.mynotes.edit.bullet.BulletSpanInfo;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpan;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpanHelper;
import notes.notebook.android.mynotes.edit.bullet.NumListEntry;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.FontColorsAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.GalleryActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.utils.date.DateUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * Editing screen for one note. It holds the main content editor plus extra BaseEditView entries,
 * sends list and style actions to whichever editor has focus, saves on pause and reports save
 * events.
 */
public class DetailFragment extends BaseFragment implements
        OnReminderPickedListener,
        OnAttachingFileListener,
        TextWatcher, CheckListChangedListener, OnNoteSaved,
        AddCategoryInterface, InputHelperView.ChooseInterface,
        View.OnClickListener,
        HighLightAdadpter.HighLightListener, EditTextMenuListener,
        HighLightSelectedAdadpter.HighLightListener1,
        DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

    /**
     * When true, onNoteSaved calls goHome() and onPause skips its auto-save.
     */
    public boolean goBack = false;
    public boolean newCreate = true;

    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
    // Bottom view
    InputHelperView mBottomBar;
    public EditActivity mainActivity;
    public Note noteTmp;
    private boolean isShareAction = false;

    public boolean isBackOrSave = false;

    private boolean isNewCreate = true;

    // Checklist
    private View toggleChecklistView;
    private ChecklistManager mChecklistManager;

    private Note note;

    EditText content;
    View fontColorUnder;
    private EditText currentFocus;
    private BulletContorller bulletContorller;
    /**
     * Extra editors besides content. Focus and selection lookups scan them in list order, and the
     * first match wins.
     */
    private List<BaseEditView> baseEntrys = new ArrayList<>();
    private boolean activityPausing;

    /**
     * Set when the fragment instance is created. onNoteSaved compares its date fields with those
     * of the save time.
     */
    private long lastTime = System.currentTimeMillis();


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
            // content's text. Otherwise it runs to the end of curEt's text.
            if (curEt.getSelectionEnd() < content.getEditableText().length()) {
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

    private Dialog paletteDialog;
    private Dialog fontDialog;
    private FontColorsAdadpter fontColorsAdadpter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }


    private boolean userFoucChanged = false;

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
        // For new notes, "calendar_future_create_success" is reported when the year, month or day
        // of lastTime is greater than the same field of the current time, checked in that order.
        if (isNewCreate) {
            // parseInt throws NumberFormatException unless DateUtils returns a numeric string.
            int yearOfStart = Integer.parseInt(DateUtils.getString(lastTime, DateUtils.YEAR));
            int monthOfStart = Integer.parseInt(DateUtils.getString(lastTime, DateUtils.MONTH));
            int dayOfMonthOfStart = Integer.parseInt(DateUtils.getString(lastTime, DateUtils.DAY));

            int yearOfEnd = Integer.parseInt(DateUtils.getString(System.currentTimeMillis(), DateUtils.YEAR));
            int monthOfEnd = Integer.parseInt(DateUtils.getString(System.currentTimeMillis(), DateUtils.MONTH));
            int dayOfMonthOfEnd = Integer.parseInt(DateUtils.getString(System.currentTimeMillis(), DateUtils.DAY));

            if (yearOfStart > yearOfEnd) {
                FirebaseReportUtils.getInstance().reportNew("calendar_future_create_success");
            } else if (monthOfStart > monthOfEnd) {
                FirebaseReportUtils.getInstance().reportNew("calendar_future_create_success");
            } else if (dayOfMonthOfStart > dayOfMonthOfEnd) {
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

    private boolean hasSaveSuccess = true;

    private String highLightColor;
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderLine;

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
    /**
     * Styling is reapplied while mCurrentFontIndex differs from defaultSizeIndexByDp.
     */
    private int mCurrentFontIndex = 2;// Text selection fonts default by index
    private int defaultSizeIndexByDp = 2;// Fonts default by index with the text selection of font,used for reset
    private String mCurrentFontColor = "#001C30";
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
}
