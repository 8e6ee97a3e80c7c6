/*
 * Backs up notes to Drive as one zip per note plus a shared JSON config, restores them from Drive
 * or from a local zip picked by Uri, and runs a two-way sync that both downloads and uploads. The
 * public entry points backup, restore and sync queue a job on the sync pool; that job calls an
 * execute method, which reads the remote config, matches local notes to config entries by their
 * creation-time string, and fans downloads, uploads and zipping out to the task pool. The job
 * polls those tasks once a second, then calls replaceAll to write notes and categories to the
 * database, and finally uploads the config and deletes stale Drive files. Progress lives in the
 * singleton's backupProgress and restoreProgress fields, and the main-thread handler delivers it
 * to the listener. Finish callbacks and the static isBackuping and isSyncing flags are also
 * handled on that main-thread handler.
 */
package notes.notebook.android.mynotes.backup.drivesync;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.customview.widget.texts.yhOfI;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.plan.fivestar.FiveStarUtil;
import com.pubmatic.sdk.webrendering.dsa.aKk.PZhEfoIsyYe;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.async.bus.CategoriesUpdatedEvent;
import notes.notebook.android.mynotes.async.bus.NotesLoadedEvent;
import notes.notebook.android.mynotes.backup.DriveServiceHelper;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.db.DbHelper;
import notes.notebook.android.mynotes.firebase.FirebaseReportUtils;
import notes.notebook.android.mynotes.models.Attachment;
import notes.notebook.android.mynotes.models.Category;
import notes.notebook.android.mynotes.models.Note;
import notes.notebook.android.mynotes.utils.ExecutorUtils;
import notes.notebook.android.mynotes.utils.FileHelper;
import notes.notebook.android.mynotes.utils.FileUtils;
import notes.notebook.android.mynotes.utils.FingerprintUtils;
import notes.notebook.android.mynotes.utils.NetworkUtils;
import notes.notebook.android.mynotes.utils.StorageHelper;
import notes.notebook.android.mynotes.utils.ZipUtils;
import notes.notebook.android.mynotes.utils.date.DateUtils;
import notes.notebook.android.mynotes.view.bubble.Util;
import notes.notebook.android.mynotes.view.setpw.DialogSetPwdKt;

import org.apache.commons.lang3.StringUtils;

import app.strings.AppStrings;

import rx.Observable;

/**
 * A single instance holds all progress counters and category maps, so every operation started
 * through getInstance reads and writes the same fields.
 */
public class BackupHelper {

    /**
     * Book folder name that zipList and zipLocalList pass to getNoteDir, so each note is staged
     * under files/note/default/<creation> before it is zipped.
     */
    public static final String BOOK_DEFAULT = "default";

    public static final String TAG = "BackupHelper";

    /**
     * Upper bound, in percentage points, for the share of the bar given to upload or download
     * tasks: 65 for a plain backup or restore, and 32.5 during sync. Divided by 13 it gives the
     * 5-point bumps used between steps.
     */
    public static final float PROGRESS_PART_CENTER = 65f;
    /**
     * Name searched for on Drive by queryConfigFileDriveId, and also the name of the local file
     * that uploadDriveConfigJson writes before it creates or updates the remote copy.
     */
    public static final String CONFIG_FILE_NAME = "backup_config.json";

    /**
     * Entry written into every per-note zip with the serialized Note; unzipList parses it, and the
     * restore loops skip it when they move the other extracted files.
     */
    public static final String NOTE_JSON_FILE_NAME = "note.json";

    /**
     * The only code for which isFinish is true; a response with this code can still carry a
     * positive failCount.
     */
    public static final int TASK_FINISH = 100;

    /**
     * Failure codes. isIoFail groups the four IO codes, and isNetworkFail checks 101 only.
     */
    public static final int TASK_FAIL_NETWORK = 101;
    public static final int TASK_FAIL_IO = 102;
    public static final int TASK_FAIL_IO_TO_JSON = 103;
    public static final int TASK_FAIL_IO_TO_ZIP = 104;
    public static final int TASK_FAIL_IO_UN_ZIP = 105;
    public static final int TASK_FAIL_UPLOAD_FAIL = 106;
    public static final int TASK_FAIL_DOWNLOAD_FAIL = 107;
    public static final int TASK_FAIL_PULL_REMOTE_CONFIG = 108;
    public static final int TASK_FAIL_UPDATE_REMOTE_CONFIG = 109;
    /**
     * Returned when an execute method throws, or when a local restore is started without a source
     * Uri.
     */
    public static final int TASK_FAIL_UNKONW = 200;

    /**
     * Result handed to onBackupFinish and onRestoreFinish. failCount and totalCount are set only
     * by the three-argument constructor: download failures in Drive restore and sync, and -1 with
     * the entry count for a local restore.
     */
    public static class BackupRestoreResponse {
        int resultCode;
        int failCount;
        int totalCount;

        public BackupRestoreResponse(int resultCode) {
            this.resultCode = resultCode;
        }

