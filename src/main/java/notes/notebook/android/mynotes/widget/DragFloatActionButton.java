/*
 * A floating action button that grows to 110% while a finger moves on it and returns to normal
 * size on release. A touch held longer than 500 ms is consumed on release without passing the up
 * event to the button, so no click fires. Shorter touches go to FloatingActionButton's own
 * handling.
 */
package notes.notebook.android.mynotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import notes.notebook.android.mynotes.utils.ScreenUtils;

public class DragFloatActionButton extends FloatingActionButton {

    private int lastX, lastY;
    private boolean isDrag;
    private long startTime = 0,endTime = 0;
    private int screenWidth, //屏幕宽度
            screenHeight, //屏幕高度
            statusHeight; //状态栏的高度

    public DragFloatActionButton(@NonNull Context context) {
        super(context);
        init();
    }

    public DragFloatActionButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatActionButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        statusHeight = ScreenUtils.getStatusHeight(getContext());
    }

    boolean isLongClickModule = false;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consume = false;
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;// 事件开始
                // Stops the parent from intercepting the gesture, so a scrolling container cannot
                // take the moves that scale the button.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                // startTime is compared with endTime on release; for example, a press lasting 700
                // ms exceeds 500 and is swallowed.
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                setScaleY(1.1f);
                setScaleX(1.1f);
                break;
            case MotionEvent.ACTION_UP: //抬起事件
                endTime = System.currentTimeMillis();
                if (isLongClickModule) {
                    isLongClickModule = false;
                    setPressed(false);
                }
                setScaleY(1.0f);
                setScaleX(1.0f);
                if (endTime - startTime > 500) { //判断是否为长按事件 长按 返回true
                    // The superclass never sees this up event, so the pressed state is cleared
                    // here to keep the button from staying highlighted.
                    setPressed(false);
                    return true;
                }
                break;
        }
        // isDrag is reset on every down and never set true in this class, so the result here comes
        // from the superclass.
        consume = isDrag || super.onTouchEvent(event);
        return consume;
    }

}
