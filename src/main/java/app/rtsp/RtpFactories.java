package app.rtsp;

import com.google.android.exoplayer2.source.rtsp.RtpDataChannel;

public abstract class RtpFactories {

  /** Provides no factory; always returns null. */
  public static RtpDataChannel.Factory emptyFactory(RtpDataChannel.Factory factory) {
    // The passed factory is ignored, even when non-null.
    return null;
  }

}
