/*
 * One advert from the server's list, which is also a LitePal model stored as a table row. Gson
 * matches JSON keys to these field names and LitePal derives columns from them, so renaming a
 * field changes both the parsing and the table.
 */
package cn.vellavex.ttlib.http.model;

import org.litepal.crud.LitePalSupport;

/**
 * 广告：广告服务器返回的一条广告，也是本地广告表的一行
 */
public class AdvertModel extends LitePalSupport {
    private String aid;
    private int advert_type;
    private String advert_title;
    private String advert_location;
    private int is_open;
    private String advert_param_1;
    private String advert_param_2;
    private String advert_param_3;
    private int browser_open;

    public String getAid() {
        return aid;
    }

    public int getAdvert_type() {
        return advert_type;
    }

    public String getAdvert_title() {
        return advert_title;
    }

    public String getAdvert_param_1() {
        return advert_param_1;
    }

    public String getAdvert_param_2() {
        return advert_param_2;
    }

    public String getAdvert_param_3() {
        return advert_param_3;
    }

    public int getBrowser_open() {
        return browser_open;
    }
}
