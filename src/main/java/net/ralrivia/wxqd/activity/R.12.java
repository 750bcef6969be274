package net.ralrivia.wxqd.activity;

public final class R {

	public static final class string {

		public static final int violation_pic_doubt_zhu = 2131231303;

		public static final int vote_yes = 2131231374;

		public static final int vote_close = 2131231375;

		public static final int vote_attitude = 2131231376;

		public static final int vote_problem = 2131231377;

		public static final int wbq_comment_no_login = 2131231359;

		public static final int wbq_comment_no_weibo_login = 2131231360;

		public static final int wbq_weiboquan = 2131231361;

		public static final int wbq_weibo_detail = 2131231352;

		public static final int yes = 2131231274;

		public static final int wbq_emcee_weibo = 2131231353;

		public static final int wbq_send = 2131231354;

		public static final int wbq_edit_hint_comment = 2131231357;

		public static final int wbq_edit_hint_share = 2131231358;

		public static final int wbq_title_comment = 2131231355;

		public static final int wbq_title_share = 2131231356;

		public final static int upomp_bypay_retry = 2131230836;

		public final static int upomp_bypay_return = 2131230837;

		public final static int upomp_bypay_secondcardid = 2131230883;
		public final static int upomp_bypay_secondshortmessagesecuritycode = 2131230833;
		public final static int upomp_bypay_selectcard = 2131230881;
		public final static int upomp_bypay_selectdate = 2131230887;
		public final static int upomp_bypay_selectfail = 2131230902;
		public final static int upomp_bypay_removecard = 2131230897;

		public static final int upomp_bypay_pay_main_user = 2131231076;
		public static final int upomp_bypay_pay_main_user_pan = 2131231079;
		public static final int upomp_bypay_pay_main_user_btn = 2131231078;
		public static final int upomp_bypay_pay_normal_2_1 = 2131231069;
		public static final int upomp_bypay_pay_normal_2_2 = 2131231070;
		public static final int upomp_bypay_pin = 2131231094;

		public static final int upomp_bypay_prompt = 2131231072;
		public static final int upomp_bypay_welcome = 2131230846;
		public static final int upomp_bypay_safety_info = 2131230832;
		public static final int upomp_bypay_pay_main_user_info = 2131231077;
		public static final int upomp_bypay_pay_main_user_name = 2131231085;
		public static final int upomp_bypay_pay_main_user_password = 2131231086;
		public static final int upomp_bypay_pay_main_tradeverify = 2131230987;
		public static final int upomp_bypay_updatelist = 2131230903;
		public static final int upomp_bypay_selectsucceed = 2131230901;
		public static final int upomp_bypay_pay_main_tradetype = 2131230991;

		public static final int upomp_bypay_payamount = 2131230890;

		public static final int upomp_bypay_payfail = 2131230841;

		public static final int upomp_bypay_returnlist = 2131230895;

		public static final int upomp_bypay_sessionhint = 2131230819;
		public static final int upomp_bypay_splash_hint1 = 2131230820;
		public static final int upomp_bypay_splash_hint2 = 2131230821;
		public static final int upomp_bypay_secondcardpsw = 2131230834;

