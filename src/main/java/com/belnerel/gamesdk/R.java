package com.belnerel.gamesdk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int boss_float_closebutton=0x7f020000;
        public static final int boss_float_warningbutton=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int popWindows=0x7f050000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int action_settings=0x7f040001;
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040002;
    }
}
