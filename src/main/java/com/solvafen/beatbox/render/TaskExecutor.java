/*
 * Routes runnables to one of four lanes through a lazily created, process-wide instance. The
 * network, DB and background lanes each have their own fixed pool of 20 threads, so work in one
 * lane never waits behind another. The UI lane and delayed runs post to a Handler on the main
 * looper. getInstance delegates to InstanceProvider, which builds the instance at most once using
 * double-checked locking on the class.
 */
package com.solvafen.beatbox.render;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    /**
     * The executor for the NETWORK lane.
     */
    private final Executor networkExecutor;
    /**
     * The executor for the DB lane.
     */
    private final Executor dbExecutor;
    private final Executor backgroundExecutor;

    /**
     * The executor reserved to queue operations on the main Thread.
     * <br/>
     * Posts the {@link Runnable} on the main thread handler.
     */
    private final MainThreadExecutor mainExecutor;

    private TaskExecutor() {
        // newFixedThreadPool keeps extra tasks in an unbounded queue, so more than 20 submissions
        // to one lane wait rather than fail.
        this.networkExecutor = Executors.newFixedThreadPool(20);
        this.dbExecutor = Executors.newFixedThreadPool(20);
        this.backgroundExecutor = Executors.newFixedThreadPool(20);
        this.mainExecutor = new MainThreadExecutor();
    }

    public enum Lane {
        NETWORK,
        DB,
        UI,
        BACKGROUND
    }

    public void execute(Lane lane, Runnable runnable) {
        // Switching on a null lane throws NullPointerException.
        switch (lane) {
            case UI: {
                this.mainExecutor.execute(runnable);
                break;
            }
            case NETWORK: {
                this.networkExecutor.execute(runnable);
                break;
            }
            case DB: {
                this.dbExecutor.execute(runnable);
                break;
            }
            case BACKGROUND: {
                this.backgroundExecutor.execute(runnable);
                break;
            }
        }
    }

    public void executeBackground(Runnable runnable) {
        execute(Lane.BACKGROUND, runnable);
    }

    public void executeOnUi(Runnable runnable) {
        execute(Lane.UI, runnable);
    }

    /**
     * This always runs on the main thread; the delay is in milliseconds, as Handler.postDelayed
     * expects.
     */
    public void executeDelayed(Runnable runnable, long delay) {
        this.mainExecutor.postDelayed(runnable, delay);
    }

    private static final class MainThreadExecutor implements Executor {
        /**
         * The Handler is bound to the main looper at construction, so posts from any thread run on
         * the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }

        public final void postDelayed(Runnable runnable, long delay) {
            handler.postDelayed(runnable, delay);
        }
    }

    private static TaskExecutor instance;

    public static final InstanceProvider Companion = new InstanceProvider();

    public static TaskExecutor getInstance() {
        return Companion.get();
    }

    public static final class InstanceProvider {

        private InstanceProvider() {
        }

        public final TaskExecutor get() {
            if (instance == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                synchronized(TaskExecutor.class) {
                    if (instance == null) {
                        instance = new TaskExecutor();
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }

            TaskExecutor executor = instance;
            // After the block, instance is either set or the constructor has thrown, so this
            // branch is not reached.
            if (executor == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            return executor;
        }
    }
}
