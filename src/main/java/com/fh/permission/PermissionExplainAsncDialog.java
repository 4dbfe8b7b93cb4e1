/*
 * Centered explanation dialog shown at most once per positive code across app runs. show() checks
 * a boolean in app preferences under ConstantConfig.explainPrefix plus the code. On the first call
 * it sets the flag and shows, and on later calls it dismisses; codes of 0 or less always show.
 * canShow reads the same flag so a caller can decide before showing. PermissionExplainDialog uses
 * the same key, so once either dialog shows for a code, both stay hidden for it afterwards.
 */
package com.fh.permission;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.fh.unibase.config.ConstantConfig;
import com.fh.unibase.utils.PreferencesUtil;
import com.fh.unimodule.R;

public class PermissionExplainAsncDialog extends ExplainDialog {

    private int mCode = 0;
    private boolean mCanShow = true;
    private final String TAG = "AsncDialog";
    public PermissionExplainAsncDialog(Context context) {
        super(context, R.layout.permission_explain_asnc_dialog);
        getWindow().setGravity(Gravity.CENTER);
    }

    public PermissionExplainAsncDialog(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public ExplainDialog setTitle(String title){
        TextView tv = findViewById(R.id.permission_title);
        tv.setText(title);
        return  this;
    }


    @Override
    public ExplainDialog setText(String text){
        TextView tv = findViewById(R.id.permission_text);
        tv.setText(text);
        return  this;
    }

    @Override
    public ExplainDialog setCode(int code){
        this.mCode = code;
        return  this;
    }

    private boolean firstShow = false;
    @Override
    public void show() {
        firstShow = false;
        Log.d("AsncDialog", "show: "+mCode);
        if(mCode > 0){
            // Example: code 3 shows once and stores true under the prefix plus "3", and every
            // later show for code 3 dismisses.
            String key = ConstantConfig.explainPrefix+mCode;
            if(!PreferencesUtil.getAppPreferences(getContext()).getBoolean(key,false)) {
                PreferencesUtil.getAppPreferences(getContext()).put(key, true);
                super.show();
                firstShow = true;
            }else{
                mCanShow = false;
                dismiss();
            }
        }else{
            super.show();
        }
    }

    @Override
    public boolean canShow() {
        String key = ConstantConfig.explainPrefix+mCode;
       return !PreferencesUtil.getAppPreferences(getContext()).getBoolean(key,false);
    }
}
