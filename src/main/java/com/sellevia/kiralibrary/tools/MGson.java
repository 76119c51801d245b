package com.sellevia.kiralibrary.tools;

import com.google.gson.Gson;

/**
 * One shared Gson for parsing server replies. Invalid JSON throws JsonSyntaxException.
 */
public class MGson {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
