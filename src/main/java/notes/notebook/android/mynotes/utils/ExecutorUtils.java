package notes.notebook.android.mynotes.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pools shared across the app.
 */
public class ExecutorUtils {

    /**
     * Backup, restore and Drive sync jobs, one at a time in the order they are started, so two
     * jobs never work on the same files together.
     */
    public static final ExecutorService SYNC_DRIVE_THREAD_POOL = Executors.newSingleThreadExecutor();

    /**
     * Short jobs that may run side by side, such as writing a print document.
     */
    public static final ExecutorService CACHED_THREAD_POOL = Executors.newCachedThreadPool();

    private static volatile ExecutorService syncDriveTaskThreadPool;

    /**
     * Helper tasks of a running backup or restore (progress updates). They run while the job on
     * SYNC_DRIVE_THREAD_POOL waits for them, so they need threads of their own: this pool grows
     * with the number of tasks.
     */
    public static ExecutorService getSyncDriveTaskThreadPool() {
        if (syncDriveTaskThreadPool == null) {
            synchronized (ExecutorUtils.class) {
                if (syncDriveTaskThreadPool == null) {
                    syncDriveTaskThreadPool = Executors.newCachedThreadPool();
                }
            }
        }
        return syncDriveTaskThreadPool;
    }
}
