package com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Pangle SDK's surface callback (the SDK is not served): registered with a
 * holder for a surface view, held weakly, and passing each surface event on to that view while it
 * is alive.
 */
public class HFI implements SurfaceHolder.Callback {

    private final WeakReference<SurfaceHolder.Callback> mView;

    public HFI(SurfaceHolder.Callback view) {
        mView = new WeakReference<>(view);
    }

    /** The view, or null once it has been collected. */
    public SurfaceHolder.Callback ZAy() {
        return mView.get();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback view = ZAy();
        if (view != null) {
            view.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback view = ZAy();
        if (view != null) {
            view.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback view = ZAy();
        if (view != null) {
            view.surfaceDestroyed(holder);
        }
    }
}
