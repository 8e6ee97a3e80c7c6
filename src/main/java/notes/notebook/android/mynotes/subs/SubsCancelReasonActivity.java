/*
 * Asks why the user is cancelling a subscription: five rows act as a single-choice list. A
 * continue button, disabled until a row is picked, opens SubsCancelConfirmActivity and reports
 * which reason was chosen. Rows and their radio buttons are paired by list position, and the
 * selection is kept in mSelectIndex. This screen stays under the confirm screen and closes when
 * EVT_GLOBAL_SUBS_QA_FINISH arrives on the default EventBus; the confirm screen posts that event
 * for either of its choices.
 */
package notes.notebook.android.mynotes.subs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.view.ToolbarView;

public class SubsCancelReasonActivity extends BaseActivity {


    private View mContinueBtn;
    /**
     * 1-based number of the chosen reason. It stays 0 until a row is tapped, and that value cannot
     * reach the continue click because the button is disabled until then.
     */
    private int mSelectIndex;

    @Override
    protected int getStatusColor() {
        return Color.WHITE;
    }

    private void initBtn() {
        mContinueBtn = findViewById(R.id.subs_cancel_reason_btn);
        mContinueBtn.setEnabled(false);
        mContinueBtn.setOnClickListener((v -> {
            Intent intent = new Intent(SubsCancelReasonActivity.this, SubsCancelConfirmActivity.class);
            startActivity(intent);
            FirebaseReportUtils.getInstance().reportNew("subscription_cancel_q_c");
            // The index makes one event per reason; for example, picking the third row sends
            // subscription_cancel_q_c_3.
            FirebaseReportUtils.getInstance().reportNew("subscription_cancel_q_c_" + mSelectIndex);
        }));
    }

    private void initRadioButton() {
        View v1 = findViewById(R.id.subs_cancel_reason_1);
        View v2 = findViewById(R.id.subs_cancel_reason_2);
        View v3 = findViewById(R.id.subs_cancel_reason_3);
        View v4 = findViewById(R.id.subs_cancel_reason_4);
        View v5 = findViewById(R.id.subs_cancel_reason_5);

        RadioButton r1 = (RadioButton) findViewById(R.id.subs_cancel_reason_1_radiobtn);
        RadioButton r2 = (RadioButton) findViewById(R.id.subs_cancel_reason_2_radiobtn);
        RadioButton r3 = (RadioButton) findViewById(R.id.subs_cancel_reason_3_radiobtn);
        RadioButton r4 = (RadioButton) findViewById(R.id.subs_cancel_reason_4_radiobtn);
        RadioButton r5 = (RadioButton) findViewById(R.id.subs_cancel_reason_5_radiobtn);


        // The two lists must stay in the same order, since position i in one is taken to be the
        // radio button of row i in the other.
        List<View> reasonLayoutList = new ArrayList<>();
        reasonLayoutList.add(v1);
        reasonLayoutList.add(v2);
        reasonLayoutList.add(v3);
        reasonLayoutList.add(v4);
        reasonLayoutList.add(v5);

        List<RadioButton> reasonRadioBtnList = new ArrayList<>();
        reasonRadioBtnList.add(r1);
        reasonRadioBtnList.add(r2);
        reasonRadioBtnList.add(r3);
        reasonRadioBtnList.add(r4);
        reasonRadioBtnList.add(r5);

        for (int index = 0; index < reasonLayoutList.size(); index++) {

            // A copy fixed per iteration, since the lambda needs an effectively final value to
            // know which row it belongs to.
            final int radioIndex = index;
            reasonLayoutList.get(index).setOnClickListener((view -> {
                // Each tap walks every row, selecting the tapped one and clearing the rest, which
                // gives single-choice behaviour without a RadioGroup.
                for (int i = 0; i < reasonLayoutList.size(); i++) {
                    View mV = reasonLayoutList.get(i);
                    RadioButton mR = reasonRadioBtnList.get(i);
                    if (i == radioIndex) {
                        mSelectIndex = i + 1;
                        mV.setSelected(true);
                        mR.setChecked(true);
                        // initRadioButton runs before initBtn, but the listener only reads
                        // mContinueBtn at tap time, when initBtn has already set it.
                        if (mContinueBtn != null) {
                            mContinueBtn.setEnabled(true);
                        }

                    } else {
                        mV.setSelected(false);
                        mR.setChecked(false);
                    }
                }

            }));

        }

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
        initRadioButton();
        initBtn();
        FirebaseReportUtils.getInstance().reportNew("subscription_cancel_q_show");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs_cancel_reason);
        EventBus.getDefault().register(this);
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void onEvent(BillingPriceUpdatedEvent priceItem) {

        // The payload is turned into text, so null reads as "null" and is ignored, as is any other
        // event string.
        if (TextUtils.equals("EVT_GLOBAL_SUBS_QA_FINISH", priceItem.priceItem + "")) {
            finish();
        }
    }
}
