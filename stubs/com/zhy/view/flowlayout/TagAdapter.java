// Replacement for the flowlayout library's TagAdapter (com.zhy.view.flowlayout), which no registry
// serves. Written from this app's calls: it makes the tag views of a TagFlowLayout.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * One tag per list entry; subclasses make each tag's view.
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /** The view for the tag at position, showing t. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
