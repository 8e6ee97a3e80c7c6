/*
 * Shows a list of subscription purchases, one row each, with the plan name, the purchase date and
 * the renewal state. setList replaces all rows and redraws them. A tap on a row hands its
 * PurchaseData and current position to the listener set through setOnItemClickListener. The plan
 * reads as yearly unless some product id of the purchase contains "month".
 */
package notes.notebook.android.mynotes.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.subs.PurchaseData;
import notes.notebook.android.mynotes.utils.date.DateHelper;

/**
 * The user's subscriptions on the subscription page: the plan (monthly or yearly, from the
 * product id), when it was bought, and whether it still renews.
 */
public class SubsAdapter extends RecyclerView.Adapter<SubsAdapter.ViewHolder> {

    /**
     * Owned by the adapter: setList copies the given items into it, so later changes to the
     * caller's list show only after setList is called again.
     */
    private final List<PurchaseData> mList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public void setList(List<PurchaseData> list) {
        mList.clear();
        // A null list leaves the adapter empty rather than failing.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subs_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PurchaseData data = mList.get(position);
        holder.name.setText(isMonthly(data) ? R.string.subs_item_monthly : R.string.subs_item_yearly);
        holder.time.setText(holder.itemView.getContext().getString(R.string.subs_item_since,
                DateHelper.getDateTimeShort(holder.itemView.getContext(), data.purchaseTime)));
        holder.state.setText(data.autoRenewing ? R.string.subs_item_auto_renew : R.string.subs_item_no_renew);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, so a row that
            // has moved since it was bound reports where it is now. NO_POSITION, as for a row
            // being removed, drops the tap.
            int pos = holder.getAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(mList.get(pos), pos);
            }
        });
    }

    /**
     * True as soon as one product id contains "month", e.g. ["x_month"] or [null, "x_month"]; a
     * null list, null ids or no match all count as yearly.
     */
    private static boolean isMonthly(PurchaseData data) {
        if (data.productId != null) {
            for (String product : data.productId) {
                if (product != null && product.contains("month")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(PurchaseData data, int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView state;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.subs_item_name);
            time = itemView.findViewById(R.id.subs_item_time);
            state = itemView.findViewById(R.id.subs_item_state);
        }
    }
}
