package notes.notebook.android.mynotes.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.biometrics.strings.vUzl;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.edit.PhotoEditActivity;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.CategoryItemBean;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.FontColorsAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.receiver.DailyReminderReceiver;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.share.ShareUtil;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DetailPopupWindow;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

public class DetailFragment extends BaseFragment implements OnReminderPickedListener, OnAttachingFileListener,
        TextWatcher, CheckListChangedListener, OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface,
        View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener,
        DialogAddCategory.VipConfirmListener,DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener,DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener,FontColorSelectedAdapter.FontColorListener{
    public Note noteTmp;
    public EditActivity mainActivity;
    TextView searchButton;
    EditText title; //标题
    EditText content; //内容
    TextView topTimeText;
    RecyclerView mGridView;
    InputHelperView mBottomBar;
    private FontColorsAdadpter fontColorsAdadpter;
    private Dialog fontDialog;
    View fragment_layout;
    ScrollView scrollView;
    android.widget.EditText searchEdit;
    ImageView searchDelete;
    private DetailPopupWindow detailPopupWindow;
    ImageView topCategoryArrow;
    private int lastX;
    private int lastY;
    private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());

    private int categoryArrowUpResource = R.drawable.ic_arrow_drop_up_blue;
    private List<Attachment> audioList = new ArrayList<>(); //音频文件
    private List<Attachment> imageList = new ArrayList<>(); //内容图片集合
    private View toggleChecklistView;
    private boolean isWidgetHideBoard = false;
    private ArrayList<CategoryItemBean> cateList = new ArrayList<>();
    private StringBuilder stringBuilder = new StringBuilder();
    ImageView editDateView;
    View firstRecommendLayout;
    //每个段落
    private List<BaseEditView> baseEntrys = new ArrayList<>();
    View fontColorUnder;
    private Dialog paletteDialog;
    private String mCurrentFontColor = "#001C30";
    private boolean userFoucChanged = false; //title content 焦点是否改变

    private String lineThemeColors = "#F3CFB5"; //线的颜色
    /******************* 搜索 *********************************************************/
    private List<EditText> searchedEditList = new ArrayList<>(); //已经搜索处理的集合
    private List<String> searchEditIndex = new ArrayList<>();
    /******************* end 搜索 *********************************************************/
    private boolean needSearch=false;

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
                                applyFontSize(editText, style, start, end);
                                break;
                            case "s":
                                applyStyle(editText, editable, style, start, end);
                                break;
                            case "c":
                            case "h":
                                applyColor(editText, editable, style, start, end, c);
                                break;
                            case "u":   //下划线
                                // Underline is posted to the UI thread instead of being applied
                                // inline, so it lands after this call returns.
                                mainActivity.runOnUiThread(() -> applyUnderlineOnUi(editable, start, end));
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
                    mainActivity.runOnUiThread(() -> applyCharacterStyleOnUi(type, editable, editText, position));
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
        setAbsoluteFontSize(editText, absoluteSize, start, end, false);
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

    private void onPaletteCloseClick(View v) {
        paletteDialog.dismiss();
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
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream);
            if (selectedBitmap != null) {
                try {
                    File copyFile = new File(outputFileUri.getPath());
                    FileOutputStream outputStream = new FileOutputStream(copyFile);
                    selectedBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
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
}
