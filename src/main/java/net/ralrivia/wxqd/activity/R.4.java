package net.ralrivia.wxqd.activity;

public final class R {
	
	  public static final class drawable {
	    public static final int main_page_ebook1=0x7f02048b;
	    public static final int map_select_mask=0x7f0204d7;
	    public static final int main_page_ebook2=0x7f02048c;
	    public static final int main_page_ebook_new=0x7f02048d;
	    public static final int main_page_emergency=0x7f02048e;
	    public static final int main_page_emergency1=0x7f02048f;
	    public static final int main_page_emergency2=0x7f020490;
	    public static final int main_page_emergency_new=0x7f020491;
	    public static final int main_page_huodong=0x7f020492;
	    public static final int main_page_huodong1=0x7f020493;
	    public static final int main_page_huodong2=0x7f020494;
	    public static final int main_page_jiaofei=0x7f020495;
	    public static final int main_page_jiaofei1=0x7f020496;
	    public static final int main_page_jiaofei2=0x7f020497;
	    public static final int main_page_liantong=0x7f020498;
	    public static final int main_page_liantong1=0x7f020499;
	    public static final int main_page_liantong2=0x7f02049a;
	    public static final int main_page_lukuang=0x7f02049b;
	    public static final int main_page_lukuang1=0x7f02049c;
	    public static final int main_page_lukuang2=0x7f02049d;
	    public static final int main_page_lukuang_new=0x7f02049e;
	    public static final int main_page_luntan=0x7f02049f;
	    public static final int main_page_luntan1=0x7f0204a0;
	    public static final int main_page_luntan2=0x7f0204a1;
	    public static final int main_page_movie=0x7f0204a2;
	    public static final int main_page_movie1=0x7f0204a3;
	    public static final int main_page_movie2=0x7f0204a4;
	    public static final int main_page_movie_new=0x7f0204a5;
	    public static final int main_page_park=0x7f0204a6;
	    public static final int main_page_park1=0x7f0204a7;
	    public static final int main_page_park2=0x7f0204a8;
	    public static final int main_page_park_new=0x7f0204a9;
	    public static final int main_page_schooleat=0x7f0204aa;
	    public static final int main_page_shebao=0x7f0204ab;
	    public static final int main_page_shebao1=0x7f0204ac;
	    public static final int main_page_shebao2=0x7f0204ad;
	    public static final int main_page_shenhuoquan=0x7f0204ae;
	    public static final int main_page_shenhuoquan_new=0x7f0204af;
	    public static final int main_page_sunkitchen=0x7f0204b0;
	    public static final int main_page_sunkitchen_new=0x7f0204b1;
	    public static final int main_page_traffic=0x7f0204b2;
	    public static final int main_page_traffic1=0x7f0204b3;
	    public static final int main_page_traffic2=0x7f0204b4;
	    public static final int main_page_traffic_new=0x7f0204b5;
	    public static final int main_page_video=0x7f0204b6;
	    public static final int main_page_video1=0x7f0204b7;
	    public static final int main_page_video2=0x7f0204b8;
	    public static final int main_page_video_new=0x7f0204b9;
	    public static final int main_page_weather=0x7f0204ba;
	    public static final int main_page_weather1=0x7f0204bb;
	    public static final int main_page_weather2=0x7f0204bc;
	    public static final int main_page_weather_new=0x7f0204bd;
	    public static final int main_page_zhibo=0x7f0204be;
	    public static final int main_page_zhibo1=0x7f0204bf;
	    public static final int main_page_zhibo2=0x7f0204c0;
	    public static final int main_page_zhibo_new=0x7f0204c1;
	    public static final int main_page_zixun=0x7f0204c2;
	    public static final int main_page_zixun1=0x7f0204c3;
	    public static final int main_page_zixun2=0x7f0204c4;
	    public static final int main_page_zixun_new=0x7f0204c5;
	    public static final int main_personal=0x7f0204c6;
	    public static final int main_personal1=0x7f0204c7;
	    public static final int main_personal2=0x7f0204c8;
	    public static final int main_personal_white=0x7f0204c9;
	    public static final int main_point=0x7f0204ca;
	    public static final int main_point_on=0x7f0204cb;
	    public static final int main_scroll_left=0x7f0204cc;
	    public static final int main_scroll_right=0x7f0204cd;
	    public static final int main_titler_bg=0x7f0204ce;
	    public static final int mainpage_login=0x7f0204cf;
	    
