package com.drateno.android.dmp;

/**
 * One charge (order) as reported to the analytics plugins, from the charge request until its
 * success.
 */
public class Yodo1DMPPay {
    /**
     * Immutable, so the instance kept from request to success reports the same values both times.
     */
    private final int payChannel;
    private final String currencyType;
    private final double productPrice;
    private final String productName;
    private final double coin;

    /**
     * @param payChannel   the pay type value (1 wechat, 2 alipay, 4 carriers, others channel)
     * @param currencyType the currency of the price, e.g. "CNY"
     * @param productPrice the price in that currency
     * @param productName  the product (iap) id
     * @param coin         the virtual currency bought
     */
    public Yodo1DMPPay(int payChannel, String currencyType, double productPrice, String productName, double coin) {
        // Stored as given. onChargeRequest passes 0 when the channel, price or coin is missing.
        this.payChannel = payChannel;
        this.currencyType = currencyType;
        this.productPrice = productPrice;
        this.productName = productName;
        this.coin = coin;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getProductName() {
        return productName;
    }

    public double getCoin() {
        return coin;
    }
}
