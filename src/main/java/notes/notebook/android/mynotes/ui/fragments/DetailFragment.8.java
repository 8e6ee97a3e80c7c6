package notes.notebook.android.mynotes.ui.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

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
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.MergeSpanUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TextHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

/**
 * The note editor screen. It holds the title, the content, any added text entries with their
 * grids, the checklist, the recording state and the font and background tools.
 */
public class DetailFragment extends BaseFragment
        implements OnReminderPickedListener, OnAttachingFileListener,
        TextWatcher, CheckListChangedListener, OnNoteSaved,
        AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter.HighLightListener,
        EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener,
        DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

    public EditActivity mainActivity;
    private SharedPreferences prefs;
    LinearLayout contentLayout;
    /**
     * Read once when the fragment is built, so a theme change later is not seen.
     */
    private final boolean isDark = Constants.isDarkTheme();


    ScrollView scrollView;

    
    ViewGroup root;
    ImageView bgImgBottom;
    ImageView bgImgBottomEnd;

    ImageView bgImgBottomEndLeft;
    TextView categoryName;

    View guide_layout;
    View fragment_layout;
    View fontColorUnder;
    ImageView moreView;

    EditText title;
    EditText content;

    RecyclerView mGridView;
    InputHelperView mBottomBar;

    private ChecklistManager mChecklistManager;

    public Note noteTmp;
    
    private long autoSaveType;
    private String recentColor = "";
    private List<Attachment> audioList = new ArrayList<Attachment>();
    private List<Attachment> imageList = new ArrayList<Attachment>();
    private String reportColor = "";

    private List<String> seenStates = new ArrayList<>();
    private StringBuilder stringBuilder = new StringBuilder();

    private List<BaseEditView> baseEntrys = new ArrayList<>();

    private Runnable autoSaveRunnable;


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

    private boolean activityPausing;
    private Timer amplitudeTimer;
    private Timer durationTimer;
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


    private String mCurrentFontColor = "#001C30";
    private Dialog fontDialog;

    private Dialog paletteDialog;

    private String highLightColor;
    private boolean isBold;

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
                if (heightDiff != getOldDiff(DetailFragment.this)) {
                    if (getOldDiff(DetailFragment.this) < heightDiff) {
                        if (!getBottomImgFirstInit(DetailFragment.this)) {
                            bgImgBottomEnd.setVisibility(View.GONE);
                            bgImgBottom.setVisibility(View.GONE);
                            bgImgBottomEndLeft.setVisibility(View.GONE);
                        }
                        setBottomImgFirstInit(DetailFragment.this, false);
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
            guide_layout.setOnClickListener(v -> onGuideClick(v));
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



    private MediaRecorder mRecorder = null;
    private boolean isRecordingPause = false;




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

    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());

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

    private int recentStickyType = -1;
    private Note noteOriginal;
    private EditBgModel lastModel;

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
     * Starts at 1 so a single first line does not scroll.
     */
    private int contentLineCounter = 1;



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


    private boolean showLockRed;
    private boolean showRemindRed;
    private boolean showShareRed;
    private boolean showPdfRed;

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
}
