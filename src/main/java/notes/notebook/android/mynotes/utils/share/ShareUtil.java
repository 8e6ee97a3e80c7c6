/*
 * Builds and starts Android share intents for notes: text with attachment URIs, only the image or
 * only the audio attachments, an app invitation, a saved medal bitmap, or one tall PNG of the
 * whole note. For the long picture, the time, title, body or checklist, attachment images, extra
 * edit views and a watermark first become an ordered list of entries with measured heights. Those
 * heights are summed to size one ARGB bitmap, and a background chosen by the note's sticky type is
 * painted. The entries are then drawn top to bottom while a shared one-element offset array tracks
 * the current y position. That work runs on the app's global executor, and only the chooser is
 * started back on the UI thread.
 */
package notes.notebook.android.mynotes.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bykv.vk.openvk.preload.a.a.LPXI.kkxgoOjFFvot;
import com.neopixl.pixlui.components.edittext.EditText;
import com.youth.banner.util.BannerUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.edit.view.constants.ActivityActions;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.CheckListItem;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.subs.strings.StringTable;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.FileProviderHelper;
import notes.notebook.android.mynotes.utils.FileUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;

/**
 * Only shareNote is an instance method; every other helper is static, so callers need an instance
 * only for shareNote.
 */
public class ShareUtil {

    /**
     * Height in dp of the watermark strip at the bottom of a long picture. The same value sizes
     * the inflated watermark view, sets the bottom area left out of the background height, and
     * sets the white band painted in drawCustomBg.
     */
    private static final int SHARE_WATER_MARKER_HEIGHT_DP = 88;

    public ShareUtil() {
    }

