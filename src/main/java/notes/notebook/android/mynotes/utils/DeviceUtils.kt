package notes.notebook.android.mynotes.utils

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import java.util.Locale

/**
 * True when the app's current language is written right to left (Arabic, Persian, Hebrew, Urdu),
 * so mirrored artwork is used.
 */
fun isReverseLanguage(): Boolean {
    return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}

object DeviceUtils {

    /**
     * The configuration's uiMode: 33 is a normal device in night mode (UI_MODE_TYPE_NORMAL |
     * UI_MODE_NIGHT_YES), 17 the same in day mode.
     */
    @JvmStatic
    fun getNightMode(context: Context): Int {
        return context.resources.configuration.uiMode
    }

    /**
     * Lower-case country code of the device: from the SIM, then the mobile network, then the
     * system locale; empty when none is known.
     */
    @JvmStatic
    fun getCCODE(context: Context): String {
        var code: String? = null
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            if (tm != null) {
                code = tm.simCountryIso
                if (code.isNullOrEmpty() && tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                    code = tm.networkCountryIso
                }
            }
        } catch (e: Exception) {
        }
        if (code.isNullOrEmpty()) {
            code = ScreenUtils.getSystemLocale()?.country
        }
        return code?.lowercase(Locale.ROOT) ?: ""
    }

    /**
     * Formats a remaining time as "HH:MM:SS"; a time at or below zero is "00:00:00". Hours are not
     * capped, so 100 hours or more gives a longer string.
     */
    @JvmStatic
    fun ms2HMS(ms: Long): String {
        if (ms <= 0) {
            return "00:00:00"
        }
        val totalSeconds = ms / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /**
     * True while one of the app's activities is on screen.
     */
    @JvmStatic
    fun isForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager?
            ?: return false
        val processes = am.runningAppProcesses ?: return false
        val pid = Process.myPid()
        for (process in processes) {
            if (process.pid == pid) {
                return process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }
        return false
    }

    /**
     * Whether the launcher lets the app ask for a widget to be pinned to the home screen.
     */
    @JvmStatic
    fun isPinWidgetSupport(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }
        return try {
            AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when the app may read the user's pictures. Otherwise asks for that permission, with the
     * answer coming back to the activity's onRequestPermissionsResult under requestCode.
     */
    @JvmStatic
    fun verifyStoragePermissions(activity: Activity, requestCode: Int): Boolean {
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
            else -> arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        // Any one of them is enough: on 14 and later the user may grant only selected photos.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
        return false
    }

    /**
     * True when the app may record audio. Otherwise asks for it, with the answer coming back to
     * the fragment's onRequestPermissionsResult under requestCode.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun verifyAudioPermissions(fragment: Fragment, requestCode: Int): Boolean {
        val context = fragment.context ?: return false
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), requestCode)
        return false
    }

    fun isSamsung(): Boolean {
        return "samsung".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    /**
     * Opens the app's store page so the user can update: the Play Store app, or the web page
     * when the store app is missing.
     */
    fun goToUpdate(activity: Activity) {
        val packageName = activity.packageName
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.setPackage("com.android.vending")
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                )
            } catch (ex: Exception) {
            }
        }
    }
}