	    public static final int moive_focusoff=0x7f0204db;
	    public static final int moive_focuson=0x7f0204dc;
	    
	    public static final int more_btn=0x7f0204dd;
	    
	    public static final int more_btn_normal=0x7f0204de;
	    
	    public static final int more_btn_pressed=0x7f0204df;
	    
	    public static final int more_history_button=0x7f0204e0;
	    
	    public static final int map_btn_normal=0x7f0204d0;
	    
	    public static final int map_btn_pressed=0x7f0204d1;
	    
	    public static final int map_btn_select=0x7f0204d2;
	    
	    public static final int map_line_background=0x7f0204d3;
	    
	    public static final int map_line_select=0x7f0204d4;
	    
	    public static final int map_list_button=0x7f0204d5;
	    
	    public static final int map_list_select_button=0x7f0204d6;
	    public static final int mbottom      =0x7f0204d8;   
	    public static final int mbottom_90	 =0x7f0204d9;      
	    public static final int mm_submenu_pressed     =0x7f0204da; 
	    
	    public static final int morecity_letter_false     =0x7f0204e1; 
	    public static final int morecity_letter_true     =0x7f0204e2; 
	    public static final int motor_vehicle_bg=0x7f0204e3;
	    public static final int motor_vehicle_check=0x7f0204e4;
	    public static final int motor_vehicle_check_normal=0x7f0204e5;
	    public static final int motor_vehicle_check_normal_pressed=0x7f0204e6;
	    public static final int motveh_arrow=0x7f0204e7;
	    public static final int motveh_arrow1=0x7f0204e8;
	    public static final int motveh_arrow2=0x7f0204e9;
	    public static final int motveh_list=0x7f0204ea;
	    
	    public static final int motveh_list1=0x7f0204eb;
	    
	    public static final int motveh_list2=0x7f0204ec;
	    public static final int movie_3d = 0x7f0204ed;

	    public static final int movie_account_collection_pic = 0x7f0204ee;

	    public static final int movie_account_edittext_bg_big = 0x7f0204ef;

	    public static final int movie_account_edittext_bg_small = 0x7f0204f0;

	    public static final int movie_account_login_but_xml = 0x7f0204f1;

	    public static final int movie_account_man = 0x7f0204f2;

	    public static final int movie_account_manage_line = 0x7f0204f3;

	    public static final int movie_account_manage_userpic = 0x7f0204f4;

	    public static final int movie_account_mustinput_bg = 0x7f0204f5;

	    public static final int movie_account_orderdetail_bg = 0x7f0204f6;

	    public static final int movie_account_orderdetail_bg_big = 0x7f0204f7;

	    public static final int movie_account_orderlist_item_pic_bg = 0x7f0204f8;

	    public static final int movie_account_pushmessage_checkbox_xml = 0x7f0204f9;

	    public static final int movie_account_sex_bg = 0x7f0204fa;

	    public static final int movie_account_user_management_rl__xml = 0x7f0204fb;

	    public static final int movie_account_user_management_rl_off = 0x7f0204fc;

	    public static final int movie_account_user_management_rl_on = 0x7f0204fd;

	    public static final int movie_account_woman = 0x7f0204fe;

	    public static final int movie_activity_chooseactivity = 0x7f0204ff;

	    public static final int movie_activity_detail_arrow = 0x7f020500;

	    public static final int movie_activity_itembg = 0x7f020501;

	    public static final int movie_activity_joinin1 = 0x7f020502;

	    public static final int movie_activity_joinin2 = 0x7f020503;

	    public static final int movie_activity_joinin_xml = 0x7f020504;

	    public static final int movie_annoucement_movieitem_arrow_xml = 0x7f020505;

	    public static final int movie_annoucement_movieitem_down = 0x7f020506;

	    public static final int movie_annoucement_movieitem_up = 0x7f020507;

	    public static final int movie_annoucement_subprimeitem = 0x7f020508;

	    public static final int movie_annoucement_subprimeitem_line = 0x7f020509;

	    public static final int movie_annoucement_subprimeitem_on = 0x7f02050a;

	    public static final int movie_annoucement_subprimeitem_xml = 0x7f02050b;

	    public static final int movie_area_off = 0x7f02050c;

	    public static final int movie_area_on = 0x7f02050d;

	    public static final int movie_area_xml = 0x7f02050e;

	    public static final int movie_bigstar1 = 0x7f02050f;

