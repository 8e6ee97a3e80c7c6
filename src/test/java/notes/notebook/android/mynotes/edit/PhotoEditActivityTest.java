/*
 * Drives the photo editor under Robolectric with native graphics. Each test paints a small bitmap,
 * writes it as a PNG to the cache folder and opens the editor on that file's URI through open,
 * which also lets the editor settle. It then clicks the editor's controls and Done, and result
 * decodes the picture the editor hands back so its pixels can be checked. The @Before step clears
 * FileProvider's static root cache, because each test runs with a new files folder. open idles the
 * main looper after start-up because the clicks assume the editor has already entered crop mode.
 */
package notes.notebook.android.mynotes.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The photo editor as the gallery opens it (IMAGE_URI), saving with Done: the edited picture
 * comes back as "edit_images" from "PhotoEditActivity".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

    /**
     * FileProvider keeps each authority's folders in a static map; every test has a new files
     * folder, so the map left by an earlier test would refuse this test's file.
     */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so it is reached by reflection. Clearing it drops roots
        // built for an earlier test's folder, and FileProvider works them out again on next use.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Rotation is checked on a two-colour picture, so the direction of the turn shows in which
     * colour ends up on top.
     */
    @Test
    public void turningLeftSavesThePictureTurned() throws Exception {
        // 80 x 40: the left half red, the right half blue.
        Bitmap picture = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // drawRect's right edge is exclusive, so columns 0 to 39 are red and columns 40 to 79 are
        // blue, with no overlap.
        canvas.drawRect(0, 0, 40, 40, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(40, 0, 80, 40, paint);
        PhotoEditActivity activity = open(picture);

        // A single click on rotate_dec; the size and colour checks below expect exactly one
        // quarter turn to the left.
        activity.findViewById(R.id.rotate_dec).performClick();
        activity.findViewById(R.id.tv_done).performClick();

        // result fails the test unless the editor finished with RESULT_OK and returned a readable
        // image.
        Bitmap saved = result(activity);
        // A quarter turn swaps the sides: the 80 x 40 source comes back 40 wide and 80 tall.
        assertEquals(40, saved.getWidth());
        assertEquals(80, saved.getHeight());
        // A quarter turn to the left brings the right half to the top.
        assertTrue(isBlue(saved.getPixel(20, 10)));
        // In a left turn, row y of the output comes from source column 79 - y. Row 10 comes from
        // column 69, which is blue. Row 70 comes from column 9, which is red.
        assertTrue(isRed(saved.getPixel(20, 70)));
    }

    @Test
    public void textTypedInTheTextDialogIsInTheSavedPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The picture starts all black, so any pixel whose red channel is above 200 afterwards was
        // painted by the edit.
        picture.eraseColor(Color.BLACK);
        PhotoEditActivity activity = open(picture);

        activity.findViewById(R.id.text_layout).performClick();
        // getLatestDialog returns the dialog shown most recently, so this checks that tapping
        // text_layout opened the text dialog and no other dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoTextEditDialog);
        ((EditText) dialog.findViewById(R.id.et_text)).setText("Hello");
        dialog.findViewById(R.id.tv_done).performClick();
        // Runs the messages the dialog's done click queued on the main looper, so the text is
        // placed before the editor's own Done saves the picture.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_done).performClick();

        Bitmap saved = result(activity);
        assertEquals(200, saved.getWidth());
        // Counts bright pixels over the whole saved picture. A black result gives 0, and more than
        // 20 is taken to mean the text was drawn.
        int bright = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                if (Color.red(saved.getPixel(x, y)) > 200) {
                    bright++;
                }
            }
        }
        assertTrue(bright > 20);
    }

    /**
     * Writes the bitmap as a lossless PNG under a name made unique by nanoTime, so pictures from
     * different tests never share a file. It then starts the editor on that file's URI.
     */
    private static PhotoEditActivity open(Bitmap picture) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "picture_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, PhotoEditActivity.class)
                .putExtra(PhotoEditActivity.EXTRA_IMAGE_URI, Uri.fromFile(file));
        // setup() carries the activity through creation and resume, so its views are ready for
        // clicks.
        PhotoEditActivity activity = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        // The editor enters crop mode a moment after opening.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return activity;
    }

    /**
     * Only a finished editor with RESULT_OK passes. Its result must be tagged as coming from
     * "PhotoEditActivity" and must carry a URI that the content resolver opens and BitmapFactory
     * decodes to a non-null bitmap.
     */
    private static Bitmap result(Activity activity) throws Exception {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("PhotoEditActivity", data.getStringExtra("edit_images_where"));
        Uri uri = data.getParcelableExtra("edit_images");
        assertNotNull(uri);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            assertNotNull(saved);
            return saved;
        }
    }

    /**
     * The wide limits of above 180 and below 80 let a pixel pass even if its channels shift a
     * little between the drawn colour and the decoded image.
     */
    private static boolean isBlue(int color) {
        return Color.blue(color) > 180 && Color.red(color) < 80;
    }

    private static boolean isRed(int color) {
        return Color.red(color) > 180 && Color.blue(color) < 80;
    }
}
