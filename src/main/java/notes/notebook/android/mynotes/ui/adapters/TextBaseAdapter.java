/*
 * Holds the context, an inflater made from it and the item list for banner adapters that bind
 * items of one type.
 */
package notes.notebook.android.mynotes.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import notes.notebook.android.mynotes.view.TextBanner;

public abstract class TextBaseAdapter<T> extends TextBanner.Adapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;

    public TextBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public TextBaseAdapter(Context context, List<T> data) {
        this(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // A missing list counts as zero items.
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        // Position must be below getCount(); with no list this call fails.
        return mData.get(position);
    }
}
