/*
 * Prints a note through the Android print framework by rendering it into a PDF. The framework
 * calls onLayout, which records the chosen attributes and reports an unknown page count. It then
 * calls onWrite, which passes those attributes to writeBitmap. writeBitmap runs writePdf on a
 * pooled worker thread. writePdf builds a PrintedPdfDocument and calls the static convert, which
 * has PDFUtils draw the note, the editable text and the edit views, then writes and closes
 * everything. The outcome is posted back to the framework on the main thread. The editable text
 * and view list are static fields set by the constructor, so every instance shares them.
 */
package notes.notebook.android.mynotes.utils.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.Editable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import notes.notebook.android.mynotes.edit.view.BaseEditView;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.ExecutorUtils;

public class NotePrintAdapter extends PrintDocumentAdapter {

    private Context mContext;

    /**
     * Attributes from the last onLayout call. onWrite reads them, so it relies on the framework
     * running layout before write.
     */
    private PrintAttributes mAttributes;

    /**
     * Static so the static convert can read it; each new adapter overwrites it for all instances.
     */
    private static Editable mEditable;

    /**
     * Bound to the main looper so write results are delivered on the main thread, while the work
     * itself runs on a pool thread.
     */
    private Handler mHandler;

    private final String mJobName;

    private final Note mNote;

    public static final int SCALE_MODE_FIT = 1;
    public static final int SCALE_MODE_FILL = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ScaleMode {}

    public static final int COLOR_MODE_MONOCHROME = 1;
    public static final int COLOR_MODE_COLOR = 2;

    @Retention(RetentionPolicy.SOURCE)
    private @interface ColorMode {}

    public static final int ORIENTATION_PORTRAIT = 2;
    public static final int ORIENTATION_LANDSCAPE = 1;

    @Retention(RetentionPolicy.SOURCE)
    private @interface Orientation {}

    /**
     * False only on API 23. In that case writePdf strips the minimum margins from the attributes
     * it passes on to convert.
     */
    static final boolean IS_MIN_MARGINS_HANDLING_CORRECT =
            Build.VERSION.SDK_INT != Build.VERSION_CODES.M;

    /**
     * Passed to PDFUtils along with mEditable. It is static for the same reason and is replaced by
     * each constructor.
     */
    private static List<BaseEditView> listEntry = new ArrayList<>();

    public NotePrintAdapter(Context context, String jobName, Note note,
                            Editable editable, List<BaseEditView> list) {
        mHandler = new Handler(Looper.getMainLooper());

        mContext = context;
        mJobName = jobName;
        mNote = note;
        mEditable = editable;
        listEntry = list;
    }

