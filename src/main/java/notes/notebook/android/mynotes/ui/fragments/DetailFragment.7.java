package notes.notebook.android.mynotes.ui.fragments;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.exifinterface.media.LOOP.sgjdfhfp;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.bumptech.glide.load.resource.transcode.Zgbl.oDIPaZo;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.myview.android.checklistview.models.ChecklistManager;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import net.fortuna.ical4j.util.Strings;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.NotesUpdatedEvent;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.UserConfig;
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
import notes.notebook.android.mynotes.ui.activities.widget.WidgetCustomizeActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetTutorial;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.utils.ReminderHelper;
import notes.notebook.android.mynotes.utils.WidgetUtils;
import notes.notebook.android.mynotes.utils.date.RecurrenceHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.BubbleDialog;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

public class DetailFragment extends BaseFragment implements
		OnReminderPickedListener, OnAttachingFileListener,
		TextWatcher, CheckListChangedListener, OnNoteSaved,
		AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener,
		HighLightAdadpter.HighLightListener, EditTextMenuListener,
		HighLightSelectedAdadpter.HighLightListener1,
		DialogAddCategory.PhotoActionListener,
		DialogAddCategory.VipConfirmListener,
		DialogAddCategory.CateFinishListener,
		BaseEditView.PicClicklistener,
		DialogAddCategory.VipQuitListener,
		DialogAddCategory.chooseDarkListener,
		RecentColorDrawAdapter.RecentColorDrawAdapterListener,
		DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

	/**
	 * Static, so it is shared across fragment instances. The favorite toggle sets it.
	 */
	public static boolean listNeedUpdate;
	public static Uri nowUri;
	public StringBuffer editAction = new StringBuffer();

	View guide_layout;
	android.widget.EditText searchEdit;
	ConstraintLayout searchLayout;
	private Note note;
	public Note noteTmp;
	private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
	private final boolean isDark = Constants.isDarkTheme();
	public boolean isBackOrSave = false;
	private int pinViewResource = R.drawable.ic_flag_blue;
	private List<Attachment> audioList = new ArrayList<>();
	private List<Attachment> imageList = new ArrayList<>();
	private int clipboardDown = 0;
	private boolean isCalendarActivityComeIn = false;
	private boolean isShowClipboardView;
	private boolean isBold, isItalic, isUnderLine;
	public EditActivity mainActivity;

	/**
	 * Index into Constants.FONT_SIZE_LIST. The size buttons keep it within 0..8.
	 */
	private int mCurrentFontIndex = 2;
	private ChecklistManager mChecklistManager;
	private EditBgModel lastModel;
	private boolean needSearch = false;
	private boolean showLockRed, showRemindRed, showPdfRed;

	// Reports the note's stats as one "%"-separated value
	private void reportSaveNoteEvent(String eventName) {
		// TextUtils.isEmpty accepts null, so a missing title or content is reported as length 0.
		int titleLen = TextUtils.isEmpty(noteTmp.getTitle()) ? 0 : noteTmp.getTitle().length();
		int contentLen = TextUtils.isEmpty(noteTmp.getContent()) ? 0 : noteTmp.getContent().length();
		// With no background model chosen, white is reported in the color field.
		String colorModel = lastModel == null ? "#FFFFFFFF" : lastModel.getReportString();
		int remindFlag = TextUtils.isEmpty(noteTmp.getAlarm()) ? 0 : 1;
		int lockFlag = noteTmp.isLocked() ? 1 : 0;
		// Counts only attachments whose MIME type is exactly "image/png". Calling equals on the
		// literal means a null MIME type counts as not PNG.
		int i = 0;
		for (Attachment attachment : imageList) {
			if ("image/png".equals(attachment.getMime_type())) {
				i++;
			}
		}
		int tuanFlag = noteTmp.isChecklist() ? 1 : 0;
		int vipFlag = App.isVip() ? 1 : 0;
		// The clipboard field is sent only when the clipboard view was shown and clipboardDown is
		// 0 or 1. The value then has 12 fields instead of 11, so vip and calendar move one place
		// later. For example, title 5 chars, content 20, 2 images with 1 PNG, and clipboardDown 1
		// with no other options gives "5%20%2%0%#FFFFFFFF%0%0%1%0%1%0%0".
		if (isShowClipboardView && (clipboardDown == 0 || clipboardDown == 1)) {
			FirebaseReportUtils.getInstance().reportNew(eventName, "content_new",
					titleLen + "%" + contentLen + "%" + imageList.size() + "%" + tuanFlag
							+ "%" + colorModel + "%" + remindFlag + "%" + audioList.size()
							+ "%" + i + "%"
							+ lockFlag + "%" + clipboardDown + "%" + vipFlag + "%"
							+ (isCalendarActivityComeIn ? 1 : 0));
		} else {
			FirebaseReportUtils.getInstance().reportNew(eventName, "content_new",
					titleLen + "%" + contentLen + "%" + imageList.size() + "%" + tuanFlag
							+ "%" + colorModel + "%" + remindFlag + "%" + audioList.size()
							+ "%" + i + "%"
							+ lockFlag + "%" + vipFlag
							+ "%" + (isCalendarActivityComeIn ? 1 : 0));
		}
	}

	private void setWriteNoteFlag() {
		userPreferences.setHasWriteN(true);
	}

	private void setFirstWriteNoteFlag() {
		userPreferences.setFirstWriteNote(true);
	}

	private void updateWidgetForNote() {
		WidgetUtils.updateWidget(noteTmp, mainActivity);
	}

	private void hideGuideLayout(View view) {
		guide_layout.setVisibility(View.GONE);
	}

	/**
	 * Any failure while recoloring the checklist, including a null manager, is swallowed and the
	 * color is left as it was.
	 */
	private void applyChecklistDarkColor(boolean doDelay) {
		try {
			mChecklistManager.mCheckListView.setChecklistColor(doDelay);
		} catch (Exception ignored) {
		}
	}

	private void relayoutLineBg() {
		reLayoutLineBgState();
	}

	private void onAlarmEditClick(BubbleDialog bubbleDialog, View v) {
		FirebaseReportUtils.getInstance().reportNew("edit_reminder_change");
		DialogAddCategory.INSTANCE.showEditTimeDialog(true, note, noteTmp,
				mainActivity, noteTmp.getRecurrenceRule(), R.string.add_reminder, new DialogAddCategory.TimerChangedListener() {
					@Override
					public void doRingTonChoose() {
						Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
								App.app.getResources().getString(R.string.settings_notification_ringtone));
						// A result for this picker comes back with requestCode 7.
						startActivityForResult(intent, 7);
					}

					@Override
					public void updateNewTime(long newTime, SublimeRecurrencePicker.RecurrenceOption recurrence) {
						// nowUri is static and non-null only after a ringtone was picked. It is
						// saved as the preference when a time is confirmed.
						if (nowUri != null) {
							getUserPreferences(DetailFragment.this).setRingTonNow(nowUri.toString());
						}
						// The rule is rebuilt from the chosen option and the current rule before
						// the new alarm time is stored.
						noteTmp.setRecurrenceRule(RecurrenceHelper.buildRecurrenceRuleByRecurrenceOptionAndRule(recurrence, noteTmp.getRecurrenceRule()));
						noteTmp.setAlarm(newTime);
						isBackOrSave = true;
						FirebaseReportUtils.getInstance().reportNew("edit_reminder_OK");
						// While the activity is pausing, no update event is posted and no reminder
						// message is shown. The alarm is still set on noteTmp.
						if (!isActivityPausing(DetailFragment.this)) {
							EventBus.getDefault().post(new NotesUpdatedEvent(Collections.singletonList(getNote2(DetailFragment.this))));
							// The message appears only when the new alarm differs from the alarm
							// of the note returned by getNote2.
							if (noteTmp.getAlarm() != null && !noteTmp.getAlarm().equals(getNote2(DetailFragment.this).getAlarm())) {
								ReminderHelper.showReminderMessage(String.valueOf(noteTmp.getAlarm()));
							}
						}
					}
				});
		// Only the menu bubble closes here. The time dialog stays open.
		bubbleDialog.dismiss();
	}

	private void onAlarmDeleteClick(BubbleDialog bubbleDialog, View v) {
		// Clearing the alarm leaves the recurrence rule in place.
		noteTmp.setAlarm(null);
		isBackOrSave = true;
		FirebaseReportUtils.getInstance().reportNew("edit_reminder_delete");
		bubbleDialog.dismiss();
	}

	private void onSearchClick(BubbleDialog bubbleDialog, View v) {
		needSearch = false;
		searchLayout.setVisibility(View.VISIBLE);
		searchEdit.requestFocus();
		KeyboardUtils.showKeyboard(searchEdit);
		FirebaseReportUtils.getInstance().reportNew("edit_more_search");
		bubbleDialog.dismiss();
	}

	private void onFavoriteClick(TextView favoriteNote, ImageView favIcon, View v) {
		// 1 means favorite. Any other value is treated as not favorite and becomes 1.
		if (noteTmp.getFavorite() == 1) {
			noteTmp.setFavorite(0);
			favoriteNote.setText(R.string.add_to_fav);
			favIcon.setImageResource(R.drawable.ic_cate_fav);
			Toast.makeText(App.app, R.string.remove_from_fav_toast, Toast.LENGTH_SHORT).show();
			FirebaseReportUtils.getInstance().reportNew(sgjdfhfp.eLteVPvjfaSOBgD);
		} else {
			noteTmp.setFavorite(1);
			favoriteNote.setText(R.string.remove_from_fav);
			favIcon.setImageResource(R.drawable.ic_cate_fav);
			Toast.makeText(App.app, R.string.add_to_fav_toast, Toast.LENGTH_SHORT).show();
			FirebaseReportUtils.getInstance().reportNew("edit_more_add_fav");
		}
		// Set on either toggle so the list refreshes.
		listNeedUpdate = true;
		FirebaseReportUtils.getInstance().reportNew("edit_more_search");
	}

	private void onLockClick(ImageView lockIcon, TextView lockText, BubbleDialog bubbleDialog, View v) {
		userPreferences.setLockClick(true);
		// The red-dot click event is reported only if the dot was showing at that moment.
		if (showLockRed) {
			FirebaseReportUtils.getInstance().reportNew("time_red_lock_click");
		}
		userPreferences.setTimeEditLockRed(2);
		showLockRed = false;
		setMoreRed(false);

		// lockIcon may be null. The lock state is still applied through isClickLock.
		if (lockIcon != null) {
			lockIcon.setImageResource(R.drawable.ic_cate_locked);
		}

		FirebaseReportUtils.getInstance().reportNew("edit_top_lock_click");

		DialogSetPwdKt.copyAppToNoteLockPwd();
		isClickLock(noteTmp, lockIcon, lockText);
		bubbleDialog.dismiss();
	}

	private void onArchiveClick(BubbleDialog bubbleDialog, View v) {
		// The bubble closes before the confirm dialog opens. Archiving happens only in
		// confirmDelete, and the event is reported whether or not the user confirms.
		bubbleDialog.dismiss();
		DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.archive_content, R.string.cancel, R.string.archive, new DialogCancelInterface() {
			@Override
			public void dismiss(boolean isDark) {
			}

			@Override
			public void confirmDelete() {
				archiveNoteOf(DetailFragment.this, true);
			}

			@Override
			public void doNothing() {
			}
		});
		FirebaseReportUtils.getInstance().reportNew("edit_more_archive");
	}

	private void onPinClick(ImageView pinIcon, TextView pinText, View v) {
		// Appends one "_P" per toggle, so pinning twice adds two tags.
		editAction.append("_P");
		// Only a note with a title, content or at least one attachment is flagged by pinning. A
		// null attachment list counts as none.
		if (!TextUtils.isEmpty(noteTmp.getTitle())
				|| !TextUtils.isEmpty(noteTmp.getContent())
				|| (noteTmp.getAttachmentsList() != null && noteTmp.getAttachmentsList().size() > 0)) {
			isBackOrSave = true;
		}
		setSaveIconColor();
		// Any nonzero pin state becomes 0, and only 0 becomes 1.
		noteTmp.setIsPined(noteTmp.getPinState() == 0 ? 1 : 0);
		pinIcon.setImageResource(R.drawable.ic_flag_blue);
		pinText.setText(mainActivity.getResources().getString(noteTmp.getPinState() == 0 ? R.string.menu_pin : R.string.menu_unpin));
		EditBgModel model = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(), noteTmp.getStickyType());
		// After unpinning, pinViewResource is applied only when the background model is not dark.
		// In dark theme the sticky color must also not be white.
		if (noteTmp.getPinState() == 0) {
			if (isDark) {
				// Both spellings of white are checked because equals is case-sensitive.
				if (!"#ffffffff".equals(noteTmp.getStickyColor()) && !"#FFFFFFFF".equals(noteTmp.getStickyColor())
						&& (model == null || !model.isDarkBg())) {
					pinIcon.setImageResource(pinViewResource);
				}
			} else if (model != null && !model.isDarkBg()) {
				pinIcon.setImageResource(pinViewResource);
			}
		}
		if (noteTmp.getPinState() == 0) {
			FirebaseReportUtils.getInstance().reportNew("edit_menu_pin_click", "key_pin_state", oDIPaZo.EkqNvANgCOrkY);
			Toast.makeText(App.getAppContext(), R.string.pin_cancel, Toast.LENGTH_SHORT).show();
		} else {
			FirebaseReportUtils.getInstance().reportNew("edit_menu_pin_click", "key_pin_state", "pin");
			Toast.makeText(App.getAppContext(), R.string.pin_success, Toast.LENGTH_SHORT).show();
		}
	}

	private void onDeleteClick(BubbleDialog bubbleDialog, View v) {
		// Trashing happens only in confirmDelete. Cancel and dismiss do nothing.
		bubbleDialog.dismiss();
		DialogAddCategory.INSTANCE.showDeleteConfirmDialog(mainActivity, R.string.notes_delete_single, R.string.cancel, R.string.delete, new DialogCancelInterface() {
			@Override
			public void dismiss(boolean isDark) {
			}

			@Override
			public void confirmDelete() {
				trashNoteFromHelper(DetailFragment.this, true);
			}

			@Override
			public void doNothing() {
			}
		});
		FirebaseReportUtils.getInstance().reportNew("edit_more_delete");
	}

	private void onPdfClick(View pdfRed, BubbleDialog bubbleDialog, View v) {
		userPreferences.setPdfClick(true);
		userPreferences.setTimeEditPDFRed(2);
		pdfRed.setVisibility(View.GONE);
		showPdfRed = false;
		setMoreRed(false);
		FirebaseReportUtils.getInstance().reportNew("edit_more_pdf");
		// Non-VIP users go to the VIP page with source "pdf" instead of exporting. The bubble
		// closes either way.
		if (App.isVip()) {
			exportPDF();
			FirebaseReportUtils.getInstance().reportNew("edit_more_pdf_vip");
		} else {
			Util.jumpToVipPage(mainActivity, App.userConfig, "pdf");
		}
		bubbleDialog.dismiss();
	}

	private void onReminderClick(View reminderRed, BubbleDialog bubbleDialog, View v) {
		userPreferences.setReminderClick(true);
		if (showRemindRed) {
			FirebaseReportUtils.getInstance().reportNew("time_red_remind_click");
		}
		userPreferences.setTimeEditRemindRed(2);
		reminderRed.setVisibility(View.GONE);
		showRemindRed = false;
		setMoreRed(false);
		// The note is flagged even if the user later cancels the time dialog.
		isBackOrSave = true;
		setSaveIconColor();
		// With an existing alarm, the edit/delete bubble opens instead of the time picker.
		if (noteTmp.getAlarm() != null) {
			showAlarmBubbleDialog();
		} else {
			FirebaseReportUtils.getInstance().reportNew("edit_reminder_show");
			DialogAddCategory.INSTANCE.showEditTimeDialog(true, note, noteTmp, mainActivity, noteTmp.getRecurrenceRule(),
					R.string.add_reminder, new DialogAddCategory.TimerChangedListener() {
						@Override
						public void doRingTonChoose() {
							Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
							intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
							intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE,
									App.app.getResources().getString(R.string.settings_notification_ringtone));
							startActivityForResult(intent, 7);
						}

						@Override
						public void updateNewTime(long newTime, SublimeRecurrencePicker.RecurrenceOption recurrence) {
							if (nowUri != null) {
								getUserPreferences(DetailFragment.this).setRingTonNow(nowUri.toString());
							}
							noteTmp.setRecurrenceRule(RecurrenceHelper.buildRecurrenceRuleByRecurrenceOptionAndRule(recurrence, noteTmp.getRecurrenceRule()));
							noteTmp.setAlarm(newTime);
							Toast.makeText(App.app, R.string.set_alarm_success, Toast.LENGTH_SHORT).show();
							FirebaseReportUtils.getInstance().reportNew("edit_reminder_OK");
							if (!isActivityPausing(DetailFragment.this)) {
								EventBus.getDefault().post(new NotesUpdatedEvent(Collections.singletonList(getNote2(DetailFragment.this))));
							}
						}
					});
		}
		FirebaseReportUtils.getInstance().reportNew("edit_more_reminder");
		bubbleDialog.dismiss();
	}


	private void onWidgetClick(View widgetRed) {
		// Without pinned-widget support, only the tutorial opens. The click flag and
		// "edit_more_widget" event are skipped.
		if (!DeviceUtils.isPinWidgetSupport(App.app)) {
			startActivity(new Intent(mainActivity, WidgetTutorial.class));
			return;
		} else {
			userPreferences.setWidgetClick(true);
			// The note is handed over through a static setter before the selection screen starts.
			WidgetCustomizeActivity.Companion.setNote(noteTmp);
			WidgetFirebaseReport widgetFirebaseReport = new WidgetFirebaseReport();
			widgetFirebaseReport.setEdit("edit");
			widgetFirebaseReport.setEditAdd(true);
			widgetFirebaseReport.setEditAddOk(true);

			startActivity(new Intent(mainActivity, WidgetSelectActivity.class)
					.putExtra("is_sidebar", false)
					.putExtra("widget_firebase_report", widgetFirebaseReport));
		}

		FirebaseReportUtils.getInstance().reportNew("edit_more_widget");
	}

	private void onBoldClick(ImageView boldView, View v) {
		// Each click flips the flag and its background, then records a fixed edit tag.
		isBold = !isBold;
		boldView.setBackgroundResource(isBold ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
		FirebaseReportUtils.getInstance().reportNew("edit_tool_font_bold");
		setUserEdit("boldView");

	}

	private void onItalicClick(ImageView italicView, View v) {
		isItalic = !isItalic;
		italicView.setBackgroundResource(isItalic ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
		FirebaseReportUtils.getInstance().reportNew("edit_tool_font_italic");
		setUserEdit("italicView");
	}

	private void onUnderLineClick(ImageView underlineView, View v) {
		isUnderLine = !isUnderLine;
		underlineView.setBackgroundResource(isUnderLine ? R.drawable.shape_font_area_bg_selected : R.drawable.shape_font_area_bg);
		FirebaseReportUtils.getInstance().reportNew("edit_tool_font_lined");
		setUserEdit("underLineView");
	}

	private void onFontSizeMinusClick(TextView fontSizeView, View v) {
		// Keeps the index at 0 or above. From the default 2, two clicks reach 0 and later clicks
		// change nothing. The event is reported even when the click did nothing.
		if (mCurrentFontIndex >= 1) {
			mCurrentFontIndex--;
			// If FONT_SIZE_LIST is shorter than the index, the label and edit tag are skipped but
			// the index still moves.
			if (mCurrentFontIndex < Constants.FONT_SIZE_LIST.length) {
				fontSizeView.setText(Strings.valueOf(Integer.valueOf(Constants.FONT_SIZE_LIST[mCurrentFontIndex])));
				setUserEdit("smallFontSize");

			}
		}
		FirebaseReportUtils.getInstance().reportNew("edit_tool_font_size_minus");
	}

	private void onFontSizeBiggerClick(TextView fontSizeView, View v) {
		// The index is capped at 8. From the default 2, six clicks reach the cap. Past the end of
		// FONT_SIZE_LIST, only the label update is skipped.
		if (mCurrentFontIndex < 8) {
			mCurrentFontIndex++;
			if (mCurrentFontIndex < Constants.FONT_SIZE_LIST.length) {
				fontSizeView.setText(Strings.valueOf(Integer.valueOf(Constants.FONT_SIZE_LIST[mCurrentFontIndex])));
				setUserEdit("bigFontSize");
			}
		}
		FirebaseReportUtils.getInstance().reportNew("edit_tool_font_size_bigger");
	}

}
