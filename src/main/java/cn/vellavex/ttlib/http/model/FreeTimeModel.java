/*
 * Gson fills both switches from the freeTime response; a missing key leaves the int at 0.
 */
package cn.vellavex.ttlib.http.model;

/**
 * VIP 广告开关：值为 1 时 VIP 不展示开屏广告 / 其他广告
 */
public class FreeTimeModel {
    private int f_VipNoAdOpen;
    private int f_VipNoAdOther;

    public int getF_VipNoAdOpen() {
        return f_VipNoAdOpen;
    }

    public int getF_VipNoAdOther() {
        return f_VipNoAdOther;
    }

    @Override
    public String toString() {
        return "FreeTimeModel{f_VipNoAdOpen=" + f_VipNoAdOpen + ", f_VipNoAdOther=" + f_VipNoAdOther + "}";
    }
}
