/*
 * Final step of the subscription cancel flow: it shows a title with a highlighted keyword and two
 * buttons. Keeping the subscription or going on to cancel both report an analytics event and post
 * EVT_GLOBAL_SUBS_QA_FINISH on the default EventBus. This screen and SubsCancelReasonActivity both
 * finish when they receive that event, so either choice closes the whole question flow. Cancelling
 * first opens an external Google Play page, with the order of pages chosen by the
 * subscription_method remote config value. The bus registration made in onCreate is dropped in
 * onDestroy.
 */
package notes.notebook.android.mynotes.subs;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.view.ToolbarView;

public class SubsCancelConfirmActivity extends BaseActivity {


    @Override
    protected int getStatusColor() {
        return Color.WHITE;
    }

    private void initBtn() {
        View keepBtn = findViewById(R.id.subs_cancel_confirm_keep);
        View cancelBtn = findViewById(R.id.subs_cancel_confirm_cancel);
        keepBtn.setOnClickListener((v -> {

            FirebaseReportUtils.getInstance().reportNew("subscription_cancel_final_keep");
            EventBus.getDefault().post(new BillingPriceUpdatedEvent("EVT_GLOBAL_SUBS_QA_FINISH"));

        }));
        cancelBtn.setOnClickListener((v -> {

            // A value of 2 tries the Play subscription management page first and falls back to the
            // help article; any other value uses the reverse order. startActivity throws when no
            // app can handle the view intent, which is what moves control to the fallback. Only
            // when both pages fail is the can_not_open event reported.
            if (RemoteConfig.getLong("subscription_method") == 2) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                    startActivity(intent);
                } catch (Exception e1) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481"));
                        startActivity(intent);
                    } catch (Exception ex) {
                        FirebaseReportUtils.getInstance().reportNew("subscription_cancel_can_not_open");
                    }
                }
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481"));
                    startActivity(intent);
                } catch (Exception e1) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"));
                        startActivity(intent);
                    } catch (Exception ex) {
                        FirebaseReportUtils.getInstance().reportNew("subscription_cancel_can_not_open");
                    }
                }
            }


            // These run after the page attempt whether or not it opened, so the cancel choice is
            // always logged and the flow screens are closed.
            FirebaseReportUtils.getInstance().reportNew("subscription_cancel_final_cancel");
            EventBus.getDefault().post(new BillingPriceUpdatedEvent("EVT_GLOBAL_SUBS_QA_FINISH"));

        }));

    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.subs_cancel_confirm_title);
        String sks = App.app.getResources().getString(R.string.setting_subscription_cancel_confirm_keyword);
        // The keyword is formatted into the title string and then searched for, so the span covers
        // exactly where it landed.
        String reStr = App.app.getResources().getString(R.string.setting_subscription_cancel_confirm_title, sks);
        SpannableString spannableString = new SpannableString(reStr);
        // indexOf gives the first match or -1. For example, a keyword of 6 characters starting at
        // 10 colours characters 10 through 15, since the end index 16 is exclusive. With -1 the
        // title is shown with no colour.
        int fstart = reStr.indexOf(sks);
        int fend = fstart + sks.length();
        if (fstart >= 0) {
            int titleColor = ContextCompat.getColor(this, R.color.global_red_color);
            spannableString.setSpan(new ForegroundColorSpan(titleColor), fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(spannableString);
    }

    private void initToolbar() {
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.toolbar);
        toolbarView.setToolbarLayoutBackColor(Color.TRANSPARENT);
        toolbarView.setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000));
        toolbarView.setToolbarLeftResources(R.drawable.ic_arrow_back_24);
        toolbarView.setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp);
        toolbarView.setToolbarBackShow(true);
        toolbarView.setOnToolbarClickListener(new ToolbarView.OnToolbarClick() {
            @Override
            public void onBackClicked(View v) {
                finish();
            }

            @Override
            public void onRightClicked(View v) {

            }
        });
        toolbarView.hideLockIcon();

    }


    public void initView() {
        initToolbar();
        initTitle();
        initBtn();
        FirebaseReportUtils.getInstance().reportNew("subscription_cancel_final_show");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs_cancel_confirm);
        // Registration must come before the button clicks that post the finish event, or this
        // screen would not close itself.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(BillingPriceUpdatedEvent priceItem) {
        // Concatenating with an empty string turns the payload into text, so a null payload
        // becomes "null" and never matches. Other event strings on the same bus are ignored here.
        if (TextUtils.equals("EVT_GLOBAL_SUBS_QA_FINISH", priceItem.priceItem + "")) {
            finish();
        }
    }
}
