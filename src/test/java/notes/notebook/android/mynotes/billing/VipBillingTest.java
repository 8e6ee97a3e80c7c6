package notes.notebook.android.mynotes.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.ui.activities.LockActivity;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityNormal;
import notes.notebook.android.mynotes.ui.activities.billing.VipBillingActivityOldUsers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The way to the VIP page and through it to Google Play billing, from the lock settings' app lock
 * (a VIP feature). No Play Store runs here, so billing answers "unavailable" and the user stays
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipBillingTest {

    @Before
    public void setUp() {
        // UserConfig.newInstance keeps the first built instance for the whole process, with the
        // preferences of the test that built it: each test reads its own settings.
        App.userConfig = new UserConfig(RuntimeEnvironment.getApplication());
        // the billing library logs what Google Play answered under this tag, at verbose level
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE);
    }

    /** Opens the lock settings and taps the app lock; returns the page that was opened, if any. */
    private Intent tapAppLock(LockActivity lock) {
        lock.findViewById(R.id.lock_app_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(lock).getNextStartedActivity();
    }

    private List<String> billingLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void anUnpaidUserTappingAVipFeatureGetsTheVipPage() {
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();

        Intent vipPage = tapAppLock(lock);

        assertNotNull(vipPage);
        assertEquals(VipBillingActivityNormal.class.getName(), vipPage.getComponent().getClassName());
        assertEquals("lock_app", vipPage.getStringExtra("reason"));
        assertFalse(App.userConfig.getLockAppSwitch());
    }

    @Test
    public void buyingOnTheVipPageAsksGooglePlayAndTheUserStaysUnpaid() {
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        Intent vipPage = tapAppLock(lock);
        VipBillingActivityNormal page = Robolectric.buildActivity(VipBillingActivityNormal.class, vipPage).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE);

        page.findViewById(R.id.vip_btn_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> logs = billingLogs();
        assertTrue(logs.toString(), logs.contains("Starting in-app billing setup."));
        assertTrue(logs.toString(), logs.contains("Billing service unavailable on device."));
        assertFalse(App.isVip());
        // no purchase screen was started and the page stays, with its buy button
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.vip_btn).isEnabled());
    }

    @Test
    public void aPaidUserGetsTheAppLockInsteadOfTheVipPage() {
        App.userConfig.setHasBuyed(true);
        App.userConfig.setPwdCode("1234");
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();

        Intent opened = tapAppLock(lock);

        assertNull(opened);
        assertTrue(App.userConfig.getLockAppSwitch());
        assertTrue(((SwitchCompat) lock.findViewById(R.id.lock_app_switch)).isChecked());
        // and the VIP page shows the plan as bought
        VipBillingActivityNormal page = Robolectric.buildActivity(VipBillingActivityNormal.class).setup().get();
        TextView buy = page.findViewById(R.id.vip_btn);
        assertEquals(page.getString(R.string.vip_btn_alreadybuy), buy.getText().toString());
        assertFalse(buy.isEnabled());
    }

    @Test
    public void aLongTimeUserWhoSawTheVipPageTwiceIsOfferedNinetyPercentOff() {
        App.userConfig.setFirstTime(System.currentTimeMillis() - 8 * 24 * 60 * 60 * 1000L);
        App.userConfig.setVipPageShowTimes(2);
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();

        Intent vipPage = tapAppLock(lock);

        assertEquals(VipBillingActivityOldUsers.class.getName(), vipPage.getComponent().getClassName());
        assertEquals("90off", vipPage.getStringExtra("discount"));
        assertEquals("90off", App.userConfig.getCurrentDiscount());
        VipBillingActivityOldUsers page = Robolectric.buildActivity(VipBillingActivityOldUsers.class, vipPage).setup().get();
        assertFalse(page.isFinishing());
    }
}
