package com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * Stand-in for the Pangle SDK's render view interface (the SDK is not served), with the members
 * its two render views (surface and texture) implement.
 */
public interface ed {

    /** Resizes the view. */
    void ZAy(int width, int height);

    /** Sets the callback that hears of the view's surface. */
    void ZAy(com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI.ZAy renderCallback);

    View getView();

    /** The surface holder, or null for a view without one. */
    SurfaceHolder getHolder();

    /** Listener of the view's window visibility. */
    interface ZAy {
    }
}
