package com.beltetro.deviceservices;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131755092;

        private string() {
        }
    }
}
