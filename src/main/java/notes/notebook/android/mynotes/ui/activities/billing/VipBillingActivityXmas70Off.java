/*
 * Shows a VIP purchase page with monthly, yearly and lifetime price tiles, a countdown, and a buy
 * button that starts billing for the selected tile. onCreate picks a layout, binds views, fills
 * prices from the UserConfig cache through initData and asks BillingUtils for prices that are
 * missing; a matching BillingPriceUpdatedEvent runs initData again. Tile clicks set
 * selectItemType, restyle the tiles and set the button state, and the buy button passes
 * selectItemType plus a source tag to BillingUtils. Between onResume and onStop a TimerHelper
 * drives updateCountTime, and leaving through back or the save button may first show a one-time
 * retention dialog.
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
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

/**
 * Acts as the click listener for the buy button and the three tile containers; the toolbar buttons
 * use their own anonymous listeners.
 */
public class VipBillingActivityXmas70Off extends BaseActivity implements View.OnClickListener {

    private View mVipButton;
    private TextView mVipButtonText;
    /**
     * Per-tile highlight views: setTestTvColor clears all three backgrounds and then gives only
     * the selected one the highlight drawable.
     */
    private View vip_month_bg = null;
    private View vip_year_bg = null;
    private View vip_all_bg = null;
    private View mYearContainer = null;
    private View mLifeContainer = null;
    private View mMonthContainer = null;

    /**
     * Loading indicators, shown by initData while any of the monthly, yearly-discount or
     * lifetime-discount prices is still missing from UserConfig.
     */
    private View mVipMonthLoading = null;
    private View mVipYearLoading = null;
    private View mVipAllLoading = null;
    private TextView monthPriceView2 = null;
    private SingleLineZoomTextView yearPriceView2 = null;
    private SingleLineZoomTextView mMonthPrice = null;
    private SingleLineZoomTextView mYearPrice = null;
    private SingleLineZoomTextView mLifePrice = null;
    private SingleLineZoomTextView mLifePriceTime2 = null;
    private TextView mMonthPriceTime2 = null;
    private TextView mYearPriceTime2 = null;
    /**
     * Reference prices; initView draws these struck through, so they read as the price before the
     * discount.
     */
    private TextView mYearPriceFake = null;
    private TextView vipOnetimeDiscountPrice = null;
    private TextView lifeSesc = null;
    private View icon2 = null;
    private View icon1 = null;
    /**
     * Set as soon as the retention dialog is shown, so the next back press or save tap goes
     * straight to finish().
     */
    boolean dialogHasShowed = false;

