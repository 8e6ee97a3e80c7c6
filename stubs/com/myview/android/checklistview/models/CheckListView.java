// Replacement for the checklistview library's CheckListView (com.myview.android.checklistview),
// which no registry serves. Written from this app's calls: the list of CheckListViewItems that
// ChecklistManager puts in place of a text field.
package com.myview.android.checklistview.models;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * One item per child. Enter in an item starts a new item below with the text after the cursor;
 * delete in an empty item removes it.
 */
public class CheckListView extends LinearLayout {

    private static final int DARK_BG_TEXT_COLOR = 0xDEFFFFFF;

    private CheckListChangedListener checkListChangedListener;
    private final List<TextWatcher> textWatchers = new ArrayList<>();
    private String newEntryHint = "";
    private boolean moveCheckedOnBottom;
    private float textSize;
    private int baseTextColor;
    private int textColor;
    private boolean darkColors;
    private Typeface typeface;

    public CheckListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    void setCheckListChangedListener(CheckListChangedListener listener) {
        checkListChangedListener = listener;
    }

    void addTextChangedListener(TextWatcher watcher) {
        textWatchers.add(watcher);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getEditText().addTextChangedListener(watcher);
        }
    }

    void setNewEntryHint(String hint) {
        newEntryHint = hint;
    }

    void setMoveCheckedOnBottom(boolean move) {
        moveCheckedOnBottom = move;
    }

    /** The items take the size, colour and typeface of the text field the list replaces. */
    void setTextStyle(float textSizePx, int color, Typeface typeface) {
        this.textSize = textSizePx;
        this.baseTextColor = color;
        this.textColor = color;
        this.typeface = typeface;
    }

    @Override
    public CheckListViewItem getChildAt(int index) {
        return (CheckListViewItem) super.getChildAt(index);
    }

    public int getItemSize() {
        return getChildCount();
    }

    /** The text field of the item that has the focus, or null when none has it. */
    public EditText getFocusEditText() {
        for (int i = 0; i < getChildCount(); i++) {
            EditText editText = getChildAt(i).getEditText();
            if (editText.hasFocus()) {
                return editText;
            }
        }
        return null;
    }

    /**
     * Light text for a dark background (true), or back to the text field's own colour (false).
     */
    public void setChecklistColor(boolean darkBackground) {
        darkColors = darkBackground;
        textColor = darkBackground ? DARK_BG_TEXT_COLOR : baseTextColor;
        for (int i = 0; i < getChildCount(); i++) {
            applyColor(getChildAt(i));
        }
    }

    private void applyColor(CheckListViewItem item) {
        item.getEditText().setTextColor(textColor);
        item.getCheckBox().setButtonTintList(darkColors ? ColorStateList.valueOf(textColor) : null);
    }

    /**
     * Adds an empty item at the end (above the checked ones when they move to the bottom) and
     * gives it the focus.
     */
    public CheckListViewItem addNewItem() {
        int index = getChildCount();
        if (moveCheckedOnBottom) {
            index = firstCheckedIndex();
        }
        CheckListViewItem item = addItem("", false, index);
        item.getEditText().requestFocus();
        if (checkListChangedListener != null) {
            checkListChangedListener.onItemAdded();
            checkListChangedListener.onCheckListChanged();
        }
        return item;
    }

    private int firstCheckedIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isChecked()) {
                return i;
            }
        }
        return getChildCount();
    }

    /** Adds an item without telling the listener. */
    CheckListViewItem addItem(String text, boolean checked, int index) {
        final CheckListViewItem item = new CheckListViewItem(getContext());
        final EditText editText = item.getEditText();
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (typeface != null) {
            editText.setTypeface(typeface);
        }
        editText.setHint(newEntryHint);
        editText.setText(text);
        item.setChecked(checked);
        applyColor(item);
        item.getCheckBox().setOnCheckedChangeListener((button, isChecked) -> onItemChecked(item, isChecked));
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (checkListChangedListener != null) {
                checkListChangedListener.onCheckListItemFocusChange(hasFocus);
            }
        });
        editText.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && editText.length() == 0) {
                removeItem(item);
                return true;
            }
            return false;
        });
        editText.addTextChangedListener(new LineBreakWatcher(item));
        for (TextWatcher watcher : textWatchers) {
            editText.addTextChangedListener(watcher);
        }
        addView(item, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    private void onItemChecked(CheckListViewItem item, boolean checked) {
        item.showChecked(checked);
        if (moveCheckedOnBottom) {
            removeView(item);
            addView(item, checked ? getChildCount() : firstCheckedIndex());
        }
        if (checkListChangedListener != null) {
            checkListChangedListener.onCheckListChanged();
        }
    }

    private void removeItem(CheckListViewItem item) {
        int index = indexOfChild(item);
        boolean hadFocus = item.getEditText().hasFocus();
        removeView(item);
        if (hadFocus && getChildCount() > 0) {
            EditText next = getChildAt(Math.max(0, index - 1)).getEditText();
            next.requestFocus();
            next.setSelection(next.length());
        }
        if (checkListChangedListener != null) {
            checkListChangedListener.onCheckListChanged();
        }
    }

    /** Moves text typed or pasted after a line break into new items below. */
    private class LineBreakWatcher implements TextWatcher {
        private final CheckListViewItem item;

        LineBreakWatcher(CheckListViewItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (checkListChangedListener != null) {
                checkListChangedListener.afterTextChanged();
            }
            int lineBreak = TextUtils.indexOf(s, '\n');
            if (lineBreak < 0 || indexOfChild(item) < 0) {
                return;
            }
            int caret = Selection.getSelectionEnd(s);
            String[] lines = s.subSequence(lineBreak + 1, s.length()).toString().split("\n", -1);
            s.delete(lineBreak, s.length());
            int index = indexOfChild(item);
            int lineStart = lineBreak + 1;
            EditText caretField = null;
            int caretInField = 0;
            for (int i = 0; i < lines.length; i++) {
                CheckListViewItem added = addItem(lines[i], false, index + 1 + i);
                if (caret >= lineStart && caret <= lineStart + lines[i].length()) {
                    caretField = added.getEditText();
                    caretInField = caret - lineStart;
                }
                lineStart += lines[i].length() + 1;
            }
            if (caretField != null) {
                caretField.requestFocus();
                caretField.setSelection(caretInField);
            }
            if (checkListChangedListener != null) {
                checkListChangedListener.onItemAdded();
                checkListChangedListener.onCheckListChanged();
            }
        }
    }
}
