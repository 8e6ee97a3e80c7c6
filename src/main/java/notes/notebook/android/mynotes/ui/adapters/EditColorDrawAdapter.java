/*
 * Shows the fixed palette in COLORS as a row of square swatches and tracks one selected index.
 * Each bind sizes the cell, paints its colour and shows the ring only on selectIndex. A tap reads
 * the holder's current position, stores it, and redraws every cell so the old ring disappears. It
 * then passes the colour int to the listener. Nothing is selected at start, and the listener is
 * called only from a tap.
 */
package notes.notebook.android.mynotes.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.utils.ScreenUtils;
import notes.notebook.android.mynotes.view.SquareImageView;

/**
 * The row of colours of the photo editor's pen and text. A tap rings the colour and hands it
 * (a colour value) to the listener.
 */
public class EditColorDrawAdapter extends RecyclerView.Adapter<EditColorDrawAdapter.ViewHolder> {

    /**
     * Order here is the order on screen: cell i shows COLORS[i], and the array length is the item
     * count.
     */
    public static final int[] COLORS = {
            Color.WHITE,
            Color.BLACK,
            Color.parseColor("#FF3B30"),
            Color.parseColor("#FF9500"),
            Color.parseColor("#FFCC00"),
            Color.parseColor("#4CD964"),
            Color.parseColor("#5AC8FA"),
            Color.parseColor("#007AFF"),
            Color.parseColor("#5856D6"),
            Color.parseColor("#FF2D55")
    };

    private final Context context;
    private final EditColorAdapterListener listener;
    /**
     * -1 means no ring. It becomes a real index only on the first tap; for example, tapping the
     * third cell sets 2 and passes COLORS[2].
     */
    private int selectIndex = -1;

    public EditColorDrawAdapter(Context context, EditColorAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color_picker_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast relies on RecyclerView's item LayoutParams extending MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Size and margins are set in code on every bind, overriding the item layout. Each cell is
        // 28dp wide plus 6dp on each side, 40dp in all.
        params.width = ScreenUtils.dpToPx(28);
        params.height = params.width;
        params.setMarginStart(ScreenUtils.dpToPx(6));
        params.setMarginEnd(ScreenUtils.dpToPx(6));
        holder.itemView.setLayoutParams(params);
        holder.colorView.setBackgroundColor(COLORS[position]);
        holder.ringView.setVisibility(selectIndex == position ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not taken from the bind-time position, because the
            // holder may have moved since. NO_POSITION means it is no longer in the adapter.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectIndex = pos;
            // The whole set is refreshed because the old ring sits in another cell whose index was
            // overwritten just above.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onColorSelect(COLORS[pos]);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SquareImageView colorView;
        final SquareImageView ringView;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.item_color_solid);
            ringView = itemView.findViewById(R.id.color_picker_ring);
        }
    }

    public interface EditColorAdapterListener {
        void onColorSelect(int color);
    }
}
