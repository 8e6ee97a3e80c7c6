/*
 * Base image-editing screen: it gets a bitmap from the subclass, shows it in a PhotoView, and
 * wires a toolbar of pen, marker, text, crop, undo/redo and rotate buttons, plus opacity and blur
 * sliders and a horizontal color list. onCreate runs the order the rest depends on: theme, then
 * getBitmap(), then either finish() on null, or layout, initViews(), the subclass's onCreated()
 * and finally the image. Clicks report an analytics event and then call the abstract hooks
 * (onModeClick, onUndoClick, onDoneClick and so on), which carry out the actual edit. PhotoView
 * calls back through onDrawChanged so the undo/redo buttons can be dimmed or brightened from its
 * doodle stacks.
 */
package notes.notebook.android.mynotes.edit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.edit.core.PhotoMode;
import notes.notebook.android.mynotes.edit.view.PhotoView;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.listeners.OnDrawChangedListener;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.adapters.EditColorDrawAdapter;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.RenderScriptGlassBlur;
import notes.notebook.android.mynotes.view.DialogAddCategory;

/**
 * Abstract, because the subclass supplies the bitmap and every real edit operation. It implements
 * the listener interfaces itself, so it can register as its own click, dialog, color, draw and
 * sticker listener.
 */
abstract class EditBaseActivity extends BaseActivity implements View.OnClickListener, PhotoTextEditDialog.Callback,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener,
        EditColorDrawAdapter.EditColorAdapterListener, OnDrawChangedListener, DialogAddCategory.OnLockingInterface, PhotoView.StickerDismiss {

    /**
     * Any negative value passed to setOpSubDisplay hides the sub-panel, so OP_HIDE only needs to
     * be below zero.
     */
    public static final int OP_HIDE = -1;
    public static final int OP_NORMAL = 0;
    public static final int OP_CLIP = 1;
    /**
     * The two OP_SUB values are passed straight to ViewSwitcher.setDisplayedChild, so they must
     * match the child order in the switcher layout.
     */
    public static final int OP_SUB_DOODLE = 0;
    public static final int OP_SUB_MOSAIC = 1;


    private PhotoTextEditDialog mTextDialog;
    public Dialog mDialog;
    protected PhotoView mImgView;
    private ViewSwitcher mOpSubSwitcher;
    private View mLayoutOpSub;
    public ConstraintLayout picPropertyView;
    /**
     * Written by the opacity slider as 1 - progress/100, the same value applied as the image
     * view's alpha.
     */
    public float opacity=0;
    /**
     * Last blur radius from the blur slider, clamped to at least 1.
     */
    public int ampicity=0;

    private SeekBar opSeekBar;
    private TextView opTextView;

    private SeekBar amSeekBar;
    private TextView amTextView;
    /**
     * Set once in onCreate; null there means the layout is never inflated and the activity
     * finishes.
     */
    private Bitmap bitmap;

    public LinearLayout saveingLayout;

    public TextView saveTextView;

    private ImageView cropImageview;
    private TextView cropTextview;
    private ImageView penImageView;
    private TextView penTextView;

    private ImageView markImageView;
    private TextView markTextView;

    private ImageView textImageView;
    private TextView textTextView;

    private LinearLayout unredoLayout;
    private ImageButton undoView;
    private ImageButton redoView;

    public LinearLayout editLayout;
    public LinearLayout rotateLayout;

    private RecyclerView colorRecycleView;
    private EditColorDrawAdapter editColorDrawAdapter;

    private ImageView rotateDec;
    private ImageView rotateInc;


    /**
     * Must run after setContentView, since every field is looked up with findViewById. It also
     * registers this activity as PhotoView's draw and sticker-dismiss listener.
     */
    private void initViews() {
        mImgView = findViewById(R.id.image_canvas);
        mImgView.setDrawListener(this);
        mImgView.setDismissLister(this);
        mOpSubSwitcher = findViewById(R.id.vs_op_sub);
        picPropertyView =findViewById(R.id.pic_property);
        opSeekBar=findViewById(R.id.opacity_barar);
        opTextView=findViewById(R.id.op_progress);
        amTextView=findViewById(R.id.am_progress);
        saveingLayout=findViewById(R.id.saveing);
        saveTextView=findViewById(R.id.savetext);

        opSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Slider progress is inverted into alpha: progress 30 gives alpha 0.7, and 100
                // makes the image fully transparent.
                mImgView.setAlpha(1.0f-progress/100.0f);
                opacity=1.0f-progress/100.0f;
                opTextView.setText(progress+"%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                FirebaseReportUtils.getInstance().reportNew("custom_pic_op_change");
            }
        });

        amSeekBar=findViewById(R.id.am_barar);
        amSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // A radius of 0 is raised to 1 before blurring. The label shows radius*4, so
                // radius 25 reads "100%".
                int radius=progress;
                if(radius<1){
                    radius=1;
                }
                // Each change blurs the result of getBitmap() rather than the currently shown
                // image.
                Bitmap bitmap=getBitmap();
                Bitmap newbmp = RenderScriptGlassBlur.handleGlassblur(getApplicationContext(), bitmap, radius);
                mImgView.setImageBitmap(newbmp);
                amTextView.setText(radius*4+"%");
                ampicity=radius;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                FirebaseReportUtils.getInstance().reportNew("custom_pic_am_change");
            }
        });

        mLayoutOpSub = findViewById(R.id.layout_op_sub);
        cropImageview = findViewById(R.id.crop_imageview);
        penImageView = findViewById(R.id.pen_imageview);
        markImageView=findViewById(R.id.mark_imageview);
        textImageView=findViewById(R.id.text_imageview);
        unredoLayout=findViewById(R.id.undoredo);

        penTextView = findViewById(R.id.pen_textview);
        markTextView=findViewById(R.id.mark_textview);
        cropTextview = findViewById(R.id.crop_textview);
        textTextView = findViewById(R.id.text_textview);
        colorRecycleView = findViewById(R.id.color_recycler);

        rotateDec=findViewById(R.id.rotate_dec);
        rotateInc=findViewById(R.id.rotate_incr);
        rotateDec.setOnClickListener(this);
        rotateInc.setOnClickListener(this);

        undoView = findViewById(R.id.btn_undo);
        redoView = findViewById(R.id.btn_redo);
        // Both start dim because there are no doodles yet. refreshDrawingState updates them after
        // each draw, undo or redo.
        undoView.setAlpha(0.4f);
        redoView.setAlpha(0.4f);


        editColorDrawAdapter =new EditColorDrawAdapter(this,this);
        colorRecycleView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false));
        colorRecycleView.setAdapter(editColorDrawAdapter);
        // INVISIBLE rather than GONE, so the row keeps its space until the pen or marker tool
        // makes it visible.
        colorRecycleView.setVisibility(View.INVISIBLE);

        editLayout = findViewById(R.id.edit_layout);
        rotateLayout = findViewById(R.id.rotate_layout);
    }

    /**
     * Sets only the alpha of the undo/redo buttons: 1.0 when the matching stack (mDoodles for
     * undo, mRedoDoodles for redo) is non-empty, 0.4 when it is empty. Returns early if the view
     * or its image is not there.
     */
    private void refreshDrawingState() {
        if (mImgView == null || mImgView.getmImage() == null)
            return;
        if(mImgView.getmImage().mRedoDoodles.size()<1){
            // 重做模式不可用
            redoView.setAlpha(0.4f);
        }else {
            redoView.setAlpha(1.0f);
        }

        if(mImgView.getmImage().mDoodles.size()<1){
            // 撤销模式不可用
            undoView.setAlpha(0.4f);
        }else {
            undoView.setAlpha(1.0f);
        }
    }

    public void setOpDisplay(int mode) {
    }

    /**
     * DOODLE and MARKPEN both show the doodle child, MOSAIC shows the mosaic child, NONE hides the
     * panel, and any other mode leaves the panel as it is.
     */
    public void updateModeUI() {
        switch (mImgView.getMode()) {
            case NONE:
                setOpSubDisplay(OP_HIDE);
                break;
            case DOODLE:
                setOpSubDisplay(OP_SUB_DOODLE);
                break;
            case MOSAIC:
                setOpSubDisplay(OP_SUB_MOSAIC);
                break;
            case MARKPEN:
                setOpSubDisplay(OP_SUB_DOODLE);
                break;
            default:
                break;
        }
    }

    public void setOpSubDisplay(int display) {
        if (display < 0) {
            mLayoutOpSub.setVisibility(View.GONE);
        } else {
            mOpSubSwitcher.setDisplayedChild(display);
            mLayoutOpSub.setVisibility(View.VISIBLE);
        }
    }

    public abstract void onModeClick(PhotoMode mode);

    /**
     * The dialog is created on first use and then reused. This activity is its callback and its
     * show and dismiss listener.
     */
    public void onTextModeClick() {
        if (mTextDialog == null) {
            mTextDialog = new PhotoTextEditDialog(this, this);
            mTextDialog.setOnShowListener(this);
            mTextDialog.setOnDismissListener(this);
        }
        mTextDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each tool branch reports its event, switches mode through onModeClick, gives its own
        // icon and label the "#62A2F8" look, and sets the other three tools to the "#B3ffffff"
        // look. Adding a tool means updating every branch.
        if (id == R.id.pen_view) {
            //保存预设点击笔刷图片的埋点
            FirebaseReportUtils.getInstance().reportNew("edit_pic_edit_pen");

            colorRecycleView.setVisibility(View.VISIBLE);
            unredoLayout.setVisibility(View.VISIBLE);
            onModeClick(PhotoMode.DOODLE);


            penImageView.setImageResource(R.drawable.ic_photo_edit_blue);
            penTextView.setTextColor(Color.parseColor("#62A2F8"));

            cropImageview.setImageResource(R.drawable.ic_photo_crop_light);
            cropTextview.setTextColor(Color.parseColor("#B3ffffff"));

            markImageView.setImageResource(R.drawable.ic_photo_mark);
            markTextView.setTextColor(Color.parseColor("#B3ffffff"));

            textImageView.setImageResource(R.drawable.image_ic_text);
            textTextView.setTextColor(Color.parseColor("#B3ffffff"));
        } else if (id == R.id.markpen_view) {
            //保存预设点击马克笔图片的埋点
            FirebaseReportUtils.getInstance().reportNew("edit_pic_edit_highlight");

            colorRecycleView.setVisibility(View.VISIBLE);
            unredoLayout.setVisibility(View.VISIBLE);
            onModeClick(PhotoMode.MARKPEN);


            markImageView.setImageResource(R.drawable.ic_photo_mark_blue);
            markTextView.setTextColor(Color.parseColor("#62A2F8"));

            cropImageview.setImageResource(R.drawable.ic_photo_crop_light);
            cropTextview.setTextColor(Color.parseColor("#B3ffffff"));

            penImageView.setImageResource(R.drawable.ic_photo_edit);
            penTextView.setTextColor(Color.parseColor("#B3ffffff"));

            textImageView.setImageResource(R.drawable.image_ic_text);
            textTextView.setTextColor(Color.parseColor("#B3ffffff"));
        } else if (id == R.id.text_layout) {
            FirebaseReportUtils.getInstance().reportNew("edit_pic_text");
            // Mode goes to NONE before the dialog opens, which ends drawing. The color list and
            // undo/redo row keep their current visibility.
            onModeClick(PhotoMode.NONE);
            onTextModeClick();

            penImageView.setImageResource(R.drawable.ic_photo_edit);
            penTextView.setTextColor(Color.parseColor("#B3ffffff"));

            cropImageview.setImageResource(R.drawable.ic_photo_crop_light);
            cropTextview.setTextColor(Color.parseColor("#B3ffffff"));

            markImageView.setImageResource(R.drawable.ic_photo_mark);
            markTextView.setTextColor(Color.parseColor("#B3ffffff"));

            textImageView.setImageResource(R.drawable.image_ic_text_blue);
            textTextView.setTextColor(Color.parseColor("#62A2F8"));
        } else if (id == R.id.crop_view) {
            //保存预设点击裁剪图片的埋点
            FirebaseReportUtils.getInstance().reportNew("edit_pic_edit_crop");

            // Crop hides the color list (keeping its space) and removes the undo/redo row
            // entirely.
            colorRecycleView.setVisibility(View.INVISIBLE);
            unredoLayout.setVisibility(View.GONE);
            onModeClick(PhotoMode.CLIP);

            cropImageview.setImageResource(R.drawable.ic_photo_crop);
            cropTextview.setTextColor(Color.parseColor("#62A2F8"));

            markImageView.setImageResource(R.drawable.ic_photo_mark);
            markTextView.setTextColor(Color.parseColor("#B3ffffff"));

            penImageView.setImageResource(R.drawable.ic_photo_edit);
            penTextView.setTextColor(Color.parseColor("#B3ffffff"));

            textImageView.setImageResource(R.drawable.image_ic_text);
            textTextView.setTextColor(Color.parseColor("#B3ffffff"));
        } else if (id == R.id.btn_undo) {
            // The refresh runs after the subclass hook, so the button alpha reflects the stack
            // sizes after the undo or redo.
            onUndoClick();
            refreshDrawingState();
        } else if (id == R.id.btn_redo) {
            onRedoClick();
            refreshDrawingState();
        } else if (id == R.id.tv_done) {
            //保存预设点击保存图片的埋点
            FirebaseReportUtils.getInstance().reportNew("edit_pic_edit_save");

            // Mode is set to DOODLE before onDoneClick runs the subclass's save.
            onModeClick(PhotoMode.DOODLE);
            onDoneClick();
        } else if (id == R.id.tv_cancel) {
            //保存预设点击取消编辑图片的埋点
            FirebaseReportUtils.getInstance().reportNew("edit_pic_edit_cancel");

            onCancelClick();
        } else if (id == R.id.rotate_dec) {
            FirebaseReportUtils.getInstance().reportNew("edit_pic_rotate_left");
            // rotate_dec passes true and rotate_incr passes false; the subclass decides what each
            // direction means.
            onRotateClipClick(true);
        } else if (id == R.id.rotate_incr) {
            FirebaseReportUtils.getInstance().reportNew("edit_pic_rotate_right");
            onRotateClipClick(false);
        }
    }

    @Override
    public void onDrawChanged() {
        // Called by PhotoView after the drawing changes, so undo/redo dimming stays in step with
        // its stacks.
        refreshDrawingState();
    }

    @Override
    public void onColorSelect(int colorResId) {
        // Color picks from the adapter go straight to the subclass.
        onColorChanged(colorResId);
    }

    public void setAspectRatio(float ratio) {
        if (mImgView != null) {
            mImgView.setAspectRatio(ratio);
        }
    }

    public void clickCrop() {
        // Runs 800 ms later on unredoLayout's queue, then hides undo/redo and enters CLIP mode.
        // Unlike the crop_view branch, it does not change the toolbar highlighting or the color
        // list.
        unredoLayout.postDelayed(() -> {
            unredoLayout.setVisibility(View.GONE);
            onModeClick(PhotoMode.CLIP);
        }, 800);
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public abstract Bitmap getBitmap();

    public abstract void onColorChanged(int color);

    public abstract void onRotateClipClick(boolean rotate);

    public abstract void onCreated();

    public abstract void onUndoClick();

    public abstract void onRedoClick();

    public abstract void onCancelClick();

    public abstract void onDoneClick();

    @Override
    public void textStickerDismiss() {
        // Guarded because the toolbar views are bound only when onCreate found a bitmap and ran
        // initViews.
        if(textImageView != null && textTextView != null){
            textImageView.setImageResource(R.drawable.image_ic_text);
            textTextView.setTextColor(Color.parseColor("#B3ffffff"));
        }

    }

    @Override
    public void textStickerShow() {
        if(textImageView != null && textTextView != null){
            textImageView.setImageResource(R.drawable.image_ic_text_blue);
            textTextView.setTextColor(Color.parseColor("#62A2F8"));
        }
    }

    /**
     * No-argument overload, separate from Activity.setTheme(int), which it calls. Theme state 1
     * always uses dark, state 2 uses dark only when the device reports night mode, and anything
     * else uses the base theme.
     */
    private void setTheme() {
        // 33: night-mode value reported by DeviceUtils.getNightMode
        if (App.userConfig.getThemeState() == 1 ||
                (App.userConfig.getThemeState() == 2 && DeviceUtils.getNightMode(App.app)
                        == 33)) {
            this.setTheme(R.style.MyMaterialTheme_Base_Dark);
        } else {
            this.setTheme(R.style.MyMaterialTheme_Base);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the layout is inflated with the chosen theme.
        setTheme();
        bitmap = getBitmap();
        // On a null bitmap the activity finishes without a layout, and every view field stays
        // null.
        if (bitmap != null) {
            setContentView(R.layout.image_edit_activity);
            initViews();
            // The subclass hook runs after views are bound but before the bitmap is placed in
            // mImgView.
            onCreated();
            mImgView.setImageBitmap(bitmap);
            // Status bar color is set only on the success path, after the layout exists.
            this.getWindow().setStatusBarColor(Color.parseColor("#262628"));
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
