/*
 * Lets the user crop and edit an image handed in as a Uri extra, then saves the result as a new
 * JPEG attachment. getBitmap decodes the image scaled down to about 1024 pixels per side.
 * onCreated reads the launch extras, starts in crop mode and, for non-VIP users, shows a dialog
 * that onResume dismisses once the user is VIP. Edit buttons forward to mImgView, and its current
 * PhotoMode decides which undo or redo history is used. onDoneClick writes the final bitmap, faded
 * and blurred if set, and returns its provider Uri to the caller.
 */
package notes.notebook.android.mynotes.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.edit.core.PhotoMode;
import notes.notebook.android.mynotes.edit.core.PhotoText;
import notes.notebook.android.mynotes.edit.core.file.PhotoAssetFileDecoder;
import notes.notebook.android.mynotes.edit.core.file.PhotoContentDecoder;
import notes.notebook.android.mynotes.edit.core.file.PhotoDecoder;
import notes.notebook.android.mynotes.edit.core.file.PhotoFileDecoder;
import notes.notebook.android.mynotes.edit.core.util.PhotoUtils;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.FileUtils;
import notes.notebook.android.mynotes.utils.RenderScriptGlassBlur;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.DialogCancelInterface;
import notes.notebook.android.mynotes.view.bubble.Util;

public class PhotoEditActivity extends EditBaseActivity {

    public static final String EXTRA_IMAGE_URI = "IMAGE_URI";
    /**
     * Set in onCreated from the "reason" extra; only the value "cover_custom" changes behaviour,
     * by sending extra report events on show and on cancel.
     */
    String where = null;

    /**
     * Hides editLayout and shows the rotate and picture-property views; onCreated calls it when
     * the "custom_bg" extra is true.
     */
    private void switchToBgMode() {
        editLayout.setVisibility(View.GONE);
        rotateLayout.setVisibility(View.VISIBLE);
        picPropertyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clickTryItOnce() {
        if (App.isVip()) {

        } else {
            finish();
        }
    }

    @Override
    public void clickUpgradeVip() {
        FirebaseReportUtils.getInstance().reportNew("photo_edit_dialog_click");
        if (App.isVip()) {

        } else {
            Util.jumpToVipPage(this, App.userConfig, "crop");
        }
    }

    @Override
    public Bitmap getBitmap() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        Uri uri = (Uri) intent.getParcelableExtra(EXTRA_IMAGE_URI);
        if (uri == null) {
            return null;
        }
        String path = FileUtils.getRealFilePath(this, uri);

        PhotoDecoder decoder = null;
        // A Uri that resolves to no file path is only accepted for the content scheme; any other
        // scheme leaves decoder null and the method returns null.
        if (TextUtils.isEmpty(path) && !"content".equalsIgnoreCase(uri.getScheme())) {
            // 路径为空, 且不是 content 直接返回
        } else {
            // Any scheme other than file or asset falls through to the content decoder.
            switch (uri.getScheme()) {
                case "file":
                    // 标准文件
                    decoder = new PhotoFileDecoder(uri);
                    break;
                case "asset":
                    // assets 资源文件
                    decoder = new PhotoAssetFileDecoder(this, uri);
                    break;
                case "content":
                default:
                    // 加载 uri
                    decoder = new PhotoContentDecoder(uri);
                    break;
            }
        }

        if (decoder == null) {
            return null;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight without
        // allocating pixels, so the size is known before the full decode.
        opts.inJustDecodeBounds = true;
        // 只解码尺寸
        decoder.decode(opts);
        // 计算缩放比例
        int inputWidth = 1024;
        int inputHeight = 1024;
        // Each side over 1024 gives a rounded ratio for PhotoUtils.inSampleSize; for a 3000 by 800
        // image the width gives round(2.93) = 3 and the height is skipped. When both sides are too
        // large, the larger result wins.
        if (opts.outWidth > inputWidth) {
            opts.inSampleSize = PhotoUtils.inSampleSize(Math.round(1.0f * opts.outWidth / inputWidth));
        }
        if (opts.outHeight > inputHeight) {
            opts.inSampleSize = Math.max(opts.inSampleSize, PhotoUtils.inSampleSize(Math.round(1.0f * opts.outHeight / inputHeight)));
        }
        opts.inJustDecodeBounds = false;
        // When BitmapUtil reports a non-zero degree for the path, the decoded bitmap is rotated by
        // that amount; otherwise it is returned as decoded.
        Bitmap originBitmap = BitmapUtil.getBitmapDegree(path) != 0 ? BitmapUtil.rotationImageView(BitmapUtil.getBitmapDegree(path), decoder.decode(opts)) : decoder.decode(opts);

        return originBitmap;
    }

    @Override
    public void onCancelClick() {
        DialogAddCategory.INSTANCE.showDeleteConfirmDialog(
                PhotoEditActivity.this,
                R.string.custom_exit_title,
                R.string.cancel,
                R.string.custom_exit,
                new DialogCancelInterface() {
                    @Override
                    public void confirmDelete() {
                        if (where != null && where.equals("cover_custom")) {
                            FirebaseReportUtils.getInstance().reportNew("cover_custom_edit_cancle");
                        }
                        PhotoEditActivity.this.finish();
                    }

                    @Override
                    public void dismiss(boolean isPause) {
                    }

                    @Override
                    public void doNothing() {
                    }
                }
        );
    }

    /**
     * Throws away the pending clip, then refreshes the operation bar: 1 if mImgView is still in
     * CLIP mode, 0 if not.
     */
    public void onCancelClipClick() {
        mImgView.cancelClip();
        setOpDisplay(mImgView.getMode() == PhotoMode.CLIP ? 1 : 0);
    }

    @Override
    public void onColorChanged(int color) {
        mImgView.setPenColor(color);
    }

    @Override
    public void onCreated() {
        clickCrop();
        FirebaseReportUtils.getInstance().reportNew("edit_pic_edit_show");
        FirebaseReportUtils.getInstance().reportNew("photo_edit_dialog_show");
        if (!App.isVip()) {
            this.mDialog = DialogAddCategory.INSTANCE.showEditVipDialog(this,this);
        }

        if (this.getIntent().getBooleanExtra("custom_bg", false)) {
            switchToBgMode();
        }

        if (this.getIntent().getBooleanExtra("do_not_edit", false)) {
           picPropertyView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.getIntent().getStringExtra("reason"))) {
            where =  this.getIntent().getStringExtra("reason");
        }
        // A missing "aspectRatio" extra passes -1 to setAspectRatio.
        setAspectRatio(this.getIntent().getFloatExtra("aspectRatio",-1));
        if (where != null &&  where.equals("cover_custom")) {
            FirebaseReportUtils.getInstance().reportNew("cover_custom_edit_show");
        }
    }

