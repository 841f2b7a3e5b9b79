package com.eltetix.haru.exex;

public final class R {
    private R() {}

    public static final class string {
        /** The title of the app. */
        public static int app_name = 2131755050;
        private string() {}
    }
}
