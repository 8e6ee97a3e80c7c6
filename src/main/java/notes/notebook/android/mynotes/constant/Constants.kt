/*
 * Collects the app's shared constants in one Kotlin object: string identifiers, integer codes,
 * millisecond durations, store product ids, and lists of themes, locales, colors, date patterns
 * and font sizes. Next to them sit small functions that classify or look up theme and background
 * names. They match exact, case-sensitive strings, and an unmatched name gets a default color,
 * null or false. getCurrentThemeColor and getThemeAccentColor fall back to the theme stored in
 * App.userConfig when given a null or empty name, and isDarkTheme always reads that setting, so
 * their results follow whatever it holds at call time. The two jumpToGooglePlay overloads open a
 * store page, fall back to the web page and swallow a failure of that second try.
 */
package notes.notebook.android.mynotes.constant

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.view.menu.strings.mgxeJgvKhuwFgH
import com.bumptech.glide.load.resource.transcode.Zgbl.oDIPaZo
import com.bytedance.sdk.openadsdk.component.ys.tfT.xPoiCPU
import com.google.android.gms.auth.api.signin.internal.TWw.Rthyc
import java.util.Arrays
import java.util.Locale
import mindnotes.note.notepad.notebook.memo.stickynotes.R
import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.ScreenUtils

object Constants {
    /**
     * Each const val is a compile-time constant that Kotlin and Java copy into the calling code,
     * so changing a value means rebuilding every module that reads it. The non-const lists and
     * arrays further down are built once, the first time the object is touched.
     */
    const val EXTRA_IS_SIDEBAR = "is_sidebar"
    const val XIAOMI_POCO = "poco"
    const val XIAOMI = "xiaomi"
    const val REDMI = "redmi"
    const val EXTRA_WIDGET_FIREBASE_REPORT = "widget_firebase_report"

    const val WIDE_RAIO = 1.778

    /**
     * first open
     */
    const val FIRST_OPEN = "first_open"

    const val PREF_LANG = "settings_language"
    const val PREF_DARK = "settings_dark"
    const val PREF_DATE = "settings_date"

    const val HAS_BUYED = "has_buy"
    const val HAS_BUYED_NEED_CHECK = "has_buyed_need_check"
    const val VOTE_MINDNOTES_START_YEAR = 2023
    const val VOTE_MINDNOTES_START_MONTH = 11
    const val VOTE_MINDNOTES_START_DAY = 1
    const val VOTE_MINDNOTES_START_HOUR = 9
    const val VOTE_MINDNOTES_END_YEAR = 2023
    const val VOTE_MINDNOTES_END_MONTH = 11
    const val VOTE_MINDNOTES_END_DAY = 15
    const val VOTE_MINDNOTES_END_HOUR = 0

    const val BG_USED = "bg_used"
    const val IMG_USED = "img_used"
    const val IMG_USED_CLICK = "img_used_click"
    const val FOUNTAIN_USED = "f_used"
    const val PENCIL_USED = "p_used"
    const val HAS_WRITE_N = "has_write"

    const val DAILY_LOCAL = "daily_locle"
    const val HOME_AB_NOTE_EXAMPLE = "home_ab_note_example"
    const val HOME_AB_NOTE_SHOW_RATE = "home_ab_note_show_rate"

    // ad gap
    const val AD_GAP = "Edit_Ad_Gap"
    const val APPLOVIN_BANNER = "lovin_banner"
    const val APP_DRAW_BANNER = "notes_draw_banner"
    const val APP_HOME_BANNER = "notes_home_banner"
    const val JSON_CONFIG = "json_config"
    const val JSON_VERSION = "json_version"
    const val LAST_OPEN_TIME = "last_open_time"
    const val IS_CALENDAR_ACTIVITY_COME_IN = "isCalendarActivityComeIn"
    const val TIME_CLICK_RATE_NOW = "time_click_rate_now"
    const val TIME_CLICK_RATE_NOW_LONG = "time_click_rate_now_long"
    const val TIME_SECOND_RATE_DIALOG = "time_second_rate_dialog"
    const val RATE_SHOW = "rateshow"
    const val UNLOCKED_THEME = "unlocked_bg"
    const val ALREADY_INIT_CATE = "init_cate"
    const val BACKUP_AUTO_SWITCH = "backup_auto_switch"
    const val BACKUP_AUTO_TOAST = "backup_auto_toast"
    const val BACKUP_AUTO_RED = "backup_auto_red"
    const val SYNC_AUTO_SWITCH = "sync_auto_switch"
    const val BACKUP_IMAGE_L = "backup_image_quality_l"
    const val BACKUP_IMAGE_G = "backup_image_quality"
    const val TIME_AUTO_BACKUP_DIALOG = "time_auto_backup_dialog"
    const val TIME_HOME_BACKUP_Red = "time_home_backup_red"
    const val TIME_HOME_BACKUP_DIALOG = "time_home_backup_dialog"
    const val TIME_HOME_LOCK_DIALOG = "time_home_lock_dialog"
    const val TIME_HOME_SHARE_DIALOG = "time_home_share_dialog"
    const val SETTING_SNOOZE_DELAY = "settings_notification_snooze_delay"
    const val BACKUPED = "backup_localed"
    const val NEWUSER_BILLING = "newuser_bill"
    const val HAS_SUBSD = "has_subscribe"
    const val HAS_VIPDEBUG = "has_vipdebug"
    const val HAS_YEAR_SUBSD = "has_y_subscribe"
    const val HAS_MONTH_SUBSD = "has_m_subscribe"
    const val LAST_SIZE_REPOET = "last_notes_report"
    const val NEWUSER_VIP_SHOW = "newuser_vip"
    const val OLD_BILLING_SHOW = "old_billing_show"
    const val TIME_ENTER_VIP = "enter_vip_time"
    const val VIP_SHOWED = "vip_has_showed"
    const val VIP_REVERSE = "vip_reverse"
    const val VIP_PAGE_SHOW = "vip_page_show"
    const val VIP_IDS = "vip_id"
    const val VIP_INTERVAL_TIME = "vip_interval_time"
    const val VIP_90OFF_INTERVAL_TIME = "vip_90off_interval_time"
    const val TIME_HOME_VIP_DIALOG_DATE = "time_home_vip_dialog_date"
    const val TIME_HOME_VIP_DIALOG = "time_home_vip_dialog"
    const val DETAIL_TO_GALLERY = 333

