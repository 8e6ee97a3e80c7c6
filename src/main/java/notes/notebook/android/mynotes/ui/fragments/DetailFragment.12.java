package notes.notebook.android.mynotes.ui.fragments;
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.b_2;
import androidx.lifecycle.viewmodel.CreationExtras;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.ConstantsColorBg;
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
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.AndroidUpgradeUtils;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.bubble.Util;

//note edit page
public class DetailFragment extends BaseFragment
		implements OnReminderPickedListener, OnAttachingFileListener, TextWatcher, CheckListChangedListener, OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter
		.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory
		.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener,
		DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {

	public EditActivity mainActivity;
	public Note noteTmp;
	/**
	 * Collects short action tags such as "_I" for inserting a picture.
	 */
	public StringBuffer editAction = new StringBuffer();
	ConstraintLayout detailWrapperView;
	ImageView exitView;
	EditText title;
	EditText content;
	TextView topTimeText;
	ImageView editDateView;
	ImageView addchecklistImg;
	TextView addchecklistTv;
	android.widget.EditText searchEdit;
	InputHelperView mBottomBar;
	private UserConfig userPreferences = UserConfig.Companion.newInstance(App.getAppContext());
	private final boolean isDark = Constants.isDarkTheme();
	public boolean isBackOrSave = false;
	private Note note;
	private Note noteOriginal;
	private int checkImgResource = R.drawable.ic_edit_save;
	/**
	 * -1 means no pending type. A pending value moves into recentStickyType once applied and is
	 * then reset to -1.
	 */
	private int tempStickyType = -1;
	private int recentStickyType = -1;
	private String recentColor = "";
	private String tempStickyColor = "";
	/**
	 * False while a VIP-only background chosen by a non-VIP is being previewed. clickOkBtn then
	 * skips saving it.
	 */
	private boolean isSaveBg = true;
	private String reportColor = "";
	private boolean colorDialogConfirm;
	private EditBgModel lastModel;
	private List<BaseEditView> baseEntrys = new ArrayList<>();
	private int darkThemeSelectedIndex = -1;
	// 文字样式
	private boolean isBold;
	private boolean isItalic;
	private boolean isUnderLine;
	private String highLightColor;
	/**
	 * fontStyleIsChange compares this index with defaultSizeIndexByDp. Both start at 2.
	 */
	private int mCurrentFontIndex = 2;
	private int defaultSizeIndexByDp = 2;
	/**
	 * fontStyleIsChange compares against this same literal, so the default must change in both
	 * places.
	 */
	private String mCurrentFontColor = "#001C30";


	@Override
	public void bugVipNow(boolean isAdReward) {
		// Builds the VIP page source tag. For example, reportColor "blue_dark" with a dark theme
		// index chosen gives "theme_blue_dark_promote". An ad reward always overrides this to
		// "theme_ad_background".
		String bgNameTag = reportColor;
		if (darkThemeSelectedIndex != -1 && bgNameTag != null && bgNameTag.contains("dark")) {
			bgNameTag = reportColor + "_promote";
		}
		if (isAdReward) {
			bgNameTag = "ad_background";
		}

		Util.jumpToVipPage(mainActivity, App.userConfig, "theme_" + bgNameTag, false, true);
		// If the remembered background is the current one, is VIP-only for a non-VIP, and is not
		// an ad-reward background, recent falls back to white, type 0.
		if (this.recentColor.equals(userPreferences.getRememberBgColor()) && this.recentStickyType == userPreferences.getRememberBgColorType() && !App.isVip() && ColorBgUtils.Companion
				.getBgIsVipCanUse(userPreferences.getRememberBgColor(), userPreferences.getRememberBgColorType()) && !isAdRewardBg(lastModel)) {
			this.recentColor = "#FFFFFFFF";
			this.recentStickyType = 0;
		}
		if (isDark) {
			// White is tested in both letter cases because String.equals is case-sensitive.
			if ("#ffffffff".equals(noteTmp.getStickyColor()) || "#FFFFFFFF".equals(noteTmp.getStickyColor())) {
				exitView.setImageResource(R.drawable.ic_edit_save_white);
			} else {
				exitView.setImageResource(checkImgResource);
				topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
				editDateView.setImageResource(R.drawable.ic_edit_date_black);

				setSpecialDarkModeView(false);
			}
		} else {
			exitView.setImageResource(checkImgResource);
			setSpecialDarkModeView(false);
		}
		resetStickerColor();
		FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_VIP_upgrade", "key_apply_color", reportColor + "");
	}


	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return b_2.a(this);
	}


	@Override
	public void chooseCustomePic() {
		if (App.isVip()) {
			// The permission checked depends on getPermissionNameV34. Request code 1003 keeps this
			// custom-background request apart from the gallery path's 1001.
			if (ContextCompat.checkSelfPermission(mainActivity, AndroidUpgradeUtils.getPermissionNameV34(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission
					.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE)) ==
					PackageManager.PERMISSION_GRANTED) {
				startGetSingleContentAction();
			} else {
				askReadExternalStoragePermission(1003);
			}
		} else {
			// Non-VIPs get a dialog where only the buy action does anything. Abandon and watch-ads
			// are left empty.
			DialogAddCategory.INSTANCE.showCustomPicDialog(getActivity(), new DialogAddCategory.VipConfirmListener() {
				@Override
				public void abandonVip() {
				}

				@Override
				public void bugVipNow(boolean isAdReward) {
					Util.jumpToVipPage(mainActivity, App.userConfig, "custom_bg", false, true);
				}

				@Override
				public void watchAdsNow() {

				}
			});
		}

	}

	@Override
	public void choosePic() {
		editAction.append("_I");
		// The keyboard is hidden through both the bottom bar and the activity around showing the
		// dialog.
		KeyboardUtils.hideKeyboard(mBottomBar);
		DialogAddCategory.INSTANCE.showBottomDialog(mainActivity, this);
		KeyboardUtils.hideKeyboard(mainActivity);

	}

	@Override
	public void choosePicSource(int source) {
		FirebaseReportUtils.getInstance().reportNew("edit_tool_add_pic");
		// Source 1 is the gallery and 0 is the camera. Any other value only sends the first
		// report.
		if (source == 1) {
			KeyboardUtils.hideKeyboard(mBottomBar);
			if (ContextCompat.checkSelfPermission(mainActivity, AndroidUpgradeUtils.getPermissionNameV34(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission
					.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE)) ==
					PackageManager.PERMISSION_GRANTED) {
				startGetContentAction();
			} else {
				askReadExternalStoragePermission(1001);
			}
			FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_gallery");
		} else if (source == 0) {
			takePhoto();
			FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_camera");
		}
	}

	public void clickAddLock(Note note, ImageView addLock, TextView addLocktv) {
		if (TextUtils.isEmpty(userPreferences.getPwdCode()) && TextUtils.isEmpty(userPreferences.getPatternPassword())) {
			int state = (!TextUtils.isEmpty(userPreferences.getPwdCode()) || !TextUtils.isEmpty(userPreferences.getPatternPassword())) && note.isLocked() ? 4 : 1;
			// No PIN and no pattern are set on this path, so state evaluates to 1. Both callbacks
			// re-run the lock toggle through callBubbleLockState once the dialog succeeds.
			DialogLockFragment dialog = new DialogLockFragment(mainActivity, state, new DialogLockFragment.OnUnlockStateInterface() {
				@Override
				public void unlockSucceed(boolean noPwd) {
					DetailFragment.callBubbleLockState(DetailFragment.this, note, addLock, addLocktv);
				}

				@Override
				public void setPwdSucceed() {
					DetailFragment.callBubbleLockState(DetailFragment.this, note, addLock, addLocktv);
				}
			});
			dialog.show(getChildFragmentManager(), "322");
		} else {
			// A PIN or pattern already exists, so the lock is toggled directly without opening the
			// dialog.
			bubbleLockState(note, addLock, addLocktv);
		}
	}

	@Override
	public void clickOkBtn() {
		showSavingView();
		FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_VIP_show_check");
		// Marks that the colour dialog was confirmed rather than dismissed.
		colorDialogConfirm = true;
		// Pending picks are promoted to recent and persisted only for VIPs or when isSaveBg is
		// true. A VIP-only pick by a non-VIP stays pending and is not saved.
		if (App.isVip() || isSaveBg) {
			setUserEdit("clickOkBtn");
			if (tempStickyType != -1) {
				this.recentStickyType = tempStickyType;
				tempStickyType = -1;
				noteTmp.setStickyType(recentStickyType);
			}
			if (!TextUtils.isEmpty(tempStickyColor)) {
				recentColor = tempStickyColor;
				noteOriginal.setStickyColor(recentColor);
				noteTmp.setStickyColor(recentColor);
			}
			userPreferences.setRememberBgColor(recentColor);
			userPreferences.setRememberBgColorType(recentStickyType);
		}


		// This runs after the remembered background is saved. A non-VIP whose remembered
		// background is VIP-only gets white, type 0, as the in-memory recent value, but the stored
		// preference keeps the VIP choice.
		if (!App.isVip() && ColorBgUtils.Companion.getBgIsVipCanUse(userPreferences.getRememberBgColor(), userPreferences.getRememberBgColorType())) {
			this.recentColor = "#FFFFFFFF";
			this.recentStickyType = 0;
		}
		setSaveIconColor();
		FirebaseReportUtils.getInstance().reportNew("edit_tool_color_check", "key_apply_color", reportColor + "");
	}

	@Override
	public void colorSelected(int color, boolean isSticky, final EditBgModel model) {

		// Every pick resets isSaveBg to true. Only a VIP model chosen by a non-VIP flips it to
		// false.
		tempStickyType = model.getType();
		reportColor = model.getReportString();
		lastModel = model;
		isSaveBg = true;
		setUndoRedoColor(false);

		// The old background is cleared before the new one is applied.
		detailWrapperView.setBackground(null);
		if (isSticky) {
			setStickyColor(true, model.getType(), "", model);
			// A VIP model is always previewed through setStickyColor. For non-VIPs the temp values
			// are left pending and nothing is committed to the note.
			if (model.isVip()) {
				if (!App.isVip()) {
					isSaveBg = false;
				} else {
					setUserEdit("colorSelected");
					if (tempStickyType != -1) {
						recentStickyType = tempStickyType;
						tempStickyType = -1;
						noteTmp.setStickyType(recentStickyType);
						// Type 9 takes its colour from the model's image background rather than
						// tempStickyColor.
						if (model.getType() == 9) {
							recentColor = model.getColorImgBg();
							noteOriginal.setStickyColor(recentColor);
							noteTmp.setStickyColor(recentColor);
						}
					}
					if (!TextUtils.isEmpty(tempStickyColor)) {
						recentColor = tempStickyColor;
						noteOriginal.setStickyColor(recentColor);
						noteTmp.setStickyColor(recentColor);
					}

					if (isDark) {
						if ("#ffffffff".equals(noteTmp.getStickyColor()) || "#FFFFFFFF".equals(noteTmp.getStickyColor())) {


							setUndoRedoColor(true);
							setCategoryColor(1);
							topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
							editDateView.setImageResource(R.drawable.ic_edit_date_black);
							exitView.setImageResource(R.drawable.ic_edit_save_white);

						} else {
							exitView.setImageResource(checkImgResource);

						}

					} else {//普通模式
						exitView.setImageResource(R.drawable.ic_edit_save);
					}
				}
			} else {
				// Type 0 updates only noteTmp. recentColor, noteOriginal and the pending
				// tempStickyType are left as they are.
				if (model.getType() == 0) {
					noteTmp.setStickyColor(model.getPureString());
					noteTmp.setStickyType(0);
				} else {
					if (tempStickyType != -1) {
						recentStickyType = tempStickyType;
						tempStickyType = -1;
						noteTmp.setStickyType(recentStickyType);
						// For type 9 the colour is routed through tempStickyColor, so the check
						// below reapplies the same value.
						if (model.getType() == 9) {
							tempStickyColor = model.getColorImgBg();
							recentColor = tempStickyColor;
							noteOriginal.setStickyColor(recentColor);
							noteTmp.setStickyColor(recentColor);
						}
					}
					if (!TextUtils.isEmpty(tempStickyColor)) {
						recentColor = tempStickyColor;
						noteOriginal.setStickyColor(recentColor);
						noteTmp.setStickyColor(recentColor);
					}
				}
			}

		} else {
			if (content.isDrawLine()) {
				drawLines(false, "#F3CFB5");
			}
			// color indexes BG_PURE_LIST. An index outside the list makes List.get throw.
			tempStickyColor = ConstantsColorBg.BG_PURE_LIST.get(color).getPureString();
			if (isDark) {
				if ("#ffffffff".equals(tempStickyColor) || "#FFFFFFFF".equals(tempStickyColor)) {
					setUndoRedoColor(true);
					if ("#B394C8FF".equals(tempStickyColor)) {
						mainActivity.setWindowColor("#313D4C");
					} else {
						mainActivity.setWindowColor("#3D3C3C");
					}
				} else {
					mainActivity.setWindowColor(tempStickyColor);
				}
			} else {
				//普通模式
				mainActivity.setWindowColor(tempStickyColor);
			}
			// Type 0 is the default, and it is replaced below when a pending type exists.
			noteTmp.setStickyType(0);
			if (tempStickyType != -1) {
				recentStickyType = tempStickyType;
				tempStickyType = -1;
				noteTmp.setStickyType(recentStickyType);
			}
			if (!TextUtils.isEmpty(tempStickyColor)) {
				recentColor = tempStickyColor;
				noteOriginal.setStickyColor(recentColor);
				noteTmp.setStickyColor(recentColor);
			}

			exitView.setImageResource(checkImgResource);
			setSaveIconColor();
		}
		// Marks the note as changed so leaving the page goes through save.
		isBackOrSave = true;
		FirebaseReportUtils.getInstance().reportNew("edit_tool_color_click", "key_click_color", model.getReportString());

		if (isDark) {
			// In the dark theme a white background also gets light text. In the light theme only a
			// model flagged isDarkBg does.
			if ("#FFFFFFFF".equals(reportColor) || "#ffffffff".equals(reportColor) || (lastModel != null && lastModel.isDarkBg())) {
				//change to dark mode.
				setSpecialDarkModeView(true);
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
				topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
				editDateView.setImageResource(R.drawable.ic_edit_date_white);
				// The save icon shows only when the note has content. An empty note shows a back
				// or exit icon instead.
				if (isNotNoteEmpty()) {
					exitView.setImageResource(R.drawable.ic_edit_save_white);
				} else {
					exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
				}
				addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
				addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));
				setCategoryColor(2);

			} else {
				setSpecialDarkModeView(false);
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
				editDateView.setImageResource(R.drawable.ic_edit_date_black);
				if (isNotNoteEmpty()) {
					exitView.setImageResource(R.drawable.ic_edit_save);
				} else {
					exitView.setImageResource(R.drawable.ic_exit_black);
				}
				addchecklistImg.setImageResource(R.drawable.ic_additem);
				addchecklistTv.setTextColor(Color.parseColor("#52000000"));
				// The two birthday backgrounds force category colour 0 in the dark theme only.
				if ("birth_view_01".equals(reportColor) || ("birth_view_02".equals(reportColor)) || Constants.INSTANCE.needChangeCategoryColor(recentColor)) {
					setCategoryColor(0);
				} else {
					setCategoryColor(1);
				}


			}
		} else {
			if (lastModel != null && lastModel.isDarkBg()) {
				//change to dark mode.
				setSpecialDarkModeView(true);
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
				topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
				editDateView.setImageResource(R.drawable.ic_edit_date_white);
				if (isNotNoteEmpty()) {
					exitView.setImageResource(R.drawable.ic_edit_save_white);
				} else {
					exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
				}
				addchecklistImg.setImageResource(R.drawable.ic_baseline_add_24);
				addchecklistTv.setTextColor(Color.parseColor("#8AFFFFFF"));
				setCategoryColor(2);

			} else {
				setSpecialDarkModeView(false);
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.color_B3001C30));
				editDateView.setImageResource(R.drawable.ic_edit_date_black);
				if (isNotNoteEmpty()) {
					exitView.setImageResource(R.drawable.ic_edit_save);
				} else {
					exitView.setImageResource(R.drawable.ic_exit_black);
				}
				addchecklistImg.setImageResource(R.drawable.ic_additem);
				addchecklistTv.setTextColor(Color.parseColor("#52000000"));
				if (Constants.INSTANCE.needChangeCategoryColor(recentColor)) {
					setCategoryColor(0);
				} else {
					setCategoryColor(1);
				}
			}
		}
	}


	@Override
	public void deleteAttachment(Attachment i) {
		removeAttachment(i);
	}

	@Override
	public void finishExit(String exitAction) {
		// exitAction is ignored. Every exit path runs doExit.
		doExit();
	}


	public void hasRedo(EditText editText) {

	}

	@Override
	public void hidenColorPicker() {
	}


	@Override
	public void freeTryNow() {
		resetStickerColor();
	}

	public Note getCurrentNote() {
		return note;
	}

	public boolean fontStyleIsChange() {
		// True when any text style differs from the defaults: size index, bold, italic, underline,
		// a non-empty highlight, or a colour other than #001C30 compared case-insensitively.
		return (mCurrentFontIndex != defaultSizeIndexByDp || isBold || isItalic || isUnderLine || !TextUtils.isEmpty(highLightColor) || !"#001C30".equalsIgnoreCase(mCurrentFontColor));
	}

	@Override
	public void italicClick(boolean isItalic) {
		int selectionStart = content.getSelectionStart();
		int selectionEnd = content.getSelectionEnd();
		Editable editable = content.getEditableText();
		EditText mEditText = content;

		// A caret with start equal to end counts as no selection. The first checklist entry with a
		// real selection is then used instead. If none has one, nothing changes.
		if (selectionEnd <= selectionStart) {
			for (int i = 0; i < baseEntrys.size(); i++) {
				BaseEditView demo = baseEntrys.get(i);
				if (demo.getmEditText().getSelectionEnd() > demo.getmEditText().getSelectionStart()) {
					selectionStart = demo.getmEditText().getSelectionStart();
					selectionEnd = demo.getmEditText().getSelectionEnd();
					editable = demo.getmEditText().getEditableText();
					mEditText = demo.getmEditText();
					break;
				}
			}
		}

		if (selectionEnd > selectionStart) {
			setTextItalic(mEditText, editable, isItalic, selectionStart, selectionEnd, true);
			isBackOrSave = true;
			setUserEdit("italicClick");
			setSaveIconColor();
		}
	}

	public boolean isSearchState() {
		// Search mode is defined purely by the search field having focus.
		return searchEdit.hasFocus();
	}

	@Override
	public void newCateAdded(final String cateName) {
		// New categories from this page always get the "cover_blue" cover.
		newCateAdded(cateName, "cover_blue");

	}


}
