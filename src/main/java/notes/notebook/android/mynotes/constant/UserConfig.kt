/*
 * Wraps one SharedPreferences file as typed Kotlin properties. Each var delegates to a Pref, which
 * reads the file on every get and writes with apply on every set, so the object itself caches no
 * values. Pref picks the typed getter from the runtime type of the default and the typed putter
 * from the runtime type of the written value. That is why each default literal must have the exact
 * type of its property (0L for a Long, not 0); otherwise the read hands back the wrong boxed type.
 * newInstance hands out one shared instance per application context and builds a new one only when
 * the context differs. A handful of plain methods add Java-style get and set names for Kotlin
 * callers.
 */
package notes.notebook.android.mynotes.constant

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The user's settings, one-off flags, counters and cached prices, kept in the "user_config"
 * preferences file. Each property is stored under its own name; a value never written reads as
 * the default given beside it. Every instance reads the same file, so values written through one
 * are seen by all.
 */
class UserConfig(context: Context) {
    /**
     * Keeping the application context, not whatever was passed in, means the shared instance does
     * not hold on to an Activity. The given context is used only when it has no application
     * context. newInstance compares this field by identity to decide whether the cached instance
     * still fits.
     */
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Fetched once per instance. Within a process Android returns the same SharedPreferences
     * object for the same file name, so separate instances share one in-memory map.
     */
    private val prefs: SharedPreferences =
        appContext.getSharedPreferences("user_config", Context.MODE_PRIVATE)

