/*
 * Shows the user's active subscriptions and an entry point to cancel them. loadData reads a JSON
 * list kept in App.userConfig on the global executor, parses it into PurchaseData items and hands
 * them to SubsAdapter on the UI thread. It hides the title and cancel button when the list is
 * empty. A BillingUtils instance is asked for subscription prices one second after creation and
 * after every resume. An EVT_BILLING_SUBS_DATA_UPDATED event on the default EventBus reloads the
 * list, and cancel opens SubsCancelReasonActivity, the first screen of the cancel questions.
 */
package notes.notebook.android.mynotes.subs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.BillingPriceUpdatedEvent;
import notes.notebook.android.mynotes.billing.BillingUtils;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.ui.activities.BaseActivity;
import notes.notebook.android.mynotes.ui.adapters.SubsAdapter;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.view.ToolbarView;

public class SubsListActivity extends BaseActivity {


    /**
     * Created once in initBilling and set to null in onDestroy, which is what makes a delayed
     * price request that is still pending do nothing.
     */
    private BillingUtils mBillingManager;
    private TextView subPieldView;
    private View mCancel;
    private View mTitle;
    private SubsAdapter mSubAdapter;

    @Override
    protected int getStatusColor() {
        return Color.WHITE;
    }

    private void initBilling() {
        if (null == mBillingManager) {
            mBillingManager = new BillingUtils(this);
        }
        getSkuPrice();

    }

    private void getSkuPrice() {
        // The check runs when the delayed task fires, not when it is posted, so a screen destroyed
        // within that second or a lost connection skips the request. On first launch onCreate and
        // onResume each post one, so the prices may be requested twice.
        App.app.getsGlobalHandler().postDelayed(() -> {
            if (mBillingManager != null && NetworkUtils.isNetworkConnected(App.app)) {
                mBillingManager.getSubsPrice();
            }
        }, 1000);
    }


    private void initBtn() {
        mTitle = findViewById(R.id.subs_title);
        mCancel = findViewById(R.id.subs_cancel);
        subPieldView = (TextView) findViewById(R.id.sku_subs_next);

        mCancel.setOnClickListener((v -> {
            FirebaseReportUtils.getInstance().reportNew("subscription_cancel");
            Intent intent = new Intent(SubsListActivity.this, SubsCancelReasonActivity.class);
            startActivity(intent);
        }));
    }

    private void initRecyclerView() {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.subs_recyclerview);
        mSubAdapter = new SubsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.app, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(mSubAdapter);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mSubAdapter.setOnItemClickListener((data, pos) -> {
        });

    }


    private void initToolbar() {
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.toolbar);
        toolbarView.setToolbarTitle(R.string.setting_subscription);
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


    private void loadData() {
        App.executeOnGlobalExecutor(() -> {
            String data = App.userConfig.getSubsActiveList();
            List<PurchaseData> list = new ArrayList<>();
            try {
                // A null string, malformed JSON or an empty array all leave list empty, because
                // the exception is swallowed and only a non-empty result is copied.
                List<PurchaseData> listed = new Gson().fromJson(data, new TypeToken<ArrayList<PurchaseData>>() {
                }.getType());
                if (listed != null && listed.size() > 0) {
                    list.addAll(listed);
                }
            } catch (Exception e) {
            }
            // Views and the adapter may only be touched on the main thread, so the parsed list is
            // handed back there.
            runOnUiThread(() -> {
                if (mSubAdapter != null) {
                    mSubAdapter.setList(list);
                    if (mTitle != null) {
                        // mCancel is set in initBtn together with mTitle, so checking mTitle
                        // covers both.
                        if (list.size() == 0) {
                            mTitle.setVisibility(View.GONE);
                            mCancel.setVisibility(View.GONE);
                        } else {
                            mTitle.setVisibility(View.VISIBLE);
                            mCancel.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
        });

    }


    public void initView() {
        initToolbar();
        initRecyclerView();
        initBtn();
        // loadData runs after initRecyclerView and initBtn, so the adapter and header views
        // already exist when the background task posts its result.
        loadData();
        initBilling();
        FirebaseReportUtils.getInstance().reportNew("subscription_main_show");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs_list);
        EventBus.getDefault().register(this);
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        getSkuPrice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mBillingManager != null) {
            mBillingManager = null;
        }

    }


    public void onEvent(BillingPriceUpdatedEvent priceItem) {

        // Other event strings, such as the cancel flow's finish event, are ignored; a null payload
        // reads as "null" and is ignored too.
        if (TextUtils.equals("EVT_BILLING_SUBS_DATA_UPDATED", priceItem.priceItem + "")) {
            loadData();
        }
    }
}
