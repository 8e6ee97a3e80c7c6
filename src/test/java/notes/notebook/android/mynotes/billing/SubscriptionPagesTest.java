/*
 * These Robolectric tests cover the subscription list page and the two-step cancel flow. Each test
 * builds a fresh UserConfig so it reads the preferences it sets itself. The list test stores one
 * purchase as JSON and starts SubsListActivity. It then polls until the list and the cancel button
 * agree, lays the RecyclerView out to read its row, and checks that cancel starts the reason page.
 * The reason test takes the intent the reason page started and feeds it to the confirm page, so
 * the second step runs with the extras the first step sent.
 */
package notes.notebook.android.mynotes.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.subs.SubsCancelConfirmActivity;
import notes.notebook.android.mynotes.subs.SubsCancelReasonActivity;
import notes.notebook.android.mynotes.subs.SubsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Managing a subscription: the list of what billing stored last (UserConfig.subsActiveList), then
 * the cancel flow: a reason, then keep it or go to Google Play; either answer closes both steps.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPagesTest {

    @Before
    public void setUp() {
        // UserConfig.newInstance keeps the first built instance for the whole process, with the
        // preferences of the test that built it: each test reads its own settings.
        App.userConfig = new UserConfig(RuntimeEnvironment.getApplication());
    }

    /**
     * One stored purchase: product yearly_v1, auto-renewing and acknowledged. The list test
     * expects it shown as the yearly item in the auto-renew state.
     */
    private static final String YEARLY = "[{\"orderId\":\"GPA.1\",\"productId\":[\"yearly_v1\"],"
            + "\"purchaseTime\":1700000000000,\"purchaseState\":1,\"autoRenewing\":true,\"acknowledged\":true}]";

    /** The list is read off the main thread; waits until it is shown. */
    private static RecyclerView shownList(SubsListActivity page, int count) throws InterruptedException {
        // The wait ends only when both the row count and the cancel button's visibility match the
        // expected count: VISIBLE for one or more rows, GONE for zero.
        RecyclerView list = page.findViewById(R.id.subs_recyclerview);
        // The loop runs at most 200 rounds of 10 ms, about two seconds. On timeout it still
        // returns the list, and the caller's assertions then fail.
        for (int i = 0; i < 200 && (list.getAdapter().getItemCount() != count
                || page.findViewById(R.id.subs_cancel).getVisibility() != (count > 0 ? View.VISIBLE : View.GONE)); i++) {
            // The sleep gives the background read time to finish, and idle then runs whatever that
            // read posted to the main looper, which is where the adapter and button get updated.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void theListShowsTheStoredSubscriptionAndLeadsToCancelling() throws InterruptedException {
        App.userConfig.setSubsActiveList(YEARLY);
        // setup() takes the activity through create, start and resume, so the background read of
        // the stored list has already started when this returns.
        SubsListActivity page = Robolectric.buildActivity(SubsListActivity.class).setup().get();

        RecyclerView list = shownList(page, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView makes its row views only during layout, so without an explicit measure
        // and layout getChildAt(0) would have no row to read. The 1080×1920 size just needs to be
        // big enough for one row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals(page.getString(R.string.subs_item_yearly), ((TextView) row.findViewById(R.id.subs_item_name)).getText().toString());
        assertEquals(page.getString(R.string.subs_item_auto_renew), ((TextView) row.findViewById(R.id.subs_item_state)).getText().toString());

        page.findViewById(R.id.subs_cancel).performClick();
        // Robolectric records the started intent instead of opening the page, so the test can
        // check which activity it points to.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SubsCancelReasonActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withNoSubscriptionThereIsNothingToCancel() throws InterruptedException {
        // With an empty stored list, the page is expected to show no rows and to hide both the
        // cancel button and the title.
        App.userConfig.setSubsActiveList("");
        SubsListActivity page = Robolectric.buildActivity(SubsListActivity.class).setup().get();

        // shownList waits here for zero rows and a GONE cancel button.
        assertEquals(0, shownList(page, 0).getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.subs_cancel).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.subs_title).getVisibility());
    }

    @Test
    public void aReasonMustBePickedAndKeepingTheSubscriptionClosesTheFlow() {
        ActivityController<SubsCancelReasonActivity> reasonController =
                Robolectric.buildActivity(SubsCancelReasonActivity.class).setup();
        SubsCancelReasonActivity reason = reasonController.get();
        View next = reason.findViewById(R.id.subs_cancel_reason_btn);
        // The next button starts disabled and stays so until a reason is picked.
        assertFalse(next.isEnabled());

        // Tapping the row, not the radio button itself, must check that row's radio. The check on
        // reason 1 shows that only one reason is checked at a time.
        reason.findViewById(R.id.subs_cancel_reason_3).performClick();
        assertTrue(((RadioButton) reason.findViewById(R.id.subs_cancel_reason_3_radiobtn)).isChecked());
        assertFalse(((RadioButton) reason.findViewById(R.id.subs_cancel_reason_1_radiobtn)).isChecked());
        assertTrue(next.isEnabled());
        next.performClick();
        Intent confirmIntent = shadowOf(reason).getNextStartedActivity();
        assertEquals(SubsCancelConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        // The confirm page is built from the intent the reason page started, so it gets whatever
        // extras the reason step put in it.
        SubsCancelConfirmActivity confirm = Robolectric.buildActivity(SubsCancelConfirmActivity.class, confirmIntent).setup().get();
        String title = ((TextView) confirm.findViewById(R.id.subs_cancel_confirm_title)).getText().toString();
        // The title is passed as the assertion message, so a failure shows the text that was
        // actually displayed.
        assertTrue(title, title.contains(confirm.getString(R.string.setting_subscription_cancel_confirm_keyword)));
        confirm.findViewById(R.id.subs_cancel_confirm_keep).performClick();

        // Tapping keep must finish the confirm page and the reason page behind it, so the user
        // goes back past both steps.
        assertTrue(confirm.isFinishing());
        assertTrue(reason.isFinishing());
    }
}
