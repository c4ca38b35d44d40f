/*
 * Holds one eagerly created executor with a single worker thread, so submitted tasks run one at a
 * time, in the order given, off the main thread.
 */
package app.webview;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the downloads' network work off the main thread. */
public final class TaskDispatcher
{
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskDispatcher getInstance()
    {
        return INSTANCE;
    }

    public void submit(Runnable task)
    {
        executor.execute(task);
    }
}
