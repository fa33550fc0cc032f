/*
 * String keys for preferences and configuration lookups, plus channel code names, kept as public
 * constants.
 */
package com.drateno.android.sdk.constants;

public class Yodo1Constants {
	
	/**
	 * Yodo1PaymentService stores pending order ids under this key as one comma-separated string
	 * and resets it to an empty string after loading them.
	 */
	public static final String SP_KEY_ORDER_MISS = "pay_order_miss";

	/**
	 * In the payment config keys, the *_USED keys carry a drateno_ prefix, while the account keys
	 * for the same provider do not.
	 */
	public static final String CONFIG_KEY_ALIPAY_USED = "drateno_used_alipay";
	public static final String CONFIG_KEY_ALIPAY_PARTNER = "alipay_partner";
	public static final String CONFIG_KEY_ALIPAY_SELLER = "alipay_seller";
	public static final String CONFIG_KEY_ALIPAY_RSA_PRIVATE = "alipay_rsa_private";

	public static final String CONFIG_KEY_WECHAT_USED = "drateno_used_wx_pay";
	public static final String CONFIG_KEY_WECHAT_APPID = "wechat_appid";
	public static final String CONFIG_KEY_WECHAT_MCHID = "wechat_mchid";
	public static final String CONFIG_KEY_WECHAT_APIKEY = "wechat_apikey";
	
	public static final String CONFIG_KEY_CHANNEL_CODE = "CHANNEL_CODE";
	public static final String CONFIG_KEY_CHANNEL_CODE_PUBLISH = "CHANNEL_CODE_PUBLISH";
	public static final String CONFIG_KEY_SHARE_CODE = "share_code";
	public static final String CONFIG_KEY_ADVERT_CODE = "advert_code";
	public static final String CONFIG_KEY_ADVERT_CODE_CHANNEL = "advert_code_channel";
	public static final String CONFIG_KEY_REC_CODE = "rec_code";	
	
	/**
	 * The analytics keys share a dmp_key_ prefix, except CHANNEL_CODE_DMP, which follows the
	 * CHANNEL_CODE naming of the keys above.
	 */
	public static final String CONFIG_KEY_DMP_TDGA_APPID = "dmp_key_talkingdata_appid";
	public static final String CONFIG_KEY_DMP_TDGAAD_APPID = "dmp_key_talkingdata_ad_appid";
	public static final String CONFIG_KEY_DMP_TONGRD_APPKEY = "dmp_key_tongrd_appkey";
	public static final String CONFIG_KEY_CHANNEL_CODE_DMP = "CHANNEL_CODE_DMP";
	public static final String CONFIG_KEY_PUBLISH_MAIN_CLASS_NAME = "mainClassName";
	public static final String CONFIG_KEY_COMMON_ORIENT = "thisProjectOrient";
	public static final String CONFIG_KEY_SHOW_DRATENO_LOGO = "isshow_drateno_logo";

	/**
	 * The login import keys use a thirdlogin_import_ prefix followed by the provider name in lower
	 * case.
	 */
	public static final String CONFIG_KEY_THIRDPARTY_USED_WECHAT = "thirdlogin_import_wechat";
	public static final String CONFIG_KEY_THIRDPARTY_USED_QQ = "thirdlogin_import_qq";
	public static final String CONFIG_KEY_THIRDPARTY_USED_SINA = "thirdlogin_import_sina";

	public static final String CONFIG_KEY_CARRIERS_MODE = "drateno_carriers_mode";
	
	/**
	 * The channel codes are upper case except the Google one, which is mixed case, so exact-string
	 * comparisons need that spelling.
	 */
	public static final String CHANNEL_CODE_ALIPAY = "ALIPAY";
	public static final String CHANNEL_CODE_WECHAT = "WECHAT";
	public static final String CHANNEL_CODE_SINA = "SINA";
	public static final String CHANNEL_CODE_QQ = "QQ";
	public static final String CHANNEL_CODE_CU = "CU";
	public static final String CHANNEL_CODE_CT = "CT";
	public static final String CHANNEL_CODE_CMCC = "CMCC";
	public static final String CHANNEL_CODE_CMMM = "CMMM";
	public static final String CHANNEL_CODE_GOOGLE = "GooglePlay";
}
