package com.ixradex.carpool;

public final class R {
    public static final class anim {
        public static final int trans_down_to_up=0x7f040000;
        public static final int trans_up_to_down=0x7f040001;
    }
    public static final class attr {
        /** 默认加载显示的资源
         */
        public static final int defaultImageId=0x7f010000;
        /**  显示出错的资源
         */
        public static final int errorImageId=0x7f010001;
        /**
 是否是圆形的图片，与圆角修饰的属性不能一起使用
         */
        public static final int isRound=0x7f010002;
        /** 是否根据高度自适应，等比率缩放
         */
        public static final int resize_h=0x7f010004;
        /** 圆角
         */
        public static final int round=0x7f010003;
        /** Indicator color 
         */
        public static final int pstsIndicatorColor=0x7f010005;
        /** Underline color 
         */
        public static final int pstsUnderlineColor=0x7f010006;
        /** Divider color 
         */
        public static final int pstsDividerColor=0x7f010007;
        /** Title text color 
         */
        public static final int pstsTextColor=0x7f010008;
        /** Selected Title text color 
         */
        public static final int pstsTextSelectedColor=0x7f010009;
        /** Indicator height 
         */
        public static final int pstsIndicatorHeight=0x7f01000a;
        /** Underline height 
         */
        public static final int pstsUnderlineHeight=0x7f01000b;
        /** Divider Padding 
         */
        public static final int pstsDividerPadding=0x7f01000c;
        /** Tab padding left and right 
         */
        public static final int pstsTabPaddingLeftRight=0x7f01000d;
        /** Scroll offset of the tabs 
         */
        public static final int pstsScrollOffset=0x7f01000e;
        /** Tab background resource 
         */
        public static final int pstsTabBackground=0x7f01000f;
        /** Should Expand tab 
         */
        public static final int pstsShouldExpand=0x7f010010;
        /** All caps on title 
         */
        public static final int pstsTextAllCaps=0x7f010011;
        /**
 是否使用百度地图的带圆形精确位置的定位layout
         */
        public static final int useGpsLayout=0x7f010012;
    }
    public static final class color {
        public static final int alpha_gray=0x7f06000a;
        public static final int bg_content=0x7f060008;
        public static final int bg_title=0x7f060007;
        public static final int black=0x7f06000c;
        public static final int black_transparent=0x7f060016;
        public static final int card_orang=0x7f060013;
        public static final int color_black=0x7f060027;
        public static final int color_dark=0x7f06002b;
        public static final int color_gray=0x7f06002a;
        public static final int color_hint=0x7f060014;
        public static final int color_light=0x7f06002c;
        public static final int color_violet=0x7f060029;
        public static final int color_white=0x7f060028;
        public static final int coupon_card_large=0x7f060026;
        public static final int coupon_card_normal=0x7f060024;
        public static final int coupon_card_normal_text=0x7f060025;
        public static final int dark_alpha_black=0x7f060012;
        public static final int dark_blue=0x7f06000f;
        public static final int ex_alpha=0x7f060004;
        public static final int ex_black=0x7f060003;
        public static final int ex_global_bg=0x7f060006;
        public static final int ex_gray=0x7f060000;
        public static final int ex_orange=0x7f060001;
        public static final int ex_text_color_black=0x7f060005;
        public static final int ex_white=0x7f060002;
        public static final int global_bg=0x7f060017;
        public static final int gray1=0x7f060009;
        public static final int half_alpha_black=0x7f060011;
        public static final int list_item_color_nor=0x7f06002d;
        public static final int list_item_color_press=0x7f06002e;
        public static final int plan_type_checked=0x7f060018;
        public static final int red=0x7f06000d;
        public static final int text__message_center_bg=0x7f060023;
        public static final int text_blue=0x7f060015;
        public static final int text_color_black=0x7f06001c;
        public static final int text_color_card_yellow=0x7f060020;
        public static final int text_color_gray=0x7f06001b;
        public static final int text_color_gray_light=0x7f06001a;
        public static final int text_color_hint=0x7f06001d;
        public static final int text_color_light_yellow=0x7f060021;
        public static final int text_color_orange=0x7f06001e;
        public static final int text_color_orange_light=0x7f06001f;
        public static final int text_color_red=0x7f060019;
        public static final int text_store_goods_bg=0x7f060022;
        public static final int transparent=0x7f060010;
        public static final int white=0x7f06000e;
        public static final int yellows=0x7f06000b;
    }
    public static final class drawable {
        public static final int add_carpool_message=0x7f020000;
        public static final int add_carpool_message_hover=0x7f020001;
        public static final int add_carpool_message_selector=0x7f020002;
        public static final int bg_head=0x7f020003;
        public static final int btn_left_selector=0x7f020004;
        public static final int btn_share_selector=0x7f020005;
        public static final int car_news_icon=0x7f020006;
        public static final int car_pool_bottom_btn_selector=0x7f020007;
        public static final int car_pool_call_phone=0x7f020008;
        public static final int car_pool_condition_selector=0x7f020009;
        public static final int car_pool_delete_icon=0x7f02000a;
        public static final int car_pool_delete_publish=0x7f02000b;
        public static final int car_pool_foot_bg=0x7f02000c;
        public static final int car_pool_foot_button=0x7f02000d;
        public static final int car_pool_foot_button_hover=0x7f02000e;
        public static final int car_pool_header=0x7f02000f;
        public static final int car_pool_label=0x7f020010;
        public static final int car_pool_label_hover=0x7f020011;
        public static final int car_pool_publish=0x7f020012;
        public static final int car_pool_select_time_bg=0x7f020013;
        public static final int car_pool_select_time_ponit_bg=0x7f020014;
        public static final int car_pool_select_time_ponit_bg_on=0x7f020015;
        public static final int car_pool_select_time_ponit_bg_selector=0x7f020016;
        public static final int carpool_header_back_selector=0x7f020017;
        public static final int circle_change=0x7f020018;
        public static final int circle_change_hover=0x7f020019;
        public static final int circle_friends=0x7f02001a;
        public static final int circle_friends_hover=0x7f02001b;
        public static final int distance_icon=0x7f02001c;
        public static final int end_point_icon=0x7f02001d;
        public static final int ex_ban_bg=0x7f02001e;
        public static final int ex_btn_select_all_serices_nor=0x7f02001f;
        public static final int ex_btn_select_all_serices_select=0x7f020020;
        public static final int ex_btn_select_all_serices_selector=0x7f020021;
        public static final int ex_check_item=0x7f020022;
        public static final int ex_check_item_nor=0x7f020023;
        public static final int ex_checkbox_selector=0x7f020024;
        public static final int ex_icon_left_label=0x7f020025;
        public static final int ex_icon_loading=0x7f020026;
        public static final int ex_icon_lose=0x7f020027;
        public static final int ex_item_box_sharp_normal=0x7f020028;
        public static final int ex_item_box_sharp_pressed=0x7f020029;
        public static final int ex_item_check_selector=0x7f02002a;
        public static final int ex_lyt_ver_left_line=0x7f02002b;
        public static final int ex_pic_loading=0x7f02002c;
        public static final int ex_rect_background=0x7f02002d;
        public static final int ex_text_color_gray_white_selector=0x7f02002e;
        public static final int filter_con_bg=0x7f02002f;
        public static final int filter_con_bg_hover=0x7f020030;
        public static final int foot_time_bg=0x7f020031;
        public static final int guide_img_1=0x7f020032;
        public static final int guide_img_2=0x7f020033;
        public static final int guide_img_3=0x7f020034;
        public static final int head_arrow=0x7f020035;
        public static final int ic_launcher=0x7f020036;
        public static final int left_button=0x7f020037;
        public static final int left_button_hover=0x7f020038;
        public static final int list_item_selector=0x7f020039;
        public static final int logo=0x7f02003a;
        public static final int look_icon=0x7f02003b;
        public static final int message=0x7f02003c;
        public static final int message_hover=0x7f02003d;
        public static final int my_location=0x7f02003e;
        public static final int no_publish=0x7f02003f;
        public static final int no_publish_hover=0x7f020040;
        public static final int no_publish_selector=0x7f020041;
        public static final int place_icon=0x7f020042;
        public static final int pop_bg=0x7f020043;
        public static final int qq=0x7f020044;
        public static final int qq_hover=0x7f020045;
        public static final int retrun_left_icon=0x7f020046;
        public static final int retrun_left_icon_hover=0x7f020047;
        public static final int share=0x7f020048;
        public static final int share_bg=0x7f020049;
        public static final int share_button=0x7f02004a;
        public static final int share_button_hover=0x7f02004b;
        public static final int share_to_wei_chat_selector=0x7f02004c;
        public static final int share_to_wei_mm_selector=0x7f02004d;
        public static final int share_to_wei_moment_selector=0x7f02004e;
        public static final int share_to_wei_moment_selector_big=0x7f02004f;
        public static final int share_to_wei_qq_selector=0x7f020050;
        public static final int sharp_message_dialog_bg=0x7f020051;
        public static final int sharp_message_dialog_left_btn_bg=0x7f020052;
        public static final int sharp_message_dialog_right_btn_bg=0x7f020053;
        public static final int sharp_message_dialog_title_bg=0x7f020054;
        public static final int ssdk_auth_title_back=0x7f020055;
        public static final int ssdk_back_arr=0x7f020056;
        public static final int ssdk_logo=0x7f020057;
        public static final int ssdk_title_div=0x7f020058;
        public static final int start_time_icon=0x7f020059;
        public static final int time_left_arrow=0x7f02005a;
        public static final int time_right_arrow=0x7f02005b;
        public static final int wechat=0x7f02005c;
        public static final int wechat_fir_=0x7f02005d;
        public static final int wechat_fir_hover=0x7f02005e;
        public static final int wechat_hover=0x7f02005f;
    }
    public static final class string {
        public static final int action_settings=0x7f08005e;
        public static final int app_name=0x7f080000;
        public static final int baidutieba=0x7f080055;
        public static final int baidutieba_client_inavailable=0x7f080028;
        public static final int bluetooth=0x7f08004b;
        public static final int douban=0x7f080038;
        public static final int dropbox=0x7f080042;
        public static final int email=0x7f080033;
        public static final int evernote=0x7f08003a;
        public static final int facebook=0x7f08002f;
        public static final int facebookmessenger=0x7f080054;
        public static final int flickr=0x7f080040;
        public static final int foursquare=0x7f08003d;
        public static final int google_plus_client_inavailable=0x7f08001f;
        public static final int googleplus=0x7f08003c;
        public static final int hello_world=0x7f08005d;
        public static final int input_account_null_error=0x7f080001;
        public static final int input_car_error=0x7f08000c;
        public static final int input_car_null_error=0x7f080004;
        public static final int input_confirm_password_null_error=0x7f080017;
        public static final int input_email_error=0x7f08000b;
        public static final int input_email_max_error=0x7f08000d;
        public static final int input_email_null_error=0x7f080005;
        public static final int input_length_error=0x7f080015;
        public static final int input_max_length_error=0x7f080019;
        public static final int input_min_length_error=0x7f080018;
        public static final int input_mobile_error=0x7f08000a;
        public static final int input_mobile_null_error=0x7f080002;
        public static final int input_new_password_null_error=0x7f080016;
        public static final int input_nickname_null_error=0x7f080006;
        public static final int input_null_error=0x7f080013;
        public static final int input_old_password_null_error=0x7f080012;
        public static final int input_password_format_error=0x7f08000e;
        public static final int input_password_matching_error=0x7f08000f;
        public static final int input_password_matching_new_error=0x7f080010;
        public static final int input_password_null_error=0x7f080011;
        public static final int input_price_min=0x7f080014;
        public static final int input_qq__error=0x7f080008;
        public static final int input_qq_null_error=0x7f080003;
        public static final int input_verification_code_format_error=0x7f080009;
        public static final int input_verification_code_null_error=0x7f080007;
        public static final int instagram=0x7f080044;
        public static final int instagram_client_inavailable=0x7f080022;
        public static final int instapager_email_or_password_incorrect=0x7f080053;
        public static final int instapager_login_html=0x7f08001a;
        public static final int instapaper=0x7f08004e;
        public static final int instapaper_email=0x7f08004f;
        public static final int instapaper_login=0x7f080051;
        public static final int instapaper_logining=0x7f080052;
        public static final int instapaper_pwd=0x7f080050;
        public static final int kaixin=0x7f080032;
        public static final int kakaostory=0x7f080049;
        public static final int kakaostory_client_inavailable=0x7f080026;
        public static final int kakaotalk=0x7f080048;
        public static final int kakaotalk_client_inavailable=0x7f080025;
        public static final int line=0x7f08004a;
        public static final int line_client_inavailable=0x7f080024;
        public static final int linkedin=0x7f08003b;
        public static final int mingdao=0x7f080047;
        public static final int mingdao_share_content=0x7f080059;
        public static final int neteasemicroblog=0x7f080037;
        public static final int pinterest=0x7f08003f;
        public static final int pinterest_client_inavailable=0x7f080021;
        public static final int pocket=0x7f08004d;
        public static final int qq=0x7f08003e;
        public static final int qq_client_inavailable=0x7f080020;
        public static final int qzone=0x7f08002b;
        public static final int renren=0x7f080031;
        public static final int share_to_baidutieba=0x7f080056;
        public static final int share_to_mingdao=0x7f08005a;
        public static final int share_to_qq=0x7f080058;
        public static final int share_to_qzone=0x7f080057;
        public static final int share_to_qzone_default=0x7f08005b;
        public static final int shortmessage=0x7f080034;
        public static final int sinaweibo=0x7f080029;
        public static final int sohumicroblog=0x7f080035;
        public static final int sohusuishenkan=0x7f080036;
        public static final int tencentweibo=0x7f08002a;
        public static final int tumblr=0x7f080041;
        public static final int twitter=0x7f080030;
        public static final int use_login_button=0x7f08005c;
        public static final int vkontakte=0x7f080043;
        public static final int website=0x7f08001c;
        public static final int wechat=0x7f08002c;
        public static final int wechat_client_inavailable=0x7f08001e;
        public static final int wechatfavorite=0x7f08002e;
        public static final int wechatmoments=0x7f08002d;
        public static final int weibo_oauth_regiseter=0x7f08001b;
        public static final int weibo_upload_content=0x7f08001d;
        public static final int whatsapp=0x7f08004c;
        public static final int whatsapp_client_inavailable=0x7f080027;
        public static final int yixin=0x7f080045;
        public static final int yixin_client_inavailable=0x7f080023;
        public static final int yixinmoments=0x7f080046;
        public static final int youdao=0x7f080039;
    }
    public static final class dimen {
        public static final int Edittext_normal=0x7f070044;
        public static final int activity_horizontal_margin=0x7f070023;
        public static final int activity_vertical_margin=0x7f070024;
        public static final int call_button_padding_left=0x7f070020;
        public static final int call_button_padding_right=0x7f070021;
        public static final int call_button_padding_vertical=0x7f07001f;
        public static final int coupon_card_h=0x7f070025;
        public static final int dialog_btn_h=0x7f070012;
        public static final int dialog_checkbox_h=0x7f070013;
        public static final int dialog_padding_bottom=0x7f070016;
        public static final int dialog_padding_left=0x7f070015;
        public static final int dialog_padding_right=0x7f070017;
        public static final int dialog_padding_top=0x7f070014;
        public static final int dp_line=0x7f070045;
        public static final int dp_person_height=0x7f070043;
        public static final int ex_dp_line=0x7f070001;
        public static final int ex_margin_big=0x7f070007;
        public static final int ex_margin_biger=0x7f070006;
        public static final int ex_margin_middle=0x7f070008;
        public static final int ex_margin_normal=0x7f070002;
        public static final int ex_margin_normal_biger=0x7f070003;
        public static final int ex_margin_normal_small=0x7f070005;
        public static final int ex_margin_small=0x7f070004;
        public static final int ex_text_size_big=0x7f07000c;
        public static final int ex_text_size_btn=0x7f07000d;
        public static final int ex_text_size_info=0x7f070011;
        public static final int ex_text_size_lable=0x7f070010;
        public static final int ex_text_size_little=0x7f070009;
        public static final int ex_text_size_mid=0x7f07000f;
        public static final int ex_text_size_normal=0x7f07000b;
        public static final int ex_text_size_price=0x7f07000e;
        public static final int ex_text_size_small=0x7f07000a;
        public static final int field_margin_right=0x7f07001e;
        public static final int field_textsize=0x7f07001d;
        public static final int grid_space=0x7f070048;
        public static final int height_row_weixin=0x7f07001a;
        public static final int height_top_bar=0x7f070018;
        public static final int img_list_size=0x7f070033;
        public static final int index_type_pic_h=0x7f070047;
        public static final int index_type_pic_w=0x7f070046;
        public static final int key_height=0x7f070026;
        public static final int margin_big=0x7f07003f;
        public static final int margin_biger=0x7f07003c;
        public static final int margin_bigers=0x7f070037;
        public static final int margin_chat_activity=0x7f07001c;
        public static final int margin_maxbiger=0x7f07003e;
        public static final int margin_middle=0x7f070042;
        public static final int margin_normal=0x7f07002b;
        public static final int margin_normal_biger=0x7f070035;
        public static final int margin_normal_bigest=0x7f070036;
        public static final int margin_normal_small=0x7f07003b;
        public static final int margin_sbiger=0x7f07003d;
        public static final int margin_small=0x7f070038;
        public static final int margin_smaller=0x7f070039;
        public static final int margin_smallset=0x7f07003a;
        public static final int margin_tubiao=0x7f070034;
        public static final int margin_xbig=0x7f070041;
        public static final int margin_xbiger=0x7f070040;
        public static final int menu_width=0x7f070049;
        public static final int padding_search_bar=0x7f070019;
        public static final int page_point_margin=0x7f070000;
        public static final int sidebar_text_size=0x7f070022;
        public static final int size_avatar=0x7f07001b;
        public static final int text_size_big=0x7f07002a;
        public static final int text_size_btn=0x7f070030;
        public static final int text_size_info=0x7f070032;
        public static final int text_size_lable=0x7f070031;
        public static final int text_size_little=0x7f07002f;
        public static final int text_size_main=0x7f070027;
        public static final int text_size_main_desc=0x7f070028;
        public static final int text_size_normal=0x7f07002c;
        public static final int text_size_normalsmall=0x7f07002e;
        public static final int text_size_price=0x7f070029;
        public static final int text_size_small=0x7f07002d;
    }
    public static final class id {
        public static final int action_settings=0x7f0b004a;
        public static final int btnDialogMsgCancel=0x7f0b002d;
        public static final int btnDialogMsgConfirm=0x7f0b002e;
        public static final int btnSearch=0x7f0b0004;
        public static final int btnToPublish=0x7f0b0005;
        public static final int carBrandListView=0x7f0b001e;
        public static final int carSeriesListView=0x7f0b0020;
        public static final int carSeriesListViewWrap=0x7f0b001f;
        public static final int cityListView=0x7f0b0045;
        public static final int countyListView=0x7f0b0046;
        public static final int drawerLayout=0x7f0b001d;
        public static final int etEndAdd=0x7f0b0002;
        public static final int etStartAdd=0x7f0b0001;
        public static final int etStartDate=0x7f0b0003;
        public static final int flDialogMsgContent=0x7f0b002b;
        public static final int headerView=0x7f0b000b;
        public static final int imageView1=0x7f0b0007;
        public static final int ivBrandPic=0x7f0b0014;
        public static final int line=0x7f0b0006;
        public static final int loadView=0x7f0b0021;
        public static final int lvBase=0x7f0b0012;
        public static final int lvList=0x7f0b0047;
        public static final int lytBottom=0x7f0b0028;
        public static final int lytDialogTitle=0x7f0b0029;
        public static final int lytHotBrands=0x7f0b0016;
        public static final int lytPopInner=0x7f0b003a;
        public static final int mapView=0x7f0b000d;
        public static final int netWorkImageView=0x7f0b0038;
        public static final int pagerGuide=0x7f0b0011;
        public static final int pbDownloadNotify=0x7f0b0031;
        public static final int pointLayout=0x7f0b0049;
        public static final int provinceListView=0x7f0b0044;
        public static final int textView1=0x7f0b0009;
        public static final int textView2=0x7f0b000a;
        public static final int tvDialogMsgContent=0x7f0b002c;
        public static final int tvDialogMsgTitle=0x7f0b002a;
        public static final int tvDownloadNotifyPercent=0x7f0b002f;
        public static final int tvDownloadNotifyTitle=0x7f0b0030;
        public static final int tvIndexName=0x7f0b0039;
        public static final int tvLetter=0x7f0b0013;
        public static final int tvName=0x7f0b0034;
        public static final int txAddr=0x7f0b0040;
        public static final int txAmount=0x7f0b003d;
        public static final int txBrandName=0x7f0b0015;
        public static final int txCarName=0x7f0b003b;
        public static final int txCarPoolTitle=0x7f0b000c;
        public static final int txDistance=0x7f0b0041;
        public static final int txDriverYear=0x7f0b003e;
        public static final int txHeadTitle=0x7f0b0033;
        public static final int txPopItem=0x7f0b0017;
        public static final int txPublishTime=0x7f0b003c;
        public static final int txRemark=0x7f0b0042;
        public static final int txSeats=0x7f0b003f;
        public static final int txSericesName=0x7f0b0018;
        public static final int txSelectAllSerices=0x7f0b0022;
        public static final int txSelectIndex=0x7f0b001c;
        public static final int txStartTime=0x7f0b0036;
        public static final int txVersionName=0x7f0b0008;
        public static final int vCall=0x7f0b0043;
        public static final int vCancelShare=0x7f0b0027;
        public static final int vHeaderBack=0x7f0b0032;
        public static final int vLeft=0x7f0b0035;
        public static final int vMultiTag=0x7f0b0019;
        public static final int vNoResultTip=0x7f0b000f;
        public static final int vRight=0x7f0b0037;
        public static final int vSelectCity=0x7f0b0010;
        public static final int vShare=0x7f0b0000;
        public static final int vShareToMM=0x7f0b0026;
        public static final int vShareToQQ=0x7f0b0025;
        public static final int vShareToWeiChat=0x7f0b0023;
        public static final int vShareToWeiMoment=0x7f0b0024;
        public static final int viewPager=0x7f0b0048;
        public static final int viewVLetterList=0x7f0b001a;
        public static final int viewVLetterScroller=0x7f0b001b;
        public static final int vpCarPoolDate=0x7f0b000e;
    }
    public static final class layout {
        public static final int activity_car_pool=0x7f030000;
        public static final int activity_logo=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int activity_search_car_pool=0x7f030003;
        public static final int activity_select_city_new=0x7f030004;
        public static final int activity_select_city_new_no_gps=0x7f030005;
        public static final int actvity_app_guide=0x7f030006;
        public static final int ex_view_base_list_view=0x7f030007;
        public static final int ex_view_item_car_brand=0x7f030008;
        public static final int ex_view_item_car_brand_hov=0x7f030009;
        public static final int ex_view_item_car_brand_hov_sub=0x7f03000a;
        public static final int ex_view_item_car_brand_hov_sub_multi=0x7f03000b;
        public static final int ex_view_item_car_brand_multi=0x7f03000c;
        public static final int ex_view_item_list_pop=0x7f03000d;
        public static final int ex_view_item_select_series=0x7f03000e;
        public static final int ex_view_item_select_series_multi=0x7f03000f;
        public static final int ex_view_letter_list=0x7f030010;
        public static final int ex_view_select_car_brand=0x7f030011;
        public static final int ex_view_select_car_brand_multi=0x7f030012;
        public static final int layout_share_menu=0x7f030013;
        public static final int layout_share_moment=0x7f030014;
        public static final int view_dialog_message=0x7f030015;
        public static final int view_download_notify=0x7f030016;
        public static final int view_header=0x7f030017;
        public static final int view_item_area=0x7f030018;
        public static final int view_item_car_pool_bottom_time=0x7f030019;
        public static final int view_item_image_pager=0x7f03001a;
        public static final int view_item_index_letter=0x7f03001b;
        public static final int view_item_select_date=0x7f03001c;
        public static final int view_point_car_pool=0x7f03001d;
        public static final int view_select_city_and_country_new=0x7f03001e;
        public static final int view_select_date=0x7f03001f;
        public static final int view_viewpagger_layout=0x7f030020;
    }
  
    
  
    
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    
    public static final class style {
        public static final int AppBaseTheme=0x7f090001;
        public static final int AppTheme=0x7f090002;
        public static final int base_listview=0x7f090003;
        public static final int dialog_list=0x7f090004;
        public static final int ex_base_listview=0x7f090000;
        public static final int PopupAnimation=0x7f090005;
        public static final int alpha_activity=0x7f090006;
    }
    public static final class styleable {
        /** 根据高度自适应，等比率缩放 AutoResizeImageView_resize_h 
        	属性：高度自适应
        	属性值类型：boolean
         */
        public static final int AutoResizeImageView_resize_h = 0;
        /** Attributes that can be used with a NetworkImageView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #NetworkImageView_defaultImageId com.ixradex:defaultImageId}</code></td><td> 默认加载显示的资源</td></tr>
         <tr><td><code>{@link #NetworkImageView_errorImageId com.ixradex:errorImageId}</code></td><td>  显示出错的资源</td></tr>
         <tr><td><code>{@link #NetworkImageView_isRound com.ixradex:isRound}</code></td><td>
 是否是圆形的图片，与圆角修饰的属性不能一起使用</td></tr>
         <tr><td><code>{@link #NetworkImageView_round com.ixradex:round}</code></td><td> 圆角</td></tr>
         </table>
         @see #NetworkImageView_defaultImageId
         @see #NetworkImageView_errorImageId
         @see #NetworkImageView_isRound
         @see #NetworkImageView_round
       */
        public static final int[] NetworkImageView = {
        	0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#defaultImageId}
          attribute's value can be found in the {@link #NetworkImageView} array.


          <p>Must be a reference to another 
             resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
             or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
<p>May
          be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          @attr name com.ixradex:defaultImageId
        */
        public static final int NetworkImageView_defaultImageId = 0;
        /**
          <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#errorImageId}
          attribute's value can be found in the {@link #NetworkImageView} array.


          <p>Must be a reference to another 
             resource, in the form "<code>@[+][<i>package</i>:]<i>type</i>:<i>name</i></code>"
             or to a theme attribute in the form "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>".
<p>May
          be a color value, in the form of "<code>#<i>rgb</i></code>",
          "<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
          "<code>#<i>aarrggbb</i></code>".
          @attr name com.ixradex:errorImageId
        */
        public static final int NetworkImageView_errorImageId = 1;
        /**
          <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#isRound}
          attribute's value can be found in the {@link #NetworkImageView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          @attr name com.ixradex:isRound
        */
        public static final int NetworkImageView_isRound = 2;
        /**
          <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#round}
          attribute's value can be found in the {@link #NetworkImageView} array.


          <p>May be a floating point value, such as "<code>1.2</code>".
          @attr name com.ixradex:round
        */
        public static final int NetworkImageView_round = 3;
        /** 高度自适应，等比率缩放
         @see #AutoResizeImageView_resize_h
       */
        public static final int[] AutoResizeImageView = {
        	0x7f010004
        };
        public static final int[] PagerSlidingTabStrip = {
        	0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        	0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
        	0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
        	0x7f010011
        };
        /** Indicator color 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsIndicatorColor}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsIndicatorColor
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        /** Underline color 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsUnderlineColor}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsUnderlineColor
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        /** Divider color 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsDividerColor}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsDividerColor
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        /** Title text color 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsTextColor}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsTextColor
         */
        public static final int PagerSlidingTabStrip_pstsTextColor = 3;
        /** Selected Title text color 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsTextSelectedColor}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsTextSelectedColor
         */
        public static final int PagerSlidingTabStrip_pstsTextSelectedColor = 4;
        /** Indicator height 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsIndicatorHeight}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsIndicatorHeight
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 5;
        /** Underline height 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsUnderlineHeight}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsUnderlineHeight
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 6;
        /** Divider Padding 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsDividerPadding}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsDividerPadding
         */
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 7;
        /** Tab padding left and right 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsTabPaddingLeftRight}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsTabPaddingLeftRight
         */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 8;
        /** Scroll offset of the tabs 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsScrollOffset}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsScrollOffset
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 9;
        /** Tab background resource 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsTabBackground}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsTabBackground
         */
        public static final int PagerSlidingTabStrip_pstsTabBackground = 10;
        /** Should Expand tab 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsShouldExpand}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsShouldExpand
         */
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 11;
        /** All caps on title 
         <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#pstsTextAllCaps}
         attribute's value can be found in the {@link #PagerSlidingTabStrip} array.
         @attr name com.ixradex:pstsTextAllCaps
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 12;
        /** Attributes that can be used with a SelectCityAndCountyView.
         <p>Includes the following attributes:</p>
         <table>
         <colgroup align="left" />
         <colgroup align="left" />
         <tr><th>Attribute</th><th>Description</th></tr>
         <tr><td><code>{@link #SelectCityAndCountyView_useGpsLayout com.ixradex:useGpsLayout}</code></td><td>
 是否使用百度地图的带圆形精确位置的定位layout</td></tr>
         </table>
         @see #SelectCityAndCountyView_useGpsLayout
       */
        public static final int[] SelectCityAndCountyView = {
        	0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.ixradex.carpool.R.attr#useGpsLayout}
          attribute's value can be found in the {@link #SelectCityAndCountyView} array.


          <p>May be a boolean value, such as "<code>true</code>" or
          "<code>false</code>".
          @attr name com.ixradex:useGpsLayout
        */
        public static final int SelectCityAndCountyView_useGpsLayout = 0;
    };
    public static final class xml {
        public static final int area=0x7f050000;
    };
};
