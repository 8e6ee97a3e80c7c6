/*
 * Builds a paid-upgrade screen that offers month, year and lifetime plans at prices looked up
 * under a discount level, which the "discount" intent extra can switch from 90 to 70. onCreate
 * binds views in initView, fills prices and analytics in initData, and asks BillingUtils for
 * missing prices in getPrice. Price arrivals come back as BillingPriceUpdatedEvent through
 * EventBus and rerun initData. Tapping a plan card sets selectItemType and restyles the cards; the
 * buy button passes that type to startUpBilling. While the screen is resumed, a TimerHelper tick
 * refreshes a countdown on the buy button.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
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

import java.util.Date;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingPriceUtils;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.adapters.DiscountXmas90offAdapter;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

/**
 * Registered as the click listener of the buy button and the three plan containers, and as an
 * EventBus subscriber between onCreate and onDestroy.
 */
public class VipBillingActivityLove extends BaseActivity implements View.OnClickListener{

    private LottieAnimationView mArrowAnimation;
    /**
     * Set once the retention dialog has been shown, so a second close or back press finishes the
     * screen instead of showing the dialog again.
     */
    boolean dialogHasShowed = false;
    /**
     * Created in initView and released in onDestroy; every use checks for null first, because
     * posted runnables can run before or after that window.
     */
    private BillingUtils mBillingManager = null;
    /**
     * Plan sent to startUpBilling: 0 month, 1 year, 2 lifetime; starts at 1 to match the year card
     * that initData highlights.
     */
    private int selectItemType = 1;
    private String where = "";//標記新VIP入口來源
    /**
     * Stays empty unless the launching intent carries a non-empty "discount" extra; "love_off90"
     * and "love_off70" are the values the code tests for.
     */
    private String discount = "";
    private  View vip_month_bg = null ;
    private  View vip_year_bg = null ;
    private  View vip_all_bg = null ;

    private View mYearContainer = null;
    private View mLifeContainer = null;
    private View mMonthContainer = null;

    private View mVipMonthLoading = null;
    private View mVipYearLoading = null;
    private View mVipAllLoading = null;
    private View mVipButton;
    private TextView mVipButtonText;
    private TextView mVipButtonTimeText;


    private TextView monthPriceView2 = null;
    private SingleLineZoomTextView yearPriceView2 = null;
    private SingleLineZoomTextView mMonthPrice = null;
    private SingleLineZoomTextView mYearPrice = null;
    private SingleLineZoomTextView mLifePrice = null;
    private SingleLineZoomTextView mLifePriceTime2 = null;
    private TextView mMonthPriceTime2 = null;
    private TextView mYearPriceTime2 = null;
    private TextView mYearPriceFake = null;
    private TextView vipOnetimeDiscountPrice = null;

    private TextView lifeSesc = null;

    private TextView vip_festival_title;
    private TextView vip_festival_title2;
    private TextView vip_festival_title_des;
    private TextView year_off_top;
    private ImageView img2;


    /**
     * Key passed to every BillingPriceUtils price lookup and used to pick colors; initView changes
     * it to 70 only for "love_off70", otherwise it stays 90.
     */
    int discountInt = 90;
    /**
     * Countdown deadline in epoch milliseconds, read from VipDiscountUtil in initView and used by
     * updateCountTime.
     */
    private long mEndTime;

