/*
 * Shows the fixed refuse-policy layout and forwards a left or right button tap to the callback
 * before dismissing itself.
 */
package com.example.unimpdemo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.unimpdemo.R;

public class PolicyRefuseDialog extends BaseDialog {

    TextView btnLeft;
    TextView btnRight;

    public PolicyRefuseDialog(Context context, ResultCallback callback) {
        super(context, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_policy_refuse;
    }

    @Override
    protected void initView() {

        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);
    }

    @Override
    protected void initListener() {
        // The buttons are looked up in initView, which must run before these listeners are set, or
        // btnRight is still null.
        btnRight.setOnClickListener(view -> {
            callback.onRight();
            dismiss();
        });

        btnLeft.setOnClickListener(view -> {
            callback.onLeft();
            dismiss();
        });
    }
}
