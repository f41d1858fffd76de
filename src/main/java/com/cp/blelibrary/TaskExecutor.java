package com.cp.blelibrary;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work and main-thread posts for the library and the app.
 */
public class TaskExecutor {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    private static Handler sMainHandler;

    /** Runs the task on a background pool. */
    public static void executeTask(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the tasks one after another on a single background thread. */
    public static void executeTaskSerially(Runnable task) {
        SERIAL.execute(task);
    }

    /** Runs the task on the main thread: at once when called there, else posted. */
    public static void runOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler().post(task);
        }
    }

    /** Posts the task to the main thread after the delay in milliseconds. */
    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler().postDelayed(task, delayMillis);
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
