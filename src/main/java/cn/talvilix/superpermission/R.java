package cn.talvilix.superpermission;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f050022;

    public static int colorAccent = 0x7f05003c;

    public static int colorPrimary = 0x7f05003d;

    public static int colorPrimaryDark = 0x7f05003e;

    public static int main_color = 0x7f050088;

    public static int pm_dialog_cancle_colors = 0x7f0500e7;

    public static int pm_dialog_sure_colors = 0x7f0500e8;

    public static int pm_dialog_text_cancle_color = 0x7f0500e9;

    public static int pm_dialog_text_sure_color = 0x7f0500ea;

    public static int white = 0x7f05015d;

    private color() {}
  }

  public static final class dimen {
    public static int pm_btn_radius = 0x7f0601a4;

    public static int pm_dialog_bg_radius = 0x7f0601a5;

    public static int pm_dialog_btn_height = 0x7f0601a6;

    public static int pm_dialog_btn_margin = 0x7f0601a7;

    public static int pm_dialog_btn_radius = 0x7f0601a8;

    public static int pm_dialog_btn_text_size = 0x7f0601a9;

    public static int pm_dialog_input_text_size = 0x7f0601aa;

    public static int pm_dialog_margin_bottom = 0x7f0601ab;

    public static int pm_dialog_margin_start_end = 0x7f0601ac;

    public static int pm_dialog_margin_top = 0x7f0601ad;

    public static int pm_dialog_msg_text_size = 0x7f0601ae;

    public static int pm_dialog_padding_start_end = 0x7f0601af;

    public static int pm_dialog_title_text_size = 0x7f0601b0;

    public static int pm_policy_dialog_bg_radius = 0x7f0601b1;

    private dimen() {}
  }

  public static final class drawable {
    public static int pm_cancle_g_bg = 0x7f070110;

    public static int pm_dialog_bg = 0x7f070111;

    public static int pm_main_g_bg = 0x7f070112;

    public static int syn_dialog_bg = 0x7f070126;

    private drawable() {}
  }

  public static final class id {
    public static int btn_left = 0x7f080069;

    public static int btn_right = 0x7f08006a;

    public static int btn_single = 0x7f08006d;

    public static int dialog_content = 0x7f0800e1;

    public static int dialog_title = 0x7f0800e2;

    public static int it_double = 0x7f080163;

    private id() {}
  }

  public static final class layout {
    public static int layout_pm_dialog = 0x7f0b0075;

    public static int layout_syn_dialog = 0x7f0b0076;

    private layout() {}
  }

  public static final class string {
    public static int permission_dialog_title = 0x7f1001fd;

    public static int permission_m_notify = 0x7f1001fe;

    public static int permission_notify_add = 0x7f1001ff;

    public static int permission_r_notify = 0x7f100200;

    public static int permission_r_notify_add = 0x7f100201;

    public static int permission_xc_notify = 0x7f100202;

    private string() {}
  }

  public static final class style {
    public static int ActivityTranslucent = 0x7f110002;

    public static int AppTheme = 0x7f11000d;

    public static int DialogsStyle = 0x7f1100fc;

    public static int DoubleCancleBtnStyle = 0x7f1100fd;

    public static int DoubleEnableBtnStyle = 0x7f1100fe;

    public static int PmBtnLayoutStyle = 0x7f11012f;

    public static int PmMsgTextStyle = 0x7f110130;

    public static int PmTitleTextStyle = 0x7f110131;

    public static int SingleBtnStyle = 0x7f11015c;

    public static int SynContentTextStyle = 0x7f11015f;

    public static int SynTitleTextStyle = 0x7f110160;

    public static int transActAnimation = 0x7f110328;

    private style() {}
  }
}
