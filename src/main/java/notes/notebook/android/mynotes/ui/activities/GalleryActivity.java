/*
 * Shows a note's image, drawing and video attachments in a full-screen swipeable pager, with
 * delete, share and photo-edit buttons and a menu entry for redrawing a drawing. The caller puts
 * the note in the static transforNote before launching. initData copies the matching attachments
 * into the index-aligned lists images and imageUris, marks PNG ones as drawings, and opens the
 * page named by the gallery_clicked_image extra. Deleting or editing a photo changes imageUris,
 * rebuilds the adapter and records the change in public static lists. A single tap toggles the
 * action bar and bottom toolbar, and a bouncing guide bubble points at the edit button until the
 * user has used it.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.myview.android.imagegallary.GalleryFragment;
import com.myview.android.imagegallary.models.GalleryAdapter;
import com.myview.android.imagegallary.views.GalleryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.edit.PhotoEditActivity;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.models.listeners.OnViewTouchedListener;
import notes.notebook.android.mynotes.models.views.InterceptorFrameLayout;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.SketchFragmentNew;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.widget.animation.Techniques;
import notes.notebook.android.mynotes.widget.animation.YoYo;

public class GalleryActivity extends BaseActivity implements GalleryFragment.OnClickListener {
    /**
     * Request code for PhotoEditActivity; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int EDIT_PHOTO = 11;
    private Animation animationIn;
    private Animation animationOut;
    GalleryView mViewPager;
    ImageView mDeleteView;
    ImageView mShareView, mEditView;
    ImageView imgRedDot, imgImperialCrown;
    ConstraintLayout bubbleContainer;
    ImageView guideArrow;

    /**
     * images and imageUris stay index-aligned: pager page i shows imageUris[i] and belongs to
     * images[i]. A delete removes from both lists, while an edit replaces only the URI.
     */
    private List<Attachment> images = new ArrayList<>();
    private ArrayList<Uri> imageUris = new ArrayList<>();
    /**
     * URIs of PNG attachments, which are treated as drawings; membership decides whether the
     * draw-edit menu item is shown for a page.
     */
    private ArrayList<Uri> imageDrawUris = new ArrayList<>();
    /**
     * URI of the current page when that page is a drawing, otherwise null; confirmDelete checks it
     * to report drawing deletions separately.
     */
    private Uri clickImageUri;
    /**
     * Receives the same URIs as imageUris in initData.
     */
    private ArrayList<Uri> totalimageUris = new ArrayList<>();
    private GalleryAdapter pagerAdapter;
    /**
     * Starts true and turns false the first time the pager reports a nonzero scroll offset;
     * deleteImage reads it.
     */
    private boolean hasPageScrolled = true;
    /**
     * True while the action bar and bottom toolbar are shown; onClick flips it on each toggle.
     */
    private boolean isShowBarNav = true;
    /**
     * Receives the URI of each deleted attachment. It is static, so its entries outlive this
     * activity and are not cleared here.
     */
    public static List<Uri> indexList = new ArrayList<>();
    /**
     * Cleared in onCreate and appended in onActivityResult, in step with editUri, so the k-th
     * entries pair a pager position with its new URI.
     */
    public static List<Integer> editIndex = new ArrayList<>();
    public static List<Uri> editUri = new ArrayList<>();
    InterceptorFrameLayout galleryRootView;
    /**
     * Must be set before the activity starts; onDestroy clears it, so every launch needs it set
     * again, and initData shows nothing if it is null.
     */
    public static Note transforNote = null;
    /**
     * URI of the current page; it is passed to PhotoEditActivity and the drawing screen, and is
     * replaced by the edited URI after a photo edit.
     */
    private Uri selectUri;
    FrameLayout bottom_layout;

    private MenuItem drawEdit;
    /**
     * Drives the guide bubble's bounce loop. Setting it to null in the edit click or in finish
     * makes showAnimation and removeAnimation do nothing, which ends the loop.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setTheme(ThemeUtils.getTheme());

        // initViews must run first because initData uses mViewPager and the listeners it installs.
        initViews();
        initData();

        FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_preview");
        editIndex.clear();
        editUri.clear();
    }

    /**
     * Tells taps from swipes on the root layout, so a swipe across a video page does not open the
     * video.
     */
    private OnViewTouchedListener screenTouches = new OnViewTouchedListener() {
        private final int MOVING_THRESHOLD = 30;     // the max amount of movement still treated as a click
        private boolean status_pressed = false;
        float x, y;

        @Override
        public void onViewTouchOccurred(MotionEvent ev) {
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                x = ev.getX();
                y = ev.getY();
                status_pressed = true;
            }

            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
                float dx = Math.abs(x - ev.getX());
                float dy = Math.abs(y - ev.getY());
                // Example: a move of dx 18 and dy 24 gives a distance of 30, which reaches the
                // threshold and cancels the pending tap.
                double distance = Math.sqrt(dx * dx + dy * dy);    // distance between current and first point
                if (distance >= MOVING_THRESHOLD) {
                    status_pressed = false;
                }
            }

            // A tap counts only when no move since ACTION_DOWN went past the threshold; the flag
            // is reset so one press yields one click.
            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP && status_pressed) {
                click();
                status_pressed = false;
            }
        }

        private void click() {
            // Guards against a current item outside images, for example while the list is being
            // rebuilt after a delete.
            if (mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() < images.size()) {
                Attachment imgAttachment = images.get(mViewPager.getCurrentItem());
                if (imgAttachment.getMime_type().equals("video/mp4")) {
                    viewMedia();
                }
            }

        }
    };

    private void initViews() {
        galleryRootView = (InterceptorFrameLayout) findViewById(R.id.gallery_root);
        mViewPager = (GalleryView) findViewById(R.id.fullscreen_content);
        mDeleteView = (ImageView) findViewById(R.id.delete_img);
        mShareView = (ImageView) findViewById(R.id.share_img);
        mEditView = (ImageView) findViewById(R.id.edit_img);
        bubbleContainer = (ConstraintLayout) findViewById(R.id.bubble_guide);
        imgImperialCrown = (ImageView) findViewById(R.id.imgImperialCrown);
        imgRedDot = (ImageView) findViewById(R.id.imgRedDot);
        guideArrow = (ImageView) findViewById(R.id.triangle_view);
        bottom_layout = findViewById(R.id.bottom_layout);

        // The action bar is transparent, with a white back arrow drawn over the image.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_transparent));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24_white);
        }

        // The custom root layout passes touch events to screenTouches.
        galleryRootView.setOnViewTouchedListener(screenTouches);

        animationOut = AnimationUtils.loadAnimation(this, R.anim.anim_gallery_out);
        animationIn = AnimationUtils.loadAnimation(this, R.anim.anim_gallery_in);

        // The toolbar is hidden only when the slide-out ends, so the animation stays visible;
        // animationIn shows it as soon as the slide-in starts.
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottom_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottom_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Only the first nonzero offset matters; nothing here sets the flag back to true.
                if (hasPageScrolled && v > 0) {
                    hasPageScrolled = false;
                }
            }

            @Override
            public void onPageSelected(int i) {
                FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_preview");
                // Example: selecting page index 2 of 5 sets the title to "3/5".
                getSupportActionBar().setTitle((i + 1) + "/" + imageUris.size());
                selectUri = imageUris.get(i);

                clickImageUri = null;

                // drawEdit is assigned only in onCreateOptionsMenu, so its visibility is posted to
                // run 100 ms later rather than set here.
                if (imageDrawUris.contains(imageUris.get(i))) {//滑动绘画图片，显示绘画
                    clickImageUri = imageUris.get(i);
                        mViewPager.postDelayed(() -> drawEdit.setVisible(true), 100);
                } else {//滑动非绘画图片，无绘画
                    clickImageUri = null;
                        mViewPager.postDelayed(() -> drawEdit.setVisible(false), 100);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDeleteView.setOnClickListener((view) -> {
            // The image is removed only in confirmDelete; the edit_tool_pic_delete event below
            // fires as soon as the dialog opens, whatever the user then picks.
            DialogAddCategory.INSTANCE.showDeleteLightConfirmDialog(GalleryActivity.this, R.string.delete_pics, R.string.cancel, R.string.delete, new DialogCancelInterface() {
                @Override
                public void dismiss(boolean multiOption) {

                }

                @Override
                public void confirmDelete() {
                    deleteImage();
                    //统计“删除绘画”被删除的次数
                    if (imageDrawUris.contains(clickImageUri)) {
                        FirebaseReportUtils.getInstance().reportNew("draw_in_notes_preview_delete");
                    }
                }

                @Override
                public void doNothing() {

                }
            });
            FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_delete");
        });

        mShareView.setOnClickListener((view -> {
            FirebaseReportUtils.getInstance().reportNew("edit_tool_pic_share");
            shareMedia();
        }));
        mEditView.setOnClickListener((view -> {
            // Counter incremented on every edit tap; onResume shows the crown instead of the red
            // dot once it is nonzero.
            App.userConfig.setPictureEditingABTest(App.userConfig.getPictureEditingABTest() + 1);
            FirebaseReportUtils.getInstance().reportNew("draw_in_notes_preview_edit");
            bubbleContainer.setVisibility(View.GONE);
            App.userConfig.setPreviewGuideShowed(true);
            // Stops the guide bubble from bouncing again once the user has found the edit button.
            handler = null;
            Intent intent = new Intent(this, PhotoEditActivity.class);
            intent.putExtra("IMAGE_URI", selectUri);
            startActivityForResult(intent, EDIT_PHOTO);
        }));
        // The guide appears only until previewGuideShowed is set, which both the edit button and
        // the draw-edit menu item do.
        if (!App.userConfig.getPreviewGuideShowed()) {
            // During initial setup, make sure we laid out the view before calculating numbers.
            updateArrowLocation();
            showAnimation();
        }
    }

    /**
     * Removes the current page from the lists, rebuilds the pager, and either moves to a
     * neighbouring page or closes the activity.
     */
    private void deleteImage() {
        int index = mViewPager.getCurrentItem();
        Uri pageUri = imageUris.size() > index && index >= 0 ? imageUris.get(index) : null;
        if (pageUri == null) {
            return;
        }
        // The URI is recorded before removal so the deletion stays visible through the static
        // indexList.
        indexList.add(pageUri);
        imageUris.remove(pageUri);
        // Removing by index keeps images aligned with imageUris.
        images.remove(index);
        // A new adapter is built over the changed list and set on the pager, which shows the list
        // without the removed page.
        pagerAdapter = new GalleryAdapter(this, imageUris);
        pagerAdapter.setOnClickListener(this);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        boolean finishSelf = false;
        // Example: deleting index 2 of 3 leaves 2 items, so the pager moves to index 1 and the
        // title reads "2/2"; deleting the only item, index 0, leaves none and the activity
        // finishes.
        if (index >= imageUris.size()) {
            if (index - 1 < 0) {
                finishSelf = true;
                finish();
            } else {
                mViewPager.setCurrentItem(index - 1);
                getSupportActionBar()
                        .setTitle(index + "/" + imageUris.size());
            }
        } else {
            // Both non-empty branches do the same thing: stay at index, which now holds the page
            // that followed the deleted one.
            if (imageUris.size() > 0 && index != 0) {
                mViewPager.setCurrentItem(index);
                getSupportActionBar()
                        .setTitle((index + 1) + "/" + imageUris.size());
            } else if (imageUris.size() > 0 && index == 0) {
                mViewPager.setCurrentItem(index);
                getSupportActionBar()
                        .setTitle((index + 1) + "/" + imageUris.size());
            } else {
                finishSelf = true;
                finish();
            }
        }
        // If no swipe was ever seen, the activity closes after the deletion even when pages
        // remain.
        if (hasPageScrolled && !finishSelf) {
            finish();
        }

    }


    /**
     * Builds the pager contents from transforNote and selects the page whose index the caller
     * passed in the intent.
     */
    private void initData() {
        if (transforNote == null) {
            return;
        }
        images.clear();


        for (Attachment attachment : transforNote.getAttachmentsList()) {
            // Only JPEG, PNG and MP4 attachments are kept; null entries and other types are
            // skipped, so page indexes can differ from the note's attachment indexes.
            if (attachment != null && ("image/jpeg".equals(attachment.getMime_type()) || "image/png".equals(attachment.getMime_type()) || "video/mp4".equals(attachment.getMime_type()))) {
                images.add(attachment);
                imageUris.add(attachment.getUri());
                totalimageUris.add(attachment.getUri());
                if ("image/png".equals(attachment.getMime_type())) {
                    imageDrawUris.add(attachment.getUri());
                }
            }
        }
        //slide to select the current image
        int index = 0;
        if (getIntent() != null) {
            index = getIntent().getIntExtra("gallery_clicked_image", 0);
        }
        // An out-of-range index skips the drawing check and leaves selectUri null.
        if (index < imageUris.size() && index >= 0) {
            if (imageDrawUris.contains(imageUris.get(index))) {//点亮绘画（编辑）按键
                //统计“绘画预览”按键的被点击次数
                FirebaseReportUtils.getInstance().reportNew("draw_in_notes_preview");
                clickImageUri = imageUris.get(index);
                mViewPager.postDelayed(() -> drawEdit.setVisible(true), 300);
            }
            selectUri = imageUris.get(index);
        }
        pagerAdapter = new GalleryAdapter(this, imageUris);
        pagerAdapter.setOnClickListener(this);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(index);
        if (images != null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle((index + 1) + "/" + images.size());
            if (index < images.size()) {
                Attachment imgAttachment = images.get(index);
                // Opening the gallery on a video launches an external viewer for it straight away.
                if (imgAttachment.getMime_type().equals("video/mp4")) {
                    viewMedia();
                }
            }
        }
    }


    /**
     * Sends the current attachment through a share intent, typed by its MIME type and carried as a
     * shareable URI; any exception, such as no app able to receive it, is caught and the tap does
     * nothing.
     */
    private void shareMedia() {
        try {
            if (mViewPager.getCurrentItem() < images.size()) {
                Attachment imgAttachment = images.get(mViewPager.getCurrentItem());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType(StorageHelper.getMimeType(this, imgAttachment.getUri()));
                share.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getShareableUri(imgAttachment));
                startActivity(share);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the current attachment in another app; the read-permission flag lets that app open the
     * shareable URI.
     */
    private void viewMedia() {
        if (mViewPager.getCurrentItem() < images.size()) {
            Attachment imgAttachment = images.get(mViewPager.getCurrentItem());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProviderHelper.getShareableUri(imgAttachment), StorageHelper.getMimeType(this, imgAttachment.getUri()));
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        // Kept so page changes and edit results can show or hide the draw-edit item later.
        drawEdit = menu.findItem(R.id.menu_draw_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Passes the drawing to the sketch screen through statics: the attachment whose URI is
            // the same object as selectUri goes to DetailFragment.reDrawingAttach and selectUri to
            // SketchFragmentNew.baseUri, then the gallery closes.
            case R.id.menu_draw_edit:
                bubbleContainer.setVisibility(View.GONE);
                App.userConfig.setPreviewGuideShowed(true);
                //统计绘画预览按键的被点击次数（进行编辑跳转）
                FirebaseReportUtils.getInstance().reportNew("draw_in_notes_preview_edit");
                if (images != null) {
                    for (int i = 0; i < images.size(); i++) {
                        if (selectUri == images.get(i).getUri()) {
                            DetailFragment.reDrawingAttach = images.get(i);
                        }
                    }
                }
                SketchFragmentNew.baseUri = selectUri;

                startActivity(new Intent(this, DrawActivity.class));
                finish();
                break;
        }
        // The superclass still receives the item after the cases above have run.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the note from surviving into the next gallery launch.
        transforNote = null;
    }

    @Override
    public void onClick(boolean view) {
        if (view) {
            if (isShowBarNav) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                // Hides the navigation bar and lays content out behind the system bars; the sticky
                // immersive flag lets a swipe reveal the bars for a moment without leaving the
                // mode.
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                galleryRootView.setSystemUiVisibility(flag);

                bottom_layout.startAnimation(animationOut);

                isShowBarNav = false;
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                // Clearing the other flags brings the navigation bar back while keeping dark
                // status-bar icons.
                galleryRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                bottom_layout.startAnimation(animationIn);
                isShowBarNav = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful photo edit that reports PhotoEditActivity as its source is applied.
        if (resultCode == Activity.RESULT_OK && requestCode == EDIT_PHOTO) {
            if (data != null && Objects.equals(data.getStringExtra("edit_images_where"), "PhotoEditActivity")) {
                Uri uri = data.getParcelableExtra("edit_images");
                for (int i = 0; i < imageUris.size(); i++) {
                    // The match is by reference: the page whose URI is the same object as
                    // selectUri.
                    if (selectUri == imageUris.get(i)) {
                        try {
                            imageUris.set(i, uri);
                            selectUri = uri;
                            editIndex.add(i);
                            editUri.add(uri);

                            pagerAdapter = new GalleryAdapter(this, imageUris);
                            pagerAdapter.setOnClickListener(this);
                            mViewPager.setOffscreenPageLimit(3);
                            mViewPager.setAdapter(pagerAdapter);
                            mViewPager.setCurrentItem(i);

                            // After an edit, a PNG page no longer offers the draw-edit item.
                            if ("image/png".equals(images.get(i).getMime_type())) {
                                drawEdit.setVisible(false);
                            }
                            break;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Posting is skipped once handler is null, which is how the bounce loop stops.
     */
    private void showAnimation() {
        if (handler != null) {
            handler.post(animationRunnable);
        }
    }


    /**
     * Plays one 1300 ms bounce on the guide bubble and schedules the next run after the same 1300
     * ms, so bounces repeat back to back until handler becomes null.
     */
    public Runnable animationRunnable = () -> {

        YoYo.with(Techniques.Bounce)
                .duration(1300)
                .playOn(bubbleContainer);

        // Drops any pending post of this runnable before the next one is scheduled through the
        // bubble view, so runs do not pile up.
        removeAnimation();


        bubbleContainer.postDelayed(() ->
                showAnimation()
        , 1300);
    };

    private void removeAnimation() {
        if (handler != null)
            handler.removeCallbacks(animationRunnable);
    }

    /**
     * Waits 500 ms so the bubble has been laid out and its width is known. Example: a width of 400
     * gives the arrow a 200 px start margin, or an end margin in right-to-left languages.
     */
    private void updateArrowLocation() {

        bubbleContainer.postDelayed(() -> {
            ConstraintLayout.LayoutParams arrowParams = (ConstraintLayout.LayoutParams) guideArrow.getLayoutParams();
            float bounceWidth = bubbleContainer.getWidth();
            if (DeviceUtilsKt.isReverseLanguage()) {
                arrowParams.setMargins(0, 0, (int) (bounceWidth / 2), 0);
            } else {
                arrowParams.setMargins((int) (bounceWidth / 2), 0, 0, 0);
            }
            guideArrow.setLayoutParams(arrowParams);
            bubbleContainer.setVisibility(View.VISIBLE);
        }, 500);
    }

    @Override
    public void finish() {
        super.finish();
        // Ends the guide bounce loop for any path that closes the activity.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A counter of 0 means the edit button has never been tapped, so the red dot is shown;
        // after the first tap the crown replaces it.
        if (App.userConfig.getPictureEditingABTest() == 0) {
            imgImperialCrown.setVisibility(View.GONE);
            imgRedDot.setVisibility(View.VISIBLE);
        } else {
            imgImperialCrown.setVisibility(View.VISIBLE);
            imgRedDot.setVisibility(View.GONE);
        }
        // Reapplies immersive full screen on every resume, for example after returning from the
        // editor or a share target.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(flag);

    }
}