	    public static final int movie_bigstar2 = 0x7f020510;

	    public static final int movie_bluecolor_xml = 0x7f020511;

	    public static final int movie_button_color_xml = 0x7f020512;

	    public static final int movie_button_color_xml2 = 0x7f020513;

	    public static final int movie_buy_bottom_bg = 0x7f020514;

	    public static final int movie_buy_buybut = 0x7f020515;


	    public static final int movie_buy_edittext = 0x7f020516;

	    public static final int movie_buy_hall_noseat = 0x7f020517;

	    public static final int movie_buy_next_off = 0x7f020518;

	    public static final int movie_buy_next_on = 0x7f020519;

	    public static final int movie_buy_next_xml = 0x7f02051a;

	    public static final int movie_buy_orderdetail_bg01 = 0x7f02051b;

	    public static final int movie_buy_orderdetail_bg02 = 0x7f02051c;

	    public static final int movie_buy_orderdetail_bg03 = 0x7f02051d;

	    public static final int movie_buy_orderdetail_buy01 = 0x7f02051e;

	    public static final int movie_buy_orderdetail_buy02 = 0x7f02051f;

	    public static final int movie_buy_orderdetail_checked = 0x7f020520;

	    public static final int movie_buy_orderdetail_nochecked = 0x7f020521;

	    public static final int movie_buy_orderdetail_overwrite = 0x7f020522;

	    public static final int movie_buy_orderdetail_timer_bg = 0x7f020523;
		
	    public static final int movie_buy_pop_bg = 0x7f020524;

	    public static final int movie_buy_popitem_bg = 0x7f020525;

	    public static final int movie_buy_popitem_bg1 = 0x7f020526;

	    public static final int movie_buy_popitem_bg2 = 0x7f020527;

	    public static final int movie_buy_popitem_bg_bottom = 0x7f020528;

	    public static final int movie_buy_popitem_xml = 0x7f020529;

	    public static final int movie_buy_screen = 0x7f02052a;

	    public static final int movie_buy_seat = 0x7f02052b;

	    public static final int movie_buy_ticket = 0x7f02052c;

	    public static final int movie_buy_ticket_press = 0x7f02052d;

	    public static final int movie_buy_ticket_xml = 0x7f02052e;

	    public static final int movie_buyticket1 = 0x7f02052f;

	    public static final int movie_buyticket2 = 0x7f020530;

	    public static final int movie_buyticket_dissable = 0x7f020531;

	    public static final int movie_buyticketbg = 0x7f020532;

	    public static final int movie_checkbox_checked = 0x7f020533;

	    public static final int movie_checkbox_normal = 0x7f020534;

	    public static final int movie_choose = 0x7f020535;

	    public static final int movie_cinema_account_input_bg = 0x7f020536;

	    public static final int movie_cinema_account_login_off = 0x7f020537;

	    public static final int movie_cinema_account_login_on = 0x7f020538;

	    public static final int movie_cinema_account_management_bg = 0x7f020539;

	    public static final int movie_cinema_account_user_icon_bg = 0x7f02053a;

	    public static final int movie_cinema_account_user_main_bg = 0x7f02053b;

	    public static final int movie_cinema_area_areabut_xml = 0x7f02053c;

	    public static final int movie_cinema_area_scrollbar = 0x7f02053d;

	    public static final int movie_cinema_arraw_down = 0x7f02053e;

	    public static final int movie_cinema_arraw_up = 0x7f02053f;

	    public static final int movie_cinema_arraw_up2 = 0x7f020540;

	    public static final int movie_cinema_arrow_xml = 0x7f020541;

	    public static final int movie_cinema_buy_off = 0x7f020542;

	    public static final int movie_cinema_buy_on = 0x7f020543;

	    public static final int movie_cinema_buy_xml = 0x7f020544;

	    public static final int movie_cinema_call_off = 0x7f020545;

	    public static final int movie_cinema_call_on = 0x7f020546;

	    public static final int movie_cinema_call_place = 0x7f020547;

	    public static final int movie_cinema_call_xml = 0x7f020548;

	    public static final int movie_cinema_cinemadetail_address_bg = 0x7f020549;

	    public static final int movie_cinema_cinemadetail_address_bg_on = 0x7f02054a;

	    public static final int movie_cinema_cinemadetail_arrow = 0x7f02054b;

	    public static final int movie_cinema_cinemadetail_arrow_big = 0x7f02054c;

