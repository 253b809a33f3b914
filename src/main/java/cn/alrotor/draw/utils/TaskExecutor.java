/*
 * A single shared instance runs submitted tasks one at a time, in submission order, on one
 * background thread.
 */
package cn.alrotor.draw.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器（单线程，按提交顺序执行）
 */
public class TaskExecutor {

    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and class initialisation
         * makes that creation happen once even across threads.
         */
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
