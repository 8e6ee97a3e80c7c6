/*
 * Builds share intents and starts the system chooser for four things: the app's own store page, a
 * note's image attachments, its audio recordings, and a tall PNG drawn from the note's editor
 * views. For the tall image, shareLongPicture first adds up a height from the title, the measured
 * text layouts, the attachment grids (getGridImageHeight) and the background decoration. It then
 * paints the background for the note's sticky type, then the watermark, date, title, content,
 * images and extra edit views in that order. Each draw helper leaves the shared Canvas translated
 * past what it drew, so the next helper starts there. createStaticLayout is used both to measure
 * and to draw, so the two agree only while their paint settings match.
 */
package notes.notebook.android.mynotes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.frameworks.encryptor.R;
import com.myview.android.checklistview.models.CheckListView;
import com.neopixl.pixlui.components.edittext.EditText;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.model.EditBgModel;

import static com.youth.banner.util.BannerUtils.dp2px;
import static notes.notebook.android.mynotes.constant.Constants.getPrintPureBgColor;

/**
 * Every member is static, and nothing is kept between calls; within one long-picture render, the
 * Canvas and the content TextPaint are handed from helper to helper and changed by each one.
 */
public class ShareUtil {

    /**
     * Sends plain text only: the subject is the app name, and the body is the invite_friend_tips
     * string formatted with the app name and a store URL built from the package name.
     */
    public static void shareWithFriends(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String appName = context.getResources().getString(R.string.app_name);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The referrer value is already percent-encoded ("%3D" is "="), so the whole string is
        // passed on as it stands without further encoding.
        String appMsg = "https://play.google.com/store/apps/details?id=" +
                context.getPackageName() +
                "&referrer=" +
                "utm_source%3Duser_share";
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources()
                .getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.invite_friend_tips, appName, appMsg));
        context.startActivity(Intent.createChooser(shareIntent, context.getResources()
                .getText(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.nav_share_app_title)));
    }

    /**
     * Only JPEG and PNG attachments are shared. With one attachment a single-stream ACTION_SEND is
     * used; with several, ACTION_SEND_MULTIPLE is used. When no matching image is found a toast is
     * shown and no chooser opens. With an empty attachment list neither branch runs, so the
     * chooser is started with an intent that has no action, type or stream set.
     */
    public static void shareOnlyPic(Note note, Activity context) {
        Intent intent = new Intent();
        if (note.getAttachmentsList().size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            Attachment media = note.getAttachmentsList().get(0);
            // equals is called on the attachment's mime type, so that value must be non-null here.
            if (media.getMime_type().equals("image/jpeg") || media.getMime_type().equals("image/png")) {
                intent.setType(media.getMime_type());
                intent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getShareableUri(media));
            } else {
                Toast.makeText(App.app, mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share_no_pics,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (note.getAttachmentsList().size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<>();
            // Only the keys matter: the map collects the distinct image mime types found, so its
            // size decides the intent type below.
            HashMap<String, Boolean> mimeTypes = new HashMap<>();
            for (Attachment attachment : note.getAttachmentsList()) {
                if (attachment.getMime_type().equals("image/jpeg") || attachment.getMime_type().equals("image/png")) {
                    uris.add(FileProviderHelper.getShareableUri(attachment));
                    mimeTypes.put(attachment.getMime_type(), true);
                }
            }
            if (mimeTypes.isEmpty()) {
                Toast.makeText(App.app, mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share_no_pics,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (mimeTypes.size() > 1) {
                intent.setType("*/*");
            } else {
                // With exactly one key, the first element of the key array is that key.
                intent.setType((String) mimeTypes.keySet().toArray()[0]);
            }
            // Only the URIs of matching images are sent; attachments of other types are left out
            // without notice.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        }
        context.startActivity(Intent.createChooser(intent,
                context.getResources().getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share)));

    }

    /**
     * Same flow as shareOnlyPic, except that only "audio/amr" attachments match and a different
     * toast string is used when none are found.
     */
    public static void shareRecordings(Note note, Activity context) {
        Intent intent = new Intent();
        if (note.getAttachmentsList().size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            Attachment media = note.getAttachmentsList().get(0);
            if (media.getMime_type().equals("audio/amr")) {
                intent.setType(media.getMime_type());
                intent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper.getShareableUri(media));
            } else {
                Toast.makeText(App.app, mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share_no_recording,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (note.getAttachmentsList().size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<>();
            HashMap<String, Boolean> mimeTypes = new HashMap<>();
            for (Attachment attachment : note.getAttachmentsList()) {
                if (attachment.getMime_type().equals("audio/amr")) {
                    uris.add(FileProviderHelper.getShareableUri(attachment));
                    mimeTypes.put(attachment.getMime_type(), true);
                }
            }
            // Only one mime type is accepted here, so the map holds either nothing or that single
            // key.
            if (mimeTypes.isEmpty()) {
                Toast.makeText(App.app, mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share_no_recording,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (mimeTypes.size() > 1) {
                intent.setType("*/*");
            } else {
                intent.setType((String) mimeTypes.keySet().toArray()[0]);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        }
        context.startActivity(Intent.createChooser(intent,
                context.getResources().getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share)));
    }

    /**
     * Renders the note as one tall bitmap, saves it as a PNG and shares it together with a text
     * message. The height is computed before anything is drawn, because the bitmap's size is fixed
     * at creation. Every measuring step below should match the matching draw helper, or content
     * runs past the bottom edge or leaves a gap there.
     */
    public static void shareLongPicture(
            Note note, EditText titleEditText, EditText contentEditText, Activity activity, RecyclerView recyclerView,
            List<BaseEditView> editViewList, View checkList, TextView dateView, List<Attachment> noteAttachmentList) {
        // Measuring, drawing and writing the PNG read and draw the editor's views, so they run on
        // the UI thread.
        activity.runOnUiThread(() -> {
            // The output is exactly one screen wide, and its height is never less than one screen.
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            TextPaint textPaintTitle = new TextPaint();
            textPaintTitle.setFlags(TextPaint.ANTI_ALIAS_FLAG);
            textPaintTitle.setAntiAlias(true);
            textPaintTitle.setTextSize(dp2px(22));
            textPaintTitle.setColor(Color.parseColor("#DE000000"));
            // This paint is handed to every draw helper below, and each helper sets its own size,
            // typeface and colour on it before drawing.
            TextPaint textPaintContent = new TextPaint();
            textPaintContent.setAntiAlias(true);
            textPaintContent.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaintContent.setTextSize(dp2px(18));
            textPaintContent.setColor(Color.parseColor("#DE000000"));

            // Example at density 3 on a 1080 px screen: padding is 60, lineWidth is 1080 − 120 =
            // 960, and pictureAreaWidth is 1080 − 2·45 = 990.
            int padding = (int) dp2px(20);

            int lineWidth = screenWidth - 2 * padding;
            int pictureAreaWidth = screenWidth - (int) dp2px(15) * 2;

            // Starts at one padding; every later block adds to this running total.
            int bitmapHeight = padding;
            int pictureCurrentHeight;
            if (!TextUtils.isEmpty(note.getTitle())) {
                // A title takes whichever is larger, the title view's height on screen or 40dp. At
                // density 3, a 90 px title view is raised to 120.
                int tempHeight = (int) dp2px(40);
                bitmapHeight += titleEditText.getHeight() > tempHeight ? titleEditText.getHeight() : tempHeight;
            }


            // Header space is 82dp for sticky type 0 and 25dp for every other type.
            bitmapHeight += (int) (note.getStickyType() == 0 ?
                    dp2px(82) : dp2px(25));
            bitmapHeight += getGridImageHeight(noteAttachmentList, pictureAreaWidth);

            // Only edit views that have attachments and a grid view add image height; text from
            // every edit view is added further down.
            for (int i = 0; i < editViewList.size(); i++) {
                if (editViewList.get(i).getAttachmentSize() > 0 && editViewList.get(i).getGridView() != null) {
                    bitmapHeight += getGridImageHeight(editViewList.get(i).getAttachments(), pictureAreaWidth);
                }
            }
            // For a checklist, the list view's height on screen plus 31dp is reserved, which is
            // the same amount drawContent moves down after drawing the checklist bitmap. Images
            // then start right after that move, so their offset is 0.
            if (note.isChecklist()) {
                bitmapHeight += checkList.getHeight() + (int) dp2px(31);
                pictureCurrentHeight = 0;
            } else {
                // Size, typeface, line spacing and width match drawContent's non-checklist branch,
                // so the measured height equals the drawn height.
                textPaintContent.setTextSize(dp2px(18));
                textPaintContent.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
                Editable content = contentEditText.getEditableText();
                // pictureCurrentHeight is the content text's height; drawFullImage moves down by
                // it so that the images sit below the text.
                pictureCurrentHeight = createStaticLayout(content, 0, contentEditText.getText().toString().length(),
                        textPaintContent, lineWidth, 1.2f).getHeight();
                bitmapHeight += pictureCurrentHeight;

                // Each extra edit view's text is measured at the same width and spacing; a view
                // whose editable is null adds nothing.
                for (int i = 0; i < editViewList.size(); i++) {
                    if (editViewList.get(i).getEditable() != null) {
                        StaticLayout staticLayout = createStaticLayout(editViewList.get(i).getEditable(), 0,
                                editViewList.get(i).getEditable().toString().length(), textPaintContent, lineWidth,
                                1.2f);
                        bitmapHeight += staticLayout.getHeight();
                    }
                }
            }

            // Types 7 and 9 reserve the decoration image's height scaled to the screen width,
            // keeping its aspect ratio. For example, a 540×200 image on a 1080 px screen adds
            // 200·1080/540 = 400.
            if (note.getStickyType() == 7 || note.getStickyType() == 9) {
                Drawable drawable = FileHelper.getDrawableResource(activity,
                        ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType()).getColorImg());
                if (drawable != null) {
                    Bitmap bitMap = BitmapUtil.drawableToBitamp(drawable);
                    bitmapHeight += (int) (bitMap.getHeight() * screenWidth * 1.0f / bitMap.getWidth());
                }
            }
            // A bottom margin of 100dp is added; the watermark is later drawn over the last rows
            // of the bitmap.
            bitmapHeight += (int) dp2px(100);
            // Short notes are stretched to a full screen height so the image is never shorter than
            // the display.
            if (bitmapHeight < screenHeight) {
                bitmapHeight = screenHeight;
            }

            // ARGB_8888 takes four bytes per pixel, so a 1080×5000 image needs about 21.6 MB; a
            // long note can make this allocation large.
            Bitmap bitmap = Bitmap.createBitmap(screenWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint bgPaint = new Paint();
            // The background is chosen by sticky type. Every branch paints before any text is
            // drawn, so the text lies on top. A type that no branch matches leaves the bitmap
            // transparent.
            if (note.getStickyType() == 0 || note.getStickyType() == 10) {

                if (!TextUtils.isEmpty(note.getStickyColor())) {
                    String currentColor = note.getStickyColor();
                    // Type 10 always looks up the print colours with a fixed colour key instead of
                    // the note's own colour.
                    if (note.getStickyType() == 10) {
                        currentColor = "#B3FCDD86";
                    }
                    // Index 0 of the returned list fills the whole page and index 1 fills a 48dp
                    // band at the top. If the list is null, the bitmap stays transparent.
                    List<String> stringList = getPrintPureBgColor(currentColor);

                    if (stringList != null) {
                        try {
                            bitmap.eraseColor(Color.parseColor(stringList.get(0)));
                            Bitmap bitmapPrint = Bitmap.createBitmap(screenWidth, ScreenUtils.dpToPx(48), Bitmap.Config.ARGB_8888);
                            bitmapPrint.eraseColor(Color.parseColor(stringList.get(1)));
                            canvas.save();
                            canvas.drawBitmap(bitmapPrint, new Rect(0, 0, screenWidth, ScreenUtils.dpToPx(48)),
                                    new Rect(0, 0, screenWidth, ScreenUtils.dpToPx(48)), null);
                        } catch (Exception e) {
                            // Reached when the list has fewer than two entries or a colour string
                            // fails to parse; the page then gets a single fixed fill.
                            bitmap.eraseColor(Color.parseColor("#B394C8FF"));
                        }
                    }
                }
            } else if (note.getStickyType() == 1) {
                // Type 1 fills the page with a gradient derived from the note's colour string.
                BitmapUtil.drawGradientBitmap(canvas, bitmap, bgPaint, note.getStickyColor());
            } else if (note.getStickyType() == 6 || note.getStickyType() == 2) {
                // Types 6 and 2 start from a white page and then add one decoration. Grid tiles
                // are drawn when the grid image name contains neither "small" nor "graident_line".
                // A gradient plus the "line_white" lines is drawn when the name starts with
                // "graident". Lines named by the note's colour are drawn in every other case, and
                // also when the model's pure string or grid image is empty.
                EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());
                bitmap.eraseColor(Color.parseColor("#FFFFFFFF"));
                canvas.save();
                if (!TextUtils.isEmpty(editBgModel.getPureString()) && !TextUtils.isEmpty(editBgModel.getGridImg())
                        && !editBgModel.getGridImg().contains("small") && !editBgModel.getGridImg().contains("graident_line")) {
                    BitmapUtil.drawGridBitmap(canvas, bitmapHeight, screenWidth, editBgModel.getGridImg(), activity);
                } else if (!TextUtils.isEmpty(editBgModel.getPureString()) && !TextUtils.isEmpty(editBgModel.getGridImg())
                        && editBgModel.getGridImg().startsWith("graident")) {
                    BitmapUtil.drawGradientBitmap(canvas, bitmap, bgPaint, editBgModel.getHomeBgString());
                    BitmapUtil.drawHVScaleBitmap(canvas, bitmapHeight, screenWidth, lineWidth, activity, "line_white");
                } else {
                    BitmapUtil.drawHVScaleBitmap(canvas, bitmapHeight, screenWidth, lineWidth, activity, note.getStickyColor());
                }
            } else if (note.getStickyType() == 7) {
                // Type 7 treats the sticky colour as a resource name and picks the drawing method
                // by comparing that name, ignoring case.
                if ("landscape_bg_03".equalsIgnoreCase(note.getStickyColor())) {
                    BitmapUtil.drawStrictGradientBitmap(canvas, bitmap, bgPaint);
                } else {
                    // The cast requires the named resource to resolve to a BitmapDrawable.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) FileHelper.getDrawableResource(activity, note.getStickyColor());
                    if ("img_special34_bg".equalsIgnoreCase(note.getStickyColor())) {
                        BitmapUtil.drawVerticalMergeBitmap(bitmapDrawable, canvas, bitmapHeight, screenWidth);
                    } else if ("img_special25_bg".equalsIgnoreCase(note.getStickyColor())
                            || "img_special26_bg".equalsIgnoreCase(note.getStickyColor())) {
                        // The two sky backgrounds draw a scaled sky image and then a bottom strip
                        // that is matched to the width, each using its own pair of resources.
                        String skyImg;
                        String skyBottomImg;
                        if ("img_special25_bg".equalsIgnoreCase(note.getStickyColor())) {
                            skyImg = "dark_blue_sky";
                            skyBottomImg = "dark_blue_sky_bottom";
                        } else {
                            skyImg = "light_blue_sky";
                            skyBottomImg = "light_blue_sky_bottom";
                        }
                        BitmapUtil.drawScaleBitmap(canvas, bitmapDrawable,
                                FileHelper.getDrawableResource(activity, skyImg), bitmapHeight, screenWidth);
                        BitmapUtil.drawBottomBitmapMatch(canvas, FileHelper.getDrawableResource(activity, skyBottomImg),
                                bitmapHeight, screenWidth);
                    } else if ("img_special32_bg".equalsIgnoreCase(note.getStickyColor())) {
                        // The canvas is cleared first, then a vertical linear gradient is painted
                        // over the full height of the bitmap.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        bgPaint.setShader(new LinearGradient(0, 0, 0, bitmap.getHeight(),
                                Color.parseColor("#CBCCEB"), Color.parseColor("#E4D1E7"), Shader.TileMode.CLAMP));
                        canvas.drawRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), bgPaint);
                    } else if ("img_special31_bg".equalsIgnoreCase(note.getStickyColor())) {
                        bitmap.eraseColor(Color.parseColor("#D8F2F4"));
                    } else if ("img_special33_bg".equalsIgnoreCase(note.getStickyColor())) {
                        bitmap.eraseColor(Color.parseColor("#F6EFE8"));
                    } else if ("img_special27_bg".equalsIgnoreCase(note.getStickyColor())) {
                        bitmap.eraseColor(Color.parseColor("#AEE2F6"));
                    } else {
                        BitmapUtil.drawVerticalMergeBitmap(bitmapDrawable, canvas, bitmapHeight, screenWidth);
                    }
                    // After every type-7 background except landscape_bg_03, the colour model's
                    // decoration image is placed at the bottom right; this is the image whose
                    // height was reserved earlier.
                    BitmapUtil.drawBottomBitmapRight(canvas, FileHelper.getDrawableResource(activity,
                            ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), 7).getColorImg()),
                            bitmapHeight, screenWidth);
                }
            } else if (note.getStickyType() == 5 || note.getStickyType() == 3) {
                // Types 5 and 3 fill the page directly when the colour starts with "#". Otherwise
                // they pick a paper texture through the type-3 model: "type302" for
                // img_special24_bg, grid_bg_img_paper_bg01 when the model names it, and "type301"
                // for any other value.
                String currentColor = note.getStickyColor();
                if (currentColor.startsWith("#")) {
                    bitmap.eraseColor(Color.parseColor(currentColor));
                } else {
                    EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), 3);
                    String pageBackImg = "grid_bg_img_paper_bg01";
                    if ("img_special24_bg".equalsIgnoreCase(editBgModel.getColorImgBg())) {
                        pageBackImg = "type302";
                    } else if (!"grid_bg_img_paper_bg01".equalsIgnoreCase(editBgModel.getColorImgBg())) {
                        pageBackImg = "type301";
                    }
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) FileHelper.getDrawableResource(activity, pageBackImg);
                    BitmapUtil.drawVerticalMergeBitmap(bitmapDrawable, canvas, bitmapHeight, screenWidth);
                }

                // The bottom decoration depends on the type: type 5 stretches its image across the
                // width, while type 3 places its image at natural size through drawBottomImg.
                if (note.getStickyType() == 5) {
                    EditBgModel editBgModel1 = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), 5);
                    Drawable drawable = FileHelper.getDrawableResource(activity,
                            editBgModel1.getColorImg());
                    BitmapUtil.drawBottomBitmapMatch(canvas, drawable, bitmapHeight, screenWidth);
                } else if (note.getStickyType() == 3) {
                    EditBgModel editBgModel2 = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), 3);
                    drawBottomImg(editBgModel2, canvas, bitmapHeight, screenWidth, activity);
                }

            } else if (note.getStickyType() == 4) {
                // Type 4 stacks three layers in this order: a vertically merged background, a
                // rounded middle panel, and a bottom image at natural size.
                EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), 4);
                BitmapUtil.drawVerticalMergeBitmap((BitmapDrawable) FileHelper.getDrawableResource(activity,
                        editBgModel.getColorImgBg()), canvas, bitmapHeight, screenWidth);
                BitmapUtil.drawMiddleRoundBitmap(canvas, bitmapHeight, screenWidth, editBgModel.getColorImgInside(), activity);
                drawBottomImg(editBgModel, canvas, bitmapHeight, screenWidth, activity);

            } else if (note.getStickyType() == 9) {
                // Type 9 uses an empty background value to skip the background fill, a value
                // starting with "#" as a solid colour, and any other value as an image resource.
                EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), 9);

                if (!TextUtils.isEmpty(editBgModel.getColorImgBg())) {
                    if (editBgModel.getColorImgBg().startsWith("#")) {
                        bitmap.eraseColor(Color.parseColor(editBgModel.getColorImgBg()));
                    } else {
                        BitmapUtil.drawVerticalMergeBitmap((BitmapDrawable) FileHelper.getDrawableResource(activity,
                                editBgModel.getColorImgBg()), canvas, bitmapHeight, screenWidth);
                    }
                }

                BitmapUtil.drawMiddleRoundBitmap(canvas, bitmapHeight, screenWidth, editBgModel.getColorImgInside(), activity);
                Drawable drawable = FileHelper.getDrawableResource(activity,
                        editBgModel.getColorImg());
                // The four listed bottom images are drawn at natural size through drawBottomImg;
                // every other bottom image is stretched across the width.
                if ("img_special_easter04_bottom".equalsIgnoreCase(editBgModel.getColorImg()) ||
                        "img_special_pet04".equalsIgnoreCase(editBgModel.getColorImg())
                        || "img_shopping_bottom17".equalsIgnoreCase(editBgModel.getColorImg())
                        || "img_special_music02".equalsIgnoreCase(editBgModel.getColorImg())) {
                    drawBottomImg(editBgModel, canvas, bitmapHeight, screenWidth, activity);
                } else {
                    BitmapUtil.drawBottomBitmapMatch(canvas, drawable, bitmapHeight, screenWidth);
                }
            }

            //绘制角标
            Bitmap waterMask = BitmapFactory.decodeResource(App.app.getResources(),
                    mindnotes.note.notepad.notebook.memo.stickynotes.R.drawable.watermark_logo);
            // waterMaskWidth holds the watermark's height after scaling to the screen width. For a
            // 360×60 watermark on a 1080 px screen it is 180, and both scale factors come out as
            // 3, so the scaling is uniform.
            int waterMaskWidth = (int) (waterMask.getHeight() * screenWidth * 1.0f /
                    waterMask.getWidth());
            Bitmap waterMaskSuitable2 = BitmapUtil.big(waterMask, screenWidth * 1.0f / waterMask.getWidth(),
                    waterMaskWidth * 1.0f / waterMask.getHeight());
            // If scaling returns null, the watermark is skipped and the rest of the image is still
            // drawn.
            if (waterMaskSuitable2 != null) {
                canvas.drawBitmap(waterMaskSuitable2, new Rect(0, 0, screenWidth, waterMaskWidth),
                        new Rect(0, bitmapHeight - waterMaskWidth, screenWidth, bitmapHeight), null);
                canvas.save();
            }
            //绘制时间
            drawDate(textPaintContent, canvas, note, dateView);
            //绘制标题
            drawTitle(canvas, textPaintContent, note, note.getTitle());

            //绘制内容
            drawContent(canvas, lineWidth, textPaintContent, note, contentEditText, checkList);

            // 绘制图片区域
            drawFullImage(noteAttachmentList, canvas, pictureCurrentHeight, pictureAreaWidth, note);

            // Runs last because the date, title, content and image helpers have each left the
            // canvas translated by what they drew, so the edit views start below the main
            // attachments.
            drawTextAndPic(canvas, pictureAreaWidth, textPaintContent, note, editViewList);
            canvas.save();
            canvas.translate(-dp2px(12), 0);
            Calendar now = Calendar.getInstance();
            // The file name carries a millisecond timestamp, so repeated shares get different
            // names. Locale.US keeps the digits ASCII whatever the device locale is.
            String fileName = "MindNotes_" +
                    new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now.getTime()) + "widget_new.png";

            // The returned Uri is passed as the shared stream below.
            Uri uri = FileUtils.saveBitmapToPng(App.app, bitmap, fileName);
            // The outer block already runs on the UI thread, and runOnUiThread runs its action at
            // once in that case, so the chooser opens straight after the file is saved.
            activity.runOnUiThread(() -> {
                String shareContent = App.app.getResources()
                        .getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share_content);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/png");
                // The message is the share_content string followed by two spaces and a fixed link.
                String msg = shareContent + "  " + "https://share-link.example/app";
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(intent, activity.getResources()
                        .getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share)));
            });
        });

    }

    /**
     * Does the same as the end of shareLongPicture, but with a bitmap supplied by the caller and a
     * "_medal.png" suffix. It runs on the calling thread, which must be able to start an activity.
     */
    public static void shareMedalAchievement(Activity activity, Bitmap shareBitmap) {

        Calendar now = Calendar.getInstance();
        String fileName = "MindNotes_" +
                new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now.getTime()) + "_medal.png";
        Uri uri = FileUtils.saveBitmapToPng(App.app, shareBitmap, fileName);
        String shareContent = App.app.getResources()
                .getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share_content);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/png");
        String msg = shareContent + "  " + "https://share-link.example/app";
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(intent, activity.getResources()
                .getString(mindnotes.note.notepad.notebook.memo.stickynotes.R.string.share)));
    }

    /**
     * A line spacing multiplier of zero or below is replaced by 1.1. On API 23 and later the
     * builder uses include-pad true, no added spacing and no line limit; on API 28 and later,
     * fallback line spacing follows the app's target SDK. Below API 23 the older constructor lays
     * out the whole source, ignores start and end, and uses include-pad false, so heights can
     * differ a little between the two paths.
     */
    public static StaticLayout createStaticLayout(CharSequence source, int start, int end, TextPaint
            paint, int width, float lineSpacingMulti) {
        if (lineSpacingMulti <= 0) {
            lineSpacingMulti = 1.1f;
        }
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        StaticLayout staticLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, start, end, paint, width)
                    .setAlignment(alignment)
                    .setLineSpacing(0, lineSpacingMulti)
                    .setIncludePad(true)
                    .setMaxLines(Integer.MAX_VALUE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                builder.setUseLineSpacingFromFallbacks(App.app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P);
            }
            staticLayout = builder.build();
        } else {
            staticLayout = new StaticLayout(source, paint, width,
                    alignment, lineSpacingMulti, 0, false);
        }
        return staticLayout;
    }


    /**
     * Draws the model's bottom image at its natural size, with its lower edge 35dp above the given
     * height (callers pass the bitmap height). At density 3, a 300 px icon on a 3000 px bitmap
     * gets top = 3000 − 300 − 105 = 2595. The three named images are placed at the left edge and
     * all others at the right. If the drawable is missing, nothing is drawn.
     */
    private static void drawBottomImg(EditBgModel editBgModel, Canvas canvas, int screenHeight, int screenWidth, Activity activity) {
        Drawable iconBottom = FileHelper.getDrawableResource(activity,
                editBgModel.getColorImg());
        if (iconBottom != null) {
            canvas.save();
            Bitmap iconBitmap = BitmapUtil.drawableToBitamp(iconBottom);
            Rect src2 = new Rect(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
            int top = screenHeight - iconBitmap.getHeight() - (int) dp2px(35);
            Rect rects1;
            if ("img_special24_img".equalsIgnoreCase(editBgModel.getColorImg()) ||
                    TextUtils.equals("img_special_shopping11_n", editBgModel.getColorImg()) ||
                    "img_special_pet01".equalsIgnoreCase(editBgModel.getColorImg())) {
                rects1 = new Rect(0, top, iconBitmap.getWidth(), iconBitmap.getHeight() + top);
            } else {
                rects1 = new Rect(screenWidth - iconBitmap.getWidth(), top, screenWidth, iconBitmap.getHeight() + top);
            }
            canvas.drawBitmap(iconBitmap, src2, rects1, null);
        }

    }

    /**
     * Draws the date text on one line: the layout width is the measured width plus 0.9, truncated,
     * so 212.3 becomes 213. Before drawing, the canvas is translated by 15dp to the right and 16dp
     * down (type 0) or 25dp down (other types). That translation stays in place for the helpers
     * that follow.
     */
    public static void drawDate(TextPaint textPaint, Canvas canvas, Note note, TextView dateView) {
        EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());
        // The colour model can be null; in that case the light-background colour is used.
        if (editBgModel != null && editBgModel.isDarkBg()) {
            textPaint.setColor(Color.parseColor("#8AFFFFFF"));
        } else {
            textPaint.setColor(Color.parseColor("#B3001C30"));
        }
        textPaint.setTextSize(dp2px(15));
        textPaint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
        StaticLayout staticLayoutDate = createStaticLayout(dateView.getText().toString(), 0, dateView.getText().toString().length(),
                textPaint, (int) (textPaint.measureText(dateView.getText().toString()) + 0.9), 1.0f);
        if (note.getStickyType() == 0) {
            canvas.translate(dp2px(15), dp2px(16));
        } else {
            canvas.translate(dp2px(15), dp2px(25));
        }
        staticLayoutDate.draw(canvas);
    }

    /**
     * Draws the title only when it is non-empty, moving the canvas down by 50dp for type 0 or 31dp
     * otherwise, on top of the date's translation. It uses the same single-line width rule as
     * drawDate.
     */
    public static void drawTitle(Canvas canvas, TextPaint textPaintTitle, Note note, String title) {
        if (!TextUtils.isEmpty(title)) {
            textPaintTitle.setTextSize(dp2px(22));
            textPaintTitle.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
            textPaintTitle.setFakeBoldText(true);
            EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());
            if (editBgModel != null && editBgModel.isDarkBg()) {
                textPaintTitle.setColor(Color.parseColor("#DEFFFFFF"));
            } else {
                textPaintTitle.setColor(Color.parseColor("#DE000000"));
            }
            canvas.save();
            StaticLayout staticLayoutTitle = createStaticLayout(title, 0, title.length(),
                    textPaintTitle, (int) (textPaintTitle.measureText(title) + 0.9), 1.0f);
            if (note.getStickyType() == 0) {
                canvas.translate(0, dp2px(50));
            } else {
                canvas.translate(0, dp2px(31));
            }
            staticLayoutTitle.draw(canvas);
        }
        // Bold is switched off outside the check, so the shared paint is always non-bold when this
        // method returns.
        textPaintTitle.setFakeBoldText(false);

    }

    /**
     * Does nothing and returns false when the content text is empty; this applies to checklists
     * too. For a checklist it draws the list view as a bitmap and returns true; otherwise it draws
     * the text layout and returns false.
     */
    public static boolean drawContent(Canvas canvas, int contentWidth, TextPaint textPaint, Note note, EditText contentEditText, View checkList) {
        if (!TextUtils.isEmpty(contentEditText.getText().toString())) {
            if (note.isChecklist()) {
                canvas.save();
                canvas.translate(dp2px(25), 0);
                // The cast requires checkList to be a CheckListView.
                Bitmap viewBitmap = createBitmap((CheckListView) checkList);
                if (viewBitmap != null) {
                    Rect rect = new Rect(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
                    // The bitmap is right-aligned in the content width, 12dp from the edge, within
                    // the 25dp shift. With contentWidth 960, an 800 px bitmap and density 3, start
                    // is 960 − 800 − 36 = 124.
                    int start = (int) (contentWidth - viewBitmap.getWidth() - (int) dp2px(12));
                    int top = (int) dp2px(45);
                    Rect rect2 = new Rect(start, top, start + viewBitmap.getWidth(), top + viewBitmap.getHeight());
                    canvas.drawBitmap(viewBitmap, rect, rect2, null);
                    // This undoes the horizontal shift and moves down past the list plus 31dp,
                    // which matches the height reserved in shareLongPicture.
                    canvas.translate(-dp2px(25), viewBitmap.getHeight() + dp2px(31));
                } else {
                    // If no bitmap could be made, only the horizontal shift is undone.
                    canvas.translate(-dp2px(25), 0);
                }
                return true;
            } else {
                textPaint.setTextSize(dp2px(18));
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
                EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());
                if (editBgModel != null && editBgModel.isDarkBg()) {
                    textPaint.setColor(Color.parseColor("#b9FFFFFF"));
                } else {
                    textPaint.setColor(Color.parseColor("#001C30"));
                }
                canvas.save();
                StaticLayout staticLayoutContent = createStaticLayout(contentEditText.getEditableText(), 0, contentEditText.getText().toString().length(),
                        textPaint, contentWidth, 1.2f);
                // The text is drawn 40dp below the current origin. The canvas is not moved past
                // the text here; drawFullImage moves down by the measured content height instead.
                canvas.translate(0, dp2px(40));
                staticLayoutContent.draw(canvas);
            }
        }
        return false;
    }

    /**
     * Lays out the note's images in a grid. Each image is loaded and rotated by the angle
     * BitmapUtil reads from the file. On a fresh row, a landscape image (width ≥ height) spans the
     * full area and the canvas moves down by its height. A portrait image takes half the width and
     * shifts right so the next image fills the right slot. After that pair the canvas moves back
     * left and down by the taller of the two. Images that fail to load are skipped without
     * changing the layout.
     */
    private static void drawFullImage(List<Attachment> attachments, Canvas canvas, int currentHeight, int pictureAreaWidth, Note note) {
        if (attachments != null && attachments.size() != 0) {
            canvas.save();
            canvas.translate(0, currentHeight);
            float translateX = 0.0f;
            float rowShiftX = 0f;
            float pictureMaxHeight = 0f;
            boolean firstLine = true;
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.get(i);
                Bitmap sourceBitmap = null;
                try {
                    String path = FileUtils.getRealFilePath(App.app, attachment.getUri());
                    int angle = BitmapUtil.getBitmapDegree(path);
                    if (angle != 0) {
                        sourceBitmap = BitmapUtil.rotationImageView(BitmapUtil.getBitmapDegree(path), BitmapUtil.getBitmapFormUri(App.app, attachment.getUri()));
                    } else {
                        sourceBitmap = BitmapUtil.getBitmapFormUri(App.app, attachment.getUri());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (sourceBitmap != null) {
                    // Every image that starts a new row, except the first one, gets a 15dp gap
                    // above it.
                    if (i != 0 && firstLine) {
                        canvas.translate(0, dp2px(15));
                    }

                    float bitmapWidth = sourceBitmap.getWidth();
                    float bitmapHeight = sourceBitmap.getHeight();
                    if (firstLine) {
                        if (bitmapWidth >= bitmapHeight) {
                            Bitmap lMap = BitmapUtil.scaleBitmap(sourceBitmap, pictureAreaWidth * 1.0f / bitmapWidth);
                            Rect src2 = new Rect(0, 0, pictureAreaWidth, lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                            canvas.translate(0, lMap.getHeight());
                            pictureMaxHeight = lMap.getHeight();
                        } else {
                            // Example with pictureAreaWidth 990 at density 3: a 1000×2000 portrait
                            // is scaled by (495 − 12)/1000, which gives 483×966.
                            Bitmap lMap = BitmapUtil.scaleBitmap(sourceBitmap, (pictureAreaWidth * 0.5f - dp2px(4)) / bitmapWidth);
                            Rect src2 = new Rect(0, 0, (int) (pictureAreaWidth * 0.5f), lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                            // The next image starts after the left image plus an 8dp gap, reduced
                            // by 4dp when the left image has an odd index.
                            rowShiftX = lMap.getWidth() + dp2px(8) - i % 2 * dp2px(4);
                            canvas.translate(rowShiftX, 0);
                            pictureMaxHeight = lMap.getHeight();
                            translateX += rowShiftX;
                            firstLine = false;
                        }
                    } else {
                        Bitmap lMap;
                        if (bitmapWidth >= bitmapHeight) {
                            lMap = BitmapUtil.scaleBitmap(sourceBitmap, (pictureAreaWidth * 0.5f - dp2px(8)) / bitmapWidth);
                            if (lMap.getHeight() > pictureMaxHeight) {
                                pictureMaxHeight = lMap.getHeight();
                            }
                            Rect src2 = new Rect(0, 0, lMap.getWidth(), lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                        } else {
                            lMap = BitmapUtil.scaleBitmap(sourceBitmap, (pictureAreaWidth * 0.5f - dp2px(4)) / bitmapWidth);
                            if (lMap.getHeight() > pictureMaxHeight) {
                                pictureMaxHeight = lMap.getHeight();
                            }
                            Rect src2 = new Rect(0, 0, (int) (pictureAreaWidth * 0.5f - dp2px(4)), lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                        }
                        // Returns to the left edge and moves down by the taller image of the pair;
                        // the row is then complete.
                        canvas.translate(-rowShiftX, pictureMaxHeight);
                        translateX -= rowShiftX;
                        firstLine = true;
                    }

                }
            }
            // Returns the canvas to the left edge; if the last row holds only one portrait image,
            // it also moves down by that image's height plus 4dp.
            canvas.translate(-translateX, firstLine ? 0 : pictureMaxHeight + dp2px(4));
        }
    }

    /**
     * Uses the same grid layout as drawFullImage for one edit view's attachments. Here the shift
     * to the right and the move back left are both worked out from the width of the image that was
     * just drawn, plus 8dp.
     */
    private static void drawBaseViewImage(List<Attachment> attachments, Canvas canvas, int currentHeight, int pictureAreaWidth) {
        if (attachments != null && attachments.size() != 0) {
            canvas.save();
            canvas.translate(0, currentHeight);
            float translateX = 0.0f;
            float pictureMaxHeight = 0f;
            boolean firstLine = true;
            for (int i = 0; i < attachments.size(); i++) {
                Attachment attachment = attachments.get(i);
                Bitmap sourceBitmap = null;
                try {
                    String path = FileUtils.getRealFilePath(App.app, attachment.getUri());
                    int angle = BitmapUtil.getBitmapDegree(path);
                    if (angle != 0) {
                        sourceBitmap = BitmapUtil.rotationImageView(BitmapUtil.getBitmapDegree(path), BitmapUtil.getBitmapFormUri(App.app, attachment.getUri()));
                    } else {
                        sourceBitmap = BitmapUtil.getBitmapFormUri(App.app, attachment.getUri());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (sourceBitmap != null) {
                    if (i != 0 && firstLine) {
                        canvas.translate(0, dp2px(15));
                    }

                    float bitmapWidth = sourceBitmap.getWidth();
                    float bitmapHeight = sourceBitmap.getHeight();
                    if (firstLine) {
                        if (bitmapWidth >= bitmapHeight) {
                            Bitmap lMap = BitmapUtil.scaleBitmap(sourceBitmap, pictureAreaWidth * 1.0f / bitmapWidth);
                            Rect src2 = new Rect(0, 0, pictureAreaWidth, lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                            canvas.translate(0, lMap.getHeight());
                            pictureMaxHeight = lMap.getHeight();
                        } else {
                            Bitmap lMap = BitmapUtil.scaleBitmap(sourceBitmap, (pictureAreaWidth * 0.5f - dp2px(4)) / bitmapWidth);
                            Rect src2 = new Rect(0, 0, (int) (pictureAreaWidth * 0.5f), lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                            canvas.translate(lMap.getWidth() + dp2px(8) - i % 2 * dp2px(4), 0);
                            pictureMaxHeight = lMap.getHeight();
                            translateX += (lMap.getWidth() + dp2px(8));
                            firstLine = false;
                        }
                    } else {
                        Bitmap lMap;
                        if (bitmapWidth >= bitmapHeight) {
                            lMap = BitmapUtil.scaleBitmap(sourceBitmap, (pictureAreaWidth * 0.5f - dp2px(8)) / bitmapWidth);
                            if (lMap.getHeight() > pictureMaxHeight) {
                                pictureMaxHeight = lMap.getHeight();
                            }
                            Rect src2 = new Rect(0, 0, lMap.getWidth(), lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                        } else {
                            lMap = BitmapUtil.scaleBitmap(sourceBitmap, (pictureAreaWidth * 0.5f - dp2px(4)) / bitmapWidth);
                            if (lMap.getHeight() > pictureMaxHeight) {
                                pictureMaxHeight = lMap.getHeight();
                            }
                            Rect src2 = new Rect(0, 0, (int) (pictureAreaWidth * 0.5f - dp2px(4)), lMap.getHeight());
                            int top = (int) dp2px(15);
                            Rect rects1 = new Rect(0, top, 0 + lMap.getWidth(), top + lMap.getHeight());
                            canvas.drawBitmap(lMap, src2, rects1, null);
                        }
                        canvas.translate(-(lMap.getWidth() + dp2px(8)), pictureMaxHeight);
                        translateX -= (lMap.getWidth() + dp2px(8));
                        firstLine = true;
                    }

                }
            }
            canvas.translate(-translateX, firstLine ? 0 : pictureMaxHeight + dp2px(4));
        }
    }

    /**
     * Tries the view's drawing cache first and copies it into a new bitmap before turning the
     * cache off. If there is no cache, it draws the view into a fresh bitmap, but only when the
     * view has a non-zero size. Otherwise it returns null.
     */
    public static Bitmap createBitmap(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bmp = null;
        Log.e("mmee", "share createBitmap: " + v.getDrawingCache());
        if (null != v.getDrawingCache()) {
            bmp = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
        }
        Log.e("mmee", "share createBitmap1: " + v.getHeight() + "  " + v.getWidth());
        if (null == bmp && v.getHeight() > 0 && v.getWidth() > 0) {
            bmp = loadBitmapFromView(v, v.getWidth(), v.getHeight());
        }
        return bmp;
    }

    /**
     * Lays the view out at the origin of its parent at the given size, then draws it into a new
     * ARGB_8888 bitmap of that size.
     */
    private static Bitmap loadBitmapFromView(View v, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    /**
     * Sets the colour from the background's darkness and a 17dp text size once, then draws each
     * edit view's text 15dp below the current origin, followed by that view's images offset by the
     * text height. The width parameter receives the picture area width from shareLongPicture.
     */
    public static void drawTextAndPic(Canvas canvas, int screenWidth,
                                      TextPaint textPaint, Note note, List<BaseEditView> editViewList) {
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
        EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());
        if (editBgModel != null && editBgModel.isDarkBg()) {
            textPaint.setColor(Color.parseColor("#b9FFFFFF"));
        } else {
            textPaint.setColor(Color.parseColor("#001C30"));
        }
        textPaint.setTextSize(dp2px(17));
        for (int i = 0; i < editViewList.size(); i++) {
            // Reset for each view, so that a view with no text places its images right at the
            // current origin.
            int viewHeight = 0;

            Editable viewContent = editViewList.get(i).getEditable();
            if (viewContent != null && viewContent.toString().length() > 0) {
                canvas.save();
                StaticLayout staticLayout = createStaticLayout(viewContent, 0, viewContent.toString().length(),
                        textPaint, screenWidth, 1.2f);
                viewHeight = staticLayout.getHeight();
                canvas.translate(0, dp2px(15));
                staticLayout.draw(canvas);
            }

            drawBaseViewImage(editViewList.get(i).getAttachments(), canvas, viewHeight, screenWidth);

        }
    }

    /**
     * Estimates the height of the image grid with the same pairing rules as drawFullImage, reading
     * only the image sizes. A landscape image on a fresh row adds its height at full width. A
     * portrait image on a fresh row adds its height at half width minus 8dp and opens a pair. Each
     * image that starts a row also adds 40dp. Entries whose size cannot be read are skipped. An
     * empty list returns 0, and a null list would throw.
     */
    private static int getGridImageHeight(List<Attachment> attachments, int pictureAreaWidth) {
        if (attachments.size() <= 0) {
            return (int) 0.0f;
        }
        float extraHeight = 0;
        float maxHeight = 0.0f;
        boolean firstLine = true;
        for (int i = 0; i < attachments.size(); i++) {
            Attachment attachment = attachments.get(i);

            List<Integer> list = BitmapUtil.getBitmapWH(App.app, attachment.getUri());
            // A size list that does not have exactly two positive entries means the image is
            // skipped, and it does not change the row state.
            if (list.size() != 2 || list.get(0) <= 0 || list.get(1) <= 0) {
                continue;
            } else if (firstLine) {
                float imageHeight = 0;
                if (list.get(0) >= list.get(1)) {
                    // Both operands are integers, so the division truncates before the result is
                    // stored: 999·990/1500 gives 659, not 659.34.
                    imageHeight = (list.get(1) * pictureAreaWidth) / list.get(0);
                    maxHeight = 0;

                } else {
                    // Example with pictureAreaWidth 990 at density 3: a 1000×2000 portrait gives
                    // (495 − 24)·2000/1000 = 942, plus 120 for the 40dp row space.
                    imageHeight = ((pictureAreaWidth * 0.5f - dp2px(8)) * list.get(1)) / list.get(0);
                    maxHeight = imageHeight;
                    firstLine = false;

                }

                extraHeight += imageHeight;
                extraHeight += dp2px(40);
            } else {
                float imageHeight = ((pictureAreaWidth * 0.5f - dp2px(8)) * list.get(1)) / list.get(0);//小图并列,取左右图片之间较大的高度
                if (imageHeight > maxHeight) {
                    extraHeight += (imageHeight - maxHeight);//左右两图取高度大的，视为要绘制的空间
                }
                // The pair is complete, so the next image starts a new row.
                firstLine = true;
            }
        }
        return (int) extraHeight;
    }
}
