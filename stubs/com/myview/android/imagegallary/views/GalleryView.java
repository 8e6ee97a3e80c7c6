// Replacement for the imagegallary library's GalleryView (com.myview.android.imagegallary), which
// no registry serves. Written from this app's calls: the pager that shows a GalleryAdapter's pictures.
package com.myview.android.imagegallary.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager of pictures, swiped sideways.
 */
public class GalleryView extends ViewPager {

    public GalleryView(Context context) {
        super(context);
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
