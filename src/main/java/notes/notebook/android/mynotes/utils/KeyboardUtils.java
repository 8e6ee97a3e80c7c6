package notes.notebook.android.mynotes.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {
    // A dialog or screen that has just been shown gets its window focus a moment later; the
    // keyboard can only be shown after that.
    private static final long SHOW_DELAY_MS = 100;

    /**
     * Moves the focus to the view and shows the keyboard for it (or, when the view takes no
     * focus, for whatever view of its window has the focus).
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        showKeyboardDontChange(view);
    }

    /**
     * Shows the keyboard without moving the focus or the cursor.
     */
    public static void showKeyboardDontChange(final View view) {
        if (view == null) {
            return;
        }
        view.postDelayed(() -> {
            InputMethodManager imm = inputMethodManager(view.getContext());
            if (imm == null) {
                return;
            }
            View target = view.hasFocus() ? view.findFocus() : view.getRootView().findFocus();
            imm.showSoftInput(target != null ? target : view, 0);
        }, SHOW_DELAY_MS);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = inputMethodManager(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    /**
     * True while the keyboard covers part of the activity's window.
     */
    public static boolean isKeyboardShowed(Activity activity) {
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        if (insets != null) {
            return insets.isVisible(WindowInsetsCompat.Type.ime());
        }
        // No insets before API 23: the keyboard is up when it hides more than a quarter of the
        // window.
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }

    private static InputMethodManager inputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
