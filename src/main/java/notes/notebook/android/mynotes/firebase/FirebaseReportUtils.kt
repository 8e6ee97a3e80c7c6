/*
 * Sends analytics events to Firebase Analytics through a single lazily created instance. Ad events
 * are named "ad_" + slot + a fixed suffix, while the report methods strip spaces from a free-form
 * event name. The reportNew variants log the event and, if the user was new when the instance was
 * built, also log a second copy prefixed "newUser_". Every logEvent call is wrapped so that
 * exceptions are swallowed, and a null bundle is replaced by an empty one.
 */
package notes.notebook.android.mynotes.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.utils.DeviceUtils

class FirebaseReportUtils private constructor() {

    private val route: StringBuilder = StringBuilder()
    /**
     * Read once from UserConfig in init, so a later change to the stored flag does not affect this
     * instance.
     */
    private val isNewUser: Boolean

    init {
        val userConfig = UserConfig.newInstance(App.getAppContext())
        isNewUser = userConfig.newUser
    }

    @JvmOverloads
    fun closeAdReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_close", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    @JvmOverloads
    fun comeAdReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_come", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    @JvmOverloads
    fun meetRuleReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_meetrule", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    @JvmOverloads
    fun openAdReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_open", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    /**
     * Spaces are removed before logging, so "open note" becomes "opennote"; the parameter is
     * shadowed by the stripped copy.
     */
    fun report(event: String, bundle: Bundle? = null) {
        val event = event.replace(" ", "")
        try {
            firebaseAnalytics.logEvent(event, bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    fun report(key: String, name: String, param: String) {
        val bundle = Bundle()
        bundle.putString(name, param)
        report(key, bundle)
    }

    fun reportAll(key: String, value: Bundle) {
        report(key, value)
    }

    fun reportNew(key: String) {
        report(key, null)
        if (isNewUser) {
            report("newUser_" + key, null)
        }
    }

    fun reportNew(key: String, value: Bundle) {
        report(key, value)
        if (isNewUser) {
            report("newUser_" + key, value)
        }
    }

    /**
     * Each of the two events gets its own Bundle holding the same name/param pair, and param may
     * be null.
     */
    fun reportNew(key: String, name: String, param: String?) {
        val bundle = Bundle()
        bundle.putString(name, param)
        report(key, bundle)
        if (isNewUser) {
            val bundle = Bundle()
            bundle.putString(name, param)
            report("newUser_" + key, bundle)
        }
    }

    fun reportOnlyNew(key: String, value: Bundle) {
        if (isNewUser) {
            report("newUser_" + key, value)
        }
    }

    @JvmOverloads
    fun showAdAllReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_adshow_all", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    @JvmOverloads
    fun showAdReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_adshow", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    /**
     * Delegates with no bundle, so slot "home" and type "video" log "ad_home_adshow_video" with an
     * empty Bundle.
     */
    fun showAdReportType(slot: String, type: String) {
        showAdReportType(slot, null, type)
    }

    fun showAdReportType(slot: String, bundle: Bundle?, type: String) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_adshow_" + type, bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    @JvmOverloads
    fun withNetworkReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_with_network", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    @JvmOverloads
    fun withOutNetworkReport(slot: String, bundle: Bundle? = null) {
        try {
            firebaseAnalytics.logEvent("ad_" + slot + "_with_no_network", bundle ?: Bundle())
        } catch (e: Exception) {}
    }

    companion object {

        @Volatile
        private var instance: FirebaseReportUtils? = null
        /**
         * Created when the companion is first initialized, so App.getAppContext() must already
         * return a context at that point.
         */
        private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(App.getAppContext())

        /**
         * The country code user property is set only on the call that creates the instance; later
         * calls return the cached instance.
         */
        @JvmStatic
        fun getInstance(): FirebaseReportUtils {
            if (instance == null) {
                instance = FirebaseReportUtils()
                firebaseAnalytics.setUserProperty("countrycode", DeviceUtils.getCCODE(App.getAppContext()))
            }
            return instance!!
        }
    }
}
