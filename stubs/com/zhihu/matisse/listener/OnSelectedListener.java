// Part of the replacement for the Matisse image picker library (com.zhihu.matisse), which no
// registry serves. Written from this app's calls: SelectionCreator.setOnSelectedListener.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/** Told of the picked items (as Uris and file paths) when the selection changes. */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
