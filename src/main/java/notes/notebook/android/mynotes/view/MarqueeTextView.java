/*
 * TextView that always reports itself focused, so its marquee scrolling runs without holding real
 * focus. It can also change the marquee's scroll speed by writing the framework's private marquee
 * fields through reflection.
 */
package notes.notebook.android.mynotes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;

public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs its marquee only while focused or selected, so answering true keeps the
     * scrolling going.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 设置滚动速度
     * @param speed 滚动速度
     */
    public void setMarqueeSpeed(float speed) {
        try {
            Field marqueeFiled = TextView.class.getDeclaredField("mMarquee");
            marqueeFiled.setAccessible(true);
            Object marquee = marqueeFiled.get(this);
            // The marquee object exists only once scrolling has started, so a call made before
            // then does nothing.
            if (marquee == null) {
                return;
            }
            Class marqueeCls = marquee.getClass();
            Field[] fields = marqueeCls.getDeclaredFields();
            for (Field field : fields) {
                Log.i("SpanTextView", field.getName());
            }
            Field pixPerSeccondField = marqueeCls.getDeclaredField("mPixelsPerSecond");
            pixPerSeccondField.setAccessible(true);
            float originSpeed = (float) pixPerSeccondField.get(marquee);

            // The float argument is boxed to Float, then unboxed into the hidden float field.
            pixPerSeccondField.set(marquee, speed);
        } catch (NoSuchFieldException e) {
            // Logged when the framework lacks either field name, which leaves the speed unchanged.
            Log.e("SpanTextView", "setMarqueeSpeed: error", e);
        } catch (Exception e) {
            // 任何错误忽略它
        }
    }
}
