/*
 * Shows a discounted purchase page for three products (monthly, yearly and lifetime) whose sale
 * prices are read from BillingPriceUtils with the argument 90, and starts the purchase the user
 * picks through BillingUtils. onCreate builds the views and fills them with cached prices; any
 * missing price keeps all loaders visible, and getPrice asks the billing manager to fetch. Each
 * BillingPriceUpdatedEvent for a listed product reruns initData to refill the page. Tapping a
 * product card sets selectItemType (0 month, 1 year, 2 lifetime), restyles the cards and updates
 * the button label from the user's VIP state. A countdown on the button is refreshed from onResume
 * until onStop, and closing or pressing back may show a retention dialog once first.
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

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingPriceUtils;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.adapters.DiscountNewYear90offAdapter;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

public class VipBillingActivityNewYear90Off extends BaseActivity implements View.OnClickListener{

    /**
     * Set to true by showSaveDialog, so the next close or back press finishes the activity instead
     * of showing the dialog again.
     */
    boolean dialogHasShowed = false;
    /**
     * Created in initView and released in onDestroy; the delayed tasks below check it for null
     * before use.
     */
    private BillingUtils mBillingManager = null;
    /**
     * Stays -1 until the first initData run selects the year card (1); 0 is month, 1 is year, 2 is
     * lifetime, and startBilling passes this value on.
     */
    private int selectItemType = -1;
    /**
     * Holds the "reason" intent extra; initData prefixes it with the current date and "@", and
     * replaceWhere strips markers from it before startBilling tags the purchase with it.
     */
    private String where = "";
    /**
     * Only replaced when the "discount" extra is non-empty; otherwise it stays "", so the billing
     * tag ends in "_".
     */
    private String discount = "";

    /**
     * Card highlight backgrounds; setTestTvColor clears all three and sets only the selected one.
     */
    private View vip_month_bg = null;
    private View vip_year_bg = null;
    private View vip_all_bg = null;

    private View mYearContainer = null;
    //年内购容器
    private View mLifeContainer = null;
    private View mMonthContainer = null;

    /**
     * Shown while any of the three prices is still empty, hidden once all three are known.
     */
    private View mVipMonthLoading = null;
    private View mVipYearLoading = null;
    private View mVipAllLoading = null;

    //月订阅续费
    private TextView monthPriceView2 = null;
    private SingleLineZoomTextView yearPriceView2 = null;
    private SingleLineZoomTextView mMonthPrice = null;
    private SingleLineZoomTextView mYearPrice = null;
    //年内购
    private SingleLineZoomTextView mLifePrice = null;
    private SingleLineZoomTextView mLifePriceTime2 = null;
    private TextView mMonthPriceTime2 = null;
    private TextView mYearPriceTime2 = null;
    private TextView mYearPriceFake = null;
    private TextView vipOnetimeDiscountPrice = null;
    private TextView lifeSesc = null;

    private View mVipButton;
    private TextView mVipButtonText,mVipButtonTimeText;

    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);
    /**
     * Started in onResume with mDurationTask and stopped in onStop; the value 1000 is passed to
     * TimerHelper as given.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000);

    /**
     * End of the offer in epoch milliseconds, compared with System.currentTimeMillis in
     * updateCountTime.
     */
    private long mEndTime;

    private LottieAnimationView mArrowAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The init calls below depend on their order: initView creates the billing manager and
        // looks up every view that initToolbar, initData and getPrice use, and EventBus is
        // registered before getPrice so price updates from that fetch reach onEvent.
        super.onCreate(savedInstanceState);
        // Tablets get their own layout; both layouts must define every id looked up in initView,
        // since the lookups are not null-checked.
        if (ScreenUtils.isPad(this)) {
            setContentView(R.layout.activity_vip_billing_new_year_90_off_pad);
        } else {
            setContentView(R.layout.activity_vip_billing_new_year_90_off);
        }

        EventBus.getDefault().register(this);
        initStatusBarMarginTop();
        immersiveWindow();
        BarUtils.setStatusBarTextColor(this,Color.BLACK);
        initView();
        initToolbar();
        initTopView();
        initJsonAnimation();
        initData();
        getPrice();
        FirebaseReportUtils.getInstance().reportNew("iap_newYear2024_90off_show");
    }

    private void immersiveWindow() {
        // The light status bar flag exists only from API 23, so older devices keep the default
        // window; on newer ones the content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initView() {
        // Must run before anything else here that touches mBillingManager, including getPrice and
        // the restore button.
        mBillingManager = new BillingUtils(this);

        mVipButton = findViewById(R.id.vip_all_price_layout);
        mVipButtonText = findViewById(R.id.vip_price_tv);
        mVipButtonTimeText = findViewById(R.id.btn_discount_time_textView);
        mVipButton.setOnClickListener(this);

        vip_month_bg = findViewById(R.id.vip_month_bg);
        vip_year_bg = findViewById(R.id.vip_year_bg);
        vip_all_bg = findViewById(R.id.vip_all_bg);
        mYearContainer = findViewById(R.id.derate_vip_year_container);
        mLifeContainer = findViewById(R.id.derate_vip_life_layout);
        mMonthContainer = findViewById(R.id.derate_vip_month_container);
        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);
        mVipMonthLoading = findViewById(R.id.vip_month_loading);
        mVipYearLoading = findViewById(R.id.vip_year_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);


        monthPriceView2 = findViewById(R.id.tv_vip_price2);
        yearPriceView2 = findViewById(R.id.tv_vip_year_price2);
        mMonthPrice = findViewById(R.id.tv_vip_month_price);
        mYearPrice = findViewById(R.id.tv_vip_year_price);
        mLifePrice = findViewById(R.id.tv_vip_one_time_price);
        mLifePriceTime2 = findViewById(R.id.tv_vip_one_time_price_time2);
        mMonthPriceTime2 = findViewById(R.id.tv_vip_month_price_time2);
        mYearPriceTime2 = findViewById(R.id.tv_vip_year_price_time2);
        mYearPriceFake = findViewById(R.id.tv_vip_year_price_fake);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_onetime_discount_price);
        // Strikes through the fake (original) prices so they read as crossed out next to the
        // discounted ones.
        mYearPriceFake.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vipOnetimeDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        lifeSesc = findViewById(R.id.vip_onetime_original_price);

        TextView vip_bottom_info_tv = (TextView) findViewById(R.id.vip_bottom_info_tv);
        // Lets the bottom info text scroll inside its own bounds.
        vip_bottom_info_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Read once per activity creation; a new end time needs a new instance.
        mEndTime = VipDiscountUtil.getFestivalEndTime_2();
    }


    private void initToolbar() {
        View vipCloseButton = findViewById(R.id.vip_close_button);
        View vipRestoreButton = findViewById(R.id.vip_restore_container);
        vipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing follows the same rule as back: show the retention dialog once, or
                // finish.
                showSave();
            }
        });

        vipRestoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                // Restore refreshes subscription prices, then two seconds later checks purchases
                // and shows the success toast; the toast depends only on the manager existing and
                // the network still being up at that moment.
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

    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.arrow_view);
        // Right-to-left languages load a mirrored arrow animation; otherwise the view keeps
        // whatever animation it already has.
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        // Playback waits for the composition to load; the listener is removed and any running
        // animation cancelled in onDestroy.
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (mArrowAnimation != null) {
                    mArrowAnimation.playAnimation();
                }
            }
        });
    }

    private void getPrice(){
        // A missing yearly price triggers a subscription price fetch, posted so it runs after
        // onCreate returns; prices that arrive later come back through onEvent, which reruns
        // initData.
        if (TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(90))) {
            App.app.getsGlobalHandler().post(()->{
                if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                    mBillingManager.getSubsPrice();
                }
            });
        }
        //初始化价格
        if (TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(90))) {
            // A missing lifetime price triggers a purchase-state check two seconds later, and only
            // if the network is connected then.
            App.app.getsGlobalHandler().postDelayed(()->{
                if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                    mBillingManager.checkBuyedState();
                }
            }, 2000);
        }
    }

    private void initData() {
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        if(getIntent() != null){
            where = getIntent().getStringExtra("reason");
            // The assignment inside putString updates where itself, so both bundles and later
            // billing use the prefixed value; because where is re-read from the intent first,
            // reruns from onEvent do not stack the prefix.
            bundle.putString("spe_user_from", where = DateHelper.getCurrentDate() + "@" + where);
            bundle2.putString("user_from", where);
            if( !TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
                discount = getIntent().getStringExtra("discount");
            }
        }
        // Each rerun of initData from onEvent reports these show events again.
        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", bundle2);
        // BillingPriceUtils.type adds a third event for types 2 and 1; any other value reports
        // only the first two.
        if(BillingPriceUtils.type == 2){
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_new", bundle2);
        } else if(BillingPriceUtils.type == 1){
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic", bundle2);
        }
        String monthPrice = BillingPriceUtils.getInstance().getMonthPrice();
        String yearPrice = BillingPriceUtils.getInstance().getYearlyPrice(90); //年订阅价格
        String lifetimePrice = BillingPriceUtils.getInstance().getLifetimePrice(90); //年内购价格
        String lifetimeFakePrice = BillingPriceUtils.getInstance().getLifetimeFakePrice(); //年内购的fake价格
        String yearFakePrice = BillingPriceUtils.getInstance().getYearFakePrice(); //年订阅的fake价格

        // If any of the three prices is empty, all loaders stay visible and no price text is
        // written, so the page never shows a partial set.
        if(TextUtils.isEmpty(yearPrice) || TextUtils.isEmpty(lifetimePrice) || TextUtils.isEmpty(monthPrice)){
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);

            // The month card's lower label is the month price plus the "mo" string, as in
            // "$4.99/mo".
            monthPriceView2.setText(monthPrice+"/"+getResources().getString(R.string.mo));    //月订阅续费;
            vipOnetimeDiscountPrice.setText(lifetimeFakePrice);
            mYearPriceFake.setText(yearFakePrice);
            mYearPrice.setText(yearPrice);
            mLifePrice.setText(lifetimePrice);
            mMonthPrice.setText(monthPrice);
            // The year card's lower label shows the yearly price converted to a per-month figure
            // by BillingPriceUtils.
            yearPriceView2.setText(BillingPriceUtils.getInstance().getYearlyToMoPrice(90, this));
        }


        // Only VIP users change the label: a monthly subscriber is offered an upgrade, and a
        // yearly subscriber or lifetime buyer sees the already-bought state.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                //如果我是月订阅用户，那么年订阅和终生会员显示upgrade
                setUpgradeState();
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    setBuyedState();
                }
            }
        }
        // Highlights the year card on every run, including reruns triggered by price updates.
        setTestTvColor(1);
        // Only the first run picks the year card and sets the button text through
        // changeChooseState; later reruns keep selectItemType as the user left it.
        if (selectItemType == -1) {
            selectItemType = 1;
            changeChooseState(R.id.vip_year_detail);
        }
    }
    /**
     * Shows the remaining offer time on the button only within the last 24 hours; with more than a
     * day left, or after the end, it hides the view and returns, and it never makes the view
     * visible again itself.
     */
    public void updateCountTime() {
        if (mVipButtonTimeText != null) {
            long now = System.currentTimeMillis();
            long delta = mEndTime - now;
            if (delta > 24 * 60 * 60 * 1000 || delta < 0) {
                mVipButtonTimeText.setVisibility(View.GONE);
                return;
            }

            // Example: delta 3,723,000 ms gives 3723 seconds, so sec 3, min 2, hour 1, shown as
            // "01:02:03".
            long seconds = delta / 1000;
            long sec = seconds % 60;
            long min = (seconds / 60) % 60;
            // delta is at most one day here, so hour is at most 24 and the modulo never changes
            // it.
            long hour = (seconds / 3600) % 60;

            String secText = sec + "";
            String minText = min + "";
            String hourText = hour + "";
            // Pads each part to two digits so the text keeps the form hh:mm:ss.
            if (sec < 10) {
                secText = "0" + sec;
            }
            if (min < 10) {
                minText = "0" + min;
            }
            if (hour < 10) {
                hourText = "0" + hour;
            }
            mVipButtonTimeText.setText(getResources().getString(R.string.new_user_count, hourText + ":" + minText + ":" + secText));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Updates the countdown at once so the button is correct before the first timer tick.
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here and restarting in onResume keeps the countdown running only while the page
        // is visible.
        mTimerHelper.endExecutorScan();
    }


    /**
     * Timer task that hands the countdown refresh to App's global handler after 100 ms, removing
     * any pending refresh first so at most one is queued at a time.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (java.lang.Exception ignore) {
            }
        }
    };

    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate so no price events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // Records when this page was closed in MainActivity.vipPagedTime.
        MainActivity.vipPagedTime = System.currentTimeMillis();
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
     * Called by EventBus for each BillingPriceUpdatedEvent; the page refreshes only for the six
     * product ids listed, and the "" + concatenation turns a null priceItem into "null" instead of
     * throwing.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem)
        ) {
            initData();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The main button buys whatever selectItemType currently holds.
            case R.id.vip_all_price_layout:
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_newYear2024_90off_continue");
                break;
            // Year card: a monthly subscriber is offered an upgrade, and a yearly subscriber or
            // lifetime buyer sees the already-bought state.
            case R.id.derate_vip_year_container:
                selectItemType = 1;
                setTestTvColor(1);
                setTextSize(1);

                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        //如果我是月订阅用户，那么年订阅和终生会员显示upgrade
                        setUpgradeState();
                    } else {
                        if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                            setBuyedState();
                        }
                    }
                }
                break;
            // Lifetime card: a monthly or yearly subscriber is offered an upgrade, and only a
            // lifetime buyer sees the already-bought state.
            case R.id.derate_vip_life_layout:
                selectItemType = 2;
                setTestTvColor(2);
                setTextSize(2);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        //如果我是月订阅用户，那么年订阅和终生会员显示upgrade
                        setUpgradeState();
                    } else {
                        if (App.userConfig.getHasYearlySubscribe()) {
                            setUpgradeState();
                        } else if (App.userConfig.getHasBuyed()) {
                            setBuyedState();
                        }
                    }
                }
                break;
            // Month card: any VIP user sees the already-bought state.
            case R.id.derate_vip_month_container:
                selectItemType = 0;
                setTestTvColor(0);
                setTextSize(0);
                if (App.isVip()) {
                    setBuyedState();
                }
                break;

            // The detail views only update the button label; they do not change selectItemType or
            // the card styling.
            case R.id.vip_year_detail:
            case R.id.vip_life_detail:
            case R.id.vip_month_detail:
                changeChooseState(v.getId());
                break;


        }
    }

    // 放大选中项的价格字号
    private void setTextSize(int type) {
        // The selected card's price is drawn at 20sp and the other two at 16sp; a type outside 0
        // to 2 changes nothing.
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
     * Clears all three highlight backgrounds, then each case sets colors and backgrounds for every
     * card, so a call fully replaces the previous selection's look; the selected card gets the
     * highlight, the selected price color and the white container, and the others are dimmed.
     */
    private void setTestTvColor(int type) {
        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);

        switch (type) {
            case 0:
                vip_month_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.white));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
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
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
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
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.white));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg));
                break;
        }

    }

    /**
     * For VIP users the month detail, or any detail when a yearly or lifetime purchase exists,
     * shows already-bought and disables the button; other VIP cases show an uppercase upgrade
     * label with the button enabled, and non-VIP users always get the normal buy label.
     */
    private void changeChooseState(int id) {
        if (App.isVip()) {
            if (id == R.id.vip_month_detail) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                    mVipButton.setEnabled(false);
                } else {
                    mVipButtonText.setText(getString(R.string.vip_upgrade).toUpperCase());
                    mVipButton.setEnabled(true);
                }
            }
        } else {
            mVipButtonText.setText(getResources().getString(R.string.billing_action));
            mVipButton.setEnabled(true);
        }
        // Strips the free-trial markers from where so the tag passed to billing does not carry
        // them.
        replaceWhere();
    }

    /**
     * Changes only the button's text view; the clickable container mVipButton keeps its enabled
     * state.
     */
    private void setBuyedState() {
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);
        mVipButtonText.setEnabled(false);
    }
    /**
     * Like setBuyedState, this touches only the text view and leaves mVipButton's enabled state
     * unchanged.
     */
    private void setUpgradeState() {
        mVipButtonText.setText(getString(R.string.vip_upgrade).toUpperCase());
        mVipButtonText.setEnabled(true);
    }

    private void startBilling() {
        if (mBillingManager != null) {
            int navType = 0;
            // With where "<date>@settings" and no discount extra, the tag is "<date>@settings_".
            String temp = where + "_" +discount;
            mBillingManager.startUpBilling(null, navType, selectItemType, temp);
        }
    }

    private void showSaveDialog() {
        // Choosing to abandon finishes the activity; freeTryNow does nothing, so the user stays on
        // the page.
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(
                this,
                R.layout.vip_reverse_stay_new_year_90off_dialog,
                new DialogAddCategory.VipQuitListener() {
                    @Override
                    public void abandonFreeTry() {
                        finish();
                    }
                    @Override
                    public void freeTryNow() {
                    }
                }
        );
        // Marked after the show request, so the next close or back press finishes without the
        // dialog.
        dialogHasShowed = true;
    }

    @Override
    public void onBackPressed() {
        // Back is sent through showSave instead of the default handling, so the activity closes
        // only through finish.
        showSave();
    }

    private void showSave(){
        // The dialog appears only once, only for non-VIP users, and only after both the lifetime
        // and yearly sale prices are loaded; any other case closes the page directly.
        if (!dialogHasShowed  && !App.isVip() && !TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(90)) && !TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(90))) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Removes "dialog_free" first and "_free_trial" second, and the order matters:
     * "d@dialog_free_trial" becomes "d@_trial", while the reverse order would give "d@dialog".
     */
    private void replaceWhere() {
        if (!TextUtils.isEmpty(where)) {
            if (where.contains("dialog_free"))
                where = where.replace("dialog_free", "");
        }
        if (!TextUtils.isEmpty(where)) {
            if (where.contains("_free_trial"))
                where = where.replace("_free_trial", "");
        }
    }

    private void initTopView(){
        View subTitleView = findViewById(R.id.vip_subtitle_tv);
        findViewById(R.id.tv_title);
        // Mirrors the subtitle horizontally for right-to-left languages and resets it to normal
        // otherwise.
        if(DeviceUtilsKt.isReverseLanguage()){
            subTitleView.setScaleX(-1 );
        } else {
            subTitleView.setScaleX(1);
        }
        // Lists the discount items vertically using DiscountNewYear90offAdapter.
        RecyclerView recyclerView = findViewById(R.id.rv_discount);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DiscountNewYear90offAdapter adapter = new DiscountNewYear90offAdapter(this);
        recyclerView.setAdapter(adapter);
    }
}
