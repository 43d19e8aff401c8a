/*
 * One shared cached pool: threads are made as tasks arrive and idle ones are reused. Its daemon
 * threads, all named "app-pool", never keep the process alive.
 */
package com.valvivio.video.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one pool for background work. */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "app-pool");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Each task starts on an idle thread or a new one, with no cap on the number of threads.
        executor.execute(task);
    }
}
