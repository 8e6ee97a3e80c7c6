/*
 * Calls ShareUtil's share methods directly against a started MainActivity and checks the intent
 * each one sends through a chooser. The three cases are plain text, only the image attachments,
 * and a long picture drawn from the note. sharedIntent unwraps the chooser's EXTRA_INTENT, and
 * file() writes three bytes to the external files dir to make an attachment. The long-picture test
 * draws the same layout twice, once blank and once with text, and compares how many pixels differ
 * from the background.
 */
package notes.notebook.android.mynotes.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.neopixl.pixlui.components.edittext.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.utils.share.ShareUtil;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each call takes the next started activity off the shadow's list, so one call matches one
     * share.
     */
    private Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The attachment points at a file URI. The tests expect shared URIs to come back as content
     * URIs instead.
     */
    private Attachment file(String name, String mime) throws Exception {
        File file = new File(activity.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        return new Attachment(Uri.fromFile(file), mime);
    }

    @Test
    public void textShareSendsTitleAndContent() {
        Note note = new Note();
        note.setTitle("Groceries");
        note.setContent("milk and eggs");
        new ShareUtil().shareNote(note, activity);

        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Groceries", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title and the content joined by the system line separator.
        assertEquals("Groceries" + System.getProperty("line.separator") + "milk and eggs",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void picturesOnlySendsTheImageFilesAndSkipsTheRecording() throws Exception {
        Note note = new Note();
        ArrayList<Attachment> attachments = new ArrayList<>();
        attachments.add(file("a.jpg", "image/jpeg"));
        attachments.add(file("voice.amr", "audio/amr"));
        attachments.add(file("b.jpg", "image/jpeg"));
        note.setAttachmentsList(attachments);
        // Of the three attachments, the middle audio file must be left out, leaving two image URIs
        // in one ACTION_SEND_MULTIPLE.
        ShareUtil.shareOnlyPic(note, activity);

        Intent send = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/jpeg", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                // Each stream must yield exactly 3 bytes into the 8-byte buffer. If available()
                // reports 0, the expression gives 0 and the assertion fails.
                assertEquals(3, in.available() > 0 ? in.read(new byte[8]) : 0);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPictureIsWrittenWithTheNotesText() throws Exception {
        // The note with text must leave more non-background pixels than the empty one.
        int blank = inkInLongPicture("", "");
        int written = inkInLongPicture("Trip", "Pack the tent and the stove");
        assertTrue(written > blank);
    }

    /** Shares a long picture of the note and counts the PNG's pixels that differ from its background. */
    private int inkInLongPicture(String noteTitle, String noteContent) throws Exception {
        Note note = new Note();
        note.setTitle(noteTitle);
        note.setContent(noteContent);
        EditText title = new EditText(activity);
        title.setText(noteTitle);
        EditText content = new EditText(activity);
        content.setText(noteContent);
        TextView time = new TextView(activity);
        time.setText("Jan 1");
        // Besides title, content and time, every view and list passed is new or empty, so only
        // those three can add ink.
        ShareUtil.shareLongPicture(note, title, content, activity, new RecyclerView(activity),
                new ArrayList<>(), new TextView(activity), time, new ArrayList<>());

        // Polls up to 400 times, sleeping 50 ms and idling the looper 10 ms each time, about 20
        // seconds before giving up, and stops at the first chooser started.
        Intent send = null;
        for (int i = 0; i < 400 && send == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            if (chooser != null) {
                send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }
        assertNotNull(send);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        Bitmap png;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            png = BitmapFactory.decodeStream(in);
        }
        assertNotNull(png);
        // The background is sampled at the right edge on row 1.
        int background = png.getPixel(png.getWidth() - 1, 1);
        int ink = 0;
        // Only the top 600 rows are counted, or the whole picture if it is shorter.
        int band = Math.min(png.getHeight(), 600);
        for (int y = 0; y < band; y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                if (png.getPixel(x, y) != background) {
                    ink++;
                }
            }
        }
        return ink;
    }
}