    /**
     * Requests only the prices that are still empty for the current discountInt; results arrive
     * later as BillingPriceUpdatedEvent and refill the views through onEvent.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(discountInt))) {
            // The network check sits inside the posted runnable, so connectivity is tested when
            // the request actually runs, not when it is queued.
            App.app.getsGlobalHandler().post(() -> {
                if (mBillingManager != null) {
                    // 检查网络连接是否可用
                    if (NetworkUtils.isNetworkConnected(App.app)) {
                        mBillingManager.getSubsPrice();
                    }
                }
            });
        }

        if (TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(discountInt))) {
            // When the lifetime price is missing, the purchase-state check is delayed by 2000 ms
            // rather than posted at once.
            App.app.getsGlobalHandler().postDelayed(() -> {
                if (mBillingManager != null) {
                    // 检查网络连接是否可用

                    if (NetworkUtils.isNetworkConnected(App.app)) {
                        mBillingManager.checkBuyedState();
                    }


                }
            }, 2000);
        }
    }

    /**
     * From API 23, lays the content out behind a transparent status bar and asks for dark status
     * icons; older versions keep the default window.
     */
    private void immersiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills the price views and records the show events; it reruns on each matching price event,
     * so every call repeats the analytics reports and returns the highlight to the year card. It
     * needs the views and discountInt from initView to be set first.
     */
    private void initData() {

        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");

            // Prefixes the entry reason with the current date and an "@"; if the "reason" extra is
            // absent, Java string joining puts "null" after the "@". The combined value is
            // reported and later sent with the purchase.
            bundle.putString("spe_user_from", where = DateHelper.getCurrentDate() + "@" + where);
            bundle2.putString("user_from", where);

            if(!TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
                discount = getIntent().getStringExtra("discount");
                Log.e("====", "initData: "+discount );
            }

        }

        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", bundle2);
        // BillingPriceUtils.type picks an extra analytics event: 2 sends "iap_main_show_new", 1
        // sends "iap_main_show_basic", any other value sends neither.
        if (BillingPriceUtils.type == 2) {
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_new", bundle2);
        } else if (BillingPriceUtils.type == 1) {
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic", bundle2);
        }


        String monthPrice = BillingPriceUtils.getInstance().getMonthPrice();
        String yearPrice = BillingPriceUtils.getInstance().getYearlyPrice(discountInt);
        String lifePrice = BillingPriceUtils.getInstance().getLifetimePrice(discountInt);

        String onetimeDiscountPrice = BillingPriceUtils.getInstance().getLifetimeFakePrice();
        String yearDiscountPrice = BillingPriceUtils.getInstance().getYearFakePrice();

