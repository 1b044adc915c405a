/*
 * Parses a JSON array into a List of the given class; getParameterized builds List<cls>, so the
 * elements are cls objects rather than maps.
 */
package com.lanlevio.platfrom.crash.crashutils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