	    public static final int movie_cinema_cinemadetail_arrowleft = 0x7f02054d;

	    public static final int movie_cinema_cinemadetail_arrowright = 0x7f02054e;

	    public static final int movie_cinema_cinemadetail_cinemapic = 0x7f02054f;

	    public static final int movie_cinema_cinemadetail_moviepicbg = 0x7f020550;

	    public static final int movie_cinema_cinemadetail_special_collection_bg = 0x7f020551;

	    public static final int movie_cinema_cinemadetail_specialservice_bg = 0x7f020552;

	    public static final int movie_cinema_cinemadetail_specialservice_off = 0x7f020553;

	    public static final int movie_cinema_cinemadetail_specialservice_on = 0x7f020554;

	    public static final int movie_cinema_cinemadetail_time_bg = 0x7f020555;

	    public static final int movie_cinema_cinemadetail_time_mark = 0x7f020556;

	    public static final int movie_cinema_cinemadetaile_gallery_bg = 0x7f020557;

	    public static final int movie_cinema_detail1 = 0x7f020558;

	    public static final int movie_cinema_detail2 = 0x7f020559;

	    public static final int movie_cinema_detail3 = 0x7f02055a;

	    public static final int movie_cinema_detail_off = 0x7f02055b;

	    public static final int movie_cinema_detail_on = 0x7f02055c;

	    public static final int movie_cinema_detail_on_text = 0x7f02055d;

	    public static final int movie_cinema_detail_xml = 0x7f02055e;

	    public static final int movie_cinema_detaillist_item_bg = 0x7f02055f;

	    public static final int movie_cinema_list_arraw = 0x7f020560;

	    public static final int movie_cinema_list_background = 0x7f020561;

	    public static final int movie_cinema_list_selector = 0x7f020562;

	    public static final int movie_cinema_main_area_off = 0x7f020563;

	    public static final int movie_cinema_main_area_on = 0x7f020564;

	    public static final int movie_cinema_main_expandlist_childitem_bg_off = 0x7f020565;

	    public static final int movie_cinema_main_expandlist_childitem_bg_on = 0x7f020566;

	    public static final int movie_cinema_main_expandlist_childitem_bg_xml = 0x7f020567;

	    public static final int movie_cinema_main_expandlist_chileditem_area_arrow_xml = 0x7f020568;

	    public static final int movie_cinema_main_expandlist_chileditem_arrow_off = 0x7f020569;

	    public static final int movie_cinema_main_expandlist_chileditem_arrow_on = 0x7f02056a;

	    public static final int movie_cinema_main_expandlist_groupitem_arrow_off = 0x7f02056b;

	    public static final int movie_cinema_main_expandlist_groupitem_arrow_on = 0x7f02056c;

	    public static final int movie_cinema_main_expandlist_groupitem_bg_off = 0x7f02056d;

	    public static final int movie_cinema_main_expandlist_groupitem_bg_on = 0x7f02056e;

	    public static final int movie_cinema_main_expandlist_groupitem_service_arrow_xml = 0x7f02056f;

	    public static final int movie_cinema_main_expandlist_groupitem_service_bg_xml = 0x7f020570;

	    public static final int movie_cinema_main_service_off = 0x7f020571;

	    public static final int movie_cinema_main_service_on = 0x7f020572;

	    public static final int movie_cinema_main_topbg = 0x7f020573;

	    public static final int movie_cinema_main_topbg_on = 0x7f020574;

	    public static final int movie_cinema_moviedetail_detail_time_bg = 0x7f020575;

	    public static final int movie_cinema_moviedetail_detail_time_mark = 0x7f020576;

	    public static final int movie_cinema_moviedetail_gallery_bg = 0x7f020577;

	    public static final int movie_cinema_moviedetail_gallery_itembg = 0x7f020578;

	    public static final int movie_cinema_moviedetail_listviewnull_iv = 0x7f020579;

	    public static final int movie_cinema_noticket = 0x7f02057a;

	    public static final int movie_cinema_service_3d_imax_off = 0x7f02057b;

	    public static final int movie_cinema_service_3d_imax_on = 0x7f02057c;

	    public static final int movie_cinema_service_3d_imax_xml = 0x7f02057d;

	    public static final int movie_cinema_service_card_off = 0x7f02057e;

	    public static final int movie_cinema_service_card_on = 0x7f02057f;

	    public static final int movie_cinema_service_card_xml = 0x7f020580;

