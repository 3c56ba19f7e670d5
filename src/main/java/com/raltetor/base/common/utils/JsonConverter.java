/*
 * Converts between objects and JSON text with fastjson. It returns null instead of throwing, both
 * on null input and on any failure, so callers must check for null.
 */
package com.raltetor.base.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.List;

public class JsonConverter {
    private static final String TAG = "JsonConverter";

    /**
     * parser Object to json String
     *
     * @param object
     * @return
     */
    public static String toJsonString(Object object) {
        if (object != null) {
            try {
                // With circular reference detection disabled, a repeated object is written out in
                // full each time instead of as a $ref path.
                return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * parser json string to object
     *
     * @param jsonString
     * @param clazz
     * @return
     */
    public static <T> T parseObjectFromJsonString(String jsonString, Class<T> clazz) {
        if (jsonString != null) {
            try {
                // Parse errors are logged at error level and turned into null, so a null result
                // can mean either null input or bad JSON.
                return JSON.parseObject(jsonString, clazz);
            } catch (Exception e) {
                JLog.e(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * parser json string to list
     *
     * @param jsonString
     * @param clazz
     * @return
     */
    public static <T> List<T> parseListFromJsonString(String jsonString, Class<T> clazz) {
        if (jsonString != null) {
            try {
                // The input must be a JSON array. Unlike parseObjectFromJsonString, errors here
                // are logged at debug level.
                return JSON.parseArray(jsonString, clazz);
            } catch (Exception e) {
                JLog.d(TAG, e.toString());
                return null;
            }
        } else {
            return null;
        }
    }
}
