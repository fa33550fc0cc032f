/*
 * A plain mutable holder for one order and its product, filled by setters and read by getters.
 * Nothing is checked: any string, null included, is accepted. Until they are set, fields keep
 * Java's defaults, which are null strings, a price and coin of 0, and a false repeat flag.
 */
package com.drateno.sdk.adapter.entity;

/**
 * One purchase as the channel pay adapters see it.
 */
public class ChannelPayInfo {
    private String orderId;
    private String extra;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Stored as a double, so a price such as 0.1 is kept only approximately, and sums of prices
     * can pick up rounding error.
     */
    private double productPrice;
    private String priceDisplay;
    private String currency;
    private int coin;
    private boolean isRepeated;
    private String channelFid;
    private String response;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getPriceDisplay() {
        return priceDisplay;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    /**
     * Pairs with isRepeated; the setter keeps the field's "is" prefix in its name.
     */
    public void setIsRepeated(boolean isRepeated) {
        this.isRepeated = isRepeated;
    }

    public String getChannelFid() {
        return channelFid;
    }

    public void setChannelFid(String channelFid) {
        this.channelFid = channelFid;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
