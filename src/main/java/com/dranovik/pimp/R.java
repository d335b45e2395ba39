package com.dranovik.pimp;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int size=0x7f040000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int webbanner=0x7f070001;
        public static final int webview=0x7f070000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int move=0x7f030001;
    }
    public static final class main_menu {
        public static final int heyzap_forbidden=0x7f090000;
    }
    public static final class menu {
        public static final int main_menu=0x7f060000;
    }
    public static final class movepad {
        public static final int container=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f050002;
        public static final int call_heyzap=0x7f050000;
        public static final int forbidden_checkin=0x7f050001;
    }
}
