/*
 * Runs a lambda in one of two ways: post sends it to a shared pool of five worker threads, and
 * postDelayed2 runs it on the main thread after the given delay. The pool and the main-thread
 * Handler are each created on first use.
 */
@file:JvmName("ThreadHelper")

package com.valvivio.video.utils.thread

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ThreadFactory
import java.util.concurrent.Executors

/**
 * The pool has a fixed size, so at most five blocks run at once and later ones wait in its queue.
 */
private val cachedThreadPoolLazy = lazy { Executors.newFixedThreadPool(5, NamedThreadFactory) }
private val mainHandlerLazy = lazy { Handler(Looper.getMainLooper()) }
private val cachedThreadPool by cachedThreadPoolLazy
private val mainHandler by mainHandlerLazy

fun post(block: () -> Unit) {
    cachedThreadPool.execute(InvokeRunnable(block))
}

fun postDelayed2(block: () -> Unit, delayMillis: Long) {
    mainHandler.postDelayed(InvokeRunnable(block), delayMillis)
}

private object NamedThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        // Every worker thread gets this same name.
        val name = "cachedThreadPool"
        val result = Thread(runnable, name)
        // An exception thrown by a posted block reaches this handler and is printed instead of
        // going to the default handler.
        result.uncaughtExceptionHandler = UncaughtExceptionLogger
        return result
    }

    private object UncaughtExceptionLogger : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread?, e: Throwable?) {
            if (e != null) {
                e.printStackTrace()
            }
        }
    }
}

private class InvokeRunnable(private val block: () -> Unit) : Runnable {
    override fun run() {
        block()
    }
}
