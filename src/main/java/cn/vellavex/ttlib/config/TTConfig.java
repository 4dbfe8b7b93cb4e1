package cn.vellavex.ttlib.config;

public class TTConfig {
    /**
     * 广告服务器地址，由 Application 在启动时设置
     */
    public static String ADV_HOST = "";
}
