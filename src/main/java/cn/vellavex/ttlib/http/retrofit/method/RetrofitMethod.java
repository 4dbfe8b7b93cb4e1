/*
 * Holds one Retrofit client for the ad server and exposes its three endpoints. Each call takes the
 * shared parameters from AdConfigInit, gets the client through api(), which rebuilds it whenever
 * TTConfig.ADV_HOST changes, and subscribes the caller's observer with the network work on the io
 * scheduler and the results on the main thread. ADV_HOST must hold a valid http or https address
 * before the first call.
 */
package cn.vellavex.ttlib.http.retrofit.method;

import cn.vellavex.ttlib.config.TTConfig;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.init.AdConfigInit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 广告服务器接口（TTConfig.ADV_HOST），结果回到主线程
 */
public class RetrofitMethod {

    interface AdvApi {
        @GET("api/adv/freeTime")
        Observable<BaseModel<FreeTimeModel>> getFreeTime(@QueryMap Map<String, String> params);

        @GET("api/adv/list")
        Observable<BaseModel<List<AdvertModel>>> getAllAdverts(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("api/adv/record")
        Observable<BaseModel<Object>> pushRecord(@FieldMap Map<String, String> params);
    }

    private static AdvApi sApi;
    private static String sApiHost;

    private static synchronized AdvApi api() {
        // ADV_HOST 可能在启动后被修改，地址变化时重新创建
        if (sApi == null || !TTConfig.ADV_HOST.equals(sApiHost)) {
            sApiHost = TTConfig.ADV_HOST;
            sApi = new Retrofit.Builder()
                    .baseUrl(sApiHost.endsWith("/") ? sApiHost : sApiHost + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AdvApi.class);
        }
        return sApi;
    }

    /**
     * 每个请求都带的参数
     */
    private static Map<String, String> commonParams() {
        // A fresh map per call, so pushRecord can add keys without affecting other requests.
        // String.valueOf sends fields that AdConfigInit.init never set as "null"; only the OAID
        // falls back to an empty string.
        Map<String, String> params = new HashMap<>();
        params.put("channel", String.valueOf(AdConfigInit.mChannel));
        params.put("app_id", String.valueOf(AdConfigInit.mAppId));
        params.put("version_name", String.valueOf(AdConfigInit.mVersionName));
        params.put("version_code", String.valueOf(AdConfigInit.mVersionCode));
        params.put("market", String.valueOf(AdConfigInit.mMarket));
        params.put("package", String.valueOf(AdConfigInit.mPackageName));
        params.put("oaid", AdConfigInit.mDeviceOid == null ? "" : AdConfigInit.mDeviceOid);
        return params;
    }

    private static <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        // The HTTP call runs off the main thread, and onNext and onError arrive on the main
        // thread, so callbacks may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static void getFreeTime(Observer<BaseModel<FreeTimeModel>> observer) {
        subscribe(api().getFreeTime(commonParams()), observer);
    }

    public static void getAllAdverts(Observer<BaseModel<List<AdvertModel>>> observer) {
        subscribe(api().getAllAdverts(commonParams()), observer);
    }

    /**
     * 上报广告记录
     */
    public static void pushRecord(String aid, int recordType, String extra, Observer<BaseModel<Object>> observer) {
        Map<String, String> params = commonParams();
        // String.valueOf sends a null aid as the text "null"; extra is put as given.
        params.put("aid", String.valueOf(aid));
        params.put("record_type", String.valueOf(recordType));
        params.put("extra", extra);
        subscribe(api().pushRecord(params), observer);
    }
}
