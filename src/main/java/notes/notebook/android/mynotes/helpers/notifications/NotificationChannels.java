/*
 * Builds, once per process, a fixed table of notification channel definitions keyed by an enum of
 * channel names. The static block fills the map the first time the class is touched, reading each
 * channel's title and description from string resources through the application context, so that
 * context must already be available by then. Every entry uses high importance and a fixed
 * identifier string.
 */
package notes.notebook.android.mynotes.helpers.notifications;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.os.Build;

import java.util.EnumMap;
import java.util.Map;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannels {
    /**
     * EnumMap keeps its keys in enum declaration order, so iterating it visits BACKUPS through
     * DAYOFF in that order.
     */
    public static final Map<NotificationChannelNames, NotificationChannel> channels =
            new EnumMap<>(NotificationChannelNames.class);

    /**
     * Each constant gets exactly one entry in the static block below.
     */
    public enum NotificationChannelNames {
        BACKUPS,
        REMINDERS,
        PINNED,
        OLDBILLING,
        DAYOFF
    }

    static {
        // Auto backups
        channels.put(NotificationChannelNames.BACKUPS, new NotificationChannel(NotificationManager.IMPORTANCE_HIGH,
                App.getAppContext().getString(R.string.channel_backups_name),
                App.getAppContext().getString(R.string.channel_backups_description),
                "notes.easy.android.mynotes.backups"));
        // Reminders
        channels.put(NotificationChannelNames.REMINDERS, new NotificationChannel(NotificationManager.IMPORTANCE_HIGH,
                App.getAppContext().getString(R.string.channel_reminders_name),
                App.getAppContext().getString(R.string.channel_reminders_description),
                "notes.easy.android.mynotes.reminders"));
        // Pinned
        channels.put(NotificationChannelNames.PINNED, new NotificationChannel(NotificationManager.IMPORTANCE_HIGH,
                App.getAppContext().getString(R.string.channel_pinned_name),
                App.getAppContext().getString(R.string.channel_pinned_description),
                "notes.easy.android.mynotes.pinned"));
        // Unlike the three entries above, this one takes its title from a detail-screen string
        // rather than a channel-specific name.
        channels.put(NotificationChannelNames.OLDBILLING, new NotificationChannel(NotificationManager.IMPORTANCE_HIGH,
                App.getAppContext().getString(R.string.detail_title),
                App.getAppContext().getString(R.string.channel_vip_description),
                "notes.easy.android.mynotes.billing"));
        channels.put(NotificationChannelNames.DAYOFF, new NotificationChannel(NotificationManager.IMPORTANCE_HIGH,
                App.getAppContext().getString(R.string.notify_day_off_title),
                App.getAppContext().getString(R.string.notify_day_off_desc),
                "notes.easy.android.mynotes.dayoff"));
    }
}
