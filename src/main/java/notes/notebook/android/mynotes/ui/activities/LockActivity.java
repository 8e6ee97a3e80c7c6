/*
 * Lock settings screen built on two switches and three tappable rows. Every change is written to
 * App.userConfig first, and then refreshSwitches redraws both switches from it. That redraw also
 * happens on each resume, so returning from the VIP page or a dialog shows the stored state.
 * Password entry and setup are left to DialogLockFragment. The app lock flag changes only in that
 * dialog's success callbacks or, when a password already exists, at once.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.utils.FingerprintUtils;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

/**
 * Lock settings: the app lock (a VIP feature), fingerprint unlock, and changing the password
 * that locks notes and the app.
 */
public class LockActivity extends BaseActivity implements View.OnClickListener {
    private SwitchCompat mAppLockSwitch;
    private SwitchCompat mFingerprintSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeUtils.getTheme());
        setContentView(R.layout.activity_lock);
        mAppLockSwitch = findViewById(R.id.lock_app_switch);
        mFingerprintSwitch = findViewById(R.id.lock_fingerprint_switch);
        findViewById(R.id.lock_back).setOnClickListener(this);
        findViewById(R.id.lock_app_layout).setOnClickListener(this);
        findViewById(R.id.lock_fingerprint_layout).setOnClickListener(this);
        findViewById(R.id.lock_change_pwd_layout).setOnClickListener(this);
        // Fingerprint unlock is offered only on devices with a sensor.
        findViewById(R.id.lock_fingerprint_layout)
                .setVisibility(FingerprintUtils.isHardwareDetected() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSwitches();
    }

    private void refreshSwitches() {
        // The app lock reads as off for a user who is not VIP, even while the stored flag is true.
        mAppLockSwitch.setChecked(App.isVip() && App.userConfig.getLockAppSwitch());
        mFingerprintSwitch.setChecked(App.userConfig.getEnableFingerprintSwitch());
    }

    /**
     * True when either a PIN or a pattern password is stored; copyAppToNoteLockPwd runs before
     * both are read.
     */
    private boolean hasLockPwd() {
        DialogSetPwdKt.copyAppToNoteLockPwd();
        return !DialogSetPwdKt.lockPinPwd().isEmpty() || !DialogSetPwdKt.lockPatternPwd().isEmpty();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lock_back) {
            finish();
        } else if (id == R.id.lock_app_layout) {
            clickAppLock();
        } else if (id == R.id.lock_fingerprint_layout) {
            // The fingerprint flag flips with no password asked, then the switches are redrawn
            // from it.
            App.userConfig.setEnableFingerprintSwitch(!App.userConfig.getEnableFingerprintSwitch());
            refreshSwitches();
        } else if (id == R.id.lock_change_pwd_layout) {
            clickChangePwd();
        }
    }

    /**
     * A user who is not VIP is sent to the VIP page tagged "lock_app", and nothing changes.
     * Otherwise the stored flag picks the case: when on, the password is asked for before the lock
     * goes off; when off with a password, the lock goes on at once; when off with none, a password
     * is set first.
     */
    private void clickAppLock() {
        if (!App.isVip()) {
            Util.jumpToVipPage(this, App.userConfig, "lock_app");
            return;
        }
        if (App.userConfig.getLockAppSwitch()) {
            // Turning the app lock off takes the password.
            new DialogLockFragment(this, 10, new DialogLockFragment.OnUnlockStateInterface() {
                @Override
                public void unlockSucceed(boolean isUnlock) {
                    // Only this callback clears the flag, so closing the dialog without unlocking
                    // leaves the app lock on.
                    App.userConfig.setLockAppSwitch(false);
                    refreshSwitches();
                }

                @Override
                public void setPwdSucceed() {
                }
            }).show(getSupportFragmentManager(), "322");
        } else if (hasLockPwd()) {
            App.userConfig.setLockAppSwitch(true);
            refreshSwitches();
        } else {
            // With no password yet, one is set first and the app lock goes on with it.
            new DialogLockFragment(this, DialogLockFragment.UNLOCK_NOTES, new DialogLockFragment.OnUnlockStateInterface() {
                @Override
                public void unlockSucceed(boolean isUnlock) {
                }

                @Override
                public void setPwdSucceed() {
                    App.userConfig.setLockAppSwitch(true);
                    refreshSwitches();
                }
            }).show(getSupportFragmentManager(), "322");
        }
    }

    /**
     * The password in force is asked for first; a new one is then set. With none yet, one is set
     * right away.
     */
    private void clickChangePwd() {
        // UNLOCK_APP is used when a password exists and UNLOCK_NOTES when none does, the same mode
        // clickAppLock uses to set a first password.
        int state = hasLockPwd() ? DialogLockFragment.UNLOCK_APP : DialogLockFragment.UNLOCK_NOTES;
        new DialogLockFragment(this, state, new DialogLockFragment.OnUnlockStateInterface() {
            @Override
            public void unlockSucceed(boolean isUnlock) {
            }

            @Override
            public void setPwdSucceed() {
                // Neither switch depends on the password, but both are redrawn from userConfig
                // after it is saved.
                Toast.makeText(App.app, R.string.password_saved, Toast.LENGTH_SHORT).show();
                refreshSwitches();
            }
        }).show(getSupportFragmentManager(), "322");
    }
}
