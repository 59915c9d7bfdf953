package jp.co.zalnetor.todock.demanded;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034145;
        public static int colorCoop = 2131034160;
        public static int th = 2131035056;
        public static int white = 2131035059;
    }

    public static final class dimen {
        private dimen() {}

        public static int dp001 = 2131099794;
        public static int fab_margin = 2131099795;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131165331;
        public static int ic_launcher_foreground = 2131165332;
    }

    public static final class id {
        private id() {}

        public static int appbar = 2131230803;
        public static int bt_clear = 2131230827;
        public static int bt_close = 2131230828;
        public static int bt_login = 2131230829;
        public static int bt_menu_list = 2131230830;
        public static int bt_menu_save = 2131230831;
        public static int bt_remove = 2131230832;
        public static int bt_save = 2131230833;
        public static int bt_search = 2131230834;
        public static int cb_ssl = 2131230840;
        public static int cl_input = 2131230853;
        public static int cl_url = 2131230854;
        public static int et_blockcd = 2131230921;
        public static int et_centercd = 2131230922;
        public static int et_changequantity = 2131230923;
        public static int et_coursecd = 2131230924;
        public static int et_discountamount = 2131230925;
        public static int et_discountrate = 2131230926;
        public static int et_membercd = 2131230927;
        public static int et_note = 2131230928;
        public static int et_orderno = 2131230929;
        public static int et_password = 2131230930;
        public static int et_rearrangement = 2131230931;
        public static int et_staffcd = 2131230932;
        public static int et_url = 2131230933;
        public static int fcv = 2131230938;
        public static int lb_approval_status = 2131230990;
        public static int lb_blockcd = 2131230991;
        public static int lb_blockcd_coursecd = 2131230992;
        public static int lb_center = 2131230993;
        public static int lb_centercd = 2131230994;
        public static int lb_changequantity = 2131230995;
        public static int lb_commissiondiv = 2131230996;
        public static int lb_coursecd = 2131230997;
        public static int lb_deliverydate = 2131230998;
        public static int lb_denial_reasonl = 2131230999;
        public static int lb_desireddate = 2131231000;
        public static int lb_discountamount = 2131231001;
        public static int lb_discountrate = 2131231002;
        public static int lb_membercd = 2131231003;
        public static int lb_note = 2131231004;
        public static int lb_num_of_payment = 2131231005;
        public static int lb_orderno = 2131231006;
        public static int lb_password = 2131231007;
        public static int lb_per = 2131231008;
        public static int lb_product = 2131231009;
        public static int lb_quantity_amount = 2131231010;
        public static int lb_rearrangement = 2131231011;
        public static int lb_searchcount = 2131231012;
        public static int lb_staffcd = 2131231013;
        public static int lb_url = 2131231014;
        public static int lb_version = 2131231015;
        public static int lb_weekno = 2131231016;
        public static int lb_yen = 2131231017;
        public static int ll_title = 2131231026;
        public static int llo_rows = 2131231027;
        public static int mn_logout = 2131231059;
        public static int mn_version = 2131231060;
        public static int password_setting = 2131231143;
        public static int pb_progress = 2131231147;
        public static int rb_discount = 2131231158;
        public static int rb_discountamount = 2131231159;
        public static int rb_discountrate = 2131231160;
        public static int rb_exchange = 2131231161;
        public static int rb_returns = 2131231162;
        public static int rb_stage_dev = 2131231163;
        public static int rb_stage_release = 2131231164;
        public static int rb_stage_stage = 2131231165;
        public static int rg_discount = 2131231170;
        public static int rg_returns_div = 2131231171;
        public static int sn_commissiondiv = 2131231214;
        public static int sn_weeknos = 2131231215;
        public static int toolbar = 2131231280;
        public static int tv_amount = 2131231296;
        public static int tv_appname = 2131231297;
        public static int tv_approval = 2131231298;
        public static int tv_approval_status = 2131231299;
        public static int tv_blockcd = 2131231300;
        public static int tv_centercd = 2131231301;
        public static int tv_centername = 2131231302;
        public static int tv_count = 2131231303;
        public static int tv_coursecd = 2131231304;
        public static int tv_deliverydate = 2131231305;
        public static int tv_denial_reasonl = 2131231306;
        public static int tv_desireddate = 2131231307;
        public static int tv_header_member = 2131231308;
        public static int tv_header_orderno = 2131231309;
        public static int tv_header_product = 2131231310;
        public static int tv_membercd = 2131231311;
        public static int tv_membername = 2131231312;
        public static int tv_num_of_payment = 2131231313;
        public static int tv_orderno = 2131231314;
        public static int tv_product = 2131231315;
        public static int tv_quantity = 2131231316;
        public static int tv_row_approval = 2131231317;
        public static int tv_row_history = 2131231318;
        public static int tv_row_membercd = 2131231319;
        public static int tv_row_membername = 2131231320;
        public static int tv_row_orderno = 2131231321;
        public static int tv_row_product = 2131231322;
        public static int tv_row_releasedate = 2131231323;
        public static int tv_row_versionno = 2131231324;
        public static int tv_version = 2131231325;
        public static int tv_weekno = 2131231326;
    }

    public static final class layout {
        private layout() {}

        public static int item = 2131427374;
        public static int item_search = 2131427375;
        public static int item_search_row = 2131427376;
        public static int login = 2131427377;
        public static int main = 2131427385;
        public static int menu = 2131427400;
        public static int saved_search = 2131427439;
        public static int spinner = 2131427443;
        public static int version = 2131427445;
        public static int version_row = 2131427446;
    }

    public static final class menu {
        private menu() {}

        public static int option = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int document_shinseisyo = 2131623936;
        public static int ic_launcher = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {}

        public static int action_settings = 2131755035;
        public static int app_name = 2131755037;
        public static int bt_clear = 2131755044;
        public static int bt_close = 2131755045;
        public static int bt_login = 2131755046;
        public static int bt_menu_list = 2131755047;
        public static int bt_menu_save = 2131755048;
        public static int bt_remove = 2131755049;
        public static int bt_save = 2131755050;
        public static int bt_search = 2131755051;
        public static int cb_ssl = 2131755059;
        public static int dummy_asci_10 = 2131755065;
        public static int dummy_zenkaku_10 = 2131755066;
        public static int head_approval = 2131755072;
        public static int head_member = 2131755073;
        public static int head_orderno = 2131755074;
        public static int head_product = 2131755075;
        public static int lb_approval_status = 2131755079;
        public static int lb_blockcd = 2131755080;
        public static int lb_blockcd_coursecd = 2131755081;
        public static int lb_center = 2131755082;
        public static int lb_centercd = 2131755083;
        public static int lb_changequantity = 2131755084;
        public static int lb_commissiondiv = 2131755085;
        public static int lb_coursecd = 2131755086;
        public static int lb_deliverydate = 2131755087;
        public static int lb_denial_reasonl = 2131755088;
        public static int lb_desireddate = 2131755089;
        public static int lb_discountamount = 2131755090;
        public static int lb_discountrate = 2131755091;
        public static int lb_membercd = 2131755092;
        public static int lb_note = 2131755093;
        public static int lb_num_of_payment = 2131755094;
        public static int lb_orderno = 2131755095;
        public static int lb_password = 2131755096;
        public static int lb_per = 2131755097;
        public static int lb_product = 2131755098;
        public static int lb_quantity_amount = 2131755099;
        public static int lb_rearrangement = 2131755100;
        public static int lb_searchcount = 2131755101;
        public static int lb_staffcd = 2131755102;
        public static int lb_url = 2131755103;
        public static int lb_version = 2131755104;
        public static int lb_weekno = 2131755105;
        public static int lb_yen = 2131755106;
        public static int menu_logout = 2131755146;
        public static int menu_version = 2131755147;
        public static int msg_system_error = 2131755148;
        public static int negative_button_no = 2131755219;
        public static int positive_button_ok = 2131755225;
        public static int positive_button_yes = 2131755226;
        public static int rb_discount = 2131755227;
        public static int rb_discountamount = 2131755228;
        public static int rb_discountrate = 2131755229;
        public static int rb_exchange = 2131755230;
        public static int rb_returns = 2131755231;
        public static int rb_stage_dev = 2131755232;
        public static int rb_stage_release = 2131755233;
        public static int rb_stage_stage = 2131755234;
        public static int spinner_noselect = 2131755241;
        public static int str_required = 2131755243;
        public static int tv_desireddate = 2131755244;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_Todockdemanded = 2131820663;
        public static int Theme_Todockdemanded = 2131821241;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;
        public static int file_paths = 2131951618;
        public static int network_security_config = 2131951623;
    }
}
