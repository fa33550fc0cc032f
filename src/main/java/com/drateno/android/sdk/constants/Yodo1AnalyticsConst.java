/*
 * Groups the string keys for online ad configuration (weights, percentages, intervals and switches
 * per ad type) together with event names and label values. Each of the four ad types has a family
 * of six weight and percentage keys: a plain pair, a default pair and a channel pair. The literal
 * spellings differ between families, so a key must be copied exactly rather than built from a
 * pattern.
 */
package com.drateno.android.sdk.constants;

public class Yodo1AnalyticsConst {	
	
	public static final String ONLINE_ADVERT_INTERSTITIAL_WEIGHT = "InterstitialOnlineConfigWeight"; 
	public static final String ONLINE_ADVERT_INTERSTITIAL_PERCENTAGE = "InterstitialOnlineConfigPercentage";
	/**
	 * The default keys of this family end in channel_default, whereas the AppWall family ends in
	 * Default.
	 */
	public static final String ONLINE_ADVERT_INTERSTITIAL_WEIGHT_DEAULT = "InterstitialOnlineConfigWeightchannel_default";
	public static final String ONLINE_ADVERT_INTERSTITIAL_PERCENTAGE_DEAULT = "InterstitialOnlineConfigPercentagechannel_default";
	/**
	 * The channel keys here use a lower-case channel; AppWall and Splash use Channel, and the
	 * video family mixes both.
	 */
	public static final String ONLINE_ADVERT_INTERSTITIAL_WEIGHT_CHANNEL = "InterstitialOnlineConfigWeightchannel";
	public static final String ONLINE_ADVERT_INTERSTITIAL_PERCENTAGE_CHANNEL = "InterstitialOnlineConfigPercentagechannel"; 

	public static final String ONLINE_ADVERT_APPWALL_WEIGHT = "AppWallOnlineConfigWeight"; 
	public static final String ONLINE_ADVERT_APPWALL_PERCENTAGE = "AppWallOnlineConfigPercentage";
	public static final String ONLINE_ADVERT_APPWALL_WEIGHT_DEAULT = "AppWallOnlineConfigWeightDefault";
	public static final String ONLINE_ADVERT_APPWALL_PERCENTAGE_DEAULT = "AppWallOnlineConfigPercentageDefault";
	public static final String ONLINE_ADVERT_APPWALL_WEIGHT_CHANNEL = "AppWallOnlineConfigWeightChannel";
	public static final String ONLINE_ADVERT_APPWALL_PERCENTAGE_CHANNEL = "AppWallOnlineConfigPercentageChannel"; 
	
	/**
	 * The names say REWARDVIDEO, but the values start with Video.
	 */
	public static final String ONLINE_ADVERT_REWARDVIDEO_WEIGHT = "VideoOnlineConfigWeight";
	public static final String ONLINE_ADVERT_REWARDVIDEO_PERCENTAGE = "VideoOnlineConfigPercentage";
	public static final String ONLINE_ADVERT_REWARDVIDEO_WEIGHT_DEAULT = "VideoOnlineConfigWeightchannel_default";
	public static final String ONLINE_ADVERT_REWARDVIDEO_PERCENTAGE_DEAULT = "VideoOnlineConfigPercentagechannel_default";
	public static final String ONLINE_ADVERT_REWARDVIDEO_WEIGHT_CHANNEL = "VideoOnlineConfigWeightchannel";
	public static final String ONLINE_ADVERT_REWARDVIDEO_PERCENTAGE_CHANNEL = "VideoOnlineConfigPercentageChannel"; 


	/**
	 * The Splash default keys share the lower-case channel_default ending of the interstitial and
	 * video families.
	 */
	public static final String ONLINE_ADVERT_SPLASH_WEIGHT = "SplashOnlineConfigWeight";
	public static final String ONLINE_ADVERT_SPLASH_PERCENTAGE = "SplashOnlineConfigPercentage";
	public static final String ONLINE_ADVERT_SPLASH_WEIGHT_DEAULT = "SplashOnlineConfigWeightchannel_default";
	public static final String ONLINE_ADVERT_SPLASH_PERCENTAGE_DEAULT = "SplashOnlineConfigPercentagechannel_default";
	public static final String ONLINE_ADVERT_SPLASH_WEIGHT_CHANNEL = "SplashOnlineConfigWeightChannel";
	public static final String ONLINE_ADVERT_SPLASH_PERCENTAGE_CHANNEL = "SplashOnlineConfigPercentageChannel"; 
				
	/**
	 * Only AppWall and Interstitial have interval keys, and the AppWall value lacks the word
	 * Interval.
	 */
	public static final String ONLINE_ADVERT_APPWALL_INTERVAL = "FullScreenAdAppWall";
	public static final String ONLINE_ADVERT_INTERSTITIAL_INTERVAL = "FullScreenAdInterval";
	
