/*
 * Top-aligned explanation dialog with the same show-once rule as PermissionExplainAsncDialog and
 * the same preference keys, so a code already shown by either dialog keeps both hidden. Its
 * setters fill the title and text views of its layout and return this type for chaining.
 */
package com.fh.permission;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fh.unibase.config.ConstantConfig;
import com.fh.unibase.utils.PreferencesUtil;
import com.fh.unimodule.R;

/**
 * 权限说明弹窗
 */
public class PermissionExplainDialog extends ExplainDialog {

    private int mCode = 0;
    private boolean mCanShow = true;
    public PermissionExplainDialog(Context context) {
        super(context, R.layout.permission_explain_dialog);
        getWindow().setGravity(Gravity.TOP);
    }

    public PermissionExplainDialog(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public PermissionExplainDialog setTitle(String title){
        TextView tv = findViewById(R.id.permission_title);
        tv.setText(title);
        return  this;
    }


    @Override
    public PermissionExplainDialog setText(String text){
        TextView tv = findViewById(R.id.permission_text);
        tv.setText(text);
        return  this;
    }

    @Override
    public PermissionExplainDialog setCode(int code){
        this.mCode = code;
        return  this;
    }

    @Override
    public void show() {
        // A positive code is shown only while its preference flag is unset, and setting the flag
        // first makes any later call dismiss instead.
        if(mCode > 0){
            String key = ConstantConfig.explainPrefix+mCode;
            if(!PreferencesUtil.getAppPreferences(getContext()).getBoolean(key,false)) {
                PreferencesUtil.getAppPreferences(getContext()).put(key, true);
                super.show();
            }else{
                mCanShow = false;
                dismiss();
            }
        }else{
            super.show();
        }
    }

    /**
     * True while the flag for the current code is unset; with code 0 it reads a key that show()
     * never writes.
     */
    @Override
    public boolean canShow() {
        String key = ConstantConfig.explainPrefix+mCode;
       return !PreferencesUtil.getAppPreferences(getContext()).getBoolean(key,false);
    }
}
