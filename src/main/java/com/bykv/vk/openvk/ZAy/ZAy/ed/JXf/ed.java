/*
 * Adapts android.media.MediaPlayer to the player interface of its superclass. Each control call
 * goes straight to the single MediaPlayer created in the constructor. The player's seven event
 * callbacks come back through one static nested listener that holds this object weakly and
 * forwards each event to a superclass hook. Release and reset keep the same MediaPlayer, and both
 * re-run the subtitle setup and re-register the listener. The HFI lock guards creation, release
 * and display binding, and the volatile qQ flag marks the player as released so later display
 * calls are skipped.
 */
package com.bykv.vk.openvk.ZAy.ZAy.ed.JXf;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.ZAy.ZAy.ZAy.ed_2;
import com.bykv.vk.openvk.ZAy.ZAy.ed.ZAy.ZAy_2;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Player backed by {@link MediaPlayer}.
 */
public class ed extends com.bykv.vk.openvk.ZAy.ZAy.ed.JXf.ZAy {

    /**
     * Created once in the constructor and never replaced, so QgL and TH both act on this same
     * object.
     */
    private final MediaPlayer ed;
    /**
     * One instance receives every MediaPlayer event. It holds this wrapper weakly, so the player's
     * listeners do not keep the wrapper reachable.
     */
    private final ed.ZAy JXf_4;
    /**
     * Last surface passed to ZAy(Surface). It is released when a new surface replaces it, on QgL,
     * and on finalize.
     */
    private Surface ys;
    /**
     * Data source built from a provider. NJ closes and clears it on reset and on release.
     */
    private ZAy_2 pc;
    private final Object HFI = new Object();
    /**
     * Set to true once by QgL and never cleared. It is read under the HFI lock, so release happens
     * only once and setDisplay is skipped afterwards.
     */
    private volatile boolean qQ;

    public ed() {
        synchronized (HFI) {
            ed = new MediaPlayer();
        }
        ZAy(ed);
        try {
            // A failure to set the stream type is ignored, and the player keeps its default
            // stream.
            ed.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } catch (Throwable ignored) {
        }
        JXf_4 = new ed.ZAy(this);
        // Listeners are attached last, after the forwarder they register exists.
        uLe();
    }

    /**
     * Errors from close are swallowed, so reset and release always go on to the steps after this
     * one.
     */
    private void NJ() {
        if (pc != null) {
            try {
                pc.close();
            } catch (Throwable ignored) {
            }
            pc = null;
        }
    }

