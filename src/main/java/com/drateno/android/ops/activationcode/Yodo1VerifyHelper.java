/*
 * Verifies an activation code by sending the game app key, channel code, activation code and
 * device id as a GET query to the activation URL held by Yodo1OPSBuilder. VerifyActivationcode
 * builds the query string, and process first asks Yodo1ZCSXUtils for network permission. With
 * permission, process hands an HttpConnInfo to Yodo1HttpManage; without it, process passes a
 * failed Yodo1SDKResponse with code 10104 straight to the same listener. The listener decodes the
 * raw response as UTF-8 and reports Success or Failed to the caller's callback, based on
 * isSuccess. Callers reach the helper through the single instance returned by getInstance.
 */
package com.drateno.android.ops.activationcode;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.drateno.android.ops.constants.Yodo1HttpKeys;
import com.drateno.android.ops.net.HttpConnInfo;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.other.Yodo1ZCSXCallback;
import com.drateno.android.ops.other.Yodo1ZCSXUtils;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode;
import com.drateno.sdk.kit.YLog;

public class Yodo1VerifyHelper {
	/**
	 * Passed as the request type both to the HTTP listener and to the failed response built
	 * without permission, so the listener sees the same type on either path.
	 */
	public static final int REQUEST_TYPE_verifyActcode = 1;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static Yodo1VerifyHelper mInstance;

	private Yodo1VerifyHelper() {
	}

	public static Yodo1VerifyHelper getInstance() {
		
		if (mInstance == null) {
			mInstance = new Yodo1VerifyHelper();
		}
		return mInstance;
	}
	
	public void VerifyActivationcode(final String channelCode, final String activationCode,
			final Yodo1OpsCallback callback) {

		String devId = getDeviceId(Yodo1OPSBuilder.getInstance().getApplicationContext());
		// Values are joined as given, e.g. key K, channel C, code A, device D give
		// "game_appkey=K&channel_code=C&activation_code=A&dev_id=D".
		String submitString = Yodo1HttpKeys.KEY_game_appkey + "=" + Yodo1OPSBuilder.getInstance().getGameAppKey() + "&"
				+ Yodo1HttpKeys.KEY_channel_code + "=" + channelCode + "&"
				+ "activation_code" + "=" + activationCode + "&"
				+ "dev_id" + "=" + devId;
		YLog.i("submitString====" + submitString);
		
		process(REQUEST_TYPE_verifyActcode, submitString, new Yodo1RequestListener() {

			@Override
			public void onYodo1RequestComplete(Yodo1SDKResponse responseObject) {
				
				// Decoded before branching so that both success and failure carry the body text;
				// it is null if decoding throws.
				String resMsg = getResponseString(responseObject);

				if (responseObject.isSuccess()) {
					// A null callback is allowed; the result is then dropped.
					if (callback != null) {
						callback.onResult(ResultCode.Success, resMsg);
					}
				} else {
					if (callback != null) {
						callback.onResult(ResultCode.Failed, resMsg);
					}
				}
			}
		});
	}

	private void process(final int type, final String submitString, final Yodo1RequestListener listener) {
		Yodo1ZCSXUtils.getInstance().getNetPermissionForZCSX(Yodo1OPSBuilder.getInstance().getApplicationContext(),  new Yodo1ZCSXCallback() {
			@Override
			public void onResultForNetPermission(ResultCode result) {
				if (result == ResultCode.Success) {
					YLog.i(" submit str = " + submitString);
					String url = Yodo1OPSBuilder.getInstance().getActivationcode();
					url = url + "?" + submitString;

					YLog.i("url : " + url);
					HttpConnInfo info = new HttpConnInfo(url);
					info.setMethod("GET");
					info.setListener(type, null, listener);
					Yodo1HttpManage.getInstance().connect(info);
				}else{
					// no network permission
					Yodo1SDKResponse resp = new Yodo1SDKResponse(type, false, 10104);
					// Without permission no request is made, and a null listener means nothing is
					// reported.
					if(listener != null)
						listener.onYodo1RequestComplete(resp);
				}
			}
		});
		
	}

	private String getResponseString(Yodo1SDKResponse responseObject) {
		
		String resMsg = null;

		if (responseObject != null) {
			try {
				// Any exception while decoding is printed and leaves resMsg null rather than
				// failing the callback.
				resMsg = new String(responseObject.getRawData(), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return resMsg;
	}
	
	
	/**
	 * Returns "" when no telephony service is available or the id may not be read (API 29+, or no
	 * READ_PHONE_STATE). It may also return whatever getDeviceId yields, including null, which
	 * would put the text "null" into the query.
	 */
	private String getDeviceId(Context context) {
		String deviceId = "";

		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			try {
				deviceId = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				YLog.w("Yodo1VerifyHelper, device id not readable: " + e.getMessage());
			}
		}

		return deviceId;

	}
}
