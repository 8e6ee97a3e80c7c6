package notes.notebook.android.mynotes.alive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.backup.LoginHelper;
import notes.notebook.android.mynotes.backup.drivesync.BackupHelper;

/**
 * Background work started from the home screen: the periodic keep-alive job and the automatic
 * Drive sync.
 */
public class SyncUtils {

    public static final int ALIVE_JOB_ID = 1001;

    /** The shortest period JobScheduler allows. */
    private static final long ALIVE_JOB_PERIOD = TimeUnit.MINUTES.toMillis(15);

    private SyncUtils() {
    }

    /**
     * Schedules {@link EasyNotesJobService} to run every 15 minutes, unless it is scheduled
     * already. Each run re-arms the daily alarms and sends the due reminder pushes.
     */
    public static void startAliveJobSchedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == ALIVE_JOB_ID) {
                return;
            }
        }
        JobInfo job = new JobInfo.Builder(ALIVE_JOB_ID, new ComponentName(context, EasyNotesJobService.class))
                .setPeriodic(ALIVE_JOB_PERIOD)
                .build();
        scheduler.schedule(job);
    }

    /**
     * Starts a Drive sync when the user turned auto sync on, is still entitled to it (VIP or the
     * L9 medal, as when the switch was turned on) and is signed in. The sync reports its own
     * network failure; nothing waits for its result here.
     */
    public static void syncAccount(Context context) {
        if (!App.userConfig.getAutoSyncSwitch()) {
            return;
        }
        if (!App.isVip() && !App.userConfig.getMedalL9Reached()) {
            return;
        }
        if (BackupHelper.isSyncing || !LoginHelper.isLoggedIn(context)) {
            return;
        }
        BackupHelper.getInstance().sync(context, null, true);
    }
}
