package com.drateno.drateno_libs_share;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f08008d;
    }
    public static final class drawable {

        public static final int drateno_sdk_share_icon_facebook = 0x7f020232;

        public static final int drateno_sdk_share_icon_qq = 0x7f020233;

        public static final int drateno_sdk_share_icon_qzon = 0x7f020234;

        public static final int drateno_sdk_share_icon_sinaweibo = 0x7f020235;

        public static final int drateno_sdk_share_icon_wechat = 0x7f020236;

        public static final int drateno_sdk_share_icon_wechatmoments = 0x7f020237;
    }
}
