/*
 * Shows a discounted VIP purchase screen with three plans (monthly, yearly, lifetime), a countdown
 * and a retention dialog on exit. onCreate binds the views and creates the BillingUtils manager.
 * initData then fills the prices cached in UserConfig, or shows loading views while any are
 * missing, and getPrice asks the billing manager to fetch them. A matching
 * BillingPriceUpdatedEvent from EventBus reruns initData. The shared field selectItemType (0
 * month, 1 year, 2 lifetime) drives the highlight, the text sizes and the plan passed to
 * startUpBilling. Between onResume and onStop, TimerHelper runs mDurationTask, which posts
 * updateCountTimeRunnable to redraw the countdown.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

/**
 * Handles clicks for itself: the buy button and the three plan containers are registered with this
 * listener in initView.
 */
public class VipBillingActivityDiscount70Off extends BaseActivity implements View.OnClickListener {
    private View mYearContainer;
    private View mLifeContainer;
    private View mMonthContainer;
    private View mVipButton;
    private TextView mVipButtonText;
    /**
     * Countdown label under the buy button. updateCountTime hides it once the end time is more
     * than a day away or already passed, and no code here shows it again.
     */
    private TextView mVipButtonTimeText;
    private LottieAnimationView mArrowAnimation;

    /**
     * Secondary labels of each plan; setTestTvColor darkens the one for the selected plan and
     * greys the others.
     */
    private SingleLineZoomTextView mLifePriceTime2;
    private TextView mMonthPriceTime2;//时间
    private TextView mYearPriceTime2;//时间

    /**
     * Highlight layers; setTestTvColor clears all three and gives only the selected one the
     * rounded SKU drawable.
     */
    private View vip_month_bg;
    private View vip_year_bg;
    private View vip_all_bg;


    /**
     * Loading views, visible while any of the monthly, yearly-discount or lifetime-discount price
     * strings is empty.
     */
    private View mVipMonthLoading;
    private View mVipYearLoading;
    private View mVipAllLoading;

    private TextView monthPriceView2;//月价格
    private SingleLineZoomTextView yearPriceView2;//年转月
    private SingleLineZoomTextView mMonthPrice;//月价格
    private SingleLineZoomTextView mYearPrice;//年价格
    private SingleLineZoomTextView mLifePrice;//永久价格

    /**
     * Struck-through reference prices; initView sets the strike-through paint flag on both.
     */
    private TextView mYearPriceFake;//年价格
    private TextView vipOnetimeDiscountPrice;//永久价格


    private TextView lifeSesc;//永久价格desc


