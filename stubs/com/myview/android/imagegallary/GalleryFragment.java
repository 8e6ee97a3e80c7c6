// Replacement for the imagegallary library's GalleryFragment (com.myview.android.imagegallary),
// which no registry serves. Written from this app's calls: one page of the picture pager.
package com.myview.android.imagegallary;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Shows one picture, whole and centred, loaded by Glide. A tap on it is reported to the
 * OnClickListener given by the adapter, or else to the activity when it is one.
 */
public class GalleryFragment extends Fragment {

    public interface OnClickListener {
        /** The picture was tapped (always true). */
        void onClick(boolean tapped);
    }

    private static final String ARG_URI = "uri";

    private OnClickListener onClickListener;

    public static GalleryFragment newInstance(Uri uri) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_URI, uri);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> {
            OnClickListener listener = onClickListener;
            if (listener == null && getActivity() instanceof OnClickListener) {
                listener = (OnClickListener) getActivity();
            }
            if (listener != null) {
                listener.onClick(true);
            }
        });
        Uri uri = getArguments() == null ? null : getArguments().getParcelable(ARG_URI);
        if (uri != null) {
            Glide.with(this).load(uri).into(imageView);
        }
        return imageView;
    }
}
