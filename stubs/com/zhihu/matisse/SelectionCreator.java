// Part of the replacement for the Matisse image picker library (com.zhihu.matisse), which no
// registry serves. Written from this app's calls: the chain between Matisse.choose and forResult.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.Set;

/**
 * Collects the options of one pick and opens the system picker (ACTION_GET_CONTENT, openable items
 * of the chosen MIME types, several at once when more than one may be picked). The options that
 * shape Matisse's own grid screen (countable, gridExpectedSize, thumbnailScale, imageEngine,
 * showSingleMediaType, originalEnable, autoHideToolbarOnSingleTap) have no counterpart in the system
 * picker, which draws its own screen; they are taken and have no effect.
 */
public final class SelectionCreator {

    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** How many items may be picked; more than one lets the system picker take several. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    /**
     * The system picker reports no selection changes while it is open, so the listener is never
     * called; the picked items come back through Matisse.obtainResult.
     */
    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /** Opens the system picker; its result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        String[] types = new String[mMimeTypes.size()];
        String family = null;
        int i = 0;
        for (MimeType type : mMimeTypes) {
            types[i++] = type.toString();
            String top = type.toString().substring(0, type.toString().indexOf('/'));
            family = family == null || family.equals(top) ? top : "*";
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType((family == null ? "*" : family) + "/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        mMatisse.start(intent, requestCode, mMaxSelectable);
    }
}
