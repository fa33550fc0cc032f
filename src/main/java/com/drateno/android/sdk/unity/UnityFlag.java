/*
 * Integer codes that tag which feature a request or result belongs to, grouped by thousands: 1xxx
 * ads, 2xxx payment, 3xxx account, 4xxx share and 6xxx cloud save. The payment bridge writes them
 * into the "resulType" field of the JSON it sends back to Unity.
 */
package com.drateno.android.sdk.unity;

public class UnityFlag {
    /**
     * The four payment codes below are the only ones the bridge classes here use.
     */
    public static final int FLAG_PAY                = 2001;             //支付
    public static final int FLAG_RESTORE_PRODUCT    = 2002;             //恢复支付
    public static final int FLAG_QUERY_PRODUCT      = 2003;             //查询产品
    public static final int FLAG_VERIFY_PRODUCT     = 2004;             //校验产品

    public static final int FLAG_BANNER             = 1001;             //Banner广告
    public static final int FLAG_VIDEO              = 1002;             //Video广告
    public static final int FLAG_INTERSTITIAL       = 1003;             //插屏广告
    public static final int FLAG_IAP_INTERSTITIAL   = 1004;             //IAP广告
    public static final int FLAG_SPLASH             = 1005;             //闪屏广告

    public static final int FLAG_LOGIN              = 3001;             //登录
    public static final int FLAG_LOGOUT             = 3002;             //登出
    public static final int FLAG_CHANGE_ACCOUNT     = 3003;             //切换账号

    public static final int FLAG_SHARE               = 4001;            //分享

    public static final int FLAG_CLOUD               = 6001;            //云存档
}
