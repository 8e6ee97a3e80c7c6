/*
 * Sizes a blank view to the status bar height whenever window insets are applied, so a layout can
 * reserve that strip at its top. The height comes from the insets, or from BarUtils when the
 * insets give zero. It is applied as the view's layout height, or as top padding when the view has
 * no layout params.
 */
package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import notes.notebook.android.mynotes.utils.BarUtils;

public class StatusBarHolderView extends View {
    public StatusBarHolderView(Context context) {
        super(context);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int statusBarHeight = 0;
        if (insets != null) {
            // From API 30, getInsetsIgnoringVisibility reports the status bar height even while
            // the bar is hidden, so the holder keeps its size when the bar toggles.
            if (Build.VERSION.SDK_INT >= 30) {
                statusBarHeight = insets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
                        .top;
            } else {
                statusBarHeight = insets.getStableInsetTop();
            }
        }

        // Null insets or insets with no status bar top both leave zero here.
        if (statusBarHeight == 0) {
            statusBarHeight = BarUtils.getStatusBarHeight(getContext());
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params there is no height to set, so top padding reserves the space
        // instead.
        if (lp != null) {
            lp.height = statusBarHeight;
            setLayoutParams(lp);
        } else {
            setPadding(0, statusBarHeight, 0, 0);
        }

        return super.onApplyWindowInsets(insets);
    }
}
