/*
 * Constructors chain to the three-argument ScrollView constructor, and only the bottom edge
 * strength is overridden.
 */
package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * 代替ScrollView默认的上下都显示渐变效果，改为只显示顶部渐隐效果
 */
public class TopFadeEdgeScrollView extends ScrollView {

    public TopFadeEdgeScrollView(Context context) {
        this(context, null);
    }

    public TopFadeEdgeScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopFadeEdgeScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }
}
