package com.fh.unimodule;

public final class R {
    private R() {}
    public static final class drawable {
        private drawable() {}
        public static int back = 2131165272;
        public static int circle = 2131165285;
        public static int ic_launcher_background = 2131165403;
        public static int perm_btn_confirm_corners = 2131165453;
        public static int perm_btn_corners = 2131165454;
        public static int perm_desc_corners = 2131165455;
    }
    public static final class id {
        private id() {}
        public static int LinearLayout1 = 2131230725;
        public static int camera = 2131230834;
        public static int container = 2131230874;
        public static int explain_cancel = 2131230980;
        public static int explain_confirm = 2131230981;
        public static int express_container = 2131230983;
        public static int grid_photo = 2131231042;
        public static int image = 2131231065;
        public static int my_edittext = 2131231186;
        public static int my_frame = 2131231187;
        public static int nav_top_bar = 2131231189;
        public static int permission_text = 2131231221;
        public static int permission_title = 2131231222;
        public static int text_nodata = 2131231385;
        public static int tv_image_count = 2131231457;
        public static int view_cad = 2131231480;
    }
    public static final class layout {
        private layout() {}
        public static int activity_album = 2131427356;
        public static int banner_view = 2131427358;
        public static int cadglview = 2131427359;
        public static int camera_view = 2131427360;
        public static int item_picture = 2131427443;
        public static int ks_view = 2131427444;
        public static int permission_explain_asnc_dialog = 2131427508;
        public static int permission_explain_dialog = 2131427509;
    }
    public static final class mipmap {
        private mipmap() {}
        public static int icon_deg = 2131558411;
        public static int icon_psani = 2131558412;
        public static int icon_xiace = 2131558413;
        public static int img_sxto = 2131558418;
    }
    public static final class style {
        private style() {}
        public static int bold = 2131821340;
    }
    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951621;
    }
}
