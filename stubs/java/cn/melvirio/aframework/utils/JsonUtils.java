// Replacement of the maker's framework for this app: reads the server's JSON envelope (code, message, data array).
package cn.melvirio.aframework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private static String codeKey = "Code";
    private static String messageKey = "Message";
    private static String dataKey = "Data";

    /** The code that means success. */
    private static final int SUCCESS_CODE = 200;

    public static void init(String code, String message, String data) {
        codeKey = code;
        messageKey = message;
        dataKey = data;
    }

    /**
     * True when the body is JSON and its code is the success code.
     */
    public static boolean filterJson(String json) {
        JSONObject object = parse(json);
        return object != null && object.getIntValue(codeKey) == SUCCESS_CODE;
    }

    /**
     * The data of the body as a list: an array item by item, a single value as a one-item list,
     * nothing (or a body that cannot be read) as an empty list.
     */
    public static <T> List<T> parseJson(String json, Class<T> cls) {
        JSONObject object = parse(json);
        Object data = object == null ? null : object.get(dataKey);
        if (data == null) {
            return new ArrayList<>();
        }
        JSONArray array;
        if (data instanceof JSONArray) {
            array = (JSONArray) data;
        } else {
            array = new JSONArray();
            array.add(data);
        }
        try {
            return JSON.parseArray(array.toJSONString(), cls);
        } catch (Exception e) {
            AtyUtils.i("JsonUtils", e.toString());
            return new ArrayList<>();
        }
    }

    /**
     * The message of the body, or null.
     */
    public static String getMessage(String json) {
        JSONObject object = parse(json);
        return object == null ? null : object.getString(messageKey);
    }

    private static JSONObject parse(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