    /**
     * Returns false without drawing if the job was already cancelled, and true once the PDF is
     * written. The document and the destination are closed on every path, including when drawing
     * or writing throws, so neither can be reused afterwards. An IOException from writing still
     * propagates after that cleanup.
     */
    public static boolean convert(Context context, final PrintedPdfDocument pdfDocument,
                                  final PrintAttributes attributes, Note note,
                                  final ParcelFileDescriptor destination,
                                  final CancellationSignal cancellationSignal) throws IOException {
        try {
            attributes.getColorMode();
            if (cancellationSignal.isCanceled()) {
                return false;
            }
            PDFUtils.drawNoteToPdf(context, note, pdfDocument, mEditable, listEntry);
            pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } finally {
            pdfDocument.close();
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException ioe) {
                }
            }
        }
        return true;
    }

    @Override
    public void onFinish () {}

    /**
     * Returns a grayscale copy of the bitmap for monochrome printing,
     * otherwise the original bitmap.
     */
    static Bitmap convertBitmapForColorMode(Bitmap original, int colorMode) {
        // Any mode other than monochrome, including 0, returns the very same object rather than a
        // copy.
        if (colorMode != PrintAttributes.COLOR_MODE_MONOCHROME) {
            return original;
        }
        Bitmap grayscale = Bitmap.createBitmap(
                original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(grayscale);
        Paint p = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each colour to its luminance, so drawing through this filter gives
        // gray shades and keeps alpha.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        p.setColorFilter(f);
        c.drawBitmap(original, 0, 0, p);
        // Detaches the canvas from the new bitmap before returning it.
        c.setBitmap(null);
        return grayscale;
    }

    /**
     * Returns true only when convert completes. Cancellation before or after the document is
     * created, or any exception, gives false. Each early exit closes whatever has been opened so
     * far.
     */
    private boolean writePdf(final PrintAttributes attributes, final Note note,
                     final ParcelFileDescriptor destination,
                     final CancellationSignal cancellationSignal,
                     final WriteResultCallback callback) {
        // Min margins are not handled correctly on API 23, so drop them there.
        final PrintAttributes noMinMarginsAttributes = IS_MIN_MARGINS_HANDLING_CORRECT ? attributes
                : copyAttributes(attributes).setMinMargins(
                        new PrintAttributes.Margins(0, 0, 0, 0)).build();
        try {
            if (cancellationSignal.isCanceled()) {
                destination.close();
                return false;
            }

            final PrintedPdfDocument pdfDocument = IS_MIN_MARGINS_HANDLING_CORRECT
                    ? new PrintedPdfDocument(mContext, noMinMarginsAttributes)
                    : new PrintedPdfDocument(mContext, attributes);
            // Checked again so that a cancel arriving while the document is being created is
            // honoured before drawing starts.
            if (cancellationSignal.isCanceled()) {
                pdfDocument.close();
                destination.close();
                return false;
            }
            return convert(mContext, pdfDocument, noMinMarginsAttributes,
                    note, destination, cancellationSignal);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a builder rather than built attributes so the caller can override single fields.
     * Media size, resolution and minimum margins are always copied.
     */
    private static PrintAttributes.Builder copyAttributes(PrintAttributes other) {
        PrintAttributes.Builder b = new PrintAttributes.Builder()
                .setMediaSize(other.getMediaSize())
                .setResolution(other.getResolution())
                .setMinMargins(other.getMinMargins());

        // A value of 0 means the mode was never set, so it is left unset instead of being copied.
        if (other.getColorMode() != 0) {
            b.setColorMode(other.getColorMode());
        }
        if (other.getDuplexMode() != 0) {
            b.setDuplexMode(other.getDuplexMode());
        }
        return b;
    }

    /**
     * Builds a matrix that scales the image uniformly and centres it inside content. The offsets
     * are relative to the content's own origin, not its left and top. The last argument is
     * compared with SCALE_MODE_FILL: that value takes the larger ratio, so the image covers the
     * area and may be cropped. Any other value takes the smaller ratio, so the whole image fits.
     */
    static Matrix getMatrix(int imageWidth, int imageHeight,
                            RectF content, int orientation) {
        Matrix matrix = new Matrix();
        // Compute and apply scale to fill or fit the content area.
        final float scale;
        if (orientation == SCALE_MODE_FILL) {
            final float scaleX = (float) content.width() / imageWidth;
            final float scaleY = (float) content.height() / imageHeight;
            scale = Math.max(scaleX, scaleY);
        } else {
            final float scaleX = (float) content.width() / imageWidth;
            final float scaleY = (float) content.height() / imageHeight;
            scale = Math.min(scaleX, scaleY);
        }

        // Example: a 100x200 image in a 300x300 area gives ratios 3 and 1.5. Fit uses 1.5,
        // producing 150x300, so tx = (300 - 150) / 2 = 75 and ty = 0.
        matrix.postScale(scale, scale);
        // Center the content.
        final float tx = (content.width() - imageWidth * scale) / 2;
        final float ty = (content.height() - imageHeight * scale) / 2;
        matrix.postTranslate(tx, ty);
        return matrix;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle extras) {
        // Saved because onWrite receives no attributes parameter.
        mAttributes = newAttributes;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(mJobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        // Asks the framework for a new write only when the attributes differ from the previous
        // layout.
        boolean changed = !newAttributes.equals(oldAttributes);
        callback.onLayoutFinished(info, changed);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        // The requested page ranges are ignored. The whole note is written, and writeBitmap
        // reports it as all pages.
        writeBitmap(mAttributes, mNote, destination, cancellationSignal, callback);
    }

    void writeBitmap(final PrintAttributes attributes, final Note note,
                     final ParcelFileDescriptor destination,
                     final CancellationSignal cancellationSignal,
                     final WriteResultCallback callback) {
        // Rendering runs off the main thread. The callback is then invoked through mHandler on the
        // main thread.
        ExecutorUtils.CACHED_THREAD_POOL.execute(() -> {
            final boolean success = writePdf(
                    attributes, note, destination, cancellationSignal, callback);
            mHandler.post(() -> {
                // Cancellation is checked first, so a job cancelled during the write is reported
                // as cancelled even if writePdf succeeded.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else if (success) {
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } else {
                    callback.onWriteFailed(null);
                }
            });
        });
    }
}
