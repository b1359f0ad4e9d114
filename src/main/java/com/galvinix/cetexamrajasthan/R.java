package com.galvinix.cetexamrajasthan;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int adsplanre = 2131165304;
        public static final int background = 2131165307;
        public static final int backmain = 2131165308;
        public static final int baseline_menu_24 = 2131165309;
        public static final int cetfinalback = 2131165318;
        public static final int customoptionview = 2131165338;
        public static final int ic_launcher_background = 2131165356;
        public static final int ic_launcher_foreground = 2131165357;
        public static final int logocet = 2131165367;
        public static final int logojuly = 2131165368;
        public static final int logoyellow = 2131165369;
        public static final int prostudentimage = 2131165442;
        public static final int psplan = 2131165443;
        public static final int round = 2131165444;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appbarlayout = 2131230802;
        public static final int btn_sub = 2131230821;
        public static final int btnhomebtms = 2131230822;
        public static final int btnoption1 = 2131230823;
        public static final int btnoption2 = 2131230824;
        public static final int btnoption3 = 2131230825;
        public static final int btnoption4 = 2131230826;
        public static final int btnrestart = 2131230827;
        public static final int card1image = 2131230832;
        public static final int card2image = 2131230833;
        public static final int card3image = 2131230834;
        public static final int card4image = 2131230835;
        public static final int card5image = 2131230836;
        public static final int card6image = 2131230837;
        public static final int cardView1 = 2131230838;
        public static final int cardView2 = 2131230839;
        public static final int cardView3 = 2131230840;
        public static final int cardView4 = 2131230841;
        public static final int cardView5 = 2131230842;
        public static final int cardView6 = 2131230843;
        public static final int cardViewAds = 2131230844;
        public static final int contactus = 2131230867;
        public static final int dialogDescriptionTextView = 2131230894;
        public static final int drawerlayout = 2131230911;
        public static final int guideline = 2131230955;
        public static final int idtvscore = 2131230966;
        public static final int imageView2 = 2131230971;
        public static final int imagec = 2131230972;
        public static final int listView = 2131230993;
        public static final int llinternet = 2131230995;
        public static final int llscore = 2131230996;
        public static final int menuhome = 2131231023;
        public static final int menurate = 2131231024;
        public static final int menushare = 2131231025;
        public static final int navigationview = 2131231067;
        public static final int ppolicy = 2131231113;
        public static final int reetapp = 2131231120;
        public static final int scrollView2 = 2131231138;
        public static final int tele = 2131231205;
        public static final int textView = 2131231213;
        public static final int textView3 = 2131231214;
        public static final int toolbar = 2131231229;
        public static final int toolbar2 = 2131231230;
        public static final int tryagian = 2131231245;
        public static final int tv_substs = 2131231246;
        public static final int tvads = 2131231247;
        public static final int tvlistname = 2131231248;
        public static final int tvnextquestion = 2131231249;
        public static final int tvnoquestionsattepted = 2131231250;
        public static final int tvquestion = 2131231251;
        public static final int unitybannerbotton = 2131231254;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_card1 = 2131427356;
        public static final int activity_current = 2131427357;
        public static final int activity_description_dialog = 2131427358;
        public static final int activity_main = 2131427359;
        public static final int activity_subs = 2131427360;
        public static final int customlistview = 2131427362;
        public static final int header = 2131427378;
        public static final int internetbottomsheet = 2131427381;
        public static final int scorebottomsheet = 2131427439;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int CancelSubs = 2131820544;
        public static final int app_name = 2131820574;
        public static final int close = 2131820593;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131820594;
        public static final int default_web_client_id = 2131820613;
        public static final int firebase_database_url = 2131820620;
        public static final int gcm_defaultSenderId = 2131820621;
        public static final int google_api_key = 2131820622;
        public static final int google_app_id = 2131820623;
        public static final int google_crash_reporting_api_key = 2131820624;
        public static final int google_storage_bucket = 2131820625;
        public static final int open = 2131820729;
        public static final int project_id = 2131820735;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_CETExamRajasthan = 2131886625;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017154;

        private xml() {
        }
    }

    public static final class color {
        public static final int black = 2131034145;
        public static final int cet = 2131034160;
        public static final int purple_200 = 2131034884;
        public static final int purple_500 = 2131034885;
        public static final int purple_700 = 2131034886;
        public static final int teal_200 = 2131034899;
        public static final int teal_700 = 2131034900;
        public static final int white = 2131034903;

        private color() {
        }
    }
}
