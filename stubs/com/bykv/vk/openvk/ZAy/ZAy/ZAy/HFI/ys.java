package com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the Pangle SDK's surface base view (the SDK is not served): a plain SurfaceView.
 */
public class ys extends SurfaceView {

    public ys(Context context) {
        super(context);
    }
}
