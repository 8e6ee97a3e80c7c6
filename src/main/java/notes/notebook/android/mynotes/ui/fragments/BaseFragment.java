package notes.notebook.android.mynotes.ui.fragments;

import android.os.SystemClock;

import androidx.fragment.app.Fragment;

/**
 * Superclass of the app's note and folder fragments (ListFragment, NoteListOfCateFragment,
 * SubCategoryFragment, DetailFragment).
 */
public class BaseFragment extends Fragment {

    /**
     * Taps on menu items closer together than this count as one.
     */
    private static final long OPTIONS_ITEM_CLICK_INTERVAL = 500;

    private long lastOptionsItemClickTime;

    /**
     * True when a menu item was already accepted less than OPTIONS_ITEM_CLICK_INTERVAL ms ago, so
     * the caller drops this tap. Otherwise the tap is accepted and its time kept.
     */
    protected boolean isOptionsItemFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastOptionsItemClickTime != 0 && now - lastOptionsItemClickTime < OPTIONS_ITEM_CLICK_INTERVAL) {
            return true;
        }
        lastOptionsItemClickTime = now;
        return false;
    }
}
