package com.cyvoro.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int mud=0x7f020001;
        public static final int boss_float_closebutton=0x7f020002;
        public static final int boss_float_warningbutton=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
}
