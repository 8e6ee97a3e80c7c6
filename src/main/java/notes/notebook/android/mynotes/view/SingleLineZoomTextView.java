package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text (prices on the VIP pages) that zooms its text out until it fits its width,
 * never below half of its size. The size set in the layout or by setTextSize is the size it
 * shows when the text fits. (AutoSizeTextView needs a fixed width and ignores setTextSize, which
 * the VIP pages use.)
 */
public class SingleLineZoomTextView extends AppCompatTextView {

    private static final float MIN_ZOOM = 0.5f;

    private final TextPaint mMeasurePaint = new TextPaint();
    private float mFullTextSize;

    public SingleLineZoomTextView(Context context) {
        this(context, null);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        setSingleLine(true);
        mFullTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        mFullTextSize = getTextSize();
        requestLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            zoomToFit(available);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The largest size up to the full size at which the whole text fits in the given width. */
    private void zoomToFit(int available) {
        CharSequence text = getText();
        float size = mFullTextSize;
        if (available > 0 && !TextUtils.isEmpty(text)) {
            float minSize = mFullTextSize * MIN_ZOOM;
            mMeasurePaint.set(getPaint());
            mMeasurePaint.setTextSize(size);
            while (size > minSize && mMeasurePaint.measureText(text, 0, text.length()) > available) {
                size = Math.max(minSize, size - 1);
                mMeasurePaint.setTextSize(size);
            }
        }
        if (getTextSize() != size) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