		public static final int upomp_bypay_pay_normal_2 = 2131231071;
		public static final int upomp_bypay_pay_result = 2131231095;
		public static final int upomp_bypay_pay_result_exchangetime = 2131230995;
		public static final int upomp_bypay_pay_result_failinfo = 2131230998;
		public static final int upomp_bypay_pay_result_indentnum = 2131230994;
		public static final int upomp_bypay_pay_result_newpay = 2131230843;
		public static final int upomp_bypay_pay_result_paysucceed = 2131230840;
		public static final int upomp_bypay_pay_result_returnmerchant = 2131230842;
		public static final int upomp_bypay_pay_result_traderesult_maohao = 2131230996;
		public static final int upomp_bypay_pay_result_tradeturnover = 2131230997;
		public static final int upomp_bypay_please = 2131230873;
		public static final int upomp_bypay_pswname = 2131230869;
		public static final int upomp_bypay_register = 2131230880;
		public static final int upomp_bypay_register_bind_card = 2131230867;
		public static final int upomp_bypay_register_box_hint = 2131231096;
		public static final int upomp_bypay_register_customquestion = 2131231002;
		public static final int upomp_bypay_register_email = 2131230999;
		public static final int upomp_bypay_register_emailhint = 2131231000;
		public static final int upomp_bypay_register_hint = 2131230849;
		public static final int upomp_bypay_register_iagreewithuserdeal = 2131231003;
		public static final int upomp_bypay_register_makesurepassword = 2131230851;
		public static final int upomp_bypay_register_password = 2131230850;
		public static final int upomp_bypay_register_setsecuritypromptquestion = 2131231001;
		public static final int upomp_bypay_register_succeed = 2131231100;
		public static final int upomp_bypay_register_title_hint = 2131231098;
		public static final int upomp_bypay_register_win = 2131230853;
		public static final int upomp_bypay_register_win_hint = 2131230854;
		public static final int upomp_bypay_registeractivity_register = 2131231136;
		public static final int upomp_bypay_registeractivity_usernamerepeat = 2131231005;
		public static final int upomp_bypay_registeractivity_yes = 2131231004;
		public static final int upomp_bypay_secondmobilenum = 2131230878;
		public static final int upomp_bypay_securityissue = 2131230847;
		public static final int upomp_bypay_securityquestionanswer = 2131230848;
		public static final int upomp_bypay_sendMac = 2131230874;
		public static final int upomp_bypay_sixtotwelve = 2131230876;
		public static final int upomp_bypay_sixtotwenty = 2131230875;
		public static final int upomp_bypay_splash_cn = 2131231140;
		public static final int upomp_bypay_splash_info = 2131231007;
		public static final int upomp_bypay_splash_loading = 2131230831;
		public static final int upomp_bypay_splash_version = 2131231006;
		public static final int upomp_bypay_splashactivity_custom = 2131231019;
		public static final int upomp_bypay_splashactivity_initfail = 2131231015;
		public static final int upomp_bypay_splashactivity_pay = 2131231018;
		public static final int upomp_bypay_splashactivity_quit = 2131231016;
		public static final int upomp_bypay_splashactivity_rmb = 2131231017;
		public static final int upomp_bypay_supportcard = 2131230858;
		public static final int upomp_bypay_symbol = 2131231142;
		public static final int upomp_bypay_tel = 2131230826;
		public static final int upomp_bypay_twotosixteen = 2131230877;
		public static final int upomp_bypay_user_name = 2131230827;
		public static final int upomp_bypay_user_psw = 2131230828;
		public static final int upomp_bypay_username = 2131230852;
		public static final int upomp_bypay_utils_cardid = 2131231105;
		public static final int upomp_bypay_utils_cardidfail = 2131231106;
		public static final int upomp_bypay_utils_cardpsw = 2131231054;
		public static final int upomp_bypay_utils_cardpsw_hint = 2131231062;
		public static final int upomp_bypay_utils_cardpswfail = 2131231055;
		public static final int upomp_bypay_utils_change_tel_mac = 2131231137;
		public static final int upomp_bypay_utils_cvn2 = 2131231060;
		public static final int upomp_bypay_utils_cvn2_hint = 2131231101;
		public static final int upomp_bypay_utils_cvn2fail = 2131231061;
		public static final int upomp_bypay_utils_enterquit = 2131231024;
		public static final int upomp_bypay_utils_inputemail = 2131231044;
		public static final int upomp_bypay_utils_inputemailfail = 2131231045;
		public static final int upomp_bypay_utils_inputenternewpsw = 2131231036;
		public static final int upomp_bypay_utils_inputenternewpsw_hint = 2131231065;
		public static final int upomp_bypay_utils_inputenterpsw = 2131231031;
		public static final int upomp_bypay_utils_inputenterpsw_hint = 2131231067;
		public static final int upomp_bypay_utils_inputloginpsw = 2131231028;
		public static final int upomp_bypay_utils_inputloginpswinfo = 2131231029;
		public static final int upomp_bypay_utils_inputloginusername = 2131231025;
		public static final int upomp_bypay_utils_inputloginusernamefail = 2131231026;
		public static final int upomp_bypay_utils_inputmac = 2131231041;
		public static final int upomp_bypay_utils_inputmacfail = 2131231120;
		public static final int upomp_bypay_utils_inputnewpsw = 2131231034;
		public static final int upomp_bypay_utils_inputnewpsw_hint = 2131231064;
		public static final int upomp_bypay_utils_inputnewpswfail = 2131231035;
		public static final int upomp_bypay_utils_inputnewtel = 2131231039;
		public static final int upomp_bypay_utils_inputnewtelfail = 2131231040;
		public static final int upomp_bypay_utils_inputpsw = 2131231022;
		public static final int upomp_bypay_utils_inputpsw_hint = 2131231102;
		public static final int upomp_bypay_utils_inputpswfail = 2131231030;
		public static final int upomp_bypay_utils_inputpswinfo = 2131231023;
		public static final int upomp_bypay_utils_inputtel = 2131231037;
		public static final int upomp_bypay_utils_inputtelfail = 2131231038;
		public static final int upomp_bypay_utils_inputusername = 2131231020;
		public static final int upomp_bypay_utils_inputusernamefail = 2131231021;
		public static final int upomp_bypay_utils_inputusernameinfo = 2131231027;
		public static final int upomp_bypay_utils_inputwebvalidcode = 2131231042;
		public static final int upomp_bypay_utils_inputwebvalidcodefail = 2131231043;
		public static final int upomp_bypay_utils_myquestion = 2131231050;
		public static final int upomp_bypay_utils_myquestionfail = 2131231051;
		public static final int upomp_bypay_utils_question = 2131231048;
		public static final int upomp_bypay_utils_questionfail = 2131231049;
		public static final int upomp_bypay_utils_questionresult = 2131231052;
		public static final int upomp_bypay_utils_questionresultfail = 2131231053;
		public static final int upomp_bypay_utils_twonewpswfail = 2131231033;
		public static final int upomp_bypay_utils_twopswfail = 2131231032;
		public static final int upomp_bypay_utils_valuecardid = 2131231056;
		public static final int upomp_bypay_utils_valuecardidfail = 2131231057;
		public static final int upomp_bypay_utils_valuecardpsw = 2131231058;
		public static final int upomp_bypay_utils_valuecardpsw_hint = 2131231066;
		public static final int upomp_bypay_utils_valuecardpswfail = 2131231059;
		public static final int upomp_bypay_utils_welcome = 2131231046;
		public static final int upomp_bypay_utils_welcomefail = 2131231047;
		public static final int upomp_bypay_valuecard = 2131230857;
		public static final int upomp_bypay_yuan = 2131231075;
	}

