package com.cyledex.reactModules.callkeep;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import me.pushy.sdk.react.util.PushyMapUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * ReadableMap to and from JSON, for the settings SKCallKeepModule keeps in SharedPreferences.
 * Numbers travel as JavaScript numbers (doubles); a null value is JSONObject.NULL in JSON.
 */
public class MapUtils {
    private MapUtils() {
    }

    /**
     * A writable deep copy of the map, so it can be put into another map.
     */
    public static WritableMap readableToWritableMap(ReadableMap readableMap) {
        return JavaOnlyMap.from(readableMap.toHashMap());
    }

    /**
     * The map as a JSONObject: nested maps become JSONObjects and arrays JSONArrays, recursively.
     */
    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        // the same JavaScript-to-JSON rules as the Pushy bridge
        return PushyMapUtils.convertMapToJson(readableMap);
    }

    /**
     * The JSONObject as a WritableMap: nested objects become maps and arrays arrays, recursively.
     * An int stays an int; other numbers are put as doubles, JSONObject.NULL as null.
     */
    public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        WritableMap map = new WritableNativeMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                map.putString(key, null);
            }
        }
        return map;
    }

    private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        // Maps, arrays, strings, booleans and null are kept as they are and every number
        // becomes a double.
        WritableArray array = new WritableNativeArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushNull();
            }
        }
        return array;
    }
}
