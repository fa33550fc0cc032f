package com.example.drateno.drateno_payment_offline_unicom;

public final class R {
    public static final class color {
        public static final int gc_black = 2131492908;
        public static final int gc_gray = 2131492909;
        public static final int gc_green = 2131492910;
        public static final int gc_light_green = 2131492911;
        public static final int gc_white = 2131492912;
        public static final int transparent = 2131492953;
        public static final int drateno_cashier_color_text = 2131492970;
    }

    public static final class drawable {
        public static final int gc_alipay_icon = 2130837664;
        public static final int gc_anim_title = 2130837666;
        public static final int gc_animation_and = 2130837667;
        public static final int gc_animation_cmcc = 2130837668;
        public static final int gc_animation_game = 2130837669;
        public static final int gc_arrow_big = 2130837670;
        public static final int gc_arrow_little = 2130837671;
        public static final int gc_arrow_text = 2130837672;
        public static final int gc_center_about = 2130837674;
        public static final int gc_center_edit = 2130837675;
        public static final int gc_center_gameshare = 2130837676;
        public static final int gc_center_help = 2130837677;
        public static final int gc_center_look = 2130837678;
        public static final int gc_center_online_service = 2130837679;
        public static final int gc_center_recharge = 2130837680;
        public static final int gc_center_safely = 2130837681;
        public static final int gc_center_save = 2130837682;
        public static final int gc_center_transaction_details = 2130837683;
        public static final int gc_common_problem_search = 2130837685;
        public static final int gc_compact_logo = 2130837687;
        public static final int gc_contract_press = 2130837688;
        public static final int gc_default_icon = 2130837689;
        public static final int gc_drag_hide = 2130837690;
        public static final int gc_edit_del = 2130837691;
        public static final int gc_exit_share = 2130837692;
        public static final int gc_game_service_tel = 2130837693;
        public static final int gc_gamehall = 2130837694;
        public static final int gc_icon = 2130837695;
        public static final int gc_icon_extend = 2130837701;
        public static final int gc_icon_shrink = 2130837703;
        public static final int gc_logo_cmcc = 2130837704;
        public static final int gc_more_game = 2130837709;
        public static final int gc_online_service_logo = 2130837711;
        public static final int gc_pay_checked = 2130837716;
        public static final int gc_pay_unchecked = 2130837717;
        public static final int gc_payment_icon = 2130837718;
        public static final int gc_phonenumber_icon = 2130837719;
        public static final int gc_piccode = 2130837720;
        public static final int gc_piccode_refresh = 2130837721;
        public static final int gc_recharge_sale = 2130837722;
        public static final int gc_recommend_flow_one = 2130837723;
        public static final int gc_recommend_flow_third = 2130837724;
        public static final int gc_recommend_flow_two = 2130837725;
        public static final int gc_recommend_hall = 2130837726;
        public static final int gc_share_qq = 2130837727;
        public static final int gc_share_sina = 2130837728;
        public static final int gc_share_sms = 2130837729;
        public static final int gc_share_weixin_timeline = 2130837730;
        public static final int gc_share_weixinfriend = 2130837731;
        public static final int gc_sound_off = 2130837732;
        public static final int gc_sound_on = 2130837733;
        public static final int gc_start_cmcc = 2130837734;
        public static final int gc_start_game = 2130837735;
        public static final int gc_start_login = 2130837736;
        public static final int gc_start_logo = 2130837737;
        public static final int gc_startview_bg_land = 2130837738;
        public static final int gc_startview_bg_port = 2130837739;
        public static final int gc_step_focused = 2130837740;
        public static final int gc_step_unfocus = 2130837741;
        public static final int gc_title_arrow = 2130837743;
        public static final int gc_title_exit = 2130837744;
        public static final int gc_title_logo = 2130837745;
        public static final int gc_toast_tip_horizontal = 2130837746;
        public static final int gc_toast_tip_vertical = 2130837747;
        public static final int gc_user_center = 2130837748;
        public static final int gc_window = 2130837750;
        public static final int drateno_4_olgame_loading_bg_common = 2130838033;
        public static final int drateno_4_olgame_loading_common = 2130838034;
        public static final int drateno_logo = 2130838059;
        public static final int drateno_sdk_cashier_bg = 2130838062;
        public static final int drateno_sdk_cashier_exit = 2130838063;
        public static final int drateno_sdk_cashier_paytype_icon_alipay = 2130838064;
        public static final int drateno_sdk_cashier_paytype_icon_wechat = 2130838065;
    }

    public static final class id {
        public static final int cashier_btn_exit = 2131624255;
        public static final int cashier_gv_btns = 2131624256;
        public static final int cashier_item_paytype_icon = 2131624228;
        public static final int cashier_item_paytype_name = 2131624229;
        public static final int cashier_layout_top = 2131624254;
        public static final int notification_content = 2131624188;
        public static final int notification_img = 2131624187;
        public static final int drateno_4_olgame_loading_anim_common = 2131624227;
    }

    public static final class layout {
        public static final int notification_message_pic = 2130903087;
        public static final int drateno_4_olgame_loading_common = 2130903109;
        public static final int drateno_games_item_paytype = 2130903110;
        public static final int drateno_games_layout_pay = 2130903114;
    }

    public static final class raw {
        public static final int opening_sound = 2131165187;
    }

    public static final class string {
        public static final int app_name = 2131230861;
        public static final int g_class_name = 2131230871;
        public static final int drateno_string_cashier_paytype_name_alipay = 2131231004;
        public static final int drateno_string_cashier_paytype_name_wechat = 2131231005;
        public static final int drateno_string_cashier_tips = 2131231006;
        public static final int drateno_string_company_name = 2131230838;
        public static final int drateno_string_dialog_btn_no = 2131230839;
        public static final int drateno_string_dialog_btn_yes = 2131230840;
        public static final int drateno_string_dialog_exit_message = 2131230841;
        public static final int drateno_string_dialog_tips_wait = 2131230842;
        public static final int drateno_string_message_error_login_input_length = 2131230843;
        public static final int drateno_string_message_not_network = 2131230844;
        public static final int drateno_string_message_pay_nosms_tocmcc = 2131230845;
        public static final int drateno_string_message_pay_nosms_tothirdpay = 2131230846;
        public static final int drateno_string_message_pay_wechat_noinstall = 2131230847;
    }

    public static final class style {
        public static final int Theme_Transparent = 2131362080;
        public static final int dialog = 2131362189;
        public static final int dialog_pay = 2131362190;
    }
}
