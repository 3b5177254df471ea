package com.galmeto.statistics;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int action_settings = 2131820606;

        public static final int app_name = 2131820644;

        public static final int hello_world = 2131820815;
        public static final int kk_hide = 2131821774;
        public static final int kk_show = 2131823376;
        public static final int kk_open_window_tip = 2131822293;

        private string() {
        }
    }

    public final static class layout{
        public final static int kk_log_item = 2131493164;
        public final static int kk_log_list = 2131493165;
        public final static int activity_main = 2131492911;

        private layout() {
        }
    }

    public final static class id{
        public static final int hide = 2131297157;
        public static final int action_settings = 2131296345;
        public static final int clear = 2131296671;
        public static final int textview = 2131300103;
        public static final int list = 2131298138;

        private id() {
        }
    }

    public final static class  dimen{

        public final static int activity_vertical_margin=2131165264;
        public final static int activity_horizontal_margin=2131165263;

        private dimen() {
        }
    }

    public static final class style {

        public static final int AppTheme = 2131886097;
        public static final int AppBaseTheme = 2131886095;

        private style() {
        }
    }

    public static final class menu {

        public static final int main = 2131558400;

        private menu() {
        }
    }
}