    const val PWD_CODE = "pwd_code"
    const val PWD_QUESTION_CONTENT = "pwd_question_content"
    const val PWD_QUESTION_POSITION = "pwd_question_position"
    const val PWD_SET_OK = "pwd_set_ok"
    /**
     * Lower-case eight-digit ARGB spelling. Both background-color helpers below match exactly this
     * "#ffffffff" form, while needChangeCategoryColor matches only the upper-case six-digit
     * "#FFFFFF", so the two spellings are not interchangeable.
     */
    const val DEFAULT_STICKY_COLOR = "#ffffffff"
    const val TRANSPARENT = "#00000000"
    const val PAINT_TYPE = "draw_type"

    const val SPECIAL_CHARACTOR = "#"
    const val LAST_AD_SHOW = "last_ad_show"
    const val SHOW_CUSTOMIZE_COVER = "show_customize_cover"
    const val PRIVACY_POLICY_URL = "https://app-vendor.example/privacy-policy"

    @JvmStatic
    val VIP_MONTHLY_LIST: List<String> = listOf("monthly_v1")

    @JvmStatic
    val VIP_YEARLY_LIST: List<String> = listOf(mgxeJgvKhuwFgH.gRPiBwrP)

    // emoji first show
    const val EMOJI_FIRST_SHOW = "emoji_first"
    const val EDIT_EMOJI_GUID_SHOW = "edit_emoji_guid_show"
    const val EDIT_GUIDE_SHOW = "edit_guide_show"
    const val SELECT_COLOR_POSITION = "select_color_position"
    /**
     * Holds the same value as DEFAULT_TEXT_COLOR, but the two are independent constants, so
     * editing one leaves the other unchanged.
     */
    const val DEFAULT_EDIT_TEXT_COLOR = "#001C30"
    const val DEFAULT_FONT = "moarope.ttf"
    const val CALENDAR_SELECTION_TIME = "calendarSelectionTime"
    /**
     * ADD_PIC and DRAWING, together with RICH_FONTSTYLE, CHECKLIST, BULLET_DOT, BULLET_DIG,
     * RECORDING and THEME below, use each value from 0 to 7 exactly once. A new code of this kind
     * needs a value outside 0 to 7 to stay distinguishable.
     */
    const val ADD_PIC = 5
    const val DRAWING = 6
    const val RICH_FONTSTYLE = 0
    const val CHECKLIST = 1

    const val BULLET_DOT = 2
    const val BULLET_DIG = 3
    const val RECORDING = 4
    const val THEME = 7
    const val CHAR_NEW_LINE = '\n'
    /**
     * A single U+200B character. It occupies a position in the text but draws nothing, so it
     * counts toward string length while staying invisible.
     */
    const val ZERO_WIDTH_SPACE_STR = "\u200B"
    const val EDIT_RECOMMEND_LAYOUT_SHOW = "edit_recommend_layout_show"

    const val VIEW_TIMES = "view_times"
    const val START_RECORD_TIMES = "start_rec_times"
    const val RECORDER_RUNNING_NOTIF_ID = 10001
    /**
     * These recording actions are compared as strings, not numbers, so "111" and "0111" would be
     * different values.
     */
    const val PAUSE_RECORDING = "111"
    const val RESUME_RECORDING = "112"
    const val CANCEL_RECORDING = "114"

    // first show
    const val FIRST_WRITE = "first_write"
    const val FIRST_OPEN_TIME = "first_time"
    const val THEME_STATE = "theme_state"
    const val MOVE_LIST = "move_list"
    const val SAVE_NOTE_FIRST = "save_note_first"
    const val DRAW_FIRST_SHOW = "draw_first"
    const val PIC_FIRST_SHOW = "pic_first"
    const val PIC_GUDE_SHOW = "pic_guide_show"
    const val REC_FIRST_SHOW = "rec_first"
    const val LOCK_FIRST_SHOW = "lock_first"
    const val LOCK_GUDE_SHOW = "lock_guide_show"
    const val REMIND_FIRST_SHOW = "remind_first"
    const val THEME_FIRST_SHOW = "theme_first"
    const val SHARE_FIRST_SHOW = "share_first"
    const val FONT_FIRST_SHOW = "font_first"
    const val PDF_FIRST_SHOW = "pdf_first"

    // backup
    const val TIME_BACKUP_NOTIFICATION = "time_backup_notification" //上次备份弹出过提醒的时间
    const val TIME_BACKUP_LAST_TIME = "time_backup_last_time" //本次备份的时间
    const val TIME_BACKUP_TIME_NOTIFICATION = "time_backup_time_notification" //上次备份弹出过提醒通知的时间

    const val FIRST_OLD_ENTER = "first_old_enter"
    const val FIRST_OLD_COUNT_DOWN = "old_count_down"
    const val FIRST_OLD_ENTER_TIMELINE = "first_old_enter_time"
    const val FIRST_OLD_ENTER_TIMELINE_TWO = "first_old_enter_time_sec"
    const val FIRST_OLD_ENTER11 = "first_old_enter11"

    //old user vip
    const val OLD_USER_FIRST_SHOW = "special"
    const val OLD_USER_SECOND_SHOW = "special2"
    const val NEW_USERS = "newUser_"

