/*
 * Builds the JSON envelopes returned to JS callers. success always carries code 200 with data;
 * error carries a caller-chosen code, a message and data.
 */
package com.fh.unibase.utils;

import com.alibaba.fastjson.JSONObject;

public class ModuleUtils {

    public static JSONObject success(Object data) {
        JSONObject ret = new JSONObject();
        ret.put("code", 200);
        ret.put("data", data);
        return ret;
    }

    public static JSONObject error(int code, String msg, Object data) {
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        ret.put("msg", msg);
        ret.put("data", data);
        return ret;
    }
}
