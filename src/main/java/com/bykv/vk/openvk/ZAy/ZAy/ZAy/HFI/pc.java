/*
 * TextureView-based render view that sends SurfaceTexture events to one render listener, which it
 * holds strongly. Setting the listener also makes the view its own SurfaceTextureListener. Only
 * texture availability and destruction are forwarded; size changes and frame updates are ignored.
 * The view offers no SurfaceHolder, so consumers must draw through the SurfaceTexture they receive
 * instead.
 */
package com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Texture-based render view that forwards texture callbacks to its listener.
 */
public class pc extends TextureView implements TextureView.SurfaceTextureListener, ed {

    /**
     * Strong reference, so the listener stays reachable for as long as this view is. It stays null
     * until ZAy(renderCallback) is called.
     */
    private com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI.ZAy ZAy;

    public pc(Context context) {
        this(context, null);
    }

    public pc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void ZAy(int width, int height) {
        // Same in-place edit of the layout params as the surface view, so the view must already
        // have layout params, or getLayoutParams() returns null.
        ViewGroup.LayoutParams vl = getLayoutParams();
        vl.height = height;
        vl.width = width;
        setLayoutParams(vl);
    }

    @Override
    public void ZAy(com.bykv.vk.openvk.ZAy.ZAy.ZAy.HFI.ZAy renderCallback) {
        this.ZAy = renderCallback;
        // This view registers as its own texture listener only here, so TextureView events that
        // fire before this call are not forwarded.
        this.setSurfaceTextureListener(this);
    }

    /**
     * Callers that expect a SurfaceHolder must handle null and use the SurfaceTexture from
     * onSurfaceTextureAvailable instead.
     */
    @Override
    public SurfaceHolder getHolder() {
        // A texture view has no SurfaceHolder.
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (ZAy != null) {
            ZAy.ZAy(surfaceTexture, width, height);
        }
    }

    /**
     * Size changes are not forwarded, so the listener learns the size only from
     * onSurfaceTextureAvailable.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (ZAy != null) {
            return ZAy.ZAy(surfaceTexture);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any Throwable from the superclass detach is swallowed, so detaching this view never
        // throws.
        try {
            super.onDetachedFromWindow();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setWindowVisibilityChangedListener(ed.ZAy listener) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
