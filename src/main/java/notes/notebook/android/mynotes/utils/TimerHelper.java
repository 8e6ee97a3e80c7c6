/*
 * Runs a TaskInfo's Runnable again and again on one background thread, waiting timeMs after each
 * run ends before the next one starts. The first run also starts after timeMs. beginExecutorScan
 * always stops any earlier schedule before starting a new one. endExecutorScan turns off the
 * current task's enable flag and shuts the executor down. The task is reached through a weak
 * reference, and each run is skipped when the task is gone or disabled.
 */
package notes.notebook.android.mynotes.utils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerHelper {
    private long timeMs;
    private ScheduledExecutorService scheduledExecutorService;

    public TimerHelper(long timeMs) {
        this.timeMs = timeMs;
    }

    /**
     * 开启定时器扫描；
     */
    public void beginExecutorScan(TaskInfo taskInfo) {

        // Stopping first means only one executor and one enabled task exist per helper at a time.
        endExecutorScan();

        this.taskInfo = taskInfo;

        scheduledExecutorService = Executors
                .newSingleThreadScheduledExecutor();

        if (scheduledExecutorService != null) {
            ScanScheduledExecutor saveExecutor = new ScanScheduledExecutor(taskInfo);

            // Fixed delay measures timeMs from the end of each run, so slow runs never overlap.
            scheduledExecutorService.scheduleWithFixedDelay(saveExecutor, timeMs, timeMs,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 结束定时器；
     */
    public void endExecutorScan() {
        // Clearing the enable flag stops runs already queued; shutdownNow interrupts the worker
        // thread. Exceptions are swallowed, so this is harmless to call repeatedly.
        try {
            if (this.taskInfo != null) {
                taskInfo.setEnable(false);
            }
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdownNow();
            }
            scheduledExecutorService = null;
        } catch (Exception e) {
            // 不处理
        }
    }

    private TaskInfo taskInfo;

    public static class TaskInfo {
        private boolean enable = true;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        private Runnable runnable;

        public TaskInfo(Runnable runnable) {
            this.runnable = runnable;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public void setRunnable(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    private static class ScanScheduledExecutor implements Runnable {

        WeakReference<TaskInfo> mFragReference;

        ScanScheduledExecutor(TaskInfo taskInfo) {
            mFragReference = new WeakReference<>(taskInfo);
        }

        @Override
        public void run() {
            try {
                final TaskInfo fragment = mFragReference.get();
                if (fragment == null) {
                    return;
                }
                if (!fragment.isEnable()) {
                    return;
                }
                if (fragment.getRunnable() != null) {
                    fragment.getRunnable().run();
                }
            } catch (Exception e) {
            }
        }
    }
}
