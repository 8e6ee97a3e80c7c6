// Part of the replacement for the SublimePicker library's recurrence picker
// (com.appeaser.sublimepickerlibrary.recurrencepicker), which no registry serves. Written from this
// app's calls: DialogAddCategory hands one to RecurrencePickerDialog.setOnUpgradeClickListener.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

/** Told when the upgrade entry of a RecurrencePickerDialog is tapped. */
public interface OnUpgradeButtonClickListener {
    void onUpgradeButtonClicked();
}
