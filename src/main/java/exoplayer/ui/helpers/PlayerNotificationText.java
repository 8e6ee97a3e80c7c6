/*
 * getContentText ignores the adapter and player and always returns null, so callers must handle
 * null content text.
 */
package exoplayer.ui.helpers;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public abstract class PlayerNotificationText {

    public static CharSequence getContentText(
            PlayerNotificationManager.MediaDescriptionAdapter adapter,
            Player player) {
        return null;
    }
}