    const val SPAN_S = "s"
    const val SPAN_U = "u"
    const val SPAN_H = "h"
    const val SPAN_FONT_SIZE = "f"
    const val SPAN_FONT_COLOR = "c"
    const val MAIIN_FINISH = "mind.go.to.recreate"
    const val SPAN_BULLET_Z = "z"
    const val SPAN_BULLET_D = "d"
    const val GAP_BASE = "-#-"
    const val NEW_SHOW = "new_vip_show"
    const val NOTIFICATION_FRI = "notification_fri"
    const val NOTIFICATION_TUE = "notification_tue"
    const val NOTIFICATION_WED = "notification_wed"
    const val NOTIFICATION_SAT = "notification_sat"
    const val PUSH_ON_FRIDAY = "push_on_friday"
    const val PUSH_ON_TUESDAY = "push_on_tuesday"
    const val FIVE_DAYS = 4 * 24 * 3600 * 1000L
    const val FOUR_DAYS = 3 * 24 * 3600 * 1000L
    const val SIX_DAYS = 5 * 24 * 3600 * 1000L
    const val THREE_DAYS = 2 * 24 * 3600 * 1000L
    const val TWO_DAYS = 24 * 3600 * 1000L
    const val SEVEN_DAYS = 6 * 24 * 3600 * 1000L
    const val FOURTY_MIN = 1 * 60 * 60 * 1000L
    const val HALF_HOUR = 30 * 60 * 1000L
    const val SIX_HOUR = 6 * 60 * 60 * 1000L
    const val TWENTY_HOUR = 20 * 60 * 60 * 1000L
    const val FOURTY_DAYS_ = 14 * 24 * 3600 * 1000L
    const val SEVEN_DAYS_ = 7 * 24 * 3600 * 1000L
    const val TWO_DAYS_ = 2 * 24 * 3600 * 1000L
    const val ONE_DAYS_ = 24 * 3600 * 1000L
    const val ONE_DAYS = 15 * 3600 * 1000L
    /**
     * The Int factors are multiplied first and the Long factor last. 30 * 24 * 3600 gives
     * 2,592,000, which still fits in an Int, and multiplying by 1000L then gives 2,592,000,000 as
     * a Long. Without the L suffix that last product would exceed Int.MAX_VALUE (2,147,483,647)
     * and wrap around.
     */
    const val ONE_MONTH: Long = 30 * 24 * 3600 * 1000L
    const val ONE_YEAR: Long = 360 * 24 * 3600 * 1000L
    const val THREE_DAYS_OFF = "three_off"
    const val NEVER_SHOW_REMINDER = "never_remind"
    const val SOUND_FOR_REMINDER = "sound_for_reminder"
    const val FIVE_DAYS_OFF = "five_off"
    const val SEVEN_DAYS_OFF = "seven_off"

    // 锁状态
    const val LOCK_STATE_SET_PWD = 1 // 设置密码
    const val LOCK_STATE_ALTER_PWD = 2 // 修改密码
    const val LOCK_STATE_TO_UNLOCK = 4 // 解锁
    const val LOCK_STATE_SHOW_PATTERN_QA = 11
    const val LOCK_STATE_SHOW_PIN_QA = 12
    const val LOCK_STATE_CHECK_CODE = 9 // check code
    const val LOCK_STATE_CLEAR_ALL_PWD = 10 // 清除所有
    const val PRODUCT_PRICE = "life_price"
    const val PRODUCT_MONTHLY_PRICE = "month_price"
    const val PRODUCT_YEARLY_PRICE = "year_price"
    const val PRODUCT_LIFETIME_PRICE_FAKE = "fake_price_life"
    const val PRODUCT_PRICE_DISCOUNT = "life_price_discount"
    const val PRODUCT_PRICE_DISCOUNT10 = "life_price_discount10"
    const val PRODUCT_PRICE_DISCOUNT30 = "life_price_discount30"
    const val PRODUCT_MONTHLY_PRICE_NEW = "month_price_new"
    const val PRODUCT_YEARLY_PRICE_ORIGIN_T = "year_price_origin_double_t"
    const val PRODUCT_YEARLY_PRICE_ORIGIN = "year_price_origin_double"
    const val PRODUCT_YEARLY_PRICE_DISCOUNT = "year_price_discount"
    const val PRODUCT_YEARLY_PRICE_DISCOUNT10 = "year_price_discount10"
    const val PRODUCT_YEARLY_PRICE_DISCOUNT30 = "year_price_discount30"
    /**
     * The lifetime ids share the base "lifetime_v1" and differ only by suffix: _double, _50off,
     * _70off and _90off. Each of these, and the base, has a twin ending in _test. Because the ids
     * are plain strings, a spelling change here yields a different id.
     */
    const val PRODUCT_REMOVEAD = "lifetime_v1"
    const val PRODUCT_LIFETIME_V1_T = "lifetime_v1_test"
    const val PRODUCT_LIFETIME_ORIGIN_T = "lifetime_v1_double_test"
    const val PRODUCT_REMOVEAD_ORIGIN = "lifetime_v1_double"
    const val PRODUCT_LIFETIME_V1_70OFF = "lifetime_v1_70off"
    const val PRODUCT_LIFETIME_V1_70OFF_T = "lifetime_v1_70off_test"
    const val PRODUCT_LIFETIME_V1_50OFF = "lifetime_v1_50off"
    const val PRODUCT_LIFETIME_V1_50OFF_T = "lifetime_v1_50off_test"
    const val PRODUCT_LIFETIME_V1_90OFF = "lifetime_v1_90off"
    const val PRODUCT_LIFETIME_V1_90OFF_T = "lifetime_v1_90off_test"

    // yearly
    const val PRODUCT_YEARLY = "yearly_v1"
    const val PRODUCT_YEARLY_V1_LONG_T = "yearly_v1_long_t"
    const val PRODUCT_YEARLY_V1_T = "yearly_v1_test"
    const val PRODUCT_YEAR_ORIGIN = "yearly_v1_double"
    const val PRODUCT_YEAR_ORIGIN_T = "yearly_v1_double_test"
    const val PRODUCT_YEARLY_V1_70OFF = "yearly_v1_70off"
    const val PRODUCT_YEARLY_V1_70OFF_LONG_T = "yearly_v1_70off_long_t"
    const val PRODUCT_YEARLY_V1_70OFF_T = "yearly_v1_70off_test"
    const val PRODUCT_YEARLY_V1_70OFF_LONG = "yearly_v1_70off_long"
    const val PRODUCT_YEARLY_V1_50OFF = "yearly_v1_50off"
    const val PRODUCT_YEARLY_V1_50OFF_LONG_T = "yearly_v1_50off_long_t"
    const val PRODUCT_YEARLY_V1_50OFF_T = "yearly_v1_50off_test"
    const val PRODUCT_YEARLY_V1_50OFF_LONG = "yearly_v1_50off_long"
    const val PRODUCT_YEARLY_V1_90OFF = "yearly_v1_90off"
    const val PRODUCT_YEARLY_V1_90OFF_T = "yearly_v1_90off_test"
    const val PRODUCT_YEARLY_V1_90OFF_LONG_T = "yearly_v1_90off_long_t"
    const val PRODUCT_YEARLY_V1_90OFF_LONG = "yearly_v1_90off_long"
    const val PRODUCT_YEARLY_V1_FREE_TRIAL_90OFF = "yearly_v1_free_trial_90off"
    const val PRODUCT_FREE_TRY = "yearly_v1_free_trial"
    const val PRODUCT_FREE_TRY_T = "yearly_v1_free_trial_test"
    const val PRODUCT_FREE_TRY_YEARLY_PRICE_T = "year_free_trial_price_t"
    const val PRODUCT_FREE_TRY_YEARLY_PRICE = "year_free_trial_price"
    /**
     * Same literal as the single entry of VIP_MONTHLY_LIST. Changing one without the other makes
     * them disagree.
     */
    const val PRODUCT_MONTHLY = "monthly_v1"
    const val PRODUCT_MONTHLY_V1_T = "monthly_v1_test"
    const val WIDGET_SIDEBAR = "widget_siderbar"

