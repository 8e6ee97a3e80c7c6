package notes.notebook.android.mynotes.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Arrays;

import notes.notebook.android.mynotes.models.Note;

/**
 * Checks on intents: whether some app can take one, which action one carries, and the pending
 * intents that open a note from its reminder notification.
 */
public class IntentChecker {

    /**
     * The note's id (its creation time, a long) in the intents built by getNotePendingIntent, the
     * reminder alarms and the list widget's rows.
     */
    public static final String EXTRA_NOTE_ID = "note_id";

    private IntentChecker() {
    }

    /**
     * True when an installed activity handles the intent and the device has every one of the
     * given features (null or empty asks for none). From Android 11 only the apps the manifest's
     * queries element names can be seen.
     */
    public static boolean isAvailable(Context ctx, Intent intent, String[] features) {
        PackageManager packageManager = ctx.getPackageManager();
        boolean available = !packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
        if (features != null) {
            for (String feature : features) {
                available = available && packageManager.hasSystemFeature(feature);
            }
        }
        return available;
    }

    /**
     * True when the intent's action is one of the given ones. No intent or no action matches
     * none.
     */
    public static boolean checkAction(Intent intent, String... actions) {
        if (intent == null || intent.getAction() == null) {
            return false;
        }
        return Arrays.asList(actions).contains(intent.getAction());
    }

    /**
     * Opens the target activity with the given action and the note's id. The request code is
     * taken from the note's id, so each note, and each action on it, keeps its own pending intent.
     */
    public static PendingIntent getNotePendingIntent(Context context, Class<?> target, String action, Note note) {
        Intent intent = new Intent(context, target);
        intent.setAction(action);
        intent.putExtra(EXTRA_NOTE_ID, note.get_id().longValue());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, note.get_id().intValue(), intent,
                AndroidUpgradeUtils.getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
