/*
 * Hands a ViewPager a fixed list of pages that are built before the adapter gets them.
 * instantiateItem attaches the view for a position and returns that same view as the page key,
 * isViewFromObject matches keys by identity, and destroyItem detaches the view again. Titles come
 * from a separate constant list, so the page count and the title count can differ.
 */
package notes.notebook.android.mynotes.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import notes.notebook.android.mynotes.constant.ConstantCoverBeans;

/**
 * Pages of the cover picker: one ready-made view per cover tab, in ConstantCoverBeans.COVER_ORDER
 * order, which also gives the tab titles.
 */
public class CoverPagerAdapter extends PagerAdapter {
    private final List<View> views;

    public CoverPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // addView is skipped when the view is still attached, because adding a view that already
        // has a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < ConstantCoverBeans.COVER_ORDER.size()) {
            return ConstantCoverBeans.COVER_ORDER.get(position).getmName();
        }
        return null;
    }
}
