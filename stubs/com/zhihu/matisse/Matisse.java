// Replacement for the Matisse image picker library (com.zhihu.matisse), which no registry serves.
// Written from this app's calls (AccountActivity, CoverActivity, DetailFragment): picking is handed
// to the system's document picker, whose result is read back here.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Entry point: Matisse.from(activity or fragment).choose(types, ...)...forResult(requestCode) opens
 * the system picker; the caller's onActivityResult hands the result Intent to obtainResult.
 */
public final class Matisse {

    /** The largest selection asked for by the latest forResult; obtainResult keeps that many. */
    private static int sMaxSelectable = 1;

    private final Activity mActivity;
    private final Fragment mFragment;

    private Matisse(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    /** The result comes back to the fragment's onActivityResult. */
    public static Matisse from(Fragment fragment) {
        return new Matisse(null, fragment);
    }

    /**
     * Starts a selection of the given types. mediaTypeExclusive has no effect: the system picker
     * lets the user pick only among the types asked for anyway.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    void start(Intent intent, int requestCode, int maxSelectable) {
        sMaxSelectable = maxSelectable;
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The picked items of the picker's result, in the order picked: the clip data when several were
     * picked, else the single data Uri; at most as many as the last request allowed.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) uris.add(uri);
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris.size() > sMaxSelectable ? new ArrayList<>(uris.subList(0, sMaxSelectable)) : uris;
    }
}
