/*
 * Shows the VIP purchase screen. It loads monthly, yearly and lifetime prices from
 * BillingPriceUtils into two parallel sets of price cards (plain ids and ids ending in _attach),
 * lets the user pick one, and passes that choice with the tracking string `where` to
 * BillingUtils.startUpBilling. onCreate starts the price fetch, picks one of three layouts by
 * device type and aspect ratio, binds views through initView and initSuk, fills prices through
 * initData, and reads the intent extras. Prices are filled again by onResume and by
 * BillingPriceUpdatedEvent. The chosen plan lives in selectItemType and is drawn by setSelectRound
 * and setTestTvColor, while a self-rescheduling Handler runs a 24-hour countdown from the user's
 * first launch. Back and close can open a stay dialog once, and that dialog calls back into
 * freeTryNow or abandonFreeTry.
 */
package notes.notebook.android.mynotes.ui.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import de.greenrobot.event.EventBus

import java.util.Locale

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent
import notes.notebook.android.mynotes.billing.BillingPriceUtils
import notes.notebook.android.mynotes.billing.BillingUtils
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.ui.adapters.Vip78VersionBannerAdapter
import notes.notebook.android.mynotes.ui.model.VipFeature
import notes.notebook.android.mynotes.utils.BarUtils
import notes.notebook.android.mynotes.utils.DeviceUtils
import notes.notebook.android.mynotes.utils.NetworkUtils
import notes.notebook.android.mynotes.utils.ScreenUtils
import notes.notebook.android.mynotes.utils.VipDiscountUtil
import notes.notebook.android.mynotes.utils.date.DateHelper
import notes.notebook.android.mynotes.view.DialogAddCategory
import notes.notebook.android.mynotes.view.SingleLineZoomTextView

/**
 * Acts as the View.OnClickListener for every card, restore, continue and close view it wires up,
 * and as the DialogAddCategory.VipQuitListener handed to the stay dialog, so all taps and both
 * dialog outcomes come back to this one instance.
 */
class VipBillingActivityNormal:BaseActivity(),View.OnClickListener,DialogAddCategory.VipQuitListener{
    /**
     * Root layout of the page; its background is turned dark in dark mode and white once the
     * countdown is over or was never shown.
     */
    private var mVipLayout:View?=null
    /**
     * The three card containers pair ids with plans as follows: mLifeContainer is R.id.vipMonth
     * and selects LifetimeSelect, mYearContainer is R.id.vipAllBg and selects YearlySelect,
     * mMonthContainer is R.id.vipMonth2 and selects MonthlySelect.
     */
    private var mLifeContainer:View?=null
    private var mYearContainer:View?=null
    private var mMonthContainer:View?=null
    /**
     * Loading indicators are shown while any of the three cached price strings is empty and hidden
     * once all three are present.
     */
    private var mVipMonthLoading:View?=null
    private var mVipYearLoading:View?=null
    private var mVipAllLoading:View?=null
    /**
     * Bottom strip of the monthly card, showing "price/mo"; setTextSize also resizes it to match
     * the yearly and lifetime strips.
     */
    private var monthPriceView2:TextView?=null
    private var mMonthPrice:SingleLineZoomTextView?=null
    private var mMonthPriceTime2:TextView?=null
    private var mYearPrice:SingleLineZoomTextView?=null
    private var yearPriceView2:SingleLineZoomTextView?=null
    private var mYearPriceTime2:TextView?=null
    /**
     * Lifetime "fake" price. initSuk gives it a strike-through paint, so it reads as the
     * crossed-out original price.
     */
    private var vipOnetimeDiscountPrice:TextView?=null
    private var mYearPriceFake:TextView?=null
    private var mLifePrice:SingleLineZoomTextView?=null
    private var lifeSesc:TextView?=null
    private var mLifePriceTime2:SingleLineZoomTextView?=null
    private var vip_month_bg:View?=null
    private var vip_year_bg:View?=null
    private var vip_all_bg:View?=null
    private var vip_month_text:TextView?=null
    private var vip_year_text:TextView?=null
    private var vip_all_text:ImageView?=null
    /**
     * Created in onCreate, replaced in initView and set to null in onDestroy, so every use goes
     * through a null-safe call or a null check.
     */
    private var mBillingManager:BillingUtils?=null
    private var mDetaildes:TextView?=null
    private var mActionButton:TextView?=null
    private var mActionButtonArea:View?=null
    private var mExitView:TextView?=null
    private var mExitViewContainer:CardView?=null
    private var bottomSlideView:View?=null
    /**
     * Each *_attach field mirrors the field of the same stem for the second card set. Every text,
     * color, background and visibility change is applied to both sets so they look the same.
     */
    private var mVipYearLoading_attach:View ?=null
    private var yearPriceView2_attach:SingleLineZoomTextView?=null
    private var mYearPriceTime2_attach:TextView?=null
    private var vipOnetimeDiscountPrice_attach:TextView?=null
    private var mYearPriceFake_attach:TextView?=null
    private var mYearPrice_attach:SingleLineZoomTextView?=null
    private var mYearContainer_attach:View ?=null
    private var mLifeContainer_attach:View ?=null
    private var mMonthPriceTime2_attach:TextView?=null
    private var mVipMonthLoading_attach:View ?=null
    private var monthPriceView2_attach:TextView?=null
    private var mMonthPrice_attach:SingleLineZoomTextView?=null
    private var mMonthContainer_attach:View ?=null
    private var mLifePriceTime2_attach:SingleLineZoomTextView?=null
    private var mLifePrice_attach:SingleLineZoomTextView?=null
    private var mVipAllLoading_attach:View ?=null
    private var lifeSesc_attach:TextView?=null
    private var vip_month_bg_attach:View?=null
    private var vip_year_bg_attach:View?=null
    private var vip_all_bg_attach:View?=null
    /**
     * Holds MonthlySelect, YearlySelect or LifetimeSelect. It starts at 2 (LifetimeSelect), but
     * onResume sets it to YearlySelect before the user can tap anything.
     */
    private var selectItemType=2
    /**
     * Tracking string passed to startUpBilling. It is built from the "reason" extra as "<current
     * date>@<reason>" and is later changed by card taps, freeTryNow and startBilling.
     */
    private var where=""
    /**
     * Copy of `where` taken in onCreate. version78Banner reads this copy, so later edits to
     * `where` do not move the banner.
     */
    private var whereReason=""
    /**
     * Cached price strings. An empty value means "not loaded yet", which turns on the loading
     * indicators in initData and the delayed retry in onResume.
     */
    private var monthPrice=""
    private var yearPrice=""
    private var lifePrice=""
    private var lifePriceFake=""
    private var yearPriceFake=""
    /**
     * Set from the intent extra of the same name. It is forwarded to the billing manager and adds
     * the edit-color analytics events on show and continue.
     */
    private var isEditPageBgColor=false
    private var mRestoreButton:View?=null
    /**
     * Three testimonial slots (avatar, name, layout); initFeedRecycleView fills them by region
     * code.
     */
    private var user_icon1:ImageView?=null
    private var user_icon2:ImageView?=null
    private var user_icon3:ImageView?=null
    private var user_name1:TextView?=null
    private var user_name2:TextView?=null
    private var user_name3:TextView?=null
    private var user_layout1:View?=null
    private var user_layout2:View?=null
    private var user_layout3:View?=null
    private var exitToMain=false//是否是从welcome页面点击进入到本页面的。
    private var isDesktopAddWidget=false//是否从桌面小部件跳转至vip购买页面
    //倒计时样式
    private var countDownLayout:LinearLayout?=null
    private var mTitleView:SingleLineZoomTextView?=null
    private var mTitleViewNewUser: TextView?=null
    private var sec2Text:TextView?=null
    private var sec1Text:TextView?=null
    private var min2Text:TextView?=null
    private var min1Text:TextView?=null
    private var hour2Text:TextView?=null
    private var hour1Text:TextView?=null
    private var normalTitleView:LinearLayout?=null
    /**
     * Ensures the times_error toast appears at most once per activity instance, even though the
     * countdown handler runs every second.
     */
    private var hasToast=false
    private var subtitle:View?=null
    private var black_five_bg:ImageView?=null
    private var button_layout:View?=null
    private var statusbarHolder:View?=null
    private var arrow_animation:LottieAnimationView?=null
    /**
     * Read by initView and version78Banner to choose dark or light text and background colors.
     */
    private var isDarkMode=false
    /**
     * Set in onCreate when height divided by width is at most 1.778. It chooses the wide layout, a
     * shorter banner and smaller gallery margins.
     */
    private var showWideScreen=false
    /**
     * Per-activity UserConfig created in onCreate. It is used to increase the page-show counter
     * and to record the entry time.
     */
    private var sharedPref: UserConfig? = null
    /**
     * dialogHasShowed and dialogShow are both set when the stay dialog opens. Either one being
     * true lets the next back or close leave the page normally.
     */
    private var dialogHasShowed = false
    private var dialogShow = false
    private var time_bit1:View?=null
    private var time_bit2:View?=null
    private var time_bit3:View?=null
    private var time_bit4:View?=null
    /**
     * Lets the layout extend under a transparent status bar. It runs after setContentView so the
     * decor view exists, and the statusbarHolder height set in initStatusBar keeps content below
     * the bar.
     */
    private fun immersiveWindow() {
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        window.decorView.fitsSystemWindows = true
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        window.statusBarColor = Color.TRANSPARENT
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added here only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        // Passes the white_94alpha color to BarUtils for the status bar text.
        BarUtils.setStatusBarTextColor(
            this, ContextCompat.getColor(
                App.getAppContext(),
                R.color.white_94alpha_f0fff
            )
        )

    }



