/*
 * Renders the profile tab: the signed-in account header, counts of active notes, characters and
 * days of use, shortcut cards that open other screens, and a promotion card whose look depends on
 * the key returned by VipDiscountUtil.isShowDiscount(). onCreateView finds every view through
 * initView and initVipDiscount, then registers this fragment as the one click listener. onResume
 * and onHiddenChanged refresh the account data, the statistics and the promotion through
 * setDiscount. setDiscount chooses which promotion layout is visible and calls senEmptyMessage,
 * which decides whether a countdown shows and, if so, posts message 0 to the handler. The handler
 * rewrites the digit cells once per second by re-posting itself, and when the remaining time
 * reaches zero it stops and calls setDiscount again to redraw the card.
 */
package notes.notebook.android.mynotes.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.plan.fivestar.FiveStarUtil;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.basenote.BaseNote;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.ui.activities.BackupAndRestoreActivity;
import notes.notebook.android.mynotes.ui.activities.LockActivity;
import notes.notebook.android.mynotes.ui.activities.MainActivity;
import notes.notebook.android.mynotes.ui.activities.SettingActivityNew;
import notes.notebook.android.mynotes.ui.activities.ThemeChooseActivity;
import notes.notebook.android.mynotes.ui.activities.account.AccountActivity;
import notes.notebook.android.mynotes.ui.activities.account.AccountActivityKt;
import notes.notebook.android.mynotes.ui.activities.billing.VipDiscountUtil;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetSelectActivity;
import notes.notebook.android.mynotes.ui.activities.widget.WidgetTutorial;
import notes.notebook.android.mynotes.ui.model.WidgetFirebaseReport;
import notes.notebook.android.mynotes.utils.DeviceUtils;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;
import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.view.TextBanner;
import notes.notebook.android.mynotes.view.WaveViewHomeAdd;
import notes.notebook.android.mynotes.view.bubble.Util;

