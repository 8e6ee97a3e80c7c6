/*
 * Hosts the drawing editor (SketchFragmentNew) and, when started with isNew, a background picker
 * overlay above it. The picker has four tabs of HotDrawTabFragment; their selection callback
 * stores the chosen DrawingBgBean and position, and the confirm button either sends a non-VIP user
 * to the VIP page or applies the background to the sketch fragment. Back first closes the picker,
 * then finishes with RESULT_OK. Whether the result carries the drawing depends on the shared
 * static SketchFragmentNew.baseUri, which is set by a save and cleared on discard.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.constant.ConstantsDrawingBg;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.DrawingBgBean;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.adapters.HotDrawBgAdapter;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.HotDrawTabFragment;
import notes.notebook.android.mynotes.ui.fragments.SketchFragmentNew;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.NoScrollViewPager;
import notes.notebook.android.mynotes.view.bubble.Util;

public class DrawActivity extends BaseActivity implements HotDrawBgAdapter.SelectBgListener {

	/**
	 * Taken from the "promote" extra in onCreate and forwarded to the sketch fragment as
	 * "note_type"; -1 when absent.
	 */
	public int noteTYpe = -1;
	ViewPagerAdapter viewPagerAdapter;
	private View back, layout, bg_view;
	private ImageView icon;
	private View button;
	/**
	 * One instance is created with the activity and reused by initUI, the confirm button and the
	 * back dialog.
	 */
	private SketchFragmentNew mSketchFragmentNew = new SketchFragmentNew();
	private FragmentManager mFragmentManager;
	private boolean isDarkMode = false;
	private NoScrollViewPager colorViewpager = null;
	private TabLayout colorTabLayout = null;
	/**
	 * Defaults to the first hot background, matching bgPosition 0, so confirming without picking
	 * applies that entry.
	 */
	private DrawingBgBean bgBean = ConstantsDrawingBg.HOT_BG_LIST.get(0);
	private int bgPosition = 0;
	private int tabPosition = 0;
	private TextView toolbar_title;
	/**
	 * Appended to the background name as the source passed to the VIP page; set to "tablet" on
	 * pads.
	 */
	private String deviceType = "phone";
	/**
	 * True only for the isNew extra. Only then are the picker views bound; otherwise back, layout,
	 * icon and the pager stay null.
	 */
	private boolean isNewCase = false;

	/**
	 * Static accessor the back dialog's callbacks use to reach the sketch fragment.
	 */
	static SketchFragmentNew getSketchFragment(DrawActivity drawActivity) {
		return drawActivity.mSketchFragmentNew;
	}

	private void initToolbar() {
		// Hides the picker without applying the current selection.
		back.setOnClickListener(view -> {
			FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_select_back");
			FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_show");
			layout.setVisibility(View.GONE);
			bg_view.setVisibility(View.GONE);
		});
	}

	/**
	 * Gives MainActivity.deliverNote a fresh Note if none is set, then places the sketch fragment.
	 * A background passed through extras is applied only when both bgPosition and bgBean are
	 * present. tabPosition may still be -1 here.
	 */
	private void initUI() {
		Bundle extras = new Bundle();
		extras.putInt("note_type", noteTYpe);
		try {
			if (MainActivity.deliverNote == null) {
				Note note = new Note();
				MainActivity.deliverNote = note;
			}
		} catch (Exception ignored) {
		}
		mSketchFragmentNew.setArguments(extras);
		getFragmentManagerInstance().beginTransaction().replace(R.id.fragment_container, mSketchFragmentNew).commit();
		if (getIntent() != null) {
			int position = getIntent().getIntExtra("bgPosition", -1);
			int tabPosition = getIntent().getIntExtra("tabPosition", -1);
			DrawingBgBean bg = getIntent().getParcelableExtra("bgBean");
			if (position != -1 && bg != null) {
				mSketchFragmentNew.setSelectBgPosition(bg, position, tabPosition);
			}
		}
	}

	private void initView() {
		bg_view = findViewById(R.id.bg_view);
		layout = findViewById(R.id.layout);
		bg_view.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		back = findViewById(R.id.back);
		icon = findViewById(R.id.icon);
		button = findViewById(R.id.button);
		colorTabLayout = findViewById(R.id.color_tabs);
		toolbar_title = findViewById(R.id.toolbar_title);
		colorViewpager = findViewById(R.id.color_viewpager);
		// Tab order matters: indexes 0–3 are what onPageSelected reports and what
		// onSelectBgPosition resets.
		HotDrawTabFragment hotFragment = new HotDrawTabFragment(ConstantsDrawingBg.HOT_BG_LIST, this);
		HotDrawTabFragment basicFragment = new HotDrawTabFragment(ConstantsDrawingBg.BASIC_BG_LIST, this);
		HotDrawTabFragment planFragment = new HotDrawTabFragment(ConstantsDrawingBg.PLANNER_BG_LIST, this);
		HotDrawTabFragment natureFragment = new HotDrawTabFragment(ConstantsDrawingBg.CREATIVE_BG_LIST, this);
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		viewPagerAdapter.addFragment(hotFragment, getResources().getString(R.string.tag_hot));
		viewPagerAdapter.addFragment(basicFragment, getResources().getString(R.string.basic));
		viewPagerAdapter.addFragment(planFragment, getResources().getString(R.string.planner));
		viewPagerAdapter.addFragment(natureFragment, getResources().getString(R.string.creative));
		colorViewpager.setAdapter(viewPagerAdapter);
		colorTabLayout.setupWithViewPager(colorViewpager);
		if (!Constants.isDarkTheme()) {
			toolbar_title.setTextColor(Color.BLACK);
		} else {
			toolbar_title.setTextColor(Color.WHITE);
		}
		colorViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				tabPosition = position;
				switch (position) {
					case 0:
						FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_hot_click");
						break;
					case 1:
						FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_basic_click");
						break;
					case 2:
						FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_todo_click");
						break;
					case 3:
						FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_creative_click");
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Deferred until the pager has run a layout pass, so the hot tab's fragment is in place
		// before its first item is selected.
		colorViewpager.post(new Runnable() {
			@Override
			public void run() {
				hotFragment.setSelectPosition(0);
			}
		});
		button.setOnClickListener(v -> {
			int isVip = 0;
			// draw_bg13 and draw_bg18 are unlocked by reaching medal level 3
			if ((!"draw_bg13".equalsIgnoreCase(bgBean.getmName()) && !"draw_bg18".equalsIgnoreCase(bgBean.getmName())) || !App.userConfig.getMedalL3Reached()) {
				isVip = 0;
			} else {
				isVip = 1;
			}
			// A non-VIP user choosing a VIP background that the medal does not unlock goes to the
			// VIP page and the picker stays open. Otherwise the selection is applied and the
			// picker closes.
			if (!App.isVip() && bgBean.getmIsVip() && isVip == 0) {
				Util.jumpToVipPage(DrawActivity.this, App.userConfig, bgBean.getmName() + deviceType);
			} else {
				FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_select_ok");
				FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_show");
				if (bgPosition != -1 && bgBean != null) {
					mSketchFragmentNew.setSelectBgPosition(bgBean, bgPosition, tabPosition);
				}
				layout.setVisibility(View.GONE);
				bg_view.setVisibility(View.GONE);
			}
		});
		// After layout the icon's width is set to 0.7158 of its height. For example, a height of
		// 200 gives 143.16, truncated to 143.
		ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
		icon.post(new Runnable() {
			@Override
			public void run() {
				int height = icon.getHeight();
				iconParams.width = (int) (height * 0.7158);
				icon.setLayoutParams(iconParams);
			}
		});
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Cached on first use so later calls return the same manager.
	 */
	public FragmentManager getFragmentManagerInstance() {
		if (mFragmentManager == null) {
			mFragmentManager = getSupportFragmentManager();
		}
		return mFragmentManager;
	}

	@Override
	protected int getStatusColor() {
		// Always white, even in dark theme, and the navigation bar follows because
		// getNavigationColor delegates here.
		return Color.WHITE;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles request 4 with RESULT_OK (-1). The incoming uri only decides whether a result is
		// set; the value returned is the shared baseUri, which is then cleared. The activity
		// finishes in either case.
		if ((resultCode == -1) && (requestCode == 4)) {
			Uri uri = data.getParcelableExtra("edit_draws");
			if (uri != null) {
				Intent resultData = new Intent();
				resultData.putExtra("edit_draws", SketchFragmentNew.baseUri);
				setResult(-1, resultData);
				SketchFragmentNew.baseUri = null;
			}
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// While the picker overlay is showing, back only closes it.
		if (isNewCase && layout != null && layout.getVisibility() == View.VISIBLE) {
			layout.setVisibility(View.GONE);
			if (bg_view != null) {
				bg_view.setVisibility(View.GONE);
				FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_show");
			}
			return;
		}
		final Intent resultData = new Intent();
		// Three cases, checked in order. If the add-picture guide was shown, its state is reset
		// and the activity finishes without a drawing. If there are unsaved strokes, a dialog asks
		// what to do. Otherwise it finishes without a drawing.
		if (mSketchFragmentNew != null && mSketchFragmentNew.addPicGuideShowed()) {
			mSketchFragmentNew.resetAddPicState();
			SketchFragmentNew.baseUri = null;
			setResult(-1, resultData);
			finish();
		} else if (mSketchFragmentNew != null && mSketchFragmentNew.needSave()) {
			// Confirm saves and returns the drawing's uri, or stays when the save fails. doNothing
			// discards it by clearing baseUri. Both still finish with RESULT_OK.
			DialogCancelInterface mCancelListener = new DialogCancelInterface() {
				@Override
				public void confirmDelete() {
					// A failed save shows a toast and returns, leaving the dialog's caller on this
					// screen.
					getSketchFragment(DrawActivity.this).save();
					if (getSketchFragment(DrawActivity.this).isSaveFailed()) {
						Toast.makeText(DrawActivity.this, "Could not save the drawing", Toast.LENGTH_SHORT).show();
						return;
					}
					// A save with no drawn input marks DetailFragment as redrawing.
					if (getSketchFragment(DrawActivity.this).isNoInput) {
						DetailFragment.isReDrawing = true;
					}
					resultData.putExtra("edit_draws", SketchFragmentNew.baseUri);
					Bundle report = new Bundle();
					report.putString("key_draw_step", getSketchFragment(DrawActivity.this).getDrawLines() + "");
					FirebaseReportUtils.getInstance().reportNew("edit_num_draw_step", report);
					setResult(-1, resultData);
					finish();
				}

				@Override
				public void dismiss(boolean confirm) {

				}

				@Override
				public void doNothing() {
					SketchFragmentNew.baseUri = null;
					setResult(-1, resultData);
					finish();
				}

			};
			// The dialog's confirm button runs confirmDelete (save), and the quit button runs
			// doNothing (discard).
			DialogAddCategory.INSTANCE.showDeleteConfirmDialog(this, R.string.draw_save_title, R.string.draw_quit, R.string.edit_save, mCancelListener);
		} else {
			SketchFragmentNew.baseUri = null;
			setResult(-1, resultData);
			finish();
		}
	}

	private void setTheme() {
		// Known theme names are matched case-insensitively; an empty or unknown name falls back to
		// the base theme.
		String theme = App.userConfig.getCurrentTheme();
		if (!TextUtils.isEmpty(theme)) {
			if ("green".equalsIgnoreCase(theme)) {
				setTheme(R.style.MyMaterialTheme_Green);
			} else if ("yellow".equalsIgnoreCase(theme)) {
				setTheme(R.style.MyMaterialTheme_Yellow);
			} else if ("purple".equalsIgnoreCase(theme)) {
				setTheme(R.style.MyMaterialTheme_Purple);
			} else if ("blue".equalsIgnoreCase(theme)) {
				setTheme(R.style.MyMaterialTheme_BlueLight);
			} else if ("gblue".equalsIgnoreCase(theme)) {
				setTheme(R.style.MyMaterialTheme_Gblue);
			} else {
				setTheme(R.style.MyMaterialTheme_Base);
			}
		} else {
			setTheme(R.style.MyMaterialTheme_Base);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme();
		// Both calls run before setContentView; the ThemeUtils theme is set second.
		setTheme(ThemeUtils.getTheme());
		setContentView(R.layout.activity_draw);
		if (getIntent() != null) {
			noteTYpe = getIntent().getIntExtra("promote", -1);
			FirebaseReportUtils.getInstance().reportNew("edit_draw_bg_select_show");
			// The picker overlay is set up only for new drawings; initUI runs in every case.
			if ((getIntent().getBooleanExtra("isNew", false))) {
				isNewCase = true;
				initView();
				initToolbar();
				if (ScreenUtils.isPad(this)) {
					deviceType = "tablet";
				}
			}
		}
		initUI();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onSelectBgPosition(DrawingBgBean bgBean, int position) {
		this.bgBean = bgBean;
		this.bgPosition = position;
		icon.setImageDrawable(getResources().getDrawable(bgBean.getmBackgroundId()));
		int selPosition = colorViewpager.getCurrentItem();
		colorViewpager.post(new Runnable() {
			@Override
			public void run() {
				if (selPosition != 0) {
					viewPagerAdapter.getFragment(0).initSelectPosition();
				}
				if (selPosition != 1) {
					viewPagerAdapter.getFragment(1).initSelectPosition();
				}
				if (selPosition != 2) {
					viewPagerAdapter.getFragment(2).initSelectPosition();
				}
				if (selPosition != 3) {
					viewPagerAdapter.getFragment(3).initSelectPosition();
				}
			}
		});
	}

	/**
	 * Holds the four fragments created in initView. getItem hands back those same instances rather
	 * than creating new ones.
	 */
	static class ViewPagerAdapter extends FragmentStatePagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		public void addFragment(Fragment fragment, String title) {
			mFragmentList.add(fragment);
			mFragmentTitleList.add(title);
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}

		/**
		 * Every fragment added here is a HotDrawTabFragment, so the cast holds.
		 */
		public HotDrawTabFragment getFragment(int position) {
			return (HotDrawTabFragment) this.mFragmentList.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mFragmentTitleList.get(position);
		}

		@Nullable
		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no saved fragment state across recreation.
			return null;
		}
	}
}
