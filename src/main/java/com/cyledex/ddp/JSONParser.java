package com.cyledex.ddp;

import com.google.gson.Gson;

/** JSON (de)serialization of values kept in SensitiveInfo, through Gson. */
public final class JSONParser {
    private static final Gson GSON = new Gson();

    private JSONParser() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Throws com.google.gson.JsonSyntaxException (unchecked) on malformed input. */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
