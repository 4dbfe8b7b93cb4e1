/*
 * Turns the two ad-server calls into Callback results. Each passes RetrofitMethod a RootObserver
 * bound to the owner's lifecycle, and the answer arrives on the main thread as onSuccess or
 * onError.
 */
package cn.vellavex.ttlib;

import androidx.lifecycle.LifecycleOwner;

import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.model.FreeTimeModel;
import cn.vellavex.ttlib.http.retrofit.method.RetrofitMethod;
import cn.vellavex.ttlib.http.retrofit.observer.RootObserver;

import java.util.List;

/**
 * 从广告服务器获取 VIP 广告开关和全部广告
 */
public class AdvUtils {

    public static void getFreeTime(LifecycleOwner owner, final Callback<FreeTimeModel> callback) {
        RetrofitMethod.getFreeTime(new RootObserver<BaseModel<FreeTimeModel>>(owner) {
            @Override
            public void onNext(BaseModel<FreeTimeModel> model) {
                // Success needs code 200 and non-null data; otherwise the server's msg, possibly
                // null, goes to onError.
                if (model.isSuccess() && model.getData() != null) {
                    callback.onSuccess(model.getData());
                } else {
                    callback.onError(model.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network and parse failures pass only the exception message, which may be null.
                callback.onError(e.getMessage());
            }
        });
    }

    public static void getAllAdvModels(LifecycleOwner owner, final Callback<BaseModel<List<AdvertModel>>> callback) {
        RetrofitMethod.getAllAdverts(new RootObserver<BaseModel<List<AdvertModel>>>(owner) {
            @Override
            public void onNext(BaseModel<List<AdvertModel>> model) {
                // The whole BaseModel is passed without checking code, so the caller has to test
                // isSuccess itself.
                callback.onSuccess(model);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e.getMessage());
            }
        });
    }
}
