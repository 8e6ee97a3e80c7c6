package notes.notebook.android.mynotes.utils;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The places where the app's code differs by Android version: pending intent mutability, runtime
 * receivers, media permissions and the edge-to-edge window.
 */
public class AndroidUpgradeUtils {

    private AndroidUpgradeUtils() {
    }

    /**
     * From Android 12 every PendingIntent must say whether it is mutable. The app's intents are
     * never filled in by their receivers, so they are made immutable there.
     */
    public static int getFlag(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    /**
     * From Android 13 a receiver registered at run time must say whether other apps may reach it.
     * The app's receivers listen to its own broadcasts only.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The permission that grants reading the user's pictures on this version: the partial
     * "selected photos" one from Android 14, the media one on Android 13, the storage one before.
     */
    public static String getPermissionNameV34(String permissionV34, String permissionV33, String permissionOlder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return permissionV34;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return permissionV33;
        }
        return permissionOlder;
    }

    /**
     * True on Android 14 and later when the user allowed access to some selected photos, which is
     * enough to open the picker.
     */
    public static boolean isHaveVisualUserSelectedPerminssion(Context context) {
        return context != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Writing to shared storage needs the storage permission only before Android 10; later the app
     * writes through the system pickers and its own folders.
     */
    public static boolean isNeedCheckStoragePerminssion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Lays the window out behind the status and navigation bars. The bar areas take the given
     * colours, with dark or light icons to match. With padContent the activity's content is kept
     * clear of the bars (and of a display cutout) by padding, so layouts need no insets handling of
     * their own.
     */
    public static void applyEdgeToEdge(Window window, boolean padContent, @ColorInt int statusBarColor,
                                       @ColorInt int navigationBarColor) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        View decor = window.getDecorView();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, decor);
        controller.setAppearanceLightStatusBars(isLightColor(statusBarColor));
        controller.setAppearanceLightNavigationBars(isLightColor(navigationBarColor));

        if (!padContent) {
            return;
        }
        View content = decor.findViewById(android.R.id.content);
        // The bar backgrounds are drawn over the decor, on the strips the content leaves free.
        ColorDrawable statusBarBackground = new ColorDrawable(statusBarColor);
        ColorDrawable navigationBarBackground = new ColorDrawable(navigationBarColor);
        decor.getOverlay().add(statusBarBackground);
        decor.getOverlay().add(navigationBarBackground);
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        decor.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int width = right - left;
            int height = bottom - top;
            statusBarBackground.setBounds(0, 0, width, content.getPaddingTop());
            // The navigation bar sits at the bottom, or at a side in landscape.
            if (content.getPaddingBottom() > 0) {
                navigationBarBackground.setBounds(0, height - content.getPaddingBottom(), width, height);
            } else if (content.getPaddingRight() > 0) {
                navigationBarBackground.setBounds(width - content.getPaddingRight(), 0, width, height);
            } else {
                navigationBarBackground.setBounds(0, 0, content.getPaddingLeft(), height);
            }
        });
    }

    private static boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color | 0xFF000000) >= 0.5;
    }
}
