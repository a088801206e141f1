package com.rallaria.wificonfig;

public final class R {
    public static final class string {
        public static final int app_name = 2131558612;
    }

    public static final class id {
        public static final int action_text = 2131230742;
        public static final int bottom = 2131230809;
        public static final int image = 2131231284;
        public static final int info = 2131231340;
        public static final int left = 2131231381;
        public static final int list_item = 2131231426;
        public static final int none = 2131231546;
        public static final int right = 2131231753;
        public static final int scrollView = 2131231845;
        public static final int text = 2131232006;
        public static final int text2 = 2131232008;
        public static final int time = 2131232043;
        public static final int title = 2131232072;
        public static final int top = 2131232080;
        public static final int up = 2131232142;
    }
}
