/*
 * Renders a note into a PrintedPdfDocument by drawing onto the page canvas held by a PrintEntry,
 * which also tracks the vertical cursor, the remaining height and page breaks. drawNoteToPdf
 * starts the first page and then draws in a fixed order: background, date, title, main content or
 * checklist, image attachments, each extra edit view's text and pictures, and finally checklist
 * items found after a "-#-" marker. The text and picture helpers measure their content against the
 * remaining height. When it does not fit, they finish the page, start a new one and redraw the
 * background through drawBg before they continue. Every page therefore goes through the same
 * background logic.
 */
package notes.notebook.android.mynotes.utils.print;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.print.pdf.PrintedPdfDocument;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.edit.bullet.MyBulletSpan;
import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.CheckListItem;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.model.EditBgModel;
import notes.notebook.android.mynotes.utils.BitmapUtil;
import notes.notebook.android.mynotes.utils.ColorBgUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.FileUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;

/**
* Pdf 工具类
 * 1.获取文字 TextPaint() 写入 pdf前处理文字
 * 2.动态排版文字 StaticLayout 是一个行布局, 不指定宽高, 在测量的过程中确定布局大小 自动换行
 * 3.canvas 写入bitmap
*/
public class PDFUtils {
    public static final String TAG = "PDFUtils";
    /**
     * Set to true by checkSpanSize whenever it switches a "Dots" bullet span to print mode;
     * nothing in this class resets it.
     */
    public static boolean bullet_size_changed;


    /**
     * Private so the class is used only through its static helpers.
     */
    private PDFUtils() {
    }


    /**
     * Walks every MyBulletSpan over the whole text and flips only those whose getNlName is "Dots"
     * (case-insensitive) into or out of print mode. drawContent calls it with true on the copy of
     * the text it is about to lay out. The span objects are changed in place and are not replaced.
     */
    public static void checkSpanSize(Editable text, boolean forPrint) {
        MyBulletSpan[] spans = text.getSpans(0, text.toString().length(), MyBulletSpan.class);
        if (spans != null) {
            int spansLength = spans.length;
            for (int i = 0; i < spansLength; i++) {
                MyBulletSpan span = spans[i];
                if (span != null && "Dots".equalsIgnoreCase(span.getNlName())) {
                    bullet_size_changed = true;
                    span.setForPrint(forPrint);
                }
            }
        }
    }

    /**
     * StaticLayout 是一个行布局, 不指定宽高, 在测量的过程中确定布局大小 自动换行
     *
     * @return 返回一个StaticLayout，传入画笔和canvas
     */
    public static StaticLayout createStaticLayout(CharSequence textCharSequence, int start, int end,
                                                  TextPaint mTextPaint, int width, float space) {

        // A non-positive multiplier would collapse or invert the line spacing, so zero or negative
        // values fall back to 1.0 (for example 0 becomes 1.0, and 1.5 stays 1.5).
        float lineSpacingMulti = space;
        if (space <= 0) {
            lineSpacingMulti = 1.0f;
        }
        Layout.Alignment localAlignment = Layout.Alignment.ALIGN_NORMAL;
        float add = 0.0f;

        // Builds the layout over text[start, end) at a fixed pixel width. Line count is
        // effectively unlimited (Integer.MAX_VALUE), so height grows with the text and callers
        // paginate by measuring it. Font padding is included in the height.
        StaticLayout.Builder builder = StaticLayout.Builder
                .obtain(textCharSequence, start, end, mTextPaint, width)
                .setAlignment(localAlignment)
                .setLineSpacing(add, lineSpacingMulti)
                .setIncludePad(true)
                .setMaxLines(2147483647);
        // setUseLineSpacingFromFallbacks only exists from API 28. It is enabled only when the app
        // also targets 28 or higher, so line height follows the platform default for that target.
        if (Build.VERSION.SDK_INT >= 28) {
            builder.setUseLineSpacingFromFallbacks(App.app.getApplicationInfo().targetSdkVersion >= 28);
        }
        return builder.build();
    }


