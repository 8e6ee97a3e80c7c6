package notes.notebook.android.mynotes.models.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.view.ItemDragCallback;

/**
 * The picture grid on top of a note (attachments of order 0). It shows the list it is given, so
 * the editor's own list and the grid stay one; a long-press drag (ItemDragCallback) reorders that
 * list in place and, on the drop, the listener gets the list in its new order.
 */
public class PicGridAdapter extends RecyclerView.Adapter<PicGridAdapter.PicHolder>
        implements ItemDragCallback.ItemMoveAdapter {

    public interface OnListCallback {

        /** A picture was dragged from position from and dropped at to; data is the new order. */
        void onItemDragFinished(List<Attachment> data, int from, int to);

        void onItemClick(View v, Attachment attachment, int position);

        void onItemLongClick();
    }

    private final Context mContext;
    private final List<Attachment> list;
    private OnListCallback onListCallback;
    /** Each picture's own grid id, for as long as the adapter lives. */
    private final Map<Attachment, Long> gridIds = new IdentityHashMap<>();
    private long nextGridId = 1;
    private int dragFrom = RecyclerView.NO_POSITION;
    private int dragTo = RecyclerView.NO_POSITION;

    public PicGridAdapter(Context mContext, List<Attachment> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnListCallbackListener(OnListCallback onListCallback) {
        this.onListCallback = onListCallback;
    }

    /**
     * Gives every picture in the list its grid id and has the grid follow pictures by these ids,
     * so a picture keeps its cell when it moves or others are added. Call it before the adapter is
     * set on the grid: ids can't be turned on once the grid watches the adapter.
     */
    public void updateGradId() {
        for (Attachment attachment : list) {
            getGridId(attachment);
        }
        if (!hasObservers()) {
            setHasStableIds(true);
        }
    }

    private long getGridId(Attachment attachment) {
        Long id = gridIds.get(attachment);
        if (id == null) {
            id = nextGridId++;
            gridIds.put(attachment, id);
        }
        return id;
    }

    @Override
    public long getItemId(int position) {
        return getGridId(list.get(position));
    }

    @NonNull
    @Override
    public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pic_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PicHolder holder, int position) {
        Attachment attachment = list.get(position);
        Uri uri = attachment.getUri();
        // A picture drawn over keeps its file, so the file's time tells Glide to load it anew.
        long modified = 0;
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            modified = new File(uri.getPath()).lastModified();
        }
        Glide.with(mContext.getApplicationContext()).load(uri)
                .signature(new ObjectKey(modified)).centerCrop().into(holder.picture);
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (onListCallback != null && current != RecyclerView.NO_POSITION) {
                onListCallback.onItemClick(v, list.get(current), current);
            }
        });
        // Not consumed, so the long press still starts the drag.
        holder.itemView.setOnLongClickListener(v -> {
            if (onListCallback != null) {
                onListCallback.onItemLongClick();
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
            return;
        }
        if (dragFrom == RecyclerView.NO_POSITION) {
            dragFrom = fromPosition;
        }
        dragTo = toPosition;
        list.add(toPosition, list.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDrop() {
        if (dragFrom != RecyclerView.NO_POSITION && dragFrom != dragTo && onListCallback != null) {
            onListCallback.onItemDragFinished(list, dragFrom, dragTo);
        }
        dragFrom = RecyclerView.NO_POSITION;
        dragTo = RecyclerView.NO_POSITION;
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        final ImageView picture;

        PicHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.pic_grid_img);
        }
    }
}
