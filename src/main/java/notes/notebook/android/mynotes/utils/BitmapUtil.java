package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.utils.print.PrintEntry;

/**
 * Bitmap work for the editor, widgets, the long picture and the PDF: decoding, scaling, rotating,
 * tinting, and painting a note's background pieces onto a canvas of a given size.
 */
public class BitmapUtil {

    /** The name of the one type-7 background that the long picture stretches over the page. */
    private static final String STRICT_BG_NAME = "landscape_bg_03";

    private BitmapUtil() {
    }

    /**
     * A copy of the bitmap scaled by sx across and sy down, or null without a bitmap.
     */
    public static Bitmap big(Bitmap bitmap, float sx, float sy) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A blurred copy of the bitmap: three passes of a box blur of the given radius in pixels (1 to
     * 25), which come close to a gaussian blur.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, height, width, width, 1, r);
            boxBlur(temp, pixels, width, height, 1, width, r);
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Averages each pixel of every line with the r pixels on either side, the line's end pixels
     * standing in for the ones beyond its ends.
     */
    private static void boxBlur(int[] in, int[] out, int lines, int length, int lineStep,
                                int pixelStep, int r) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * pixelStep];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * pixelStep] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int leaving = in[start + clamp(i - r, length) * pixelStep];
                int entering = in[start + clamp(i + r + 1, length) * pixelStep];
                sa += (entering >>> 24) - (leaving >>> 24);
                sr += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                sg += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                sb += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    /**
     * The drawable resource as a bitmap, sampled down to about reqSize (0 for full size). A
     * drawable that isn't a picture (a shape or vector) is drawn at its own size.
     */
    public static Bitmap decodeResource(Context context, int id, int reqSize) {
        Bitmap bitmap = BitmapManager.getInstance().decodeResource(context, id, reqSize);
        if (bitmap == null && context != null) {
            try {
                bitmap = drawableToBitamp(ContextCompat.getDrawable(context, id));
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return bitmap;
    }

    public static Bitmap decodeResourceFitScreen(Context context, int id) {
        return decodeResource(context, id, BitmapManager.getInstance().fitScreenPictureSize(context));
    }

    /**
     * Draws the bottom picture across the full width, its height kept in proportion, with its
     * lower edge on bgHeight.
     */
    public static void drawBottomBitmapMatch(Canvas canvas, Drawable drawable, int bgHeight, int width) {
        Bitmap bitmap = drawableToBitamp(drawable);
        if (bitmap == null) {
            return;
        }
        int height = Math.round(bitmap.getHeight() * width * 1f / bitmap.getWidth());
        canvas.drawBitmap(bitmap, null, new Rect(0, bgHeight - height, width, bgHeight), filterPaint());
    }

    /**
     * Draws the bottom picture at its own size in the bottom right corner, its lower edge on
     * bgHeight.
     */
    public static void drawBottomBitmapRight(Canvas canvas, Drawable drawable, int bgHeight, int width) {
        Bitmap bitmap = drawableToBitamp(drawable);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, new Rect(width - bitmap.getWidth(), bgHeight - bitmap.getHeight(),
                width, bgHeight), filterPaint());
    }

    /**
     * Paints a gradient background, named by its drawable, over width x height: a gradient
     * drawable's colours run from top to bottom; any other drawable is stretched over the area; a
     * "#" colour fills it.
     */
    public static void drawGradientBitmap(Canvas canvas, int width, int height, Paint paint, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Drawable drawable = FileHelper.getDrawableResource(App.app, name);
        int[] colors = null;
        if (drawable instanceof GradientDrawable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            colors = ((GradientDrawable) drawable).getColors();
        }
        if (colors != null && colors.length >= 2) {
            paint.setShader(new LinearGradient(0, 0, 0, height, colors, null, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);
        } else if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } else if (name.startsWith("#")) {
            try {
                canvas.drawColor(android.graphics.Color.parseColor(name));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Repeats the grid picture at its own size across width x bgHeight, from the top left.
     */
    public static void drawGridBitmap(Canvas canvas, int bgHeight, int width, String gridName, Context context) {
        Drawable drawable = FileHelper.getDrawableResource(context, gridName);
        Bitmap tile = drawableToBitamp(drawable);
        if (tile == null) {
            return;
        }
        Paint paint = filterPaint();
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(0, 0, width, bgHeight, paint);
    }

    /**
     * Repeats the paper picture across and down width x bgHeight, scaled so that a whole number of
     * pictures spans the content width, which sits in the middle of the page. For example a 100 px
     * picture and 984 px of content give 10 pictures of 98.4 px.
     */
    public static void drawHVScaleBitmap(Canvas canvas, int bgHeight, int width, int contentWidth,
                                         Context context, String name) {
        Drawable drawable = FileHelper.getDrawableResource(context, name);
        Bitmap tile = drawableToBitamp(drawable);
        if (tile == null) {
            return;
        }
        float scale = 1f;
        if (contentWidth > 0) {
            int count = Math.max(1, Math.round(contentWidth * 1f / tile.getWidth()));
            scale = contentWidth * 1f / (count * tile.getWidth());
        }
        BitmapShader shader = new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - contentWidth) / 2f, 0);
        shader.setLocalMatrix(matrix);
        Paint paint = filterPaint();
        paint.setShader(shader);
        canvas.drawRect(0, 0, width, bgHeight, paint);
    }

    /**
     * Draws the text card's background (a rounded gradient) inset from the page's edges, in the
     * proportions of the PDF's card (PrintEntry): 4 units at the sides and bottom, 40 at the top
     * and a corner of 7, for a 595-unit page shown 360dp wide.
     */
    public static void drawMiddleRoundBitmap(Canvas canvas, int bgHeight, int width, String insideName,
                                             Context context) {
        Drawable drawable = FileHelper.getDrawableResource(context, insideName);
        if (drawable == null) {
            return;
        }
        drawable = drawable.mutate();
        float side = ScreenUtils.dpToPxFloat(4 * PrintEntry.PX360_595);
        float top = ScreenUtils.dpToPxFloat(40 * PrintEntry.PX360_595);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadius(ScreenUtils.dpToPxFloat(7 * PrintEntry.PX360_595));
        }
        drawable.setBounds(Math.round(side), Math.round(top), Math.round(width - side), Math.round(bgHeight - side));
        drawable.draw(canvas);
    }

    /**
     * A bitmap of the picture repeated countH times across and countV times down (at least once
     * each).
     */
    public static Bitmap drawMultiHorizontalVertical(Bitmap bitmap, int countH, int countV) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int across = Math.max(1, countH);
        int down = Math.max(1, countV);
        int tileWidth = bitmap.getWidth();
        int tileHeight = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(tileWidth * across, tileHeight * down, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < across; i++) {
            for (int j = 0; j < down; j++) {
                canvas.drawBitmap(bitmap, i * tileWidth, j * tileHeight, null);
            }
        }
        return result;
    }

    /**
     * The pictures stacked from top to bottom, left aligned, in one bitmap as wide as the widest.
     */
    public static Bitmap drawMultiV(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty()) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }
        return result;
    }

    /**
     * The sky backgrounds: the sky picture stretched over width x bgHeight; without one, the
     * background picture repeated down the page.
     */
    public static void drawScaleBitmap(Canvas canvas, BitmapDrawable bgDrawable, Drawable skyDrawable,
                                       int bgHeight, int width) {
        Bitmap sky = drawableToBitamp(skyDrawable);
        if (sky != null) {
            canvas.drawBitmap(sky, null, new Rect(0, 0, width, bgHeight), filterPaint());
        } else {
            drawVerticalMergeBitmap(bgDrawable, canvas, bgHeight, width);
        }
    }

    /**
     * The landscape background that has no repeatable picture: stretched over the whole bitmap,
     * as the PDF draws it over the page.
     */
    public static void drawStrictGradientBitmap(Canvas canvas, Bitmap bitmap, Paint paint) {
        Drawable drawable = FileHelper.getDrawableResource(App.app, STRICT_BG_NAME);
        if (drawable == null) {
            return;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            paint.setFilterBitmap(true);
            canvas.drawBitmap(((BitmapDrawable) drawable).getBitmap(), null,
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        } else {
            drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawable.draw(canvas);
        }
    }

    /**
     * The background picture scaled to the full width, its height in proportion, and repeated
     * down until bgHeight is covered; the last copy is cut at bgHeight.
     */
    public static void drawVerticalMergeBitmap(BitmapDrawable drawable, Canvas canvas, int bgHeight, int width) {
        if (drawable == null || drawable.getBitmap() == null) {
            return;
        }
        Bitmap bitmap = drawable.getBitmap();
        int height = Math.max(1, Math.round(bitmap.getHeight() * width * 1f / bitmap.getWidth()));
        Paint paint = filterPaint();
        canvas.save();
        canvas.clipRect(0, 0, width, bgHeight);
        for (int top = 0; top < bgHeight; top += height) {
            canvas.drawBitmap(bitmap, null, new Rect(0, top, width, top + height), paint);
        }
        canvas.restore();
    }

    /**
     * The drawable's bitmap, or the drawable drawn at its own size (1 px where it has none).
     */
    public static Bitmap drawableToBitamp(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * How far the photo at this path is turned, as its EXIF data says: 0, 90, 180 or 270.
     */
    public static int getBitmapDegree(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return ScreenUtils.readPictureAngle(path);
    }

    /**
     * The picture behind the Uri, sampled down by powers of two until its longer side is no more
     * than the screen's longer side. Not turned by its EXIF angle. Null when it can't be decoded.
     */
    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            FileUtils.closeStream(input);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int maxSide = BitmapManager.getInstance().fitScreenPictureSize(context);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        input = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            FileUtils.closeStream(input);
        }
    }

    /**
     * The Uri of a picture standing for the attachment: a picture is its own; for a video, a frame
     * of it saved in the cache. Null without an attachment.
     */
    public static Uri getThumbnailUri(Context context, Attachment attachment) {
        if (attachment == null) {
            return null;
        }
        Uri uri = attachment.getUri();
        if (!"video/mp4".equals(attachment.getMime_type())) {
            return uri;
        }
        String path = FileUtils.getRealFilePath(context, uri);
        if (TextUtils.isEmpty(path)) {
            return uri;
        }
        @SuppressWarnings("deprecation")
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return uri;
        }
        File dir = new File(context.getCacheDir(), "thumbnails");
        if (!dir.exists() && !dir.mkdirs()) {
            return uri;
        }
        File file = new File(dir, new File(path).getName() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return uri;
        } finally {
            FileUtils.closeStream(out);
        }
        return Uri.fromFile(file);
    }

    /**
     * A copy of the bitmap at the given opacity, in percent: 100 keeps it as it is, 0 makes it
     * invisible.
     */
    public static Bitmap getTransparentBitmap(Bitmap bitmap, int percent) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        int alpha = Math.max(0, Math.min(100, percent)) * 255 / 100;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * The gradient drawn into a bitmap of width x height.
     */
    public static Bitmap graDrawableToBitamp(GradientDrawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the bitmap turned clockwise by degree; without a usable bitmap, the bitmap given.
     */
    public static Bitmap rotationImageView(int degree, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A copy of the bitmap at newWidth x newHeight; a side given as 0 follows the other in
     * proportion, e.g. 200x100 to width 400 and height 0 gives 400x200.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (newWidth <= 0 && newHeight <= 0) {
            return bitmap;
        }
        if (newHeight <= 0) {
            newHeight = Math.round(bitmap.getHeight() * newWidth * 1f / bitmap.getWidth());
        } else if (newWidth <= 0) {
            newWidth = Math.round(bitmap.getWidth() * newHeight * 1f / bitmap.getHeight());
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, newWidth), Math.max(1, newHeight), true);
    }

    /**
     * A window background that repeats the picture across and down, the way grid and paper
     * backgrounds are shown.
     */
    public static BitmapDrawable setBackgroundBitmap(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(App.app.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }

    /**
     * A copy of the bitmap in one colour, keeping its shape (alpha); the brush stamps are tinted
     * to the pen colour this way.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * The laid-out view drawn into a bitmap of its size (its measured size before layout).
     */
    public static Bitmap viewToBitmap(View view) {
        int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static Paint filterPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
}