    /**
     * Paints the full-page background for the current page, choosing the drawing strategy from
     * note.getStickyType() and the EditBgModel stored on printEntry. Branches exist for types
     * 0/10, 1, 2/6, 7, 3/5, 4 and 9; any other type draws nothing. It is called after every
     * startPage, so it must not move the content cursor.
     */
    private static void drawBg(Context context, Note note, PrintEntry printEntry) {
        EditBgModel bgModel = printEntry.getNoteBg();
        Canvas canvas = printEntry.getCanvas();
        Paint paint = new Paint();

        if (note != null) {
            Log.e("ffffff", "type: "+note.getStickyType()+"  "+note.getStickyColor());
        }


        // For types 0 and 10, an empty sticky colour returns without drawing, leaving the page
        // unpainted. Type 10 always uses a fixed colour string instead of the note's own.
        if (note.getStickyType() == 0 || note.getStickyType() == 10) {
            if (TextUtils.isEmpty(note.getStickyColor())) {
                return;
            }

            String str = note.getStickyColor();
            if (note.getStickyType() == 10) str = "#B3FCDD86";

            // Only the first entry of the list from Constants.getPureBgColor is used. If it cannot
            // be parsed as a colour, a fixed fallback colour is drawn so the page still gets a
            // background.
            List<String> pureColorList = Constants.getPureBgColor(str);
            if (pureColorList != null) {
                try {
                    canvas.drawColor(Color.parseColor(pureColorList.get(0)));
                } catch (Exception e) {
                    canvas.drawColor(Color.parseColor("#B394C8FF"));
                }
            }
        } else if (note.getStickyType() == 1) {
            // Clears the canvas first, then fills the whole page with a vertical two-colour
            // gradient from top (y 0) to the page bottom (totalHeight). The colours are the first
            // two from ColorBgUtils for this model.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            List<Integer> gridientColors = ColorBgUtils.Companion.getGridentColors(bgModel);
            Shader shader = new LinearGradient(0, 0, 0,
                    printEntry.getTotalHeight(), gridientColors.get(0),
                    gridientColors.get(1), Shader.TileMode.CLAMP);
            paint.setShader(shader);
            RectF backRectF = new RectF(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
            canvas.drawRect(backRectF, paint);

        } else if (note.getStickyType() == 2 || note.getStickyType() == 6) {

            // For types 2 and 6, the grid image name decides the path. A plain grid image is
            // tiled. Names starting with "graident" get a gradient plus a tiled "line_white"
            // overlay. Everything else tiles the drawable named by the sticky colour. Names
            // containing "small" or "graident_line" are kept out of the first path.
            if (!TextUtils.isEmpty(bgModel.getPureString())
                    && !TextUtils.isEmpty(bgModel.getGridImg())
                    && !bgModel.getGridImg().contains("small")
                    && !bgModel.getGridImg().contains("graident_line")) {
                BitmapDrawable gridBgDrawable = (BitmapDrawable) FileHelper.getDrawableResource(context, bgModel.getGridImg());
                drawRepeat(gridBgDrawable, printEntry);

            } else if (!TextUtils.isEmpty(bgModel.getPureString())
                    && !TextUtils.isEmpty(bgModel.getGridImg())
                    && bgModel.getGridImg().startsWith("graident")) {
                BitmapUtil.drawGradientBitmap(canvas
                        , printEntry.getTotalWidth()
                        , printEntry.getTotalHeight()
                        , paint
                        , bgModel.getHomeBgString());
                BitmapDrawable gridBgDrawable = (BitmapDrawable) FileHelper.getDrawableResource(context, "line_white");
                drawRepeat(gridBgDrawable, printEntry);
            } else {
                BitmapDrawable stickyColorBgDrawable = (BitmapDrawable) FileHelper.getDrawableResource(context, note.getStickyColor());
                drawRepeat(stickyColorBgDrawable, printEntry);
            }

        } else if (note.getStickyType() == 7) {
            // Looked up once from the sticky colour name. The named special cases below each pick
            // their own drawing, and the generic last branch stretches this bitmap over the whole
            // page.
            BitmapDrawable gridBgDrawable = (BitmapDrawable) FileHelper.getDrawableResource(context, note.getStickyColor());

            if ("img_special34_bg".equalsIgnoreCase(note.getStickyColor())) {
                drawRepeat(gridBgDrawable, printEntry);
            } else if ("img_special25_bg".equalsIgnoreCase(note.getStickyColor())) {
                BitmapDrawable drawable;
                drawable = (BitmapDrawable) FileHelper.getDrawableResource(context, "dark_blue_sky");
                if (gridBgDrawable != null) {
                    Bitmap skyBitmap = drawable.getBitmap();
                    // The sky bitmap is stretched to the full page in both directions, so its
                    // aspect ratio is not kept.
                    Rect rectSrc = new Rect(0, 0, skyBitmap.getWidth(), skyBitmap.getHeight());
                    Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                    canvas.drawBitmap(skyBitmap, rectSrc, rectDst, null);
                    canvas.save();
                }
                Drawable bottomDrawable = FileHelper.getDrawableResource(context, "dark_blue_sky_bottom");
                if (bottomDrawable != null) {
                    canvas.save();
                    Bitmap bottomBitmap = BitmapUtil.drawableToBitamp(bottomDrawable);
                    // Height that keeps the bottom picture's aspect ratio once its width matches
                    // the page. For example, a 400x100 bitmap on a 600-wide page gives 100 * 600 /
                    // 400 = 150. It is then anchored to the bottom edge from totalHeight - 150 to
                    // totalHeight.
                    int realHeight = (int) (bottomBitmap.getHeight() * printEntry.getTotalWidth() * 1f / bottomBitmap.getWidth());

                    Rect rectSrc = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
                    Rect rectDst = new Rect(0, printEntry.getTotalHeight() - realHeight,
                            printEntry.getTotalWidth(),
                            printEntry.getTotalHeight());
                    canvas.drawBitmap(bottomBitmap, rectSrc, rectDst, null);
                }
            } else if ("img_special26_bg".equalsIgnoreCase(note.getStickyColor())) {
                BitmapDrawable drawable;
                drawable = (BitmapDrawable) FileHelper.getDrawableResource(context, "light_blue_sky");
                if (gridBgDrawable != null) {
                    Bitmap skyBitmap = drawable.getBitmap();
                    Rect rectSrc = new Rect(0, 0, skyBitmap.getWidth(), skyBitmap.getHeight());
                    Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                    canvas.drawBitmap(skyBitmap, rectSrc, rectDst, null);
                    canvas.save();
                }
                Drawable bottomDrawable = FileHelper.getDrawableResource(context, "light_blue_sky_bottom");
                if (bottomDrawable != null) {
                    canvas.save();
                    Bitmap bottomBitmap = BitmapUtil.drawableToBitamp(bottomDrawable);
                    int realHeight = (int) (bottomBitmap.getHeight() * printEntry.getTotalWidth() * 1f / bottomBitmap.getWidth());
                    Rect rectSrc = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
                    Rect rectDst = new Rect(0, printEntry.getTotalHeight() - realHeight,
                            printEntry.getTotalWidth(),
                            printEntry.getTotalHeight());
                    canvas.drawBitmap(bottomBitmap, rectSrc, rectDst, null);
                }
            } else if ("img_special32_bg".equalsIgnoreCase(note.getStickyColor())) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Shader shader = new LinearGradient(0, 0, 0, printEntry.getTotalHeight(),
                        Color.parseColor("#CBCCEB"), Color.parseColor("#E4D1E7"), Shader.TileMode.CLAMP);
                paint.setShader(shader);
                RectF backRectF = new RectF(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                canvas.drawRect(backRectF, paint);
            } else if ("img_special31_bg".equalsIgnoreCase(note.getStickyColor())) {
                canvas.drawColor(Color.parseColor("#D8F2F4"));
                Drawable bottomDrawable = FileHelper.getDrawableResource(context, "spring_bg_top_pic_green");


                if (bottomDrawable != null) {
                    canvas.save();
                    Bitmap bottomBitmap = BitmapUtil.drawableToBitamp(bottomDrawable);
                    int realHeight = (int) (bottomBitmap.getHeight() * printEntry.getTotalWidth() * 1f / bottomBitmap.getWidth());

                    // The picture is scaled with BitmapUtil.big to page width and the proportional
                    // height. Then the top-left totalWidth x realHeight area is copied 1:1 to the
                    // top of the page, not the bottom.
                    Bitmap MyBitmap = BitmapUtil.big(bottomBitmap, printEntry.getTotalWidth() * 1.0f / bottomBitmap.getWidth()
                            , realHeight * 1.0f / bottomBitmap.getHeight());

                    if (MyBitmap != null) {
                        Rect rectSrc = new Rect(0, 0, printEntry.getTotalWidth(), realHeight);
                        Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), realHeight);
                        canvas.drawBitmap(MyBitmap, rectSrc, rectDst, null);
                    }
                }

            } else if ("img_special33_bg".equalsIgnoreCase(note.getStickyColor())) {
                canvas.drawColor(Color.parseColor("#F6EFE8"));

            } else if ("img_special27_bg".equalsIgnoreCase(note.getStickyColor())) {

                canvas.drawColor(Color.parseColor("#AEE2F6"));

            } else if (gridBgDrawable != null) {
                Bitmap mGridCNBitma = gridBgDrawable.getBitmap();

                Rect rectSrc = new Rect(0, 0, mGridCNBitma.getWidth(), mGridCNBitma.getHeight());
                Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());

                canvas.drawBitmap(mGridCNBitma, rectSrc, rectDst, null);
                canvas.save();
            }

