/*
 * Shows a discounted VIP purchase screen with monthly, yearly and lifetime plans, filling prices
 * from UserConfig and showing a countdown to the offer end on the buy button. onCreate binds the
 * views, then initData fills prices and selects the yearly plan by default. When discount prices
 * are not cached yet, getPrice asks BillingUtils to fetch them, and onEvent re-runs initData when
 * a matching BillingPriceUpdatedEvent arrives. A card click stores the plan in selectItemType,
 * which startBilling passes on together with a tracking string. Back and close may show a
 * retention dialog once; otherwise they finish the screen.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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

public class VipBillingActivityDiscount90Off extends BaseActivity implements View.OnClickListener{

    /**
     * Set once the retention dialog has been shown, so the next back or close press finishes the
     * screen instead of showing it again.
     */
    boolean dialogHasShowed=false;
    private BillingUtils mBillingManager = null;

    private View mVipButton;
    private TextView mVipButtonText;
    private TextView mVipButtonTimeText;
    /**
     * Plan chosen by the card clicks: 0 is the monthly card, 1 the yearly card, 2 the lifetime
     * card. -1 means nothing chosen yet, and initData replaces it with 1 only on its first run.
     */
    private int selectItemType = -1;
    /**
     * Tracking text sent to analytics and to billing; initData rebuilds it as the current date,
     * "@", then the intent's "reason" extra.
     */
    private String where="";
    /**
     * Stays empty unless the intent carries a non-empty "discount" extra; startBilling appends it
     * after an underscore.
     */
    private String discount="";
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

    private TextView vipOnetimeDiscountPrice = null;//一次性支付原价

    private TextView lifeSesc = null;

    /**
     * Cached prices and purchase flags are read from this store on every initData run, so values
     * written there while the screen is open show up on the next refresh.
     */
    private final UserConfig sharedPref = UserConfig.Companion.newInstance(App.app);

    private LottieAnimationView mArrowAnimation;//lottie

    /**
     * Started in onResume and ended in onStop; while running it is given mDurationTask, which
     * refreshes the countdown text.
     */
    private final TimerHelper mTimerHelper = new TimerHelper(1000);
    /**
     * Offer end time in epoch milliseconds, read once in initView and compared against
     * System.currentTimeMillis() by updateCountTime.
     */
    private long mEndTime;

    /**
     * Hands the countdown refresh to the app's global handler; removing any pending copy before
     * posting keeps at most one refresh queued, and any exception is ignored so the timer task
     * keeps running.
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
     * Sets the buy button text and enabled state for a clicked plan id. A non-VIP user always gets
     * the normal purchase label. For a VIP, the monthly id shows already-bought, and any other id
     * shows already-bought if a yearly subscription or a purchase exists, otherwise an enabled
     * upgrade label.
     */
    private void changeChooseState(int id) {

        if (App.isVip()) {
            if (id == R.id.vip_month1) {
                mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                mVipButton.setEnabled(false);
            } else {
                if (App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed()) {
                    mVipButtonText.setText(R.string.vip_btn_alreadybuy);
                    mVipButton.setEnabled(false);
                } else {
                    String proStr = getString(R.string.vip_upgrade);
                    mVipButtonText.setText(proStr.toUpperCase());
                    mVipButton.setEnabled(true);
                }
            }
        } else {
            mVipButtonText.setText(getResources().getString(R.string.billing_action));
            mVipButton.setEnabled(true);
        }

        // The tracking text is cleaned after every choice, so later billing calls never carry the
        // free-trial markers.
        replaceWhere();
    }

    /**
     * Removes each "dialog_free" and "_free_trial" substring from where; for example
     * "D@home_free_trial" becomes "D@home". The emptiness checks let a null or empty where pass
     * through unchanged.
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
     * Reports the show events, then fills the price views and button state. It runs from onCreate
     * and again from onEvent, so the analytics events are sent on each run and the labels are
     * refilled from whatever is cached at that moment.
     */
    private void initData() {
        Bundle bundleV2 = new Bundle();
        Bundle bundleV3 = new Bundle();
        // The intent's reason goes into both bundles, under different keys for the two show events
        // sent below.
        if(getIntent()!=null){
            where = getIntent().getStringExtra("reason");
            where = DateHelper.getCurrentDate() + "@" + where;
            bundleV2.putString("spe_user_from", where);
            bundleV3.putString("user_from", where);
            if(!TextUtils.isEmpty(getIntent().getStringExtra("discount"))) {
                discount = getIntent().getStringExtra("discount");
            }
        }
        FirebaseReportUtils.getInstance().reportNew("iap_special_offer_show", bundleV2);
        FirebaseReportUtils.getInstance().reportNew("iap_main_show", bundleV3);

        // Sends one more show event that depends on the price variant in BillingPriceUtils.type: 2
        // and 1 each have their own event, and any other value sends none.
        if (BillingPriceUtils.type == 2) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_new", bundleV3);
        } else if (BillingPriceUtils.type == 1) {
            FirebaseReportUtils.getInstance().reportNew("iap_main_show_basic", bundleV3);
        }

        String billingMonthlyPrice = sharedPref.getBillingMonthlyPrice();
        String yearPrice = sharedPref.getBillingeDiscount90Yearly();
        String lifePrice = sharedPref.getBillingeDiscount90Lifetime();
        String lifeFakePrice = sharedPref.getBillingOneTimeFakePrice();
        String yearFakePrice = sharedPref.getBillingYearlyPriceFake();
        String oneMonthPrice = sharedPref.getBillingOneMonthTimePrice();

        // Prices are shown only when the yearly and lifetime discount prices and the monthly price
        // are all cached; if any one is missing, all three loading views stay visible until a
        // later price event refreshes the screen.
        if (!TextUtils.isEmpty(yearPrice) && !TextUtils.isEmpty(lifePrice) && !TextUtils.isEmpty(billingMonthlyPrice)) {
            mVipMonthLoading.setVisibility(View.GONE);
            mVipYearLoading.setVisibility(View.GONE);
            mVipAllLoading.setVisibility(View.GONE);

            monthPriceView2.setText(billingMonthlyPrice + "/" + getResources().getString(R.string.mo));
            // This first shows the one-month price under the yearly card; the block below
            // overwrites it with a per-month figure derived from the yearly discount price when
            // that number is stored.
            yearPriceView2.setText(oneMonthPrice + "/" + getResources().getString(R.string.mo));

            vipOnetimeDiscountPrice.setText(lifeFakePrice);
            mYearPriceFake.setText(yearFakePrice);

            mYearPrice.setText(yearPrice);
            mLifePrice.setText(lifePrice);
            mMonthPrice.setText(billingMonthlyPrice);

            // The stored yearly value is divided by 1,000,000 and then by 12. For example
            // 23,990,000 gives 23.99 a year and about 1.999 a month, which InputHelper formats
            // with the stored currency sign (an empty string when none is stored).
            if (sharedPref.getBillingeDiscount90YearlyLong() != 0) {
                double price = sharedPref.getBillingeDiscount90YearlyLong() * 1.0d / 1000000 / 12;
                String currentCountrySign = sharedPref.getYearlyToMonthCoin();
                if (TextUtils.isEmpty(currentCountrySign)) {
                    currentCountrySign = "";
                }

                List<String> currentCurrencyList = InputHelper.readCurrency();
                yearPriceView2.setText(InputHelper.numE2String(currentCurrencyList, currentCountrySign, price) + "/" + getResources().getString(R.string.mo));
            }
        } else {
            mVipMonthLoading.setVisibility(View.VISIBLE);
            mVipYearLoading.setVisibility(View.VISIBLE);
            mVipAllLoading.setVisibility(View.VISIBLE);
        }

        // Overrides the button label for existing VIPs: a monthly subscriber is offered an
        // upgrade, while a yearly subscriber or a past buyer sees already-bought. The checks run
        // in that order, so the monthly flag wins when several are set.
        if (App.isVip()) {
            if (App.userConfig.getHasMonthlySubscribe()) {
                setUpgradeState();
            } else if (App.userConfig.getHasYearlySubscribe()) {
                setBuyedState();
            } else if (App.userConfig.getHasBuyed()) {
                setBuyedState();
            }
        }
        //年版为默认选型
        setTestTvColor(1);
        // Because of the -1 check, only the first run picks the yearly plan and sets the button
        // through changeChooseState; later runs keep selectItemType as the user left it.
        if (selectItemType == -1) {
            selectItemType = 1;
            changeChooseState(R.id.vip_year1);
        }
    }

    /**
     * Changes only the label view's text and enabled flag; the clickable view set up in initView
     * is not touched here.
     */
    private void setBuyedState() {
        mVipButtonText.setText(R.string.vip_btn_alreadybuy);
        mVipButtonText.setEnabled(false);
    }

    private void setUpgradeState() {
        String proStr = getString(R.string.vip_upgrade);
        mVipButtonText.setText(proStr.toUpperCase());
        mVipButtonText.setEnabled(true);
    }

    /**
     * In right-to-left languages the reversed arrow asset is loaded. Playback starts only once the
     * composition has loaded, and the null check covers a listener firing when the view reference
     * is gone.
     */
    private void initJsonAnimation() {
        mArrowAnimation = findViewById(R.id.arrow_animation);
        if (DeviceUtilsKt.isReverseLanguage()) {
            mArrowAnimation.setAnimation("iap_reverse.json");
        }
        mArrowAnimation.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (mArrowAnimation != null)
                    mArrowAnimation.playAnimation();
            }
        });
    }

    private void initToolbar() {
        View close = findViewById(R.id.vip_festival_close);
        View restore = findViewById(R.id.vip_festival_restore);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSave();
            }
        });

        // Restore fetches subscription prices right away, then checks purchases 2000 ms later if
        // still online. The success toast follows the checkBuyedState call directly. With no
        // network, only the error toast is shown.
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
        RecyclerView recyclerView = findViewById(R.id.vip_festival_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DiscountXmas90offAdapter(this));
    }


    /**
     * Must run before the other init steps in onCreate: it creates the BillingUtils used by
     * restore, getPrice and startBilling, and binds every view that initData and the selection
     * methods write to.
     */
    private void initView() {
        mBillingManager = new BillingUtils(this);
        mVipButton = findViewById(R.id.vip_btn);
        mVipButtonText = findViewById(R.id.vip_btn_text);
        mVipButtonTimeText = findViewById(R.id.vip_btn_text_time);
        mVipButton.setOnClickListener(this);

        vip_month_bg = (View) findViewById(R.id.vip_month_bg);
        vip_year_bg = (View) findViewById(R.id.vip_year_bg);
        vip_all_bg = (View) findViewById(R.id.vip_all_bg);
        mYearContainer = findViewById(R.id.vip_year);
        mLifeContainer = findViewById(R.id.vip_all);
        mMonthContainer = findViewById(R.id.vip_month);

        mMonthContainer.setOnClickListener(this);
        mYearContainer.setOnClickListener(this);
        mLifeContainer.setOnClickListener(this);

        mVipMonthLoading = (View) findViewById(R.id.vip_month_loading);
        mVipYearLoading = (View) findViewById(R.id.vip_year_loading);
        mVipAllLoading = (View) findViewById(R.id.vip_all_loading);

        monthPriceView2 = findViewById(R.id.month_price2);
        yearPriceView2 = findViewById(R.id.year_price2);

        mMonthPrice = (SingleLineZoomTextView) findViewById(R.id.vip_month_price);
        mYearPrice = (SingleLineZoomTextView) findViewById(R.id.vip_year_price);
        mLifePrice = (SingleLineZoomTextView) findViewById(R.id.vip_onetime_price);

        mLifePriceTime2 = (SingleLineZoomTextView) findViewById(R.id.vip_life_price_time2);
        mMonthPriceTime2 = (TextView) findViewById(R.id.vip_month_price_time2);
        mYearPriceTime2 = (TextView) findViewById(R.id.vip_year_price_time2);

        mYearPriceFake = (TextView) findViewById(R.id.vip_yearly_discount_price);
        vipOnetimeDiscountPrice = (TextView) findViewById(R.id.vip_onetime_discount_price);
        // Both reference prices are drawn struck through, next to the discounted prices.
        mYearPriceFake.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        vipOnetimeDiscountPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        lifeSesc = findViewById(R.id.vip_onetime_desc);

        TextView prodetial = (TextView) findViewById(R.id.vip_detail);
        // Lets the detail text scroll inside its own bounds when it is longer than the view.
        prodetial.setMovementMethod(ScrollingMovementMethod.getInstance());


        mEndTime = VipDiscountUtil.getFestivalEndTime();


    }

    @Override
    public void onBackPressed() {
        showSave();
    }

    /**
     * Shows the retention dialog only when it has not been shown yet, the user is not VIP, and
     * both the yearly and lifetime discount prices are cached; in every other case the screen
     * closes.
     */
    private void showSave() {
      if (!dialogHasShowed && !App.isVip() && !TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly()) && !TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
            showSaveDialog();
      } else {
          finish();
      }
    }



    private void showSaveDialog() {
        // Choosing to give up in the dialog closes the screen; the other choice leaves the screen
        // open with nothing else done.
        DialogAddCategory.INSTANCE.showVipReverseStayDialogAutumn(this, R.layout.vip_reverse_stay_xmas_90off_dialog, new DialogAddCategory.VipQuitListener() {
            @Override
            public void abandonFreeTry() {
                finish();
            }

            @Override
            public void freeTryNow() {

            }
        });
        dialogHasShowed = true;
    }

    @Override
    public void onClick(View v) {


        // Clicks on the buy button start billing for selectItemType; clicks on the three plan
        // cards change the selection, the highlight, the text size and, for VIPs, the button
        // label.
        switch (v.getId()) {
            case R.id.vip_btn:
                startBilling();
                FirebaseReportUtils.getInstance().reportNew("iap_blackfriday2025_90off_continue");
                break;

            case R.id.vip_month1:
            case R.id.vip_year1:
            case R.id.vip_all1:
                changeChooseState(v.getId());
                break;

            // For a VIP any subscription or purchase counts as already owning the monthly plan, so
            // the button shows already-bought.
            case R.id.vip_month:
                selectItemType = 0;
                setTestTvColor(0);
                setTextSize(0);
                if (App.isVip()) {
                    setBuyedState();
                }
                break;

            case R.id.vip_year:
                selectItemType = 1;
                setTestTvColor(1);
                setTextSize(1);
                if (App.isVip()) {
                    if (App.userConfig.getHasMonthlySubscribe()) {
                        setUpgradeState();
                    } else if (App.userConfig.getHasYearlySubscribe()) {
                        setBuyedState();
                    } else if (App.userConfig.getHasBuyed()) {
                        setBuyedState();
                    }
                }
                break;

            // For the lifetime card, monthly and yearly subscribers are offered an upgrade; only a
            // past buyer sees already-bought.
            case R.id.vip_all:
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


            default:

                break;
        }


    }

    /**
     * The chosen plan's main price is set to 20sp and the other two to 16sp; any type other than
     * 0, 1 or 2 changes nothing.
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
     * All three selection backgrounds are cleared first so only the chosen card keeps the
     * highlight drawable. Then the chosen plan's price gets the selected color, its secondary
     * texts the darker black, and the other plans the lighter black.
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
            case 1:
                vip_year_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_12dp_vip_sku_bg));

                mMonthPriceTime2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                mMonthPrice.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));

                monthPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_32alpha_52000));
                yearPriceView2.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));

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

                lifeSesc.setTextColor(ContextCompat.getColor(this, R.color.black_86alpha_db000));

                mLifeContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mMonthContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                mYearContainer.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_8dp_white));
                break;
        }


    }

    /**
     * Billing starts with the current selectItemType and a tracking text of where, "_" and
     * discount, for example "D@home_" when no discount extra was given. Nothing happens if the
     * billing manager is gone.
     */
    private void startBilling() {
        if (mBillingManager != null) {
            String from = where + "_" + discount;
            mBillingManager.startUpBilling(null, 0, selectItemType, from);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views and the billing manager are created before initData fills them
        // and before getPrice schedules fetches, and the event subscription is made before any
        // price fetch is posted.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_billing_xmas90_off);
        EventBus.getDefault().register(this);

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
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the billing manager and stops the arrow animation, including its load
        // listeners, so neither acts on the closed screen.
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
     * Fetches only what is missing: subscription prices are requested at once when the yearly
     * discount price is empty, and a purchase check runs 2000 ms later when the lifetime discount
     * price is empty. Network is checked when each task runs, not when it is posted.
     */
    private void getPrice() {
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Yearly())) {
            App.app.getsGlobalHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                        mBillingManager.getSubsPrice();

                    }
                }
            });

        }
        if (TextUtils.isEmpty(sharedPref.getBillingeDiscount90Lifetime())) {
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

    @Override
    protected int getStatusColor() {
        return Color.WHITE;
    }

    /**
     * priceItem is turned into text and compared to six product keys; any match refreshes the
     * whole screen through initData, and all other events are ignored.
     */
    public void onEvent(BillingPriceUpdatedEvent event) {
        if (TextUtils.equals("PRODUCT_REMOVEAD", event.priceItem + "")
                || TextUtils.equals("PRODUCT_YEARLY", event.priceItem + "") || TextUtils.equals("PRODUCT_YEARLY_DISCOUNT", event.priceItem + "")||
                TextUtils.equals("PRODUCT_YEARLY_V1_90OFF", event.priceItem + "") || TextUtils.equals("PRODUCT_LIFETIME_V1_90OFF", event.priceItem + "")
                || TextUtils.equals("PRODUCT_REMOVEAD_DISCOUNT", event.priceItem + "")) {
            initData();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The countdown is drawn at once so the button does not wait for the first timer run to
        // show a time.
        updateCountTime();
        mTimerHelper.beginExecutorScan(new TimerHelper.TaskInfo(mDurationTask));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer stops when the screen is no longer visible and restarts in onResume.
        mTimerHelper.endExecutorScan();
    }

    /**
     * Shows the time left until mEndTime as hh:mm:ss, but only in the last 24 hours before the
     * end. Example: 3,723,000 ms left gives 3723 seconds, so s=3, m=62%60=2, h=1, shown as
     * "01:02:03". Before that window or after the end the time view is hidden, and nothing here
     * shows it again.
     */
    public void updateCountTime() {
        if (mVipButtonTimeText != null) {
            long currentTime = System.currentTimeMillis();
            long contentTime = mEndTime - currentTime;
            if (contentTime <= 24 * 60 * 60 * 1000 && contentTime >= 0) {
                long mills = contentTime / 1000;
                long s = mills % 60;
                long m = mills / 60 % 60;
                long h = mills / 60 / 60 % 60;

                String sec = (s + "");
                String min = (m + "");
                String hor = (h + "");
                // Each part below 10 gets a leading zero so the text keeps two digits per field.
                if (s < 10) {
                    sec = "0" + s;
                }
                if (m < 10) {
                    min = "0" + m;
                }

                if (h < 10) {
                    hor = "0" + h;
                }

                String str = hor + ":" + min + ":" + sec;
                String showText = getResources().getString(R.string.new_user_count, str);
                mVipButtonTimeText.setText(showText);
            } else {
                mVipButtonTimeText.setVisibility(View.GONE);
            }
        }
    }

}