    const val PREFS_KEY = "Prefs"

    const val NEW_TAG_AL = "has_create"
    const val NEW_TAG_SHOW = "tag_show"
    const val NEW_TAG_NEW_NOTE = "has_create_new_note"
    const val NEW_TAG_NEW_NOTE_DIALOG = "has_create_new_note_dialog"
    const val TAGS_CONTENT = "get_tags"
    const val RECENT_COLOR = "recent_color"

    // widget
    const val WIDGET_NOTIFY_SWITCH = "widget_notify_switch"
    const val WIDGET_NOTIFY_SWITCH_DAILY = "widget_notify_switch_daily"
    const val WIDGET_NOTIFY_SWITCH_REMINDER = "widget_notify_reminder"
    const val WIDGET_DIALOG_SHOW = "widgetDialogShow"

    // remote config
    const val REMOTE_CONFIG_KEY_CATEGORY_COVER = "default_cover_1023"
    const val DEFAULT_COVER_YELLOW = "cover_yellow"
    const val DEFAULT_COVER_BLUE = "cover_blue"
    const val DEFAULT_COVER_B_1 = "cover_gradation_yellow"
    const val DEFAULT_COVER_B_2 = "cover_lblue"
    const val DEFAULT_COVER_C_1 = "cover_color_yellow"
    const val DEFAULT_COVER_C_2 = "cover_color_dblue"
    const val REMOTE_CONFIG_VOTE_LINK = "vote_link"
    const val REMOTE_CONFIG_VOTE_SHOW = "vote_show"
    const val REMOTE_CONFIG_KEY_CANCEL_SUB = "subscription_method"
    const val DRAW_PAINT_SIZE = "draw_paint_size"
    const val DRAW_PAINT_COLOR = "draw_paint_color"
    const val DRAW_PAINT_PEN_SIZE = "draw_paint_pen_size"
    const val DRAW_PAINT_PEN_COLOR = "draw_paint_pen_color"
    const val DRAW_PAINT_FOUNTAIN_SIZE = "draw_paint_fountain_size"
    const val DRAW_PAINT_FOUNTAIN_COLOR = "draw_paint_fountain_color"
    const val DRAW_PAINT_QIAN_SIZE = "draw_paint_qian_size"
    const val DRAW_PAINT_QIAN_COLOR = "draw_paint_qian_color"
    const val DRAW_ERASER_SIZE = "draw_eraser_size"
    const val DRAW_DOTTE_SIZE = "draw_dotte_size"
    const val DRAW_DOTTE_COLOR = "draw_dotte_color"
    const val DRAW_TIMES = "draw_times"

    const val RED_GAP_TIMES = "red_gap_times"

    // Note_not_created_Notification
    const val NOTE_NOT_CREATE_NOTIFICATION_1 = "noteNotCreateNotification1"
    const val NOTE_NOT_CREATE_NOTIFICATION_2 = "noteNotCreateNotification2"
    const val DEFAULT_CATE_ID = 100000001L

    // calendar
    const val SELECT_WIDGET = "selectWidget"
    const val CATEGORY_CALENDAR = "Calendar"
    const val CATEGORY_WORK = "Work"
    const val CATEGORY_PERSONAL = "Personal"
    const val CATEGORY_HOME = "Home"
    const val NOTE_20_WRITING = "note20Writing"

    /**
     * The alpha byte E0 is 224 out of 255, so this is white at about 88 percent opacity rather
     * than solid white.
     */
    const val DEFAULT_TEXT_COLOR = "#001C30"
    const val DEFAULT_TEXT_COLOR_DARK = "#E0FFFFFF"

    /**
     * All three paths spell out the same package name as the imported R class, so they must change
     * together if that name changes. The two paths below are absolute, while this one begins at
     * the package folder and only becomes a full path when joined to a parent directory.
     */
    const val UPZIP_IMG_NAME_LOCAL = "/mindnotes.note.notepad.notebook.memo.stickynotes/files/"
    const val UPZIP_FOLD_NAME_LOCAL = "/data/data/mindnotes.note.notepad.notebook.memo.stickynotes/files/"
    const val UPZIP_FOLD_NAME_DRIVER = "/storage/emulated/0/Android/data/mindnotes.note.notepad.notebook.memo.stickynotes/files/"

    const val BLACK = -14342875
    /**
     * Packed ARGB Int: -1 is the signed form of 0xFFFFFFFF, which is fully opaque white. Both
     * BLACK and WHITE are color values, not resource ids.
     */
    const val WHITE = -1
    const val PICTURE_EDITING_AB_TEST = "pictureEditingABTest"
    const val HOME_WIDGET_MGT_SINGLENOTE_CLICK = "home_widget_mgt_singlenote_click"
    const val WIDGET_PROMOTE_SINGLENOTE_ADD = "widget_promote_singlenote_add"
    const val WIDGET_PROMOTE_SINGLENOTE_CLICK = "widget_promote_singlenote_click"
    const val DOWNLOAD_LINK = "https://app-download.example/notes"
    /**
     * The alpha byte 7A is 122 out of 255, about 48 percent opacity, so text under a highlight
     * stays visible. The same alpha is used in both colors.
     */
    const val HIGHLIGHT_COLOR_YELLOW = "#7AFFF52C"
    const val HIGHLIGHT_COLOR_STEEL = "#7AFFA88D"

