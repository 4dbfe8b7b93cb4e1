/*
 * Shows a privacy consent dialog whose texts, links, theme color and callback come from a Builder.
 * The constructor copies the Builder's values and derives one corner radius. The overridden hooks
 * then supply the layout id, build the views in initView and wire the buttons in initListener. The
 * body text joins string resources with the app name and SDK description, and the privacy and
 * user-agreement parts open their URLs through OutOpenWebUtil when tapped. Both buttons report to
 * the callback and then dismiss.
 */
package com.example.unimpdemo.dialog;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.unimpdemo.R;
import com.example.unimpdemo.util.OutOpenWebUtil;

public class PolicyNotifyDialog extends BaseDialog {

    private String appName;
    private int layoutId;
    private int radius;
    private String appPolicyUrl;
    private String userPolicyUrl;
    private String appSdkDesc;
    private int appThemeColor;

    TextView btnLeft;
    TextView btnRight;


    /**
     * Leaves every Builder-supplied field at its default, so layoutId and radius are 0 with this
     * constructor.
     */
    public PolicyNotifyDialog(Context context) {
        super(context);
    }

    public PolicyNotifyDialog(Builder builder) {
        super(builder.context, builder.callback);
        context = builder.context;
        layoutId = builder.layoutId;
        appThemeColor = builder.appThemeColor;
        appName = builder.appName;
        appPolicyUrl = builder.appPolicyUrl;
        userPolicyUrl = builder.userPolicyUrl;
        appSdkDesc = builder.appSdkDesc;
        // The callback is also passed to super; assigning it again keeps the field equal to the
        // Builder's value.
        callback = builder.callback;

        // One radius, from dip2px(10), is shared by both button backgrounds.
        radius = dip2px(10);
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    protected void initView() {
        TextView policyTitle = findViewById(R.id.policy_title);
        TextView policyContent = findViewById(R.id.policy_content);
        initDesc(policyTitle, policyContent);

        btnLeft = findViewById(R.id.btn_left);
        btnRight = findViewById(R.id.btn_right);

        /**设置 绘制的弧度*/
        GradientDrawable btnRightDrawable = new GradientDrawable();
        btnRightDrawable.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x and y radii for the top-left, top-right, bottom-right and
        // bottom-left corners, so all four corners are rounded equally.
        btnRightDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        btnRightDrawable.setColor(appThemeColor);                   //设置此形状的内部颜色

        /**设置 使用上面drawable作为背景色*/
        btnRight.setBackgroundDrawable(btnRightDrawable);

        /**设置 绘制的弧度*/
        GradientDrawable btnLeftDrawable = new GradientDrawable();
        btnLeftDrawable.setShape(GradientDrawable.RECTANGLE);
        btnLeftDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        // The left button gets only an outline of width dip2px(1) in the cancel color and no fill,
        // unlike the filled right button.
        btnLeftDrawable.setStroke(dip2px(1), context.getResources().getColor(R.color.common_dialog_cancle_colors));

        /**设置 使用上面drawable作为背景色*/
        btnLeft.setBackgroundDrawable(btnLeftDrawable);
    }

    private void initDesc(TextView titleText, TextView contentText) {
        //文本内容中的应用名字需要替换成不同的应用名称
        titleText.setText(context.getString(R.string.common_policy_title));

        String content = context.getResources().getString(R.string.common_policy_msg_start);
        // Only the start string is formatted, so only it can carry the app-name placeholder.
        content = String.format(content, appName);
        SpannableString s1 = new SpannableString(content);

        String content2 = context.getString(R.string.common_policy_msg_priv);
        SpannableString s2 = new SpannableString(content2);
        String content3 = context.getString(R.string.common_policy_msg_user);
        SpannableString s3 = new SpannableString(content3);
        String content4 = context.getResources().getString(R.string.common_policy_msg_end);
        SpannableString s4 = new SpannableString(content4);
        // appSdkDesc must be set on the Builder, since a SpannableString cannot wrap null.
        SpannableString s5 = new SpannableString(appSdkDesc);

        //用户协议点击事件
        ClickableSpan clickableSpanPoli = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // This span is attached to s3, the user-agreement text, and opens userPolicyUrl.
                OutOpenWebUtil.openUrl(context, userPolicyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link color and underline first; both are then
                // overridden with the theme color and no underline.
                super.updateDrawState(ds);
                ds.setColor(appThemeColor);     //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE over the whole range makes the entire segment tappable without
        // growing when text is appended at its edges.
        s3.setSpan(clickableSpanPoli, 0, s3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私协议点击事件
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Attached to s2, the privacy text, and opens appPolicyUrl.
                OutOpenWebUtil.openUrl(context, appPolicyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(appThemeColor);     //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }
        };
        s2.setSpan(clickableSpanUser, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Resulting order: formatted start text, privacy link, the joining character 和,
        // user-agreement link, end text, then the SDK description.
        contentText.append(s1);
        contentText.append(s2);
        contentText.append("和");
        contentText.append(s3);
        contentText.append(s4);
        // Without the LinkMovementMethod set next, the clickable spans would be drawn but would
        // not receive taps.
        contentText.append(s5);

        //文本 加上 点击事件
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        // The callback runs before dismiss, and it must be non-null because it is called directly.
        btnRight.setOnClickListener(view -> {
            callback.onRight();
            dismiss();
        });

        btnLeft.setOnClickListener(view -> {
            callback.onLeft();
            dismiss();
        });
    }

    /**
     * Collects values through chained setters and does no validation; builder() creates the
     * dialog, and anything left unset keeps its default.
     */
    public static class Builder {
        private Context context;
        private int layoutId;
        private String appName;
        private String appPolicyUrl;
        private String userPolicyUrl;
        private String appSdkDesc;
        private int appThemeColor;
        private BaseDialog.ResultCallback callback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setAppThemeColor(int appThemeColor) {
            this.appThemeColor = appThemeColor;
            return this;
        }

        public Builder setAppPolicyUrl(String appPolicyUrl) {
            this.appPolicyUrl = appPolicyUrl;
            return this;
        }

        public Builder setUserPolicyUrl(String userPolicyUrl) {
            this.userPolicyUrl = userPolicyUrl;
            return this;
        }

        public Builder setAppSdkDesc(String appSdkDesc) {
            this.appSdkDesc = appSdkDesc;
            return this;
        }

        public Builder setCallback(BaseDialog.ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public PolicyNotifyDialog builder() {
            return new PolicyNotifyDialog(this);
        }
    }
}
