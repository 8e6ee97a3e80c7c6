package notes.notebook.android.mynotes.view.setpw;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.FingerprintUtils;
import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.view.KeyboardView;

/**
 * PIN panel on the number pad. As it is inflated it sets a new PIN: the PIN is typed twice and,
 * when both agree, handed on through onConfirmClick. showPinPwd sets a new PIN after the security
 * question was answered, and saves it itself. showPinPwdUnlockLayout asks for the PIN in force
 * (or a fingerprint) instead.
 */
public class SetPinPwdLayout extends LinearLayout {
    static final int PIN_LENGTH = 4;

    private TextView mTitle;
    private ViewGroup mDots;
    private TextView mTip;
    private TextView mChangeType;
    private TextView mForgot;
    private final StringBuilder mInput = new StringBuilder();
    /**
     * The PIN typed the first time while setting one; null until then.
     */
    private String mFirstPin;
    private boolean mUnlockMode = false;
    private boolean mResetMode = false;
    private CancellationSignal mFingerprintCancel;
    private OnPinSetPwdLayoutListener mListener;

    public SetPinPwdLayout(Context context) {
        this(context, null);
    }

    public SetPinPwdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetPinPwdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_pwd, this);
        mTitle = findViewById(R.id.pin_pwd_title);
        mDots = findViewById(R.id.pin_pwd_dots);
        mTip = findViewById(R.id.pin_pwd_tip);
        mChangeType = findViewById(R.id.pin_pwd_change_type);
        mForgot = findViewById(R.id.pin_pwd_forgot);
        KeyboardView keyboard = findViewById(R.id.pin_pwd_keyboard);

        keyboard.setInputListener(new KeyboardView.InputListener() {
            @Override
            public void onItemClick(String input) {
                onKey(input);
            }
        });
        mChangeType.setText(R.string.use_pattern);
        mChangeType.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChangeToPatternPwdClick();
            }
        });
        mForgot.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onForgotPwdClick();
            }
        });
        showSetStep(false);
    }

    /**
     * Shows the panel to set a new PIN once the security question has been answered.
     */
    public void showPinPwd() {
        setVisibility(VISIBLE);
        showSetStep(true);
    }

    /**
     * Shows the panel to unlock with the PIN in force. form tells what the unlock is for: 0 opens
     * a note, 1 takes the lock off a note, 2 opens the app.
     */
    public void showPinPwdUnlockLayout(Activity activity, int form) {
        KeyboardUtils.hideKeyboard(activity);
        setVisibility(VISIBLE);
        mUnlockMode = true;
        mResetMode = false;
        mFirstPin = null;
        mInput.setLength(0);
        updateDots(mDots, 0);
        mTitle.setText(unlockTitle(form));
        mTip.setText("");
        mChangeType.setVisibility(GONE);
        mForgot.setVisibility(VISIBLE);
        startFingerprint();
    }

    static int unlockTitle(int form) {
        if (form == 1) {
            return R.string.unlock_to_remove_the_lock;
        } else if (form == 2) {
            return R.string.unlock_to_open_the_app;
        }
        return R.string.unlock_to_open_the_note;
    }

    private void showSetStep(boolean resetMode) {
        stopFingerprint();
        mUnlockMode = false;
        mResetMode = resetMode;
        mFirstPin = null;
        mInput.setLength(0);
        updateDots(mDots, 0);
        mTitle.setText(R.string.set_a_4_digit_pin);
        mTip.setText("");
        mChangeType.setVisibility(VISIBLE);
        mForgot.setVisibility(GONE);
    }

    /**
     * A digit, or null for the delete key.
     */
    private void onKey(String key) {
        String pin = typeKey(mInput, mDots, key);
        if (pin != null) {
            onPinEntered(pin);
        }
    }

    /**
     * Adds a digit to input, or takes the last one off for null (the delete key), and shows the
     * count in dots. Returns the PIN once it is complete, and then starts input afresh; otherwise
     * null.
     */
    static String typeKey(StringBuilder input, ViewGroup dots, String key) {
        if (key == null) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < PIN_LENGTH) {
            input.append(key);
        }
        updateDots(dots, input.length());
        if (input.length() < PIN_LENGTH) {
            return null;
        }
        String pin = input.toString();
        input.setLength(0);
        updateDots(dots, 0);
        return pin;
    }

    private void onPinEntered(String pin) {
        if (mUnlockMode) {
            if (pin.equals(DialogSetPwdKt.lockPinPwd())) {
                stopFingerprint();
                mTip.setText("");
                if (mListener != null) {
                    mListener.verifiedPinPwdSuccess();
                }
            } else {
                mTip.setText(R.string.wrong_pin);
            }
            return;
        }
        if (mFirstPin == null) {
            mFirstPin = pin;
            mTitle.setText(R.string.enter_the_pin_again);
            mTip.setText("");
        } else if (mFirstPin.equals(pin)) {
            mFirstPin = null;
            mTitle.setText(R.string.set_a_4_digit_pin);
            mTip.setText("");
            // After the security question the PIN is final here; when it is set for the first
            // time, the question step that follows saves it.
            if (mResetMode) {
                DialogSetPwdKt.savePinLockPwd(pin);
            }
            if (mListener != null) {
                mListener.onConfirmClick(pin, mResetMode);
            }
        } else {
            mFirstPin = null;
            mTitle.setText(R.string.set_a_4_digit_pin);
            mTip.setText(R.string.pins_do_not_match);
        }
    }

    /**
     * Fills the first count dots of the row and leaves the rest empty.
     */
    static void updateDots(ViewGroup dots, int count) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setAlpha(i < count ? 1f : 0.2f);
        }
    }

    private void startFingerprint() {
        stopFingerprint();
        mFingerprintCancel = startFingerprint(mTip, () -> {
            mFingerprintCancel = null;
            if (mListener != null) {
                mListener.unlockSucceed(true);
            }
        });
    }

    /**
     * Listens for a fingerprint when fingerprint unlock can be used, telling the state in tip.
     * Returns the signal that stops listening, or null when nothing listens.
     */
    static CancellationSignal startFingerprint(final TextView tip, final Runnable onSucceeded) {
        if (!FingerprintUtils.canAuthenticate()) {
            return null;
        }
        tip.setText(R.string.touch_the_fingerprint_sensor);
        return FingerprintUtils.authenticate(new FingerprintUtils.FingerprintListener() {
            @Override
            public void onSucceeded() {
                onSucceeded.run();
            }

            @Override
            public void onFailed() {
                tip.setText(R.string.fingerprint_not_recognized);
            }
        });
    }

    private void stopFingerprint() {
        if (mFingerprintCancel != null) {
            mFingerprintCancel.cancel();
            mFingerprintCancel = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFingerprint();
        super.onDetachedFromWindow();
    }

    public void setOnPinSetPwdLayoutListener(OnPinSetPwdLayoutListener listener) {
        mListener = listener;
    }

    public interface OnPinSetPwdLayoutListener {
        void onChangeToPatternPwdClick();

        /**
         * A new PIN, typed twice alike. saved is true when this panel has already stored it
         * (after the security question); otherwise the question step still has to.
         */
        void onConfirmClick(String pwdString, boolean saved);

        void onForgotPwdClick();

        /**
         * Unlocked by fingerprint.
         */
        void unlockSucceed(boolean unlockState);

        /**
         * Unlocked by the right PIN.
         */
        void verifiedPinPwdSuccess();
    }
}