	public static final String ONLINE_ADVERT_SPLASH_SWITCH = "Splash_All";//开屏广告总开关
	public static final String ONLINE_ADVERT_APPWALL_SWITCH = "AppWall_All";//更多游戏总开关
	/**
	 * The per-channel switches end in an underscore, while the overall switches end in _All;
	 * IapInterstitial has only the _All form.
	 */
	public static final String ONLINE_ADVERT_INTERSTITIAL_SWITCH_CAHNNEL = "Interstitial_";//插屏广告分渠道开关
	public static final String ONLINE_ADVERT_INTERSTITIAL_SWITCH = "Interstitial_All";//插屏广告总开关
	public static final String ONLINE_ADVERT_IAPINTERSTITIAL_SWITCH = "IapInterstitial_All";
	public static final String ONLINE_ADVERT_SPLASH_SWITCH_CAHNNEL = "Splash_";//开屏广告分渠道开关
	public static final String ONLINE_ADVERT_REWARDVIDEO_SWITCH = "Video_All";//视频广告总开关
	public static final String ONLINE_ADVERT_REWARDVIDEO_SWITCH_CAHNNEL = "Video_";//视频广告分渠道开关
	
	/**
	 * The default interval is 0 and is a long, unlike the String keys around it.
	 */
	public static final long ONLINE_ADVERT_DEFAULT_INTERVAL = 0;
	// EVENT	
	public static final String EVENT_SPLASH_SHOW_CALL = "Splash_Show_Call";
	/**
	 * Show and play events come in call and result pairs, each with a variant whose value adds
	 * _Channel; banner close and reward video cache-check events have no such variant.
	 */
	public static final String EVENT_SPLASH_SHOW_CALL_CHANNEL = "Splash_Show_Call_Channel";
	public static final String EVENT_SPLASH_SHOW_RESULT = "Splash_Show_Result";
	public static final String EVENT_SPLASH_SHOW_RESULT_CHANNEL = "Splash_Show_Result_Channel";
		
	public static final String EVENT_INTERSTITAL_SHOW_CALL = "Interstitial_Show_Call";
	public static final String EVENT_INTERSTITAL_SHOW_CALL_CHANNEL = "Interstitial_Show_Call_Channel";
	public static final String EVENT_INTERSTITAL_SHOW_RESULT = "Interstitial_Show_Result";
	public static final String EVENT_INTERSTITAL_SHOW_RESULT_CHANNEL = "Interstitial_Show_Result_Channel";
	
	public static final String EVENT_BANNER_SHOW_CALL = "Banner_Show_Call";
	public static final String EVENT_BANNER_SHOW_CALL_CHANNEL = "Banner_Show_Call_Channel";
	public static final String EVENT_BANNER_SHOW_RESULT = "Banner_Show_Result";
	public static final String EVENT_BANNER_SHOW_RESULT_CHANNEL = "Banner_Show_Result_Channel";
	public static final String EVENT_BANNER_CLOSE_CALL = "Banner_Close_Call";
	public static final String EVENT_BANNER_CLOSE_RESULT = "Banner_Close_Result";

	/**
	 * The request events have no plain form: their only values already end in _Channel, and the
	 * values spell RewardView while the names say REWARDVIDEO.
	 */
	public static final String EVENT_REWARDVIDEO_REQUEST_CALL = "RewardView_Request_Call_Channel";
	public static final String EVENT_REWARDVIDEO_REQUEST_RESULT = "RewardView_Request_Result_Channel";
	public static final String EVENT_REWARDVIDEO_CHECKCACHE_CALL = "RewardView_CheckCache_Call";
	public static final String EVENT_REWARDVIDEO_CHECKCACHE_RESULT = "RewardView_CheckCache_Result";

	public static final String EVENT_REWARDVIDEO_PLAY_CALL = "RewardView_Play_Call";
	public static final String EVENT_REWARDVIDEO_PLAY_CALL_CHANNEL = "RewardView_Play_Call_Channel";
	public static final String EVENT_REWARDVIDEO_PLAY_RESULT = "RewardView_Play_Result";
	public static final String EVENT_REWARDVIDEO_PLAY_RESULT_CHANNEL = "RewardView_Play_Result_Channel";
	
	public static final String EVENT_IAP_INTERSTITAL_SHOW_CALL = "Iap_Interstitial_Show_Call";
	public static final String EVENT_IAP_INTERSTITAL_SHOW_CALL_CHANNEL = "Iap_Interstitial_Show_Call_Channel";
	public static final String EVENT_IAP_INTERSTITAL_SHOW_RESULT = "Iap_Interstitial_Show_Result";
	public static final String EVENT_IAP_INTERSTITAL_SHOW_RESULT_CHANNEL = "Iap_Interstitial_Show_Result_Channel";
	/**
	 * The buy event exists only in its channel form.
	 */
	public static final String EVENT_IAP_INTERSTITAL_BUY_RESULT_CHANNEL = "Iap_Interstitial_Buy_Result_Channel";
	// LABEL VALUE
	public static final String LABEL_KEY_FROM = "From_";
	/**
	 * This value equals the LABEL_KEY_FROM value followed by All.
	 */
	public static final String LABEL_KEY_FROM_ALL = "From_All";
	/**
	 * The label values are all lower case, unlike the keys and event names.
	 */
	public static final String LABEL_VALUE_SUCCESS = "success";
	public static final String LABEL_VALUE_FAILED = "failed";
	public static final String LABEL_VALUE_CLICK = "click";
	public static final String LABEL_VALUE_CALL = "call";
	public static final String LABEL_VALUE_DISPLAY = "display";
	public static final String LABEL_VALUE_UNFINISH = "unfinish";
	public static final String LABEL_VALUE_FINISH = "finish";
}
