package notes.notebook.android.mynotes.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.google.android.material.internal.EdgeToEdgeUtils;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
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
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * Editor fragment hosted by EditActivity. It receives callbacks from the adapters, dialogs and
 * edit views it implements, and it restyles the note's background, text and system bars.
 */
public class DetailFragment extends BaseFragment implements OnReminderPickedListener, OnAttachingFileListener,
		TextWatcher, CheckListChangedListener, OnNoteSaved, AddCategoryInterface,
		InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener,
		HighLightSelectedAdadpter.HighLightListener1 , DialogAddCategory.PhotoActionListener
		, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener ,
		BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener ,
		RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener,
		FontColorSelectedAdapter.FontColorListener {

	public Note noteTmp;

	public EditActivity mainActivity;

	EditText content;
	ConstraintLayout detailWrapperView;
	EditText title;

	ImageView editDateView, topLedtImageView, topWrapImageView;

	ImageView bgImgBottom, bgImgBottomEnd, bgImgBottomEndLeft;
	ImageView exitView;
	TextView topTimeText;
	View fragment_layout;
	View dividView;
	/**
	 * Read once when the fragment is created, so a theme switch afterwards is not seen until the
	 * fragment is recreated.
	 */
	private final boolean isDark = Constants.isDarkTheme();
	/**
	 * tempStickyColor holds the last colour resolved from the picker. lineThemeColors starts as
	 * "#F3CFB5", is changed only by pure-colour backgrounds, and keeps its last value afterwards.
	 */
	private String tempStickyColor = "", lineThemeColors = "#F3CFB5";

	// Applies the note's background, window colour and text colours for the given sticky colour.
	public void setStickyColor(boolean isFromColorPicker, int type, String color, EditBgModel model) {
		// The unconverted value names the custom background image file
		String rawColor = color;
		// A null colour only resets the window to white and returns when an activity is attached.
		// Without one, execution continues past this check.
		if (color == null) {
			if (mainActivity != null) {
				mainActivity.setWindowColor("#ffffffff");
				return;
			}
		}

		// A caller may pass a ready model. Otherwise it is derived from the colour string and
		// type.
		if (model == null) {
			model = ColorBgUtils.Companion.getStringColorModel(color, type);
		}
		// Picker values are turned into a resource colour string here. Later branches compare
		// against this resolved value, while rawColor keeps the original.
		if (isFromColorPicker) {
			color = ColorBgUtils.Companion.getStringColorResource(mainActivity, model);
			this.tempStickyColor = color;
		}

		Drawable colorDrawable = null;
		if (!TextUtils.isEmpty(color)) {
			colorDrawable = FileHelper.getDrawableResource(mainActivity, color);
		}

		// "grid_color" drawables are used as they are. Other grid drawables are copied into a new
		// bitmap before becoming the window background, which requires them to be bitmap-backed.
		if (!TextUtils.isEmpty(color) && color.startsWith("grid_")) {
			if (color.startsWith("grid_color")) {
				if (colorDrawable != null) {
					mainActivity.setWindowBg(colorDrawable);
				}
			} else {
				if (null != colorDrawable) {
					Bitmap bp = ((BitmapDrawable) colorDrawable).getBitmap();
					mainActivity.setWindowBg(BitmapUtil.setBackgroundBitmap(Bitmap.createBitmap(bp)));
				}
			}
		}

		// Every decoration layer is cleared first because each case below sets only the layers it
		// uses. Without this, images from the previous background would remain.
		detailWrapperView.setBackground(null);
		bgImgBottom.setImageDrawable(null);
		bgImgBottomEnd.setImageDrawable(null);
		bgImgBottomEndLeft.setImageDrawable(null);
		topLedtImageView.setImageDrawable(null);
		topWrapImageView.setImageDrawable(null);
		setUndoRedoColor(false);
		dividView.setBackgroundColor(Color.TRANSPARENT);
		switch (model.getType()) {
			case 0:
				try {
					// Only the exact strings "#ffffffff" and "#FFFFFFFF" count as white here.
					// Mixed-case spellings take the coloured path.
					if (isDark) {
						if ("#ffffffff".equals(color) || "#FFFFFFFF".equals(color)) {
							mainActivity.setWindowColor("#121214");
							setUndoRedoColor(true);
							title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
							content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
							changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
							topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
							editDateView.setImageResource(R.drawable.ic_edit_date_white);
							exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
							setSpecialDarkModeView(true);

							dividView.setBackgroundColor(Color.parseColor("#0Adddbe6"));
							// This break leaves the switch from inside the try. Dark white notes
							// therefore skip the line redraw and the black text colours set after
							// the catch.
							break;

						} else {
							exitView.setImageResource(R.drawable.ic_exit_black);
							// When a background list exists for the colour, its first entry
							// becomes the window colour. Otherwise the colour string itself is
							// used.
							List<String> list = Constants.getPureBgColor(color);
							if (null != list) {
								mainActivity.setWindowColor(list.get(0));
							} else {
								mainActivity.setWindowColor(color);
							}
						}
					} else {
						if ("#FFFFFFFF".equals(color) || "#ffffffff".equals(color)) {
							setSpecialDarkModeView(false);
						}
						List<String> list = Constants.getPureBgColor(color);
						if (null != list) {
							mainActivity.setWindowColor(list.get(0));
						} else {
							mainActivity.setWindowColor(color);
						}
						dividView.setBackgroundColor(Color.parseColor("#0A22242B"));

					}
					if (content.isDrawLine()) {
						drawLines(false, "#F3CFB5");
					}
				} catch (Exception exception) {
				}
				// Also reached when the try block throws, so text falls back to black on any
				// failure above.
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				break;

			case 1:
				// Text colours are not changed in this case. Only the dark-background handling
				// after the switch adjusts them.
				if (colorDrawable != null) {
					mainActivity.setWindowBg(colorDrawable);
				}

				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}

				break;

			case 2:
				if (!TextUtils.isEmpty(model.getPureString())) {
					// A pure value starting with "#" is a colour. Any other value names a
					// drawable.
					if (model.getPureString().startsWith("#")) {
						mainActivity.setWindowColor(model.getPureString());
					} else {
						Drawable colorDrawables = FileHelper.getDrawableResource(mainActivity, model.getPureString());
						mainActivity.setWindowBg(colorDrawables);
					}

					// Pure backgrounds choose their own ruled-line colour, compared
					// case-insensitively. Any unlisted value gets "#F5F4F4".
					if ("#FEFBFF".equalsIgnoreCase(model.getPureString())){
						lineThemeColors = "#BEE2FF";
					}else if ("#FEFBF0".equalsIgnoreCase(model.getPureString())){
						lineThemeColors = "#F3CFB5";
					}else if ("#2F2F2F".equalsIgnoreCase(model.getPureString())){
						lineThemeColors = "#767676";
					}else {
						lineThemeColors = "#F5F4F4";
					}

					TextPaint textPaint = new TextPaint();
					textPaint.setTextSize(BannerUtils.dp2px(16f));
					textPaint.setAntiAlias(true);
					textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
					try {
						textPaint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));


					} catch (Exception e) {
					}

					// Runs 300 ms later, after the immediate drawLines call below, so the line
					// state is applied once the layout has settled.
					fragment_layout.postDelayed(() -> {
						applyStickyLineState();
					}, 300);

					drawLines(true, lineThemeColors);
					break;
				}
				// Without a pure colour, falls through to the image background handling

			case 6:
				if (null != colorDrawable) {
					Bitmap bp = ((BitmapDrawable) colorDrawable).getBitmap();
					mainActivity.setWindowBg(BitmapUtil.setBackgroundBitmap(Bitmap.createBitmap(bp)));
				}
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				if (Constants.INSTANCE.needChangeCategoryColor(color)) {
					setCategoryColor(0);
				}
				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}
				break;

			case 3:
				// A "#" colour fills the window. Any other value is shown through the activity's
				// background image view.
				if (color.startsWith("#")) {
					mainActivity.setWindowColor(color);
				} else {
					mainActivity.setImageViewBackground(true, colorDrawable);
				}


				// These three backgrounds put their image in the bottom-left slot. All others use
				// the bottom-end slot.
				if (TextUtils.equals("img_special24_bg", color)
						|| TextUtils.equals("img_special_pet01", model.getColorImg())
						|| TextUtils.equals("img_special_shopping11_n", model.getColorImg())
				){
					bgImgBottomEndLeft.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
							model.getColorImg()));
				}else {
					bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
							model.getColorImg()));
				}


				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));

				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}
				break;

			case 4:

				if (colorDrawable != null) {
					mainActivity.setImageViewBackground(true, colorDrawable);
				}


				detailWrapperView.setBackground(FileHelper.getDrawableResource(mainActivity,
						model.getColorImgInside()));
				bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
						model.getColorImg()));

				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				if (Constants.INSTANCE.needChangeCategoryColor(color)) {
					setCategoryColor(0);
				}
				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}
				break;

			case 5:
				mainActivity.setWindowColor(color);

				try {
					int screenWidth = ScreenUtils.getScreenWidth(); // 手机屏幕的宽度
					BitmapDrawable bitmapDrawable = (BitmapDrawable) FileHelper.getDrawableResource(mainActivity,
							model.getColorImg());
					if (bitmapDrawable != null) {
						// In portrait, the image is scaled to the screen width and the view's
						// height is set to the scaled bitmap's height. This keeps the view the
						// size of the scaled image. In landscape, the drawable is used unscaled.
						if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)){
							Bitmap bitmap = BitmapUtil.scaleBitmap(bitmapDrawable.getBitmap(), screenWidth, 0);
							if (bitmap != null) {
								ViewGroup.LayoutParams params = bgImgBottom.getLayoutParams();
								params.height = bitmap.getHeight();
								bgImgBottom.setLayoutParams(params);
								bgImgBottom.setImageBitmap(bitmap);
							}
						}else {
							bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
									model.getColorImg()));
						}

					}
				} catch (Exception e) {
					bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
							model.getColorImg()));
				}
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));

				// The dark-text decision here comes from the note's stored sticky colour and type,
				// not from the model passed in.
				EditBgModel newModel = ColorBgUtils.Companion.getStringColorModel(noteTmp.getStickyColor(),
						noteTmp.getStickyType());
				if (newModel != null && newModel.isDarkBg()){
					title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
					content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
					changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
					topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
					editDateView.setImageResource(R.drawable.ic_edit_date_white);
					exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
					setSpecialDarkModeView(true);
				}

				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}

				break;

			case 7:
				if (colorDrawable != null) {
					mainActivity.setImageViewBackground(true, colorDrawable);
				}
				try {
					BitmapDrawable bitmapDrawables = (BitmapDrawable) FileHelper.getDrawableResource(mainActivity,
							model.getColorImg());
					if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
						int screenWidths = ScreenUtils.getScreenWidth(); // 手机屏幕的宽度
						if (null != bitmapDrawables) {
							Bitmap bitmap = BitmapUtil.scaleBitmap(bitmapDrawables.getBitmap(), screenWidths, 0);
							if (bitmap != null) {
								ViewGroup.LayoutParams params = bgImgBottom.getLayoutParams();
								params.height = bitmap.getHeight();
								bgImgBottom.setLayoutParams(params);
								bgImgBottom.setImageBitmap(bitmap);
							}
						}
					} else {
						bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
								model.getColorImg()));
					}
				} catch (Exception e) {
					bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
							model.getColorImg()));
				}
				title.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				content.setTextColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.black_87alpha_df000));
				if (Constants.INSTANCE.needChangeCategoryColor(color)) {
					setCategoryColor(0);
				}
				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}
				break;
			case 9: {
				if (!TextUtils.isEmpty(model.getColorImgBg())) {
					if (model.getColorImgBg().startsWith("#")) {
						mainActivity.setWindowColor(model.getColorImgBg());
					} else {
						Drawable colorDrawables = FileHelper.getDrawableResource(mainActivity,
								model.getColorImgBg());
						if (colorDrawables != null) {
							mainActivity.setImageViewBackground(true, colorDrawables);
						}
					}
				}
				try {
					detailWrapperView.setBackground(FileHelper.getDrawableResource(mainActivity,
							model.getColorImgInside()));
					// These images are always placed in the bottom-end slot unscaled. Others get
					// the width-scaled treatment below, except in landscape, where they also go to
					// bottom-end.
					if ("img_special_love01_bottom".equalsIgnoreCase(model.getColorImg())
							|| "img_special_easter04_bottom".equalsIgnoreCase(model.getColorImg())
							|| "img_special_pet04".equalsIgnoreCase(model.getColorImg())
							|| "img_shopping_bottom17".equalsIgnoreCase(model.getColorImg())
							|| "img_paper_bottom01".equalsIgnoreCase(model.getColorImg())
							|| "img_paper_bottom04".equalsIgnoreCase(model.getColorImg())
							|| "img_paper_bottom03".equalsIgnoreCase(model.getColorImg())
							|| "img_special_music02".equalsIgnoreCase(model.getColorImg())
					) {
						bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
								model.getColorImg()));
					} else {
						try {
							int screenWidths = ScreenUtils.getScreenWidth(); // 手机屏幕的宽度
							BitmapDrawable bitmapDrawables = (BitmapDrawable) FileHelper.getDrawableResource(mainActivity,
									model.getColorImg());
							if (bitmapDrawables != null) {
								if (!ScreenUtils.isScreenOriatationLandscap(mainActivity)){
									Bitmap bitmap = BitmapUtil.scaleBitmap(bitmapDrawables.getBitmap(), screenWidths, 0);
									if (bitmap != null) {
										ViewGroup.LayoutParams params = bgImgBottom.getLayoutParams();
										params.height = bitmap.getHeight();
										bgImgBottom.setLayoutParams(params);
										bgImgBottom.setImageBitmap(bitmap);
									}
								}else {
									bgImgBottomEnd.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
											model.getColorImg()));
								}

							}
						} catch (Exception e) {
							bgImgBottom.setImageDrawable(FileHelper.getDrawableResource(mainActivity,
									model.getColorImg()));
						}
					}
				} catch (Exception exception) {
				}


				if (!TextUtils.isEmpty(model.getGridImg())) {
					Drawable drawable1 = FileHelper.getDrawableResource(mainActivity, model.getGridImg());
					if (drawable1 != null) {
						// Only "left" and "wrap" place the grid image. Any other gradient value
						// shows none.
						if ("left".equalsIgnoreCase(model.getColorGradient())) {
							topLedtImageView.setImageDrawable(drawable1);
						} else if ("wrap".equalsIgnoreCase(model.getColorGradient())) {
							topWrapImageView.setImageDrawable(drawable1);
						}
					}
				}
				if (Constants.INSTANCE.needChangeCategoryColor(color)) {
					setCategoryColor(0);
				}
				if (content.isDrawLine()) {
					drawLines(false, "#F3CFB5");
				}
				break;
			}
			case 10: {
				// rawColor is used because color may have been replaced by the picker resolution
				// above. The value is a file name under the app's external files directory.
				File pictureFile = new File(mainActivity.getExternalFilesDir(null), rawColor);
				mainActivity.setImageViewBackgroundUri(true, Uri.fromFile(pictureFile));
				break;
			}

			default:
				break;
		}

		// Turning lines off needs the line background state reset. Cases that draw lines do not
		// reach here with this condition true.
		if (!content.isDrawLine()){
			resetLayoutLineBgState();
		}


		// Runs after the switch, so a dark background overrides the black text set in every case.
		if (model.isDarkBg()){
			title.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_94alpha_f0fff));
			content.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
			changeBaseViewColor(ContextCompat.getColor(mainActivity, R.color.white_88alpha_E0fff));
			topTimeText.setTextColor(ContextCompat.getColor(mainActivity, R.color.white_54alpha_8afff));
			editDateView.setImageResource(R.drawable.ic_edit_date_white);
			exitView.setImageResource(R.drawable.ic_arrow_back_24_darkmode);
			setSpecialDarkModeView(true);
		}else if (!(isDark && ("#FFFFFFFF".equals(color) || "#ffffffff".equals(color))) && !model.isDarkBg()){
			setSpecialDarkModeView(false);
		}


		// Dark-theme white notes and dark backgrounds get non-light bars so the icons stay
		// visible. Everything else gets light bars.
		if (isDark && ("#FFFFFFFF".equals(color) || "#ffffffff".equals(color)) || model.isDarkBg()) {
			EdgeToEdgeUtils.setLightStatusBar(mainActivity.getWindow(), false);
			EdgeToEdgeUtils.setLightNavigationBar(mainActivity.getWindow(), false);
		} else {
			EdgeToEdgeUtils.setLightStatusBar(mainActivity.getWindow(), true);
			EdgeToEdgeUtils.setLightNavigationBar(mainActivity.getWindow(), true);
		}
		// This replaces whichever exit icon a case set, but only for light theme on a light
		// background.
		if(!isDark && !model.isDarkBg()){
			exitView.setImageResource(R.drawable.ic_edit_save);
		}

	}

}
