/*
 * Outcome of an asynchronous call: a value or an error message.
 */
package cn.vellavex.ttlib.callback;

public interface Callback<T> {
    void onSuccess(T t);

    void onError(String msg);
}
