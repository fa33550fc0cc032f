package com.drateno.android.sdk.open;

import android.app.Activity;
import android.content.Context;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;

import java.util.List;

/**
 * 支付
 */
public class Yodo1Purchase {

    private static Yodo1PayHelper helper = Yodo1PayHelper.getInstance();
    /**
     * Time in milliseconds of the last pay call that was let through. It is shared by all callers
     * and products, not kept per product.
     */
    private static long callTime = 0L;

    /**
     * 初始化支付
     *
     * @param context  上下文
     * @param listener 监听
     */
    public static void init(Context context,
                            Yodo1PurchaseListener listener) {
        helper.init(context, listener);
    }

    /**
     * 调起支付(一秒内的重复调用会被忽略)
     *
     * @param activity         当前activity
     * @param tag              标签用于区分支付类型
     * @param productData      支付的商品数据
     * @param statisticsParams 附加参数
     */
    public static void pay(Activity activity, PayType tag,
                           ProductData productData,
                           String statisticsParams) {
        // Calls within 1000 ms of the last accepted one return silently, with no listener
        // callback. If the clock moves backwards, the difference is negative and calls are blocked
        // until it catches up.
        if (System.currentTimeMillis() - callTime >= 1000) {
            callTime = System.currentTimeMillis();
            helper.startPay(activity, tag, productData, statisticsParams);
        }
    }


    /**
     * 支付后发货使用
     *
     * @param data 已发货的订单
     */
    public static void sendGoods(String[] data) {
        helper.sendGoods(data);
    }

    /**
     * 查询该游戏的所有商品内容
     *
     * @param activity 当前activity
     */
    public static void queryProducts(Activity activity) {
        // A null product id requests all products; queryProductsById passes a specific id instead.
        helper.requestProductInfo(activity, null);
    }

    /**
     * 根据商品id查询游戏的商品
     *
     * @param activity  当前activity
     * @param productid 商品id
     */
    public static void queryProductsById(Activity activity, String productid) {
        helper.requestProductInfo(activity, productid);
    }

    /**
     * 恢复购买
     *
     * @param activity 当前activity
     */
    public static void restorePurchase(Activity activity) {
        helper.restorePurchase(activity);
    }

    /**
     * 应用内购买验证
     *
     * @param activity 当前activity
     */
    public static void inAppVerify(Activity activity) {
        helper.inAppVerify(activity);
    }


    /**
     * 获取支付平台列表
     *
     * @param context 当前activity
     */
    public static List<PayType> getPayTypeList(Activity context) {
        return helper.getPayTypeList(context);
    }

}
