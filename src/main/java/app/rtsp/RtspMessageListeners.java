/*
 * Groups two static methods that take an RTSP message listener and an exception, one also a raw
 * list of messages, and leave every argument untouched.
 */
package app.rtsp;

import com.google.android.exoplayer2.source.rtsp.RtspMessageChannel;

import java.util.List;

public abstract class RtspMessageListeners {
  /** Does nothing. */
  public static void notifyError(
      RtspMessageChannel.MessageListener listener, Exception error) {
  }

  /** Does nothing. */
  public static void notifyErrorForMessages(RtspMessageChannel.MessageListener listener,
                                            List messagesToRetry, Exception error) {
  }
}
