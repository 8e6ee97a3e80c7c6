package notes.notebook.android.mynotes.ui.fragments;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.myview.android.checklistview.interfaces.CheckListChangedListener;
import com.neopixl.pixlui.components.edittext.EditText;
import com.neopixl.pixlui.components.edittext.EditTextMenuListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.basenote.BaseAttachment;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.CategoryItemBean;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.adapters.FontColorSelectedAdapter;
import notes.notebook.android.mynotes.models.adapters.HighLightAdadpter;
import notes.notebook.android.mynotes.models.adapters.HighLightSelectedAdadpter;
import notes.notebook.android.mynotes.models.adapters.PicGridAdapter;
import notes.notebook.android.mynotes.models.listeners.OnAttachingFileListener;
import notes.notebook.android.mynotes.models.listeners.OnNoteSaved;
import notes.notebook.android.mynotes.models.listeners.OnReminderPickedListener;
import notes.notebook.android.mynotes.models.views.ExpandableHeightGridView;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.GalleryActivity;
import notes.notebook.android.mynotes.ui.adapters.RecentColorDrawAdapter;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.IntentChecker;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.SortComparator;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.view.AddCategoryInterface;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.InputHelperView;
import notes.notebook.android.mynotes.view.ItemDragCallback;
import notes.notebook.android.mynotes.view.ScrollGridLayoutManager;

import rx.Observable;

/**
 * Edits one note. Its text is split across BaseEditView entries in contentLayout, with images in a
 * draggable grid and audio kept in a separate list.
 */
