package com.example.unimpdemo;

public final class R {
    private R() {}

    public static final class anim {
        public static int dcloud_unimp_close_exit=2130772019;
        public static int dcloud_unimp_host_close_exit=2130772021;
        public static int dcloud_unimp_host_open_enter=2130772022;
        public static int dcloud_unimp_open_enter=2130772023;
        private anim() {}
    }

    public static final class color {
        public static int app_theme_color=2131034141;
        public static int black=2131034146;
        public static int black_11=2131034147;
        public static int black_12=2131034148;
        public static int black_22=2131034149;
        public static int black_33=2131034150;
        public static int black_66=2131034151;
        public static int black_99=2131034152;
        public static int black_a9=2131034153;
        public static int black_b=2131034154;
        public static int black_c=2131034155;
        public static int black_cc=2131034156;
        public static int black_d=2131034157;
        public static int black_e=2131034158;
        public static int colorAccent=2131034172;
        public static int colorPrimary=2131034173;
        public static int colorPrimaryDark=2131034174;
        public static int common_dialog_bg_colors=2131034175;
        public static int common_dialog_cancle_colors=2131034176;
        public static int common_dialog_text_cancle_color=2131034177;
        public static int common_dialog_text_sure_color=2131034178;
        public static int white=2131034461;
        public static int white_trans_33=2131034462;
        public static int white_trans_70=2131034463;
        private color() {}
    }

    public static final class dimen {
        public static int common_btn_radius=2131099735;
        public static int common_dialog_bg_radius=2131099736;
        public static int common_dialog_btn_height=2131099737;
        public static int common_dialog_btn_margin=2131099738;
        public static int common_dialog_btn_radius=2131099739;
        public static int common_dialog_btn_text_size=2131099740;
        public static int common_dialog_input_text_size=2131099741;
        public static int common_dialog_margin_bottom=2131099742;
        public static int common_dialog_margin_start_end=2131099743;
        public static int common_dialog_margin_top=2131099744;
        public static int common_dialog_msg_text_size=2131099745;
        public static int common_dialog_title_text_size=2131099746;
        private dimen() {}
    }

    public static final class drawable {
        public static int common_dialog_bg=2131165286;
        public static int ic_close=2131165401;
        private drawable() {}
    }

    public static final class id {
        public static int btn_left=2131230825;
        public static int btn_right=2131230826;
        public static int dialog_content=2131230945;
        public static int dialog_title=2131230946;
        public static int fl_ad_container=2131231015;
        public static int fl_place_holder_container=2131231017;
        public static int it_double=2131231075;
        public static int it_normal_root=2131231076;
        public static int iv_logo=2131231087;
        public static int ll_content=2131231117;
        public static int policy_content=2131231228;
        public static int policy_title=2131231229;
        private id() {}
    }

    public static final class layout {
        public static int activity_boot=2131427357;
        public static int dialog_agreement=2131427416;
        public static int dialog_policy_refuse=2131427418;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher=2131558409;
        public static int ic_launcher_round=2131558410;
        private mipmap() {}
    }

    public static final class string {
        public static int TencentAppId=2131755015;
        public static int WxAppId=2131755019;
        public static int WxAppSecret=2131755020;
        public static int app_name=2131755056;
        public static int channel=2131755084;
        public static int common_dialog_disagree_notify_1=2131755091;
        public static int common_dialog_disagree_notify_2=2131755092;
        public static int common_dialog_disagree_notify_title_1=2131755093;
        public static int common_dialog_disagree_notify_title_2=2131755094;
        public static int common_policy_msg_end=2131755096;
        public static int common_policy_msg_priv=2131755097;
        public static int common_policy_msg_start=2131755098;
        public static int common_policy_msg_user=2131755099;
        public static int common_policy_refuse_btn_agree=2131755100;
        public static int common_policy_refuse_btn_refuse=2131755101;
        public static int common_policy_refuse_msg=2131755102;
        public static int common_policy_refuse_title=2131755103;
        public static int common_policy_title=2131755104;
        public static int common_setting_disagree_notify_title=2131755105;
        public static int google_ad_app=2131755433;
        public static int google_ad_banner=2131755434;
        public static int google_ad_splash=2131755435;
        public static int informationCollectionChecklist=2131755440;
        public static int informationSharingChecklist=2131755441;
        public static int policy_desc=2131755526;
        public static int privacyAgreement=2131755528;
        public static int umengKey=2131755720;
        public static int userAgreement=2131755721;
        public static int vipAgreement=2131755726;
        private string() {}
    }

    public static final class style {
        public static int AppTheme=2131820557;
        public static int DialogBtnContainer=2131820790;
        public static int DialogBtnLeftStyle=2131820791;
        public static int DialogBtnRightStyle=2131820792;
        public static int DialogContenttStyle=2131820793;
        public static int DialogTitleStyle=2131820794;
        public static int baseDialogStyle=2131821339;
        private style() {}
    }
}
