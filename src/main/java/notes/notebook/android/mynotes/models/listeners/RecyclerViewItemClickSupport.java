/*
 * Attaches item click handling to a RecyclerView from outside its adapter. The shared click and
 * long-click listeners are set on each row in two ways: the setters wire rows already on screen,
 * and the attach listener wires rows added later. On a click, the listener turns the row view into
 * its binding adapter position and passes that on, skipping rows at NO_POSITION. Instances are
 * made only through addTo and live in the view's tag under R.id.item_click_support. The shared
 * listeners read the listener fields at click time, so replacing a listener needs no rewiring of
 * rows.
 */
package notes.notebook.android.mynotes.models.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

/**
 * Item click and long-click listeners for a RecyclerView. The support is kept in the view's tag,
 * so adding it to the same view again returns the one already attached, and the listeners set
 * last are the ones called.
 */
public class RecyclerViewItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Checks the field on each click, so the row keeps this object and a later setter changes what
     * runs.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                int position = positionOf(v);
                if (position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                }
            }
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                int position = positionOf(v);
                if (position != RecyclerView.NO_POSITION) {
                    // The caller's result is returned, so true consumes the press and false lets
                    // it go on as a normal long press.
                    return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, v);
                }
            }
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Set only once a listener exists, since setting a click listener also makes the row
            // clickable.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * Storing itself in the tag here is what lets addTo find this instance again, instead of
     * stacking a second attach listener.
     */
    private RecyclerViewItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static RecyclerViewItemClickSupport addTo(RecyclerView view) {
        // The cast assumes nothing else is stored under this tag key.
        RecyclerViewItemClickSupport support = (RecyclerViewItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecyclerViewItemClickSupport(view);
        }
        return support;
    }

    public RecyclerViewItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        // Passing null still sets the row listeners; rows stay clickable, but mOnClickListener
        // then does nothing.
        mOnItemClickListener = listener;
        // Rows already on screen get the listener now; later rows get it when attached.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnClickListener(mOnClickListener);
        }
        return this;
    }

    public RecyclerViewItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        // With a null listener, rows keep the long-click listener, which returns false.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setOnLongClickListener(mOnLongClickListener);
        }
        return this;
    }

    private int positionOf(View v) {
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
        // Only direct children receive these listeners, so getChildViewHolder gets a row view of
        // this RecyclerView.
        return holder == null ? RecyclerView.NO_POSITION : holder.getBindingAdapterPosition();
    }
}
