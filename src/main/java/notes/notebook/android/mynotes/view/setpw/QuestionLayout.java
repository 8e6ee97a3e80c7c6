package notes.notebook.android.mynotes.view.setpw;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.ui.adapters.QuestionAdapter;
import notes.notebook.android.mynotes.utils.KeyboardUtils;

/**
 * The security question. showQuestionLayout ends setting a password: a question is picked from
 * question_list and answered, then the question, the answer and the new PIN or pattern are
 * saved. showInputQuestionLayout is the way back in for a forgotten password: the right answer
 * leads on to setting a new one.
 */
public class QuestionLayout extends LinearLayout {
    private TextView mTitle;
    private TextView mQuestion;
    private RecyclerView mQuestionList;
    private EditText mAnswer;
    private TextView mTip;

    private boolean mSetPinPwd = false;
    private boolean mSetPatternPwd = false;
    private String mPwdString;
    private List<Integer> mFirstTimePatternDrawn;
    private int mQuestionPosition = 0;
    /**
     * True while a forgotten password is being answered for.
     */
    private boolean mInputMode = false;
    /**
     * 0: the PIN was forgotten, 1: the pattern.
     */
    private int mForgotType = 0;
    private OnQuestionLayoutListener mListener;

    public QuestionLayout(Context context) {
        this(context, null);
    }

    public QuestionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_question, this);
        mTitle = findViewById(R.id.question_title);
        mQuestion = findViewById(R.id.question_text);
        mQuestionList = findViewById(R.id.question_list);
        mAnswer = findViewById(R.id.question_answer);
        mTip = findViewById(R.id.question_tip);

        mQuestionList.setLayoutManager(new LinearLayoutManager(context));
        mQuestionList.setAdapter(new QuestionAdapter(context, new QuestionAdapter.SelectedListener() {
            @Override
            public void onSelected(int position) {
                mQuestionPosition = position;
                mQuestion.setText(questions()[position]);
                mQuestionList.setVisibility(GONE);
            }
        }));
        // The list opens only while a question is being picked, not while one is answered.
        mQuestion.setOnClickListener(v -> {
            if (!mInputMode) {
                mQuestionList.setVisibility(mQuestionList.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        findViewById(R.id.question_confirm).setOnClickListener(v -> onConfirm());
    }

    public QuestionLayout isSetPinPwd(boolean setPinPwd) {
        mSetPinPwd = setPinPwd;
        if (setPinPwd) {
            mSetPatternPwd = false;
        }
        return this;
    }

    public QuestionLayout isSetPatternPwd(boolean setPatternPwd) {
        mSetPatternPwd = setPatternPwd;
        if (setPatternPwd) {
            mSetPinPwd = false;
        }
        return this;
    }

    public QuestionLayout setPwdString(String pwdString) {
        mPwdString = pwdString;
        return this;
    }

    public QuestionLayout setFirstTimePatternDrawn(List<Integer> firstTimePatternDrawn) {
        mFirstTimePatternDrawn = firstTimePatternDrawn;
        return this;
    }

    /**
     * Shows the step that picks and answers a question for the password handed in before.
     */
    public void showQuestionLayout() {
        setVisibility(VISIBLE);
        mInputMode = false;
        mTitle.setText(R.string.set_a_security_question);
        mQuestion.setText(questions()[mQuestionPosition]);
        mQuestionList.setVisibility(GONE);
        mAnswer.setText("");
        mTip.setText("");
    }

    /**
     * Shows the saved question to answer for a forgotten password; type 0 is the PIN, 1 the
     * pattern.
     */
    public void showInputQuestionLayout(int type) {
        setVisibility(VISIBLE);
        mInputMode = true;
        mForgotType = type;
        mTitle.setText(R.string.answer_the_security_question);
        int position = prefs().getInt(Constants.PWD_QUESTION_POSITION, 0);
        String[] questions = questions();
        mQuestion.setText(questions[position >= 0 && position < questions.length ? position : 0]);
        mQuestionList.setVisibility(GONE);
        mAnswer.setText("");
        mTip.setText("");
    }

    private void onConfirm() {
        String answer = mAnswer.getText().toString().trim();
        if (answer.isEmpty()) {
            mTip.setText(R.string.please_enter_an_answer);
            return;
        }
        if (mInputMode) {
            String saved = prefs().getString(Constants.PWD_QUESTION_CONTENT, "");
            if (saved.isEmpty() || !saved.equalsIgnoreCase(answer)) {
                mTip.setText(R.string.wrong_answer);
                return;
            }
            KeyboardUtils.hideKeyboard(mAnswer);
            mAnswer.setText("");
            mTip.setText("");
            if (mListener != null) {
                if (mForgotType == 0) {
                    mListener.showPinPwd();
                } else {
                    mListener.showPatternPwd();
                }
            }
            return;
        }
        prefs().edit()
                .putInt(Constants.PWD_QUESTION_POSITION, mQuestionPosition)
                .putString(Constants.PWD_QUESTION_CONTENT, answer)
                .apply();
        if (mSetPinPwd) {
            DialogSetPwdKt.savePinLockPwd(mPwdString);
        } else if (mSetPatternPwd) {
            DialogSetPwdKt.savePatternLockPwd(DialogSetPwdKt.patternToString(mFirstTimePatternDrawn));
        }
        KeyboardUtils.hideKeyboard(mAnswer);
        mTip.setText("");
        if (mListener != null) {
            mListener.onConfirmClick();
        }
    }

    private String[] questions() {
        return getResources().getStringArray(R.array.question_list);
    }

    private static SharedPreferences prefs() {
        return App.getSharedPreferences();
    }

    public void setOnQuestionLayoutListener(OnQuestionLayoutListener listener) {
        mListener = listener;
    }

    public interface OnQuestionLayoutListener {
        /**
         * The forgotten PIN's question was answered right: a new PIN is to be set.
         */
        void showPinPwd();

        /**
         * The forgotten pattern's question was answered right: a new pattern is to be set.
         */
        void showPatternPwd();

        /**
         * The question was set, and the new password saved with it.
         */
        void onConfirmClick();
    }
}
