/*
 * Runs a VIP purchase screen offering three plans: monthly, yearly and lifetime, indexed 0, 1 and
 * 2 in selectItemType. It buys through BillingUtils using the chosen index and a source tag kept
 * in `where`. onCreate starts a price fetch and picks one of three layouts by device type and
 * aspect ratio. initView and initSuk then bind the views; initData fills in prices, and onEvent
 * re-runs initData when EventBus reports a price update. Most price cards exist twice, a plain
 * view and an "_attach" twin, and the styling and text steps write both. A Handler ticks a
 * countdown through the first 24 hours after App.userConfig.firstTime. Back or close may first
 * show a retention dialog, which answers through freeTryNow and abandonFreeTry.
 */
package notes.notebook.android.mynotes.ui.activities.billing

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.dynamite.descriptors.com.google.android.gms.ads.dynamite.Au.ncNTixEeB
import com.smaato.sdk.richmedia.mraid.constants.MraidStrings
import com.sun.mail.iap.resources.ResourceStrings
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import de.greenrobot.event.EventBus

import java.util.ArrayList
import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent
import notes.notebook.android.mynotes.billing.BillingPriceUtils
import notes.notebook.android.mynotes.billing.BillingUtils
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.ui.activities.BaseActivity
import notes.notebook.android.mynotes.ui.activities.MainActivity
import notes.notebook.android.mynotes.ui.adapters.Vip78VersionBannerAdapter
import notes.notebook.android.mynotes.ui.model.VipFeature
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.NetworkUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.date.DateHelper
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.SingleLineZoomTextView
import notes.notebook.android.mynotes.view.setColor
import notes.notebook.android.mynotes.view.setTurnBack

/**
 * Listens for clicks on the plan cards, the continue area, close and restore, and takes the
 * retention dialog's two callbacks through VipQuitListener.
 */
class VipBillingActivityNormal : BaseActivity(), View.OnClickListener, DialogAddCategory.VipQuitListener {
    /**
     * 用户类型Layout集合
     */
    private var user_layout1: View? = null
    private var user_layout2: View? = null
    private var user_layout3: View? = null

    private var user_title1: TextView? = null
    private var user_title2: TextView? = null
    private var user_title3: TextView? = null

    private var user_name1: TextView? = null
    private var user_name2: TextView? = null
    private var user_name3: TextView? = null

    private var user_icon1: ImageView? = null
    private var user_icon2: ImageView? = null
    private var user_icon3: ImageView? = null

    private var user_content1: TextView? = null
    private var user_content2: TextView? = null
    private var user_content3: TextView? = null

    /**
     * 时间控件集合
     */
    private var hour1Text: TextView? = null
    private var hour2Text: TextView? = null
    private var min1Text: TextView? = null
    private var min2Text: TextView? = null
    private var sec1Text: TextView? = null
    private var sec2Text: TextView? = null
    //-----------------相关数据----------
    private var selectItemType: Int = 2
    /**
     * Copy of `where` taken once in onCreate, date prefix included. version78Banner searches it
     * for feature keywords to pick the starting banner page; later suffixes added to `where` do
     * not reach it.
     */
    private var whereReason = ""
    var where = ""
    /**
     * 各种Vip价格
     *
     */

    var monthPrice: String? = ""
    var yearPrice: String? = ""
    var lifePrice: String? = ""
    var lifePriceFake: String? = ""
    var yearPriceFake: String? = ""

    /**
     * Card background drawable IDs; initTestAbLayout switches both to the same drawable.
     */
    private var monthLySelectBg = R.drawable.vip_month_price_card_bg
    private var lifetimeSelectBg = R.drawable.vip_year_price_card_bg

    /**
     * 各种控件集合
     */
    private var arrow_animation: LottieAnimationView? = null

    /**
     * Set true in onCreate when the 24-hour countdown is started.
     */
    private var showCountDown = false


    /**
     * Read from the intent extra "isDesktopAddWidget"; when true, onDestroy opens MainActivity as
     * the page closes.
     */
    private var isDesktopAddWidget = false

    /**
     * Retention-dialog flags. Both become true when the dialog is shown, so the next back or close
     * skips the dialog and exits.
     */
    private var dialogHasShowed = false
    private var dialogShow = false

    //---------TestB活动用新增控件-------
    private var mVipLayout: View? = null
    private var mTitleViewNewUser: TextView? = null
    private var mTitleView: SingleLineZoomTextView? = null
    private var mRestoreButton: View? = null
    private var feedback: TextView? = null

    //------TestB活动用布局----------
    private var mMonthContainer: View? = null
    private var mYearContainer: View? = null
    private var mLifeContainer: View? = null
    private var subtitle: View? = null

    private var mMonthPriceTime2: TextView? = null
    private var mYearPriceTime2: TextView? = null

    private var monthPriceView2: TextView? = null
    private var yearPriceView2: SingleLineZoomTextView? = null
    private var lifeSesc: TextView? = null

    private var vip_year_text: TextView? = null
    private var vip_month_text: TextView? = null
    private var vip_all_text: ImageView? = null

    private var restore_text: TextView? = null

    private var monthPriceView2_attach: TextView? = null
    private var yearPriceView2_attach: SingleLineZoomTextView? = null
    private var lifeSesc_attach: TextView? = null
    private var mLifePriceTime2_attach: SingleLineZoomTextView? = null
    private var mLifePrice: SingleLineZoomTextView? = null
    private var mLifePriceTime2: SingleLineZoomTextView? = null
    private var mMonthPriceTime2_attach: TextView? = null
    private var mYearPriceTime2_attach: TextView? = null
    private var vipOnetimeDiscountPrice: TextView? = null
    private var vipOnetimeDiscountPrice_attach: TextView? = null
    private var mYearPriceFake: TextView? = null
    private var mDetaildes: TextView? = null

