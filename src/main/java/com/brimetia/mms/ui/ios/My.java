/*
 * Keeps nested tables of static int resource ids and, on the first construction of My, replaces
 * each value with the id the running app resolves at runtime. Each of nine nested classes goes to
 * init with its own type name, and init fills every field with what loadId returns for the field's
 * own name. A static flag is shared across instances and is set only after all nine tables are
 * filled, so later constructions skip the lookups. The output method is separate and writes
 * numbered declaration lines for a given field list to files.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.brimetia.mms.util.HelperPeople;

import java.lang.reflect.Field;

public final class My {
	/**
	 * Looks up every field of style, anim, color, dimen, drawable, id, layout, string and integer,
	 * passing each class with the type name its fields are resolved under. The array and attr
	 * classes are not passed, so their values stay as written. The elapsed-time log runs on every
	 * construction, including when the lookups are skipped, and is written at error level under
	 * the tag LOADING.
	 */
	public My(Context context) {
		long b = System.currentTimeMillis();
		if(!mLoadingStatus){
			init(context,R.style.class.getDeclaredFields(),"style");
			init(context,R.anim.class.getDeclaredFields(),"anim");
			init(context,R.color.class.getDeclaredFields(),"color");
			init(context,R.dimen.class.getDeclaredFields(),"dimen");
			init(context,R.drawable.class.getDeclaredFields(),"drawable");
			init(context,R.id.class.getDeclaredFields(),"id");
			init(context,R.layout.class.getDeclaredFields(),"layout");
			init(context,R.string.class.getDeclaredFields(),"string");
			init(context,R.integer.class.getDeclaredFields(),"integer");
			// The flag is set only after all nine init calls return, and init catches its own
			// exceptions, so the flag becomes true even when some lookups failed.
			mLoadingStatus = true;
		}
		Log.e("LOADING","load id time:"+(System.currentTimeMillis()-b));
	}
	/**
	 * Static, so one successful construction covers every later instance for the life of the
	 * class.
	 */
	private static boolean mLoadingStatus = false;
	
	/**
	 * Resolves a resource by name, type and the context's own package, so a field name must match
	 * the resource name exactly. Resources.getIdentifier returns 0 when no such resource exists,
	 * and that 0 is what gets stored. For example, type "layout" and name "status_bar" give the id
	 * of the layout resource status_bar in the app package.
	 */
	public static int loadId(Context context,String type,String name){
		Resources res = context.getResources();
        int id = res.getIdentifier(name, type, context.getPackageName());     
        return id;
	}
	
	// Overwrites each static field with the resource id looked up by the field's name at runtime.
	public static void init(Context context,Field[] fields,String type){
		try {
			// The loop walks the array in whatever order getDeclaredFields returns, which Java
			// does not specify. The order does not affect the result here, because each field is
			// looked up by name alone.
			for(int i=0;i<fields.length;i++){
				int id = loadId(context,type,fields[i].getName());
				// The null receiver works only because every field in these tables is static. A
				// final or inaccessible field throws. The catch below then ends the whole loop, so
				// later fields in that class keep their previous values.
				fields[i].setInt(null, id);
			}
		} catch (Exception e) {
			// The exception is only printed. The caller gets no sign that a table was left partly
			// filled.
			e.printStackTrace();
		}
	}

	/**
	 * Builds two texts for the given fields, giving them consecutive ids counted up from start.
	 * The first text holds one ".field public static final name:I = 0x..." line per field. The
	 * second holds one <public type=... name=... id=... /> entry per field. Each text goes to its
	 * own file under /sdcard, named from the type.
	 */
	public static void output(Context context,Field[] fields,String type,int start){
		String text = "";
		String text2 = "";
		try {
			for(int i=0;i<fields.length;i++){
				// This line reads start before the increment on the next line, so both outputs
				// give a field the same value. With start 0x7f0a0000 and the fields statusbar and
				// navigationbar, both texts use 0x7f0a0000 for statusbar and 0x7f0a0001 for
				// navigationbar.
				text += ".field public static final "+fields[i].getName()+":I = 0x"+Integer.toHexString(start)+"\n\n";
				// start is incremented here only, once per field. Integer.toHexString prints
				// lowercase hex with no leading zeros, and a negative start prints as its unsigned
				// 32-bit form.
				text2 += "	<public type=\""+type+"\" name=\""+fields[i].getName()+"\" id=\"0x"+Integer.toHexString(start++)+"\" />\n";
			}
			// Both writes sit inside the same try. If the first write throws, the second file is
			// not written, and the exception is only printed. An empty field array still writes
			// two empty files.
			HelperPeople.writeSDFile("/sdcard/message-"+type+".log",text);	
			HelperPeople.writeSDFile("/sdcard/message-"+type+"-public.log",text2);	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nested tables shaped like a generated resource class. Their values count only as defaults
	 * until the constructor runs, after which every non-final field holds the id that was looked
	 * up by its name.
	 */
	public static final class R {
		/**
		 * Empty, and never passed to init.
		 */
		public static final class attr {}

		/**
		 * Refreshed under type "id". After init each value depends only on the name, so two fields
		 * that start with the same value can end up different.
		 */
		public static final class id {
			public static int statusbar = 0x7f0a0000;
			public static int navigationbar = 0x7f0a0001;
			public static int scrollView = 0x7f0a0002;
			public static int mainContainer = 0x7f0a0003;
			public static int linearContainer = 0x7f0a0004;
			public static int buttonLeft = 0x7f0a0005;
			public static int ios_title = 0x7f0a0006;
			public static int buttonRight = 0x7f0a0007;
			public static int iphone_dlg = 0x7f0a0008;
			public static int iphone_dlg_top_layout = 0x7f0a0009;
			public static int title_view = 0x7f0a000a;
			public static int popup_time = 0x7f0a000a;
			public static int list_view = 0x7f0a000b;
			public static int frame_container = 0x7f0a000c;
			public static int button_layout = 0x7f0a000d;
			public static int content_txt_view = 0x7f0a000e;
			public static int custom_icon = 0x7f0a000f;
			public static int iphone_dlg_prompt_text = 0x7f0a0010;
			public static int iphone_dlg_prompt_edit = 0x7f0a0011;
			public static int list_container_header_text = 0x7f0a0012;
			public static int list_container_header_content = 0x7f0a0013;
			public static int icon_designer_origin = 0x7f0a0014;
			public static int icon_designer_new = 0x7f0a0015;
			public static int header = 0x7f0a0016;
			public static int body_spring = 0x7f0a0017;
			public static int body_seekbar = 0x7f0a0018;
			public static int body_image = 0x7f0a0019;
			public static int body_text = 0x7f0a001a;
			public static int toggle_footer = 0x7f0a001b;
			public static int text_footer = 0x7f0a001c;
			public static int label_footer = 0x7f0a001d;
			public static int toggleButton1 = 0x7f0a001e;
			public static int backup_delete = 0x7f0a001f;
			public static int core = 0x7f0a0021;
			public static int left_locator = 0x7f0a0022;
			public static int signal_strength = 0x7f0a0023;
			public static int operator_name = 0x7f0a0024;
			public static int wifi_stat = 0x7f0a0025;
			public static int battery = 0x7f0a0027;
			public static int timer = 0x7f0a0026;
			public static int quantity = 0x7f0a0028;
			public static int bluetooth_stat = 0x7f0a0029;
			
		}

		/**
		 * Not refreshed by the constructor, and its fields are final. As static final int
		 * constants with literal values, they are compile-time constants that Java copies into the
		 * code using them, so changing one means recompiling those users. The values are not in
		 * declaration order and can repeat numbers used in other tables. Lookups go by field name
		 * here, never by these numbers.
		 */
		public final class array{
			//---------------------------- Base ------------------------------\\
			public static final int base_send_receive = 2131296258;
			public static final int signature = 2131296262;
			public static final int sending_ring = 2131296261;
			public static final int iphone_relative = 2131296263;
			public static final int iphone_receive_block = 2131296264;
			public static final int iphone_receive_led = 2131296265;
			public static final int iphone_receive_popup = 2131296266;
			public static final int iphone_receive_screenlock = 2131296267;
			public static final int iphone_notification = 2131296268;
			public static final int iphone_notification_detail = 2131296269;
			public static final int iphone_notification_vibrate = 2131296270;
			public static final int mms_multimedia_apn = 2131296271;
			public static final int mmsc_multimedia_other = 2131296272;
			public static final int mms_text_setting = 2131296273;
			public static final int mms_extra_base = 2131296274;
			public static final int mms_extra_font_size = 2131296275;
			public static final int mms_template_setting = 2131296276;
			public static final int mms_timestamp = 2131296277;
			public static final int ios_setting_end = 2131296278;
			
			//---------------------------- Base end ------------------------------\\

			//---------------------------- IOS start ------------------------------\\
			public static final int ios_setting_start = 2131296256;
			public static final int base_message_setting = 2131296259;
			public static final int base_iphone_setting = 2131296257;
			public static final int base_extra_setting = 2131296260;
			//---------------------------- IOS end ------------------------------\\
		}
		
		/**
		 * Refreshed under type "anim". A name with no anim resource in the app package becomes 0.
		 */
		public static final class anim{
			public static int fade_in_overshoot = 2130968576;
			public static int slide_down = 2130968577;
		}
		
		/**
		 * Refreshed under type "style". The field names use underscores, as in
		 * WorkspaceIcon_Portrait, so they must match the resource names in that exact form.
		 */
		public static final class style{
			public static int WorkspaceIcon = 2131296256;
			public static int WorkspaceIcon_Portrait = 2131296257;
			public static int IPhoneDialog = 2131296258;
			public static int IPhoneAlertDialogWindowAnim = 2131296259;
		}

		/**
		 * Refreshed under type "color". The values become resource ids, not color values, so
		 * callers still have to resolve each one through Resources.
		 */
		public static final class color{
			public static int ios_navigation_bar_text_color = 2131099648;
			public static int ios_navigation_bar_text_shadow_color = 2131099649;
			public static int ios_navigation_bar_title_color = 2131099650;
			public static int ios_navigation_bar_title_shadow_color = 2131099651;
			public static int ios_setting_label_color = 2131099652;
			public static int ios_setting_text_hint_color = 2131099653;
			public static int ios_setting_text_edit_color = 2131099654;
			public static int ios_setting_text_status_color = 2131099655;
			public static int ios_setting_text_shadow_color = 2131099656;
			
			public static int lock_password_framework_color = 2131099657;
			public static int lock_password_grid_color = 2131099658;
			public static int lock_password_display_bk_color = 2131099659;
			public static int lock_password_display_input_color = 2131099660;
			public static int lock_password_number_color = 2131099661;
			public static int lock_password_focus_color = 2131099662;
			
		}

		/**
		 * Refreshed under type "dimen". As with color, each field holds an id, and the pixel size
		 * has to be fetched from Resources.
		 */
		public static final class dimen{
			public static int status_bar_height = 2131034112;
			public static int half_status_bar_height = 2131034113;
			public static int iphone_dlg_promot_btn_size = 2131034114;
			public static int message_promot_msg_height = 2131034115;
			public static int icon_paddingTop = 2131034116;
			public static int ios_setting_line_header_margin_left = 2131034117;
			public static int ios_setting_line_footer_margin_right = 2131034118;
			public static int ios_setting_line_custom_margin_left = 2131034119;
			public static int ios_setting_line_custom_margin_right = 2131034120;
			public static int ios_setting_line_desc_max_width = 2131034121;
			public static int ios_activity_title_size = 2131034122;
			public static int ios_activity_reture_btn_title_size = 2131034123;
			public static int ios_container_header_size = 2131034124;
			public static int ios_container_descliption_size = 2131034125;
			public static int ios_list_line_header_text_size = 2131034126;
			public static int ios_list_line_body_text_size = 2131034127;
			public static int setting_line_header_margin_left = 2131034128;
			public static int setting_line_footer_margin_right = 2131034129;
			public static int setting_line_drawable_padding = 2131034130;
			public static int setting_line_padding_h = 2131034131;
			public static int setting_line_padding_v = 2131034132;
		}

		/**
		 * Refreshed under type "integer". The CELL_ names are looked up the same way as the rest,
		 * so a resource must exist under each exact name or the field becomes 0.
		 */
		public static final class integer{
			public static int lock_password_base = 2131165184;
			public static int lock_password_display_scale = 2131165185;
			public static int lock_password_display_number_scale = 2131165186;
			public static int lock_password_number_scale = 2131165187;
			public static int lock_password_round_radius_rx = 2131165188;
			public static int lock_password_round_radius_ry = 2131165189;
			public static int lock_password_framework_width = 2131165190;
			public static int lock_password_grid_width = 2131165191;
			public static int lock_password_back_aspect = 2131165192;
			public static int lock_password_back_scale = 2131165193;
			public static int lock_password_back_item_scale = 2131165194;
			public static int lock_password_back_width = 2131165195;
			public static int CELL_NOTINPUT = 2131165196;
			public static int CELL_NUMBER_0 = 2131165197;
			public static int CELL_NUMBER_1 = 2131165198;
			public static int CELL_NUMBER_2 = 2131165199;
			public static int CELL_NUMBER_3 = 2131165200;
			public static int CELL_NUMBER_4 = 2131165201;
			public static int CELL_NUMBER_5 = 2131165202;
			public static int CELL_NUMBER_6 = 2131165203;
			public static int CELL_NUMBER_7 = 2131165204;
			public static int CELL_NUMBER_8 = 2131165205;
			public static int CELL_NUMBER_9 = 2131165206;
			public static int CELL_KEY_BACK = 2131165207;
		}
		
		/**
		 * Refreshed under type "string". The declaration order differs from the numeric order of
		 * the starting values. That makes no difference, because each lookup goes by field name.
		 */
		public static final class string{
			public static int promot_download_error_title = 2131230733;
			public static int promot_download_error_msg = 2131230734;

			public static int no_sim_card = 2131230739;
			public static int am = 2131230737;
			public static int pm = 2131230738;

			public static int iphone_dlg_btn_ok_str = 2131230722;
			public static int return_button = 2131230721;
			public static int iphone_dlg_btn_cancel_str = 2131230723;
			public static int iphone_dlg_prompt_str = 2131230724;
			public static int iphone_dlg_promot_delete = 2131230727;
			public static int iphone_dlg_promot_download = 2131230726;
			public static int iphone_dlg_promot_learn_more = 2131230725;
			public static int backup_delete = 2131230720;

			public static int operator_ch_mobile = 2131230741;
			public static int operator_ch_telecom = 2131230742;
			public static int operator_ch_unicom = 2131230740;
			public static int operator_hk_cls = 2131230744;
			public static int operator_hk_hutchison = 2131230746;
			public static int operator_hk_mandarin = 2131230747;
			public static int operator_hk_peoples = 2131230743;
			public static int operator_hk_smartone = 2131230745;
			public static int operator_kr_sktelecom = 2131230750;
			public static int operator_tw_kgtelecom = 2131230749;
			public static int operator_tw_telecom = 2131230748;
		}
		
		/**
		 * Refreshed under type "drawable", the largest table here. Adding a field takes only a
		 * drawable resource of the same name, and removing the resource turns the field to 0 at
		 * the next process start.
		 */
		public static final class drawable{
			public static int flymode = 2130837531;
			public static int flymode_wt = 2130837532;
			public static int topbar_bg = 2130837604;

			public static int rectangle_pressed = 2130837560;
			public static int seekbar_style = 2130837565;
			public static int seekbar_thumb = 2130837566;
			public static int settings_bg = 2130837568;
			public static int translucent_background = 2130837606;
			public static int ioslike_toggle_blue = 2130837544;
			public static int ioslike_toggle_mask = 2130837545;
			public static int ioslike_toggle_orange = 2130837546;
			public static int baidu = 2130837507;
			public static int unselect = 2130837605;
			public static int select = 2130837567;
			public static int ioslike_listview_item = 2130837538;
			public static int ioslike_listview_first_item = 2130837537;
			public static int ioslike_listview_last_item = 2130837539;
			public static int ioslike_listview_single_item = 2130837540;
			public static int round = 2130837561;
			public static int round_corner_top_pressed = 2130837564;
			public static int round_corner_bottom_pressed = 2130837562;
			public static int round_corner_full_pressed = 2130837563;

			public static int bright_more = 2130837529;
			public static int bright_less = 2130837528;
			public static int ic_icdesign_point = 2130837533;

			public static int arrow_left = 2130837504;
			public static int arrow_left_light = 2130837505;
			public static int arrow_left_normal = 2130837506;

			public static int bluetooth_connected = 2130837526;
			public static int bluetooth_wt_deconnected = 2130837527;
			
			public static int listview_divider = 2130837559;
			public static int slide_round_pressed = 2130837570;
			public static int slide_round_normal = 2130837569;

			public static int sound_off = 2130837571;
			public static int sound_on = 2130837572;

			public static int battery_0 = 2130837508;
			public static int battery_1 = 2130837509;
			public static int battery_2 = 2130837510;
			public static int battery_3 = 2130837511;
			public static int battery_4 = 2130837512;
			public static int battery_5 = 2130837513;
			public static int battery_6 = 2130837514;
			public static int battery_chargin = 2130837515;
			public static int battery_charginfinished = 2130837516;
			public static int battery_wt_0 = 2130837517;
			public static int battery_wt_1 = 2130837518;
			public static int battery_wt_2 = 2130837519;
			public static int battery_wt_3 = 2130837520;
			public static int battery_wt_4 = 2130837521;
			public static int battery_wt_5 = 2130837522;
			public static int battery_wt_6 = 2130837523;
			public static int battery_wt_chargin = 2130837524;
			public static int battery_wt_charginfinished = 2130837525;

			public static int default_icon = 2130837530;

			public static int ioslike_arrow_left_btn = 2130837534;
			public static int ioslike_arrow_left_btn_normal = 2130837535;
			public static int ioslike_arrow_left_btn_pressed = 2130837536;
			public static int ioslike_right_btn = 2130837541;
			public static int ioslike_right_btn_normal = 2130837542;
			public static int ioslike_right_btn_pressed = 2130837543;

			public static int iphone_btn_disable = 2130837547;
			public static int iphone_btn_normal = 2130837548;
			public static int iphone_btn_press = 2130837549;
			public static int iphone_button = 2130837550;
			public static int iphone_dlg_bk = 2130837551;
			public static int iphone_dlg_btn_negative = 2130837552;
			public static int iphone_dlg_btn_neutral = 2130837553;
			public static int iphone_dlg_btn_normal = 2130837554;
			public static int iphone_dlg_btn_positive = 2130837555;
			public static int iphone_dlg_btn_press = 2130837556;
			public static int iphone_navigation_bar_bk = 2130837557;
			public static int iphone_navigation_bk_color = 2130837558;

			public static int stat_sys_data_connected_1x = 2130837573;
			public static int stat_sys_data_connected_3g = 2130837574;
			public static int stat_sys_data_connected_e = 2130837575;
			public static int stat_sys_data_connected_g = 2130837576;
			public static int stat_sys_data_connected_h = 2130837577;
			public static int stat_sys_data_fully_connected_1x = 2130837578;
			public static int stat_sys_data_fully_connected_3g = 2130837579;
			public static int stat_sys_data_fully_connected_e = 2130837580;
			public static int stat_sys_data_fully_connected_g = 2130837581;
			public static int stat_sys_data_fully_connected_h = 2130837582;
			public static int stat_sys_data_fully_in_1x = 2130837583;
			public static int stat_sys_data_fully_in_3g = 2130837584;
			public static int stat_sys_signal_0 = 2130837585;
			public static int stat_sys_signal_1 = 2130837586;
			public static int stat_sys_signal_2 = 2130837587;
			public static int stat_sys_signal_3 = 2130837588;
			public static int stat_sys_signal_4 = 2130837589;
			public static int stat_sys_signal_wt_0 = 2130837590;
			public static int stat_sys_signal_wt_1 = 2130837591;
			public static int stat_sys_signal_wt_2 = 2130837592;
			public static int stat_sys_signal_wt_3 = 2130837593;
			public static int stat_sys_signal_wt_4 = 2130837594;
			public static int stat_sys_wifi_signal_0 = 2130837595;
			public static int stat_sys_wifi_signal_1 = 2130837596;
			public static int stat_sys_wifi_signal_2 = 2130837597;
			public static int stat_sys_wifi_signal_3 = 2130837598;
			public static int stat_sys_wifi_signal_wt_0 = 2130837599;
			public static int stat_sys_wifi_signal_wt_1 = 2130837600;
			public static int stat_sys_wifi_signal_wt_2 = 2130837601;
			public static int stat_sys_wifi_signal_wt_3 = 2130837602;
			public static int statusbar_background_apprun = 2130837603;
			
		}

		/**
		 * Refreshed under type "layout". A field left at 0 because no layout of that name exists
		 * cannot be inflated.
		 */
		public static final class layout{
			public static int setting_line = 2130903053;
			public static int setting_line_body_image = 2130903054;
			public static int setting_line_body_seekbar = 2130903055;
			public static int setting_line_body_spring = 2130903056;
			public static int setting_line_body_text = 2130903057;
			public static int setting_line_footer_label = 2130903058;
			public static int setting_line_footer_text = 2130903059;
			public static int setting_line_footer_toggle = 2130903060;
			public static int setting_line_header = 2130903061;

			public static int iphone_alert_dlg_item = 2130903043;
			public static int iphone_alert_dlg = 2130903042;
			public static int iphone_dlg_middle_view = 2130903047;
			public static int iphone_dlg = 2130903044;
			public static int iphone_dlg_ex = 2130903045;
			public static int iphone_dlg_middle_noicon_view = 2130903046;
			public static int iphone_dlg_prompt_view = 2130903048;
			
			public static int list_container_descliption = 2130903049;
			public static int list_container_header = 2130903050;
			public static int list_container_listview = 2130903051;
			public static int list_container_title_icon_design = 2130903052;
			
			public static int status_bar = 2130903066;
			public static int status_bar_core = 2130903067;
			public static int status_bar_inapp = 2130903068;
			
			public static int settings_delete = 2130903062;
			public static int settings_delete_list = 2130903063;
			public static int settings_restore = 2130903064;
			public static int settings_restore_list = 2130903065;

			public static int ios_abs_setting_activity = 2130903040;
			public static int ios_like_navigation_bar = 2130903041;
		}
	}
	
}
