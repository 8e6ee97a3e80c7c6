/*
 * Numeric keypad view that inflates its key layout into itself and handles clicks for ten digit
 * keys and one delete key. It forwards each press to a single InputListener: a digit press passes
 * the key's shown text and a delete press passes null. Nothing is forwarded while no listener is
 * set or clicks are disabled. onOrientationChanged resizes every key, the delete key and the
 * spacer from the screen size, relying on init having filled mTextList, mDel and mEmpty during
 * construction.
 */
package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

public class KeyboardView extends LinearLayout implements View.OnClickListener {
    private ImageView mDel;
    private View mEmpty;
    /**
     * Single receiver of key presses; while null every click is dropped.
     */
    private InputListener mListener = null;
    /**
     * Holds the ten digit keys in order 0 to 9, used only to resize them together.
     */
    private List<TextView> mTextList = new ArrayList<>();
    private boolean mEnable = true;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two shorter constructors chain into this one, so every instance has its key
        // references set before any other method runs.
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated keys its children, so the lookups below find
        // them.
        View view = inflater.inflate(R.layout.layout_password_keyboard, this);
        setOrientation(LinearLayout.HORIZONTAL);

        TextView key0 = (TextView) view.findViewById(R.id.keyboard_0);
        TextView key1 = (TextView) view.findViewById(R.id.keyboard_1);
        TextView key2 = (TextView) view.findViewById(R.id.keyboard_2);
        TextView key3 = (TextView) view.findViewById(R.id.keyboard_3);
        TextView key4 = (TextView) view.findViewById(R.id.keyboard_4);
        TextView key5 = (TextView) view.findViewById(R.id.keyboard_5);
        TextView key6 = (TextView) view.findViewById(R.id.keyboard_6);
        TextView key7 = (TextView) view.findViewById(R.id.keyboard_7);
        TextView key8 = (TextView) view.findViewById(R.id.keyboard_8);
        TextView key9 = (TextView) view.findViewById(R.id.keyboard_9);

        mDel = (ImageView) view.findViewById(R.id.keyboard_del);
        mEmpty = view.findViewById(R.id.empty);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        mDel.setOnClickListener(this);

        mTextList.add(key0);
        mTextList.add(key1);
        mTextList.add(key2);
        mTextList.add(key3);
        mTextList.add(key4);
        mTextList.add(key5);
        mTextList.add(key6);
        mTextList.add(key7);
        mTextList.add(key8);
        mTextList.add(key9);
    }

    /**
     * Only the ten digit keys and the delete key have this listener, so a TextView is a digit and
     * the ImageView is delete. The forwarded digit is whatever text the layout shows on the key.
     */
    @Override
    public void onClick(View view) {
        if (null != mListener && mEnable) {
            if (view instanceof TextView) {
                String value = ((TextView) view).getText().toString();
                mListener.onItemClick(value);
            } else if (view instanceof ImageView) {
                // Null is the delete signal, distinct from any digit string.
                mListener.onItemClick(null);
            }
        }
    }

    /**
     * Sizes come from the display's shorter side in portrait and its longer side otherwise, each
     * truncated by the int cast. For example, a 1080x1920 portrait screen gives item 194, text
     * 116, delete padding 58 and margin 48 px, while 1920x1080 landscape gives 153, 91, 45 and 38
     * px.
     */
    public void onOrientationChanged(Configuration newConfig){
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int minScreenSize = Math.min(size.x, size.y);
        int maxScreenSize = Math.max(size.x, size.y);

        int itemSize, textSize, delMargin, delPadding;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemSize = (int) (minScreenSize * 0.18);
            textSize = (int) (itemSize * 0.6);
            delPadding = (int) (itemSize * 0.3);
            delMargin = (int) (itemSize * 0.25);

            //设置背景色
            mDel.getBackground().setTint(ContextCompat.getColor(App.getAppContext(), R.color.theme_nochanged_bg));
        } else {
            itemSize = (int) (maxScreenSize * 0.4 * 0.2);
            textSize = (int) (itemSize * 0.6);
            delPadding = (int) (itemSize * 0.3);
            delMargin = (int) (itemSize * 0.25);

            // Landscape tints the delete key's background with a different theme color than
            // portrait, which needs that background to be non-null.
            mDel.getBackground().setTint(ContextCompat.getColor(App.getAppContext(), R.color.theme_nochanged_colorPrimary));
        }
        for (int i = 0; i < mTextList.size(); i++) {
            TextView textView = mTextList.get(i);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // The cast requires each digit key's parent to be a LinearLayout, otherwise it throws
            // ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            textView.setLayoutParams(params);
        }

        ViewGroup.LayoutParams lp = mDel.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        // Horizontal padding takes the margin value and vertical padding the padding value,
        // shrinking the delete icon inside its square.
        mDel.setPadding(delMargin, delPadding, delMargin, delPadding);
        mDel.setLayoutParams(lp);

        lp = mEmpty.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;
        mEmpty.setLayoutParams(lp);
    }

    /**
     * Only gates forwarding in onClick; the keys still receive their clicks.
     */
    public void setClickEnable(boolean flag) {
        mEnable = flag;
    }

    /**
     * Replaces any earlier listener; passing null stops all forwarding.
     */
    public void setInputListener(InputListener listener) {
        mListener = listener;
    }

    public interface InputListener {
        void onItemClick(String input);
    }
}