	public static final class style {

		public static final int ActionSheetDialogAnimation = 2131296351;
		public static final int ActionSheetDialogStyle = 2131296350;
		public static final int Activity_MyDialog = 2131296293;
		public static final int AlertDialog = 2131296294;
		public static final int AlertDialogStyle = 2131296349;
		public static final int AnimationFade = 2131296340;
		public static final int AppBaseTheme = 2131296258;
		public static final int AppTheme = 2131296282;
		public static final int CircularProgressBar = 2131296333;
		public static final int CircularProgressBarLight = 2131296334;
		public static final int ContentOverlay = 2131296342;
		public static final int Dialog = 2131296348;
		public static final int Dialog_Fullscreen = 2131296267;
		public static final int MyCustomProgressStyle = 2131296310;
		public static final int NEWTheme = 2131296337;
		public static final int NEWTheme_pfDialog = 2131296338;
		public static final int Notitle_Fullscreen = 2131296268;
		public static final int PopupAnimation = 2131296256;
		public static final int PopupAnimation1 = 2131296257;
		public static final int TaxiLeftRadioBtn = 2131296326;
		public static final int TaxiRightRadioBtn = 2131296327;
		public static final int Theme_UMDefault = 2131296278;
		public static final int Theme_UMDialog = 2131296277;
		public static final int Widget_SeekBar_Normal = 2131296344;
		public static final int activitytitle = 2131296316;
		public static final int back_button_style = 2131296300;
		public static final int blue_button = 2131296297;
		public static final int bus_back_button_style = 2131296308;
		public static final int bus_tickets_button = 2131296291;
		public static final int bus_tickets_dialog_style = 2131296283;
		public static final int bus_tickets_large_text = 2131296284;
		public static final int bus_tickets_large_text_focused = 2131296285;
		public static final int bus_tickets_small_text = 2131296289;
		public static final int bus_tickets_small_text_focused = 2131296290;
		public static final int bus_tickets_text = 2131296286;
		public static final int bus_tickets_text_blue = 2131296288;
		public static final int bus_tickets_text_focused = 2131296287;
		public static final int bus_title_text_style = 2131296309;
		public static final int customDialog = 2131296306;
		public static final int dialog = 2131296319;
		public static final int disclosure_dialog = 2131296320;
		public static final int half_transparent = 2131296341;
		public static final int jc_popup_toast_anim = 2131296346;
		public static final int jc_style_dialog_progress = 2131296345;
		public static final int jc_vertical_progressBar = 2131296347;
		public static final int lan_DialogWindowAnim = 2131296264;
		public static final int leba_bg_base_layout = 2131296322;
		public static final int leba_bg_bottom_layout = 2131296324;
		public static final int leba_bg_layout = 2131296321;
		public static final int leba_bg_mid_layout = 2131296325;
		public static final int leba_bg_top_layout = 2131296323;
		public static final int list_item = 2131296312;
		public static final int list_news_head = 2131296313;
		public static final int list_style = 2131296311;
		public static final int main_elctab_bottom = 2131296317;
		public static final int main_tab_bottom = 2131296343;
		public static final int marginleft = 2131296314;
		public static final int marginright = 2131296315;
		public static final int metro_main_tab_bottom = 2131296318;
		public static final int movie_buy_pop = 2131296329;
		public static final int movie_cinema_pop = 2131296328;
		public static final int normalText = 2131296296;
		public static final int notitleDialog = 2131296266;
		public static final int personal_button = 2131296330;
		public static final int personal_button2 = 2131296331;
		public static final int personal_button_red = 2131296332;
		public static final int personal_edittext_in_style = 2131296336;
		public static final int personal_edittext_style = 2131296335;
		public static final int player_controller_divider = 2131296260;
		public static final int player_controller_text = 2131296261;
		public static final int scrshot_dlg_style = 2131296263;
		public static final int shadow = 2131296295;
		public static final int snapshotDialogWindowAnim = 2131296265;
		public static final int spinner_style = 2131296299;
		public static final int switcher_item_text_style = 2131296262;
		public static final int title_text_style = 2131296301;
		public static final int translucent = 2131296298;
		public static final int umeng_socialize_action_bar_item_im = 2131296270;
		public static final int umeng_socialize_action_bar_item_tv = 2131296271;
		public static final int umeng_socialize_action_bar_itemlayout = 2131296269;
		public static final int umeng_socialize_dialog_anim_fade = 2131296275;
		public static final int umeng_socialize_dialog_animations = 2131296274;
		public static final int umeng_socialize_divider = 2131296279;
		public static final int umeng_socialize_edit_padding = 2131296281;
		public static final int umeng_socialize_list_item = 2131296280;
		public static final int umeng_socialize_popup_dialog = 2131296273;
		public static final int umeng_socialize_popup_dialog_anim = 2131296272;
		public static final int umeng_socialize_shareboard_animation = 2131296276;
		public static final int upomp_bypay_MyDialog = 2131296292;
		public static final int video_progressbar_style = 2131296259;
		public static final int wbq_back_button_style = 2131296302;
		public static final int wbq_send_button_style = 2131296303;
		public static final int wbq_title_layout_style = 2131296305;
		public static final int wbq_title_text_style = 2131296304;
		public static final int wbq_web_view_style = 2131296307;
		public static final int weather_index = 2131296339;
	}

