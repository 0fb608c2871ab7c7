/*
 * Runs work on the IO scheduler that postui returns, after an optional delay.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class BackgroundExecutor {
    public enum ThreadType {
        IO
    }

    public static void execute(final Runnable runnable, long delayMs, ThreadType type) {
        // A one-shot timer of delayMs on that scheduler runs the task when it fires, so even a
        // zero delay runs the task off the calling thread.
        Observable.timer(delayMs, TimeUnit.MILLISECONDS, postui()).subscribe(t -> runnable.run());
    }

    /**
     * The scheduler that work off the main thread subscribes on.
     */
    public static Scheduler postui() {
        return Schedulers.io();
    }
}