    private BillingUtils mBillingManager = null;
    /**
     * -1 means nothing chosen yet, 0 monthly, 1 yearly, 2 lifetime; this value is passed to
     * startUpBilling, and initData changes it only while it is still -1.
     */
    private int selectItemType = -1;//选择哪一个
    /**
     * Source tag built in initData as current date + "@" + the intent's "reason" extra, used in
     * analytics bundles and in the billing chance string.
     */
    private String where = "";
    private String discount = "";

    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);
    /**
     * Compared against System.currentTimeMillis() in updateCountTime, so it holds an epoch time in
     * milliseconds.
     */
    private long mEndTime;

    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;

    /**
     * mTimeGroup holds the six digit views and is shown only in the last day before mEndTime;
     * updateCountTime hides mMidText in both branches and also uses it as a "views are bound"
     * check.
     */
    private View mMidText;
    private View mTimeGroup;
    /**
     * Runs mDurationTask from onResume until onStop; the digits themselves are updated on the
     * app's global handler, not by the timer directly.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1 * 1000);

    private LottieAnimationView mArrowAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 1f turns the ratio into floating-point; with int division 1920/1080 would be 1. A
        // 1080x1920 screen gives 1.7777…, at most 1.778, so it gets the wide layout, while
        // 1080x2400 gives 2.22 and gets the regular one.
        if (ScreenUtils.getScreenHeight(this) * 1f / ScreenUtils.getScreenWidth(this) <= 1.778) {
            setContentView(R.layout.activity_vip_billing_xmas70_off_wide);
        }else{
            setContentView(R.layout.activity_vip_billing_xmas70_off);
        }
        // Registered before getPrice asks for prices, so a BillingPriceUpdatedEvent sent in reply
        // reaches onEvent; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initStatusBarMarginTop();
        immersiveWindow();
        BarUtils.setStatusBarTextColor(this, Color.BLACK);
        // initView must run before initData and the RTL mirroring below, since both use the views
        // it binds; initTopList must run before onResume so updateCountTime finds mMidText.
        initView();
        initToolbar();
        initTopList();
        initJsonAnimation();
        initData();
        getPrice();
        App.userConfig.setXmas70Notice(true);
        // In right-to-left languages the two icons are mirrored horizontally to match the reversed
        // layout.
        if (DeviceUtilsKt.isReverseLanguage()) {
            icon2.setScaleX(-1);
            icon1.setScaleX(-1);
        }

        FirebaseReportUtils.getInstance().reportNew("iap_xmas2023_70off_show");
    }


    /**
     * On API 23 and above the content is drawn under a transparent status bar with dark status
     * icons; on older versions the window is left unchanged.
     */
    private void immersiveWindow() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    private void initView() {
        // The billing manager is created here and is non-null from then on until the activity
        // ends; the null checks elsewhere only guard the short time before initView.
        mBillingManager = new BillingUtils(this);
        mVipButton = findViewById(R.id.btn_billing_now);
        mVipButtonText = findViewById(R.id.tv_vip_button);
        mVipButton.setOnClickListener(this);
        vip_month_bg = findViewById(R.id.vip_month_bg);
        vip_year_bg = findViewById(R.id.vip_year_bg);
        vip_all_bg = findViewById(R.id.vip_all_bg);
        mYearContainer = findViewById(R.id.vip_year_container);
        mLifeContainer = findViewById(R.id.vip_life_container);
        mMonthContainer = findViewById(R.id.vip_month_container);

        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);


        mVipMonthLoading = findViewById(R.id.vip_price_month_loading);
        mVipYearLoading = findViewById(R.id.vip_price_year_loading);
        mVipAllLoading = findViewById(R.id.vip_price_all_loading);
        monthPriceView2 = findViewById(R.id.tv_month_price2);
        yearPriceView2 = findViewById(R.id.tv_year_price2);

        mMonthPrice = findViewById(R.id.tv_month_price);
        mYearPrice = findViewById(R.id.tv_year_price);
        mLifePrice = findViewById(R.id.tv_life_price);
        mLifePriceTime2 = findViewById(R.id.tv_life_price2);
        mMonthPriceTime2 = findViewById(R.id.time_month);
        mYearPriceTime2 = findViewById(R.id.tv_alone_price_1);
        mYearPriceFake = findViewById(R.id.tv_year_price_fake);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_onetime_discount_price);
        // STRIKE_THRU draws a line through the text; ANTI_ALIAS is kept because setPaintFlags
        // replaces every flag at once.
        mYearPriceFake.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vipOnetimeDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        lifeSesc = findViewById(R.id.life_desc);
        icon2 = findViewById(R.id.icon_2);
        icon1 = findViewById(R.id.icon_1);


        ((TextView) findViewById(R.id.vip_desc)).setMovementMethod(ScrollingMovementMethod.getInstance());

        // Read once per creation; if the end time changes while the page stays open, the countdown
        // does not pick it up.
        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }

    /**
     * Save behaves like back (showSave); restore refreshes prices and then checks purchases.
     */
    private void initToolbar() {
        View saveView = findViewById(R.id.toolbar_save);
        View restoreView = findViewById(R.id.toolbar_restore);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSave();
            }
        });
        restoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                // Without a network the restore stops at a toast and calls no billing method.
                if (!NetworkUtils.isNetworkConnected(App.app)) {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network, Toast.LENGTH_SHORT).show();
                } else {
                    if (mBillingManager != null) {
                        // The price query runs first, and the purchase check follows 2 seconds
                        // later; the success toast is shown right after checkBuyedState is called,
                        // not after it returns any result.
                        mBillingManager.getSubsPrice();
                        App.app.getsGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBillingManager != null
                                        && NetworkUtils.isNetworkConnected(App.app)) {
                                    mBillingManager.checkBuyedState();
                                    Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2 * 1000);
                    }
                }
            }
        });
    }

    /**
     * Right-to-left languages load the reversed arrow asset; otherwise the animation set in the
     * layout is kept. Playback starts only once the composition has loaded.
     */
    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.view_animation_arrow);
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
     * Only prices missing from the cache trigger a request: an empty yearly discount price posts
     * getSubsPrice at once, an empty lifetime discount price runs checkBuyedState after 2 seconds,
     * and both re-check the network when they run.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount70Yearly())) {
            App.app.getsGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                        mBillingManager.getSubsPrice();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount70Lifetime())) {
            App.app.getsGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                        mBillingManager.checkBuyedState();
                    }
                }
            }, 2 * 1000);
        }

    }

    /**
     * Fills the page from cached prices and VIP state; it is called on creation and again from
     * onEvent, so every step here must be safe to repeat.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        Bundle bundle1 = new Bundle();
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            where = DateHelper.getCurrentDate() + "@" + where;
            bundle.putString("spe_user_from", where);
            bundle1.putString("user_from", where);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }
        }

        FirebaseReportUtils.getInstance().reportNew("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportNew("iap_main_show", bundle1);

        // A BillingPriceUtils.type of 2 or 1 adds one extra show event; any other value adds none.
        if (BillingPriceUtils.type == 2) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_new", bundle1);
        } else if (BillingPriceUtils.type == 1) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_basic", bundle1);
        }

        String billingMonthPrice = sharedPref.getBillingMonthlyPrice();
        String billingeDiscountYearlyPrice = sharedPref.getBillingeDiscount70Yearly();
        String billingeDiscount70Lifetime = sharedPref.getBillingeDiscount70Lifetime();
        String billingOneTimePriceFake = sharedPref.getBillingOneTimeFakePrice();
        String billingYearlyPriceFake = sharedPref.getBillingYearlyPriceFake();
        String billingOneMonthTimePrice = sharedPref.getBillingOneMonthTimePrice();
        // The three spinners show or hide together: one missing price keeps all three tiles
        // loading, even when the other two prices are cached.
        if (TextUtils.isEmpty(billingeDiscountYearlyPrice)
                || TextUtils.isEmpty(billingeDiscount70Lifetime)
                || TextUtils.isEmpty(billingMonthPrice)
        ) {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);

        } else {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);

            monthPriceView2.setText(billingMonthPrice + "/" + getResources().getString(R.string.mo));
            // This first per-month text for the yearly tile comes from a separate cached price and
            // is replaced below when a numeric yearly price exists.
            yearPriceView2.setText(billingOneMonthTimePrice + "/" + getResources().getString(R.string.mo));
            vipOnetimeDiscountPrice.setText(billingOneTimePriceFake);
            mYearPriceFake.setText(billingYearlyPriceFake);

            mYearPrice.setText(billingeDiscountYearlyPrice);
            mLifePrice.setText(billingeDiscount70Lifetime);
            mMonthPrice.setText(billingMonthPrice);


            if (sharedPref.getBillingeDiscount70YearlyLong() != 0) {
                // The stored long is divided by 1,000,000 and then by 12 to get a monthly amount:
                // 23,990,000 gives 23.99 / 12 ≈ 1.999, which numE2String formats together with the
                // cached currency list and the last yearly-to-month text (an empty string if none
                // is stored).
                double yearly = sharedPref.getBillingeDiscount70YearlyLong() * 1.0 / 1000000 / 12;
                String lastYearlyMonth = sharedPref.getYearlyToMonthCoin();

                if (TextUtils.isEmpty(lastYearlyMonth))
                    lastYearlyMonth = "";
                List<String> currency = InputHelper.readCurrency();
                yearPriceView2.setText(InputHelper.numE2String(currency, lastYearlyMonth, yearly) + "/" + getResources().getString(R.string.mo));

            }
        }


        // A monthly subscriber is offered an upgrade; a yearly subscriber or earlier buyer sees
        // the disabled already-bought button. changeChooseState below can still replace this text
        // on the first call.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                setUpgradeState();
            } else if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                setBuyedState();
            }
        }

        // The yearly tile colors are applied on every call, but the yearly preselection and button
        // refresh happen only on the first call, while selectItemType is still -1.
        setTestTvColor(1);
        if (selectItemType == -1) {
            selectItemType = 1;
            changeChooseState(R.id.vip_year_select);
        }
    }

    /**
     * Shows HH:MM:SS digits only while mEndTime is between now and one day ahead; at any other
     * time both title and digits are hidden. Any exception is swallowed, so a failed tick leaves
     * the last digits on screen.
     */
    public void updateCountTime() {
        if (mMidText != null) {
            try {
                long currentTime = System.currentTimeMillis();
                long diffTime = mEndTime - currentTime;
                //一天内生效
                if (diffTime <= 1 * 24 * 60 * 60 * 1000L && diffTime >= 0) {
                    // Worked trace: a diffTime of 5,025,000 ms is 5025 s, giving hours 1, minutes
                    // 83 % 60 = 23 and seconds 45, shown as 01 23 45.
                    long second = diffTime / 1000;
                    long seconds = second % 60;
                    long minutes = (second / 60) % 60;
                    // Because diffTime is at most one day, hours is at most 24 and the % 60 never
                    // changes it; exactly one day left shows 24 00 00.
                    long hours = (second / 3600) % 60;

                    //设置 小时 数字
                    setNumToTv(mHour1, mHour2, hours);

                    //设置 分 数字
                    setNumToTv(mMinute1, mMinute2, minutes);

                    //设置 秒 数字
                    setNumToTv(mSecond1, mSecond2, seconds);

                    mMidText.setVisibility(View.GONE);
                    mTimeGroup.setVisibility(View.VISIBLE);
                } else {
                    mMidText.setVisibility(View.GONE);
                    mTimeGroup.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Splits num into tens and units digits: 7 shows as 0 and 7, and 123 shows only its last two
     * digits, 2 and 3.
     */
    private void setNumToTv(TextView view1, TextView view2, long num) {
        if (view1 != null && view2 != null) {
            view1.setText("" + (num / 10) % 10);
            view2.setText("" + (num / 1) % 10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updating right away avoids showing stale digits until the first timer tick.
        updateCountTime();
        // Paired with endExecutorScan in onStop, so the countdown runs only while the activity is
        // between onResume and onStop.
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTimerHelper.endExecutorScan();
    }


    @Override
    protected void onDestroy() {
        // Unregistering stops onEvent from running initData after the views are gone; listeners
        // are removed and the animation cancelled so they no longer hold the view.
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
     * Called through EventBus's onEvent naming convention. Only the listed product ids reload the
     * page; updates for any other product are ignored.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        // The "" + prefix turns a null priceItem into the text "null", which matches none of the
        // ids instead of throwing.
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_70OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_LIFETIME_V1_70OFF", "" + event.priceItem)

                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem)
        ) {
            initData();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each tile click sets selectItemType, the highlight and the text sizes, and for VIP users
        // the button state; non-VIP users keep the button set by changeChooseState.
        switch (v.getId()) {
            case R.id.btn_billing_now:
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_xmas2023_70off_continue");
                break;
            // For any VIP user the monthly tile always shows the disabled already-bought state,
            // whichever product they own.
            case R.id.vip_month_container:
                selectItemType = 0;
                setTestTvColor(0);
                setTextSize(0);
                if (App.isVip()) {
                    setBuyedState();
                }
                break;
            case R.id.vip_year_container:
                selectItemType = 1;
                setTestTvColor(1);
                setTextSize(1);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }
                break;
            // For the lifetime tile, monthly and yearly subscribers may upgrade, and only an
            // earlier buyer sees the disabled state.
            case R.id.vip_life_container:
                selectItemType = 2;
                setTestTvColor(2);
                setTextSize(2);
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

            // These ids share the button-state logic in changeChooseState; the ids that reach it
            // decide the already-bought versus upgrade text.
            case R.id.vip_month_select:
            case R.id.vip_life_select:
            case R.id.vip_year_select:
                changeChooseState(v.getId());
                break;
        }
    }

    /**
     * The selected tile's price text is 20sp and the other two are 16sp; a type outside 0–2
     * changes nothing.
     */
    private void setTextSize(int type) {
        switch (type) {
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
     * All three highlight backgrounds are cleared first so exactly one tile is highlighted
     * afterwards; a type outside 0–2 leaves none highlighted and keeps the previous text colors.
     */
    private void setTestTvColor(int type) {
        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);
        switch (type) {
            case 0:
                vip_month_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg_xmas_70off));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));

                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                // The selected tile's container gets the plain white shape and the two unselected
                // containers get the xmas_70off shape.
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas_70off));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas_70off));
                break;
            case 1:
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg_xmas_70off));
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
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas_70off));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas_70off));
                break;
            case 2:
                vip_all_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg_xmas_70off));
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
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas_70off));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_xmas_70off));

                break;
        }
    }


    /**
     * 修改体现事件
     *
     * @param resId
     */
    private void changeChooseState(int resId) {
        // VIP users on the monthly id get a disabled already-bought button; for other ids yearly
        // subscribers and buyers get the same, and any other VIP can upgrade. Non-VIP users always
        // get the enabled buy text.
        if (App.isVip()) {
            if (resId == R.id.vip_month_select) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);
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
        // Runs after every choice change, so the source tag sent with a purchase no longer carries
        // the free-trial markers.
        replaceWhere();
    }


    /**
     * 设置完成状态
     */
    private void setBuyedState() {
        // Disabling the button stops startBilling from being reached for a product the user
        // already owns.
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);
        mVipButton.setEnabled(false);
    }

    /**
     * 设置升级状态
     */
    private void setUpgradeState() {
        String text = getString(R.string.vip_upgrade);
        mVipButtonText.setText(text.toUpperCase());
        mVipButton.setEnabled(true);
    }


    /**
     * Does nothing until initView has created the billing manager; the chosen tile goes through
     * selectItemType.
     */
    private void startBilling() {
        if (mBillingManager != null) {
            // With where D@menu and no discount extra, chance becomes D@menu_, since discount
            // defaults to an empty string.
            String chance = this.where + "_" + this.discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, chance);
        }
    }

    /**
     * Only the abandon callback leaves the page; freeTryNow is empty, so choosing it keeps the
     * user on the purchase screen.
     */
    private void showSaveDialog() {
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(VipBillingActivityXmas70Off.this, R.layout.vip_reverse_stay_xmas_70off_dialog, new DialogAddCategory.VipQuitListener() {
            @Override
            public void abandonFreeTry() {
                finish();
            }

            @Override
            public void freeTryNow() {
            }
        });
        // Set right after the dialog call, so the dialog is offered at most once per activity
        // instance.
        dialogHasShowed = true;
    }

    /**
     * super is not called, so back never closes the page directly; showSave decides between the
     * dialog and finish().
     */
    @Override
    public void onBackPressed() {
        showSave();
    }

    private void showSave() {
        // The retention dialog needs all four: not shown before, user not VIP, and both yearly and
        // lifetime discount prices cached; if any fails the page finishes.
        if (!dialogHasShowed && !App.isVip() && !TextUtils.isEmpty(sharedPref.getBillingeDiscount70Yearly()) && !TextUtils.isEmpty(sharedPref.getBillingeDiscount70Lifetime())) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * The order matters: "dialog_free" is removed first, so D@dialog_free_trial becomes D@_trial
     * and the second pattern no longer matches, while D@menu_free_trial becomes D@menu.
     */
    private void replaceWhere() {
        if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
            where = where.replace("dialog_free", "");
        }
        if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
            where = where.replace("_free_trial", "");
        }
    }

    /**
     * Both the title and the digit group start hidden; updateCountTime shows the digits only in
     * the last day.
     */
    private void initTopList() {
        mTimeGroup = findViewById(R.id.time_group);
        mMidText = findViewById(R.id.main_title);
        mHour1 = findViewById(R.id.hour_1);
        mHour2 = findViewById(R.id.hour_2);
        mMinute1 = findViewById(R.id.minute_1);
        mMinute2 = findViewById(R.id.minute_2);
        mSecond1 = findViewById(R.id.second_1);
        mSecond2 = findViewById(R.id.second_2);
        mTimeGroup.setVisibility(View.GONE);
        mMidText.setVisibility(View.GONE);
    }

    /**
     * Each timer tick drops any still-pending update and posts a new one 100 ms later on the
     * global handler, so ticks cannot queue several updates at once.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception ignore) {
            }
        }
    };

    /**
     * Kept in a field so mDurationTask can remove this exact Runnable before posting it again.
     */
    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };
}
