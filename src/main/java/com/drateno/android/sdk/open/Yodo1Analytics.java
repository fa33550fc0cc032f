package com.drateno.android.sdk.open;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.helper.Yodo1AnalyticsHelper;

import java.util.Locale;
import java.util.Map;

/**
 * 统计分析接口
 */
public class Yodo1Analytics {

    /**
     * Instance field, but every method in this class is static, so nothing here reads or sets it.
     */
    private Context context;


    /**
     * 统计数据分析事件
     *
     * @param eventId    事件名称:自定义
     * @param attributes 事件属性以key-value的方式设置
     */
    public static void eventAnalytics(String eventId,
                                      Map<String, Object> attributes) {
        // Exceptions from the helper are printed and swallowed, so a tracking failure never
        // reaches game code. The caller also gets no sign that the event was lost.
        try {
            Yodo1AnalyticsHelper.getInstance().event(eventId, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取在线参数,优先读取 key_国家 的值,若为空,则读取 key 的值
     *
     * @param keyValue 参数的key
     * @return 返回在线参数值
     */
    public static String getOnlineConfigParams(String keyValue) {
        // 判断用户所在的国家
        String country = Locale.getDefault().getCountry();
        // For example, key "ad_rate" with a default locale of US gives "ad_rate_US". A locale with
        // no country gives "ad_rate_".
        String keyValue_Local = keyValue + "_" + country;
        // 配置优先读取key+国家配置

        String onlineConfigParams = Yodo1AnalyticsHelper.getInstance().getOnlineConfigParams(keyValue_Local);

        // An empty or null value and the literal text "null" all count as missing, which triggers
        // the fallback to the plain key.
        if (TextUtils.isEmpty(onlineConfigParams)
                || "null".equals(onlineConfigParams)) {
            onlineConfigParams = Yodo1AnalyticsHelper.getInstance().getOnlineConfigParams(
                    keyValue);
        }

        // May still be null or empty when the plain key is also unset; the fallback result is
        // returned unchecked.
        return onlineConfigParams;
    }

    /**
     * 任务开始
     *
     * @param taskId 任务ID
     */
    public static void missionBegin(String taskId) {
        try {
            Yodo1AnalyticsHelper.getInstance().missionBegin(taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 任务完成
     *
     * @param taskId 任务ID
     */
    public static void missionCompleted(String taskId) {
        try {
            Yodo1AnalyticsHelper.getInstance().missionCompleted(taskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 任务失败
     *
     * @param taskId     任务Id
     * @param failReason 失败原因
     */
    public static void missionFailed(String taskId, String failReason) {
        try {
            Yodo1AnalyticsHelper.getInstance().missionFailed(taskId, failReason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置玩家角色的级别
     *
     * @param level 等级
     */
    public static void setPlayerLevel(int level) {
        try {
            Yodo1AnalyticsHelper.getInstance().setPlayerLevel(level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始支付
     *
     * @param orderId        订单ID
     * @param iapId          商品ID
     * @param currencyAmount 货币金额
     * @param currencyType   货币类型
     * @param virtualAmount  虚拟币总额
     * @param paymentType    支付类型
     */
    public static void onChargeRequest(String orderId, String iapId,
                                       double currencyAmount, String currencyType,
                                       double virtualAmount, int paymentType) {
        try {
            Yodo1AnalyticsHelper.getInstance().onChargeRequest(orderId, iapId,
                    currencyAmount, currencyType, virtualAmount, paymentType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 支付成功
     *
     * @param orderId 订单ID
     */
    public static void onChargeSuccess(String orderId) {
        try {
            Yodo1AnalyticsHelper.getInstance().onChargeSuccess(orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 虚拟币奖励事件
     *
     * @param virtualCurrencyAmount 虚拟币数量
     * @param reason                奖励原因
     * @param source                奖励备注
     */
    public static void onReward(double virtualCurrencyAmount, int reason, String source) {
        try {
            Yodo1AnalyticsHelper.getInstance().onReward(virtualCurrencyAmount, reason, source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买道具
     *
     * @param item              道具ID
     * @param itemNumber        道具数量
     * @param priceInVirtualCur 道具单价
     */
    public static void onPurchanse(String item, int itemNumber, double priceInVirtualCur) {

        try {
            Yodo1AnalyticsHelper.getInstance().onPurchanse(item, itemNumber, priceInVirtualCur);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 道具消耗事件
     *
     * @param item              道具ID
     * @param itemNumber        道具数量
     * @param priceInVirtualCur 道具单价
     */
    public static void onUse(String item, int itemNumber, double priceInVirtualCur) {
        try {
            Yodo1AnalyticsHelper.getInstance().onUse(item, itemNumber, priceInVirtualCur);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建角色
     *
     * @param roleName 角色名称
     */
    public static void createRole(String roleName) {
        try {
            Yodo1AnalyticsHelper.getInstance().createRole(roleName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报统计事件
     *
     * @param context   上下文
     * @param eventName 事件名称
     */
    public static void onTrack(Context context, String eventName) {
        // Unlike the event methods above, this and the following track and super-property calls
        // have no try/catch, so helper exceptions propagate to the caller.
        Yodo1AnalyticsHelper.getInstance().onTrack(context, eventName);
    }


    /**
     * saveTrack and submitTrack both go through the same helper with an event name argument.
     */
    public static void saveTrack(String eventName, String propertyName,
                                 Object propertyValue) {
        Yodo1AnalyticsHelper.getInstance().saveTrack(eventName, propertyName,
                propertyValue);
    }

    public static void submitTrack(Context context, String eventName) {
        Yodo1AnalyticsHelper.getInstance().submitTrack(context, eventName);
    }

    /**
     * 设置super property
     *
     * @param context    上下文
     * @param propertyName  属性名
     * @param propertyValue 属性值
     */
    public static void onRegisterSuperProperty(Context context,
                                               String propertyName, Object propertyValue) {
        Yodo1AnalyticsHelper.getInstance().onRegisterSuperProperty(context, propertyName,
                propertyValue);
    }

    /**
     * 反注册 super property
     *
     * @param context   上下文
     * @param propertyName 属性名
     */
    public static void onUnregisterSuperProperty(Context context,
                                                 String propertyName) {
        Yodo1AnalyticsHelper.getInstance().onUnregisterSuperProperty(context, propertyName);
    }

    /**
     * 获取某个Super Property
     *
     * @param context   上下文
     * @param propertyName 属性名
     * @return 属性值
     */
    public static String onGetSuperProperty(Context context, String propertyName) {
        return Yodo1AnalyticsHelper.getInstance().onGetSuperProperty(context,
                propertyName);
    }

    /**
     * 获取所有的 super property
     *
     * @param context 上下文
     * @return 所有属性
     */
    public static String onGetSuperPropertys(Context context) {
        return Yodo1AnalyticsHelper.getInstance().onGetSuperPropertys(context);
    }

    /**
     * 清除所有的 super property
     *
     * @param context 上下文
     */
    public static void onClearSuperProperties(Context context) {
        Yodo1AnalyticsHelper.getInstance().onClearSuperProperties(context);
    }


    /**
     * 设置CustomDimension01，CustomDimension为GA自定义维度参数。
     */
    public static void setCustomDimension01(String customDimension) {
        // Each dimension setter passes the value straight through without validation.
        Yodo1AnalyticsHelper.getInstance().setCustomDimension01(customDimension);
    }

    /**
     * 设置CustomDimension02，CustomDimension为GA自定义维度参数。
     */
    public static void setCustomDimension02(String customDimension) {
        Yodo1AnalyticsHelper.getInstance().setCustomDimension02(customDimension);
    }


    /**
     * 设置CustomDimension03，CustomDimension为GA自定义维度参数。
     */
    public static void setCustomDimension03(String customDimension) {
        Yodo1AnalyticsHelper.getInstance().setCustomDimension03(customDimension);
    }


}
