package com.melnovik.midimaestroconfigurator;

public final class R {
    private R() {}

    public static final class anim {
        public static int slide_in_right = 0x7f010026;
        public static int slide_out_left = 0x7f010027;

        private anim() {}
    }

    public static final class array {
        public static int options = 0x7f030000;
        public static int options_channel = 0x7f030001;
        public static int redirect_key = 0x7f030002;
        public static int type_command_key = 0x7f030003;
        public static int type_command_value = 0x7f030004;

        private array() {}
    }

    public static final class color {
        public static int colorAccent = 0x7f060032;
        public static int colorPrimary = 0x7f060033;
        public static int colorPrimaryDark = 0x7f060034;
        public static int contrastGrey = 0x7f060040;
        public static int lighterAccent = 0x7f06007b;
        public static int lighterGrey = 0x7f06007c;
        public static int lighterRed = 0x7f06007d;
        public static int lighterWarning = 0x7f06007e;
        public static int textLineGray = 0x7f0600ee;
        public static int transparent = 0x7f0600f1;
        public static int warningRed = 0x7f0600f2;

        private color() {}
    }

    public static final class drawable {
        public static int accented_button_clickable = 0x7f080057;
        public static int background = 0x7f08005a;
        public static int danger_button_clickable = 0x7f080076;
        public static int dark_gray_button_clickable = 0x7f080077;
        public static int drag_pattern = 0x7f08007d;
        public static int dragdrop = 0x7f08007e;
        public static int home_elements_bg = 0x7f080096;
        public static int home_elements_bg_inverted = 0x7f080097;
        public static int home_elements_clickable = 0x7f080098;
        public static int home_move_clickable = 0x7f080099;
        public static int ic_add = 0x7f08009a;
        public static int ic_copy = 0x7f08009c;
        public static int ic_delete = 0x7f08009d;
        public static int ic_delete_red = 0x7f08009e;
        public static int ic_delete_white = 0x7f08009f;
        public static int ic_edit = 0x7f0800a0;
        public static int ic_launcher_background = 0x7f0800a2;
        public static int ic_launcher_foreground = 0x7f0800a3;
        public static int ic_mmarrow = 0x7f0800a4;
        public static int ic_report_off = 0x7f0800a9;
        public static int ic_report_on = 0x7f0800aa;
        public static int ic_share = 0x7f0800ab;
        public static int ic_share_gray = 0x7f0800ac;
        public static int ic_share_green = 0x7f0800ad;
        public static int item_bg = 0x7f0800ae;
        public static int item_bg_inverted = 0x7f0800af;
        public static int logo2 = 0x7f0800b0;
        public static int red_button_clickable = 0x7f0800d2;
        public static int selector_items_clickable = 0x7f0800d3;
        public static int selector_toggle_ble = 0x7f0800d4;
        public static int selector_toggle_port = 0x7f0800d5;
        public static int selector_toggle_press = 0x7f0800d6;
        public static int selector_toggle_release = 0x7f0800d7;
        public static int shape_selected_drag = 0x7f0800d8;
        public static int singular_sound_icon_white = 0x7f0800d9;
        public static int splash_screen = 0x7f0800da;
        public static int toggle_ble_off = 0x7f0800dd;
        public static int toggle_ble_on = 0x7f0800de;
        public static int toggle_port_off = 0x7f0800df;
        public static int toggle_port_on = 0x7f0800e0;
        public static int toggle_press_off = 0x7f0800e1;
        public static int toggle_press_on = 0x7f0800e2;
        public static int toggle_release_off = 0x7f0800e3;
        public static int toggle_release_on = 0x7f0800e4;

        private drawable() {}
    }