    @JvmField
    val WELCOM_LIST: List<String> = listOf("DE","TW", "US", "KR", oDIPaZo.cbJJfqdlrKK, "MX", "BR", "HU", "MY", "PE", "NL", "AU", "PT", "JP", "CH", "SG", Rthyc.umFIqI, "BE", "IL", "NZ", "IE", "FI","CN")

    /**
     * Each name in this list, and in TEXTURE_LIST and ELEMENT_LIST below, has its own case in
     * getCurrentThemeColor and getThemeAccentColor. A theme added to any of these lists but not to
     * those functions gets the list_alarm_time default.
     */
    @JvmField
    val THEME_LIST: List<String> = listOf("default", "dark", "blue", "green", "yellow", "purple", "gblue", "gradient_color1", "gradient_color2")

    /**
     * The order here is not numeric (2, 1, 3, 4). The color functions match textures by name, so
     * this order does not affect their results.
     */
    @JvmField
    val TEXTURE_LIST: List<String> = listOf("texture2", "texture1", "texture3", "texture4")

    /**
     * Holds element1 to element23, each exactly once, in a non-numeric order. The theme-color
     * functions look names up as strings, so reordering the list does not change any color they
     * return.
     */
    @JvmField
    val ELEMENT_LIST: List<String> = listOf(
        "element3", "element23", "element22", "element9", "element17", "element11", "element18", "element8",
        "element7", "element14", "element4", "element12", "element15", "element21", "element20", "element1",
        "element19", "element13", "element10", "element16", "element6", "element2", "element5"
    )

    const val NEW_RELEASE = "new_release"

    // new coming sticker tester
    const val NEW_STICKER_TESTER = "stick_test"

    const val CURRENT_DISCOUNT = "current_discount"

    // notify
    const val NOTIFY_3DAYOFF = "3dayoff"
    const val NOTIFY_5DAYOFF = "5dayoff"
    const val NOTIFY_7DAYOFF = "7dayoff"

    @JvmField
    val NO_OPENADS: List<String> = listOf("DE","TW","US","KR","IT","GB","JP","SG","HK")

    const val splash_SWITCH = "splash_switch"

    const val IAP_TYPE = "IAP_default_select"

    /**
     * The entries are dp values, not pixels, and they line up index by index with
     * ABSOLUTE_FONT_SIZE. Both arrays have nine entries, so adding a size means adding it to both
     * at the same position.
     */
    @JvmField
    val FONT_SIZE_LIST =
        intArrayOf(12, 14, 16, 18, 20, 24, 30, 36, 40)

    /**
     * Each entry is ScreenUtils.dpToPx applied to the FONT_SIZE_LIST value at the same index. The
     * conversion runs once, when the Constants object is first initialized, and is not repeated
     * later.
     */
    @JvmField
    val ABSOLUTE_FONT_SIZE =
        intArrayOf(
            ScreenUtils.dpToPx(12),
            ScreenUtils.dpToPx(14),
            ScreenUtils.dpToPx(16),
            ScreenUtils.dpToPx(18),
            ScreenUtils.dpToPx(20),
            ScreenUtils.dpToPx(24),
            ScreenUtils.dpToPx(30),
            ScreenUtils.dpToPx(36),
            ScreenUtils.dpToPx(40)
        )

    // the first entry (null) stands for the system language
    @JvmField
    val LANGUAGE: List<Locale?> = listOf(
        null,
        Locale("es"),
        Locale("en"),
        Locale("de"),
        Locale("fil"),
        Locale("fr"),
        Locale("in"),
        Locale("it"),
        Locale("ms"),
        Locale("pt"),
        Locale("te"),
        Locale("hi"),
        Locale("th"),
        Locale("ko"),
        Locale("ru"),
        Locale.TAIWAN,
        Locale.SIMPLIFIED_CHINESE,
        Locale("ja"),
        Locale("vi"),
        Locale("tr"),
        Locale("ar"),
        Locale("fa"),
        Locale("nl"),
        Locale("pl"),
        Locale("ro"),
        Locale("hu"),
        Locale("uk"),
        Locale("el")
    )
    const val CATE_INDEX = "cate_index"

    /**
     * Arrays.asList returns a fixed-size list. set() works, but add() and remove() throw
     * UnsupportedOperationException even though the declared type is MutableList. The entries mix
     * resource-style names with "#AARRGGBB" strings, and an equality test against them is exact
     * and case-sensitive.
     */
    @JvmField
    var Dark_Background_List: MutableList<String> = Arrays.asList(
        "img_special25_bg",
        "anime_view_03",
        "#FF2472F4",
        "#FF287D5B",
        "school_view_10",
        "grid_color_bg14",
        "gradtion_view_14",
        "grid_color_bg15",
        "grid_color_bg18",
        "grid_color_bg19",
        "grid_color_bg20",
        "gradtion_view_15",
        "gradtion_view_18",
        "gradtion_view_19",
        "gradtion_view_20",
        "grid_color_bg16",
        "gradtion_view_16",
        "gradtion_view_16",
        "img_special_music04_bg",
        "img_special_stpatrick04_bg",
        "stpatrick04",
        "img_school_bg15",
        "#FF202024",
        "#FF0E177F",
        "#FF0C1D66",
        "#FF05173E",
        "#FF05173F",
        "#FF030F38",
        "darking_bg01",
        "darking_bg02",
        "child_bottom04",
        "#FF8383D7",
        xPoiCPU.zAgZoqBfQoSkzS,
        "#FF112457",
        "#FF2F5BB8",
        "landscape_bg_03",
        "landscape_bg_04",
        "landscape_bg_07",
        "landscape_bg_08",
        "landscape_bg_09",
        "landscape_bg_10",
        "landscape_bg_11",
        "landscape_bg_12",
        "christmas_bg_01",
        "newyear_bg_01",
        "newyear_bg_02",
        "dream_bg_03",
        "dream_bg_04",
        "grid_bg_19",
        "grid_bg_19_small",
        "grid_view_20",
        "grid_view_21",
        "grid_bg20_view",
        "dream_06",
        "dream_07",
        "dream_08",
        "#FF121022",
        "#FF0F0E2E",
        "#FF071A38",
        "img_land_bg_12",
        "img_land_bg_13",
        "img_land_bg_14",
        "img_land_bg_15"
    )