        public BackupRestoreResponse(int resultCode, int failCount, int totalCount) {
            this.resultCode = resultCode;
            this.failCount = failCount;
            this.totalCount = totalCount;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        public int getFailCount() {
            return failCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public boolean isFinish() {
            return resultCode == TASK_FINISH;
        }

        public boolean isIoFail() {
            switch (resultCode) {
                case TASK_FAIL_IO:
                case TASK_FAIL_IO_TO_JSON:
                case TASK_FAIL_IO_TO_ZIP:
                case TASK_FAIL_IO_UN_ZIP:
                    return true;
            }
            return false;
        }

        public boolean isNetworkFail() {
            return resultCode == TASK_FAIL_NETWORK;
        }

        /**
         * A failCount of zero or less counts as full success, so the -1 returned by
         * executeRestoreLocalDB is reported as success.
         */
        public boolean isAllSuccess() {
            return resultCode == TASK_FINISH && failCount <= 0;
        }

        /**
         * True only when the code is TASK_FINISH and at least one item failed.
         */
        public boolean isPartSuccess() {
            return resultCode == TASK_FINISH && failCount > 0;
        }

        @Override
        public String toString() {
            return "BackupRestoreResponse{" +
                    "resultCode=" + resultCode +
                    ", failCount=" + failCount +
                    ", totalCount=" + totalCount +
                    '}';
        }
    }

    public static BackupHelper sInstance;

    /**
     * Lazily builds the instance; the second null check inside the class lock stops two threads
     * that both saw null from each creating one.
     */
    public static BackupHelper getInstance() {
        if (sInstance == null) {
            synchronized (BackupHelper.class) {
                if (sInstance == null) {
                    sInstance = new BackupHelper();
                }
            }
        }
        return sInstance;
    }

    private BackupHelper() {
    }

    /**
     * Loop flag for the backup progress animation thread; clearing it makes that thread stop at
     * its next 250 ms tick.
     */
    private boolean backFake = false;
    /**
     * Set only for Drive backups (type 1) and cleared on the main thread just before
     * onBackupFinish; while it is true a new backup call returns at once without any callback.
     */
    public static boolean isBackuping = false;
    public static boolean UPDATE_CATE= false;
    /**
     * Last backup percentage committed by notifyBackupProgress. Several helpers add to it, and
     * executeBackup waits until it reaches 99.
     */
    private float backupProgress = 0;
    /**
     * Number of polls since the finished-upload count last changed; isAllTaskUploadFinish uses it
     * to creep the bar forward between completions.
     */
    private float backupTimes = 0;
    /**
     * Count of finished uploads seen at the previous poll; a change in this count triggers a full
     * per-task progress step.
     */
    private int backupUploadCount = 0;
    private boolean restoreFake = false;
    private float restoreProgress = 0;
    /**
     * Restore-side equivalents of the backup counters, reset by downloadNoteList and updated by
     * isAllTaskDownloadFinish.
     */
    private float restoreTimes = 0;
    private int restoreUploadCount = 0;

    /**
     * True from the moment sync queues its job until its finish runnable runs on the main thread.
     */
    public static boolean isSyncing = false;

    /**
     * Supplies the 2 to 5 point amount that each execute method animates while the remote config
     * query is in flight.
     */
    private Random mRandom = new Random();

    /**
     * Animates backup progress from the current value toward the current value plus twice
     * randomProgress, one step every 250 ms. The step is target/10, not (target - start)/10: from
     * 20 with randomProgress 3 the target is 26 and the step is 2.6, so it reaches 22.6, then
     * 25.2, then 27.8 overshoots and 26 is posted before the loop stops.
     */
    private void progressBackupFakeStart(final int randomProgress, final BackupRestoreListener listener) {
        backFake = true;

        ExecutorUtils.getSyncDriveTaskThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                float frontProgress = backupProgress;
                float target = frontProgress + randomProgress + randomProgress;
                float frontStep = target / 10;
                // Stops early as soon as the caller clears backFake, which executeBackup does
                // right after the config query returns.
                while (backFake && frontProgress < target) {
                    try {
                        Thread.sleep(250);
                    } catch (Exception e2) {

                    }
                    frontProgress = frontProgress + frontStep;
                    // When a step would go past target, target itself is posted and the loop ends,
                    // so the animation never reports more than start + 2*randomProgress.
                    if (frontProgress > target) {
                        notifyBackupProgress(listener, target);
                        break;
                    }
                    notifyBackupProgress(listener, frontProgress);

                }
            }
        });
    }

    private void notifyBackupProgress(final BackupRestoreListener listener, final float progress) {
        notifyBackupProgress(listener, progress, true);
    }

    /**
     * Posts only when the whole-number part rises; for example, with backupProgress 12.7 a value
     * of 12.9 is dropped and 13.1 posts 13. When sure is false the value is shown but not saved,
     * so the idle creep in isAllTaskUploadFinish does not raise the base that later steps add to.
     * The listener always runs on the main thread.
     */
    private void notifyBackupProgress(final BackupRestoreListener listener, final float progress, boolean sure) {
        if ((int) progress > (int) backupProgress) {
            if (sure)
                backupProgress = progress;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBackupProgressUpdate((int) progress);
                    }
                }
            });
        }
    }

    private void notifyRestoreProgress(final BackupRestoreListener listener, final float progress) {
        notifyRestoreProgress(listener, progress, true);
    }

    /**
     * Restore counterpart of the backup notifier, with the same whole-number rule and the same
     * sure flag, applied to restoreProgress and onRestoreProgressUpdate.
     */
    private void notifyRestoreProgress(final BackupRestoreListener listener, final float progress, boolean sure) {
        if ((int) progress > (int) restoreProgress) {
            if (sure)
                restoreProgress = progress;

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRestoreProgressUpdate((int) progress);
                    }
                }
            });
        }
    }

    /**
     * Bound to the main looper so that every listener callback, both finish runnables and the
     * event posting in replaceAll run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Top-level categories keyed by name, sub-categories keyed by name, and top-level categories
     * keyed by trimmed id string. getLastCategory fills these maps, and replaceAll reads them and
     * adds any categories it creates while restoring.
     */
    private Map<String,Category> categoryL1List   = new HashMap<>();
    private Map<String,Category> categoryL2List  = new HashMap<>();
    private Map<String,Category> categoryByIdL1List  = new HashMap<>();
    /**
     * Manual entry point; it forwards with isAuto false, so no auto-backup failure events are
     * reported.
     */
    public void backup(int type,final Context context, final BackupRestoreListener listener) {
        backup(type, context, listener,false);
    }

    /**
     * type 1 backs up to Drive; any other value writes a local zip through executeLocalBackup.
     * isAuto only adds the auto_backup_failed event to the failure paths.
     */
    public void backup(final int type, final Context context, final BackupRestoreListener listener, boolean isAuto) {
        FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_start");

        Log.e("backup", "is backuping: " + BackupHelper.isBackuping);

        // A Drive backup that is still running makes this call a silent no-op; the listener is not
        // called.
        if (BackupHelper.isBackuping) {
            return;
        }

        // Only a Drive backup needs the network. The toast and the TASK_FAIL_NETWORK callback run
        // synchronously on the calling thread, which must therefore be able to show a toast.
        if (type == 1 && !NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.network_error_and_check, Toast.LENGTH_LONG).show();

            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","network error");

            if (isAuto) {
                FirebaseReportUtils.getInstance().reportNew("auto_backup_failed");
            }

            if (listener != null) {
                listener.onBackupFinish(new BackupRestoreResponse(TASK_FAIL_NETWORK));
            }
            return;
        }

        // Taken before the job is queued, so the reported duration includes any time spent waiting
        // in the sync pool.
        final long currentTime = System.currentTimeMillis();

        ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute(() -> {
            BackupRestoreResponse result = null;
            try {
                if (type == 1) {
                    // The flag is raised inside the worker and only for Drive, so a local backup
                    // never blocks another backup call.
                    isBackuping = true;
                    result = executeBackup(listener);
                } else {
                    result = executeLocalBackup(listener,context);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log(TAG, AppStrings.backupKey, "e = " + e.getMessage());
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",e.getMessage());
                if (isAuto) {
                    FirebaseReportUtils.getInstance().reportNew("auto_backup_failed");
                }
                result = new BackupRestoreResponse(TASK_FAIL_UNKONW);
            }

            // 完成时 变为100%
            final BackupRestoreResponse result2 = result;

            // Forces 100 only on full success; failed runs leave the bar wherever it stopped.
            if (result2.isAllSuccess()) {
                notifyBackupProgress(listener, 100f);
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_OK");
            }

            mHandler.post(() -> {
                // Buckets the elapsed time for reporting. For example, 23 seconds falls into
                // "20-25" and becomes "[success]_20-25" or "[fail]_20-25".
                long spendTime = System.currentTimeMillis() - currentTime;
                String spendTimeKey;
                if(spendTime<5 * 1000){
                    spendTimeKey = "00-05";
                }else if(spendTime<10 * 1000){
                    spendTimeKey = "05-10";
                } else if(spendTime<15 * 1000){
                    spendTimeKey = "10-15";
                }else if(spendTime<20 * 1000){
                    spendTimeKey = "15-20";
                } else if(spendTime<25 * 1000){
                    spendTimeKey = "20-25";
                } else if(spendTime<30 * 1000){
                    spendTimeKey = "25-30";
                } else if(spendTime<40 * 1000){
                    spendTimeKey = "30-40";
                } else if(spendTime<50 * 1000){
                    spendTimeKey = "40-50";
                } else if(spendTime<60 * 1000){
                    spendTimeKey = "50-60";
                }else {
                    spendTimeKey = "morethan60";
                }
                if (result2.isAllSuccess()) {
                    spendTimeKey = "[success]_"+spendTimeKey;
                } else {
                    spendTimeKey = "[fail]_"+spendTimeKey;
                }
                // Stops any backup animation still running and clears isBackuping before the
                // listener runs, so the listener can start a new backup straight away.
                backFake = false;
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_time","backup_OK_time", spendTimeKey);
                isBackuping = false;
                if (listener != null) {
                    listener.onBackupFinish(result2);
                }
            });
        });
    }

    /**
     * type 1 restores from Drive; otherwise sourceUri must point to a zip made by a local backup.
     * Categories are loaded into the lookup maps and the current notes are read on the calling
     * thread before the worker starts.
     */
    public void restore(int type,Uri sourceUri,Context context, final BackupRestoreListener listener) {
        FirebaseReportUtils.getInstance().reportNew("backup_restore_start");
        getLastCategory();
        // A Drive restore without network returns through onRestoreFinish on the calling thread,
        // without queuing any job.
        if (type == 1 && !NetworkUtils.isNetworkConnected(context)) {
            if (listener != null) {
                listener.onRestoreFinish(new BackupRestoreResponse(TASK_FAIL_NETWORK));
            }
            return;
        }
        final long currentTime = System.currentTimeMillis();
        List<Note> localNoteList = getNoStatusNote();
        ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute(() -> {
            BackupRestoreResponse localResult = null;
            try {
                // 第1步 获取远程的云备份记录信息
                if(type == 1){
                    localResult = executeRestore(localNoteList,listener);
                }else {
                    if(sourceUri != null){
                        localResult = executeRestoreLocalDB(sourceUri,localNoteList,listener);
                    }else {
                        localResult = new BackupRestoreResponse(TASK_FAIL_UNKONW);
                    }
                }
            } catch (Exception e) {
                localResult = new BackupRestoreResponse(TASK_FAIL_UNKONW);
                e.printStackTrace();
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",e.getMessage());
                Log(TAG, "restore", "e = " + e.getMessage());
            }
            // Clears the restore animation flag on every path, including after an exception.
            restoreFake = false;
            final BackupRestoreResponse localResult2 = localResult;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    long spendTime = System.currentTimeMillis()-currentTime;
                    String spendTimeKey;
                    if(spendTime < 5 * 1000){
                        spendTimeKey = "00-05";
                    }else if(spendTime < 10 * 1000){
                        spendTimeKey = "05-10";
                    } else if(spendTime < 15 * 1000){
                        spendTimeKey = "10-15";
                    }else if(spendTime < 20 * 1000){
                        spendTimeKey = "15-20";
                    } else if(spendTime<25 * 1000){
                        spendTimeKey = "20-25";
                    } else if(spendTime < 30 * 1000){
                        spendTimeKey = "25-30";
                    } else if(spendTime < 40 * 1000){
                        spendTimeKey = "30-40";
                    } else if(spendTime < 50 * 1000){
                        spendTimeKey = "40-50";
                    } else if(spendTime < 60 * 1000){
                        spendTimeKey = "50-60";
                    }else {
                        spendTimeKey = "morethan60";
                    }
                    // The prefix records full, partial or failed outcome together with the
                    // duration bucket used by backup.
                    String timeKey2 = "";
                    if(localResult2!=null&&localResult2.isAllSuccess()){
                        timeKey2 = "[success]_"+spendTimeKey;
                    } else if(localResult2!=null&&localResult2.isPartSuccess()){
                        timeKey2 = "[part]_"+spendTimeKey;
                    }else {
                        timeKey2 = "[fail]_"+spendTimeKey;
                    }
                    FirebaseReportUtils.getInstance().reportNew("backup_restore_time","restore_OK_time",timeKey2);
                    if (listener != null && localResult2 != null) {
                        listener.onRestoreFinish(localResult2);
                    }
                }
            });
        });
    }

    /**
     * Two-way Drive sync that always needs the network. Both success and failure are delivered
     * through onRestoreFinish, not onBackupFinish.
     */
    public void sync(Context context,BackupRestoreListener listener,boolean isAutoSync) {
        FirebaseReportUtils.getInstance().reportNew("backup_sync_start");
        getLastCategory();
        if (!NetworkUtils.isNetworkConnected(context)) {
            if (listener != null) {
                listener.onRestoreFinish(new BackupRestoreResponse(TASK_FAIL_NETWORK));
            }
            return;
        }
        // Raised only after the network check passes, so the early network failure leaves
        // isSyncing untouched.
        isSyncing = true;
        ExecutorUtils.SYNC_DRIVE_THREAD_POOL.execute( () -> {
            BackupRestoreResponse localResult = null;
            // Unlike backup and restore, the start time is taken inside the worker, so pool wait
            // time is not part of the reported duration.
            final long currentTime = System.currentTimeMillis();
            try {
                // 第1步 获取远程的云备份记录信息或恢复到本地的备份数据，
                localResult = executeSync(listener);
            } catch (Exception e) {
                localResult = new BackupRestoreResponse(TASK_FAIL_UNKONW);
                e.printStackTrace();
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",e.getMessage());
                Log(TAG, PZhEfoIsyYe.Qny, "e = " + e.getMessage());
            }
            restoreFake = false;
            final BackupRestoreResponse localResult2 = localResult;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    long spendTime = System.currentTimeMillis()-currentTime;
                    String spendTimeKey;
                    if(spendTime < 5 * 1000){
                        spendTimeKey = "00-05";
                    }else if(spendTime < 10 * 1000){
                        spendTimeKey = "05-10";
                    } else if(spendTime < 15 * 1000){
                        spendTimeKey = "10-15";
                    }else if(spendTime < 20 * 1000){
                        spendTimeKey = "15-20";
                    } else if(spendTime<25 * 1000){
                        spendTimeKey = "20-25";
                    } else if(spendTime < 30 * 1000){
                        spendTimeKey = "25-30";
                    } else if(spendTime < 40 * 1000){
                        spendTimeKey = "30-40";
                    } else if(spendTime < 50 * 1000){
                        spendTimeKey = "40-50";
                    } else if(spendTime < 60 * 1000){
                        spendTimeKey = "50-60";
                    }else {
                        spendTimeKey = "morethan60";
                    }
                    String timeKey2 = "";
                    if(localResult2!=null&&localResult2.isAllSuccess()){
                        timeKey2 = "[success]_"+spendTimeKey;
                    } else if(localResult2!=null&&localResult2.isPartSuccess()){
                        timeKey2 = "[part]_"+spendTimeKey;
                    }else {
                        timeKey2 = "[fail]_"+spendTimeKey;
                    }
                    FirebaseReportUtils.getInstance().reportNew("backup_sync_time","restore_OK_time",timeKey2);
                    // isSyncing is cleared on the main thread before the listener is told the sync
                    // finished.
                    isSyncing = false;
                    if (listener != null && localResult2 != null) {
                        listener.onRestoreFinish(localResult2);
                    }
                }
            });

        });
    }

    /**
     * Restore counterpart of progressBackupFakeStart: it steps restoreProgress toward start +
     * 2*randomProgress every 250 ms until the target is reached or restoreFake is cleared.
     */
    private void progressRestoreFakeStart(final int randomProgress, final BackupRestoreListener listener) {
        restoreFake = true;

        ExecutorUtils.getSyncDriveTaskThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                float frontProgress = restoreProgress;
                float target = frontProgress + randomProgress + randomProgress;
                float frontStep = target / 10;
                while (restoreFake && frontProgress < target) {
                    try {
                        Thread.sleep(250);
                    } catch (Exception e2) {

                    }
                    frontProgress = frontProgress + frontStep;
                    if (frontProgress > target) {
                        notifyRestoreProgress(listener, target);
                        break;
                    }
                    notifyRestoreProgress(listener, frontProgress);

                }
            }
        });
    }

    /**
     * Drive backup in four stages: fetch the config, zip the new and changed active notes, upload
     * those zips, then upload the updated config and delete Drive zips that are no longer
     * referenced. It runs on the worker and returns only after backupProgress reaches 99.
     */
    private BackupRestoreResponse executeBackup(final BackupRestoreListener listener) {
        backupProgress = 0;
        // Picks a value from 2 to 5; it sets the animation target and the size of each early
        // progress bump.
        int maxRandomProgress = mRandom.nextInt(4) + 2;
        progressBackupFakeStart(maxRandomProgress, listener);

        // 第1步 获取到远程的备份记录信息
        String remoteConfigId = queryConfigFileDriveId();

        // Stops the animation once the query returns, so later bumps are the only thing that moves
        // the bar.
        backFake = false;

        notifyBackupProgress(listener, backupProgress + maxRandomProgress);
        if ("-1".equals(remoteConfigId)) {
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","get config error");
            return new BackupRestoreResponse(TASK_FAIL_PULL_REMOTE_CONFIG);
        }
        Log(TAG, "executeBackup", "configFileDriveId = " + remoteConfigId);

        notifyBackupProgress(listener, backupProgress + maxRandomProgress);
        // 第2步 根据远程的备份记录信息 确定 需要本地备份或者云备份的记录信息(本地已删除的远程云备份也需要删除并更新最新的syncConfig)
        // 第2.1 获取本地最新的备份记录信息,以及对应云端的syncConfig信息
        SyncConfig syncConfig = readDriveConfigJson(remoteConfigId);
        // A null config with a non-empty id means the read or parse failed. That aborts the
        // backup, whereas a missing config (null id) goes on with a fresh empty one.
        if (syncConfig == null && !StringUtils.isEmpty(remoteConfigId)) {
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","get config error");
            return new BackupRestoreResponse(TASK_FAIL_PULL_REMOTE_CONFIG);
        }
        notifyBackupProgress(listener, backupProgress + maxRandomProgress);

        // 第2.2 获取到需要同步的信息
        List<SyncTaskInfo> needSyncInfos = new ArrayList<>();
        if (syncConfig == null) {
            // The new config keeps the null id, so uploadDriveConfigJson will create the file on
            // Drive instead of updating one.
            syncConfig = new SyncConfig(remoteConfigId);
        }
        Log(TAG, "executeBackup", "syncConfig = " + syncConfig);
        List<SyncInfo> allSyncInfoList = syncConfig.getBackupInfoList();
        Log(TAG, "executeBackup", "allSyncInfoList = " + allSyncInfoList);

        allSyncInfoList = allSyncInfoList == null ? new ArrayList<SyncInfo>() : allSyncInfoList;

        List<Note> localNoteList = getActiveNote();
        for (final Note noteEntry2 : localNoteList) {
            SyncInfo syncInfo = null;
            Log.e("executeBackup", "zip note: " + noteEntry2.getTitle()+"  "+noteEntry2.getCategory());
            if(noteEntry2.getCategory()!=null){
                Log.e("executeBackup", "zip note cate: " + noteEntry2.getTitle()+"  "+noteEntry2.getCategory().getName());
            }
            // Config entries are matched by the note's creation value as a string; the first entry
            // with that id wins.
            for (SyncInfo syncInfo2 : allSyncInfoList) {
                if (noteEntry2.getCreation() != null && noteEntry2.getCreation().toString().equals(syncInfo2.getId())) {
                    syncInfo = syncInfo2;
                    break;
                }
            }
            // Notes with no config entry get one whose version is their last modification and
            // whose Drive id is null. createNew makes zipList include them whatever their version.
            boolean createNew = syncInfo == null;
            if (createNew) {
                syncInfo = new SyncInfo(noteEntry2.getCreation().toString(), noteEntry2.getLastModification(), null);
            }

            needSyncInfos.add(new SyncTaskInfo(syncInfo, noteEntry2, createNew));
        }

        // 把全部的分类都存进云端记录中
        List<Category> categories = getCategories();
        // The whole category list is attached to the first note only, so it travels inside that
        // note's JSON and replaceAll can recreate the categories on restore.
        if (categories.size() > 0) {
            Note notes2 = needSyncInfos.get(0).getNoteEntry();
            notes2.setCategories(categories);
        }
        // Only new notes, and notes modified after their recorded version, get a zip; the rest of
        // needSyncInfos keep a null backup zip and are not uploaded.
        BackupRestoreResponse zipResult = zipList(needSyncInfos);
        notifyBackupProgress(listener, backupProgress + 1);

        Log(TAG, "executeBackup", "zipList = " + zipResult);
        // On a JSON or zip failure the staging folder is removed and the specific IO code is
        // returned before anything is uploaded.
        if (!zipResult.isFinish()) {
            cleanBackupTempFile();
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","zip error");
            return zipResult;
        }
        //=============begin 统计压缩包平均大小===========
        try {
            Bundle keyBundle = new Bundle();
            // Reports the size gathered during zipping, then resets the static counter; errors
            // here are swallowed so reporting cannot abort the backup.
            keyBundle.putString("backup_status", Util.FormetFileSize(fileSize));
            FirebaseReportUtils.getInstance().reportNew("backup_file_size",keyBundle);
            fileSize = 0;
        }catch (Exception e){
        }

        //=============end 统计压缩包平均大小===========

        // 第3步进行记录上传
        List<SyncTaskInfo> noteListToSync = new ArrayList<>();
        for (SyncTaskInfo info : needSyncInfos) {
            if (info.getBackupZipFile() != null) {
                Log(TAG, "uploadSyncInfoList", "syncInfo = " + info);
                noteListToSync.add(info);
            }
        }
        int syncLength = noteListToSync.size();
        BackupRestoreResponse uploadAllState = new BackupRestoreResponse(TASK_FINISH);
        // An upload failure sets TASK_FAIL_UPLOAD_FAIL but does not stop the run, so the config is
        // still updated for the zips that did upload.
        if (syncLength != 0) {
            if (!uploadSyncInfoList(noteListToSync, listener, false)) {
                uploadAllState.setResultCode(TASK_FAIL_UPLOAD_FAIL);
            }
        }
        Log(TAG, "uploadSyncInfoList", syncLength + " uploadAllState = " + uploadAllState);
        // When nothing changed, the bar still moves by 65/13 = 5 points so progress keeps
        // advancing.
        if (syncLength <= 0) {
            notifyBackupProgress(listener, backupProgress + PROGRESS_PART_CENTER / 13);
        }

        ArrayList<String> deletedFileIdList = new ArrayList<>();

        List<SyncInfo> removedItem = new ArrayList<>();
        // Config entries with no matching active local note are dropped from the config, and their
        // zip ids are queued for deletion from Drive.
        for (SyncInfo cloudSyncInfo : allSyncInfoList) {
            boolean isLocalDeleted = true;
            for (Note localNote : localNoteList) {
                if (localNote.getCreation() != null && localNote.getCreation().toString().equals(cloudSyncInfo.getId())) {
                    isLocalDeleted = false;
                    break;
                }
            }
            if (isLocalDeleted) {
                removedItem.add(cloudSyncInfo);
                deletedFileIdList.add(cloudSyncInfo.getZipDriveId());

            }
        }
        allSyncInfoList.removeAll(removedItem);

        // 处理更新的信息，以及被删除的云记录信息
        for (SyncTaskInfo syncInfo : needSyncInfos) {
            if (syncInfo.getBackupZipFile() != null) {
                com.google.api.services.drive.model.File driveFile = syncInfo.getUploadFile();
                if (driveFile != null) {
                    Log(TAG, "executeBackup", "uploadSingleSyncInfo = " + driveFile.getId());

                    SyncInfo originSyncinfo = syncInfo.getSyncInfo();
                    String deleteId = originSyncinfo.getZipDriveId();

                    // Each upload creates a new Drive file, so the previous zip id for a changed
                    // note is queued for deletion whenever it differs from the new id.
                    if (!StringUtils.isEmpty(deleteId) && !deleteId.equals(driveFile.getId())) {
                        deletedFileIdList.add(deleteId);
                    }

                    originSyncinfo.setZipDriveId(driveFile.getId());
                    // Storing lastModification as the version makes the next backup skip this note
                    // until it changes again, because zipList requires lastModification > version.
                    originSyncinfo.setVersion(syncInfo.getNoteEntry().getLastModification());

                    // Existing entries were changed in place above; only entries created in this
                    // run are missing from the list and get appended.
                    int index = allSyncInfoList.indexOf(originSyncinfo);
                    if (index == -1) {
                        allSyncInfoList.add(originSyncinfo);
                    }
                } else {
                    // A zip whose upload returned no Drive file leaves its entry unchanged, and
                    // the result becomes TASK_FAIL_UPDATE_REMOTE_CONFIG, replacing any earlier
                    // upload failure code.
                    uploadAllState.setResultCode(TASK_FAIL_UPDATE_REMOTE_CONFIG);
                }
            }
        }
        syncConfig.setBackupInfoList(allSyncInfoList);
        notifyBackupProgress(listener, backupProgress + PROGRESS_PART_CENTER / 13);

        notifyBackupProgress(listener, backupProgress + 3);

        // 第4步进行syncConfig信息上传覆盖
        com.google.api.services.drive.model.File driveFileConfig = uploadDriveConfigJson(syncConfig);
        cleanBackupTempFile();
        // Old zips are deleted only after the new config is stored, so a failed config write
        // leaves every zip that the old config points to still on Drive.
        if (driveFileConfig != null) {
            for (String deleteID : deletedFileIdList) {
                Log(TAG, "executeBackup", "deletedFileIdList " + deleteID);
                deleteDriveFile(deleteID);
            }
        } else {
            uploadAllState.setResultCode(TASK_FAIL_UPDATE_REMOTE_CONFIG);
        }

        // 完成时 变为100%
        if (backupProgress < 89) {
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    float localProgress = backupProgress;
                    float target = 99;
                    int times = 10;
                    float frontStep = (target - backupProgress) / times;
                    while (localProgress < target) {
                        try {
                            Thread.sleep(120);
                        } catch (Exception e2) {

                        }
                        localProgress = localProgress + frontStep;
                        if (localProgress > target) {
                            notifyBackupProgress(listener, 100f);
                            break;
                        }
                        notifyBackupProgress(listener, localProgress);
                    }
                }
            });
        } else {
            notifyBackupProgress(listener, 100f);
        }
        // 等待完成
        while (backupProgress < 99) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }
        return uploadAllState;
    }

    /**
     * Reloads every category from the database into the three lookup maps. A category with a
     * non-empty second-level name counts as a sub-category; when two categories share a name, the
     * later one overwrites the earlier entry. On failure the error is reported and the maps may be
     * left partly filled.
     */
    private void getLastCategory() {
        try{
            List<Category> categories =  Observable.from(DbHelper.getInstance().getCategories())
                    .map(category -> category)
                    .toList().toBlocking().single();
            categoryL1List.clear();
            categoryL2List.clear();
            categoryByIdL1List.clear();
            for(int i =0;i<categories.size();i++){
                Category category = categories.get(i);
                String name = category.getName();
                String sencondName = (category.getSecondLevelName());
                String sencodNameInfo = (category.getSecondLevelNameString());
                if(!TextUtils.isEmpty(sencondName)){
                    categoryL2List.put(name,category);
                }else {
                    categoryL1List.put(name,category);
                    categoryByIdL1List.put(category.getId().toString().trim(),category);
                }
            }
        }catch (Exception e){
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","getLastCategory");
        }

    }

    /**
     * Drive restore. Every note listed in the cloud config is downloaded, unzipped and written
     * over the matching local note. Local notes missing from the config are passed back through
     * replaceAll unchanged, and nothing is uploaded.
     */
    private BackupRestoreResponse executeRestore(List<Note> localNoteList,final BackupRestoreListener listener) {
        restoreProgress = 0;
        int maxRandomProgress = mRandom.nextInt(4) + 2;
        progressRestoreFakeStart(maxRandomProgress, listener);

        String remoteConfigId = queryConfigFileDriveId();

        restoreFake = false;
        Log(TAG, "executeRestore", "configFileDriveId = " + remoteConfigId);
        // A failed query aborts the restore, while a missing config finishes at once with nothing
        // restored.
        if ("-1".equals(remoteConfigId)) {
            return new BackupRestoreResponse(TASK_FAIL_PULL_REMOTE_CONFIG);
        }
        if (remoteConfigId == null) {
            return new BackupRestoreResponse(TASK_FINISH);
        }

        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        // Unlike executeBackup, a failed read is not treated as an error here: it becomes an empty
        // config, so the restore downloads nothing and finishes.
        SyncConfig syncConfig = readDriveConfigJson(remoteConfigId);

        List<SyncTaskInfo> needSyncInfos = new ArrayList<>();
        if (syncConfig == null) {
            syncConfig = new SyncConfig(remoteConfigId);
        }

        List<SyncInfo> allSyncInfoList = syncConfig.getBackupInfoList();

        allSyncInfoList = allSyncInfoList == null ? new ArrayList<>() : allSyncInfoList;
        List<Note> needLoaclCreate = new ArrayList<Note>();

        // Pairs each cloud entry with the local note of the same creation id, or with null; the
        // matched local notes are collected so the unmatched ones can be found next.
        for (SyncInfo syncInfo : allSyncInfoList) {
            Note localNote = null;
            for (Note noteEntry : localNoteList) {
                if (noteEntry.getCreation() != null && noteEntry.getCreation().toString().equals(syncInfo.getId())) {
                    localNote = noteEntry;
                    needLoaclCreate.add(localNote);
                    break;
                }
            }
            needSyncInfos.add(new SyncTaskInfo(syncInfo, localNote, false));
        }

        // 找到不在云空间的本地记录
        List<Note> needLocalRemoveNotes = new ArrayList<>();
        // Local notes that no cloud entry matched; the loop uses Note.contains and so relies on
        // Note equality.
        for (Note noteEntry : localNoteList) {
            if (!needLoaclCreate.contains(noteEntry)) {
                needLocalRemoveNotes.add(noteEntry);
            }
        }

        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        // 第3步 将记录的zip包进行恢复
        // 3.1 下载文件
        List<SyncTaskInfo> downloadedList = downloadNoteList(needSyncInfos, listener,false);
        int failCount = getTaskDownloadFailCount(downloadedList);
        // 3.2 对文件进行解压
        boolean isSuccess = unzipList(needSyncInfos);
        Log(TAG, "executeRestore", "unzipList = " + isSuccess);
        if (!isSuccess) {
            isSuccess = unzipList(needSyncInfos);
            Log(TAG, "executeRestore", "unzipList2 = " + isSuccess);
        }
        if (!isSuccess) {
            return new BackupRestoreResponse(TASK_FAIL_IO_UN_ZIP);
        }

        // 3.3 进行压缩包文件的恢复
        File notesRootDir = getExternalFilesDir();
        File restoreDir = getRestoreDir();
        List<Note> newNoteList = new ArrayList<>();
        newNoteList.addAll(needLocalRemoveNotes);
        for (SyncTaskInfo syncTaskInfo : needSyncInfos) {
            String creatTime = syncTaskInfo.getSyncInfo().getId();
            Note needAddNote = syncTaskInfo.getNoteEntry();
            if (syncTaskInfo.getRestoreZipFile() != null && !StringUtils.isEmpty(creatTime)) {
                Log(TAG, "executeRestore", "copy syncTaskInfo =" + syncTaskInfo);
                File zipFile = syncTaskInfo.getRestoreZipFile();

                File tempFile = new File(restoreDir, zipFile.getName() + "_temp");


                if( tempFile.isDirectory()){
                    // listFiles is read again on every pass; a successful move shrinks the
                    // listing, so k-- keeps the index on the file that shifted into the moved
                    // file's slot.
                    for(int k=0;k<tempFile.listFiles().length;k++){
                        File fileTmp = tempFile.listFiles()[k];
                        if(fileTmp.getName() != null && !fileTmp.getName().equals(NOTE_JSON_FILE_NAME)){
                                File targetFile = new File(notesRootDir, fileTmp.getName());
                                if (targetFile.exists()) {
                                    FileUtils.deleteFile(targetFile);
                                }
                                if (fileTmp.renameTo(new File(notesRootDir, fileTmp.getName()))) {
                                    k--;
                                }
                        }
                    }
                }
            }
            // After unzipList this is the note parsed from note.json; if a task was not downloaded
            // it is still the local note, and if it had none it is null and is skipped.
            if (needAddNote != null) {
                newNoteList.add(needAddNote);
            }
        }
        notifyRestoreProgress(listener, restoreProgress + 3);
        // 3.4 进行整体的Notes变更
        replaceAll(newNoteList);

        // Deletes the whole restore folder, including the downloaded zips and their _temp folders.
        cleanRestoreTempFile(restoreDir);

        // 平滑的 在90~99%之间
        if (restoreProgress < 90) {
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(() -> {
                float localRestoreProgress = restoreProgress;
                float target = 99;
                int times = 10;
                float frontStep = (target - restoreProgress) / times;
                while (localRestoreProgress < target) {
                    try {
                        Thread.sleep(120);
                    } catch (Exception e2) {

                    }
                    localRestoreProgress = localRestoreProgress + frontStep;
                    if (localRestoreProgress > target) {
                        notifyRestoreProgress(listener, 100f);
                        break;
                    }
                    notifyRestoreProgress(listener, localRestoreProgress);
                }
            });
        } else {
            notifyRestoreProgress(listener, 100f);
        }

        // 等待完成
        while (restoreProgress < 99) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        // Any download failure turns the result into TASK_FAIL_DOWNLOAD_FAIL, with the failure
        // count and the total number of config entries.
        if (failCount != 0) {
            return new BackupRestoreResponse(TASK_FAIL_DOWNLOAD_FAIL, failCount, allSyncInfoList.size());
        } else {
            return new BackupRestoreResponse(TASK_FINISH);
        }
    }

    /**
     * Restores from a local backup archive. It copies the Uri's bytes into
     * noteTemp/backup_temp.zip, extracts the per-note zips beside it, builds a config entry from
     * each zip's name and then reuses the unzip and replaceAll steps used for a Drive restore.
     */
    private BackupRestoreResponse executeRestoreLocalDB(Uri sourceUri,List<Note> localNoteList,final BackupRestoreListener listener) {
        File  zipList = getZipTempDir();
        final File zipFile = new File(zipList,"backup_temp.zip");
        InputStream is = null;
        FileOutputStream output = null;
        try{
            is = App.app.getContentResolver().openInputStream(sourceUri);
            output = new FileOutputStream(zipFile.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int bytesRead;
            // Copies in 1 KB chunks until read returns -1; any failure while opening or copying
            // returns TASK_FAIL_IO before anything is extracted.
            while ((bytesRead = is.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
            output.close();
        }catch (Exception e){
            e.printStackTrace();
            return new BackupRestoreResponse(TASK_FAIL_IO);
        }finally {
            FileUtils.closeStream(is);
            FileUtils.closeStream(output);
        }

        List<File> filesActiveList = new ArrayList<>();
        if(zipFile.getTotalSpace() > 0){
            try{
                // Extraction errors are only printed, so a bad archive ends up with no per-note
                // entries rather than a failure code.
                ZipUtils.unzipFolder(zipFile,zipList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        List<SyncInfo> allSyncInfoList = new ArrayList<>();
        if( zipList.isDirectory()){
            File[] fileList = zipList.listFiles();
            for(int k=0;k<fileList.length;k++){
                File fileTmp = fileList[k];
                // Names follow zipList's pattern "backup_" + creation + "_" + modification +
                // ".zip". With 13-digit values, chars 7 to 20 give the creation id and chars 21 to
                // 34 the version. The archive copy itself, "backup_temp.zip", is 15 characters
                // long and is filtered out by the length check.
                if(fileTmp != null && fileTmp.getName().length()>18){
                    filesActiveList.add(fileList[k]);
                    allSyncInfoList.add(new SyncInfo(fileList[k].getName().substring(7,20),
                        Long.parseLong(fileList[k].getName().substring(21,34)),null));
                }
            }
        }

        // Resets restoreProgress and bumps it by the random 2 to 5 points; the animation thread is
        // started and then flagged to stop right away.
        restoreProgress = 0;
        int maxRandomProgress = mRandom.nextInt(4) + 2;
        progressRestoreFakeStart(maxRandomProgress, listener);
        restoreFake = false;
        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        List<SyncTaskInfo> needSyncInfos = new ArrayList<>();
        List<Note> needLoaclCreate = new ArrayList<Note>();

        for (SyncInfo syncInfo : allSyncInfoList) {
            Note localNote = null;
            for (Note noteEntry : localNoteList) {
                if (noteEntry.getCreation() != null && noteEntry.getCreation().toString().equals(syncInfo.getId())) {
                    localNote = noteEntry;
                    needLoaclCreate.add(localNote);
                    break;
                }
            }
            SyncTaskInfo needSyncInfo =new SyncTaskInfo(syncInfo, localNote, false);
            // Attaches the extracted zip whose name contains the entry's id, so unzipList has a
            // file to open for that entry.
            for (File file3 : filesActiveList) {
                if( file3.getName().contains(syncInfo.getId()) ){
                    needSyncInfo.setRestoreZipFile(file3);
                    break;
                }
            }
            needSyncInfos.add(needSyncInfo);
        }

        // 找到不在备份中的本地记录
        List<Note> needLocalRemoveNotes = new ArrayList<>();
        for (Note noteEntry : localNoteList) {
            if (!needLoaclCreate.contains(noteEntry)) {
                needLocalRemoveNotes.add(noteEntry);
            }
        }

        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        // 第3步 将记录的zip包进行恢复
        // 3.2 对文件进行解压
        boolean isSuccess = unzipList(needSyncInfos);
        Log(TAG, "executeRestore", "unzipList = " + isSuccess);
        if (!isSuccess) {
             isSuccess = unzipList(needSyncInfos);
            Log(TAG, "executeRestore", "unzipList2 = " + isSuccess);
        }

        // 3.3 进行压缩包文件的恢复
        File notesRootDir = getExternalFilesDir();
        File restoreDir = getRestoreDir();
        List<Note> newNoteList = new ArrayList<>();
        newNoteList.addAll(needLocalRemoveNotes);
        for (SyncTaskInfo syncTaskInfo : needSyncInfos) {
            String creatTime = syncTaskInfo.getSyncInfo().getId();
            Note needAddNote = syncTaskInfo.getNoteEntry();
            if (syncTaskInfo.getRestoreZipFile() != null && !StringUtils.isEmpty(creatTime)) {
                Log(TAG, "executeRestore", "copy syncTaskInfo =" + syncTaskInfo);
                File zipFiletmp = syncTaskInfo.getRestoreZipFile();

                File tempFile = new File(restoreDir, zipFiletmp.getName() + "_temp");

                if( tempFile.isDirectory()){
                    for(int k=0;k<tempFile.listFiles().length;k++){
                        File fileTmp = tempFile.listFiles()[k];
                        if(fileTmp.getName() != null && !fileTmp.getName().equals(NOTE_JSON_FILE_NAME)){
                            File targetFile = new File(notesRootDir, fileTmp.getName());
                            if (targetFile.exists()) {
                                FileUtils.deleteFile(targetFile);
                            }
                            if (fileTmp.renameTo(new File(notesRootDir, fileTmp.getName()))) {
                                k--;
                            }
                        }
                    }
                }
            }
            if (needAddNote != null) {
                newNoteList.add(needAddNote);
            }
        }
        notifyRestoreProgress(listener, restoreProgress + 3);
        // 3.4 进行整体的Notes变更
        replaceAll(newNoteList);

        // Removes noteTemp, which holds the copied archive and the extracted per-note zips.
        cleanRestoreTempFile(zipList);

        // 平滑的 在90~99%之间
        if (restoreProgress < 90) {
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    float localRestoreProgress = restoreProgress;
                    float target = 99;
                    int times = 10;
                    float frontStep = (target - restoreProgress) / times;
                    while (localRestoreProgress < target) {
                        try {
                            Thread.sleep(120);
                        } catch (Exception e2) {

                        }
                        localRestoreProgress = localRestoreProgress + frontStep;
                        if (localRestoreProgress > target) {
                            notifyRestoreProgress(listener, 100f);
                            break;
                        }
                        notifyRestoreProgress(listener, localRestoreProgress);
                    }
                }
            });
        } else {
            notifyRestoreProgress(listener, 100f);
        }

        // 等待完成
        while (restoreProgress < 99) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        // The -1 failCount makes isAllSuccess true, and totalCount is the number of notes found in
        // the archive.
        return new BackupRestoreResponse(TASK_FINISH,-1,allSyncInfoList.size());
    }

    // 把本地的文件解压到对应目录
    private boolean unzipList(List<SyncTaskInfo> taskList) {
        boolean isAllSuccess = true;
        for (SyncTaskInfo needSyncTask : taskList) {
            try {
                File zipFile = needSyncTask.getRestoreZipFile();
                String creatTime = needSyncTask.getSyncInfo().getId();
                if (zipFile != null && !StringUtils.isEmpty(creatTime)) {
                    Log.v(TAG, "unzipList syncTaskInfo " + needSyncTask);
                    File restoreDir = getRestoreDir();
                    File targetTempDir = new File(restoreDir, zipFile.getName() + "_temp");
                    if (!targetTempDir.exists()) {
                        targetTempDir.mkdirs();
                    }
                    ZipUtils.unzipFolder(zipFile, targetTempDir);
                    // 读取出note.json信息中的note信息进行
                    File noteJsonFile = new File(targetTempDir, NOTE_JSON_FILE_NAME);
                    String string = FileUtils.readFile(noteJsonFile, false);
                    Log.e("executeBackup", "unZip json= " + string);
                    Note localNote = new Note();
                    localNote.buildFromJson(string);
                    Log.e("executeBackup", "unZip = " + localNote.getTitle()+"  "+(localNote.getCategory()));
                    if(localNote.getCategory()!=null){
                        Log.e("executeBackup", "unZip11 = " + localNote.getTitle()+"  "+(localNote.getCategory().getName()));
                    }
                    // A locked note carries the lock data: a non-empty pattern becomes the app
                    // pattern lock. The latitude field holds a PIN, whose integer part becomes the
                    // app PIN only when no PIN is set yet; 1234.0 becomes "1234". Fingerprint
                    // unlock is switched on when the hardware is present.
                    if (localNote.isLocked()) {
                        String patten = localNote.getPattern();
                        if(StringUtils.isNotEmpty(patten)){
                            // 创建APP图锁
                            App.userConfig.setPatternPwdSetOk(true);
                            App.userConfig.setPatternPassword(patten);
                            DialogSetPwdKt.copyNoteToAppLockPwd();
                            if (FingerprintUtils.isHardwareDetected()) {
                                App.userConfig.setEnableFingerprintSwitch(true);
                            }
                        }
                        Double password = localNote.getLatitude();
                        if (password != null) {
                            String passwd = String.valueOf(password.intValue());
                            if (!TextUtils.isEmpty(passwd) && TextUtils.isEmpty(App.userConfig.getPwdCode())) {
                                App.userConfig.setPinpwdSetOk(true);
                                App.userConfig.setPwdCode(passwd);
                                DialogSetPwdKt.copyAppToNoteLockPwd();
                                if (FingerprintUtils.isHardwareDetected()) {
                                    App.userConfig.setEnableFingerprintSwitch(true);
                                }
                            }
                        }
                    }
                    // Replaces the task's local note with the parsed one, which the restore loops
                    // then pass to replaceAll.
                    needSyncTask.setNoteEntry(localNote);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "unzipList", e);
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","unzipList");
                isAllSuccess = false;
            }
        }
        return isAllSuccess;
    }

    /**
     * Two-way sync. Cloud entries that are newer than the local note, or that have no local note,
     * are downloaded and written. Local notes that are newer than or equal to their entry, or that
     * have no entry, become backup candidates. Then the changed notes are zipped and uploaded,
     * entries without a local note are pruned, and the config is rewritten.
     */
    private BackupRestoreResponse executeSync(final BackupRestoreListener listener) {

        restoreProgress = 0;
        int maxRandomProgress = mRandom.nextInt(4) + 2;
        progressRestoreFakeStart(maxRandomProgress, listener);

        String remoteConfigId = queryConfigFileDriveId();

        restoreFake = false;
        Log(TAG, "executeRestore", "configFileDriveId = " + remoteConfigId);
        if ("-1".equals(remoteConfigId)) {
            return new BackupRestoreResponse(TASK_FAIL_PULL_REMOTE_CONFIG);
        }
        if (remoteConfigId == null) {
            return new BackupRestoreResponse(TASK_FINISH);
        }

        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        SyncConfig syncConfig = readDriveConfigJson(remoteConfigId);

        // Unlike executeRestore, an unreadable config aborts the sync instead of being treated as
        // empty.
        if (syncConfig == null && !StringUtils.isEmpty(remoteConfigId)) {
            return new BackupRestoreResponse(TASK_FAIL_PULL_REMOTE_CONFIG);
        }
        List<SyncTaskInfo> needDownLoadInfos = new ArrayList<>();
        List<SyncTaskInfo> needBackupInfos = new ArrayList<>();
        if (syncConfig == null) {
            syncConfig = new SyncConfig(remoteConfigId);
        }

        List<SyncInfo> allSyncInfoList = syncConfig.getBackupInfoList();

        allSyncInfoList = allSyncInfoList == null ? new ArrayList<>() : allSyncInfoList;
        List<Note> localNoteList = getNoStatusNote();
        List<Note> needLoaclCreate = new ArrayList<Note>();

        // 区分出本地时间超期的和本地已删除的(无记录对象，直接远程下载，如果本地未删除)
        for (SyncInfo syncInfo : allSyncInfoList) {
            Note localNote = null;
            for (Note noteEntry : localNoteList) {
                if (noteEntry.getCreation() != null && noteEntry.getCreation().toString().equals(syncInfo.getId())) {
                    localNote = noteEntry;
                    needLoaclCreate.add(localNote);
                    // Compares local lastModification with the cloud version: local 1000 against
                    // cloud 2000 downloads, while equal or newer local values go to
                    // needBackupInfos, where zipList later zips only those strictly newer.
                    if (localNote.getLastModification() < syncInfo.getVersion()) {
                        needDownLoadInfos.add(new SyncTaskInfo(syncInfo, null, false));
                    } else {
                        needBackupInfos.add(new SyncTaskInfo(syncInfo, localNote, false));
                    }
                    break;
                }
            }
            // An entry with no local note is always downloaded and recreated locally.
            if (localNote == null) {
                needDownLoadInfos.add(new SyncTaskInfo(syncInfo, null, false));
            }
        }

        // 找到不在云空间的信息,本地需要创建的新记录
        for (Note noteEntry : localNoteList) {
            if (!needLoaclCreate.contains(noteEntry)) {
                SyncInfo newSyncInfo = new SyncInfo(noteEntry.getCreation().toString(), noteEntry.getLastModification(), null);
                needBackupInfos.add(new SyncTaskInfo(newSyncInfo, noteEntry, true));
            }
        }

        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        // 第3步 将记录的zip包进行恢复
        // 3.1 下载文件
        List<SyncTaskInfo> downloadedList = downloadNoteList(needDownLoadInfos, listener,true);
        int failCount = getTaskDownloadFailCount(downloadedList);
        // 3.2 对文件进行解压
        boolean isSuccess = unzipList(needDownLoadInfos);
        Log(TAG, "executeRestore", "unzipList = " + isSuccess);
        if (!isSuccess) {
            isSuccess = unzipList(needDownLoadInfos);
            Log(TAG, "executeRestore", "unzipList2 = " + isSuccess);
        }
        if (!isSuccess) {
            return new BackupRestoreResponse(TASK_FAIL_IO_UN_ZIP);
        }

        // 3.3 进行压缩包文件的恢复
        File notesRootDir = getExternalFilesDir();
        File restoreDir = getRestoreDir();
        List<Note> newNoteList = new ArrayList<>();
        // Only the downloaded notes are written; local notes that are not in needDownLoadInfos are
        // left untouched, unlike a plain restore.
        for (SyncTaskInfo syncTaskInfo : needDownLoadInfos) {
            String creatTime = syncTaskInfo.getSyncInfo().getId();
            Note needAddNote = syncTaskInfo.getNoteEntry();
            if (syncTaskInfo.getRestoreZipFile() != null && !StringUtils.isEmpty(creatTime)) {
                Log(TAG, "executeRestore", "copy syncTaskInfo =" + syncTaskInfo);
                File zipFiletmp = syncTaskInfo.getRestoreZipFile();

                File tempFile = new File(restoreDir, zipFiletmp.getName() + "_temp");


                if( tempFile.isDirectory()){
                    for(int k=0;k<tempFile.listFiles().length;k++){
                        File fileTmp = tempFile.listFiles()[k];
                        if(fileTmp.getName() != null && !fileTmp.getName().equals(NOTE_JSON_FILE_NAME)){
                            File targetFile = new File(notesRootDir, fileTmp.getName());
                            if (targetFile.exists()) {
                                FileUtils.deleteFile(targetFile);
                            }
                            if (fileTmp.renameTo(new File(notesRootDir, fileTmp.getName()))) {
                                k--;
                            }
                        }
                    }
                }
            }
            if (needAddNote != null) {
                newNoteList.add(needAddNote);
            }
        }
        notifyRestoreProgress(listener, restoreProgress + 3);

        // 3.4 进行整体的Notes变更
        replaceAll(newNoteList);

        cleanRestoreTempFile(restoreDir);

        // 第4步进行备份
        // 4.1 进行zip包的备份
        if (needBackupInfos.size() > 0) {
            for (int i = 0; i < needBackupInfos.size(); i++) {
                Note notes2 = needBackupInfos.get(i).getNoteEntry();
                if (needBackupInfos.get(i).isCreateNew() || notes2.getLastModification() > needBackupInfos.get(i).getSyncInfo().getVersion()) {
                    Note notes = needBackupInfos.get(i).getNoteEntry();
                    notes.setCategories(getCategories());
                    break;
                }
            }
        }
        BackupRestoreResponse zipResult = zipList(needBackupInfos);
        notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);

        Log(TAG, "executeBackup", "zipList = " + zipResult);
        if (!zipResult.isFinish()) {
            cleanBackupTempFile();
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","zip error");
            return zipResult;
        }

        // 4.2 进行备份文件的上传
        List<SyncTaskInfo> noteListToSync = new ArrayList<>();
        for (SyncTaskInfo info : needBackupInfos) {
            if (info.getBackupZipFile() != null) {
                Log(TAG, "uploadSyncInfoList", "syncInfo = " + info);
                noteListToSync.add(info);
            }
        }
        int syncLength = noteListToSync.size();
        BackupRestoreResponse uploadAllState = new BackupRestoreResponse(TASK_FINISH);
        if (syncLength != 0) {
            // Upload progress also moves restoreProgress because isSync is true, so the sync shows
            // a single bar.
            if (!uploadSyncInfoList(noteListToSync, listener, true)) {
                uploadAllState.setResultCode(TASK_FAIL_UPLOAD_FAIL);
            }
        }
        Log(TAG, "uploadSyncInfoList", syncLength + " uploadAllState = " + uploadAllState);
        if (syncLength <= 0) {
            notifyRestoreProgress(listener, restoreProgress + maxRandomProgress);
        }

        ArrayList<String> deletedFileIdList = new ArrayList<>();

        List<SyncInfo> removedItem = new ArrayList<>();
        // Re-reads notes after replaceAll so that notes just downloaded count as present and their
        // cloud entries are kept.
        List<Note> currentNoteList = getNoStatusNote();
        for (SyncInfo cloudSyncInfo : allSyncInfoList) {
            boolean isLocalDeleted = true;
            for (Note localNote : currentNoteList) {
                if (localNote.getCreation() != null && localNote.getCreation().toString().equals(cloudSyncInfo.getId())) {
                    isLocalDeleted = false;
                    break;
                }
            }
            if (isLocalDeleted) {
                removedItem.add(cloudSyncInfo);
                deletedFileIdList.add(cloudSyncInfo.getZipDriveId());

            }
        }
        allSyncInfoList.removeAll(removedItem);

        // 4.3 处理更新的信息，以及被删除的云记录信息
        for (SyncTaskInfo syncInfo : noteListToSync) {
            if (syncInfo.getBackupZipFile() != null) {
                com.google.api.services.drive.model.File driveFile = syncInfo.getUploadFile();
                if (driveFile != null) {
                    Log(TAG, "executeBackup", "uploadSingleSyncInfo = " + driveFile.getId());

                    SyncInfo originSyncinfo = syncInfo.getSyncInfo();
                    String deleteId = originSyncinfo.getZipDriveId();

                    if (!StringUtils.isEmpty(deleteId) && !deleteId.equals(driveFile.getId())) {
                        deletedFileIdList.add(deleteId);
                    }

                    originSyncinfo.setZipDriveId(driveFile.getId());
                    originSyncinfo.setVersion(syncInfo.getNoteEntry().getLastModification());

                    int index = allSyncInfoList.indexOf(originSyncinfo);
                    if (index == -1) {
                        allSyncInfoList.add(originSyncinfo);
                    }
                } else {
                    uploadAllState.setResultCode(TASK_FAIL_UPDATE_REMOTE_CONFIG);
                }
            }
        }
        syncConfig.setBackupInfoList(allSyncInfoList);
        notifyRestoreProgress(listener, restoreProgress + PROGRESS_PART_CENTER / 13);

        notifyRestoreProgress(listener, restoreProgress + 3);

        // 4.4 进行syncConfig信息上传覆盖
        com.google.api.services.drive.model.File driveFileConfig = uploadDriveConfigJson(syncConfig);
        // The config file is staged in the backup folder, so cleanup must run after
        // uploadDriveConfigJson has read it.
        cleanBackupTempFile();
        if (driveFileConfig != null) {
            for (String deleteID : deletedFileIdList) {
                Log(TAG, "executeBackup", "deletedFileIdList " + deleteID);
                deleteDriveFile(deleteID);
            }
        } else {
            uploadAllState.setResultCode(TASK_FAIL_UPDATE_REMOTE_CONFIG);
        }

        // 平滑的 在90~99%之间
        if (restoreProgress < 90) {
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(() -> {
                float localRestoreProgress = restoreProgress;
                float target = 99;
                int times = 10;
                float frontStep = (target - restoreProgress) / times;
                while (localRestoreProgress < target) {
                    try {
                        Thread.sleep(120);
                    } catch (Exception e2) {

                    }
                    localRestoreProgress = localRestoreProgress + frontStep;
                    if (localRestoreProgress > target) {
                        notifyRestoreProgress(listener, 100f);
                        break;
                    }
                    notifyRestoreProgress(listener, localRestoreProgress);
                }
            });
        } else {
            notifyRestoreProgress(listener, 100f);
        }

        // 等待完成
        while (restoreProgress < 99) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        // An upload or config failure takes precedence over download failures in the returned
        // result.
        if (uploadAllState.isFinish()) {
            if (failCount != 0) {
                return new BackupRestoreResponse(TASK_FAIL_DOWNLOAD_FAIL, failCount, allSyncInfoList.size());
            } else {
                return new BackupRestoreResponse(TASK_FINISH);
            }

        } else {
            return uploadAllState;
        }

    }


    /**
     * Local backup: every active note is zipped regardless of version, and the per-note zips are
     * bundled into one timestamped archive through zipLocalList. On success a toast shows the
     * saved path and a rating prompt may appear.
     */
    private BackupRestoreResponse executeLocalBackup(final BackupRestoreListener listener, Context context) {

        backupProgress = 0;
        int maxRandomProgress = mRandom.nextInt(4) + 2;
        progressBackupFakeStart(maxRandomProgress, listener);

        backFake = false;
        notifyBackupProgress(listener, backupProgress + maxRandomProgress);

        // 获取到需要备份的信息
        List<SyncTaskInfo> needSyncInfos = new ArrayList<>();

        List<Note> localNoteList = getActiveNote();
        List<Category> categories = getCategories();
        for (final Note noteEntry2 : localNoteList) {
            // Every note is marked createNew, so zipLocalList zips each one.
            SyncInfo syncInfo = new SyncInfo(noteEntry2.getCreation().toString(), noteEntry2.getLastModification(), null);
            needSyncInfos.add(new SyncTaskInfo(syncInfo, noteEntry2, true));
        }

        // 把全部的分类都存进备份中
        if (categories.size() > 0) {
            // Categories ride in the first note's JSON, as in the Drive backup.
            needSyncInfos.get(0).getNoteEntry().setCategories(categories);
        }

        BackupRestoreResponse zipResult = zipLocalList(needSyncInfos);
        notifyBackupProgress(listener, backupProgress + 1);

        Log(TAG, "executeLocalBackup", "zipList = " + zipResult);

        // 完成时 变为100%
        notifyBackupProgress(listener, backupProgress +PROGRESS_PART_CENTER /13);

        if (backupProgress < 89) {
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    float localProgress = backupProgress;
                    float target = 99;
                    int times = 10;
                    float frontStep = (target - backupProgress) / times;
                    while (localProgress < target) {
                        try {
                            Thread.sleep(120);
                        } catch (Exception e2) {

                        }
                        localProgress = localProgress + frontStep;
                        if (localProgress > target) {
                            notifyBackupProgress(listener, 100f);
                            break;
                        }
                        notifyBackupProgress(listener, localProgress);
                    }
                }
            });
        } else {
            notifyBackupProgress(listener, 100f);
        }
        // Deletes the per-note zips; the bundled archive sits one level up in files/note, so it
        // survives this cleanup.
        cleanBackupTempFile();

        // 等待完成
        while (backupProgress < 99) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        // Runs only after a successful zip with a non-empty saved path; context must be an
        // Activity for the UI runnable. The path is cleared after the toast so it is shown only
        // once.
        if(zipResult.isFinish() && !TextUtils.isEmpty(FileHelper.LOCAL_BACKUP_PATH)&& context!=null){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.app, App.app.getResources().getString(R.string.local_backup_toast)+ " " +FileHelper.LOCAL_BACKUP_PATH, Toast.LENGTH_LONG).show();
                    FileHelper.LOCAL_BACKUP_PATH ="";
                    rateUs(R.string.rate_us_title1, R.string.five_stars_one_note_subtitle, true,false,context);
                }
            });
         }
        return zipResult;
    }


    /**
     * Downloads each selected zip on the task pool and blocks, polling once a second, until every
     * task reaches status 3 (done) or 4 (failed). It returns only the tasks it attempted, and each
     * successful task gets its restore zip file set.
     */
    private List<SyncTaskInfo> downloadNoteList(final List<SyncTaskInfo> needSyncInfos, final BackupRestoreListener listener, final boolean isSync) {
        // 第1步 判断needSyncInfos中id的记录需此处下载(id的记录本地是否存在并且是否有必要进行更新)
        final List<SyncTaskInfo> filterList = new ArrayList<>();
        for (SyncTaskInfo syncInfo : needSyncInfos) {
            // Entries that have a local note and a version of 10 or less are skipped; every other
            // entry is downloaded.
            if (syncInfo.getNoteEntry() != null && syncInfo.getSyncInfo().getVersion() <= 10L) {
                continue;
            }
            filterList.add(syncInfo);
        }
        // 第2步 逐个开启子线程对文件进行下载
        final File saveRoot = getRestoreDir();
        for (final SyncTaskInfo syncInfo : filterList) {
            // Status 1 is set before the task is queued and 2 once it runs; the polling loop
            // treats both as still pending.
            syncInfo.setDownloadStatus(1);
            syncInfo.setUploadFile(null);
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(() -> {
                File zipFile = null;
                boolean isDownloaded = false;
                try {
                    syncInfo.setDownloadStatus(2);
                    String id = syncInfo.getSyncInfo().getId();
                    Log(TAG, "downloadNoteList", "id = " + id);
                    String zipDriveId = syncInfo.getSyncInfo().getZipDriveId();
                    // Saved as <id>_<version>.zip in the restore folder; unzipList then extracts
                    // it into a folder named after the zip with "_temp" appended.
                    zipFile = new File(saveRoot, id + "_" + syncInfo.getSyncInfo().getVersion() + ".zip");
                    downloadDriveFile(zipDriveId, zipFile);
                    syncInfo.setRestoreZipFile(zipFile);
                    isDownloaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Log(TAG, "downloadNoteList", "e = " + e.getMessage());
                    FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",   "downloadNoteList");

                    // A failed download removes any partial file, so no broken zip is left for
                    // unzipList to open.
                    if (zipFile != null) {
                        try {
                            zipFile.delete();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            Log(TAG, "downloadNoteList", "e2  " + e2.getMessage());
                        }
                    }
                } finally {
                    // 3 表示完成，4 表示失败
                    syncInfo.setDownloadStatus(isDownloaded ? 3 : 4);
                }

            });
        }
        // 等待全部任务完成
        restoreTimes = 0;
        restoreUploadCount = 0;
        while (!isAllTaskDownloadFinish(filterList, listener, isSync)) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        return filterList;
    }

    /**
     * Applies the same filter as downloadNoteList but only assigns each task its expected zip path
     * in the restore folder, without contacting Drive, then waits on the same polling loop.
     */
    private List<SyncTaskInfo> arrangeLocalNoteZipList(final List<SyncTaskInfo> needSyncInfos, final BackupRestoreListener listener) {
        // 第1步 筛选需要处理的Note
        final List<SyncTaskInfo> filterList = new ArrayList<>();
        for (SyncTaskInfo syncInfo : needSyncInfos) {
            if (syncInfo.getNoteEntry() != null && syncInfo.getSyncInfo().getVersion() <= 10L) {
                continue;
            }
            filterList.add(syncInfo);
        }
        // 第2步 逐个开启子线程设置恢复用的zip文件
        final File saveRoot = getRestoreDir();
        for (final SyncTaskInfo syncInfo : filterList) {
            syncInfo.setDownloadStatus(1);
            syncInfo.setUploadFile(null);
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    File zipFile = null;
                    boolean isArranged = false;
                    try {
                        syncInfo.setDownloadStatus(2);
                        String id = syncInfo.getSyncInfo().getId();
                        zipFile = new File(saveRoot, id + "_" + syncInfo.getSyncInfo().getVersion() + ".zip");
                        syncInfo.setRestoreZipFile(zipFile);
                        isArranged = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log(TAG, "downloadNoteList", "e = " + e.getMessage());
                        if (zipFile != null) {
                            try {
                                zipFile.delete();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                Log(TAG, "downloadNoteList", "e2  " + e2.getMessage());
                            }
                        }
                    } finally {
                        syncInfo.setDownloadStatus(isArranged ? 3 : 4);
                    }

                }
            });
        }
        // 等待全部任务完成
        restoreTimes = 0;
        restoreUploadCount = 0;
        while (!isAllTaskDownloadFinish(filterList, listener, false)) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        return filterList;
    }

    /**
     * Uploads each zip on the task pool, waits once a second until none is pending, and returns
     * true only if every task ended in status 3.
     */
    private boolean uploadSyncInfoList(final List<SyncTaskInfo> list, final BackupRestoreListener listener, final boolean isSync) {
        for (final SyncTaskInfo syncInfo : list) {
            syncInfo.setUploadStatus(1);
            syncInfo.setUploadFile(null);
            ExecutorUtils.getSyncDriveTaskThreadPool().execute(() -> {
                com.google.api.services.drive.model.File file = null;
                try {
                    syncInfo.setUploadStatus(2);
                    Log(TAG, "uploadSyncInfoList", "run " + syncInfo.getSyncInfo().getId());
                    // uploadSingleSyncInfo returns null instead of throwing, so a task can end in
                    // status 3 with no Drive file; the execute methods detect that through
                    // getUploadFile.
                    file = uploadSingleSyncInfo(syncInfo);
                    Log(TAG, "uploadSyncInfoList", "run2 " + syncInfo.getSyncInfo().getId());
                    syncInfo.setUploadFile(file);
                    syncInfo.setUploadStatus(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    syncInfo.setUploadFile(null);
                    syncInfo.setUploadStatus(4);
                    Log(TAG, "e ", e.getMessage());
                    FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",   "uploadSyncInfoList");
                }
            });

        }

        // 等待全部上传任务完成
        backupTimes = 0;
        backupUploadCount = 0;
        while (!isAllTaskUploadFinish(list, listener, isSync)) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }

        return isAllTaskUploadSuccess(list);
    }

    /**
     * True only when every task reached status 3; an empty list yields true.
     */
    private boolean isAllTaskUploadSuccess(List<SyncTaskInfo> syncList) {
        boolean isAllSuccess = true;
        for (SyncTaskInfo syncInfo : syncList) {
            if (syncInfo.getUploadStatus() != 3) {
                isAllSuccess = false;
            }
        }
        return isAllSuccess;

    }

    /**
     * Returns true once no task is in status 1 or 2; unFinishCount actually counts tasks in status
     * 3 or 4. The share is min(65, 5 * n), or min(32.5, 5 * n) during sync, and each change in
     * that count adds share/n. With 4 tasks that is 5 points per change; with 20 tasks, 3.25, or
     * 1.625 during sync.
     */
    private boolean isAllTaskUploadFinish(List<SyncTaskInfo> syncList, final BackupRestoreListener listener, final boolean isSync) {
        boolean isAllSuccess = true;
        int unFinishCount = 0;
        for (SyncTaskInfo syncInfo : syncList) {
            if (syncInfo.getUploadStatus() == 2 || syncInfo.getUploadStatus() == 1) {
                isAllSuccess = false;
            } else {
                unFinishCount++;
            }
        }

        if (syncList.size() > 0) {
            float progressPart = Math.min(PROGRESS_PART_CENTER, (5 * syncList.size()));
            // 云同步时进度占比减半
            if(isSync){
                progressPart = Math.min(PROGRESS_PART_CENTER/2, (5 * syncList.size()));
            }
            if (backupUploadCount != unFinishCount) {
                backupUploadCount = unFinishCount;
                if (isSync) {
                    notifyRestoreProgress(listener, restoreProgress + progressPart / syncList.size());
                } else {
                    notifyBackupProgress(listener, backupProgress + progressPart / syncList.size());
                }
                backupTimes = 0;
            } else if (backupTimes > 0 && backupTimes < (progressPart / syncList.size())) {
                if (isSync) {
                    notifyRestoreProgress(listener, restoreProgress + backupTimes, false);
                } else {
                    notifyBackupProgress(listener, backupProgress + backupTimes, false);
                }
                backupTimes = backupTimes + 1;
            } else {
                backupTimes = backupTimes + 1;
            }

        }
        return isAllSuccess;

    }

    /**
     * Counts every task that did not end in status 3, so failed downloads and tasks still pending
     * are both counted.
     */
    private int getTaskDownloadFailCount(List<SyncTaskInfo> list) {
        int failCount = 0;
        for (SyncTaskInfo info : list) {
            if (info.getDownloadStatus() != 3) {
                failCount++;
            }
        }
        return failCount;
    }

    /**
     * Same polling rule as for uploads but always applied to restoreProgress, with
     * restoreUploadCount and restoreTimes as the counters.
     */
    private boolean isAllTaskDownloadFinish(List<SyncTaskInfo> syncList, final BackupRestoreListener listener, final boolean isSync) {
        boolean isAllSuccess = true;
        int unFinishCount = 0;
        for (SyncTaskInfo syncInfo : syncList) {
            if (syncInfo.getDownloadStatus() == 2 || syncInfo.getDownloadStatus() == 1) {
                isAllSuccess = false;
            } else {
                unFinishCount++;
            }
        }

        if (syncList.size() > 0) {
            float progressPart = Math.min(PROGRESS_PART_CENTER, (5 * syncList.size()));
            // 云同步时进度占比减半
            if(isSync){
                progressPart = Math.min(PROGRESS_PART_CENTER/2, (5 * syncList.size()));
            }
            if (restoreUploadCount != unFinishCount) {
                restoreUploadCount = unFinishCount;
                notifyRestoreProgress(listener, restoreProgress + progressPart / syncList.size());
                restoreTimes = 0;
            } else if (restoreTimes > 0 && restoreTimes < (progressPart / syncList.size())) {
                notifyRestoreProgress(listener, restoreProgress + restoreTimes, false);
                restoreTimes = restoreTimes + 1;
            } else {
                restoreTimes = restoreTimes + 1;
            }

        }
        return isAllSuccess;

    }



    /**
     * Staging folder files/note/backup for per-note zips and the config JSON; cleanBackupTempFile
     * deletes it.
     */
    public static File getBackupDir() {
        return getBookDir("backup");
    }

    /**
     * Download and extraction folder under the app's external files directory, built from that
     * path, a separator constant and "restore".
     */
    public static File getRestoreDir() {
        return getExternalFilesDir("restore");
    }

    /**
     * files/note, the parent of the book folders and the place where zipLocalList writes the
     * bundled archive.
     */
    public static File getZipDir() {
        File noteDir = new File(App.getAppContext().getFilesDir().getAbsolutePath() + "/note");
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        return noteDir;
    }

    public static File getTempBackupDir() {
        return getBookDir("localbackup");
    }

    /**
     * files/noteTemp, which executeRestoreLocalDB uses for the copied archive and its extracted
     * zips; created on demand.
     */
    public static File getZipTempDir() {
        File noteDir = new File(App.getAppContext().getFilesDir().getAbsolutePath() + "/noteTemp");
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        return noteDir;
    }

    /**
     * Creates files/note/<book>/<name> if it is missing; zipList uses it as each note's JSON and
     * zip source folder.
     */
    public static File getNoteDir(String book, String name) {
        File bookDir = getBookDir(book);
        File noteDir = new File(bookDir, name);
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        return noteDir;
    }

    /**
     * Logs at warning level with the method name in front of the message.
     */
    public static void Log(String tag, String method, String msg) {
        Log.w(tag, method + " " + msg);
    }

    /**
     * Returns the modified time of the config file with the greatest name among the query results,
     * converted through DateUtils; 0 when none exist and null when the query fails.
     */
    public static Long queryConfigDriveFileTime() {
        try {
            List<com.google.api.services.drive.model.File> files = DriveServiceHelper.getInstance().queryFiles(CONFIG_FILE_NAME);
            long fileTime = 0;
            if (files.size() > 0) {
                com.google.api.services.drive.model.File file = null;
                for (com.google.api.services.drive.model.File fileTmp : files) {
                    if (file == null) {
                        file = fileTmp;
                    } else if (fileTmp.getName() != null && fileTmp.getName().compareTo(file.getName()) > 0) {
                        file = fileTmp;
                    }
                }
                if (file != null) {
                    fileTime =DateUtils.utcRfc33392LocalDate(file.getModifiedTime().toStringRfc3339());
                }
            }
            return fileTime;
        } catch (Exception e) {
            e.printStackTrace();
            Log(TAG, "queryConfigDriveFile", "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * Chooses among same-named results the same way as queryConfigDriveFileTime. The three return
     * values have distinct meanings that every caller checks: an id, null when no config exists,
     * and "-1" when the query throws, which is also recorded in Crashlytics.
     */
    public static String queryConfigFileDriveId() {
        try {
            List<com.google.api.services.drive.model.File> files = DriveServiceHelper.getInstance().queryFiles(CONFIG_FILE_NAME);
            if (files.size() > 0) {
                com.google.api.services.drive.model.File file = null;
                for (com.google.api.services.drive.model.File fileTmp : files) {
                    if (file == null) {
                        file = fileTmp;
                    } else if (fileTmp.getName() != null && fileTmp.getName().compareTo(file.getName()) > 0) {
                        file = fileTmp;
                    }
                }
                return file.getId();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            }catch (Exception e1){

            }
            Log(TAG, "queryConfigFileDriveId", "e = " + e.getMessage());
        }
        return "-1";
    }

    /**
     * Deletion errors are logged and swallowed, so one failed delete does not stop the rest of the
     * cleanup list.
     */
    private static void deleteDriveFile(String fileId) {
        try {
            DriveServiceHelper.getInstance().deleteFile(fileId);
        } catch (Exception e) {
            e.printStackTrace();
            Log(TAG, "deleteDriveFile", "e = " + e.getMessage());
        }
    }

    /**
     * Throws on failure; downloadNoteList catches the exception and marks the task as status 4.
     */
    public static void downloadDriveFile(String fileId, File targetFile) throws IOException {
        DriveServiceHelper.getInstance().downloadFile(fileId, targetFile);
    }

    /**
     * Overwrites the content of an existing Drive file, keeping its id, which is how the config
     * keeps one stable id.
     */
    public static com.google.api.services.drive.model.File updateDriveFile(String fileId, File file, String mimeType) throws IOException {
        return DriveServiceHelper.getInstance().updateFile(fileId, file, mimeType);
    }

    private static com.google.api.services.drive.model.File uploadDriveFile(File file, String mimeType) throws IOException {
        return DriveServiceHelper.getInstance().createFile(file, mimeType);
    }

    /**
     * Returns null for an empty id or on any read or parse failure. On success it stamps the id
     * onto the config so uploadDriveConfigJson updates that same file.
     */
    public SyncConfig readDriveConfigJson(String fileId) {
        SyncConfig syncConfig = null;
        try {
            if (!StringUtils.isEmpty(fileId)) {
                InputStream driveFileInput = DriveServiceHelper.getInstance().openInputStream(fileId);
                String jsonStr = FileUtils.readString(driveFileInput);
                syncConfig = mGson.fromJson(jsonStr, SyncConfig.class);
                syncConfig.setConfigFileId(fileId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log(TAG, "readDriveConfigJson", "e = " + e.getMessage());
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",   "readDriveConfigJson");
        }
        return syncConfig;
    }


    private Gson mGson = new Gson();

    /**
     * Serializes the config into the backup folder, then creates a new Drive file when the config
     * has no id or updates the existing one. It returns null on any failure, which callers turn
     * into TASK_FAIL_UPDATE_REMOTE_CONFIG.
     */
    public com.google.api.services.drive.model.File uploadDriveConfigJson(SyncConfig syncConfig) {
        try {
            String remoteConfigId = syncConfig.getConfigFileId();
            Log(TAG, "uploadDriveConfigJson", "configFileId = " + remoteConfigId);
            String jsonConfigStr = mGson.toJson(syncConfig, SyncConfig.class);
            File targetDir = getBackupDir();
            FileUtils.saveJsonToFile(jsonConfigStr, new File(targetDir, CONFIG_FILE_NAME));
            com.google.api.services.drive.model.File remoteConfigFile = null;
            if (StringUtils.isEmpty(remoteConfigId)) {
                remoteConfigFile = uploadDriveFile(new File(targetDir, CONFIG_FILE_NAME), "application/json");
            } else {
                remoteConfigFile = updateDriveFile(remoteConfigId, new File(targetDir, CONFIG_FILE_NAME), "application/json");
            }
            return remoteConfigFile;
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",   "uploadDriveConfigJson");
            Log(TAG, "uploadDriveConfigJson", "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * Tries the create once more after the first failure; if both attempts fail it returns null
     * instead of throwing.
     */
    private com.google.api.services.drive.model.File uploadSingleSyncInfo(SyncTaskInfo syncInfo) {
        com.google.api.services.drive.model.File driveFile = null;
        try {
            driveFile = uploadDriveFile(syncInfo.getBackupZipFile(), "application/zip");
        } catch (Exception e) {
            e.printStackTrace();
            Log(TAG, "uploadSingleSyncInfo", syncInfo.getSyncInfo().getId() + " e = " + e.getMessage());
            try {
                driveFile = uploadDriveFile(syncInfo.getBackupZipFile(), "application/zip");
            } catch (Exception e2) {
                e.printStackTrace();
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",   "uploadSingleSyncInfo");
                Log(TAG, "uploadSingleSyncInfo", syncInfo.getSyncInfo().getId() + " e2 = " + e2.getMessage());
                driveFile = null;
            }
        }
        return driveFile;
    }

    // 构建 zip文件 注意 zip 中必须要有 note.json
    private BackupRestoreResponse zipList(List<SyncTaskInfo> needSyncInfo) {
        Log(TAG, "zipList", "needSyncInfo = " + needSyncInfo);
        File targetZipRootDir = getBackupDir();
        // Resets the static size counter before ZipUtils receives it for this batch; executeBackup
        // reports it afterwards.
        fileSize =0;
        Log.e("executeBackup", "zip json 0000: " + needSyncInfo.size());
        for (SyncTaskInfo syncTaskInfo : needSyncInfo) {
            Note noteEntry = syncTaskInfo.getNoteEntry();
            if (syncTaskInfo.isCreateNew() || noteEntry.getLastModification() > syncTaskInfo.getSyncInfo().getVersion()) {
                File tempZipFile = new File(targetZipRootDir, "backup_" + noteEntry.getCreation() + "_" + noteEntry.getLastModification() + ".zip");
                // zip包中的note.Json 保存到的文件路径
                File noteFileRoot = getNoteDir(BOOK_DEFAULT, noteEntry.getCreation().toString());
                File noteJsonFile = new File(noteFileRoot, NOTE_JSON_FILE_NAME);

                Log(TAG, "zipList", "tempZipFile = " + tempZipFile);

                //检测  attachment 路径
                checkContentUri(noteEntry);

                // 保存修改后的内容到Json中
                boolean isJsonSucces = FileUtils.saveJsonToFile(mGson.toJson(noteEntry), noteJsonFile);
                Log.e("executeBackup", "json is: " + mGson.toJson(noteEntry) );

                if (!isJsonSucces) {
                    return new BackupRestoreResponse(TASK_FAIL_IO_TO_JSON);
                }
                boolean isZipSuccess = ZipUtils.zipFolder(noteFileRoot, tempZipFile, noteEntry,fileSize);
                if (!isZipSuccess) {
                    return new BackupRestoreResponse(TASK_FAIL_IO_TO_ZIP);
                }
                syncTaskInfo.setBackupZipFile(tempZipFile);
            }
        }
        return new BackupRestoreResponse(TASK_FINISH);
    }

    public static long fileSize = 0;
    /**
     * Copies every attachment that has a content Uri into a new app file and points the attachment
     * at that file, changing the note in place. A failed copy keeps the original Uri and is
     * reported.
     */
    public void checkContentUri(Note noteEntry){
        List<Attachment> attachmentList = noteEntry.getAttachmentsList();
        for(int i=0;i<attachmentList.size();i++){
            Attachment attachment = attachmentList.get(i);
            Uri uri = attachment.getUri();

                if(uri!=null&&"content".equals(uri.getScheme())){
                   try{
                       File file = copyFile(uri);
                       if(file !=null && file.exists()){
                           attachment.setUri(Uri.fromFile(file));
                       }
                   }catch (Exception e){
                       FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","checkContentUri");
                       e.printStackTrace();
                   }
                }
        }
    }

    /**
     * Creates a new ".jpeg" attachment file, whatever the source type, and copies the stream into
     * it. A read or write failure deletes the file and throws an IOException; a null stream leaves
     * an empty file.
     */
    private static File copyFile(Uri uri) throws IOException {
        File attachmentFile =  StorageHelper.createNewAttachmentFile(App.getAppContext(), ".jpeg");
        if (attachmentFile.getParentFile() != null && !attachmentFile.getParentFile().exists()) {
            attachmentFile.getParentFile().mkdirs();
        }
        if (!attachmentFile.exists()) {
            attachmentFile.createNewFile();
        }
        InputStream is = App.getAppContext().getContentResolver().openInputStream(uri);
        FileOutputStream fileOutputStream = new FileOutputStream(attachmentFile);
        try {
            if (is != null) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }
            }
        }catch (Exception e){
            FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","copyFile");
            e.printStackTrace();
            attachmentFile.delete();
            throw new IOException(e);
        }finally {
            FileUtils.closeStream(is);
            FileUtils.closeStream(fileOutputStream);
        }
        return attachmentFile;
    }

    // 构建 zip文件 注意 zip 中必须要有 note.json
    private BackupRestoreResponse zipLocalList(List<SyncTaskInfo> needSyncInfo) {
        File targetZipRootDir = getBackupDir();
        File targetZipRootDirRoot = getZipDir();
        Calendar cal= Calendar.getInstance();
        SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyyMMddHHmm");
        String    dataTime        =    sDateFormat.format(cal.getTime());
        File tempZipFileBig = new File(targetZipRootDirRoot, "backup_" + dataTime+ ".zip");

        for (SyncTaskInfo syncTaskInfo : needSyncInfo) {
            Note noteEntry = syncTaskInfo.getNoteEntry();
            if (syncTaskInfo.isCreateNew() || noteEntry.getLastModification() > syncTaskInfo.getSyncInfo().getVersion()) {
                File tempZipFile = new File(targetZipRootDir, "backup_" + noteEntry.getCreation() + "_" + noteEntry.getLastModification() + ".zip");
                // zip包中的note.Json 保存到的文件路径
                File noteFileRoot = getNoteDir(BOOK_DEFAULT, noteEntry.getCreation().toString());
                File noteJsonFile = new File(noteFileRoot, NOTE_JSON_FILE_NAME);

                Log(TAG, "zipList", "tempZipFile = " + tempZipFile);

                checkContentUri(noteEntry);

                // 保存修改后的内容到Json中
                boolean isJsonSucces = FileUtils.saveJsonToFile(mGson.toJson(noteEntry), noteJsonFile);
                Log(TAG, "zipList", "save JsonJsonToFile = " + isJsonSucces);
                if (!isJsonSucces) {
                    return new BackupRestoreResponse(TASK_FAIL_IO_TO_JSON);
                }
                ZipUtils.zipFolder(noteFileRoot, tempZipFile, noteEntry,-1);

                syncTaskInfo.setBackupZipFile(tempZipFile);
            }
        }


        // The result of the outer archive decides success; a failure here returns
        // TASK_FAIL_IO_TO_ZIP and nothing is copied.
        boolean isZipSuccess = ZipUtils.zipFolder(targetZipRootDir, tempZipFileBig);
        if (!isZipSuccess) {
            return new BackupRestoreResponse(TASK_FAIL_IO_TO_ZIP);
        }
        FileHelper.copyFileToPath(tempZipFileBig);
        return new BackupRestoreResponse(TASK_FINISH);
    }

    /**
     * Removes the backup staging folder with its per-note zips and config JSON; errors are only
     * logged.
     */
    public void cleanBackupTempFile() {
        try {
            FileUtils.deleteFile(getBackupDir());
        } catch (Exception e) {
            Log(TAG, "cleanBackupTempFile", "e = " + e.getMessage());
        }
    }

    public void cleanRestoreTempFile(File needRemoveFile) {
        try {
            FileUtils.deleteFile(needRemoveFile);
        } catch (Exception e) {
            Log(TAG, "cleanRestoreTempFile", "e = " + e.getMessage());
        }
    }

    /**
     * Writes restored notes to the database. For each note it recreates any carried category list,
     * maps the note's category onto an existing local category by name or creates it, merges its
     * tags into the app tag list and saves the note. Afterwards it merges top-level categories
     * that share a name and posts reload events on the main thread.
     */
    public void replaceAll(List<Note> tNotes) {
        for (int i = 0; i < tNotes.size(); i++) {
            Note addnote = tNotes.get(i);
            // Categories carried in a note's JSON are copied field by field into new Category
            // objects and saved, keeping their original ids.
            if (addnote.getCategories() != null) {
                List<Category> catagorys = addnote.getCategories();
                for (int k = 0; k < catagorys.size(); k++) {
                    Category catar = new Category();
                    catar.setName(catagorys.get(k).getName());
                    catar.setCoverName(catagorys.get(k).getCoverName());
                    catar.setSecondLevelName(catagorys.get(k).getSecondLevelName());
                    catar.setSecondLevelNameString(catagorys.get(k).getSecondLevelNameString());
                    catar.setSecondLevelNameCover(catagorys.get(k).getSecondLevelNameCover());
                    catar.setId(catagorys.get(k).getId());
                    catar.setSort(catagorys.get(k).getSort());
                    catar.setLocked(catagorys.get(k).getLocked());
                    DbHelper.getInstance().updateCategory(catar);
                }
            }

            Log.e(TAG, "replaceAll: "+ addnote.toJSON());

            try{
                if(addnote.getCategory()!=null && !TextUtils.isEmpty(addnote.getCategory().getName())){
                    Category category;
                    if(TextUtils.isEmpty(addnote.getCategory().getSecondLevelName())){
                        // A top-level category is matched by name, so a restored note is linked to
                        // the local category of that name; only unknown names create a category,
                        // and that category is then added to both top-level maps.
                        if(categoryL1List.get(addnote.getCategory().getName())==null){
                            category = new Category();
                            category.setName(addnote.getCategory().getName());
                            category.setCoverName(addnote.getCategory().getCoverName());
                            category.setSecondLevelName(addnote.getCategory().getSecondLevelName());
                            category.setSecondLevelNameString(addnote.getCategory().getSecondLevelNameString());
                            category.setSecondLevelNameCover(addnote.getCategory().getSecondLevelNameCover());
                            category.setId(addnote.getCategory().getId());
                            category.setLocked(addnote.getCategory().getLocked());
                            DbHelper.getInstance().updateCategory(category);
                            categoryL1List.put(addnote.getCategory().getName(),addnote.getCategory());
                            categoryByIdL1List.put(addnote.getCategory().getId().toString().trim(),addnote.getCategory());
                        }else {
                            category = categoryL1List.get(addnote.getCategory().getName());
                        }
                        addnote.setCategory(category);
                    }else {
                        if(categoryL2List.get(addnote.getCategory().getName())==null){
                            category = new Category();
                            category.setName(addnote.getCategory().getName());
                            category.setCoverName(addnote.getCategory().getCoverName());
                            category.setSecondLevelName(addnote.getCategory().getSecondLevelName());
                            category.setSecondLevelNameString(addnote.getCategory().getSecondLevelNameString());
                            category.setSecondLevelNameCover(addnote.getCategory().getSecondLevelNameCover());
                            category.setId(addnote.getCategory().getId());
                            category.setLocked(addnote.getCategory().getLocked());
                            // A sub-category's second-level name holds its parent's id as a
                            // string. If id "42" is unknown, the parent is looked up by its name
                            // in the second-level name string, for example "Work"; if that also
                            // fails, a top-level "Work" with id 42 is created.
                            Category level1Category = categoryByIdL1List.get(category.getSecondLevelName());
                            if(level1Category==null && !TextUtils.isEmpty(category.getSecondLevelNameString())){
                                level1Category = categoryL1List.get(category.getSecondLevelNameString());
                                if(level1Category==null){
                                    Category category1 = new Category();
                                    category1.setName(category.getSecondLevelNameString());
                                    category1.setCoverName(category.getSecondLevelNameCover());
                                    category1.setSecondLevelName(null);
                                    category1.setSecondLevelNameString(null);
                                    category1.setSecondLevelNameCover(null);
                                    category1.setId(Long.parseLong(addnote.getCategory().getSecondLevelName()));
                                    category1.setLocked(0);
                                    DbHelper.getInstance().updateCategory(category1);
                                    categoryL1List.put(category1.getName(),category1);
                                    categoryByIdL1List.put(category1.getId().toString().trim(),category1);
                                    level1Category = category1;
                                }
                            }
                            // Rewrites the parent link to the resolved local parent's id, name and
                            // cover, so the sub-category attaches to a category that exists.
                            if(level1Category!=null){
                                category.setSecondLevelName(level1Category.getId().toString().trim());
                                category.setSecondLevelNameString(level1Category.getName());
                                category.setSecondLevelNameCover(level1Category.getCoverName());
                            }
                            DbHelper.getInstance().updateCategory(category);
                            categoryL2List.put(addnote.getCategory().getName(),addnote.getCategory());
                        }else {
                            category = categoryL2List.get(addnote.getCategory().getName());
                        }
                        addnote.setCategory(category);
                    }
                }
            }catch (Exception e){
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason","replaceAll1");
            }

            try {
                String taglog = addnote.getTags();
                // Merges the note's comma-separated tags into the app list, skipping ones already
                // there. For example, note tags "a,b" with app tags "b,c" give "b,c,a".
                if (!TextUtils.isEmpty(taglog)) {
                    if (taglog.contains(",")) {
                        String[] taglogs = taglog.split(",");
                        StringBuilder appstringBuilder = new StringBuilder(App.userConfig.getTags());
                        for (int i2 = 0; i2 < taglogs.length; i2++) {
                            if ((!TextUtils.isEmpty(taglogs[i2])) && (!containsTag(appstringBuilder.toString(), taglogs[i2]))) {
                                appstringBuilder.append(",");
                                appstringBuilder.append(taglogs[i2]);
                            }
                        }
                        App.userConfig.setTags(appstringBuilder.toString());
                    } else {
                        if (App.userConfig != null && App.userConfig.getTags() != null && (!containsTag(App.userConfig.getTags(), taglog))) {
                            App.userConfig.setTags(App.userConfig.getTags() + "," + taglog);
                        }
                    }
                }
            } catch (Exception e) {
                FirebaseReportUtils.getInstance().reportNew("backup_tap_backup_fail","backup_fail_reason",   "replaceAll2");
            }
            DbHelper.getInstance().updateNote(addnote, false,false);
            // Once any note has been restored, the first-note flag is set and the "rateshow"
            // preference is turned on.
            if(App.userConfig!=null && !App.userConfig.getFirstWriteNote()){
                App.userConfig.setFirstWriteNote(true);
                if(App.getSharedPreferences()!=null){
                    App.getSharedPreferences().edit().putBoolean("rateshow",true).apply();
                }
            }
        }
        List<Category> lastCategory = getCategories();
        List<Note> lastNote = getActiveNote();

        List<Category> level1 = new ArrayList<>();
        List<Category> level2 = new ArrayList<>();
        for(int i=0;i<lastCategory.size();i++){
            Category category =lastCategory.get(i);
            // Categories with a null second-level name are treated as top level for the duplicate
            // merge below.
            if(category.getSecondLevelName()==null){
                level1.add(category);
            } else {
                level2.add(category);
            }
        }

        // Groups each top-level category with all same-named ones and sorts the group oldest first
        // by modified time. For example, two "Work" entries with ids 5 (older) and 9:
        // sub-categories and notes whose parent link is "9" or "5" are pointed to "5".
        for(int i=0;i<level1.size();i++) {
            List<Category> categoryList = new ArrayList<>();
            Category category =level1.get(i);
            for(int k=0;k<level1.size();k++){
                Category categoryTmp=level1.get(k);
                if(category.getName().equals(categoryTmp.getName())){
                    categoryList.add(categoryTmp);
                }
            }
            Collections.sort(categoryList, (o1, o2) -> {
                long d = o1.getModifiedTime() - o2.getModifiedTime();
                if (d > 0) {
                    return 1;
                }
                if (d < 0) {
                    return -1;
                }
                return 0;
            });
            boolean isFindSubCategory = false;
            for(int k=0;k<level2.size();k++){
                isFindSubCategory = false;
                Category categoryOldTmp=level2.get(k);
                for(int k2=0;k2<categoryList.size();k2++){
                    Category category1 = categoryList.get(k2);
                    if(categoryOldTmp.getSecondLevelName()!=null&&categoryOldTmp.getSecondLevelName().equals(category1.getId()+"")){
                        isFindSubCategory = true;
                    }
                }
                if(isFindSubCategory){
                    categoryOldTmp.setSecondLevelName(""+categoryList.get(0).getId());
                    DbHelper.getInstance().updateCategory(categoryOldTmp);
                }
            }

            for(int k=0;k<lastNote.size();k++){
                boolean isFindSubNote = false;
                Note notes3 = lastNote.get(k);
                for(int k2=0;k2<categoryList.size();k2++){
                    Category category1 = categoryList.get(k2);
                    if(notes3.getCategory()!=null&&notes3.getCategory().getSecondLevelName()!=null&& notes3.getCategory().getSecondLevelName().equals(category1.getId()+"")){
                        isFindSubNote = true;
                    }
                }
                if(isFindSubNote){
                    notes3.getCategory().setSecondLevelName(""+categoryList.get(0).getId());
                    DbHelper.getInstance().updateNote(notes3,false);
                }
            }

            // Deletes every group member except the oldest, after its children have been moved to
            // the oldest.
            for(int k=1;k<categoryList.size();k++){
                DbHelper.getInstance().deleteCategory(categoryList.get(k));
            }
        }

        // Restoring two or more notes sets several userConfig flags in one batch.
        if(tNotes.size() >= 2 && App.userConfig!=null){
            App.userConfig.setHomepageCalendarViewClick(true);
            App.userConfig.setShowFaceBookDialog(false);
            App.userConfig.setArrowCreateShowed(true);
            App.userConfig.setEditRecommendLayoutShow(true);
            App.userConfig.setTimeEditSketchRed(2);
        }

        // Reloads active notes and posts NotesLoadedEvent and CategoriesUpdatedEvent on the main
        // thread; failures here are swallowed.
        mHandler.post(() -> {
            try {
                List<Note> allNotes = DbHelper.getInstance().getNotesActive();
                EventBus.getDefault().post(new NotesLoadedEvent(allNotes));
                EventBus.getDefault().post(new CategoriesUpdatedEvent());
            }catch (Exception e){

            }
        });
    }


    /**
     * Exact match against each comma-separated item: "work,home" contains "home" but not "hom".
     */
    private static boolean containsTag(String tags, String tag) {
        for (String t : tags.split(",")) {
            if (t.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public List<Category> getCategories() {
        return DbHelper.getInstance().getCategories();
    }

    public List<Note> getActiveNote() {
    return  DbHelper.getInstance().getNotesActive();
    }

    public List<Note> getNoStatusNote() {
       return DbHelper.getInstance().getNotesNoStatus();

    }

    public static File getExternalFilesDir() {
        File rootDir = new File(App.getAppContext().getExternalFilesDir(null).getAbsolutePath());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }

    public static File getBookDir(String book) {
        File bookDir = new File(App.getAppContext().getFilesDir().getAbsolutePath() + "/note" + "/" + book);
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        return bookDir;
    }

    public static File getExternalFilesDir(String category) {
        File rootDir = new File(App.getAppContext().getExternalFilesDir(null).getAbsolutePath() + yhOfI.ziFChEshEupYTmF + category);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        return rootDir;
    }


    /**
     * Shows the rating prompt after a local backup unless it was already acted on or shown within
     * the last 86400000 ms (24 × 60 × 60 × 1000). The current time is stored before showing, and
     * newReqs selects the second-time scene.
     */
    private void rateUs(int title, int hint, boolean twoOP, boolean newReqs, Context activity) {

        boolean isDarkTheme2 = false;

        try {
            isDarkTheme2 = Constants.isDarkTheme();
        } catch (Exception e) {

        }

        boolean isSpecialTheme = false;
        String isdarktheme = App.userConfig.getCurrentTheme();
        if (!TextUtils.isEmpty(isdarktheme)) {
            // The "element9" and "element12" themes are passed to the prompt as special themes.
            if ("element9".equals(App.userConfig.getCurrentTheme())) {
                isSpecialTheme = true;
            }
            if ("element12".equals(App.userConfig.getCurrentTheme())) {
                isSpecialTheme = true;
            }
        }

        boolean timeclick = App.userConfig.getTimeClickRateNow();
        if (timeclick) {
            return;
        }

        long timeClickLong = App.userConfig.getTimeClickRateNowLong();

        long currentTime = System.currentTimeMillis();
        if (currentTime - timeClickLong <= 86400000) {
            return;
        }
        App.userConfig.setTimeClickRateNowLong(currentTime);

        String requestScene = "five_star_first_time";
        if (newReqs) {
            requestScene = "five_star_second_time";
        }

        final Context finalActivity = activity;

        FiveStarUtil.INSTANCE.show(activity, requestScene, 2, new FiveStarUtil.FiveStarListener() {
            @Override
            public void onShow() {
                FirebaseReportUtils.getInstance().reportNew("rate_us_backup_show");
            }

            @Override
            public void oneStarSubmit() {
                // Ratings of one to four stars open the feedback dialog, while five stars opens
                // the app's store page; each choice is reported separately.
                Util.showFeedbackDialog(finalActivity);
                FirebaseReportUtils.getInstance().reportNew("rate_us_backup_1_star_click");
            }

            @Override
            public void twoStarSubmit() {
                Util.showFeedbackDialog(finalActivity);
                FirebaseReportUtils.getInstance().reportNew("rate_us_backup_2_star_click");
            }

            @Override
            public void threeStarSubmit() {
                Util.showFeedbackDialog(finalActivity);
                FirebaseReportUtils.getInstance().reportNew("rate_us_backup_3_star_click");
            }

            @Override
            public void fourStarSubmit() {
                Util.showFeedbackDialog(finalActivity);
                FirebaseReportUtils.getInstance().reportNew("rate_us_backup_4_star_click");
            }

            @Override
            public void fiveStarSubmit() {
                Constants.INSTANCE.jumpToGooglePlay(finalActivity, App.getAppContext().getPackageName());
                FirebaseReportUtils.getInstance().reportNew("rate_us_backup_5_star_click");
            }

            @Override
            public void onCLickNow() {

            }

            @Override
            public void onLaterClick() {

            }
        }, title, hint, isDarkTheme2, isSpecialTheme);
    }

}