    public static final class id {
        public static int activity_title = 0x7f090047;
        public static int addState1Command = 0x7f090049;
        public static int addState2Command = 0x7f09004a;
        public static int back_button = 0x7f090060;
        public static int burger_menu = 0x7f090072;
        public static int button1 = 0x7f090073;
        public static int button1_bottomtext = 0x7f090074;
        public static int button1_toptext = 0x7f090075;
        public static int button1holder = 0x7f090076;
        public static int button2 = 0x7f090077;
        public static int button2_bottomtext = 0x7f090078;
        public static int button2_toptext = 0x7f090079;
        public static int button2holder = 0x7f09007a;
        public static int button3 = 0x7f09007b;
        public static int button3_bottomtext = 0x7f09007c;
        public static int button3_toptext = 0x7f09007d;
        public static int button3holder = 0x7f09007e;
        public static int button4 = 0x7f09007f;
        public static int button4_bottomtext = 0x7f090080;
        public static int button4_toptext = 0x7f090081;
        public static int button4holder = 0x7f090082;
        public static int button5 = 0x7f090083;
        public static int button5_bottomtext = 0x7f090084;
        public static int button5_toptext = 0x7f090085;
        public static int button5holder = 0x7f090086;
        public static int button6 = 0x7f090087;
        public static int button6_bottomtext = 0x7f090088;
        public static int button6_toptext = 0x7f090089;
        public static int button6holder = 0x7f09008a;
        public static int button_aeros_mode = 0x7f09008c;
        public static int button_bb_mode = 0x7f09008d;
        public static int button_blank = 0x7f09008e;
        public static int button_cancel = 0x7f09008f;
        public static int button_no = 0x7f090094;
        public static int button_ok = 0x7f090095;
        public static int button_position = 0x7f090096;
        public static int button_yes = 0x7f090099;
        public static int cancel = 0x7f09009c;
        public static int cancelButton = 0x7f09009d;
        public static int cancel_button = 0x7f09009f;
        public static int channel = 0x7f0900a7;
        public static int channelDown = 0x7f0900a8;
        public static int channelUp = 0x7f0900a9;
        public static int command = 0x7f0900ba;
        public static int commandDown = 0x7f0900bb;
        public static int commandUp = 0x7f0900bc;
        public static int command_customize = 0x7f0900bd;
        public static int command_name = 0x7f0900be;
        public static int command_report = 0x7f0900bf;
        public static int command_upload = 0x7f0900c0;
        public static int configurationName = 0x7f0900c1;
        public static int configurationName6 = 0x7f0900c2;
        public static int configuration_name = 0x7f0900c3;
        public static int configuration_name2 = 0x7f0900c4;
        public static int create_command = 0x7f0900d2;
        public static int delete = 0x7f0900de;
        public static int description = 0x7f0900e1;
        public static int device_name = 0x7f0900e7;
        public static int dialog_textbox = 0x7f0900e9;
        public static int dialog_title = 0x7f0900ea;
        public static int do_cancel = 0x7f0900f2;
        public static int do_done = 0x7f0900f3;
        public static int drag = 0x7f0900f4;
        public static int footer_version = 0x7f09011d;
        public static int header_area = 0x7f09012d;
        public static int icon_protected = 0x7f09013a;
        public static int imageView = 0x7f09013f;
        public static int imageView2 = 0x7f090140;
        public static int imageView3 = 0x7f090141;
        public static int imageView4 = 0x7f090142;
        public static int imageView5 = 0x7f090143;
        public static int imageView6 = 0x7f090144;
        public static int information_button = 0x7f090148;
        public static int items = 0x7f09014e;
        public static int labels = 0x7f090152;
        public static int lbl_state2_bottom_line = 0x7f090154;
        public static int lbl_state2_command = 0x7f090155;
        public static int lbl_state2_top_line = 0x7f090156;
        public static int main_layout_drawer = 0x7f090163;
        public static int main_scroll_view = 0x7f090164;
        public static int message = 0x7f09017d;
        public static int nav_app_tutorial = 0x7f0901a2;
        public static int nav_browse_commands = 0x7f0901a3;
        public static int nav_browse_configurations = 0x7f0901a4;
        public static int nav_logout = 0x7f0901a7;
        public static int nav_manage_custom_modes = 0x7f0901a8;
        public static int nav_manage_messages = 0x7f0901a9;
        public static int nav_pedal_setting = 0x7f0901aa;
        public static int nav_update_default_mode = 0x7f0901ab;
        public static int nav_update_firmware = 0x7f0901ac;
        public static int nav_view = 0x7f0901ad;
        public static int next_page = 0x7f0901b6;
        public static int page_number = 0x7f0901c6;
        public static int previous_page = 0x7f0901d9;
        public static int progress_bar = 0x7f0901da;
        public static int progress_circular = 0x7f0901db;
        public static int redirect_spinner = 0x7f0901e0;
        public static int reset = 0x7f0901e3;
        public static int reset_button = 0x7f0901e4;
        public static int save = 0x7f0901ee;
        public static int save_button = 0x7f0901ef;
        public static int search_query = 0x7f090202;
        public static int search_results = 0x7f090203;
        public static int send_ble = 0x7f090209;
        public static int send_midi_port = 0x7f09020b;
        public static int send_on_press = 0x7f09020c;
        public static int send_on_release = 0x7f09020d;
        public static int separator = 0x7f09020f;
        public static int spinner = 0x7f090225;
        public static int state1CommandList = 0x7f090234;
        public static int state1_bottom_line = 0x7f090235;
        public static int state1_top_line = 0x7f090236;
        public static int state2CommandList = 0x7f090237;
        public static int state2_bottom_line = 0x7f090238;
        public static int state2_top_line = 0x7f090239;
        public static int table = 0x7f090243;
        public static int textCommand = 0x7f090257;
        public static int textCommand4 = 0x7f090258;
        public static int textValue = 0x7f09025e;
        public static int textView = 0x7f09025f;
        public static int textView11 = 0x7f090260;
        public static int textView12 = 0x7f090261;
        public static int textView2 = 0x7f090262;
        public static int textView3 = 0x7f090263;
        public static int textView4 = 0x7f090264;
        public static int textView5 = 0x7f090265;
        public static int textView6 = 0x7f090266;
        public static int textView7 = 0x7f090267;
        public static int textView8 = 0x7f090268;
        public static int title = 0x7f090274;
        public static int toggle_state = 0x7f090278;
        public static int toggles = 0x7f090279;
        public static int tr1 = 0x7f09027f;
        public static int tr2 = 0x7f090280;
        public static int tr3 = 0x7f090281;
        public static int tr4 = 0x7f090282;
        public static int tr5 = 0x7f090283;
        public static int tr6 = 0x7f090284;
        public static int type = 0x7f09028f;
        public static int update_custom_mode = 0x7f090294;
        public static int update_default_mode = 0x7f090295;
        public static int update_firmware = 0x7f090296;
        public static int value = 0x7f090298;
        public static int view = 0x7f09029a;

