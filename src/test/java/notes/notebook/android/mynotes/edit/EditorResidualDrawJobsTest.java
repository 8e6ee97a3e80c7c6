/*
 * Covers the sketch screen's pen, eraser, undo and redo, and background tools for a new drawing
 * whose PNG goes to a fresh attachment file. Each test keeps a page (white or a picked
 * background), draws with synthetic touch swipes on the brush view, and presses Done. It then
 * decodes the saved file and checks pixels on the stroke, inside an erased gap or in the middle of
 * the page. A stroke along y = 40 from x = 20 to x = 140 is used throughout, so the pixel at (80,
 * 40) lies on it.
 */
package notes.notebook.android.mynotes.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;
import notes.notebook.android.mynotes.constant.ConstantsDrawingBg;
import notes.notebook.android.mynotes.ui.activities.DrawActivity;
import notes.notebook.android.mynotes.ui.fragments.HotDrawTabFragment;
import notes.notebook.android.mynotes.ui.fragments.SketchFragmentNew;
import notes.notebook.android.mynotes.utils.StorageHelper;

/**
 * The sketch's tools that DrawActivityTest leaves out: another pen and colour, the eraser with
 * undo and redo, and a background from the picker; drawn with touch events and saved with Done,
 * the PNG handed back shows each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorResidualDrawJobsTest {
    private File file;
    private DrawActivity activity;

    /** A new sketch as the editor opens it, its background picker on show. */
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The drawing is written into this file, whose Uri goes to the sketch screen through
        // SketchFragmentNew.baseUri.
        file = StorageHelper.createNewAttachmentFile(context, ".png");
        SketchFragmentNew.baseUri = Uri.fromFile(file);
        // isNew true opens an empty sketch with the background picker showing.
        Intent intent = new Intent(context, DrawActivity.class).putExtra("promote", -1).putExtra("isNew", true);
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        SketchFragmentNew.baseUri = null;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the white page offered first, then draws. */
    private void keepWhitePage() {
        // This button closes the picker with the page that is selected, white unless a tile was
        // picked.
        activity.findViewById(R.id.button).performClick();
        idle();
    }

    /**
     * Presses Done and expects the activity to finish with the PNG already written, since the file
     * is decoded straight away.
     */
    private Bitmap done() {
        activity.findViewById(R.id.tv_done).performClick();
        assertTrue(activity.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(saved);
        return saved;
    }

    @Test
    public void theMarkerInRedDrawsRedBesideTheBlackPenStroke() {
        keepWhitePage();
        View brush = activity.findViewById(R.id.brush_view);
        // The default pen draws the black stroke at y = 40.
        swipe(brush, 20, 40, 140, 40);
        // Take up the marker, tap it again for its panel and pick red from the quick colours.
        activity.findViewById(R.id.ic_maker_pen).performClick();
        activity.findViewById(R.id.ic_maker_pen).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.draw_select_pen).getVisibility());
        RecyclerView colours = activity.findViewById(R.id.draw_color_recycler2);
        // Position 1 of the quick colours gives the red that the marker stroke is checked for
        // below.
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A third tap on the marker closes its panel.
        activity.findViewById(R.id.ic_maker_pen).performClick();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.draw_select_pen).getVisibility());
        // The marker stroke at y = 120 is kept apart from the pen stroke at y = 40.
        swipe(brush, 20, 120, 140, 120);

        Bitmap saved = done();
        assertTrue(isDark(saved.getPixel(80, 40)));
        // The black stroke keeps its full colour under the marker's opacity.
        assertTrue(Integer.toHexString(saved.getPixel(80, 40)), Color.red(saved.getPixel(80, 40)) < 30);
        int marker = saved.getPixel(80, 120);
        // Green and blue are allowed up to 150 so a translucent red laid over white still counts
        // as red.
        assertTrue(Integer.toHexString(marker), Color.red(marker) > 200 && Color.green(marker) < 150 && Color.blue(marker) < 150);
    }

    @Test
    public void aStrokeStaysWhenTheRectangleToolIsPicked() {
        keepWhitePage();
        swipe(activity.findViewById(R.id.brush_view), 20, 40, 140, 40);
        activity.findViewById(R.id.rec_draw).performClick();
        // Switching to the rectangle tool must leave the pen stroke in the saved picture.
        assertTrue(isDark(done().getPixel(80, 40)));
    }

    @Test
    public void anErasureUndoneAndRedoneLeavesItsGapInTheStroke() {
        keepWhitePage();
        View brush = activity.findViewById(R.id.brush_view);
        swipe(brush, 20, 40, 140, 40);
        activity.findViewById(R.id.ic_eraser).performClick();
        // A vertical eraser swipe at x = 80, from y = 0 to y = 90, cuts the stroke at (80, 40).
        swipe(brush, 80, 0, 80, 90);
        View redo = activity.findViewById(R.id.img_redo);
        activity.findViewById(R.id.img_undo).performClick();
        // After undo the redo button is at full alpha, offering the undone erasure again.
        assertEquals(1f, redo.getAlpha(), 0f);
        redo.performClick();
        // Redo restores the erasure, leaving the button dimmed to 0.4 once nothing is left to
        // redo.
        assertEquals(0.4f, redo.getAlpha(), 0.01f);

        Bitmap saved = done();
        // The gap at x = 80 is no longer dark, while points 50 px either side of it are still on
        // the stroke.
        assertFalse(isDark(saved.getPixel(80, 40)));
        assertTrue(isDark(saved.getPixel(30, 40)));
        assertTrue(isDark(saved.getPixel(130, 40)));
    }

    @Test
    public void aBackgroundPickedInTheBasicTabLiesUnderTheStrokes() {
        // The Basic tab; its second tile is the free draw_bg1.
        ((TabLayout) activity.findViewById(R.id.color_tabs)).getTabAt(1).select();
        idle();
        HotDrawTabFragment basic = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The page the ViewPager is showing is the only one with its menu visible, which picks
            // the Basic tab's fragment out of all those created.
            if (fragment instanceof HotDrawTabFragment && fragment.isMenuVisible()) {
                basic = (HotDrawTabFragment) fragment;
            }
        }
        assertNotNull(basic);
        RecyclerView tiles = basic.requireView().findViewById(R.id.draw_bg_recycler);
        assertEquals(ConstantsDrawingBg.BASIC_BG_LIST.size(), tiles.getAdapter().getItemCount());
        assertEquals("draw_bg1", ConstantsDrawingBg.BASIC_BG_LIST.get(1).getmName());
        // Picks draw_bg1, then the button keeps it as the page.
        tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        activity.findViewById(R.id.button).performClick();
        idle();
        // The picker layout is hidden once a page is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.layout).getVisibility());
        View brush = activity.findViewById(R.id.brush_view);
        swipe(brush, 20, 40, 140, 40);

        Bitmap saved = done();
        Bitmap background = BitmapFactory.decodeResource(activity.getResources(),
                ConstantsDrawingBg.BASIC_BG_LIST.get(1).getmBackgroundId());
        // The middle pixel of the background resource is the colour expected in the middle of the
        // saved drawing.
        int expected = background.getPixel(background.getWidth() / 2, background.getHeight() / 2);
        int paper = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // A white expected colour would let a plain white page pass, so it is ruled out.
        assertNotEquals(Color.WHITE, expected);
        // Each channel may differ by up to 3, which allows for scaling and PNG round trips.
        assertEquals(Integer.toHexString(paper), Color.red(expected), Color.red(paper), 3);
        assertEquals(Integer.toHexString(paper), Color.green(expected), Color.green(paper), 3);
        assertEquals(Integer.toHexString(paper), Color.blue(expected), Color.blue(paper), 3);
        assertTrue(isDark(saved.getPixel(80, 40)));
    }

    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        // One down event, 12 moves 16 ms apart and an up event; from (20, 40) to (140, 40) the
        // moves step 10 px, at x = 30, 40 and so on up to 140, and the up comes at down + 208 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        int steps = 12;
        for (int i = 1; i <= steps; i++) {
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * 16, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    private static boolean isDark(int color) {
        // Dark means every channel is below 100, which covers black strokes drawn with
        // antialiasing.
        return Color.red(color) < 100 && Color.green(color) < 100 && Color.blue(color) < 100;
    }
}
