/*
 * Shows a guide pop-up offering four new cover images with a pointer arrow, for use with the
 * guideview library. The host reads the anchor, fit position and offsets from this component to
 * place it, then calls getView. A tap on any of the four images goes through onClick to the
 * optional OnItemClickCallback.
 */
package notes.notebook.android.mynotes.view.component;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.binioter.guideview.Component;
import com.binioter.guideview.DimenUtil;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.utils.DeviceUtilsKt;

public class CoverGuideDialogComponent implements Component, View.OnClickListener {
    /**
     * Raw pixel value. It is converted to dp for the host offset, and doubled as a pixel margin
     * for the arrow.
     */
    private final int xOffset;
    private OnItemClickCallback onItemClickCallback;

    public CoverGuideDialogComponent(int xOffset) {
        this.xOffset = xOffset;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        // In right-to-left languages the sign flips, so the dialog shifts the opposite way.
        if (DeviceUtilsKt.isReverseLanguage()) {
            return -DimenUtil.px2dp(App.getAppContext(),xOffset);
        }
        return DimenUtil.px2dp(App.getAppContext(),xOffset);
    }

    @Override
    public int getYOffset() {
        return -16;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        ConstraintLayout v = (ConstraintLayout) inflater.inflate(R.layout.layout_new_cover_arrive, null);
        ImageView img1 = v.findViewById(R.id.new_cover_1);
        ImageView img2 = v.findViewById(R.id.new_cover_2);
        ImageView img3 = v.findViewById(R.id.new_cover_3);
        ImageView img4 = v.findViewById(R.id.new_cover_4);
        View arrowView = v.findViewById(R.id.arrow_view);
        ConstraintLayout.LayoutParams arrowLp = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
        // The arrow's end margin is xOffset * 2 pixels with no dp conversion, unlike getXOffset.
        arrowLp.setMarginEnd(xOffset * 2);
        arrowView.setLayoutParams(arrowLp);
        img1.setImageResource(R.drawable.cover_pattern_13);
        img2.setImageResource(R.drawable.cover_pattern_14);
        img3.setImageResource(R.drawable.cover_pattern_15);
        img4.setImageResource(R.drawable.cover_pattern_16);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        v.setOnClickListener(v1 -> {
            // swallow clicks on the background
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the four cover images trigger the callback; any other id is ignored.
        if (id == R.id.new_cover_1 || id == R.id.new_cover_2 || id == R.id.new_cover_3 || id == R.id.new_cover_4) {
            // With no callback set, a tap on an image does nothing.
            if (onItemClickCallback != null) {
                onItemClickCallback.onItemClick();
            }
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CoverGuideDialogComponent setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
        return this;
    }

    public interface OnItemClickCallback {
        void onItemClick();
    }
}