    /**
     * Each key is written and read with one fixed type. If a declared type changes, the value
     * stored earlier under the same key has the old type, and the typed getter then throws
     * ClassCastException instead of returning the default.
     */
    var allCateIndex: Int by Pref(-1) // -1: no index stored, the "all" entry carries none
    var appNotificationSwitch: Boolean by Pref(true) // app notifications: on until the notifications screen turns them off
    var arrowCreateShowed: Boolean by Pref(false)
    var autoBackupRed: Boolean by Pref(false)
    var autoBackupSwitch: Boolean by Pref(false)
    var autoBackupToast: Long by Pref(0L) // when the editor last said a backup ran; 0: never
    var autoSyncSwitch: Boolean by Pref(false)
    var backLockPullShow: Boolean by Pref(true) // shown once, then cleared
    var billingeDiscount10TryLong: Long by Pref(0L)
    var billingeDiscount50Lifetime: String by Pref("")
    var billingeDiscount50LifetimeT: String by Pref("")
    var billingeDiscount50Yearly: String by Pref("")
    var billingeDiscount50YearlyLong: Long by Pref(0L)
    var billingeDiscount50YearlyLongT: Long by Pref(0L)
    var billingeDiscount50YearlyT: String by Pref("")
    var billingeDiscount70Lifetime: String by Pref("")
    var billingeDiscount70LifetimeT: String by Pref("")
    var billingeDiscount70Yearly: String by Pref("")
    var billingeDiscount70YearlyLong: Long by Pref(0L)
    var billingeDiscount70YearlyLongT: Long by Pref(0L)
    var billingeDiscount70YearlyT: String by Pref("")
    var billingeDiscount90Lifetime: String by Pref("")
    var billingeDiscount90LifetimeT: String by Pref("")
    var billingeDiscount90Yearly: String by Pref("")
    var billingeDiscount90YearlyLong: Long by Pref(0L)
    var billingeDiscount90YearlyLongT: Long by Pref(0L)
    var billingeDiscount90YearlyT: String by Pref("")
    var billingMonthlyPrice: String by Pref("")
    var billingMonthlyPriceT: String by Pref("")
    var billingOneMonthTimePrice: String by Pref("")
    var billingOneTimeFakePrice: String by Pref("")
    var billingOneTimeFakePriceT: String by Pref("")
    var billingOneTimePrice: String by Pref("")
    var billingOneTimePriceT: String by Pref("")
    var billingYearlyFreeTryPrice: String by Pref("")
    var billingYearlyFreeTryPriceT: String by Pref("")
    var billingYearlyPrice: String by Pref("")
    var billingYearlyPriceFake: String by Pref("")
    var billingYearlyPriceFakeT: String by Pref("")
    var billingYearlyPriceT: String by Pref("")
    var calendarSelectionTime: Long by Pref(0L)
    var categoryButtonClick: Boolean by Pref(false)
    var checklistBtnClick: Boolean by Pref(false)
    var choosePicBtnClick: Boolean by Pref(false)
    var clipboardContent: String by Pref("")
    var clipboardSwitch: Boolean by Pref(true) // the auto-paste switch starts on
    var coverNewReleaseShowed: Boolean by Pref(false)
    var coverTabClicked: Boolean by Pref(false)
    var currentDiscount: String by Pref("")
    var currentFestivalDiscount: String by Pref("")
    /**
     * The explicit String? type argument lets the delegate accept null. Writing null goes through
     * putString with null, which removes the key, so the next read returns the "" default, not
     * null.
     */
    var currentTheme: String? by Pref<String?>("") // empty, null and "default" all mean the base theme
    var dailyNotesClick: Int by Pref(0)
    var dailyPushTime: Long by Pref(0L)
    var defaultDarkIndex: Int by Pref(0)
    var defaultDateIndex: Int by Pref(0)
    var defaultLanguageIndex: Int by Pref(0)
    var defaultStartWeek: Int by Pref(0)
    var drawBtnClick: Boolean by Pref(false)
    var drawPageShowTimes: Int by Pref(0)
    var drawRedFirstShow: Boolean by Pref(false)
    var editGuideShowed: Boolean by Pref(false)
    var editRecommendLayoutShow: Boolean by Pref(false)
    var editViewTimes: Int by Pref(0)
    var emojiBtnClick: Boolean by Pref(false)
    var enableFingerprintSwitch: Boolean by Pref(false)
    var festivalNotice: Boolean by Pref(false)
    var firstMinePull: Boolean by Pref(false)
    var firstShow70Off: Boolean by Pref(false)
    var firstTime: Long by Pref(0L)
    var firstWriteNote: Boolean by Pref(false)
    var fontBtnClick: Boolean by Pref(false)
    var fontRedFirstShow: Boolean by Pref(false)
    var freeTryShowTimes: Int by Pref(0)
    var hasAddCateClicked: Boolean by Pref(false)
    var hasAutoSaveClick: Boolean by Pref(false)
    var hasBuyed: Boolean by Pref(false)
    var hasBuyedNeedCheck: Boolean by Pref(true) // cleared a week after the last purchase
    var hasCoversShowed: Boolean by Pref(false)
    var hasCreateNewTag: Boolean by Pref(false)
    var hasCreateShowed: Boolean by Pref(false)
    var hasInitCate: Boolean by Pref(false)
    var hasLocalBackuped: Boolean by Pref(false)
    var hasMonthlySubscribe: Boolean by Pref(false)
    var hasNoDefaultCate: Boolean by Pref(false)
    var hasReversed: Boolean by Pref(false)
    var hasSubscribe: Boolean by Pref(false)
    var hasUnlockTheme: String by Pref("")
    var hasWriteN: Boolean by Pref(false)
    var hasYearlySubscribe: Boolean by Pref(false)
    /**
     * The stored key is the Kotlin property name exactly, underscores included: this Long lives
     * under "homeBannerIsShow_backup" and the Boolean below under "homeBannerIsShow_backup_b".
     * Renaming a property therefore makes it read its default again.
     */
    var homeBannerIsShow_backup: Long by Pref(0L)
    var homeBannerIsShow_backup_b: Boolean by Pref(true) // true until its banner is closed
    var homeBannerIsShow_lock: Long by Pref(0L)
    var homeBannerIsShow_lock_b: Boolean by Pref(true) // true until its banner is closed
    var homeBannerIsShow_skin: Long by Pref(0L)
    var homeBannerIsShow_skin_b: Boolean by Pref(true) // true until its banner is closed
    var homeBannerIsShow_sync: Long by Pref(0L)
    var homeBannerIsShow_sync_b: Boolean by Pref(true) // true until its banner is closed
    var homeBannerIsShow_widget: Long by Pref(0L)
    var homeBannerIsShow_widget_b: Boolean by Pref(true) // true until its banner is closed
    var homeBannerIsShowFestival: Boolean by Pref(true) // true until its banner is closed
    var homeBannerNewWidgetShowed: Boolean by Pref(false)
    var homepageCalendarViewClick: Boolean by Pref(false)
    var homePageDialogShowTime: Long by Pref(0L)
    var isNewDrawBgRelea: Boolean by Pref(false)
    var isNewDrawBgRelea1: Boolean by Pref(false)
    var isNewDrawPenRelea: Boolean by Pref(false)
    var isNewDrawPenRelea1: Boolean by Pref(false)
    var isNewReleasePromoteShow: Boolean by Pref(false)
    var isNewReleasePromoteShow1: Boolean by Pref(false)
    /**
     * JvmName changes only the Java method name. Pref still stores the value under property.name,
     * which is "isReplaceTheme".
     */
    @get:JvmName("getReplaceTheme") var isReplaceTheme: Boolean by Pref(false) // Java reads it as getReplaceTheme()
    var lastNotesTimed: Long by Pref(0L)
    var lastPushTime: Long by Pref(0L)
    var lastSizeReport: Long by Pref(0L)
    var lockAppSwitch: Boolean by Pref(false)
    var lockClick: Boolean by Pref(false)
    var lockGuideShowed: Boolean by Pref(false)
    var lockRedFirstShow: Boolean by Pref(false)
    var medalL1Reached: Boolean by Pref(false)
    var medalL2Reached: Boolean by Pref(false)
    var medalL3Reached: Boolean by Pref(false)
    var medalL4Reached: Boolean by Pref(false)
    var medalL5Reached: Boolean by Pref(false)
    var medalL6Reached: Boolean by Pref(false)
    var medalL7Reached: Boolean by Pref(false)
    var medalL8Reached: Boolean by Pref(false)
    var medalL9Reached: Boolean by Pref(false)
    var mineFuncWaveShow: Boolean by Pref(false)
    var mineHasShowed: Boolean by Pref(false)
    var mineLockRed: Boolean by Pref(false)
    var neverShowReminder: Boolean by Pref(false)
    var newUser: Boolean by Pref(false)
    var newUserClickHomepageCreateNoteButton: Int by Pref(0)
    var noteBgSwitch: Boolean by Pref(true) // the note-colour switch starts on
    var noteNotCreateNotification1: Boolean by Pref(false)
    var noteNotCreateNotification2: Boolean by Pref(false)
    var originSizeG: Boolean by Pref(false)
    var originSizeL: Boolean by Pref(false)
    var patternAppPassword: String by Pref("")
    var patternPassword: String by Pref("")
    var patternPwdAppSetOk: Boolean by Pref(false)
    var patternPwdSetOk: Boolean by Pref(false)
    var pdfClick: Boolean by Pref(false)
    var pdfRedFirstShow: Boolean by Pref(false)
    var pictureEditingABTest: Int by Pref(0)
    var pinpwdAppSetOk: Boolean by Pref(false)
    var pinpwdSetOk: Boolean by Pref(false)
    var previewGuideShowed: Boolean by Pref(false)
    var pushOnFriday: Int by Pref(0)
    var pushOnTuesday: Int by Pref(0)
    var pwdAppCode: String by Pref("")
    var pwdCode: String by Pref("")
    var recentColors: String by Pref("")
    var recordBtnClick: Boolean by Pref(false)
    var recRedFirstShow: Boolean by Pref(false)
    var rememberBgColor: String by Pref("#ffffffff") // the opaque white an empty note otherwise gets
    var rememberBgColorType: Int by Pref(0)
    var rememberBgSwitch: Boolean by Pref(true) // nothing writes it; the remembered background is used
    var remindChannelId: Long by Pref(0L)
    var reminderClick: Boolean by Pref(false)
    var remindRedFirstShow: Boolean by Pref(false)
    var ringTonNow: String by Pref("")
    var saveNoteFirst: Boolean by Pref(false)
    var selectColorRoundShow: Int by Pref(0)
    var seriesNotesNumb: Int by Pref(0)
    var shareRedFirstShow: Boolean by Pref(false)
    var showCheckListReminder: Int by Pref(1) // the daily reminder cycles 1..4; any other value posts nothing
    var showCustomizeCover: Boolean by Pref(false)
    var showFaceBookDialog: Boolean by Pref(true) // only ever cleared
    var showhowPaperBackground: Boolean by Pref(false)
    var showMedalEnter: Boolean by Pref(false)
    var skinNewReleaseShowed: Boolean by Pref(false)
    var starRecordViewTimes: Boolean by Pref(false)
    var stickTester: Boolean by Pref(false)
    var subsActiveList: String by Pref("")
    var tags: String by Pref("")
    var themeNewUpdated: Boolean by Pref(false)
    var themeState: Int by Pref(0)
    var themeTestHasRun: Boolean by Pref(false)
    var timeAutoBackupDialog: Boolean by Pref(false)
    var timeBackupNotification: Boolean by Pref(false)
    var timeClickRateNow: Boolean by Pref(false)
    var timeClickRateNowLong: Long by Pref(0L)
    var timeDarkThemeShowed: Boolean by Pref(false)
    var timeDarkThemeShowedTime: Long by Pref(0L)
    var timeEditBgRed: Int by Pref(0)
    var timeEditEmojiRed: Int by Pref(0)
    var timeEditFontRed: Int by Pref(0)
    var timeEditLockRed: Int by Pref(0)
    var timeEditPDFRed: Int by Pref(0)
    var timeEditPicRed: Int by Pref(0)
    var timeEditRecordRed: Int by Pref(0)
    var timeEditRemindRed: Int by Pref(0)
    var timeEditShareRed: Int by Pref(0)
    var timeEditSketchRed: Int by Pref(0)
    var timeHomeBackupDialog: Boolean by Pref(false)
    var timeHomeBackupRed: Boolean by Pref(false)
    var timeHomeLockDialog: Int by Pref(0)
    var timeHomeVipDialogShowNum: Int by Pref(0) // the first promotion key is "promote_0"
    var timeOfEnterVip: Long by Pref(0L)
    var timeSchduleFive: Long by Pref(0L)
    var timeSchduleNineDisShowed: Boolean by Pref(false)
    var timeSchduleOne: Long by Pref(0L)
    var timeSchduleOneShowed: Boolean by Pref(false)
    var timeSchduleThreeShowed: Boolean by Pref(false)
    var timeSchduleTwo: Long by Pref(0L)
    var timeSchduleTwo2: Long by Pref(0L)
    var timeSchduleTwo3: Long by Pref(0L)
    var timeSchduleTwoShowed: Boolean by Pref(false)
    var timeSecondRateDialogShow: Boolean by Pref(false)
    var userName: String by Pref("")
    var vipFirstOldCountDown: Long by Pref(0L)
    var vipFirstOldTimeLine: Boolean by Pref(false)
    var vipHasShowed: Boolean by Pref(false)
    var vipId: String by Pref("")
    var vipNewUserPageStartTime: Long by Pref(0L)
    var vipOldUserPageStartTime: Long by Pref(0L)
    var vipPageEndTime: Long by Pref(0L)
    var vipPageShowTimes: Int by Pref(0)
    var voteMindNotesClicked: Boolean by Pref(false)
    var voteMindNotesCount: Int by Pref(0)
    var voteMindNotesShowTime: Long by Pref(0L)
    var widgetClick: Boolean by Pref(false)
    var widgetDialogShow: Boolean by Pref(false)
    var widgetNotifySwitch: Boolean by Pref(false) // the resident notification is opt-in
    var xmas70Notice: Boolean by Pref(false)
    var yearlyToMonthCoin: String by Pref("")
    var yearlyToMonthPrice: Long by Pref(0L)
    var yearlyToMonthPriceT: Long by Pref(0L)

