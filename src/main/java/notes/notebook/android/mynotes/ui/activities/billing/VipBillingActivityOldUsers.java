/*
 * Shows a time-limited discount purchase screen for existing users, styled by one of three tiers
 * ("90off", "70off", "50off") taken from the launch intent or from UserConfig. onCreate settles
 * the discount and the 24-hour countdown start in UserConfig, then initView binds and themes the
 * views and initData fills them with struck-through and discounted prices. Price-update events
 * from EventBus and onResume call initData again. A Handler reschedules itself each second to draw
 * the remaining time digit by digit. Tapping the yearly or lifetime card sets selectItemType and
 * highlights it, and the buy area passes that plan to BillingUtils.startUpBilling.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.strings.mgxeJgvKhuwFgH;
import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.load.resource.transcode.Zgbl.oDIPaZo;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingPriceUtils;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.DialogAddCategory;
import notes.notebook.android.mynotes.view.fallingview.FallObject;
import notes.notebook.android.mynotes.view.fallingview.FallingView;

/**
 * Handles clicks on its own cards and buttons, and implements the dialog callbacks that either
 * close the screen or start lifetime billing.
 */
public class VipBillingActivityOldUsers extends BaseActivity implements View.OnClickListener, DialogAddCategory.DialogListener {


    /**
     * Created in onCreate so prices can be requested before the layout exists, then replaced by a
     * new instance in initView.
     */
    private BillingUtils mBillingManager;

    private TextView mExitView;
    private TextView mRestoreButton;
    private TextView mActionButton;
    private TextView mDetaildes;
    private TextView tips;

    private View action_container;
    private TextView mYearViewDiscount;
    private TextView mYearPrice;
    private TextView mLifePriceDiscount;
    private TextView mLifePrice;
    private View mYearContainer;
    private View mLifeContainer;

    /**
     * Plan code passed to startUpBilling and used to pick report events. It becomes 1 after
     * tapping the yearly card and 3 after tapping the lifetime card or through gotoGoogleBilling.
     * It starts at 3.
     */
    private int selectItemType = 3;

    private View mVipYearLoading;
    private View mVipAllLoading;
    private TextView tips_year;
    private TextView tips_lasting;
    private TextView off_lifeTime;
    private TextView off_year;
    private TextView content;
    private ImageView button_bg;
    private ImageView button_layout;
    private View year_layout;
    private View last_layout;
    private View year_layout_;
    private View last_layout_;
    private TextView title;
    private TextView picker_title;
    /**
     * Report source built in onCreate as "MMdd@" plus the intent's "reason" extra, then passed,
     * with suffixes, to every startUpBilling call.
     */
    private String where = "";
    public UserConfig sharedPref;
    /**
     * Keeps the malformed-time toast to at most one showing per activity instance, even though the
     * handler keeps ticking.
     */
    private boolean hasToast = false;
    /**
     * Tier key. Every styling, pricing and reporting branch compares it against "90off", "70off"
     * or "50off", so any other value gets none of them. onCreate turns empty or "10%" into
     * "90off".
     */
    private String discount = "";
    private View vip_discount50_bg;
    private View vip_discount70_bg;
    private View discountBg;
    private View time_layout_70;
    private View time_layout_50;
    private View bg_view;
    private View bg;
    private ImageView discountIcon;
    /**
     * Set from the intent. When true, finish reopens MainActivity even if it already exists.
     */
    private boolean isDesktopAddWidget = false;
    private View linearLayoutTimeBg;
    private LottieAnimationView fireworks;
    private FallingView fallingView;