    const val ACHIEVMENT = "Achievement"

    const val NOTE_BG_SWITCH = "noteBgSwitch"
    const val REMEMBER_BG_COLOR = "remember_bg_color"
    const val REMEMBER_BG_COLOR_TYPE = "remember_bg_color_type"
    const val REMEMBER_SWITCH = "remember_switch"
    const val EDIT_MORE_WIDGET = "edit_more_widget"
    const val EDIT_MORE_WIDGET_SP = "edit_more_widget_sp"
    const val TIME_EDIT_REMIND_RED = "time_edit_remind_red"
    const val TIME_EDIT_PIC_RED = "time_edit_pic_red"
    const val TIME_EDIT_REC_RED = "time_edit_rec_red"
    const val TIME_EDIT_SKETCH_RED = "time_edit_sketch_red"
    const val TIME_EDIT_LOCK_RED = "time_edit_lock_red"
    const val TIME_EDIT_BG_RED = "time_edit_bg_red"
    const val TIME_EDIT_EMOJI_RED = "time_edit_emoji_red"
    const val TIME_EDIT_FONT_RED = "time_edit_font_red"
    const val TIME_EDIT_SHARE_RED = "time_edit_share_red"
    const val TIME_EDIT_PDF_RED = "time_edit_pdf_red"
    const val TIME_FAMILY_APP_RED = "time_family_app_red"
    const val THEME_EVENT_KEY = "key_bg_color"

    const val CLIPBOARD_CONTENT = "clipboardContent"
    const val CLIPBOARD_SWITCH = "clipboardSwitch"

    // colors
    @JvmField
    var colorArrayList: List<Int> = listOf(
        R.color.color_draw1,
        R.color.color_draw2,
        R.color.color_draw3,
        R.color.color_draw4,
        R.color.color_draw5,
        R.color.color_draw6,
        R.color.color_draw7
    )

    //早特定的需要改变颜色的图片
    fun needChangeCategoryColor(stickColor: String?): Boolean {
        // Plain == on a nullable String, so a null argument returns false and no exception is
        // thrown. Matching is exact: "#FFFFFF" matches, but "#ffffff" and "#FFFFFFFF" do not.
        return stickColor == "img_special36_bg"
                || stickColor == "img_special38_bg"
                || stickColor == "img_special35_bg"
                || stickColor == "img_special37_bg"
                || stickColor == "img_special17_bg"
                || stickColor == Rthyc.MTYHdOgYYKXVVF
                || stickColor == "img_special22_bg"
                || stickColor == "grid_bg9"
                || stickColor == "grid_bg10"
                || stickColor == "#FFFFFF"
    }

    /**
     * Maps eight known sticky colors to a softer tint and returns that tint twice in a two-element
     * list. For example, "#B3B7B7FF" yields ["#52B7B7FF", "#52B7B7FF"]: the alpha byte B3 (179 of
     * 255) becomes 52 (82 of 255). Any other input, including other letter cases, returns null.
     */
    @JvmStatic
    fun getPureBgColor(color: String): List<String>? {
        // An empty value means that no case matched, and the return check below turns that into
        // null.
        var baseColor = ""
        when(color) {
            "#B3B7B7FF" -> {
                baseColor = "#52B7B7FF" }
            "#B3DEB9FC" -> {
                baseColor = "#52DEB9FC" }
            "#B396E0C2" -> {
                baseColor = "#5296E0C2" }
            "#B394C8FF" -> {
                baseColor = "#52A8D2FE" }
            "#B3FCDD86" -> {
                baseColor = "#52FCDD86" }
            "#B3FFACBC" -> {
                baseColor = "#52FFACBC" }
            "#B3FFCCAA" -> {
                baseColor = "#52FFCCAA" }
            "#ffffffff" -> {
                baseColor = "#ffffffff" }
        }
        // Both list slots get the same string, so callers that read index 0 or index 1 receive one
        // color.
        return if (!TextUtils.isEmpty(baseColor) && !TextUtils.isEmpty(
                baseColor
            )
        ) {
            listOf(baseColor, baseColor)
        } else null

    }

    /**
     * Like getPureBgColor, but it returns a different pair for printing, with the lighter opaque
     * tint first and the more opaque version of the original second. For example, "#B3DEB9FC"
     * gives ["#F1E1FE", "#CCDEB9FC"], and "#ffffffff" gives ["#ffffffff", "#FBF9F7"]. Unknown
     * input returns null.
     */
    @JvmStatic
    fun getPrintPureBgColor(color: String): List<String>? {
        // spBgColor is a val with no initializer, so every branch of the when, including the else
        // branch, must assign it before the return can compile.
        val spBgColor: String
        var baseBgColor = ""
        when(color) {
            "#B3B7B7FF" -> {
                baseBgColor = "#CCB7B7FF";spBgColor = "#E7E7FE" }
            "#B3DEB9FC" -> {
                baseBgColor = "#CCDEB9FC";spBgColor = "#F1E1FE" }
            "#B396E0C2" ->  {
                baseBgColor = "#CC96E0C2";spBgColor = "#D6F9EB" }
            "#B394C8FF" -> {
                baseBgColor = "#CCA8D2FE";spBgColor = "#E1EEFC"  }
            "#B3FCDD86" ->  {
                baseBgColor = "#CCFCDD86";spBgColor = "#FBF6CC"  }
            "#B3FFACBC" ->  {
                baseBgColor = "#CCFFACBC";spBgColor = "#FEE0E6" }
            "#B3FFCCAA" ->  {
                baseBgColor = "#CCFFCCAA";spBgColor = "#FCE8DB" }
            "#ffffffff" -> {
                spBgColor = "#ffffffff";baseBgColor = "#FBF9F7"  }
            else -> {baseBgColor = "";spBgColor = ""; }
        }
        // The order is [spBgColor, baseBgColor], which is the reverse of the order of assignment
        // in most branches, so index 0 is the opaque tint.
        return if (!TextUtils.isEmpty(spBgColor) && !TextUtils.isEmpty(baseBgColor)) {
            listOf(spBgColor, baseBgColor)
        } else null
    }