	public static final class styleable {

		public static final int CircleFlowIndicator_activeColor = 0;
		public static final int CircleFlowIndicator_activeType = 6;
		public static final int CircleFlowIndicator_centered1 = 4;
		public static final int CircleFlowIndicator_fadeOut = 2;
		public static final int CircleFlowIndicator_inactiveColor = 1;

		public static final int CircleFlowIndicator_inactiveType = 5;
		public static final int CircleFlowIndicator_radius1 = 3;

		public static final int CircleFlowIndicator[] = { 2130771989,
				2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
				2130771995 };
		public static final int DragSortListView_click_remove_id = 16;

		public static final int DragSortListView_collapsed_height = 0;

		public static final int DragSortListView_drag_enabled = 10;

		public static final int DragSortListView_drag_handle_id = 14;

		public static final int DragSortListView_drag_scroll_start = 1;

		public static final int DragSortListView_drag_start_mode = 13;
		public static final int DragSortListView_drop_animation_duration = 9;
		public static final int DragSortListView_fling_handle_id = 15;
		public static final int DragSortListView_float_alpha = 6;
		public static final int DragSortListView_float_background_color = 3;

		public static final int DragSortListView_max_drag_scroll_speed = 2;
		public static final int DragSortListView_remove_animation_duration = 8;

		public static final int DragSortListView_remove_enabled = 12;
		public static final int DragSortListView_remove_mode = 4;
		public static final int DragSortListView_slide_shuffle_speed = 7;
		public static final int DragSortListView_sort_enabled = 11;
		public static final int DragSortListView_track_drag_sort = 5;
		public static final int DragSortListView_use_default_controller = 17;
		public static final int DragSortListView[] = { 2130772002, 2130772003,
				2130772004, 2130772005, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
				2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
				2130772019 };
		public static final int DragableViewGroup_default_screen = 0;

