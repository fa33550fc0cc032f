/*
 * Runs in-app purchases for the game SDK. A single shared instance turns the requested PayType,
 * the SIM operator and the configured sdk_code list into a pay channel code, and looks up the
 * matching channel adapter. It then creates an order on the order server through PaymentHelper,
 * hands the order to the adapter's pay call, and confirms the outcome by polling the server on a
 * Timer. Every result, whether it comes from a channel, the server, the pay view or a local check,
 * reaches the game through the four listener methods, which forward to the listener given to init.
 * init must run first: it loads the product list and sets the flag that the public operations
 * check. Product lookup, restore and verification ask the build's channel adapter first and fall
 * back to the local product list or a zero status when the adapter returns false.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.payment.PaymentHelper;
import com.drateno.android.ops.payment.QueryResult;
import com.drateno.android.ops.payment.RequestCreateOrder;
import com.drateno.android.ops.payment.SyncPayResultListener;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1PaymentService;
import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.android.sdk.utils.YOperatorUtils;
import com.drateno.android.sdk.view.UIUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKRequestProductCallback;
import com.drateno.sdk.adapter.callback.Yodo1PayViewCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelPayInfo;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Yodo1PayHelper
 * <p/>
 * 支付相关的辅助类, 通过调用sdk中相关的工具类组件实现整个支付的流程
 */
public class Yodo1PayHelper implements Yodo1PurchaseListener {
    /**
     * Longest time, in ms, that the submit and query polling loops keep going (35 s). The first
     * tick whose elapsed time is above it cancels the timer and reports status 203 without sending
     * another request.
     */
    private static final long TIMEOUT = 35 * 1000;
    /**
     * Delay in ms before the first polling tick.
     */
    private static final long DELAY = 1000;
    /**
     * Gap in ms between polling ticks. With the first tick at 1000 ms and later ones about every
     * 2500 ms, requests go out near 1000, 3500, ... 33500 ms, which is 14 of them. The tick near
     * 36000 ms then hits the timeout.
     */
    private static final long PERIOD = 2500;

    /**
     * Set only when init parses the product list. startPay, sendGoods, requestProductInfo,
     * restorePurchase and inAppVerify log an error and return while it is false, and they report
     * nothing to the listener.
     */
    private boolean isInitSuccess = false;
    /**
     * Number of unknown or network-error results the polling loops tolerate. A loop gives up once
     * retryCount goes above it, which is on the 26th such result counted since the last reset.
     */
    private static final int STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT = 25;
    /**
     * Shared by submitOrderByOps, queryOrderByOps and every Timer they start. It is reset to 0
     * only in startPay, just before an adapter payment, so the count spans one purchase attempt
     * rather than one loop.
     */
    private int retryCount;

    /**
     * Created lazily by getInstance. The constructor is private, so callers get this one object.
     */
    private static Yodo1PayHelper instance;
    /**
     * Request code that onActivityResult matches to treat a result as coming from the pay view.
     * Results with any other request code are ignored.
     */
    private int RESULT_FOR_ACTIVITY_PAY_VIEW = 8018;// 请求支付界面的requestCode

    /**
     * Receives every result forwarded by the listener methods. It is set by init and never
     * cleared. While it is null, those results are dropped.
     */
    private Yodo1PurchaseListener listener;