    /**
     * Returns a drawable resource id, not a color: the record thumb when useDefaultBg is true and
     * the locked thumb otherwise.
     */
    @JvmStatic
    fun getCurrentThumb(useDefaultBg: Boolean): Int {
        return if (useDefaultBg) R.drawable.ic_record_thumb else R.drawable.ic_locked_thumb
    }

    const val TOOL_ACTION_TYPE_START = -1
    const val TOOL_ACTION_TYPE_NORMAL = 0
    const val TOOL_ACTION_TYPE_END = 1

    /**
     * Returns a color resource id, not a resolved color. A null or empty name is replaced by
     * App.userConfig.currentTheme. For example, given "" while the stored theme is "element9", it
     * returns R.color.theme_element9. "dark" maps to R.color.white, and names with no case, such
     * as "system", get R.color.list_alarm_time.
     */
    @JvmStatic
    fun getCurrentThemeColor(themeName: String?): Int {
        var currentTheme: String? = themeName
        currentTheme = if (TextUtils.isEmpty(currentTheme)) null else currentTheme
        // The stored theme is consulted only after an empty name has been turned into null, so ""
        // and null behave the same.
        currentTheme = currentTheme ?: App.userConfig.currentTheme
        if (!TextUtils.isEmpty(currentTheme)) {
            if (currentTheme != null) {
                when (currentTheme) {
                    "default" -> return R.color.list_alarm_time
                    "blue" -> return R.color.theme_blue
                    "yellow" -> return R.color.theme_yellow
                    "purple" -> return R.color.theme_purple
                    "green" -> return R.color.theme_green
                    "dark" -> return R.color.white
                    "gblue" -> return R.color.theme_gblue
                    "texture1" -> return R.color.theme_texture1
                    "texture2" -> return R.color.theme_texture2
                    "texture3" -> return R.color.theme_texture3
                    "texture4" -> return R.color.theme_texture4
                    "gradient_color1" -> return R.color.theme_gradient1
                    "gradient_color2" -> return R.color.theme_gradient2
                    "element1" -> return R.color.theme_element1
                    "element2" -> return R.color.theme_element2
                    "element3" -> return R.color.theme_element3
                    "element4" -> return R.color.theme_element4
                    "element5" -> return R.color.theme_element5
                    "element6" -> return R.color.theme_element6
                    "element7" -> return R.color.theme_element7
                    "element8" -> return R.color.theme_element8
                    "element9" -> return R.color.theme_element9
                    "element10" -> return R.color.theme_element10
                    "element11" -> return R.color.theme_element11
                    "element12" -> return R.color.theme_element12
                    "element13" -> return R.color.theme_element13
                    "element14" -> return R.color.theme_element14
                    "element15" -> return R.color.theme_element15
                    "element16" -> return R.color.theme_element16
                    "element17" -> return R.color.theme_element17
                    "element18" -> return R.color.theme_element18
                    "element19" -> return R.color.theme_element19
                    "element20" -> return R.color.theme_element20
                    "element21" -> return R.color.theme_element21
                    "element22" -> return R.color.theme_element22
                    "element23" -> return R.color.theme_element23
                }
                // Reached for any non-empty name that has no case in the when above.
                return R.color.list_alarm_time
            }
        }
        return R.color.list_alarm_time
    }

