/*
 * Hands out lazily built, process-wide thread pools: three shared pools reached through holder
 * classes, and single-thread pools cached by key. Each TaskExecutor only stores its sizes until
 * the first execute call creates its ThreadPoolExecutor, and it creates a new executor whenever
 * the current one has been shut down. All TaskExecutor methods synchronize on the instance, so
 * creation, submission and queue lookups don't interleave.
 */
package com.pelnemex.executor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理内部的线程池
 */
public class ExecutorManager {

    /**
     * Keyed single-thread pools. Entries are never removed, and every access goes through poolLock
     * because HashMap isn't thread-safe.
     */
    private static Map<String, TaskExecutor> poolCache = new HashMap<>();
    private static Object poolLock = new Object();

    /**
     * 一个通用性的线程池，核心线程数为3，最大线程数为5，存活时间为5ms
     * @return
     **/
    public static TaskExecutor getMediumPool() {
        return MediumPoolHolder.instance;
    }

    /**
     * 一个通用性的线程池，核心线程数为5，最大线程数为5，存活时间为5ms
     * @return
     **/
    public static TaskExecutor getLargePool() {
        return LargePoolHolder.instance;
    }

    /**
     * 一个通用性的线程池，核心线程数为2，最大线程数为5，存活时间为5ms
     * @return
     **/
    public static TaskExecutor getSmallPool() {
        return SmallPoolHolder.instance;
    }

    /**
     * 按 key 获取线程池（不存在则创建），里面只有一个线程
     * @param key
     * @return
     **/
    public static TaskExecutor getPool(String key) {
        synchronized (poolLock) {
            TaskExecutor executor = poolCache.get(key);
            if (executor == null) {
                executor = new TaskExecutor(1, 1, 5);
                poolCache.put(key, executor);
            }
            return executor;
        }
    }

    /**
     * Each holder class is initialized on first access, so its pool is created only when the
     * matching getter is first called, and the JVM makes that creation thread-safe.
     */
    private static class LargePoolHolder {
        public static final TaskExecutor instance = new TaskExecutor(5, 5, 5);
    }

    private static class MediumPoolHolder {
        public static final TaskExecutor instance = new TaskExecutor(3, 5, 5);
    }

    private static class SmallPoolHolder {
        public static final TaskExecutor instance = new TaskExecutor(2, 5, 5);
    }

    public static class TaskExecutor {
        private int maximumPoolSize;
        private long keepAliveTime;

        private ThreadPoolExecutor executor;

        private int corePoolSize;

        private TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        /**
         * 往线程池中添加一个任务
         * @param task
         */
        public synchronized void execute(Runnable task) {
            if (task == null) {
                return;
            }
            if (executor == null || executor.isShutdown()) {
                // With an unbounded LinkedBlockingQueue, tasks wait in the queue once corePoolSize
                // threads are busy instead of starting more threads. keepAliveTime is read as
                // milliseconds.
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(task);
        }

        /**
         * 移除线程池中的任务
         * @param task
         */
        public synchronized void removeTask(Runnable task) {
            // Only tasks still waiting in the queue can be removed or found; a task that is
            // already running is not, and tasks are matched by the queue's equals checks.
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                executor.getQueue().remove(task);
            }
        }

        /**
         * 线程池中是否包含此任务
         * @param task
         * @return
         */
        public synchronized boolean containsTask(Runnable task) {
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                return executor.getQueue().contains(task);
            }
            return false;
        }
    }
}
