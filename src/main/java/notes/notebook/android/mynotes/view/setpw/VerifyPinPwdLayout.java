package notes.notebook.android.mynotes.view.setpw;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.view.KeyboardView;

/**
 * Asks for the PIN in force before something that needs it: changing the password, turning the
 * lock off, or opening a note. The right PIN is reported through verifiedPinPwdSuccess.
 */
public class VerifyPinPwdLayout extends LinearLayout {
    private TextView mTitle;
    private ViewGroup mDots;
    private TextView mTip;
    private final StringBuilder mInput = new StringBuilder();
    private boolean mUnlockThenLookNote = false;
    private OnVerifyPinPwdListener mListener;

    public VerifyPinPwdLayout(Context context) {
        this(context, null);
    }

    public VerifyPinPwdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyPinPwdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_pin_pwd, this);
        mTitle = findViewById(R.id.pin_pwd_title);
        mDots = findViewById(R.id.pin_pwd_dots);
        mTip = findViewById(R.id.pin_pwd_tip);
        KeyboardView keyboard = findViewById(R.id.pin_pwd_keyboard);

        keyboard.setInputListener(new KeyboardView.InputListener() {
            @Override
            public void onItemClick(String input) {
                onKey(input);
            }
        });
        findViewById(R.id.pin_pwd_change_type).setVisibility(GONE);
        findViewById(R.id.pin_pwd_forgot).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onForgetPwdClick();
            }
        });
    }

    /**
     * isUnlockThenCloseDialog: the check only closes the dialog; isUnlockThenLookNote: the check
     * lets a note be opened. With neither, the check comes before setting a new password.
     */
    public VerifyPinPwdLayout showVerifyPinPwdLayout(Activity activity, boolean isUnlockThenCloseDialog,
                                                     boolean isUnlockThenLookNote) {
        KeyboardUtils.hideKeyboard(activity);
        setVisibility(VISIBLE);
        mUnlockThenLookNote = isUnlockThenLookNote;
        mInput.setLength(0);
        SetPinPwdLayout.updateDots(mDots, 0);
        mTitle.setText(isUnlockThenCloseDialog || isUnlockThenLookNote
                ? R.string.enter_your_pin : R.string.enter_the_current_pin);
        mTip.setText("");
        return this;
    }

    /**
     * A digit, or null for the delete key.
     */
    private void onKey(String key) {
        String pin = SetPinPwdLayout.typeKey(mInput, mDots, key);
        if (pin == null) {
            return;
        }
        if (pin.equals(DialogSetPwdKt.lockPinPwd())) {
            mTip.setText("");
            if (mListener != null) {
                mListener.verifiedPinPwdSuccess(mUnlockThenLookNote);
            }
        } else {
            mTip.setText(R.string.wrong_pin);
        }
    }

    public void setOnVerifyPinPwdListener(OnVerifyPinPwdListener listener) {
        mListener = listener;
    }

    public interface OnVerifyPinPwdListener {
        void onForgetPwdClick();

        /**
         * The right PIN was typed. lookNote is the isUnlockThenLookNote the panel was shown with.
         */
        void verifiedPinPwdSuccess(boolean lookNote);
    }
}
