// Replacement for the checklistview library's CheckListChangedListener (com.myview.android.checklistview),
// which no registry serves. Written from this app's calls: DetailFragment implements it.
package com.myview.android.checklistview.interfaces;

/**
 * Told about changes in a checklist made by ChecklistManager.
 */
public interface CheckListChangedListener {

    /** An item was checked or unchecked, added or removed. */
    void onCheckListChanged();

    /** An item's text field gained (true) or lost (false) the focus. */
    void onCheckListItemFocusChange(boolean checkListHasFocus);

    /** A new item was added to the list. */
    void onItemAdded();

    /** The text of an item was edited. */
    void afterTextChanged();
}
