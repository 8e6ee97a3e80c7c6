/*
 * Exercises exporting and sharing from the note editor: the PDF item in the More dialog, the VIP
 * check in front of it, and sending a recording from the share sheet. printToFile plays the
 * spooler's part by calling the recorded adapter's onStart, onLayout, onWrite and onFinish in that
 * order. firstPage and ink then read the written file back and measure how much was drawn.
 * RecordingPrintManager.jobs is static, so setUp empties it before each test. clear() resets
 * MainActivity.deliverNote, through which open() hands a saved note to EditActivity.
 */
package notes.notebook.android.mynotes.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.utils.print.NotePrintAdapter;

/**
 * A note exported from the editor's More menu: the editor hands a NotePrintAdapter to the print
 * service, which lays the document out and has it written to its file, as Android's print spooler
 * does. Robolectric has neither a print service nor a working PdfDocument, so two test shadows
 * below stand in: one records the print job, the other draws each page into a bitmap and writes
 * the pages to the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfPrintTest.RecordingPrintManager.class, PdfPrintTest.BitmapPdfDocument.class})
public class PdfPrintTest {

    private EditActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        RecordingPrintManager.jobs.clear();
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
    }

    // The note is saved and placed in deliverNote before EditActivity is built. The looper is then
    // idled 500 ms so the editor can load the note.
    private void open(Note note) {
        note.setCreation(System.currentTimeMillis());
        MainActivity.deliverNote = DbHelper.getInstance().updateNote(note, true);
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** More, then "PDF" in the bubble menu. */
    private void exportFromMoreMenu() {
        // Each idle lets the dialog appear and the click's posted work run. The PDF item is taken
        // from the latest dialog shown.
        activity.findViewById(R.id.more_action).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog more = ShadowDialog.getLatestDialog();
        assertNotNull(more);
        more.findViewById(R.id.item_dot_pupop_pdf).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** What the print spooler does with a job: start, lay out for A4, write the file, finish. */
    private static File printToFile(PrintJobRecord job, File dir) throws Exception {
        // Media size and color mode are copied from the job. The resolution is fixed at 300 dpi
        // and the margins are set to none.
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(job.attributes.getMediaSize())
                .setColorMode(job.attributes.getColorMode())
                .setResolution(new PrintAttributes.Resolution("pdf", "PDF", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        CancellationSignal signal = new CancellationSignal();
        job.adapter.onStart();
        final PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // The callback only stores its result, so the assertion below requires layout to finish
        // within the onLayout call itself.
        job.adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut[0] = info;
            }
        }, new Bundle());
        assertNotNull(laidOut[0]);
        assertEquals(job.name, laidOut[0].getName());

        File file = new File(dir, job.name);
        final String[] outcome = new String[1];
        // The file is created if missing and truncated, so an earlier export with the same name is
        // overwritten.
        ParcelFileDescriptor destination = ParcelFileDescriptor.open(file,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        job.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, signal,
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        outcome[0] = "finished";
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        outcome[0] = "failed";
                    }

                    @Override
                    public void onWriteCancelled() {
                        outcome[0] = "cancelled";
                    }
                });
        // Polls up to 200 times, sleeping 20 ms and idling the main looper each time, about four
        // seconds in total. This lets writing finish even if it continues on another thread or in
        // posted main-thread work.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // onFinish runs before the outcome check, so the adapter is finished even when the write
        // did not succeed.
        job.adapter.onFinish();
        assertEquals("finished", outcome[0]);
        return file;
    }

    /** The first page of a file written by BitmapPdfDocument. */
    private static Bitmap firstPage(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // ISO-8859-1 maps each byte to exactly one char, so string indexes equal byte offsets, and
        // the PNG starts right after the "%%Page 1" line.
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.4"));
        assertTrue(text.endsWith("%%EOF\n"));
        int start = text.indexOf("%%Page 1\n") + "%%Page 1\n".length();
        Bitmap page = BitmapFactory.decodeByteArray(bytes, start, bytes.length - start);
        assertNotNull(page);
        return page;
    }

    /** Pixels of the page's upper half that differ from its top-right corner (the paper). */
    private static int ink(Bitmap page) {
        // Only the upper half is scanned. On an A4 page of 595 by 841 that is 420 rows of 595
        // pixels.
        int paper = page.getPixel(page.getWidth() - 1, 0);
        int ink = 0;
        for (int y = 0; y < page.getHeight() / 2; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (page.getPixel(x, y) != paper) {
                    ink++;
                }
            }
        }
        return ink;
    }

    @Test
    public void aVipUserExportsANoteTypedInTheEditorAsAPdfWithItsTitleAndText() throws Exception {
        // Marking the user as having bought makes the PDF item export instead of opening the VIP
        // page.
        App.userConfig.setHasBuyed(true);
        // A new note, typed and not saved.
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        EditText title = activity.findViewById(R.id.detail_title);
        EditText content = activity.findViewById(R.id.detail_content);
        title.setText("Receipts");
        content.setText("Coffee 3.20\nBread 2.10");

        exportFromMoreMenu();
        assertEquals(1, RecordingPrintManager.jobs.size());
        PrintJobRecord written = RecordingPrintManager.jobs.get(0);
        assertTrue(written.name, written.name.startsWith("MindNotes_") && written.name.endsWith(".pdf"));
        assertTrue(written.adapter instanceof NotePrintAdapter);
        assertEquals(PrintAttributes.MediaSize.ISO_A4, written.attributes.getMediaSize());
        // 8.27 in × 72 = 595.4 and 11.69 in × 72 = 841.7, which truncate to 595 and 841.
        Bitmap full = firstPage(printToFile(written, activity.getCacheDir()));
        // A4 (8.27 x 11.69 in) in whole points.
        assertEquals(595, full.getWidth());
        assertEquals(841, full.getHeight());

        // The same note without its title prints less, and without its text less again.
        title.setText("");
        exportFromMoreMenu();
        Bitmap untitled = firstPage(printToFile(RecordingPrintManager.jobs.get(1), activity.getCacheDir()));
        assertTrue(ink(full) + " vs " + ink(untitled), ink(full) > ink(untitled) + 200);
        content.setText("");
        exportFromMoreMenu();
        Bitmap blank = firstPage(printToFile(RecordingPrintManager.jobs.get(2), activity.getCacheDir()));
        assertTrue(ink(untitled) + " vs " + ink(blank), ink(untitled) > ink(blank) + 200);
    }

    @Test
    public void withoutVipThePdfItemOpensTheVipPageAndPrintsNothing() {
        Note note = new Note();
        note.setTitle("Trip");
        note.setContent("Pack the tent");
        open(note);
        assertFalse(App.isVip());

        exportFromMoreMenu();

        // A non-VIP export records no print job. The next started activity must be a VIP billing
        // page with reason "pdf".
        assertTrue(RecordingPrintManager.jobs.isEmpty());
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertNotNull(vip);
        assertEquals("pdf", vip.getStringExtra("reason"));
        assertTrue(vip.getComponent().getClassName().contains("VipBilling"));
    }

    @Test
    public void theNotesRecordingIsSharedFromTheEditorsShareSheet() throws Exception {
        // The recording is nine bytes starting with the "#!AMR" header line. It is written in the
        // app's external files dir and attached as audio/amr.
        File recording = new File(App.getAppContext().getExternalFilesDir(null), "memo.amr");
        try (FileOutputStream out = new FileOutputStream(recording)) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
        Note note = new Note();
        note.setTitle("Call");
        note.setContent("Voice memo");
        Attachment attachment = new Attachment(Uri.fromFile(recording), "audio/amr");
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(attachment);
        note.setAttachmentsList(attachments);
        open(note);

        // The pin_action view opens the share sheet dialog.
        activity.findViewById(R.id.pin_action).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView items = sheet.findViewById(R.id.share_recycleview);
        // Measuring and laying out the list at 1000 px wide creates its view holders. Without
        // this, findViewHolderForAdapterPosition finds nothing to click.
        items.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 1000, items.getMeasuredHeight());
        // text, recordings, picture, pdf: the note has a recording and no image.
        assertEquals(4, items.getAdapter().getItemCount());
        // Position 1 is the recordings entry in the order the count comment gives.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/amr", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI, and reading it back must return as many bytes as the
        // file holds.
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buffer = new byte[64];
            for (int n; (n = in.read(buffer)) > 0; ) {
                read.write(buffer, 0, n);
            }
            assertEquals(recording.length(), read.size());
        }
    }

    /** One call of PrintManager.print. */
    static final class PrintJobRecord {
        final String name;
        final PrintDocumentAdapter adapter;
        final PrintAttributes attributes;

        PrintJobRecord(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            this.name = name;
            this.adapter = adapter;
            this.attributes = attributes;
        }
    }

    /** Test stand-in for the print service: keeps each job handed to PrintManager.print. */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * The list is shared by every shadowed PrintManager and lives across tests unless it is
         * cleared.
         */
        static final List<PrintJobRecord> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
                                 PrintAttributes attributes) {
            // Only the arguments are recorded, and no PrintJob is returned to the caller.
            jobs.add(new PrintJobRecord(printJobName, documentAdapter, attributes));
            return null;
        }
    }

    /**
     * Test stand-in for PdfDocument's native part: each page is drawn into a white bitmap of the
     * page's size; writeTo writes a "%PDF-1.4" line, then for each page a "%%Page n" line followed
     * by the page as PNG, then "%%EOF".
     */
    @Implements(PdfDocument.class)
    public static class BitmapPdfDocument {
        /**
         * Finished pages are kept as bitmaps in finish order, and writeTo emits them in that
         * order.
         */
        private final List<Bitmap> pages = new ArrayList<>();
        private PdfDocument.Page current;
        private Bitmap currentBitmap;

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) throws Exception {
            // Only one page may be open at a time. A second startPage before finishPage throws.
            if (current != null) {
                throw new IllegalStateException("Current page not finished!");
            }
            // The bitmap is sized in the page's own units and filled white, so undrawn areas read
            // as paper in ink().
            currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(),
                    Bitmap.Config.ARGB_8888);
            currentBitmap.eraseColor(Color.WHITE);
            // Page is built through its declared (Canvas, PageInfo) constructor by reflection, so
            // drawing on page.getCanvas() lands in the bitmap.
            Constructor<PdfDocument.Page> page = PdfDocument.Page.class
                    .getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
            page.setAccessible(true);
            current = page.newInstance(new Canvas(currentBitmap), pageInfo);
            return current;
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) throws Exception {
            // Only the page returned by the last startPage is accepted.
            if (page == null || page != current) {
                throw new IllegalStateException("invalid page");
            }
            Method finish = PdfDocument.Page.class.getDeclaredMethod("finish");
            finish.setAccessible(true);
            // Page.finish is invoked by reflection before the bitmap is stored and the open-page
            // slot is cleared.
            finish.invoke(page);
            pages.add(currentBitmap);
            current = null;
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            out.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
            for (int i = 0; i < pages.size(); i++) {
                out.write(("%%Page " + (i + 1) + "\n").getBytes(StandardCharsets.ISO_8859_1));
                // Pages are written as PNG, a lossless format for which the quality argument of
                // 100 has no effect.
                pages.get(i).compress(Bitmap.CompressFormat.PNG, 100, out);
                out.write('\n');
            }
            out.write("%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }

        @Implementation
        protected void close() {
            // Closing drops the stored pages, so a writeTo after close would write the header and
            // %%EOF with no pages.
            pages.clear();
        }
    }
}
