/*
 * Runs Unicom offline payments: it hands the pay point id to the Unicom SDK on the UI thread and
 * maps the SDK's numeric result to callback codes, and it creates 24-character order ids. No order
 * query follows a payment.
 */
package com.drateno.sdk.pay;

import android.app.Activity;

import com.unicom.dcLoader.Utils;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.YLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.w3c.dom.Element;

/**
 * Pay adapter for the Unicom channel; the passed orderExtra is unused, and the pay point id is the
 * only identifier sent to the SDK.
 */
public class PayAdapterUnicom3C extends PayAdapterBase {

	@Override
	public void pay(final Activity activity, final ChannelPayInfo channelPayInfo,
			final Element channelPayElement, String orderExtra,
			final ChannelSDKUser sdkUser,
			final ChannelSDKCallback channelSDKCallback) {
		final String marketId = channelPayInfo.getChannelFid();
		final Utils.UnipayPayResultListener unicomCallback = new Utils.UnipayPayResultListener() {
			public void PayResult(String paycode, int result, int result2, String msg) {

				YLog.i("unicom pay, result = " + result + ", paycode = " + paycode + ", msg = " + msg + ", flag2 = " + result2);
				// Result 1 maps to success 1 and 3 to cancel 2; every other value, listed or not,
				// reports failure 0. The SDK's message, not an order id, is passed as the third
				// argument.
				switch (result) {
				case 1:
					if (channelSDKCallback != null) {
						channelSDKCallback.onResult(1, 0, msg);
					}
					break;
				case 3:
					if (channelSDKCallback != null) {
						channelSDKCallback.onResult(2, 0, msg);
					}
					break;
				case 2:
				case 5:
				case 4:
				case 6:
				default:
					if (channelSDKCallback != null) {
						channelSDKCallback.onResult(0, 0, msg);
					}
					break;
				}

			}
		};
		YLog.i("unicom offline pay ... 计费点id = " + marketId);

		// The SDK call is made on the UI thread: runOnUiThread runs it at once when already there
		// and otherwise posts it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.getInstances().pay(activity, marketId, unicomCallback);
			}
		});
	}

	@Override
	public String createOrderId(Activity activity) {
		return getTimestamp24();
	}

	public static String getTimestamp24() {
		String firstStr = "";
		Random rd = new Random();
		String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		for (int i = 0; i < 4; i++) {
			// Four characters from 36 letters and digits, then the 17-digit timestamp and a fixed
			// "000", give 4 + 17 + 3 = 24 characters.
			firstStr += s.charAt(rd.nextInt(36));
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS"); //得到17位
		Date date = new Date();
		return firstStr + sdf.format(date)+"000";
	}

	@Override
	public boolean needQueryOrder(Activity activity) {
		return false;
	}
}
