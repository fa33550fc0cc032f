/*
 * Sends carrier payments through the Egame SDK, shaping the request by the shared
 * SdkConfigTelecom3C.NETWORKING mode: online sends a price and the order id, any other mode sends
 * the pay point alias. The listener turns the SDK's success, failure and cancel into callback
 * codes 1, 0 and 2, each with the order id. init reads the channel id from manifest meta-data into
 * the shared config and starts the SDK once per adapter instance.
 */
package com.drateno.sdk.pay;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.SdkConfigTelecom3C;
import com.drateno.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class PayAdapterTelecom3C extends PayAdapterBase {
	private boolean isInitSuccess = false;

	@Override
	public void pay(final Activity activity, final ChannelPayInfo channelPayInfo,
			final Element channelPayElement, final String extraParam,
			final ChannelSDKUser sdkUser,
			final ChannelSDKCallback channelSDKCallback) {
		final String marketId = channelPayInfo.getChannelFid();
		final String orderId = channelPayInfo.getOrderId();
		YLog.i("计费点id  = " + marketId + "   订单id =  " + orderId);
		HashMap<String, String> bizParams = new HashMap<String, String>();
		if ("online".equals(SdkConfigTelecom3C.NETWORKING)) {
			// The int cast drops any fraction of the price, so 4.99 would be sent as 4.
			bizParams.put("toolsPrice", ((int) channelPayInfo
					.getProductPrice()) + "");

			//开发商私有参数，传入订单号
			bizParams.put("cpParams", orderId);
		} else {
			//单机计费点别名
			bizParams.put("toolsAlias", marketId);
		}


		//支付优先级：短信计费
		bizParams.put("priority", "sms");
		EgamePay.pay(activity, bizParams,
				new EgamePayListener() {

					@Override
					public void paySuccess(Map<String, String> params) {
						if (channelSDKCallback != null) {
							channelSDKCallback.onResult(1, 0, orderId);
						}
					}

					@Override
					public void payFailed(Map<String, String> params,
										  int errorInt) {
						YLog.e("telecom pay error , errorInt = " + errorInt);
						if (channelSDKCallback != null) {
							channelSDKCallback.onResult(0, 0, orderId);
						}
					}

					@Override
					public void payCancel(Map<String, String> params) {
						if (channelSDKCallback != null) {
							channelSDKCallback.onResult(2, 0, orderId);
						}
					}

				});
	}


	@Override
	public boolean needQueryOrder(Activity activity) {
		// Only online payments need a follow-up order query, matching the order id passed as
		// cpParams.
		return "online".equals(SdkConfigTelecom3C.NETWORKING);
	}

	public void init(Activity activity) {
		// isInitSuccess makes repeat calls on the same instance a no-op.
		if (!isInitSuccess) {
			//读取渠道号并初始化 EgameSDK
			try {
				final ApplicationInfo aInfo = activity
						.getPackageManager().getApplicationInfo(
								activity.getPackageName(),
								PackageManager.GET_META_DATA);
				SdkConfigTelecom3C.CHANNELID = aInfo.metaData.getInt("EGAME_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				// If the package lookup fails, a fixed default channel id is used and init
				// continues.
				SdkConfigTelecom3C.CHANNELID = 10000000;
			}
			EgamePay.init(activity);
			isInitSuccess = true;
		}
	}
}
