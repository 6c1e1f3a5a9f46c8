package com.gf.p2h5twtw.hwyad.gash;

public final class R {
  private R() {}

  public static final class drawable {
    public static int app_icon = 0x7f080056;
    public static int app_icon_round = 0x7f080057;
    public static int bjm_splash = 0x7f080064;
    public static int node_modules_reactnative_libraries_newappscreen_components_logo = 0x7f0801b2;
    public static int node_modules_reactnavigationstack_dist_views_assets_backicon = 0x7f0801b3;
    public static int node_modules_reactnavigationstack_dist_views_assets_backiconmask = 0x7f0801b4;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_account_manage_head = 0x7f0801b5;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_account_manage_head_new = 0x7f0801b6;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_alipay_fill_logo = 0x7f0801b7;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_alipay_fill_logo_38 = 0x7f0801b8;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_alipay_logo = 0x7f0801b9;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_alipay_logo_38 = 0x7f0801ba;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_apple_logo_black = 0x7f0801bb;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_apple_logo_white = 0x7f0801bc;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_back = 0x7f0801bd;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_bjmgf_bind_email = 0x7f0801be;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_bjmgf_bind_facebook = 0x7f0801bf;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_call = 0x7f0801c0;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_captcha_failed = 0x7f0801c1;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_captcha_loading = 0x7f0801c2;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_checkbox_circle_on = 0x7f0801c3;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_checkbox_normal = 0x7f0801c4;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_checkbox_selected = 0x7f0801c5;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_close = 0x7f0801c6;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrancce_account_login = 0x7f0801c7;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrancce_google_login = 0x7f0801c8;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_apple_login = 0x7f0801c9;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_facebook_login = 0x7f0801ca;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_facebook_login_new = 0x7f0801cb;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_facebook_login_new_white = 0x7f0801cc;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_gamecenter = 0x7f0801cd;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_gamecenter_new = 0x7f0801ce;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_gamecenter_normal = 0x7f0801cf;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_gamecenter_selected = 0x7f0801d0;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_naver_login = 0x7f0801d1;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_naver_login_new = 0x7f0801d2;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_naver_login_new_white = 0x7f0801d3;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_new_try = 0x7f0801d4;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_new_try_korea = 0x7f0801d5;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_try_login = 0x7f0801d6;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_try_login_en = 0x7f0801d7;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_try_login_pg = 0x7f0801d8;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_try_zh_hant = 0x7f0801d9;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_twitter_login = 0x7f0801da;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_entrance_twitter_login_new = 0x7f0801db;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_face_check = 0x7f0801dc;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_failure = 0x7f0801dd;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_forgot_pg = 0x7f0801de;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_gamecenter = 0x7f0801df;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_gf_facebook_share = 0x7f0801e0;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_gf_line_share = 0x7f0801e1;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_gf_sdk_float_shake = 0x7f0801e2;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_head_userlist = 0x7f0801e3;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_hide_password = 0x7f0801e4;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_hwy_login = 0x7f0801e5;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_hwy_logo = 0x7f0801e6;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_icon_error = 0x7f0801e7;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_icon_info = 0x7f0801e8;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_icon_refresh = 0x7f0801e9;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_icon_success = 0x7f0801ea;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_icon_warning = 0x7f0801eb;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_loading = 0x7f0801ec;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_mobile_regist_btn = 0x7f0801ed;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_mobile_userlist = 0x7f0801ee;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_account_find_icon = 0x7f0801ef;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_back = 0x7f0801f0;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_back_38 = 0x7f0801f1;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_checkbox_off = 0x7f0801f2;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_checkbox_off_38 = 0x7f0801f3;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_checkbox_on = 0x7f0801f4;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_checkbox_on_38 = 0x7f0801f5;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_clock_icon = 0x7f0801f6;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_clock_icon_38 = 0x7f0801f7;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_close = 0x7f0801f8;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_close_38 = 0x7f0801f9;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_email_find_icon = 0x7f0801fa;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_email_find_icon_38 = 0x7f0801fb;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_guest_icon = 0x7f0801fc;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_guest_icon_38 = 0x7f0801fd;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_guest_user_icon = 0x7f0801fe;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_guest_user_icon_38 = 0x7f0801ff;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_hwy_icon = 0x7f080200;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_hwy_icon_38 = 0x7f080201;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_hwy_user_icon = 0x7f080202;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_hwy_user_icon_38 = 0x7f080203;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_loading = 0x7f080204;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_loading_38 = 0x7f080205;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_logo = 0x7f080206;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_password_find_icon = 0x7f080207;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_phone_find_icon = 0x7f080208;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_phone_find_icon_38 = 0x7f080209;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_phone_icon = 0x7f08020a;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_phone_icon_38 = 0x7f08020b;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_phone_user_icon = 0x7f08020c;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_phone_user_icon_38 = 0x7f08020d;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_pop_bg_img_38 = 0x7f08020e;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_question = 0x7f08020f;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_question_38 = 0x7f080210;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_register_icon = 0x7f080211;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_register_icon_38 = 0x7f080212;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_remove = 0x7f080213;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_remove_38 = 0x7f080214;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_n_switch_account = 0x7f080215;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_pg_loading = 0x7f080216;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_pg_logo = 0x7f080217;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_qq = 0x7f080218;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_qq_round = 0x7f080219;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_question_button = 0x7f08021a;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_quick_regist_btn = 0x7f08021b;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_red_badge = 0x7f08021c;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_register_pg = 0x7f08021d;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_sdk_find_acc_chose = 0x7f08021e;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_sdk_find_acc_unchose = 0x7f08021f;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_sdk_logo_cn = 0x7f080220;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_sdk_welcome_page_icon = 0x7f080221;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_show_password = 0x7f080222;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_sj_logo = 0x7f080223;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_sj_welcome_icon = 0x7f080224;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_step_one = 0x7f080225;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_step_one_38 = 0x7f080226;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_step_two = 0x7f080227;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_step_two_38 = 0x7f080228;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_success = 0x7f080229;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_taptap = 0x7f08022a;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_taptap_round = 0x7f08022b;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_tiger_logo = 0x7f08022c;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_tourist_play_btn = 0x7f08022d;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_dropdown = 0x7f08022e;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_facebook = 0x7f08022f;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_gamecenter = 0x7f080230;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_google = 0x7f080231;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_hwy = 0x7f080232;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_hwy_pg = 0x7f080233;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_naver = 0x7f080234;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_remove = 0x7f080235;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_userlist_twitter = 0x7f080236;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_web_loading = 0x7f080237;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_web_zhifu_close = 0x7f080238;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_weixin_white = 0x7f080239;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_wish_logo = 0x7f08023a;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_wish_logo_new = 0x7f08023b;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_wx = 0x7f08023c;
    public static int node_modules_tsrn_local_src_gamefriendsdkbundle_wx_round = 0x7f08023d;

    private drawable() {}
  }

  public static final class mipmap {
    public static int app_icon = 0x7f0d0000;
    public static int app_icon_round = 0x7f0d0001;
    public static int final_ic_launcher = 0x7f0d0002;
    public static int final_ic_launcher_round = 0x7f0d0003;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f0f001f;
    public static int hwy_facebook_client_token = 0x7f0f04cb;
    public static int hwy_facebook_id = 0x7f0f04cc;

    private string() {}
  }

  public static final class xml {
    public static int ft_network_security_config = 0x7f120002;

    private xml() {}
  }
}
