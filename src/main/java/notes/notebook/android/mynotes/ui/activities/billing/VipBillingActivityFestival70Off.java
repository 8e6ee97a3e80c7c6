/*
 * Shows a discounted purchase screen with three plans (monthly, yearly, lifetime) and a countdown
 * to the end of the offer. onCreate binds views and then fills each plan card from prices stored
 * in UserConfig; a card with no stored price shows a spinner and is disabled. getPrice asks
 * BillingUtils to look up prices, and onEvent re-runs initData whenever a BillingPriceUpdatedEvent
 * for one of six listed products arrives. The selected card sets selectItemType, and startBilling
 * passes that index and a tracking string built from the intent to BillingUtils. A TimerHelper
 * started in onResume and stopped in onStop refreshes the countdown through the app's global
 * handler.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.customview.widget.texts.yhOfI;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import de.greenrobot.event.EventBus;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.utils.BarUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;

/**
 * Registers itself as the click listener for the buy button and the three plan cards, so onClick
 * dispatches on the view id.
 */
public class VipBillingActivityFestival70Off extends BaseActivity implements View.OnClickListener {

    /**
     * Becomes true once the stay dialog has been shown, so a second close or back press finishes
     * the screen instead of showing the dialog again.
     */
    boolean dialogHasShowed = false;
    /**
     * Created in initView and released in onDestroy. Every posted runnable re-checks it for null
     * because those runnables run later on the global handler.
     */
    private BillingUtils mBillingManager = null;
    private View mVipButton;
    private TextView mVipButtonText;
    private TextView mVipMonthTitle1;
    private TextView mVipMonthDes1;
    private TextView mVipYearTitle1;
    private TextView mVipYearDes1;
    private TextView mVipAllTitle1;
    private TextView mVipAllDes1;
    private TextView mVipMonthRealPrice1;
    private TextView mVipYearOriginPrice1;
    private TextView mVipYearRealPrice1;

    private TextView mVipAllOriginPrice1;
    private TextView mVipAllRealPrice1;


    private View mVipMonthSelect1;
    private View mVipYearSelect1;
    private View mVipAllSelect1;
    private View mVipYearTop1;
    private View mVipAllTop1;
    private CardView mVipMonth1;
    private CardView mVipYear1;
    private CardView mVipAll1;
    private View mVipMonthLoading1;
    private View mVipYearLoading1;
    private View mVipAllLoading1;
    /**
     * Plan index passed to startUpBilling: 0 monthly, 1 yearly, 2 lifetime. It stays -1 until
     * changeChooseState matches a card id, and initData uses -1 to select the yearly card only on
     * the first render.
     */
    private int selectItemType = -1;