    @Override
    public void onDoneClick() {
        File myFile = StorageHelper.createNewAttachmentFile(this,".jpeg");
        if(myFile == null) return;
        String path = myFile.getAbsolutePath();
        if(!TextUtils.isEmpty(myFile.getAbsolutePath())){
            saveingLayout.setVisibility(View.VISIBLE);
            saveTextView.setText(getResources().getString(R.string.edit_save)+"...");
            Bitmap dst = mImgView.saveBitmap();

            // opacity is the view alpha (0 to 1); the helper takes it in percent: 0.7 passes 70.
            if (this.opacity> 0) {
                dst = BitmapUtil.getTransparentBitmap(dst, Math.round(this.opacity * 100));
            }


          // A positive ampicity is passed straight to the glass blur as its strength, after any
          // opacity change has been applied.
          if(this.ampicity>0) {
             dst = RenderScriptGlassBlur.handleGlassblur(this.getApplicationContext(), dst,ampicity);
          }

            FileOutputStream out = null;
            boolean saved = false;
            if(dst != null) {
                try {
                    out = new FileOutputStream(path);
                    // JPEG quality 90; saved stays false if compress fails or opening the stream
                    // throws, and the stream is closed in either case.
                    saved = dst.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // A failed write deletes the empty file so that no broken attachment is left
                // behind, and reports the edit as cancelled.
                if (!saved) {
                    myFile.delete();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }

                this.runOnUiThread( () -> {
                    Intent intent = new Intent();
                    // The caller gets the file through FileProviderHelper under "edit_images",
                    // with "edit_images_where" naming this screen as the source.
                    intent.putExtra("edit_images",FileProviderHelper.getFileProvider(myFile));
                    intent.putExtra("edit_images_where", "PhotoEditActivity");
                    setResult(RESULT_OK, intent);
                    finish();
                });
                return;
            }
        }
        // Also reached when mImgView.saveBitmap or the later steps yield null.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Applies the pending clip, then refreshes the operation bar the same way as
     * onCancelClipClick.
     */
    public void onDoneClipClick() {
        mImgView.doClip();
        setOpDisplay(mImgView.getMode() == PhotoMode.CLIP ? 1 : 0);
    }

    @Override
    public void onModeClick(PhotoMode mode) {
        mImgView.getMode();
        mImgView.setMode(mode);
        updateModeUI();
    }

    @Override
    public void onRedoClick() {
        // Only DOODLE and MARKPEN share the doodle history and MOSAIC has its own; in any other
        // mode redo does nothing.
        PhotoMode curMode = mImgView.getMode();
        if (curMode == PhotoMode.DOODLE || curMode == PhotoMode.MARKPEN) {
            mImgView.redoDoodle();
        } else if (curMode == PhotoMode.MOSAIC) {
            mImgView.redoMosaic();
        }
    }

    public void onResetClipClick() {
        mImgView.resetClip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the VIP dialog when the user has become VIP, for example after coming back from
        // the VIP page. Any exception is ignored, such as mDialog being null when no dialog was
        // shown.
        if (App.isVip()) {
            try {
                this.mDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onRotateClipClick(boolean positive) {
        mImgView.doRotate(positive);
    }

    @Override
    public void onText(PhotoText text) {
        mImgView.addStickerText(text);
    }

    @Override
    public void onUndoClick() {
        // Follows the same mode rules as onRedoClick, stepping back in the doodle or mosaic
        // history.
        PhotoMode curMode = mImgView.getMode();
        if (curMode == PhotoMode.DOODLE || curMode == PhotoMode.MARKPEN) {
            mImgView.undoDoodle();
        } else if (curMode == PhotoMode.MOSAIC) {
            mImgView.undoMosaic();
        }
    }


}
