/*
 * Builds a toolbar by inflating layout_toolbar into itself and caching its child views. Every
 * child button reports to this view's single onClick, which sends each tap by view id to one of
 * two optional listeners: the back and text buttons go to OnToolbarClick, and the icon buttons go
 * to OnToolbarRightClick. Setters restyle the title, background and icons. The three show…Selected
 * methods swap between fixed icon sets for the normal, archive and trash selection modes.
 */
package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

public class ToolbarView extends FrameLayout implements View.OnClickListener {
    private ImageView mToolbarBack;
    private ImageView mToolbarUnarchive;
    private Button mToolbarRightBtn;
    private ImageView mToolbarArchive;
    private ImageView mToolbarTrash;
    private ImageView mToolbarUntrash;
    private TextView mToolbarTitle;
    private ImageView mToolbarRightBtnLock;
    private ImageView mToolbarRightBtnSelect;
    private ImageView mToolbarRightBtnBilling;
    private View mToolbarGroup;
    private View mToolbarBottomLine;
    /**
     * Gates the billing icon: while this is false, setToolbarRightBtnBillingShow(true) still hides
     * it.
     */
    private boolean mHasPrice;

    public ToolbarView(@NonNull Context context) {
        this(context, null);
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance, whichever
     * constructor the inflater or a caller uses.
     */
    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's views as children of this FrameLayout and
        // returns this, so findViewById below searches those new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this);
        mToolbarGroup = rootView.findViewById(R.id.layout_toolbar_bar);
        mToolbarBack = rootView.findViewById(R.id.toolbar_back);
        mToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarRightBtn = rootView.findViewById(R.id.toolbar_right_btn);
        // toolbar_right_btn1 is the archive icon and toolbar_right_btn2 the trash icon; onClick
        // reports them as onRight1Clicked and onRight2Clicked.
        mToolbarArchive = rootView.findViewById(R.id.toolbar_right_btn1);
        mToolbarRightBtnLock = rootView.findViewById(R.id.toolbar_right_lock);
        mToolbarRightBtnSelect = rootView.findViewById(R.id.toolbar_right_select);
        mToolbarTrash = rootView.findViewById(R.id.toolbar_right_btn2);

        mToolbarBottomLine = rootView.findViewById(R.id.toolbar_bottom_line);
        mToolbarRightBtnBilling = rootView.findViewById(R.id.toolbar_right_btn_billing);
        mToolbarUnarchive = rootView.findViewById(R.id.toolbar_unarchive);
        mToolbarUntrash = rootView.findViewById(R.id.toolbar_untrash);

        mToolbarRightBtnLock.setOnClickListener(this);
        mToolbarRightBtnSelect.setOnClickListener(this);
        mToolbarUntrash.setOnClickListener(this);
        mToolbarUnarchive.setOnClickListener(this);
        mToolbarBack.setOnClickListener(this);
        mToolbarRightBtn.setOnClickListener(this);
        mToolbarArchive.setOnClickListener(this);
        mToolbarTrash.setOnClickListener(this);

        // The bottom divider starts hidden.
        mToolbarBottomLine.setVisibility(GONE);

        mToolbarRightBtnBilling.setOnClickListener(this);
    }

    public void hideLockIcon() {
        mToolbarRightBtnLock.setVisibility(GONE);
    }

    public void hideSelectIcon() {
        mToolbarRightBtnSelect.setVisibility(GONE);
    }

    /**
     * INVISIBLE keeps the lock icon's space in the layout so neighbouring icons stay put, whereas
     * hideLockIcon uses GONE and lets them shift.
     */
    public void invisibleLockIcon() {
        mToolbarRightBtnLock.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each branch checks its listener for null, so taps before a listener is set are dropped.
        // Any id not listed falls through with no callback.
        int i = v.getId();
        if (i == R.id.toolbar_back) {
            if (mListener != null) {
                mListener.onBackClicked(v);
            }
        } else if (i == R.id.toolbar_right_btn) {
            if (mListener != null) {
                mListener.onRightClicked(v);
            }
        } else if (i == R.id.toolbar_right_btn1) {
            if (mRightListener != null) {
                mRightListener.onRight1Clicked(v);
            }
        } else if (i == R.id.toolbar_right_btn2) {
            if (mRightListener != null) {
                mRightListener.onRight2Clicked(v);
            }
        } else if (i == R.id.toolbar_right_lock) {
            if (mRightListener != null) {
                mRightListener.onRightClickLock(v);
            }
        } else if (i == R.id.toolbar_right_select) {
            if (mRightListener != null) {
                mRightListener.onRightClickSelectAll(v);
            }
        } else if (i == R.id.toolbar_unarchive) {
            if (mRightListener != null) {
                mRightListener.onRightClickUnArchive(v);
            }
        } else if (i == R.id.toolbar_untrash) {
            if (mRightListener != null) {
                mRightListener.onRightClickUnTrash(v);
            }
        }
    }

    private OnToolbarClick mListener;

    /**
     * Only one listener is held: a second call replaces the first, and null stops the callbacks.
     */
    public void setOnToolbarClickListener(OnToolbarClick listener) {
        this.mListener = listener;
    }

    private OnToolbarRightClick mRightListener;

    public void setOnToolbarRightClickListener(OnToolbarRightClick mRightListener) {
        this.mRightListener = mRightListener;
    }

