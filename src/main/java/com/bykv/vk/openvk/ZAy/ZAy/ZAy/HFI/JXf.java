/*
 * Surface-backed render view that holds its render listener through a WeakReference and forwards
 * the three SurfaceHolder callbacks to it, so the view never keeps the listener alive. Each
 * instance creates one HFI wrapper in its constructor and adds it to a static list shared by all
 * instances. When a listener is set, list entries whose ZAy() returns null are unregistered from
 * this view's holder and dropped, and then this instance's wrapper is registered. Until that
 * setter runs, surface events reach no one.
 */
package com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Render view that forwards surface callbacks to a weakly held listener.
 */
public class JXf extends ys implements SurfaceHolder.Callback, ed {

    /**
     * Null until ZAy(renderCallback) runs, and cleared by the garbage collector once the listener
     * is otherwise unreachable.
     */
    private WeakReference<com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI.ZAy> ZAy;
    private HFI ed;
    /**
     * Shared by every instance: it grows by one entry per constructed view and shrinks only in the
     * pruning loop of ZAy(renderCallback).
     */
    private static final ArrayList<HFI> JXf = new ArrayList<>();

    public JXf(Context context) {
        super(context);
        ZAy();
    }

    /**
     * Runs from the constructor, so ed exists before any caller can register it with the holder.
     */
    private void ZAy() {
        ed = new HFI(this);
        JXf.add(ed);
    }

    @Override
    public void ZAy(int width, int height) {
        // Edits the current layout params in place and reapplies them. getLayoutParams() is null
        // until the view has params, so the view must already have layout params when this is
        // called.
        ViewGroup.LayoutParams vl = getLayoutParams();
        vl.height = height;
        vl.width = width;
        setLayoutParams(vl);
    }

    @Override
    public void ZAy(com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI.ZAy renderCallback) {
        ZAy = new WeakReference<>(renderCallback);
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        // Drop registered callbacks that no longer have a target.
        final Iterator<HFI> it = JXf.iterator();
        while (it.hasNext()) {
            HFI cb = it.next();
            // Only entries whose ZAy() returns null are removed, from both this holder and the
            // shared list. Null list entries are left in place.
            if (cb != null && cb.ZAy() == null) {
                holder.removeCallback(cb);
                it.remove();
            }
        }
        // Registered after pruning, so this instance's wrapper is added back even if the loop just
        // removed it.
        holder.addCallback(ed);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The event is dropped when no listener was ever set or when it has been collected.
        if (ZAy != null && ZAy.get() != null) {
            ZAy.get().ZAy(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ZAy != null && ZAy.get() != null) {
            ZAy.get().ZAy(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (ZAy != null && ZAy.get() != null) {
            // A destroyed surface is reported through the listener's ed(holder), not through ZAy.
            ZAy.get().ed(holder);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setWindowVisibilityChangedListener(ed.ZAy listener) {

    }


}
