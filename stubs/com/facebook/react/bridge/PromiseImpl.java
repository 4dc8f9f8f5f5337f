// Stand-in for React Native's PromiseImpl (the real one needs the native bridge, which cannot run
// on a desktop JVM); written from this project's call sites. This one records how it was settled,
// so that tests can read the outcome.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A Promise that records its outcome. As in React Native, only the first resolve or reject counts;
 * later calls are ignored (getSettleCount() still counts them). Thread-safe: modules often settle
 * from background threads, and await(millis) waits for that.
 */
public class PromiseImpl implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    private boolean resolved;
    private boolean rejected;
    private Object value;
    private String code;
    private String message;
    private Throwable throwable;

    @Override
    public void resolve(@Nullable Object value) {
        synchronized (this) {
            if (!firstSettle()) {
                return;
            }
            this.resolved = true;
            this.value = value;
        }
        settled.countDown();
    }

    @Override
    public void reject(String code, String message) {
        settleRejected(code, message, null, null);
    }

    @Override
    public void reject(String code, Throwable throwable) {
        settleRejected(code, messageOf(throwable), throwable, null);
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        settleRejected(code, message, throwable, null);
    }

    @Override
    public void reject(Throwable throwable) {
        settleRejected(null, messageOf(throwable), throwable, null);
    }

    @Override
    public void reject(Throwable throwable, WritableMap userInfo) {
        settleRejected(null, messageOf(throwable), throwable, userInfo);
    }

    @Override
    public void reject(String code, @Nullable WritableMap userInfo) {
        settleRejected(code, null, null, userInfo);
    }

    @Override
    public void reject(String code, Throwable throwable, WritableMap userInfo) {
        settleRejected(code, messageOf(throwable), throwable, userInfo);
    }

    @Override
    public void reject(String code, String message, @Nullable WritableMap userInfo) {
        settleRejected(code, message, null, userInfo);
    }

    @Override
    public void reject(String code, String message, Throwable throwable, WritableMap userInfo) {
        settleRejected(code, message, throwable, userInfo);
    }

    /** The code stays null. */
    @Override
    public void reject(String message) {
        settleRejected(null, message, null, null);
    }

    /**
     * Waits up to millis for the first resolve or reject. Returns whether the promise is settled.
     * An interrupt ends the wait early (the interrupt flag is kept).
     */
    public boolean await(long millis) {
        try {
            return settled.await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return isSettled();
        }
    }

    public synchronized boolean isSettled() {
        return resolved || rejected;
    }

    public synchronized boolean isResolved() {
        return resolved;
    }

    public synchronized boolean isRejected() {
        return rejected;
    }

    /** The resolved value (null if not resolved). */
    @Nullable
    public synchronized Object getValue() {
        return value;
    }

    /** The reject code (null if not rejected or rejected without a code). */
    @Nullable
    public synchronized String getCode() {
        return code;
    }

    /** The reject message; for the Throwable-only variants, the throwable's getMessage(). */
    @Nullable
    public synchronized String getMessage() {
        return message;
    }

    @Nullable
    public synchronized Throwable getThrowable() {
        return throwable;
    }

    @Override
    public synchronized String toString() {
        if (resolved) {
            return "PromiseImpl{resolved: " + value + "}";
        }
        if (rejected) {
            return "PromiseImpl{rejected: code=" + code + ", message=" + message
                    + ", throwable=" + throwable + "}";
        }
        return "PromiseImpl{pending}";
    }

    private void settleRejected(String code, String message, Throwable throwable, WritableMap userInfo) {
        synchronized (this) {
            if (!firstSettle()) {
                return;
            }
            this.rejected = true;
            this.code = code;
            this.message = message;
            this.throwable = throwable;
        }
        settled.countDown();
    }

    // Called with the lock held; only the first resolve or reject counts.
    private boolean firstSettle() {
        return !resolved && !rejected;
    }

    private static String messageOf(Throwable throwable) {
        return throwable == null ? null : throwable.getMessage();
    }
}
