/*
 * Base of the app's dialogs: the subclass gives the layout, finds its views in initView and sets
 * its listeners in initListener, both run when the dialog is created. The buttons report to the
 * ResultCallback.
 */
package com.example.unimpdemo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog {

    public interface ResultCallback {
        void onRight();

        void onLeft();
    }

    protected Context context;
    protected ResultCallback callback;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, ResultCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        initView();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initListener();

    protected int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