    // Some Kotlin callers use the Java accessor form, which Kotlin does not offer for a property.
    // These give it to them; the JVM names keep them apart from the property accessors Java uses.
    @JvmName("currentThemeValue") fun getCurrentTheme(): String? = currentTheme
    /**
     * Each of these functions goes through the property, and so through Pref.getValue, reading the
     * file on every call exactly as a property access does.
     */
    @JvmName("medalL5ReachedValue") fun getMedalL5Reached(): Boolean = medalL5Reached
    @JvmName("medalL9ReachedValue") fun getMedalL9Reached(): Boolean = medalL9Reached
    @JvmName("patternPasswordValue") fun getPatternPassword(): String = patternPassword
    @JvmName("pwdCodeValue") fun getPwdCode(): String = pwdCode
    @JvmName("themeStateValue") fun getThemeState(): Int = themeState
    @JvmName("userNameValue") fun getUserName(): String = userName
    /**
     * These setters just assign the property, so each call runs Pref.setValue and its apply write,
     * the same as a direct assignment.
     */
    @JvmName("autoBackupSwitchValue") fun setAutoBackupSwitch(value: Boolean) { autoBackupSwitch = value }
    @JvmName("autoSyncSwitchValue") fun setAutoSyncSwitch(value: Boolean) { autoSyncSwitch = value }
    @JvmName("coverTabClickedValue") fun setCoverTabClicked(value: Boolean) { coverTabClicked = value }
    @JvmName("enableFingerprintSwitchValue") fun setEnableFingerprintSwitch(value: Boolean) { enableFingerprintSwitch = value }
    @JvmName("hasReversedValue") fun setHasReversed(value: Boolean) { hasReversed = value }
    @JvmName("lockClickValue") fun setLockClick(value: Boolean) { lockClick = value }
    @JvmName("timeOfEnterVipValue") fun setTimeOfEnterVip(value: Long) { timeOfEnterVip = value }
    @JvmName("widgetClickValue") fun setWidgetClick(value: Boolean) { widgetClick = value }

