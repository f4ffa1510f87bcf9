package com.galvozo.mobile;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int pam_logo = 2130968597;
        public static int ic_launcher = 2130968583;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 2131296256;
    }
}