    private void YF() {
        try {
            if (ys != null) {
                ys.release();
                ys = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing on API 28 and higher. Below that, it uses reflection to build an
     * android.media.SubtitleController with a context from JXf_2.ZAy() and a null time provider
     * and listener, sets the controller's private mHandler, and installs it through the player's
     * hidden setSubtitleAnchor with a null anchor. Any reflective failure is swallowed, leaving
     * the player without that controller.
     */
    private void ZAy(MediaPlayer mp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }

        // Attach a SubtitleController with its own Handler through reflection.
        try {
            Class<?> clazzMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
            Class<?> clazzSubtitleController = Class.forName("android.media.SubtitleController");
            Class<?> clazzSubtitleControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
            Class<?> clazzSubtitleControllerListener = Class.forName("android.media.SubtitleController$Listener");

            Constructor constructor = clazzSubtitleController.getConstructor(Context.class,
                    clazzMediaTimeProvider, clazzSubtitleControllerListener);

            Object subtitleInstance = constructor.newInstance(com.bykv.vk.openvk.ZAy.ZAy.ZAy.JXf_2.ZAy(), null, null);

            Field mHandlerField = clazzSubtitleController.getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            try {
                // new Handler() binds to the calling thread's Looper and throws on a thread
                // without one. In that case the method restores the accessible flag and returns
                // without installing the controller.
                mHandlerField.set(subtitleInstance, new Handler());
            } catch (Throwable e) {
                mHandlerField.setAccessible(false);
                return;
            }
            mHandlerField.setAccessible(false);
            Method setSubtitleAnchor = mp.getClass().getMethod("setSubtitleAnchor",
                    clazzSubtitleController, clazzSubtitleControllerAnchor);

            setSubtitleAnchor.invoke(mp, subtitleInstance, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * All seven event kinds go to the same forwarder. QgL and TH call this again after re-running
     * the subtitle setup.
     */
    private void uLe() {
        this.ed.setOnPreparedListener(JXf_4);
        this.ed.setOnBufferingUpdateListener(JXf_4);
        this.ed.setOnCompletionListener(JXf_4);
        this.ed.setOnSeekCompleteListener(JXf_4);
        this.ed.setOnVideoSizeChangedListener(JXf_4);
        this.ed.setOnErrorListener(JXf_4);
        this.ed.setOnInfoListener(JXf_4);
    }

    @Override
    public void CjQ() {
        ed.pause();
    }

    @Override
    public int GEA() {
        return this.ed != null ? this.ed.getVideoHeight() : 0;
    }

    @Override
    public void HFI() {
        ed.start();
    }

    /**
     * The result arrives asynchronously through onPrepared, which calls the superclass hook ed().
     */
    @Override
    public void JEb() {
        if (this.ed != null) {
            this.ed.prepareAsync();
        }
    }

    @Override
    public void JXf(boolean z) {
        this.ed.setLooping(z);
    }

    /**
     * Under the lock, it releases the player, then the surface, then the data source, and then
     * re-runs the subtitle setup and listener registration on the same object. A second call finds
     * qQ true and does nothing.
     */
    @Override
    public void QgL() {
        synchronized (HFI) {
            if (!qQ) {
                ed.release();
                qQ = true;
                YF();
                NJ();

                this.ZAy();
                this.uLe();
            }
        }
    }

    /**
     * Errors from reset are ignored. The data source is closed, but the surface in ys is kept, and
     * then the subtitle setup and listeners are applied again.
     */
    @Override
    public void TH() {
        try {
            ed.reset();
        } catch (Throwable ignored) {
        }

        NJ();
        this.ZAy();
        this.uLe();
    }

    /**
     * On API 26 and higher, seekMode 3 maps to SEEK_CLOSEST, 2 to SEEK_CLOSEST_SYNC, 1 to
     * SEEK_NEXT_SYNC and 0 to SEEK_PREVIOUS_SYNC. Any other value, and every value on older APIs,
     * uses plain seekTo. The position is cast to int milliseconds, so 2147483648L becomes
     * -2147483648.
     */
    @Override
    public void ZAy(long position, int seekMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (seekMode) {
                case 3:
                    ed.seekTo((int) position, MediaPlayer.SEEK_CLOSEST);
                    break;
                case 2:
                    ed.seekTo((int) position, MediaPlayer.SEEK_CLOSEST_SYNC);
                    break;
                case 1:
                    ed.seekTo((int) position, MediaPlayer.SEEK_NEXT_SYNC);
                    break;
                case 0:
                    ed.seekTo((int) position, MediaPlayer.SEEK_PREVIOUS_SYNC);
                    break;
                default:
                    ed.seekTo((int) position);
                    break;
            }
        } else {
            ed.seekTo((int) position);
        }
    }

    /**
     * The previous surface is released before the swap. Passing null releases the old surface and
     * clears the player's output.
     */
    @Override
    public void ZAy(Surface surface) {
        YF();
        this.ys = surface;
        ed.setSurface(surface);
    }

    /**
     * The display is bound only while the player is not released, the holder and its surface are
     * non-null, and the inherited ZAy flag is true. Any error is ignored.
     */
    @Override
    public void ZAy(SurfaceHolder sh) {
        synchronized (HFI) {
            if (!qQ) {
                try {
                    if (sh != null && sh.getSurface() != null && ZAy) {
                        ed.setDisplay(sh);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Synchronized on this object, not on HFI. The provider is wrapped with the JXf_2.ZAy()
     * context, handed to ed.JXf.ZAy, and then set as the player's data source.
     */
    @Override
    public synchronized void ZAy(com.bykv.vk.openvk.ZAy.ZAy.ZAy.JXf.JXf provider) {

        this.pc = ZAy_2.ZAy(com.bykv.vk.openvk.ZAy.ZAy.ZAy.JXf_2.ZAy(), provider);
        com.bykv.vk.openvk.ZAy.ZAy.ed.ZAy.ed.JXf.ZAy(provider);
        ed.setDataSource(pc);
    }

    @Override
    public void ZAy(ed_2 playSpeedParam) {
        // Copies the current params and changes only the speed, so any other playback setting
        // stays as it was.
        final PlaybackParams param = ed.getPlaybackParams().setSpeed(playSpeedParam.ZAy());
        ed.setPlaybackParams(param);
    }

    @Override
    public PlaybackParams ys() {
        return ed.getPlaybackParams();
    }


    @Override
    public void ZAy(FileDescriptor fileDescriptor) throws IOException {
        ed.setDataSource(fileDescriptor);
    }

    @Override
    public void ZAy(String uriStr) throws IOException {
        Uri uri = Uri.parse(uriStr);
        final String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase(ContentResolver.SCHEME_FILE)) {
            ed.setDataSource(uri.getPath());
        } else {
            ed.setDataSource(uriStr);
        }
    }

    /**
     * Returns the width of the video, or 0 without a player.
     */
    @Override
    public int bzE() {
        return this.ed != null ? this.ed.getVideoWidth() : 0;
    }

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    @Override
    public long cMH() {
        long retPos = 0L;
        // Any Throwable, such as a call in a state where the position is unavailable, yields 0
        // instead.
        try {
            retPos = ed.getCurrentPosition();
        } catch (Throwable ignored) {

        }
        return retPos;
    }

    /**
     * Sets whether the screen should stay on while the player is playing.
     * Calling this method with a false value will clear whatever was set before
     *
     * @param screenOn Supply a true to keep the screen on, false to allow it
     *                 to turn off.
     */
    @Override
    public void ed(boolean screenOn) {
        ed.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * If the object is garbage-collected while a surface is still held, that surface is released
     * here.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        YF();
    }

    /**
     * Gets the duration of the file.
     *
     * @return the duration in milliseconds, if no duration is available
     * (for example, if streaming live content), -1 is returned.
     */
    @Override
    public long par() {
        long duration = 0L;
        // On any Throwable the method returns 0, not -1.
        try {
            duration = ed.getDuration();
        } catch (Throwable e) {
        }
        return duration;
    }

    /**
     * Unmuting always restores full volume 1, so any earlier lower level is not kept.
     */
    @Override
    public void pc(boolean isMuted) {
        if (ed == null) {
            return;
        }
        if (isMuted) {
            ed.setVolume(0, 0);
        } else {
            ed.setVolume(1, 1);
        }
    }

    @Override
    public void qQ() {
        ed.stop();
    }

    /**
     * Static, so it holds no implicit reference to the outer player. Each callback looks up the
     * owner, drops the event if the owner has been collected, and swallows any Throwable.
     * Buffering goes to ZAy(percent), completion to JXf(), error to ZAy(what, extra), info to
     * ed(what, extra), prepared to ed(), seek to pc(), and size change to ZAy(width, height, 1,
     * 1).
     */
    private static class ZAy implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {
        private final WeakReference<ed> ZAy;

        public ZAy(ed owner) {
            this.ZAy = new WeakReference<>(owner);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    owner.ZAy(percent);
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    owner.JXf();
                }
            } catch (Throwable e) {
            }

        }

        /**
         * Returns false when the owner is gone or throws. Under the MediaPlayer contract, false
         * makes the player also call onCompletion.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            boolean handled = false;
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    handled = owner.ZAy(what, extra);
                }
            } catch (Throwable e) {
            }

            return handled;
        }

        /**
         * False, used when the owner is gone or throws, tells MediaPlayer that the info event was
         * not handled.
         */
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            boolean handled = false;
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    handled = owner.ed(what, extra);
                }
            } catch (Throwable e) {
            }

            return handled;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    owner.ed();
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    owner.pc();
                }
            } catch (Throwable e) {
            }

        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            try {
                ed owner = ZAy.get();
                if (owner != null) {
                    owner.ZAy(width, height, 1, 1);
                }
            } catch (Throwable e) {
            }

        }
    }
}
