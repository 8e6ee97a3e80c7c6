/*
 * Shows lists of string pairs in banner item views: each inflated item puts the pair's first
 * string in one text view and its second in another, and a click reports its position to a
 * listener.
 */
package notes.notebook.android.mynotes.ui.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class CustomTextAdapter extends TextBaseAdapter<Pair<String, String>> {
    private OnItemClickListener mItemClickListener;

    public CustomTextAdapter(Context context, List<Pair<String, String>> data) {
        super(context, data);
    }

    @Override
    public void onBindViewData(@NonNull View parent, final int position) {
        TextView tv1 = parent.findViewById(R.id.adjustAndLimitTv);
        TextView tv2 = parent.findViewById(R.id.adjustPriorityTv);
        Pair<String, String> item = getItem(position);
        tv1.setText(item.first);
        tv2.setText(item.second);
        // The bound position is captured here; with no listener set, clicks are ignored.
        parent.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull ViewGroup parent) {
        // False leaves the inflated item unattached so the caller adds it to the parent.
        return mInflater.inflate(R.layout.item_text_banner_custom, parent, false);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
