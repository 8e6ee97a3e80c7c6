/*
 * Drives the note editor's picture, sketch and recording tools end to end on a note stored before
 * each test. Each test opens the tool from the editor's bottom bar and checks the intent or dialog
 * it raises. It answers the way the outside screen would, with a file written where that screen
 * would write it and the result fed back with receiveResult. Leaving the editor then saves the
 * note, and DbHelper is polled until it lists the attachment row, whose mime type, Uri and file
 * contents are checked. The statics used to hand notes and sketch Uris between screens are reset
 * after each test.
 */
package notes.notebook.android.mynotes.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.myview.android.imagegallary.GalleryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.DrawActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.GalleryActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.SketchFragmentNew;
import notes.notebook.android.mynotes.view.InputHelperView;

/**
 * Pictures, sketches and recordings added to a saved note from the editor's bottom tools, the
 * outside screens (system picker, camera, sketch) answered as Android answers them; the note is
 * then saved and DbHelper holds the attachment rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest {

    /**
     * The stored note; its id ties the attachment rows to it in getNoteAttachments.
     */
    private Note saved;
    private EditActivity activity;
    /**
     * The editor's bottom tool bar; actionSelected takes the tool's index.
     */
    private InputHelperView bar;

    @Before
    public void openSavedNote() {
        // With the choreographer paused, frame callbacks run only as idleMainLooper advances the
        // main clock, so each step below is driven by an explicit idle.
        ShadowChoreographer.setPaused(true);
        // Granted up front so the tools go straight to the picker, camera or microphone without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        Note note = new Note();
        note.setCreation(System.currentTimeMillis());
        note.setTitle("Trip");
        note.setContent("Day one");
        // updateNote with true stores a new row and returns the note with its id.
        saved = DbHelper.getInstance().updateNote(note, true);
        // The editor takes the note to open from this static, so it must be set before the
        // activity is built.
        MainActivity.deliverNote = saved;
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        bar = activity.findViewById(R.id.input_helper_view);
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
        GalleryActivity.transforNote = null;
        SketchFragmentNew.baseUri = null;
    }

    /** A red 60x40 picture written to the stream, which is then closed. */
    private static void writeImage(OutputStream out, Bitmap.CompressFormat format) throws Exception {
        // 60x40 in solid red; the quality of 90 matters for JPEG, while PNG is lossless and
        // ignores it.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(format, 90, out);
        out.close();
    }

    /** Picture tool, then the given row of the source dialog. */
    private void pickSource(int row) {
        // Index 5 is the picture tool, which shows a dialog listing the picture sources.
        bar.actionSelected(5);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog sources = ShadowDialog.getLatestDialog();
        assertNotNull(sources);
        sources.findViewById(row).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Leaves the editor and waits until DbHelper holds as many attachments for the note. */
    private List<Attachment> saveAndWaitFor(int count) throws Exception {
        // Back leaves the editor, which saves the note and its attachments.
        activity.onBackPressed();
        List<Attachment> rows = null;
        // Up to 100 rounds of 20 ms sleep plus 100 ms of main-looper time, about two seconds of
        // real time, for background work to post its result.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            rows = DbHelper.getInstance().getNoteAttachments(saved);
            if (rows.size() >= count) {
                break;
            }
        }
        // Returns the last rows read even when fewer than count turned up, so callers still assert
        // the size themselves.
        return rows;
    }

    private void assertHoldsRedPicture(Attachment attachment) throws Exception {
        // Read through the content resolver so file and content Uris both open.
        try (InputStream in = activity.getContentResolver().openInputStream(attachment.getUri())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertNotNull(picture);
            assertEquals(60, picture.getWidth());
            // Checks the centre pixel (30, 20) of the 60x40 picture; the bound of over 200 for red
            // leaves room for JPEG loss.
            assertTrue(Color.red(picture.getPixel(30, 20)) > 200);
        }
    }

    @Test
    public void aPictureFromTheGalleryIsCopiedAndStoredWithTheNote() throws Exception {
        pickSource(R.id.action_select_gallery);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(picker);
        // The picker is the system's generic content chooser limited to images.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // Stands in for a file another app exposes; the external cache is writable under
        // Robolectric.
        File picked = new File(activity.getExternalCacheDir(), "beach.jpg");
        writeImage(new FileOutputStream(picked), Bitmap.CompressFormat.JPEG);
        // The picker returns the chosen picture as the result's data Uri.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The copy runs in an AttachmentTask; its result comes back on the main thread.
        for (int i = 0; i < 100 && inEditor().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }

        // Saving can only start once the copy has reached the editor's note, which the loop above
        // waits for.
        List<Attachment> rows = saveAndWaitFor(1);
        assertEquals(1, rows.size());
        Attachment row = rows.get(0);
        assertEquals("image/jpeg", row.getMime_type());
        assertEquals("file", row.getUri().getScheme());
        File copy = new File(row.getUri().getPath());
        assertTrue(copy.isFile());
        // The stored row points at a new file, not at the picked one, so the attachment no longer
        // depends on the source.
        assertNotEquals(picked.getPath(), copy.getPath());
        assertHoldsRedPicture(row);
    }

    /** A field of the open editor's DetailFragment. */
    private Object editorField(String name) throws Exception {
        Field field = DetailFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        // Reads the private field from the first fragment, the DetailFragment that EditActivity
        // shows.
        return field.get(activity.getSupportFragmentManager().getFragments().get(0));
    }

    /** The attachments of the note being edited, saved or not. */
    private List<Attachment> inEditor() throws Exception {
        return ((Note) editorField("noteTmp")).getAttachmentsList();
    }

    @Test
    public void aPhotoFromTheCameraIsStoredWithTheNoteAndOpensFullScreen() throws Exception {
        pickSource(R.id.action_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The editor hands the camera a Uri to write to in EXTRA_OUTPUT, and the stored row is
        // later expected to point to that same Uri.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(output);
        // The camera app writes the photo through the Uri it was handed.
        writeImage(activity.getContentResolver().openOutputStream(output), Bitmap.CompressFormat.JPEG);
        // The camera's result carries no data; the editor relies on the Uri it supplied.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // Tapping the picture in the note opens it full screen in the gallery.
        RecyclerView grid = activity.findViewById(R.id.gridview);
        // Width exactly 1000 and height at most 1000 make the RecyclerView lay out and bind its
        // first item; without a layout findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        RecyclerView.ViewHolder picture = grid.findViewHolderForAdapterPosition(0);
        assertNotNull(picture);
        picture.itemView.performClick();
        ShadowActivity.IntentForResult full = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(full);
        assertEquals(GalleryActivity.class.getName(), full.intent.getComponent().getClassName());
        // Robolectric only records started activities, so the gallery is built by hand from the
        // recorded intent.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, full.intent).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ViewPager pager = gallery.findViewById(R.id.fullscreen_content);
        // One page, because the note holds one picture.
        assertEquals(1, pager.getAdapter().getCount());
        GalleryFragment page = null;
        for (Fragment fragment : gallery.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GalleryFragment) {
                page = (GalleryFragment) fragment;
            }
        }
        assertNotNull(page);
        // The page shows the photo through the very Uri the camera wrote to.
        assertEquals(output, page.requireArguments().getParcelable("uri"));
        gallery.finish();

        List<Attachment> rows = saveAndWaitFor(1);
        assertEquals(1, rows.size());
        assertEquals("image/jpeg", rows.get(0).getMime_type());
        // The photo is stored in place, unlike the gallery pick, which is copied.
        assertEquals(output, rows.get(0).getUri());
        assertHoldsRedPicture(rows.get(0));
    }

    @Test
    public void aFinishedSketchIsAttachedAsItsPng() throws Exception {
        // Index 6 is the sketch tool, which starts DrawActivity for a new drawing and sets
        // SketchFragmentNew.baseUri to the file it should fill.
        bar.actionSelected(6);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult draw = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(draw);
        assertEquals(DrawActivity.class.getName(), draw.intent.getComponent().getClassName());
        assertTrue(draw.intent.getBooleanExtra("isNew", false));
        Uri sketch = SketchFragmentNew.baseUri;
        assertEquals("file", sketch.getScheme());
        // DrawActivity writes the drawing into baseUri and hands it back as "edit_draws".
        writeImage(new FileOutputStream(sketch.getPath()), Bitmap.CompressFormat.PNG);
        // The drawing's Uri comes back under the extra "edit_draws".
        shadowOf(activity).receiveResult(draw.intent, Activity.RESULT_OK,
                new Intent().putExtra("edit_draws", sketch));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        List<Attachment> rows = saveAndWaitFor(1);
        assertEquals(1, rows.size());
        assertEquals("image/png", rows.get(0).getMime_type());
        // The stored row keeps the sketch's own file Uri.
        assertEquals(sketch, rows.get(0).getUri());
        assertHoldsRedPicture(rows.get(0));
    }

    @Test
    public void aFinishedRecordingIsAttachedToTheNote() throws Exception {
        // Index 4 is the recorder; it shows a dialog with record and finish buttons.
        bar.actionSelected(4);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertNotNull(recorder);
        assertTrue(recorder.isShowing());
        recorder.findViewById(R.id.dialog_record_recording_btn).performClick();
        // 1.5 seconds of main-looper time lets the recording start and run.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The editor's MediaRecorder is read from its private field to check the shadow's state.
        MediaRecorder microphone = (MediaRecorder) editorField("mRecorder");
        assertNotNull(microphone);
        ShadowMediaRecorder shadowMicrophone = shadowOf(microphone);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowMicrophone.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, shadowMicrophone.getAudioSource());
        recorder.findViewById(R.id.dialog_record_finish_btn).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(recorder.isShowing());
        // Finishing stops and releases the recorder and closes the dialog before the note is
        // saved.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowMicrophone.getState());

        List<Attachment> rows = saveAndWaitFor(1);
        assertEquals(1, rows.size());
        Attachment recording = rows.get(0);
        // The recording is stored as AMR, in a file whose name ends in .amr.
        assertEquals("audio/amr", recording.getMime_type());
        assertEquals("file", recording.getUri().getScheme());
        // The file the recorder wrote to.
        assertEquals(shadowMicrophone.getOutputPath(), recording.getUri().getPath());
        assertTrue(recording.getUri().getPath().endsWith(".amr"));
    }
}
