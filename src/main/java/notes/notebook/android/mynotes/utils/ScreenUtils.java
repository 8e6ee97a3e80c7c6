package notes.notebook.android.mynotes.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;
import java.util.Locale;

import notes.notebook.android.mynotes.App;

/**
 * Screen sizes, dp conversion, orientation, and the app language: the chosen language index is
 * kept in the app preferences, and the locale is applied to contexts and to the application.
 */
public class ScreenUtils {
    private static final String KEY_SELECT_LANGUAGE = "select_language";

    private static volatile ScreenUtils instance;

    private final SharedPreferences preferences;

    private ScreenUtils(Context context) {
        preferences = context.getSharedPreferences(App.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ScreenUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenUtils.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    instance = new ScreenUtils(appContext != null ? appContext : context);
                }
            }
        }
        return instance;
    }

    /**
     * Index into Constants.LANGUAGE; 0 means follow the system language.
     */
    public int getSelectLanguage() {
        return preferences.getInt(KEY_SELECT_LANGUAGE, 0);
    }

    public void saveLanguage(int index) {
        preferences.edit().putInt(KEY_SELECT_LANGUAGE, index).apply();
    }

    /**
     * The device's language, whatever language the app itself shows.
     */
    public static Locale getSystemLocale() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = configuration.getLocales();
            if (!locales.isEmpty()) {
                return locales.get(0);
            }
            return Locale.getDefault();
        }
        return configuration.locale;
    }

    /**
     * Returns a context that shows resources in the given language and makes it the default
     * locale. A null locale leaves the context as it is.
     */
    public static Context setLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        applyLocale(configuration, locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * Switches the application's own resources to the given language, so strings read through
     * the application context follow it too.
     */
    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context, Locale locale) {
        if (context == null || locale == null) {
            return;
        }
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext() != null
                ? context.getApplicationContext().getResources() : context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        applyLocale(configuration, locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static void applyLocale(Configuration configuration, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        configuration.setLayoutDirection(locale);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return getScreenWidth(App.getAppContext());
    }

    public static int getScreenWidth(Context context) {
        return resourcesOf(context).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(App.getAppContext());
    }

    public static int getScreenHeight(Context context) {
        return resourcesOf(context).getDisplayMetrics().heightPixels;
    }

    @SuppressWarnings("deprecation")
    public static DisplayMetrics getCurrentScreenDisplay(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getStatusHeight(Context context) {
        return BarUtils.getStatusBarHeight(context);
    }

    public static boolean isScreenOriatationLandscap(Context context) {
        return resourcesOf(context).getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Tablets: a large or extra large screen.
     */
    public static boolean isPad(Context context) {
        int size = resourcesOf(context).getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the current width is more than 720dp, e.g. a big phone held sideways.
     */
    public static boolean isLargeThan720(Context context) {
        return resourcesOf(context).getConfiguration().screenWidthDp > 720;
    }

    /**
     * How far the angle is from the nearest multiple of 90 degrees, when it is within
     * {@code range} of it; 0 otherwise. Subtracting it snaps a rotation onto the right angles.
     */
    public static float getDiffAngle(float angle, float range) {
        float nearest = Math.round(angle / 90f) * 90f;
        float diff = angle - nearest;
        if (Math.abs(diff) <= range) {
            return diff;
        }
        return 0;
    }

    /**
     * Rotation of a photo as its EXIF orientation tells: 0, 90, 180 or 270.
     */
    public static int readPictureAngle(String path) {
        try {
            return angleOf(new ExifInterface(path));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int readPictureAngle(Uri uri) {
        InputStream stream = null;
        try {
            stream = App.getAppContext().getContentResolver().openInputStream(uri);
            if (stream == null) {
                return 0;
            }
            return angleOf(new ExifInterface(stream));
        } catch (Exception e) {
            return 0;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static int angleOf(ExifInterface exif) {
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Resources resourcesOf(Context context) {
        if (context == null) {
            context = App.getAppContext();
        }
        return context != null ? context.getResources() : Resources.getSystem();
    }
}
