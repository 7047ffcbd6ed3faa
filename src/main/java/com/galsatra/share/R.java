package com.galsatra.share;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int smssdk_country_group_a = 2130903040;
        public static final int smssdk_country_group_b = 2130903041;
        public static final int smssdk_country_group_c = 2130903042;
        public static final int smssdk_country_group_d = 2130903043;
        public static final int smssdk_country_group_e = 2130903044;
        public static final int smssdk_country_group_f = 2130903045;
        public static final int smssdk_country_group_g = 2130903046;
        public static final int smssdk_country_group_h = 2130903047;
        public static final int smssdk_country_group_i = 2130903048;
        public static final int smssdk_country_group_j = 2130903049;
        public static final int smssdk_country_group_k = 2130903050;
        public static final int smssdk_country_group_l = 2130903051;
        public static final int smssdk_country_group_m = 2130903052;
        public static final int smssdk_country_group_n = 2130903053;
        public static final int smssdk_country_group_o = 2130903054;
        public static final int smssdk_country_group_p = 2130903055;
        public static final int smssdk_country_group_q = 2130903056;
        public static final int smssdk_country_group_r = 2130903057;
        public static final int smssdk_country_group_s = 2130903058;
        public static final int smssdk_country_group_t = 2130903059;
        public static final int smssdk_country_group_u = 2130903060;
        public static final int smssdk_country_group_v = 2130903061;
        public static final int smssdk_country_group_w = 2130903062;
        public static final int smssdk_country_group_x = 2130903063;
        public static final int smssdk_country_group_y = 2130903064;
        public static final int smssdk_country_group_z = 2130903065;

        private array() {
        }
    }

    public static final class color {
        public static final int share_bg = 2131099800;
        public static final int share_pait_bg_default = 2131099801;
        public static final int share_pait_bg_select = 2131099802;
        public static final int share_scroll_bg = 2131099803;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165259;
        public static final int activity_vertical_margin = 2131165260;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int copy = 2131230839;
        public static final int ssdk_auth_title_back = 2131231089;
        public static final int ssdk_back_arr = 2131231090;
        public static final int ssdk_logo = 2131231091;
        public static final int ssdk_oks_classic_alipay = 2131231092;
        public static final int ssdk_oks_classic_bluetooth = 2131231093;
        public static final int ssdk_oks_classic_check_checked = 2131231094;
        public static final int ssdk_oks_classic_check_default = 2131231095;
        public static final int ssdk_oks_classic_douban = 2131231096;
        public static final int ssdk_oks_classic_dropbox = 2131231097;
        public static final int ssdk_oks_classic_email = 2131231098;
        public static final int ssdk_oks_classic_evernote = 2131231099;
        public static final int ssdk_oks_classic_facebook = 2131231100;
        public static final int ssdk_oks_classic_facebookmessenger = 2131231101;
        public static final int ssdk_oks_classic_flickr = 2131231102;
        public static final int ssdk_oks_classic_foursquare = 2131231103;
        public static final int ssdk_oks_classic_googleplus = 2131231104;
        public static final int ssdk_oks_classic_instagram = 2131231105;
        public static final int ssdk_oks_classic_instapaper = 2131231106;
        public static final int ssdk_oks_classic_kaixin = 2131231107;
        public static final int ssdk_oks_classic_kakaostory = 2131231108;
        public static final int ssdk_oks_classic_kakaotalk = 2131231109;
        public static final int ssdk_oks_classic_laiwang = 2131231110;
        public static final int ssdk_oks_classic_laiwangmoments = 2131231111;
        public static final int ssdk_oks_classic_line = 2131231112;
        public static final int ssdk_oks_classic_linkedin = 2131231113;
        public static final int ssdk_oks_classic_mingdao = 2131231114;
        public static final int ssdk_oks_classic_pinterest = 2131231115;
        public static final int ssdk_oks_classic_platform_cell_back = 2131231116;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2131231117;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2131231118;
        public static final int ssdk_oks_classic_pocket = 2131231119;
        public static final int ssdk_oks_classic_progressbar = 2131231120;
        public static final int ssdk_oks_classic_qq = 2131231121;
        public static final int ssdk_oks_classic_qzone = 2131231122;
        public static final int ssdk_oks_classic_renren = 2131231123;
        public static final int ssdk_oks_classic_shortmessage = 2131231124;
        public static final int ssdk_oks_classic_sinaweibo = 2131231125;
        public static final int ssdk_oks_classic_tencentweibo = 2131231126;
        public static final int ssdk_oks_classic_tumblr = 2131231127;
        public static final int ssdk_oks_classic_twitter = 2131231128;
        public static final int ssdk_oks_classic_vkontakte = 2131231129;
        public static final int ssdk_oks_classic_wechat = 2131231130;
        public static final int ssdk_oks_classic_wechatfavorite = 2131231131;
        public static final int ssdk_oks_classic_wechatmoments = 2131231132;
        public static final int ssdk_oks_classic_whatsapp = 2131231133;
        public static final int ssdk_oks_classic_yixin = 2131231134;
        public static final int ssdk_oks_classic_yixinmoments = 2131231135;
        public static final int ssdk_oks_classic_youdao = 2131231136;
        public static final int ssdk_oks_ptr_ptr = 2131231137;
        public static final int ssdk_title_div = 2131231138;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131427384;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int libs = 2131623937;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689503;
        public static final int smssdk_error_desc_400 = 2131689552;
        public static final int smssdk_error_desc_401 = 2131689553;
        public static final int smssdk_error_desc_402 = 2131689554;
        public static final int smssdk_error_desc_403 = 2131689555;
        public static final int smssdk_error_desc_404 = 2131689556;
        public static final int smssdk_error_desc_405 = 2131689557;
        public static final int smssdk_error_desc_406 = 2131689558;
        public static final int smssdk_error_desc_407 = 2131689559;
        public static final int smssdk_error_desc_408 = 2131689560;
        public static final int smssdk_error_desc_418 = 2131689561;
        public static final int smssdk_error_desc_419 = 2131689562;
        public static final int smssdk_error_desc_450 = 2131689563;
        public static final int smssdk_error_desc_451 = 2131689564;
        public static final int smssdk_error_desc_452 = 2131689565;
        public static final int smssdk_error_desc_453 = 2131689566;
        public static final int smssdk_error_desc_454 = 2131689567;
        public static final int smssdk_error_desc_455 = 2131689568;
        public static final int smssdk_error_desc_456 = 2131689569;
        public static final int smssdk_error_desc_457 = 2131689570;
        public static final int smssdk_error_desc_458 = 2131689571;
        public static final int smssdk_error_desc_459 = 2131689572;
        public static final int smssdk_error_desc_460 = 2131689573;
        public static final int smssdk_error_desc_461 = 2131689574;
        public static final int smssdk_error_desc_462 = 2131689575;
        public static final int smssdk_error_desc_463 = 2131689576;
        public static final int smssdk_error_desc_464 = 2131689577;
        public static final int smssdk_error_desc_465 = 2131689578;
        public static final int smssdk_error_desc_466 = 2131689579;
        public static final int smssdk_error_desc_467 = 2131689580;
        public static final int smssdk_error_desc_468 = 2131689581;
        public static final int smssdk_error_desc_469 = 2131689582;
        public static final int smssdk_error_desc_470 = 2131689583;
        public static final int smssdk_error_desc_471 = 2131689584;
        public static final int smssdk_error_desc_472 = 2131689585;
        public static final int smssdk_error_desc_473 = 2131689586;
        public static final int smssdk_error_desc_474 = 2131689587;
        public static final int smssdk_error_desc_475 = 2131689588;
        public static final int smssdk_error_desc_476 = 2131689589;
        public static final int smssdk_error_desc_477 = 2131689590;
        public static final int smssdk_error_desc_478 = 2131689591;
        public static final int smssdk_error_desc_500 = 2131689592;
        public static final int smssdk_error_desc_600 = 2131689593;
        public static final int smssdk_error_desc_601 = 2131689594;
        public static final int smssdk_error_desc_602 = 2131689595;
        public static final int smssdk_error_desc_603 = 2131689596;
        public static final int smssdk_error_desc_604 = 2131689597;
        public static final int smssdk_error_desc_server_busy = 2131689598;
        public static final int smssdk_error_detail_400 = 2131689599;
        public static final int smssdk_error_detail_401 = 2131689600;
        public static final int smssdk_error_detail_402 = 2131689601;
        public static final int smssdk_error_detail_403 = 2131689602;
        public static final int smssdk_error_detail_404 = 2131689603;
        public static final int smssdk_error_detail_405 = 2131689604;
        public static final int smssdk_error_detail_406 = 2131689605;
        public static final int smssdk_error_detail_407 = 2131689606;
        public static final int smssdk_error_detail_408 = 2131689607;
        public static final int smssdk_error_detail_418 = 2131689608;
        public static final int smssdk_error_detail_419 = 2131689609;
        public static final int smssdk_error_detail_450 = 2131689610;
        public static final int smssdk_error_detail_451 = 2131689611;
        public static final int smssdk_error_detail_452 = 2131689612;
        public static final int smssdk_error_detail_453 = 2131689613;
        public static final int smssdk_error_detail_454 = 2131689614;
        public static final int smssdk_error_detail_455 = 2131689615;
        public static final int smssdk_error_detail_456 = 2131689616;
        public static final int smssdk_error_detail_457 = 2131689617;
        public static final int smssdk_error_detail_458 = 2131689618;
        public static final int smssdk_error_detail_459 = 2131689619;
        public static final int smssdk_error_detail_460 = 2131689620;
        public static final int smssdk_error_detail_461 = 2131689621;
        public static final int smssdk_error_detail_462 = 2131689622;
        public static final int smssdk_error_detail_463 = 2131689623;
        public static final int smssdk_error_detail_464 = 2131689624;
        public static final int smssdk_error_detail_465 = 2131689625;
        public static final int smssdk_error_detail_466 = 2131689626;
        public static final int smssdk_error_detail_467 = 2131689627;
        public static final int smssdk_error_detail_468 = 2131689628;
        public static final int smssdk_error_detail_469 = 2131689629;
        public static final int smssdk_error_detail_470 = 2131689630;
        public static final int smssdk_error_detail_471 = 2131689631;
        public static final int smssdk_error_detail_472 = 2131689632;
        public static final int smssdk_error_detail_473 = 2131689633;
        public static final int smssdk_error_detail_474 = 2131689634;
        public static final int smssdk_error_detail_475 = 2131689635;
        public static final int smssdk_error_detail_476 = 2131689636;
        public static final int smssdk_error_detail_477 = 2131689637;
        public static final int smssdk_error_detail_478 = 2131689638;
        public static final int smssdk_error_detail_500 = 2131689639;
        public static final int smssdk_error_detail_600 = 2131689640;
        public static final int smssdk_error_detail_601 = 2131689641;
        public static final int smssdk_error_detail_602 = 2131689642;
        public static final int smssdk_error_detail_603 = 2131689643;
        public static final int smssdk_error_detail_604 = 2131689644;
        public static final int ssdk_alipay = 2131689662;
        public static final int ssdk_alipay_client_inavailable = 2131689663;
        public static final int ssdk_baidutieba = 2131689664;
        public static final int ssdk_baidutieba_client_inavailable = 2131689665;
        public static final int ssdk_bluetooth = 2131689666;
        public static final int ssdk_douban = 2131689667;
        public static final int ssdk_dropbox = 2131689668;
        public static final int ssdk_email = 2131689669;
        public static final int ssdk_evernote = 2131689670;
        public static final int ssdk_facebook = 2131689671;
        public static final int ssdk_facebookmessenger = 2131689672;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131689673;
        public static final int ssdk_flickr = 2131689674;
        public static final int ssdk_foursquare = 2131689675;
        public static final int ssdk_google_plus_client_inavailable = 2131689676;
        public static final int ssdk_googleplus = 2131689677;
        public static final int ssdk_instagram = 2131689678;
        public static final int ssdk_instagram_client_inavailable = 2131689679;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131689680;
        public static final int ssdk_instapager_login_html = 2131689681;
        public static final int ssdk_instapaper = 2131689682;
        public static final int ssdk_instapaper_email = 2131689683;
        public static final int ssdk_instapaper_login = 2131689684;
        public static final int ssdk_instapaper_logining = 2131689685;
        public static final int ssdk_instapaper_pwd = 2131689686;
        public static final int ssdk_kaixin = 2131689687;
        public static final int ssdk_kakaostory = 2131689688;
        public static final int ssdk_kakaostory_client_inavailable = 2131689689;
        public static final int ssdk_kakaotalk = 2131689690;
        public static final int ssdk_kakaotalk_client_inavailable = 2131689691;
        public static final int ssdk_laiwang = 2131689692;
        public static final int ssdk_laiwang_client_inavailable = 2131689693;
        public static final int ssdk_laiwangmoments = 2131689694;
        public static final int ssdk_line = 2131689695;
        public static final int ssdk_line_client_inavailable = 2131689696;
        public static final int ssdk_linkedin = 2131689697;
        public static final int ssdk_mingdao = 2131689698;
        public static final int ssdk_mingdao_share_content = 2131689699;
        public static final int ssdk_neteasemicroblog = 2131689700;
        public static final int ssdk_oks_cancel = 2131689701;
        public static final int ssdk_oks_confirm = 2131689702;
        public static final int ssdk_oks_contacts = 2131689703;
        public static final int ssdk_oks_multi_share = 2131689704;
        public static final int ssdk_oks_pull_to_refresh = 2131689705;
        public static final int ssdk_oks_refreshing = 2131689706;
        public static final int ssdk_oks_release_to_refresh = 2131689707;
        public static final int ssdk_oks_share = 2131689708;
        public static final int ssdk_oks_share_canceled = 2131689709;
        public static final int ssdk_oks_share_completed = 2131689710;
        public static final int ssdk_oks_share_failed = 2131689711;
        public static final int ssdk_oks_sharing = 2131689712;
        public static final int ssdk_pinterest = 2131689713;
        public static final int ssdk_pinterest_client_inavailable = 2131689714;
        public static final int ssdk_pocket = 2131689715;
        public static final int ssdk_qq = 2131689716;
        public static final int ssdk_qq_client_inavailable = 2131689717;
        public static final int ssdk_qzone = 2131689718;
        public static final int ssdk_renren = 2131689719;
        public static final int ssdk_share_to_baidutieba = 2131689720;
        public static final int ssdk_share_to_mingdao = 2131689721;
        public static final int ssdk_share_to_qq = 2131689722;
        public static final int ssdk_share_to_qzone = 2131689723;
        public static final int ssdk_share_to_qzone_default = 2131689724;
        public static final int ssdk_shortmessage = 2131689725;
        public static final int ssdk_sinaweibo = 2131689726;
        public static final int ssdk_sohumicroblog = 2131689727;
        public static final int ssdk_sohusuishenkan = 2131689728;
        public static final int ssdk_tencentweibo = 2131689729;
        public static final int ssdk_tumblr = 2131689730;
        public static final int ssdk_twitter = 2131689731;
        public static final int ssdk_use_login_button = 2131689732;
        public static final int ssdk_vkontakte = 2131689733;
        public static final int ssdk_website = 2131689734;
        public static final int ssdk_wechat = 2131689735;
        public static final int ssdk_wechat_client_inavailable = 2131689736;
        public static final int ssdk_wechatfavorite = 2131689737;
        public static final int ssdk_wechatmoments = 2131689738;
        public static final int ssdk_weibo_oauth_regiseter = 2131689739;
        public static final int ssdk_weibo_upload_content = 2131689740;
        public static final int ssdk_whatsapp = 2131689741;
        public static final int ssdk_whatsapp_client_inavailable = 2131689742;
        public static final int ssdk_yixin = 2131689743;
        public static final int ssdk_yixin_client_inavailable = 2131689744;
        public static final int ssdk_yixinmoments = 2131689745;
        public static final int ssdk_youdao = 2131689746;

        private string() {
        }
    }
}