    private Yodo1PayHelper() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. All callers
     * therefore share the listener, the init flag and retryCount.
     */
    public static Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }

        return instance;
    }

    /**
     * Yodo1PayHelper初始化函数
     * <p/>
     * 初始化关于支付的辅助类, 同时会对商品列表(drateno_payinfo.xml)进行加载
     *
     * @param context
     * @param callback
     */
    public void init(Context context, Yodo1PurchaseListener callback) {
        // The listener is stored before the product list is parsed. It stays set even when parsing
        // fails and isInitSuccess remains false.
        listener = callback;

        // The product factory parses the product list here. Any exception is printed and logged
        // and then swallowed, so the helper stays unusable until a later init succeeds.
        try {
            Yodo1ProductFactory.getInstance().init(context);
            isInitSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            YLog.e("Yodo1Payment, 错误, 解析商品列表失败. 请确认assets是否存在yodo1_payinfo.xml, 并确保格式正确");
        }
    }

    /**
     * 根据支付方式启动支付
     * <p/>
     * 通过各个支付渠道插件进行最终的支付.
     *
     * @param activity 上下文
     * @param payType  支付方式
     * @param order    商品信息
     * @param extra    透传参数
     */
    public void startPay(final Activity activity, PayType payType, final ProductData order, final String extra) {
        // Stops here before any channel lookup, order creation or listener call when init has not
        // succeeded.
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }
        // currentPayType may be rewritten below, while payType keeps the caller's value. The
        // sdk_code fallback and the Drateno check read payType. The channel code lookup, the login
        // check and the reported statuses use currentPayType.
        PayType currentPayType = payType;
        //适配双卡自动使用时的切换
        if (payType == PayType.carriers) {
            String channel = Yodo1Builder.getInstance().getChannelCode();
            int opt = YOperatorUtils.getOperatorChannelId(activity);
            // Operator ids follow getPayChannelCode: 1 is CMCC, 2 is CT, 4 is CU. Example: a build
            // whose channel code is CT, running on a SIM that reports 1, switches to channel
            // payment, and its channel code CT becomes the pay channel code.
            if (("CT".equals(channel)) && (2 != opt)) {//电信渠道包但非电信卡时改用渠道支付
                currentPayType = PayType.channel;
            } else if (("CU").equals(channel) && (4 != opt)) {//联通渠道包但非联通卡时改用渠道支付
                currentPayType = PayType.channel;
            }
        }

        // Resolves the code used for the adapter lookup and for tagging the server order. It is an
        // empty string for a pay type that getPayChannelCode does not map.
        String payChannelCode = getPayChannelCode(activity, currentPayType);

        //适配多支付渠道时的自动切换
        String[] sdk_codes = Yodo1PropertiesUtils.getInstance().getBasicConfigValue("sdk_code").split(",");
        // sdk_code is a comma-separated list from the basic config, matched with useLoop. This
        // check reads the caller's payType, so it still applies after the switch to channel above.
        // Example: channel code CT on a non-CT SIM with sdk_code "CMCC" resolves to CT and is then
        // replaced by CMCC. Entries are not trimmed, so "CMCC, CT" yields " CT", which does not
        // match "CT".
        if (payType == PayType.carriers) {
            if (payChannelCode.equals("CU") && !useLoop(sdk_codes, "CU")) {
                payChannelCode = "CMCC";
            } else if (payChannelCode.equals("CT") && !useLoop(sdk_codes, "CT")) {
                payChannelCode = "CMCC";
            }
        }

        // The Drateno channel is paid through the built-in pay activity instead of an adapter.
        // Only the product id is passed, no order is created here, and retryCount is not reset.
        if (payType == PayType.channel && "Drateno".equals(payChannelCode)) {
            // 打开Yodo1支付界面
            Intent intent = new Intent(activity, Yodo1PayActivity.class);
            intent.putExtra("product_id", order.getProductId());// 商品id
            activity.startActivity(intent);
        } else {
            ChannelAdapterBase channelAdapter = null;
            // An empty code, which comes from an unmapped pay type, skips the lookup and ends in
            // the unsupported branch below.
            if (!TextUtils.isEmpty(payChannelCode)) {
                channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannelCode);
            }

            if (channelAdapter == null) {
                YLog.e("Yodo1PayHelper, 获取支付插件失败, 可能该渠道工程没有引入, 当前的支付渠道为 : " + payChannelCode);
                Toast.makeText(activity, "不支持当前运营商支付", Toast.LENGTH_LONG).show();
                // Status 207 tells the listener that no adapter exists for the code. The order id
                // is empty because no order was created yet. A toast is also shown, so startPay
                // must be called on a thread that can show one.
                purchased(207, "", order, currentPayType);
            } else {
                Intent intent = new Intent(activity, Yodo1PaymentService.class);
                activity.startService(intent);

                // The reset gives each adapter purchase a fresh budget of 25 tolerated unknown
                // results across its polling loop.
                retryCount = 0;// 用于限制sdk重复提交的次数
                final PayAdapterBase payAdapter = channelAdapter.getPayAdapter();

                //开始具体支付逻辑
                pay(activity, payChannelCode, payAdapter, order, extra, currentPayType);
            }
        }
    }

    //查找字符串是否存在
    public static boolean useLoop(String[] arr, String targetValue) {
        // Compares each entry exactly and case-sensitively. Returns false for an empty array.
        for (String s : arr) {
            if (s.equals(targetValue))
                return true;
        }
        return false;
    }

    //支付核心逻辑
    private void pay(final Activity activity, final String payChannelCode, final PayAdapterBase payAdapter, final ProductData productData, final String extra, final PayType payType) {
        // Only channel payments check login. When the adapter needs a login and nobody is logged
        // in, the login runs first. The login callback then calls pay again with the same
        // arguments, or reports status 205 if the login failed, and no order is created in that
        // case.
        if (payType == PayType.channel && payAdapter.needLogin(activity) && !Yodo1UserCenter.isLogin()) {
            // 登陆才能支付的渠道需要自动登陆
            callLoginFunction(activity, payChannelCode, new Yodo1ResultCallback() {
                @Override
                public void onResult(ResultCode code, String msg) {
                    if (code == Yodo1ResultCallback.ResultCode.Success) {
                        // Marks the user as logged in before re-entering pay, so the second pass
                        // can reach the order branch instead of starting another login.
                        Yodo1UserCenter.getUser().setIsLogin(true);
                        pay(activity, payChannelCode, payAdapter, productData, extra, payType);
                    } else {
                        // 登陆未成功, 返回支付status code
                        purchased(205, "", productData, payType);
                    }
                }
            });
        } else {
            // 开始执行各种支付逻辑
            final ChannelPayInfo channelPayInfo = toChannelPayInfo(createOrderId(activity, payAdapter), productData, extra);
            // The order id created on the line above comes from the adapter when it supplies one,
            // otherwise it is a random UUID. That one id is then used for the server order, the
            // adapter payment and every status report of this attempt.
            final ChannelSDKUser channelUser = toChannelUser(Yodo1UserCenter.getUser());

            //重写该商品渠道支付标识
            final Element payElement = Yodo1ProductFactory.getInstance().getProductElement(productData.getProductId());
            // The attribute name is fid followed by the pay channel code, for example fidCMCC for
            // CMCC. DOM getAttribute returns an empty string when the attribute is absent.
            channelPayInfo.setChannelFid(payElement.getAttribute("fid" + payChannelCode));
            // Lets the adapter attach channel-specific data to the server order. An empty result
            // leaves the request's extra unset (see placeOrderByOps).
            final String extraParams = payAdapter.createOrderExtra(channelPayInfo, channelUser);
            // This dialog stays up until the order result arrives. The callback hides it first, on
            // success and on failure alike.
            showLoading(activity);//显示加载条
            // If the server order cannot be created, the listener gets status 206 with the order
            // id already generated, and the adapter is never called.
            placeOrderByOps(activity, payChannelCode, channelPayInfo, extraParams, payType, new Yodo1OpsCallback() {
                @Override
                public void onResult(ResultCode code, String response) {
                    hideLoading(activity);//关闭加载条
                    if (code == ResultCode.Success) {
                        //ops创建订单正常执行调用渠道支付接口
                        channelPayInfo.setResponse(response);
                        // The server response is stored in channelPayInfo on the line above. The
                        // adapter's pay call is posted to the UI thread here, whatever thread
                        // delivers the order result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter reports status 1 for success and 2 for cancel. Any
                                // other status is a failure, and errorCode carries the channel's
                                // detail code.
                                payAdapter.pay(activity, channelPayInfo, payElement, extra, channelUser, new ChannelSDKCallback() {
                                    @Override
                                    public void onResult(int status, int errorCode, String params) {
                                        Yodo1ResultCallback.ResultCode code = Yodo1ResultCallback.ResultCode.Failed;
                                        switch (status) {
                                            case 1:      //成功，调用ops服务器进行购买验证
                                                // A second dialog covers the confirmation phase.
                                                // Each of the two listeners below hides it before
                                                // forwarding the result.
                                                showLoading(activity);// 开启loading窗口
                                                // Adapters whose result the server can check are
                                                // confirmed with queryOrderByOps. The others report
                                                // their own success with submitOrderByOps. Either
                                                // way the final status is 1, 0 or 203.
                                                if (payAdapter.needQueryOrder(activity)) {
                                                    queryOrderByOps(activity, channelPayInfo.getOrderId(), new Yodo1PurchaseListener() {
                                                        @Override
                                                        public void purchased(int code, String orderId, ProductData product, PayType payTypeInfo) {
                                                            hideLoading(activity);// 关闭loading窗口
                                                            // The polling loops pass null for the product and
                                                            // pay type. This call forwards the product and pay
                                                            // type of this pay call instead.
                                                            Yodo1PayHelper.this.purchased(code, orderId, productData, payType);
                                                        }

                                                        @Override
                                                        public void queryProductInfo(int code, List<ProductData> products) {
                                                        }

                                                        @Override
                                                        public void restorePurchased(int code, List<ProductData> products) {
                                                        }

                                                        @Override
                                                        public void inAppVerifyPurchased(int code, List<ProductData> products) {
                                                        }
                                                    });
                                                } else {
                                                    //无需查询订单的渠道, 定时向ops提交成功状态
                                                    submitOrderByOps(activity, channelPayInfo.getOrderId(), payType, new Yodo1PurchaseListener() {
                                                        @Override
                                                        public void purchased(int code, String orderId, ProductData product, PayType payTypeInfo) {
                                                            hideLoading(activity);// 关闭loading窗口
                                                            Yodo1PayHelper.this.purchased(code, orderId, productData, payType);
                                                        }

                                                        @Override
                                                        public void queryProductInfo(int code, List<ProductData> products) {
                                                        }

                                                        @Override
                                                        public void restorePurchased(int code, List<ProductData> products) {
                                                        }

                                                        @Override
                                                        public void inAppVerifyPurchased(int code, List<ProductData> products) {
                                                        }
                                                    });
                                                }
                                                break;
                                            case 2:     //取消
                                                // A cancel with errorCode 208 is reported as success
                                                // (status 1), matching the already-purchased log
                                                // message. Any other cancel is reported as status 2.
                                                if (errorCode == 208) {
                                                    YLog.i("Yodo1PayHelpe,  已购买，返回购买成功");
                                                    Yodo1PayHelper.this.purchased(1, channelPayInfo.getOrderId(), productData, payType);
                                                } else {
                                                    Yodo1PayHelper.this.purchased(2, channelPayInfo.getOrderId(), productData, payType);
                                                }
                                                break;
                                            default:    //失败，将渠道状态码继续传出去
                                                // errorCode 301 restarts the whole flow as a carrier
                                                // payment with the same product and extra. The
                                                // operator and sdk_code rules of startPay apply
                                                // again and retryCount is reset, and nothing is
                                                // reported for the failed channel attempt.
                                                if (errorCode == 301) {//改用运营商支付
                                                    startPay(activity, PayType.carriers, productData, extra);
                                                } else {
                                                    // errorCode 1 is reported as status 0. Every other
                                                    // code passes through unchanged, so the listener can
                                                    // receive a channel-defined value as the status.
                                                    // Example: errorCode 404 reaches purchased as status
                                                    // 404.
                                                    switch (errorCode) {
                                                        case 1:
                                                            errorCode = 0;
                                                            break;
                                                        case 205:
                                                            errorCode = 205;
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    // 208 counts as success on the failure path as well
                                                    // and is reported as status 1.
                                                    if (errorCode == 208) {
                                                        YLog.i("Yodo1PayHelpe,  已购买，返回购买成功");
                                                        Yodo1PayHelper.this.purchased(1, channelPayInfo.getOrderId(), productData, payType);
                                                    } else {
                                                        Yodo1PayHelper.this.purchased(errorCode, channelPayInfo.getOrderId(), productData, payType);
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        //无法创建订单
                        purchased(206, channelPayInfo.getOrderId(), productData, payType);
                    }
                }
            });
        }
    }

    //向ops提交订单成功状态
    private void submitOrderByOps(final Activity activity, final String orderid, final PayType payType, final Yodo1PurchaseListener callback) {
        // In offline carrier mode no server is contacted and success is reported at once. This
        // matches placeOrderByOps, which creates no server order in that mode.
        String carrier_mode = Yodo1GameUtils.getConfigParameter("drateno_carriers_mode");
        if (payType == PayType.carriers && "offline".equals(carrier_mode)) {//单机模式，直接成功
            callback.purchased(1, orderid, null, null);
        } else {
            //网络模式，进行ops服务器确认
            final long timeStart = System.currentTimeMillis();
            // Each call creates its own Timer, and every terminal outcome below cancels it.
            // Results are reported from the timer's callback path, not the UI thread.
            final Timer timer = new Timer();

            YLog.i("该支付方法无回调函数， 正在向ops汇报成功状态... orderId = " + orderid);

            // 进入循环处理
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked at the start of every tick. Once more than 35 s have passed, status
                    // 203 ends the loop without another request.
                    if (System.currentTimeMillis() - timeStart > TIMEOUT) {
                        YLog.w("submitOrder loop time out, stop loop ...");
                        timer.cancel();
                        callback.purchased(203, orderid, null, null);
                    } else {
                        // Asks the server to record the order as paid. The callback decides
                        // whether the loop ends.
                        PaymentHelper.getInstance().netSubmitLocalOrder(orderid, new SyncPayResultListener() {
                            @Override
                            public void callBack(QueryResult queryResult, String extra) {

                                // Only STOP_LOOP_SUCCESSFUL counts as success here.
                                // queryOrderByOps also accepts STOP_LOOP_SUCCESSFUL_SYNCHRO.
                                if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                    YLog.i("submit order success, stop loop");
                                    timer.cancel();
                                    callback.purchased(1, orderid, null, null);
                                } else if (queryResult == QueryResult.NET_ERROR) {
                                    //网络错误, 继续处理,但限制次数
                                    retryCount++;
                                    // When the shared count goes above 25, the order id is put
                                    // into the builder's local missed-order collection before
                                    // status 203 is reported.
                                    if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                        timer.cancel();
                                        //加入到漏单缓存
                                        Yodo1Builder.getInstance().getLocalMissOrders().offer(orderid);
                                        callback.purchased(203, orderid, null, null);
                                        YLog.i("query order unknown, stop retry ");
                                    } else {
                                        YLog.i("query order unknown, retry : " + retryCount);
                                    }
                                } else {
                                    YLog.i("submit order error, stop loop");
                                    timer.cancel();
                                    // Any result other than STOP_LOOP_SUCCESSFUL or NET_ERROR ends
                                    // the loop with status 0.
                                    callback.purchased(0, orderid, null, null);
                                }
                            }
                        });
                    }
                }
            }, DELAY, PERIOD);
        }
    }

    //查询订单
    private void queryOrderByOps(final Activity activity, final String orderId, final Yodo1PurchaseListener callback) {
        // Polls the server for the order's payment result with the same timing as
        // submitOrderByOps. It has no offline-mode shortcut, so it contacts the server in every
        // mode.
        final long timeStart = System.currentTimeMillis();

        final Timer timer = new Timer();

        YLog.i("Yodo1PayHelper, queryOrderByOps, start query order loop, orderId = " + orderId);

        // 进入循环处理
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (System.currentTimeMillis() - timeStart > TIMEOUT) {
                    YLog.w("opsQueryOrder loop time out, stop loop ...");
                    timer.cancel();
                    callback.purchased(203, orderId, null, null);
                } else {
                    PaymentHelper.getInstance().netQueryPayResult(orderId, new SyncPayResultListener() {
                        @Override
                        public void callBack(QueryResult queryResult, String extra) {
                            YLog.i("query order , queryResult = " + queryResult);

                            // Either success variant ends the loop with status 1.
                            if (queryResult == QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO || queryResult == QueryResult.STOP_LOOP_SUCCESSFUL) {
                                YLog.i("query order success, stop loop");
                                timer.cancel();

                                //支付成功
                                callback.purchased(1, orderId, null, null);
                            } else if (queryResult == QueryResult.STOP_LOOP_FAILED) {
                                //支付失败
                                YLog.i("query order failed, stop loop");
                                timer.cancel();
                                // STOP_LOOP_FAILED ends the loop with status 0.
                                callback.purchased(0, orderId, null, null);
                            } else if (queryResult == QueryResult.STOP_LOOP_UNKNOWN || queryResult == QueryResult.NET_ERROR) {
                                //检查状态未知
                                //网络错误, 继续处理,但限制次数
                                retryCount++;
                                // STOP_LOOP_UNKNOWN and NET_ERROR share one retry budget. Going
                                // past it reports 203 but, unlike submitOrderByOps, does not store
                                // the order id as missed.
                                if (retryCount > STOP_LOOP_UNKNOWN_RETRY_MAX_COUNT) {
                                    timer.cancel();
                                    //重试次数用尽, 返回状态未知
                                    callback.purchased(203, orderId, null, null);
                                    YLog.i("query order unknown, stop retry ");
                                } else {
                                    YLog.i("query order unknown, retry : " + retryCount);
                                }
                            } else {//其他状态, 继续轮询
                                // Any other result neither counts against the budget nor stops the
                                // loop, so only the timeout or a later definite result ends it.
                                YLog.i("query order unknown, continue loop");
                            }
                        }
                    });
                }
            }
        }, DELAY, PERIOD);
    }

    /**
     * Asks the server for the current player's missed orders. The server's result is mapped to the
     * SDK result code: Success stays Success and every other code becomes Failed. The message is
     * passed through unchanged.
     */
    private void queryMissOrder(final Yodo1ResultCallback callback) {
        // 应用相关参数
        String appkey = Yodo1OPSBuilder.getInstance().getGameAppKey();
        String regioncode = Yodo1OPSBuilder.getInstance().getGameRegionCode();

        // 用户相关信息
        String uid = Yodo1UserCenter.getUser().getPlayerId();

        // Without a player id, no request is sent and the callback gets Failed with an empty
        // message. A null callback is tolerated on both paths.
        if (TextUtils.isEmpty(uid)) {
            YLog.e("Yodo1PayHelper, 查询漏单失败, 查询不到用户id。这可能是由于没有进行过用户信息的提交。");
            if (callback != null) {
                callback.onResult(Yodo1ResultCallback.ResultCode.Failed, "");
            }
        } else {
            PaymentHelper.getInstance().netMissOrders(uid, appkey, regioncode, new Yodo1OpsCallback() {
                @Override
                public void onResult(Yodo1OpsCallback.ResultCode code, String msg) {
                    if (callback != null) {
                        Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
                        if (code == Yodo1OpsCallback.ResultCode.Success) {
                            resultCode = Yodo1ResultCallback.ResultCode.Success;
                        }
                        callback.onResult(resultCode, msg);
                    }
                }
            });
        }
    }

    /**
     * 发货接口
     * <p/>
     * 传入订单id数组, 用于SDK通知服务端对订单中商品进行发送
     *
     * @param orders 订单id数组
     */
    public void sendGoods(final String[] orders) {
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        // A null or empty array sends nothing. Otherwise the Timer first fires after 10 ms and
        // then every 60000 / 8 = 7500 ms, resending the whole array each time.
        if (orders != null && orders.length > 0) {
            final Timer timer = new Timer();

            // 进入循环处理
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    PaymentHelper.getInstance().netSendGoodsOver(orders, new Yodo1OpsCallback() {
                        @Override
                        public void onResult(Yodo1OpsCallback.ResultCode code, String msg) {
                            if (code == Yodo1OpsCallback.ResultCode.Success) {
                                YLog.i("Yodo1PayHelper , 通知发货 >>>>> success");
                                // Only Success cancels the timer. A failure keeps it running, and
                                // there is no timeout or retry limit.
                                timer.cancel();
                            }
                        }
                    });
                }
            }, 10/* DELAY */, 1000 * 60 / 8/* PERIOD */);
        }
    }

    /**
     * Creates the order on the server from the order id, product id, price as a string, player id,
     * app key, region code, pay channel code, publish channel code, device id and nickname. In
     * offline carrier mode it reports Success with an empty response instead, so the adapter later
     * receives an empty response string.
     */
    private void placeOrderByOps(Activity activity, String payChannelID, final ChannelPayInfo payInfo, String extraParams, PayType payType, final Yodo1OpsCallback callback) {
        String carrier_mode = Yodo1GameUtils.getConfigParameter("drateno_carriers_mode");
        if (payType == PayType.carriers && "offline".equals(carrier_mode)) {//单机模式，直接成功
            callback.onResult(Yodo1OpsCallback.ResultCode.Success, "");
        } else {
            // 网络模式，在ops服务器创建订单
            String uid = Yodo1UserCenter.getUser().getPlayerId();
            String nick = Yodo1UserCenter.getUser().getNickName();

            RequestCreateOrder request = new RequestCreateOrder(payInfo.getOrderId(), payInfo.getProductId(), String.valueOf(payInfo.getProductPrice()), uid, Yodo1OPSBuilder.getInstance().getGameAppKey(), Yodo1OPSBuilder.getInstance().getGameRegionCode(), payChannelID, Yodo1OPSBuilder.getInstance().getGamePublishChannelCode(), Yodo1GameUtils.getDeviceId(activity), nick);
            // 渠道中心uid
            request.setUcId(Yodo1UserCenter.getUser().getOpsUid());

            // 订单额外信息
            if (!TextUtils.isEmpty(extraParams)) {
                // An empty extra from the adapter leaves the request's extra unset rather than
                // setting an empty string.
                request.setExtra(extraParams);
            }

            // The caller's callback is passed through unchanged. pay therefore does its own
            // UI-thread posting when it handles the result.
            PaymentHelper.getInstance().netCreateOrder(request, callback);
        }
    }

    private String createOrderId(Activity activity, PayAdapterBase adapter) {
        // An adapter may supply its own id. A null or empty result falls back to a random UUID
        // with its dashes removed, which is 32 hex characters. Example:
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        String orderId = adapter.createOrderId(activity);
        if (TextUtils.isEmpty(orderId)) {
            orderId = UUID.randomUUID().toString().replace("-", "");
        }

        return orderId;
    }

    // 某些支付渠道在支付时必须先登陆
    private void callLoginFunction(final Activity activity, final String payChannelID, final Yodo1ResultCallback callback) {
        YLog.w("<<<提示>>>  检测到该渠道支付之前必须要登陆， 正在自动唤起登陆...");
        // Starts the login through the pay channel in "quiet" mode, passing false as the second
        // argument.
        Yodo1AccountHelper.getInstance().loginByPayChannel(activity, false, payChannelID, "quiet", new Yodo1OpsCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                // The login message is saved as channel user info before the result is checked, so
                // it is saved on failure too.
                Yodo1AccountHelper.getInstance().saveUserInfoForOps(LoginType.Channel, msg);

                Yodo1ResultCallback.ResultCode code = Yodo1ResultCallback.ResultCode.Failed;
                if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
                    code = Yodo1ResultCallback.ResultCode.Success;
                }

                // Success is reported as Success and every other code as Failed. A null callback
                // only skips the report.
                if (callback != null) {
                    callback.onResult(code, msg);
                }
            }
        });
    }

    /**
     * Maps a pay type to the code used for the adapter lookup. wechat and alipay get fixed codes,
     * channel gets the build's channel code, and carriers gets the SIM operator's code. Any other
     * type yields an empty string.
     */
    private String getPayChannelCode(Context context, PayType type) {

        String payChannelCode = "";

        switch (type) {
            case wechat:
                payChannelCode = "WECHAT";
                break;
            case alipay:
                payChannelCode = "ALIPAY";
                break;
            case channel:
                payChannelCode = Yodo1Builder.getInstance().getChannelCode();
                break;
            case carriers:

                int carriersType = YOperatorUtils.getOperatorChannelId(context);
                // Example: operator id 4 gives CU. Any id other than 1, 2 or 4 falls back to CMCC,
                // as the log message describes for an invalid SIM.
                switch (carriersType) {
                    case 1:
                        payChannelCode = "CMCC";
                        break;
                    case 4:
                        payChannelCode = "CU";
                        break;
                    case 2:
                        payChannelCode = "CT";
                        break;
                    default:
                        YLog.w("Yodo1PayHelper, 获取运营商类型失败, 无效的sim卡, 尝试启用移动代付");
                        payChannelCode = "CMCC";
                        break;
                }

                break;
            default:
                break;
        }

        return payChannelCode;
    }

    /**
     * 获取支付方式列表<br/>
     * 支持配置在assets/drateno_payinfo.xml
     *
     * @param context
     * @return 当前工程支持的支付方式列表
     */
    public List<PayType> getPayTypeList(Context context) {
        // Lists each pay type at most once, and only when an adapter exists for its code. A type
        // whose code is Drateno is never listed.
        List<PayType> payTypeList = new ArrayList<PayType>();

        PayType type = null;
        // Each value from 1 to 4 is matched to the PayType whose val() equals it. A value with no
        // match leaves type null, which addPayTypeToList ignores. The list order follows these
        // values.
        for (int value = 1; value <= 4; value++) {// 1, 2, 3, 4
            type = null;
            if (value == PayType.wechat.val()) {
                type = PayType.wechat;
            }
            if (value == PayType.alipay.val()) {
                type = PayType.alipay;
            }
            if (value == PayType.channel.val()) {
                type = PayType.channel;
            }
            if (value == PayType.carriers.val()) {
                type = PayType.carriers;
            }

            // Carriers is listed if any of the CMCC, CU or CT adapters exists, whatever SIM is
            // present. startPay, by contrast, picks one code by operator.
            if (type == PayType.carriers) {
                // 运营商支付比较特殊, 需要展示所有可能的运营商支付渠道
                addPayTypeToList(context, payTypeList, type, "CMCC");
                addPayTypeToList(context, payTypeList, type, "CU");
                addPayTypeToList(context, payTypeList, type, "CT");
            } else {
                String payChannelCode = getPayChannelCode(context, type);
                addPayTypeToList(context, payTypeList, type, payChannelCode);
            }
        }

        return payTypeList;
    }

    private void addPayTypeToList(Context context, List<PayType> payTypeList, PayType type, String payChannel) {
        // Returns without adding anything when any argument is null.
        if (context == null || payTypeList == null || type == null || payChannel == null) {
            return;
        }

        // The Drateno channel is left out even though startPay can pay through the built-in pay
        // activity.
        if (payChannel.equals("Drateno")) {// Yodo1渠道不加入列表
            return;
        }

        ChannelAdapterBase channelAdapter = null;
        if (!TextUtils.isEmpty(payChannel)) {
            channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(payChannel);
        }

        // No adapter is registered for this code, so the type is not offered.
        if (channelAdapter == null) {// 渠道接入工程中不支持当前支付渠道
            return;
        }

        // The contains check stops carriers from being added up to three times, once per operator
        // code.
        if (!payTypeList.contains(type))
            payTypeList.add(type);
    }

    /**
     * SDK会对渠道支持的商品列表进行拉去和校验, 在有效的商品列表中根据传入的商品id获取商品信息
     *
     * @param activity
     * @param productId
     */
    public synchronized void requestProductInfo(final Activity activity, final String productId) {
        // An empty productId selects every product. Otherwise only the product with that id is
        // returned.
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        // The adapter's return value decides whether it answers through its callback. When it
        // returns false, or no adapter matches the build's channel code, the local product list
        // answers instead.
        boolean needOPSFlag = false;

        // 对每一个商品信息的处理
        final List<ProductData> datas = new ArrayList<ProductData>();
        final List<Element> elementList = Yodo1ProductFactory.getInstance().getAllProduct();

        // 初始化成功, 开始执行对在线商品列表请求的相关操作
        final ChannelAdapterBase baseAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        if (baseAdapter != null) {
            // 请求渠道支持商品列表
            needOPSFlag = baseAdapter.getPayAdapter().requestProductInfo(activity, elementList, new ChannelSDKRequestProductCallback() {
                //回调函数会查询到的结果回调在外部需调用
                @Override
                public void onResult(int code, List<ChannelPayInfo> products) {
                    YLog.d("Yodo1PayHelper, requestProductInfo, status = " + code);
                    // Channel products are copied field by field into ProductData. Unlike
                    // restorePurchase and inAppVerify, isRepeated is copied as well.
                    if (code == 1) {
                        if (products != null) {
                            for (int i = 0; i < products.size(); i++) {
                                ChannelPayInfo item = products.get(i);
                                ProductData productData = new ProductData(item.getProductId());
                                productData.setProductName(item.getProductName());
                                productData.setProductDesc(item.getProductDesc());
                                productData.setProductPrice(item.getProductPrice());
                                productData.setCoin(item.getCoin());
                                productData.setCurrency(item.getCurrency());
                                productData.setChannelFid(item.getChannelFid());
                                productData.setPriceDisplay(item.getPriceDisplay());
                                productData.setIsRepeated(item.isRepeated());
                                if (TextUtils.isEmpty(productId)) {
                                    datas.add(productData);
                                } else {
                                    if (productId.equals(productData.getProductId())) {
                                        datas.add(productData);
                                    }
                                }
                            }
                        }
                        // A success with a null product list still reports status 1, with an empty
                        // list.
                        queryProductInfo(1, datas);
                    } else {
                        // A failure code from the channel is forwarded as given, with the list as
                        // it stands.
                        queryProductInfo(code, datas);
                    }
                }
            });
        }

        if (!needOPSFlag) {
            // 渠道未处理时, 使用本地商品列表
            for (int i = 0; i < elementList.size(); i++) {
                Element element = elementList.get(i);
                // Elements with an empty productId attribute, and ids for which getProductData
                // returns null, are skipped.
                String id = element.getAttribute("productId");
                if (!TextUtils.isEmpty(id)) {
                    ProductData productData = Yodo1ProductFactory.getInstance().getProductData(id);
                    if (productData != null) {
                        if (TextUtils.isEmpty(productId)) {
                            datas.add(productData);
                        } else {
                            if (productId.equals(productData.getProductId())) {
                                datas.add(productData);
                            }
                        }

                    }
                }
            }

            // Reports status 1 when at least one product matched, else 0. Example: a productId
            // missing from the list gives status 0 and an empty list.
            if (datas.size() > 0) {
                queryProductInfo(1, datas);
            } else {
                queryProductInfo(0, datas);
            }
        }
    }

    /**
     * 查询补单
     * <p/>
     * 查询出玩家已购买商品的订单信息, 并且以商品信息的形式返回给开发者
     *
     * @param activity
     */
    public void restorePurchase(final Activity activity) {
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        // Collects products from two sources in order: first the server's missed orders, then the
        // channel's restore result. Both are appended to this one list.
        final List<ProductData> productDatas = new ArrayList<ProductData>();

        // 处理本地的补单问题
        queryMissOrder(new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode code, String msg) {
                // When the server query fails, the parsing is skipped but the channel step below
                // still runs.
                if (code == ResultCode.Success) {
                    // 返回信息成功, 解析订单信息
                    try {
                        JSONObject jsonObj = new JSONObject(msg);
                        // The response's data field holds a JSON array of orders. Each entry's
                        // itemid is looked up in the local product list, and empty or unknown ids
                        // are skipped.
                        final String moInfo = jsonObj.optString("data");
                        if (!TextUtils.isEmpty(moInfo)) {
                            JSONArray jsonArray = new JSONArray(moInfo);
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    obj.optString("orderId");
                                    String id = obj.optString("itemid");

                                    if (!TextUtils.isEmpty(id)) {
                                        ProductData productData = Yodo1ProductFactory.getInstance().getProductData(id);
                                        if (productData != null) {
                                            productDatas.add(productData);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A malformed response is printed and ignored. Products added before the
                        // error stay in the list.
                        e.printStackTrace();
                    }
                }

                boolean needOPSFlag = false;
                // 对每一个商品信息的处理
                final List<Element> elementList = Yodo1ProductFactory.getInstance().getAllProduct();

                // 初始化成功, 开始执行对在线商品列表请求的相关操作
                final ChannelAdapterBase baseAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
                // The channel's restore callback reports the server-derived products together with
                // its own. A code other than 1 is forwarded as given, with the list as it stands.
                if (baseAdapter != null) {
                    // 请求渠道支持商品列表
                    needOPSFlag = baseAdapter.getPayAdapter().restorePurchases(activity, elementList, new ChannelSDKRequestProductCallback() {
                        //回调函数会查询到的结果回调在外部需调用
                        @Override
                        public void onResult(int code, List<ChannelPayInfo> products) {
                            if (code == 1) {
                                if (products != null) {
                                    for (int i = 0; i < products.size(); i++) {
                                        ChannelPayInfo item = products.get(i);
                                        ProductData productData = new ProductData(item.getProductId());
                                        productData.setProductName(item.getProductName());
                                        productData.setProductDesc(item.getProductDesc());
                                        productData.setProductPrice(item.getProductPrice());
                                        productData.setCoin(item.getCoin());
                                        productData.setCurrency(item.getCurrency());
                                        productData.setChannelFid(item.getChannelFid());
                                        productData.setPriceDisplay(item.getPriceDisplay());
                                        productDatas.add(productData);
                                    }
                                }
                                restorePurchased(1, productDatas);
                            } else {
                                restorePurchased(code, productDatas);
                            }
                        }
                    });
                }

                // Without a channel answer, the status is 1 if any missed order mapped to a
                // product, else 0.
                if (!needOPSFlag) {
                    if (productDatas.size() > 0) {
                        restorePurchased(1, productDatas);
                    } else {
                        restorePurchased(0, productDatas);
                    }
                }
            }
        });
    }

    /**
     * 验证接口
     * <p/>
     * 通过渠道校验玩家已购买的商品, 并以商品信息的形式返回给开发者
     *
     * @param activity 入参
     */
    public void inAppVerify(final Activity activity) {
        if (!isInitSuccess) {
            YLog.e("Yodo1PayHelper, 终止执行，警告: 使用支付相关接口前必须先调用init进行初始化!");
            return;
        }

        // 对每一个商品信息的处理
        final List<ProductData> productDatas = new ArrayList<ProductData>();
        final List<Element> elementList = Yodo1ProductFactory.getInstance().getAllProduct();

        // 初始化成功, 开始执行对在线商品列表请求的相关操作
        final ChannelAdapterBase baseAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
        boolean needOPSFlag = false;
        if (baseAdapter != null) {
            // Verified products from the channel are copied into ProductData. Any code other than
            // 1 is reported as 0.
            needOPSFlag = baseAdapter.getPayAdapter().inAppPurchasesVerify(activity, elementList, new ChannelSDKRequestProductCallback() {
                //回调函数会查询到的结果回调在外部需调用
                @Override
                public void onResult(int code, List<ChannelPayInfo> products) {
                    if (code == 1) {
                        if (products != null) {
                            for (int i = 0; i < products.size(); i++) {
                                ChannelPayInfo item = products.get(i);
                                ProductData productData = new ProductData(item.getProductId());
                                productData.setProductName(item.getProductName());
                                productData.setProductDesc(item.getProductDesc());
                                productData.setProductPrice(item.getProductPrice());
                                productData.setCoin(item.getCoin());
                                productData.setCurrency(item.getCurrency());
                                productData.setChannelFid(item.getChannelFid());
                                productData.setPriceDisplay(item.getPriceDisplay());
                                productDatas.add(productData);
                                YLog.i("Yodo1PayHelper inAppVerify " + " success " + productData.getChannelFid());
                            }
                        }
                        inAppVerifyPurchased(1, productDatas);
                    } else {
                        inAppVerifyPurchased(0, productDatas);
                    }
                }
            });
        }

        // When the adapter does not answer, because it returned false or no adapter matches the
        // channel code, verification reports 0 with an empty list.
        if (!needOPSFlag) {
            // 渠道未处理时, 没有验证过的商品
            inAppVerifyPurchased(0, productDatas);
        }
    }

    // 处理支付界面返回的结果
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Converts a pay-view result into a purchase status. A missing intent or missing extras
        // count as a cancel (2) with an empty order id. Nothing is reported while the listener is
        // null.
        if (requestCode == RESULT_FOR_ACTIVITY_PAY_VIEW) {// 从支付界面返回回调
            if (listener != null) {
                if (data == null) {
                    purchased(2, "", null, null);
                    return;
                }

                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String orderId = bundle.getString("orderId");
                    // The view's platform id selects alipay or wechat. Any other id leaves payType
                    // null.
                    int type = bundle.getInt("payType");
                    PayType payType = null;

                    if (type == Yodo1PayViewCallback.Platform.ALIPAY.val()) {
                        payType = PayType.alipay;
                    } else if (type == Yodo1PayViewCallback.Platform.WECHAT.val()) {
                        payType = PayType.wechat;
                    }

                    int code = 0;
                    // Success becomes status 1, Cancel becomes 2, and any other result code
                    // becomes 0. Example: a resultCode equal to Cancel.value() reports status 2
                    // with the returned order id.
                    if (resultCode == Yodo1ResultCallback.ResultCode.Success.value()) {
                        code = 1;
                    } else if (resultCode == Yodo1ResultCallback.ResultCode.Cancel.value()) {
                        code = 2;
                    }

                    YLog.i("yodo1Cashier callback for onActivityResult, code = " + code + ", payType = " + payType);

                    // The view returns no product, so the product argument is null.
                    purchased(code, orderId, null, payType);
                } else {
                    purchased(2, "", null, null);
                }
            }
        }
    }

    /**
     * Copies the current player's identity and profile fields into the adapter's user type.
     */
    private ChannelSDKUser toChannelUser(SdkUser sdkUser) {
        ChannelSDKUser user = new ChannelSDKUser();
        user.setUid(sdkUser.getPlayerId());
        user.setThirdpartyToken(sdkUser.getThirdpartyToken());
        user.setThirdpartyUid(sdkUser.getThirdpartyUid());
        user.setNickName(sdkUser.getNickName());
        user.setLevel(sdkUser.getLevel());
        user.setAge(sdkUser.getAge());
        user.setGameServerId(sdkUser.getGameServerId());
        user.setGender(sdkUser.getGender());

        return user;
    }

    /**
     * Builds the adapter's payment info from a product and an order id. pay sets the channel fid
     * and the server response afterwards.
     */
    private ChannelPayInfo toChannelPayInfo(String orderId, ProductData productData, String extra) {
        ChannelPayInfo payInfo = new ChannelPayInfo();
        payInfo.setOrderId(orderId);
        payInfo.setExtra(extra);
        payInfo.setIsRepeated(productData.isRepeated());

        payInfo.setProductId(productData.getProductId());
        payInfo.setProductName(productData.getProductName());
        payInfo.setProductDesc(productData.getProductDesc());
        payInfo.setProductPrice(productData.getProductPrice());
        payInfo.setCurrency(productData.getCurrency());
        payInfo.setCoin(productData.getCoin());

        return payInfo;
    }

    /*** Yodo1PurchaseListener的事件回调处理如下 **/
    @Override
    public final void purchased(int status, String orderId, ProductData productData, PayType payType) {
        // All four listener methods forward their arguments unchanged and drop the event while no
        // listener is set.
        if (listener != null) {
            listener.purchased(status, orderId, productData, payType);
        }
    }

    @Override
    public final void queryProductInfo(int status, List<ProductData> datas) {
        if (listener != null) {
            listener.queryProductInfo(status, datas);
        }
    }

    @Override
    public final void restorePurchased(int status, List<ProductData> datas) {
        if (listener != null) {
            listener.restorePurchased(status, datas);
        }
    }

    @Override
    public void inAppVerifyPurchased(int status, List<ProductData> datas) {
        if (listener != null) {
            listener.inAppVerifyPurchased(status, datas);
        }
    }

    /**
     * 显示加载转圈
     *
     * @param activity
     */
    private void showLoading(final Activity activity) {
        // 统一显示支付中界面
        activity.runOnUiThread(new Runnable() {
            // Posted to the UI thread because showLoading is called from channel callbacks as well
            // as from the calling thread.
            @Override
            public void run() {
                UIUtils.showLoadingDialog(activity);
            }
        });
    }

    private void hideLoading(final Activity activity) {
        // 统一关闭支付中界面
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Also posted to the UI thread, since hideLoading runs from Timer and network
                // callbacks. Show and hide calls therefore run in the order they were posted.
                UIUtils.hideLoadingDialog(activity);
            }
        });
    }

}
