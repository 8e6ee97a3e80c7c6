package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

/**
 * A banner that shows its adapter's items one at a time and flips to the next every few seconds
 * while it holds more than one.
 */
public class TextBanner extends ViewFlipper {

    public TextBanner(Context context) {
        super(context);
    }

    public TextBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the items with one view per adapter position, created and bound by the adapter. */
    public void setAdapter(Adapter adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.onCreateView(this);
            adapter.onBindViewData(item, i);
            addView(item);
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    /** Supplies the banner's items. */
    public abstract static class Adapter {
        public abstract int getCount();

        /** A new item view; parent is the banner, for layout params only. */
        public abstract View onCreateView(@NonNull ViewGroup parent);

        /** Fills the item view with the data at position. */
        public abstract void onBindViewData(@NonNull View parent, int position);
    }
}
