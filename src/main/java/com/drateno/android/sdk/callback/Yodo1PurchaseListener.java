/*
 * Callback interface for purchase, product query, restore and verification results, with the
 * result codes declared as int constants.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

import java.util.List;

public interface Yodo1PurchaseListener {
	/**
	 * Success is 1 and failure is 0, while cancel and the other errors are also non-zero, so test
	 * equality against these constants rather than treating any non-zero code as success.
	 */
	public static final int ERROR_CODE_FAIELD = 0;
	public static final int ERROR_CODE_SUCCESS = 1;
	public static final int ERROR_CODE_CANCEL = 2;
	public static final int ERROR_CODE_NETWORK = 202;
	public static final int ERROR_CODE_MISS_ORDER = 203;
	public static final int ERROR_CODE_PLUGIN_ERROR = 204;
	public static final int ERROR_CODE_USER_ERROR = 205;
	public static final int ERROR_CODE_CREATE_ORDER = 206;
	public static final int ERROR_CODE_NOT_FIND_LIBRARY = 207;
	// 已拥有
	public static final int ERROR_CODE_OWN = 208;

	void queryProductInfo(int rtCode, List<ProductData> retData);

	void purchased(int rtCode, String orderId, ProductData d, PayType payType);

	void restorePurchased(int rtCode, List<ProductData> retData);

	void inAppVerifyPurchased(int rtCode, List<ProductData> purchasesData);
}
