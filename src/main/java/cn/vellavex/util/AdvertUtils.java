/*
 * Looks up enabled adverts in the local LitePal database and handles a user's click on one.
 * clickAdvert chooses an action by advert type. It can open a web page in the app or in an
 * external browser, or launch an installed app. It can also open the first installed app market
 * from a list, download a file once storage permission is granted, or launch a WeChat mini program
 * through toSmallProgram. Every click is then reported through pushRecord with record type 2.
 * pushRecord ties its network observer to the given lifecycle owner and passes the outcome to an
 * optional callback.
 */
package cn.vellavex.util;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import cn.vellavex.h5lib.download.SystemDownloader;
import cn.vellavex.h5lib.web.BannerWebActivity;
import cn.vellavex.ttlib.callback.Callback;
import cn.vellavex.ttlib.http.base.BaseModel;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.http.retrofit.method.RetrofitMethod;
import cn.vellavex.ttlib.http.retrofit.observer.RootObserver;
import cn.talvilix.superpermission.PermissionMgr;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.LitePal;

public class AdvertUtils {

    /**
     * 搜索指定广告位的广告
     */
    public static AdvertModel searchFirstAdvertByLocation(String advertLocation) {
        //判断广告是否为开启状态，
        // The query matches rows whose advert_location equals the argument and whose is_open is
        // "1". LitePal's findFirst returns null when nothing matches, so callers must handle null.
        return LitePal.where("advert_location =? and is_open =?", advertLocation, "1").findFirst(AdvertModel.class);
    }

    //查询“资讯底部”横幅广告位
    public static AdvertModel searchBottomBannerAdvert() {
        //判断广告是否为开启状态，
        // Same filter as searchOtherBannerAdvert (advert_param_2 "51", is_open "1") but for
        // location "neirong5".
        return LitePal.where("advert_param_2 =? and is_open =?  and advert_location =? ", "51", "1", "neirong5").findFirst(AdvertModel.class);
    }

    //查询“其他”底部横幅
    public static AdvertModel searchOtherBannerAdvert() {
        //判断广告是否为开启状态，
        return LitePal.where("advert_param_2 =? and is_open =?  and advert_location =? ", "51", "1", "neirong6").findFirst(AdvertModel.class);
    }

    /**
     * Types the switch does not handle start no action but are still reported.
     */
    public static void clickAdvert(final AppCompatActivity context, final AdvertModel model){
        //上报推广效果
        int adType = model.getAdvert_type();
        String aid = model.getAid();
        // For these five types the reported id is taken from advert_param_1 instead of aid. None
        // of them has a switch case, so such adverts are only reported.
        if(adType == 9 || adType == 6 || adType == 10||adType==14||adType==20){
            aid = model.getAdvert_param_1();
        }
        switch (adType){
            case 0:
                Lg.d("=======", "html");
                // A browser_open of 0 opens advert_param_1 inside BannerWebActivity, passing
                // advert_param_3 only when it is non-empty. Any other value hands the URL to an
                // external browser.
                if(model.getBrowser_open() == 0){
                    if(TextUtils.isEmpty(model.getAdvert_param_3())){
                        BannerWebActivity.start(context,model.getAdvert_param_1(),model.getAdvert_title());
                    }else{
                        BannerWebActivity.start(context,model.getAdvert_param_1(),model.getAdvert_title(),model.getAdvert_param_3());
                    }
                }else{
                    Lg.d("=======","用外部浏览器打开");
                    BannerWebActivity.openUrlByBrowser(context,model.getAdvert_param_1());
                }
                break;
            case 1:
                //广告下载
                Lg.d("=======", "应用市场apk下载");
                // Here advert_param_1 is a package name: if that app is installed, it is launched
                // directly when it has a launch screen.
                if(Fhad_DeviceUtil.isAppInstalled(context,model.getAdvert_param_1())){
                    //在已安装的情况下，打开app
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(model.getAdvert_param_1());
                    if (intent != null) context.startActivity(intent);
                }else{
                    //优先打开哪个应用市场
                    String[] appArr = model.getAdvert_param_2().split(",");
                    if(appArr!=null){
                        for(String x:appArr){
                            if(Fhad_DeviceUtil.isAppInstalled(context,x)){
                                Fhad_DeviceUtil.openMarket(context,x,model.getAdvert_param_1());
                                break;
                            }
                        }
                    }
                }
                break;
            case 2:
                //广告下载
                Lg.d("=======", "apk（文件）下载");
                // The download starts only inside onGranted, so it runs after the user answers the
                // prompt. request() must be the last call in the chain. Downloader exceptions are
                // logged, not rethrown.
                PermissionMgr.permission("STORAGE").setDesc("存储权限：用于用户下载和保存文件。").callback(new PermissionMgr.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            SystemDownloader helper=  new SystemDownloader(context);
                            helper.setUrl(model.getAdvert_param_1())
                                    .start();
                        } catch (Exception e) {
                            Lg.e("download,error:" +e.getMessage());
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.s(context,"未授权，无法下载文件。");
                    }
                }).request();
                break;
            case 3:
                Lg.d("=======","微信小程序");
                // Argument order matters: advert_param_3 is the app id, advert_param_2 the mini
                // program user name, advert_param_1 the page path.
                toSmallProgram(context,model.getAdvert_param_3(),model.getAdvert_param_2(),model.getAdvert_param_1());
                break;
        }
        // The report is sent for every type right after the action starts, with no callback. For
        // type 2 it is sent before the permission answer arrives.
        pushRecord(aid, 2,context,null);
    }

    private static void toSmallProgram(AppCompatActivity context, String appid, String userName,String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        //判断是否安装微信
        if(!api.isWXAppInstalled()){
            // Without WeChat installed, only a toast is shown and no request is sent.
            Toast.makeText(context, "请安装手机微信", Toast.LENGTH_LONG).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; // 拉起小程序页面的可带参路径
        // Always opens the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 打开正式版
        api.sendReq(req);
    }

    /**
     * Sends aid and recordType with an empty third argument. With a null callback the result is
     * only logged. onError passes only the exception message on.
     */
    public static void pushRecord(String aid, int recordType,LifecycleOwner owner,final Callback callback){
        RetrofitMethod.pushRecord(aid,recordType,"",new RootObserver<BaseModel<Object>>(owner) {
            @Override
            public void onNext(BaseModel<Object> data) {
                Lg.d("---advmodel---","data:" +  data.toString());
                if (callback!=null) callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                Lg.d("---advmodel---","error:" +  e.getMessage());
                if (callback!=null) callback.onError(e.getMessage());
            }
        });
    }


}
