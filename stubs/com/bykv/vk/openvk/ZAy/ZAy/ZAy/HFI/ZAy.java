package com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Stand-in for the Pangle SDK's render callback (the SDK is not served): hears of the surface of
 * a surface-based or a texture-based render view.
 */
public interface ZAy {

    /** Surface created. */
    void ZAy(SurfaceHolder holder);

    /** Surface changed. */
    void ZAy(SurfaceHolder holder, int format, int width, int height);

    /** Surface destroyed. */
    void ed(SurfaceHolder holder);

    /** Texture available. */
    void ZAy(SurfaceTexture surfaceTexture, int width, int height);

    /** Texture destroyed; true lets the view release it. */
    boolean ZAy(SurfaceTexture surfaceTexture);
}
