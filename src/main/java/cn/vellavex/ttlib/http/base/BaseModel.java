/*
 * Gson fills the private fields; isSuccess looks only at code, so a 200 with null data still
 * counts as success.
 */
package cn.vellavex.ttlib.http.base;

/**
 * 广告服务器的统一返回：code 为 200 时成功，data 为内容
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseModel{code=" + code + ", msg='" + msg + "', data=" + data + "}";
    }
}
