// Replacement for the checklistview library's CheckListViewItem (com.myview.android.checklistview),
// which no registry serves. Written from this app's calls: one row of a CheckListView.
package com.myview.android.checklistview.models;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.neopixl.pixlui.components.edittext.EditText;

/**
 * A check box and a text field side by side. A checked item's text is struck through and faded.
 */
public class CheckListViewItem extends LinearLayout {

    private static final float CHECKED_ALPHA = 0.45f;

    private final CheckBox checkBox;
    private final EditText editText;

    public CheckListViewItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        editText.setBackground(null);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        checkBox.setOnCheckedChangeListener((button, checked) -> showChecked(checked));
    }

    public EditText getEditText() {
        return editText;
    }

    CheckBox getCheckBox() {
        return checkBox;
    }

    public String getText() {
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        showChecked(checked);
    }

    void showChecked(boolean checked) {
        if (checked) {
            editText.setPaintFlags(editText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            editText.setAlpha(CHECKED_ALPHA);
        } else {
            editText.setPaintFlags(editText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            editText.setAlpha(1f);
        }
    }
}
