package app.gamesdk.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the game SDK's background work (setup, token requests) off the main thread.
 */
public class ThreadUtils {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public abstract static class SimpleTask implements Runnable {
        public abstract String getName();
    }

    public abstract static class Task implements Runnable {
        public abstract String getTaskName();
    }
}
