package com.drateno.android.sdk.constants;

/**
 * 支付方式
 * <p/>
 * The values 1..4 are what Unity passes (1 wechat, 2 alipay, 3 channel, 4 carriers) and what
 * Yodo1PayHelper.getPayTypeList loops over.
 */
public enum PayType {
    /** 微信支付 */
    wechat(1),
    /** 支付宝支付 */
    alipay(2),
    /** 渠道支付 */
    channel(3),
    /** 运营商支付, 由sim卡决定 */
    carriers(4);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    /**
     * Returns the Unity number, not ordinal(): wechat gives 1, though its ordinal is 0.
     */
    public int val() {
        return value;
    }
}
