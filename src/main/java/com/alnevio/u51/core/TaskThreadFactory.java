package com.alnevio.u51.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "AsyncTask #1", "AsyncTask #2" and so on, the name TaskFuture logs under.
 */
final class TaskThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AsyncTask #" + count.getAndIncrement());
    }
}
