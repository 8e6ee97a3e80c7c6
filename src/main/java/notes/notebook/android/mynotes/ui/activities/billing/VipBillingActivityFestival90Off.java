/*
 * Shows a discounted VIP purchase screen with three plans (monthly, yearly, lifetime), loads their
 * prices from cached config and refreshes them when billing price events arrive. onCreate binds
 * views, wires listeners, fills prices through initData and asks BillingUtils for any missing
 * prices, and the answers come back through onEvent, which runs initData again. A card tap moves
 * the highlight and sets selectItemType, which startBilling passes to BillingUtils together with a
 * "where" tag built from the launching intent. Closing or pressing back may first show a one-time
 * retention dialog, and a repeating timer keeps a countdown label on the buy button up to date
 * until the offer ends.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.google.firebase.crashlytics.ga.wnfq;

import de.greenrobot.event.EventBus;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.adapters.DiscountFestival90offAdapter;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.InputHelper;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.TimerHelper;
import notes.notebook.android.mynotes.utils.date.DateHelper;
import notes.notebook.android.mynotes.view.DialogAddCategory;

public class VipBillingActivityFestival90Off extends BaseActivity implements View.OnClickListener {

    private LottieAnimationView mArrowAnimation;
    private TextView mVipButtonText;

    private View mVipButton;
    private TextView mVipMonthDes1, mVipMonthRealPrice1;
    private TextView mVipYearDes1, mVipYearOriginPrice1, mVipYearRealPrice1;
    private TextView mVipAllDes1, mVipAllOriginPrice1, mVipAllRealPrice1;
    private View mVipMonthTitle1, mVipYearTitle1, mVipAllTitle1;
    private String mRemainDate = "";
    private View mVipMonthLoading1;
    private View mVipYearLoading1;
    private View mVipAllLoading1;

    /**
     * Makes the retention dialog appear at most once; after it has been shown, the next close or
     * back press finishes the activity directly.
     */
    boolean dialogHasShowed = false;

    private BillingUtils mBillingManager = null;

    private View mVipMonthSelect1, mVipYearSelect1, mVipAllSelect1;
    private View mVipYearTop1, mVipAllTop1;
    private View mVipMonth1, mVipYear1, mVipAll1;
    /**
     * Selected plan: -1 before any choice, then 0 for monthly, 1 for yearly and 2 for lifetime.
     * The value goes straight to startUpBilling as the item type.
     */
    private int selectItemType = -1;
    /**
     * Source tag for billing and analytics: initData builds it from the "reason" extra,
     * replaceWhere trims it, and the dialog path appends to it.
     */
    private String where = "";
    private String discount = "";

    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);
    private TextView mVipButtonTimeText;
    /**
     * Timer built with a 1000 ms argument; it is started in onResume with mDurationTask and
     * stopped in onStop.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000L);
    /**
     * Offer end time in epoch milliseconds, read in initView and compared with the current time by
     * updateCountTime.
     */
    private long mEndTime;

    /**
     * Work handed to the timer on each tick; it only posts the real label update to the app's
     * global handler.
     */
    private final Runnable mDurationTask = new Runnable() {
        // Posts the countdown refresh to the global handler
        @Override
        public void run() {
            try {
                // Removing any pending update before posting keeps at most one countdown refresh
                // queued, even when ticks come faster than the handler runs them. Any exception is
                // dropped so one bad tick cannot stop the timer.
                App.app.getsGlobalHandler().removeCallbacks(updateCountTimeRunnable);
                App.app.getsGlobalHandler().postDelayed(updateCountTimeRunnable, 100L);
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
     * Dims all three plan cards, then highlights the one whose view id is given, records it in
     * selectItemType and sets the buy button's text and enabled state. An id that is not one of
     * the three cards leaves every card dimmed and selectItemType unchanged.
     */
    private void changeChooseState(final int id) {
        // The cards are reset only when the card containers are bound; the button logic below runs
        // either way.
        if (mVipMonth1 != null && mVipYear1 != null && mVipAll1 != null) {
            int mainColor = ContextCompat.getColor(this, R.color.christmas_price_light);

            // Reset pass: hides every check mark, turns every real price black, non-bold and 40%
            // opaque, and gives the yearly and lifetime headers the unselected background, so only
            // the branch below decides what stands out.
            mVipMonthSelect1.setVisibility(View.GONE);
            mVipYearSelect1.setVisibility(View.GONE);
            mVipAllSelect1.setVisibility(View.GONE);

            mVipMonthRealPrice1.setTextColor(0xFF000000);
            mVipMonthRealPrice1.getPaint().setFakeBoldText(false);
            mVipMonthTitle1.setAlpha(0.4f);
            mVipMonthDes1.setAlpha(0.4f);
            mVipMonthRealPrice1.setAlpha(0.4f);

            mVipYearRealPrice1.setTextColor(0xFF000000);
            mVipYearRealPrice1.getPaint().setFakeBoldText(false);
            mVipYearTitle1.setAlpha(0.4f);
            mVipYearDes1.setAlpha(0.4f);
            mVipYearRealPrice1.setAlpha(0.4f);
            mVipYearOriginPrice1.setAlpha(0.4f);

            mVipAllRealPrice1.setTextColor(0xFF000000);
            mVipAllRealPrice1.getPaint().setFakeBoldText(false);
            mVipAllTitle1.setAlpha(0.4f);
            mVipAllDes1.setAlpha(0.4f);
            mVipAllRealPrice1.setAlpha(0.4f);
            mVipAllOriginPrice1.setAlpha(0.4f);

            mVipYearTop1.setBackgroundResource(R.drawable.shape_vip_festival_90_off_item_top_unselect);
            mVipAllTop1.setBackgroundResource(R.drawable.shape_vip_festival_90_off_item_top_unselect);

            // Highlight pass: full opacity, accent colour and fake bold on the chosen card's real
            // price; only the yearly and lifetime cards also have a header background to switch.
            if (id == R.id.vip_month1) {
                mVipMonthSelect1.setVisibility(View.VISIBLE);

                mVipMonthTitle1.setAlpha(1.0f);
                mVipMonthDes1.setAlpha(1.0f);
                mVipMonthRealPrice1.setAlpha(1.0f);
                mVipMonthRealPrice1.setTextColor(mainColor);
                mVipMonthRealPrice1.getPaint().setFakeBoldText(true);

                selectItemType = 0;
            } else if (id == R.id.vip_year1) {
                mVipYearSelect1.setVisibility(View.VISIBLE);

                mVipYearTitle1.setAlpha(1.0f);
                mVipYearDes1.setAlpha(1.0f);
                mVipYearOriginPrice1.setAlpha(1.0f);
                mVipYearRealPrice1.setAlpha(1.0f);
                mVipYearRealPrice1.setTextColor(mainColor);
                mVipYearRealPrice1.getPaint().setFakeBoldText(true);

                mVipYearTop1.setBackgroundResource(R.drawable.shape_vip_festival_90_off_item_top_select);

                selectItemType = 1;

            } else if (id == R.id.vip_all1) {
                mVipAllSelect1.setVisibility(View.VISIBLE);

                mVipAllTitle1.setAlpha(1.0f);
                mVipAllDes1.setAlpha(1.0f);
                mVipAllOriginPrice1.setAlpha(1.0f);
                mVipAllRealPrice1.setAlpha(1.0f);
                mVipAllRealPrice1.setTextColor(mainColor);
                mVipAllRealPrice1.getPaint().setFakeBoldText(true);

                mVipAllTop1.setBackgroundResource(R.drawable.shape_vip_festival_90_off_item_top_select);

                selectItemType = 2;
            }
        }

        // For a VIP user, the monthly plan and any account that already has a yearly subscription
        // or a purchase get a disabled "already bought" button. Only a VIP with neither may
        // upgrade. Non-VIP users always get an enabled button with "55%" formatted into the
        // discount text.
        if (App.isVip()) {
            if (id == R.id.vip_month1) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            } else if (!App.userConfig.getHasYearlySubscribe() && !App.userConfig.getHasBuyed()) {
                mVipButtonText.setText(R.string.vip_upgrade);
                mVipButton.setEnabled(true);
            } else {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            }
        } else {
            mVipButtonText.setText(getResources().getString(R.string.get_xxx_off_now, "55%"));
            mVipButton.setEnabled(true);
        }

        // Each selection also strips the free-trial markers from the tag, so later purchases from
        // this screen are not tagged as coming from the free-trial dialog.
        replaceWhere();
    }

    /**
     * Asks the billing manager only for prices that are not cached yet: an empty yearly discount
     * price triggers getSubsPrice right away, and an empty lifetime discount price triggers
     * checkBuyedState two seconds later. Both calls run only with a network connection; without
     * one, the cards stay in their loading state until a price event arrives.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly())) {
            App.app.getsGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null) {
                        if (NetworkUtils.isNetworkConnected(App.app)) {
                            mBillingManager.getSubsPrice();
                        }
                    }
                }
            });
        }


        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
            App.app.getsGlobalHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null) {
                        if (NetworkUtils.isNetworkConnected(App.app)) {
                            mBillingManager.checkBuyedState();
                        }
                    }
                }
            }, 2000);

        }
    }

    /**
     * Reports the show events, then puts each plan card into either a loading state (spinner
     * shown, text hidden, card not clickable) or a filled state built from the cached prices. It
     * runs from onCreate and again from onEvent whenever a relevant price changes.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        Bundle mainBundle = new Bundle();

        if (getIntent() != null) {
            String reason = getIntent().getStringExtra("reason");

            where = reason;
            bundle.putString("user_from", where);
            mainBundle.putString("user_from", where);
            where = DateHelper.getCurrentDate() + "@" + where;

            if (!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }
        }

        FirebaseReportUtils.getInstance().reportAll("iap_special_offer_show", bundle);
        FirebaseReportUtils.getInstance().reportAll("iap_main_show", mainBundle);

        // Analytics are sent before this check. The price views are used only if initView has
        // bound them.
        if (mVipMonthLoading1 == null) {
            return;
        }

        // Monthly card: one cached price string fills both the big price and the "price/month"
        // line.
        if (TextUtils.isEmpty(sharedPref.getBillingMonthlyPrice())) {
            mVipMonthLoading1.setVisibility(View.VISIBLE);
            mVipMonthRealPrice1.setVisibility(View.INVISIBLE);
            mVipMonthDes1.setVisibility(View.INVISIBLE);
            mVipMonth1.setEnabled(false);
        } else {
            mVipMonthLoading1.setVisibility(View.GONE);
            mVipMonthRealPrice1.setVisibility(View.VISIBLE);
            mVipMonthDes1.setVisibility(View.VISIBLE);
            mVipMonth1.setEnabled(true);

            String mMonthlyPrice = sharedPref.getBillingMonthlyPrice();

            mVipMonthRealPrice1.setText(mMonthlyPrice);
            mVipMonthDes1.setText(mMonthlyPrice + "/" + getResources().getString(R.string.month));

            // Auto-size lets long localized price strings shrink, here between 10 and 18 sp in 1
            // sp steps, instead of being clipped.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipMonthRealPrice1, 10, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipMonthDes1, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // Yearly card: shows the discounted yearly price, the struck-through reference price and a
        // per-month equivalent. It is clickable only once the discounted price is cached.
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly())) {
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

            String mYearlyPriceFake = sharedPref.getBillingYearlyPriceFake();
            String mYearlyPrice2 = sharedPref.getBillingeDiscount90Yearly();
            String currency = sharedPref.getYearlyToMonthCoin();

            if (TextUtils.isEmpty(currency)) {
                currency = "";
            }
            // The stored long is divided by 12 with integer division, and the result is divided by
            // 1e6 below, so the long is read as millionths of the currency unit. For example,
            // 11,990,000 / 12 = 999,166, which becomes 0.999166 before formatting. A value under
            // 12 gives 0, and the per-month line is left blank.
            long monthlyYaerlyPrice = sharedPref.getBillingeDiscount90YearlyLong() / 12;
            if (monthlyYaerlyPrice == 0) {
                mVipYearDes1.setText("");

            } else {
                String yearlyMonthlyPriceString = InputHelper.numE2String(InputHelper.readCurrency(), currency, Double.valueOf(monthlyYaerlyPrice * 1.0 / 1e6));
                mVipYearDes1.setText(yearlyMonthlyPriceString + "/" + getResources().getString(R.string.month));
            }

            mVipYearRealPrice1.setText(mYearlyPrice2);
            mVipYearOriginPrice1.setText(mYearlyPriceFake);

            // setFlags replaces the paint's whole flag set, so only strike-through and anti-alias
            // remain on the reference price.
            mVipYearOriginPrice1.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipYearRealPrice1, 10, 20, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipYearOriginPrice1, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipYearDes1, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        }


        // Lifetime card: same pattern as yearly, with the discounted lifetime price and a
        // struck-through reference price but no per-month line.
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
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

            String mAllPrice = sharedPref.getBillingeDiscount90Lifetime();
            String mAllPriceFake = sharedPref.getBillingOneTimeFakePrice();

            mVipAllRealPrice1.setText(mAllPrice);
            mVipAllOriginPrice1.setText(mAllPriceFake);

            mVipAllOriginPrice1.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipAllRealPrice1, 10, 18, 1, TypedValue.COMPLEX_UNIT_SP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mVipAllOriginPrice1, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // The yearly plan is preselected only on the first fill; later refreshes from price events
        // keep the user's current choice.
        if (selectItemType == -1) {
            changeChooseState(R.id.vip_year1);
        }
    }

    /**
     * Switches the arrow animation to its mirrored asset for right-to-left languages and starts
     * playing once the composition has loaded. The listener is removed in onDestroy.
     */
    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.arrow_animation);
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (VipBillingActivityFestival90Off.this.mArrowAnimation != null) {
                    VipBillingActivityFestival90Off.this.mArrowAnimation.playAnimation();
                }
            }
        });
    }

    private void initToolbar() {
        View close = findViewById(R.id.vip_festival_close);
        View restore = findViewById(R.id.vip_festival_restore);
        // Closing goes through showSave, the same path as the back button, so both may show the
        // retention dialog.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSave();
            }
        });
        // Restore refreshes subscription prices at once, then checks purchase state after two
        // seconds. The success toast is shown right after that call, provided the manager and
        // network are still available. Without a network, only an error toast is shown.
        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseReportUtils.getInstance().reportNew("iap_main_restore");
                if (NetworkUtils.isNetworkConnected(App.app)) {
                    if (mBillingManager != null) {
                        mBillingManager.getSubsPrice();
                        App.app.getsGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mBillingManager != null) {
                                    if (NetworkUtils.isNetworkConnected(App.app)) {
                                        mBillingManager.checkBuyedState();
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
     * Mirrors the decorative background for right-to-left languages and fills the benefit list
     * with its adapter.
     */
    private void initTopView() {
        View topBg = findViewById(R.id.vip_festival_top_right_bg);
        if (DeviceUtilsKt.isReverseLanguage()) {
            topBg.setScaleX(-1);
        } else {
            topBg.setScaleX(1);
        }
        RecyclerView list = findViewById(R.id.vip_festival_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new DiscountFestival90offAdapter(this));
    }

    /**
     * Creates the billing manager and binds every view field. It must run before the other init
     * methods, which use these fields without null checks (except initData).
     */
    private void initView() {
        mBillingManager = new BillingUtils(this);
        mVipButton = findViewById(R.id.vip_btn);
        mVipButtonText = findViewById(R.id.vip_btn_text);
        mVipButtonTimeText = findViewById(R.id.vip_btn_text_time);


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

        TextView mVipDetail = findViewById(R.id.vip_detail);
        mVipDetail.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Formats two fixed calendar days in short form and joins them with " - " into
        // mRemainDate.
        String mAllEndDate = InputHelper.getDateWithShortFormat(InputHelper.getDayDate(2022, 10, 22));
        mRemainDate = InputHelper.getDateWithShortFormat(InputHelper.getDayDate(2022, 10, 29)) + " - " + mAllEndDate;
        // This end time alone decides the countdown shown by updateCountTime.
        mEndTime = VipDiscountUtil.getFestivalEndTime();
    }

    private void replaceWhere() {
        if (!TextUtils.isEmpty(where) && where.contains("dialog_free")) {
            where = where.replace("dialog_free", "");
        }
        if (!TextUtils.isEmpty(where) && where.contains("_free_trial")) {
            where = where.replace("_free_trial", "");
        }
    }

    /**
     * Leaves at once if the dialog was already shown, the user is VIP, or either discounted price
     * is still missing; otherwise it shows the retention dialog instead of finishing.
     */
    private void showSave() {
        if (dialogHasShowed || App.isVip() || TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly())
                || TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
            finish();
        } else {
            showSaveDialog();
        }
    }

    private void showSaveDialog() {
        // Shows the retention dialog with the 90%-off layout; its two callbacks either start a
        // purchase or leave the screen.
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(
                this,
                R.layout.vip_reverse_stay_festival_90off_dialog,
                new DialogAddCategory.VipQuitListener() {

                    @Override
                    public void freeTryNow() {
                        DateHelper.getCurrentDate();

                        // The dialog's purchase always uses item type 1 (the yearly plan),
                        // whatever card is selected, and appends "_dialog_free_90off" to the
                        // stored tag itself.
                        if (mBillingManager != null) {
                            where += "_dialog_free_90off";
                            mBillingManager.startUpBilling(null, 0, 1, where);
                        }
                    }

                    @Override
                    public void abandonFreeTry() {
                        finish();
                    }

                });

        // Set right after the dialog is requested, so a second close or back press finishes the
        // screen even if the dialog is still open.
        dialogHasShowed = true;
    }

    /**
     * Buys the selected plan. The tag sent is "<current date>@" plus where, an underscore and the
     * discount extra; since where already starts with a date prefix, the date appears twice.
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String currentWhere = where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, DateHelper.getCurrentDate() + "@" + currentWhere);
        }
    }

    @Override
    protected int getNavigationColor() {
        return 0xFF000000;
    }

    @Override
    protected int getStatusColor() {
        return 0xFF000000;
    }

    @Override
    public void onBackPressed() {
        showSave();
    }

    @Override
    public void onClick(View view) {
        // Only the buy button and the three plan cards are registered with this listener; any
        // other id falls through with no action.
        switch (view.getId()) {
            case R.id.vip_btn: {
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_90off_continue");
                break;
            }

            case R.id.vip_month1:
            case R.id.vip_year1:
            case R.id.vip_all1: {
                changeChooseState(view.getId());
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_billing_festival_90_off);
        // Registered before initData and getPrice so that price events fired during setup reach
        // onEvent.
        EventBus.getDefault().register(this);

        // Order matters: views are bound first, then listeners, list and animation are set up,
        // cached prices are shown, and only then are missing prices requested.
        initView();
        initToolbar();
        initTopView();
        initJsonAnimation();
        initData();
        getPrice();

        FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_90off_show");
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases the billing manager so neither calls back into a
        // destroyed activity, and stops the animation and its listener.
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
     * Called by name by the EventBus library. The item name is prefixed with wnfq.vehdiiyOv and
     * compared with six product keys; only a match reloads the price cards through initData.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        String prefix = wnfq.vehdiiyOv;
        if (TextUtils.equals("PRODUCT_REMOVEAD", prefix + event.priceItem) || TextUtils.equals("PRODUCT_YEARLY", prefix + event.priceItem) || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", prefix + event.priceItem)
                || TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", prefix + event.priceItem) || TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", prefix + event.priceItem) || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", prefix + event.priceItem)) {
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the label once before the timer's first tick, so the countdown is current as
        // soon as the screen returns.
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer when the screen is no longer visible; onResume starts it again.
        mTimerHelper.endExecutorScan();
    }

    /**
     * Shows the time left as hh:mm:ss only during the last 24 hours before mEndTime. Outside that
     * window, before or after, it hides the label, and nothing here makes it visible again.
     */
    public void updateCountTime() {
        if (mVipButtonTimeText != null) {
            long currentTime = System.currentTimeMillis();
            long remain = mEndTime - currentTime;
            if (remain <= 24 * 60 * 60 * 1000L && remain >= 0) {
                // Example: 3,725,000 ms left is 3725 s, giving 5 s, 2 min and 1 h, which pads to
                // "01:02:05". Because at most 24 hours remain, hours stay between 0 and 24.
                long remainSeconds = remain / 1000;
                long seconds = remainSeconds % 60;
                long minutes = (remainSeconds / 60) % 60;
                long hours = (remainSeconds / 3600) % 60;
                String secondsString = seconds + "";
                String minuteString = minutes + "";
                String hourString = hours + "";
                if (seconds < 10) {
                    secondsString = "0" + secondsString;
                }
                if (minutes < 10) {
                    minuteString = "0" + minuteString;
                }
                if (hours < 10) {
                    hourString = "0" + hourString;
                }

                mVipButtonTimeText.setText(getResources().getString(R.string.new_user_count, hourString + ":" + minuteString + ":" + secondsString));
            } else {
                mVipButtonTimeText.setVisibility(View.GONE);
            }
        }
    }

}