        // Prices are shown only when all three are available; if any one is still empty, all three
        // loading indicators stay visible and no price text changes.
        if (!TextUtils.isEmpty(yearPrice) && !TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(monthPrice)) {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);
            monthPriceView2.setText(monthPrice + "/" + getResources().getString(R.string.mo));
            vipOnetimeDiscountPrice.setText(onetimeDiscountPrice);
            mYearPriceFake.setText(yearDiscountPrice);
            mYearPrice.setText(yearPrice);
            mLifePrice.setText(lifePrice);
            mMonthPrice.setText(monthPrice);
            // Shows the yearly price converted to a per-month figure by BillingPriceUtils.
            yearPriceView2.setText(BillingPriceUtils.getInstance().getYearlyToMoPrice(discountInt,this));
        } else {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        }

        // 获取是否是VIP用户;
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                setUpgradeState();
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    setBuyedState();
                }
            }
        }

        // Highlights the year card, which agrees with the default selectItemType of 1.
        setTestTvColor(1);

    }

    /**
     * Right-to-left languages load the "iap_reverse.json" asset in place of the layout's
     * animation; playback starts only once the composition has loaded.
     */
    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.vip_rightarrow_animation);
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // Guarded because the load callback can arrive after setup; onDestroy removes this
                // listener.
                if (mArrowAnimation != null) {
                    mArrowAnimation.playAnimation();
                }
            }
        });
    }

    /**
     * Wires the close button to the same retention flow as the back key, and wires the restore
     * link.
     */
    private void initToolbar() {
        View buy_vip_close_btn = findViewById(R.id.buy_vip_close_btn);
        View vip_no_discount = findViewById(R.id.vip_no_discount);

        buy_vip_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSave();
            }
        });

        vip_no_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restore first refreshes the subscription prices, then 2000 ms later rechecks
                // purchases and reports the outcome in a toast; with no network it only shows the
                // network error toast.
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                if (NetworkUtils.isNetworkConnected(App.app)) {
                    if (mBillingManager != null) {
                        mBillingManager.getSubsPrice();
                        App.app.getsGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBillingManager != null) {
                                    // 检查网络连接是否可用
                                    if (NetworkUtils.isNetworkConnected(App.app)) {
                                        mBillingManager.checkBuyedState();
                                        // The toast reflects App.isVip() at the moment this
                                        // delayed runnable runs, right after checkBuyedState is
                                        // called.
                                        if (App.isVip()) {
                                            Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(App.app, R.string.non_vip_restore, Toast.LENGTH_SHORT).show();
                                        }
                                    }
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

    /**
     * Mirrors the arrow for right-to-left languages by flipping it horizontally, and fills the
     * vertical discount list with an adapter built for the current discountInt.
     */
    private void initTopView() {
        View right_arrow = findViewById(R.id.vip_rightarrow);
        if (DeviceUtilsKt.isReverseLanguage()) {
            right_arrow.setScaleX(-1f);
        } else {
            right_arrow.setScaleX(1f);
        }

        RecyclerView mVipRecyclerView = findViewById(R.id.vip_days_off_recyclerview);
        mVipRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        DiscountXmas90offAdapter mAdapter = new DiscountXmas90offAdapter(this, discountInt);
        mVipRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Binds every view and applies the discount theme; it must run before initTopView and
     * initData, since both read discountInt, which is decided here.
     */
    private void initView() {
        // The billing helper is created here rather than in onCreate, so any call that uses it
        // before initView runs finds null and does nothing.
        mBillingManager = new BillingUtils(this);

        mVipButton = findViewById(R.id.buy_vip_btn);
        mVipButtonText = findViewById(R.id.buy_vip_btn_text);

        vip_festival_title_des = findViewById(R.id.vip_festival_title_des);

        vip_festival_title2 = findViewById(R.id.vip_festival_title2);
        vip_festival_title = findViewById(R.id.vip_festival_title);

        mVipButtonTimeText = findViewById(R.id.buy_vip_btn_text_time);
        mVipButton.setOnClickListener(this);


        vip_month_bg = findViewById(R.id.vip_month_bg);
        vip_year_bg = findViewById(R.id.vip_year_bg);
        vip_all_bg = findViewById(R.id.vip_all_bg);

        mYearContainer = findViewById(R.id.vip_year_container);

        mLifeContainer =  findViewById(R.id.vip_all_container);
        mMonthContainer = findViewById(R.id.vip_month_container);
        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);
        mVipMonthLoading = findViewById(R.id.vip_month_loading);
        mVipYearLoading = findViewById(R.id.vip_year_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);
        monthPriceView2 = findViewById(R.id.vip_month_price_2);
        yearPriceView2 = findViewById(R.id.vip_year_price_2);
        mMonthPrice = findViewById(R.id.vip_month_price);
        mYearPrice = findViewById(R.id.vip_year_price);
        mLifePrice = findViewById(R.id.vip_all_price);
        mLifePriceTime2 = findViewById(R.id.vip_all_price_2);
        mMonthPriceTime2 = findViewById(R.id.vip_month_price_time2);
        mYearPriceTime2 = findViewById(R.id.vip_year_price_time2);
        mYearPriceFake = findViewById(R.id.vip_year_price_time2_fake);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_all_price_discountfake);

        // Draws the reference prices with a strike-through line, keeping anti-aliasing on.
        mYearPriceFake.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        vipOnetimeDiscountPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        lifeSesc = findViewById(R.id.vip_all_desc);
        img2 = findViewById(R.id.img2);

        year_off_top = findViewById(R.id.year_off_top);
        // Reads the "discount" extra here as well, because initView runs before initData and needs
        // the value now to pick discountInt and the theme.
        if(getIntent()!=null){
            if(!TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
                discount = getIntent().getStringExtra("discount");
            }
        }

        if(discount.equals("love_off70")){
            discountInt = 70;
        }

        String string = getString(R.string.save_55);

        // Only "love_off90" keeps the default styling. Any other value, including "love_off70" and
        // an empty extra, gets the alternate artwork, the text "save_55" with "55" swapped for
        // "65", and the color_f8194e colors.
        if(discount.equals("love_off90")){
            img2.setImageResource(R.drawable.ic_vip_discount_right_55);
            year_off_top.setText(string);
        }else {
            img2.setImageResource(R.drawable.ic_vip_discount_right);
            string = string.replace("55", "65");
            year_off_top.setText(string);
            View view = findViewById(R.id.vip_rightarrow);
            view.setVisibility(View.VISIBLE);
            findViewById(R.id.vip_days_off).setBackgroundResource(R.drawable.shape_round_14dp_vip_sku_discount_bg_65);
            findViewById(R.id.vip_days_off_bottom).setBackgroundResource(R.drawable.ic_vip_discount_bottom);
            findViewById(R.id.line).setBackground(ContextCompat.getDrawable(this, R.color.color_ff5e82));
            vip_festival_title_des.setTextColor(Color.WHITE);
            vip_festival_title2.setVisibility(View.VISIBLE);
            year_off_top.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_14dp_vip_sku_discount_bg_65));
            year_off_top.setTextColor(getResources().getColor(R.color.color_f8194e));
            mVipButtonText.setTextColor(getResources().getColor(R.color.color_f8194e));
            mVipButtonTimeText.setTextColor(getResources().getColor(R.color.color_f8194e));
            // After a fixed cutoff time, both titles show the text before the first comma of
            // home_banner_title_love2; String.split always returns at least one element, so the
            // first branch is the one taken.
            if(System.currentTimeMillis() > new Date("2023/02/15 00:00:01").getTime()){
                String text = getResources().getString(R.string.home_banner_title_love2);
                String[] split = text.split(",");
                if(split.length>=1){
                    vip_festival_title.setText(split[0]);
                    vip_festival_title2.setText(split[0]);
                }else {
                    vip_festival_title.setText(text);
                    vip_festival_title2.setText(text);
                }
            }

        }

        TextView textView = findViewById(R.id.vip_desc);
        // Makes the description text scroll inside its own bounds.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }



    /**
     * Shows the already-bought label and disables only the label view; the click listener stays on
     * mVipButton.
     */
    private void setBuyedState() {
        String btnText = getString(R.string.vip_btn_alreadybuy);
        mVipButtonText.setText(btnText);
        mVipButtonText.setEnabled(false);
    }

    /**
     * Restyles the three plan cards for the selected type (0 month, 1 year, 2 lifetime). It first
     * clears all three highlight backgrounds and then sets only the selected one, so the cards
     * never show two highlights.
     */
    private void setTestTvColor(int type) {
int priceTextColor;
int selectedTextColor;
        // Text colors depend on discountInt: 90 uses white and translucent white, 70 uses
        // color_f8194e and its 50 variant, and any other value uses white and translucent black.
        if(discountInt==90){
            selectedTextColor = R.color.white;
            priceTextColor =  R.color.white_70alpha_b3fff;
        }else if(discountInt==70){
            selectedTextColor = R.color.color_f8194e;
            priceTextColor =  R.color.color_f8194e_50;
        }else {
            selectedTextColor = R.color.white;
            priceTextColor = R.color.black_32alpha_52000;
        }

// In each case the selected card's price strip gets monthPriceBg and the other two get
// yearPriceBg. For example, case 2 gives lifeSesc monthPriceBg and both month and year strips
// yearPriceBg.
int monthPriceBg =  R.drawable.shape_round_12dp_vip_sku_bottom_bg_discount;
int yearPriceBg =  R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg;


int vip_bg_love = R.drawable.shape_round_12dp_vip_sku_bg_love;
// Level 70 swaps all three drawables for their "_65" variants, to match the alternate theme chosen
// in initView.
if(discountInt==70){
    monthPriceBg = R.drawable.shape_round_12dp_vip_sku_bottom_bg_discount_65;
    yearPriceBg = R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg_65;
    vip_bg_love = R.drawable.shape_round_12dp_vip_sku_bg_love_65;
}

        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);
        switch (type) {
            case 0:
                vip_month_bg.setBackground(ContextCompat.getDrawable(this, vip_bg_love));

                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, selectedTextColor));

                yearPriceView2.setTextColor(ContextCompat.getColor(this, priceTextColor));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, priceTextColor));

                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, monthPriceBg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, yearPriceBg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, yearPriceBg));

                break;
            case 1:
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, vip_bg_love));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, priceTextColor));

                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, priceTextColor));

                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, selectedTextColor));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, yearPriceBg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, monthPriceBg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, yearPriceBg));

                break;
            case 2:
                vip_all_bg.setBackground(ContextCompat.getDrawable(this, vip_bg_love));

                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, priceTextColor));

                yearPriceView2.setTextColor(ContextCompat.getColor(this, priceTextColor));
                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, selectedTextColor));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, yearPriceBg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, yearPriceBg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, monthPriceBg));

                break;
        }

    }

    /**
     * Enlarges the selected plan's price to 20sp and sets the other two to 16sp; the types match
     * setTestTvColor.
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
     * Shows the upgrade label in upper case and re-enables the label, undoing an earlier
     * setBuyedState.
     */
    private void setUpgradeState() {
        String btnText = getString(R.string.vip_upgrade);
        mVipButtonText.setText(btnText.toUpperCase());
        mVipButtonText.setEnabled(true);
    }

    /**
     * Closes the screen outright if the dialog was already shown, the user is VIP, or either
     * discounted price is still unknown; otherwise it offers the retention dialog once.
     */
    private void showSave() {
        if (dialogHasShowed || App.isVip() || TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(discountInt))
                || TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(discountInt))) {
            finish();
            return;
        }
        showSaveDialog();
    }
    /**
     * Declining in the dialog closes the screen; accepting starts billing with whichever plan is
     * selected.
     */
    private void showSaveDialog() {

        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this, R.layout.vip_reverse_stay_xmas_90off_dialog, new DialogAddCategory.VipQuitListener() {
            @Override
            public void abandonFreeTry() {
                finish();

            }

            @Override
            public void freeTryNow() {
                startBilling();
            }
        });

        // Set after the dialog call, so a later showSave finishes the screen instead of showing
        // the dialog again.
        dialogHasShowed = true;
    }

    private void startBilling(){
        if (mBillingManager != null) {
            // The purchase tag joins the dated entry reason and the discount extra, e.g.
            // "<date>@settings" and "love_off70" give "<date>@settings_love_off70".
            String type2 = where + "_" + discount;

            mBillingManager.startUpBilling(null, 0, selectItemType, type2);
        }
    }


    /**
     * Back runs through the same retention check as the close button instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        showSave();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // View IDs are compared in a switch; the lint warning about non-constant resource IDs is
        // suppressed above.
        switch (v.getId()) {
            case R.id.buy_vip_btn:
                startBilling();
                // Any discount other than "love_off90", including an empty one, is reported under
                // the 70off event.
                if(discount.equals("love_off90")){
                    FirebaseReportUtils.getInstance().reportNew("iap_reward_valentine_90off_continue");
                }else {
                    FirebaseReportUtils.getInstance().reportNew("iap_reward_valentine_70off_continue");
                }
                break;
            // Each card stores its plan type, restyles and resizes the cards, then resets the
            // button label from purchase state; for non-VIP users the label is left as it was.
            case R.id.vip_month_container:
                selectItemType = 0;
                setTestTvColor(0);
                setTextSize(0);
                // 获取是否是VIP用户;
                if (App.isVip()) {
                    setBuyedState();
                }
                break;
            // On the year card, a monthly subscriber is offered an upgrade, while a yearly
            // subscriber or one-time buyer sees the already-bought label.
            case R.id.vip_year_container:
                selectItemType = 1;
                setTestTvColor(1);
                setTextSize(1);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else {
                        if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                            setBuyedState();
                        }
                    }
                }
                break;
            // On the lifetime card, both monthly and yearly subscribers are offered an upgrade,
            // and only a one-time buyer sees the already-bought label.
            case R.id.vip_all_container:
                selectItemType = 2;
                setTestTvColor(2);
                setTextSize(2);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else {
                        if (App.userConfig.getHasYearlySubscribe()) {
                            setUpgradeState();
                        } else if(App.userConfig.getHasBuyed()){
                            setBuyedState();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get a separate layout; both layouts must contain every view ID that initView
        // binds.
        if (ScreenUtils.isPad(this)) {
            setContentView(R.layout.activity_vip_billing_fresh_start_pad);
        } else {
            setContentView(R.layout.activity_vip_billing_fresh_start);
        }
        // Registered before any price request is made, so a BillingPriceUpdatedEvent posted in
        // response is not missed; onDestroy unregisters.
        EventBus.getDefault().register(this);
        initStatusBarMarginTop();
        immersiveWindow();
        BarUtils.setStatusBarTextColor(this, Color.BLACK);
        // Order matters: initView creates the billing helper and sets discountInt, initData reads
        // both, and getPrice then requests only what initData could not show.
        initView();
        initToolbar();
        initTopView();

        initJsonAnimation();

        initData();

        getPrice();

        // Marks in the user config that the festival notice has been seen.
        App.userConfig.setFestivalNotice(true);


        if(discount.equals("love_off90")){
            FirebaseReportUtils.getInstance().reportNew("iap_reward_valentine_90off_show");
        }else {
            FirebaseReportUtils.getInstance().reportNew("iap_reward_valentine_70off_show");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus to pair with the register call in onCreate, so events stop
        // reaching this finished activity.
        EventBus.getDefault().unregister(this);
        //退出vip页面的时间记录
        MainActivity.vipPagedTime = System.currentTimeMillis();
        // Releases the billing connection opened by the BillingUtils created in initView.
        if (mBillingManager != null) {
            mBillingManager.release();
        }

        // Removes the load listener and stops a running animation, so no callback replays the
        // arrow after destroy.
        if (mArrowAnimation != null) {
            mArrowAnimation.removeAllLottieOnCompositionLoadedListener();
            // 确保动画停止
            if (mArrowAnimation.isAnimating()) {
                mArrowAnimation.cancelAnimation();
            }

        }
    }

    /**
     * EventBus 2 delivers events to public methods named onEvent. Joining with "" turns priceItem
     * into a string, so a null item becomes "null" and matches nothing.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        // Only these six product keys trigger a refresh; any other price update leaves the screen
        // unchanged.
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem) ||
                (TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem)) ||
                (TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem)) ||
                (TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", "" + event.priceItem)) ||
                (TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", "" + event.priceItem)) ||
                (TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem))
        ) {
            initData();
        }
    }


    /**
     * Draws the countdown once right away, then starts the timer that keeps refreshing it; onStop
     * ends that timer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTimerHelper.endExecutorScan();
    }

    // make sure the user config singleton is created
    {
        UserConfig.Companion.newInstance(App.app);
    }

    /**
     * Built with a 1000L argument; the scan started in onResume runs mDurationTask and is ended in
     * onStop.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000L);
    /**
     * Removes any pending refresh before posting a new one 100 ms later on the global handler, so
     * at most one refresh waits at a time; exceptions from the handler are swallowed.
     */
    private final Runnable mDurationTask = new Runnable() {
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception e) {

            }
        }
    };


    /**
     * Stored in a field so the same instance can be removed with removeCallbacks before it is
     * posted again.
     */
    final private Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    /**
     * Hides the countdown unless the deadline is between zero and 24 hours away; otherwise it
     * formats the remaining time as two-digit hours, minutes and seconds into new_user_count.
     */
    public void updateCountTime() {
        if (mVipButtonTimeText == null) return;
        long crrTime = System.currentTimeMillis();
        long margin = mEndTime - crrTime;
        // 24 * 3600 * 1000 is 86,400,000 ms, which still fits in an int before it is compared with
        // the long margin.
        if (margin > 24 * 3600 * 1000 || margin < 0) {
            mVipButtonTimeText.setVisibility(View.GONE);
            return;
        }
        // E.g. a margin of 3,723,000 ms gives 3,723 s, so s=3, m=2 and h=1, which shows as
        // "01:02:03".
        long sec = margin / 1000;
        long s = sec % 60;
        long m = (sec / 60) % 60;
        long h = (sec / 3600) % 60;
        String s_s = "" + s;
        String m_s = "" + m;
        String h_s = "" + h;
        // Each part below 10 gets a leading zero so the string keeps the form HH:MM:SS.
        if (s < 10) {
            s_s = "0" + s;
        }
        if (m < 10) {
            m_s = "0" + m;
        }
        if (h < 10) {
            h_s = "0" + h;
        }
        mVipButtonTimeText.setText(getResources().getString(R.string.new_user_count, h_s + ":" + m_s + ":" + s_s));
    }


}
