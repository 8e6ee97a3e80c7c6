/*
 * Shows a time-limited upgrade offer with a yearly and a lifetime plan at one of three discount
 * tiers ("90off", "70off", "50off") and starts the purchase through BillingUtils. onCreate
 * resolves the tier from the intent and UserConfig, restarting the stored 24-hour countdown when
 * the tier changes or the window has passed. It then styles the screen (initView) and fills prices
 * (initData). A Handler ticks each second to show the remaining time. Price events and onResume
 * rerun initData, and plan taps set selectItemType, which startBilling passes on. In 90off, the
 * first exit attempt opens a one-time retention dialog.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.safedk.android.utils.Logger;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingPriceUtils;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.VipDiscountUtil;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.fallingview.FallObject;
import notes.notebook.android.mynotes.view.fallingview.FallingView;

public class VipBillingActivityOldUsers extends BaseActivity implements
        View.OnClickListener {

    /**
     * Whichever plan is selected gets its highlight background on one of these two views;
     * setPriceColor passes 0 for the other, which removes that view's background.
     */
    private View year_layout_;
    private View last_layout_;
    private TextView mRestoreButton;
    private TextView mActionButton;
    private TextView mExitView;
    private View mYearContainer;
    private View mLifeContainer;
    /**
     * Plan code handed to startUpBilling: tapping the lifetime item sets 3 and tapping the yearly
     * item sets 1; the field starts at 3.
     */
    private int selectItemType = 3;
    private BillingUtils mBillingManager;
    /**
     * Purchase source tag: onCreate turns the intent's "reason" extra into "MMdd@reason", and
     * startBilling and the retention dialog append suffixes to it.
     */
    private String where = "";
    private View mVipYearLoading;
    private View mVipAllLoading;
    private TextView mLifePrice;
    private TextView mLifePriceDiscount;
    private TextView mYearPrice;
    private TextView mYearViewDiscount;
    private TextView mDetaildes;
    /**
     * Keeps the countdown error toast to at most one per activity instance, even though the
     * handler runs every second.
     */
    private boolean hasToast = false;
    /**
     * After onCreate this is never empty, because empty or "10%" becomes "90off"; any value other
     * than the three known tiers leaves the tier styling and discounted prices unset.
     */
    private String discount = "";
    private LottieAnimationView fireworks;
    /**
     * Read from the intent; when true, finish also reopens MainActivity even if it already exists.
     */
    private boolean isDesktopAddWidget = false;
    /**
     * Read from the intent; it is forwarded to BillingUtils and adds extra analytics events when
     * the screen shows and when the user continues.
     */
    private boolean isEditPageBgColor = false;
    private TextView off_lifeTime;
    private TextView tips_year;
    private TextView tips_lasting;
    private TextView off_year;
    private TextView title;
    private TextView picker_title;
    private TextView tips;
    private TextView content;
    private FallingView fallingView;
    private LottieAnimationView playingStateView;
    private ImageView button_bg;
    private ImageView button_layout;
    private View year_layout;
    private View last_layout;
    private View bg;
    private View bg_view;
    private View vip_discount50_bg;
    private View vip_discount70_bg;
    private View discountBg;
    private View time_layout_70;
    private View time_layout_50;
    private ImageView discountIcon;
    private View action_container;
    private View linearLayoutTimeBg;
    /**
     * The handler writes into these digit views. initTimeView binds them, and in right-to-left
     * languages it binds them in reverse, so hour1Text then points at the seconds-units view.
     */
    private TextView hour2Text;
    private TextView hour1Text;
    private TextView sec2Text;
    private TextView sec1Text;
    private TextView min2Text;
    private TextView min1Text;
    /**
     * Formats today as "yyyy-MM-dd", drops the first five characters (the year and its dash) and
     * removes the other dash, leaving four digits, month then day. Any formatting exception yields
     * an empty string.
     */
    public static String getCurrentDate(){
        String date = "";
        try{
            SimpleDateFormat     sdf      = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            date = sdf.format(new Date(System.currentTimeMillis())).substring(5).replace("-","");
        }catch(Exception e){

        }
        return date;
    }
    /**
     * Only on API 23 and above: the layout is drawn behind a transparent status bar with dark
     * status-bar icons. LAYOUT_STABLE keeps the insets steady when the bars change; older versions
     * keep the default window.
     */
    private void immersiveWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * onCreate creates this before super.onCreate. It stores the countdown start and the current
     * tier, which onCreate and every handler tick read.
     */
    public UserConfig sharedPref;

    /**
     * Loads the strike-through reference prices and, for a known tier only, the discounted yearly,
     * lifetime and getYearlyToMoPrice strings for that percentage, then pushes them to the views
     * through setPrice. An unknown tier keeps the previous discounted strings, which start empty.
     */
    private void initData() {
        yearPrice = BillingPriceUtils.getInstance().getYearFakePrice();
        lifePrice = BillingPriceUtils.getInstance().getLifetimeFakePrice();
        if(discount.equals("90off")){
            lifePriceDiscount = BillingPriceUtils.getInstance().getLifetimePrice(90);
            yearPriceDiscount = BillingPriceUtils.getInstance().getYearlyPrice(90);
            weekPrice = BillingPriceUtils.getInstance().getYearlyToMoPrice(90,this);
        }else if(discount.equals("70off")){
            lifePriceDiscount = BillingPriceUtils.getInstance().getLifetimePrice(70);
            yearPriceDiscount = BillingPriceUtils.getInstance().getYearlyPrice(70);
            weekPrice = BillingPriceUtils.getInstance().getYearlyToMoPrice(70,this);
        }else if(discount.equals("50off")){
            lifePriceDiscount = BillingPriceUtils.getInstance().getLifetimePrice(50);
            yearPriceDiscount = BillingPriceUtils.getInstance().getYearlyPrice(50);
            weekPrice = BillingPriceUtils.getInstance().getYearlyToMoPrice(50,this);
        }
        // Price events and onResume both reach the screen through this call, and it also resets
        // the button label and enabled state.
        setPrice();
    }
    /**
     * Sets up the falling decoration: four colored objects share the same speed settings and a
     * square size from the 14dp dimension. The blue one gets wind 9 and the others 7, and each is
     * added with a count of 5, so 20 objects fall in total.
     */
    private void initFalling(){
        fallingView = findViewById(R.id.fallingView);
        int width = App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.size_14dp);
        Drawable drawable1 = App.getAppContext().getResources().getDrawable(R.drawable.ic_achieve_falling_blue);
        final FallObject.Builder blueFlakeBuilder = new FallObject.Builder(drawable1);
        blueFlakeBuilder
                .setSpeed(10, true)
                .setSize(width, width, true)
                .setWind(9, true, false);

        final FallObject blueFlake = blueFlakeBuilder.build();

        Drawable drawable2 = App.getAppContext().getResources().getDrawable(R.drawable.ic_achieve_falling_red);
        final FallObject.Builder redFlakeBuilder = new FallObject.Builder(drawable2);
        redFlakeBuilder
                .setSpeed(10, true)
                .setSize(width, width, true)
                .setWind(7, true, false);

        final FallObject redFlake = redFlakeBuilder.build();

        Drawable drawable3 = App.getAppContext().getResources().getDrawable(R.drawable.ic_achieve_falling_yellow);
        final FallObject.Builder yellowFlakeBuilder = new FallObject.Builder(drawable3);
        yellowFlakeBuilder
                .setSpeed(10, true)
                .setSize(width, width, true)
                .setWind(7, true, false);
        final FallObject yellowFlake = yellowFlakeBuilder.build();

        Drawable drawable4 = App.getAppContext().getResources().getDrawable(R.drawable.ic_achieve_falling_green);
        final FallObject.Builder greenFlakeBuilder = new FallObject.Builder(drawable4);
        greenFlakeBuilder
                .setSpeed(10, true)
                .setSize(width, width, true)
                .setWind(7, true, false);
        final FallObject greenFlake = greenFlakeBuilder.build();

        fallingView.addFallObject(blueFlake, 5);
        fallingView.addFallObject(redFlake, 5);
        fallingView.addFallObject(yellowFlake, 5);
        fallingView.addFallObject(greenFlake, 5);
    }
    /**
     * Right-to-left languages switch to the mirrored asset before playback. Each animation starts
     * only once its composition has loaded, and the fireworks play only in the 90off tier.
     */
    private void initJsonAnimation() {
        if(DeviceUtilsKt.isReverseLanguage()){
            playingStateView.setAnimation("iap_reverse.json");
        }
        playingStateView.addLottieOnCompositionLoadedListener(composition -> playingStateView.playAnimation());
        if(discount.equals("90off")) {
            fireworks.addLottieOnCompositionLoadedListener(composition -> fireworks.playAnimation());
        }
    }
    /**
     * Binds the six digit fields to the given ids in argument order. Callers pass the ids reversed
     * for right-to-left, and later calls rebind the fields to a tier's own timer views.
     */
    private void initTimeView(int hour1,int hour2,int min1,int min2,int sec1,int sec2) {
        hour1Text = findViewById(hour1);
        hour2Text = findViewById(hour2);
        min1Text = findViewById(min1);
        min2Text = findViewById(min2);
        sec1Text = findViewById(sec1);
        sec2Text = findViewById(sec2);
    }

    /**
     * Must run after onCreate has resolved discount and before initData, because setPrice writes
     * into the views looked up here. It also stores the per-tier background and text color ids
     * that the plan taps reuse.
     */
    private void initView() {
        // This instance replaces the one made in onCreate; startBilling and the retention dialog
        // use it from here on.
        mBillingManager = new BillingUtils(this);
        mVipYearLoading = findViewById(R.id.vip_getpro_vip_monthloading);
        mVipAllLoading = findViewById(R.id.vip_getpro_vip_loading);
        playingStateView = findViewById(R.id.animation_view);
        fireworks = findViewById(R.id.vip_fireworks);
        if(DeviceUtilsKt.isReverseLanguage()){
            // Right-to-left layouts show the digits in mirrored order
            initTimeView(R.id.sec2_layout,R.id.sec1_layout,R.id.min2_layout,R.id.min1_layout,R.id.hour2_layout,R.id.hour1_layout);
            // Flips these two tip views horizontally so they read correctly in right-to-left
            // languages.
            View discount90Tips2 = findViewById(R.id.vip_discount90_tips_2);
            View discount90Tips3 = findViewById(R.id.vip_discount90_tips_3);
            discount90Tips2.setScaleX(-1);
            discount90Tips3.setScaleX(-1);
        }else{
            initTimeView(R.id.hour1_layout,R.id.hour2_layout,R.id.min1_layout,R.id.min2_layout,R.id.sec1_layout,R.id.sec2_layout);
        }
        mLifePrice = findViewById(R.id.vip_half_off_item_lifetime_price);
        mLifePriceDiscount = findViewById(R.id.vip_half_off_item_lifetime_price_discount);
        // The strike-through marks these two views as the original price shown beside the
        // discounted one.
        mLifePriceDiscount.getPaint().setAntiAlias(true);
        mLifePriceDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mYearPrice = findViewById(R.id.vip_half_off_item_year_period);
        mYearViewDiscount = findViewById(R.id.vip_half_off_item_year_discount);
        mYearViewDiscount.getPaint().setAntiAlias(true);
        mYearViewDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mDetaildes = findViewById(R.id.vip_getpro_detaildes);
        // Lets the long detail text scroll inside its own view.
        mDetaildes.setMovementMethod(ScrollingMovementMethod.getInstance());

        mActionButton = findViewById(R.id.vip_getpro_buy);
        action_container = findViewById(R.id.action_container);
        action_container.setOnClickListener(this);
        mExitView = findViewById(R.id.vip_getpro_exit);
        mExitView.setOnClickListener(this);
        mRestoreButton = findViewById(R.id.vip_getpro_restore);
        mRestoreButton.setOnClickListener(this);

        mYearContainer = findViewById(R.id.vip_half_off_item_layout);
        mYearContainer.setOnClickListener(this);

        mLifeContainer = findViewById(R.id.vip_half_off_lf_item_layout);
        mLifeContainer.setOnClickListener(this);

        off_lifeTime = (TextView) findViewById(R.id.off_lifeTime);
        tips_year = (TextView) findViewById(R.id.tips_year);
        tips_lasting = (TextView) findViewById(R.id.tips_lasting);
        off_year = (TextView) findViewById(R.id.off_year);
        tips = (TextView) findViewById(R.id.vip_getpro_item_tips);
        // Every "VIP" in the description becomes "PRO", so "VIP access" would read "PRO access".
        // Chinese locales show a different string resource instead.
        String olduser_desc = getResources().getString(R.string.iap_olduser_desc);
        String replace = olduser_desc ;
        Pattern pattern = Pattern.compile("VIP");
        Matcher matcher = pattern.matcher(replace);
        String replaceStr = "PRO";
        replace = matcher.replaceAll(replaceStr);
        String language = Locale.getDefault().getLanguage();
        if("zh".equals(language)){
            String string = getResources().getString(R.string.access_all_premium_features);
            tips.setText(string);
        }else{
            tips.setText(replace);
        }

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        button_bg = findViewById(R.id.button_bg);
        button_layout = findViewById(R.id.button_layout);
        year_layout = findViewById(R.id.year_layout);
        last_layout = findViewById(R.id.last_layout);
        year_layout_ = findViewById(R.id.year_layout_);
        last_layout_ = findViewById(R.id.last_layout_);
        bg = findViewById(R.id.bg);
        vip_discount50_bg = findViewById(R.id.vip_discount50_bg);
        vip_discount70_bg = findViewById(R.id.vip_discount70_bg);
        discountBg = findViewById(R.id.discountBg);
        bg_view = findViewById(R.id.bg_view);
        time_layout_70 = findViewById(R.id.time_layout_70);
        time_layout_50 = findViewById(R.id.time_layout_50);
        discountIcon = findViewById(R.id.discountIcon);
        linearLayoutTimeBg = findViewById(R.id.linearLayoutTimeBg);
        picker_title = findViewById(R.id.picker_title);
        // Button label: the literal "55" in the resource becomes "65" when VipDiscountUtil reports
        // 70off and "75" when it reports 50off. The choice follows VipDiscountUtil, not the
        // discount field.
        String get_55_off = getResources().getString(R.string.get_55_off);
        if(VipDiscountUtil.isShowDiscount().equals("70off")){
            get_55_off = get_55_off.replace("55","65");
        }
        if(VipDiscountUtil.isShowDiscount().equals("50off")){
            get_55_off = get_55_off.replace("55","75");
        }
        mActionButton.setText(get_55_off);
        // Each tier branch sets text colors, button and title backgrounds, which banner and timer
        // block are visible, and the selection color ids used later by setPriceColor.
        if(discount.equals("90off")){
            setTipsColor(R.color.title_color_light);
            setButtonBg(R.drawable.shape_vip_discount90_button_bg_2,R.drawable.shape_vip_discount90_button_bg);
            title.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.pro_title90_bg, App.getAppContext().getTheme()));
            title.setTextColor(getResources().getColor(R.color.white));
            mActionButton.setTextColor(getResources().getColor(R.color.white));
            // Saved in fields so that later taps on either plan item restyle with this tier's
            // colors.
            yearBgId = R.drawable.shape_vip_discount90_bg_popular;
            lastBgId = R.drawable.shape_vip_discount90_bg_lasting;
            yearTextColorId = R.color.color_15dd87;
            lastTextColorId = R.color.color_ff26a9;
            year_layout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_discount90_bg_popular, App.getAppContext().getTheme()));
            last_layout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_discount90_bg_lasting, App.getAppContext().getTheme()));
            bg.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.bg_light_old, App.getAppContext().getTheme()));
            mExitView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_skip_button_bg, App.getAppContext().getTheme()));
            vip_discount50_bg.setVisibility(View.GONE);
            vip_discount70_bg.setVisibility(View.GONE);
            bg_view.setVisibility(View.VISIBLE);
            discountBg.setVisibility(View.GONE);
            setTimeViewColor(R.color.white);
        }else if(discount.equals("70off")) {
            setTipsColor(R.color.white);
            setButtonBg(R.drawable.shape_vip_discount70_button_bg_2,R.drawable.shape_vip_discount70_button_bg);
            title.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.pro_title_bg, App.getAppContext().getTheme()));
            title.setTextColor(getResources().getColor(R.color.title_color_light));
            mActionButton.setTextColor(getResources().getColor(R.color.white));
            yearBgId = R.drawable.shape_vip_discount_bg_popular;
            lastBgId = R.drawable.shape_vip_discount70_bg_lasting;
            yearTextColorId = R.color.color_ffb100;
            lastTextColorId = R.color.color_ff674c;
            year_layout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_discount_bg_popular, App.getAppContext().getTheme()));
            last_layout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_discount70_bg_lasting, App.getAppContext().getTheme()));
            bg.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.bg_light_old70, App.getAppContext().getTheme()));
            mExitView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_skip_button_bg_white, App.getAppContext().getTheme()));
            vip_discount50_bg.setVisibility(View.GONE);
            vip_discount70_bg.setVisibility(View.VISIBLE);
            bg_view.setVisibility(View.GONE);
            discountBg.setVisibility(View.VISIBLE);
            time_layout_70.setVisibility(View.VISIBLE);
            time_layout_50.setVisibility(View.GONE);
            // The 70off timer block has its own digit views, so the digit fields are rebound to
            // them, mirrored again for right-to-left.
            if(DeviceUtilsKt.isReverseLanguage()){
                initTimeView(R.id.sec2_layout_70,R.id.sec1_layout_70,R.id.min2_layout_70,R.id.min1_layout_70,R.id.hour2_layout_70,R.id.hour1_layout_70);
            }else{
                initTimeView(R.id.hour1_layout_70,R.id.hour2_layout_70,R.id.min1_layout_70,R.id.min2_layout_70,R.id.sec1_layout_70,R.id.sec2_layout_70);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTimeBg.getLayoutParams();
            // Pulls the timer background up 34dp for 70off; the 50off branch sets the margin back
            // to 0.
            layoutParams.topMargin = ScreenUtils.dpToPx(-34);
            linearLayoutTimeBg.setLayoutParams(layoutParams);
            discountIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.img_discount_70, App.getAppContext().getTheme()));
            setTimeViewColor(R.color.white);
        } else if(discount.equals("50off")) {
            setTipsColor(R.color.white);
            setButtonBg(R.drawable.shape_vip_discount50_button_bg_2,R.drawable.shape_vip_discount50_button_bg);
            title.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.pro_title_bg, App.getAppContext().getTheme()));
            title.setTextColor(getResources().getColor(R.color.title_color_light));
            mActionButton.setTextColor(getResources().getColor(R.color.color_ff3e6e));
            yearBgId = R.drawable.shape_vip_discount_bg_popular;
            lastBgId = R.drawable.shape_vip_discount50_bg_lasting;
            yearTextColorId = R.color.color_ffb100;
            lastTextColorId = R.color.color_7900ff;
            year_layout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_discount_bg_popular, App.getAppContext().getTheme()));
            last_layout.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_discount50_bg_lasting, App.getAppContext().getTheme()));
            bg.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.bg_light_old50, App.getAppContext().getTheme()));
            mExitView.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.shape_vip_skip_button_bg, App.getAppContext().getTheme()));
            vip_discount50_bg.setVisibility(View.VISIBLE);
            vip_discount70_bg.setVisibility(View.GONE);
            bg_view.setVisibility(View.GONE);
            discountBg.setVisibility(View.VISIBLE);
            time_layout_70.setVisibility(View.GONE);
            time_layout_50.setVisibility(View.VISIBLE);
            if(DeviceUtilsKt.isReverseLanguage()){
                initTimeView(R.id.sec2_layout_70,R.id.sec1_layout_70,R.id.min2_layout_70,R.id.min1_layout_70,R.id.hour2_layout_70,R.id.hour1_layout_70);
            }else{
                initTimeView(R.id.hour1_layout_70,R.id.hour2_layout_70,R.id.min1_layout_70,R.id.min2_layout_70,R.id.sec1_layout_70,R.id.sec2_layout_70);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTimeBg.getLayoutParams();
            layoutParams.topMargin = 0;
            linearLayoutTimeBg.setLayoutParams(layoutParams);
            discountIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.img_discount_50, App.getAppContext().getTheme()));
            setTimeViewColor(R.color.color_fe4327);
        }
        // The yearly item starts highlighted, using the tier's yearly colors and muted lifetime
        // colors.
        setPriceColor(yearBgId, 0, yearTextColorId, R.color.color_7a22242b, R.color.color_7a22242b, R.color.title_color_light);
        initFalling();
        initJsonAnimation();
    }

    /**
     * Logs a fixed marker line, then starts the intent from the given activity; a null intent is
     * ignored.
     */
    public static void startActivitySafely(Activity activity,Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        {
            activity.startActivity(intent);
        }
    }
    /**
     * The first resource goes to button_bg and the second to button_layout, both resolved with the
     * app theme.
     */
    private void setButtonBg(int bgResId, int layoutResId) {
        button_bg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),bgResId, App.getAppContext().getTheme()));
        button_layout.setImageDrawable(ResourcesCompat.getDrawable(getResources(),layoutResId, App.getAppContext().getTheme()));
    }

    /**
     * Used when the tapped plan is already owned: the button shows the already-bought text and is
     * disabled, so no purchase can start from it.
     */
    private void setBuyedState() {
        int resId;
        resId = R.string.vip_btn_alreadybuy;
        mActionButton.setText(resId);
        mActionButton.setEnabled(false);
    }

    /**
     * initData fills these. yearPrice and lifePrice are the strike-through reference prices, and
     * the Discount pair holds the prices actually offered. An empty string means the value has not
     * loaded yet.
     */
    String yearPrice = "";
    String yearPriceDiscount = "";
    String lifePrice = "";
    String lifePriceDiscount = "";
    String weekPrice = "";
    // Counts down the 24-hour offer window once per second
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The remaining time is 24 hours (86,400,000 ms) minus the time since the stored
            // start. A start 2.5 hours ago leaves 77,400,000 ms. That value goes to ms2HMS, whose
            // text this code reads as HH:MM:SS.
            long curentime = 1000*60*60*24;
            long countDown = sharedPref.getVipFirstOldCountDown();
            long time = curentime-(System.currentTimeMillis()-countDown);
            String timeStr = DeviceUtils.ms2HMS(time);
            // Text longer than eight characters cannot be split into the six digits, so it is
            // treated as expired and shows one error toast.
            if(timeStr!=null&&timeStr.length()>8){
                if(!hasToast){
                    hasToast = true;
                    Toast.makeText(App.app,R.string.times_error, Toast.LENGTH_SHORT).show();
                }
                timeStr =  "00:00:00";
            }
            // An empty string neither updates the digits nor queues another tick, so the countdown
            // stops there as well.
            if(!TextUtils.isEmpty(timeStr)){
                // At zero the purchase button is disabled and no further tick is queued.
                if("00:00:00".equals(timeStr)){
                    mActionButton.setEnabled(false);
                    handler.removeMessages(0);
                }else{
                    // In "HH:MM:SS", positions 0-1 are hours, 3-4 minutes and 6-7 seconds. For
                    // "21:45:09", hour1 gets "2", hour2 "1", min1 "4", min2 "5", sec1 "0" and sec2
                    // "9".
                    String sec2Text = timeStr.substring(7);
                    String sec1Text = timeStr.substring(6,7);
                    String min2Text = timeStr.substring(4,5);
                    String min1Text = timeStr.substring(3,4);
                    String hour2Text = timeStr.substring(1,2);
                    String hour1Text = timeStr.substring(0,1);
                    VipBillingActivityOldUsers.this.sec2Text.setText(sec2Text);
                    VipBillingActivityOldUsers.this.sec1Text.setText(sec1Text);
                    VipBillingActivityOldUsers.this.min2Text.setText(min2Text);
                    VipBillingActivityOldUsers.this.min1Text.setText(min1Text);
                    VipBillingActivityOldUsers.this.hour2Text.setText(hour2Text);
                    VipBillingActivityOldUsers.this.hour1Text.setText(hour1Text);
                    // Clearing pending ticks before queuing the next one keeps a single tick in
                    // flight, even if another message was sent meanwhile.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0,1000);
                }
            }
        }
    };

    /**
     * The spinners show only while all four price strings are empty. Once any one is set, all five
     * price views are written, including any that are still empty.
     */
    private void setPrice() {
        int resId;

        if (TextUtils.isEmpty(yearPrice) && TextUtils.isEmpty(lifePrice) && TextUtils.isEmpty(lifePriceDiscount) && TextUtils.isEmpty(yearPriceDiscount)) {
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);
            mYearPrice.setText(yearPriceDiscount);
            mLifePrice.setText(lifePriceDiscount);
            mYearViewDiscount.setText(yearPrice);
            mLifePriceDiscount.setText(lifePrice);
            off_year.setText(weekPrice);
        }
        // VIP users get the already-bought label and the button keeps its previous enabled state.
        // For everyone else the discount label is rebuilt with the same 55 to 65/75 rule, and the
        // button is enabled again on every call.
        if (App.isVip()) {
            resId = R.string.vip_btn_alreadybuy;
            mActionButton.setText(resId);
        } else {
            String get_55_off = getResources().getString(R.string.get_55_off);
            if(VipDiscountUtil.isShowDiscount().equals("70off")){
                get_55_off = get_55_off.replace("55","65");
            }
            if(VipDiscountUtil.isShowDiscount().equals("50off")){
                get_55_off = get_55_off.replace("55","75");
            }
            mActionButton.setText(get_55_off);
            mActionButton.setEnabled(true);
        }
    }

    /**
     * Applies one color to the exit, restore, tips, content and detail texts; 90off uses a dark
     * title color and the other tiers use white.
     */
    private void setTipsColor(int textColor) {
        mExitView.setTextColor(getResources().getColor(textColor));
        mRestoreButton.setTextColor(getResources().getColor(textColor));
        tips.setTextColor(getResources().getColor(textColor));
        content.setTextColor(getResources().getColor(textColor));
        mDetaildes.setTextColor(getResources().getColor(textColor));
    }

    /**
     * The selected side's highlight view gets its background and the other gets resource 0, which
     * removes it; both item containers reset to the same base shape. A yearly tap passes yearBgId
     * and 0, a lifetime tap passes 0 and lastBgId with the text colors swapped.
     */
    private void setPriceColor(int yearbg,int lastbg,int yeartext,int lasttext,int lastresult,int timetext) {
        year_layout_.setBackgroundResource(yearbg);
        last_layout_.setBackgroundResource(lastbg);
        mYearContainer.setBackgroundResource(R.drawable.shape_vip_discount_bg);
        mLifeContainer.setBackgroundResource(R.drawable.shape_vip_discount_bg);
        mYearPrice.setTextColor(App.app.getResources().getColor(yeartext));
        off_lifeTime.setTextColor(App.app.getResources().getColor(lasttext));
        mLifePrice.setTextColor(App.app.getResources().getColor(lastresult));
        tips_year.setTextColor(App.app.getResources().getColor(timetext));
        off_year.setTextColor(App.app.getResources().getColor(timetext));
        tips_lasting.setTextColor(App.app.getResources().getColor(lasttext));
        picker_title.setTextColor(App.app.getResources().getColor(timetext));
    }

    /**
     * Colors whichever six views initTimeView bound last, so it must run after that tier's
     * initTimeView call.
     */
    private void setTimeViewColor(int textColor) {
        hour1Text.setTextColor(getResources().getColor(textColor));
        hour2Text.setTextColor(getResources().getColor(textColor));
        min1Text.setTextColor(getResources().getColor(textColor));
        min2Text.setTextColor(getResources().getColor(textColor));
        sec1Text.setTextColor(getResources().getColor(textColor));
        sec2Text.setTextColor(getResources().getColor(textColor));
    }

    /**
     * For someone who owns a shorter plan and taps a longer one: the label becomes the upper-cased
     * upgrade text and the button stays enabled.
     */
    private void setUpgradeState() {
        String vip_upgrade = getString(R.string.vip_upgrade);
        mActionButton.setText(vip_upgrade.toUpperCase());
        mActionButton.setEnabled(true);
    }

    /**
     * Finishes first, then starts MainActivity when it is not already running or when the intent
     * flag for the home-screen widget was set.
     */
    @Override
    public void finish() {
        super.finish();
        if (!MainActivity.mainHasExist || isDesktopAddWidget) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivitySafely(this,intent);
        }
    }

    /**
     * Back follows the same rule as the exit button. Only in 90off, with both reference prices
     * loaded, a non-VIP user and the dialog not yet shown, does it open the retention dialog
     * instead of leaving.
     */
    @Override
    public void onBackPressed() {
            if(!discount.equals("90off")){
                super.onBackPressed();
            }else{
                if (!TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(yearPrice) && !App.isVip()&&!dialogHasShowed) {
                    showSaveDialog();
                } else {
                    super.onBackPressed();
                }
            }

    }

    /**
     * When a stored price long is non-zero, it is divided by 1,000,000 (4,990,000 becomes 4.99)
     * and formatted with the stored currency text. The method then opens the retention dialog and
     * marks it shown, so it appears once per activity instance.
     */
    private void showSaveDialog() {
        if (sharedPref != null && sharedPref.getBillingeDiscount10TryLong() != 0) {
            Double price = sharedPref.getBillingeDiscount10TryLong() * 1.0 / 1000000.0;
            String yearlyToMinCoin = sharedPref.getYearlyToMonthCoin();
            if (TextUtils.isEmpty(yearlyToMinCoin)) {
                yearlyToMinCoin = "";
            }
            InputHelper.numE2String(InputHelper.readCurrency(), yearlyToMinCoin, price);
        }

        String reward = App.app.getResources().getString(R.string.loyalty_reward);
        DialogAddCategory.INSTANCE.showVipReverseStayDialog(this, new DialogAddCategory.VipQuitListener() {
            @Override
            public void freeTryNow() {
                String currentDate = getCurrentDate();
                // Accepting appends "_dialog_free_90off" to the where field itself, so any later
                // purchase from this screen also carries that suffix. The purchase starts with
                // plan code 1, the code a yearly tap sets.
                if (mBillingManager != null) {
                    where = where+"_dialog_free_90off";
                    mBillingManager.startUpBilling(null, 0, 1, where);
                }
            }

            @Override
            public void abandonFreeTry() {
                // Declining closes the screen through finish, which may reopen MainActivity.
                finish();
            }
        });
        dialogHasShowed = true;
    }

    /**
     * Set when the retention dialog first appears and never cleared, so any later back or exit
     * leaves the screen directly.
     */
    boolean dialogHasShowed = false;
    @Override
    public void onClick(View v) {
        // Taps are routed by view id; both the continue area and the animation view start the
        // purchase.
        switch (v.getId()) {

            // Reports the tier's continue event, split by the selected plan (3 is lifetime,
            // anything else counts as yearly), then starts billing for the current selection.
            case R.id.action_container:
            case R.id.animation_view:
                if (isEditPageBgColor) {
                    FirebaseReportUtils.getInstance().reportNew("iap_edit_color_contiune");
                }
                if(discount.equals("90off")){
                    if (selectItemType == 3) {
                        FirebaseReportUtils.getInstance().reportNew("iap_90off_lifetime_continue");
                    }else{
                        FirebaseReportUtils.getInstance().reportNew("iap_90off_year_continue");
                    }
                    FirebaseReportUtils.getInstance().reportNew("iap_90off_continue");
                }else if(discount.equals("70off")){
                    if (selectItemType == 3) {
                        FirebaseReportUtils.getInstance().reportNew("iap_70off_lifetime_continue");
                    }else{
                        FirebaseReportUtils.getInstance().reportNew("iap_70off_year_continue");
                    }
                    FirebaseReportUtils.getInstance().reportNew("iap_70off_continue");
                }else if(discount.equals("50off")){
                    if (selectItemType == 3) {
                        FirebaseReportUtils.getInstance().reportNew("iap_50off_lifetime_continue");
                    }else{
                        FirebaseReportUtils.getInstance().reportNew("iap_50off_year_continue");
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_50off_continue");
                }
                startBilling();
                break;

            // Same rule as onBackPressed, except that it ends with finish instead of the default
            // back handling.
            case R.id.vip_getpro_exit:
                if(!discount.equals("90off")){
                    finish();
                }else{
                    if (!TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(yearPrice) && !App.isVip()&&!dialogHasShowed) {
                        showSaveDialog();
                    } else {
                        finish();
                    }
                }

                break;
            // Restore only reports the VIP flag App already holds; it does not query purchases
            // here.
            case R.id.vip_getpro_restore:
                if (App.isVip())
                    Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(App.app, R.string.billing_restore_failed, Toast.LENGTH_SHORT).show();
                break;
            // For VIP users a yearly tap shows upgrade to monthly subscribers and already bought
            // to yearly or one-time buyers. The selection and highlight change either way.
            case R.id.vip_half_off_item_layout:
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe()) {
                        setBuyedState();
                    } else if (App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }

                selectItemType = 1;
                setPriceColor(yearBgId, 0, yearTextColorId,  R.color.color_7a22242b, R.color.color_7a22242b, R.color.title_color_light);
                if(discount.equals("90off")){
                    FirebaseReportUtils.getInstance().reportNew("iap_special_90off_yealy_click");
                }else if(discount.equals("70off")){
                    FirebaseReportUtils.getInstance().reportNew("iap_special_70off_yealy_click");
                }else if(discount.equals("50off")){
                    FirebaseReportUtils.getInstance().reportNew("iap_special_50off_yealy_click");
                }

                break;
            // On the lifetime item both monthly and yearly subscribers see upgrade; only one-time
            // buyers see already bought.
            case R.id.vip_half_off_lf_item_layout:
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }

                selectItemType = 3;
                setPriceColor(0,  lastBgId, R.color.color_7a22242b, R.color.title_color_light, lastTextColorId, R.color.color_7a22242b);
                if(discount.equals("90off")){
                    FirebaseReportUtils.getInstance().reportNew("iap_special_90off_onetime_click");
                }else if(discount.equals("70off")){
                    FirebaseReportUtils.getInstance().reportNew("iap_special_70off_onetime_click");
                }else if(discount.equals("50off")){
                    FirebaseReportUtils.getInstance().reportNew("iap_special_50off_onetime_click");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Selection styling ids, defaulting to the 90off set; initView overwrites them for each known
     * tier.
     */
    int yearBgId = R.drawable.shape_vip_check_discount90_bg;
    int lastBgId = R.drawable.shape_vip_check_discount90_bg_lasting;
    int yearTextColorId = R.color.color_15dd87;
    int lastTextColorId = R.color.color_ff26a9;
    /**
     * Buys the selected plan, tagged as where plus "_" plus the tier, giving "MMdd@reason_70off"
     * for a 70off screen.
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String outstr = where+"_"+discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, outstr);
        }

    }

    /**
     * Order matters. sharedPref and the price lookup are set up before super.onCreate, and the
     * tier and countdown are resolved before initView and initData use them. The first tick is
     * sent only after the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPref = UserConfig.Companion.newInstance(App.app);
        mBillingManager = new BillingUtils(this);
        // Offline, the price lookup is skipped; onResume then retries initData while the reference
        // prices are still empty.
        if (NetworkUtils.isNetworkConnected(App.app)) {
            mBillingManager.getSubsPrice();
        }
        super.onCreate(savedInstanceState);
        // The layout follows the aspect ratio: a height/width ratio at or below 16:9 (about 1.777)
        // picks the sony layout. 1920x1080 gives 1.777 and uses it, while 2400x1080 gives 2.22 and
        // keeps the default; tablets override both.
        float rate = ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.getScreenWidth();
        int resource = R.layout.activity_vip_billing_olduser_59version;
        if (rate <= 16f / 9) {
            resource = R.layout.activity_vip_billing_olduser_sony_59version;
        }
        resource = ScreenUtils.isPad(this) ? R.layout.activity_vip_billing_olduser_sony_59version_pad : resource;
        setContentView(resource);
        // Registration is what lets onEvent receive price updates.
        EventBus.getDefault().register(this);
        Bundle bundle = new Bundle();
        Bundle bundlePara = new Bundle();
        // where becomes "MMdd@" plus the reason extra; a missing extra concatenates as
        // "MMdd@null".
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            String currentDate = getCurrentDate();
            where = currentDate+"@"+where;
            bundle.putString("spe_user_from",where);
            bundlePara.putString("user_from",where);
            // An intent tier replaces the field only when non-empty; otherwise the field keeps its
            // empty initial value until the defaults below.
            if(!TextUtils.isEmpty(getIntent().getStringExtra("discount"))){
                discount = getIntent().getStringExtra("discount");
            }
            // When the requested tier differs from the stored one (ignoring case), the countdown
            // restarts and the new tier is stored. Stored "90off" with intent "70off" gives a
            // fresh 24 hours.
            if(discount!=null && !TextUtils.isEmpty(sharedPref.getCurrentDiscount())){
                if(!sharedPref.getCurrentDiscount().equalsIgnoreCase(discount)){
                    sharedPref.setVipFirstOldCountDown(System.currentTimeMillis());
                    sharedPref.setCurrentDiscount(discount);
                }
            }
            isDesktopAddWidget = getIntent().getBooleanExtra("isDesktopAddWidget", false);
            isEditPageBgColor = getIntent().getBooleanExtra("isEditPageBgColor", false);
            mBillingManager.setEditPageBgColor(isEditPageBgColor);
            if (isEditPageBgColor) {
                FirebaseReportUtils.getInstance().reportNew("iap_edit_color_show");
            }
        }
        // Once more than 24 hours (86,400,000 ms) have passed since the stored start, the
        // countdown restarts from now; otherwise the running window continues.
        long time = System.currentTimeMillis() - sharedPref.getVipFirstOldCountDown();
        if(time>24*1000*60*60){
            sharedPref.setVipFirstOldCountDown(System.currentTimeMillis());
            if(!TextUtils.isEmpty(discount)){
                sharedPref.setCurrentDiscount(discount);
            }
        }else{
            if(discount==null && !TextUtils.isEmpty(sharedPref.getCurrentDiscount())){
                discount = sharedPref.getCurrentDiscount();
            }
        }
        // The stored tier never stays empty: with no tier, "90off" is stored.
        if(!TextUtils.isEmpty(discount)){
            sharedPref.setCurrentDiscount(discount);
        }else{
            sharedPref.setCurrentDiscount("90off");
        }
        // Both "10%" and an empty tier map to the 90off screen.
        if(TextUtils.isEmpty(discount)||"10%".equals(discount)){
            discount = "90off";
        }
        // initView must come first, because initData's setPrice writes into the views initView
        // finds.
        initView();
        initData();
        if (NetworkUtils.isNetworkConnected(App.app)) {
            mBillingManager.checkBuyedState();
        }
        immersiveWindow();
        sharedPref.setVipFirstOldTimeLine(true);
        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show",bundlePara);
        if(BillingPriceUtils.type == 2){
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_new",bundlePara);
        }else if(BillingPriceUtils.type == 1){
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic",bundlePara);
        }
        // The first tick runs immediately; each later tick queues itself one second ahead.
        handler.sendEmptyMessage(0);
        sharedPref.setTimeOfEnterVip(System.currentTimeMillis());
        if(discount.equals("90off")){
            FirebaseReportUtils.getInstance().reportNew("iap_90off_show");
        }else if(discount.equals("70off")){
            FirebaseReportUtils.getInstance().reportNew("iap_70off_show");
        }else if(discount.equals("50off")){
            FirebaseReportUtils.getInstance().reportNew("noti_50off_show");
        }

    }

    /**
     * Dropping the pending tick keeps the handler from writing to this screen after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(0);
        }

    }

    /**
     * EventBus calls this after the registration in onCreate. Only the six listed product names
     * rerun initData, and other events are ignored. event.priceItem + "" turns a null item into
     * "null", which matches none of them.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        if ( TextUtils.equals("PRODUCT_REMOVEAD", event.priceItem + "") || TextUtils.equals("PRODUCT_YEARLY", event.priceItem + "") || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", event.priceItem + "")|| TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", event.priceItem + "")|| TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", event.priceItem + "")|| TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", event.priceItem + "")) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the reference prices are still empty, initData is retried once after 1.5 seconds
        // through the loading view's message queue; otherwise the prices and button are refreshed
        // straight away.
        if (TextUtils.isEmpty(yearPrice) && TextUtils.isEmpty(lifePrice)) {
            mVipYearLoading.postDelayed(() -> initData(), 1500);
        } else {
            setPrice();
        }
    }

}