public class DetailFragment extends BaseFragment implements OnReminderPickedListener,
		OnAttachingFileListener,
		TextWatcher,
		CheckListChangedListener,
		OnNoteSaved, AddCategoryInterface, InputHelperView.ChooseInterface, View.OnClickListener, HighLightAdadpter.HighLightListener, EditTextMenuListener, HighLightSelectedAdadpter.HighLightListener1, DialogAddCategory.PhotoActionListener, DialogAddCategory.VipConfirmListener, DialogAddCategory.CateFinishListener, BaseEditView.PicClicklistener, DialogAddCategory.VipQuitListener, DialogAddCategory.chooseDarkListener, RecentColorDrawAdapter.RecentColorDrawAdapterListener, DialogAddCategory.AudioListener, FontColorSelectedAdapter.FontColorListener {



	TextView searchButton;
	android.widget.EditText searchEdit;
	ImageView searchDelete;
	ConstraintLayout searchLayout;

	ImageView editDateView;
	LinearLayout add_Layout;
	ImageView addchecklistImg;
	TextView addchecklistTv;
	ImageView content_undo;
	ImageView content_redo;
	View guide_layout;
	View guide_dialog;
	View guid_dialog_arrow_view;
	View guid_paint_dialog_arrow_view;
	View themeGuideImageView;
	View guide_paint_dialog;
	View fragment_layout;
	ConstraintLayout detailWrapperView;
	ViewStub attachmentsBelow;

	LinearLayout contentLayout;
	ImageView categoryImg;
	View dividView;

	RecyclerView mGridView;
	ExpandableHeightGridView recordGrid;
	public PicGridAdapter mAttachmentAdapter;
	View topCategoryLayout;
	ViewGroup root;

	public EditActivity mainActivity;
	EditText title;
	EditText content;


	ScrollView scrollView;
	TextView categoryName;
	ImageView topCategoryArrow;
	TextView topTimeText;

	InputHelperView mBottomBar;

	ImageView exitView;
	ImageView shareView;
	ImageView moreView;

	View firstRecommendLayout;

	ImageView bgImgBottomEnd;
	ImageView bgImgBottomEndLeft;
	ImageView bgImgBottom;

	ImageView topWrapImageView;
	ImageView topLedtImageView;

	public static boolean listNeedUpdate = false;
	public Note noteTmp;
	private Note noteOriginal; // Used to turn back to original note

	private List<Attachment> audioList = new ArrayList<>();
	private List<Attachment> imageList = new ArrayList<>();

	private ArrayList<CategoryItemBean> cateList = new ArrayList<>();
	private List<BaseEditView> baseEntrys = new ArrayList<>();
	private List<Category> totalCategoryList = new ArrayList<>();
	private long lastTime = System.currentTimeMillis();

	private void initTopLayout() {
		String dateFormat = Constants.dateFormatList[App.userConfig.getDefaultDateIndex()];
		if (noteTmp.getShowDate() != null) {
			// The L suffix keeps the product in long: 365 * 24 * 60 * 60 * 1000 is 31,536,000,000
			// ms, which overflows int. Notes shown within the last 365 days, or with no show date,
			// get the short format; older notes keep the full one.
			if (System.currentTimeMillis() - noteTmp.getShowDate() < 365L * 24 * 60 * 60 * 1000) {
				dateFormat = Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()];
			}
		} else {
			dateFormat = Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()];
		}
		if (noteTmp.getShowDate() != null) {
			// Without a show date, lastTime keeps the time this fragment was created.
			lastTime = noteTmp.getShowDate();
		}

		topTimeText.setText("" + new SimpleDateFormat(dateFormat).format(lastTime) + ", " +
				DateUtils.formatDateTime(mainActivity,lastTime, DateUtils.FORMAT_SHOW_TIME));

		ArrayList<CategoryItemBean> secondList = new ArrayList<>();
		ArrayList<CategoryItemBean> firstList = new ArrayList<>();
		// The "Add" entry always comes first in the top-level list, with null id and second-level
		// name.
		firstList.add(new CategoryItemBean(null, App.getAppContext().getResources().getString(R.string.add), null, 9999999999999000L));
		// The identity map adds nothing. toBlocking() runs the query on the calling thread.
		// toList().single() always yields one list, empty if there are no categories.
		List<Category> categoryList = Observable.from(DbHelper.getInstance().getCategories()).map(category -> {
			return category;
		}).toList().toBlocking().single();
		for (int i = 0; i < categoryList.size(); i++) {
			// Categories without a second-level name are top-level. "Personal" and "Work" match
			// case-insensitively and get localized labels; other names are kept as stored.
			if (categoryList.get(i).getSecondLevelName() == null) {
				if("Personal".equalsIgnoreCase(categoryList.get(i).getName()))
				{
					firstList.add(new CategoryItemBean(categoryList.get(i).getId(), App.getAppContext().getResources().getString(R.string.cate_personal), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));

				}
				else if("Work".equalsIgnoreCase(categoryList.get(i).getName()))
				{
					firstList.add(new CategoryItemBean(categoryList.get(i).getId(), App.getAppContext().getResources().getString(R.string.cate_work), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));
				}
				else
				{
					firstList.add(new CategoryItemBean(categoryList.get(i).getId(), categoryList.get(i).getName(), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));
				}

			} else {
				secondList.add(new CategoryItemBean(categoryList.get(i).getId(), categoryList.get(i).getName(), categoryList.get(i).getSecondLevelName(), categoryList.get(i).getSort()));
			}
		}

		totalCategoryList = categoryList;
		// The old list object is emptied before the field points at firstList, so any other holder
		// of the old list sees it empty.
		cateList.clear();
		cateList = firstList;
		initCateDialog(firstList, secondList, noteTmp.getCategory());
		// secondList is captured here, so the click handler keeps this call's second-level
		// categories.
		topCategoryLayout.setOnClickListener(view -> onTopCategoryClick(secondList, view));
	}

	private void initView(View v) {
		root = (ViewGroup)v.findViewById(R.id.detail_root);

		title = (EditText) v.findViewById(R.id.detail_title);

		content = (EditText) v.findViewById(R.id.detail_content);

		attachmentsBelow = (ViewStub)v.findViewById(R.id.detail_attachments_below);

		mGridView = (RecyclerView) v.findViewById(R.id.gridview);

		recordGrid = (ExpandableHeightGridView) v.findViewById(R.id.gridview2);

		scrollView = (ScrollView) v.findViewById(R.id.content_wrapper);
		detailWrapperView = (ConstraintLayout) v.findViewById(R.id.detail_wrapper);

		topTimeText = (TextView) v.findViewById(R.id.detail_top_time);
		topCategoryLayout = v.findViewById(R.id.detail_top_category_layout);
		topCategoryArrow = (ImageView) v.findViewById(R.id.detail_top_category_img);
		mBottomBar = (InputHelperView) v.findViewById(R.id.input_helper_view);
		categoryName = (TextView) v.findViewById(R.id.detail_top_category_tv);

		add_Layout = (LinearLayout) v.findViewById(R.id.additem_layout);
		exitView =  (ImageView) v.findViewById(R.id.exit_edit);
		shareView= (ImageView) v.findViewById(R.id.pin_action);
		moreView = (ImageView) v.findViewById(R.id.more_action);
		firstRecommendLayout = (View) v.findViewById(R.id.first_recommend_layout);

		guide_dialog = v.findViewById(R.id.guid_dialog);
		themeGuideImageView = v.findViewById(R.id.guid_view);
		guide_paint_dialog = v.findViewById(R.id.guid_paint_dialog);
		guid_dialog_arrow_view = v.findViewById(R.id.guid_dialog_arrow_view);
		guid_paint_dialog_arrow_view = v.findViewById(R.id.guid_paint_dialog_arrow_view);

		bgImgBottomEnd = v.findViewById(R.id.edit_bg_bottom_end_img_right);
		bgImgBottomEndLeft = v.findViewById(R.id.edit_bg_bottom_end_img_left);
		bgImgBottom = v.findViewById(R.id.edit_bg_bottom_img);
		categoryImg = v.findViewById(R.id.category_img);
		addchecklistImg = v.findViewById(R.id.addchecklist);
		addchecklistTv = v.findViewById(R.id.addchecklist_tv);
		content_undo = v.findViewById(R.id.content_undo);
		content_redo = v.findViewById(R.id.content_redo);
		guide_layout = v.findViewById(R.id.guide_layout);
		fragment_layout = v.findViewById(R.id.fragment_layout);
		editDateView = v.findViewById(R.id.edit_date);
		contentLayout = v.findViewById(R.id.content_layout);
		topWrapImageView = v.findViewById(R.id.img_top_wrap);
		topLedtImageView = v.findViewById(R.id.img_top_left);
		searchLayout = v.findViewById(R.id.search_input_layout);
		searchButton = v.findViewById(R.id.cancel_search);
		searchEdit = v.findViewById(R.id.searc_edit);
		searchDelete = v.findViewById(R.id.search_delete);

		dividView = v.findViewById(R.id.divider);
	}

	private void initViewAttachments() {

		// Cleared first so repeated calls do not duplicate entries.
		imageList.clear();
		audioList.clear();
		boolean needSort = false;
		for (int i = 0; i < noteTmp.getAttachmentsList().size(); i++) {
			// A failure on one attachment is swallowed, so the rest of the loop still runs.
			try {
				Attachment attachment = (Attachment) noteOriginal.getAttachmentsList().get(i);
				if (attachment != null) {
					// Routing rule: "audio/amr" always goes to the audio list whatever its order.
					// Order 0 means a grid image. Any other order is attached to the text entry
					// with the same mOrder.
					if ("audio/amr".equals(attachment.getMime_type())) {
						audioList.add(attachment);
					}else if (attachment.getOrder() == 0) {
						imageList.add(attachment);
						if (attachment.getSort() != 0) {
							needSort = true;
						}
					}else
					{
						// Orders past the last text entry are clamped to the entry count. With 3
						// entries, order 7 becomes 3 and only attaches if an entry has that
						// mOrder.
						if (attachment.getOrder() > baseEntrys.size()) {
							attachment.setOrder(baseEntrys.size());
						}
						for (int ii = 0; ii < baseEntrys.size(); ii++) {
							if (baseEntrys.get(ii).getmOrder() == attachment.getOrder()) {
								baseEntrys.get(ii).addAttachment(attachment);
							}
						}
					}
				}
			} catch (Exception e) {
			}
			// Checked on every pass, so setGuide(true) may run several times once two or more grid
			// images exist.
			if (imageList.size() >= 2) {
				setGuide(true);
			}
		}
		//最后一个位置带有附件时，在后面再加一个文本输入
		if (baseEntrys.size() > 0 && baseEntrys.get(baseEntrys.size() - 1).getAttachmentSize() > 0) {
			BaseEditView view1 = new BaseEditView(mainActivity);
			view1.getmEditText().setOnTextLinkClickListener(textLinkClickListener);
			view1.getmEditText().gatherLinksForText();
			setNewTextViewColor(view1.getmEditText());
			view1.setClickListener(this);
			view1.getmEditText().setEditTextMenuListener(this);
			view1.setInitLength(0);
			// Inserted before the last child of contentLayout, not at the end.
			contentLayout.addView(view1.getBaseView(), contentLayout.getChildCount() - 1);
			baseEntrys.add(view1);
		}
		//唯一的位置为空且没有图片时 默认去掉
		else if (baseEntrys.size() - 1 == 0) {
			if (TextUtils.isEmpty(baseEntrys.get(baseEntrys.size() - 1).getContent()) && imageList.size() == 0) {
				contentLayout.removeView(baseEntrys.get(baseEntrys.size() - 1).getBaseView());
				baseEntrys.remove(baseEntrys.get(baseEntrys.size() - 1));
			}
		}
		// The TextWatcher is added to every entry, including one appended above, only after 500
		// ms. Text changes made before then never reach this fragment's callbacks.
		contentLayout.postDelayed(() -> {
			for (int i = 0; i < baseEntrys.size(); i++) {
				baseEntrys.get(i).getmEditText().addTextChangedListener(DetailFragment.this);
				baseEntrys.get(i).getmEditText().refresh();
			}
		}, 500);

		mGridView = (RecyclerView) root.findViewById(R.id.gridview);

		// Order by sort
		if (needSort) {
			SortComparator sc = new SortComparator();
			Collections.sort(imageList, sc);
		}

		mAttachmentAdapter = new PicGridAdapter(mainActivity,imageList);
		mAttachmentAdapter.updateGradId();
		// Landscape takes precedence over tablet: landscape 4, tablet portrait 3, otherwise 2
		// columns.
		int maxColumn = 2;
		if (ScreenUtils.isScreenOriatationLandscap(mainActivity)) {
			maxColumn = 4;
		}else if (ScreenUtils.isPad(mainActivity)) {
			maxColumn = 3;
		}
		
		ScrollGridLayoutManager manager = new ScrollGridLayoutManager(mainActivity,maxColumn, RecyclerView.VERTICAL, false);
		// The adapter and callback below are set up even when the grid view is absent.
		if (mGridView != null) {
			mGridView.setLayoutManager(manager);
			mGridView.setAdapter(mAttachmentAdapter);
			// Drag reordering through this helper reports to onItemDragFinished.
			ItemDragCallback callback = new ItemDragCallback(mAttachmentAdapter);
			ItemTouchHelper helper = new ItemTouchHelper(callback);
			helper.attachToRecyclerView(mGridView);
		}

		
		mAttachmentAdapter.setOnListCallbackListener(new PicGridAdapter.OnListCallback() {

			@Override
			public void onItemDragFinished(List<Attachment> data, int from, int to) {
				/**
				 * Before refresh the whole list we save images positions:
				 * Images are ordered by "sort" param
				 */
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setSort(i + 1); // Don't start from '0' instead from '1'
				}
				// Remove all attachments in current Note
				for (int i = 0; i < DetailFragment.getImageList(DetailFragment.this).size(); i++) {
					noteTmp.removeAttachment((Attachment) DetailFragment.getImageList(DetailFragment.this).get(i));
				}
				// ...and then add them, keeping the sort property order
				DetailFragment.setImageList(DetailFragment.this, data);
				for (int i = 0; i < DetailFragment.getImageList(DetailFragment.this).size(); i++) {
					noteTmp.addAttachment((Attachment) DetailFragment.getImageList(DetailFragment.this).get(i));
				}
				setUserEdit("onItemDragFinished");
				saveNote(new OnNoteSaved() {
					@Override
					public void onNoteSaved(Note note) {
						DetailFragment.this.onNoteSaved(note);
					}
				}, false);
				// Static flag, shared by all instances of this fragment.
				listNeedUpdate = true;
			}

			@Override
			public void onItemClick(View v, Attachment attachment, int position) {
				guide_layout.setVisibility(View.GONE);
				// The guide is hidden even when the attachment is null.
				if (attachment == null) return;
				Uri uri = FileProviderHelper.getShareableUri(attachment);

				// Starting view intent
				if ("file/*".equals(attachment.getMime_type())) {
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setDataAndType(uri, StorageHelper.getMimeType(mainActivity, uri));
					viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					if (IntentChecker.isAvailable(mainActivity.getApplicationContext(), viewIntent, null)) {
						startActivity(viewIntent);
					}
				} else if ("image/jpeg".equals(attachment.getMime_type())
						|| "image/png".equals(attachment.getMime_type())
						|| "video/mp4".equals(attachment.getMime_type())) {

					// The gallery receives the note through this static field, not the intent.
					// Exceptions from starting it are swallowed.
					GalleryActivity.transforNote = noteTmp;
					List<Attachment> itemdataList = new ArrayList<>();
					int imagePosition = 0;
					// Starting images gallery: position is recomputed to consider only images
					for (BaseAttachment element : noteTmp.getAttachmentsList()) {
						BaseAttachment a = (BaseAttachment) element;
						if ("image/jpeg".equals(a.getMime_type()) || "image/png".equals(a.getMime_type())
								|| "video/mp4".equals(a.getMime_type())) {
							itemdataList.add((Attachment) attachment);
							if (a.equals(attachment)) {
								imagePosition = itemdataList.size() - 1;
							}
						}
					}
					try {
						Intent intent = new Intent(mainActivity, GalleryActivity.class);
						intent.putExtra("gallery_clicked_image", imagePosition);
						mainActivity.startActivityForResult(intent, 333);
						FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_preview");
					} catch (Exception e) {
					}

				}

			}
			@Override
			public void onItemLongClick() {
				guide_layout.setVisibility(View.GONE);
			}

		});
	}


}
