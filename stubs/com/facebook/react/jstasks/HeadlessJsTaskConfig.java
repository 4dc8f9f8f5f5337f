// Stand-in for React Native's HeadlessJsTaskConfig (its headless tasks need the native bridge,
// which cannot run on a desktop JVM); written from this project's call sites
// (SKCallKeepBackgroundMessagingService.getTaskConfig).
package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/**
 * One headless JavaScript task: the key it is registered under in JS, its argument, how long it
 * may run (ms, 0 for no limit) and whether it may run while the app is in the foreground.
 */
public class HeadlessJsTaskConfig {
    private final String taskKey;
    private final WritableMap data;
    private final long timeout;
    private final boolean allowedInForeground;

    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground) {
        this.taskKey = taskKey;
        this.data = data;
        this.timeout = timeout;
        this.allowedInForeground = allowedInForeground;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public WritableMap getData() {
        return data;
    }

    public long getTimeout() {
        return timeout;
    }
}