        private id() {}
    }

    public static final class layout {
        public static int activity_change_firmware_url = 0x7f0c001c;
        public static int activity_edit_button = 0x7f0c001d;
        public static int activity_edit_command = 0x7f0c001e;
        public static int activity_edit_pedal_command = 0x7f0c001f;
        public static int activity_find_command = 0x7f0c0020;
        public static int activity_main = 0x7f0c0021;
        public static int activity_splash_screen = 0x7f0c0022;
        public static int button_state_message_item = 0x7f0c0025;
        public static int channel_option = 0x7f0c0026;
        public static int command_item = 0x7f0c0027;
        public static int command_online_item = 0x7f0c0028;
        public static int configuration_option = 0x7f0c0029;
        public static int loading_dialog = 0x7f0c0054;
        public static int progressbar_dialog = 0x7f0c008f;
        public static int question_dialog = 0x7f0c0090;
        public static int single_textbox_dialog = 0x7f0c0094;

        private layout() {}
    }

    public static final class menu {
        public static int activity_main_drawer = 0x7f0d0000;

        private menu() {}
    }

    public static final class mipmap {
        public static int back_arrow = 0x7f0e0000;
        public static int burger = 0x7f0e0001;
        public static int download = 0x7f0e0002;
        public static int edit = 0x7f0e0003;
        public static int ic_launcher = 0x7f0e0004;
        public static int ic_launcher_round = 0x7f0e0005;
        public static int icon = 0x7f0e0006;
        public static int information = 0x7f0e0007;
        public static int left_arrow = 0x7f0e0008;
        public static int ll = 0x7f0e0009;
        public static int lm = 0x7f0e000a;
        public static int lr = 0x7f0e000b;
        public static int program_device = 0x7f0e000c;
        public static int right_arrow = 0x7f0e000d;
        public static int tl = 0x7f0e000e;
        public static int tm = 0x7f0e000f;
        public static int tr = 0x7f0e0010;

