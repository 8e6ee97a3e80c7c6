/*
 * Keeps the title TextView of one agenda row for a RecyclerView; the constructor leaves it null,
 * and ButterKnife fills it by id.
 */
package notes.notebook.android.mynotes.models.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import mindnotes.note.notepad.notebook.memo.stickynotes.R;

public class AgendaItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    public TextView titleView;

    protected AgendaItemViewHolder(View itemView) {
        super(itemView);
    }
}
