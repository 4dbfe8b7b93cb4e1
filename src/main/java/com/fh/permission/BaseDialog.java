/*
 * Base dialog that shows a layout resource on a transparent window and offers chainable helpers
 * that attach click listeners to views in that layout.
 */
package com.fh.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 基础弹窗
 */
public class BaseDialog extends Dialog {

    protected int mLayoutId;
    protected Context mContext;
    protected TextView mConfirmTv;
    protected TextView mCancelTv;

    /**
     * Sets no content view, so the click helpers need the layout constructor or a later
     * setContentView.
     */
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int layoutId) {
        super(context);
        this.mContext = context;
        this.mLayoutId = layoutId;
        setContentView(layoutId);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * Lets the dialog's fields take focus and open the keyboard, resizes the window for the
     * keyboard and starts with the keyboard hidden.
     */
    public void setInput(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate", "onCreate: ");
        super.onCreate(savedInstanceState);
    }

    /**
     * The id must name a TextView in the content view; returns this so calls chain, as
     * PermissionModule does.
     */
    public BaseDialog setConfirm( int id, View.OnClickListener onClickListener){
        findViewById(id).setOnClickListener(onClickListener);
        return this;
    }

    public BaseDialog setsCancel(int id, View.OnClickListener onClickListener){
        findViewById(id).setOnClickListener(onClickListener );
        return this;
    }
}