        private mipmap() {}
    }

    public static final class string {
        public static int Action_canceled_by_user = 0x7f110000;
        public static int ApplicationTutorial = 0x7f110001;
        public static int Bluetooth_Low_Energy = 0x7f110002;
        public static int Bluetooth_is_off = 0x7f110003;
        public static int Bluetooth_not_found = 0x7f110004;
        public static int Connected = 0x7f110005;
        public static int Device_not_found = 0x7f110006;
        public static int Disconnected = 0x7f110007;
        public static int Download_failed = 0x7f110008;
        public static int Downloaded_successfully = 0x7f110009;
        public static int Error_reading_characteristic = 0x7f11000a;
        public static int Error_writing_block = 0x7f11000b;
        public static int Error_writing_characteristic = 0x7f11000c;
        public static int Log_In_Succeeded = 0x7f11000d;
        public static int MIDI_Maestro_is_already_updated = 0x7f11000e;
        public static int MIDI_Maestro_not_firmware = 0x7f11000f;
        public static int My_First_Mode = 0x7f110010;
        public static int PedalSetting = 0x7f110011;
        public static int Reached_timeout = 0x7f110012;
        public static int Read_completed = 0x7f110013;
        public static int Reading = 0x7f110014;
        public static int Scanning = 0x7f110015;
        public static int Settings = 0x7f110016;
        public static int Sign_in_failed = 0x7f110017;
        public static int Update_Failed = 0x7f110018;
        public static int Update_the_Firmware_First = 0x7f110019;
        public static int Write_completed = 0x7f11001a;
        public static int Writing = 0x7f11001b;
        public static int _0_127 = 0x7f11001c;
        public static int _1_16 = 0x7f11001d;
        public static int a_longer_description_of_this_command = 0x7f11001e;
        public static int add = 0x7f11003a;
        public static int aeros_mode = 0x7f11003b;
        public static int app_name = 0x7f11003d;
        public static int are_delete_configuration = 0x7f11003f;
        public static int arrow_to_switch_to_next_page = 0x7f110040;
        public static int arrow_to_switch_to_previous_page = 0x7f110041;
        public static int bb_mode = 0x7f110042;
        public static int blank = 0x7f110043;
        public static int bottom_line = 0x7f110044;
        public static int bottom_text_placeholder = 0x7f110046;
        public static int browse_commands = 0x7f110048;
        public static int browse_configurations = 0x7f110049;
        public static int button_selected = 0x7f11004a;
        public static int by_ble = 0x7f11004b;
        public static int by_port = 0x7f11004c;
        public static int cancel = 0x7f11004d;
        public static int channel = 0x7f11004e;
        public static int com_crashlytics_android_build_id = 0x7f110054;
        public static int command = 0x7f110055;
        public static int command_download_action = 0x7f110056;
        public static int command_edit_action = 0x7f110057;
        public static int command_name = 0x7f110058;
        public static int command_or_device_name = 0x7f110059;
        public static int command_report_mode = 0x7f11005a;
        public static int command_upload_action = 0x7f11005b;
        public static int configuration_currently_used = 0x7f11006e;
        public static int configuration_hint = 0x7f11006f;
        public static int configuration_name = 0x7f110070;
        public static int configure_expression_pedal = 0x7f110071;
        public static int create = 0x7f110073;
        public static int current_configuration = 0x7f110074;
        public static int customize = 0x7f110075;
        public static int data_saved = 0x7f110076;
        public static int debug_change_firmware_url = 0x7f110077;
        public static int debug_firmware_url_placeholder = 0x7f110078;
        public static int default_web_client_id = 0x7f110079;
        public static int description = 0x7f11007a;
        public static int device_name = 0x7f11007b;
        public static int device_s = 0x7f11007c;
        public static int edit_button_setup = 0x7f11007d;
        public static int editing_command = 0x7f11007e;
        public static int editing_pedal_command = 0x7f11007f;
        public static int editing_pedal_decrement = 0x7f110080;
        public static int editing_pedal_increment = 0x7f110081;
        public static int editing_pedal_increment_alt = 0x7f110082;
        public static int empty_configuration = 0x7f110083;
        public static int find_command = 0x7f11008d;
        public static int find_configuration_offline = 0x7f11008e;
        public static int find_configuration_online = 0x7f11008f;
        public static int firebase_database_url = 0x7f110090;
        public static int firmware_could_not_be_updated = 0x7f110092;
        public static int gcm_defaultSenderId = 0x7f1100f1;
        public static int google_api_key = 0x7f1100f2;
        public static int google_app_id = 0x7f1100f3;
        public static int google_crash_reporting_api_key = 0x7f1100f4;
        public static int google_storage_bucket = 0x7f1100f5;
        public static int information = 0x7f1100f8;
        public static int is_not_yours_command = 0x7f1100f9;
        public static int is_not_yours_configuration = 0x7f1100fa;
        public static int is_this_for_expression_pedal = 0x7f1100fb;
        public static int loading_message = 0x7f1100fd;
        public static int local = 0x7f1100fe;
        public static int logout = 0x7f1100ff;
        public static int logout_success = 0x7f110100;
        public static int main_function = 0x7f110101;
        public static int my_commands = 0x7f110139;
        public static int my_config_name = 0x7f11013a;
        public static int my_custom_modes = 0x7f11013b;
        public static int need_update_default_modes = 0x7f11013e;
        public static int new_configuration = 0x7f11013f;
        public static int new_version = 0x7f110140;
        public static int no = 0x7f110141;
        public static int not_more_message = 0x7f110142;
        public static int online = 0x7f110143;
        public static int only_max_ble = 0x7f110144;
        public static int other = 0x7f110145;
        public static int page_number = 0x7f110146;
        public static int press = 0x7f11014c;
        public static int program_device = 0x7f11014d;
        public static int progress = 0x7f11014e;
        public static int project_id = 0x7f11014f;
        public static int redirect = 0x7f110150;
        public static int release = 0x7f110151;
        public static int remove = 0x7f110152;
        public static int reset = 0x7f110153;
        public static int reset_to_default = 0x7f110154;
        public static int save = 0x7f110155;
        public static int secondary_function = 0x7f110157;
        public static int select = 0x7f110158;
        public static int send_by_BLE = 0x7f110159;
        public static int send_by_Midi_Port = 0x7f11015a;
        public static int send_on_press = 0x7f11015b;
        public static int send_on_release = 0x7f11015c;
        public static int setting_not_allow = 0x7f11015d;
        public static int this_is_for_an_expression_pedal = 0x7f11015f;
        public static int this_is_not_for_an_expression_pedal = 0x7f110160;
        public static int top_line = 0x7f110161;
        public static int top_text_placeholder = 0x7f110162;
        public static int type = 0x7f110163;
        public static int ui_GETTING_DATA = 0x7f110164;
        public static int ui_Preparing_Data = 0x7f110165;
        public static int update_default_modes = 0x7f110166;
        public static int update_firmware = 0x7f110167;
        public static int value = 0x7f110168;
        public static int will_this_button_toggle = 0x7f110169;
        public static int yes = 0x7f11016a;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 0x7f120008;

        private style() {}
    }
}