    /**
     * Builds four confetti drawables that share the same speed and a size of 14dp. The blue one
     * gets wind 9 and the others wind 7, and all are registered on the FallingView declared in the
     * layout.
     */
    private void initFalling() {
        fallingView = findViewById(R.id.dialog_achieve_fallingview);
        int fall_height = App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.size_14dp);
        final FallObject fallObject_2 = new FallObject.Builder(App.getAppContext().getResources()
                .getDrawable(R.drawable.ic_achieve_falling_blue))
                .setSpeed(10, true)
                .setSize(fall_height, fall_height, true)
                .setWind(9, true, false)
                .build();
        final FallObject fallObject_3 = new FallObject.Builder(App.getAppContext().getResources()
                .getDrawable(R.drawable.ic_achieve_falling_red))
                .setSpeed(10, true)
                .setSize(fall_height, fall_height, true)
                .setWind(7, true, false)
                .build();
        final FallObject fallObject_4 = new FallObject.Builder(App.getAppContext().getResources()
                .getDrawable(R.drawable.ic_achieve_falling_yellow))
                .setSpeed(10, true)
                .setSize(fall_height, fall_height, true)
                .setWind(7, true, false)
                .build();
        final FallObject fallObject_5 = new FallObject.Builder(App.getAppContext().getResources()
                .getDrawable(R.drawable.ic_achieve_falling_green))
                .setSpeed(10, true)
                .setSize(fall_height, fall_height, true)
                .setWind(7, true, false)
                .build();
        fallingView.addFallObject(fallObject_2, 5);
        fallingView.addFallObject(fallObject_3, 5);
        fallingView.addFallObject(fallObject_4, 5);
        fallingView.addFallObject(fallObject_5, 5);
    }


    /**
     * 优惠倒计时，每秒刷新一次
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Remaining time is 24 hours minus the time since the countdown start saved in
            // UserConfig. For example, a start ten minutes ago gives 86,400,000 − 600,000 =
            // 85,800,000 ms before formatting.
            String time = DeviceUtils.ms2HMS((1000L * 60 * 60 * 24) - (System.currentTimeMillis() - sharedPref.getVipFirstOldCountDown()));

            // The digit slicing below only fits an eight-character text, so anything longer is
            // treated as expired, and the error toast is shown once.
            if (time != null && time.length() > 8) {
                if (!hasToast) {
                    hasToast = true;
                    Toast.makeText(App.app, R.string.times_error, Toast.LENGTH_SHORT).show();
                }
                time = "00:00:00";
            }

            if (!TextUtils.isEmpty(time)) {
                // At zero the buy button is disabled and no further tick is queued, so the
                // countdown stops for good on this screen.
                if ("00:00:00".equals(time)) {
                    mActionButton.setEnabled(false);
                    handler.removeMessages(0);
                } else {
                    // Reads digits at positions 0, 1, 3, 4, 6 and 7, skipping the separators at 2
                    // and 5. For "23:59:58", hour1Text gets "2", hour2Text "3", min1Text "5",
                    // min2Text "9", sec1Text "5" and sec2Text "8". The variable names are crossed
                    // but the views still receive digits in reading order.
                    String sec1 = time.substring(7);
                    String sec2 = time.substring(6, 7);
                    String min1 = time.substring(4, 5);
                    String min2 = time.substring(3, 4);
                    String hour1 = time.substring(1, 2);
                    String hour2 = time.substring(0, 1);

                    sec2Text.setText(sec1);
                    sec1Text.setText(sec2);
                    min2Text.setText(min1);
                    min1Text.setText(min2);
                    hour2Text.setText(hour1);
                    hour1Text.setText(hour2);
                    // Clears any queued tick before queuing the next one, so repeated
                    // sendEmptyMessage calls cannot start two one-second chains.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    private TextView min1Text;
    private TextView min2Text;
    private TextView sec1Text;
    private TextView sec2Text;
    private TextView hour1Text;
    private TextView hour2Text;

    private boolean isEditPageBgColor = false;

    /**
     * Formats today as yyyy-MM-dd, cuts the year and its dash with substring(5), and removes the
     * remaining dash, leaving the month and day as four digits (MMdd). It returns "" if formatting
     * throws.
     */
    public static String getCurrentDate() {
        String currentDate = "";
        try {
            currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(System.currentTimeMillis())).substring(5).replace("-", "");
        } catch (Exception e) {
        }
        return currentDate;
    }

    /**
     * The fake prices fill the struck-through labels. The tier picks which discounted lifetime,
     * yearly and per-month prices to fetch. An unknown tier leaves the discounted fields as they
     * were before setPrice runs.
     */
    private void initData() {
        yearPrice = BillingPriceUtils.getInstance().getYearFakePrice();
        lifePrice = BillingPriceUtils.getInstance().getLifetimeFakePrice();
        if (discount.equals("90off")) {
            lifePriceDiscount = BillingPriceUtils.getInstance().getLifetimePrice(90);
            yearPriceDiscount = BillingPriceUtils.getInstance().getYearlyPrice(90);
            weekPrice = BillingPriceUtils.getInstance().getYearlyToMoPrice(90, this);
        } else if (discount.equals("70off")) {
            lifePriceDiscount = BillingPriceUtils.getInstance().getLifetimePrice(70);
            yearPriceDiscount = BillingPriceUtils.getInstance().getYearlyPrice(70);
            weekPrice = BillingPriceUtils.getInstance().getYearlyToMoPrice(70, this);
        } else if (discount.equals("50off")) {
            lifePriceDiscount = BillingPriceUtils.getInstance().getLifetimePrice(50);
            yearPriceDiscount = BillingPriceUtils.getInstance().getYearlyPrice(50);
            weekPrice = BillingPriceUtils.getInstance().getYearlyToMoPrice(50, this);
        }
        setPrice();
    }

    /**
     * The arguments are taken in display order hour, hour, minute, minute, second, second. Callers
     * pass the ids reversed for right-to-left languages, so the same digit assignment in the
     * handler lands in mirrored positions.
     */
    private void initTimeView(int i, int i2, int i3, int i4, int i5, int i6) {
        hour1Text = findViewById(i);
        hour2Text = findViewById(i2);
        min1Text = findViewById(i3);
        min2Text = findViewById(i4);
        sec1Text = findViewById(i5);
        sec2Text = findViewById(i6);
    }

    private void initView() {
        mBillingManager = new BillingUtils(this);

        mVipYearLoading = findViewById(R.id.vip_year_loading);
        mVipAllLoading = findViewById(R.id.vip_all_loading);

        playingStateView = findViewById(R.id.arrow);

        fireworks = findViewById(R.id.fireworks);

        // For right-to-left languages the six digit fields bind to the views in reverse order, and
        // both arrows are flipped horizontally with a negative X scale.
        if (DeviceUtilsKt.isReverseLanguage()) {
            initTimeView(R.id.second_second, R.id.second_first, R.id.min_second, R.id.min_first, R.id.hour_second, R.id.hour_first);

            View arrow1 = findViewById(R.id.arrow1);
            View arrow2 = findViewById(R.id.arrow2);

            arrow1.setScaleX(-1.0f);
            arrow2.setScaleX(-1.0f);

        } else {
            initTimeView(R.id.hour_first, R.id.hour_second, R.id.min_first, R.id.min_second, R.id.second_first, R.id.second_second);
        }

        mLifePrice = findViewById(R.id.vip_all_price);
        mLifePriceDiscount = findViewById(R.id.vip_all_price_old);
        mLifePriceDiscount.getPaint().setAntiAlias(true);
        mLifePriceDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mYearPrice = findViewById(R.id.year_originprice);
        mYearViewDiscount = findViewById(R.id.vip_year_price_old);
        mYearViewDiscount.getPaint().setAntiAlias(true);
        mYearViewDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mDetaildes = findViewById(R.id.vip_detail);
        mDetaildes.setMovementMethod(ScrollingMovementMethod.getInstance());
        mActionButton = findViewById(R.id.vip_btn);
        action_container = findViewById(R.id.action_container);
        action_container.setOnClickListener(this);

        mExitView = findViewById(R.id.exit_edit);
        mExitView.setOnClickListener(this);

        mRestoreButton = findViewById(R.id.restore);
        mRestoreButton.setOnClickListener(this);

        mYearContainer = findViewById(R.id.vip_year);
        mYearContainer.setOnClickListener(this);

        mLifeContainer = findViewById(R.id.vip_all);
        mLifeContainer.setOnClickListener(this);

        off_lifeTime = findViewById(R.id.off_lifeTime);

        tips_year = findViewById(R.id.tips_year);
        tips_lasting = findViewById(R.id.tips_lasting);
        off_year = findViewById(R.id.off_year);
        tips = findViewById(R.id.tips);

        String str = getResources().getString(R.string.iap_olduser_desc);
        // The description replaces every "VIP" with "PRO". Chinese locales show a different string
        // instead.
        String newStr = Pattern.compile("VIP").matcher(str).replaceAll("PRO");
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            String tip_str = getResources().getString(R.string.access_all_premium_features);
            tips.setText(tip_str);
        } else {
            tips.setText(newStr);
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

        // The label comes from VipDiscountUtil.isShowDiscount(), not from this screen's discount
        // field. The "55" in the string becomes "65" for "70off" and "75" for "50off", and stays
        // otherwise. setPrice repeats this for non-VIP users.
        String desc = getResources().getString(R.string.get_55_off);
        if (VipDiscountUtil.isShowDiscount().equals("70off")) {
            desc = desc.replace("55", "65");
        }
        if (VipDiscountUtil.isShowDiscount().equals("50off")) {
            desc = desc.replace("55", "75");
        }
        mActionButton.setText(desc);

        // Each tier sets text colours, button images, the title, the background and the visible
        // decorations. It also stores the card background and colour ids that onClick reuses when
        // a card is selected.
        if (discount.equals("90off")) {
            setTipsColor(R.color.title_color_light);
            setButtonBg(R.drawable.shape_vip_discount90_button_bg_2, R.drawable.shape_vip_discount90_button_bg);
            title.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pro_title90_bg, App.getAppContext().getTheme()));
            title.setTextColor(getResources().getColor(R.color.white));
            mActionButton.setTextColor(getResources().getColor(R.color.white));

            // These four ids replace the field defaults and are later used by setPriceColor for
            // the selected card.
            yearBgId = R.drawable.shape_vip_discount90_bg_popular;
            lastBgId = R.drawable.shape_vip_discount90_bg_lasting;
            yearTextColorId = R.color.color_15dd87;
            lastTextColorId = R.color.color_ff26a9;

            year_layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_discount90_bg_popular, App.getAppContext().getTheme()));
            last_layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_discount90_bg_lasting, App.getAppContext().getTheme()));

            bg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_light_old, App.getAppContext().getTheme()));
            mExitView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_skip_button_bg, App.getAppContext().getTheme()));

            vip_discount50_bg.setVisibility(View.GONE);
            vip_discount70_bg.setVisibility(View.GONE);
            bg_view.setVisibility(View.VISIBLE);
            discountBg.setVisibility(View.GONE);

            setTimeViewColor(R.color.white);

        } else if (discount.equals("70off")) {
            setTipsColor(R.color.white);
            setButtonBg(R.drawable.shape_vip_discount70_button_bg_2, R.drawable.shape_vip_discount70_button_bg);
            title.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pro_title_bg, App.getAppContext().getTheme()));
            title.setTextColor(getResources().getColor(R.color.title_color_light));
            mActionButton.setTextColor(getResources().getColor(R.color.white));

            yearBgId = R.drawable.shape_vip_discount_bg_popular;
            lastBgId = R.drawable.shape_vip_discount70_bg_lasting;
            yearTextColorId = R.color.color_ffb100;
            lastTextColorId = R.color.color_ff674c;

            year_layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_discount_bg_popular, App.getAppContext().getTheme()));
            last_layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_discount70_bg_lasting, App.getAppContext().getTheme()));

            bg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_light_old70, App.getAppContext().getTheme()));
            mExitView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_skip_button_bg_white, App.getAppContext().getTheme()));

            vip_discount50_bg.setVisibility(View.GONE);
            vip_discount70_bg.setVisibility(View.VISIBLE);
            bg_view.setVisibility(View.GONE);
            discountBg.setVisibility(View.VISIBLE);

            time_layout_70.setVisibility(View.VISIBLE);
            time_layout_50.setVisibility(View.GONE);
            // The 70off and 50off tiers show a separate countdown block, so the six digit fields
            // are rebound to its "2" views. Otherwise the handler would write into the hidden
            // 90off block.
            if (DeviceUtilsKt.isReverseLanguage()) {
                initTimeView(R.id.second_second2, R.id.second_first2, R.id.min_second2, R.id.min_first2, R.id.hour_second2, R.id.hour_first2);
            } else {
                initTimeView(R.id.hour_first2, R.id.hour_second2, R.id.min_first2, R.id.min_second2, R.id.second_first2, R.id.second_second2);
            }

            // Pulls the timer background up by 34dp for the 70off layout. The 50off branch resets
            // the margin to 0.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTimeBg.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dpToPx(-34);
            linearLayoutTimeBg.setLayoutParams(layoutParams);

            discountIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_discount_70, App.getAppContext().getTheme()));

            setTimeViewColor(R.color.white);

        } else if (discount.equals("50off")) {

            setTipsColor(R.color.white);
            setButtonBg(R.drawable.shape_vip_discount50_button_bg_2, R.drawable.shape_vip_discount50_button_bg);
            title.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.pro_title_bg, App.getAppContext().getTheme()));
            title.setTextColor(getResources().getColor(R.color.title_color_light));
            mActionButton.setTextColor(getResources().getColor(R.color.color_ff3e6e));

            yearBgId = R.drawable.shape_vip_discount_bg_popular;
            lastBgId = R.drawable.shape_vip_discount50_bg_lasting;
            yearTextColorId = R.color.color_ffb100;
            lastTextColorId = R.color.color_7900ff;

            year_layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_discount_bg_popular, App.getAppContext().getTheme()));
            last_layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_discount50_bg_lasting, App.getAppContext().getTheme()));

            bg.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_light_old50, App.getAppContext().getTheme()));

            mExitView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.shape_vip_skip_button_bg, App.getAppContext().getTheme()));

            vip_discount50_bg.setVisibility(View.VISIBLE);
            vip_discount70_bg.setVisibility(View.GONE);
            bg_view.setVisibility(View.GONE);
            discountBg.setVisibility(View.VISIBLE);

            time_layout_70.setVisibility(View.GONE);
            time_layout_50.setVisibility(View.VISIBLE);

            if (DeviceUtilsKt.isReverseLanguage()) {
                initTimeView(R.id.second_second2, R.id.second_first2, R.id.min_second2, R.id.min_first2, R.id.hour_second2, R.id.hour_first2);
            } else {
                initTimeView(R.id.hour_first2, R.id.hour_second2, R.id.min_first2, R.id.min_second2, R.id.second_first2, R.id.second_second2);
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayoutTimeBg.getLayoutParams();
            layoutParams.topMargin = 0;
            linearLayoutTimeBg.setLayoutParams(layoutParams);

            discountIcon.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.img_discount_50, App.getAppContext().getTheme()));
            setTimeViewColor(R.color.color_fe4327);
        }

        // Initial styling uses the yearly-card colours: the year frame gets yearBgId and the
        // lifetime frame is cleared.
        setPriceColor(yearBgId, 0, yearTextColorId, R.color.color_7a22242b, R.color.color_7a22242b, R.color.title_color_light);
        initFalling();
        initJsonAnimation();
    }

    /**
     * Applies one colour resource to all six countdown digits, so it must run after the last
     * initTimeView call.
     */
    private void setTimeViewColor(int color) {
        hour1Text.setTextColor(getResources().getColor(color));
        hour2Text.setTextColor(getResources().getColor(color));
        min1Text.setTextColor(getResources().getColor(color));
        min2Text.setTextColor(getResources().getColor(color));
        sec1Text.setTextColor(getResources().getColor(color));
        sec2Text.setTextColor(getResources().getColor(color));
    }

    private void setTipsColor(int color) {
        mExitView.setTextColor(getResources().getColor(color));
        mRestoreButton.setTextColor(getResources().getColor(color));
        tips.setTextColor(getResources().getColor(color));
        content.setTextColor(getResources().getColor(color));
        mDetaildes.setTextColor(getResources().getColor(color));
    }

    /**
     * Sets the image behind the buy button and the image for its surrounding layout.
     */
    private void setButtonBg(int bg1, int bg2) {
        button_bg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), bg1, App.getAppContext().getTheme()));
        button_layout.setImageDrawable(ResourcesCompat.getDrawable(getResources(), bg2, App.getAppContext().getTheme()));
    }

    /**
     * Arguments are the year frame, the lifetime frame, the yearly price colour, the lifetime
     * discount and tips colour, the lifetime price colour, and the yearly title colour. Passing 0
     * as a frame removes that card's highlight background, which is how onClick swaps the
     * selection between the cards.
     */
    private void setPriceColor(int bg1, int bg2, int TextColor1, int TextColor2, int TextColor3, int titleColor3) {
        year_layout_.setBackgroundResource(bg1);
        last_layout_.setBackgroundResource(bg2);

        mYearContainer.setBackgroundResource(R.drawable.shape_vip_discount_bg);
        mLifeContainer.setBackgroundResource(R.drawable.shape_vip_discount_bg);

        mYearPrice.setTextColor(App.app.getResources().getColor(TextColor1));

        off_lifeTime.setTextColor(App.app.getResources().getColor(TextColor2));
        mLifePrice.setTextColor(App.app.getResources().getColor(TextColor3));

        tips_year.setTextColor(App.app.getResources().getColor(titleColor3));
        off_year.setTextColor(App.app.getResources().getColor(titleColor3));

        tips_lasting.setTextColor(App.app.getResources().getColor(TextColor2));

        picker_title.setTextColor(App.app.getResources().getColor(titleColor3));
    }


    /**
     * Used when the selected plan is already owned: it shows the bought label and blocks a second
     * purchase.
     */
    private void setBuyedState() {
        mActionButton.setText(R.string.vip_btn_alreadybuy);
        mActionButton.setEnabled(false);
    }

    /**
     * Re-enables the button with the upper-cased upgrade label for owners of a lower subscription.
     */
    private void setUpgradeState() {
        String upgradeString = getString(R.string.vip_upgrade);
        mActionButton.setText(upgradeString.toUpperCase());
        mActionButton.setEnabled(true);
    }

    /**
     * Struck-through list prices come from getYearFakePrice and getLifetimeFakePrice. The
     * *Discount fields hold the actual tier prices, despite their names.
     */
    String yearPrice = "";
    String yearPriceDiscount = "";

    String lifePrice = "";
    String lifePriceDiscount = "";

    /**
     * Spinners stay visible only while all four price strings are empty. Once any one of them is
     * known, all labels are written, including empty ones.
     */
    private void setPrice() {

        if (TextUtils.isEmpty(yearPrice) && TextUtils.isEmpty(lifePrice) && TextUtils.isEmpty(lifePriceDiscount) &&
                TextUtils.isEmpty(yearPriceDiscount)) {
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        } else {
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);

            // The large labels show the discounted prices, while the struck-through labels show
            // the fake list prices.
            mYearPrice.setText(yearPriceDiscount);
            mLifePrice.setText(lifePriceDiscount);

            mYearViewDiscount.setText(yearPrice);
            mLifePriceDiscount.setText(lifePrice);
            off_year.setText(weekPrice);
        }

        // VIP users get the bought label but the button's enabled state is left unchanged. Other
        // users get the tier label and an enabled button again.
        if (App.isVip()) {
            mActionButton.setText(R.string.vip_btn_alreadybuy);
        } else {
            String desc = getResources().getString(R.string.get_55_off);
            if (VipDiscountUtil.isShowDiscount().equals("70off")) {
                desc = desc.replace("55", "65");
            }
            if (VipDiscountUtil.isShowDiscount().equals("50off")) {
                desc = desc.replace("55", "75");
            }
            mActionButton.setText(desc);
            mActionButton.setEnabled(true);
        }
    }

    /**
     * Defaults for the 90off colours. initView overwrites them for every known tier.
     */
    int yearBgId = R.drawable.shape_vip_check_discount90_bg;
    int lastBgId = R.drawable.shape_vip_check_discount90_bg_lasting;
    int yearTextColorId = R.color.color_15dd87;
    int lastTextColorId = R.color.color_ff26a9;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.action_container:
            case R.id.arrow:

                // Report events are sent before billing starts. Their names depend on the tier and
                // on whether the lifetime plan (3) or the yearly plan is selected.
                if (isEditPageBgColor) {
                    FirebaseReportUtils.getInstance().reportNew("iap_edit_color_contiune");
                }
                if (discount.equals("90off")) {
                    if (selectItemType == 3) {
                        FirebaseReportUtils.getInstance().reportNew("iap_90off_lifetime_continue");
                    } else {
                        FirebaseReportUtils.getInstance().reportNew("iap_90off_year_continue");
                    }
                    FirebaseReportUtils.getInstance().reportNew("iap_90off_continue");
                } else if (discount.equals("70off")) {
                    if (selectItemType == 3) {
                        FirebaseReportUtils.getInstance().reportNew("iap_70off_lifetime_continue");
                    } else {
                        FirebaseReportUtils.getInstance().reportNew("iap_70off_year_continue");
                    }
                    FirebaseReportUtils.getInstance().reportNew("iap_70off_continue");
                } else if (discount.equals("50off")) {
                    if (selectItemType == 3) {
                        FirebaseReportUtils.getInstance().reportNew("iap_50off_lifetime_continue");
                    } else {
                        FirebaseReportUtils.getInstance().reportNew("iap_50off_year_continue");
                    }
                    FirebaseReportUtils.getInstance().reportNew("noti_50off_continue");
                }

                startBilling();
                break;

            // Only the 90off tier can hold the user with the stay dialog. Other tiers close
            // immediately.
            case R.id.exit_edit:
                if (!discount.equals("90off")) {
                    finish();
                    return;
                }

                // The dialog appears at most once per screen, and only after both list prices have
                // loaded and the user is not VIP. Otherwise the screen closes.
                if (!TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(yearPrice) && !App.isVip() && !dialogHasShowed) {
                    showSaveDialog();
                } else {
                    finish();
                }


                break;

            case R.id.restore:
                // Only reports the cached VIP flag as a toast. Nothing is queried here.
                if (App.isVip()) {
                    Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.app, R.string.billing_restore_failed, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.vip_year:
                // For VIP users the button reflects ownership: a monthly subscriber sees the
                // upgrade label, while yearly subscribers and one-time buyers see it disabled as
                // bought.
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

                // Highlights the yearly card and clears the lifetime frame, using the tier ids
                // stored in initView.
                setPriceColor(yearBgId, 0, yearTextColorId, R.color.color_7a22242b, R.color.color_7a22242b, R.color.title_color_light);

                if (discount.equals("90off")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_special_90off_yealy_click");

                } else if (discount.equals("70off")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_special_70off_yealy_click");
                } else if (discount.equals("50off")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_special_50off_yealy_click");
                }

                break;
            case R.id.vip_all:
                if (App.isVip()) {
                    // On the lifetime card, both monthly and yearly subscribers are offered an
                    // upgrade. Only a one-time buyer sees the disabled bought state.
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }
                selectItemType = 3;

                // The mirror of the yearly selection: the year frame is cleared, the lifetime
                // frame gets lastBgId, and the lifetime price uses the tier colour.
                setPriceColor(0, lastBgId, R.color.color_7a22242b, R.color.title_color_light, lastTextColorId, R.color.color_7a22242b);

                if (discount.equals("90off")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_special_90off_onetime_click");
                } else if (discount.equals("70off")) {
                    FirebaseReportUtils.getInstance().reportNew("iap_special_70off_onetime_click");
                } else if (discount.equals("50off")) {
                    FirebaseReportUtils.getInstance().reportNew(oDIPaZo.cXwwMMeTZS);
                }

                break;
        }
    }

    /**
     * Set once the stay dialog has been shown. It keeps later exit or back presses from showing it
     * again.
     */
    boolean dialogHasShowed = false;

    private void showSaveDialog() {
        double freeToDayPrice = 0;
        String currencyDesc = "";

        if (sharedPref != null && sharedPref.getBillingeDiscount10TryLong() != 0) {
            // The stored long is divided by 1,000,000, so 4,990,000 becomes 4.99. It is then
            // formatted with the stored currency code, or an empty code if none is saved.
            freeToDayPrice = sharedPref.getBillingeDiscount10TryLong() * 1.0 / 1000000;
            String yearlyToMonthCoin = sharedPref.getYearlyToMonthCoin();
            String strCode = "";
            if (!TextUtils.isEmpty(yearlyToMonthCoin)) {
                strCode = yearlyToMonthCoin;
            }
            currencyDesc = InputHelper.numE2String(InputHelper.readCurrency(), strCode, freeToDayPrice);
        }

        String dialogTitle = App.app.getResources().getString(R.string.loyalty_reward);

        DialogAddCategory.INSTANCE.showVipReverseStayDialog(this, new DialogAddCategory.VipQuitListener() {
            @Override
            public void abandonFreeTry() {
                finish();
            }

            @Override
            public void freeTryNow() {
                String reportResource = VipBillingActivityOldUsers.getCurrentDate();
                // Accepting starts billing for plan code 1 with the dialog suffix appended to
                // where. Every acceptance appends the suffix again.
                if (mBillingManager != null) {
                    where = where + "_dialog_free_90off";
                    mBillingManager.startUpBilling(null, 0, 1, where);
                }
            }
        });
        dialogHasShowed = true;
    }

    /**
     * Report source is where plus "_" and the tier, for example "MMdd@reason_90off". It does
     * nothing if the manager was never created.
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String reportResource = where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, reportResource);
        }
    }

    String weekPrice = "";
    private LottieAnimationView playingStateView;

    @Override
    public void finish() {
        super.finish();
        // Reopens the main screen when it is not running, or when the screen was entered from a
        // desktop widget, so the user does not drop out of the app.
        if (!MainActivity.mainHasExist || isDesktopAddWidget) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected int getStatusColor() {
        return Color.WHITE;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the pending tick so the handler does not touch this destroyed activity's views a
        // second later.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences and the billing manager are set up before super.onCreate, so the price
        // request starts as early as possible when online.
        sharedPref = UserConfig.Companion.newInstance(App.app);
        mBillingManager = new BillingUtils(this);
        if (NetworkUtils.isNetworkConnected(App.app)) {
            mBillingManager.getSubsPrice();
        }

        super.onCreate(savedInstanceState);

        // Screens with a height-to-width ratio of 16:9 or less use the compact layout. For
        // example, 1920/1080 ≈ 1.7778 passes, while 2340/1080 ≈ 2.17 gets the taller one. Tablets
        // always use the pad layout.
        int i = ScreenUtils.getScreenHeight() * 1.0f / ScreenUtils.getScreenWidth() <= 1.7777778f
                ? R.layout.activity_vip_billing_olduser_sony_59version : R.layout.activity_vip_billing_olduser_59version;
        setContentView(ScreenUtils.isPad(this) ? R.layout.activity_vip_billing_olduser_sony_59version_pad : i);

        // Registration lets onEvent receive price updates. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        Bundle bundle = new Bundle();
        Bundle bundle1 = new Bundle();
        // where becomes "MMdd@" plus the reason extra, and the same value goes into both
        // show-event bundles.
        if (getIntent() != null) {
            where = getIntent().getStringExtra("reason");
            where = VipBillingActivityOldUsers.getCurrentDate() +
                    "@" + where;
            bundle.putString("spe_user_from", where);
            bundle1.putString("user_from", where);

            // A tier passed in the intent replaces the default "". If it differs from the saved
            // tier, the 24-hour countdown restarts and the new tier is saved.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                this.discount = getIntent().getStringExtra("discount");
            }
            //discount与上次保存的不同时，重新开始倒计时并保存新的discount
            if (discount != null && !TextUtils.isEmpty(sharedPref.getCurrentDiscount()) &&
                    !sharedPref.getCurrentDiscount().equalsIgnoreCase(discount)) {
                sharedPref.setVipFirstOldCountDown(System.currentTimeMillis());
                sharedPref.setCurrentDiscount(discount);
            }

            // Both flags are read from the intent. The edit-colour flag also goes to the billing
            // manager and triggers its own show event.
            isDesktopAddWidget = getIntent().getBooleanExtra("isDesktopAddWidget", false);

            isEditPageBgColor = getIntent().getBooleanExtra("isEditPageBgColor", false);
            mBillingManager.setEditPageBgColor(isEditPageBgColor);

            if (isEditPageBgColor) {
                FirebaseReportUtils.getInstance().reportNew("iap_edit_color_show");
            }


        }
        // Once more than 24 hours have passed since the saved start, a fresh countdown begins, so
        // the timer never starts already expired.
        if (((System.currentTimeMillis() - sharedPref.getVipFirstOldCountDown()) > 1000L * 60L * 60L * 24L)) {
            sharedPref.setVipFirstOldCountDown(System.currentTimeMillis());
            if (!TextUtils.isEmpty(discount)) {
                sharedPref.setCurrentDiscount(discount);
            }
        } else {
            if (discount == null && !TextUtils.isEmpty(sharedPref.getCurrentDiscount())) {
                discount = sharedPref.getCurrentDiscount();
            }
        }

        // The saved tier is always non-empty afterwards and falls back to "90off".
        if (!TextUtils.isEmpty(discount)) {
            sharedPref.setCurrentDiscount(discount);
        } else {
            sharedPref.setCurrentDiscount("90off");
        }

        // Both empty and "10%" map to the 90off tier, which every later branch recognises.
        if (TextUtils.isEmpty(discount) || "10%".equals(discount)) {
            discount = "90off";
        }

        // initView must run before initData, because setPrice writes into the views that initView
        // binds and themes.
        initView();
        initData();

        if (NetworkUtils.isNetworkConnected(App.app)) {
            mBillingManager.checkBuyedState();
        }

        // Marks in UserConfig that this offer has been shown, and sends the show events with their
        // source bundles.
        sharedPref.setVipFirstOldTimeLine(true);
        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", bundle1);
        // Type 2 and type 1 each add a further show event. Other values add none.
        long type = BillingPriceUtils.type;
        if (type == 2) {
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_new", bundle1);
        } else if (type == 1) {
            FirebaseReportUtils.getInstance().reportAll("iap_main_show_basic", bundle1);
        }

        // Starts the one-second countdown chain. Every later tick is queued by the handler itself.
        handler.sendEmptyMessage(0);
        sharedPref.setTimeOfEnterVip(System.currentTimeMillis());

        if (discount.equals("90off")) {
            FirebaseReportUtils.getInstance().reportNew("iap_90off_show");

        } else if (discount.equals(mgxeJgvKhuwFgH.QYfOk)) {
            FirebaseReportUtils.getInstance().reportNew("iap_70off_show");
        } else if (discount.equals("50off")) {
            FirebaseReportUtils.getInstance().reportNew("noti_50off_show");

        }
    }

    private void initJsonAnimation() {
        // Right-to-left languages load a mirrored arrow animation. Both animations play only once
        // their composition has loaded.
        if (DeviceUtilsKt.isReverseLanguage()) {
            playingStateView.setAnimation("iap_reverse.json");
        }

        playingStateView.addLottieOnCompositionLoadedListener(composition -> {
            playingStateView.playAnimation();
        });
        // The fireworks play only for the 90off tier.
        if (discount.equals("90off")) {
            fireworks.addLottieOnCompositionLoadedListener(composition -> {
                fireworks.playAnimation();
            });
        }
    }


    /**
     * Called through EventBus for posted BillingPriceUpdatedEvent objects while registered.
     * Prefixing with "" turns a null priceItem into "null", so the comparisons never throw.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {

        // Only the listed product keys reload prices. Any other item is ignored.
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


    @Override
    protected void onResume() {
        super.onResume();
        // If the list prices are still empty, loading is retried once after 1.5 seconds through a
        // post on the loading view. Otherwise setPrice refreshes the button for a VIP state that
        // may have changed.
        if (TextUtils.isEmpty(yearPrice) && TextUtils.isEmpty(lifePrice)) {
            mVipYearLoading.postDelayed(this::initData, 1500);
        } else {
            setPrice();
        }
    }

    /**
     * Dialog callback: closing the dialog closes the screen, so finish may reopen MainActivity.
     */
    @Override
    public void dismissDialog() {
        finish();
    }

    @Override
    public void gotoGoogleBilling() {
        // Forces the lifetime plan regardless of the card the user selected, then starts billing.
        selectItemType = 3;
        startBilling();
    }

    /**
     * Follows the same rules as the exit button: non-90off tiers go straight back, while 90off
     * shows the stay dialog once, when prices are loaded and the user is not VIP.
     */
    @Override
    public void onBackPressed() {
        if (!discount.equals("90off")) {
            super.onBackPressed();
            return;
        }
        if (!TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(yearPrice) && !App.isVip() && !dialogHasShowed) {
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }
}