	    public static final int movie_cinema_service_child_off = 0x7f020581;

	    public static final int movie_cinema_service_child_on = 0x7f020582;

	    public static final int movie_cinema_service_child_xml = 0x7f020583;

	    public static final int movie_cinema_service_freeparking_off = 0x7f020584;

	    public static final int movie_cinema_service_freeparking_on = 0x7f020585;

	    public static final int movie_cinema_service_freeparking_xml = 0x7f020586;

	    public static final int movie_cinema_service_lovers_off = 0x7f020587;

	    public static final int movie_cinema_service_lovers_on = 0x7f020588;

	    public static final int movie_cinema_service_lovers_xml = 0x7f020589;

	    public static final int movie_cinema_service_servicebut_xml = 0x7f02058a;

	    public static final int movie_cinema_service_xml = 0x7f02058b;

	    public static final int movie_cinema_station_place = 0x7f02058c;

	    public static final int movie_cinemadetail_actionbut_xml = 0x7f02058d;

	    public static final int movie_cinemadetail_collection_xml = 0x7f02058e;

	    public static final int movie_cinemadetail_pingfeng_xml = 0x7f02058f;

	    public static final int movie_cinemadetail_recommend_xml = 0x7f020590;

	    public static final int movie_collectedbackground_xml = 0x7f020591;

	    public static final int movie_collection_off = 0x7f020592;

	    public static final int movie_collection_on = 0x7f020593;

	    public static final int movie_collection_xml = 0x7f020594;

	    public static final int movie_comment_bg = 0x7f020595;

	    public static final int movie_comment_off = 0x7f020596;

	    public static final int movie_comment_on = 0x7f020597;

	    public static final int movie_comment_organ_off = 0x7f020598;

	    public static final int movie_comment_organ_on = 0x7f020599;

	    public static final int movie_delete_but = 0x7f02059a;

	    public static final int movie_delete_but_off = 0x7f02059b;

	    public static final int movie_delete_but_on = 0x7f02059c;

	    public static final int movie_detail_moviepicbg = 0x7f02059d;

	    public static final int movie_detail_pinglun_off = 0x7f02059e;

	    public static final int movie_detail_pinglun_on = 0x7f02059f;

	    public static final int movie_detail_share_off = 0x7f0205a0;

	    public static final int movie_detail_share_on = 0x7f0205a1;

	    public static final int movie_detailleft = 0x7f0205a2;

	    public static final int movie_detailleft1 = 0x7f0205a3;

	    public static final int movie_detailleft2 = 0x7f0205a4;

	    public static final int movie_detailright = 0x7f0205a5;

	    public static final int movie_detailright1 = 0x7f0205a6;

	    public static final int movie_detailright2 = 0x7f0205a7;

	    public static final int movie_detailright3 = 0x7f0205a8;

	    public static final int movie_detailswitch = 0x7f0205a9;

	    public static final int movie_detailswitch1 = 0x7f0205aa;

	    public static final int movie_divider = 0x7f0205ab;

	    public static final int movie_flag_press = 0x7f0205ac;

	    public static final int movie_flag_unpress = 0x7f0205ad;

	    public static final int movie_gridpicsitem_bg = 0x7f0205ae;

	    public static final int movie_hot = 0x7f0205af;

	    public static final int movie_imax = 0x7f0205b0;

	    public static final int movie_line = 0x7f0205b1;

	    public static final int movie_main_back = 0x7f0205b2;

	    public static final int movie_main_back_unpress = 0x7f0205b3;

	    public static final int movie_main_back_xml = 0x7f0205b4;

	    public static final int movie_main_botton_background = 0x7f0205b5;

	    public static final int movie_main_light = 0x7f0205b6;

	    public static final int movie_main_right = 0x7f0205b7;

	    public static final int movie_main_right_unpress = 0x7f0205b8;

	    public static final int movie_movie_arrow = 0x7f0205b9;

	    public static final int movie_movie_arrowoff = 0x7f0205ba;

	    public static final int movie_movie_backgroud = 0x7f0205bb;

	    public static final int movie_movie_bottombg = 0x7f0205bc;

	    public static final int movie_movie_default = 0x7f0205bd;

	    public static final int movie_movie_getmore_detail = 0x7f0205be;

	    public static final int movie_movie_getmore_down = 0x7f0205bf;

	    public static final int movie_movie_getmore_up = 0x7f0205c0;

