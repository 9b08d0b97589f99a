package com.selmetix.cosmos.tbapi2;

public final class R {
    private R() {}

    public static final class color {
        public static final int black = 0x7f060025;
        public static final int purple_200 = 0x7f060172;
        public static final int purple_500 = 0x7f060173;
        public static final int purple_700 = 0x7f060174;
        public static final int teal_200 = 0x7f060191;
        public static final int teal_700 = 0x7f060192;
        public static final int white = 0x7f0601a5;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 0x7f0800b7;
        public static final int ic_launcher_foreground = 0x7f0800b8;

        private drawable() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0005;
        public static final int ic_launcher_round = 0x7f0e0006;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f10002e;

        private string() {}
    }
}
