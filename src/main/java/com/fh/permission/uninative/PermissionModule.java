/*
 * Checks and requests Android permissions for uni-app pages and for native callers, and reports
 * each outcome through doCallback to the callback stored in mCallback. reqPermInner is the main
 * path, and already granted permissions report true at once. Otherwise an optional centered
 * explanation with confirm and cancel may come first. Then the top explanation shows while the
 * module opens the all-files access screen, asks through EasyPermissions, or, once the request
 * code has a stored denial, opens the app settings dialog. Results return through the
 * EasyPermissions callbacks, onRequestPermissionsResult and onActivityResult. Only one request is
 * tracked at a time, since each call overwrites mCallback, mRationale, mReqCode and mPerms.
 */
package com.fh.permission.uninative;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fh.permission.PermCallback;
import com.fh.permission.PermissionExplainAsncDialog;
import com.fh.permission.PermissionExplainDialog;
import com.fh.unibase.BaseModule;
import com.fh.unibase.config.ConstantConfig;
import com.fh.unibase.utils.ModuleUtils;
import com.fh.unibase.utils.PreferencesUtil;
import com.fh.unimodule.R;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionModule extends BaseModule implements EasyPermissions.PermissionCallbacks {
    /**
     * Preference key prefix; the key for a request code is set true on its first denial and then
     * blocks further runtime requests for that code.
     */
    protected String denyKeyPrefix = "permDeny";
    /**
     * Request codes for the usage access and overlay settings screens, kept apart from the codes
     * callers pass.
     */
    protected int REQUEST_CODE_USAGE_ACCESS_SETTINGS = 900;
    protected int REQUEST_CODE_DRAW_OVERLAY_PERMISSION = 901;
    /**
     * Holds a UniJSCallback or a PermCallback; doCallback picks the call by runtime type.
     */
    protected Object mCallback;
    protected String mRationale;
    protected Integer mReqCode;
    protected String[] mPerms;
    PermissionExplainDialog mPermissionExplainDialog;
    PermissionExplainAsncDialog mPermissionExplainAsncDialog;

    /**
     * reqPermN does not call init(), so native callers rely on the context given here.
     */
    public PermissionModule(Context c) {
        mContext = c;
    }

    public PermissionModule(){ }

    @Override
    protected void init() {
        super.init();
    }

    @JSMethod(uiThread = false)
    public JSONObject hasPerm(String perms) {
        init();
        // Splits on commas without trimming, so "a, b" yields "a" and " b".
        String[] perm = perms.split(",");
        return ModuleUtils.success(EasyPermissions.hasPermissions(mContext, perm));
    }

    @JSMethod(uiThread = true)
    public void reqPerm(final JSONObject permJSON, final UniJSCallback callback) {
        init();
        reqPermInner(permJSON, callback);
    }

    public void reqPermN(final JSONObject permJSON, final PermCallback callback) {
        reqPermInner(permJSON, callback);
    }

    /**
     * Reads rationale, request_code, perms and optionally perms1, is_asnc and go_setting from
     * permJSON; request_code must be present because it is unboxed into an int.
     */
    protected void reqPermInner(final JSONObject permJSON, final Object callback) {
        mCallback = callback;
        Log.d("BaseModule", "reqPerm: "+permJSON.toJSONString());
        String rationale = permJSON.getString("rationale");
        this.mRationale = rationale;
        final int reqCode = permJSON.getInteger("request_code");
        this.mReqCode = reqCode;
        String[] perms = permJSON.getString("perms").split(",");
        Log.d("BaseModule", "reqPermInner: "+Build.VERSION.SDK_INT);
        // All-files access has no runtime permission below API 30, so such a request uses the list
        // in perms1 instead and skips the centered explanation.
        if(Build.VERSION.SDK_INT  <   Build.VERSION_CODES.R ){
            if(Arrays.asList(perms).contains("android.permission.MANAGE_EXTERNAL_STORAGE") ){
                perms = permJSON.getString("perms1").split(",");
                permJSON.put("is_asnc",false);
            }
        }
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            doCallback(ModuleUtils.success(true));
            return;
        }
        // Only an explicit true enables the centered explanation; a missing key means false.
        boolean isAsnc = permJSON.containsKey("is_asnc") && permJSON.getBoolean("is_asnc") == true;

        Log.d("BaseModule", "reqPermInner: "+isAsnc);
        // Both dialogs are built once on first use and reused, so each request overwrites the
        // previous code and text.
        if(mPermissionExplainAsncDialog == null){
            Log.d("BaseModule", "reqPermInner: "+" PermissionExplainAsncDialog"+isAsnc);
            mPermissionExplainAsncDialog = new PermissionExplainAsncDialog(mContext);
        }
        if(mPermissionExplainDialog == null){
            mPermissionExplainDialog = new PermissionExplainDialog(mContext);
        }

        // On confirm the dialogs close and this method reruns with is_asnc false, which skips this
        // branch; cancel reports false. Because both dialogs share a preference key, the rerun's
        // top dialog stays hidden for this code.
        if(isAsnc && mPermissionExplainAsncDialog.setCode(reqCode).canShow()){
            Log.d("BaseModule", "reqPermInner: go asnc");
            mPermissionExplainAsncDialog.setCode(reqCode).setTitle("权限说明").setText(rationale)
                    .setConfirm(R.id.explain_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogDismiss();
                            permJSON.put("is_asnc",false);
                            reqPermInner( permJSON,  callback);
                        }
                    })
                    .setsCancel(R.id.explain_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doCallback(ModuleUtils.success(false));
                        }
                    }).show();
            return;
        }
        Log.d("BaseModule", "reqPermInner:xxxx ");
        // Stays up while the request below runs, until doCallback dismisses it.
        mPermissionExplainDialog.setCode(reqCode).setTitle("权限说明").setText(rationale).show();
        Log.d("BaseModule", "reqPermInner: Arrays.asList(perms).contains(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE"+Arrays.asList(perms)
                .contains("android.permission.MANAGE_EXTERNAL_STORAGE") );
        // All-files access is granted on a settings screen, so the answer comes back through
        // onActivityResult.
        if(Arrays.asList(perms).contains("android.permission.MANAGE_EXTERNAL_STORAGE") ){
            manageStore();
            return;
        }
        if (checkCanReq(reqCode)) {
            mPerms = perms;
            EasyPermissions.requestPermissions((Activity) mContext, rationale, reqCode, perms);
        } else {
            // After a stored denial, go_setting set to false reports false; a missing go_setting
            // opens the settings dialog.
            if(permJSON.containsKey("go_setting") && !permJSON.getBoolean("go_setting")){
                doCallback(ModuleUtils.success(false));
                return;
            }
            rationaleDialog();
        }
    }

    /**
     * Both dialogs close before every report; with no stored callback nothing is sent, and
     * mCallback keeps its value afterwards.
     */
    protected void doCallback(Object data){
        dialogDismiss();
        if(mCallback!=null){
            Log.d("BaseModule", "doCallback: " +(mCallback instanceof PermCallback) +","+(mCallback instanceof UniJSCallback));
            if(mCallback instanceof UniJSCallback){
                ((UniJSCallback)mCallback).invoke(data);
            }else{
                ((PermCallback)mCallback).invoke(data);
            }
        }
    }


    @JSMethod(uiThread = true)
    public JSONObject denyedPerm(final int reqCode) {
        String key = denyKeyPrefix + reqCode;
        return ModuleUtils.success(PreferencesUtil.getAppPreferences(mContext).getBoolean(key, false));
    }

    /**
     * From API 30 opens this app's all-files access page with mReqCode, falling back to the
     * general all-files list if that launch throws; below 30 it only logs.
     */
    public void manageStore(){
        Log.d("BaseModule", "manageStore: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                ((Activity) mContext).startActivityForResult(intent,mReqCode);
            } catch (Exception ex) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                ((Activity) mContext).startActivityForResult(intent,mReqCode);
            }
        }else{
            Log.d("BaseModule", "manageStore:  sdk lower"+Build.VERSION.SDK_INT);
        }
    }
    /**
     * EasyPermissions calls this for the granted part of a result; a partial grant also triggers
     * onPermissionsDenied, which alone reports it.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("BaseModule", "onPermissionsDenied: ");
        dialogDismiss();
        if (mPerms != null && !EasyPermissions.hasPermissions(mContext, mPerms)) {
            return;
        }
        doCallback(ModuleUtils.success(true));
    }

    /**
     * Example: the first denial of code 7 stores true under permDeny7 and reports false; a later
     * denial of code 7 opens the settings dialog and sends no result here.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("BaseModule", "onPermissionsDenied: ");
        dialogDismiss();
        String key = denyKeyPrefix + requestCode;
        if (!PreferencesUtil.getAppPreferences(mContext).getBoolean(key, false)) {
            PreferencesUtil.getAppPreferences(mContext).put(key, true);
            doCallback(ModuleUtils.success(false));
        } else {
            rationaleDialog();
        }
    }

    /**
     * Uses the rationale stored by the latest reqPermInner call.
     */
    protected void rationaleDialog() {
        new AppSettingsDialog
                .Builder((Activity)mContext)
                .setTitle("缺少权限")
                .setRationale(mRationale)
                .setNegativeButton("取消")
                .setPositiveButton("去设置")
                 .build().show();
    }


    /**
     * True until a denial has been stored for reqCode.
     */
    protected boolean checkCanReq(final int reqCode) {
        String key = denyKeyPrefix + reqCode;
        return !PreferencesUtil.getAppPreferences(mContext).getBoolean(key, false);
    }

    @JSMethod(uiThread = false)
    public JSONObject hasUsageStatsPermission() {
        init();
        return ModuleUtils.success(hasUsageStatsPermissionCommon());
    }

    /**
     * Only MODE_ALLOWED counts, so a default or ignored mode reads as not granted.
     */
    protected boolean hasUsageStatsPermissionCommon() {
        AppOpsManager appOps = (AppOpsManager) mContext
                .getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), mContext.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Opens usage access settings when missing, via startActivityForResult, so the return is
     * handled in onActivityResult.
     */
    @JSMethod(uiThread = true)
    public void requestUsageStatsPermission(final UniJSCallback callback) {
        mCallback = callback;
        init();
        boolean hasPermission = hasUsageStatsPermissionCommon();
        if (!hasPermission) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            ((Activity) mContext).startActivityForResult(intent,REQUEST_CODE_USAGE_ACCESS_SETTINGS);
        } else {
            doCallback(ModuleUtils.success(hasPermission));
        }
    }

    @JSMethod(uiThread = false)
    public JSONObject hasOverlayPermission() {
        init();
        return ModuleUtils.success(hasOverlayPermissionCommon());
    }

    /**
     * Settings.canDrawOverlays exists from API 23.
     */
    protected boolean hasOverlayPermissionCommon() {
        return Settings.canDrawOverlays(mContext);
    }

    /**
     * Opens this app's overlay settings page when missing; otherwise reports true at once.
     */
    @JSMethod(uiThread = true)
    public void requestOverlayPermission(final UniJSCallback callback) {
        mCallback = callback;
        init();
        boolean hasPermission = hasOverlayPermissionCommon();
        if (!hasPermission) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));
            ((Activity) mContext).startActivityForResult(intent,REQUEST_CODE_DRAW_OVERLAY_PERMISSION);
        } else {
            doCallback(ModuleUtils.success(hasPermission));
        }
    }

    /**
     * Checks all-files access and, when it is missing, opens its settings screen as manageStore
     * does; the answer comes back through onActivityResult.
     */
    @JSMethod(uiThread = true)
    public void requestManageStorePermission(final UniJSCallback callback) {
        mCallback = callback;
        init();
        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
        if (!hasPermission) {
            mReqCode = ConstantConfig.StoreCode;
            manageStore();
        } else {
            doCallback(ModuleUtils.success(hasPermission));
        }
    }

    /**
     * Opens this app's details page; no result is reported.
     */
    @JSMethod(uiThread = true)
    public void goSetting(){
        init();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        //设置访问地址
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        mContext.startActivity(intent);
    }


    /**
     * The two settings codes recheck their permission, report it and show a toast when it is
     * missing; every other code goes to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_DRAW_OVERLAY_PERMISSION) {
            boolean hasPermission = hasOverlayPermissionCommon();
            doCallback(ModuleUtils.success(hasPermission));
            // Handle the result for system alert window permission request
            if(!hasPermission){
                Toast.makeText(mContext, "SYSTEM_ALERT_WINDOW 权限未授予", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == REQUEST_CODE_USAGE_ACCESS_SETTINGS){
            // Handle the result for package usage access permission request
            boolean hasPermission = hasUsageStatsPermissionCommon();
            doCallback(ModuleUtils.success(hasPermission));
            if(!hasPermission){
                Toast.makeText(mContext, "PACKAGE_USAGE_STATS 权限未授予", Toast.LENGTH_SHORT).show();
            }
        }else{
            // EasyPermissions handles the request result.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    /**
     * Settings screens come back cancelled even when the user granted there, so the usage, overlay
     * and all-files codes recheck their permission first; otherwise RESULT_CANCELED reports -1 and
     * any other result reports true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("BaseModule", "onActivityResult: ");
            Log.d("BaseModule", "onRationaleDenied: " + requestCode + "," + resultCode);
            dialogDismiss();
            boolean granted = requestCode == REQUEST_CODE_USAGE_ACCESS_SETTINGS ? hasUsageStatsPermissionCommon()
                    : requestCode == REQUEST_CODE_DRAW_OVERLAY_PERMISSION ? hasOverlayPermissionCommon()
                    : Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Integer.valueOf(requestCode).equals(mReqCode) && Environment.isExternalStorageManager();
            if(resultCode == Activity.RESULT_CANCELED && !granted){
                doCallback(ModuleUtils.success(-1));
            }else{
                doCallback(ModuleUtils.success(true));
            }
    }

    /**
     * Null checks let this run before either dialog has been built.
     */
    public void dialogDismiss(){
        if(mPermissionExplainAsncDialog != null){
            mPermissionExplainAsncDialog.dismiss();
        }
        if(mPermissionExplainDialog !=null){
            mPermissionExplainDialog.dismiss();
        }
    }

}
