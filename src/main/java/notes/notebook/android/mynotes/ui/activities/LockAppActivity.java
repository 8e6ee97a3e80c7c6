/*
 * Shows a lock screen that asks for the saved PIN or pattern before the rest of the app can be
 * used. initView picks which unlock layout to show from the codes stored in App.userConfig.
 * initClick then wires that layout's callbacks, so a successful check sets mUnlocked and calls
 * finish(). finish() uses that flag to decide whether to post GlobalFinishEvent. The back key
 * needs two presses within two seconds before it leaves.
 */
package notes.notebook.android.mynotes.ui.activities;

import android.os.Bundle;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.GlobalFinishEvent;
import notes.notebook.android.mynotes.ui.fragments.DialogLockFragment;
import notes.notebook.android.mynotes.utils.ThemeUtils;
import notes.notebook.android.mynotes.view.setpw.SetPatternPwdLayout;
import notes.notebook.android.mynotes.view.setpw.SetPinPwdLayout;

import org.apache.commons.lang3.StringUtils;

public class LockAppActivity extends BaseActivity {
  private SetPatternPwdLayout mSetPatternPwdLayout;
  private SetPinPwdLayout mSetPinPwdLayout;
  /**
   * Set to true only by the verification callbacks, just before finish(), so finish() can tell an
   * unlock from any other way out.
   */
  private boolean mUnlocked = false;
  /**
   * True for two seconds after a first back press; a second press inside that window goes to the
   * default back handling.
   */
  private boolean mIsConfirmDialogShow = false;

  @Override
  public boolean showLock() {
    return false;
  }

  @Override
  public void finish() {
    // Leaving without unlocking closes the other activities as well
    if (!mUnlocked) EventBus.getDefault().post(new GlobalFinishEvent());

    super.finish();
  }

  @Override
  public void onBackPressed() {
    // Example: a press at 0 s shows the toast, a press at 1.5 s goes to super, and a press at 2.5
    // s shows the toast again.
    if (mIsConfirmDialogShow) {
      super.onBackPressed();
    } else {
      exitAppDoubleClick();
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so the layout inflates with it.
    setTheme(ThemeUtils.getTheme());
    setContentView(R.layout.activity_lock_app);
    // initView must run before initClick, because initClick uses the two layout fields that
    // initView assigns.
    initView();
    initClick();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Clears the app-wide lock flag each time this screen comes to the front.
    App.app.setIsLockOn(false);
  }

  private void exitAppDoubleClick() {
    mIsConfirmDialogShow = true;
    Toast.makeText(App.app, R.string.app_exit, Toast.LENGTH_SHORT).show();
    // Clears the window flag after 2000 ms on the app's global handler, so the second press has to
    // land inside that time.
    App.app
        .getsGlobalHandler()
        .postDelayed(
            new Runnable() {
              @Override
              public void run() {
                mIsConfirmDialogShow = false;
              }
            },
            2000);
  }

  private void initClick() {
    mSetPinPwdLayout.setOnPinSetPwdLayoutListener(
        new SetPinPwdLayout.OnPinSetPwdLayoutListener() {
          @Override
          public void onChangeToPatternPwdClick() {}

          @Override
          public void onConfirmClick(String password, boolean isSetPwdModel) {}

          @Override
          public void onForgotPwdClick() {
            new DialogLockFragment(
                    LockAppActivity.this,
                    12,
                    new DialogLockFragment.OnUnlockStateInterface() {
                      @Override
                      public void setPwdSucceed() {}

                      @Override
                      public void unlockSucceed(boolean tempUnlock) {}
                    })
                .show(getSupportFragmentManager(), "322");
          }

          @Override
          public void unlockSucceed(boolean tempUnlock) {
            // Both success callbacks mark the unlock before finishing, so finish() skips the
            // global finish event and only this screen closes.
            mUnlocked = true;
            finish();
          }

          @Override
          public void verifiedPinPwdSuccess() {
            mUnlocked = true;
            finish();
          }
        });

    mSetPatternPwdLayout.setSetPatternPwdListener(
        new SetPatternPwdLayout.SetPatternPwdListener() {
          @Override
          public void onChangeToPinPwdClick() {}

          @Override
          public void onConfirmClick(List<Integer> patternPwdList, boolean isSetPwdModel) {}

          @Override
          public void onForgotPwdClick() {
            new DialogLockFragment(
                    LockAppActivity.this,
                    11,
                    new DialogLockFragment.OnUnlockStateInterface() {
                      @Override
                      public void setPwdSucceed() {}

                      @Override
                      public void unlockSucceed(boolean tempUnlock) {}
                    })
                .show(getSupportFragmentManager(), "322");
          }

          @Override
          public void verifiedPinPwdSuccess() {
            mUnlocked = true;
            finish();
          }
        });
  }

  private void initView() {
    mSetPinPwdLayout = (SetPinPwdLayout) findViewById(R.id.pinSetPwdLayout);
    mSetPatternPwdLayout = (SetPatternPwdLayout) findViewById(R.id.setPatternPwdLayout);

    // When a PIN (either code) and a pattern are both stored, the pattern layout wins. Otherwise
    // whichever kind exists is shown, and with neither stored no unlock layout is shown.
    if ((StringUtils.isNotEmpty(App.userConfig.getPwdCode())
            || StringUtils.isNotEmpty(App.userConfig.getPwdAppCode()))
        && (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())
            || StringUtils.isNotEmpty(App.userConfig.getPatternAppPassword()))) {
      mSetPatternPwdLayout.showPatternUnLockLayout(this, 2);
    } else if (StringUtils.isNotEmpty(App.userConfig.getPwdCode())
        || StringUtils.isNotEmpty(App.userConfig.getPwdAppCode())) {
      mSetPinPwdLayout.showPinPwdUnlockLayout(LockAppActivity.this, 2);
    } else if (StringUtils.isNotEmpty(App.userConfig.getPatternPassword())
        || StringUtils.isNotEmpty(App.userConfig.getPatternAppPassword())) {
      mSetPatternPwdLayout.showPatternUnLockLayout(LockAppActivity.this, 2);
    }
  }
}