    /**
     * One stored value under the property's name. The default also fixes how it is stored:
     * Boolean, Int and Long as themselves, anything else as a String. Writing a null String
     * removes the entry, so it reads as the default again.
     */
    private class Pref<T>(private val default: T) : ReadWriteProperty<UserConfig, T> {
        /**
         * After the when, the result is Any?, and the cast to T is erased at runtime. A type
         * mismatch therefore surfaces at the caller, not here.
         */
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: UserConfig, property: KProperty<*>): T = with(thisRef.prefs) {
            // Branches on the default's runtime type. For allCateIndex the default -1 takes the
            // Int branch, giving getInt("allCateIndex", -1). A String default, or a null one,
            // falls to getString.
            when (default) {
                is Boolean -> getBoolean(property.name, default)
                is Int -> getInt(property.name, default)
                is Long -> getLong(property.name, default)
                else -> getString(property.name, default as String?)
            } as T
        }

        /**
         * Branches on the written value, not on the default. For non-null types, T keeps the two
         * branches in step. For currentTheme a null value reaches the String branch and removes
         * the key.
         */
        override fun setValue(thisRef: UserConfig, property: KProperty<*>, value: T) {
            // Each assignment opens its own editor and applies it alone, so setting two properties
            // is two separate writes, not one atomic change.
            val editor = thisRef.prefs.edit()
            when (value) {
                is Boolean -> editor.putBoolean(property.name, value)
                is Int -> editor.putInt(property.name, value)
                is Long -> editor.putLong(property.name, value)
                else -> editor.putString(property.name, value as String?)
            }
            // apply updates the shared in-memory map at once and writes the file in the
            // background. The next get therefore sees the new value, but no error from the disk
            // write comes back here.
            editor.apply()
        }
    }

    /**
     * Holds the single cached instance that newInstance hands out.
     */
    companion object {

        /**
         * Volatile so that the unlocked first check in newInstance sees an instance fully built by
         * another thread inside the lock.
         */
        @Volatile
        private var instance: UserConfig? = null

        /** The instance of the running application, built on first use. */
        fun newInstance(context: Context): UserConfig {
            // Same fallback as the constructor, so for the same context this value is identical to
            // the appContext of an instance built from it.
            val app = context.applicationContext ?: context
            // Fast path without a lock. takeIf drops a cached instance whose appContext is not
            // this one. For example, calls from two Activities of one app both resolve to the same
            // application context and return the same instance.
            return instance?.takeIf { it.appContext === app } ?: synchronized(this) {
                // Checks again inside the lock, so two threads that both missed the fast path do
                // not both build an instance. Otherwise it builds from the original context, since
                // the constructor derives the application context itself, and stores the new
                // instance for later calls.
                instance?.takeIf { it.appContext === app } ?: UserConfig(context).also { instance = it }
            }
        }
    }
}
