/*
 * Runs statistics work on one single-thread executor, fed by a second scheduler. Every 60 seconds,
 * starting 60 seconds after construction, the scheduler hands the current UploadTask, if set, to
 * that executor. Runnables passed to execute run on the same thread, so uploads and other work
 * never overlap and run in submission order. shutdown stops both executors.
 */
package com.ixraro.mgp.sdk.cmbi.core;

import com.ixraro.mgp.sdk.cmbi.task.UploadTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度中心
 */
public class MbiTaskCenter {

    /* 上传时间 ms */
    private static final int UPLOAD_TIME = 60000;
    private final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    private final ScheduledExecutorService mainExecutorService = Executors.newSingleThreadScheduledExecutor();
    private UploadTask uploadTask;

    public MbiTaskCenter() {
        int initialDelay = UPLOAD_TIME;
        // The timer starts in the constructor; ticks before setUploadTask is called do nothing,
        // and a later set replaces the task used by the following ticks.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (uploadTask != null) {
                    mainExecutorService.execute(uploadTask);
                }
            }
        }, initialDelay, UPLOAD_TIME, TimeUnit.MILLISECONDS);
    }

    public void setUploadTask(UploadTask task) {
        uploadTask = task;
    }

    public void shutdown() {
        scheduledExecutorService.shutdown();
        mainExecutorService.shutdown();
    }

    public void execute(Runnable runnable) {

        // After shutdown, runnables are dropped here instead of being submitted to a stopped
        // executor.
        if (!mainExecutorService.isShutdown()) {
            mainExecutorService.execute(runnable);
        }
    }
}
