/*
 * Holds one order for PaymentHelper.netCreateOrder. Ten fields are fixed by the constructor, while
 * ucId and extra are optional and set through setters. putParams reads all twelve fields only when
 * it is called, so the setters must run before the order is sent.
 */
package com.drateno.android.ops.payment;

import com.drateno.android.ops.constants.Yodo1HttpKeys;
import com.drateno.android.ops.net.HttpRequestInfo;

/**
 * The data of an order to create on the ops server.
 */
public class RequestCreateOrder {
    private final String orderId;
    private final String productId;
    private final String price;
    private final String uid;
    private final String gameAppKey;
    private final String regionCode;
    private final String payChannelCode;
    private final String publishChannelCode;
    private final String deviceId;
    private final String nickName;
    /**
     * Both stay null unless their setter is called, and they are posted as they are at send time.
     */
    private String ucId;
    private String extra;

    public RequestCreateOrder(String orderId, String productId, String price, String uid, String gameAppKey,
                              String regionCode, String payChannelCode, String publishChannelCode,
                              String deviceId, String nickName) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.uid = uid;
        this.gameAppKey = gameAppKey;
        this.regionCode = regionCode;
        this.payChannelCode = payChannelCode;
        this.publishChannelCode = publishChannelCode;
        this.deviceId = deviceId;
        this.nickName = nickName;
    }

    /**
     * @param ucId the user-centre uid of the player
     */
    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    /**
     * @param extra the pay channel's own order data
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Package-private, so only code in the payment package can write the form. Some fields go
     * under other key names: productId as the item code, price as the order money, uid as the
     * player id, payChannelCode as the channel code and publishChannelCode as the publish channel
     * code. The device id uses KEY_device_id, not the KEY_deviceid of the user centre.
     */
    void putParams(HttpRequestInfo info) {
        info.addPostParam(Yodo1HttpKeys.KEY_order_id, orderId);
        info.addPostParam(Yodo1HttpKeys.KEY_item_code, productId);
        info.addPostParam(Yodo1HttpKeys.KEY_order_money, price);
        info.addPostParam(Yodo1HttpKeys.KEY_player_id, uid);
        info.addPostParam(Yodo1HttpKeys.KEY_game_appkey, gameAppKey);
        info.addPostParam(Yodo1HttpKeys.KEY_region_code, regionCode);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code, payChannelCode);
        info.addPostParam(Yodo1HttpKeys.KEY_channel_code_publish, publishChannelCode);
        info.addPostParam(Yodo1HttpKeys.KEY_device_id, deviceId);
        info.addPostParam(Yodo1HttpKeys.KEY_nickname, nickName);
        info.addPostParam(Yodo1HttpKeys.KEY_ucid, ucId);
        info.addPostParam(Yodo1HttpKeys.KEY_extra, extra);
    }
}
