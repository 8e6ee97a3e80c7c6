/*
 * Runs Google Play purchases for one Activity. It also refreshes the cached prices and the
 * ownership flags the app keeps in UserConfig. A purchase starts at startUpBilling, which stores
 * the product type and reason string and then connects the client. startGoogleBilling then picks
 * one SKU, queries its details and hands it to launchFlow, which opens the purchase sheet. The
 * library reports the outcome to onPurchasesUpdated, which sets the flags and sends each purchase
 * to purchaseCallback to be acknowledged; the acknowledgement listener then sends success
 * analytics, but only while hasStartConnection is set. checkBuyedState and getSubsPrice each open
 * their own connection to refresh in-app and subscription data and post BillingPriceUpdatedEvent
 * on EventBus.
 */
package notes.notebook.android.mynotes.billing

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.datatransport.runtime.KEZy.fQLrAIoCtkfR
import com.google.gson.Gson
import com.sun.mail.iap.resources.ResourceStrings

import de.greenrobot.event.EventBus

import mindnotes.note.notepad.notebook.memo.stickynotes.R

import notes.notebook.android.mynotes.App
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent
import notes.notebook.android.mynotes.constant.UserConfig
import notes.notebook.android.mynotes.db.DbHelper
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils
import notes.notebook.android.mynotes.firebase.RemoteConfig
import notes.notebook.android.mynotes.subs.PurchaseData

import org.json.JSONObject

/**
 * The instance registers itself as the PurchasesUpdatedListener of its own client, so results of
 * flows launched here come back to onPurchasesUpdated on this same object. It is open, so an
 * Activity-side subclass can call the protected startGoogleBilling or override release.
 */
open class BillingUtils(private val activity: Activity) : PurchasesUpdatedListener {

    /**
     * Built once in init and shared by every query, purchase flow and acknowledgement in this
     * class. It is connected on demand by startUpBilling, checkBuyedState and getSubsPrice, and
     * closed by release.
     */
    private val mBillingClient: BillingClient // 谷歌支付相关
    /**
     * Gate that ties an acknowledgement to a flow launched here. launchFlow sets it just before
     * showing the sheet. It is cleared when the item is already owned, when the user cancels or an
     * error comes back, and after the success analytics run. Acknowledgements that come from the
     * refresh methods therefore report nothing while it is false.
     */
    private var hasStartConnection = false

    /**
     * Entrance code passed to startUpBilling and stored here; -1 means no purchase has been
     * started yet.
     */
    private var iapEnterance = -1
    /**
     * Kind of purchase requested: 0 is monthly, 1 is yearly, and any other value takes the
     * lifetime path in startGoogleBilling. The analytics also treat 2 and 3 as lifetime. It
     * defaults to yearly until startUpBilling overwrites it.
     */
    private var mProductType = 1
    /**
     * Free-form source tag from startUpBilling. Substrings such as "free", "50off", "crop" or
     * "special" in it choose a discounted SKU and decide which success events fire, so its wording
     * is load-bearing.
     */
    private var mProductReason = ""
    /**
     * The SKU most recently chosen by startGoogleBilling; it is reset to the lifetime SKU at the
     * start of every call.
     */
    private var product = "lifetime_v1"
    /**
     * Only adds the extra edit-color success event when an acknowledged purchase is reported.
     */
    private var isEditPageBgColor = false
    /**
     * Cached price strings and micros are written through this instance. Ownership flags are
     * written through App.userConfig instead.
     */
    private var preferences: UserConfig? = null

    init {
        // The field initializer has just set this to null, so the branch always runs when the
        // object is built.
        if (preferences == null) {
            preferences = UserConfig.newInstance(App.app)
        }
        // The library requires enablePendingPurchases before build. setListener(this) routes
        // purchase results to onPurchasesUpdated. Building does not connect, which is why each
        // public entry point calls startConnection itself.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build() // 谷歌支付相关
    }

