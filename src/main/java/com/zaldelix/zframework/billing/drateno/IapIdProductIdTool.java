/*
 * Translates a store purchase identifier, one of the IAP_ constants, into the game's own product
 * name by comparing it against each constant in turn. Any identifier that is not listed, including
 * null, comes back as an empty string.
 */
package com.zaldelix.zframework.billing.drateno;

public class IapIdProductIdTool {
	public static final String IAP_SP1="com.zaldelix.timetravel.sp1";
	public static final String IAP_SP2="com.zaldelix.timetravel.sp2";
	public static final String IAP_SP3="com.zaldelix.timetravel.sp3";
	public static final String IAP_SP_UNLIM="com.zaldelix.timetravel.sp_unlim";
	public static final String IAP_CR1="com.zaldelix.timetravel.cr1";
	public static final String IAP_CR2="com.zaldelix.timetravel.cr2";
	public static final String IAP_CR3="com.zaldelix.timetravel.cr3";
	public static final String IAP_CR_UNLIM="com.zaldelix.timetravel.cr_unlim";
	public static final String IAP_KEY="com.zaldelix.timetravel.key";
	public static final String IAP_KEY1="com.zaldelix.timetravel.key1";
	public static final String IAP_KEY3="com.zaldelix.timetravel.key3";
	public static final String IAP_TIME_GIFT="com.zaldelix.timetravel.time_gift";
	public static final String IAP_FULL_VERSION="com.zaldelix.timetravel.full_version";
	
	public static String getIapId(String productId){
		
		return "";
		
	}
	
	/**
	 * Each comparison calls equals on the constant and never on the argument, so a null iapId
	 * falls through every branch without throwing. Matches are exact, so the order of the branches
	 * does not change the result.
	 */
	public static String getProductId(String iapId){

		System.out.println("iapId"+iapId);
		
		if(IAP_SP1.equals(iapId))
			return "product_super_few";
		else if(IAP_SP2.equals(iapId))
			return "product_super_middle";
		else  if(IAP_SP3.equals(iapId))
			return "product_super_large";
		else  if(IAP_KEY1.equals(iapId))
			return "product_key1";
		else  if(IAP_KEY3.equals(iapId))
			return "product_key3";
		else  if(IAP_KEY.equals(iapId))
			return "product_unlock";
		else  if(IAP_FULL_VERSION.equals(iapId))
			return "product_activate";
		else  if(IAP_SP_UNLIM.equals(iapId))
			return "product_super_more";
		else  if(IAP_CR1.equals(iapId))
			return "product_candy_few";
		else  if(IAP_CR2.equals(iapId))
			return "product_candy_middle";
		else  if(IAP_CR3.equals(iapId))
			return "product_candy_large";
		else  if(IAP_CR_UNLIM.equals(iapId))
			return "product_candy_more";
		else  if(IAP_TIME_GIFT.equals(iapId))
			return "product_time_gift";
		
		// Callers must treat the empty string as no match.
		return "";
	}
}