    /**
     * Shares the title as subject and the title plus content as text, with every attachment added
     * as a stream. The action and MIME type depend on how many attachments exist. Any exception
     * while building or starting the intent is swallowed, so a failure shows nothing to the user.
     */
    public void shareNote(Note note, Activity activity) {
        try {
            String title = note.getTitle();
            // The title sits on its own line above the content, split by the platform line
            // separator.
            String body = title + System.getProperty("line.separator") + note.getContent();
            Intent shareIntent = new Intent();
            if (note.getAttachmentsList().isEmpty()) {
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
            } else if (note.getAttachmentsList().size() == 1) {
                shareIntent.setAction(Intent.ACTION_SEND);
                Attachment attachment = note.getAttachmentsList().get(0);
                shareIntent.setType(attachment.getMime_type());
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper
                        .getShareableUri(attachment));
            } else if (note.getAttachmentsList().size() > 1) {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                ArrayList<Uri> uriList = new ArrayList<>();
                // Used as a set of distinct MIME types; the Boolean values are never read.
                HashMap<String, Boolean> mimeTypes = new HashMap<>();
                for (Attachment attachment : note.getAttachmentsList()) {
                    uriList.add(FileProviderHelper.getShareableUri(attachment));
                    mimeTypes.put(attachment.getMime_type(), true);
                }
                if(mimeTypes.size() > 1) {
                    shareIntent.setType("*/*");
                } else {
                    // The map holds one key here, so the first array element is that type.
                    shareIntent.setType((String)mimeTypes.keySet().toArray()[0]);
                }
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, body);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
        } catch (Exception ignored) {}
    }

    /**
     * Shares a text invitation naming the app with a store details link for this package. The
     * message comes from invite_friend_tips, with the app name and link as its two format
     * arguments.
     */
    public static void shareWithFriends(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String appName = context.getResources().getString(R.string.app_name);
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // Already percent-encoded, so "%3D" stays inside the referrer value instead of starting
        // another query parameter.
        String utmPart = "utm_source%3Duser_share";
        String packageName = context.getPackageName();
        String url = "https://play.google.com/store/apps/details?id=" + packageName + "&referrer=" + utmPart;
        String shareText = context.getResources().getString(R.string.invite_friend_tips, appName, url);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.nav_share_app_title)));
    }

    /**
     * Shares only JPEG and PNG attachments. Other types are filtered out, and when none remain a
     * toast is shown and no chooser opens.
     */
    public static void shareOnlyPic(Note note, Activity activity) {
        Intent shareIntent = new Intent();
        if (note.getAttachmentsList().size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            Attachment attachment = note.getAttachmentsList().get(0);
            // With a single attachment, any type other than the two image types ends the call
            // right after the toast.
            if (!attachment.getMime_type().equals("image/jpeg") &&
                    !attachment.getMime_type().equals("image/png")){
                Toast.makeText(App.app, R.string.share_no_pics, Toast.LENGTH_SHORT).show();
                return;
            } else {
                shareIntent.setType(attachment.getMime_type());
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper
                        .getShareableUri(attachment));
            }
        } else if (note.getAttachmentsList().size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uriList = new ArrayList<>();
            HashMap<String, Boolean> mimeTypes = new HashMap<>();
            for (Attachment attachment : note.getAttachmentsList()) {
                // Non-image attachments are skipped, so they never enter the URI list or the type
                // set.
                if (attachment.getMime_type().equals("image/jpeg") ||
                        attachment.getMime_type().equals("image/png")) {
                    uriList.add(FileProviderHelper.getShareableUri(attachment));
                    mimeTypes.put(attachment.getMime_type(), true);
                }
            }
            if(mimeTypes.size() > 1) {
                shareIntent.setType("*/*");
            } else if (mimeTypes.isEmpty()) {
                Toast.makeText(App.app, R.string.share_no_pics, Toast.LENGTH_SHORT).show();
                return;
            } else {
                shareIntent.setType((String)mimeTypes.keySet().toArray()[0]);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        }
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
    }

    /**
     * Same flow as shareOnlyPic, but it keeps only audio/amr attachments and shows the recording
     * toast when none qualify.
     */
    public static void shareRecordings(Note note, Activity activity) {
        Intent shareIntent = new Intent();
        if (note.getAttachmentsList().size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            Attachment attachment = note.getAttachmentsList().get(0);
            if (attachment.getMime_type().equals("audio/amr")){
                shareIntent.setType(attachment.getMime_type());
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProviderHelper
                        .getShareableUri(attachment));
            } else {
                Toast.makeText(App.app, R.string.share_no_recording, Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (note.getAttachmentsList().size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uriList = new ArrayList<>();
            HashMap<String, Boolean> mimeTypes = new HashMap<>();
            for (Attachment attachment : note.getAttachmentsList()) {
                if (attachment.getMime_type().equals("audio/amr")) {
                    uriList.add(FileProviderHelper.getShareableUri(attachment));
                    mimeTypes.put(attachment.getMime_type(), true);
                }
            }
            if(mimeTypes.size() > 1) {
                shareIntent.setType("*/*");
            } else if (mimeTypes.isEmpty()) {
                Toast.makeText(App.app, R.string.share_no_recording, Toast.LENGTH_SHORT).show();
                return;
            } else {
                shareIntent.setType((String)mimeTypes.keySet().toArray()[0]);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
        }
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
    }

    /**
     * Saves the given bitmap as a PNG under a time-stamped name and shares that file's URI
     * together with a fixed promotional text.
     */
    public static void shareMedalAchievement(Activity activity, Bitmap bitmap) {
        Uri uri;

        Calendar now = Calendar.getInstance();
        // Millisecond precision stops two shares in the same second from producing the same name.
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
        String fname = "MindNotes_" + dateFormat.format(now.getTime()) + "_medal.png";
        uri = FileUtils.saveBitmapToPng(App.app, bitmap, fname);

        String shareContent = App.app.getResources().getString(R.string.share_content);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "  https://notes-share.example/app");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
    }

    /**
     * Renders the note as one image the width of the screen and shares it. All entries are
     * measured before the bitmap is allocated from their summed heights, so every entry must be
     * built before drawing starts.
     */
    public static void shareLongPicture(Note note, EditText tvTitle, EditText content,
                                        final Activity activity,
                                        RecyclerView rvEdits,
                                        List<BaseEditView> views, View editView, TextView tvTime,
                                        List<Attachment> attachments) {
        // Read on the calling thread before the background task starts. Copying into a
        // SpannableStringBuilder gives the executor a fixed copy of the content with its spans.
        // Checklist notes skip this because their text comes from the checklist items.
        final Editable contentSnapshot = note.isChecklist() ? null
                : new SpannableStringBuilder(content.getEditableText());
        App.executeOnGlobalExecutor(() -> {

            // Four paints: title at 20dp, body at 16dp, checked checklist items at 16dp with
            // strike-through, and date at 14dp.
            final TextPaint textTitlePaint = new TextPaint();
            textTitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textTitlePaint.setAntiAlias(true);
            textTitlePaint.setTextSize(ScreenUtils.dpToPxFloat(20));

            final TextPaint textPaint = new TextPaint();
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(ScreenUtils.dpToPxFloat(16));

            final TextPaint textCheckDonePaint = new TextPaint();
            textCheckDonePaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            textCheckDonePaint.setAntiAlias(true);
            textCheckDonePaint.setTextSize(ScreenUtils.dpToPxFloat(16));

            final TextPaint textDatePaint = new TextPaint();
            textDatePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
            textDatePaint.setAntiAlias(true);
            textDatePaint.setTextSize(ScreenUtils.dpToPxFloat(14));
            String ttf = "moarope.ttf";
            // The strike-through checklist paint does not get this typeface and keeps the default
            // one.
            Typeface typeface = Typeface.createFromAsset(App.app.getAssets(), ttf);
            textTitlePaint.setTypeface(typeface);
            textPaint.setTypeface(typeface);
            textDatePaint.setTypeface(typeface);

            // The background model picks the text colors here and, further down, the decoration
            // resources for the background.
            EditBgModel editBgModel = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(), note.getStickyType());

            // 透明白色
            int colorD = Color.parseColor("#E0FFFFFF");
            // 字体颜色
            int colorText = Color.parseColor("#001C30");
            // Dark backgrounds get the light text color; light ones get the dark text color, with
            // the date in a separate color in both cases.
            if (editBgModel.isDarkBg()) {
                textTitlePaint.setColor(colorD);
                textPaint.setColor(colorD);
                // 时间颜色
                textDatePaint.setColor(Color.parseColor("#8AFFFFFF"));
            } else {

                textTitlePaint.setColor(colorText);
                textPaint.setColor(colorText);
                textDatePaint.setColor(Color.parseColor("#B3001C30"));
            }

            DisplayMetrics metrics = ScreenUtils.getCurrentScreenDisplay(activity);

            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            ArrayList<ShareEntry> entries = new ArrayList<>();
            float lineSpaceM1 = 1.0f;
            float item20DpPadding = ScreenUtils.dpToPxFloat(20);
            float item16DpPadding = ScreenUtils.dpToPxFloat(16);
            float item14DpPadding = ScreenUtils.dpToPxFloat(14);
            float item12DpPadding = ScreenUtils.dpToPxFloat(12);
            float item10DpPadding = ScreenUtils.dpToPxFloat(10);
            float item8DpPadding = ScreenUtils.dpToPxFloat(8);
            float item4DpPadding = ScreenUtils.dpToPxFloat(4);
            float item3DpPadding = ScreenUtils.dpToPxFloat(3);
            // Watermark strip height in pixels. It is reused for the marker entry height, the
            // watermark view measurement and the bottom area left out of the background.
            int hasPaddingBottom = ScreenUtils.dpToPx(SHARE_WATER_MARKER_HEIGHT_DP);

            // Extra space kept above the watermark when a decoration image has to sit at the
            // bottom.
            float drawableHeight = ScreenUtils.dpToPxFloat(200);

            float marginH = item16DpPadding;
            float marginV = item8DpPadding;

            // Width for text and images: the screen width minus 16dp on each side. For example, a
            // 1080px screen at density 3 leaves 1080 - 96 = 984px.
            float show_content_w = screenWidth - marginH * 2;

            Bitmap uncheckBitmap;
            Bitmap checkedBitmap;

            // Both branches decode the same resource for the first bitmap; only the second bitmap
            // switches to a white variant on dark backgrounds.
            if (editBgModel.isDarkBg()) {
                uncheckBitmap = BitmapUtil.decodeResource(activity, R.drawable.ic_checklist_print_check, 0);
                checkedBitmap = BitmapUtil.decodeResource(activity, R.drawable.ic_checklist_print_normal_white, 0);
            } else {
                uncheckBitmap = BitmapUtil.decodeResource(activity, R.drawable.ic_checklist_print_check, 0);
                checkedBitmap = BitmapUtil.decodeResource(activity, R.drawable.ic_checklist_print_normal, 0);
            }


            // Destination square for check marks, 16dp on each side. drawShareCheckList moves its
            // top and bottom for every item, so this single object is reused and mutated.
            RectF checkMarkRect = new RectF(0, 0, marginH, marginH);
            Rect bitmapRectOffRect = new Rect(0, 0, uncheckBitmap.getWidth(), uncheckBitmap.getHeight());
            Rect checkMarkOnBitmapRect = new Rect(0, 0, checkedBitmap.getWidth(), checkedBitmap.getHeight());

            ShareText shareText = new ShareText();

            // The first entry is always the time text, with 16dp above it and 8dp below.
            String timeStr = tvTime.getText().toString();
            int timeLength = tvTime.getText().toString().length();
            StaticLayout timeStaticLayout = createStaticLayout(timeStr, 0, timeLength, textDatePaint, (int) show_content_w, lineSpaceM1);
            shareText.staticLayout = timeStaticLayout;

            shareText.marginTop = marginH;
            shareText.marginBottom = marginV;
            shareText.height = timeStaticLayout.getHeight();

            entries.add(shareText);

            // The title entry is added only when the title is non-empty.
            if (!TextUtils.isEmpty(note.getTitle())) {
                shareText = new ShareText();
                String titleStr = note.getTitle();
                int titleLength = note.getTitle().length();

                StaticLayout titleStaticLayout = createStaticLayout(titleStr, 0, titleLength, textTitlePaint, (int) show_content_w, lineSpaceM1);

                shareText.staticLayout = titleStaticLayout;
                shareText.marginTop = marginV;
                shareText.marginBottom = item4DpPadding;
                shareText.height = titleStaticLayout.getHeight();

                entries.add(shareText);
            }

            if (note.isChecklist()) {
                List<CheckListItem> checkListItems = ShareCheckList
                        .getCheckListItem(note, false);

                // A null or empty item list adds no checklist entry at all.
                if (checkListItems != null && checkListItems.size() > 0) {

                    ShareCheckList shareCheckList = new ShareCheckList();

                    shareCheckList.marginTop = marginV;
                    shareCheckList.marginItem = item3DpPadding;
                    shareCheckList.marginBottom = 0;

                    // Each item is laid out 20dp narrower than the content width, because the
                    // check mark takes that strip to its left when drawn.
                    for (int i = 0; i < checkListItems.size(); i++) {
                        CheckListItem item = checkListItems.get(i);
                        int itemLength = item.getText().length();

                        String checkText = item.getText();

                        // An empty item becomes a single space so the layout source has text. The
                        // range end was still taken from the original text length.
                        if (TextUtils.isEmpty(item.getText())) {
                            checkText = " ";
                        }
                        SpannableStringBuilder text = new SpannableStringBuilder(checkText);
                        StaticLayout checkItemStr;
                        float check_content_w = show_content_w - item20DpPadding;
                        // Checked items use the strike-through paint; the others use the body
                        // paint.
                        if (item.isChecked()) {
                            checkItemStr = createStaticLayout(text, 0, itemLength,
                                    textCheckDonePaint, (int) check_content_w, lineSpaceM1);
                        } else {
                            checkItemStr = createStaticLayout(text, 0, itemLength,
                                    textPaint, (int) check_content_w, lineSpaceM1);
                        }
                        // Items and layouts are appended together, so index j in both lists refers
                        // to the same item at draw time.
                        if (checkItemStr.getLineCount() > 0) {
                            shareCheckList.checkList.add(item);
                            shareCheckList.checkStaticLayoutList.add(checkItemStr);
                        }
                    }

                    entries.add(shareCheckList);

                }
            } else {
                shareText = new ShareText();

                // Non-checklist notes always reach this branch, and the snapshot built for them
                // before the task is non-null.
                Editable contentEditable = contentSnapshot;

                StaticLayout contentStaticLayout = createStaticLayout
                        (contentEditable, 0, contentEditable.toString().length(), textPaint, (int) show_content_w, lineSpaceM1);

                shareText.staticLayout = contentStaticLayout;
                shareText.marginTop = marginV;
                shareText.marginBottom = 0;
                shareText.height = contentStaticLayout.getHeight();

                entries.add(shareText);
            }

            // Appends one ShareImg per decodable attachment right after the body; the returned
            // value is ignored.
            getLinearImageHeight(activity, entries, attachments, show_content_w);

            //add视图内容
            for (int i = 0; i < views.size(); i++) {
                BaseEditView view = views.get(i);
                Editable editable = view.getEditable();
                if (editable != null && editable.toString().length() > 0) {
                    shareText = new ShareText();
                    StaticLayout contentStaticLayout = createStaticLayout
                            (editable, 0, editable.toString().length(), textPaint, (int) show_content_w, lineSpaceM1);

                    shareText.staticLayout = contentStaticLayout;
                    shareText.marginTop = marginV;
                    shareText.marginBottom = 0;
                    shareText.height = contentStaticLayout.getHeight();

                    entries.add(shareText);
                }
                getLinearImageHeight(activity, entries, views.get(i).getAttachments(), show_content_w);
            }

            //添加水印
            ShareMarker shareMarker = new ShareMarker();

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // Inflated without a parent, so the view has no size until it is measured and laid out
            // below.
            View view = layoutInflater.inflate(R.layout.share_watermarker, null, false);
            TextView mLogoText = view.findViewById(R.id.share_logo_text);
            TextView mDes = view.findViewById(R.id.share_des);
            View mDashView = view.findViewById(R.id.share_dash);
            mLogoText.setTextColor(Color.parseColor("#001C30"));
            mDes.setTextColor(Color.parseColor(kkxgoOjFFvot.YyEgUwfmmBwjMvL));
            mDashView.setBackgroundResource(R.drawable.shape_dash_line);
            mDashView.setVisibility(View.GONE);

            float singleMarginH = item20DpPadding;

            float marginTopH;
            // Sticky types 7 and 9 with an existing bottom decoration reserve 200dp above the
            // watermark, so the decoration does not cover the last content. Otherwise only 20dp is
            // reserved.
            if ((note.getStickyType() == 7 || note.getStickyType() == 9) && FileHelper.getDrawableResource(activity, editBgModel.getColorImg()) != null){
                marginTopH = drawableHeight;
            }else{
                marginTopH = singleMarginH;
            }

            // Both dimensions are EXACTLY: the full screen width and the strip height, which
            // matches the marker entry's height.
            view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(hasPaddingBottom, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            Bitmap markerBitmap = BitmapUtil.viewToBitmap(view);
            Rect bitmapDrawRect = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            RectF bitmapRectF = new RectF(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            shareMarker.bitmap = markerBitmap;
            shareMarker.bitmapRect = bitmapDrawRect;
            shareMarker.bitmapDstRectF = bitmapRectF;
            shareMarker.marginTop = marginTopH;
            shareMarker.height = hasPaddingBottom;
            // Added last so its marginTop and height count toward the total. Its drawn position
            // comes from the final bitmap height, not from the running offset.
            entries.add(shareMarker);

            // Sums every entry's getTotalHeight, then raises the result to at least one screen so
            // short notes still fill a whole screen.
            float longHeight = 0;
            for (int i = 0; i < entries.size(); i++) {
                float height = entries.get(i).getTotalHeight();
                longHeight += height;
            }
            longHeight = longHeight <= screenHeight ? screenHeight : longHeight;
            //绘制一把，获得每个绘制元素的高度，累加后获得布局的总长长度
            BitmapDrawable customBg = null;

            // For sticky type 10 the sticky color holds a file name, loaded from the app's
            // external files directory. A missing or undecodable file leaves customBg null.
            if (note.getStickyType() == 10) {
                if (!TextUtils.isEmpty(note.getStickyColor())){
                    File file = new File(App.app.getExternalFilesDir(null), note.getStickyColor());
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        if (bitmap != null){
                            customBg = new BitmapDrawable(bitmap);
                        }
                    }
                }
                // With a custom image, the height is rounded so the repeated copies in
                // drawCustomBg line up. Example: screenHeight 2000, strip 264 and 200dp = 600 give
                // showContentH 1400. A total of 3000 is above 2264, so fullNum = ceil(736 / 1400)
                // = 1 and the height becomes 2264 + 1400 = 3664.
                if (customBg != null) {
                    int height = screenHeight + hasPaddingBottom;
                    // A total below one screen plus the strip is raised to exactly that height.
                    if (longHeight < height) {
                        longHeight = height;
                    }
                    if (longHeight > height) {
                        int showContentH = (screenHeight - ScreenUtils.dpToPx(200));
                        int fullNum = (int) Math.ceil((longHeight - screenHeight - hasPaddingBottom) * 1.0f / showContentH);
                        longHeight = screenHeight + hasPaddingBottom + (showContentH * fullNum);
                    }
                }
            }
            //获得长图
            Bitmap share_bitmap = Bitmap.createBitmap(screenWidth, (int) longHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(share_bitmap);
            // Adds anti-aliasing and bitmap filtering to every later draw on this canvas,
            // including draws that pass a null paint.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // The background height excludes the bottom watermark strip, so background decorations
            // end above it.
            int bgHeight = (int) (longHeight - hasPaddingBottom);

            Paint paint = new Paint();
            // Types 0 and 10 look up a print palette. The first color fills the whole bitmap and
            // the second fills a 48dp band at the top; a parse failure falls back to a fixed
            // color. Type 10 always uses a fixed base color, which its image then covers.
            if (note.getStickyType() == 0 || note.getStickyType() == 10) {
                if (!TextUtils.isEmpty(note.getStickyColor())) {
                    String noteColor = note.getStickyColor();
                    // 自定义背景使用固定底色
                    if (note.getStickyType() == 10) {
                        noteColor = "#B3FCDD86";
                    }
                    List<String> colorList = Constants.getPrintPureBgColor(noteColor);
                    if (colorList != null) {
                        try {
                            share_bitmap.eraseColor(Color.parseColor(colorList.get(0)));
                            Bitmap bitmap = Bitmap.createBitmap(screenWidth, ScreenUtils.dpToPx(48),
                                    Bitmap.Config.ARGB_8888);
                            bitmap.eraseColor(Color.parseColor(colorList.get(1)));
                            canvas.save();
                            canvas.drawBitmap(bitmap, new Rect(0, 0, screenWidth, ScreenUtils.dpToPx(48))
                                    , new Rect(0, 0, screenWidth, ScreenUtils.dpToPx(48)), null);
                        } catch (Exception e) {
                            share_bitmap.eraseColor(Color.parseColor("#B394C8FF"));
                        }
                    }
                }
                // The custom image is drawn over the solid fill.
                if (customBg != null) {
                    drawCustomBg(canvas, customBg, screenWidth, screenHeight, (int) longHeight);
                }
            } else if (note.getStickyType() == 1) {
                BitmapUtil.drawGradientBitmap(canvas, share_bitmap.getWidth(), share_bitmap.getHeight(), paint, note.getStickyColor());
            } else if (note.getStickyType() == 6 || note.getStickyType() == 2) {

                int colorInt = Color.parseColor("#FFFFFFFF");
                share_bitmap.eraseColor(colorInt);
                canvas.save();
                // Types 6 and 2 start from white. Depending on which model strings are set, they
                // then draw a tiled grid image, a gradient plus scaled lines, or a scaled image
                // named by the sticky color.
                if (!TextUtils.isEmpty(editBgModel.getPureString()) &&
                        !TextUtils.isEmpty(editBgModel.getGridImg()) && !editBgModel.getGridImg().contains("small")
                        && !editBgModel.getGridImg().contains("graident_line")) {
                    BitmapUtil.drawGridBitmap(canvas, bgHeight, screenWidth, editBgModel.getGridImg(), activity);
                } else if (!TextUtils.isEmpty(editBgModel.getPureString()) &&
                        !TextUtils.isEmpty(editBgModel.getGridImg()) && editBgModel.getGridImg().startsWith("graident")) {
                    BitmapUtil.drawGradientBitmap(canvas, share_bitmap.getWidth(), share_bitmap.getHeight(), paint, editBgModel.getHomeBgString());
                    BitmapUtil.drawHVScaleBitmap(canvas, bgHeight, screenWidth, (int) show_content_w, activity, "line_white");
                } else {
                    BitmapUtil.drawHVScaleBitmap(canvas, bgHeight, screenWidth, (int) show_content_w, activity, note.getStickyColor());
                }

            } else if (note.getStickyType() == 7) {
                // Type 7 picks by background name: a strict gradient, a vertically merged bitmap,
                // sky and sky-bottom images, a two-color gradient, or a flat color. Every case
                // except the strict gradient then adds the model's bottom decoration on the right.
                if ("landscape_bg_03".equalsIgnoreCase(note.getStickyColor())) {
                    BitmapUtil.drawStrictGradientBitmap(canvas, share_bitmap, paint);
                } else {
                    BitmapDrawable bgDrawable = (BitmapDrawable) FileHelper.getDrawableResource(activity, note.getStickyColor());
                    if ("img_special34_bg".equalsIgnoreCase(note.getStickyColor())) {
                        BitmapUtil.drawVerticalMergeBitmap(bgDrawable, canvas, bgHeight, screenWidth);
                    } else if ("img_special25_bg".equalsIgnoreCase(note.getStickyColor())
                            || "img_special26_bg".equalsIgnoreCase(note.getStickyColor())) {
                        String skyResource;
                        String skyBottomResource;
                        if ("img_special25_bg".equalsIgnoreCase(note.getStickyColor())) {
                            skyResource = "dark_blue_sky";
                            skyBottomResource = "dark_blue_sky_bottom";
                        } else {
                            skyResource = "light_blue_sky";
                            skyBottomResource = "light_blue_sky_bottom";
                        }
                        BitmapUtil.drawScaleBitmap(canvas, bgDrawable,
                                FileHelper.getDrawableResource(activity, skyResource), bgHeight, screenWidth);
                        BitmapUtil.drawBottomBitmapMatch(canvas,
                                FileHelper.getDrawableResource(activity, skyBottomResource), bgHeight, screenWidth);
                    } else if ("img_special32_bg".equalsIgnoreCase(note.getStickyColor())) {
                        // Clears the canvas to transparent before painting a vertical two-color
                        // gradient over the full bitmap height.
                        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        paint.setShader(new LinearGradient(0, 0, 0, share_bitmap.getHeight(),
                                Color.parseColor("#CBCCEB"), Color.parseColor("#E4D1E7"), Shader.TileMode.CLAMP));
                        canvas.drawRect(new RectF(0, 0, share_bitmap.getWidth(), share_bitmap.getHeight()), paint);
                    } else if ("img_special31_bg".equalsIgnoreCase(note.getStickyColor())) {
                        share_bitmap.eraseColor(Color.parseColor("#D8F2F4"));
                    } else if ("img_special33_bg".equalsIgnoreCase(note.getStickyColor())) {
                        share_bitmap.eraseColor(Color.parseColor("#F6EFE8"));
                    } else if ("img_special27_bg".equalsIgnoreCase(note.getStickyColor())) {
                        share_bitmap.eraseColor(Color.parseColor("#AEE2F6"));
                    } else {
                        BitmapUtil.drawVerticalMergeBitmap(bgDrawable, canvas, bgHeight, screenWidth);
                    }
                    BitmapUtil.drawBottomBitmapRight(canvas,
                            FileHelper.getDrawableResource(activity, editBgModel.getColorImg()), bgHeight, screenWidth);
                }
            } else if (note.getStickyType() == 5 || note.getStickyType() == 3) {
                String skyResource;
                String noteColor = note.getStickyColor();
                // A sticky color starting with "#" is a literal color. Otherwise the background
                // image comes from the model's image name, with "type301" as the default.
                if (noteColor.startsWith("#")) {
                    share_bitmap.eraseColor(Color.parseColor(noteColor));
                } else {
                    if ("img_special24_bg".equalsIgnoreCase(editBgModel.getColorImgBg())) {
                        skyResource = ActivityActions.TYPE_302;
                    } else if ("grid_bg_img_paper_bg01".equalsIgnoreCase(editBgModel.getColorImgBg())) {
                        skyResource = "grid_bg_img_paper_bg01";
                    } else {
                        skyResource = "type301";
                    }
                    BitmapUtil.drawVerticalMergeBitmap((BitmapDrawable)FileHelper.getDrawableResource(activity, skyResource), canvas, bgHeight, screenWidth);
                }
                // Type 5 stretches the bottom decoration across the width, while type 3 draws it
                // at its own size through drawBottomImg.
                if (note.getStickyType() == 5) {
                    BitmapUtil.drawBottomBitmapMatch(canvas, FileHelper.getDrawableResource(activity, editBgModel.getColorImg()), bgHeight, screenWidth);
                } else if (note.getStickyType() == 3) {
                    drawBottomImg(editBgModel, canvas, bgHeight, screenWidth, activity);
                }
            } else if(note.getStickyType() == 4) {
                BitmapUtil.drawVerticalMergeBitmap((BitmapDrawable)FileHelper.getDrawableResource(activity, editBgModel.getColorImgBg()), canvas, bgHeight, screenWidth);
                BitmapUtil.drawMiddleRoundBitmap(canvas, bgHeight, screenWidth, editBgModel.getColorImgInside(), activity);

                drawBottomImg(editBgModel, canvas, bgHeight, screenWidth, activity);


            }else if (note.getStickyType() == 9) {
                // A color string fills the bitmap. Otherwise the named drawable is either a
                // GradientDrawable bounded to the background height or a bitmap merged vertically.
                if(!TextUtils.isEmpty(editBgModel.getColorImgBg())){
                    if (editBgModel.getColorImgBg().startsWith("#")) {
                        share_bitmap.eraseColor(Color.parseColor(editBgModel.getColorImgBg()));
                    } else {
                        Drawable colorDrawable = FileHelper.getDrawableResource(activity, editBgModel.getColorImgBg());
                        if (colorDrawable instanceof GradientDrawable) {
                            GradientDrawable gradientDrawable = (GradientDrawable) colorDrawable;
                            gradientDrawable.setBounds(0, 0, screenWidth, bgHeight);
                            gradientDrawable.draw(canvas);
                        } else {
                            BitmapUtil.drawVerticalMergeBitmap((BitmapDrawable)colorDrawable, canvas, bgHeight, screenWidth);
                        }
                    }
                }
                BitmapUtil.drawMiddleRoundBitmap(canvas, bgHeight, screenWidth, editBgModel.getColorImgInside(), activity);
                Drawable drawable = FileHelper.getDrawableResource(activity, editBgModel.getColorImg());
                // These named bottom images are drawn at their own size through drawBottomImg; any
                // other is stretched to the width.
                if ("img_special_easter04_bottom".equalsIgnoreCase(editBgModel.getColorImg()) ||
                        StringTable.specialPetImage.equalsIgnoreCase(editBgModel.getColorImg()) ||
                        "img_shopping_bottom17".equalsIgnoreCase(editBgModel.getColorImg()) ||
                        "img_special_music02".equalsIgnoreCase(editBgModel.getColorImg())) {
                    drawBottomImg(editBgModel, canvas, bgHeight, screenWidth, activity);
                } else {
                    BitmapUtil.drawBottomBitmapMatch(canvas, drawable, bgHeight, screenWidth);
                }
            }

            // A one-element array lets the draw helpers move a shared y position forward. Each
            // adds its entry's top margin, height and bottom margin, in entry order.
            float[] offsetHeights = new float[1];
            offsetHeights[0] = 0;
            for (int i = 0; i < entries.size(); i++) {
                ShareEntry shareEntry = entries.get(i);

                if (shareEntry instanceof ShareText) {
                    drawShareText(canvas, (ShareText) shareEntry, offsetHeights);
                } else if (shareEntry instanceof ShareCheckList) {
                    drawShareCheckList(canvas, (ShareCheckList) shareEntry, offsetHeights,
                            uncheckBitmap, bitmapRectOffRect,
                            checkedBitmap, checkMarkOnBitmapRect, checkMarkRect);
                } else if (shareEntry instanceof ShareImg) {
                    drawShareImg(canvas, (ShareImg) shareEntry, offsetHeights, show_content_w);
                } else if (shareEntry instanceof ShareMarker) {
                    // The marker is placed using the total height rather than the running offset,
                    // which pins it to the very bottom.
                    drawShareMarker(canvas, (ShareMarker) shareEntry, longHeight, show_content_w);
                }
            }

            Uri uri;

            Calendar now = Calendar.getInstance();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US);
            // Time-stamped to the millisecond, like the medal share, so repeated shares write
            // separate files.
            String fname = "MindNotes_" + dateFormat.format(now.getTime()) + "widget_new.png";
            uri = FileUtils.saveBitmapToPng(App.app, share_bitmap, fname);

            // The chooser is started on the UI thread once the file has been saved in the
            // background.
            activity.runOnUiThread(() -> {
                String shareContent = App.app.getResources().getString(R.string.share_content);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent + "  https://notes-share.example/app");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share)));
            });
        });
    }

    /**
     * Draws the model's bottom decoration at its own size, with its bottom 35dp above the
     * background height. Three named images are left-aligned and any other is right-aligned.
     * Example: bgHeight 3000, a 400px image and 35dp = 105px give topY = 2495. A missing drawable
     * draws nothing.
     */
    private static void drawBottomImg(EditBgModel editBgModel, Canvas canvas, int bgHeight, int width, Activity activity) {

        Drawable bottomDrawable;
        bottomDrawable = FileHelper.getDrawableResource(activity, editBgModel.getColorImg());
        if (bottomDrawable != null) {
            canvas.save();
            Bitmap bm = BitmapUtil.drawableToBitamp(bottomDrawable);
            Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
            int topY = bgHeight - bm.getHeight() - (int) BannerUtils.dp2px(35.0F);
            Rect rectRoom;
            if ("img_special24_img".equalsIgnoreCase(editBgModel.getColorImg()) || TextUtils.equals("img_special_shopping11_n", editBgModel.getColorImg())
                    || "img_special_pet01".equalsIgnoreCase(editBgModel.getColorImg())) {
                rectRoom = new Rect(0, topY, bm.getWidth(), bm.getHeight() + topY);
            } else {
                rectRoom = new Rect(width - bm.getWidth(), topY, width, bm.getHeight() + topY);
            }
            canvas.drawBitmap(bm, rect, rectRoom, null);
        }
    }

    /**
     * Builds a left-aligned StaticLayout over source from start to end, with font padding and no
     * line limit. A spacing multiplier of zero or less becomes 1.1. The long-picture code passes
     * 1.0, so its lines keep default spacing.
     */
    public static StaticLayout createStaticLayout(CharSequence source, int start, int end,
                                                  TextPaint paint, int width, float spacingMult) {
        float mSpacingMult;
        mSpacingMult = spacingMult <= 0 ? 1.1f : spacingMult;

        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        float spacingAdd = 0;
        int apiLevel = Build.VERSION.SDK_INT;

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, start, end, paint, width).setAlignment(alignment)
                .setLineSpacing(spacingAdd, mSpacingMult) // Line spacing multiplier
                .setIncludePad(true)
                .setMaxLines(Integer.MAX_VALUE);

        // This setter exists only from API 28. Fallback-font line spacing is turned on when the
        // app targets P or later.
        if (apiLevel >= 28) {
            builder.setUseLineSpacingFromFallbacks(App.app.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P);
        }

        return builder.build();
    }

    /**
     * Turns each attachment into a ShareImg whose destination width and height are fixed now;
     * drawShareImg sets the vertical position later. An empty list returns at once. Every path
     * returns 0, and the result is the entries appended to the list.
     */
    private static float getLinearImageHeight(Context context, List<ShareEntry> entries, List<Attachment> attachments, float show_content_w){

        if (attachments.size() == 0) {
            return 0;
        }

        float item8DpPadding = ScreenUtils.dpToPxFloat(8);
        float item16DpPadding = ScreenUtils.dpToPxFloat(16);
        for (int i = 0; i < attachments.size(); i++) {

            Attachment attachment = attachments.get(i);

            Bitmap bitmap = null;

            try {
                // Decodes from the attachment URI and rotates by the degree BitmapUtil reports for
                // the resolved file path. An IOException leaves the bitmap null, and that
                // attachment is skipped.
                String path = FileUtils.getRealFilePath(App.app, attachment.getUri());
                bitmap = BitmapUtil.getBitmapFormUri(App.app, attachment.getUri());
                int degree = BitmapUtil.getBitmapDegree(path);
                if (degree != 0) {
                    bitmap = BitmapUtil.rotationImageView(degree, bitmap);
                }
            } catch (IOException e) {
                bitmap = null;
            }

            if (bitmap == null) {
                continue;
            }

            float bmp_w = bitmap.getWidth();
            float bmp_h = bitmap.getHeight();

            Rect bitmapRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF bitmapRectF = new RectF(0, 0, 0, 0);

            // Scale is image width over content width. When isPad is false, images always fit the
            // width: content 984px and a 1968x1200 image give scale 2 and a 984x600 destination.
            // When isPad is true, images narrower than the content keep their size and are
            // centered: a 500x400 image in 984px gets x = 242.
            float scale = bmp_w / show_content_w;
            float x = 0;
            float y = 0;
            float dx;
            float dy;

            if (scale > 1 || !ScreenUtils.isPad(context)) {
                dy = bmp_h / scale;
                dx = show_content_w;
            } else {
                dy = bmp_h;
                dx = bmp_w;
            }
            x = (show_content_w - dx) / 2;

            float marginTop = item8DpPadding;

            bitmapRectF.top = y;
            bitmapRectF.bottom = y + dy;
            // The left edge adds the 16dp page margin to the centering offset.
            bitmapRectF.left = item16DpPadding + x;
            bitmapRectF.right = bitmapRectF.left + dx;

            ShareImg shareImg = new ShareImg();
            shareImg.marginTop = marginTop;
            shareImg.marginBottom = 0;
            shareImg.height = dy;

            shareImg.bitmap = bitmap;
            shareImg.bitmapRect = bitmapRect;
            shareImg.bitmapDstRectF = bitmapRectF;

            entries.add(shareImg);
        }

        return 0;

    }

    /**
     * Moves the destination rect so its bottom sits on the bitmap's bottom edge while keeping its
     * height. show_content_w is not read.
     */
    public static void drawShareMarker(Canvas canvas, ShareMarker shareEntry, float longHeight, float show_content_w) {
        float bitmapH = shareEntry.bitmapDstRectF.height();
        shareEntry.bitmapDstRectF.top = longHeight - bitmapH;
        shareEntry.bitmapDstRectF.bottom = longHeight;
        canvas.drawBitmap(shareEntry.bitmap, shareEntry.bitmapRect,
                shareEntry.bitmapDstRectF, null);
    }

    /**
     * Sets the prepared rect's top from the running offset, draws, then moves the offset forward
     * by the stored height and margins.
     */
    public static void drawShareImg(Canvas canvas, ShareImg shareImg, float[] offsetHeights,
                                    float show_content_w) {
        float staticLayoutMarginTop = shareImg.marginTop;

        offsetHeights[0] += staticLayoutMarginTop;

        float bitmapH = shareImg.bitmapDstRectF.height();
        shareImg.bitmapDstRectF.top = offsetHeights[0];
        shareImg.bitmapDstRectF.bottom = offsetHeights[0] + bitmapH;

        canvas.drawBitmap(shareImg.bitmap, shareImg.bitmapRect,
                shareImg.bitmapDstRectF, null);

        offsetHeights[0] += shareImg.height;

        offsetHeights[0] += shareImg.marginBottom;
    }

    /**
     * Draws each item's layout 36dp from the left (16dp margin plus the 20dp mark strip) and its
     * mark at 16dp. marginItem is added only between items, not before the first.
     */
    public static void drawShareCheckList(Canvas canvas, ShareCheckList shareCheckList, float[] offsetHeights,
                                          Bitmap uncheckBitmap, Rect bitmapRectOffRect,
                                          Bitmap checkedBitmap, Rect checkMarkOnBitmapRect,
                                          RectF checkMarkRect) {

        float rectF_left = ScreenUtils.dpToPxFloat(20);
        float rectF_right = ScreenUtils.dpToPxFloat(16);

        offsetHeights[0] += shareCheckList.marginTop;

        for (int j = 0; j < shareCheckList.checkStaticLayoutList.size(); j++) {

            StaticLayout checkItemStr = shareCheckList.checkStaticLayoutList.get(j);
            CheckListItem item = shareCheckList.checkList.get(j);

            if (j != 0) {
                offsetHeights[0] += shareCheckList.marginItem;
            }
            canvas.save();
            canvas.translate(rectF_right + rectF_left, offsetHeights[0]);

            checkItemStr.draw(canvas);

            canvas.restore();

            // Marks are drawn only when both bitmaps decoded.
            if (uncheckBitmap != null && checkedBitmap != null) {
                canvas.save();
                canvas.translate(rectF_right, offsetHeights[0]);

                Rect bounds = new Rect();
                // Only the first line's bounds are used, so a wrapped item keeps its mark beside
                // its first line.
                checkItemStr.getLineBounds(0, bounds);

                float markHeight = checkMarkRect.height();
                float total_height = bounds.height();
                // Centers the mark on that line, then shifts it down by an eighth of its height.
                // Example: a line from 0 to 60px and a 48px mark give diff 6 and top = 0 + 6 + 6 =
                // 12.
                float diff = (total_height - markHeight) / 2;

                checkMarkRect.top = bounds.top + diff + markHeight / 8;
                checkMarkRect.bottom = checkMarkRect.top + markHeight;
                // Checked items draw the first bitmap passed in and unchecked items the second,
                // each with its own source rect.
                if (item.isChecked()) {
                    canvas.drawBitmap(uncheckBitmap, bitmapRectOffRect,
                            checkMarkRect, null);
                } else {
                    canvas.drawBitmap(checkedBitmap, checkMarkOnBitmapRect,
                            checkMarkRect, null);
                }

                canvas.restore();
            }
            offsetHeights[0] += checkItemStr.getHeight();
        }

        offsetHeights[0] += shareCheckList.marginBottom;
    }

    /**
     * Draws the stored layout 16dp from the left at the current offset, then moves forward by the
     * stored height and margins without measuring again.
     */
    public static void drawShareText(Canvas canvas, ShareText shareText, float[] offsetHeights) {
        float item16DpPadding = ScreenUtils.dpToPxFloat(16);

        StaticLayout timeStaticLayout = shareText.staticLayout;

        float staticLayoutMarginTop = shareText.marginTop;

        offsetHeights[0] += staticLayoutMarginTop;

        canvas.save();

        canvas.translate(item16DpPadding, offsetHeights[0]);
        timeStaticLayout.draw(canvas);

        canvas.restore();

        offsetHeights[0] += shareText.height;

        offsetHeights[0] += shareText.marginBottom;
    }

    /**
     * Center-crops the image to one screen and paints the watermark strip white. For taller
     * bitmaps it repeats the image further down, fading in the top of each copy.
     */
    private static void drawCustomBg(Canvas canvas, Drawable drawable, int screenWidth,
                                     int screenHeight,
                                     int share_bitmap_height) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        int hasPaddingBottom = ScreenUtils.dpToPx(SHARE_WATER_MARKER_HEIGHT_DP);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The larger ratio makes the image cover the screen in both directions. Example: a
        // 1000x1000 image on a 1080x2000 screen gives scale 2, a 2000x2000 rect, l = -460 and t =
        // 0.
        float scale = Math.max((screenWidth * 1.0f / intrinsicWidth), (screenHeight * 1.0f / intrinsicHeight));

        intrinsicWidth = (int) (intrinsicWidth * scale);
        intrinsicHeight = (int) (intrinsicHeight * scale);
        int l = (int) ((screenWidth - intrinsicWidth) / 2f);
        int t = (int) ((screenHeight - intrinsicHeight) / 2f);
        int r = l + intrinsicWidth;
        int b = t + intrinsicHeight;
        drawable.setBounds(l, t, r, b);

        drawable.draw(canvas);
        canvas.drawRect(0, share_bitmap_height - hasPaddingBottom, screenWidth, share_bitmap_height, paint);
        // A bitmap of one screen plus the strip needs no copies.
        if (share_bitmap_height <= screenHeight + hasPaddingBottom) {
            return;
        }
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        float scrollBgVisibleOffset = ScreenUtils.dpToPx(200);
        float whiteAlpha = ScreenUtils.dpToPx(180);
        //白底到透明图层的shader
        int colors[] = new int[]{0x00000000, 0xffffffff, 0xffffffff};
        //背景可见部分大小
        float showContentH = screenHeight - scrollBgVisibleOffset;
        //第一屏以下仍需铺背景的高度
        float alpha20_h = share_bitmap_height - screenHeight - hasPaddingBottom;

        // Gradient stop as a fraction of screen height. For example, 180dp = 540px on a 2000px
        // screen gives 0.27, so the mask reaches full opacity 27% of the way down a copy.
        float alpha = whiteAlpha * 1.0f / screenHeight;

        //实际绘制背景总张数
        int bgCount = (int) Math.ceil(alpha20_h * 1.0f / showContentH);

        for (int bgIndex = 0; bgIndex < bgCount; bgIndex++) {
            // Copies start showContentH apart, so each overlaps the bottom 200dp of the one above.
            // DST_IN keeps a copy only where the gradient is opaque, so its transparent top blends
            // into the image above.
            float topSpace = (bgIndex + 1) * showContentH;
            drawable.setBounds(l, (int) (t + topSpace), r, (int) (b + topSpace));
            // The layer isolates this copy, so the DST_IN rectangle masks only the copy and not
            // the background already on the canvas.
            int count = canvas.saveLayer(drawable.getBounds().left, drawable.getBounds().top, drawable.getBounds().right, drawable.getBounds().bottom, null);
            drawable.draw(canvas);
            //图层执行porterDuff模式
            paint.setXfermode(porterDuffXfermode);
            //画上白色渐变
            paint.setShader(new LinearGradient(drawable.getBounds().left,
                    drawable.getBounds().top,
                    drawable.getBounds().left,
                    drawable.getBounds().bottom,
                    colors, new float[]{0f, alpha, 1},
                    Shader.TileMode.CLAMP));
            canvas.drawRect(drawable.getBounds(), paint);
            paint.setXfermode(null);
            paint.setShader(null);
            canvas.restoreToCount(count);
        }
    }

    /**
     * Copies a view through its drawing cache. If no cache is produced and the view has a size, it
     * draws the view into a new bitmap instead. Returns null when both fail.
     */
    public static Bitmap createBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Log.e("mmee", "share createBitmap: " + view.getDrawingCache());
        Bitmap bitmap = null;
        if (view.getDrawingCache() != null) {
            // The cache is copied before caching is turned off, so the returned bitmap does not
            // depend on the cache.
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
        }
        Log.e("mmee", "share createBitmap1: " + view.getHeight() + "  " + view.getWidth());
        // 没有缓存时直接把视图绘制到新位图
        if (bitmap == null && view.getHeight() > 0 && view.getWidth() > 0) {
            return loadBitmapFromView(view, view.getWidth(), view.getHeight());
        }
        return bitmap;
    }

    /**
     * Lays the view out at the given size before drawing, so its children have positions inside
     * the new bitmap.
     */
    private static Bitmap loadBitmapFromView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

}
