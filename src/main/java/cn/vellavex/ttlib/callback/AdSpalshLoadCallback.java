/*
 * Listener for a splash advert's display result and for its end.
 */
package cn.vellavex.ttlib.callback;

/**
 * 开屏广告：onShowStatus 报告是否展示成功，onOver 在广告结束（或没有广告）时调用
 */
public interface AdSpalshLoadCallback {
    void onShowStatus(boolean success);

    void onOver();
}
