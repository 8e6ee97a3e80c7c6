/*
 * Covers three editor and folder features end to end against freshly reset databases. The open
 * editor saves typed text by itself after twenty seconds of main-looper time. A recording attached
 * to a note plays from its row until the registered two-second length ends. A picture from the
 * system picker becomes a folder's cover, passing through the cover screen and the photo editor's
 * Done step. Screens are built by hand from the intents the previous screen recorded, and each
 * result is passed back with receiveResult. Static fields that carry notes and folders between
 * screens are cleared before each test, and the paid flag is cleared after it.
 */
package notes.notebook.android.mynotes.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.db.DbTestSupport;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.CoverActivity;
import notes.notebook.android.mynotes.ui.activities.EditActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.fragments.CategoryFragment;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.view.CoverSlideView;

/**
 * Jobs left without a test by the editor and folder tests: the editor saving on its own while
 * open, playing back a recording below a note, and a folder's cover from a picture chosen in
 * the system picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorResidualJobsTest {

    @Before
    public void setUp() throws Exception {
        // Frame callbacks then run only as idleMainLooper advances the clock.
        ShadowChoreographer.setPaused(true);
        DbTestSupport.freshDatabases();
        MainActivity.deliverNote = null;
        // These statics carry folders between screens; clearing them stops one test's folder from
        // leaking into the next.
        CategoryFragment.CURRENT_CATEGORY = null;
        CategoryFragment.TRANS_CATE = null;
        CategoryFragment.TRANS_EDIT_CATE = null;
        MainActivity.deliverCategory = null;
        // FileProvider keeps each authority's folders in a static map; each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void clear() {
        MainActivity.deliverNote = null;
        CategoryFragment.TRANS_EDIT_CATE = null;
        // The cover test turns the paid flag on; it is turned off so later tests see a free user.
        App.userConfig.setHasBuyed(false);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 150 rounds of 20 ms sleep and 20 ms idle, about three seconds of real time plus
        // three of looper time, then fails if the condition still does not hold.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Note store(long creation, String title, String content, Attachment attachment) {
        Note note = new Note();
        note.setCreation(creation);
        note.setTitle(title);
        note.setContent(content);
        if (attachment != null) {
            note.addAttachment(attachment);
        }
        // Stored as a new note; the returned note carries its id and any attachment added above.
        return DbHelper.getInstance().updateNote(note, true);
    }

    /** Opens a saved note as a list does: the note through MainActivity.deliverNote. */
    private static EditActivity openInEditor(Note note) {
        MainActivity.deliverNote = note;
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return activity;
    }

    @Test
    public void theOpenEditorSavesTheTypingOnItsOwnTwentySecondsAfterTheFirstEdit() throws Exception {
        // Fixed creation times keep the notes of different tests apart.
        Note saved = store(1_700_000_601_000L, "Plan", "first draft", null);
        EditActivity activity = openInEditor(saved);
        EditText content = activity.findViewById(R.id.detail_content);
        content.requestFocus();
        // The first edit starts the editor's timer for its own save.
        content.setText("second draft, longer");

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(200);
        // After ten seconds the stored text is still the old draft, so nothing has been saved yet.
        assertEquals("first draft", DbHelper.getInstance().getNote(saved.get_id()).getContent());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Another ten seconds, twenty in all, and the typed text reaches the database.
        until(() -> "second draft, longer".equals(DbHelper.getInstance().getNote(saved.get_id()).getContent()));
        // The save leaves the editor open, and the title stays unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("Plan", DbHelper.getInstance().getNote(saved.get_id()).getTitle());
        // Saving updates the existing row; no second note appears.
        assertEquals(1, DbHelper.getInstance().getNotesActive().size());
    }

    private static void layOut(View view) {
        // Width exactly 1000 and height at most 1000 make the list lay out its children so rows
        // can be found.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1000, view.getMeasuredHeight());
    }

    @Test
    public void aRecordingBelowTheNotePlaysFromItsPlayButtonUntilItEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A real file gives the Uri something to point at; its bytes are never decoded.
        File file = StorageHelper.createNewAttachmentFile(RuntimeEnvironment.getApplication(), ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes());
        }
        Uri uri = Uri.fromFile(file);
        Attachment recording = new Attachment(uri, "audio/amr");
        // Length in milliseconds, matching the two seconds the shadow player is told below.
        recording.setLength(2000);
        // The device's player knows the file as a two-second recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        EditActivity activity = openInEditor(store(1_700_000_602_000L, "Meeting", "notes", recording));

        // The recordings row is laid out a moment after the note opens.
        until(() -> activity.findViewById(R.id.gridview2) != null);
        GridView recordings = activity.findViewById(R.id.gridview2);
        assertNotNull(recordings);
        layOut(recordings);
        // One row, for the single recording.
        assertEquals(1, recordings.getChildCount());
        ImageView play = recordings.getChildAt(0).findViewById(R.id.record_play);
        play.performClick();

        // The adapter's private player field shows which MediaPlayer the row started.
        Field playerField = recordings.getAdapter().getClass().getDeclaredField("mPlayer");
        playerField.setAccessible(true);
        MediaPlayer player = (MediaPlayer) playerField.get(recordings.getAdapter());
        assertNotNull(player);
        ShadowMediaPlayer shadowPlayer = shadowOf(player);
        // The play button starts the player on the recording's own file.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowPlayer.getState());
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), shadowPlayer.getDataSource());
        layOut(recordings);
        ImageView shown = recordings.getChildAt(0).findViewById(R.id.record_play);
        // While playing, the row shows the stop icon; the list is laid out again first so the new
        // icon is bound.
        assertEquals(R.drawable.ic_record_stop, shadowOf(shown.getDrawable()).getCreatedFromResId());

        // At the end of the recording the player is let go and the row offers play again.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowPlayer.getState());
        // The adapter drops its player reference once playback ends.
        assertNull(playerField.get(recordings.getAdapter()));
        layOut(recordings);
        shown = recordings.getChildAt(0).findViewById(R.id.record_play);
        assertEquals(R.drawable.ic_record_play, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    private static ListView findList(View view) {
        // Searches depth first and returns the first ListView in the popup's view tree, or null.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The folder tile of the folders tab showing the name, or null. */
    private static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.folder_name)).getText().toString())) {
                // The long click goes to the tile's root view, not to the name.
                return child.findViewById(R.id.root);
            }
        }
        return null;
    }

    @Test
    public void aPictureFromThePickerBecomesTheFoldersCover() throws Exception {
        // Pictures as covers are for VIP users.
        App.userConfig.setHasBuyed(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Folder 603 named "Trips", stored before the home screen loads so it appears in the
        // folders tab.
        DbHelper.getInstance().updateCategory(new Category(603L, "Trips", "cover_blue", null, 900L));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains the activities the home screen started by itself, so the next recorded start is
        // the cover screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // activities the home screen started on its own
        }
        // Switches the home screen to the folders tab.
        main.findViewById(R.id.categories).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView folders = main.findViewById(R.id.cate_recycle);
        until(() -> tile(folders, "Trips") != null);
        // A long click opens the folder's popup menu.
        tile(folders, "Trips").performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(menu.getContentView());
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cover entry is found by its menu id rather than by position.
            if (((MenuItem) adapter.getItem(i)).getItemId() == R.id.pop_cover) {
                items.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CoverActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the recorded intent, since Robolectric does not launch it; its result is
        // passed back to the home screen by hand further down.
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, started.intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The first cell of the first cover page asks for a picture.
        ViewPager pages = cover.findViewById(R.id.cover_viewpager);
        // The first page of the pager is a CoverSlideView holding a RecyclerView of cover cells.
        RecyclerView covers = (RecyclerView) ((CoverSlideView) pages.getChildAt(0)).getChildAt(0);
        covers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(cover).getNextStartedActivityForResult();
        assertNotNull(picker);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());

        // The system picker answers with the chosen picture's Uri as the result's data.
        Bitmap red = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        // A 90x120 red picture, so the saved cover can be checked for red in its middle.
        red.eraseColor(Color.RED);
        File picked = new File(cover.getExternalCacheDir(), "sunset.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(cover).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picture goes through the photo editor's cover mode, kept as it is with Done.
        ShadowActivity.IntentForResult edit = shadowOf(cover).getNextStartedActivityForResult();
        // The picked Uri reaches the photo editor as the IMAGE_URI extra.
        assertEquals(PhotoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), edit.intent.getParcelableExtra("IMAGE_URI"));
        PhotoEditActivity editor = Robolectric.buildActivity(PhotoEditActivity.class, edit.intent).setup().get();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        editor.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(editor.isFinishing());
        // The photo editor's result code and data are passed on to the cover screen.
        shadowOf(cover).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The cover screen sets isCustomize once the edited picture is in place; the test waits
        // for it before saving.
        Field customized = CoverActivity.class.getDeclaredField("isCustomize");
        customized.setAccessible(true);
        until(() -> {
            try {
                return customized.getBoolean(cover);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });

        cover.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(cover.isFinishing());
        // The home screen receives the cover screen's result and updates the folder.
        shadowOf(main).receiveResult(started.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Category stored = DbHelper.getInstance().getCategory(603L);
        assertEquals("Trips", stored.getName());
        // The stored cover is now a .png file name in place of cover_blue.
        assertTrue(stored.getCoverName(), stored.getCoverName().endsWith(".png"));
        Bitmap coverPicture = BitmapFactory.decodeFile(
                new File(App.app.getExternalFilesDir(null), stored.getCoverName()).getPath());
        assertNotNull(coverPicture);
        int middle = coverPicture.getPixel(coverPicture.getWidth() / 2, coverPicture.getHeight() / 2);
        // The middle pixel must still be red, which shows the saved cover is the picked picture.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
    }
}