    /**
     * Unlike the two theme-color functions, this returns a resolved color Int from
     * App.app.resources and never falls back to the stored theme. null, "blue", "yellow" and any
     * other unlisted name all get the list_alarm_time color. "dark" gets that same color through
     * its own branch.
     */
    @JvmStatic
    fun getCateAddTextColor(currentTheme: String?): Int {
        if ("dark" == currentTheme) {
            return App.app.resources.getColor(R.color.list_alarm_time)
        }
        return if ("element4" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element4)
        } else if ("element9" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element9)
        } else if ("element11" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element11)
        } else if ("element12" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element12)
        } else if ("element13" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element13)
        } else if ("element14" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element14)
        } else if ("element15" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element15)
        } else if ("element16" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element16)
        } else if ("element17" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element17)
        } else if ("element18" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element18)
        } else if ("element19" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element19)
        } else if ("element20" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element20)
        } else if ("element21" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element21)
        } else if ("element22" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element22)
        } else if ("element23" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element23)
        } else if ("texture1" == currentTheme) {
            App.app.resources.getColor(R.color.theme_texture1)
        } else if ("texture2" == currentTheme) {
            App.app.resources.getColor(R.color.theme_texture2)
        } else if ("texture3" == currentTheme) {
            App.app.resources.getColor(R.color.theme_texture3)
        } else if ("texture4" == currentTheme) {
            App.app.resources.getColor(R.color.theme_texture4)
        } else if ("gradient_color1" == currentTheme) {
            App.app.resources.getColor(R.color.theme_gradient1)
        } else if ("gradient_color2" == currentTheme) {
            App.app.resources.getColor(R.color.theme_gradient2)
        } else {
            App.app.resources.getColor(R.color.list_alarm_time)
        }
    }

    /**
     * Gives the same result as getCurrentThemeColor for every name except "dark", which returns
     * R.color.list_alarm_time here instead of R.color.white. The empty-name fallback to
     * App.userConfig.currentTheme works the same way.
     */
    @JvmStatic
    fun getThemeAccentColor(themeName: String?): Int {
        var currentTheme: String? = themeName
        currentTheme = if (TextUtils.isEmpty(currentTheme)) null else currentTheme
        currentTheme = currentTheme ?: App.userConfig.currentTheme
        if (!TextUtils.isEmpty(currentTheme)) {
            if (currentTheme != null) {
                when (currentTheme) {
                    "default" -> return R.color.list_alarm_time
                    "blue" -> return R.color.theme_blue
                    "yellow" -> return R.color.theme_yellow
                    "purple" -> return R.color.theme_purple
                    "green" -> return R.color.theme_green
                    "dark" -> {
                        if (currentTheme == "dark") return R.color.list_alarm_time
                    }

                    "gblue" -> return R.color.theme_gblue
                    "texture1" -> return R.color.theme_texture1
                    "texture2" -> return R.color.theme_texture2
                    "texture3" -> return R.color.theme_texture3
                    "texture4" -> return R.color.theme_texture4
                    "gradient_color1" -> return R.color.theme_gradient1
                    "gradient_color2" -> return R.color.theme_gradient2
                    "element1" -> return R.color.theme_element1
                    "element2" -> return R.color.theme_element2
                    "element3" -> return R.color.theme_element3
                    "element4" -> return R.color.theme_element4
                    "element5" -> return R.color.theme_element5
                    "element6" -> return R.color.theme_element6
                    "element7" -> return R.color.theme_element7
                    "element8" -> return R.color.theme_element8
                    "element9" -> return R.color.theme_element9
                    "element10" -> return R.color.theme_element10
                    "element11" -> return R.color.theme_element11
                    "element12" -> return R.color.theme_element12
                    "element13" -> return R.color.theme_element13
                    "element14" -> return R.color.theme_element14
                    "element15" -> return R.color.theme_element15
                    "element16" -> return R.color.theme_element16
                    "element17" -> return R.color.theme_element17
                    "element18" -> return R.color.theme_element18
                    "element19" -> return R.color.theme_element19
                    "element20" -> return R.color.theme_element20
                    "element21" -> return R.color.theme_element21
                    "element22" -> return R.color.theme_element22
                    "element23" -> return R.color.theme_element23
                }
                return R.color.list_alarm_time
            }
        }
        return R.color.list_alarm_time
    }

    /**
     * A getter with no backing field, so each read checks App.userConfig.currentTheme again. It is
     * true for "dark" and for element4, 9, 11, 12, 14, 17 and 23. It is also true for "system"
     * when DeviceUtils.getNightMode(App.app) returns exactly 33. Every other value gives false.
     */
    @JvmStatic
    val isDarkTheme: Boolean
        get() = if ("dark" == App.userConfig.currentTheme
            || App.userConfig.currentTheme == "element4"
            || App.userConfig.currentTheme == "element23"
            || App.userConfig.currentTheme == "element9"
            || App.userConfig.currentTheme == "element11"
            || App.userConfig.currentTheme == "element12"
            || App.userConfig.currentTheme == "element14"
            || App.userConfig.currentTheme == "element17"
        ) {
            true
        } else if (App.userConfig.currentTheme == "system" && DeviceUtils.getNightMode(App.app) == 33) {
            true
        } else {
            false
        }

    /**
     * Covers the same theme names that isDarkTheme lists explicitly and returns a resolved
     * background color for each. Every other name, including "system" and null, gets the same
     * mine_shape_color_dark color as "dark".
     */
    @JvmStatic
    fun getDarkColorOfListBg(currentTheme: String?): Int {
        return if ("dark" == currentTheme) {
            App.app.resources.getColor(R.color.mine_shape_color_dark)
        } else if ("element4" == currentTheme) {
            App.app.resources.getColor(R.color.quick_edit_bg_e4)
        } else if ("element9" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element9_bg)
        } else if ("element11" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element11_bg)
        } else if ("element12" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element12_bg)
        } else if ("element14" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element14_bg)
        } else if ("element17" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element17_bg)
        } else if ("element23" == currentTheme) {
            App.app.resources.getColor(R.color.theme_element23_bg)
        } else {
            App.app.resources.getColor(R.color.mine_shape_color_dark)
        }
    }

    /**
     * Seven color strings without an alpha byte. The Array is a var field, so Java or Kotlin code
     * can swap the whole array as well as change single entries.
     */
    @JvmField
    var editColorList =
        arrayOf("#ffffff", "#000000", "#E75E58", "#F5C543", "#57BE6A", "#4FABF8", "#6467E7")

    /**
     * Index-aligned with shortDateFormatList: each short pattern is the long pattern at the same
     * index with the year removed. For example, index 1 "yyyy-MM-dd" becomes "MM-dd", and index 7
     * "yyyy.dd.MM" becomes "dd.MM". Reordering one array without the other breaks that pairing.
     */
    @JvmField
    var dateFormatList =
        arrayOf("dd/MM/yyyy", "yyyy-MM-dd", "dd-MM-yyyy", "MM-dd-yyyy", "MM/dd/yyyy", "dd.MM.yyyy", "yyyy.MM.dd", "yyyy.dd.MM", "yyyy/MM/dd")

    /**
     * Opens the store listing for packageName, first in the store app and, if that throws
     * ActivityNotFoundException, in any app that handles the web page. A null packageName is
     * inserted as the text "null" by string interpolation.
     */
    fun jumpToGooglePlay(activity: Activity, packageName: String?) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            // Limiting the Intent to the com.android.vending package keeps the market: link from
            // opening in another app. When that package is absent, startActivity throws the
            // exception handled below.
            intent.setPackage("com.android.vending")
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // The web fallback is not restricted to any package. Any exception it throws is caught
            // and ignored, so the caller gets no signal that nothing opened.
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } catch (ex: Exception) {
            }
        }
    }

    const val LAST_PUSH_TIME = "last_push_time"

    /**
     * Nine patterns, one for each entry of dateFormatList at the same index. Several values
     * repeat, such as "MM-dd" at indexes 1 and 3, because their long forms differ only in where
     * the year sits.
     */
    @JvmField
    var shortDateFormatList = arrayOf("dd/MM", "MM-dd", "dd-MM", "MM-dd", "MM/dd", "dd.MM", "MM.dd", "dd.MM", "MM/dd")

    /**
     * The same flow for any Context. Kotlin picks this overload only when the argument's static
     * type is not Activity; an Activity argument binds to the overload above.
     */
    fun jumpToGooglePlay(activity: Context, packageName: String?) {
        try {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )
            intent.setPackage("com.android.vending")
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } catch (ex: Exception) {
            }
        }
    }


    /**
     * The literal entries are bare lower-case language codes with no region part, unlike LANGUAGE,
     * which holds Locale objects and separates Taiwan from simplified Chinese.
     */
    @JvmField
    val locals: List<String> = listOf("pt","ar",oDIPaZo.gKQSEGDTIZnSswX,"ru","in","th","es","it","tr","de","zh","pl","ko","ja","nl","en")

    /** Sort options of the sort dialog, in the order of its buttons: newest first, oldest first, A to Z, Z to A. */
    const val sort_n20 = 0
    const val sort_02n = 1
    const val sort_a2z = 2
    const val sort_z2a = 3

    /** Themes of the theme dialog, in the order of its buttons. */
    const val theme_ao = 0
    const val theme_ocean = 1
    const val theme_deep = 2
    const val theme_dark = 3
}
