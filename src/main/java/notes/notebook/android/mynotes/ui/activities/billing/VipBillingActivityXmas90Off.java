/*
 * Shows a 90%-off festival VIP purchase screen with three plans (monthly, yearly, lifetime) and
 * starts a purchase for the chosen plan. onCreate wires the views, fills the cards from prices
 * cached in UserConfig through initData, and asks BillingUtils to fetch any discounted price that
 * is still empty. Each BillingPriceUpdatedEvent for a matching product reruns initData, so the
 * cards refresh in place. The chosen plan lives in selectItemType: card clicks set it,
 * setTestTvColor and setTextSize repaint the cards from it, and startBilling passes it on with a
 * tagged source string. A one-second timer, running between onResume and onStop, updates a
 * countdown to the offer end on the buy button.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import de.greenrobot.event.EventBus;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingPriceUtils;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.adapters.DiscountXmas90offAdapter;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

public class VipBillingActivityXmas90Off extends BaseActivity implements View.OnClickListener {

    /**
     * Set once the stay dialog has been shown, so showSave offers it at most once per screen and
     * closes the screen on the next back press.
     */
    boolean dialogHasShowed = false;
    /**
     * Offer end as epoch milliseconds, read once in initView and compared with the current time by
     * updateCountTime.
     */
    private long mEndTime;
    private BillingUtils mBillingManager = null;
    /**
     * Chosen plan: 0 monthly, 1 yearly, 2 lifetime. It starts at -1 so initData can tell that no
     * default has been picked yet; startBilling passes the value through unchanged.
     */
    private int selectItemType = -1;
    /**
     * Source tag built in initData as the current date, "@", and the intent's "reason" extra;
     * replaceWhere later strips trial markers from it.
     */
    private String where = "";
    /**
     * Stays empty unless the intent carries a non-empty "discount" extra; startBilling appends it
     * after an underscore.
     */
    private String discount = "";
    private View vip_month_bg = null;//月度
    private View vip_year_bg = null;//包年
    private View vip_all_bg = null;//终身
    private View mYearContainer = null;
    private View mLifeContainer = null;
    private View mMonthContainer = null;
    private TextView monthPriceView2 = null;//包月二级价格
    private SingleLineZoomTextView yearPriceView2 = null;
    private SingleLineZoomTextView mMonthPrice = null;
    private SingleLineZoomTextView mYearPrice = null;
    private SingleLineZoomTextView mLifePrice = null;
    private SingleLineZoomTextView mLifePriceTime2 = null;//终身 时间 2级
    private TextView mMonthPriceTime2 = null;//包月 时间 2级
    private TextView mYearPriceTime2 = null;//包年 时间 2级
    private TextView mYearPriceFake = null;//包年假定价
    private TextView vipOnetimeDiscountPrice = null;//终身假定价
    private TextView lifeSesc = null;//终身折扣低

    private View icon2 = null;
    private View icon1 = null;
    private View icon3 = null;
    private View icon4 = null;
    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);

    /**
     * Drives mDurationTask about once a second while the screen is resumed; beginExecutorScan
     * starts it in onResume and endExecutorScan stops it in onStop.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000);
    /**
     * Runs on each timer tick. Instead of touching views directly, it reposts
     * updateCountTimeRunnable on the app's global handler, removing any pending copy first so that
     * ticks cannot stack up. Any exception is swallowed so one failed tick does not end the timer.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception ignored) {
            }
        }
    };

    private View mVipButton;

    private TextView mVipButtonText;//按钮文案
    private TextView mVipButtonTimeText;//按钮倒计时文案

    /**
     * The order matters: initView must run first because initToolbar, initData and the icon
     * flipping below all read fields that it assigns. EventBus is registered before getPrice so
     * that price events triggered by the fetch can reach onEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_billing_xmas90_off);
        EventBus.getDefault().register(this);
        initStatusBarMarginTop();
        immersiveWindow();
        BarUtils.setStatusBarTextColor(this, Color.BLACK);
        initView();
        initToolbar();
        initTopView();
        initJsonAnimation();
        initData();
        getPrice();
        FirebaseReportUtils.getInstance().reportNew("iap_xmas2023_90off_show");

        // For right-to-left languages, the four feature icons are mirrored horizontally so that
        // they point the right way.
        if (DeviceUtilsKt.isReverseLanguage()) {
            icon2.setScaleX(-1);
            icon1.setScaleX(-1);
            icon3.setScaleX(-1);
            icon4.setScaleX(-1);
        }
    }

    /**
     * Lets content draw behind a transparent status bar with dark icons. It is limited to API 23
     * and above, where the light status bar flag and setStatusBarColor are available.
     */
    private void immersiveWindow() {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {

        // The BillingUtils instance is created here and released in onDestroy. Every later price
        // fetch, purchase and restore goes through it.
        mBillingManager = new BillingUtils(this);

        mVipButton = findViewById(R.id.vip_year_ll);
        mVipButtonText = (TextView) findViewById(R.id.activity_vip_billing_button_text);
        mVipButtonTimeText = (TextView) findViewById(R.id.activity_vip_billing_button_tag_text);

        mVipButton.setOnClickListener(this);

        vip_month_bg = findViewById(R.id.vip_sku_month1_root);
        vip_year_bg = findViewById(R.id.vip_sku_year_root);
        vip_all_bg = findViewById(R.id.vip_sku_overall_root);

        mYearContainer = findViewById(R.id.vip_sku_year);
        mLifeContainer = findViewById(R.id.vip_sku_overall);
        mMonthContainer = findViewById(R.id.vip_sku_month1);

        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);

        mVipMonthLoading = findViewById(R.id.month_loading);
        mVipYearLoading = findViewById(R.id.vip_sku_year_loading);
        mVipAllLoading = findViewById(R.id.vip_sku_overall_loading);

        monthPriceView2 = findViewById(R.id.vip_month_tv_2);
        yearPriceView2 = findViewById(R.id.vip_year_tv_2);
        mMonthPrice = findViewById(R.id.vip_month_price);
        mYearPrice = findViewById(R.id.vip_year_price);
        mLifePrice = findViewById(R.id.vip_overall_price);

        mLifePriceTime2 = findViewById(R.id.life_time);
        mMonthPriceTime2 = findViewById(R.id.vip_month_tv_time2);
        mYearPriceTime2 = findViewById(R.id.vip_year_tv_time2);
        mYearPriceFake = findViewById(R.id.vip_year_price_fake);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_overall_price_fake);
        // Both reference prices are drawn struck through, so that they read as the original price
        // beside the discounted one.
        mYearPriceFake.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vipOnetimeDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        lifeSesc = findViewById(R.id.life_des);
        icon2 = findViewById(R.id.iap_second_icon);
        icon1 = findViewById(R.id.iap_first_icon);
        icon3 = findViewById(R.id.iap_third_icon);
        icon4 = findViewById(R.id.iap_fourth_icon);

        // Makes the price note scroll inside its own bounds when its text is taller than the view.
        TextView priceInfo = findViewById(R.id.text_12_month_price);
        priceInfo.setMovementMethod(ScrollingMovementMethod.getInstance());

        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }


    private void initToolbar() {

        View mBackBtn = findViewById(R.id.toolbar_back_btn);
        View mSaveBtn = findViewById(R.id.toolbar_save_btn);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button follows the same path as the system back key, so the
                // stay dialog rules apply to both.
                showSave();
            }
        });
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore refreshes subscription prices, then checks purchases two seconds later,
                // and only if the screen's billing manager still exists and the network is still
                // up. The success toast is shown as soon as that check is started, not after its
                // result is known.
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                if (NetworkUtils.isNetworkConnected(App.app)) {
                    if (mBillingManager != null) {
                        mBillingManager.getSubsPrice();
                        App.app.getsGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                                    mBillingManager.checkBuyedState();
                                    Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2000);
                    }
                } else {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private LottieAnimationView mArrowAnimation;

    /**
     * Uses the mirrored asset for right-to-left languages and otherwise keeps whatever animation
     * the view already has. Playback starts only once the composition has loaded; onDestroy
     * removes this listener.
     */
    private void initJsonAnimation() {
        //设置箭头动画
        mArrowAnimation = (LottieAnimationView) findViewById(R.id.billing_first_page_bg_iv);
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (mArrowAnimation != null) {
                    mArrowAnimation.playAnimation();
                }
            }
        });
    }

    /**
     * Fetches only what is missing from the cache. An empty yearly discount price triggers an
     * immediate subscription price request. An empty lifetime discount price triggers a purchase
     * check two seconds later. Both calls are skipped when offline.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly())) {
            App.app.getsGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app))
                        mBillingManager.getSubsPrice();
                }
            });
        }

        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
            App.app.getsGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                        mBillingManager.checkBuyedState();
                    }
                }
            }, 2000);
        }
    }


    /**
     * Spinners shown over all three cards while any of the monthly, yearly discount or lifetime
     * discount prices is still empty.
     */
    private View mVipMonthLoading = null;
    private View mVipYearLoading = null;
    private View mVipAllLoading = null;


    /**
     * Runs from onCreate and again from onEvent whenever a price arrives. It fills the cards from
     * cached prices, sets the buy button for VIP users, and picks the default plan.
     */
    private void initData() {

        Bundle specialOfferBundle = new Bundle();
        Bundle userFromBundle = new Bundle();
        // If "reason" is absent, where still gets the date prefix. The same tag is sent with both
        // show events below.
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            where = DateHelper.getCurrentDate() + "@" + where;
            specialOfferBundle.putString("spe_user_from", where);
            userFromBundle.putString("user_from", where);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }
        }
        FirebaseReportUtils.getInstance().reportNew("iap_special_offer_show", specialOfferBundle);
        FirebaseReportUtils.getInstance().reportNew("iap_main_show", userFromBundle);

        // Sends an extra show event whose name depends on BillingPriceUtils.type (2 or 1); any
        // other value sends nothing extra.
        if (BillingPriceUtils.type == 2) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_new", userFromBundle);
        } else if (BillingPriceUtils.type == 1) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_basic", userFromBundle);
        }

        String perMonth = sharedPref.getBillingMonthlyPrice();
        String perYear = sharedPref.getBillingeDiscount90Yearly();
        String life = sharedPref.getBillingeDiscount90Lifetime();
        String lifeDiscountFake = sharedPref.getBillingOneTimeFakePrice();
        String yearPriceFake = sharedPref.getBillingYearlyPriceFake();
        String monthPrice2 = sharedPref.getBillingOneMonthTimePrice();
        // Prices are shown all at once or not at all: if any of the three is empty, all three
        // spinners stay up and no card text is set.
        if (TextUtils.isEmpty(perYear) || TextUtils.isEmpty(life) || TextUtils.isEmpty(perMonth)) {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);
            monthPriceView2.setText(perMonth + "/" + getResources().getString(R.string.mo));//每月1级价格
            yearPriceView2.setText(monthPrice2 + "/" + getResources().getString(R.string.mo));//每年二级价格
            vipOnetimeDiscountPrice.setText(lifeDiscountFake);//一次性假定价
            mYearPriceFake.setText(yearPriceFake);//包年假定价
            mYearPrice.setText(perYear);
            mLifePrice.setText(life);
            mMonthPrice.setText(perMonth);

            // 二级价格的计算
            if (sharedPref.getBillingeDiscount90YearlyLong() != 0) {
                double yearPricex = (double) sharedPref.getBillingeDiscount90YearlyLong() * 1.0 / 1000000.0 / 12.0;
                String rmb = sharedPref.getYearlyToMonthCoin();
                if (TextUtils.isEmpty(rmb)) {
                    rmb = "";
                }
                List currencies = InputHelper.readCurrency();
                String numE2 = InputHelper.numE2String(currencies, rmb, yearPricex);
                yearPriceView2.setText(numE2 + "/" + getResources().getString(R.string.mo));//这里用Double计算的
            }
        }

        // Monthly subscribers are offered an upgrade. Yearly subscribers and one-time buyers see
        // the already-bought label.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                setUpgradeState();
            } else if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                setBuyedState();
            }
        }
        // The year card is repainted as highlighted on every call. The default selection and the
        // button text from changeChooseState are applied only while selectItemType is still -1,
        // which means only on the first call.
        setTestTvColor(1);//默认选择年
        if (selectItemType == -1) {
            selectItemType = 1;
            changeChooseState(R.id.vip_sku_year_content);
        }
    }

    //-----------------即将过期购买狂欢------
    public void updateCountTime() {
        // Shows a countdown only while the offer has between 0 and 24 hours (86400000 ms) left;
        // outside that window the label is hidden, and nothing here shows it again. For example,
        // 3723000 ms left gives 3723 s, so s = 3, m = 62 % 60 = 2, h = 1, and the label reads
        // "01:02:03".
        if (mVipButtonTimeText != null) {
            long ts = System.currentTimeMillis();
            long second = (mEndTime - ts);
            if (second <= 86400000 && second >= 0) {
                second /= 1000;
                long s = second % 60;
                long m = second / 60 % 60;
                long h = second / 3600 % 60;
                String mStrH = h + "";
                String mStrM = m + "";
                String mStrS = s + "";
                if (s < 10) {
                    mStrS = "0" + s;
                }
                if (m < 10) {
                    mStrM = "0" + m;
                }
                if (h < 10) {
                    mStrH = "0" + h;
                }
                mVipButtonTimeText.setText(getResources().getString(R.string.new_user_count, mStrH + ":" + mStrM + ":" + mStrS));
            } else
                mVipButtonTimeText.setVisibility(View.GONE);
        }
    }

    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    /**
     * Updates the countdown right away so that the label is correct before the first timer tick
     * arrives.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        // Stops the ticks while the screen is not visible. onResume starts them again.
        super.onStop();
        mTimerHelper.endExecutorScan();
    }
    //-----------------即将过期购买狂欢------

    @Override
    protected void onDestroy() {
        // Unregistering stops onEvent from rerunning initData on a destroyed screen. Releasing the
        // billing manager and cancelling the animation free what onCreate and initJsonAnimation
        // set up.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mBillingManager != null) {
            mBillingManager.release();
        }
        if (mArrowAnimation != null) {
            mArrowAnimation.removeAllLottieOnCompositionLoadedListener();
            if (mArrowAnimation.isAnimating()) {
                mArrowAnimation.cancelAnimation();
            }
        }
    }

    /**
     * Only the listed products trigger a refresh; events for other products are ignored. Prefixing
     * with "" turns a null priceItem into the string "null", so the comparison never fails on null
     * and simply does not match.
     */
    public void onEvent(BillingPriceUpdatedEvent eventObject) {
        // update price
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + eventObject.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY", "" + eventObject.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + eventObject.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", "" + eventObject.priceItem)
                || TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", "" + eventObject.priceItem)
                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + eventObject.priceItem)) {
            initData();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Choosing yearly offers monthly subscribers an upgrade. Yearly subscribers and
            // one-time buyers are shown as already bought.
            case R.id.vip_sku_year:
                selectItemType = 1;
                setTestTvColor(selectItemType);
                setTextSize(1);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }
                break;
            // For any VIP user the monthly card shows the already-bought label, whatever they
            // hold.
            case R.id.vip_sku_month1:
                selectItemType = 0;
                setTestTvColor(selectItemType);
                setTextSize(selectItemType);
                if (App.isVip()) {
                    setBuyedState();
                }
                break;
            case R.id.vip_sku_year_content:
            case R.id.vip_sku_overall_content:
            case R.id.vip_sku_month1_content:
                changeChooseState(v.getId());
                break;
            // Choosing lifetime offers an upgrade to both monthly and yearly subscribers. Only
            // one-time buyers are shown as already bought.
            case R.id.vip_sku_overall:
                selectItemType = 2;
                setTestTvColor(selectItemType);
                setTextSize(selectItemType);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }
                break;
            // Starts the purchase for the plan currently held in selectItemType.
            case R.id.vip_year_ll:
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_xmas2023_90off_continue");
                break;
            default:
                break;
        }
    }

    /**
     * The selected plan's price is drawn at 20sp and the other two at 16sp. Indexes outside 0 to 2
     * leave the sizes unchanged.
     */
    private void setTextSize(int index) {
        switch (index) {
            case 0:
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case 1:
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            case 2:
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
        }
    }

    /**
     * All three outer backgrounds are cleared first, so that only the selected card keeps the
     * highlight. In each case, the selected card's inner container gets the white shape, its texts
     * get the selected and dark colours, and the other two get the festival shape and faded text.
     */
    private void setTestTvColor(int index) {
        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);
        switch (index) {
            case 0:
                vip_month_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));//选中后背景
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas));
                break;
            case 1:
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas));
                break;
            case 2:
                vip_all_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas));
                break;
        }
    }

    /**
     * Sets the buy button for the given content id. Non-VIP users always get the purchase label
     * with the button enabled. VIP users get a disabled already-bought button for the monthly
     * content, or for any content once they hold a yearly or one-time purchase; otherwise they get
     * an enabled upgrade button. Each call also strips trial markers from where.
     */
    private void changeChooseState(int id) {
        if (App.isVip()) {
            if (id == R.id.vip_sku_month1_content) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);//已经购买，不可选
                mVipButton.setEnabled(false);
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);//已经购买，不可选
                    mVipButton.setEnabled(false);
                } else {
                    String text = getString(R.string.vip_upgrade);
                    mVipButtonText.setText(text.toUpperCase());
                    mVipButton.setEnabled(true);
                }
            }
        } else {
            mVipButtonText.setText(getResources().getString(R.string.billing_action));
            mVipButton.setEnabled(true);
        }
        replaceWhere();
    }

    /**
     * Changes only the label's text and enabled flag; the button's click listener is left as it
     * is.
     */
    private void setBuyedState() {
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);//已经购买，不可选
        mVipButtonText.setEnabled(false);
    }

    private void setUpgradeState() {
        String text = getString(R.string.vip_upgrade);
        mVipButtonText.setText(text.toUpperCase());
        mVipButtonText.setEnabled(true);
    }


    /**
     * The purchase source joins where and discount with an underscore. For example, where "d@menu"
     * with discount "90" gives "d@menu_90", and an empty discount gives "d@menu_".
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String source = where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, source);
        }
    }


    private void showSaveDialog() {
        // Choosing to leave in the dialog closes the screen. The other choice keeps the screen
        // open with the offer still shown.
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this, R.layout.vip_reverse_stay_xmas_90off_dialog, new DialogAddCategory.VipQuitListener() {
            @Override
            public void abandonFreeTry() {
                finish();
            }

            @Override
            public void freeTryNow() {

            }
        });
        dialogHasShowed = true;
    }


    /**
     * Overridden so that the stay dialog can appear once before the screen closes.
     */
    @Override
    public void onBackPressed() {
        showSave();
    }


    private void showSave() {
        // The dialog is offered only once per screen, only to non-VIP users, and only after both
        // discounted prices have loaded. In every other case, the screen closes straight away.
        if (!dialogHasShowed && !App.isVip() && !TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly()) && !TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    // 去掉来源标记中的免费试用后缀
    private void replaceWhere() {
        // Markers are removed in order, so "d@home_free_trial" becomes "d@home". With
        // "d@dialog_free_trial", the first pass leaves "d@_trial", which the second pattern no
        // longer matches.
        if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
            where = where.replace("dialog_free", "");
        }
        if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
            where = where.replace("_free_trial", "");
        }
    }

    private void initTopView() {
        View crownIcon = findViewById(R.id.activity_vip_billing_top_icon);
        findViewById(R.id.activity_vip_billing_top_text_reverse);
        // The scale is set in both branches, so the crown's orientation always matches the current
        // language direction.
        if (DeviceUtilsKt.isReverseLanguage()) {
            crownIcon.setScaleX(-1);
        } else {
            crownIcon.setScaleX(1);
        }
        // The feature list uses a vertical linear layout and is filled by the festival adapter.
        RecyclerView mUnlockList = findViewById(R.id.vip_activity_store_list);
        mUnlockList.setLayoutManager(new LinearLayoutManager(this));
        mUnlockList.setAdapter(new DiscountXmas90offAdapter(this));
    }
}