    /**
     * Hiding the back icon gives the title size_16dp padding on both sides in place of the icon.
     * Showing it resets all title padding to zero, which also clears padding set anywhere else.
     */
    public void setToolbarBackShow(boolean show) {
        if (show) {
            mToolbarBack.setVisibility(VISIBLE);
            mToolbarTitle.setPadding(0,0,0,0);
        } else {
            mToolbarBack.setVisibility(GONE);
            // The dimension is read through the application context, not this view's own context.
            int paddingHor = App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.size_16dp);
            mToolbarTitle.setPadding(paddingHor,0, paddingHor, 0);
        }
    }

    /**
     * Takes a colour int such as 0xFFFFFFFF, not a resource id; setToolbarLayoutBackGround takes a
     * resource id.
     */
    public void setToolbarLayoutBackColor(int backColor) {
        mToolbarGroup.setBackgroundColor(backColor);
    }

    public void setToolbarLayoutBackGround(int drawableRes) {
        mToolbarGroup.setBackgroundResource(drawableRes);
    }

    public void setToolbarLeftBackground(int drawableRes) {
        mToolbarBack.setBackgroundResource(drawableRes);
    }

    public void setToolbarLeftBackground(Drawable mDrawable) {
        mToolbarBack.setBackground(mDrawable);
    }

    public void setToolbarLeftResources(int drawableRes) {
        mToolbarBack.setImageResource(drawableRes);
    }

    public void setToolbarLeftResources(Drawable mDrawable) {
        mToolbarBack.setImageDrawable(mDrawable);
    }

    public void setToolbarRightBtn1Background(int drawableRes) {
        mToolbarArchive.setBackgroundResource(drawableRes);
    }

    public void setToolbarRightBtn1Res(int drawableRes) {
        mToolbarArchive.setImageResource(drawableRes);
    }

    public void setToolbarRightBtn1Show(boolean show) {
        if (show) {
            mToolbarArchive.setVisibility(View.VISIBLE);
        } else {
            mToolbarArchive.setVisibility(View.GONE);
        }
    }

    public void setToolbarRightBtn2Show(boolean show) {
        if (show) {
            mToolbarTrash.setVisibility(View.VISIBLE);
        } else {
            mToolbarTrash.setVisibility(View.GONE);
        }
    }

    /**
     * Both conditions must hold: show=true with mHasPrice=false still gives GONE.
     */
    public void setToolbarRightBtnBillingShow(boolean show) {
        if (mHasPrice && show) {
            mToolbarRightBtnBilling.setVisibility(View.VISIBLE);
        } else {
            mToolbarRightBtnBilling.setVisibility(View.GONE);
        }
    }

    public void setToolbarRightBtnShow(boolean show) {
        if (show) {
            mToolbarRightBtn.setVisibility(View.VISIBLE);
        } else {
            mToolbarRightBtn.setVisibility(View.GONE);
        }
    }

    public void setToolbarTitle(int titleRes) {
        // The string is resolved through the application context.
        setToolbarTitle(App.getAppContext().getString(titleRes));
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public void setToolbarTitleColor(int color) {
        mToolbarTitle.setTextColor(color);
    }

    public void setToolbarTitleSize(int titleSize) {
        // The size is taken as raw pixels: 48 means 48 px, not 48 sp, so callers must convert
        // scaled sizes first.
        mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setToolbarTitleType(Typeface titleType) {
        mToolbarTitle.setTypeface(titleType);
    }

    /**
     * Preset light theme: translucent black title, white bar, black back arrow and a black
     * circular ripple behind it.
     */
    public void setWhiteStyle() {
        setToolbarTitleColor(ContextCompat.getColor(App.getAppContext(), R.color.black_80alpha_cc000));
        setToolbarLayoutBackGround(R.color.white);
        setToolbarLeftResources(R.drawable.ic_arrow_back_24);
        setToolbarLeftBackground(R.drawable.ripple_cycle_black_20dp);
    }

    /**
     * Archive selection mode: trash, unarchive and select-all show; archive, lock and untrash
     * hide. The text button and billing icon are left as they were.
     */
    public void showArchiveSelected() {
        mToolbarArchive.setVisibility(View.GONE);
        mToolbarRightBtnLock.setVisibility(View.GONE);
        mToolbarUntrash.setVisibility(View.GONE);

        mToolbarTrash.setVisibility(View.VISIBLE);
        mToolbarUnarchive.setVisibility(View.VISIBLE);
        mToolbarRightBtnSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Normal selection mode: archive, trash and select-all show; lock, unarchive and untrash hide.
     */
    public void showNoramlSelected() {
        mToolbarArchive.setVisibility(View.VISIBLE);
        mToolbarRightBtnLock.setVisibility(View.GONE);
        mToolbarTrash.setVisibility(View.VISIBLE);
        mToolbarUnarchive.setVisibility(View.GONE);
        mToolbarUntrash.setVisibility(View.GONE);
        mToolbarRightBtnSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Trash selection mode: untrash, trash and select-all show; archive, lock and unarchive hide.
     */
    public void showTrashSelected() {
        mToolbarArchive.setVisibility(View.GONE);
        mToolbarRightBtnLock.setVisibility(View.GONE);
        mToolbarUntrash.setVisibility(View.VISIBLE);
        mToolbarRightBtnSelect.setVisibility(View.VISIBLE);

        mToolbarTrash.setVisibility(View.VISIBLE);
        mToolbarUnarchive.setVisibility(View.GONE);
        mToolbarRightBtnSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Receives taps from toolbar_back and from the text button toolbar_right_btn.
     */
    public interface OnToolbarClick {
        void onBackClicked(View view);

        void onRightClicked(View view);
    }

    /**
     * Receives taps from the icon buttons. Right1 is the archive icon and Right2 the trash icon;
     * the others are named after lock, select-all, unarchive and untrash.
     */
    public interface OnToolbarRightClick {
        void onRight1Clicked(View view);

        void onRight2Clicked(View view);

        void onRightClickLock(View view);

        void onRightClickSelectAll(View view);

        void onRightClickUnArchive(View view);

        void onRightClickUnTrash(View view);
    }
}