/**
 * Implements View.OnClickListener so that one onClick, switching on the view id, serves every view
 * registered in initClick.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Set after the first malformed countdown string, so the times_error toast appears at most
     * once per fragment instance. It is never reset.
     */
    private boolean hasToast = false;
    public static int anInt = -1;
    View pro_layout_xmas;
    ImageView GoDiscount;
    ConstraintLayout lockLayout;
    View lockRedPoint;
    ConstraintLayout settingLayout;
    View themeNewLayout;
    View widgetNewLayout;
    /**
     * Profile header views. A click on the photo layout, the next arrow, the name or the mail
     * field goes to the same account branch of onClick.
     */
    View mProfilePhotoLayout, next, pro_layout_discount;
    /**
     * vipProContainerA is the plain pro card shown for the empty discount key. vip_pro replaces it
     * for users who made a one-time purchase.
     */
    View vipProContainerA, vip_pro;
    TextView vip_life_top_round;
    ImageView mProfilePhotoImageView, discount_bg, discountBgFestival, discountBg;
    View discountBg50, discountBg70;
    TextView mGoogleNameTextView, subscriptionType;
    TextView mUserNameTextView;
    CardView widgetLayout, themeLayout;
    TextView mMailTextView;
    ConstraintLayout syncLayout;
    // Bound by MineFragment_ViewBinding only.
    ConstraintLayout stasticsLayout;
    TextView titleViewB;
    TextBanner vipContentBanner;
    ImageView vipArrowView;
    CardView vipProContainerB;

    TextView mNotesNumTextView;
    TextView mNotesTextView;
    TextView mWordsNumTextView;
    TextView mWordsTextView;
    TextView mDaysNumTextView;
    TextView mDaysTextView;
    CardView proLayout;
    ConstraintLayout fbLayout;
    ConstraintLayout moreAppLayout;
    TextView titleView;
    ImageView widgetBgImageView;
    ImageView themeBgImageView;
    /**
     * The wave views are made visible only on the first display of the tab, and hidden again eight
     * seconds later.
     */
    public WaveViewHomeAdd widgetWaveView, themeWaveView;
    ImageView vipImgBg;
    View bg_view;
    View xmas_go;
    View content_layout2, content_layout1;
    View xmas_layout_bg;

    View time_layout;
    private View timeDotBg3;
    private View timeDotBg4, timeBg4, timeBg6;

    /**
     * linearLayoutTimeBg and linearLayoutTimeBg_90 are alternative timer backgrounds on the
     * discount card, and setDiscount shows exactly one of them per offer. xmas_time_layout holds
     * the festival card's timer.
     */
    View xmas_time_layout, linearLayoutTimeBg, linearLayoutTimeBg_time, linearLayoutTimeBg_90;
    private View timeDotBg2;
    private View timeBg3, timeBg5;

    private View timeDotBg1, xmas_time_dot_bg2, xmas_time_dot_bg3, xmas_time_dot_bg4, xmas_time_dot_bg1;
    private View timeBg2;
    private View timeBg1;
    TextView xmas_title_left, xmas_content;
    /**
     * Digit cells for the countdown. The fields ending in 2 belong to the festival card and
     * receive the same characters as the first set on every tick. For right-to-left languages,
     * initVipDiscount binds these fields to the opposite-end view ids.
     */
    private TextView hour1Text, hour1Text2;


    private TextView hour2Text, min1Text, min2Text,
            sec1Text, sec2Text,
            hour2Text2, min1Text2, min2Text2, sec1Text2, sec2Text2;
    TextView tips;

    /**
     * Cached by loadGoogleHeadPortrait on each resume, and read by onClick to choose between
     * opening the account screen and starting sign-in. It is null until the first resume and
     * whenever no account is signed in.
     */
    private GoogleSignInAccount mGoogleSignInAccount;

    /**
     * Runs after initView because it dereferences the views that initView found. Every listener
     * routes to onClick, which tells the views apart by id.
     */
    private void initClick() {
        proLayout.setOnClickListener(this);
        syncLayout.setOnClickListener(this);
        widgetLayout.setOnClickListener(this);
        themeLayout.setOnClickListener(this);
        fbLayout.setOnClickListener(this);
        moreAppLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        lockLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        mProfilePhotoLayout.setOnClickListener(this);
        next.setOnClickListener(this);
        mUserNameTextView.setOnClickListener(this);
        mMailTextView.setOnClickListener(this);
        vipProContainerA.setOnClickListener(this);
        pro_layout_discount.setOnClickListener(this);
        GoDiscount.setOnClickListener(this);
        xmas_go.setOnClickListener(this);
        pro_layout_xmas.setOnClickListener(this);
    }

    ConstraintLayout rateLayout;

    /**
     * Finds views in the inflated root, applies mirroring for right-to-left languages and
     * theme-dependent card colours, and sets up the discount card. It must run before initClick
     * and before any refresh method touches these fields.
     */
    private void initView(View view) {
        mProfilePhotoLayout = view.findViewById(R.id.profile_photo_layout);
        next = view.findViewById(R.id.next);
        mProfilePhotoImageView = view.findViewById(R.id.profile_photo_image_view);
        mGoogleNameTextView = view.findViewById(R.id.google_name_text_view);
        mUserNameTextView = view.findViewById(R.id.user_name_text_view);
        mMailTextView = view.findViewById(R.id.mail_text_view);
        mNotesNumTextView = view.findViewById(R.id.notes_num_text_view);
        mNotesTextView = view.findViewById(R.id.notes_text_view);
        mWordsNumTextView = view.findViewById(R.id.words_num_text_view);
        mWordsTextView = view.findViewById(R.id.words_text_view);
        mDaysNumTextView = view.findViewById(R.id.days_num_text_view);
        mDaysTextView = view.findViewById(R.id.days_text_view);

        proLayout = view.findViewById(R.id.tvGoCardView);
        syncLayout = view.findViewById(R.id.sync_layout);
        lockRedPoint = view.findViewById(R.id.lock_red);
        widgetLayout = view.findViewById(R.id.widget_layout);
        themeLayout = view.findViewById(R.id.theme_layout);
        fbLayout = view.findViewById(R.id.followUs);
        moreAppLayout = view.findViewById(R.id.more_app_layout);
        settingLayout = view.findViewById(R.id.settings_layout);
        lockLayout = view.findViewById(R.id.lock_layout);
        rateLayout = view.findViewById(R.id.rate_layout);
        titleView = view.findViewById(R.id.promote_title);

        widgetNewLayout = view.findViewById(R.id.widget_new_layout);
        themeNewLayout = view.findViewById(R.id.theme_new_layout);

        widgetBgImageView = view.findViewById(R.id.widget_bg_image_view);
        themeBgImageView = view.findViewById(R.id.theme_bg_image_view);
        vipProContainerA = view.findViewById(R.id.pro_layout);
        pro_layout_discount = view.findViewById(R.id.pro_layout_discount);
        pro_layout_xmas = view.findViewById(R.id.pro_layout_xmas);
        GoDiscount = view.findViewById(R.id.GoDiscount);
        xmas_go = view.findViewById(R.id.xmas_go);
        xmas_layout_bg = view.findViewById(R.id.xmas_layout_bg);
        xmas_title_left = view.findViewById(R.id.xmas_title_left);
        xmas_content = view.findViewById(R.id.xmas_content);


        widgetWaveView = view.findViewById(R.id.widget_wave);
        // The two wave views get different centre colours, matching the widget card and the theme
        // card they sit on.
        widgetWaveView.setCenterColor(getResources().getColor(R.color.color_0500CC91));
        themeWaveView = view.findViewById(R.id.theme_wave);
        themeWaveView.setCenterColor(getResources().getColor(R.color.color_03FF9D00));

        vip_life_top_round = view.findViewById(R.id.vip_life_top_round);
        discountBg = view.findViewById(R.id.discountBg);
        discountBg50 = view.findViewById(R.id.discountBg50);
        discountBg70 = view.findViewById(R.id.discountBg70);
        linearLayoutTimeBg = view.findViewById(R.id.linearLayoutTimeBg);
        linearLayoutTimeBg_90 = view.findViewById(R.id.linearLayoutTimeBg_90);
        linearLayoutTimeBg_time = view.findViewById(R.id.linearLayoutTimeBg_time);

        xmas_time_layout = view.findViewById(R.id.xmas_time_layout);
        time_layout = view.findViewById(R.id.time_layout);
        tips = view.findViewById(R.id.tips);
        discountBgFestival = view.findViewById(R.id.discount_bg_festival);

        discount_bg = view.findViewById(R.id.discount_bg);

        xmas_time_dot_bg1 = view.findViewById(R.id.xmas_time_dot_bg1);
        xmas_time_dot_bg2 = view.findViewById(R.id.xmas_time_dot_bg2);
        xmas_time_dot_bg3 = view.findViewById(R.id.xmas_time_dot_bg3);
        xmas_time_dot_bg4 = view.findViewById(R.id.xmas_time_dot_bg4);


        content_layout2 = view.findViewById(R.id.content_layout2);
        content_layout1 = view.findViewById(R.id.content_layout1);
        subscriptionType = view.findViewById(R.id.subscriptionType);
        vip_pro = view.findViewById(R.id.vip_pro);
        bg_view = view.findViewById(R.id.bg_view);
        vipImgBg = view.findViewById(R.id.view);
        // On tablets, the promotion background image stops adjusting its bounds to the drawable's
        // aspect ratio. The check uses the static MainActivity reference, not this fragment's
        // context.
        if (ScreenUtils.isPad(MainActivity.mMainActivity)) {
            vipImgBg.setAdjustViewBounds(false);
        }


        // In right-to-left languages, decorative images and the arrows are flipped horizontally
        // with a negative scaleX so that they point the mirrored way.
        if (DeviceUtilsKt.isReverseLanguage()) {
            widgetBgImageView.setScaleX(-1f);
            themeBgImageView.setScaleX(-1f);
            GoDiscount.setScaleX(-1f);
            next.setScaleX(-1f);
        }

        // Called only after tips, vip_life_top_round, the xmas views and the timer layouts above
        // are found. It writes to them at once through setTitleColor and senEmptyMessage, so
        // moving this call earlier would dereference null fields.
        initVipDiscount(view);

        // The simple theme gets translucent card tints; every other theme gets opaque pastel
        // colours.
        if (ThemeUtils.isSimpleTheme()) {
            widgetLayout.setCardBackgroundColor(getResources().getColor(R.color.color_2900cc91));
            themeLayout.setCardBackgroundColor(getResources().getColor(R.color.color_29ff9d00));
        } else {
            widgetLayout.setCardBackgroundColor(getResources().getColor(R.color.color_6feac7));
            themeLayout.setCardBackgroundColor(getResources().getColor(R.color.color_ffd89a));
        }

    }

    /**
     * Binds the digit cells and the timer backgrounds, draws the default purple title, and starts
     * the countdown if the current key calls for one.
     */
    private void initVipDiscount(View view) {
        // For right-to-left languages, each hour field is bound to a seconds view id and each
        // seconds field to an hour view id. The handler's writes of hours-first digits therefore
        // land at the opposite end of the row, which then reads correctly in mirrored order.
        if (DeviceUtilsKt.isReverseLanguage()) {
            hour1Text = view.findViewById(R.id.second_second);
            hour2Text = view.findViewById(R.id.second_first);
            min1Text = view.findViewById(R.id.min_second);
            min2Text = view.findViewById(R.id.min_first);
            sec1Text = view.findViewById(R.id.hour_second);
            sec2Text = view.findViewById(R.id.hour_first);

            hour1Text2 = view.findViewById(R.id.second_second2);
            hour2Text2 = view.findViewById(R.id.second_first2);
            min1Text2 = view.findViewById(R.id.min_second2);
            min2Text2 = view.findViewById(R.id.min_first2);
            sec1Text2 = view.findViewById(R.id.hour_second2);
            sec2Text2 = view.findViewById(R.id.hour_first2);
        } else {
            hour1Text = view.findViewById(R.id.hour_first);
            hour2Text = view.findViewById(R.id.hour_second);
            min1Text = view.findViewById(R.id.min_first);
            min2Text = view.findViewById(R.id.min_second);
            sec1Text = view.findViewById(R.id.second_first);
            sec2Text = view.findViewById(R.id.second_second);

            hour1Text2 = view.findViewById(R.id.hour_first2);
            hour2Text2 = view.findViewById(R.id.hour_second2);
            min1Text2 = view.findViewById(R.id.min_first2);
            min2Text2 = view.findViewById(R.id.min_second2);
            sec1Text2 = view.findViewById(R.id.second_first2);
            sec2Text2 = view.findViewById(R.id.second_second2);
        }
        // Default title style, the same one the 90off case uses. setDiscount overrides it for the
        // 50off and 70off offers.
        setTitleColor("#A953FE", R.color.title_color_light);


        // The timer backgrounds and dots are bound here because setTimeColor, called from
        // setDiscount, styles all ten of them.
        timeBg1 = view.findViewById(R.id.time_bg1);
        timeBg2 = view.findViewById(R.id.time_bg2);
        timeBg3 = view.findViewById(R.id.time_bg3);
        timeBg4 = view.findViewById(R.id.time_bg4);
        timeBg5 = view.findViewById(R.id.time_bg5);
        timeBg6 = view.findViewById(R.id.time_bg6);

        timeDotBg1 = view.findViewById(R.id.time_dot_bg1);
        timeDotBg2 = view.findViewById(R.id.time_dot_bg2);
        timeDotBg3 = view.findViewById(R.id.time_dot_bg3);
        timeDotBg4 = view.findViewById(R.id.time_dot_bg4);
//        초단위 시작
        senEmptyMessage();
    }

    /**
     * Builds the HTML title "label: offer" for vip_life_top_round, with the offer part wrapped in
     * a font tag of the given hex colour, and fills tips. The colour resource res is applied to
     * both texts. The label is the black-friday string for either blackfriday2025 key and
     * loyalty_reward for any other key.
     */
    private void setTitleColor(String color, int res) {
        String VipDiscount = getResources().getString(R.string.loyalty_reward);
        if (VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off90") || VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off70")) {
            VipDiscount = getResources().getString(R.string.black_friday_sale);

        }

        String strval = getResources().getString(R.string.str_55_off);
        // String.replace swaps every "55" in the offer text: "65" for 70off and
        // blackfriday2025_off70, and "75" for 50off. Any other key keeps the text unchanged.
        if (VipDiscountUtil.isShowDiscount().equals("70off") || VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off70")) {
            strval = strval.replace("55", "65");
        }
        if (VipDiscountUtil.isShowDiscount().equals("50off")) {
            strval = strval.replace("55", "75");
        }
        String max_title_str = VipDiscount + ": <font color='" + color + "'>" + strval + "</font>";
        String max_content_str = getResources().getString(R.string.iap_olduser_desc);
        // Every literal "VIP" in the description becomes "PRO". The pattern has no special
        // characters, so it matches those exact letters.
        Pattern pattern = Pattern.compile("VIP");
        Matcher matcher = pattern.matcher(max_content_str);
        max_content_str = matcher.replaceAll("PRO");
        // When the default locale's language code is zh, the text comes from
        // access_all_premium_features instead, so the VIP-to-PRO rewrite is discarded.
        if (Objects.equals(Locale.getDefault().getLanguage(), "zh")) {
            max_content_str = getResources().getString(R.string.access_all_premium_features);
            tips.setText(max_content_str);
        } else {
            tips.setText(max_content_str);
        }


        vip_life_top_round.setTextColor(getResources().getColor(res));
        tips.setTextColor(getResources().getColor(res));
        // Html.fromHtml turns the font tag into a span, so only the offer part takes the hex
        // colour and the label keeps the res colour set just above.
        vip_life_top_round.setText(Html.fromHtml(max_title_str));

    }

    /**
     * Gives the six first-set digits the colour resource red, and gives the drawable res to the
     * six digit boxes and the four separator dots. The digits ending in 2 are not touched here;
     * setDiscount styles them itself in the blackfriday2025_off70 case.
     */
    private void setTimeColor(int red, int res) {
        hour1Text.setTextColor(getResources().getColor(red));
        hour2Text.setTextColor(getResources().getColor(red));
        min1Text.setTextColor(getResources().getColor(red));
        min2Text.setTextColor(getResources().getColor(red));
        sec1Text.setTextColor(getResources().getColor(red));
        sec2Text.setTextColor(getResources().getColor(red));

        timeBg1.setBackgroundResource(res);
        timeBg2.setBackgroundResource(res);
        timeBg3.setBackgroundResource(res);
        timeBg4.setBackgroundResource(res);
        timeBg5.setBackgroundResource(res);
        timeBg6.setBackgroundResource(res);

        timeDotBg1.setBackgroundResource(res);
        timeDotBg2.setBackgroundResource(res);
        timeDotBg3.setBackgroundResource(res);
        timeDotBg4.setBackgroundResource(res);
    }

    /**
     * Shows one of three promotion cards based on the current key: pro_layout_xmas for the two
     * blackfriday2025 keys, vipProContainerA for the empty key, and pro_layout_discount for 50off,
     * 70off, 90off and any other value. It runs on resume, on each unhide and when the countdown
     * ends, so every case resets the visibility of all three cards rather than relying on earlier
     * state.
     */
    private void setDiscount() {


        // The key must not be null, because a switch on a null String throws NullPointerException.
        switch (VipDiscountUtil.isShowDiscount()) {
            case "blackfriday2025_off90":
                pro_layout_xmas.setVisibility(View.VISIBLE);
                pro_layout_discount.setVisibility(View.GONE);
                vipProContainerA.setVisibility(View.GONE);
                // senEmptyMessage only toggles visibility and may post the first tick. That tick
                // is handled later on the looper, after the texts below are filled.
                senEmptyMessage();

                String VipDiscount1 = getResources().getString(R.string.black_friday_sale);
                String strval1 = getResources().getString(R.string.str_55_off);
                // The label is wrapped in white and the offer in a light cream colour, and
                // Html.fromHtml renders both.
                VipDiscount1 = "<font color='#ffffff'>" + VipDiscount1 + "</font>";
                strval1 = "<font color='#FFF0CE'>" + strval1 + "</font>";

                String max_title_str_xmas01 = VipDiscount1 + " :" + strval1;
                xmas_title_left.setText(Html.fromHtml(max_title_str_xmas01));
                String max_content_str_xmas = getResources().getString(R.string.iap_olduser_desc);
                Pattern pattern1 = Pattern.compile("VIP");
                Matcher matcher1 = pattern1.matcher(max_content_str_xmas);
                max_content_str_xmas = matcher1.replaceAll("PRO");
                // In a zh locale, access_all_premium_features replaces the rewritten description,
                // as in setTitleColor.
                if (Objects.equals(Locale.getDefault().getLanguage(), "zh")) {
                    max_content_str_xmas = getResources().getString(R.string.access_all_premium_features);
                    xmas_content.setText(max_content_str_xmas);
                } else {
                    xmas_content.setText(max_content_str_xmas);
                }
                break;
            case "blackfriday2025_off70":
                pro_layout_xmas.setVisibility(View.VISIBLE);
                pro_layout_discount.setVisibility(View.GONE);
                vipProContainerA.setVisibility(View.GONE);
                senEmptyMessage();

                String VipDiscount_off70 = getResources().getString(R.string.black_friday_sale);
                String strval_off70 = getResources().getString(R.string.str_55_off);

                if (VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off70")) {
                    strval_off70 = strval_off70.replace("55", "65");
                }

                VipDiscount_off70 = "<font color='#ffffff'>" + VipDiscount_off70 + "</font>";
                strval_off70 = "<font color='#FFF0CE'>" + strval_off70 + "</font>";

                String max_title_str_xmas01_off70 = VipDiscount_off70 + " :" + strval_off70;
                xmas_title_left.setText(Html.fromHtml(max_title_str_xmas01_off70));
                String max_content_str_xmas_off70 = getResources().getString(R.string.iap_olduser_desc);
                Pattern pattern1_off70 = Pattern.compile("VIP");
                Matcher matcher1_off70 = pattern1_off70.matcher(max_content_str_xmas_off70);
                max_content_str_xmas_off70 = matcher1_off70.replaceAll("PRO");
                if (Objects.equals(Locale.getDefault().getLanguage(), "zh")) {
                    max_content_str_xmas_off70 = getResources().getString(R.string.access_all_premium_features);
                    xmas_content.setText(max_content_str_xmas_off70);
                } else {
                    xmas_content.setText(max_content_str_xmas_off70);
                }

                // This case also swaps the card background, the arrow and the festival digit-box
                // drawables to their 70 variants. The off90 case leaves these views as they were.
                discount_bg.setBackgroundResource(R.drawable.black_five_my_ban_bg2);
                xmas_go.setBackgroundResource(R.drawable.ic_next_vip_discount_70_black_fivee);

                hour1Text2.setBackgroundResource(R.drawable.shape_mine_time_bg_70);
                hour2Text2.setBackgroundResource(R.drawable.shape_mine_time_bg_70);
                min1Text2.setBackgroundResource(R.drawable.shape_mine_time_bg_70);
                min2Text2.setBackgroundResource(R.drawable.shape_mine_time_bg_70);
                sec1Text2.setBackgroundResource(R.drawable.shape_mine_time_bg_70);
                sec2Text2.setBackgroundResource(R.drawable.shape_mine_time_bg_70);
                break;
            // Empty key: there is no active offer, and the card shows the user's subscription
            // state instead.
            case "":
                vipProContainerA.setVisibility(View.VISIBLE);
                pro_layout_discount.setVisibility(View.GONE);
            pro_layout_xmas.setVisibility(View.GONE);
            content_layout1.setVisibility(View.GONE);
            content_layout2.setVisibility(View.VISIBLE);
            vip_pro.setVisibility(View.GONE);
            // Monthly is checked before yearly, so a user flagged with both sees the monthly label
            // in content_layout2. With neither subscription, the one-time purchase flag decides:
            // vip_pro replaces the card if the user bought, and content_layout1 replaces
            // content_layout2 if nothing was bought.
            if (App.userConfig.getHasMonthlySubscribe()) {
                subscriptionType.setText(getResources().getString(R.string.setting_subscription_monthly));
            } else if (App.userConfig.getHasYearlySubscribe()) {
                subscriptionType.setText(getResources().getString(R.string.setting_subscription_yearly));
            } else {
                // 没有任何 内购
                if (App.userConfig.getHasBuyed()) {
                    vipProContainerA.setVisibility(View.GONE);
                    vip_pro.setVisibility(View.VISIBLE);
                } else {
                    content_layout1.setVisibility(View.VISIBLE);
                    content_layout2.setVisibility(View.GONE);
                }
            }
            break;

            // The 50off, 70off and 90off cases differ only in background and arrow drawables,
            // which background strip shows, digit colour and title colour. Each then shows
            // pro_layout_discount and starts the countdown.
            case "50off":
                discountBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mine_vip_discount_50_bg, App
                        .getAppContext().getTheme()));
                GoDiscount.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_next_vip_discount_50, App
                        .getAppContext().getTheme()));
                discountBg50.setVisibility(View.VISIBLE);
                discountBg70.setVisibility(View.GONE);
                discountBgFestival.setVisibility(View.GONE);
                linearLayoutTimeBg.setVisibility(View.VISIBLE);
                linearLayoutTimeBg_90.setVisibility(View.GONE);
                setTimeColor(R.color.color_fe4327, R.drawable.mine_vip_discount_time_bg);
                setTitleColor("#FFD800", R.color.white);
                pro_layout_discount.setVisibility(View.VISIBLE);
                pro_layout_xmas.setVisibility(View.GONE);
                vipProContainerA.setVisibility(View.GONE);
                senEmptyMessage();
                break;
            case "70off":
                discountBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mine_vip_discount_70_bg, App
                        .getAppContext().getTheme()));
                GoDiscount.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_next_vip_discount_70, App
                        .getAppContext().getTheme()));
                discountBg50.setVisibility(View.GONE);
                discountBg70.setVisibility(View.VISIBLE);
                discountBgFestival.setVisibility(View.GONE);

                linearLayoutTimeBg.setVisibility(View.VISIBLE);
                linearLayoutTimeBg_90.setVisibility(View.GONE);
                setTimeColor(R.color.color_7d19ff, R.drawable.mine_vip_discount_time_bg);
                setTitleColor("#FFD800", R.color.white);
                pro_layout_discount.setVisibility(View.VISIBLE);
                pro_layout_xmas.setVisibility(View.GONE);
                vipProContainerA.setVisibility(View.GONE);
                senEmptyMessage();
                break;
            case "90off":
                discountBg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mine_vip_discount_90_bg, App
                        .getAppContext().getTheme()));
                GoDiscount.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_next_vip_discount_90, App
                        .getAppContext().getTheme()));
                discountBg50.setVisibility(View.GONE);
                discountBg70.setVisibility(View.GONE);
                linearLayoutTimeBg.setVisibility(View.GONE);
                linearLayoutTimeBg_90.setVisibility(View.VISIBLE);
                discountBgFestival.setVisibility(View.GONE);
                // 90off uses white digits and the purple title, matching the defaults set in
                // initVipDiscount.
                setTimeColor(R.color.white, R.drawable.mine_vip_discount_time_bg);
                setTitleColor("#A953FE", R.color.title_color_light);
                pro_layout_discount.setVisibility(View.VISIBLE);
                pro_layout_xmas.setVisibility(View.GONE);
                vipProContainerA.setVisibility(View.GONE);
                senEmptyMessage();
                break;
            // Any other non-empty key shows the discount card with whatever images and colours
            // earlier calls left on it.
            default:
                pro_layout_discount.setVisibility(View.VISIBLE);
                pro_layout_xmas.setVisibility(View.GONE);
                vipProContainerA.setVisibility(View.GONE);
                senEmptyMessage();
                break;
        }


    }


    /**
     * Decides whether a countdown is visible and starts the one-second tick chain when one is.
     * Festival keys depend on country code and the time left; other keys always show the timer
     * layouts.
     */
    private void senEmptyMessage() {
        if (VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off90") || VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off70")) {
            String ccode1 = DeviceUtils.getCCODE(App.app);
            // For these six country codes from DeviceUtils.getCCODE, the festival card drops the
            // timer and content line and shows tips instead. The title may wrap to five lines with
            // a 12 dp bottom margin. The cast requires xmas_title_left's parent to be a
            // RelativeLayout.
            if (ccode1.equals("de") || ccode1.equals("fr") || ccode1.equals("pt") || ccode1.equals("id") || ccode1.equals("it") || ccode1.equals("es")) {
                xmas_title_left.setMaxLines(5);
                xmas_content.setVisibility(View.GONE);
                time_layout.setVisibility(View.GONE);
                xmas_time_layout.setVisibility(View.GONE);
                tips.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) xmas_title_left.getLayoutParams()).bottomMargin = ScreenUtils.dpToPx(12);
                xmas_layout_bg.setVisibility(View.GONE);
            } else {
                xmas_title_left.setMaxLines(1);
                ((RelativeLayout.LayoutParams) xmas_title_left.getLayoutParams()).bottomMargin = ScreenUtils.dpToPx(0);
                xmas_layout_bg.setVisibility(View.VISIBLE);
                // The countdown shows only within the final 86400000 ms, which is 24 hours, before
                // getFestivalEndTime(). Example: with the end at 20:00 and the time now 21:00 the
                // day before, end minus 24 h is 20:00, which is earlier than now, so the timer
                // starts. At 19:00 the day before it does not, and tips and xmas_content show
                // instead.
                if (VipDiscountUtil.getFestivalEndTime() - 86400000L < System.currentTimeMillis()){
                    handler.sendEmptyMessage(0);

                    xmas_content.setVisibility(View.INVISIBLE);
                    time_layout.setVisibility(View.VISIBLE);
                    xmas_time_layout.setVisibility(View.VISIBLE);
                    tips.setVisibility(View.GONE);
                }else {
                    time_layout.setVisibility(View.GONE);
                    xmas_time_layout.setVisibility(View.GONE);
                    tips.setVisibility(View.VISIBLE);
                    xmas_content.setVisibility(View.VISIBLE);
                }

            }
        } else {
            // Regular offers always show both timer layouts and hide tips. No message is posted
            // for the empty key, so nothing ticks then.
            tips.setVisibility(View.GONE);
            xmas_content.setVisibility(View.INVISIBLE);
            time_layout.setVisibility(View.VISIBLE);
            xmas_time_layout.setVisibility(View.VISIBLE);

            if (!VipDiscountUtil.isShowDiscount().equals("")) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Returns the empty extras object, so ViewModel factories that use this fragment as owner get
     * no default creation extras from it.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }


    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment, and handleMessage runs there. Only message 0 is used. Each tick removes pending
     * copies before re-posting, so several senEmptyMessage calls collapse into one one-second
     * chain.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String time = "00:00:00";
            if (!VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off90") && !VipDiscountUtil.isShowDiscount().equals("blackfriday2025_off70")) {
                // Regular offers run a 24-hour window from getVipFirstOldCountDown(). Example: a
                // window started 22 h 30 min ago leaves 86,400,000 − 81,000,000 = 5,400,000 ms,
                // which is 01:30:00.
                long timeInterval = 1000 * 60 * 60 * 24 - (System.currentTimeMillis() - App.userConfig.getVipFirstOldCountDown());

                time = DeviceUtils.ms2HMS(timeInterval);
            } else {
                // Festival keys count down to getFestivalEndTime() directly.
                long timeInterval = VipDiscountUtil.getFestivalEndTime() - System.currentTimeMillis();
                time = DeviceUtils.ms2HMS(timeInterval);
            }

            // A string longer than the eight characters of HH:MM:SS cannot fit the six digit
            // cells. It is treated as zero after the one-time times_error toast.
            if (null != time && time.length() > 8) {
                if (!hasToast) {
                    hasToast = true;
                    Toast.makeText(App.app, R.string.times_error, Toast.LENGTH_SHORT).show();
                }

                time = "00:00:00";
            }
            if (!TextUtils.isEmpty(time)) {
                // At zero, the chain stops and setDiscount redraws the card, which may switch
                // layouts if the key has changed by then.
                if ("00:00:00".equals(time)) {
                    handler.removeMessages(0);
                    setDiscount();
                } else {
                    // Positions 0, 1, 3, 4, 6 and 7 pick the digits of an HH:MM:SS string and skip
                    // the colons at 2 and 5. For "05:03:09", hour1Text gets '0', hour2Text '5',
                    // min1Text '0', min2Text '3', sec1Text '0' and sec2Text '9'. The local
                    // variable names do not match these positions.
                    String time2 = time.substring(7);//时间
                    String min2 = time.substring(6, 7);//时间
                    String min1 = time.substring(4, 5);//时间
                    String hour2 = time.substring(3, 4);//时间
                    String hour1 = time.substring(1, 2);//时间
                    String sec2 = time.substring(0, 1);//时间

                    sec2Text.setText(time2);
                    sec1Text.setText(min2);
                    min2Text.setText(min1);
                    min1Text.setText(hour2);
                    hour2Text.setText(hour1);
                    hour1Text.setText(sec2);

                    sec2Text2.setText(time2);
                    sec1Text2.setText(min2);
                    min2Text2.setText(min1);
                    min1Text2.setText(hour2);
                    hour2Text2.setText(hour1);
                    hour1Text2.setText(sec2);

                    // Clearing pending copies before the delayed re-post keeps exactly one tick
                    // queued.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container.
        View root = inflater.inflate(R.layout.fragment_mines, container, false);

        initView(root);
        initClick();
        return root;

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The refresh runs only when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            FirebaseReportUtils.getInstance().reportNew("Mine_show");
            setDiscount();
            // Once more than one day has passed since first use, the title switches to
            // font_vip_action. The theme "new" badge appears unless the theme screen was already
            // opened.
            if (System.currentTimeMillis() - App.userConfig.getFirstTime() > 1 * 86400000L) {
                titleView.setText(R.string.font_vip_action);

                if (!App.userConfig.getThemeNewUpdated()) {
                    themeNewLayout.setVisibility(View.VISIBLE);
                }
            }

            // The wave hint is shown once: the flag is stored immediately, so leaving the tab
            // within the 8000 ms delay does not bring it back.
            if (!App.userConfig.getMineFuncWaveShow()) {
                widgetWaveView.setVisibility(View.VISIBLE);
                themeWaveView.setVisibility(View.VISIBLE);
                widgetWaveView.postDelayed(() -> {
                    widgetWaveView.setVisibility(View.GONE);
                    themeWaveView.setVisibility(View.GONE);

                }, 8000);

                App.userConfig.setMineFuncWaveShow(true);
            }

            noticeNotesNumWordCountDaysDataChange();
            // The lock red dot is only ever shown here. Clearing it is left to the lock branch of
            // onClick.
            if (MainActivity.lockRedShow) {
                lockRedPoint.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending ticks ends the one-second chain, so no message reaches this fragment's
        // views after it is destroyed.
        if (null != handler) {
            handler.removeMessages(0);
        }
    }

    /**
     * Counts active notes and their characters on the global executor, off the main thread, then
     * posts the three figures and their singular or plural labels back to the UI thread.
     */
    private void noticeNotesNumWordCountDaysDataChange() {
        App.executeOnGlobalExecutor(() -> {
            List<Note> list = DbHelper.getInstance().getNotesActive();
            long wordCount = 0;
            for (BaseNote baseNote : list) {
                Note note = (Note) baseNote;
                // Character counts use String.length, so they count UTF-16 units of the title plus
                // the content. Null or empty fields add nothing.
                if (!TextUtils.isEmpty(note.getContent())) {
                    wordCount += note.getContent().length();
                }
                if (!TextUtils.isEmpty(note.getTitle())) {
                    wordCount += note.getTitle().length();
                }
            }

            // Milliseconds since first use. It is converted to whole days only inside the UI
            // update.
            long days = System.currentTimeMillis() - App.userConfig.getFirstTime();

            // If the fragment has been detached by the time the query ends, getActivity is null
            // and the update is skipped.
            if (null != getActivity()) {
                long finalWordCount = wordCount;
                getActivity().runOnUiThread(() -> {
                    // The plural label is used only for more than one item, so 0 and 1 both use
                    // the singular notes_title. The word label follows the same rule.
                    mNotesNumTextView.setText(list.size() > 0 ? String.valueOf(list.size()) : "0");
                    mNotesTextView.setText(
                            App.app.getResources().getString(list.size() > 1 ? R.string.notes_title_case : R.string.notes_title));
                    mWordsNumTextView.setText(String.valueOf(finalWordCount));
                    mWordsTextView.setText(App.app.getResources().getString(finalWordCount > 1 ? R.string.words : R.string.word));
                    // Whole days are truncated and then 1 is added, so the first day of use shows
                    // 1. Example: 36 hours gives 1 + 1 = 2, which takes the plural days label.
                    mDaysNumTextView.setText(String.valueOf(TimeUnit.DAYS.convert(days, TimeUnit.MILLISECONDS) + 1));
                    mDaysTextView.setText(
                            App.app.getResources().getString(TimeUnit.DAYS.convert(days, TimeUnit.MILLISECONDS) + 1 > 1 ? R.string.days :
                                    R.string.day));
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The account is loaded first, so that the cached account onClick relies on is current
        // whenever the tab is in front.
        loadGoogleHeadPortrait();
        noticeNotesNumWordCountDaysDataChange();
        setDiscount();

    }

    /**
     * Shows the stored user name when set, otherwise the account's given name, and loads the
     * photo. With no signed-in account it shows the click_login prompt, an empty mail field and
     * the placeholder photo. It does nothing while detached.
     */
    public void loadGoogleHeadPortrait() {
        if (getActivity() != null) {
            mGoogleSignInAccount = LoginHelper.getGoogleSignInAccount(getActivity());
            if (mGoogleSignInAccount != null) {
                if (TextUtils.isEmpty(App.userConfig.getUserName())) {
                    mUserNameTextView.setText(mGoogleSignInAccount.getGivenName());
                } else {
                    mUserNameTextView.setText(App.userConfig.getUserName());
                }
            } else {
                mUserNameTextView.setText(getResources().getString(R.string.click_login));
            }
            mMailTextView.setText(mGoogleSignInAccount == null ? "" : mGoogleSignInAccount.getEmail());
            if (null != mGoogleSignInAccount) {
                AccountActivityKt.loadHeadPortrait(getActivity(), mGoogleSignInAccount,
                        mProfilePhotoImageView, mGoogleNameTextView);
            } else {
                mProfilePhotoImageView.setImageResource(R.drawable.ic_photo_holder);
                mUserNameTextView.setText(getResources().getString(R.string.click_login));
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_photo_layout:
            case R.id.next:
            case R.id.user_name_text_view:
            case R.id.mail_text_view:
                // With a cached account, the tap opens the account screen; otherwise it starts
                // sign-in through LoginHelper. The sign-in path is skipped while detached, but the
                // event is still reported.
                if (null != mGoogleSignInAccount) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                    FirebaseReportUtils.getInstance().reportNew("mine_account_info_modify");
                } else {
                    if (getActivity() != null) {
                        LoginHelper.requestSignIn(getActivity());
                    }
                    FirebaseReportUtils.getInstance().reportNew("mine_account_login_click");
                }
                break;

            case R.id.GoDiscount:
            case R.id.pro_layout_discount:
            case R.id.pro_layout_xmas:
            case R.id.xmas_go:
            case R.id.pro_layout:
            case R.id.tvGoCardView:
                FirebaseReportUtils.getInstance().reportNew("Mine_top_pro_click");

                // Every promotion view leads to the same pro page with the source tag "mines". The
                // host activity is cast to AppCompatActivity for that call.
                Util.jumpToVipPage((AppCompatActivity) getActivity(),App.userConfig,"mines");

                break;
            case R.id.sync_layout:
                startActivity(new Intent(getActivity(), BackupAndRestoreActivity.class));
                FirebaseReportUtils.getInstance().reportNew("Mine_sync_click");
                break;
            case R.id.widget_layout:
                // Devices without pinned-widget support get the tutorial. Others open the widget
                // picker with a report object whose three sidebar fields are preset.
                if (!DeviceUtils.isPinWidgetSupport(App.app)) {
                    startActivity(new Intent(getActivity(), WidgetTutorial.class));
                } else {
                    FirebaseReportUtils.getInstance().reportNew("Mine_widget_click");
                    WidgetFirebaseReport firebaseReport = new WidgetFirebaseReport();
                    firebaseReport.setSidebar("sidebar");
                    firebaseReport.setSidebarAdd(true);
                    firebaseReport.setSidebarAddOk(true);
                    startActivity(new Intent(getActivity(), WidgetSelectActivity.class).putExtra(
                            "widget_firebase_report", firebaseReport));
                }
                break;
            case R.id.theme_layout:
                FirebaseReportUtils.getInstance().reportNew("Mine_theme_click");
                startActivity(new Intent(getActivity(), ThemeChooseActivity.class));

                // Opening the theme screen stores the flag that stops onHiddenChanged from showing
                // the theme badge again, and hides the badge now.
                if (!App.userConfig.getThemeNewUpdated()) {
                    App.userConfig.setThemeNewUpdated(true);
                }

                themeNewLayout.setVisibility(View.GONE);
                break;
            // This card only reports an event; no screen is opened.
            case R.id.followUs:
                FirebaseReportUtils.getInstance().reportNew("Mine_setting_click");
                break;

            case R.id.more_app_layout:
                FirebaseReportUtils.getInstance().reportNew("Mine_more_app_click");
                moreApps();
                break;
            case R.id.settings_layout:
                FirebaseReportUtils.getInstance().reportNew("Mine_setting_click");
                startActivity(new Intent(getActivity(), SettingActivityNew.class));
                break;
            case R.id.lock_layout:
                // The first visit clears the red dot both in memory and in stored config before
                // the lock screen opens.
                if (MainActivity.lockRedShow) {
                    MainActivity.lockRedShow = false;
                    App.userConfig.setMineLockRed(true);
                    lockRedPoint.setVisibility(View.GONE);
                }
                startActivity(new Intent(getActivity(), LockActivity.class));
                FirebaseReportUtils.getInstance().reportNew("Mine_lock_click");
                break;
            case R.id.rate_layout:
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_show");
                rateUs(R.string.five_stars_setting_title, R.string.five_stars_setting_subtitle, false);
                break;
        }
    }

    /**
     * Shows the five-star rating dialog styled for dark and premium themes, and routes the result:
     * five stars open the app's store page, and one to four stars open the feedback dialog. Each
     * outcome reports its own event.
     */
    private void rateUs(int titleText, int contentText, boolean hasBuy) {
        boolean isDarkTheme;
        boolean isVipTheme;
        boolean isVipNewTheme = false;

        // Any exception while reading the theme falls back to the light style.
        try {
            isDarkTheme = Constants.isDarkTheme();
        } catch (Exception e) {
            isDarkTheme = false;
        }
        // Only the theme names element9, element12 and element17 count as premium for the dialog's
        // styling. An empty theme name leaves the flag false.
        if (!TextUtils.isEmpty(App.userConfig.getCurrentTheme())) {
            isVipNewTheme = "element9".equals(App.userConfig.getCurrentTheme());
            if ("element12".equals(App.userConfig.getCurrentTheme())) {
                isVipNewTheme = true;
            }
            if ("element17".equals(App.userConfig.getCurrentTheme())) {
                isVipNewTheme = true;
            }
        }
        // hasBuy selects the dialog's tracking key. The only caller, in onClick, passes false, so
        // the first-time key is used.
        FiveStarUtil.INSTANCE.show(getActivity(), hasBuy ? "five_star_second_time" : "five_star_first_time", 2, new FiveStarUtil.FiveStarListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onCLickNow() {

            }

            @Override
            public void onLaterClick() {
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_later_click");
            }

            @Override
            public void fiveStarSubmit() {
                Constants.INSTANCE.jumpToGooglePlay(getActivity(), App.getAppContext().getPackageName());
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_click_5_star");
            }

            @Override
            public void fourStarSubmit() {
                Util.showFeedbackDialog(getActivity());
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_click_4_star");
            }

            @Override
            public void threeStarSubmit() {
                Util.showFeedbackDialog(getActivity());
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_click_3_star");
            }

            @Override
            public void twoStarSubmit() {
                Util.showFeedbackDialog(getActivity());
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_click_2_star");
            }

            @Override
            public void oneStarSubmit() {
                Util.showFeedbackDialog(getActivity());
                FirebaseReportUtils.getInstance().reportNew("Mine_rate_click_1_star");
            }
        }, titleText, contentText, isDarkTheme, isVipNewTheme);
    }


    /**
     * Opens the publisher listing given by the remote config key family_app_url, or a fixed store
     * search when that value is empty.
     */
    private void moreApps() {
        String url = RemoteConfig.getString("family_app_url");
        if (TextUtils.isEmpty(url)) {
            url = "market://search?q=pub:Sample+Studio";
        }
        Intent intent;
        try {
            // setPackage limits the intent to the store app. If that app is missing, startActivity
            // throws ActivityNotFoundException, which the empty catch swallows, so the tap does
            // nothing.
            intent = new Intent("android.intent.action.VIEW", Uri.parse(url));

            intent.setPackage("com.android.vending");

            startActivity(intent);
        } catch (Exception e) {
        }
    }


}
