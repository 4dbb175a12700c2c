// Stand-in for the TY SDK: hands JSON on to Gson.
package com.sdk.tysdk.utils;

import com.google.gson.Gson;

public class JsonUtil {
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
