/*
 * Shows a discounted purchase screen with three plans (month, year and lifetime) at the 70-off
 * prices, a countdown, and a retention dialog when the user tries to leave. onCreate picks a
 * layout, binds the views, fills in prices from the BillingPriceUtils cache, and asks BillingUtils
 * for any prices that are missing. Price updates arrive through EventBus in onEvent, which re-runs
 * initData. The user's choice is kept in selectItemType, which drives the highlight colours, text
 * sizes and startBilling. The countdown runs from onResume to onStop: mTimerHelper runs
 * mDurationTask, which posts updateCountTimeRunnable on the app's global handler.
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

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingPriceUtils;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

/**
 * A single onClick handles the plan containers, the plan item ids and the purchase button by
 * switching on the view id.
 */
public class VipBillingActivityNewYear70Off extends BaseActivity implements View.OnClickListener {

    private View mVipButton;
    private TextView mVipButtonText;
    /**
     * Highlight layers behind each plan; setTestTvColor clears all three and then sets only the
     * selected one.
     */
    private View vip_month_bg = null;
    private View vip_year_bg = null;
    private View vip_all_bg = null;
    private View mYearContainer = null;//year
    private View mLifeContainer = null;//life
    private View mMonthContainer = null;//month

    /**
     * These three loading views are shown or hidden together; initData shows all of them as soon
     * as any one of the three prices is empty.
     */
    private View mVipMonthLoading = null;//月订阅未获取到价格
    private View mVipYearLoading = null;//年订阅未获取到价格
    private View mVipAllLoading = null;//永久未获取到价格
    private TextView monthPriceView2 = null;//月订阅选中模式下的标题   最划算
    private SingleLineZoomTextView yearPriceView2 = null;//年订阅选中模式下的标题  最超值
    private SingleLineZoomTextView mMonthPrice = null;//月订阅价格
    private SingleLineZoomTextView mYearPrice = null;//年订阅价格
    private SingleLineZoomTextView mLifePrice = null;//一次购买价格
    private SingleLineZoomTextView mLifePriceTime2 = null;//一次购买支付时间说明
    private TextView mMonthPriceTime2 = null;//月订阅支付时间说明
    private TextView mYearPriceTime2 = null;//年订阅支付时间说明
    /**
     * This view and vipOnetimeDiscountPrice get a strike-through paint flag in initView, so they
     * show the crossed-out fake prices.
     */
    private TextView mYearPriceFake = null;
    private TextView vipOnetimeDiscountPrice = null;
    private TextView lifeSesc = null;
    /**
     * Set once the retention dialog has been shown, so the next back press or toolbar back goes
     * straight to finish.
     */
    boolean dialogHasShowed = false;//标记挽留弹窗是否显示过了

