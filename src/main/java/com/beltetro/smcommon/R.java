package com.beltetro.smcommon;

public final class R {
    private R() {
    }

    public static final class string {
        public static int a_minute_ago = 2131755011;
        public static int an_hour_ago = 2131755084;
        public static int app_name = 2131755092;
        public static int fifteen_minutes_ago = 2131755337;
        public static int just_now = 2131755434;
        public static int server_down_message = 2131755694;
        public static int smcommon_error_authenticated = 2131755708;
        public static int smcommon_error_authorization = 2131755709;
        public static int smcommon_error_badrequest = 2131755710;
        public static int smcommon_error_busyserver = 2131755711;
        public static int smcommon_error_conflict = 2131755712;
        public static int smcommon_error_generic = 2131755713;
        public static int smcommon_error_network = 2131755714;
        public static int smcommon_error_no_associations_found = 2131755715;
        public static int smcommon_error_playservices = 2131755716;
        public static int smcommon_error_resourceid = 2131755717;
        public static int smcommon_error_too_many_attempts = 2131755718;
        public static int smcommon_error_unauthorized = 2131755719;
        public static int smcommon_error_unexpected = 2131755720;
        public static int smcommon_error_verification = 2131755721;
        public static int today = 2131755770;
        public static int yesterday = 2131755836;

        private string() {
        }
    }
}
