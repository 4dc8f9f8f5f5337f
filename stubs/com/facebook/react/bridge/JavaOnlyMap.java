// Stand-in for React Native's JavaOnlyMap (the real one needs the native bridge, which cannot run
// on a desktop JVM); written for this project's call sites: Arguments.createMap() returns one.
package com.facebook.react.bridge;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * ReadableMap and WritableMap over a LinkedHashMap (keys keep their insertion order). Values are
 * stored as put: putInt stores an Integer, putDouble a Double, putMap/putArray the given object.
 * Not synchronized, like the maps it stands in for.
 */
public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> backingMap = new LinkedHashMap<>();

    public JavaOnlyMap() {
    }

    /**
     * Converts a plain Java map the way the bridge hands JavaScript values to Java: every Number
     * becomes a Double, nested Maps and Lists become JavaOnlyMaps and JavaOnlyArrays; Strings,
     * Booleans, null, ReadableMaps and ReadableArrays are kept. Anything else is an
     * IllegalArgumentException.
     */
    public static JavaOnlyMap from(Map<?, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result.backingMap.put(String.valueOf(entry.getKey()), fromJavaScriptValue(entry.getValue()));
        }
        return result;
    }

    /** One value converted as described at from(Map). */
    static Object fromJavaScriptValue(@Nullable Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            return from((Map<?, ?>) value);
        }
        if (value instanceof List) {
            return JavaOnlyArray.from((List<?>) value);
        }
        throw new IllegalArgumentException(
                "Not a JavaScript value: " + value + " (" + value.getClass().getName() + ")");
    }

    /** Plain Java form of one value: ReadableMap to HashMap, ReadableArray to ArrayList. */
    static Object toJavaValue(@Nullable Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    /** Deep copy of one value: JavaOnlyMaps and JavaOnlyArrays are copied, the rest is kept. */
    static Object copyValue(@Nullable Object value) {
        if (value instanceof JavaOnlyMap) {
            return ((JavaOnlyMap) value).copy();
        }
        if (value instanceof JavaOnlyArray) {
            return ((JavaOnlyArray) value).copy();
        }
        return value;
    }

    @Override
    public boolean hasKey(String name) {
        return backingMap.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return backingMap.get(name) == null;
    }

    @Nullable
    @Override
    public String getString(String name) {
        return nullable(name, String.class);
    }

    @Override
    public int getInt(String name) {
        return number(name).intValue();
    }

    @Override
    public double getDouble(String name) {
        return number(name).doubleValue();
    }

    @Override
    public boolean getBoolean(String name) {
        Object value = present(name);
        if (!(value instanceof Boolean)) {
            throw wrongType(name, "Boolean", value);
        }
        return (Boolean) value;
    }

    @Nullable
    @Override
    public ReadableMap getMap(String name) {
        return nullable(name, ReadableMap.class);
    }

    @Nullable
    @Override
    public ReadableArray getArray(String name) {
        return nullable(name, ReadableArray.class);
    }

    @Override
    public ReadableMapKeySetIterator keySetIterator() {
        Iterator<String> keys = new ArrayList<>(backingMap.keySet()).iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : backingMap.entrySet()) {
            result.put(entry.getKey(), toJavaValue(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putString(String key, @Nullable String value) {
        backingMap.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        backingMap.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        backingMap.put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        backingMap.put(key, value);
    }

    @Override
    public void putMap(String key, @Nullable ReadableMap value) {
        backingMap.put(key, value);
    }

    @Override
    public void putArray(String key, @Nullable ReadableArray value) {
        backingMap.put(key, value);
    }

    @Override
    public JavaOnlyMap copy() {
        JavaOnlyMap result = new JavaOnlyMap();
        for (Map.Entry<String, Object> entry : backingMap.entrySet()) {
            result.backingMap.put(entry.getKey(), copyValue(entry.getValue()));
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JavaOnlyMap && backingMap.equals(((JavaOnlyMap) other).backingMap);
    }

    @Override
    public int hashCode() {
        return backingMap.hashCode();
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }

    private Object present(String name) {
        if (!backingMap.containsKey(name)) {
            throw new NoSuchElementException("No such key: " + name);
        }
        return backingMap.get(name);
    }

    private Number number(String name) {
        Object value = present(name);
        if (!(value instanceof Number)) {
            throw wrongType(name, "Number", value);
        }
        return (Number) value;
    }

    private <T> T nullable(String name, Class<T> type) {
        Object value = backingMap.get(name);
        if (value != null && !type.isInstance(value)) {
            throw wrongType(name, type.getSimpleName(), value);
        }
        return type.cast(value);
    }

    private static ClassCastException wrongType(String name, String expected, Object value) {
        return new ClassCastException("Value for " + name + " is not a " + expected + ": "
                + (value == null ? "null" : value + " (" + value.getClass().getName() + ")"));
    }
}