    /**
     * Tracking string. initData sets it to "<current date>@<source extra>", replaceWhere strips
     * free-trial markers, and startBilling or the dialog append suffixes before handing it to the
     * billing call.
     */
    private String where = "";
    /**
     * Set from the "discount" intent extra only when that extra is non-empty, otherwise it stays
     * "". startBilling appends it after an underscore.
     */
    private String discount = "";

    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);
    private LottieAnimationView mArrowAnimation;

    /**
     * The constructor argument sets the timer period for mDurationTask; the timer is started in
     * onResume and stopped in onStop.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000);
    /**
     * Absolute end of the offer in milliseconds, read once in initView from VipDiscountUtil and
     * compared with System.currentTimeMillis in updateCountTime.
     */
    private long mEndTime;
    private View mTimeGroup;
    private TextView mHour1;
    private TextView mHour2;
    private TextView mMinute1;
    private TextView mMinute2;
    private TextView mSecond1;
    private TextView mSecond2;
    private View mMidText;
    /**
     * Timer task run on each TimerHelper tick. It does not update views itself; it schedules
     * updateCountTimeRunnable on the global handler.
     */
    private final Runnable mDurationTask = new Runnable() {
        @Override
        public void run() {
            try {
                // 恢复倒计时，断开任务队列，重新添加任务
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                // Removing the callback first keeps at most one countdown update pending on the
                // handler, so ticks don't pile up when the handler is slow.
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100);
            } catch (Exception ignored) {

            }
        }
    };

    /**
     * Resets all three cards to the dimmed, unselected look, then highlights the one whose id
     * matches resId and records its index in selectItemType. Any other id leaves every card dimmed
     * and selectItemType unchanged. The button label is then chosen from the VIP state, and the
     * tracking string is cleaned.
     */
    private void changeChooseState(int resId) {
        // Highlighting needs all three cards bound. The button update below runs even when this
        // check fails.
        if (mVipMonth1 != null && mVipYear1 != null && mVipAll1 != null) {
            int deselBgColor = Color.parseColor("#231F40");
            int lightColor = ContextCompat.getColor(this, R.color.christmas_price_light);
            mVipMonth1.setCardBackgroundColor(deselBgColor);
            mVipYear1.setCardBackgroundColor(deselBgColor);
            mVipAll1.setCardBackgroundColor(deselBgColor);
            mVipMonthSelect1.setVisibility(View.GONE);
            mVipYearSelect1.setVisibility(View.GONE);
            mVipAllSelect1.setVisibility(View.GONE);

            mVipMonthRealPrice1.getPaint().setFakeBoldText(false);
            mVipMonthTitle1.setAlpha(0.4f);
            mVipMonthDes1.setAlpha(0.4f);
            mVipMonthRealPrice1.setAlpha(0.4f);
            mVipMonthTitle1.setTextColor(Color.WHITE);
            mVipMonthDes1.setTextColor(Color.WHITE);
            mVipMonthRealPrice1.setTextColor(Color.WHITE);

            mVipYearRealPrice1.getPaint().setFakeBoldText(false);
            mVipYearTitle1.setAlpha(0.4f);
            mVipYearDes1.setAlpha(0.4f);
            mVipYearRealPrice1.setAlpha(0.4f);
            mVipYearOriginPrice1.setAlpha(0.4f);
            mVipYearTitle1.setTextColor(Color.WHITE);
            mVipYearDes1.setTextColor(Color.WHITE);
            mVipYearRealPrice1.setTextColor(Color.WHITE);
            mVipYearOriginPrice1.setTextColor(Color.WHITE);

            mVipAllRealPrice1.getPaint().setFakeBoldText(false);
            mVipAllTitle1.setAlpha(0.4f);
            mVipAllDes1.setAlpha(0.4f);
            mVipAllRealPrice1.setAlpha(0.4f);
            mVipAllOriginPrice1.setAlpha(0.4f);
            mVipAllTitle1.setTextColor(Color.WHITE);
            mVipAllDes1.setTextColor(Color.WHITE);
            mVipAllRealPrice1.setTextColor(Color.WHITE);
            mVipAllOriginPrice1.setTextColor(Color.WHITE);

            mVipYearTop1.setAlpha(0.73f);
            mVipAllTop1.setAlpha(0.73f);

            // Only the yearly and lifetime cards have a top badge and a struck-through original
            // price, so the monthly branch touches fewer views.
            if (resId == R.id.vip_month1) {
                mVipMonthSelect1.setVisibility(View.VISIBLE);
                mVipMonthTitle1.setAlpha(1f);
                mVipMonthDes1.setAlpha(1f);
                mVipMonthRealPrice1.setAlpha(1f);
                mVipMonthTitle1.setTextColor(Color.BLACK);
                mVipMonthDes1.setTextColor(Color.BLACK);
                mVipMonthRealPrice1.setTextColor(lightColor);
                mVipMonthRealPrice1.getPaint().setFakeBoldText(true);
                mVipMonth1.setCardBackgroundColor(Color.TRANSPARENT);
                selectItemType = 0;
            } else if (resId == R.id.vip_year1) {
                mVipYearSelect1.setVisibility(View.VISIBLE);
                mVipYearTitle1.setAlpha(1f);
                mVipYearDes1.setAlpha(1f);
                mVipYearOriginPrice1.setAlpha(1f);
                mVipYearRealPrice1.setAlpha(1f);
                mVipYearTop1.setAlpha(1f);
                mVipYearTitle1.setTextColor(Color.BLACK);
                mVipYearDes1.setTextColor(Color.BLACK);
                mVipYearOriginPrice1.setTextColor(Color.BLACK);
                mVipYearRealPrice1.setTextColor(lightColor);
                mVipYearRealPrice1.getPaint().setFakeBoldText(true);
                mVipYear1.setCardBackgroundColor(Color.TRANSPARENT);
                selectItemType = 1;
            } else if (resId == R.id.vip_all1) {
                mVipAllSelect1.setVisibility(View.VISIBLE);
                mVipAllTitle1.setAlpha(1f);
                mVipAllDes1.setAlpha(1f);
                mVipAllOriginPrice1.setAlpha(1f);
                mVipAllRealPrice1.setAlpha(1f);
                mVipAllTop1.setAlpha(1f);
                mVipAllTitle1.setTextColor(Color.BLACK);
                mVipAllDes1.setTextColor(Color.BLACK);
                mVipAllOriginPrice1.setTextColor(Color.BLACK);
                mVipAllRealPrice1.setTextColor(lightColor);
                mVipAllRealPrice1.getPaint().setFakeBoldText(true);
                mVipAll1.setCardBackgroundColor(Color.TRANSPARENT);
                selectItemType = 2;
            }
        }

        // For a VIP user, choosing the monthly plan always shows "already bought" with the button
        // disabled. Yearly or lifetime offers an upgrade only while the user has neither a yearly
        // subscription nor a past purchase.
        if (App.isVip()) {
            if (resId == R.id.vip_month1) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            } else {
                if (!App.userConfig.getHasYearlySubscribe() && !App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_upgrade);
                    mVipButton.setEnabled(true);
                } else {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                    mVipButton.setEnabled(false);
                }
            }
        } else {
            // Every non-VIP user gets an enabled button whose label is the discount string filled
            // with "65%".
            mVipButtonText.setText(getResources().getString(R.string.get_xxx_off_now, "65%"));
            mVipButton.setEnabled(true);
        }

        replaceWhere();
    }

    /**
     * Starts price lookups only for the discounted tiers that have no stored price yet. When both
     * prices are already stored, nothing is requested.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount70Yearly())) {
            // Posted rather than called directly, and both the manager and the network are checked
            // again when the runnable runs, not when it is posted.
            App.app.getsGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null) {
                        if (NetworkUtils.isNetworkConnected(App.app)) {
                            // 请求google服务器
                            mBillingManager.getSubsPrice();
                        }
                    }
                }
            });
        }
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount70Lifetime())) {
            // Posted with a 2000 ms delay, so the purchase-state check runs after the subscription
            // price request and not at the same moment.
            App.app.getsGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null) {
                        if (NetworkUtils.isNetworkConnected(App.app)) {
                            // 请求google服务器
                            mBillingManager.checkBuyedState();
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * The layout flags let content draw behind the status bar, and LIGHT_STATUS_BAR asks for dark
     * status icons. Clearing TRANSLUCENT_STATUS and adding DRAWS_SYSTEM_BAR_BACKGROUNDS are needed
     * for the transparent status bar colour to take effect.
     */
    private void immersiveWindow() {
        // 适配edge to edge
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Reports two show events, then renders each plan card from UserConfig. It runs from onCreate
     * and again from onEvent, so it must be safe to repeat. Each call rebuilds where from the
     * intent, which discards any suffix added earlier.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();

        if (getIntent() != null) {
            // Reads the source from the intent extra keyed by yhOfI.XgUmhImxsKU. A missing extra
            // makes where end in "null" after the string concatenation below.
            bundle.putString("user_from", where = getIntent().getStringExtra(yhOfI.XgUmhImxsKU));
            bundle2.putString("user_from", where);
            where = DateHelper.getCurrentDate() + "@" + where;
            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }
        }
        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", bundle2);

        // If the views are not bound yet, only the analytics events are sent and nothing is
        // rendered.
        if (mVipMonthLoading1 == null) {
            return;
        }

        // 月档
        if (TextUtils.isEmpty(sharedPref.getBillingMonthlyPrice())) {
            // A missing monthly price shows the spinner and disables the card, so that tier can't
            // be selected until a price arrives and initData runs again.
            mVipMonthLoading1.setVisibility(View.VISIBLE);
            mVipMonthRealPrice1.setVisibility(View.INVISIBLE);
            mVipMonthDes1.setVisibility(View.INVISIBLE);
            mVipMonth1.setEnabled(false);
        } else {
            mVipMonthLoading1.setVisibility(View.GONE);
            mVipMonthRealPrice1.setVisibility(View.VISIBLE);
            mVipMonthDes1.setVisibility(View.VISIBLE);
            mVipMonth1.setEnabled(true);
            String ms = sharedPref.getBillingMonthlyPrice();
            mVipMonthRealPrice1.setText(ms);
            mVipMonthDes1.setText(ms + "/" + getResources().getString(R.string.month));
            // Auto-sizing lets long localized price strings shrink from 18 sp down to 14 sp in 1
            // sp steps instead of being clipped.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipMonthRealPrice1,  14, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipMonthDes1,  10, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // 年档 - 折扣
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount70Yearly())) {
            // The yearly card waits on the discounted yearly price specifically, not the regular
            // yearly price.
            mVipYearLoading1.setVisibility(View.VISIBLE);
            mVipYearDes1.setVisibility(View.INVISIBLE);
            mVipYearRealPrice1.setVisibility(View.INVISIBLE);
            mVipYearOriginPrice1.setVisibility(View.INVISIBLE);
            mVipYear1.setEnabled(false);
        } else {
            mVipYearLoading1.setVisibility(View.GONE);
            mVipYearDes1.setVisibility(View.VISIBLE);
            mVipYearRealPrice1.setVisibility(View.VISIBLE);
            mVipYearOriginPrice1.setVisibility(View.VISIBLE);
            mVipYear1.setEnabled(true);
            String yearlyPriceFake = sharedPref.getBillingYearlyPriceFake();
            String yearlyDiscount = sharedPref.getBillingeDiscount70Yearly();
            String mYearlyToCoin = sharedPref.getYearlyToMonthCoin();
            if (TextUtils.isEmpty(mYearlyToCoin)) {
                mYearlyToCoin = "";
            }
            // The stored long is divided by 12 and then by 1,000,000, so it is read as millionths
            // of a currency unit. For example, 59,990,000 gives 4,999,166 per month, and 4.999166
            // is passed to numE2String. Integer division means any value below 12 gives 0, and the
            // description is then left blank.
            long discountPerMonth = sharedPref.getBillingeDiscount70YearlyLong() / 12;
            if (discountPerMonth == 0) {
                mVipYearDes1.setText("");
            } else {
                String discountMoneyPerMonth = InputHelper.numE2String(InputHelper.readCurrency(), mYearlyToCoin, discountPerMonth * 1d / 1000000);
                mVipYearDes1.setText(discountMoneyPerMonth + "/" + getResources().getString(R.string.month));
            }
            mVipYearRealPrice1.setText(yearlyDiscount);
            mVipYearOriginPrice1.setText(yearlyPriceFake);
            // setFlags replaces all paint flags, so anti-aliasing is set again here together with
            // the strike-through.
            mVipYearOriginPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipYearRealPrice1,  14, 20, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipYearOriginPrice1,  10, 12, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipYearDes1,  10, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // all
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount70Lifetime())) {
            mVipAllLoading1.setVisibility(View.VISIBLE);
            mVipAllDes1.setVisibility(View.INVISIBLE);
            mVipAllRealPrice1.setVisibility(View.INVISIBLE);
            mVipAllOriginPrice1.setVisibility(View.INVISIBLE);
            mVipAll1.setEnabled(false);
        } else {
            mVipAllLoading1.setVisibility(View.GONE);
            mVipAllDes1.setVisibility(View.VISIBLE);
            mVipAllRealPrice1.setVisibility(View.VISIBLE);
            mVipAllOriginPrice1.setVisibility(View.VISIBLE);
            mVipAll1.setEnabled(true);
            String priceOne = sharedPref.getBillingeDiscount70Lifetime();
            String priceOneFake = sharedPref.getBillingOneTimeFakePrice();

            mVipAllRealPrice1.setText(priceOne);
            mVipAllOriginPrice1.setText(priceOneFake);
            mVipAllOriginPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipAllRealPrice1,  14, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipAllOriginPrice1,  10, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // The yearly card is selected by default only on the first render. Later price events keep
        // whatever card the user chose.
        if (selectItemType == -1) {
            changeChooseState(R.id.vip_year1);
        }
    }

    /**
     * For reverse-language devices, the animation is replaced with iap_reverse.json. Playback
     * starts only once a composition has loaded, and the listener re-checks the field because
     * onDestroy removes listeners and may run first.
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
     * Close runs the same path as the back key (showSave). Restore reports an event, requests
     * subscription prices, and 2000 ms later checks purchase state.
     */
    private void initToolbar() {
        View vipCloseBtn = findViewById(R.id.vip_festival_close);
        View vipRestoreBtn = findViewById(R.id.vip_festival_restore);

        vipCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSave();
            }
        });

        vipRestoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                if (NetworkUtils.isNetworkConnected(App.app)) {
                    if (mBillingManager != null) {
                        // 请求google服务器
                        mBillingManager.getSubsPrice();
                        App.app.getsGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBillingManager != null) {
                                    if (NetworkUtils.isNetworkConnected(App.app)) {
                                        mBillingManager.checkBuyedState();
                                        // The success toast is shown once the check has been
                                        // issued; it does not wait for any result from
                                        // checkBuyedState.
                                        Toast.makeText(App.app, R.string.billing_restore_successed, Toast.LENGTH_SHORT).show();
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
     * Binds the countdown digit views and hides both the countdown and the description text.
     * updateCountTime decides which one becomes visible.
     */
    private void initTopList() {
        mTimeGroup = findViewById(R.id.vip_time_group);
        mMidText = findViewById(R.id.vip_festival_title_des);
        mHour1 = findViewById(R.id.vip_hour1);
        mHour2 = findViewById(R.id.vip_hour2);
        mMinute1 = findViewById(R.id.vip_minute1);
        mMinute2 = findViewById(R.id.vip_minute2);
        mSecond1 = findViewById(R.id.vip_second1);
        mSecond2 = findViewById(R.id.vip_second2);
        mTimeGroup.setVisibility(View.GONE);
        mMidText.setVisibility(View.GONE);
    }

    /**
     * Must run before the other init methods in onCreate, because they and initData read the
     * fields bound here and the billing manager created here.
     */
    private void initView() {
        mBillingManager = new BillingUtils(this);

        mVipButton = findViewById(R.id.vip_btn);
        mVipButtonText = findViewById(R.id.vip_btn_text);

        mVipMonthTitle1 = findViewById(R.id.vip_month_title1);
        mVipMonthDes1 = findViewById(R.id.vip_month_des1);
        mVipYearTitle1 = findViewById(R.id.vip_year_title1);
        mVipYearDes1 = findViewById(R.id.vip_year_des1);
        mVipAllTitle1 = findViewById(R.id.vip_all_title1);
        mVipAllDes1 = findViewById(R.id.vip_all_des1);

        mVipMonthRealPrice1 = findViewById(R.id.vip_month_realprice1);
        mVipYearOriginPrice1 = findViewById(R.id.vip_year_price1);
        mVipYearRealPrice1 = findViewById(R.id.vip_year_realprice1);

        mVipAllOriginPrice1 = findViewById(R.id.vip_all_price1);
        mVipAllRealPrice1 = findViewById(R.id.vip_all_realprice1);

        mVipMonthSelect1 = findViewById(R.id.vip_month_select1);
        mVipYearSelect1 = findViewById(R.id.vip_year_select1);
        mVipAllSelect1 = findViewById(R.id.vip_all_select1);
        mVipYearTop1 = findViewById(R.id.vip_year_top1);
        mVipAllTop1 = findViewById(R.id.vip_all_top1);
        mVipMonth1 = findViewById(R.id.vip_month1);
        mVipYear1 = findViewById(R.id.vip_year1);
        mVipAll1 = findViewById(R.id.vip_all1);
        mVipMonthLoading1 = findViewById(R.id.vip_month_loading1);
        mVipYearLoading1 = findViewById(R.id.vip_year_loading1);
        mVipAllLoading1 = findViewById(R.id.vip_all_loading1);

        mVipButton.setOnClickListener(this);
        mVipMonth1.setOnClickListener(this);
        mVipYear1.setOnClickListener(this);
        mVipAll1.setOnClickListener(this);
        ((TextView) findViewById(R.id.vip_detail)).setMovementMethod(ScrollingMovementMethod.getInstance());
        // Read once; a change to the end time while the screen is open is not picked up.
        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }

    /**
     * Strips "dialog_free" and "_free_trial" from the tracking string. For example,
     * "D@home_free_trial" becomes "D@home". It runs on every card change, so suffixes added by the
     * dialog path are removed if the user picks a card afterwards.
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
     * Writes a number as two digits: the tens digit goes to the first view and the units digit to
     * the second. For example, 47 gives "4" and "7". Only the last two digits are kept, so 123
     * gives "2" and "3".
     */
    private void setNumToTv(TextView ten, TextView bit, long sd) {
        if (ten != null && bit != null) {
            long bit1 = (sd / 10) % 10;
            long ten1 = (sd) % 10;
            ten.setText("" + bit1);
            bit.setText("" + ten1);
        }
    }

    /**
     * Closes directly when the dialog was already shown, the user is VIP, or either discounted
     * price is still missing. Otherwise it shows the stay dialog once.
     */
    private void showSave() {
        if (dialogHasShowed
                || App.isVip()
                || TextUtils.isEmpty(sharedPref.getBillingeDiscount70Yearly())
                || TextUtils.isEmpty(sharedPref.getBillingeDiscount70Lifetime())) {
            finish();
        } else {
            showSaveDialog();
        }
    }

    /**
     * The flag is set right after the dialog is requested, so any later close or back press
     * finishes the screen.
     */
    private void showSaveDialog() {
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this, R.layout.vip_reverse_stay_festival_70off_dialog,
                new DialogAddCategory.VipQuitListener() {
                    @Override
                    public void abandonFreeTry() {
                        finish();
                    }

                    @Override
                    public void freeTryNow() {
                        DateHelper.getCurrentDate();
                        if (mBillingManager != null) {
                            where += "_dialog_free_70off";
                            mBillingManager.startUpBilling(null, 0, 1, where);
                        }
                    }
                }
        );
        dialogHasShowed = true;
    }

    /**
     * Prefixes another current date, so the final string looks like
     * "<date>@<date>@<source>_<discount>"; an empty discount leaves a trailing underscore.
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String whereRefer = where + "_" + discount;
            // selectItemType is passed as-is. It is normally 0–2 here, because initData selects
            // the yearly card once views are bound.
            mBillingManager.startUpBilling(null, 0, selectItemType, DateHelper.getCurrentDate() + "@" + whereRefer);
        }
    }

    @Override
    public void onBackPressed() {
        showSave();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_month1:
            case R.id.vip_year1:
            case R.id.vip_all1:
                changeChooseState(v.getId());
                break;
            case R.id.vip_btn:
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_70off_continue");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_billing_festival_70_off);
        EventBus.getDefault().register(this);

        immersiveWindow();
        BarUtils.setStatusBarTextColor(this, Color.BLACK);
        initView();
        initToolbar();
        initTopList();
        initJsonAnimation();
        initData();
        getPrice();
        FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_70off_show");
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

    /**
     * Any other product id is ignored. The event's priceItem is compared as a string, so a null
     * priceItem becomes "null" and matches none of the listed ids.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", event.priceItem + "")
                || TextUtils.equals("PRODUCT_YEARLY", event.priceItem + "")
                || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", event.priceItem + "")
                || TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", event.priceItem + "")
                || TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", event.priceItem + "")
                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", event.priceItem + "")) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called once directly so the countdown is correct before the first timer tick arrives.
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping in onStop, not onPause, keeps the countdown running while the screen is partly
        // covered.
        mTimerHelper.endExecutorScan();
    }

    private final Runnable updateCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            updateCountTime();
        }
    };

    /**
     * Shows the digit countdown only when the offer ends within the next day; otherwise, or once
     * the time has passed, the description text is shown instead. For example, 3,723,500 ms left
     * gives 3723 s, which is 1 h 2 min 3 s, shown as 01:02:03.
     */
    public void updateCountTime() {
        // mMidText is bound in initTopList, so this returns early if that step has not run.
        if (mMidText == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            long sd = mEndTime - now;
            // Both ends are inclusive: exactly one day left shows 24:00:00, and 0 ms shows
            // 00:00:00.
            if (sd <= DateUtils.DAY_IN_MILLIS && sd >= 0) {
                long e = sd / 1000;
                long second = e % 60;
                long minute = e / 60 % 60;
                // Within the one-day window the hour is at most 24, so the modulo 60 never changes
                // it.
                long hour = e / 3600 % 60;

                setNumToTv(mHour1, mHour2, hour);
                setNumToTv(mMinute1, mMinute2, minute);
                setNumToTv(mSecond1, mSecond2, second);
                mMidText.setVisibility(View.GONE);
                mTimeGroup.setVisibility(View.VISIBLE);
            } else {
                mMidText.setVisibility(View.VISIBLE);
                mTimeGroup.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }
    }

}
