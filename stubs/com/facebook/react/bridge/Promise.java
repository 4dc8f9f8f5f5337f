// Stand-in for React Native's Promise (the real one needs the native bridge, which cannot run on a
// desktop JVM); written from this project's call sites (SKCallKeepModule implements every method
// below in an anonymous class).
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

/**
 * The JavaScript promise of a native method call. Only the first resolve or reject counts.
 */
public interface Promise {
    void resolve(@Nullable Object value);

    void reject(String code, String message);

    void reject(String code, Throwable throwable);

    void reject(String code, String message, Throwable throwable);

    void reject(Throwable throwable);

    void reject(Throwable throwable, WritableMap userInfo);

    void reject(String code, @Nullable WritableMap userInfo);

    void reject(String code, Throwable throwable, WritableMap userInfo);

    void reject(String code, String message, @Nullable WritableMap userInfo);

    void reject(String code, String message, Throwable throwable, WritableMap userInfo);

    void reject(String message);
}