    /**
     * Cached price strings and micro-unit prices are read from here, while subscription flags are
     * read from App.userConfig.
     */
    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);

    /**
     * Drives the countdown refresh. It is started in onResume and ended in onStop, so it does not
     * run while the screen is stopped.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000);


    /**
     * Set right after the retention dialog is shown and never cleared, so each instance offers the
     * dialog at most once.
     */
    boolean dialogHasShowed = false;  //第一次展示弹窗，第二次返回时，直接返回
    private BillingUtils mBillingManager = null;

    /**
     * Selected plan: 0 month, 1 year, 2 lifetime. It stays -1 only until the first initData sets
     * it to 1. Its value is passed unchanged to startUpBilling.
     */
    private int selectItemType = -1;


    /**
     * Purchase source tag. initData rebuilds it from the intent, replaceWhere strips the
     * free-trial markers, and startBilling joins it with discount.
     */
    private String where = "";
    private String discount = "";


    /**
     * Countdown deadline, read once in initView; updateCountTime measures the remaining time
     * against it.
     */
    private long mEndTime;

    @Override
    protected int getStatusColor() {
        return -1;
    }

    /**
     * 点击返回执行的动作
     */
    @Override
    public void onBackPressed() {
        // Back and the toolbar close button both go through showSave, so both can raise the
        // retention dialog.
        showSave();
    }


    /**
     * Sets the buy button label and enabled state for the current user. A VIP user on vip_month1
     * always sees already-bought. A VIP user on any other id sees already-bought if a yearly
     * subscription or purchase flag is set, and an enabled uppercase upgrade label otherwise.
     * Non-VIP users always get the enabled billing action.
     */
    private void changeChooseState(int chooseId) {
        if (App.isVip()) {
            if (chooseId == R.id.vip_month1) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                    mVipButton.setEnabled(false);
                } else {
                    String temp = getString(R.string.vip_upgrade);
                    mVipButtonText.setText(temp.toUpperCase());
                    mVipButton.setEnabled(true);
                }
            }
        } else {
            mVipButtonText.setText(getResources().getString(R.string.billing_action));
            mVipButton.setEnabled(true);
        }

        // The source tag is cleaned every time the choice changes, before startBilling can read
        // it.
        replaceWhere();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.vip_btn) {
            // Buys whichever plan selectItemType holds at this moment.
            startBilling();
            FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_70off_continue");


        } else if (i == R.id.vip_month) {//月
            selectItemType = 0;
            setTestTvColor(selectItemType);
            setTextSize(selectItemType);
            // For a VIP user, choosing the month plan always shows already-bought.
            if (App.isVip()) {
                setBuyedState();
            }

        } else if (i == R.id.vip_year) {//年
            selectItemType = 1;
            setTestTvColor(selectItemType);
            setTextSize(selectItemType);
            if (App.isVip()) {
                // A monthly subscriber may upgrade to the year plan. A yearly or bought user sees
                // already-bought, and a VIP user with none of these flags keeps the current label.
                if (App.userConfig.getHasMonthlySubscribe()) {
                    setUpgradeState();
                } else {
                    if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }
            }


        } else if (i == R.id.vip_month1 || i == R.id.vip_year1 || i == R.id.vip_all1) {
            changeChooseState(view.getId());


        } else if (i == R.id.vip_all) {//永久
            selectItemType = 2;
            setTestTvColor(selectItemType);
            setTextSize(selectItemType);
            if (App.isVip()) {
                // Lifetime is an upgrade for both monthly and yearly subscribers; only the plain
                // bought flag shows already-bought.
                if (App.userConfig.getHasMonthlySubscribe()) {
                    setUpgradeState();
                } else {
                    if (App.userConfig.getHasYearlySubscribe()) {
                        setUpgradeState();
                    } else {
                        if (App.userConfig.getHasBuyed()) {
                            setBuyedState();
                        }
                    }
                }
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView binds the views and creates mBillingManager, which initData
        // and getPrice use right after.
        setContentView(R.layout.activity_vip_billing_xmas70_off);
        // Registration lets onEvent receive price updates; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
        initToolbar();
        initTopView();
        initJsonAnimation();
        initData();
        getPrice();
        App.userConfig.setXmas70Notice(true);

        FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_70off_show");
    }



    /**
     * Fetches only what is missing. An empty yearly discount price posts getSubsPrice, and an
     * empty lifetime price posts checkBuyedState 2000 ms later. Each task rechecks the manager and
     * the network when it runs, since the activity may be gone or offline by then.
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
            }, 2000);
        }
    }


    /**
     * Can run more than once: from onCreate and again from onEvent whenever prices arrive. It
     * rebuilds the tag, reports the show events, writes the prices or the loading state, and then
     * applies the VIP button state.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        Bundle bundle1 = new Bundle();
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            // The date prefix is added to the fresh intent extra each run, so reruns do not stack
            // prefixes. Java string concatenation turns a missing reason into the text "null", as
            // in "<date>@null".
            bundle.putString("spe_user_from", where = DateHelper.getCurrentDate() + "@" + where);
            bundle1.putString("user_from", where);
            // discount is overwritten only by a non-empty extra; otherwise it keeps its previous
            // value, initially "".
            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }
        }
        FirebaseReportUtils.getInstance().reportNew("iap_special_offer_show", bundle);

        FirebaseReportUtils.getInstance().reportNew("iap_main_show", bundle1);
        // Only types 2 and 1 send an extra variant event; any other type sends just the main show
        // event.
        if (BillingPriceUtils.type == 2) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_new", bundle1);
        } else if (BillingPriceUtils.type == 1) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_basic", bundle1);
        }


        String m100JPriceOnetime = sharedPref.getBillingMonthlyPrice();
        String yearPrice = sharedPref.getBillingeDiscount70Yearly();
        String onetimePrice = sharedPref.getBillingeDiscount70Lifetime();
        String fakeonetimePrice = sharedPref.getBillingOneTimeFakePrice();
        String yearlyPriceFake = sharedPref.getBillingYearlyPriceFake();
        String oneMonthTime = sharedPref.getBillingOneMonthTimePrice();
        // The loading state depends on these three strings alone. The fake prices and the
        // per-month string are not checked and may be shown empty.
        if (TextUtils.isEmpty(yearPrice) || TextUtils.isEmpty(onetimePrice) || TextUtils.isEmpty(m100JPriceOnetime)) {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);

            monthPriceView2.setText(m100JPriceOnetime + "/" + getResources().getString(R.string.mo));
            // Provisional per-month figure for the year plan. It is replaced below when the yearly
            // price in micro-units is known.
            yearPriceView2.setText(oneMonthTime + "/" + getResources().getString(R.string.mo));
            vipOnetimeDiscountPrice.setText(fakeonetimePrice);
            mYearPriceFake.setText(yearlyPriceFake);


            mYearPrice.setText(yearPrice);
            mLifePrice.setText(onetimePrice);
            mMonthPrice.setText(m100JPriceOnetime);
            // Converts the yearly price from micro-units to a monthly amount: for example
            // 23,990,000 / 1,000,000 = 23.99, and 23.99 / 12 ≈ 1.999.
            if (sharedPref.getBillingeDiscount70YearlyLong() != 0) {
                // 年价格（微单位）折算为每月价格
                double tempDouble = sharedPref.getBillingeDiscount70YearlyLong() * 1.0 / 1000000d / 12;
                String toMonthCoin = sharedPref.getYearlyToMonthCoin();
                // A missing currency marker is passed on as an empty string rather than null.
                if (TextUtils.isEmpty(toMonthCoin)) {
                    toMonthCoin = "";
                }
                List currencies = InputHelper.readCurrency();
                yearPriceView2.setText(InputHelper.numE2String(currencies, toMonthCoin, tempDouble) + "/" + getResources().getString(R.string.mo));
            }
        }
        // The button state is applied after the prices, so a VIP user's upgrade or already-bought
        // label takes precedence on every rerun.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                setUpgradeState();
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    setBuyedState();
                }
            }
        }

        // Highlights the yearly card each time initData runs.
        setTestTvColor(1);
        // 默认选中年
        if (selectItemType == -1) {
            selectItemType = 1;
            int tempDefaltViewId = R.id.vip_year1;
            changeChooseState(tempDefaltViewId);
        }

    }


    /**
     * Right-to-left languages load the mirrored asset; otherwise the view keeps the composition it
     * already has. Playback starts only once a composition has loaded.
     */
    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.arrow_animation);
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                if (mArrowAnimation != null) {
                    mArrowAnimation.playAnimation();

                }


            }
        });
    }

    private void initToolbar() {
        View close = findViewById(R.id.vip_festival_close);
        View restore = findViewById(R.id.vip_festival_restore);
        // Close reuses showSave, so it behaves exactly like the back key.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSave();
            }
        });
        // Restore refreshes subscription prices, then rechecks purchases 2000 ms later. The
        // success toast appears whenever that check is issued, regardless of what it finds.
        // Offline, only the network error toast is shown.
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    private void initTopView() {
        RecyclerView mVipFestList = findViewById(R.id.vip_festival_list);
        mVipFestList.setLayoutManager(new LinearLayoutManager(this));
        mVipFestList.setAdapter(new DiscountXmas90offAdapter(this));
    }

    /**
     * mBillingManager is created before any click listener is set, so no click can reach
     * startBilling while it is still null.
     */
    private void initView() {
        mBillingManager = new BillingUtils(this);
        mVipButton = findViewById(R.id.vip_btn);
        mVipButtonText = findViewById(R.id.vip_btn_text);
        mVipButtonTimeText = findViewById(R.id.vip_btn_text_time);
        mVipButton.setOnClickListener(this);

        vip_month_bg = findViewById(R.id.vip_month_bg);
        vip_year_bg = findViewById(R.id.vip_year_bg);
        vip_all_bg = findViewById(R.id.vip_all_bg);

        mYearContainer = findViewById(R.id.vip_year);
        mLifeContainer = findViewById(R.id.vip_all);
        mMonthContainer = findViewById(R.id.vip_month);
        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);


        mVipMonthLoading = findViewById(R.id.vip_month_loading);
        mVipYearLoading = findViewById(R.id.vip_year_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);

        monthPriceView2 = findViewById(R.id.month_price2);
        yearPriceView2 = findViewById(R.id.year_price2);

        mMonthPrice = findViewById(R.id.vip_month_price);
        mYearPrice = findViewById(R.id.vip_year_price);
        mLifePrice = findViewById(R.id.vip_onetime_price);
        mLifePriceTime2 = findViewById(R.id.vip_life_price_time2);
        mMonthPriceTime2 = findViewById(R.id.vip_month_price_time2);
        mYearPriceTime2 = findViewById(R.id.vip_year_price_time2);

        mYearPriceFake = findViewById(R.id.vip_yearly_discount_price);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_onetime_discount_price);
        mYearPriceFake.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vipOnetimeDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        lifeSesc = findViewById(R.id.vip_onetime_desc);


        TextView mVipDetail = findViewById(R.id.vip_detail);
        // Makes the detail text scroll inside its own bounds.
        mVipDetail.setMovementMethod(ScrollingMovementMethod.getInstance());


        /*
         * 显示倒计时
         * */
        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }

    /**
     * Removes every occurrence of both markers, in this order. For example, "d@home_free_trial"
     * becomes "d@home", while "d@dialog_free_trial" becomes "d@_trial" because the first marker is
     * removed first.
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
     * Only the label view is disabled here; the enabled state of mVipButton itself is set only in
     * changeChooseState.
     */
    private void setBuyedState() {
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);
        mVipButtonText.setEnabled(false);

    }

    /**
     * Resets all three highlight backgrounds, then colours the chosen plan: the price in the
     * selected colour, its labels dark, the other plans grey. Every case repaints the three
     * containers with the same white background. Any other value leaves all highlights cleared and
     * the colours unchanged.
     */
    private void setTestTvColor(int selectBillType) {
        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);
        switch (selectBillType) {
            case 0:
                vip_month_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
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
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                break;
            case 1://年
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
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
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
                // The lifetime description is darkened only when lifetime is selected; the other
                // cases grey it.
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));


                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                break;
            default:
                break;
        }
    }


    /**
     * The selected plan's price is shown at 20sp and the other two at 16sp; any other value leaves
     * the sizes as they are.
     */
    private void setTextSize(int selectBillType) {
        switch (selectBillType) {
            case 0:
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case 1://年
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            case 2:
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            default:
                break;
        }
    }

    /**
     * Same label as the upgrade branch of changeChooseState, but it enables only the label view.
     */
    private void setUpgradeState() {
        String temp = getString(R.string.vip_upgrade);
        mVipButtonText.setText(temp.toUpperCase());
        mVipButtonText.setEnabled(true);


    }


    /**
     * Leaves at once when the dialog was already shown, the user is VIP, or either discount price
     * is still empty, so the dialog never shows prices that have not loaded.
     */
    private void showSave() {
        if (dialogHasShowed || App.isVip() || TextUtils.isEmpty(sharedPref.getBillingeDiscount70Yearly()) || TextUtils.isEmpty(sharedPref.getBillingeDiscount70Lifetime())) {
            finish();
        } else {
            showSaveDialog();
        }
    }



    /**
     * Choosing to stay does nothing and leaves the screen open; abandoning finishes it. The flag
     * is set right after the show call, independent of the user's choice.
     */
    private void showSaveDialog() {
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this, R.layout.vip_reverse_stay_xmas_90off_dialog, new DialogAddCategory.VipQuitListener() {
            @Override
            public void freeTryNow() {

            }

            @Override
            public void abandonFreeTry() {
                finish();
            }
        });
        dialogHasShowed = true;

    }


    /**
     * 开启内购
     */
    private void startBilling() {
        if (mBillingManager != null) {
            // Tag example: where "d@home" with empty discount gives "d@home_".
            String temp = where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, temp);
        }


    }

    @Override
    protected void onDestroy() {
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


    public void onEvent(BillingPriceUpdatedEvent event) {
        // The "" + prefix turns a null priceItem into "null", which matches none of these product
        // keys. Only the listed keys trigger a redraw through initData.
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_70OFF", "" + event.priceItem)
                ||
                TextUtils.equals("PRODUCT_LIFETIME_V1_70OFF", "" + event.priceItem)
                ||

                TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem)) {
            initData();
        }
    }


    /**
     * Each tick cancels any pending countdown update before posting a new one 100 ms later, so
     * updates do not pile up on the global handler. Exceptions are swallowed so a tick cannot
     * crash the timer thread.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception e) {
            }
        }
    };
    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    /**
     * Formats the remaining time as HH:MM:SS within the last day. For example, diff 3,725,000 ms
     * gives 3725 s: 3725 % 60 = 5, shown as "05"; 3725 / 60 % 60 = 2, shown as "02"; 3725 / 3600 =
     * 1, shown as "01"; result "01:02:05". Since diff is at most one day, hours never exceed 24
     * and the % 60 has no effect; exactly one day shows "24:00:00".
     */
    public void updateCountTime() {
        if (mVipButtonTimeText != null) {
            long currentTime = System.currentTimeMillis();
            long diff = mEndTime - currentTime;

            if (diff <= DateUtils.DAY_IN_MILLIS && diff >= 0) {
                long diffSeconds = diff / DateUtils.SECOND_IN_MILLIS;
                String seconds = "" + diffSeconds % 60;
                String minutes = "" + diffSeconds / 60 % 60;
                String houes = "" + diffSeconds / 3600 % 60;
                if (diffSeconds % 60 < 10) {
                    seconds = "0" + diffSeconds % 60;
                }
                if (diffSeconds / 60 % 60 < 10) {
                    minutes = "0" + diffSeconds / 60 % 60;
                }

                if (diffSeconds / 3600 % 60 < 10) {
                    houes = "0" + diffSeconds / 3600 % 60;
                }

                mVipButtonTimeText.setText(getResources().getString(R.string.new_user_count, houes + ":" + minutes + ":" + seconds));
            } else {
                mVipButtonTimeText.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Draws the countdown at once so the label is correct before the first timer tick.
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks started in onResume.
        mTimerHelper.endExecutorScan();
    }
}
