/*
 * Lays out drawing backgrounds as tiles sized by screen orientation and device type, and keeps the
 * ringed tile's index in selectPosition. The host can move the ring with setSelectPosition, which
 * calls no listener. A tap moves the ring, calls the listener with the bean and its index, and
 * logs the background's name as an analytics event. Each bind also sets the new and VIP badges and
 * an extra outline ring on the tile whose thumbnail is the white background.
 */
package notes.notebook.android.mynotes.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.DrawingBgBean;
import notes.notebook.android.mynotes.utils.ScreenUtils;

/**
 * Tiles of one tab of DrawActivity's background picker. The ring marks selectPosition (-1 for
 * none); a tap moves it and tells the listener.
 */
public class HotDrawBgAdapter extends RecyclerView.Adapter<HotDrawBgAdapter.ViewHolder> {

    private final Context context;
    private final List<DrawingBgBean> bgList;
    private final SelectBgListener listener;
    /**
     * An index into bgList; -1, or any index outside the list, rings no tile.
     */
    private int selectPosition;

    public HotDrawBgAdapter(Context context, List<DrawingBgBean> bgList, int selectPosition, SelectBgListener listener) {
        this.context = context;
        this.bgList = bgList;
        this.selectPosition = selectPosition;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. No tile is then bound, so bgList.get in onBindViewHolder
        // never runs on null.
        return bgList == null ? 0 : bgList.size();
    }

    /**
     * Redraws every tile and does not call the listener or log anything.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bg_item_container, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DrawingBgBean bean = bgList.get(position);
        ViewGroup.LayoutParams params = holder.itemRootView.getLayoutParams();
        if (!ScreenUtils.isScreenOriatationLandscap(context) && !ScreenUtils.isPad(context)) {
            // Portrait phone: four tiles across the shorter screen side, 1.4 times as tall as wide.
            params.width = (Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight()) - ScreenUtils.dpToPx(10)) / 4 - ScreenUtils.dpToPx(10);
            // For example, with a shorter side of 1080px at density 3 (10dp = 30px): (1080 - 30) /
            // 4 - 30 = 262 - 30 = 232px wide, and 232 * 1.4 truncates to 324px tall.
            params.height = (int) (params.width * 1.4f);
        } else {
            // Landscape or tablet uses a fixed width; for example, 78dp at density 2 is 156px wide
            // and 218px tall.
            params.width = ScreenUtils.dpToPx(78);
            params.height = (int) (params.width * 1.4f);
        }
        holder.itemRootView.setLayoutParams(params);
        holder.itemImageView.setImageResource(bean.getmThumbId());
        // Compares resource ids, so only a tile whose thumbnail is draw_bg_white gets the extra
        // outline.
        holder.itemWhiteRing.setVisibility(bean.getmThumbId() == R.drawable.draw_bg_white ? View.VISIBLE : View.GONE);
        holder.itemRing.setVisibility(selectPosition == position ? View.VISIBLE : View.GONE);
        holder.itemNewFlag.setVisibility(bean.getmIsNew() ? View.VISIBLE : View.GONE);
        // VIP status is checked on each bind, so a refresh after the user becomes VIP hides every
        // VIP badge.
        holder.itemVIPView.setVisibility(bean.getmIsVip() && !App.isVip() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, because the holder may have been rebound since
            // this listener was set. NO_POSITION means it has left the adapter.
            int pos = holder.getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectPosition = pos;
            notifyDataSetChanged();
            if (listener != null) {
                // The listener hears of the tap before the analytics event is sent. Both use the
                // bean at the current position, not the one captured at bind time.
                listener.onSelectBgPosition(bgList.get(pos), pos);
            }
            Bundle params1 = new Bundle();
            params1.putString("background_key", "" + bgList.get(pos).getmName());
            FirebaseReportUtils.getInstance().reportNew("edit_tool_draw_background", params1);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView itemRing;
        final ImageView itemImageView;
        final ImageView itemVIPView;
        final ImageView itemNewFlag;
        final ImageView itemWhiteRing;
        final View itemRootView;

        ViewHolder(View itemView) {
            super(itemView);
            itemRing = itemView.findViewById(R.id.bg_cycle_view);
            itemImageView = itemView.findViewById(R.id.bg_view);
            itemVIPView = itemView.findViewById(R.id.vip_flag);
            itemNewFlag = itemView.findViewById(R.id.bg_new);
            itemRootView = itemView.findViewById(R.id.root_view);
            itemWhiteRing = itemView.findViewById(R.id.item_color_white_ring);
        }
    }

    public interface SelectBgListener {
        void onSelectBgPosition(DrawingBgBean bgBean, int position);
    }
}