    // region 其他
    private fun launchFlow(activity: Activity, skuDetails: SkuDetails) {
        // The SkuDetails come from the querySkuDetailsAsync callback in startGoogleBilling. The
        // flow is built from them, so the sheet shows exactly that SKU.
        val attributes = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        // The generic show event always fires. A per-type event follows only for types 0, 1 and 2,
        // so type 3 sends just the generic one.
        FirebaseReportUtils.getInstance().reportNew("home_iap_show")
        when (mProductType) {
            0 -> {
                FirebaseReportUtils.getInstance().reportNew("iap_monthly_show")
            }
            1 -> {
                FirebaseReportUtils.getInstance().reportNew("iap_yearly_show")
            }
            2 -> {
                FirebaseReportUtils.getInstance().reportNew("iap_lifetime_show")
            }
            else -> {}
        }
        // Set before launching so that the acknowledgement which follows this flow's purchase
        // passes the gate in the acknowledgement listener.
        this.hasStartConnection = true
        // Only the immediate launch status comes back here. The real purchase result arrives later
        // and asynchronously in onPurchasesUpdated.
        val billingResult = mBillingClient?.launchBillingFlow(activity, attributes) // 开启billing发起支付
        Log.d("BillingManager", "billingResult:  " + billingResult?.responseCode)


        // 7 is BillingResponseCode.ITEM_ALREADY_OWNED. No sheet is shown and onPurchasesUpdated
        // will not bring a new purchase, so the gate is cleared and the local flag is set here
        // directly.
        if (billingResult?.responseCode == 7) { // 已拥有该商品
            hasStartConnection = false
            if (preferences != null) {
                // Subscription SKUs mark hasSubscribe and lifetime SKUs mark hasBuyed. For
                // example, "yearly_v1_70off" sets hasSubscribe and "lifetime_v1_50off_test" sets
                // hasBuyed. A SKU in neither list, such as "yearly_v1_free_trial_90off", changes
                // no flag.
                if (TextUtils.equals("monthly_v1", skuDetails.sku) || TextUtils.equals("yearly_v1", skuDetails.sku) || TextUtils.equals(
                        "yearly_v1_90off", skuDetails.sku
                    ) || TextUtils.equals("yearly_v1_70off", skuDetails.sku) || TextUtils.equals(
                        "yearly_v1_50off", skuDetails.sku
                    ) || TextUtils.equals(
                        "yearly_v1_free_trial", skuDetails.sku
                    ) || TextUtils.equals(
                        "monthly_v1_test",
                        skuDetails.sku
                    ) || TextUtils.equals("yearly_v1_test", skuDetails.sku) || TextUtils.equals(
                        "yearly_v1_double_test", skuDetails.sku
                    ) || TextUtils.equals("yearly_v1_90off_test", skuDetails.sku) || TextUtils.equals(
                        "yearly_v1_70off_test", skuDetails.sku
                    ) || TextUtils.equals("yearly_v1_50off_test", skuDetails.sku) || TextUtils.equals(
                        "yearly_v1_free_trial_test", skuDetails.sku
                    )
                ) {
                    App.userConfig.hasSubscribe = true
                } else if (TextUtils.equals(
                        "lifetime_v1",
                        skuDetails.sku
                    ) || TextUtils.equals("lifetime_v1_double", skuDetails.sku) || TextUtils.equals(
                        "lifetime_v1_90off", skuDetails.sku
                    ) || TextUtils.equals("lifetime_v1_70off", skuDetails.sku) || TextUtils.equals(
                        "lifetime_v1_50off", skuDetails.sku
                    ) || TextUtils.equals(
                        "lifetime_v1_test", skuDetails.sku
                    ) || TextUtils.equals("lifetime_v1_double_test", skuDetails.sku) || TextUtils.equals(
                        "lifetime_v1_90off_test", skuDetails.sku
                    ) || TextUtils.equals("lifetime_v1_70off_test", skuDetails.sku) || TextUtils.equals(
                        "lifetime_v1_50off_test", skuDetails.sku
                    )
                ) {
                    App.userConfig.hasBuyed = true
                }
            }
        }
    }

