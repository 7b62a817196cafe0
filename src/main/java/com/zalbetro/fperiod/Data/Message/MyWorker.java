/*
 * Runs under WorkManager, which builds the worker through the (Context, WorkerParameters)
 * constructor and calls doWork on a background thread. Its only effect is one debug line showing
 * the input key-value map.
 */
package com.zalbetro.fperiod.Data.Message;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zalbetro.fperiod.Common.MLog;

/**
 * The short job MyFirebaseMessagingService schedules for a data message: it logs the input it was
 * given and finishes.
 */
public class MyWorker extends Worker {

    private static final String TAG = "MyWorker";

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        MLog.d(TAG, "Performing scheduled job, data: " + getInputData().getKeyValueMap());
        // Success ends the job without a retry.
        return Result.success();
    }
}
