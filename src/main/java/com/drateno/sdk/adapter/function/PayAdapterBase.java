/*
 * Gives default answers for channel payment adapters, which subclasses override. The product,
 * restore and verify hooks return false, pay does nothing and never calls its callback,
 * needQueryOrder returns true, needLogin returns false, and both order builders return null. A
 * subclass that overrides only pay still answers every other query with these defaults.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 支付基类
 */
public class PayAdapterBase {
    /**
     * 请求商品
     */
    public boolean requestProductInfo(Activity activity, List<Element> payelement, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * 恢复购买
     */
    public boolean restorePurchases(Activity activity, List<Element> payelement, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * iap验证
     */
    public boolean inAppPurchasesVerify(Activity activity, List<Element> payelement, ChannelSDKRequestProductCallback callback) {
        return false;
    }

    /**
     * 支付
     */
    public void pay(Activity activity, ChannelPayInfo payinfo, Element payelement, String orderExtra, ChannelSDKUser role, ChannelSDKCallback callback) {

    }

    /**
     * 是否需要补单
     */
    public boolean needQueryOrder(Activity activity) {
        // The only hook whose default is true, so a subclass must override it to report false.
        return true;
    }

    /**
     * 支付是否需要登录
     */
    public boolean needLogin(Activity activity) {
        return false;
    }

    /**
     * 创建开发商的自定义orderid
     */
    public String createOrderId(Activity activity) {
        return null;
    }

    /**
     * 创建orderExtra
     */
    public String createOrderExtra(ChannelPayInfo payinfo, ChannelSDKUser role) {
        return null;
    }
}
