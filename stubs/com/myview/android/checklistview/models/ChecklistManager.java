// Replacement for the checklistview library's ChecklistManager (com.myview.android.checklistview),
// which no registry serves. Written from this app's calls: it turns a note's text field into a
// checklist and back. Items are stored the way the app's notes hold them: one item a line, a
// checked item starting with "[x]" and an unchecked one with "[ ]".
package com.myview.android.checklistview.models;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.myview.android.checklistview.interfaces.CheckListChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ChecklistManager {

    private static final String CHECKED_MARK = "[x]";
    private static final String UNCHECKED_MARK = "[ ]";
    private static final String LINE_SEPARATOR = "\n";

    /** The checklist on screen, or null while the text field is shown. */
    public CheckListView mCheckListView;

    private final Context context;
    private boolean showCheckMarks = true;
    private boolean keepChecked = true;
    private String newEntryHint = "";
    private int moveCheckedOnBottom;
    private final List<TextWatcher> textWatchers = new ArrayList<>();
    private CheckListChangedListener checkListChangedListener;
    /** The text field the checklist replaced; it comes back, with the items' text, on the way back. */
    private EditText textField;

    public ChecklistManager(Context context) {
        this.context = context;
    }

    /** Whether text made from the checklist starts each line with "[x]" or "[ ]". */
    public ChecklistManager showCheckMarks(boolean show) {
        showCheckMarks = show;
        return this;
    }

    /** Whether text made from the checklist keeps the checked items (false drops them). */
    public ChecklistManager keepChecked(boolean keep) {
        keepChecked = keep;
        return this;
    }

    /** The hint an empty item shows. */
    public ChecklistManager newEntryHint(String hint) {
        newEntryHint = hint;
        if (mCheckListView != null) {
            mCheckListView.setNewEntryHint(hint);
        }
        return this;
    }

    /** 0 leaves checked items where they are; any other value moves an item to the bottom when checked. */
    public ChecklistManager moveCheckedOnBottom(int mode) {
        moveCheckedOnBottom = mode;
        if (mCheckListView != null) {
            mCheckListView.setMoveCheckedOnBottom(mode != 0);
        }
        return this;
    }

    /** The watcher is added to every item's text field, now and later. */
    public void addTextChangedListener(TextWatcher watcher) {
        if (textWatchers.contains(watcher)) {
            return;
        }
        textWatchers.add(watcher);
        if (mCheckListView != null) {
            mCheckListView.addTextChangedListener(watcher);
        }
    }

    public void setCheckListChangedListener(CheckListChangedListener listener) {
        checkListChangedListener = listener;
        if (mCheckListView != null) {
            mCheckListView.setCheckListChangedListener(listener);
        }
    }

    /**
     * A text field gives a checklist with one item per non-blank line; a checklist gives back the
     * text field it replaced, holding {@link #getText()}. Anything else gives null.
     */
    public View convert(View view) {
        if (view instanceof CheckListView) {
            return toTextField((CheckListView) view);
        }
        if (view instanceof EditText) {
            return toCheckList((EditText) view);
        }
        return null;
    }

    private CheckListView toCheckList(EditText field) {
        textField = field;
        CheckListView list = new CheckListView(context);
        list.setTextStyle(field.getTextSize(), field.getCurrentTextColor(), field.getTypeface());
        list.setNewEntryHint(newEntryHint);
        list.setMoveCheckedOnBottom(moveCheckedOnBottom != 0);
        String text = field.getText() == null ? "" : field.getText().toString();
        for (String line : text.split(LINE_SEPARATOR)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            boolean checked = line.startsWith(CHECKED_MARK);
            if (checked || line.startsWith(UNCHECKED_MARK)) {
                line = line.substring(CHECKED_MARK.length());
            }
            list.addItem(line, checked, list.getItemSize());
        }
        if (list.getItemSize() == 0) {
            list.addItem("", false, 0);
        }
        list.setCheckListChangedListener(checkListChangedListener);
        for (TextWatcher watcher : textWatchers) {
            list.addTextChangedListener(watcher);
        }
        mCheckListView = list;
        return list;
    }

    private EditText toTextField(CheckListView list) {
        String text = textOf(list);
        if (textField == null) {
            textField = new com.neopixl.pixlui.components.edittext.EditText(context);
        }
        textField.setText(text);
        if (list == mCheckListView) {
            mCheckListView = null;
        }
        return textField;
    }

    /** Puts newView where oldView stands in its parent, with oldView's layout and id. */
    public void replaceViews(View oldView, View newView) {
        if (!(oldView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        if (newView.getId() == View.NO_ID) {
            newView.setId(oldView.getId());
        }
        parent.removeView(oldView);
        parent.addView(newView, index, params);
    }

    /**
     * The checklist as text: one line per non-empty item, marked "[x]"/"[ ]" when check marks are
     * shown, checked items left out unless they are kept. "" while no checklist is shown.
     */
    public String getText() {
        return mCheckListView == null ? "" : textOf(mCheckListView);
    }

    private String textOf(CheckListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getItemSize(); i++) {
            CheckListViewItem item = list.getChildAt(i);
            if (item.getText().isEmpty() || (item.isChecked() && !keepChecked)) {
                continue;
            }
            if (text.length() > 0) {
                text.append(LINE_SEPARATOR);
            }
            if (showCheckMarks) {
                text.append(item.isChecked() ? CHECKED_MARK : UNCHECKED_MARK);
            }
            text.append(item.getText());
        }
        return text.toString();
    }

    /** The number of items in the checklist on screen (0 while the text field is shown). */
    public int getCount() {
        return mCheckListView == null ? 0 : mCheckListView.getItemSize();
    }
}
