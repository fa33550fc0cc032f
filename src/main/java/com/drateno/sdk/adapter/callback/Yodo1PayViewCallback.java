package com.drateno.sdk.adapter.callback;

/**
 * 收银台(Yodo1PayActivity)的支付结果
 */
public interface Yodo1PayViewCallback {

    /**
     * The wallets the cashier offers; val() matches PayType.alipay / PayType.wechat.
     */
    enum Platform {
        /**
         * Values are not ordinals: WECHAT is 1 and ALIPAY is 2, so compare by val().
         */
        ALIPAY(2),
        WECHAT(1);

        private final int value;

        Platform(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }
}
