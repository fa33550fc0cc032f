/*
 * Describes one purchasable product. build looks the product up by ID in Yodo1ProductFactory and
 * throws ProductNotFindException when the factory returns null. The fields start with defaults
 * (currency CNY, repeatable, coin 0). The description and currency setters ignore empty input.
 * getJson turns the fields into a JSONObject, using getPriceDisplay for the display text. The
 * constructor and the setters for channel ID and display text are protected, so only same-package
 * or subclass code can create instances or set those values.
 */
package com.drateno.android.sdk.helper;

import android.text.TextUtils;

import com.drateno.android.sdk.exception.ProductNotFindException;

import org.json.JSONObject;

public class ProductData {

    /** 澳大利亚元 */
    public static final String CURRENCY_AUD = "AUD";

    /** 加拿大元 */
    public static final String CURRENCY_CAD = "CAD";

    /** 人民币 */
    public static final String CURRENCY_CNY = "CNY";

    /** 欧元 */
    public static final String CURRENCY_EUR = "EUR";

    /** 港币 */
    public static final String CURRENCY_HKD = "HKD";

    /** 日元 */
    public static final String CURRENCY_JPY = "JPY";

    /** 美元 */
    public static final String CURRENCY_USD = "USD";

    private String orderId;
    private String productId;
    private String productName;
    private double productPrice;
    /**
     * productDesc starts as null, because productName has no value yet when this initializer runs.
     * setProductName later does not copy into it.
     */
    private String productDesc = productName;
    private boolean isRepeated = true;
    private String currency = "CNY";
    private int coin = 0;
    /**
     * An empty string means the display text has not been built yet; getPriceDisplay fills it on
     * first use.
     */
    private String priceDisplay = "";
    private String channelFid;

    protected ProductData(String productId) {
        this.productId = productId;
    }

    /**
     * 根据产品ID获取ProductData对象
     *
     * @param productId 产品ID
     * @return ProductData
     * @throws ProductNotFindException
     */
    public static ProductData build(String productId) throws ProductNotFindException {
        ProductData productData = Yodo1ProductFactory.getInstance().getProductData(productId);
        if (productData == null) {
            throw new ProductNotFindException(productId);
        }
        return productData;
    }



    public JSONObject getJson() {
        // If any put throws, for example org.json rejecting a NaN or infinite price, the method
        // returns null, so callers must check for null.
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("orderId", orderId);
            ret.put("productId", productId);
            // The channelFid value is written under the key "marketId", not under its own name.
            ret.put("marketId", channelFid);
            ret.put("productName", productName);
            ret.put("price", productPrice);
            ret.put("description", productDesc);
            // Calling the getter rather than reading the field builds and caches the display text
            // if it is still empty.
            ret.put("priceDisplay", getPriceDisplay());
            ret.put("currency", currency);
            ret.put("coin", coin);
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String s) {
        productName = s;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double p) {
        productPrice = p;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String s) {
        // A null or empty value is ignored and the previous description is kept.
        if (!TextUtils.isEmpty(s)) {
            productDesc = s;
        }
    }

    public boolean isRepeated() {
        return isRepeated;
    }

    public void setIsRepeated(boolean b) {
        isRepeated = b;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String s) {
        // A null or empty value is ignored, so the default "CNY" or the last non-empty currency
        // stays.
        if (!TextUtils.isEmpty(s)) {
            currency = s;
        }
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int i) {
        coin = i;
    }

    public String getPriceDisplay() {
        // Built only once while the text is empty and then cached; a later price or currency
        // change does not update it. For example, CNY at 6.0 gives "¥6.0". CNY and JPY get "¥",
        // EUR "€" and the dollar currencies "$".
        if (TextUtils.isEmpty(priceDisplay)) {
            if ("CNY".equals(currency) || "JPY".equals(currency)) {
                priceDisplay = "¥" + productPrice;
            } else if ("EUR".equals(currency)) {
                priceDisplay = "€" + productPrice;
            } else {
                priceDisplay = "$" + productPrice;
            }
        }
        return priceDisplay;
    }

    /**
     * Non-empty text here replaces the symbol-based formatting in getPriceDisplay; empty text
     * makes the next getPriceDisplay call rebuild it from the current price and currency.
     */
    protected void setPriceDisplay(String s) {
        priceDisplay = s;
    }

    public String getChannelFid() {
        return channelFid;
    }

    protected void setChannelFid(String s) {
        channelFid = s;
    }
}
