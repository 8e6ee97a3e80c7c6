package notes.notebook.android.mynotes.view.bubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu shown over a clicked view, the way an overflow menu opens: it spreads from the
 * clicked view's edge in the chosen direction, lined up with the view's end (or top, sideways).
 * The content view brings its own look, and its margins move it off the clicked view. A tap
 * outside closes it.
 */
public class BubbleDialog extends Dialog {

    /** The direction the bubble opens in, from the clicked view. */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final FrameLayout container;
    private View clickedView;
    private Position position = Position.BOTTOM;
    private Auto auto;
    private boolean softShowUp = false;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        setContentView(container);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** The bubble's content, keeping the layout params (margins included) it already has. */
    public BubbleDialog addContentView(View view) {
        container.removeAllViews();
        container.addView(view);
        return this;
    }

    /** The view the bubble opens from. Without one it shows at the top start of the screen. */
    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    /** The direction to open in; BOTTOM unless set. */
    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    /** Lets the bubble open the other way when its own direction lacks room on the screen. */
    public BubbleDialog autoPosition(Auto auto) {
        this.auto = auto;
        return this;
    }

    /**
     * Leaves the soft keyboard as it is when the bubble opens, moving the bubble up above the
     * keyboard when it would be covered.
     */
    public BubbleDialog softShowUp() {
        softShowUp = true;
        return this;
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Coordinates are then measured from the screen's top left corner, as the clicked
            // view's location is.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                lp.setFitInsetsTypes(0);
            }
            if (softShowUp) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            if (clickedView != null) {
                place(lp);
            }
            window.setAttributes(lp);
        }
        super.show();
    }

    private void place(WindowManager.LayoutParams lp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        container.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();

        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        Rect anchor = new Rect(location[0], location[1],
                location[0] + clickedView.getWidth(), location[1] + clickedView.getHeight());

        Position chosen = position;
        for (Position candidate : candidates()) {
            if (fits(candidate, anchor, width, height, screenWidth, screenHeight)) {
                chosen = candidate;
                break;
            }
        }

        int x;
        int y;
        switch (chosen) {
            case TOP:
                x = anchor.right - width;
                y = anchor.bottom - height;
                break;
            case LEFT:
                x = anchor.right - width;
                y = anchor.top;
                break;
            case RIGHT:
                x = anchor.left;
                y = anchor.top;
                break;
            case BOTTOM:
            default:
                x = anchor.right - width;
                y = anchor.top;
                break;
        }
        lp.x = Math.max(0, Math.min(x, screenWidth - width));
        lp.y = Math.max(0, Math.min(y, screenHeight - height));
    }

    /** The directions to try in order; the first with room wins, else the set position stays. */
    private List<Position> candidates() {
        List<Position> list = new ArrayList<>();
        list.add(position);
        if (auto == null) {
            return list;
        }
        boolean vertical = position == Position.TOP || position == Position.BOTTOM;
        switch (auto) {
            case UP_AND_DOWN:
                list.add(position == Position.TOP ? Position.BOTTOM : Position.TOP);
                if (!vertical) {
                    list.add(Position.BOTTOM);
                }
                break;
            case LEFT_AND_RIGHT:
                list.add(position == Position.LEFT ? Position.RIGHT : Position.LEFT);
                if (vertical) {
                    list.add(Position.RIGHT);
                }
                break;
            case AROUND:
                list.add(opposite(position));
                for (Position p : Position.values()) {
                    if (!list.contains(p)) {
                        list.add(p);
                    }
                }
                break;
        }
        return list;
    }

    private static Position opposite(Position p) {
        switch (p) {
            case TOP:
                return Position.BOTTOM;
            case BOTTOM:
                return Position.TOP;
            case LEFT:
                return Position.RIGHT;
            default:
                return Position.LEFT;
        }
    }

    private static boolean fits(Position p, Rect anchor, int width, int height, int screenWidth, int screenHeight) {
        switch (p) {
            case TOP:
                return anchor.bottom - height >= 0;
            case LEFT:
                return anchor.right - width >= 0;
            case RIGHT:
                return anchor.left + width <= screenWidth;
            case BOTTOM:
            default:
                return anchor.top + height <= screenHeight;
        }
    }
}