    /**
     * Acknowledges only purchases in the PURCHASED state that are not yet acknowledged. Pending
     * and already-acknowledged purchases pass through untouched, so calling this repeatedly from
     * the refresh methods sends at most one acknowledgement per pending-free purchase.
     */
    private fun purchaseCallback(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            // The purchase token identifies the purchase to acknowledge. The result arrives in
            // acknowledgePurchaseResponseListener, which is where success analytics are sent.
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            mBillingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener)
        }
    }

    /**
     * Call this before a purchase starts; the only effect is the extra iap_edit_color_success
     * event when that purchase is acknowledged.
     */
    fun setEditPageBgColor(isEditPageBgColor: Boolean) {
        this.isEditPageBgColor = isEditPageBgColor
    }

    // 确认购买回调
    private val acknowledgePurchaseResponseListener = AcknowledgePurchaseResponseListener { billingResult ->
        Log.e("BillingManager", "PurchaseResponseListener:  " + billingResult?.responseCode)
        // All three conditions are needed: a result, an OK code, and the gate set by launchFlow. A
        // successful acknowledgement from checkBuyedState or getSubsPrice with no flow in progress
        // is ignored here.
        if (billingResult != null && billingResult.responseCode == BillingClient.BillingResponseCode.OK && hasStartConnection) {
            // Suffix appended to the source tag. Types 2 and 3 both give "@life", and any other
            // type leaves it empty.
            var subsType: String? = "";
            when (mProductType) {
                0 -> {
                    subsType = "@mon";
                    FirebaseReportUtils.getInstance().reportNew("iap_monthly_success")
                }
                1 -> {
                    subsType = "@yea";
                    FirebaseReportUtils.getInstance().reportNew("iap_yearly_success")
                }
                2 -> {
                    subsType = "@life";
                    FirebaseReportUtils.getInstance().reportNew("iap_lifetime_success")
                }
                3 -> {
                    subsType = "@life";
                    FirebaseReportUtils.getInstance().reportNew("iap_lifetime_success_special")
                }
            }

            FirebaseReportUtils.getInstance().reportNew("iap_success")
            // BillingPriceUtils.type also decides in startGoogleBilling whether the _test SKUs are
            // sold, so these two events separate the variant that was bought.
            if (BillingPriceUtils.type == 2L) {
                FirebaseReportUtils.getInstance().reportNew("iap_success_new")
            } else if (BillingPriceUtils.type == 1L) {
                FirebaseReportUtils.getInstance().reportNew("iap_success_basic")
            }

            // networkCountryIso can be empty, for example without a SIM. The country segment of
            // the tag is then blank, as in "home@mon__5_1".
            val tm = App.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val countryCode: String = tm.networkCountryIso

            // Counts days since App.userConfig.firstTime, starting at 1. Thirty-six hours after
            // first use, 129,600,000 ms divided by 86,400,000 gives 1, plus 1 makes day 2. If
            // anything throws, the value stays 1.
            var day = 1
            try {
                day = (((System.currentTimeMillis() - App.userConfig.firstTime) / (24 * 3600L * 1000)) + 1).toInt()
            } catch (e: Exception) {

            }
            val params = Bundle()
            // Joins reason, suffix, country, active note count and day number. For example, reason
            // "home", type 1, country "us", 12 active notes and day 3 give "home@yea_us_12_3".
            params.putString("iap_source", mProductReason + subsType + "_" + countryCode + "_" + DbHelper.getInstance().notesActive.size + "_" + day)

            // Reads a Long from remote config; the values 2 and 1 map to the A and O events, and
            // any other value sends neither.
            val variant: Long = RemoteConfig.getLong(fQLrAIoCtkfR.iBkxv)
            if (variant == 2L) {
                FirebaseReportUtils.getInstance().reportNew("w_iap_success_A")
            } else if (variant == 1L) {
                FirebaseReportUtils.getInstance().reportNew("w_iap_success_O")
            }


            // The same params Bundle goes to reportOnlyNew at once and to reportAll 800 ms later
            // on the app's global handler. The Bundle is not changed after this point, so both
            // calls see the same values.
            FirebaseReportUtils.getInstance().reportOnlyNew("iap_success", params)
            // 延迟800毫秒再上报一次
            App.app?.sGlobalHandler?.postDelayed(Runnable { FirebaseReportUtils.getInstance().reportAll("iap_success", params) }, 800L)

            // Picks at most one discount event, and order matters. A reason containing "special2"
            // also contains "special", so it enters this first branch. "special_30%" gives the
            // 30off event, and "special" alone falls through to the 10off event.
            if (mProductReason.contains("special") || mProductReason.contains("special2")) {
                if (mProductReason.contains("30%")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_noti_30off_success")
                } else if (mProductReason.contains("50%")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_noti_50off_success")
                } else {
                    FirebaseReportUtils.getInstance().reportNew("iap_noti_10off_success")
                }
            } else if (mProductReason.contains("90off")) {
                // Reached only when the reason has no "special". The 90off/70off/50off checks run
                // before the promotional tags, so the first matching substring wins.
                FirebaseReportUtils.getInstance().reportNew("IAP_90OFF_SUCCESS")
            } else if (mProductReason.contains("70off")) {
                FirebaseReportUtils.getInstance().reportNew("iap_70off_success")
            } else if (mProductReason.contains("50off")) {
                FirebaseReportUtils.getInstance().reportNew("noti_50off_success")
            }else if (mProductReason.contains("blackfriday2025_off90")) {
                FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_90off_success")
            }else if (mProductReason.contains("blackfriday2025_off70")) {
                FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_70off_success")
            }
            // For reasons from the crop flow, the item is "b_" plus the plan. Type 3, or any type
            // other than 0 to 2, leaves just "b_".
            if (mProductReason.contains("crop")) {
                val crop = Bundle()
                var item = "b_"
                if (mProductType == 1) {
                    item += "year_crop"
                } else if (mProductType == 2) {
                    item += "life_crop"
                } else if (mProductType == 0) {
                    item += "mon_crop"
                }
                crop.putString("key_crop_item", item)
                FirebaseReportUtils.getInstance().reportAll("photo_iap_purchase", crop)
            }

            // Records plan changes. A reason with "ct_mon" that ends in a yearly or lifetime
            // purchase reports the matching change. A reason with "ct_year" always reports
            // yearly-to-lifetime, whatever the type.
            if (mProductReason.contains("ct_mon")) {
                if (mProductType == 1) {
                    FirebaseReportUtils.getInstance().reportNew("iap_changed_monthly_yearly")
                } else if (mProductType == 2) {
                    FirebaseReportUtils.getInstance().reportNew("iap_changed_monthly_lifetime")
                }
            } else if (mProductReason.contains("ct_year")) {
                FirebaseReportUtils.getInstance().reportNew("iap_changed_yearly_lifetime")
            }

            // contentEquals needs the whole reason to be exactly "special", unlike the contains
            // checks above. Only types 1 and 3 fill the Bundle; for any other type an empty Bundle
            // is still sent.
            if (mProductReason.contentEquals("special")) {
                val bundle7 = Bundle()
                if (mProductType == 1) { // 前提是年费
                    bundle7.putString("iap_source_special", "${mProductReason}_year")
                    FirebaseReportUtils.getInstance().reportNew("iap_special_offer_yealy_OK")
                } else if (mProductType == 3) {
                    bundle7.putString("iap_source_special", "${mProductReason}_life")
                    FirebaseReportUtils.getInstance().reportNew("iap_special_offer_onetime_OK")
                }
                FirebaseReportUtils.getInstance().reportNew("iap_purchase_success_special", bundle7)
            } else if (mProductReason.contentEquals("special2")) {
                // Same as the exact-"special" case, but for the exact value "special2"; the key
                // written for type 3 differs from the one written for type 1.
                val bundle8 = Bundle()
                if (mProductType == 1) { // 前提是年费
                    bundle8.putString("iap_source_special", "year")
                    FirebaseReportUtils.getInstance().reportNew("iap_special_offer_yealy_OK2")
                } else if (mProductType == 3) {
                    bundle8.putString("iap_sourcee_special", "life")
                    FirebaseReportUtils.getInstance().reportNew("iap_special_offer_onetime_OK2")
                }
                FirebaseReportUtils.getInstance().reportNew("iap_purchase_success_special", bundle8)
            }

            if (mProductReason.contains("share_dialog")) {
                // Tells the user on screen that VIP is active, only when the purchase came from
                // the share dialog.
                Toast.makeText(App.app, R.string.vip_toast, Toast.LENGTH_LONG).show()
            }

            if (isEditPageBgColor) {
                FirebaseReportUtils.getInstance().reportNew("iap_edit_color_success")
            }
            // Clearing the gate stops any later acknowledgement, for instance one repeated by a
            // refresh, from reporting success a second time.
            hasStartConnection = false
        }
    }

    /**
     * Refreshes lifetime data. After a successful connection it starts two independent queries:
     * lifetime prices, and purchase history. The history callback then queries current in-app
     * purchases, so owned items are acknowledged and hasBuyed can be revoked while the check
     * window is open.
     */
    fun checkBuyedState() { // 订阅 / 商品 购买状态
        if (mBillingClient == null) {
            return
        }
        try {
            // Every call opens a new connection. onBillingServiceDisconnected is empty, so a
            // dropped connection is not retried, and any exception thrown while connecting is
            // swallowed.
            mBillingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // All ten lifetime SKUs, including the _test ones, are queried together so
                        // every price is cached in one pass.
                        val skuList = ArrayList<String>()
                        skuList.add("lifetime_v1")
                        skuList.add("lifetime_v1_double")
                        skuList.add("lifetime_v1_90off")
                        skuList.add("lifetime_v1_70off")
                        skuList.add("lifetime_v1_50off")
                        skuList.add("lifetime_v1_test")
                        skuList.add("lifetime_v1_double_test")
                        skuList.add("lifetime_v1_90off_test")
                        skuList.add("lifetime_v1_70off_test")
                        skuList.add("lifetime_v1_50off_test")

                        val params1 = SkuDetailsParams.newBuilder()
                        params1.setSkusList(skuList).setType(BillingClient.SkuType.INAPP) // 商品
                        // Prices come back in no fixed order, so each is matched to its cache
                        // field by SKU, ignoring case. SKUs the store does not return leave their
                        // earlier cached value in place.
                        mBillingClient.querySkuDetailsAsync(params1.build()) { billingResult, skuDetailsList ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                if (skuDetailsList != null) {
                                    for (item in skuDetailsList) {
                                        if ("lifetime_v1".equals(item.sku, ignoreCase = true)) {
                                            preferences?.billingOneTimePrice = item.price
                                        } else if ("lifetime_v1_double".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingOneTimeFakePrice = item.price
                                        } else if ("lifetime_v1_90off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount90Lifetime = item.price
                                        } else if ("lifetime_v1_70off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount70Lifetime = item.price
                                        } else if ("lifetime_v1_50off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount50Lifetime = item.price
                                        } else if ("lifetime_v1_50off_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount50LifetimeT = item.price
                                        } else if ("lifetime_v1_70off_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount70LifetimeT = item.price
                                        } else if ("lifetime_v1_90off_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount90LifetimeT = item.price
                                        } else if ("lifetime_v1_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingOneTimePriceT = item.price
                                        } else if ("lifetime_v1_double_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingOneTimeFakePriceT = item.price
                                        }
                                    }
                                    // Posted after the loop whenever the list is non-null, even if
                                    // it is empty, so listeners can redraw lifetime and discount
                                    // prices.
                                    EventBus.getDefault().post(BillingPriceUpdatedEvent("PRODUCT_REMOVEAD_DISCOUNT"))
                                }
                            }
                        }

                        // Purchase history can list lifetime items the user bought before, so any
                        // lifetime SKU found there sets hasBuyed. The queryPurchasesAsync step
                        // below may clear it again while hasBuyedNeedCheck is true.
                        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, list ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                if (list != null) {
                                    for (item in list) {
                                        for (it in item.products) {
                                            if ("lifetime_v1".equals(
                                                    it,
                                                    ignoreCase = true
                                                ) || "lifetime_v1_double".equals(
                                                    it,
                                                    ignoreCase = true
                                                )
                                                || "lifetime_v1_90off".equals(
                                                    it,
                                                    ignoreCase = true
                                                ) || "lifetime_v1_70off".equals(
                                                    it,
                                                    ignoreCase = true
                                                ) || "lifetime_v1_50off".equals(
                                                    it,
                                                    ignoreCase = true
                                                )
                                                || "lifetime_v1_test".equals(
                                                    it,
                                                    ignoreCase = true
                                                ) || "lifetime_v1_double_test".equals(
                                                    it,
                                                    ignoreCase = true
                                                )
                                                || "lifetime_v1_90off_test".equals(
                                                    it,
                                                    ignoreCase = true
                                                ) || "lifetime_v1_70off_test".equals(
                                                    it,
                                                    ignoreCase = true
                                                ) || "lifetime_v1_50off_test".equals(
                                                    it,
                                                    ignoreCase = true
                                                )
                                            ) {
                                                App.userConfig.hasBuyed = true
                                            }
                                        }

                                        // The order id is read from the raw purchase JSON. A
                                        // missing or bad field throws and is skipped, and when
                                        // several records have one, the last non-empty id wins.
                                        val text = item.originalJson
                                        var jSonObject: JSONObject?
                                        try {
                                            jSonObject = JSONObject(text)
                                            val orderId = jSonObject.getString("orderId")
                                            if (!TextUtils.isEmpty(orderId)) {
                                                App.userConfig.vipId = orderId
                                            }
                                        } catch (exception: Exception) {
                                        }
                                    }

                                    // Runs only after an OK, non-null history result. Its own
                                    // response code is not checked, so an empty list from a failed
                                    // query is treated the same as having no purchases.
                                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
                                        if (purchases.size == 0) {
                                            // hasBuyed is revoked only while hasBuyedNeedCheck is
                                            // still true; once that flag is false, an empty result
                                            // no longer changes ownership.
                                            if (App.userConfig.hasBuyedNeedCheck) {
                                                App.userConfig.hasBuyed = false
                                            }
                                        } else {
                                            // Tracks the newest purchaseTime among PURCHASED
                                            // items, which is used for the one-week cutoff below.
                                            var purchaseTimeMax = 0L
                                            for (purchase in purchases) {
                                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                                    if (!purchase.isAcknowledged) {
                                                        // For an unacknowledged purchase, product ids are
                                                        // joined with no separator and logged with the order
                                                        // id. For example, ["lifetime_v1"] with order "A1"
                                                        // gives "lifetime_v1#A1".
                                                        val purchaseId = purchase.orderId
                                                        var productId = ""

                                                        if (purchase.products.isNotEmpty()) {
                                                            for (i in purchase.products.indices) {
                                                                productId += purchase.products[i]
                                                            }
                                                        }

                                                        FirebaseReportUtils.getInstance().report("vip_confirm", "key", "$productId#$purchaseId")
                                                    }
                                                    // 确认收货回调
                                                    purchaseCallback(purchase)
                                                    // Any PURCHASED in-app item counts as a lifetime
                                                    // purchase here, whatever its SKU.
                                                    App.userConfig.hasBuyed = true
                                                    if (purchase.purchaseTime > purchaseTimeMax) {
                                                        purchaseTimeMax = purchase.purchaseTime
                                                    }
                                                }
                                                // An auto-renewing item sets hasBuyed as well,
                                                // whatever its purchase state.
                                                if (purchase.isAutoRenewing) {
                                                    App.userConfig.hasBuyed = true
                                                }
                                            }
                                            // 超过一周之后，不再检查购买状态
                                            if (purchaseTimeMax != 0L && System.currentTimeMillis() - purchaseTimeMax >= 7 * 24 * 60 * 60 * 1000L) {
                                                // Seven days is 604,800,000 ms. Once the newest
                                                // purchase is that old, checking stops, so a later
                                                // empty query result no longer revokes hasBuyed.
                                                App.userConfig.hasBuyedNeedCheck = false
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {

                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Refreshes subscription data. After connecting it queries subscription prices into
     * preferences. Separately it queries owned subscriptions, stores them as JSON, acknowledges
     * them and recomputes hasSubscribe.
     */
    fun getSubsPrice() {
            if (mBillingClient == null) {
                return
            }
            // A new connection is opened on each call, and a disconnect is not handled.
            mBillingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // 此处查询月费或年费商品的价格和购买状态
                        val skuList = ArrayList<String>()
                        // Fifteen subscription SKUs. One entry comes from
                        // ResourceStrings.yearlyFreeTrialTestKey and not from a literal, so it is
                        // matched below only if it equals one of the literal names there.
                        skuList.add("monthly_v1")
                        skuList.add("yearly_v1")
                        skuList.add("yearly_v1_double")
                        skuList.add("yearly_v1_free_trial")
                        skuList.add("yearly_v1_90off")
                        skuList.add("yearly_v1_70off")
                        skuList.add("yearly_v1_50off")
                        skuList.add("yearly_v1_free_trial_90off")
                        skuList.add("yearly_v1_test")
                        skuList.add("yearly_v1_double_test")
                        skuList.add("yearly_v1_90off_test")
                        skuList.add("yearly_v1_70off_test")
                        skuList.add("yearly_v1_50off_test")
                        skuList.add(ResourceStrings.yearlyFreeTrialTestKey)
                        skuList.add("monthly_v1_test")
                        val params = SkuDetailsParams.newBuilder()
                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS) // 订阅
                        mBillingClient.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                if (skuDetailsList != null) {

                                    // Some branches store the display string (item.price). Others
                                    // also store priceAmountMicros, which is the price times
                                    // 1,000,000, so 29.99 is stored as 29,990,000.
                                    for (item in skuDetailsList) {
                                        if ("monthly_v1".equals(item.sku, ignoreCase = true)) {
                                            preferences?.billingMonthlyPrice = item.price
                                        } else if ("yearly_v1".equals(item.sku, ignoreCase = true)) {
                                            preferences?.billingYearlyPrice = item.price
                                            // The currency code and micros of the yearly plan are
                                            // kept beside its display price, so the yearly price
                                            // can later be split into a monthly figure in the
                                            // right currency.
                                            preferences?.yearlyToMonthCoin = item.priceCurrencyCode
                                            // 记录订阅年度的价格
                                            preferences?.yearlyToMonthPrice = item.priceAmountMicros
                                        } else if ("yearly_v1_double".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingYearlyPriceFake = item.price
                                        } else if ("yearly_v1_free_trial".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingYearlyFreeTryPrice = item.price
                                        } else if ("yearly_v1_90off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount90Yearly = item.price
                                            preferences?.billingeDiscount90YearlyLong = item.priceAmountMicros
                                        } else if ("yearly_v1_70off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount70Yearly = item.price
                                            preferences?.billingeDiscount70YearlyLong = item.priceAmountMicros
                                        } else if ("yearly_v1_50off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount50Yearly = item.price
                                            preferences?.billingeDiscount50YearlyLong = item.priceAmountMicros
                                        } else if ("yearly_v1_free_trial_90off".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            // For this SKU only the micros are stored; no display
                                            // string is cached.
                                            preferences?.billingeDiscount10TryLong = item.priceAmountMicros
                                        } else if ("yearly_v1_90off_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount90YearlyT = item.price
                                            preferences?.billingeDiscount90YearlyLongT = item.priceAmountMicros
                                        } else if ("yearly_v1_70off_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount70YearlyT = item.price
                                            preferences?.billingeDiscount70YearlyLongT = item.priceAmountMicros
                                        } else if ("yearly_v1_50off_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingeDiscount50YearlyT = item.price
                                            preferences?.billingeDiscount50YearlyLongT = item.priceAmountMicros
                                        } else if ("monthly_v1_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingMonthlyPriceT = item.price
                                        } else if ("yearly_v1_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingYearlyPriceT = item.price
                                            preferences?.yearlyToMonthPriceT = item.priceAmountMicros
                                        } else if ("yearly_v1_double_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingYearlyPriceFakeT = item.price
                                        } else if ("yearly_v1_free_trial_test".equals(
                                                item.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            preferences?.billingYearlyFreeTryPriceT = item.price
                                        }
                                    }
                                    // Same pattern as the lifetime query: posted after the loop
                                    // once the list is non-null, tagged so listeners know
                                    // subscription prices changed.
                                    EventBus.getDefault().post(BillingPriceUpdatedEvent("PRODUCT_MONTHLY"))
                                }
                            }
                        }

                        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.SkuType.SUBS).build();
                        // Returns the subscriptions the account owns now. Every step below depends
                        // on an OK response code; otherwise the stored list and the flags stay as
                        // they were.
                        mBillingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                // A snapshot of every returned purchase in any state; it is
                                // serialized below for other screens to read.
                                val listData = arrayListOf<PurchaseData>()
                                if (purchases.size > 0) {
                                    for (purchase in purchases) {
                                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                            if (!purchase.isAcknowledged) {
                                                val purchaseId = purchase.orderId
                                                var productId = ""

                                                if (purchase.products.isNotEmpty()) {
                                                    for (i in purchase.products.indices) {
                                                        productId += purchase.products[i]
                                                    }
                                                }

                                                FirebaseReportUtils.getInstance().report("vip_confirm", "key", "$productId#$purchaseId")
                                            }
                                            // Pending and already-acknowledged purchases are
                                            // skipped inside purchaseCallback, so calling it here
                                            // for every PURCHASED item is harmless.
                                            purchaseCallback(purchase)
                                        }
                                        val data = PurchaseData().apply {
                                            this.orderId = purchase.orderId
                                            this.productId = purchase.products
                                            this.purchaseTime = purchase.purchaseTime
                                            this.purchaseState = purchase.purchaseState
                                            this.autoRenewing = purchase.isAutoRenewing
                                            this.acknowledged = purchase.isAcknowledged
                                        }
                                        listData.add(data)
                                    }
                                }
                                // With no purchases this serializes "[]", which overwrites any
                                // earlier stored list.
                                val subsActiveStr = Gson().toJson(listData)
                                App.userConfig.subsActiveList = subsActiveStr
                                // The event is posted from the global handler and not from the
                                // billing callback, so subscribers receive it on that handler's
                                // thread.
                                App.app.sGlobalHandler.post() {
                                    EventBus.getDefault().post(BillingPriceUpdatedEvent("EVT_BILLING_SUBS_DATA_UPDATED"))
                                }

                                // Any auto-renewing purchase settles it. Otherwise the first
                                // product id decides: "month" counts for 30 days (2,592,000,000
                                // ms) and "year" for 365 days (31,536,000,000 ms) after
                                // purchaseTime. A yearly bought 400 days ago without auto-renew
                                // therefore does not count.
                                if (purchases.size > 0) {
                                    var hasSubs = false
                                    for (purchase in purchases) {
                                        if (purchase.isAutoRenewing) {
                                            App.userConfig.hasSubscribe = true
                                            hasSubs = true
                                            break;
                                        } else {
                                            try {
                                                // Only the first product of a purchase is looked at.
                                                // An empty product list throws, is caught, and that
                                                // purchase is skipped.
                                                val productId: String = purchase.products[0]
                                                val purchaseTime: Long = purchase.purchaseTime
                                                if (!TextUtils.isEmpty(productId) && productId.contains("month")) { // 有月费的订阅
                                                    // 是否还在订阅的时间内
                                                    hasSubs = System.currentTimeMillis() - purchaseTime <= 30 * 24 * 60 * 60 * 1000L
                                                    if (hasSubs) {
                                                        App.userConfig.hasSubscribe = true
                                                        App.userConfig.hasMonthlySubscribe = true
                                                        break;
                                                    }
                                                } else if (!TextUtils.isEmpty(productId) && productId.contains("year")) { // 有年费的订阅
                                                    // 是否还在订阅的时间内
                                                    hasSubs = System.currentTimeMillis() - purchaseTime <= 365 * 24 * 60 * 60 * 1000L
                                                    if (hasSubs) {
                                                        App.userConfig.hasSubscribe = true
                                                        App.userConfig.hasYearlySubscribe = true
                                                        break;
                                                    }
                                                }
                                            } catch (e: Exception) {

                                            }
                                        }
                                    }
                                    // This only ever turns hasSubscribe off. hasMonthlySubscribe
                                    // and hasYearlySubscribe are left as they were. When no
                                    // purchases come back, this block does not run and
                                    // hasSubscribe is unchanged.
                                    if (!hasSubs && App.userConfig.hasSubscribe) {
                                        App.userConfig.hasSubscribe = hasSubs
                                    }
                                }
                            }
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {

                }
            })
        }

    /**
     * Receives the result of flows launched here. Lifetime SKUs set hasBuyed. Subscription SKUs
     * set hasSubscribe plus the monthly or yearly flag. Every purchase is then acknowledged, and
     * that acknowledgement triggers the success analytics.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                for (productId in purchase.products) {
                    if (TextUtils.equals("lifetime_v1", productId) || TextUtils.equals(
                            "lifetime_v1_double", productId
                        ) || TextUtils.equals("lifetime_v1_90off", productId) || TextUtils.equals(
                            "lifetime_v1_70off",
                            productId
                        ) || TextUtils.equals("lifetime_v1_50off", productId) || TextUtils.equals(
                            "lifetime_v1_test", productId
                        ) || TextUtils.equals("lifetime_v1_double_test", productId) || TextUtils.equals(
                            "lifetime_v1_90off_test", productId
                        ) || TextUtils.equals("lifetime_v1_70off_test", productId) || TextUtils.equals(
                            "lifetime_v1_50off_test", productId
                        )
                    ) {
                        // Uses exact, case-sensitive matching, unlike the case-insensitive
                        // matching in the refresh methods.
                        App.userConfig.hasBuyed = true
                    } else if (TextUtils.equals("monthly_v1", productId) || TextUtils.equals(
                            "yearly_v1_free_trial", productId
                        ) || TextUtils.equals("yearly_v1", productId) || TextUtils.equals(
                            "yearly_v1_90off",
                            productId
                        ) || TextUtils.equals("yearly_v1_70off", productId) || TextUtils.equals(
                            "yearly_v1_50off", productId
                        ) || TextUtils.equals(
                            "yearly_v1_test", productId
                        ) || TextUtils.equals("yearly_v1_double_test", productId) || TextUtils.equals(
                            "yearly_v1_90off_test", productId
                        ) || TextUtils.equals("yearly_v1_70off_test", productId) || TextUtils.equals(
                            "yearly_v1_50off_test", productId
                        ) || TextUtils.equals(
                            "yearly_v1_free_trial_test", productId
                        ) || TextUtils.equals("monthly_v1_test", productId)
                    ) {
                        App.userConfig.hasSubscribe = true
                        // The monthly and yearly flags are set in addition to hasSubscribe. A
                        // free-trial yearly SKU also counts as yearly.
                        if (TextUtils.equals("monthly_v1", productId) || TextUtils.equals(
                                "monthly_v1_test", productId
                            )
                        ) {
                            App.userConfig.hasMonthlySubscribe = true
                        } else if (TextUtils.equals(
                                "yearly_v1", productId
                            ) || TextUtils.equals("yearly_v1_90off", productId) || TextUtils.equals(
                                "yearly_v1_70off", productId
                            ) || TextUtils.equals("yearly_v1_50off", productId) || TextUtils.equals(
                                "yearly_v1_free_trial", productId
                            ) || TextUtils.equals(
                                "yearly_v1_test", productId
                            ) || TextUtils.equals("yearly_v1_double_test", productId) || TextUtils.equals(
                                "yearly_v1_90off_test", productId
                            ) || TextUtils.equals("yearly_v1_70off_test", productId) || TextUtils.equals(
                                "yearly_v1_50off_test", productId
                            ) || TextUtils.equals(
                                "yearly_v1_free_trial_test", productId
                            )
                        ) {
                            App.userConfig.hasYearlySubscribe = true
                        }
                    }
                }
                // Runs for every purchase in the list, including ones whose SKU matched neither
                // group; purchaseCallback itself skips pending and already-acknowledged purchases.
                purchaseCallback(purchase)
            }


        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancelled sheet produces no acknowledgement, so the gate is cleared here, and any
            // other error code is handled the same way.
            hasStartConnection = false
        } else {
            hasStartConnection = false
        }
    }

    /**
     * Chooses one SKU. The base comes from mProductType, then the first reason substring that
     * matches replaces it, and BillingPriceUtils.type == 2 picks the _test variant. For example,
     * type 1 with reason "home_70off" and BillingPriceUtils.type 1 gives "yearly_v1_70off". The
     * SKU is then queried and launched. The client must already be connected, which startUpBilling
     * ensures.
     */
    protected fun startGoogleBilling() {
        val skuList = ArrayList<String>()
        // Reset on each call so a SKU picked on an earlier call cannot carry over.
        product = "lifetime_v1"
        if (mProductType == 0) {
            product = if (BillingPriceUtils.type == 2L) {
                "monthly_v1_test"
            } else {
                "monthly_v1"
            }
        } else if (mProductType == 1) {
            product = if (BillingPriceUtils.type == 2L) {
                "yearly_v1_test"
            } else {
                "yearly_v1"
            }
        } else { // 一次性
            product = if (BillingPriceUtils.type == 2L) {
                "lifetime_v1_test"
            } else {
                "lifetime_v1"
            }
        }
        // The order of these checks decides which tag wins. "free" is tested first and always
        // gives a yearly free-trial SKU, whatever mProductType is.
        if (mProductReason.contains("free")) {
            product = if (BillingPriceUtils.type == 2L) {
                "yearly_v1_free_trial_test"
            } else {
                "yearly_v1_free_trial"
            }
        } else if (mProductReason.contains("_dialog_free_90off")) {
            product = "yearly_v1_free_trial_90off"
        } else if (mProductReason.contains("50off")) {
            if (mProductType == 1) {
                product = if (BillingPriceUtils.type == 2L) {
                    "yearly_v1_50off_test"
                } else {
                    "yearly_v1_50off"
                }
            } else {
                product = if (BillingPriceUtils.type == 2L) {
                    "lifetime_v1_50off_test"
                } else {
                    "lifetime_v1_50off"
                }
            }
        } else if (mProductReason.contains("70off")
        ) {
            if (mProductType == 1) {
                product = if (BillingPriceUtils.type == 2L) {
                    "yearly_v1_70off_test"
                } else {
                    "yearly_v1_70off"
                }
            } else {
                product = if (BillingPriceUtils.type == 2L) {
                    "lifetime_v1_70off_test"
                } else {
                    "lifetime_v1_70off"
                }
            }
        } else if (mProductReason.contains("90off")
        ) {
            if (mProductType == 1) {
                product = if (BillingPriceUtils.type == 2L) {
                    "yearly_v1_90off_test"
                } else {
                    "yearly_v1_90off"
                }
            } else {
                product = if (BillingPriceUtils.type == 2L) {
                    "lifetime_v1_90off_test"
                } else {
                    "lifetime_v1_90off"
                }
            }
        }else if (mProductReason.contains("blackfriday2025_off90")
        ) {
            // For these two promotional tags, a monthly request keeps the plain monthly SKU; only
            // yearly and lifetime switch to the discounted SKUs.
            if (mProductType == 0) {
                product = if (BillingPriceUtils.type == 2L) {
                    "monthly_v1_test"
                } else {
                    "monthly_v1"
                }
            }else if (mProductType == 1) {
                product = if (BillingPriceUtils.type == 2L) {
                    "yearly_v1_90off_test"
                } else {
                    "yearly_v1_90off"
                }
            }else{
                product = if (BillingPriceUtils.type == 2L) {
                    "lifetime_v1_90off_test"
                } else {
                    "lifetime_v1_90off"
                }
            }
        }else if (mProductReason.contains("blackfriday2025_off70")
        ) {
            if (mProductType == 0) {
                product = if (BillingPriceUtils.type == 2L) {
                    "monthly_v1_test"
                } else {
                    "monthly_v1"
                }
            }else if (mProductType == 1) {
                product = if (BillingPriceUtils.type == 2L) {
                    "yearly_v1_70off_test"
                } else {
                    "yearly_v1_70off"
                }
            }else{
                product = if (BillingPriceUtils.type == 2L) {
                    "lifetime_v1_70off_test"
                } else {
                    "lifetime_v1_70off"
                }
            }
        }
        // Exactly one SKU is queried, so at most one sheet is launched per call.
        skuList.add(product)
        val params = SkuDetailsParams.newBuilder()
        // The query type must match the product kind: types 0 and 1 are subscriptions, and
        // everything else is an in-app item. The query returns only products of the requested
        // type.
        if (mProductType == 0 || mProductType == 1) {
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS) // 订阅
        } else {
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP) // 商品
        }
        // Copied into a local so the callback compares against the SKU chosen by this call, even
        // if product is reassigned before the result arrives.
        val currentProduct = product
        mBillingClient?.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                for (skuDetails in skuDetailsList) {
                    val sku = skuDetails.sku
                    // The flow starts only for an exact SKU match. If the store does not return
                    // the SKU, nothing is shown and nothing is reported.
                    if (currentProduct == sku) { // 拉起支付弹框
                        launchFlow(activity, skuDetails)
                        FirebaseReportUtils.getInstance().comeAdReport("iap_show")
                    }
                }
            }
        }
    }

    /**
     * Closes the shared client; exceptions from endConnection are swallowed.
     */
    open fun release() {
        if (mBillingClient == null) {
            return
        }
        try {
            mBillingClient.endConnection()
        } catch (e: Exception) {

        }
    }

    /**
     * Stores the entrance, type and reason before connecting, because startGoogleBilling and the
     * later callbacks read those fields. On a successful setup, executeOnSuccess runs first and
     * then the flow starts. On failure or disconnect nothing happens.
     */
    fun startUpBilling(executeOnSuccess: Runnable?, fromWhichEnterance: Int, productType: Int, where: String) {
        this.iapEnterance = fromWhichEnterance
        this.mProductType = productType
        this.mProductReason = where
        // Opens a fresh connection on every purchase attempt; the purchase itself starts only from
        // the setup callback.
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    executeOnSuccess?.run()
                    startGoogleBilling()
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }
    // endregion 其他

    companion object
}
