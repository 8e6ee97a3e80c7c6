/*
 * Turns drawable resources, asset files, file paths and content URIs into bitmaps, and puts them
 * into ImageViews or hands them to Glide listeners. Each public decode method first checks a
 * shared in-memory LRU cache keyed by a name, path or URI string, then calls a private
 * decodeBitmap overload, and stores a non-recycled result when caching is requested. Each overload
 * reads the image bounds first, then picks a power-of-two sample size so the image comes out near
 * a requested size. Callers retry at half and then quarter size on OutOfMemoryError. The
 * higher-level loaders try a named drawable, the "material" asset folder (webp, then png), local
 * files and finally a remote URL through Glide, each in its own order.
 */
package notes.notebook.android.mynotes.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.myview.android.imagegallary.util.BitmapUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

import notes.notebook.android.mynotes.App;

public class BitmapManager {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile BitmapManager sBitmapManager;

    private LruCache<String, Bitmap> mLruCache;

    /**
     * Only read through getsSavePictureSize here.
     */
    private int sSavePictureSize = 1080;

    private BitmapManager() {
        // The heap limit is taken in kilobytes and the cache gets a tenth of it. For example, a
        // 256 MB heap gives 262144 KB, so the cache budget is about 26214 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // sizeOf reports kilobytes so that entry sizes match the kilobyte budget above.
        mLruCache = new LruCache<String, Bitmap>(maxMemory / 10) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Returns options ready for a real decode, or null when the bounds pass cannot read a width
     * and height. The loop halves the dimensions until both halves fit reqSize. For example,
     * 4000x3000 with reqSize 1080 stops after one halving with sample size 2, which gives about
     * 2000x1500. A reqSize of zero or less keeps sample size 1.
     */
    private static BitmapFactory.Options calOptions(InputStream stream,
                                                    int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        // This bounds pass consumes the stream, so the caller must open a fresh stream before
        // decoding pixels.
        BitmapFactory.decodeStream(stream, new Rect(), options);
        int outWidth = options.outWidth;
        int outHight = options.outHeight;
        if (outWidth > 0 && outHight > 0) {
            if (reqSize > 0) {
                while (true) {
                    if (outWidth / 2 <= reqSize && outHight / 2 <= reqSize) {
                        break;
                    }
                    outWidth /= 2;
                    outHight /= 2;
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
        } else {
            return null;
        }
        return options;
    }

    /**
     * Works only on streams that support reset. A failure is printed and ignored, so the next
     * decode reads from wherever the stream stopped.
     */
    private static void rewind(InputStream stream) {
        try {
            stream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the first available source into target: a named drawable, an existing file, a content
     * URI, then a material asset as webp and then png. Returns true once a source is chosen, even
     * if its decode yields null, and false when none applies.
     */
    private boolean checkLocalFile(Context context, String name, File targetFile, Uri uri, ImageView target) {

        // An empty name gives id 0, so the resource lookup is skipped and the file and URI
        // branches are tried.
        int drawableId = TextUtils.isEmpty(name) ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (drawableId != 0) {
            Log.d("eemoji", "checkLocalFile setImageResource111 ");
            target.setImageResource(drawableId);
        } else if (targetFile != null && targetFile.exists()) {
            target.setImageBitmap(decodeFileFitScreen(context, targetFile.getAbsolutePath(), true));
            Log.d("eemoji", "checkLocalFile setImageBitmap222 ");
        } else if (uri != null) {//content 类型
            target.setImageBitmap(decodeFileFitScreen(context, uri, true));
            Log.d("eemoji", "checkLocalFile setImageBitmap333");
        } else if (AssetCache.getInstance().existsInMaterial(name + ".webp")) {
            target.setImageBitmap(decodeAssetFileFitScreen(context, "material" + File.separator + name + ".webp"));
            Log.d("eemoji", "checkLocalFile setImageBitmap444: " + name);
        } else if (AssetCache.getInstance().existsInMaterial(name + ".png")) {
            target.setImageBitmap(decodeAssetFileFitScreen(context, "material" + File.separator + name + ".png"));
            Log.d("eemoji", "checkLocalFile setImageBitmap555");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Decodes the resource twice: once for bounds only, then for pixels with the chosen sample
     * size. Returns null when the resource has no readable size.
     */
    private Bitmap decodeBitmap(Resources res, int id, int reqSize) {
        if (res == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);
        int outWidth = options.outWidth;
        int outHight = options.outHeight;
        if (outWidth > 0 && outHight > 0) {
            if (reqSize > 0) {
                while (true) {
                    if (outWidth / 2 <= reqSize && outHight / 2 <= reqSize) {
                        break;
                    }
                    outWidth /= 2;
                    outHight /= 2;
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeResource(res, id, options);
        } else {
            return null;
        }
    }

    /**
     * Opens the URI twice, because calOptions consumes the first stream. Exceptions are swallowed
     * and give null. OutOfMemoryError is not an Exception, so it passes these catches up to the
     * retry in decodeFile.
     */
    private Bitmap decodeBitmap(Uri uri, int reqSize) {
        InputStream stream = null;
        BitmapFactory.Options options = null;
        try {
            stream = App.app.getContentResolver().openInputStream(uri);
            options = calOptions(stream, reqSize);
        } catch (Exception e) {
        } finally {
            FileUtils.closeStream(stream);
        }
        if (options != null) {
            Bitmap bitmap = null;
            try {
                stream = App.app.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, new Rect(), options);
                try {
                    // The rotation angle is read from the URI's image metadata. If reading it or
                    // rotating fails, the unrotated bitmap is returned.
                    int angle = ScreenUtils.readPictureAngle(uri);
                    //旋转图片
                    if (angle != 0) {
                        Bitmap tmp = BitmapUtils.rotateBitmap(bitmap, angle);
                        // Recycles the source only when rotation produced a new bitmap, so the
                        // returned bitmap is never recycled.
                        if (tmp != bitmap) {
                            BitmapUtils.recycleBitmap(bitmap);
                        }
                        return tmp;
                    }
                } catch (Exception e) {
                }
                return bitmap;
            } catch (Exception e) {
            } finally {
                FileUtils.closeStream(stream);
            }
        }
        return null;
    }

    /**
     * Both passes use one stream, with a reset in between. A stream without mark/reset support is
     * read on from where the bounds pass stopped. rect receives any padding the decoder reports.
     */
    private Bitmap decodeBitmap(InputStream stream, int reqSize) {
        if (stream == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        Rect rect = new Rect();
        BitmapFactory.decodeStream(stream, rect, options);
        int outWidth = options.outWidth;
        int outHight = options.outHeight;
        if (outWidth > 0 && outHight > 0) {
            if (reqSize > 0) {
                while (true) {
                    if (outWidth / 2 <= reqSize && outHight / 2 <= reqSize) {
                        break;
                    }
                    outWidth /= 2;
                    outHight /= 2;
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try {
                stream.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return BitmapFactory.decodeStream(stream, rect, options);
        } else {
            return null;
        }
    }

    /**
     * Decodes from a path, using the same two-pass sampling as the other overloads, then rotates
     * by the angle read from that path.
     */
    private Bitmap decodeBitmap(String pathName, int reqSize) {
        if (TextUtils.isEmpty(pathName)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int sampleSize = 1;
        int outWidth = options.outWidth;
        int outHight = options.outHeight;
        if (outWidth > 0 && outHight > 0) {
            if (reqSize > 0) {
                while (true) {
                    if (outWidth / 2 <= reqSize && outHight / 2 <= reqSize) {
                        break;
                    }
                    outWidth /= 2;
                    outHight /= 2;
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
            int angle = ScreenUtils.readPictureAngle(pathName);
            if (angle != 0) {//需要旋转
                Bitmap tmp = BitmapUtils.rotateBitmap(bitmap, angle);
                BitmapUtils.recycleBitmap(bitmap);
                return tmp;
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Same two-pass decode over an open descriptor. A null or invalid descriptor gives null, and
     * the rotation angle comes from uri.
     */
    private Bitmap decodeFileDescriptorBitmap(Uri uri, FileDescriptor fileDescriptor, int reqSize) {
        if (fileDescriptor == null || !fileDescriptor.valid()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        Rect rect = new Rect();
        BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options);
        int outWidth = options.outWidth;
        int outHight = options.outHeight;
        if (outWidth > 0 && outHight > 0) {
            if (reqSize > 0) {
                while (true) {
                    if (outWidth / 2 <= reqSize && outHight / 2 <= reqSize) {
                        break;
                    }
                    outWidth /= 2;
                    outHight /= 2;
                    sampleSize *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options);
            int angle = ScreenUtils.readPictureAngle(uri);
            if (angle != 0) {
                Bitmap tmp = BitmapUtils.rotateBitmap(bitmap, angle);
                if (tmp != bitmap) {
                    BitmapUtils.recycleBitmap(bitmap);
                }
                return tmp;
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance has not been created yet.
     */
    public static BitmapManager getInstance() {
        if (sBitmapManager == null) {
            synchronized (BitmapManager.class) {
                if (sBitmapManager == null) {
                    sBitmapManager = new BitmapManager();
                }
            }
        }
        return sBitmapManager;
    }

    /**
     * Adapts a synchronous result to Glide's RequestListener, passing nulls for model, target and
     * data source. A null bitmap becomes onLoadFailed. Nothing happens when listener is null.
     */
    private static void notifyResult(Bitmap bitmap, RequestListener<Bitmap> listener) {
        if (listener != null) {
            if (bitmap != null) {
                listener.onResourceReady(bitmap, null, null, null, true);
            } else {
                listener.onLoadFailed(null, null, null, true);
            }
        }
    }

    /**
     * Grants read access on the uri to this app's own package.
     */
    public static boolean setUriReadPermission(Uri uri) {
        return setUriReadPermission(App.app.getPackageName(), uri);
    }

    /**
     * Grants read access on the uri to the given package.
     */
    public static boolean setUriReadPermission(String packageName, Uri uri) {
        boolean stateOk = true;
        try {
            // Any exception from the grant, for example a SecurityException, makes this return
            // false instead of throwing.
            App.app.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            stateOk = false;
        }
        return stateOk;
    }

    public void clearCache() {
    }

    /**
     * Cached under fileName, the asset path. If decoding runs out of memory, the stream is rewound
     * and retried at half and then quarter size: reqSize 2340 becomes 1170, then 585. An
     * OutOfMemoryError on the last try still reaches the caller, after the stream is closed.
     */
    public Bitmap decodeAssetFile(Context context, String fileName, int reqSize, boolean isImageCache) {
        Bitmap bitmap = null;
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (isImageCache) {
            Bitmap image = BitmapManager.getInstance().getImage(fileName);
            // A recycled cache entry is ignored and decoded again, and the new bitmap replaces it
            // in the cache.
            if (image != null && !image.isRecycled()) {
                return image;
            }
        }
        AssetManager manager = context.getAssets();
        InputStream stream = null;
        try {
            // A missing asset is only printed here; the null stream check below then returns null.
            stream = manager.open(fileName);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (stream == null) {
            return null;
        }
        try {
            bitmap = decodeBitmap(stream, reqSize);
        } catch (OutOfMemoryError e) {
            try {
                rewind(stream);
                bitmap = decodeBitmap(stream, reqSize / 2);
            } catch (OutOfMemoryError e1) {
                rewind(stream);
                bitmap = decodeBitmap(stream, reqSize / 4);
            }
        } catch (Exception e) {

        } finally {
            FileUtils.closeStream(stream);
        }
        if (bitmap != null && !bitmap.isRecycled() && isImageCache) {
            BitmapManager.getInstance().putImage(fileName, bitmap);
        }
        return bitmap;
    }

    public Bitmap decodeAssetFileFitScreen(Context context, String fileName) {
        return decodeAssetFileFitScreen(context, fileName, true);
    }

    /**
     * Uses the longer screen side as the target size.
     */
    public Bitmap decodeAssetFileFitScreen(Context context, String fileName, boolean isImageCache) {
        return decodeAssetFile(context, fileName, fitScreenPictureSize(context), isImageCache);
    }

    /**
     * Cached under the URI's string form. Other failures return null, and an OutOfMemoryError on
     * the quarter-size try reaches the caller.
     */
    public Bitmap decodeFile(Uri fileUri, int reqSize, boolean isImageCache) {
        Bitmap bitmap = null;
        if (fileUri == null) {
            return null;
        }
        if (isImageCache) {
            Bitmap image = BitmapManager.getInstance().getImage(fileUri);
            if (image != null && !image.isRecycled()) {
                return image;
            }
        }
        String scheme = fileUri.toString();
        if (scheme.startsWith("file:///android_asset/")) {
            return decodeAssetFile(App.app, scheme.replace("file:///android_asset/", ""), reqSize, true);
        }
        try {
            // Grants this app read access on the URI before opening it. The returned flag is
            // ignored.
            setUriReadPermission(fileUri);
            bitmap = decodeBitmap(fileUri, reqSize);
        } catch (OutOfMemoryError e) {
            try {
                bitmap = decodeBitmap(fileUri, reqSize / 2);
            } catch (OutOfMemoryError ex) {
                bitmap = decodeBitmap(fileUri, reqSize / 4);
            }
        } catch (Exception e) {

        }

        if (bitmap != null && !bitmap.isRecycled() && isImageCache) {
            BitmapManager.getInstance().putImage(fileUri, bitmap);
        }

        return bitmap;
    }

    /**
     * Same cache-check, decode, retry and store flow as the URI version, but keyed by the path
     * string and decoded straight from the file.
     */
    public Bitmap decodeFile(String fileName, int reqSize, boolean isImageCache) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (isImageCache) {
            Bitmap image = BitmapManager.getInstance().getImage(fileName);
            if (image != null && !image.isRecycled()) {
                return image;
            }
        }
        try {
            bitmap = decodeBitmap(fileName, reqSize);
        } catch (OutOfMemoryError e) {
            try {
                bitmap = decodeBitmap(fileName, reqSize / 2);
            } catch (OutOfMemoryError ex) {
                bitmap = decodeBitmap(fileName, reqSize / 4);
            }
        } catch (Exception e) {

        }

        if (bitmap != null && !bitmap.isRecycled() && isImageCache) {
            BitmapManager.getInstance().putImage(fileName, bitmap);
        }

        return bitmap;
    }

    public Bitmap decodeFileFitScreen(Context context, Uri fileUri, boolean isImageCache) {
        return decodeFile(fileUri, fitScreenPictureSize(context), isImageCache);
    }

    public Bitmap decodeFileFitScreen(Context context, String fileName, boolean isImageCache) {
        return decodeFile(fileName, fitScreenPictureSize(context), isImageCache);
    }

    /**
     * Tries a drawable, an existing file, then material assets as webp and png. A drawable that is
     * not a BitmapDrawable returns null without trying the other sources. Bitmaps from drawables
     * are not cached here.
     */
    public Bitmap decodeLocalPicture(Context context, String drawName, File targetFile) {

        int drawableId = context.getResources().getIdentifier(drawName, "drawable", context.getPackageName());
        if (drawableId != 0) {
            Drawable drawable = ContextCompat.getDrawable(context, drawableId);
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } else if (targetFile != null && targetFile.exists()) {
            return BitmapManager.getInstance().decodeFileFitScreen(context, targetFile.getAbsolutePath(), true);
        } else if (AssetCache.getInstance().existsInMaterial(drawName + ".webp")) {
            return BitmapManager.getInstance().decodeAssetFileFitScreen(context, "material" + File.separator + drawName + ".webp");
        } else if (AssetCache.getInstance().existsInMaterial(drawName + ".png")) {
            return BitmapManager.getInstance().decodeAssetFileFitScreen(context, "material" + File.separator + drawName + ".png");
        }
        return null;
    }

    /**
     * Not cached. It retries at half and quarter size on OutOfMemoryError, and an error on the
     * last try reaches the caller.
     */
    public Bitmap decodeResource(Context context, int id, int reqSize) {
        Bitmap bitmap = null;
        if (context == null || context.getResources() == null) {
            return null;
        }
        Resources res = context.getResources();
        try {
            bitmap = decodeBitmap(res, id, reqSize);
        } catch (OutOfMemoryError e) {
            try {
                bitmap = decodeBitmap(res, id, reqSize / 2);
            } catch (OutOfMemoryError ex) {
                bitmap = decodeBitmap(res, id, reqSize / 4);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /**
     * Resolves the name against App.app rather than context. The result is cached under the bare
     * drawable name, which shares the cache with asset paths. An unknown name returns null.
     */
    public Bitmap decodeResource(Context context, String drawName, int reqSize, boolean isImageCache) {
        int drawableId = App.app.getResources().getIdentifier(drawName, "drawable", App.app.getPackageName());

        if (drawableId != 0) {
            Bitmap bitmap = null;
            if (isImageCache) {
                bitmap = BitmapManager.getInstance().getImage(drawName);
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
            bitmap = BitmapManager.getInstance().decodeResource(context, drawableId, reqSize);
            if (bitmap != null && !bitmap.isRecycled() && isImageCache) {
                BitmapManager.getInstance().putImage(drawName, bitmap);
            }
            return bitmap;
        } else {
            return null;
        }
    }

    public Bitmap decodeResourceFitScreen(Context context, int id) {
        return BitmapManager.getInstance().decodeResource(context, id, BitmapManager.getInstance().fitScreenPictureSize(context));
    }

    /**
     * Returns the longer screen side in pixels, and uses the application context when context is
     * null. On a 1080x2340 screen this is 2340, so a 4000x3000 photo stops after one halving and
     * is decoded at sample size 2.
     */
    public int fitScreenPictureSize(Context context) {
        if (context == null) {
            context = App.app;
        }
        return Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * itemFile must not be null, since its path is read right away.
     */
    public Bitmap getDataBitmap(Context context, File itemFile) {
        return BitmapManager.getInstance().decodeFileFitScreen(context, itemFile.getAbsolutePath(), true);
    }

    public Bitmap getImage(Uri fileUri) {
        return fileUri != null ? mLruCache.get(fileUri.toString()) : null;
    }

    public Bitmap getImage(String fileName) {
        return fileName != null ? mLruCache.get(fileName) : null;
    }

    /**
     * Returns the save size, which starts at 1080.
     */
    public int getsSavePictureSize() {
        return sSavePictureSize;
    }

    /**
     * Tries, in order, a named drawable, material webp, material png, the first existing target
     * file, and then the remote URL. Local results reach listener synchronously through
     * notifyResult. With an empty remoteUrl and no local source, listener is never called.
     */
    public void loadBitmap(Context context, String drawName, File[] targetFiles, String remoteUrl, RequestListener<Bitmap> listener) {

        int drawableId = context.getResources().getIdentifier(drawName, "drawable", context.getPackageName());
        Bitmap bitmap;
        if (drawableId != 0) {
            try {
                bitmap = decodeResourceFitScreen(context, drawableId);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
            notifyResult(bitmap, listener);
        } else if (AssetCache.getInstance().existsInMaterial(drawName + ".webp")) {
            try {
                bitmap = decodeAssetFileFitScreen(context, "material" + File.separator + drawName + ".webp");
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
            notifyResult(bitmap, listener);
        } else if (AssetCache.getInstance().existsInMaterial(drawName + ".png")) {
            try {
                bitmap = decodeAssetFileFitScreen(context, "material" + File.separator + drawName + ".png");
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
            notifyResult(bitmap, listener);
        } else if (targetFiles != null && targetFiles.length > 0 && FileUtils.isFileExists(targetFiles)) {
            // only the first existing file is decoded; no callback when none exists
            for (File file : targetFiles) {
                if (file.exists()) {
                    try {
                        bitmap = decodeFileFitScreen(context, Uri.fromFile(file), true);
                    } catch (OutOfMemoryError e) {
                        bitmap = null;
                    }
                    notifyResult(bitmap, listener);
                    return;
                }
            }
        } else {
            if (!TextUtils.isEmpty(remoteUrl)) {
                // Uses the application context and a request not tied to any view.
                // DiskCacheStrategy.DATA keeps the downloaded source data on disk, and the
                // listener receives the result or failure.
                Glide.with(App.app)
                        .setDefaultRequestOptions(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.DATA))
                        .asBitmap()
                        .load(remoteUrl)
                        .listener(listener)
                        .submit();
            }
        }
    }

    /**
     * Unlike loadBitmap, existing files are tried before the material assets, and no remote
     * fallback exists. Returns null when nothing applies or every attempt runs out of memory.
     */
    public Bitmap loadLocalBitmap(Context context, String drawName, File[] targetFiles) {

        int drawableId = context.getResources().getIdentifier(drawName, "drawable", context.getPackageName());
        Bitmap bitmap;
        if (drawableId != 0) {
            try {
                bitmap = decodeResourceFitScreen(context, drawableId);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
        } else if (targetFiles != null && targetFiles.length > 0 && FileUtils.isFileExists(targetFiles)) {
            // on OutOfMemoryError the next existing file is tried
            for (File file : targetFiles) {
                if (file.exists()) {
                    try {
                        return decodeFileFitScreen(context, Uri.fromFile(file), true);
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
            bitmap = null;
        } else if (AssetCache.getInstance().existsInMaterial(drawName + ".webp")) {
            try {
                bitmap = decodeAssetFileFitScreen(context, "material" + File.separator + drawName + ".webp");
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
        } else if (AssetCache.getInstance().existsInMaterial(drawName + ".png")) {
            try {
                bitmap = decodeAssetFileFitScreen(context, "material" + File.separator + drawName + ".png");
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * LruCache rejects null keys and values. Null keys are skipped here, and every caller in this
     * class passes only non-null bitmaps.
     */
    public void putImage(Uri fileUri, Bitmap bitmap) {
        if (fileUri != null) {
            mLruCache.put(fileUri.toString(), bitmap);
        }
    }

    public void putImage(String fileName, Bitmap bitmap) {
        if (fileName != null) {
            mLruCache.put(fileName, bitmap);
        }
    }

    /**
     * Only drops the cache entry; the bitmap is not recycled.
     */
    public void removeImage(Uri fileUri) {
        if (fileUri != null) {
            mLruCache.remove(fileUri.toString());
        }
    }

    public void removeImage(String fileName) {
        if (fileName != null) {
            mLruCache.remove(fileName);
        }
    }

    public boolean setPicToImageView(Context context, String drawName, File targetFile, String url, ImageView target, RequestOptions requestOptions) {
        return setPicToImageView(context, drawName, targetFile, null, url, target, requestOptions);
    }

    /**
     * Returns true only when a Glide request was started for url. When a local source was set, or
     * when nothing could be loaded, it returns false. Null requestOptions default to DATA disk
     * caching.
     */
    public boolean setPicToImageView(Context context, String drawName, File targetFile, Uri uri, String url, ImageView target, RequestOptions requestOptions) {
        if (checkLocalFile(context, drawName, targetFile, uri, target)) {
            return false;
        } else if (!TextUtils.isEmpty(url)) {
            if (requestOptions == null) {
                requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
            }
            Glide.with(App.app)
                    .setDefaultRequestOptions(requestOptions)
                    .asDrawable()
                    .load(url)
                    .into(target);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the drawable when one matches drawName. Otherwise Glide loads url, resized to a 56dp
     * square.
     */
    public void setThumbPicToImageView(Context context, String drawName, String url, ImageView target) {
        int drawableId = context.getResources().getIdentifier(drawName, "drawable", context.getPackageName());
        if (drawableId != 0) {
            target.setImageResource(drawableId);
        } else {
            int size = ScreenUtils.dpToPx(56);
            Glide.with(App.app)
                    .setDefaultRequestOptions(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .override(size, size))
                    .asDrawable()
                    .load(url)
                    .into(target);
        }
    }
}
