/*
 * Runs a purchase screen that offers month, year and lifetime options and keeps the chosen option
 * in selectItemType until a purchase is started through BillingUtils. onCreate picks a phone or
 * tablet layout, registers with EventBus and wires the views. It then calls initData to fill
 * prices from BillingPriceUtils, showing loading views when any price is empty. getPrice asks the
 * billing manager to fetch missing prices, and each matching BillingPriceUpdatedEvent runs
 * initData again. The discount extra selects 70 or 90 as discountInt, the analytics event names
 * and the headline art. While the activity is resumed, a one-second TimerHelper drives a countdown
 * to the festival end time. Closing the screen goes through showSave, which can offer a single
 * stay dialog before finishing.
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
import notes.notebook.android.mynotes.ui.adapters.DiscountXmas90offAdapter;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.SingleLineZoomTextView;

public class VipBillingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to true once showSaveDialog has run, so a second close or back press finishes the
     * activity instead of showing the dialog again.
     */
    boolean dialogHasShowed = false;

    /**
     * Created in initView and released in onDestroy; every use, including the delayed handler
     * tasks, checks it for null first.
     */
    private BillingUtils mBillingManager = null;

    private LottieAnimationView mArrowAnimation;

    private TextView mVipButtonText; // 底部文字
    private TextView vip_festival_title_des;
    private TextView vip_festival_title2; //中间文字
    private TextView vip_festival_title; //顶部文字

    private View mVipButton;

    private TextView mVipButtonTimeText;

    /**
     * Festival end time from VipDiscountUtil, read once in initView; updateCountTime subtracts
     * System.currentTimeMillis from it, so it must be in epoch milliseconds.
     */
    private long mEndTime;

    /**
     * Plan passed to startUpBilling: 0 month, 1 year, 2 lifetime, set by the card clicks in
     * onClick; the default 1 matches the year card that initData highlights.
     */
    private int selectItemType = 1;

    /**
     * Built in initData as the current date, "@" and the reason extra; startBilling also uses it
     * as the prefix of the billing type string.
     */
    private String  where = "";

    /**
     * The discount extra, left empty when the extra is absent; compared against
     * "black_friday2023_off90" and "black_friday2023_off70" to choose events, art and discountInt.
     */
    private String  discount = "";

    private View vip_month_bg = null;

    private View vip_year_bg = null;

    private View vip_all_bg = null;

    private View mYearContainer = null;
    private View mLifeContainer = null;
    private View mMonthContainer = null;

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
    private TextView mYearPriceFake = null;
    private TextView  vipOnetimeDiscountPrice = null;

    private TextView lifeSesc = null ;

    private ImageView img2 = null;
    private TextView year_off_top = null;




    /**
     * Passed to every BillingPriceUtils price lookup; initView changes it to 70 only for the off70
     * discount, and it runs before initData and getPrice, so those lookups see the final value.
     */
    int discountInt = 90;

    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);

    /**
     * Started in onResume with mDurationTask and stopped in onStop, so the countdown is refreshed
     * only between those two calls.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000);

    /**
     * Tick task run by mTimerHelper. It does not touch views itself; it reposts
     * updateCountTimeRunnable to App's global handler after 100 ms. Removing the pending copy
     * first keeps at most one update queued, and any exception from the handler is ignored.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception e) {
                // nothing
            }
        }
    };

    /**
     * Kept in a field so removeCallbacks in mDurationTask can match the same instance it posted
     * earlier.
     */
    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    /**
     * Requests only the prices that are still empty. A missing yearly price posts a subscription
     * price query. A missing lifetime price runs checkBuyedState after 2000 ms. The network and
     * the manager are checked when each task runs, not when it is posted, because either can
     * change in between. Fetched prices come back through onEvent.
     */
    private void getPrice(){
        if(TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(discountInt))) {
            App.app.getsGlobalHandler().post(() -> {
                if(mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)){
                    mBillingManager.getSubsPrice();
                }
            });
        }

        if(TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(discountInt))){
            App.app.getsGlobalHandler().postDelayed(()->{
                if(mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)){
                    mBillingManager.checkBuyedState();
                }
            },2000);
        }
    }

    /**
     * On API 23 and above, draws content under a transparent status bar with dark icons; on older
     * versions the window is left unchanged.
     */
    private void immersiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 6.0版本以上，内容延伸到状态栏下方，状态栏使用深色图标
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 清除透明状态栏标志

            // 由窗口绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(Color.TRANSPARENT); // 设置状态栏颜色为透明
        }
    }


    /**
     * Runs from onCreate and again from every matching onEvent, so each call reports the show
     * events again and rewrites the prices and the card highlight.
     */
    private void initData() {
        Bundle sourceBundle = new Bundle();
        Bundle userBindle = new Bundle();
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            where = DateHelper.getCurrentDate()+"@"+where;
            sourceBundle.putString("spe_user_from", where);
            userBindle.putString("user_from", where);
            // Read here as well as in initView; both keep the earlier value when the extra is
            // empty.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
                discount = getIntent().getStringExtra("discount");
                Log.e("====","initData: "+discount);
            }


        }
        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", sourceBundle ) ;
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", userBindle ) ;

        // BillingPriceUtils.type adds a third show event: type 2 reports the "new" event, type 1
        // reports the "basic" event, and any other value adds none.
        if(BillingPriceUtils.type ==2){
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_new", userBindle ) ;
        }
        if(BillingPriceUtils.type ==1){
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic", userBindle ) ;
        }
        String monthPrice = BillingPriceUtils.getInstance().getMonthPrice();
        String yearPrice = BillingPriceUtils.getInstance().getYearlyPrice(discountInt);
        String lifePrice = BillingPriceUtils.getInstance().getLifetimePrice(discountInt);

        String lifePriceTime2 = BillingPriceUtils.getInstance().getLifetimeFakePrice();
        String yearPriceTime2 = BillingPriceUtils.getInstance().getYearFakePrice();
        // All three prices must be present. If any one is empty, all three loading views are shown
        // and the price texts keep their current content until a later initData call finds every
        // price.
        if (TextUtils.isEmpty(yearPrice) || TextUtils.isEmpty(lifePrice) || TextUtils.isEmpty(monthPrice)) {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);
            // A month price P is shown as P, "/", then the R.string.mo text.
            monthPriceView2.setText(monthPrice+"/"+getResources().getString(R.string.mo));
            vipOnetimeDiscountPrice.setText(lifePriceTime2);
            mYearPriceFake.setText(yearPriceTime2);
            mYearPrice.setText(yearPrice);
            mLifePrice.setText(lifePrice);
            mMonthPrice.setText(monthPrice);
            // The yearly price expressed per month, formatted by BillingPriceUtils for the same
            // discountInt.
            yearPriceView2.setText(BillingPriceUtils.getInstance().getYearlyToMoPrice(discountInt,this));

        }

        // For VIP users, a monthly subscriber gets the enabled upgrade label, while a yearly
        // subscriber or a buyer gets the disabled already-bought label; non-VIP users keep the
        // layout's label.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()){
                setUpgradeState();
            }else if(App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()){
                setBuyedState();
            }
        }

        // Highlights the year card, the option selectItemType starts with.
        setTestTvColor(1);
    }

    /**
     * Right-to-left languages switch to the mirrored animation asset. Playback starts only after
     * the composition has loaded, through a listener that onDestroy removes again.
     */
    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.arrow_animation);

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
     * The close view goes through showSave, the same path as the back key. Restore first refreshes
     * subscription prices. Two seconds later it calls checkBuyedState and shows a toast chosen by
     * App.isVip at that moment. Without a network, only the network error toast is shown.
     */
    private void initToolbar() {
        View back = findViewById(R.id.vip_top_view_close);
        View restore = findViewById(R.id.vip_top_view_restore);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSave();
            }
        });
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
                                if(mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)){
                                    mBillingManager.checkBuyedState();
                                    if(App.isVip()){
                                        Toast.makeText(App.app, R.string.billing_restore_successed,Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(App.app, R.string.non_vip_restore,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        },2000);
                    }
                } else {
                    Toast.makeText(App.app, R.string.settings_backup_restore_error_network,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirrors the header image horizontally for right-to-left languages and resets it to normal
     * otherwise; the list below it uses a vertical LinearLayoutManager with the adapter built for
     * 90.
     */
    private void initTopView() {
        View back = findViewById(R.id.iv_iap_bg);
        if (DeviceUtilsKt.isReverseLanguage()) {
            back.setScaleX(-1);
        } else {
            back.setScaleX(1);
        }

        RecyclerView topList = findViewById(R.id.vip_top_recycler_view);
        topList.setLayoutManager(new LinearLayoutManager(this));
        topList.setAdapter(new DiscountXmas90offAdapter(this,90));

    }

    /**
     * Must run before initData, setTestTvColor and setTextSize, which use the views found here
     * without null checks. The three cards and the main button all route clicks to onClick.
     */
    private void initView() {
        mBillingManager = new BillingUtils(this);
        mVipButton = findViewById(R.id.vip_btn);
        mVipButtonText = findViewById(R.id.vip_btn_text);
        vip_festival_title_des = findViewById(R.id.vip_festival_title_des);
        vip_festival_title2 = findViewById(R.id.vip_festival_title2);
        vip_festival_title = findViewById(R.id.vip_festival_title);

        mVipButtonTimeText = findViewById(R.id.vip_button_time_text);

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


        mVipMonthLoading = findViewById(R.id.vip_month_loading);
        mVipYearLoading = findViewById(R.id.vip_year_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);

        monthPriceView2 = findViewById(R.id.month_price2);
        yearPriceView2 = findViewById(R.id.year_price2);
        mMonthPrice = findViewById(R.id.vip_month_price);
        mYearPrice = findViewById(R.id.vip_year_price);
        mLifePrice = findViewById(R.id.vip_life_price);
        mLifePriceTime2 = findViewById(R.id.vip_life_time2_price);
        mMonthPriceTime2 = findViewById(R.id.vip_month_time2_price);
        mYearPriceTime2 = findViewById(R.id.vip_year_time2_price);
        mYearPriceFake = findViewById(R.id.vip_year_fake_price);
        vipOnetimeDiscountPrice = findViewById(R.id.vip_life_fake_price);
        // Strikes through the former year and lifetime prices so they read as crossed-out
        // originals.
        mYearPriceFake.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        vipOnetimeDiscountPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        lifeSesc = findViewById(R.id.vip_sale);
        img2 = findViewById(R.id.img2);
        year_off_top = findViewById(R.id.year_off_top);

        // Read here because initView runs before initData, and discountInt plus the header art
        // below depend on it.
        if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
            discount = getIntent().getStringExtra("discount");
        }
        if(discount.equals("black_friday2023_off70")){
            discountInt = 70;
        }

        // The off90 discount shows the save_55 text unchanged with the _55 image. Any other value,
        // including empty, uses the other image and replaces every "55" in the text with "65", so
        // a text reading "Save 55%" would become "Save 65%".
        String text = getString(R.string.save_55);
        if(discount.equals("black_friday2023_off90")) {
            img2.setImageResource(R.drawable.ic_vip_discount_right_55);
            year_off_top.setText(text);
        }else{
            img2.setImageResource(R.drawable.ic_vip_discount_right);
            text = text.replace("55","65");
            year_off_top.setText(text);
        }

        TextView disclaimerText = findViewById(R.id.disclaimer_text);
        disclaimerText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Read once; updateCountTime compares each tick against this fixed value.
        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }

    /**
     * Shows the already-bought label and disables the text view.
     */
    private void setBuyedState(){
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);
        mVipButtonText.setEnabled(false);
    }

    /**
     * Clears all three selection backgrounds first so only the chosen card keeps one. The chosen
     * card's price gets the selected color, its per-period label white text and the selected
     * bottom shape, and its container the white shape. The other cards get grey text and the
     * discount container shape. Any position outside 0 to 2 leaves all three selection backgrounds
     * cleared.
     */
    private void setTestTvColor(int position) {


        vip_month_bg.setBackground(null);
        vip_year_bg.setBackground(null);
        vip_all_bg.setBackground(null);
        switch (position) {
            case 0://月订阅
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
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg_discount));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg));
                break;
            case 1://年订阅
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));
                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));


                mLifePriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mLifePrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));


                mYearPrice.setTextColor(ContextCompat.getColor(this, R.color.color_vip_price_selected));
                mYearPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.white));

                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg_discount));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg));
                break;
            case 2://终身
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
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_vip_select_discount));
                monthPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg));
                yearPriceView2.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_discount_bg));
                lifeSesc.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bottom_bg_discount));
                break;
            default:
                break;
        }

    }

    /**
     * Sets the chosen card's main price to 20sp and the other two to 16sp; any other position
     * leaves the sizes unchanged.
     */
    private void setTextSize(int position) {
        switch (position) {
            case 0://月订阅
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            case 1://年订阅
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;

            case 2://终身
                mLifePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                mMonthPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mYearPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                break;
            default:
                break;
        }

    }

    /**
     * Uppercases the upgrade label and re-enables the text view, undoing setBuyedState when the
     * selected plan is a step above the user's current one.
     */
    private void setUpgradeState(){
        String text = getString(R.string.vip_upgrade);
        text = text.toUpperCase();
        mVipButtonText.setText(text);
        mVipButtonText.setEnabled(true);
    }

    /**
     * Finishes at once if the dialog was already shown, the user is VIP, or the lifetime or yearly
     * price for discountInt is still empty. Otherwise the stay dialog is shown, at most once per
     * activity.
     */
    private void showSave(){
        if(dialogHasShowed || App.isVip() ||
                TextUtils.isEmpty(BillingPriceUtils.getInstance().getLifetimePrice(discountInt)) || TextUtils.isEmpty(BillingPriceUtils.getInstance().getYearlyPrice(discountInt))){
            finish();
        }else{
            showSaveDialog();
        }
    }

    /**
     * Declining in the dialog finishes the activity, and accepting starts billing for the card
     * currently selected. The flag is set right after the show call, so any later close finishes
     * directly.
     */
    private void showSaveDialog(){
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
        dialogHasShowed = true;
    }

    /**
     * Type string is where, "_" and discount; for example, where "D@settings" with discount
     * "black_friday2023_off90" gives "D@settings_black_friday2023_off90", and an empty discount
     * leaves a trailing "_".
     */
    private void startBilling() {
        if(mBillingManager != null){
            String type = where + "_"+ discount;
            mBillingManager.startUpBilling(null, 0, selectItemType,type);
        }
    }

    /**
     * super is not called, so the back key never closes the screen directly; it only closes
     * through finish inside showSave or the dialog.
     */
    @Override
    public void onBackPressed() {
        showSave();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The main button starts billing for selectItemType and reports a continue event. Any
        // discount other than off90, including empty, reports the 70off event.
        switch (v.getId()) {
            case R.id.vip_btn:
                startBilling();
                if(discount.equals("black_friday2023_off90")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_black_friday2023_90off_continue");
                }else{
                    FirebaseReportUtils.getInstance().reportNew("iap_black_friday2023_70off_continue");
                }
                break;
            // Any VIP state includes at least the monthly plan, so selecting the month card shows
            // the already-bought label for every VIP user.
            case R.id.vip_month_container:
                selectItemType = 0;
                setTestTvColor(0);
                setTextSize(0);
                if(App.isVip()){
                    setBuyedState();
                }
                break;
            // Only a monthly subscriber can upgrade to the year plan; yearly subscribers and
            // buyers see already-bought.
            case R.id.vip_year_container:
                selectItemType = 1;
                setTestTvColor(1);
                setTextSize(1);
                if(App.isVip()){
                    if(App.userConfig.getHasMonthlySubscribe()){
                        setUpgradeState();
                    }else if(App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()){
                        setBuyedState();
                    }
                }
                break;
            // Monthly and yearly subscribers both see upgrade here, and only a buyer sees
            // already-bought; non-VIP users keep the current label in all three card cases.
            case R.id.vip_life_container://终生购买
                selectItemType = 2;
                setTestTvColor(2);
                setTextSize(2);
                if(App.isVip()){
                    if(App.userConfig.getHasMonthlySubscribe()){
                        setUpgradeState();
                    }else if(App.userConfig.getHasYearlySubscribe()){
                        setUpgradeState();
                    }else if(App.userConfig.getHasBuyed()){
                        setBuyedState();
                    }
                }
                break;
        }
    }

    /**
     * Steps run in a fixed order: layout, EventBus registration, window setup, then initView
     * before every step that reads its views, and initData before getPrice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.isPad(this)) {
            setContentView(R.layout.activity_vip_billing_fresh_start_pad);
        } else {
            setContentView(R.layout.activity_vip_billing_fresh_start);
        }

        // Registered here and unregistered in onDestroy so onEvent receives price updates only
        // while the activity exists.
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

        // Marks the festival notice as seen each time this screen is created.
        App.userConfig.setFestivalNotice(true);
        // Show event split by discount, the same way as the continue event in onClick.
        if(discount.equals("black_friday2023_off90")) {
            FirebaseReportUtils.getInstance().reportNew("iap_black_friday2023_90off_show");
        }else{
            FirebaseReportUtils.getInstance().reportNew("iap_black_friday2023_70off_show");
        }
    }

    /**
     * Records the close time in MainActivity.vipPagedTime and releases the billing manager. It
     * also removes the load listener and stops the animation if it is still playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        MainActivity.vipPagedTime = System.currentTimeMillis();
        if(mBillingManager != null){
            mBillingManager.release();
        }
        if(mArrowAnimation!=null){
            mArrowAnimation.removeAllLottieOnCompositionLoadedListener();
            if (mArrowAnimation.isAnimating()) {
                mArrowAnimation.cancelAnimation();
            }
        }
    }
    /**
     * Called by EventBus for each BillingPriceUpdatedEvent. The ""+ prefix turns a null priceItem
     * into the text "null", which matches none of the six product keys. Only those six keys
     * trigger initData; any other item is ignored.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", "" + event.priceItem) ||
                TextUtils.equals("PRODUCT_YEARLY", "" + event.priceItem) ||
                TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", "" + event.priceItem) ||
                TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", "" + event.priceItem) ||
                TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", "" + event.priceItem) ||
                TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", "" + event.priceItem)) {
            initData();
        }
    }

    /**
     * Updates the countdown at once so the correct text shows before the first timer tick, then
     * starts the one-second scan.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    /**
     * Stops the scan whenever the activity is no longer visible; onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mTimerHelper.endExecutorScan();
    }
    /**
     * Guard for a call before initView has found the countdown text view.
     */
    public void updateCountTime() {
        if (mVipButtonTimeText == null) {
            return;
        }

        long curTime = System.currentTimeMillis();
        long remainTime = mEndTime - curTime;
        // Shows the countdown only in the final 24 hours (86,400,000 ms); it is hidden when more
        // time remains or when the end time has passed.
        if (remainTime > 24 * 60 * 60 * 1000 || remainTime < 0) {
            mVipButtonTimeText.setVisibility(View.GONE);
            return;
        }
        // Splits the whole seconds into fields; for example, 3,725,000 ms gives 3725 s, so seconds
        // 5, minutes 62 % 60 = 2 and hours 1, which is shown as "01:02:05". Within 24 hours, hours
        // is at most 24, so the % 60 never changes it.
        long remTime = remainTime / 1000;
        long seconds = remTime % 60;
        long minutes = remTime / 60 % 60;
        long hours = remTime / 3600 % 60;
        String sSeconds = seconds + "";
        String sMinutes = minutes + "";
        String sHours = hours + "";
        // Pads each field below 10 with one leading zero so every field is two digits wide.
        if (seconds < 10) {
            sSeconds = "0" + seconds;
        }
        if (minutes < 10) {
            sMinutes = "0" + minutes;
        }
        if (hours < 10) {
            sHours = "0" + hours;
        }
        String showTime = sHours + ":" + sMinutes + ":" + sSeconds;
        // Places the HH:MM:SS text into the new_user_count format string.
        String newUserTxt = getResources().getString(R.string.new_user_count, showTime);
        mVipButtonTimeText.setText(newUserTxt);
    }
}