    private BillingUtils mBillingManager = null;
    /**
     * Stays -1 until the first initData sets it to 1 (year); after that it is 0 for month, 1 for
     * year or 2 for lifetime, and it is passed to startUpBilling.
     */
    private int selectItemType = -1;
    private LottieAnimationView mArrowAnimation;
    /**
     * Built in initData as date@reason, trimmed by replaceWhere, and joined with discount in
     * startBilling.
     */
    private String where = "";
    private String discount = "";
    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);

    private View mTimeGroup;
    private View mMidText;
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;

    private final TimerHelper mTimerHelper = new TimerHelper(1000);

    /**
     * Removing any queued updateCountTimeRunnable before posting it again with a 100 ms delay
     * keeps at most one countdown refresh waiting on the global handler; exceptions are swallowed
     * so a timer tick cannot crash the screen.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception ignored) {}
        }
    };

    /**
     * End of the offer in epoch milliseconds, read from VipDiscountUtil in initView;
     * updateCountTime counts down to it.
     */
    private long mEndTime;

    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height over width decides the layout. For example, 2400x1080 gives 2.22, which is above
        // 1.778, so the default layout is used; 1920x1080 gives 1.7777, which falls in the wide
        // layout branch. Tablets always get the pad layout.
        float screenRatio = (ScreenUtils.getScreenHeight(this) * 1.0f) / ScreenUtils.getScreenWidth(this);
        if (ScreenUtils.isPad(this)) {
            setContentView(R.layout.activity_vip_billing_new_year70_off_pad);
        } else if (screenRatio <= 1.778) {
            setContentView(R.layout.activity_vip_billing_new_year70_off_wide);
        }else {
            setContentView(R.layout.activity_vip_billing_new_yaer70_off);
        }

        // Registration lets onEvent receive BillingPriceUpdatedEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initStatusBarMarginTop();
        immersiveWindow();
        BarUtils.setStatusBarTextColor(this, Color.BLACK);

        // Order matters: initView creates mBillingManager and binds the views that initData,
        // setTestTvColor and changeChooseState write to, and getPrice needs mBillingManager to be
        // non-null.
        initView();
        initToolbar();
        initTopList();
        initJsonAnimation();
        initData();
        getPrice();
        FirebaseReportUtils.getInstance().reportNew("iap_newYear2024_70off_show");
    }


    private void immersiveWindow() {
        // Only applies from API 23, where the light status bar flag exists; on older devices the
        // window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // set status text dark
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
    }

    private void initView(){
        mBillingManager = new BillingUtils(this);
        mVipButton = findViewById(R.id.vip_btn);
        mVipButtonText = findViewById(R.id.vip_btn_text);
        mVipButton.setOnClickListener(this);

        vip_month_bg = findViewById(R.id.vip_month_bg);
        vip_year_bg = findViewById(R.id.vip_year_bg);
        vip_all_bg = findViewById(R.id.vip_all_bg);

        //init select area
        mYearContainer = findViewById(R.id.vip_year_container);//year
        mLifeContainer = findViewById(R.id.vip_life_container);//life
        mMonthContainer = findViewById(R.id.vip_month_container);//month
        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);

        mVipMonthLoading = findViewById(R.id.vip_month_loading);
        mVipYearLoading = findViewById(R.id.vip_year_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);

        monthPriceView2 = findViewById(R.id.vip_month_price_title);
        yearPriceView2 = findViewById(R.id.vip_year_price_title);
        mMonthPrice = findViewById(R.id.vip_month_price);
        mYearPrice = findViewById(R.id.vip_year_price);
        mLifePrice = findViewById(R.id.vip_life_price);
        mLifePriceTime2 = findViewById(R.id.vip_life_pay_tip);
        mMonthPriceTime2 = findViewById(R.id.vip_month_pay_tip);
        mYearPriceTime2 = findViewById(R.id.vip_year_pay_tip);

        mYearPriceFake = findViewById(R.id.vip_year_price_pre);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_one_time_price_pre);
        mYearPriceFake.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
        vipOnetimeDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );

        lifeSesc = findViewById(R.id.vip_life_pay_desc);

        TextView vip_desc = findViewById(R.id.type_desc);
        vip_desc.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Read once per creation, so a change to the end time only takes effect after the activity
        // is recreated.
        mEndTime = VipDiscountUtil.getFestivalEndTime_2();
    }


    private void initToolbar() {
        View back = findViewById(R.id.toolbar_back);
        View restore = findViewById(R.id.toolbar_reverse);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back in the toolbar goes through the same showSave check as the system back key.
                showSave();
            }
        });
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                //this is only used to restore not to start up billing flow
                if (NetworkUtils.isNetworkConnected(App.app)) {
                    if (mBillingManager != null) {
                        mBillingManager.getSubsPrice();
                        App.app.getsGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mBillingManager && NetworkUtils.isNetworkConnected(App.app)) {
                                    mBillingManager.checkBuyedState();
                                    Toast.makeText(App.app, R.string.billing_restore_successed,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 2000);
                    }
                } else {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.vip_arrow_img);
        // Right-to-left languages swap in a mirrored arrow animation; otherwise the animation set
        // in the layout is used.
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // Playback starts only once the composition has loaded; the null check covers a
                // load that ends after teardown.
                if (mArrowAnimation != null) {
                    mArrowAnimation.playAnimation();
                }
            }
        });
    }

    private void getPrice(){
        // Only missing prices are fetched. A missing yearly price posts getSubsPrice straight
        // away, and a missing lifetime price runs checkBuyedState after 2 seconds. Each task
        // checks the network again when it runs, and the results come back through onEvent.
        if(TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(70))) {
            App.app.getsGlobalHandler().post(() -> {
                if (null != mBillingManager && NetworkUtils.isNetworkConnected(App.app)) {
                    mBillingManager.getSubsPrice();
                }
            });
        }
        if(TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(70))) {
            App.app.getsGlobalHandler().postDelayed(() -> {
                if (null != mBillingManager && NetworkUtils.isNetworkConnected(App.app)) {
                    mBillingManager.checkBuyedState();
                }
            }, 2000);
        }
    }

    private void initData() {
        Bundle bundle = new Bundle();
        Bundle bundleUser = new Bundle();
        if(getIntent()!=null){
            where = getIntent().getStringExtra("reason");//获取where 信息
            where = DateHelper.getCurrentDate() + "@" + where;
            bundle.putString("spe_user_from",where);
            bundleUser.putString("user_from",where);
            //获取优惠信息，可能会空
            if(!TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
                discount = getIntent().getStringExtra("discount");
            }
        }
        FirebaseReportUtils.getInstance().reportNew("iap_special_offer_show",bundle);
        FirebaseReportUtils.getInstance().reportNew("iap_main_show",bundleUser);

        // The extra analytics event depends on BillingPriceUtils.type: 2 and 1 map to different
        // event names, and any other value sends neither.
        if(BillingPriceUtils.type == 2){//安卓埋点
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_new",bundleUser);
        } else if(BillingPriceUtils.type == 1){
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_basic",bundleUser);
        }

        String monthPrice = BillingPriceUtils.getInstance().getMonthPrice();
        String yearPrice = BillingPriceUtils.getInstance().getYearlyPrice(70);
        String lifePrice = BillingPriceUtils.getInstance().getLifetimePrice(70);
        String fakeLifePrice = BillingPriceUtils.getInstance().getLifetimeFakePrice();
        String fakeYeaPrice = BillingPriceUtils.getInstance().getYearFakePrice();

        // All-or-nothing: if any of the three prices is empty, all three loaders are shown and
        // none of the price texts are touched, so older text stays in place until a complete set
        // arrives.
        if(TextUtils.isEmpty(yearPrice) || TextUtils.isEmpty(lifePrice) ||TextUtils.isEmpty(monthPrice)){
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        }else{
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);

            monthPriceView2.setText(monthPrice + "/" + getResources().getString(R.string.mo));

            vipOnetimeDiscountPrice.setText(fakeLifePrice);
            mYearPriceFake.setText(fakeYeaPrice);

            mYearPrice.setText(yearPrice);
            mLifePrice.setText(lifePrice);
            mMonthPrice.setText(monthPrice);

            yearPriceView2.setText(BillingPriceUtils.getInstance().getYearlyToMoPrice(70,VipBillingActivityNewYear70Off.this));
        }
        // For an existing VIP, a monthly subscriber sees the upgrade label, while a yearly
        // subscriber or one-time buyer sees the already-bought label.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                setUpgradeState();
            } else if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                setBuyedState();
            }
        }
        // Applies the year plan colours on every call, including the reruns triggered by onEvent.
        setTestTvColor(1);

        // Only the first call picks the year plan by default; later reruns keep whatever the user
        // selected.
        if (selectItemType == -1) {
            selectItemType = 1;
            changeChooseState(R.id.vip_year_item);
        }
    }

    private void initTopList() {
        mTimeGroup = findViewById(R.id.time_group);
        mMidText = findViewById(R.id.time_mid_text);
        mHour1 = findViewById(R.id.time_hour1);
        mHour2 = findViewById(R.id.time_hour2);
        mMinute1 = findViewById(R.id.time_minute1);
        mMinute2 = findViewById(R.id.time_minute2);
        mSecond1 = findViewById(R.id.time_second1);
        mSecond2 = findViewById(R.id.time_second2);

        // Both countdown views start hidden; updateCountTime shows the digits only once less than
        // a day remains.
        mTimeGroup.setVisibility(View.GONE);
        mMidText.setVisibility(View.GONE);
    }
    public void updateCountTime() {
        if (mMidText != null) {
            try {
                long current = System.currentTimeMillis();
                long diff = mEndTime - current;
                // Digits are shown only when 0 <= diff <= 86,400,000 ms. For example, diff =
                // 3,723,000 ms gives 3723 s, which is hour 1, minute 2 and second 3, shown as
                // 01:02:03. Within this range hour is at most 24, so % 60 never changes it.
                if (!(diff > 24 * 60 * 60 * 1000 || diff < 0)) {
                    long second = diff / 1000 % 60;
                    long minute = diff / 1000 / 60 % 60;
                    long hour = diff / 1000 / 3600 % 60;

                    setNumToTv(mHour1,mHour2,hour);
                    setNumToTv(mMinute1,mMinute2,minute);
                    setNumToTv(mSecond1,mSecond2,second);
                    mMidText.setVisibility(View.GONE);
                    mTimeGroup.setVisibility(View.VISIBLE);
                } else {
                    mMidText.setVisibility(View.GONE);
                    mTimeGroup.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {}
        }
    }

    private void setNumToTv(TextView view1, TextView view2, long num) {
        if (view1 != null && view2 != null) {
            // Splits a number into tens and units digits, so 7 shows as 0 and 7, and 24 as 2 and
            // 4; a hundreds digit would be dropped.
            view1.setText(num / 10 % 10 + "");
            view2.setText(num / 1 % 10 + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes once immediately so the countdown does not wait for the first timer tick after
        // returning to the screen.
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is stopped when the screen is no longer visible and restarted in onResume; a
        // refresh already posted may still run once.
        mTimerHelper.endExecutorScan();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Records when the purchase page was closed, in a static field on MainActivity.
        MainActivity.vipPagedTime = System.currentTimeMillis();
        if (null != mBillingManager) {
            mBillingManager.release();
        }
        if(mArrowAnimation!=null){
            // Removes the load listener and stops the animation so neither runs after the activity
            // is destroyed.
            mArrowAnimation.removeAllLottieOnCompositionLoadedListener();
            if (mArrowAnimation.isAnimating()) {
                mArrowAnimation.cancelAnimation();
            }
        }
    }

    //价格获取到后更新价格
    public void onEvent(BillingPriceUpdatedEvent event) {
        // Concatenating with "" turns priceItem into a string whatever its type. Any of these six
        // product ids re-runs initData to show new prices; other ids are ignored.
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_70OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_LIFETIME_V1_70OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem)) {
            //update price content
            initData();
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Lifetime plan: a VIP with a monthly or yearly subscription is offered an upgrade,
            // while a one-time buyer sees the already-bought label.
            case R.id.vip_life_container: {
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
            }
            //订阅项
            case R.id.vip_life_item:
            // These item ids update only the button text and enabled state; selectItemType is not
            // changed here.
            case R.id.vip_month_item:
            case R.id.vip_year_item: {
                changeChooseState(v.getId());
                break;
            }
            // Billing starts before the continue click is reported.
            case R.id.vip_btn: {
                //订阅扣费
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_newYear2024_70off_continue");
                break;
            }
            // Month plan: any VIP sees the already-bought label, whatever they own.
            case R.id.vip_month_container: {
                selectItemType = 0;
                setTestTvColor(0);
                setTextSize(0);
                if (App.isVip()) {
                    setBuyedState();
                }
                break;
            }
            case R.id.vip_year_container: {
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
            }
        }
    }

    /**
     * The selected plan's price is drawn at 20sp and the other two at 16sp; any other type leaves
     * the sizes unchanged.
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
     * Clearing all three highlight layers first ensures only the chosen plan is highlighted. Each
     * case then sets white or selected-price colours on that plan and a 32%-alpha black on the
     * rest; a type outside 0 to 2 leaves every layer cleared and the colours unchanged.
     */
    private void setTestTvColor(int type) {
        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);
        switch (type) {
            case 0:
                vip_month_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));//月订阅价格
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));//月订阅支付时间说明
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.white));//【最划算】文字

                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//【最超值】文字
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//年订阅价格
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//年订阅支付时间说明

                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//一次购买支付时间说明
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//一次购买价格
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//【永久权益】说明文案

                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));

                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this,  R.drawable.shape_round_8dp_vip_select_new_year));

                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                break;
            case 1:
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//【最划算】文字
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//月订阅价格
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//月订阅支付时间说明
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.white));//【最超值】文字
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//一次购买价格
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//一次购买支付时间说明
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//【永久权益】说明文案
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));//年订阅价格
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));//年订阅支付时间说明

                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));//白
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this,  R.drawable.shape_round_8dp_vip_select_new_year));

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
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));//【最划算】文字
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.white));//【永久权益】说明文案

                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));//白
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_new_year));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this,  R.drawable.shape_round_8dp_vip_select_new_year));

                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_orange_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg));
                break;
        }
    }

    /**
     * Non-VIP users always get the enabled purchase label. For a VIP, the month item shows already
     * bought and disables the button; any other item does the same for yearly subscribers or
     * one-time buyers, and offers an enabled upgrade to everyone else.
     */
    private void changeChooseState(int id) {
        if (App.isVip()) {
            if (id == R.id.vip_month_item) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            }//订阅
            else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                    mVipButton.setEnabled(false);
                } else {
                    String upgrade = getString(R.string.vip_upgrade);
                    mVipButtonText.setText(upgrade.toUpperCase());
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
     * Acts on the label view mVipButtonText; the enabled flag of mVipButton itself is changed only
     * in changeChooseState.
     */
    private void setBuyedState() {
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);
        mVipButtonText.setEnabled(false);
    }

    private void setUpgradeState() {
        String upgrade = getString(R.string.vip_upgrade);
        mVipButtonText.setText(upgrade.toUpperCase());
        mVipButtonText.setEnabled(true);
    }


    /**
     * Tracking string example: where date@home with an empty discount gives date@home_.
     * selectItemType chooses which plan startUpBilling is given.
     */
    private void startBilling() {
        if (null != mBillingManager) {
            String whereAndDiscount= where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, selectItemType,whereAndDiscount);
        }
    }

    /**
     * abandonFreeTry closes the page, while freeTryNow does nothing, so the user stays on the
     * page. The flag makes sure the dialog appears at most once per page instance.
     */
    private void showSaveDialog() {
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this,
                R.layout.vip_reverse_stay_new_year_70off_dialog, new DialogAddCategory.VipQuitListener() {
                    @Override
                    public void abandonFreeTry() {
                        VipBillingActivityNewYear70Off.this.finish();
                    }

                    @Override
                    public void freeTryNow() {
                    }
                });
        dialogHasShowed = true;
    }

    @Override
    public void onBackPressed() {
        showSave();
    }

    private void showSave() {
        // Leaves at once if the dialog was already shown, the user is VIP, or either 70-off price
        // is still missing; otherwise the retention dialog is shown.
        if(dialogHasShowed || App.isVip() || TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(70)) ||  TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(70))){
            finish();
        } else{
            showSaveDialog();
        }
    }
    private void replaceWhere() {
        // The two removals run in order. For example, date@home_free_trial becomes date@home, and
        // date@dialog_free_trial loses dialog_free first to become date@_trial, which no longer
        // contains _free_trial.
        if(!TextUtils.isEmpty(where) && where.contains("dialog_free")){
            where = where.replace("dialog_free","");
        }
        if(!TextUtils.isEmpty(where) && where.contains("_free_trial")){
            where = where.replace("_free_trial","");
        }
    }

}