	    public static final int movie_movie_small_pic = 0x7f0205c1;

	    public static final int movie_movie_switch_picbg = 0x7f0205c2;

	    public static final int movie_moviedetail_buy_xml = 0x7f0205c3;

	    public static final int movie_moviedetail_buyonline_xml = 0x7f0205c4;

	    public static final int movie_moviedetail_comment_overwrite_xml = 0x7f0205c5;

	    public static final int movie_moviedetail_comment_send_xml = 0x7f0205c6;

	    public static final int movie_moviedetail_gopinglun_xml = 0x7f0205c7;

	    public static final int movie_moviedetail_oragan_xml = 0x7f0205c8;

	    public static final int movie_moviedetail_pinglun_xml = 0x7f0205c9;

	    public static final int movie_moviedetail_want_xml = 0x7f0205ca;

	    public static final int movie_moviemain_arrow_xml = 0x7f0205cb;

	    public static final int movie_moviemain_buy1 = 0x7f0205cc;

	    public static final int movie_moviemain_buy2 = 0x7f0205cd;

	    public static final int movie_moviemain_buy_xml = 0x7f0205ce;

	    public static final int movie_moviemain_focus_xml = 0x7f0205cf;

	    public static final int movie_moviemain_itempicbg = 0x7f0205d0;

	    public static final int movie_moviemain_rightbut_xml = 0x7f0205d1;

	    public static final int movie_moviemain_rightbutgallary_xml = 0x7f0205d2;

	    public static final int movie_new = 0x7f0205d3;

	    public static final int movie_no_collection = 0x7f0205d4;

	    public static final int movie_no_date_background = 0x7f0205d5;

	    public static final int movie_no_order = 0x7f0205d6;

	    public static final int movie_order_bg = 0x7f0205d7;

	    public static final int movie_order_img = 0x7f0205d8;

	    public static final int movie_overwritecomment_off = 0x7f0205d9;

	    public static final int movie_overwritecomment_on = 0x7f0205da;

	    public static final int movie_pag_alipay = 0x7f0205db;

	    public static final int movie_pag_bankpay = 0x7f0205dc;

	    public static final int movie_pag_quickpay = 0x7f0205dd;

	    public static final int movie_pay_paywaychoose_arrow = 0x7f0205de;

	    public static final int movie_pay_phonebackground = 0x7f0205df;

	    public static final int movie_paybank_arrow = 0x7f0205e0;

	    public static final int movie_picbg = 0x7f0205e1;

	    public static final int movie_pics_griditempicbg = 0x7f0205e2;

	    public static final int movie_picsbg = 0x7f0205e3;

	    public static final int movie_pingfen1 = 0x7f0205e4;

	    public static final int movie_pingfen2 = 0x7f0205e5;

	    public static final int movie_pingfen_off = 0x7f0205e6;

	    public static final int movie_pingfen_on = 0x7f0205e7;

	    public static final int movie_pingfenbg = 0x7f0205e8;

	    public static final int movie_play_but = 0x7f0205e9;

	    public static final int movie_progress_backgroud_line = 0x7f0205ea;

	    public static final int movie_progress_postion_line = 0x7f0205eb;

	    public static final int movie_red_start1 = 0x7f0205ec;

	    public static final int movie_red_start2 = 0x7f0205ed;

	    public static final int movie_rightbut1 = 0x7f0205ee;

	    public static final int movie_rightbut2 = 0x7f0205ef;

	    public static final int movie_rightbutgallary1 = 0x7f0205f0;

	    public static final int movie_rightbutgallary2 = 0x7f0205f1;

	    public static final int movie_save_pic = 0x7f0205f2;

	    public static final int movie_save_pic_imageview_xml = 0x7f0205f3;

	    public static final int movie_save_pic_press = 0x7f0205f4;

	    public static final int movie_seat_boygirl = 0x7f0205f5;

	    public static final int movie_seat_ok = 0x7f0205f6;

	    public static final int movie_seat_repair = 0x7f0205f7;

	    public static final int movie_seat_select = 0x7f0205f8;

	    public static final int movie_seat_selled = 0x7f0205f9;

	    public static final int movie_sendcomment_off = 0x7f0205fa;

	    public static final int movie_sendcomment_on = 0x7f0205fb;

	    public static final int movie_sendcomment_overwritebut_press = 0x7f0205fc;

	    public static final int movie_sendcomment_overwritebut_unpress = 0x7f0205fd;
	     }
}
