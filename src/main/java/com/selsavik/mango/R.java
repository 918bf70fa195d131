package com.selsavik.mango;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f030000;
        public static final int fnsdk_demo_app_name=0x7f030001;
        public static final int hwpush_goback=0x7f030002;
        public static final int hwpush_forward=0x7f030003;
        public static final int hwpush_refresh=0x7f030004;
        public static final int hwpush_collect=0x7f030005;
        public static final int hwpush_deltitle=0x7f030006;
        public static final int hwpush_msg_collect=0x7f030007;
        public static final int hwpush_msg_favorites=0x7f030008;
        public static final int hwpush_delete=0x7f030009;
        public static final int hwpush_selectall=0x7f03000a;
        public static final int hwpush_collect_tip=0x7f03000b;
        public static final int hwpush_collect_tip_known=0x7f03000c;
        public static final int hwpush_unselectall=0x7f03000e;
        public static final int hwpush_cancel=0x7f03000d;
        public static final int hwpush_no_collection=0x7f03000f;
        public static final int cloudpush_app_name=0x7f030010;
        public static final int hwpush_richmedia=0x7f030011;
        public static final int hwpush_loading_title=0x7f030012;
        public static final int fn_plugin_tool_list=0x7f030013;
    }
    public static final class color {
        public static final int hwpush_white=0x7f050000;
        public static final int hwpush_black=0x7f050001;
        public static final int hwpush_url_line_color=0x7f050002;
        public static final int hwpush_text_color_snapshot_title=0x7f050003;
        public static final int hwpush_text_color_history_url=0x7f050004;
        public static final int hwpush_bt_txt_nor=0x7f050005;
        public static final int hwpush_bt_txt_disable=0x7f050006;
        public static final int hwpush_bt_txt_touch=0x7f050007;
        public static final int hwpush_bgcolor=0x7f050008;
        public static final int hwpush_warn_color=0x7f050009;
        public static final int hwpush_select_color=0x7f05000a;
        public static final int hwpush_black_color=0x7f05000b;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020001;
        public static final int app_banner=0x7f020000;
    }
    public static final class id {
        public static final int fn_btn_login=0x7f040000;
        public static final int fn_btn_pay=0x7f040001;
        public static final int fn_edt_pay=0x7f040002;
        public static final int fn_edt_product_id=0x7f040003;
        public static final int fn_btn_user_center=0x7f040004;
        public static final int fn_btn_game_center=0x7f040005;
        public static final int fn_btn_bbs=0x7f040006;
        public static final int fn_btn_show_float=0x7f040007;
        public static final int fn_btn_hide_float=0x7f040008;
        public static final int fn_btn_logout=0x7f040009;
        public static final int fn_btn_switch=0x7f04000a;
        public static final int fn_btn_log_test=0x7f04000b;
        public static final int fn_btn_exit=0x7f04000c;
        public static final int fn_btn_update=0x7f04000d;
        public static final int fn_btn_share=0x7f04000e;
        public static final int fn_tv_msg_bottom=0x7f04000f;
        public static final int fn_btn_360_realname=0x7f040010;
        public static final int fn_btn_360_antiaddiction=0x7f040011;
        public static final int fn_btn_360_share=0x7f040012;
        public static final int fn_btn_uc_show_vip=0x7f040013;
        public static final int fn_btn_yyb_share=0x7f040015;
        public static final int fn_btn_yyb_share_with_photo=0x7f040016;
        public static final int btn_yyb_show_notice=0x7f040017;
        public static final int btn_yyb_login_with_qq=0x7f040018;
        public static final int btn_yyb_login_with_weixin=0x7f040019;
        public static final int btn_yyb_query_myInfo=0x7f04001a;
        public static final int btn_yyb_free_pwd_login=0x7f04001b;
        public static final int fn_btn_tengxun_wxlogin=0x7f040014;
        public static final int fn_btn_gfan_loginGuest=0x7f04001d;
        public static final int fn_btn_gfan_modifyUser=0x7f04001c;
        public static final int fn_btn_momo_friend_list=0x7f04001e;
        public static final int fn_btn_momo_userInfo_personal=0x7f04001f;
        public static final int fn_btn_momo_userInfo_other=0x7f040020;
        public static final int fn_btn_momo_share=0x7f040021;
        public static final int fn_btn_momo_feedshare=0x7f040022;
        public static final int fn_btn_momo_friendshare=0x7f040023;
        public static final int fn_btn_momo_show_user_center_logo=0x7f040024;
        public static final int fn_btn_momo_hide_user_center_logo=0x7f040025;
        public static final int fn_btn_momo_show_user_center=0x7f040026;
        public static final int fn_btn_momo_feed=0x7f040027;
        public static final int fn_btn_changwan_nearbyUser=0x7f040028;
        public static final int fn_btn_bdgame_queryLoginUserAuthenticateState=0x7f040029;
        public static final int fn_share_edt_title=0x7f04002a;
        public static final int fn_share_edt_desc=0x7f04002b;
        public static final int fn_share_edt_link=0x7f04002c;
        public static final int fn_share_edt_image_url=0x7f04002d;
        public static final int fn_share_edt_image_path=0x7f04002e;
        public static final int fn_share_btn_image_path=0x7f04002f;
        public static final int fn_share_edt_thumb_path=0x7f040030;
        public static final int fn_share_btn_thumb_path=0x7f040031;
        public static final int fn_btn_share_text=0x7f040032;
        public static final int fn_btn_share_link=0x7f040033;
        public static final int fn_btn_share_image_url=0x7f040034;
        public static final int fn_btn_share_image_path=0x7f040035;
        public static final int fn_btn_share_image_path_with_text=0x7f040036;
    }
    public static final class style {
        public static final int UnityThemeSelector=0x7f070001;
        public static final int hwpush_NoActionBar=0x7f070000;
    }
    public static final class plurals {
        public static final int hwpush_delete_tip=0x7f060000;
    }
}