    /**
     * Copies the current prices from the BillingPriceUtils singleton into the cached fields and
     * shows them only when monthly, yearly and lifetime are all non-empty. Otherwise it shows the
     * spinners on both card sets and leaves the old text. It is called from onCreate after
     * initView, from onEvent and from onResume's delayed retry, so it may run many times.
     */
    private fun initData() {
        monthPrice = BillingPriceUtils.getInstance().monthPrice
        yearPrice = BillingPriceUtils.getInstance().getYearlyPrice(100)
        lifePrice = BillingPriceUtils.getInstance().getLifetimePrice(100)
        lifePriceFake = BillingPriceUtils.getInstance().lifetimeFakePrice
        yearPriceFake = BillingPriceUtils.getInstance().yearFakePrice
        if(!TextUtils.isEmpty(yearPrice)&&!TextUtils.isEmpty(lifePrice)&&!TextUtils.isEmpty(monthPrice)){
            mVipMonthLoading?.visibility = View.GONE
            mVipYearLoading?.visibility = View.GONE
            mVipAllLoading?.visibility = View.GONE
            mVipMonthLoading_attach?.visibility = View.GONE
            mVipYearLoading_attach?.visibility = View.GONE
            mVipAllLoading_attach?.visibility = View.GONE
            // For example, monthPrice "$4.99" and an R.string.mo of "mo" give "$4.99/mo" on both
            // monthly strips.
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
            // The yearly strips get the yearly price shown per month, as formatted by
            // BillingPriceUtils with this activity as context.
            yearPriceView2?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100,this)
            yearPriceView2_attach?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100,this)
        }else{
            mVipMonthLoading?.visibility = View.VISIBLE
            mVipYearLoading?.visibility = View.VISIBLE
            mVipAllLoading?.visibility =View.VISIBLE
            mVipMonthLoading_attach?.visibility = View.VISIBLE
            mVipYearLoading_attach?.visibility = View.VISIBLE
            mVipAllLoading_attach?.visibility =View.VISIBLE
        }

        // Sets the button for existing VIPs. A monthly subscriber gets the enabled upgrade label;
        // a yearly subscriber or one-time buyer gets the disabled already-bought label. A VIP with
        // none of the three flags keeps the current button.
        if (App.isVip()) {
            if (App.userConfig.hasMonthlySubscribe) {
                setUpgradeState()
            } else {
                if (App.userConfig.hasYearlySubscribe) {
                    setBuyedState()
                } else {
                    if (App.userConfig.hasBuyed) {
                        setBuyedState()
                    }
                }

            }
        }

    }

    /**
     * Replaces a normal back press with the stay dialog at most once. The dialog opens only when
     * it is not showing, has not been shown, the user is not VIP, the page was not opened from
     * welcome, and vipPageShowTimes is at most 5 and not 1. For example, a counter of 3 opens the
     * dialog, while 1 or 6 leaves the page.
     */
    override fun onBackPressed() {
        val showAdView = (!dialogShow && App.userConfig.vipPageShowTimes<=5 && (App.userConfig.vipPageShowTimes != 1) && !App.isVip() && !dialogHasShowed && !exitToMain)
        if (!showAdView) {
            super.onBackPressed()
            // After the normal back press finishes the page, a visit that came from welcome goes
            // on to MainActivity with the "v_t_m" flag and reports iap_back_main.
            if (exitToMain) {
                FirebaseReportUtils.getInstance().reportNew("iap_back_main")
                startActivity(Intent(this, MainActivity::class.java).putExtra("v_t_m",true))
            }
        } else {
            var text2: List<String> = listOf(
                App.app.resources.getString(R.string.vip_reverse_stay_title_text_3),
                App.app.resources.getString(R.string.vip_reverse_stay_subtitle_text_1)
            )
            if(App.userConfig.vipPageShowTimes==5){
                text2.get(1)
            }
            // Passes this activity as both context and VipQuitListener, so the dialog's choices
            // come back through freeTryNow or abandonFreeTry.
            DialogAddCategory.showVipReverseStayDialog(this,this)
            // Both flags are set, so the next back press fails the condition above and exits.
            dialogShow = true
            dialogHasShowed = true
            // Records in the user config that the stay dialog was shown.
            App.userConfig.setHasReversed(true)
        }
    }

    /**
     * Fills the three testimonial slots with fixed display names and avatar drawables chosen by
     * the value DeviceUtils.getCCODE returns: "ko", "ja", "fil" or any other value. The non-null
     * assertions require initView to have found all six views first.
     */
    private fun initFeedRecycleView() {

        when (DeviceUtils.getCCODE(App.app)) {
            "ko" -> {
                // The "ko" and "ja" branches use the same avatar layout: user2 in slot 1, user3 in
                // slot 2 and user1 in slot 3.
                user_name1!!.text = "민서"
                user_name2!!.text = "지훈"
                user_name3!!.text = "예린"
                user_icon1!!.setImageResource(R.drawable.user2)
                user_icon3!!.setImageResource(R.drawable.user1)
                user_icon2!!.setImageResource(R.drawable.user3)
            }
            "ja" -> {
                user_name1!!.text = "あおい"
                user_name2!!.text = "そうた"
                user_name3!!.text = "ひなた"
                user_icon1!!.setImageResource(R.drawable.user2)
                user_icon3!!.setImageResource(R.drawable.user1)
                user_icon2!!.setImageResource(R.drawable.user3)

            }
            "fil" -> {
                user_name1!!.text = "Marisol"
                user_name2!!.text = "Dario"
                user_name3!!.text = "Liezel"
                // The "fil" branch uses user4 to user6, and the default branch uses icon1, icon4
                // and icon5.
                user_icon2!!.setImageResource(R.drawable.user4)
                user_icon1!!.setImageResource(R.drawable.user5)
                user_icon3!!.setImageResource(R.drawable.user6)
            }
            else -> {
                user_name1!!.text = "Elena"
                user_name2!!.text = "Marcus"
                user_name3!!.text = "Nadia"
                user_icon1!!.setImageResource(R.drawable.icon1)
                user_icon2!!.setImageResource(R.drawable.icon4)
                user_icon3!!.setImageResource(R.drawable.icon5)
            }
        }

    }

    /**
     * Sets the placeholder view's height to the status bar height so content starts below the
     * transparent bar. The non-null assertion means statusbar_holder must exist, with layout
     * params, in each of the three layouts.
     */
    private fun initStatusBar() {
        var params: ViewGroup.LayoutParams? = statusbarHolder?.layoutParams
        params!!.height = BarUtils.getStatusBarHeight(this)
        statusbarHolder?.layoutParams = params

    }

    /**
     * Sends every tap to one handler by view id: close, continue, restore, and the three cards of
     * each card set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Close uses the same stay-dialog condition as onBackPressed. When the dialog is not
            // shown, a visit from welcome opens MainActivity with "v_t_m" and reports w_iap_close,
            // then the page finishes.
            R.id.vipBackRoot,R.id.vip_close_text -> {
                if(!dialogShow && App.userConfig.vipPageShowTimes<=5 && (App.userConfig.vipPageShowTimes != 1) && !App.isVip() && !dialogHasShowed && !exitToMain){
                    var text2: List<String> = listOf(
                        App.app.resources.getString(R.string.vip_reverse_stay_title_text_3),
                        App.app.resources.getString(R.string.vip_reverse_stay_subtitle_text_1)
                    )
                    if(App.userConfig.vipPageShowTimes==5){
                        text2.get(1)
                    }
                    DialogAddCategory.showVipReverseStayDialog(this,this)
                    App.userConfig.setHasReversed(true)
                    dialogShow = true
                    dialogHasShowed = true
                }else {
                    if (exitToMain) {
                        FirebaseReportUtils.getInstance().reportNew("w_iap_close")
                        startActivity(
                            Intent(this, MainActivity::class.java).putExtra(
                                "v_t_m",
                                true
                            )
                        )
                    }
                    finish()
                }
            }

            // Continue reports an event for the selected plan, then the edit-color event if set,
            // then the welcome_style variant (2 gives A, 1 gives O), then the general event and
            // the BillingPriceUtils.type variant (2 gives new, 1 gives basic). After that it
            // starts billing with forExitDialog false.
            R.id.actionButtonArea,R.id.actionAllButton->{
                when (this.selectItemType) {
                    MonthlySelect -> {
                        FirebaseReportUtils.getInstance().reportNew("iap_monthly_continue")
                    }
                    YearlySelect -> {
                        FirebaseReportUtils.getInstance().reportNew("iap_yearly_continue")
                    }
                    else -> {
                        FirebaseReportUtils.getInstance().reportNew("iap_lifetime_continue")
                    }
                }
                if(isEditPageBgColor){
                    FirebaseReportUtils.getInstance().reportNew("iap_edit_color_contiune")
                }
                val welcome = RemoteConfig.getLong("welcome_style")
                if (welcome == 2L) {
                    FirebaseReportUtils.getInstance().reportNew("w_iap_continue_A")
                } else if (welcome == 1L) {
                    FirebaseReportUtils.getInstance().reportNew("w_iap_continue_O")
                }
                FirebaseReportUtils.getInstance().reportNew("iap_main_continue")
                when (BillingPriceUtils.type) {
                    2L -> {
                        FirebaseReportUtils.getInstance().reportNew("iap_main_continue_new")
                    }
                    1L -> {
                        FirebaseReportUtils.getInstance().reportNew("iap_main_continue_basic")
                    }
                    else -> {

                    }
                }
                if (exitToMain) {
                    FirebaseReportUtils.getInstance().reportNew("w_iap_continue")
                }

                startBilling(false)
            }
            // Restore reloads prices and, 1000 ms later, calls checkBuyedState and shows a success
            // or non-VIP toast based on App.isVip() at that moment. Without a network it shows the
            // network error toast and makes no billing call.
            R.id.restore_button_enter->{
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore")
                if (NetworkUtils.isNetworkConnected(this)) {
                    mBillingManager?.getSubsPrice()
                    Handler().postDelayed({
                        mBillingManager?.checkBuyedState()
                        if(App.isVip()){
                            Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(App.app, R.string.non_vip_restore, Toast.LENGTH_SHORT).show()
                        }
                    }, 1000)

                } else {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network, Toast.LENGTH_SHORT).show()
                }
            }
            // The cards with id vipMonth select LifetimeSelect and size index 2. For VIPs, a
            // monthly or yearly subscriber gets the upgrade button and a one-time buyer gets the
            // disabled button.
            R.id.vipMonth,R.id.vipMonth_attach->{
                selectItemType=LifetimeSelect
                setSelectRound(LifetimeSelect)
                setTextSize(2)
                if (App.isVip()) {
                    if (App.userConfig.hasMonthlySubscribe) {
                        setUpgradeState()
                    } else {
                        if (App.userConfig.hasYearlySubscribe) {
                            setUpgradeState()
                        } else {
                            if (App.userConfig.hasBuyed) {
                                setBuyedState()
                            }
                        }

                    }
                }
                // Removes any "dialog_free" that freeTryNow appended, ignoring case, so a purchase
                // started from this card no longer carries that tag. For example,
                // "D@note_dialog_free" becomes "D@note_".
                if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
                    try {
                        where = where.replace("dialog_free", "", true)
                    } catch (e: Exception) {
                    }
                }
                // "_free_trial" is removed with a case-sensitive match, here and for the monthly
                // card but not for the yearly card.
                if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
                    where = where.replace("_free_trial", "")
                }
            }
            // The cards with id vipMonth2 select MonthlySelect and size index 0. For VIPs, any of
            // the three purchase flags disables the button with the already-bought label.
            R.id.vipMonth2_attach,R.id.vipMonth2->{
                selectItemType=MonthlySelect
                setSelectRound(MonthlySelect)
                setTextSize(0)
                if (App.isVip()) {
                    if (App.userConfig.hasMonthlySubscribe) {
                        setBuyedState()
                    } else {
                        if (App.userConfig.hasYearlySubscribe) {
                            setBuyedState()
                        } else {
                            if (App.userConfig.hasBuyed) {
                                setBuyedState()
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
                    try {
                        where = where.replace("dialog_free", "", true)
                    } catch (e: Exception) {
                    }
                }
                if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
                    where = where.replace("_free_trial", "")
                }
            }
            // The cards with id vipAllBg select YearlySelect and size index 1. For VIPs, a monthly
            // subscriber gets the upgrade button, and a yearly subscriber or buyer gets the
            // disabled button. Only "dialog_free" is removed from `where` here.
            R.id.vipAllBg,R.id.vipAllBg_attach->{
                selectItemType=YearlySelect
                setSelectRound(YearlySelect)
                setTextSize(1)
                if (App.isVip()) {
                    if (App.userConfig.hasMonthlySubscribe) {
                        setUpgradeState()
                    } else {
                        if (App.userConfig.hasYearlySubscribe) {
                            setBuyedState()
                        } else {
                            if (App.userConfig.hasBuyed) {
                                setBuyedState()
                            }
                        }

                    }
                }
                if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
                    try {
                        where = where.replace("dialog_free", "", true)
                    } catch (e: Exception) {
                    }
                }

            }
        }
    }

    /**
     * Shows the already-bought label on mActionButton and disables it. setUpgradeState is the only
     * code shown that enables it again.
     */
    private fun setBuyedState() {
        mActionButton?.setText(R.string.vip_btn_alreadybuy)
        mActionButton?.isEnabled = false
    }

    /**
     * Shows the upgrade string in upper case for the default locale and enables the button again.
     */
    private fun setUpgradeState() {
        val text = getString(R.string.vip_upgrade)
        if (mActionButton != null) {
            mActionButton?.text = text.uppercase(Locale.getDefault())
        }
        mActionButton?.isEnabled = true
    }

    /**
     * Gives all six bottom strips the smallest of the current pixel sizes of monthPriceView2,
     * yearPriceView2 and lifeSesc. For example, sizes 14, 12 and 16 px give 12 px everywhere.
     * Because it only takes the minimum, repeated calls never make the text larger. Those three
     * views must be bound before it runs.
     */
    fun setTextSize(selectItemType:Int){
        var compareTextSize=yearPriceView2!!.textSize
        if(monthPriceView2!!.textSize<compareTextSize){
            compareTextSize=monthPriceView2!!.textSize
        }
        if(lifeSesc!!.textSize<compareTextSize){
            compareTextSize=lifeSesc!!.textSize
        }
        monthPriceView2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareTextSize.toFloat())
        yearPriceView2?.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareTextSize.toFloat())
        lifeSesc?.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareTextSize.toFloat())
        yearPriceView2_attach?.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareTextSize.toFloat())
        monthPriceView2_attach?.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareTextSize.toFloat())
        lifeSesc_attach?.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareTextSize.toFloat())
    }
    /**
     * Turns a plan constant into a setTestTvColor position (monthly 0, yearly 1, lifetime 2). Any
     * other value leaves the styling unchanged.
     */
    private fun setSelectRound(isMonth: Int) {
        when (isMonth) {
            MonthlySelect -> {
                setTestTvColor(0);
            }
            YearlySelect -> {
                setTestTvColor(1);
            }
            LifetimeSelect -> {
                setTestTvColor(2);
            }
        }
    }
    /**
     * Draws one plan as selected on both card sets. The six highlight backgrounds are cleared
     * first, so only the chosen card pair gets shape_round_12dp_vip_sku_bg. All six highlight
     * views must be bound by initSuk before the first call, because of the non-null assertions.
     */
    private fun setTestTvColor(position: Int) {
        //set Image background
        //设置图片样式
        vip_month_bg!!.background = null
        vip_year_bg!!.background = null
        vip_all_bg!!.background = null
        vip_month_bg_attach!!.background = null
        vip_year_bg_attach!!.background = null
        vip_all_bg_attach!!.background = null
        //价格字体颜色
        val newUser = VipDiscountUtil.isShowDiscountFestival() && App.userConfig.newUser
        // Position 0 is monthly, 1 is yearly and 2 is lifetime. The selected card gets
        // color_vip_price_selected on its price, black_86alpha on its labels, a white container
        // and the sku_bottom_bg strip. The other cards get black_32alpha text, the select2
        // container and the grey strip.
        when (position) {
            0 -> {
                vip_month_bg!!.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bg)
                vip_month_bg_attach!!.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bg)
                mMonthPrice?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mMonthPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                monthPriceView2?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mMonthPriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mMonthPriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                vip_month_text?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                vip_year_text?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                // The lifetime label is an image. It shows ic_lifetime_2 unless lifetime is
                // selected, when it switches to ic_lifetime.
                vip_all_text?.setImageResource(R.drawable.ic_lifetime_2)

                yearPriceView2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                yearPriceView2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPrice?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePrice?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                lifeSesc?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                lifeSesc_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_white)
                mMonthContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_white)
                mYearContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mYearContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mLifeContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mLifeContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                monthPriceView2_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_bg)
                yearPriceView2_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                lifeSesc_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                monthPriceView2?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_bg)
                yearPriceView2?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                lifeSesc?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                // These six calls come last in the branch, so the three bottom strips of both card
                // sets end with white text, whatever colors were given to them above.
                monthPriceView2_attach?.setTextColor(Color.WHITE)
                yearPriceView2_attach?.setTextColor(Color.WHITE)
                lifeSesc_attach?.setTextColor(Color.WHITE)
                monthPriceView2?.setTextColor(Color.WHITE)
                yearPriceView2?.setTextColor(Color.WHITE)
                lifeSesc?.setTextColor(Color.WHITE)
            }
            1 -> {
                vip_year_bg!!.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bg)
                vip_year_bg_attach!!.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bg)
                mYearPrice?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mMonthPrice?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                monthPriceView2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthPriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthPriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                vip_month_text?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                vip_year_text?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                vip_all_text?.setImageResource(R.drawable.ic_lifetime_2)
                yearPriceView2?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                yearPriceView2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mYearPrice?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mYearPriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mYearPriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mLifePriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePrice?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                lifeSesc?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                lifeSesc_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mMonthContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mYearContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_white)
                mYearContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_white)
                mLifeContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mLifeContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                monthPriceView2_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                yearPriceView2_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_bg)
                lifeSesc_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                monthPriceView2?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                yearPriceView2?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_bg)
                lifeSesc?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                // As in position 0, the bottom strips finish with white text after their
                // backgrounds are swapped.
                monthPriceView2_attach?.setTextColor(Color.WHITE)
                yearPriceView2_attach?.setTextColor(Color.WHITE)
                lifeSesc_attach?.setTextColor(Color.WHITE)
                monthPriceView2?.setTextColor(Color.WHITE)
                yearPriceView2?.setTextColor(Color.WHITE)
                lifeSesc?.setTextColor(Color.WHITE)
            }
            2 -> {
                vip_all_bg!!.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bg)
                vip_all_bg_attach!!.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bg)
                mLifePrice?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mMonthPrice?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                monthPriceView2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                monthPriceView2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthPriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mMonthPriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                vip_month_text?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                vip_year_text?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                vip_all_text?.setImageResource(R.drawable.ic_lifetime)
                yearPriceView2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                yearPriceView2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPrice?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mYearPriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_32alpha_52000))
                mLifePriceTime2?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mLifePriceTime2_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mLifePrice?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                mLifePrice_attach?.setTextColor(ContextCompat.getColor(this,R.color.color_vip_price_selected))
                lifeSesc?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                lifeSesc_attach?.setTextColor(ContextCompat.getColor(this,R.color.black_86alpha_db000))
                mMonthContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mMonthContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mYearContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mYearContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_vip_select2)
                mLifeContainer?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_white)
                mLifeContainer_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_8dp_white)
                monthPriceView2_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                yearPriceView2_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                lifeSesc_attach?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_bg)
                monthPriceView2?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                yearPriceView2?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_grey_bg)
                lifeSesc?.background = ContextCompat.getDrawable(this,R.drawable.shape_round_12dp_vip_sku_bottom_bg)
                // As in the other positions, all six bottom strips end with white text over their
                // new backgrounds.
                monthPriceView2_attach?.setTextColor(Color.WHITE)
                yearPriceView2_attach?.setTextColor(Color.WHITE)
                lifeSesc_attach?.setTextColor(Color.WHITE)
                monthPriceView2?.setTextColor(Color.WHITE)
                yearPriceView2?.setTextColor(Color.WHITE)
                lifeSesc?.setTextColor(Color.WHITE)
            }
        }
    }
    /**
     * Binds the views of the chosen layout and wires the listeners. It must run after
     * setContentView and before initData, which writes into these views. Inside it,
     * statusbarHolder is found before initStatusBar, and initSuk runs before setTestTvColor.
     */
    private fun initView() {
        // Assigns a new BillingUtils, replacing the one onCreate created before super.onCreate.
        // Later billing calls go to this instance.
        mBillingManager = BillingUtils(this)
        vipOnetimeDiscountPrice?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        vipOnetimeDiscountPrice_attach?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        statusbarHolder=findViewById(R.id.statusbar_holder)
        mDetaildes = findViewById(R.id.txt_des)
        mDetaildes?.setMovementMethod(ScrollingMovementMethod.getInstance())

        mActionButton = findViewById(R.id.actionAllButton)
        mActionButtonArea = findViewById(R.id.actionButtonArea)
        mActionButtonArea?.setOnClickListener(this)
        mExitView = findViewById(R.id.vip_close_text)
        mExitViewContainer = findViewById(R.id.vipBackRoot)


        // Upper-cases the first character of the close string, so "close" becomes "Close".
        // substring(0, 1) requires a non-empty string.
        var text = resources.getString(R.string.close)
        val t1 = text.substring(0, 1).uppercase(Locale.getDefault())
        var t2 = resources.getString(R.string.close)
        t2 = t2.substring(1);
        mExitView!!.text = t1 + t2

        mExitViewContainer?.setOnClickListener(this)
        initStatusBar()
        mVipLayout = findViewById(R.id.vipLayout)
        mTitleView = findViewById(R.id.vip_newuser_title)
        mTitleViewNewUser = findViewById(R.id.vip_time_out_title)
        bottomSlideView = findViewById(R.id.bottomSlideView)
        normalTitleView = findViewById(R.id.vip_two_title)
        mRestoreButton = findViewById(R.id.restore_button_enter)
        mRestoreButton?.setOnClickListener(this)
        user_icon1 = findViewById(R.id.user_icon1)
        user_icon2 = findViewById(R.id.user_icon2)
        user_icon3 = findViewById(R.id.user_icon3)
        user_name1 = findViewById(R.id.user_feed_name_1)
        user_name2 = findViewById(R.id.user_feed_name_2)
        user_name3 = findViewById(R.id.user_feed_name_3)
        val UserInfo1 = findViewById<TextView>(R.id.user_info_1)
        val UserInfo2 = findViewById<TextView>(R.id.user_info_2)
        val UserInfo3 = findViewById<TextView>(R.id.user_info_3)
        val UserInfo4 = findViewById<TextView>(R.id.user_info_4)
        val UserInfo5 = findViewById<TextView>(R.id.user_info_5)
        val UserInfo6 = findViewById<TextView>(R.id.user_info_6)
        user_layout1 = findViewById(R.id.feed_layout_1)
        user_layout2 = findViewById(R.id.feed_layout_2)
        user_layout3 = findViewById(R.id.feed_layout_3)
        // For Persian, Arabic and Urdu, the digit fields bind to the ids of the same name. For
        // every other language the six ids are passed in reverse order, so each digit the handler
        // writes lands on the mirrored view.
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            initTimeView(
                R.id.hour1, R.id.hour2, R.id.min1, R.id.min2, R.id.sec1, R.id.sec2
            )
        } else {
            initTimeView(
                R.id.sec2, R.id.sec1, R.id.min2, R.id.min1, R.id.hour2, R.id.hour1
            )
        }
        countDownLayout = findViewById(R.id.countdown_layout)
        subtitle = findViewById(R.id.subtitle)
        button_layout = findViewById(R.id.text_actionAllButton)
        time_bit1 = findViewById(R.id.time_bit1)
        time_bit2 = findViewById(R.id.time_bit2)
        time_bit3 = findViewById(R.id.time_bit3)
        time_bit4 = findViewById(R.id.time_bit4)
        val feed_comment1_name  = findViewById<TextView>(R.id.feed_comment1_name)
        val feed_comment2_name  = findViewById<TextView>(R.id.feed_comment2_name)
        val feed_comment3_name  = findViewById<TextView>(R.id.feed_comment3_name)
        black_five_bg = findViewById(R.id.black_five_bg)
        arrow_animation = findViewById(R.id.arrow_animation)
        // Right-to-left languages load the reversed arrow animation; version78Banner sets the same
        // asset again.
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            arrow_animation!!.setAnimation("iap_reverse.json")
        }
        // The lifetime cards are drawn as selected here, but onResume later selects yearly before
        // the page is interactive.
        initSuk()
        initFeedRecycleView()
        setTestTvColor(LifetimeSelect)
        // In dark mode the description text becomes light and the root gets the dark background.
        // Otherwise the description uses the black_48alpha color.
        if (isDarkMode) {
            mDetaildes?.setTextColor(ContextCompat.getColor(this, R.color.white_54alpha_8afff))
            mVipLayout?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_dark_bg
                )
            )
        } else {
            mDetaildes?.setTextColor(ContextCompat.getColor(this, R.color.black_48alpha_7a000))
        }
        // The festival background shows only when VipDiscountUtil reports the discount festival
        // and the user is marked as new.
        if (VipDiscountUtil.isShowDiscountFestival() && App.userConfig.newUser) {
            black_five_bg?.visibility = View.VISIBLE
        } else {
            black_five_bg?.visibility = View.GONE
        }


    }
    /**
     * Binds both card sets, gives the fake-price views their strike-through, and registers this
     * activity as click listener on all six card containers. Any later code that uses these fields
     * with non-null assertions depends on this having run.
     */
    private fun initSuk() {
        vip_month_bg = findViewById(R.id.vip_month_bg)
        vip_year_bg = findViewById(R.id.vip_year_bg)
        vip_all_bg = findViewById(R.id.vip_all_bg)
        mMonthPrice = findViewById(R.id.vipMonthPrice)
        mYearPrice = findViewById(R.id.vipYearPrice)
        mLifePrice = findViewById(R.id.allLifePrice)
        mLifePriceTime2 = findViewById(R.id.vip_all_month)
        mMonthPriceTime2 = findViewById(R.id.vipTime2)
        mYearPriceTime2 = findViewById(R.id.vipYearTime2)
        mYearPriceFake = findViewById(R.id.vipYearPriceFake)
        vipOnetimeDiscountPrice = findViewById(R.id.vipOnetimeDiscountPrice)
        // Paint.setFlags replaces all paint flags with exactly strike-through and anti-alias.
        mYearPriceFake?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        vipOnetimeDiscountPrice?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        lifeSesc = findViewById(R.id.vip_all_time2)
        vip_month_text = findViewById(R.id.vip_month_em)
        vip_year_text = findViewById(R.id.vip_y_em)
        vip_all_text = findViewById(R.id.things)
        // Field names and ids are paired as stated: year container with vipAllBg, life container
        // with vipMonth, month container with vipMonth2. onClick's plan mapping depends on this
        // pairing.
        mYearContainer = findViewById(R.id.vipAllBg)
        mLifeContainer = findViewById(R.id.vipMonth)
        mMonthContainer = findViewById(R.id.vipMonth2)
        mMonthContainer?.setOnClickListener(this)
        mYearContainer?.setOnClickListener(this)
        mLifeContainer?.setOnClickListener(this)
        mVipMonthLoading = findViewById(R.id.vip_month_loading)
        mVipYearLoading = findViewById(R.id.vip_year_loading)
        mVipAllLoading = findViewById(R.id.vip_all_loading)
        monthPriceView2 = findViewById(R.id.month_price)
        yearPriceView2 = findViewById(R.id.vip_y_price)

        // The second card set binds to the same ids with an _attach suffix and gets the same
        // strike-through and click wiring.
        vip_month_bg_attach = findViewById(R.id.vip_month_bg_attach)
        vip_year_bg_attach = findViewById(R.id.vip_year_bg_attach)
        vip_all_bg_attach = findViewById(R.id.vip_all_bg_attach)
        mMonthPrice_attach = findViewById(R.id.vipMonthPrice_attach)
        mYearPrice_attach = findViewById(R.id.vipYearPrice_attach)
        mLifePrice_attach = findViewById(R.id.allLifePrice_attach)
        mLifePriceTime2_attach = findViewById(R.id.vip_all_month_attach)
        mMonthPriceTime2_attach = findViewById(R.id.vipTime2_attach)
        mYearPriceTime2_attach = findViewById(R.id.vipYearTime2_attach)
        mYearPriceFake_attach = findViewById(R.id.vipYearPriceFake_attach)
        vipOnetimeDiscountPrice_attach = findViewById(R.id.vipOnetimeDiscountPrice_attach)
        lifeSesc_attach = findViewById(R.id.vip_all_time2_attach)
        mYearPriceFake_attach?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        vipOnetimeDiscountPrice_attach?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        mYearContainer_attach = findViewById(R.id.vipAllBg_attach)
        mLifeContainer_attach = findViewById(R.id.vipMonth_attach)
        mMonthContainer_attach = findViewById(R.id.vipMonth2_attach)
        mMonthContainer_attach?.setOnClickListener(this)
        mYearContainer_attach?.setOnClickListener(this)
        mLifeContainer_attach?.setOnClickListener(this)
        mVipMonthLoading_attach = findViewById(R.id.vip_month_loading_attach)
        mVipYearLoading_attach = findViewById(R.id.vip_year_loading_attach)
        mVipAllLoading_attach = findViewById(R.id.vip_all_loading_attach)
        monthPriceView2_attach = findViewById(R.id.month_price_attach)
        yearPriceView2_attach = findViewById(R.id.vip_y_price_attach)
    }

    /**
     * Assigns the six countdown digit fields in parameter order, so the caller decides which view
     * receives which digit.
     */
    private fun initTimeView(id1: Int, id2: Int, id3: Int, id4: Int, id5: Int, id6: Int) {
        hour1Text=findViewById(id1)
        hour2Text=findViewById(id2)
        min1Text=findViewById(id3)
        min2Text=findViewById(id4)
        sec1Text=findViewById(id5)
        sec2Text=findViewById(id6)
    }

    private fun initTestAbLayout() {


    }

    /**
     * Builds the page. Prices are requested before super.onCreate, the layout is inflated and
     * bound, prices are filled, intent extras are read, and the countdown, banner and show
     * analytics are started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The billing manager exists before super.onCreate so that, when online and not VIP,
        // getSubsPrice starts at once and checkBuyedState follows 800 ms later.
        mBillingManager = BillingUtils(this)
        if (sharedPref == null) {
            sharedPref = UserConfig.newInstance(this)
        }
        if (NetworkUtils.isNetworkConnected(App.app) && !App.isVip()) {
            mBillingManager?.getSubsPrice()
            Handler().postDelayed({ mBillingManager?.checkBuyedState() }, 800L);
        }
        super.onCreate(savedInstanceState)
        setTheme(R.style.MyMaterialTheme_Base)
        // Height divided by width at or below 1.778 counts as wide. For example, 1920 by 1080
        // gives 1.7778, which is wide, and 2340 by 1080 gives 2.1667, which is not.
        if ((ScreenUtils.getScreenHeight(this) * 1.0f / ScreenUtils.getScreenWidth(this)) <= 1.778)
            showWideScreen=true
        // The tablet layout wins over the wide layout. Phones fall back to the standard layout.
        if (ScreenUtils.isPad(this)) {
            setContentView(R.layout.activity_vip_billing_test_b_pad)
        } else if (showWideScreen) {
            setContentView(R.layout.activity_vip_billing_test_b_wide)
        } else {
            setContentView(R.layout.activity_vip_billing_test_b)
        }
        // initView must come before initData because initData writes the prices into the views it
        // binds.
        initView()
        initData()
        immersiveWindow()
        // Registration lets onEvent receive BillingPriceUpdatedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        val args = Bundle()
        val parameters = Bundle()
        if (intent != null) {

            // A non-empty "reason" becomes "<current date>@<reason>". Without it, `where` stays
            // empty, and the analytics bundles and billing call get an empty string.
            if(!TextUtils.isEmpty(intent.getStringExtra("reason"))){
                where = intent.getStringExtra("reason")!!
                where = DateHelper.getCurrentDate()+"@" + where
                whereReason=where
            }

            // The same `where` goes into both analytics bundles under different keys: one for
            // reportOnlyNew and one for reportAll.
            args.putString("user_from_newuser", where)
            parameters.putString("user_from", where)
            isDesktopAddWidget=intent.getBooleanExtra("isDesktopAddWidget",false)
            isEditPageBgColor=intent.getBooleanExtra("isEditPageBgColor",false)
            // The edit-color flag is forwarded to the billing manager created in initView.
            mBillingManager?.setEditPageBgColor(isEditPageBgColor)
            if(isEditPageBgColor){
                FirebaseReportUtils.getInstance().reportNew("iap_edit_color_show")
            }
            // The "welcome" extra sets exitToMain. That disables the stay dialog and makes closing
            // open MainActivity.
            exitToMain = intent.getBooleanExtra("welcome", false)

        }
        // For a non-VIP user less than 24 hours (86400000 ms) after firstTime, the new-user title
        // is shown and the countdown starts.
        if (!App.isVip() && System.currentTimeMillis() - App.userConfig.firstTime < 86400000L) {
            // Show the countdown layout.
            mTitleViewNewUser?.visibility = View.VISIBLE
            // Only this first message is sent here; the handler reschedules itself every second
            // after that.
            handler.sendEmptyMessage(0)
        }
        // More than 24 hours after firstTime, the standard title and a white background are used,
        // for VIPs too. At exactly 86400000 ms neither branch runs.
        if (System.currentTimeMillis() - App.userConfig.firstTime > 86400000L) {
            countDownLayout?.visibility = View.GONE
            subtitle?.visibility = View.VISIBLE
            mTitleView?.visibility = View.GONE
            normalTitleView?.visibility = View.VISIBLE
            mVipLayout?.setBackgroundColor(Color.WHITE)
        }
        // The banner is built after whereReason is set, because its starting page depends on it.
        version78Banner()
        initTestAbLayout()
        FirebaseReportUtils.getInstance().reportOnlyNew("iap_main_show", args)
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", parameters)
        // Extra show events for BillingPriceUtils.type 2 (new) and 1 (basic); other values report
        // nothing extra.
        when (BillingPriceUtils.type) {
            2L -> {
                FirebaseReportUtils.getInstance().reportAll("iap_main_show_new", parameters)
            }
            1L -> {
                FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic", parameters)
            }
            else -> {

            }
        }

        // Increases the show counter that onBackPressed and the close button compare against 1 and
        // 5.
        if (sharedPref != null) {
            sharedPref!!.vipPageShowTimes = sharedPref!!.vipPageShowTimes + 1
        }

        // A reason containing "crop" also reports photo_iap_show.
        if (!TextUtils.isEmpty(where) && (where.contains("crop"))) {
            FirebaseReportUtils.getInstance().reportNew("photo_iap_show")
        }
        sharedPref?.setTimeOfEnterVip(System.currentTimeMillis())
        // A visit from welcome reports w_iap_show and, for welcome_style 2 or 1, the A or O
        // variant.
        if (exitToMain) {
            FirebaseReportUtils.getInstance().reportNew("w_iap_show")

            val welcomeStyle = RemoteConfig.getLong("welcome_style")
            if (welcomeStyle == 2L) {
                FirebaseReportUtils.getInstance().reportOnlyNew("w_iap_show_A", args)
            } else if (welcomeStyle == 1L) {
                FirebaseReportUtils.getInstance().reportOnlyNew("w_iap_show_O", args)
            }
        }
    }

    /**
     * Records when the page closed in MainActivity.vipPagedTime. For a widget visit it opens
     * MainActivity. It stops the countdown and unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        MainActivity.vipPagedTime = System.currentTimeMillis()
        if(isDesktopAddWidget){
            startActivity(Intent(this,MainActivity::class.java))
        }
        // Removing pending message 0 stops the countdown from posting again after the activity is
        // gone.
        handler.removeMessages(0)
        EventBus.getDefault().unregister(this)
        mBillingManager = null
    }

    /**
     * EventBus calls methods named onEvent by parameter type. Only updates for the four listed
     * product keys reload prices. Concatenating with "" turns a null priceItem into the text
     * "null", which matches none of them.
     */
    fun onEvent(event: BillingPriceUpdatedEvent) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem) ||
            TextUtils.equals("PRODUCT_MONTHLY", "" + event.priceItem) ||
            TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem) ||
            TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)
        ) {
            initData()
        }

    }

    /**
     * Each resume shows the cached prices at once, or retries initData after 1500 ms when any
     * price is still empty. Either way the yearly plan is selected again afterwards.
     */
    override fun onResume() {
        super.onResume()
        if(TextUtils.isEmpty(yearPrice)||TextUtils.isEmpty(lifePrice)||TextUtils.isEmpty(monthPrice)){
            // The retry is posted on mVipYearLoading and runs once per resume. If the view is
            // missing, no retry is posted, and if prices are still empty the loaders simply stay
            // visible.
            mVipYearLoading?.postDelayed({
                initData()
            },1500)
        }else{
            // Repeats initData's display step from the cached strings without reading
            // BillingPriceUtils again.
            mVipMonthLoading?.visibility = View.GONE
            mVipYearLoading?.visibility = View.GONE
            mVipAllLoading?.visibility = View.GONE
            mVipMonthLoading_attach?.visibility = View.GONE
            mVipYearLoading_attach?.visibility = View.GONE
            mVipAllLoading_attach?.visibility = View.GONE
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
            yearPriceView2?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100,this)
            yearPriceView2_attach?.text = BillingPriceUtils.getInstance().getYearlyToMoPrice(100,this)
            if (App.isVip()) {
                if (App.userConfig.hasMonthlySubscribe) {
                    setUpgradeState()
                } else {
                    if (App.userConfig.hasYearlySubscribe) {
                        setBuyedState()
                    } else {
                        if (App.userConfig.hasBuyed) {
                            setBuyedState()
                        }
                    }

                }
            }
        }
        // Every resume resets the selection to yearly, dropping a card the user picked before
        // leaving. setTextSize is not called on this path.
        selectItemType=YearlySelect
        setSelectRound(selectItemType)
    }

    /**
     * Countdown driver built with the no-argument Handler constructor, which binds to the looper
     * of the thread that creates the activity. Each message draws the remaining time once and
     * schedules the next one.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Remaining time is 24 hours minus the time since firstTime. For example, a first
            // launch 2 hours ago leaves 22 hours. The result is handled as an "HH:MM:SS" string:
            // it is compared with "00:00:00" and cut at fixed positions below.
            var time =
                DeviceUtils.ms2HMS(86400000L - (System.currentTimeMillis() - App.userConfig.firstTime))
            // A string longer than 8 characters is treated as invalid: a one-time toast is shown,
            // then it is replaced with "00:00:00" so the countdown ends.
            if (time != null && time.length > 8) {
                if (!hasToast) {
                    hasToast = true
                    Toast.makeText(App.app, R.string.times_error, Toast.LENGTH_SHORT).show()
                }

                time = "00:00:00"

            }
            // A null or empty string updates nothing and schedules nothing, so the countdown stops
            // where it was.
            if (!TextUtils.isEmpty(time)) {
                // At zero the page switches to the standard title and white background and removes
                // any pending tick.
                if ("00:00:00" == time) {
                    countDownLayout?.visibility = View.GONE
                    subtitle?.visibility = View.VISIBLE
                    mTitleView?.visibility = View.GONE
                    normalTitleView?.visibility = View.VISIBLE
                    mVipLayout?.setBackgroundColor(Color.WHITE)
                    removeMessages(0)
                } else {
                    // Picks single digits by position. For "05:42:17": hour2 "0", hour1 "5", min2
                    // "4", min1 "2", sec2 "1", sec1 "7". With the reversed binding used outside
                    // Persian, Arabic and Urdu, the view with id hour1 ends up showing "7".
                    val sec1 = time!!.substring(7)
                    val sec2 = time.substring(6, 7)
                    val min1 = time.substring(4, 5)
                    val min2 = time.substring(3, 4)
                    val hour1 = time.substring(1, 2)
                    val hour2 = time.substring(0, 1)
                    sec2Text!!.text = sec1
                    sec1Text!!.text = sec2
                    min2Text!!.text = min1
                    min1Text!!.text = min2
                    hour2Text!!.text = hour1
                    hour1Text!!.text = hour2
                    // Removing before sending keeps at most one pending tick, even if another
                    // message 0 was already queued.
                    removeMessages(0)
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }


    /**
     * Starts the purchase of the plan in selectItemType. Only the continue button calls it, with
     * forExitDialog false.
     */
    private fun startBilling(forExitDialog:Boolean) {
        Log.e("====","startBilling: "+where)
        DateHelper.getCurrentDate()
        if (mBillingManager != null) {
            // For an existing monthly or yearly subscriber, the whole tracking string is replaced
            // by "@ct_mon" or "@ct_year", and the date and reason are dropped.
            if(App.userConfig.hasMonthlySubscribe){
                where = "@ct_mon"
            }else if(App.userConfig.hasYearlySubscribe){
                where ="@ct_year"
            }
            // With forExitDialog true, "_dialog" is appended after any rewrite. For example,
            // "@ct_mon" becomes "@ct_mon_dialog".
            if(forExitDialog){
                where += "_dialog"
            }
            // selectItemType is passed as the plan code (0 monthly, 1 yearly, 2 lifetime),
            // together with the current `where`.
            mBillingManager?.startUpBilling(null, 0, this.selectItemType,where);
        }
    }

    /**
     * Builds the auto-looping feature banner. Its height and gallery margins depend on tablet,
     * wide or standard screen, and its starting page is chosen from whereReason.
     */
    private fun version78Banner() {

        // The list order fixes the indexes used by setCurrentItem below. Index 4 holds
        // vip_item_10, and indexes 5 to 9 hold vip_item_5 to vip_item_9.
        val mImageTitleList = java.util.ArrayList<VipFeature>();
        mImageTitleList.add(VipFeature(R.drawable.vip_item_1,R.string.vip_banner_context1))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_2,R.string.vip_banner_context3))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_3,R.string.vip_banner_context2))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_4,R.string.vip_banner_context9))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_10,R.string.vip_banner_context11))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_5,R.string.vip_banner_context5))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_6,R.string.vip_banner_context7))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_7,R.string.vip_banner_context6))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_8,R.string.vip_banner_context4))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_9,R.string.vip_banner_context8))
        mImageTitleList.add(VipFeature(R.drawable.vip_item_11,R.string.vip_banner_context10))
        val mBannerAdapter =
            Vip78VersionBannerAdapter(mImageTitleList, false);
        // The page indicator is inflated from circle_indicator and tinted color_ff813b.
        val inflater: CircleIndicator =
            LayoutInflater.from(this).inflate(R.layout.circle_indicator, null) as CircleIndicator;

        inflater.setColor(this.resources.getColor(R.color.color_ff813b));


        val manager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager;
        val display = manager.getDefaultDisplay();
        // Display width in pixels, used only to size the banner.
        val width = display.width;
        val mBanner = findViewById<Banner>(R.id.vip_banner);
        if ("fa" == Locale.getDefault().language || "ar" == Locale.getDefault().language || "ur" == Locale.getDefault().language) {
            // Right-to-left languages start at the last of the 11 items, index 10.
            mBanner.setStartPosition(mImageTitleList.size - 1)
            arrow_animation!!.setAnimation("iap_reverse.json")
        }
        // Banner height is width times 0.44 on tablets, 0.51 on wide phones and 0.65 otherwise.
        // For a width of 1080 px that gives 475, 550 and 702 px after truncation.
        if (ScreenUtils.isPad(this)) {
            mBanner.layoutParams.height = (width * 0.44).toInt();
        } else if(showWideScreen){
            mBanner.layoutParams.height = (width * 0.51).toInt();
        } else {
            mBanner.layoutParams.height = (width * 0.65).toInt();
        }
        mBanner.setIndicator(inflater);
        mBanner.setAdapter(mBannerAdapter)
        mBanner.setTurnBack(true);
        mBanner.isAutoLoop(true)
        mBanner.setIndicatorWidth(ScreenUtils.dpToPx(6), ScreenUtils.dpToPx(6))
        if (ScreenUtils.isPad(this)) {
            // Gallery margins are 48 dp on tablets, 12 dp on wide screens and 5 dp otherwise.
            mBanner.setBannerGalleryEffect(ScreenUtils.dpToPx(48), ScreenUtils.dpToPx(48), ScreenUtils.dpToPx(48))
        } else if(showWideScreen){
            mBanner.setBannerGalleryEffect(ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(12))
        } else {
            mBanner.setBannerGalleryEffect(ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(5))
        }
        mBanner.setPageTransformer(null);
        // Checks whereReason for substrings in this order, and the first match wins. For example,
        // a reason containing "auto_backup" opens index 9 (vip_item_9), and one containing both
        // "theme" and "lock" opens index 2. If nothing matches, the start position set above is
        // kept.
        if (whereReason.contains("cover")) {
            mBanner.setCurrentItem(0)
        } else if (whereReason.contains("theme")) {
            mBanner.setCurrentItem(2)
        } else if (whereReason.contains("widget")) {
            mBanner.setCurrentItem(3)
        } else if (whereReason.contains("skin")) {
            mBanner.setCurrentItem(4)
        } else if (whereReason.contains("draw")) {
            mBanner.setCurrentItem(1)
        } else if (whereReason.contains("auto_backup")) {
            mBanner.setCurrentItem(9)
        } else if (whereReason.contains("auto_sync")) {
            mBanner.setCurrentItem(9)
        } else if (whereReason.contains("sync")) {
            mBanner.setCurrentItem(9)
        } else if (whereReason.contains("sync pro")) {
            mBanner.setCurrentItem(9)
        } else if (whereReason.contains("lock")) {
            mBanner.setCurrentItem(5)
        } else if (whereReason.contains("crop")) {
            mBanner.setCurrentItem(8)
        } else if (whereReason.contains("pdf")) {
            mBanner.setCurrentItem(6)
        } else if (whereReason.contains("highlight")) {
            mBanner.setCurrentItem(7)
        } else if (whereReason.contains("font_colors")) {
            mBanner.setCurrentItem(7)
        }
        // The feature-name color follows dark mode. Any exception from the adapter is ignored,
        // leaving its default color.
        try {
            if(isDarkMode){
                mBannerAdapter.setFeatureNameColor(R.color.white_94alpha_f0fff)
            }else{
                mBannerAdapter.setFeatureNameColor(R.color.black_86alpha_db000)
            }
        }catch (ignored:Exception){}

    }


    /**
     * Called when the user accepts the free trial in the stay dialog. It appends "_dialog_free" to
     * `where` and starts billing with plan code 1, the same value as YearlySelect, whatever card
     * is selected. The subscriber rewrite in startBilling is not applied here, and a later card
     * tap removes the suffix again.
     */
    override fun freeTryNow() {
        DateHelper.getCurrentDate()
        if (mBillingManager != null) {
            where = where + "_dialog_free"
            mBillingManager?.startUpBilling(null, 0, 1, where);
        }
    }

    /**
     * Called when the user declines in the stay dialog. It only finishes the page, so MainActivity
     * is not opened even for a visit from welcome.
     */
    override fun abandonFreeTry() {
        finish()
    }

    /**
     * Plan codes stored in selectItemType and passed to startUpBilling. The same values are the
     * positions setTestTvColor uses.
     */
    companion object {
        private const val YearlySelect = 1
        private const val LifetimeSelect = 2
        private const val MonthlySelect = 0

    }


}
