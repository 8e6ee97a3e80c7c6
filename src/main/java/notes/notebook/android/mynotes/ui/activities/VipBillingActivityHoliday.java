/*
 * Shows a holiday discount purchase screen with three plans (monthly, yearly and lifetime), fills
 * their prices from UserConfig and starts a purchase through BillingUtils for the highlighted
 * plan. onCreate registers for EventBus price updates, then initView finds the views, initData
 * reads the intent's "reason" and "discount" extras and reports analytics, and initPrice fills the
 * price labels. The discount key ("autumn_off90" or "autumn_off70") chooses the header layout, the
 * button text, the analytics event names and the retention dialog layout. During the festival's
 * last day, a Handler re-posts itself every second to draw an HH:MM:SS countdown. Leaving without
 * buying first opens a one-time retention dialog, which can also start the purchase.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.adapters.DiscountAutumn90offAdapter;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

/**
 * Handles clicks on the three plan rows, the action area, the restore link and the exit view in
 * one switch in onClick.
 */
public class VipBillingActivityHoliday extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView mDetaildes ;

    private LottieAnimationView playingStateView;
    private LottieAnimationView playingStateView1;

    private View titleview;
    private View time_layout;
    private View topview;
    private View bg_view;
    private View top_layout;
    private TextView hour2Text;
    private TextView hour1Text;
    private TextView min2Text;
    private TextView min1Text;
    private TextView sec2Text;
    private TextView sec1Text;


    /**
     * Highlight backgrounds behind each plan; setTestTvColor clears all three and then sets only
     * the selected one.
     */
    private View vip_month_bg = null;
    private View vip_year_bg = null;
    private View vip_all_bg = null;


    private View title_view;


    private View mYearContainer = null;
    private View mLifeContainer = null;
    private View mMonthContainer = null;

    /**
     * Loading indicators that stay visible while any of the monthly, yearly or lifetime prices is
     * still empty in UserConfig.
     */
    private View mVipMonthLoading = null;
    private View mVipYearLoading = null;
    private View mVipAllLoading = null;

    private TextView yearSuffix1 = null;
    private TextView yearSuffix2 = null;
    private TextView monSuffix1 = null;
    private TextView monSuffix2 = null;

    private TextView monthPriceView2 = null;
    private TextView yearPriceView2 = null;

    private SingleLineZoomTextView mMonthPrice = null;
    private SingleLineZoomTextView mYearPrice = null;
    private SingleLineZoomTextView mLifePrice = null;
    private SingleLineZoomTextView mLifePriceTime2 = null;
    private TextView mMonthPriceTime2 = null;
    private TextView mYearPriceTime2 = null;
    /**
     * Shown as the original price; initSuk draws this view and vipOnetimeDiscountPrice with a
     * strike-through.
     */
    private TextView mYearPriceFake = null;
    private TextView vipOnetimeDiscountPrice = null;
    private TextView lifeSesc = null;

    private TextView vip_month_text = null;
    private TextView vip_year_text = null;
    private ImageView vip_all_text = null;

    //购买
    private TextView mActionButton = null;
    //恢复购买
    private View mRestoreButton = null;

    private View mActionButtonArea = null;
    private View mExitView = null;


    /**
     * Set once the retention dialog has been shown, so the next back press or exit click closes
     * the screen directly.
     */
    boolean dialogHasShowed = false;


    private BillingUtils mBillingManager = null;

    /**
     * 当前用户选中的vip类型
     * 0：月费  1：年费  2：内购
     */
    private int selectItemType = 1;

    //活动界面的 where
    private String where = "";
    /**
     * Starts as "" and is replaced only by a non-empty "discount" extra, so it is never null when
     * compared with equals.
     */
    private String discount = "";
    //月费订阅
    private String monthPrice = "";
    //年费订阅
    private String yearPrice = "";
    //内购vip
    private String lifePrice = "";
    //原价内购vip
    private String lifePriceFake = "";
    private String yearPriceFake = "";
    private String oneOflifePrice = "";
    private TextView content;
    private TextView content_layout;
    private TextView tips1;
    private TextView tips2;
    /**
     * Makes sure the invalid-time toast appears only once, even though the countdown handler may
     * hit the same case again.
     */
    private boolean hasToast = false;
    /**
     * Shared settings source for cached prices, the stored discount key and the discount countdown
     * start time.
     */
    private final UserConfig sharedPref =  UserConfig.Companion.newInstance(App.app);

    /**
     * Drives the countdown. Each message recomputes the remaining time, redraws the digits and
     * schedules the next tick, so the countdown stops when no message is re-posted.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Milliseconds left until the festival end, formatted by DeviceUtils.ms2HMS. The digit
            // slicing below expects the "HH:MM:SS" shape.
            String remainingTime = DeviceUtils.ms2HMS(VipDiscountUtil.getFestivalEndTime() - System.currentTimeMillis());
            // Any text longer than eight characters cannot be split into the six digits, so it is
            // reported once and treated as already expired.
            if (remainingTime != null && remainingTime.length() > 8) {
                if (!hasToast) {
                    hasToast = true;
                    Toast.makeText(App.app, R.string.times_error, Toast.LENGTH_SHORT).show();
                }
                remainingTime = ("00:00:00");
            }
            // An empty result changes nothing and posts no next tick, so the countdown freezes.
            if(!TextUtils.isEmpty(remainingTime)){
                // At zero the purchase button is disabled and pending ticks are dropped, so the
                // countdown ends here.
                if ("00:00:00".equals(remainingTime)) {
                    mActionButton.setEnabled(false);
                    handler.removeMessages(0);
                } else {
                    // Slices "HH:MM:SS" by position and skips the colons at 2 and 5. For example,
                    // "05:42:09" gives hour1 "0", hour2 "5", min1 "4", min2 "2", sec1 "0", sec2
                    // "9".
                    String sec2 = remainingTime.substring(7);
                    String sec1 = remainingTime.substring(6, 7);
                    String min2 = remainingTime.substring(4, 5);
                    String min1 = remainingTime.substring(3, 4);
                    String hour2 = remainingTime.substring(1, 2);
                    String hour1 = remainingTime.substring(0, 1);

                    // In reverse languages, initView binds these fields to the mirrored digit
                    // views, so the same code draws the time right to left.
                    sec2Text.setText(sec2);
                    sec1Text.setText(sec1);
                    min2Text.setText(min2);
                    min1Text.setText(min1);
                    hour2Text.setText(hour2);
                    hour1Text.setText(hour1);
                    // Both header labels get the same text; initView decides which one is visible
                    // for the current discount.
                    content.setText(getResources().getString(R.string.new_user_count, remainingTime));
                    content_layout.setText(getResources().getString(R.string.new_user_count, remainingTime));
                    // Clearing first keeps only one tick pending, even when sendEmptyMessage was
                    // also called from initView.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };


    /**
     * 沉浸式系统通知栏
     */
    private void immersiveWindow() {
        // Lays content under a transparent status bar with dark icons. The light-status-bar flag
        // exists only from API 23 (M), so older devices keep the default bar.
        // initStatusBarMarginTop pads the top spacer to make room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Runs once from initView and again on each matching BillingPriceUpdatedEvent. Because where
     * is re-read from the intent each time, the date prefix does not stack, but any markers
     * removed by replaceWhere come back.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        // from
        Bundle free_bundle = new Bundle();
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            // The assignment inside the call makes where the current date + "@" + reason before
            // both bundles use it; a missing "reason" extra yields the text "null" after the "@".
            bundle.putString("spe_user_from", where = DateHelper.getCurrentDate() + "@" + where);
            free_bundle.putString("user_from", where);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }

            // Only when a discount key is already stored and differs from the new one, ignoring
            // case, is the countdown start reset to now and the new key saved. With nothing stored
            // yet, neither happens.
            if (discount != null && !TextUtils.isEmpty(sharedPref.getCurrentDiscount()) && !sharedPref.getCurrentDiscount().equalsIgnoreCase(discount)) {
                sharedPref.setVipFirstOldCountDown(System.currentTimeMillis());
                if (!discount.equals(""))
                    sharedPref.setCurrentDiscount(discount);
            }
        }
        // Both show events are sent on every run, including each reload caused by a price update.
        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", free_bundle);


        // A fresh layout manager and adapter are attached on every run.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DiscountAutumn90offAdapter adapter = new DiscountAutumn90offAdapter(this);
        recyclerView.setAdapter(adapter);
        mDetaildes.setMovementMethod(ScrollingMovementMethod.getInstance());
        String vip = getResources().getString(R.string.iap_olduser_desc);
        // Replaces every case-sensitive "VIP" in the description with "PRO"; Chinese locales use a
        // different string resource instead.
        Pattern pattern = Pattern.compile("VIP");
        Matcher m = pattern.matcher(vip);
        vip = m.replaceAll("PRO");
        if ("zh".equals(Locale.getDefault().getLanguage())){
            String access_all_premium_features = getResources().getString(R.string.access_all_premium_features);
            tips1.setText(access_all_premium_features);
            tips2.setText(access_all_premium_features);
        }else {
            tips1.setText(vip);
            tips2.setText(vip);
        }

        // Runs last, so the texts above are already set when the prices are filled.
        initPrice();
    }

    /**
     * Reverse-language devices load a mirrored animation file into the first view. Each view
     * starts playing as soon as its composition has loaded.
     */
    private void initJsonAnimation() {
        if (DeviceUtilsKt.isReverseLanguage()) {
            playingStateView.setAnimation("iap_reverse.json");
        }
        playingStateView.addLottieOnCompositionLoadedListener(lottieComposition -> playingStateView.playAnimation());
        playingStateView1.addLottieOnCompositionLoadedListener(lottieComposition -> playingStateView1.playAnimation());
    }

    /**
     * Reads the cached prices. Both discount keys swap the yearly and lifetime prices for the
     * stored discount prices, while the monthly price stays the regular one.
     */
    private void initPrice() {
        monthPrice = sharedPref.getBillingMonthlyPrice();
        yearPrice = sharedPref.getBillingYearlyPrice();
        lifePrice = sharedPref.getBillingOneTimePrice();
        if (discount.equals("autumn_off90")) {
            lifePrice = sharedPref.getBillingeDiscount90Lifetime();
            yearPrice = sharedPref.getBillingeDiscount90Yearly();
            FirebaseReportUtils.getInstance().reportNew("iap_autumn_90off_show");
        }else if(discount.equals("autumn_off70")){
            lifePrice = sharedPref.getBillingeDiscount90Lifetime();
            yearPrice = sharedPref.getBillingeDiscount90Yearly();
            FirebaseReportUtils.getInstance().reportNew("iap_autumn_70off_show");
        }
        lifePriceFake = sharedPref.getBillingOneTimeFakePrice();
        yearPriceFake = sharedPref.getBillingYearlyPriceFake();
        oneOflifePrice = sharedPref.getBillingOneMonthTimePrice();
        // If any of the three prices is missing, all loading indicators show and no label is
        // touched; the next BillingPriceUpdatedEvent calls initData, which runs this again.
        if (TextUtils.isEmpty(yearPrice) || TextUtils.isEmpty(lifePrice) || TextUtils.isEmpty(monthPrice)) {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);
            monthPriceView2.setText(monthPrice);
            // First shows oneOflifePrice here; this is overwritten below when a yearly-to-monthly
            // value is stored.
            yearPriceView2.setText(oneOflifePrice);
            vipOnetimeDiscountPrice.setText(lifePriceFake);
            mYearPriceFake.setText(yearPriceFake);
            mYearPrice.setText(yearPrice);
            mMonthPrice.setText(monthPrice);
            mLifePrice.setText(lifePrice);
            if (sharedPref.getYearlyToMonthPrice() != 0) {
                // Scales the stored integer down by one million and splits it over twelve months:
                // 59990000 becomes 59.99 / 12 ≈ 4.9992 before InputHelper formats it with the
                // currency text.
                double yearlyToMonth = sharedPref.getYearlyToMonthPrice() * 1.0 / 1000000 / 12.0;
                String coin = sharedPref.getYearlyToMonthCoin();
                // A null or empty currency text is passed on as "".
                if (TextUtils.isEmpty(coin)) coin = "";
                yearPriceView2.setText(InputHelper.numE2String(InputHelper.readCurrency(), coin, yearlyToMonth));
            }
        }

        // A VIP user sees the disabled "already bought" button. Otherwise the button text names a
        // percentage for each discount key, and any other key keeps the layout's text.
        if (App.isVip()) {
            setBuyedState();
        } else {
            if (discount.equals("autumn_off90")) {
                mActionButton.setText(App.app.getResources().getString(R.string.get_xxx_off_now, "55%"));
            } else if (discount.equals("autumn_off70")) {
                mActionButton.setText(App.app.getResources().getString(R.string.get_xxx_off_now, "65%"));
            }
            mActionButton.setEnabled(true);

        }
    }

    /**
     * Binds the plan views and must run before initData, because initPrice writes into them. It
     * highlights the yearly plan at start to match the default selectItemType of 1.
     */
    private void initSuk() {
        vip_month_bg = findViewById(R.id.vip_month_bg);
        vip_year_bg = findViewById(R.id.vip_year_bg);
        vip_all_bg = findViewById(R.id.vip_all_bg);

        mYearContainer =  findViewById(R.id.vip_item_year);
        mLifeContainer =  findViewById(R.id.vip_item_life);
        mMonthContainer =  findViewById(R.id.vip_item_month);
        mVipMonthLoading = findViewById(R.id.vip_month_loading);
        mVipYearLoading = findViewById(R.id.vip_yearly_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);

        yearSuffix1 = findViewById(R.id.vip_year_suffix1);
        yearSuffix2 = findViewById(R.id.vip_year_suffix2);
        monSuffix1 = findViewById(R.id.vip_mon_suffix1);
        monSuffix2 = findViewById(R.id.vip_mon_suffix2);

        monthPriceView2 = findViewById(R.id.price_month2);
        yearPriceView2 = findViewById(R.id.price_year2);

        mMonthPrice =findViewById(R.id.vip_month_price);
        mYearPrice =  findViewById(R.id.vip_year_price);
        mLifePrice =  findViewById(R.id.life_time_price);
        mLifePriceTime2 =  findViewById(R.id.life_time_price_time2);
        mMonthPriceTime2 = findViewById(R.id.vip_month_price_time2);
        mYearPriceTime2 =  findViewById(R.id.vip_year_price_time2);
        mYearPriceFake = findViewById(R.id.vip_year_price_fake);
        vipOnetimeDiscountPrice =  findViewById(R.id.vip_onetime_fake);
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing stay on
        // these two labels.
        mYearPriceFake.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        vipOnetimeDiscountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        lifeSesc =  findViewById(R.id.life_time_desc);

        vip_month_text = findViewById(R.id.vip_month_text);
        vip_year_text = findViewById(R.id.vip_year_text);
        vip_all_text = findViewById(R.id.vip_all_text);

        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);

        setTestTvColor(1);
    }

    /**
     * Binds the six digit fields in hour-to-second order to whatever ids are passed, which lets
     * initView pass the ids reversed.
     */
    private void initTimeView(int hour1, int hour2, int min1, int min2, int sec1, int sec2) {
        hour1Text = findViewById(hour1);
        hour2Text = findViewById(hour2);
        min1Text = findViewById(min1);
        min2Text = findViewById(min2);
        sec1Text = findViewById(sec1);
        sec2Text = findViewById(sec2);
    }

    /**
     * The order matters: views first, then the digit views, initSuk, the animation and initData,
     * which sets discount. Only after that can the header visibility below be chosen by discount
     * key.
     */
    private void initView() {
        mBillingManager = new BillingUtils(this);

        recyclerView = findViewById(R.id.vip_billing_recylerview);
        mDetaildes = findViewById(R.id.vip_billing_bottom_details);
        top_layout = findViewById(R.id.top_margin);
        //购买按钮
        mActionButton = findViewById(R.id.get_btn);
        mRestoreButton =  findViewById(R.id.restore_payment);
        mExitView =  findViewById(R.id.vip_exit);
        mActionButtonArea =  findViewById(R.id.vip_action_subs);

        playingStateView = findViewById(R.id.lottie_simple);
        playingStateView1 = findViewById(R.id.lottie_simple1);

        titleview = findViewById(R.id.title_content);
        time_layout = findViewById(R.id.time_layout);
        topview = findViewById(R.id.top_view);
        bg_view = findViewById(R.id.bg_view);

        title_view =  findViewById(R.id.title_view);

        tips1 =  findViewById(R.id.tips1);
        tips2 =  findViewById(R.id.tips2);


        content = findViewById(R.id.content);
        content_layout = findViewById(R.id.content_layout);

        if (DeviceUtilsKt.isReverseLanguage()) {
            // The seconds ids fill the hour slots, so the reading order is mirrored for
            // right-to-left layouts.
            initTimeView(R.id.sec_2, R.id.sec_1, R.id.min_2, R.id.min_1, R.id.hour_2, R.id.hour_1);

        } else {
            initTimeView(R.id.hour_1, R.id.hour_2, R.id.min_1, R.id.min_2, R.id.sec_1, R.id.sec_2);
        }
        initSuk();
        initJsonAnimation();

        initData();

        if (discount.equals("autumn_off90")) {
            titleview.setVisibility(View.GONE);
            time_layout.setVisibility(View.GONE);
            topview.setVisibility(View.GONE);
            bg_view.setVisibility(View.GONE);
            title_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            content.setVisibility(View.VISIBLE);
            content_layout.setVisibility(View.GONE);
        } else if (discount.equals("autumn_off70")) {
            titleview.setVisibility(View.VISIBLE);
            time_layout.setVisibility(View.VISIBLE);
            topview.setVisibility(View.VISIBLE);
            bg_view.setVisibility(View.VISIBLE);
            title_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            playingStateView1.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
        }
        // The live countdown starts only once less than 86,400,000 ms (one day) remain before the
        // festival end. For example, with the end 30 hours away the fixed date text is shown; with
        // 5 hours left the digits tick.
        if (VipDiscountUtil.getFestivalEndTime() - (24 * 60 * 60 * 1000L) < System.currentTimeMillis()) {
            handler.sendEmptyMessage(0);
            // For the 70% layout, the digit row replaces the content_layout text during the last
            // day.
            if (discount.equals("autumn_off70")){
                time_layout.setVisibility(View.VISIBLE);
                content_layout.setVisibility(View.GONE);
            }
        } else {
            // Before the last day, a fixed date range is shown in both labels and the digit row is
            // hidden.
            String date = getResources().getString(R.string.limited_time) + " : 10/30-11/5";
            content.setText(date);
            content_layout.setText(date);
            time_layout.setVisibility(View.GONE);
        }

        mActionButtonArea.setOnClickListener(this);
        mRestoreButton.setOnClickListener(this);
        mExitView.setOnClickListener(this);
    }

    /**
     * Removes the "dialog_free" and "_free_trial" markers from where, which becomes part of the
     * source string in startBilling. It runs on every plan row click.
     */
    private void replaceWhere(){
        if (!TextUtils.isEmpty(where)&&where.contains("dialog_free")){
            where = where.replace("dialog_free","");
        }
        if (!TextUtils.isEmpty(where)&&where.contains("_free_trial")){
            where = where.replace("_free_trial","");
        }
    }

    /**
     * Each of the three purchase flags leads to the same disabled "already bought" button, and
     * only when App.isVip() is true. Only the monthly row click calls this.
     */
    private void setActionButton() {
        if (App.isVip()) {

            if (App.userConfig.getHasMonthlySubscribe()) {
                setBuyedState();
            }

            if (App.userConfig.getHasYearlySubscribe()) {
                setBuyedState();
            }

            if (App.userConfig.getHasBuyed()) {
                setBuyedState();
            }

        }
    }

    /**
     * Leaves the button disabled until initPrice runs again for a non-VIP user.
     */
    private void setBuyedState() {
        mActionButton.setText(R.string.vip_btn_alreadybuy);
        mActionButton.setEnabled(false);
    }

    /**
     * Takes the same values as selectItemType: 0 monthly, 1 yearly, 2 lifetime. All three
     * backgrounds are cleared first; any other value leaves none highlighted and the text colors
     * unchanged. The selected plan gets the darker color and the others the lighter one.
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
                vip_month_text.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                vip_year_text.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                vip_all_text.setImageResource(R.drawable.ic_lifetime_2);

                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monSuffix1.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monSuffix2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));

                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                yearSuffix1.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                yearSuffix2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));


                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));

                break;
            case 1:
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg_year));

                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                vip_month_text.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                vip_year_text.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                vip_all_text.setImageResource(R.drawable.ic_lifetime_2);

                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monSuffix1.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monSuffix2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearSuffix1.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearSuffix2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));


                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));

                break;
            case 2:
                vip_all_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                vip_month_text.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                vip_year_text.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                vip_all_text.setImageResource(R.drawable.ic_lifetime);

                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));

                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monSuffix1.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monSuffix2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                yearSuffix1.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                yearSuffix2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));


                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));

                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));

                break;
        }
    }

    private void showSaveDialog() {
        // Any key other than "autumn_off90" gets the 70% dialog layout.
        int layoutId = discount.equals("autumn_off90") ? R.layout.vip_reverse_stay_autumn90off_dialog : R.layout.vip_reverse_stay_autumn70off_dialog;
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this, layoutId, new DialogAddCategory.VipQuitListener() {
            @Override
            public void abandonFreeTry() {
                // Declining the offer closes the screen.
                finish();
            }

            @Override
            public void freeTryNow() {
                DateHelper.getCurrentDate();
                if (mBillingManager != null) {
                    if (selectItemType == -1) {
                        selectItemType = 2;
                    }
                    // Starts the purchase for whichever plan is highlighted at that moment.
                    startBilling();
                }
            }
        });
        // Set right after showing the dialog, so a second back or exit closes the screen.
        dialogHasShowed = true;
    }

    /**
     * The source string is where + "_" + discount: where "D@settings" with "autumn_off90" gives
     * "D@settings_autumn_off90", and an empty discount leaves a trailing "_".
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String from = where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, this.selectItemType, from);
        }
    }

    @Override
    public void initStatusBarMarginTop() {
        // Sets the top spacer to the status bar height, so content laid out under the transparent
        // bar from immersiveWindow is pushed below it.
        ViewGroup.LayoutParams lp = top_layout.getLayoutParams();
        lp.height = BarUtils.getStatusBarHeight(App.getAppContext());
        top_layout.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // The retention dialog needs both the lifetime and yearly prices loaded, a non-VIP user
        // and no earlier showing; the monthly price is not checked.
        if (!TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(yearPrice) && !App.isVip() && !dialogHasShowed) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.vip_exit:
                // Same rule as onBackPressed, but it ends with finish() instead of the default
                // back handling.
                if (!TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(yearPrice) && !App.isVip() && !dialogHasShowed) {
                    showSaveDialog();
                } else {
                    finish();
                }
                break;
            //恢复购买
            case R.id.restore_payment:
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                if (NetworkUtils.isNetworkConnected(this)) {
                    // Refreshes the prices, then one second later checks the purchase state and
                    // shows the restore message on the main thread.
                    mBillingManager.getSubsPrice();
                    new Handler().postDelayed(() -> {
                        mBillingManager.checkBuyedState();
                        Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
                    }, 1000);
                } else {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vip_item_month:
                // Only the monthly row also re-applies the bought state through setActionButton.
                selectItemType = 0;
                setTestTvColor(0);
                setActionButton();
                replaceWhere();
                break;
            case R.id.vip_item_year:
                selectItemType = 1;
                setTestTvColor(1);
                replaceWhere();
                break;
            case R.id.vip_item_life:
                selectItemType = 2;
                setTestTvColor(2);
                replaceWhere();
                break;
            case R.id.vip_action_subs:
                // Sends the "continue" event for the active discount, then starts billing with the
                // current selection.
                if (discount.equals("autumn_off90")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_autumn_90off_continue");
                } else if(discount.equals("autumn_off70")){
                    FirebaseReportUtils.getInstance().reportNew("iap_autumn_70off_continue");
                }
                startBilling();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views; immersiveWindow runs after,
        // once the window content exists.
        setContentView(R.layout.activity_vip_billing_holiday);
        EventBus.getDefault().register(this);
        initView();
        immersiveWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops price events from reaching a destroyed screen, and removing message
        // 0 stops the countdown from touching its views.
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    /**
     * Called by EventBus for each posted BillingPriceUpdatedEvent. Only the six listed product
     * keys reload the screen. The "" + priceItem concatenation turns null into "null", so a null
     * item is ignored instead of throwing.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem)
                ||  TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", "" + event.priceItem)
                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem)
        ) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
