package com.xw.repo;

public final class R {
    public static final class attr {
        public static final int x_clearDrawable = 2130772537;
        public static final int x_disableClear = 2130772536;
        public static final int x_disableEmoji = 2130772540;
        public static final int x_hidePwdDrawable = 2130772539;
        public static final int x_separator = 2130772535;
        public static final int x_showPwdDrawable = 2130772538;
    }

    public static final class drawable {
        public static final int x_et_svg_ic_clear_24dp = 2130838046;
        public static final int x_et_svg_ic_hide_password_24dp = 2130838047;
        public static final int x_et_svg_ic_show_password_24dp = 2130838048;
    }

    public static final class string {
        public static final int app_name = 2131296487;
    }

    public static final class styleable {
        public static final int[] XEditText = {attr.x_separator, attr.x_disableClear, attr.x_clearDrawable, attr.x_showPwdDrawable, attr.x_hidePwdDrawable, attr.x_disableEmoji};
        public static final int XEditText_x_clearDrawable = 2;
        public static final int XEditText_x_disableClear = 1;
        public static final int XEditText_x_disableEmoji = 5;
        public static final int XEditText_x_hidePwdDrawable = 4;
        public static final int XEditText_x_separator = 0;
        public static final int XEditText_x_showPwdDrawable = 3;
    }
}
