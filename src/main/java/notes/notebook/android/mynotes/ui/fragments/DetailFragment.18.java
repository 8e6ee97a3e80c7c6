package notes.notebook.android.mynotes.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.listener.OnSelectedListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.ConstantsColorBg;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

/**
 * Text-style actions work on the main content field's selection first; if it has none, they fall
 * back to the first checklist row with a non-empty selection.
 */
public class DetailFragment extends BaseFragment implements OnReminderPickedListener, OnAttachingFileListener, TextWatcher, CheckListChangedListener, OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {


    /**
     * One-shot tab override: when nonzero, the next showColorDialog opens on this tab and then
     * resets it to 0.
     */
    public static int NEW_RELEASE_INDEX_OF_TAB = 0;
    public static int currentThemeTab;

    EditText content;

    View firstRecommendLayout;
    View guid_dialog_arrow_view;
    View guide_dialog;
  
    public EditActivity mainActivity;


    public Note noteTmp;
    private Dialog fontDialog;

    InputHelperView mBottomBar;

    public StringBuffer editAction = new StringBuffer();





    private DialogColorFragment dialogColorFragment;





    
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());


    
    public boolean isBackOrSave = false;
    private boolean userEdited = false;


    private List<BaseEditView> baseEntrys = new ArrayList<>();

    /**
     * -1 means no dark theme or wallpaper was picked; any other value replaces the position
     * derived from the sticky color when the color dialog opens.
     */
    private int darkThemeSelectedIndex = -1;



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


    private String highLightColor;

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
        // Rows are searched only when the content field's caret is not at position 0.
        if (endSelection <= startSelection && startSelection != 0) {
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
                applyCharacterStyle(content, content.getEditableText(), noteTmp.getAddress());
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