    //---------初始化数据------------
    private fun initData() {
        // The argument 100 is passed the same way to each yearly and lifetime getter here and in
        // onResume. The values are re-read on every call, so each price event refreshes all five.
        monthPrice = BillingPriceUtils.getInstance().monthPrice
        yearPrice = BillingPriceUtils.getInstance().getYearlyPrice(100)
        lifePrice = BillingPriceUtils.getInstance().getLifetimePrice(100)
        lifePriceFake = BillingPriceUtils.getInstance().lifetimeFakePrice
        yearPriceFake = BillingPriceUtils.getInstance().yearFakePrice
        //---------------初始化各种控件上的数据----------
        if (!TextUtils.isEmpty(yearPrice) && !TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(monthPrice)) {

            mVipMonthLoading?.visibility = View.GONE
            mVipYearLoading?.visibility = View.GONE
            mVipAllLoading?.visibility = View.GONE


            mVipMonthLoading_attach?.visibility = View.GONE
            mVipYearLoading_attach?.visibility = View.GONE
            mVipAllLoading_attach?.visibility = View.GONE

            //文本内容均是在此处设置的
            monthPriceView2?.text = monthPrice + "/" + resources.getString(R.string.mo)
            monthPriceView2_attach?.text = monthPrice + "/" + resources.getString(R.string.mo)
            vipOnetimeDiscountPrice?.text = lifePriceFake
            vipOnetimeDiscountPrice_attach?.text = lifePriceFake
            mYearPriceFake?.text = yearPriceFake
            mYearPriceFake_attach?.text = yearPriceFake
            mYearPrice?.text = yearPrice
            mLifePrice?.text = lifePrice
            mYearPrice_attach?.text = yearPrice
            mMonthPrice?.text = monthPrice

            mMonthPrice_attach?.text = monthPrice
            mLifePrice_attach?.text = lifePrice

            // The per-month figure for the yearly plan is worked out by BillingPriceUtils from the
            // yearly price, with the activity passed in for resources.
            yearPriceView2?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100, this)
            yearPriceView2_attach?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100, this)
        } else {
            //如果是空的，那么发起一个waiting的效果
            mVipMonthLoading?.visibility = View.VISIBLE
            mVipYearLoading?.visibility = View.VISIBLE
            mVipAllLoading?.visibility = View.VISIBLE

            mVipMonthLoading_attach?.visibility = View.VISIBLE
            mVipYearLoading_attach?.visibility = View.VISIBLE
            mVipAllLoading_attach?.visibility = View.VISIBLE
        }
        // Sets the continue button for owners, in order. A monthly subscriber gets the enabled
        // upgrade label, even if a yearly or lifetime flag is also set; a yearly subscriber or
        // lifetime buyer gets the disabled "already bought" label. VIP users with none of these
        // flags keep the button as it was.
        if (App.isVip()) {
            if (App.userConfig.hasMonthlySubscribe) {
                setUpgradeState()
            } else if (App.userConfig.hasYearlySubscribe) {
                setBuyedState()
            } else if (App.userConfig.hasBuyed) {
                setBuyedState()
            }
        }

    }

    // 按国家码设置用户评论的名字和头像
    private fun initFeedRecycleView() {
        // Picks the three reviewer names and icons by the country code from DeviceUtils.getCCODE;
        // any code that matches no branch falls to the else set. Every branch uses !!, so initView
        // must have bound the user_name and user_icon views first.
        val sourceLang = DeviceUtils.getCCODE(App.app)
        when (sourceLang) {
            "ko" -> {
                user_name1!!.text = "受延"
                user_name2!!.text = "安建元"
                user_name3!!.text = "金建白"
                user_icon1!!.setImageResource(R.drawable.user2)
                user_icon3!!.setImageResource(R.drawable.user1)
                user_icon2!!.setImageResource(R.drawable.user3)
            }
            MraidStrings.japaneseLocale -> {
                user_name1!!.text = "いおり"
                user_name2!!.text = "ちほり"
                user_name3!!.text = "ゆうき"
                user_icon1!!.setImageResource(R.drawable.user2)
                user_icon3!!.setImageResource(R.drawable.user1)
                user_icon2!!.setImageResource(R.drawable.user3)
            }
            "fil" -> {
                user_name1!!.text = "Conley"
                user_name2!!.text = "Kavan"
                user_name3!!.text = "Cecile"
                user_icon2!!.setImageResource(R.drawable.user4)
                user_icon1!!.setImageResource(R.drawable.user5)
                user_icon3!!.setImageResource(R.drawable.user6)
            }

            else -> {
                user_name1!!.text = "Lucia"
                user_name2!!.text = ResourceStrings.zoeyString
                user_name3!!.text = "Gilbert"
                user_icon1!!.setImageResource(R.drawable.icon1)
                user_icon2!!.setImageResource(R.drawable.icon4)
                user_icon3!!.setImageResource(R.drawable.icon5)
            }

        }
    }

    private var mVipMonthLoading: View? = null
    private var mVipYearLoading: View? = null
    private var mActionButton: TextView? = null
    private var mActionButtonArea: View? = null
    private var mVipAllLoading: View? = null
    private var mExitView: TextView? = null
    private var mExitViewContainer: CardView? = null
    var sharedPref: UserConfig? = null
    private var mBillingManager: BillingUtils? = null

    private var mLifeContainer_attach: View? = null
    private var mYearContainer_attach: View? = null
    private var mMonthContainer_attach: View? = null
    private var mVipYearLoading_attach: View? = null
    private var mVipMonthLoading_attach: View? = null
    private var mVipAllLoading_attach: View? = null
    private var mMonthPrice_attach: SingleLineZoomTextView? = null
    private var mMonthPrice: SingleLineZoomTextView? = null
    private var mYearPrice_attach: SingleLineZoomTextView? = null
    private var mYearPrice: SingleLineZoomTextView? = null
    private var mLifePrice_attach: SingleLineZoomTextView? = null

    private var normalTitleView: LinearLayout? = null
    private var bottomSlideView: View? = null
    private var countDownLayout: LinearLayout? = null
    private var button_layout: View? = null

    private var isDarkMode: Boolean = false
    private var mYearPriceFake_attach: TextView? = null
    private var showWideScreen = false

    /**
     * Dialog callback for the free trial. It adds "_dialog_free" to `where` and starts billing
     * with plan index 1, whatever plan is selected. Each call adds the suffix again, so two calls
     * give "x_dialog_free_dialog_free". Nothing happens once onDestroy has nulled mBillingManager.
     */
    override fun freeTryNow() {
        DateHelper.getCurrentDate()
        if (mBillingManager != null) {
            where = where + "_dialog_free"
            mBillingManager?.startUpBilling(null, 0, 1, where)
        }
    }

    //放弃FreeTry
    override fun abandonFreeTry() {


        finish()
    }

    /**
     * The BaseActivity hook for the status bar colour; this page uses white.
     */
    override fun getStatusColor(): Int {
        return Color.WHITE
    }

    private fun startBilling(fromDialog: Boolean) {
        Log.e("====", "startBilling: $where")
        DateHelper.getCurrentDate()
        if (mBillingManager != null) {
            if (App.userConfig.hasMonthlySubscribe) {
                where = "@ct_mon"
            } else if (App.userConfig.hasYearlySubscribe) {
                where = "@ct_year"
            }
            if (fromDialog) {
                where = where + "_dialog"
            }
            mBillingManager?.startUpBilling(null, 0, selectItemType, where)
        }
    }

    /**
     * Builds the eleven-page feature carousel. The list order sets the page indices that the
     * whereReason matching below relies on, so reordering the list changes which page each reason
     * opens.
     */
    private fun version78Banner() {
        val banner = findViewById<View>(R.id.vip_banner) as Banner<VipFeature, Vip78VersionBannerAdapter>
        val appList = ArrayList<VipFeature>()
        appList.add(VipFeature(R.drawable.vip_item_1, R.string.vip_banner_context1))
        appList.add(VipFeature(R.drawable.vip_item_2, R.string.vip_banner_context3))
        appList.add(VipFeature(R.drawable.vip_item_3, R.string.vip_banner_context2))
        appList.add(VipFeature(R.drawable.vip_item_4, R.string.vip_banner_context9))
        appList.add(VipFeature(R.drawable.vip_item_10, R.string.vip_banner_context11))
        appList.add(VipFeature(R.drawable.vip_item_5, R.string.vip_banner_context5))
        appList.add(VipFeature(R.drawable.vip_item_6, R.string.vip_banner_context7))
        appList.add(VipFeature(R.drawable.vip_item_7, R.string.vip_banner_context6))
        appList.add(VipFeature(R.drawable.vip_item_8, R.string.vip_banner_context4))
        appList.add(VipFeature(R.drawable.vip_item_9, R.string.vip_banner_context8))
        appList.add(VipFeature(R.drawable.vip_item_11, R.string.vip_banner_context10))
        val myAdapter = Vip78VersionBannerAdapter(appList, false)
        // The indicator is inflated with no parent, so its layout params come from the banner once
        // setIndicator attaches it.
        val indicator = LayoutInflater.from(this).inflate(R.layout.circle_indicator, null) as CircleIndicator
        indicator.setColor(resources.getColor(R.color.color_ff813b))
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = wm.defaultDisplay.width

        // For Persian, Arabic and Urdu the carousel starts on its last page (index 10) and the
        // arrow plays the reversed animation. arrow_animation is bound in initView, which onCreate
        // runs before this, so the !! holds.
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            //是否要特化处理逻合页走向
            banner.setStartPosition(appList.size - 1)
            arrow_animation!!.setAnimation("iap_reverse.json")
        }


        //根据设备设置Banner高度
        if (ScreenUtils.isPad(this)) {
            banner.layoutParams.height = (width * 0.44).toInt()
        } else if (showWideScreen) {
            banner.layoutParams.height = (width * 0.51).toInt()
        } else {
            banner.layoutParams.height = (width * 0.65).toInt()
        }
        banner.setIndicator(indicator)
        banner.setAdapter(myAdapter)
        banner.setTurnBack(true)
        banner.isAutoLoop(true)
        banner.setIndicatorWidth(ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(6))

        // The gallery margins follow the same three cases: 48 dp on tablets, 12 dp on wide screens
        // and 5 dp otherwise.
        if (ScreenUtils.isPad(this)) {
            banner.setBannerGalleryEffect(ScreenUtils.dpToPx(48), ScreenUtils.dpToPx(48), ScreenUtils.dpToPx(48))
        } else if (showWideScreen)
            banner.setBannerGalleryEffect(ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(12))
        else
            banner.setBannerGalleryEffect(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5))
        banner.setPageTransformer(null)

        // The first matching keyword in whereReason wins, so the order of these checks matters.
        // "auto_backup", "auto_sync" and "sync" all open page 9. If no keyword matches, the start
        // position set above stays, or the banner default.
        if (whereReason.contains("cover")) {
            banner.setCurrentItem(0)
        } else if (whereReason.contains("theme")) {
            banner.setCurrentItem(2)
        } else if (whereReason.contains("widget")) {
            banner.setCurrentItem(3)
        } else if (whereReason.contains("skin")) {
            banner.setCurrentItem(4)
        } else if (whereReason.contains("draw")) {
            banner.setCurrentItem(1)
        } else if (whereReason.contains("auto_backup")) {
            banner.setCurrentItem(9)
        } else if (whereReason.contains("auto_sync")) {
            banner.setCurrentItem(9)
        } else if (whereReason.contains("sync")) {
            banner.setCurrentItem(9)
        } else if (whereReason.contains("sync pro")) {
            banner.setCurrentItem(9)
        } else if (whereReason.contains("lock")) {
            banner.setCurrentItem(5)
        } else if (whereReason.contains("crop")) {
            banner.setCurrentItem(8)
        } else if (whereReason.contains("pdf")) {
            banner.setCurrentItem(6)
        } else if (whereReason.contains("highlight")) {
            banner.setCurrentItem(7)
        } else if (whereReason.contains("font_colors")) {
            banner.setCurrentItem(7)
        }
        // Feature-name text colour follows isDarkMode; any exception from the adapter call is
        // swallowed, leaving its default colour.
        try {

            if (isDarkMode) {

                myAdapter.setFeatureNameColor(R.color.white_94alpha_f0fff)

            } else {

                myAdapter.setFeatureNameColor(R.color.black_86alpha_db000)

            }
        } catch (e: Exception) {
        }


    }

    // 首次使用24小时内的倒计时
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            var time: String? = DeviceUtils.ms2HMS(86400000 - (System.currentTimeMillis() - App.userConfig.firstTime))
            // A formatted time longer than the eight characters of "HH:MM:SS" is treated as
            // expired. The error toast shows at most once per activity instance, guarded by
            // hasToast.
            if (time != null && time.length > 8) {
                if (!hasToast) {
                    hasToast = true
                    Toast.makeText(
                            App.app,
                            R.string.times_error,
                            Toast.LENGTH_SHORT
                    ).show()
                }
                time = "00:00:00"
            }
            if (!TextUtils.isEmpty(time)) {
                // On expiry it swaps to the normal title, hides the countdown, makes the page
                // white and stops ticking.
                if ("00:00:00" == time) {
                    countDownLayout?.visibility = View.GONE
                    subtitle?.visibility = View.VISIBLE
                    mTitleView?.visibility = View.GONE
                    normalTitleView?.visibility = View.VISIBLE
                    mVipLayout?.setBackgroundColor(Color.WHITE)
                    this.removeMessages(0)
                } else {
                    // Character offsets assume "HH:MM:SS": hours at 0 and 1, minutes at 3 and 4,
                    // seconds at 6 and 7. For right-to-left languages the *Text fields point at
                    // mirrored IDs, so the digits land reversed.
                    val sec2 = time!!.substring(7)
                    val sec1 = time.substring(6, 7)

                    val min2 = time.substring(4, 5)
                    val min1 = time.substring(3, 4)

                    val hour2 = time.substring(1, 2)
                    val hour1 = time.substring(0, 1)

                    sec2Text!!.text = sec2
                    sec1Text!!.text = sec1
                    min2Text!!.text = min2
                    min1Text!!.text = min1
                    hour2Text!!.text = hour2
                    hour1Text!!.text = hour1
                    // Clearing pending ticks before scheduling keeps a single pending tick, so the
                    // countdown never speeds up if the handler runs twice close together.
                    this.removeMessages(0)
                    this.sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }
    /**
     * Limits the times_error toast to the first bad reading.
     */
    private var hasToast = false

    /**
     * 设置已购买状态
     */
    private fun setBuyedState() {
        // Shows the "already bought" label and disables the continue button, so its click handler
        // does not run.
        mActionButton?.setText(R.string.vip_btn_alreadybuy)
        mActionButton?.isEnabled = false
    }

    /**
     * Re-enables the button with the upgrade label upper-cased in the default locale, undoing a
     * previous setBuyedState.
     */
    private fun setUpgradeState() {
        val tips: String = getString(R.string.vip_upgrade)
        if (mActionButton != null) {
            mActionButton!!.text = tips.uppercase(Locale.getDefault())
        }
        mActionButton?.isEnabled = true
    }

    /**
     * 初始化页面
     */
    private fun initView() {
        // This BillingUtils replaces the one created at the start of onCreate. Later calls such as
        // startBilling, restore and freeTryNow use this instance.
        mBillingManager = BillingUtils(this)
        vipOnetimeDiscountPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        vipOnetimeDiscountPrice_attach?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The details text scrolls inside its own view.
        mDetaildes = findViewById<View>(R.id.vip_detail) as TextView?
        mDetaildes?.movementMethod = ScrollingMovementMethod.getInstance()
        mActionButton = findViewById<View>(R.id.vip_btn) as TextView?
        mActionButtonArea = findViewById(R.id.vip_btn_area)
        mActionButtonArea?.setOnClickListener(this)
        mExitView = findViewById<View>(R.id.exit_edit) as TextView?
        mExitViewContainer = findViewById<View>(R.id.exit_container) as CardView?
        val sourceString = resources.getString(R.string.close)
        // Upper-cases only the first character of the close string, so "close" becomes "Close".
        // The string must not be empty, or substring(0, 1) throws.
        val firstLetter = sourceString.substring(0, 1).uppercase(Locale.getDefault())
        val rest = resources.getString(R.string.close).substring(1)
        mExitView!!.text = firstLetter + rest
        mExitViewContainer?.setOnClickListener(this)
        button_layout = findViewById(R.id.button_layout)
        //--------------TestB-------------
        mVipLayout = findViewById(R.id.vip_layout)
        mTitleView = findViewById(R.id.vip_title)
        mTitleViewNewUser = findViewById(R.id.vip_title_newuser)
        bottomSlideView = findViewById(R.id.bottom_slide)
        normalTitleView = findViewById(R.id.normal_title)
        mRestoreButton = findViewById(R.id.restore)
        mRestoreButton?.setOnClickListener(this)
        user_icon1 = findViewById<View>(R.id.user_icon1) as ImageView?
        user_icon2 = findViewById<View>(R.id.user_icon2) as ImageView?
        user_icon3 = findViewById<View>(R.id.user_icon3) as ImageView?
        user_name1 = findViewById<View>(R.id.user_name1) as TextView?
        user_name2 = findViewById<View>(R.id.user_name2) as TextView?
        user_name3 = findViewById<View>(R.id.user_name3) as TextView?
        user_title1 = findViewById<View>(R.id.user_title1) as TextView?
        user_title2 = findViewById<View>(R.id.user_title2) as TextView?
        user_title3 = findViewById<View>(R.id.user_title3) as TextView?
        user_content1 = findViewById<View>(R.id.user_content1) as TextView?
        user_content2 = findViewById<View>(R.id.user_content2) as TextView?
        user_content3 = findViewById<View>(R.id.user_content3) as TextView?
        user_layout1 = findViewById(R.id.user_layout1)
        user_layout2 = findViewById(R.id.user_layout2)
        user_layout3 = findViewById(R.id.user_layout3)

        //----------------初始化TimeText--------------
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            //是否要特化处理逻合页走向
            initTimeView(
                    R.id.second_second,
                    R.id.second_first,
                    R.id.min_second,
                    R.id.min_first,
                    R.id.hour_second,
                    R.id.hour_first
            )
        } else {
            initTimeView(
                    R.id.hour_first,
                    R.id.hour_second,
                    R.id.min_first,
                    R.id.min_second,
                    R.id.second_first,
                    R.id.second_second
            )
        }


        // Countdown container and subtitle, swapped by the handler and by onCreate once 24 hours
        // have passed.
        countDownLayout = findViewById<View>(R.id.linearLayoutTimeBg) as LinearLayout?
        subtitle = findViewById(R.id.subtitle)

        // Bound here, but none of the shown methods read them.
        time_bit1 = findViewById(R.id.time_bit1)
        time_bit2 = findViewById(R.id.time_bit2)
        time_bit3 = findViewById(R.id.time_bit3)
        time_bit4 = findViewById(R.id.time_bit4)
        vip_detail_title = findViewById<View>(R.id.vip_detail_title) as TextView?

        feedback = findViewById<View>(R.id.feedback) as TextView?
        restore_text = findViewById<View>(R.id.restore_text) as TextView?
        black_five_bg = findViewById<View>(R.id.black_five_bg) as ImageView?
        arrow_animation = findViewById<View>(R.id.arrow_animation) as LottieAnimationView?
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            //是否要特化处理逻合页走向
            arrow_animation!!.setAnimation("iap_reverse.json")
        }

        // Order matters: initSuk binds the card backgrounds that setTestTvColor dereferences with
        // !!, and initFeedRecycleView needs the user views bound above. The page starts with the
        // lifetime card styled, index 2.
        initSuk()
        initFeedRecycleView()
        setTestTvColor(2)