            // After any type-7 background, the model's colour image is also overlaid. For
            // "img_special_stpatrick01_bg" it goes through drawBottomImg's corner placement;
            // otherwise it is scaled to full width and pinned to the page bottom, as in the
            // realHeight example above.
            Drawable bottomDrawable = FileHelper.getDrawableResource(context, bgModel.getColorImg());
            if (bottomDrawable != null) {
                canvas.save();
                if ("img_special_stpatrick01_bg".equalsIgnoreCase(note.getStickyColor())) {
                    drawBottomImg(context, bgModel, printEntry, false);
                } else {
                    Bitmap bottomBitmap = BitmapUtil.drawableToBitamp(bottomDrawable);
                    int realHeight = (int) (bottomBitmap.getHeight() * printEntry.getTotalWidth() * 1f / bottomBitmap.getWidth());
                    Rect rectSrc = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
                    Rect rectDst = new Rect(0, printEntry.getTotalHeight() - realHeight,
                            printEntry.getTotalWidth(),
                            printEntry.getTotalHeight());

                    canvas.drawBitmap(bottomBitmap, rectSrc, rectDst, null);
                }

            }

        } else if (note.getStickyType() == 5 || note.getStickyType() == 3) {
            String stickyColor = note.getStickyColor();
            // For types 5 and 3, a sticky colour starting with "#" is parsed directly as a solid
            // fill. Otherwise one of three paper bitmaps is chosen from the model's background
            // name, with "type301" as the default.
            if (stickyColor.startsWith("#")) {
                canvas.drawColor(Color.parseColor(stickyColor));
            } else {
                BitmapDrawable drawable;
                if ("img_special24_bg".equalsIgnoreCase(bgModel.getColorImgBg())) {
                    drawable = (BitmapDrawable) FileHelper.getDrawableResource(context, "type302");
                } else if ("grid_bg_img_paper_bg01".equalsIgnoreCase(bgModel.getColorImgBg())) {
                    drawable = (BitmapDrawable) FileHelper.getDrawableResource(context, "grid_bg_img_paper_bg01");
                } else {
                    drawable = (BitmapDrawable) FileHelper.getDrawableResource(context, "type301");
                }
                if (drawable != null) {
                    Bitmap mGridCNBitma = drawable.getBitmap();
                    // A bitmap shorter than the page is passed twice to BitmapUtil.drawMultiV
                    // before sampling. The source rect always spans rows 0 to totalHeight of the
                    // resulting bitmap at full bitmap width, and that strip is stretched onto the
                    // page.
                    if (mGridCNBitma.getHeight() < printEntry.getTotalHeight()) {
                        List<Bitmap> gridBgList = new ArrayList<>();
                        gridBgList.add(mGridCNBitma);
                        gridBgList.add(mGridCNBitma);
                        mGridCNBitma = BitmapUtil.drawMultiV(gridBgList);
                    }
                    Rect rectSrc = new Rect(0, 0, mGridCNBitma.getWidth(), printEntry.getTotalHeight());
                    Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                    canvas.drawBitmap(mGridCNBitma, rectSrc, rectDst, null);
                    canvas.save();
                }
            }

            // The bottom decoration differs by type. Type 5 uses the full-width, bottom-right
            // scaling of drawBottomImgType9. Type 3 uses drawBottomImg with type301 set, which
            // also stretches it to full width.
            if (note.getStickyType() == 5) {
                drawBottomImgType9(context, bgModel, printEntry);
            } else if (note.getStickyType() == 3) {
                drawBottomImg(context, bgModel, printEntry, true);
            }

        } else if (note.getStickyType() == 4) {
            // Type 4 layers three things in order: the background bitmap (extended vertically when
            // short), the rounded inner panel from drawMiddle, and the corner bottom image.
            BitmapDrawable drawable = (BitmapDrawable) FileHelper.getDrawableResource(context, bgModel.getColorImgBg());
            if (drawable != null) {
                Bitmap mGridCNBitma = drawable.getBitmap();
                if (mGridCNBitma.getHeight() < printEntry.getTotalHeight()) {
                    List<Bitmap> gridBgList = new ArrayList<>();
                    gridBgList.add(mGridCNBitma);
                    gridBgList.add(mGridCNBitma);
                    mGridCNBitma = BitmapUtil.drawMultiV(gridBgList);
                }
                Rect rectSrc = new Rect(0, 0, mGridCNBitma.getWidth(), printEntry.getTotalHeight());
                Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                canvas.drawBitmap(mGridCNBitma, rectSrc, rectDst, null);
                canvas.save();
            }

            drawMiddle(context, bgModel, canvas, printEntry);

            drawBottomImg(context, bgModel, printEntry, false);

        } else if (note.getStickyType() == 9) {
            // Type 9 accepts a "#" colour, a GradientDrawable sized to the whole page, or a bitmap
            // handled like the type-4 background. An empty background name skips straight to the
            // inner panel and bottom image.
            if (!TextUtils.isEmpty(bgModel.getColorImgBg())) {
                if (bgModel.getColorImgBg().startsWith("#")) {
                    canvas.drawColor(Color.parseColor(bgModel.getColorImgBg()));
                } else {
                    Drawable bgDrawable = FileHelper.getDrawableResource(context, bgModel.getColorImgBg());
                    if (bgDrawable instanceof GradientDrawable) {
                        GradientDrawable g = (GradientDrawable) bgDrawable;
                        g.setBounds(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                        g.draw(canvas);
                    } else {
                        BitmapDrawable drawable = (BitmapDrawable) bgDrawable;
                        if (drawable != null) {
                            Bitmap bitMap = drawable.getBitmap();
                            if (bitMap.getHeight() < printEntry.getTotalHeight()) {
                                List<Bitmap> gridBgList = new ArrayList<>();
                                gridBgList.add(bitMap);
                                gridBgList.add(bitMap);
                                bitMap = BitmapUtil.drawMultiV(gridBgList);
                            }
                            Rect rectSrc = new Rect(0, 0, bitMap.getWidth(), printEntry.getTotalHeight());
                            Rect rectDst = new Rect(0, 0, printEntry.getTotalWidth(), printEntry.getTotalHeight());
                            canvas.drawBitmap(bitMap, rectSrc, rectDst, null);
                            canvas.save();
                        }
                    }
                }
            }

            drawMiddle(context, bgModel, canvas, printEntry);

            // Only these four bottom image names use drawBottomImg's fixed-height corner
            // placement. Every other type-9 image is scaled to page width through
            // drawBottomImgType9.
            if ("img_special_easter04_bottom".equalsIgnoreCase(bgModel.getColorImg())
                    || "img_special_pet04".equalsIgnoreCase(bgModel.getColorImg())
                    || "img_shopping_bottom17".equalsIgnoreCase(bgModel.getColorImg())
                    || "img_special_music02".equalsIgnoreCase(bgModel.getColorImg())) {
                drawBottomImg(context, bgModel, printEntry, false);
            } else {
                drawBottomImgType9(context, bgModel, printEntry);
            }
        }
    }

    /**
     * Draws the model's colour image as a corner decoration whose height is 23% of the page and
     * whose width keeps the bitmap's ratio. For example, a 200x100 bitmap on an 800-high page
     * becomes 184 high and 368 wide. The image is anchored bottom-right, except for three names
     * anchored bottom-left. Nothing is drawn when the drawable cannot be resolved.
     */
    private static void drawBottomImg(Context context, EditBgModel bgModel, PrintEntry printEntry, boolean type301) {
        Canvas canvas = printEntry.getCanvas();
        int totalHeight = printEntry.getTotalHeight();
        int totalWidth = printEntry.getTotalWidth();

        Drawable bottomDrawable = FileHelper.getDrawableResource(context, bgModel.getColorImg());
        if (bottomDrawable != null) {
            canvas.save();

            Bitmap bottomBitmap = BitmapUtil.drawableToBitamp(bottomDrawable);
            Rect rectSrc = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
            float ration = bottomBitmap.getWidth() * 1f / bottomBitmap.getHeight();
            float height = totalHeight * 0.23f;
            float widht = height * ration;
            Rect rectDst;
            if ("img_special24_img".equalsIgnoreCase(bgModel.getColorImg())
                    || TextUtils.equals("img_special_shopping11_n", bgModel.getColorImg())
                    || "img_special_pet01".equalsIgnoreCase(bgModel.getColorImg())) {
                rectDst = new Rect(0, (int) (totalHeight - height), (int) widht, totalHeight);
            } else {
                rectDst = new Rect((int) (totalWidth - widht), (int) (totalHeight - height),
                        totalWidth, totalHeight);

                // With type301, the corner placement is replaced by a full-width strip. The bitmap
                // is scaled to page width with its proportional height, then pinned to the page
                // bottom. If scaling throws, the unscaled bitmap and its source rect are kept and
                // still stretched across the full width.
                if (type301) {
                    try {
                        int realHeight = (int) (bottomBitmap.getHeight() * totalWidth * 1f / bottomBitmap.getWidth());
                        bottomBitmap = BitmapUtil.big(bottomBitmap, totalWidth * 1.0f / bottomBitmap.getWidth()
                                , realHeight * 1.0f / bottomBitmap.getHeight());
                        rectSrc = new Rect(0, 0, bottomBitmap.getWidth(), bottomBitmap.getHeight());
                    } catch (Exception e) {
                    }
                    rectDst = new Rect(0, totalHeight - bottomBitmap.getHeight(), totalWidth,
                            totalHeight);
                }
            }
            canvas.drawBitmap(bottomBitmap, rectSrc, rectDst, null);
        }
    }

    /**
     * Scales the model's colour image to exactly the page width with a proportional height, then
     * pins it to the bottom-right corner. Since its width equals totalWidth, it spans from x 0 and
     * sits flush with the bottom edge. Nothing is drawn if the drawable is missing or scaling
     * returns null.
     */
    private static void drawBottomImgType9(Context context, EditBgModel bgModel, PrintEntry printEntry) {
        Canvas canvas = printEntry.getCanvas();
        int totalWidth = printEntry.getTotalWidth();
        int totalHeight = printEntry.getTotalHeight();

        Drawable bottomDrawable = FileHelper.getDrawableResource(context, bgModel.getColorImg());
        if (bottomDrawable != null) {
            canvas.save();
            Bitmap bottomBitmap =  BitmapUtil.drawableToBitamp(bottomDrawable);

            float mHeight = bottomBitmap.getHeight() * totalWidth * 1f / bottomBitmap.getWidth();
            Bitmap MyBitmap = BitmapUtil.big(bottomBitmap, totalWidth * 1.0f / bottomBitmap.getWidth()
                    , mHeight * 1.0f / bottomBitmap.getHeight());

            if (MyBitmap != null) {
                Rect rectSrc = new Rect(0, 0, MyBitmap.getWidth()
                        , MyBitmap.getHeight());
                Rect rectDst = new Rect(totalWidth - MyBitmap.getWidth(), totalHeight
                        - MyBitmap.getHeight(), totalWidth, totalHeight);
                canvas.drawBitmap(MyBitmap, rectSrc, rectDst, null);
            }
        }
    }

    /**
     * 按页绘制 checklist, 每个 item 前绘制勾选图片, 放不下时分页
     */
    public static void drawCheckListByPage(Context context, Note note, PrintEntry printEntry, TextPaint paint,
                                           float lineSpacingMulti, boolean justGetItem) {
        // When justGetItem is true, the items come from the section after a "-#-" marker;
        // otherwise they come from the text before it (see getCheckListItem). A null or empty list
        // still resets the paint flags before returning.
        List<CheckListItem> checklist = getCheckListItem(note, justGetItem);
        Bitmap mNormalBitmap;
        Bitmap mCheckBitmap;
        // Both branches use the same checked icon; only the unchecked box switches to a white
        // variant on dark backgrounds. Both bitmaps are decoded before the empty-list check,
        // because their sizes feed the source rects below.
        if (printEntry.getNoteBg().isDarkBg()) {
            mCheckBitmap = BitmapUtil.decodeResource(context, R.drawable.ic_checklist_print_check, 0);
            mNormalBitmap = BitmapUtil.decodeResource(context, R.drawable.ic_checklist_print_normal_white, 0);
        } else {
            mCheckBitmap = BitmapUtil.decodeResource(context, R.drawable.ic_checklist_print_check, 0);
            mNormalBitmap = BitmapUtil.decodeResource(context, R.drawable.ic_checklist_print_normal, 0);
        }


        // The check picture is a square of getCheckPicSize. Only its top and bottom are updated
        // per item, and its left edge stays at 0 because the canvas is translated to the content
        // left before drawing.
        RectF checkRect = new RectF(0, 0, printEntry.getCheckPicSize(), printEntry.getCheckPicSize());
        Rect rectSrcChecked = new Rect(0, 0, mCheckBitmap.getWidth(), mCheckBitmap.getHeight());
        Rect rectSrcNormal = new Rect(0, 0, mNormalBitmap.getWidth(), mNormalBitmap.getHeight());


        if (checklist == null || checklist.size() <= 0) {
            paint.setFlags(0);
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            return;
        }
        for (int i = 0; i < checklist.size(); i++) {
            CheckListItem info = checklist.get(i);
            // checkbox text
            float checkBoxTextPaddingLeft = printEntry.getCheckTextMarginStart();

            int end = info.getText().length();
            String content = info.getText();
            // 空文本用一个空格代替, 以便排出一行
            if (TextUtils.isEmpty(info.getText())) {
                content = " ";
            }
            SpannableStringBuilder textSpan = new SpannableStringBuilder(content);
            // checkbox item 之间的距离
            printEntry.addHeight(printEntry.getCheckTextMarginTop());

            // Checked items are drawn with strike-through. Unchecked items clear all flags and
            // keep only anti-aliasing, so strike-through from a previous checked item does not
            // carry over.
            if (info.isChecked()) {
                paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                paint.setFlags(0);
                paint.setAntiAlias(true);
                paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            }
            boolean isFirst = true;
            // check 图片只在 item 第一次完整绘制时画
            boolean drawCheckPic = true;
            int startPosition = 0;
            // Runs once per item unless the text overflows the page. Each overflow sets isFirst
            // again, so the rest of the item is laid out from the break point on the next page.
            // Long items can therefore span several pages.
            while (isFirst) {
                isFirst = false;
                // The text width is the content width minus the left gap reserved for the check
                // picture. Text in this loop is always narrower than in drawStaticLayoutByPage.
                StaticLayout layout = createStaticLayout(textSpan, startPosition, end
                        , paint, (int) (printEntry.getContentRect().width() - checkBoxTextPaddingLeft), lineSpacingMulti);
                int lines = layout.getLineCount();
                if (lines > 0) {
                    if (printEntry.getRetainHeight() >= layout.getHeight()) {
                        /**
                         * 1. 文字
                         * 2. check图片
                         * */
                        printEntry.getCanvas().save();
                        printEntry.getCanvas().translate(printEntry.getContentRect().left + checkBoxTextPaddingLeft, printEntry.getContentTop());
                        layout.draw(printEntry.getCanvas());
                        printEntry.getCanvas().restore();

                        if (drawCheckPic) {
                            printEntry.getCanvas().save();
                            printEntry.getCanvas().translate(printEntry.getContentRect().left, printEntry.getContentTop());
                            Rect lineRect = new Rect();
                            layout.getLineBounds(0, lineRect);
                            // checkbox 的位置
                            float top = lineRect.top + (lineRect.height() - printEntry.getCheckPicSize()) / 2f + printEntry.getCheckPicSize() / 8f;
                            float bottom = top + printEntry.getCheckPicSize();
                            checkRect.top = top;
                            checkRect.bottom = bottom;
                            if (info.isChecked()) {
                                printEntry.getCanvas().drawBitmap(mCheckBitmap, rectSrcChecked, checkRect, null);
                            } else {
                                printEntry.getCanvas().drawBitmap(mNormalBitmap, rectSrcNormal, checkRect, null);
                            }
                            printEntry.getCanvas().restore();
                            // The picture is drawn only in the fits-on-page branch and only once
                            // per item. When an item is split, the first piece goes through the
                            // overflow branch without a picture, and the picture appears beside
                            // the first continuation piece that fits.
                            drawCheckPic = false;
                        }
                        printEntry.addHeight(layout.getHeight());
                    } else {
                        int height = 0;
                        int subStringStart = 0;
                        for (int j = 0; j < lines; j++) {
                            height += (layout.getLineBottom(j) - layout.getLineTop(j));
                            if (height > printEntry.getRetainHeight()) {
                                subStringStart = layout.getLineStart(j);
                                break;
                            }
                        }
                        // The part drawn on this page ends one character before the split line's
                        // start. If the split offset is 0 or not past startPosition + 1, nothing
                        // is drawn here and the whole remainder moves to the next page.
                        if (subStringStart > 0 && startPosition < subStringStart - 1) {
                            StaticLayout subLayout = createStaticLayout(textSpan, startPosition, subStringStart - 1, paint,
                                    (int) (printEntry.getContentRect().width() - checkBoxTextPaddingLeft),
                                    lineSpacingMulti);
                            if (subLayout.getLineCount() > 0) {
                                printEntry.getCanvas().save();
                                printEntry.getCanvas().translate(printEntry.getContentRect().left + checkBoxTextPaddingLeft, printEntry.getContentTop());
                                subLayout.draw(printEntry.getCanvas());
                                printEntry.getCanvas().restore();
                                printEntry.addHeight(subLayout.getHeight());
                            }
                        }
                        // The page is always closed and a new one opened with its background
                        // repainted before the item continues. A new page is started even when
                        // nothing of the item could be drawn.
                        printEntry.finishPage();
                        printEntry.startPage();
                        drawBg(context, note, printEntry);
                        if (subStringStart < textSpan.length()) {
                            end = textSpan.length();
                            startPosition = subStringStart;
                            isFirst = true;
                        }
                    }
                }
            }
            // checkbox item 之间的距离
            printEntry.addHeight(printEntry.getCheckTextMarginBottom());
        }
        // Extra top margin after the last item, then the flags are reset to anti-aliasing only, so
        // the shared content paint is not left with strike-through for later text.
        printEntry.addHeight(printEntry.getCheckTextMarginTop());
        paint.setFlags(0);
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Draws a block of note text with the bundled font, choosing a light or dark colour from the
     * background. The top block of a checklist note goes through drawCheckListByPage. Any other
     * text is copied, its absolute font sizes are remapped for print, and it is paginated through
     * drawStaticLayoutByPage. Empty text draws nothing and leaves the cursor unchanged.
     */
    private static void drawContent(Context context, Note note, TextPaint paint, PrintEntry printEntry,
                                    Editable content, boolean isTop) {
        if (!TextUtils.isEmpty(content.toString())) {
            paint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
            if (printEntry.getNoteBg().isDarkBg()) {
                paint.setColor(Color.parseColor("#E0FFFFFF"));
            } else {
                paint.setColor(Color.parseColor("#001C30"));
            }
            if (note.isChecklist() && isTop) {
                drawCheckListByPage(context, note, printEntry, paint, 1, false);
            } else {
                // Works on a copy so the size spans added below go onto the copy and not onto the
                // caller's Editable.
                Editable etext1 = new Editable.Factory().newEditable(content);
                AbsoluteSizeSpan[] spans = etext1.getSpans(0, etext1.toString().length(), AbsoluteSizeSpan.class);
                for (int j = 0; j < spans.length; j++) {
                    int start = etext1.getSpanStart(spans[j]);
                    int end = etext1.getSpanEnd(spans[j]);
                    int fontsize = spans[j].getSize();
                    int resZise = fontsize;
                    // Maps editor font sizes down in steps to print sizes, and sizes under 30 are
                    // kept as they are. For example, 100 falls in the >= 95 band and becomes 36,
                    // 45 becomes 20, and 25 stays 25. The new span covers the same range as the
                    // old one.
                    if (fontsize >= 104) {
                        resZise = 40;
                    } else if (fontsize >= 95) {
                        resZise = 36;
                    } else if (fontsize >= 79) {
                        resZise = 30;
                    } else if (fontsize >= 63) {
                        resZise = 28;
                    } else if (fontsize >= 53) {
                        resZise = 25;
                    } else if (fontsize >= 42) {
                        resZise = 20;
                    } else if (fontsize >= 37) {
                        resZise = 18;
                    } else if (fontsize >= 30) {
                        resZise = 16;
                    }
                    etext1.setSpan(new AbsoluteSizeSpan(resZise), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                checkSpanSize(etext1, true);
                // Always lays out the whole copied text with a line-spacing multiplier of 1. The
                // isTop argument passed here is false, which drawStaticLayoutByPage does not read.
                drawStaticLayoutByPage(context, note, printEntry, etext1, 0, etext1.toString().length(), paint, 1, false);
            }
        }
    }

    /**
     * Draws the prepared date string at the fixed date margins from printEntry, independent of the
     * content cursor. The cursor is not advanced, so the title and content placement does not
     * depend on the date's height.
     */
    private static void drawDate(Context context, Note note, TextPaint paint, PrintEntry printEntry) {
        String dateTime = printEntry.getDateTime();

        if (printEntry.getNoteBg().isDarkBg()) {
            paint.setColor(Color.parseColor("#8AFFFFFF"));
        } else {
            paint.setColor(Color.parseColor("#B3001C30"));
        }

        printEntry.getCanvas().save();
        paint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
        StaticLayout layout = createStaticLayout(dateTime, 0, dateTime.length()
                , paint, (int) (printEntry.getContentRect().width()), 1);

        printEntry.getCanvas().translate(printEntry.getDateMarginStart(), printEntry.getDateMarginTop());
        layout.draw(printEntry.getCanvas());
        printEntry.getCanvas().restore();
    }


    /**
     * Draws the inner panel image named by the model only when it resolves to a GradientDrawable.
     * The drawable is given the mid radius, rasterised at full page size, and stretched into
     * printEntry's mid rect. Other drawable types, or a missing one, draw nothing.
     */
    private static void drawMiddle(Context context, EditBgModel bgModel, Canvas canvas, PrintEntry printEntry) {
        Drawable bottomDrawable = FileHelper.getDrawableResource(context, bgModel.getColorImgInside());
        if (bottomDrawable == null)
            return;
        if (bottomDrawable instanceof GradientDrawable) {
            GradientDrawable g = (GradientDrawable) bottomDrawable;
            g.setCornerRadius(printEntry.getMidRadius());

            Bitmap mGridCNBitma = BitmapUtil.graDrawableToBitamp(g,
                    printEntry.getTotalWidth(), printEntry.getTotalHeight());
            Rect rectSrc = new Rect(0, 0, mGridCNBitma.getWidth()
                    , mGridCNBitma.getHeight());

            canvas.drawBitmap(mGridCNBitma, rectSrc, printEntry.getMidRect(), null);
            canvas.save();
        }
    }

    /**
     * Draws each attachment centred horizontally inside the content rect and scaled down to fit.
     * When the remaining height is too small, it moves to a new page with its background first.
     * Each attachment is in its own try block, so one failing image is logged and skipped while
     * the others are still drawn.
     */
    private static void drawPic(Context context, Note note, PrintEntry printEntry, List<Attachment> attachmentList) {
        if (note.getAttachmentsList() != null && note.getAttachmentsList().size() > 0) {
            for (int i = 0; i < attachmentList.size(); i++) {
                try {
                    Uri uri = BitmapUtil.getThumbnailUri(context, attachmentList.get(i));

                    String path = FileUtils.getRealFilePath(context, attachmentList.get(i).getUri());

                    Bitmap bmp = BitmapUtil.getBitmapFormUri(App.app, uri);

                    // bitmap 旋转
                    if (BitmapUtil.getBitmapDegree(path) != 0) {
                        bmp = BitmapUtil.rotationImageView(BitmapUtil.getBitmapDegree(path), bmp);
                    }
                    if (bmp != null) {
                        Log.e("PDFUtils", "drawPic: " + "000000000000000000000000000000000000");
                        float mBitW = bmp.getWidth();
                        float mBitH = bmp.getHeight();
                        Rect fromRect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                        // 计算pdf合适的尺寸
                        RectF toRect = new RectF(0, 0, 0, 0);
                        // Downscales only, first to fit the width and then the height, keeping the
                        // aspect ratio. For example, a 1200x900 bitmap in a 600x800 content rect
                        // gives a width ratio of 2, so it becomes 600x450. The height ratio of
                        // 0.5625 is then under 1, so nothing further changes.
                        float wRatio = mBitW / printEntry.getContentRect().width();
                        if (wRatio > 1) {
                            mBitW = printEntry.getContentRect().width();
                            mBitH = mBitH / wRatio;
                        }
                        float hRatio = mBitH / printEntry.getContentRect().height();
                        if (hRatio > 1) {
                            mBitW = mBitW / hRatio;
                            mBitH = printEntry.getContentRect().height();
                        }
                        // A picture margin is added before an image only when the cursor has
                        // already moved below the content top, so an image at the very start of a
                        // page gets no leading gap.
                        if (printEntry.getContentTop() != printEntry.getContentRect().top) {
                            printEntry.addHeight(printEntry.getPicMargin());
                        }
                        if (printEntry.getRetainHeight() >= mBitH) {
                            printEntry.getCanvas().save();
                            float translateX = (printEntry.getContentRect().width() - mBitW) / 2.0f;
                            // top bottom left right
                            toRect.top = printEntry.getContentTop();
                            toRect.bottom = printEntry.getContentTop() + mBitH;
                            toRect.left = printEntry.getContentRect().left + translateX;
                            toRect.right = toRect.left + mBitW;
                            printEntry.getCanvas().drawBitmap(bmp, fromRect, toRect, null);
                            printEntry.addHeight(mBitH);
                            printEntry.getCanvas().restore();
                        } else {
                            // No split is possible for an image. It always goes whole onto a fresh
                            // page, and because it was already scaled to at most the content
                            // height, it fits there.
                            printEntry.finishPage();
                            printEntry.startPage();
                            drawBg(context, note, printEntry);
                            printEntry.getCanvas().save();
                            float translateX = (printEntry.getContentRect().width() - mBitW) / 2.0f;
                            toRect.top = printEntry.getContentTop();
                            toRect.bottom = printEntry.getContentTop() + mBitH;
                            toRect.left = printEntry.getContentRect().left + translateX;
                            toRect.right = toRect.left + mBitW;

                            printEntry.getCanvas().drawBitmap(bmp, fromRect, toRect, null);
                            printEntry.addHeight(mBitH);
                            printEntry.getCanvas().restore();
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
            // One trailing margin after the whole group of images.
            printEntry.addHeight(printEntry.getPicMargin());
        }
    }

    /**
     * Tiles a drawable over the page, sizing each tile so it covers the same share of the page
     * width as the bitmap covers of the screen width. For example, a 540x270 bitmap on a 1080-wide
     * screen with a 600x800 page rect gives 300x150 tiles, so there are 600 / 300 + 1 = 3 columns
     * and 800 / 150 + 1 = 6 rows. The extra row and column make sure the edges are covered, and
     * the overflow past the edge is simply clipped.
     */
    private static void drawRepeat(BitmapDrawable gridBgDrawable, PrintEntry printEntry) {
        if (gridBgDrawable != null) {
            Bitmap mGridCNBitma = gridBgDrawable.getBitmap();

            float ration = mGridCNBitma.getWidth() * 1f / mGridCNBitma.getHeight();
            // 原始图相对屏幕宽度的比例
            float screenRatio = mGridCNBitma.getWidth() * 1f / ScreenUtils.getScreenWidth();
            // 原始图拉伸比例 换算为pdf合适的尺寸
            int gridWidth = (int) (printEntry.getPageContentRect().width() * screenRatio);
            int gridHeigh = (int) (gridWidth / ration);

            // 循环填充
            int rX = printEntry.getPageContentRect().width() / gridWidth + 1;
            int rY = printEntry.getPageContentRect().height() / gridHeigh + 1;

            for (int i = 0; i < rX; i++) {
                int left = i * gridWidth;
                int right = left + gridWidth;
                for (int j = 0; j < rY; j++) {
                    int top = j * gridHeigh;
                    int bottom = top + gridHeigh;
                    gridBgDrawable.setBounds(left, top, right, bottom);
                    gridBgDrawable.draw(printEntry.getCanvas());
                }
            }
        }
    }

    /**
     * 用 StaticLayout 按页绘制文字, 当前页放不下时分页继续绘制
     */
    public static void drawStaticLayoutByPage(Context context, Note note, PrintEntry printEntry, CharSequence textCharSequence, int rangeStart, int rangeEnd,
                                              TextPaint mTextPaint, float lineSpacingMulti, boolean isTop) {

        // Same split-and-continue loop as in drawCheckListByPage, but at the full content width
        // and with no check picture. Each overflow finishes the page, starts a new one, repaints
        // the background and lays out the rest.
        boolean isFirst = true;
        while (isFirst) {
            isFirst = false;
            StaticLayout layout = createStaticLayout(textCharSequence, rangeStart, rangeEnd, mTextPaint, (int) (printEntry.getContentRect().width()), lineSpacingMulti);
            int lines = layout.getLineCount(); // 行布局的行数
            if (lines > 0) {
                // When the whole range fits, it is drawn at the current cursor, and the cursor
                // moves down by the layout's full height, including the font padding.
                if (printEntry.getRetainHeight() >= layout.getHeight()) { // 剩余的高度足够 则直接canvas画到pdf
                    printEntry.getCanvas().save();
                    printEntry.getCanvas().translate(printEntry.getContentRect().left, printEntry.getContentTop());
                    layout.draw(printEntry.getCanvas());
                    printEntry.getCanvas().restore();
                    printEntry.addHeight(layout.getHeight());
                } else {
                    // 计算分割点
                    int height = 0;
                    int subStringStart = 0;
                    for (int j = 0; j < lines; j++) {
                        height = height + (layout.getLineBottom(j) - layout.getLineTop(j));
                        if (height > printEntry.getRetainHeight()) {
                            subStringStart = layout.getLineStart(j);
                            break;
                        }
                    }
                    // Only the lines before the overflowing one are drawn on this page, and the
                    // range ends one character before the split line's start. When the very first
                    // line already overflows, nothing is drawn and the same text restarts on the
                    // new page.
                    if (subStringStart > 0) {
                        if (rangeStart < subStringStart - 1) {
                            StaticLayout subLayout = createStaticLayout(textCharSequence, rangeStart
                                    , subStringStart - 1, mTextPaint, (int) (printEntry.getContentRect().width()), lineSpacingMulti);

                            if (subLayout.getLineCount() > 0) {
                                printEntry.getCanvas().save();
                                printEntry.getCanvas().translate(printEntry.getContentRect().left, printEntry.getContentTop());
                                subLayout.draw(printEntry.getCanvas());
                                printEntry.getCanvas().restore();
                                printEntry.addHeight(subLayout.getHeight());
                            }
                        }
                    }
                    printEntry.finishPage();
                    printEntry.startPage();
                    drawBg(context, note, printEntry);
                    // The continuation always runs to the end of the whole CharSequence, not to
                    // the original rangeEnd. When the split offset is at or past the text length,
                    // the loop ends, leaving only the fresh page.
                    if (subStringStart < textCharSequence.length()) { // 重画
                        rangeStart = subStringStart;
                        rangeEnd = textCharSequence.length();
                        isFirst = true;
                    }
                }
            }
        }
    }

    /**
     * Draws the title with the same font and colour rules as the content, and paginates it like
     * body text. After it, the title margin is added, only when a title exists.
     */
    private static void drawTitle(Context context, Note note, TextPaint paint, PrintEntry printEntry) {
        if (!TextUtils.isEmpty(note.getTitle())) {
            paint.setTypeface(Typeface.createFromAsset(App.app.getAssets(), "moarope.ttf"));
            if (printEntry.getNoteBg().isDarkBg()) {
                paint.setColor(Color.parseColor("#E0FFFFFF"));
            } else {
                paint.setColor(Color.parseColor("#001C30"));
            }
            SpannableStringBuilder textSpan = new SpannableStringBuilder(note.getTitle());
            // 绘制 note title
            drawStaticLayoutByPage(context, note, printEntry, textSpan, 0
                    , textSpan.length(), paint, 1, true);
            printEntry.addHeight(printEntry.getTitleMargin());
        }
    }

    /**
     * Keeps only non-null JPEG or PNG attachments whose order is 0. These are the ones drawn right
     * after the main content; other images are left to the extra edit views.
     */
    private static List<Attachment> getAttachMentList(Note note) {
        List<Attachment> attachmentList = new ArrayList<>();
        for (int i = 0; i < note.getAttachmentsList().size(); i++) {
            Attachment attachment = note.getAttachmentsList().get(i);
            if (attachment != null
                    && attachment.getMime_type() != null
                    && (attachment.getMime_type().equals("image/jpeg") || attachment.getMime_type().equals("image/png"))) {
                if (attachment.getOrder() == 0) {
                    attachmentList.add(attachment);
                }
            }
        }
        return attachmentList;
    }

    /**
     * 分离出checklist 内容
     * justGetItem:  true:   分割点之后的内容
     * false   分割点之前的内容
     */
    public static List<CheckListItem> getCheckListItem(Note note, boolean justGetItem) {
        // Text around "-#-" is split into sections. With justGetItem, the first section after the
        // leading one that contains a "[x]" or "[ ]" mark is used, or null is returned if none
        // does. Otherwise only the text before the first marker is kept. Without a marker, the
        // whole trimmed content is parsed.
        String oriText = note.getContent() != null ? note.getContent().trim() : "";
        if (oriText.contains("-#-")) {
            if (justGetItem) {
                String[] columns = note.getContent().trim().split("-#-");
                boolean finded = false;
                for (int i = 0; i < columns.length; i++) {
                    if (i > 0) {
                        if (columns[i].contains("[x]")
                                || columns[i].contains("[ ]")) {
                            oriText = columns[i];
                            finded = true;
                            break;
                        }
                    }
                }
                if (!finded) return null;
            } else {
                oriText = oriText.substring(0, oriText.indexOf("-#-"));
            }
        }

        if (note.isChecklist() && !TextUtils.isEmpty(oriText)) {
            try {

                // Line breaks are turned into "<br/>" so that each item's text runs from just
                // after its mark to the next "<br/>" or to the end. For example, "[x] milk\n[ ]
                // eggs" becomes "[x] milk<br/>[ ] eggs" and yields a checked " milk" and an
                // unchecked " eggs", each keeping its leading space.
                String body = oriText.replace(System.getProperty("line.separator"), "<br/>");
                StringBuffer buffer = new StringBuffer(body);
                List<CheckListItem> items = new ArrayList<>();
                int startIndex = 0;
                while (buffer.indexOf("[x]", startIndex) >= 0
                        || buffer.indexOf("[ ]", startIndex) >= 0) {

                    CheckListItem checkListItem = new CheckListItem();// checkable && checked

                    int checkedIndex = buffer.indexOf("[x]", startIndex);
                    int uncheckedIndex = buffer.indexOf("[ ]", startIndex);
                    int index = 0;
                    int markLength = 0;
                    // Whichever mark occurs first from startIndex wins, so mixed checked and
                    // unchecked items keep their order. Both marks are 3 characters long.
                    if (checkedIndex >= 0 && (uncheckedIndex < 0 || (uncheckedIndex >= 0 && checkedIndex < uncheckedIndex))) {
                        index = checkedIndex;
                        markLength = 3;
                        checkListItem.setChecked(true);
                    } else if (uncheckedIndex >= 0 && (checkedIndex < 0 || (checkedIndex >= 0 && uncheckedIndex < checkedIndex))) {
                        index = uncheckedIndex;
                        markLength = 3;
                        checkListItem.setChecked(false);
                    }
                    int lineEnd = buffer.indexOf("<br/>", index);
                    if (lineEnd < 0) {
                        checkListItem.setText(buffer.substring(index + markLength));
                    } else {
                        checkListItem.setText(buffer.substring(index + markLength, lineEnd));
                    }

                    // The search resumes one character past the current mark, which is enough to
                    // stop the same mark from being found again.
                    startIndex = index + 1;
                    items.add(checkListItem);
                }
                return items;
            } catch (Exception e) {
                Log.w("TextHelper", "e " + e);
            }
        }
        // Null is returned for non-checklist notes, for empty text and when parsing throws.
        // Callers treat null the same as an empty list.
        return null;
    }

    public static String getDateTime(Context context, Note note) {
        // Uses the user's chosen long format, but switches to the matching short format when the
        // note has no show date or is less than 365 days old (31,536,000,000 ms). Without a show
        // date, the current time is formatted. The platform's time-of-day is appended after a
        // comma.
        String format = Constants.dateFormatList[App.userConfig.getDefaultDateIndex()];
        if (note.getShowDate() == null
                || (System.currentTimeMillis() - note.getShowDate() < 365L * 24L * 60L * 60L * 1000L)) {
            format = Constants.shortDateFormatList[App.userConfig.getDefaultDateIndex()];
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        long time = System.currentTimeMillis();
        if (note.getShowDate() != null) {
            time = note.getShowDate();
        }
        return formatter.format(time) + ", "
                + DateUtils.formatDateTime(context,
                time, DateUtils.FORMAT_SHOW_TIME);
    }


    /**
     * note绘制到 pdf
     */
    public static void drawNoteToPdf(Context context, Note note, PrintedPdfDocument myPrintedPdfDocument
            , Editable content, List<BaseEditView> editViews) {


        // All drawing goes through this single PrintEntry, which owns the current page, its canvas
        // and the vertical cursor shared by every helper.
        PrintEntry printEntry = new PrintEntry(myPrintedPdfDocument);

        // note的bg
        EditBgModel noteBg = ColorBgUtils.Companion.getStringColorModel(note.getStickyColor(),
                note.getStickyType());
        printEntry.setNoteBg(noteBg);

        // note的date
        String dateTime = getDateTime(context, note);
        // The paints are only initial values. drawDate, drawTitle and drawContent overwrite the
        // colour and typeface from the background's darkness before drawing.
        TextPaint dateTextPain = new TextPaint();
        dateTextPain.setFlags(Paint.ANTI_ALIAS_FLAG);
        dateTextPain.setAntiAlias(true);
        dateTextPain.setTextSize(printEntry.getDateTextSize());
        dateTextPain.setColor(Color.parseColor("#B3001C30"));
        printEntry.setDateTime(dateTime);


        // note的title
        TextPaint mtitlePaint = new TextPaint();
        mtitlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mtitlePaint.setAntiAlias(true);
        mtitlePaint.setTextSize(printEntry.getTitleTextSize());
        mtitlePaint.setColor(Color.parseColor("#001C30"));

        // note的content
        TextPaint mContentPaint = new TextPaint();
        mContentPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mContentPaint.setAntiAlias(true);
        mContentPaint.setTextSize(printEntry.getContentTextSize());
        mContentPaint.setColor(Color.parseColor("#001C30"));

        try {
            // A page must be started before any drawing, since every helper draws onto the canvas
            // of the current page.
            printEntry.startPage();
            drawBg(context, note, printEntry);

            drawDate(context, note, dateTextPain, printEntry);

            drawTitle(context, note, mtitlePaint, printEntry);

            drawContent(context, note, mContentPaint, printEntry, content, true);

            List<Attachment> attachMentList = getAttachMentList(note);
            drawPic(context, note, printEntry, attachMentList);

            // Each extra edit view adds its text only when non-empty and its own attachments only
            // when it has any. The views are drawn in list order below the main content.
            for (int i = 0; i < editViews.size(); i++) {
                BaseEditView editView = editViews.get(i);

                if (!TextUtils.isEmpty(editView.getContent())) {
                    drawContent(context, note, mContentPaint, printEntry, editView.getEditable(), false);
                }

                if (editView.getAttachmentSize() > 0) {
                    drawPic(context, note, printEntry, editView.getAttachments());
                }
            }

            // Checklist items stored after a "-#-" marker are drawn last, below the edit views.
            if (note.getContent() != null && note.getContent().contains("-#-")) {
                drawCheckListByPage(context, note, printEntry, mContentPaint, 1, true);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // The page that is open at the end is always finished, even after an exception, so the
            // document is not left with an open page.
            printEntry.finishPage();
        }
    }
}
