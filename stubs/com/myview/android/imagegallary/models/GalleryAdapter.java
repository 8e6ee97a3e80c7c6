// Replacement for the imagegallary library's GalleryAdapter (com.myview.android.imagegallary),
// which no registry serves. Written from this app's calls: the pages of a GalleryView.
package com.myview.android.imagegallary.models;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.myview.android.imagegallary.GalleryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One GalleryFragment per picture, in the order given. The list is copied: a changed list needs a
 * new adapter.
 */
public class GalleryAdapter extends FragmentStatePagerAdapter {

    private final List<Uri> images;
    private GalleryFragment.OnClickListener onClickListener;

    public GalleryAdapter(FragmentActivity activity, List<Uri> images) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = new ArrayList<>(images);
    }

    /** Told when a picture is tapped. */
    public void setOnClickListener(GalleryFragment.OnClickListener listener) {
        onClickListener = listener;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        GalleryFragment fragment = GalleryFragment.newInstance(images.get(position));
        fragment.setOnClickListener(onClickListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