		public static final int DragableViewGroup[] = { 2130771982 };
		public static final int FlowIndicator_count = 0;
		public static final int FlowIndicator_point_normal_color = 4;
		public static final int FlowIndicator_point_radius = 5;
		public static final int FlowIndicator_point_seleted_color = 3;
		public static final int FlowIndicator_point_size = 2;
		public static final int FlowIndicator_space = 1;

		public static final int FlowIndicator[] = { 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000, 2130772001 };

		public static final int GameCenterCirclePageIndicator_android_background = 1;
		public static final int GameCenterCirclePageIndicator_android_orientation = 0;
		public static final int GameCenterCirclePageIndicator_centered = 2;
		public static final int GameCenterCirclePageIndicator_fillColor = 4;
		public static final int GameCenterCirclePageIndicator_pageColor = 5;
		public static final int GameCenterCirclePageIndicator_radius = 6;
		public static final int GameCenterCirclePageIndicator_snap = 7;
		public static final int GameCenterCirclePageIndicator_strokeColor = 8;
		public static final int GameCenterCirclePageIndicator_strokeWidth = 3;
		public static final int GameCenterCirclePageIndicator[] = { 16842948,
				16842964, 2130771973, 2130771975, 2130771977, 2130771978,
				2130771979, 2130771980, 2130771981 };

		public static final int GameCenterViewPager_fadeEnabled = 1;
		public static final int GameCenterViewPager_outlineColor = 3;
		public static final int GameCenterViewPager_outlineEnabled = 2;
		public static final int GameCenterViewPager_style = 0;
		public static final int GameCenterViewPager[] = { 2130771968,
				2130771969, 2130771970, 2130771971 };
		public static final int GameCenterViewPagerIndicator_GameCentervpiCirclePageIndicatorStyle = 0;

		public static final int GameCenterViewPagerIndicator[] = { 2130771972 };
		public static final int HoloCircularProgressBar_android_gravity = 0;

		public static final int HoloCircularProgressBar_marker_progress = 3;

		public static final int HoloCircularProgressBar_progress = 2;

		public static final int HoloCircularProgressBar_progress_background_color = 5;

		public static final int HoloCircularProgressBar_progress_color = 4;
		public static final int HoloCircularProgressBar_stroke_width = 1;
		public static final int HoloCircularProgressBar_thumb_visible = 6;
		public static final int HoloCircularProgressBar_marker_visible = 7;
		public static final int HoloCircularProgressBar[] = { 16842927,
				2130772022, 2130772023, 2130772024, 2130772025, 2130772026,
				2130772027, 2130772028 };

		public static final int MultiDirectionSlidingDrawer_allowSingleTap = 5;

		public static final int MultiDirectionSlidingDrawer_animateOnClick = 6;

		public static final int MultiDirectionSlidingDrawer_bottomOffset = 3;

		public static final int MultiDirectionSlidingDrawer_content = 2;

		public static final int MultiDirectionSlidingDrawer_direction = 0;

		public static final int MultiDirectionSlidingDrawer_handle = 1;

		public static final int MultiDirectionSlidingDrawer_topOffset = 4;
		public static final int MultiDirectionSlidingDrawer[] = {

		2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
				2130772035, 2130772036

		};

		public static final int PullToRefresh_adapterViewBackground = 0;

		public static final int PullToRefresh_headerBackground = 1;

		public static final int PullToRefresh_headerTextColor = 2;

		public static final int PullToRefresh_mode = 3;

		public static final int PullToRefresh[] = { 2130771984, 2130771985,
				2130771986, 2130771987 };

		public static final int RoundAngleImageView_roundHeight = 1;
		public static final int RoundAngleImageView_roundWidth = 0;

		public static final int RoundAngleImageView[] = {

		2130772020, 2130772021

		};

		public static final int SwipeLayout_drag_edge = 0;

		public static final int SwipeLayout_show_mode = 1;
		public static final int SwipeLayout[] = { 2130772037, 2130772038 };

		public static final int Theme_circularProgressBarStyle = 0;
		public static final int Theme[] = { 2130772029 };

		public static final int VDVideoPlayListView_listItem = 0;

		public static final int VDVideoPlayListView[] = { 2130772039 };
		public static final int ViewFlow_sidebuffer = 0;

		public static final int ViewFlow[] = { 2130771988 };
		public static final int auto3d_textSize = 0;
		public static final int auto3d[] = { 2130771983 };
	}
}
