// Stand-in for React Native's JavaOnlyArray (the real one needs the native bridge, which cannot run
// on a desktop JVM); written for this project's call sites: Arguments.createArray() returns one.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * ReadableArray and WritableArray over an ArrayList. Values are stored as pushed (pushInt stores an
 * Integer). Not synchronized, like the arrays it stands in for.
 */
public class JavaOnlyArray implements WritableArray {
    private final List<Object> backingList = new ArrayList<>();

    public JavaOnlyArray() {
    }

    /** Converts a plain Java list the way JavaOnlyMap.from(Map) converts a map. */
    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : list) {
            result.backingList.add(JavaOnlyMap.fromJavaScriptValue(value));
        }
        return result;
    }

    @Override
    public int size() {
        return backingList.size();
    }

    @Nullable
    @Override
    public String getString(int index) {
        Object value = backingList.get(index);
        if (value != null && !(value instanceof String)) {
            throw new ClassCastException("Value at " + index + " is not a String: " + value
                    + " (" + value.getClass().getName() + ")");
        }
        return (String) value;
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : backingList) {
            result.add(JavaOnlyMap.toJavaValue(value));
        }
        return result;
    }

    @Override
    public void pushString(@Nullable String value) {
        backingList.add(value);
    }

    @Override
    public void pushNull() {
        backingList.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        backingList.add(value);
    }

    @Override
    public void pushDouble(double value) {
        backingList.add(value);
    }

    @Override
    public void pushInt(int value) {
        backingList.add(value);
    }

    @Override
    public void pushArray(@Nullable ReadableArray array) {
        backingList.add(array);
    }

    @Override
    public void pushMap(@Nullable ReadableMap map) {
        backingList.add(map);
    }

    /** A deep copy (nested JavaOnlyMaps and JavaOnlyArrays are copied too). */
    public JavaOnlyArray copy() {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : backingList) {
            result.backingList.add(JavaOnlyMap.copyValue(value));
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaOnlyArray && backingList.equals(((JavaOnlyArray) other).backingList);
    }

    @Override
    public int hashCode() {
        return backingList.hashCode();
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
