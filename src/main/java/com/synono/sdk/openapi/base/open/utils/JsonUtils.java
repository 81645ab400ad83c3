/*
 * Flattens JSON text into plain Java strings for callers that read single fields: one object level
 * goes into a Map, or an array into a List. Nested values stay as JSON text, and parse errors give
 * an empty result.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 工具类
 */
public class JsonUtils {

    /**
     * 将 JSON 对象第一层转为 Map，所有值转为字符串（嵌套对象/数组为其 JSON 文本，JSON null 为 null）
     * 输入为空或无效时返回空 Map，不会返回 null
     *
     * @param json JSON 对象字符串
     * @return Map
     */
    public static Map<String, String> getKeyMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Example: {"a":1,"b":{"c":2},"d":null} gives a="1", b="{\"c\":2}" and d=null; the
                // HashMap decides the key order, not the input.
                map.put(key, toStr(jsonObject.opt(key)));
            }
        } catch (Exception e) {
            // Only the constructor can throw here, so invalid input leaves the map empty rather
            // than partly filled.
            LogUtils.e("JSON解析失败：" + e.getMessage());
        }
        return map;
    }

    /**
     * 将 JSON 数组转为字符串列表（对象为其 JSON 文本），输入无效时返回空列表
     *
     * @param jsonArray JSON 数组字符串
     * @return List
     */
    public static List<String> getList(String jsonArray) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArray)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                // Example: [1,"x",{"k":true}] gives "1", "x" and "{\"k\":true}".
                list.add(toStr(array.opt(i)));
            }
        } catch (Exception e) {
            LogUtils.e("JSON数组解析失败：" + e.getMessage());
        }
        return list;
    }

    private static String toStr(Object value) {
        // JSONObject.NULL is org.json's marker for an explicit JSON null; mapping it to Java null
        // keeps it distinct from the text "null".
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return String.valueOf(value);
    }
}
