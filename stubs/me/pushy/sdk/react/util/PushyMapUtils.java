// Stand-in for pushy-react-native's PushyMapUtils (the library is served only as Android source
// for React Native, whose native bridge cannot run on a desktop JVM); written from this project's
// call sites.
package me.pushy.sdk.react.util;

import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * ReadableMap to JSON.
 */
public class PushyMapUtils {
    private PushyMapUtils() {
    }

    /**
     * The map as a JSONObject: nested maps become JSONObjects and arrays JSONArrays, recursively;
     * numbers are put as doubles (JavaScript numbers), a null value as JSONObject.NULL.
     */
    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        return mapToJson(readableMap.toHashMap());
    }

    private static JSONObject mapToJson(Map<?, ?> map) throws JSONException {
        JSONObject object = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
        }
        return object;
    }

    private static JSONArray listToJson(List<?> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Object value : list) {
            array.put(toJsonValue(value));
        }
        return array;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return mapToJson((Map<?, ?>) value);
        }
        if (value instanceof List) {
            return listToJson((List<?>) value);
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
