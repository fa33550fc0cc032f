/*
 * Handles CMCC billing: it checks network connectivity before handing a payment to CmccIniter,
 * reads a pay point's activation flag from the CMCC GameInterface, and builds 16-character order
 * ids from a random letter and a millisecond timestamp. Payment results come back only through the
 * callback, and no order query follows.
 */
package com.drateno.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.basic.CmccIniter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.w3c.dom.Element;

public class PayAdapterCMCC extends PayAdapterBase {


    public boolean isPurchased(Activity activity, ChannelPayInfo channelPayInfo) {
        // The pay point's channel id is the key for the activation flag; no local purchase record
        // is kept.
        return GameInterface.getActivateFlag(channelPayInfo.getChannelFid());
    }

    @Override
    public void pay(Activity activity, ChannelPayInfo channelPayInfo, Element channelPayElement, String orderExtra, ChannelSDKUser sdkUser, ChannelSDKCallback channelSDKCallback) {

        if (!isNetworkConnected(activity)) {
            // Without a network the callback gets status 0, the failure code the other adapters
            // here use, with an empty order id, before the toast shows.
            channelSDKCallback.onResult(0, 0, "");
            Toast.makeText(activity, "为保护您的支付安全，请确保您的网络连接!", Toast.LENGTH_SHORT).show();
        } else {
            CmccIniter.pay(activity, channelPayInfo, channelPayElement, orderExtra, sdkUser, channelSDKCallback);
        }
    }

    @Override
    public String createOrderId(Activity activity) {
        return getTimestamp16();
    }

    public static String getTimestamp16() {
        String s = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        // Picks one letter from A to Z; with the 15-digit timestamp below, the id is 1 + 15 = 16
        // characters.
        String firstStr = String.valueOf(s.charAt(new Random().nextInt(26)));

        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSSS"); //得到15位
        Date date = new Date();
        return firstStr + sdf.format(date);
    }

    @Override
    public boolean needQueryOrder(Activity activity) {
        return false;
    }

    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null context, or no active network, yields false.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
