package notes.notebook.android.mynotes.view.setpw;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.view.lock.LockPatternView;
import notes.notebook.android.mynotes.view.lock.PatternPoint;

/**
 * Pattern panel on the nine dots. As it is inflated it sets a new pattern: the pattern is drawn
 * twice and, when both agree, handed on through onConfirmClick. showPatternPwd sets a new pattern
 * after the security question was answered, and saves it itself. showPatternUnLockLayout asks for
 * the pattern in force (or a fingerprint) instead.
 */
public class SetPatternPwdLayout extends LinearLayout {
    static final int MIN_POINTS = 4;

    private TextView mTitle;
    private TextView mTip;
    private TextView mChangeType;
    private TextView mForgot;
    private LockPatternView mPatternView;
    /**
     * The pattern drawn the first time while setting one; null until then.
     */
    private List<Integer> mFirstPattern;
    private boolean mUnlockMode = false;
    private boolean mResetMode = false;
    private CancellationSignal mFingerprintCancel;
    private SetPatternPwdListener mListener;

    public SetPatternPwdLayout(Context context) {
        this(context, null);
    }

    public SetPatternPwdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetPatternPwdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_pattern_pwd, this);
        mTitle = findViewById(R.id.pattern_pwd_title);
        mTip = findViewById(R.id.pattern_pwd_tip);
        mChangeType = findViewById(R.id.pattern_pwd_change_type);
        mForgot = findViewById(R.id.pattern_pwd_forgot);
        mPatternView = findViewById(R.id.pattern_pwd_view);

        mPatternView.setStatusListener(new LockPatternView.StatusListener() {
            @Override
            public void onPointsStart() {
            }

            @Override
            public void onPointAdd(PatternPoint point) {
            }

            @Override
            public void onPointsDone(List<Integer> points) {
                onPatternDrawn(points);
            }
        });
        mChangeType.setText(R.string.use_pin);
        mChangeType.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onChangeToPinPwdClick();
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
     * Shows the panel to set a new pattern once the security question has been answered.
     */
    public void showPatternPwd() {
        setVisibility(VISIBLE);
        showSetStep(true);
    }

    /**
     * Shows the panel to unlock with the pattern in force. form tells what the unlock is for, as
     * for SetPinPwdLayout.showPinPwdUnlockLayout.
     */
    public void showPatternUnLockLayout(Activity activity, int form) {
        KeyboardUtils.hideKeyboard(activity);
        setVisibility(VISIBLE);
        mUnlockMode = true;
        mResetMode = false;
        mFirstPattern = null;
        mPatternView.resetPointStatus();
        mTitle.setText(SetPinPwdLayout.unlockTitle(form));
        mTip.setText("");
        mChangeType.setVisibility(GONE);
        mForgot.setVisibility(VISIBLE);
        startFingerprint();
    }

    private void showSetStep(boolean resetMode) {
        stopFingerprint();
        mUnlockMode = false;
        mResetMode = resetMode;
        mFirstPattern = null;
        mPatternView.resetPointStatus();
        mTitle.setText(R.string.draw_an_unlock_pattern);
        mTip.setText("");
        mChangeType.setVisibility(VISIBLE);
        mForgot.setVisibility(GONE);
    }

    private void onPatternDrawn(List<Integer> points) {
        // A touch that joined no dot is not an attempt.
        if (points.isEmpty()) {
            return;
        }
        if (mUnlockMode) {
            if (DialogSetPwdKt.patternToString(points).equals(DialogSetPwdKt.lockPatternPwd())) {
                stopFingerprint();
                mPatternView.resetPointStatus();
                mTip.setText("");
                if (mListener != null) {
                    mListener.verifiedPinPwdSuccess();
                }
            } else {
                mPatternView.updatePointStatus(points);
                mTip.setText(R.string.wrong_pattern);
            }
            return;
        }
        if (points.size() < MIN_POINTS) {
            mPatternView.updatePointStatus(points);
            mTip.setText(R.string.connect_at_least_4_dots);
        } else if (mFirstPattern == null) {
            mFirstPattern = new ArrayList<>(points);
            mPatternView.resetPointStatus();
            mTitle.setText(R.string.draw_the_pattern_again);
            mTip.setText("");
        } else if (mFirstPattern.equals(points)) {
            mFirstPattern = null;
            mPatternView.resetPointStatus();
            mTitle.setText(R.string.draw_an_unlock_pattern);
            mTip.setText("");
            // After the security question the pattern is final here; when it is set for the
            // first time, the question step that follows saves it.
            if (mResetMode) {
                DialogSetPwdKt.savePatternLockPwd(DialogSetPwdKt.patternToString(points));
            }
            if (mListener != null) {
                mListener.onConfirmClick(points, mResetMode);
            }
        } else {
            mFirstPattern = null;
            mPatternView.updatePointStatus(points);
            mTitle.setText(R.string.draw_an_unlock_pattern);
            mTip.setText(R.string.patterns_do_not_match);
        }
    }

    private void startFingerprint() {
        stopFingerprint();
        mFingerprintCancel = SetPinPwdLayout.startFingerprint(mTip, () -> {
            mFingerprintCancel = null;
            if (mListener != null) {
                mListener.verifiedPinPwdSuccess();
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

    public void setSetPatternPwdListener(SetPatternPwdListener listener) {
        mListener = listener;
    }

    public interface SetPatternPwdListener {
        void onChangeToPinPwdClick();

        /**
         * A new pattern, drawn twice alike, as its dot indexes. saved is true when this panel has
         * already stored it (after the security question); otherwise the question step still has
         * to.
         */
        void onConfirmClick(List<Integer> firstTimeDrawn, boolean saved);

        void onForgotPwdClick();

        /**
         * Unlocked by the right pattern or by fingerprint.
         */
        void verifiedPinPwdSuccess();
    }
}