// Dark Mode
        if (isDarkMode) {
            mDetaildes?.setTextColor(ContextCompat.getColor(this, R.color.white_54alpha_8afff))
            mVipLayout?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dark_bg))
            // Light Mode
        } else {
            mDetaildes?.setTextColor(ContextCompat.getColor(this, R.color.black_48alpha_7a000))
        }

        //新春折扣折头肯变化
        if (VipDiscountUtil.isShowDiscountFestival() && App.userConfig.newUser) {
            black_five_bg?.setImageResource(R.drawable.dicount_new_year)
            black_five_bg?.visibility = View.VISIBLE
        } else {
            black_five_bg?.visibility = View.GONE
        }

    }

    /**
     * Called once from onCreate after the banner is built; sets both selection background IDs to
     * the same light shape.
     */
    private fun initTestAbLayout() {

        monthLySelectBg = R.drawable.shape_vip_recommend_testc_light
        lifetimeSelectBg = R.drawable.shape_vip_recommend_testc_light


    }

    /**
     * Countdown separators and the details title, bound in initView.
     */
    private var time_bit1: View? = null
    private var time_bit2: View? = null
    private var time_bit3: View? = null
    private var time_bit4: View? = null
    private var vip_detail_title: TextView? = null
    /**
     * Binds both copies of the three plan cards, their spinners and price texts, and points all
     * six card containers at onClick. It also strikes through the two "fake" price texts in each
     * copy.
     */
    private fun initSuk() {
        vip_month_bg = findViewById(R.id.vip_month_bg)
        vip_year_bg = findViewById(R.id.vip_year_bg)
        year_off_top = findViewById(R.id.year_off_top)
        all_off_top = findViewById(R.id.all_off_top)
        vip_all_bg = findViewById(R.id.vip_all_bg)
        mYearContainer = findViewById<View>(R.id.vip_year)
        mLifeContainer = findViewById<View>(R.id.vip_all)
        mMonthContainer = findViewById<View>(R.id.vip_month)
        mMonthContainer?.setOnClickListener(this)
        mYearContainer?.setOnClickListener(this)
        mLifeContainer?.setOnClickListener(this)
        mVipMonthLoading = findViewById(R.id.vip_month_loading)
        mVipYearLoading = findViewById(R.id.vip_year_loading)
        mVipAllLoading = findViewById(R.id.vip_all_loading)
        monthPriceView2 = findViewById(R.id.month_price2)
        yearPriceView2 = findViewById(R.id.year_price2)
        mMonthPrice = findViewById(R.id.vip_month_price)
        mYearPrice = findViewById(R.id.vip_year_price)
        mLifePrice = findViewById(R.id.vip_onetime_price)
        mLifePriceTime2 = findViewById(R.id.vip_life_price_time2)
        mMonthPriceTime2 = findViewById(R.id.vip_month_price_time2)
        mYearPriceTime2 = findViewById(R.id.vip_year_price_time2)
        mYearPriceFake = findViewById(R.id.vip_yearly_discount_price)
        vipOnetimeDiscountPrice = findViewById(R.id.vip_onetime_discount_price)
        mYearPriceFake?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        vipOnetimeDiscountPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        lifeSesc = findViewById(R.id.vip_onetime_desc)
        vip_month_text = findViewById(R.id.vip_month_text)
        vip_year_text = findViewById(R.id.vip_year_text)
        vip_all_text = findViewById(R.id.vip_all_text)

        //------------attach----------


        vip_month_bg_attach = findViewById(R.id.vip_month_bg_attach)
        vip_year_bg_attach = findViewById(R.id.vip_year_bg_attach)
        year_off_top_attach = findViewById(R.id.year_off_top_attach)
        all_off_top_attach = findViewById(R.id.all_off_top_attach)
        vip_all_bg_attach = findViewById(R.id.vip_all_bg_attach)
        mYearContainer_attach = findViewById(R.id.vip_year_attach)
        mLifeContainer_attach = findViewById(R.id.vip_all_attach)
        mMonthContainer_attach = findViewById(R.id.vip_month_attach)
        mMonthContainer_attach?.setOnClickListener(this)
        mYearContainer_attach?.setOnClickListener(this)
        mLifeContainer_attach?.setOnClickListener(this)
        mVipMonthLoading_attach = findViewById(R.id.vip_month_loading_attach)
        mVipYearLoading_attach = findViewById(R.id.vip_year_loading_attach)
        mVipAllLoading_attach = findViewById(R.id.vip_all_loading_attach)
        monthPriceView2_attach = findViewById(R.id.month_price2_attach)
        yearPriceView2_attach = findViewById(R.id.year_price2_attach)
        mMonthPrice_attach = findViewById(R.id.vip_month_price_attach)
        mYearPrice_attach = findViewById(R.id.vip_year_price_attach)
        mLifePrice_attach = findViewById(R.id.vip_onetime_price_attach)
        mLifePriceTime2_attach = findViewById(R.id.vip_life_price_time2_attach)
        mMonthPriceTime2_attach = findViewById(R.id.vip_month_price_time2_attach)
        mYearPriceTime2_attach = findViewById(R.id.vip_year_price_time2_attach)
        mYearPriceFake_attach = findViewById(R.id.vip_yearly_discount_price_attach)
        vipOnetimeDiscountPrice_attach = findViewById(R.id.vip_onetime_discount_price_attach)
        lifeSesc_attach = findViewById(R.id.vip_onetime_desc_attach)

        //------------attach----------

        mYearPriceFake_attach?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        vipOnetimeDiscountPrice_attach?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG


    }

    /**
     * Highlight frames behind each plan card, plain and attach; setTestTvColor clears all six,
     * then fills the selected plan's frames.
     */
    private var vip_month_bg: View? = null
    private var vip_year_bg: View? = null
    private var vip_all_bg: View? = null
    private var year_off_top: TextView? = null
    private var all_off_top: TextView? = null
    private var vip_month_bg_attach: View? = null
    private var vip_year_bg_attach: View? = null
    private var year_off_top_attach: TextView? = null
    private var all_off_top_attach: TextView? = null
    private var vip_all_bg_attach: View? = null

    /**
     * 选中的RoundRect
     * @param selectIndex
     */
    private fun setSelectRound(selectIndex: Int) {


        when (selectIndex) {
            0 -> {
                setTestTvColor(0)
            }
            1 -> {
                setTestTvColor(1)
            }
            2 -> {
                setTestTvColor(2)
            }
        }


    }

    /**
     * Restyles all cards for one selected plan. The six highlight frames are cleared first, so an
     * index outside 0 to 2 leaves every card unhighlighted. The frame views are dereferenced with
     * !!, so initSuk must have run.
     */
    private fun setTestTvColor(selectIndex: Int) {

      if( VipDiscountUtil.isShowDiscountFestival() && App.userConfig.newUser){
          //新年折扣调

      }

        //背景置空
        vip_month_bg!!.setBackground(null)
        vip_year_bg!!.setBackground(null)
        vip_all_bg!!.setBackground(null)

        vip_month_bg_attach!!.setBackground(null)
        vip_year_bg_attach!!.setBackground(null)
        vip_all_bg_attach!!.setBackground(null)

        when (selectIndex) {
            // Monthly selected. The strip text colours set earlier in this branch are overwritten
            // with white at its end, so the strips end up white on their own backgrounds.
            0 -> {

                vip_month_bg!!.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg))
                vip_month_bg_attach!!.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg))
                mMonthPrice?.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected))
                mMonthPrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected))

                mMonthPriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                vip_month_text?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                vip_year_text?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                vip_all_text?.setImageResource(R.drawable.ic_lifetime_2)


                mMonthPriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                monthPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                yearPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                yearPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                mYearPrice?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                mYearPriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mYearPriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                mLifePriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mLifePriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                mLifePrice?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                lifeSesc?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                lifeSesc_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                mMonthContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white))
                mMonthContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white))
                mYearContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mYearContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mLifeContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mLifeContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))

                monthPriceView2_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg))
                yearPriceView2_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                lifeSesc_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))


                monthPriceView2?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg))
                yearPriceView2?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                lifeSesc?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))

                monthPriceView2_attach?.setTextColor(Color.WHITE)
                yearPriceView2_attach?.setTextColor(Color.WHITE)
                lifeSesc_attach?.setTextColor(Color.WHITE)

                monthPriceView2?.setTextColor(Color.WHITE)
                yearPriceView2?.setTextColor(Color.WHITE)
                lifeSesc?.setTextColor(Color.WHITE)


            }

            // Yearly selected: the yearly price gets the selected colour and a white container,
            // while the month and lifetime texts are greyed.
            1 -> {

                vip_year_bg!!.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg))
                vip_year_bg_attach!!.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg))


                monthPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                mMonthPriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mMonthPriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                vip_month_text?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                vip_year_text?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                vip_all_text?.setImageResource(R.drawable.ic_lifetime_2)



                //------价格L文字RL广色变化----

                mMonthPrice?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mMonthPrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                monthPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                mLifePriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mLifePriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                mLifePrice?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                lifeSesc?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                lifeSesc_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                mYearPrice?.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected))

                mYearPriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                mYearPriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))

                yearPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                yearPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))

                mYearContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white))
                mYearContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white))
                mMonthContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mMonthContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mLifeContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mLifeContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))

                monthPriceView2_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                yearPriceView2_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg))
                lifeSesc_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))


                monthPriceView2?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                yearPriceView2?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg))
                lifeSesc?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))

                monthPriceView2_attach?.setTextColor(Color.WHITE)
                yearPriceView2_attach?.setTextColor(Color.WHITE)
                lifeSesc_attach?.setTextColor(Color.WHITE)

                monthPriceView2?.setTextColor(Color.WHITE)
                yearPriceView2?.setTextColor(Color.WHITE)
                lifeSesc?.setTextColor(Color.WHITE)


            }

            // Lifetime selected: the plain views are styled first, then the attach copies.
            // vip_all_text switches to the ic_lifetime image, where the other branches use
            // ic_lifetime_2.
            2 -> {

                vip_all_bg!!.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg))

                mMonthPriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                vip_month_text?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                vip_year_text?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                vip_all_text?.setImageResource(R.drawable.ic_lifetime)


                //------价格L文字RL广色变化----

                mLifePrice?.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected))

                mLifePriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))

                mMonthPrice?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                monthPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))


                yearPriceView2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                mYearPrice?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                mYearPriceTime2?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))

                lifeSesc?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))

                mLifeContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white))
                mMonthContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mYearContainer?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))

                vip_all_bg_attach!!.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg))
                mMonthPriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected))
                mLifePriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))
                mMonthPrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                yearPriceView2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                mYearPriceTime2_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000))
                lifeSesc_attach?.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000))

                mLifeContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white))
                mMonthContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))
                mYearContainer_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select2))


                monthPriceView2_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                yearPriceView2_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                lifeSesc_attach?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg))


                monthPriceView2?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                yearPriceView2?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg))
                lifeSesc?.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg))

                monthPriceView2_attach?.setTextColor(Color.WHITE)
                yearPriceView2_attach?.setTextColor(Color.WHITE)
                lifeSesc_attach?.setTextColor(Color.WHITE)

                monthPriceView2?.setTextColor(Color.WHITE)
                yearPriceView2?.setTextColor(Color.WHITE)
                lifeSesc?.setTextColor(Color.WHITE)

            }

        }
    }


    //----------初始化Time控件，以便之后动态改变数据
    private fun initTimeView(
            hour1: Int,
            hour2: Int,
            min1: Int,
            min2: Int,
            sec1: Int,
            sec2: Int
    ) {
        hour1Text = findViewById<View>(hour1) as TextView?
        hour2Text = findViewById<View>(hour2) as TextView?
        min1Text = findViewById<View>(min1) as TextView?
        min2Text = findViewById<View>(min2) as TextView?
        sec1Text = findViewById<View>(sec1) as TextView?
        sec2Text = findViewById<View>(sec2) as TextView?
    }

    /**
     * 返回Action
     */
    override fun onBackPressed() {
        when {
            //此处是 点击返回键的挽留弹框========
            dialogShow || App.userConfig.vipPageShowTimes > 5 || App.userConfig.vipPageShowTimes == 1 || App.isVip() || dialogHasShowed || exitToMain -> {
                super.onBackPressed()
                // From the welcome flow, leaving reports the event and opens MainActivity with the
                // "v_t_m" extra set to true.
                if (exitToMain) {
                    FirebaseReportUtils.getInstance().reportNew("iap_back_main")
                    startActivity(Intent(this, MainActivity::class.java).putExtra("v_t_m",true))
                }
            }
            else -> {
                //此处是 点击返回键的挽留弹框 创建列表========
                val messages = listOf(
                        App.app.resources.getString(R.string.vip_reverse_stay_title_text_3),
                        App.app.resources.getString(R.string.vip_reverse_stay_subtitle_text_1)
                )
                if (App.userConfig.vipPageShowTimes == 5) {
                    messages[1]
                }


                DialogAddCategory.showVipReverseStayDialog(this, this)
                dialogShow = true
                dialogHasShowed = true
                App.userConfig.hasReversed = true

            }
        }
    }

    /**
     * 各种页面点击
     * @param v
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Close follows the same rules as back, but leaves through finish(). The return after
            // showing the dialog keeps the page open.
            R.id.exit_container, R.id.exit_edit -> {
                //此处是 点击返回键的挽留弹框========
                if (dialogShow || App.userConfig.vipPageShowTimes > 5 || App.userConfig.vipPageShowTimes == 1 || App.isVip() || dialogHasShowed || exitToMain) {
                    //如果是首页引导启动的时候，这里需要跳转到MainActivity
                    if (exitToMain) {
                        FirebaseReportUtils.getInstance().reportNew("w_iap_close")
                        startActivity(Intent(this, MainActivity::class.java).putExtra("v_t_m",true))
                    }
                    finish()
                } else {
                    //此处是 点击返回键的挽留弹框 创建列表========
                    val messages = listOf(
                            App.app.resources.getString(R.string.vip_reverse_stay_title_text_3),
                            App.app.resources.getString(R.string.vip_reverse_stay_subtitle_text_1)
                    )
                    if (App.userConfig.vipPageShowTimes == 5) {
                        messages[1]
                    }


                    DialogAddCategory.showVipReverseStayDialog(this, this)
                    App.userConfig.hasReversed = true
                    dialogShow = true
                    dialogHasShowed = true
                    return
                }
            }


            // Continue sends one report for the selected plan, extra reports by entry path, the
            // "welcome_style" remote value and BillingPriceUtils.type, then starts billing with
            // fromDialog false.
            R.id.vip_btn_area, R.id.vip_btn -> {

                when (selectItemType) {//这个地方是VIP继续的看点位置
                    0 -> {//monthly
                        FirebaseReportUtils.getInstance().reportNew("iap_monthly_continue")
                    }
                    1 -> {//yearly
                        FirebaseReportUtils.getInstance().reportNew("iap_yearly_continue")

                    }
                    else -> {//lifetime
                        FirebaseReportUtils.getInstance().reportNew("iap_lifetime_continue")
                    }
                }

                if (isEditPageBgColor) {
                    FirebaseReportUtils.getInstance().reportNew(ncNTixEeB.YVByzvfUEBtch)
                }

                val greeting = RemoteConfig.getLong("welcome_style")
                if (greeting == 2L) {
                    FirebaseReportUtils.getInstance().reportNew("w_iap_continue_A")

                } else if (greeting == 1L) {
                    FirebaseReportUtils.getInstance().reportNew("w_iap_continue_O")
                }

                FirebaseReportUtils.getInstance().reportNew("iap_main_continue")

                //A、B屏 用户选择继续
                val version: Long = BillingPriceUtils.type
                if (version == 2L) {
                    FirebaseReportUtils.getInstance().reportNew("iap_main_continue_new")
                } else if (version == 1L) {
                    FirebaseReportUtils.getInstance().reportNew("iap_main_continue_basic")

                }

                if (exitToMain) {
                    FirebaseReportUtils.getInstance().reportNew("w_iap_continue")
                }


                startBilling(false)
            }

            /**
             * 按钮被点击时，SKU变化,选中的年份、月份会变化
             */
            R.id.vip_month, R.id.vip_month_attach -> {
                selectItemType = 0
                setSelectRound(0)
                setTextSize(0)
                //如果用户购买过，则按钮不能点击
                if (App.isVip()) {
                    if (App.userConfig.hasMonthlySubscribe) {
                        setBuyedState()
                    } else if (App.userConfig.hasYearlySubscribe) {
                        setBuyedState()
                    } else if (App.userConfig.hasBuyed) {
                        setBuyedState()
                    }
                }
                if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
                    try {
                        where.replace("dialog_free", "", true)
                    } catch (e: Exception) {
                    }

                }

                if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
                    where = where.replace("_free_trial", "", false)

                }


            }

            // Yearly card: a monthly subscriber gets the upgrade button; yearly or lifetime owners
            // get the disabled state.
            R.id.vip_year, R.id.vip_year_attach -> {

                selectItemType = 1
                setSelectRound(1)
                setTextSize(1)
                if (App.isVip()) {
                    if (App.userConfig.hasMonthlySubscribe) {
                        setUpgradeState()
                    } else if (App.userConfig.hasYearlySubscribe) {
                        setBuyedState()
                    } else if (App.userConfig.hasBuyed) {
                        setBuyedState()
                    }
                }
                if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
                    try {
                        where.replace("dialog_free", "", true)
                    } catch (e: Exception) {
                    }

                }


            }

            // Lifetime card: monthly and yearly subscribers both get the upgrade button; only a
            // lifetime buyer is disabled. "_free_trial" is removed from `where` as with the
            // monthly card.
            R.id.vip_all, R.id.vip_all_attach -> {
                selectItemType = 2
                setSelectRound(2)
                setTextSize(2)
                if (App.isVip()) {
                    if (App.userConfig.hasMonthlySubscribe) {
                        setUpgradeState()
                    } else if (App.userConfig.hasYearlySubscribe) {
                        setUpgradeState()
                    } else if (App.userConfig.hasBuyed) {
                        setBuyedState()
                    }
                }
                if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
                    try {
                        where.replace("dialog_free", "", true)
                    } catch (e: Exception) {
                    }

                }

                if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
                    where = where.replace("_free_trial", "", false)

                }
            }


            // Restore needs a network connection. It refreshes prices, asks BillingUtils to check
            // purchases after one second, and picks the toast from App.isVip() as read at that
            // moment.
            R.id.restore -> {
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore")
                var netWorkAvailiable = NetworkUtils.isNetworkConnected(this)
                if (netWorkAvailiable) {
                    mBillingManager?.getSubsPrice()
                    Handler().postDelayed({
                        mBillingManager?.checkBuyedState()
                        if (App.isVip()) {
                            Toast.makeText(
                                    App.app,
                                    R.string.billing_restore_successed,
                                    Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                    App.app,
                                    R.string.non_vip_restore,
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }, 1000L)
                } else {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The billing manager and price fetch start before super.onCreate. They run only when online
     * and not VIP; the purchase check is posted 800 ms later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mBillingManager = BillingUtils(this)
        if (null == sharedPref) {
            sharedPref = UserConfig.newInstance(this)
        }
        val netWorkAvailiable = NetworkUtils.isNetworkConnected(App.app)
        if (netWorkAvailiable && !App.isVip()) {
            //Vip界面马上获取一次价格
            mBillingManager?.getSubsPrice()
            Handler().postDelayed({
                mBillingManager?.checkBuyedState()
            }, 800)
        }
        super.onCreate(savedInstanceState)
        setTheme(R.style.MyMaterialTheme_Base)
        //宽高比小于16*9的手机，设备
        if ((ScreenUtils.getScreenHeight(this) * 1.0f / (ScreenUtils.getScreenWidth(this))) <= 1.778) {
            showWideScreen = true
        }
        // The layout must be set before initView, since every findViewById depends on it; tablets
        // get their own layout whatever the ratio.
        if (ScreenUtils.isPad(this)) {
            setContentView(R.layout.activity_vip_billing_test_b_pad)
        } else {
            if (showWideScreen) {
                setContentView(R.layout.activity_vip_billing_test_b_wide)
            } else {
                setContentView(R.layout.activity_vip_billing_test_b)

            }
        }
        // initView binds and initData fills prices before EventBus registration, so a price event
        // can only arrive once the views exist.
        initView()
        initData()
        EventBus.getDefault().register(this)
        val bdl = Bundle()
        val bdlReason = Bundle()
        if (intent != null) {
            // `where` becomes "<current date>@<reason>" only when the "reason" extra is non-empty;
            // otherwise it and whereReason stay empty strings.
            if (!TextUtils.isEmpty(intent.getStringExtra("reason"))) {
                where = intent.getStringExtra("reason")!!
                where = DateHelper.getCurrentDate() + "@" + where
                whereReason = where
            }


            bdl.putString("user_from_newuser", (where))
            bdlReason.putString("user_from", (where))
            // Entry-path flags from the intent: isEditPageBgColor is also handed to BillingUtils,
            // and the "welcome" extra sets exitToMain.
            isDesktopAddWidget = intent.getBooleanExtra("isDesktopAddWidget", false)
            isEditPageBgColor = intent.getBooleanExtra("isEditPageBgColor", false)

            mBillingManager?.setEditPageBgColor(isEditPageBgColor)
            if (isEditPageBgColor) {
                FirebaseReportUtils.getInstance().reportNew("iap_edit_color_show")
            }

            exitToMain = intent.getBooleanExtra("welcome", false)
        }

        // Non-VIP users within 24 hours of firstTime get the new-user title, and the countdown
        // starts with an immediate first tick.
        if (!App.isVip()) {
            if ((System.currentTimeMillis() - App.userConfig.firstTime) < 24 * 60 * 60 * 1000) {
                mTitleViewNewUser?.visibility = View.VISIBLE
                handler.sendEmptyMessage(0)
                showCountDown = true
            }
        }
        // After 24 hours the page shows the normal title, whether or not the user is VIP. At
        // exactly 24 hours neither branch runs.
        if ((System.currentTimeMillis() - App.userConfig.firstTime) > 24 * 60 * 60 * 1000) {
            countDownLayout?.visibility = View.GONE
            subtitle?.visibility = View.VISIBLE
            mTitleView?.visibility = View.GONE
            normalTitleView?.visibility = View.VISIBLE
            mVipLayout?.setBackgroundColor(Color.WHITE)

            
        }

        // Must run after initView, since the right-to-left branch uses arrow_animation with !!.
        version78Banner()
        initTestAbLayout()

        //Show的时候就传版本
        FirebaseReportUtils.getInstance().reportOnlyNew("iap_main_show", bdl)
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", bdlReason)

        //A、B屏版本分流
        val version: Long = BillingPriceUtils.type

        if (version == 2L) {
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_new", bdlReason)
        } else if (version == 1L) {
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic", bdlReason)
        }


        // Increments the page-view counter through sharedPref; back and close compare
        // vipPageShowTimes against 1 and 5.
        sharedPref?.let {
            it.vipPageShowTimes = it.vipPageShowTimes + 1
        }
        if (!TextUtils.isEmpty(where) && where.contains("crop")) {
            FirebaseReportUtils.getInstance().reportNew("photo_iap_show")
        }

        sharedPref?.timeOfEnterVip = System.currentTimeMillis()

        if (exitToMain) {
            FirebaseReportUtils.getInstance().reportNew("w_iap_show")
            val greeting = RemoteConfig.getLong("welcome_style")
            if (greeting == 2L) {
                FirebaseReportUtils.getInstance().reportOnlyNew("w_iap_show_A", bdl)
            } else if (greeting == 1L) {
                FirebaseReportUtils.getInstance().reportOnlyNew("w_iap_show_O", bdl)
            }
        }
    }

    private var isEditPageBgColor = false
    private var exitToMain: Boolean = false

    /**
     * Records the close time in MainActivity and reopens MainActivity for the widget entry. It
     * drops the pending countdown tick and unregisters from EventBus. Nulling mBillingManager
     * turns later startBilling, freeTryNow and restore calls into no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainActivity.vipPagedTime = System.currentTimeMillis()
        //如果是添加小部件打开了Vip
        if (isDesktopAddWidget) {
            var mainIntent = Intent(this, MainActivity::class.java)
            startActivity(mainIntent)
        }
        //移除倒计时的Msg
        handler.removeMessages(0)
        EventBus.getDefault().unregister(this)
        mBillingManager = null
    }

    /**
     * Reloads the prices when one of the shown products reports a price update.
     *
     * @param billingPriceUpdatedEvent event carrying the updated priceItem
     */
    fun onEvent(billingPriceUpdatedEvent: BillingPriceUpdatedEvent) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", "${billingPriceUpdatedEvent.priceItem}") ||
                TextUtils.equals("PRODUCT_MONTHLY", "${billingPriceUpdatedEvent.priceItem}") ||
                TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "${billingPriceUpdatedEvent.priceItem}") ||
                TextUtils.equals("PRODUCT_YEARLY", "${billingPriceUpdatedEvent.priceItem}")) {
            initData()
        }
    }

    /**
     * If any real price is still missing, initData is retried once after 1500 ms. The retry is
     * posted on mVipYearLoading, so it is skipped if that view is null. Otherwise the texts and
     * the owner button state are written again.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(yearPrice) || TextUtils.isEmpty(lifePrice) || TextUtils.isEmpty(monthPrice)) {
            mVipYearLoading?.postDelayed({
                initData()
            }, 1500)
        } else {
            mVipMonthLoading?.visibility = View.GONE
            mVipYearLoading?.visibility = View.GONE
            mVipAllLoading?.visibility = View.GONE

            mVipMonthLoading_attach?.visibility = View.GONE
            mVipYearLoading_attach?.visibility = View.GONE
            mVipAllLoading_attach?.visibility = View.GONE

            //文本内容均是在此处设置的
            monthPriceView2?.text = monthPrice + "/" + resources.getString(R.string.mo)
            monthPriceView2_attach?.text = monthPrice + "/" + resources.getString(R.string.mo)
            mYearPrice?.text = yearPrice
            mLifePrice?.text = lifePrice

            mYearPrice_attach?.text = yearPrice
            mLifePrice_attach?.text = lifePrice

            mMonthPrice?.text = monthPrice
            mMonthPrice_attach?.text = monthPrice

            vipOnetimeDiscountPrice?.text = lifePriceFake
            vipOnetimeDiscountPrice_attach?.text = lifePriceFake

            mYearPriceFake?.text = yearPriceFake
            mYearPriceFake_attach?.text = yearPriceFake
            yearPriceView2?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100, this)
            yearPriceView2_attach?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100, this)
            if (App.isVip()) {
                if (App.userConfig.hasMonthlySubscribe) {
                    setUpgradeState()
                } else if (App.userConfig.hasYearlySubscribe) {
                    setBuyedState()
                } else if (App.userConfig.hasBuyed) {
                    setBuyedState()
                }
            }
        }

        // Every resume selects the yearly plan, replacing the initial lifetime styling and any
        // plan picked before the page was paused. setTextSize is not called here.
        selectItemType = 1
        setSelectRound(1)
    }

    /**
     * Sets all three bottom strips, in both copies, to the smallest of the three current sizes in
     * px. With sizes of 14, 12 and 13 px, all six become 12 px. Sizes can only shrink across
     * calls. The !! reads need initSuk to have bound the plain strips.
     */
    fun setTextSize(selectType: Int) {
        val yearPrice = yearPriceView2!!.textSize
        val mothPrice = monthPriceView2!!.textSize
        val lifePrice = lifeSesc!!.textSize

        var lowestSize: Float = yearPrice
        if (mothPrice < lowestSize) {
            lowestSize = monthPriceView2!!.textSize
        }
        if (lifePrice < lowestSize) {
            lowestSize = lifeSesc!!.textSize
        }



        monthPriceView2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowestSize)
        yearPriceView2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowestSize)
        lifeSesc?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowestSize)


        yearPriceView2_attach?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowestSize)
        monthPriceView2_attach?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowestSize)
        lifeSesc_attach?.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowestSize)
    }

    /**
     * Festival discount image, bound in initView and shown only during the festival for new users.
     */
    private var black_five_bg: ImageView? = null
}
