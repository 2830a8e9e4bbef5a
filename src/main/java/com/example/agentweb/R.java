package com.example.agentweb;

public final class R {
    private R() {}

    public static final class color {

        private color() {}
        public static final int c_black=0x7f030003;
    }

    public static final class dimen {

        private dimen() {}
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;

    }

    public static final class id {

        private id() {}
        public static final int activity_main=0x7f060028;
        public static final int gameclientview=0x7f060065;
        public static final int iv_bg=0x7f060076;

    }

    public static final class layout {

        private layout() {}
        public static final int main_activity=0x7f080002;
        public static final int quavedor_show_frist_activity=0x7f080035;

    }

    public static final class mipmap {

        private mipmap() {}
        public static final int ic_launcher=0x7f090000;
        public static final int icon=0x7f090001;
        public static final int elnorix_loading_page=0x7f090002;

    }

    public static final class string {

        private string() {}
        public static final int app_name=0x7f0a001b;
        public static final int confirm=0x7f0a001c;
        public static final int connect_error_msg=0x7f0a001d;
        public static final int hint=0x7f0a001e;
        public static final int notfound_error=0x7f0a001f;
        public static final int setting_error=0x7f0a0023;
        public static final int url_error=0x7f0a0026;
    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b0001;
        public static final int StartTheme=0x7f0b0002;
    }

    public static final class xml {

        private xml() {}
        public static final int quavedor_network_security_config=0x7f0d0002;

    }
}
