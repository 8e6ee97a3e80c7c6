package notes.notebook.android.mynotes.view.setpw;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.KeyboardUtils;
import notes.notebook.android.mynotes.view.lock.LockPatternView;
import notes.notebook.android.mynotes.view.lock.PatternPoint;

/**
 * Asks for the pattern in force before something that needs it: changing the password, turning
 * the lock off, or opening a note. The right pattern is reported through
 * verifiedPatternPwdSuccess.
 */
public class VerifyPatternPwdLayout extends LinearLayout {
    private TextView mTitle;
    private TextView mTip;
    private LockPatternView mPatternView;
    private boolean mUnlockThenLookNote = false;
    private OnVerifyPatternPwdListener mListener;

    public VerifyPatternPwdLayout(Context context) {
        this(context, null);
    }

    public VerifyPatternPwdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyPatternPwdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_pattern_pwd, this);
        mTitle = findViewById(R.id.pattern_pwd_title);
        mTip = findViewById(R.id.pattern_pwd_tip);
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
        findViewById(R.id.pattern_pwd_change_type).setVisibility(GONE);
        findViewById(R.id.pattern_pwd_forgot).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onForgetPwdClick();
            }
        });
    }

    /**
     * isUnlockThenCloseDialog: the check only closes the dialog; isUnlockThenLookNote: the check
     * lets a note be opened. With neither, the check comes before setting a new password.
     */
    public VerifyPatternPwdLayout showVerifyPatternPwdLayout(Activity activity, boolean isUnlockThenCloseDialog,
                                                             boolean isUnlockThenLookNote) {
        KeyboardUtils.hideKeyboard(activity);
        setVisibility(VISIBLE);
        mUnlockThenLookNote = isUnlockThenLookNote;
        mPatternView.resetPointStatus();
        mTitle.setText(isUnlockThenCloseDialog || isUnlockThenLookNote
                ? R.string.draw_your_pattern : R.string.draw_the_current_pattern);
        mTip.setText("");
        return this;
    }

    private void onPatternDrawn(List<Integer> points) {
        // A touch that joined no dot is not an attempt.
        if (points.isEmpty()) {
            return;
        }
        if (DialogSetPwdKt.patternToString(points).equals(DialogSetPwdKt.lockPatternPwd())) {
            mPatternView.resetPointStatus();
            mTip.setText("");
            if (mListener != null) {
                mListener.verifiedPatternPwdSuccess(mUnlockThenLookNote);
            }
        } else {
            mPatternView.updatePointStatus(points);
            mTip.setText(R.string.wrong_pattern);
        }
    }

    public void setOnVerifyPatternPwdListener(OnVerifyPatternPwdListener listener) {
        mListener = listener;
    }

    public interface OnVerifyPatternPwdListener {
        void onForgetPwdClick();

        /**
         * The right pattern was drawn. lookNote is the isUnlockThenLookNote the panel was shown
         * with.
         */
        void verifiedPatternPwdSuccess(boolean lookNote);
    }
}
