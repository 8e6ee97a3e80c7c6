/*
 * Robolectric tests that drive the drawing screen only through its views and touch events. setUp
 * creates an empty png, points the static SketchFragmentNew.baseUri at it, starts DrawActivity
 * with "isNew" and picks the white page. Each test swipes across the brush view with swipe,
 * presses Done and decodes the png to check single pixels with isDark. Because baseUri is static,
 * tearDown clears it after every test, and the gallery test points it at its own file before
 * starting a second activity.
 */
package notes.notebook.android.mynotes.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.ui.fragments.DetailFragment;
import notes.notebook.android.mynotes.ui.fragments.SketchFragmentNew;
import notes.notebook.android.mynotes.utils.StorageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sketch as the note editor opens it (DetailFragment.takeSketch: a new png file in
 * SketchFragmentNew.baseUri, DrawActivity with "isNew"), drawn on with touch events and saved
 * with Done: the file handed back as "edit_draws" holds the strokes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawActivityTest {
    /**
     * The png the activity writes into; tests decode it after Done to see what was drawn.
     */
    private File file;
    private DrawActivity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        file = StorageHelper.createNewAttachmentFile(context, ".png");
        // Set before the activity is built, so it is already in place when setup() runs the
        // activity's creation.
        SketchFragmentNew.baseUri = Uri.fromFile(file);
        // The gallery test below sends neither extra, which is how it reaches the reopen path
        // instead of a fresh sketch.
        Intent intent = new Intent(context, DrawActivity.class)
                .putExtra("promote", -1)
                .putExtra("isNew", true);
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        // Runs work posted during setup so the background picker is showing before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the white page offered first by the background picker.
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // The field is static, so a leftover Uri would carry over into the next test's activity.
        SketchFragmentNew.baseUri = null;
    }

    @Test
    public void strokesDrawnByTouchEndInThePngHandedBack() {
        View brush = activity.findViewById(R.id.brush_view);
        // The strokes run from x 20 to 140 at y 40 and y 120, so the view must be wider and taller
        // than 150 for every point to land inside it.
        assertTrue(brush.getWidth() > 150 && brush.getHeight() > 150);
        // A horizontal stroke at y 40; pixel (80, 40) lies in its middle.
        swipe(brush, 20, 40, 140, 40);

        activity.findViewById(R.id.tv_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Uri handedBack = shadowOf(activity).getResultIntent().getParcelableExtra("edit_draws");
        assertEquals(Uri.fromFile(file), handedBack);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(saved);
        // Equal widths mean bitmap pixels line up one to one with touch coordinates, which is what
        // makes the pixel checks below meaningful.
        assertEquals(brush.getWidth(), saved.getWidth());
        assertTrue(isDark(saved.getPixel(80, 40)));
        // Sixty pixels below the stroke, where only the white page should show.
        assertFalse(isDark(saved.getPixel(80, 100)));
    }

    @Test
    public void anUndoneStrokeIsLeftOutOfThePicture() {
        View brush = activity.findViewById(R.id.brush_view);
        swipe(brush, 20, 40, 140, 40);
        swipe(brush, 20, 120, 140, 120);
        // Undo takes back the later stroke at y 120, so only the y 40 stroke should reach the
        // file.
        activity.findViewById(R.id.img_undo).performClick();

        activity.findViewById(R.id.tv_done).performClick();

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertTrue(isDark(saved.getPixel(80, 40)));
        assertFalse(isDark(saved.getPixel(80, 120)));
    }

    @Test
    public void leavingWithoutDrawingHandsNoPictureBack() {
        activity.findViewById(R.id.tv_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(null, shadowOf(activity).getResultIntent().getParcelableExtra("edit_draws"));
        // Passes whether the file was deleted or left empty, as long as it holds no image bytes.
        assertFalse(file.exists() && file.length() > 0);
    }

    @Test
    public void aDrawingReopenedFromTheGalleryKeepsWhatItHeld() throws Exception {
        // As GalleryActivity's draw-edit: baseUri on the saved drawing, no "isNew".
        Bitmap earlier = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A solid red 100 by 100 image, smaller than the page, standing in for an earlier drawing.
        earlier.eraseColor(Color.RED);
        File drawing = StorageHelper.createNewAttachmentFile(RuntimeEnvironment.getApplication(), ".png");
        try (FileOutputStream out = new FileOutputStream(drawing)) {
            earlier.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SketchFragmentNew.baseUri = Uri.fromFile(drawing);
        // Cleared first so the check after Done shows that saving set it; it is cleared again at
        // the end because it is static.
        DetailFragment.isReDrawing = false;
        DrawActivity redraw = Robolectric.buildActivity(DrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View brush = redraw.findViewById(R.id.brush_view);
        swipe(brush, 20, 40, 140, 40);

        redraw.findViewById(R.id.tv_done).performClick();

        assertTrue(DetailFragment.isReDrawing);
        Bitmap saved = BitmapFactory.decodeFile(drawing.getPath());
        assertEquals(brush.getWidth(), saved.getWidth());
        // The earlier drawing, fitted to the page, still fills its middle; the new stroke is on it.
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // High red with low green means the middle is still red, neither white page nor a dark
        // stroke; the centre is sampled because the fitted image's exact bounds depend on the page
        // size.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
        assertTrue(isDark(saved.getPixel(80, 40)));
        DetailFragment.isReDrawing = false;
    }

    /**
     * Sends one DOWN, twelve evenly spaced MOVEs and an UP at the end point, all sharing one down
     * time and spaced 16 ms apart, then idles the looper so the view's posted work runs.
     */
    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int steps = 12;
        for (int i = 1; i <= steps; i++) {
            // For x0 20 and x1 140 the first move is at 20 + 120 * 1 / 12 = 30 and the twelfth at
            // 140, ten pixels apart.
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP comes (12 + 1) * 16 = 208 ms after DOWN, at the final point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * 16, MotionEvent.ACTION_UP, x1, y1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean isDark(int color) {
        // All three channels must be under 100, so a white page (255 each) fails and pure red
        // fails on its red channel.
        return Color.red(color) < 100 && Color.green(color) < 100 && Color.blue(color) < 100;
    }
}
