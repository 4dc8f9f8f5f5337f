package com.cyledex;

public final class R {
    private R() {}
    public static final class color {
                public static int black=2131099682;
                public static int black_20=2131099683;
                public static int black_40=2131099684;
                public static int black_70=2131099685;
                public static int black_call_modal_avatar=2131099686;
                public static int bluish_grey=2131099687;
                public static int bluish_grey_20=2131099688;
                public static int dark_mode_45_hex=2131099730;
                public static int dark_mode_85_hex=2131099731;
                public static int ic_launcher_background=2131099789;
                public static int white=2131100319;
                public static int white_05=2131100320;
                private color() {}
            }
    public static final class drawable {
                public static int btn_cancel_background=2131230811;
                public static int call_modal_background=2131230820;
                public static int ic_answer_call=2131230931;
                public static int ic_decline_call=2131230935;
                public static int ic_end_accept_call=2131230936;
                public static int ic_launcher=2131230939;
                public static int ic_launcher_background=2131230940;
                public static int ic_stat_onesignal_default=2131230953;
                public static int rn_edit_text_material=2131231011;
                public static int rounded_rectangle=2131231012;
                public static int sharekey_logo=2131231013;
                public static int src_assets_icons_arrowbottom=2131231014;
                public static int src_assets_icons_arrowdown=2131231015;
                public static int src_assets_icons_arrowrightgray=2131231016;
                public static int src_assets_icons_arrowup=2131231017;
                public static int src_assets_icons_backarrow=2131231018;
                public static int src_assets_icons_blockchain_tickmark=2131231019;
                public static int src_assets_icons_blockchain_weblink=2131231020;
                public static int src_assets_icons_book=2131231021;
                public static int src_assets_icons_close=2131231022;
                public static int src_assets_icons_closeblue=2131231023;
                public static int src_assets_icons_closegray=2131231024;
                public static int src_assets_icons_closerounded=2131231025;
                public static int src_assets_icons_contactssource=2131231026;
                public static int src_assets_icons_copy=2131231027;
                public static int src_assets_icons_download=2131231028;
                public static int src_assets_icons_empty_profile=2131231029;
                public static int src_assets_icons_facebooksource=2131231030;
                public static int src_assets_icons_fatlock=2131231031;
                public static int src_assets_icons_favorite=2131231032;
                public static int src_assets_icons_files_docx=2131231033;
                public static int src_assets_icons_files_exl=2131231034;
                public static int src_assets_icons_files_pdf=2131231035;
                public static int src_assets_icons_files_zip=2131231036;
                public static int src_assets_icons_folder=2131231037;
                public static int src_assets_icons_galleryundisclosed=2131231038;
                public static int src_assets_icons_galleryundisclosedblack=2131231039;
                public static int src_assets_icons_hash=2131231040;
                public static int src_assets_icons_info=2131231041;
                public static int src_assets_icons_key=2131231042;
                public static int src_assets_icons_keyboardback=2131231043;
                public static int src_assets_icons_keyboardbackactive=2131231044;
                public static int src_assets_icons_letter=2131231045;
                public static int src_assets_icons_lock=2131231046;
                public static int src_assets_icons_more=2131231047;
                public static int src_assets_icons_moregray=2131231048;
                public static int src_assets_icons_morewhite=2131231049;
                public static int src_assets_icons_notification=2131231050;
                public static int src_assets_icons_pin=2131231051;
                public static int src_assets_icons_plusmarine=2131231052;
                public static int src_assets_icons_qwant=2131231053;
                public static int src_assets_icons_qwantwhite=2131231054;
                public static int src_assets_icons_radio=2131231055;
                public static int src_assets_icons_radioactive=2131231056;
                public static int src_assets_icons_radioactivetransparent=2131231057;
                public static int src_assets_icons_rightarrow=2131231058;
                public static int src_assets_icons_rolelearnmorelock=2131231059;
                public static int src_assets_icons_roundedclose=2131231060;
                public static int src_assets_icons_roundedcloseinverted=2131231061;
                public static int src_assets_icons_scan=2131231062;
                public static int src_assets_icons_search=2131231063;
                public static int src_assets_icons_searchgray=2131231064;
                public static int src_assets_icons_send=2131231065;
                public static int src_assets_icons_status_blockchain=2131231066;
                public static int src_assets_icons_status_favorite=2131231067;
                public static int src_assets_icons_status_plane=2131231068;
                public static int src_assets_icons_status_private=2131231069;
                public static int src_assets_icons_status_share=2131231070;
                public static int src_assets_icons_tabbar_active_me=2131231071;
                public static int src_assets_icons_tabbar_active_messages=2131231072;
                public static int src_assets_icons_tabbar_active_people=2131231073;
                public static int src_assets_icons_tabbar_active_safe=2131231074;
                public static int src_assets_icons_tabbar_inactive_me=2131231075;
                public static int src_assets_icons_tabbar_inactive_messages=2131231076;
                public static int src_assets_icons_tabbar_inactive_people=2131231077;
                public static int src_assets_icons_tabbar_inactive_safe=2131231078;
                public static int src_assets_icons_undisclosed=2131231079;
                public static int src_assets_icons_user=2131231080;
                public static int src_assets_icons_userblack=2131231081;
                public static int src_assets_icons_verified=2131231082;
                public static int src_assets_icons_viewgrid=2131231083;
                public static int src_assets_img_accountdeletion=2131231084;
                public static int src_assets_img_addwatermarklearnmore=2131231085;
                public static int src_assets_img_angelco=2131231086;
                public static int src_assets_img_check=2131231087;
                public static int src_assets_img_comingsoon=2131231088;
                public static int src_assets_img_company=2131231089;
                public static int src_assets_img_contacts=2131231090;
                public static int src_assets_img_csv=2131231091;
                public static int src_assets_img_deletedaccount=2131231092;
                public static int src_assets_img_empty_camera=2131231093;
                public static int src_assets_img_empty_channels=2131231094;
                public static int src_assets_img_empty_company=2131231095;
                public static int src_assets_img_empty_contacts=2131231096;
                public static int src_assets_img_empty_direct=2131231097;
                public static int src_assets_img_empty_events=2131231098;
                public static int src_assets_img_empty_external=2131231099;
                public static int src_assets_img_empty_favorites=2131231100;
                public static int src_assets_img_empty_feed=2131231101;
                public static int src_assets_img_empty_files=2131231102;
                public static int src_assets_img_empty_folders=2131231103;
                public static int src_assets_img_empty_groups=2131231104;
                public static int src_assets_img_empty_inbox=2131231105;
                public static int src_assets_img_empty_link=2131231106;
                public static int src_assets_img_empty_notes=2131231107;
                public static int src_assets_img_empty_notifications=2131231108;
                public static int src_assets_img_empty_optionspersonal=2131231109;
                public static int src_assets_img_empty_passkeys=2131231110;
                public static int src_assets_img_empty_projects=2131231111;
                public static int src_assets_img_empty_received=2131231112;
                public static int src_assets_img_empty_received_markup=2131231113;
                public static int src_assets_img_empty_recent=2131231114;
                public static int src_assets_img_empty_search=2131231115;
                public static int src_assets_img_empty_sent=2131231116;
                public static int src_assets_img_empty_sharebox=2131231117;
                public static int src_assets_img_empty_sharedmedia=2131231118;
                public static int src_assets_img_externallinkaddwatermarklearnmore=2131231119;
                public static int src_assets_img_fb=2131231120;
                public static int src_assets_img_gmail=2131231121;
                public static int src_assets_img_ic_done=2131231122;
                public static int src_assets_img_imagemask=2131231123;
                public static int src_assets_img_introscreens_calls_big=2131231124;
                public static int src_assets_img_introscreens_calls_small=2131231125;
                public static int src_assets_img_introscreens_chat=2131231126;
                public static int src_assets_img_introscreens_external_links=2131231127;
                public static int src_assets_img_introscreens_invite=2131231128;
                public static int src_assets_img_introscreens_safe=2131231129;
                public static int src_assets_img_introscreens_sharing_big=2131231130;
                public static int src_assets_img_introscreens_sharing_small=2131231131;
                public static int src_assets_img_letter=2131231132;
                public static int src_assets_img_linkedin=2131231133;
                public static int src_assets_img_lockyourapp=2131231134;
                public static int src_assets_img_logo=2131231135;
                public static int src_assets_img_logo2=2131231136;
                public static int src_assets_img_morebutton=2131231137;
                public static int src_assets_img_qr=2131231138;
                public static int src_assets_img_savebutton=2131231139;
                public static int src_assets_img_slack=2131231140;
                public static int src_assets_img_twitter=2131231141;
                public static int src_assets_img_vcf=2131231142;
                public static int src_components_core_passkeysindicator_assets_images_passkeys=2131231143;
                public static int src_components_screens_common_enteronpremurl_assets_images_logo_logo=2131231144;
                private drawable() {}
            }
    public static final class font {
                public static int hero_new_bold=2131296256;
                public static int hero_new_light=2131296257;
                public static int hero_new_medium=2131296258;
                public static int hero_new_regular=2131296259;
                public static int hero_new_semibold=2131296260;
                private font() {}
            }
    public static final class id {
                public static int action_save=2131361870;
                public static int action_share=2131361871;
                public static int answer_button=2131361885;
                public static int avatar_image_orig=2131361900;
                public static int bookmark_item=2131361908;
                public static int cancelButton=2131361932;
                public static int constraintLayout=2131361964;
                public static int constraintLayoutText=2131361965;
                public static int copy_item=2131361974;
                public static int count_tv=2131361976;
                public static int decline_button=2131361986;
                public static int dialog=2131361996;
                public static int pbTitleDots=2131362290;
                public static int pbTitleText=2131362291;
                public static int print_item=2131362300;
                public static int progressBar=2131362301;
                public static int progressBarDialog=2131362302;
                public static int progressText=2131362303;
                public static int recyclerView=2131362311;
                public static int search_item=2131362350;
                public static int share_item=2131362359;
                public static int textView=2131362431;
                public static int title=2131362446;
                public static int toolbar=2131362450;
                public static int upload_item=2131362473;
                public static int userAvatarLetters=2131362476;
                public static int userNameTextView=2131362477;
                private id() {}
            }
    public static final class integer {
                public static int react_native_dev_server_port=2131427385;
                private integer() {}
            }
    public static final class layout {
                public static int boarding_pass=2131558429;
                public static int call_ui_activity=2131558434;
                public static int dev_menu=2131558452;
                public static int dev_menu_item=2131558453;
                public static int dev_menu_log_item=2131558454;
                public static int dev_menu_toolbar=2131558455;
                public static int layout=2131558469;
                public static int progress_bar=2131558535;
                private layout() {}
            }
    public static final class menu {
                public static int dev_menu_toolbar=2131623936;
                public static int popup_menu=2131623937;
                private menu() {}
            }
    public static final class mipmap {
                public static int ic_launcher=2131689472;
                public static int ic_launcher_foreground=2131689473;
                public static int ic_launcher_round=2131689474;
                private mipmap() {}
            }
    public static final class raw {
                public static int incallmanager_ringback=2131820546;
                public static int sk_ring=2131820547;
                public static int src_assets_img_promotetomanagerillustration=2131820548;
                private raw() {}
            }
    public static final class string {
                public static int answer_button=2131886112;
                public static int app_name=2131886113;
                public static int build_config_package=2131886118;
                public static int call_keep_permission=2131886119;
                public static int call_ui_activity_permission=2131886120;
                public static int decline_button=2131886173;
                public static int downloading_progress_dialog_title=2131886176;
                public static int end_accept_button=2131886179;
                public static int exporting_cancel_button_text=2131886241;
                public static int exporting_progress_dialog_text=2131886242;
                public static int incoming_call_subtitle=2131886265;
                public static int incoming_call_title=2131886266;
                public static int saving_progress_dialog_title=2131886370;
                private string() {}
            }
    public static final class style {
                public static int AppSplashScreenTheme=2131951626;
                public static int AppTheme=2131951627;
                public static int AvatarImage=2131951628;
                public static int CallModalButton=2131951899;
                public static int NamesText=2131951958;
                public static int SubtitleText=2131952047;
                private style() {}
            }
    public static final class xml {
                public static int filepaths=2132082690;
                public static int network_security_config=2132082693;
                public static int shortcuts=2132082696;
                private xml() {}
            }
}
