/*
 * Sends order requests to the ops server. newRequest builds an HttpConnInfo for a path and HTTP
 * method, and each public method adds its own parameters to it. Then one of two handlers is
 * attached before Yodo1HttpManage.connect starts the exchange: send, which reports Success or
 * Failed with the reply text to a Yodo1OpsCallback, or an inline listener that reports a
 * QueryResult to a SyncPayResultListener. The two polling calls, query and submit, first run
 * toQueryResult. It turns a failed exchange into a result and returns null on success, so each
 * caller picks its own success outcome. The singleton keeps no per-request state.
 */
package com.drateno.android.ops.payment;

import android.net.Uri;

import com.drateno.android.ops.constants.Yodo1HttpKeys;
import com.drateno.android.ops.net.HttpConnInfo;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

/**
 * Order calls to the ops server: create, query the pay state, submit a locally paid order, list
 * missed (paid, not delivered) orders, and confirm delivery. Answers reach the caller on the UI
 * thread. An order's "status" in the replies is {@link #STATUS_CREATED}, {@link #STATUS_PAID} or
 * {@link #STATUS_DELIVERED}.
 */
public class PaymentHelper {
    /**
     * Request type codes for this class, 21 to 25. They are handed to setListener and show up in
     * the logs through response.getRequestType(). The user centre uses 11 to 17.
     */
    public static final int REQUEST_TYPE_createOrder = 21;
    public static final int REQUEST_TYPE_queryPayResult = 22;
    public static final int REQUEST_TYPE_submitLocalOrder = 23;
    public static final int REQUEST_TYPE_missOrders = 24;
    public static final int REQUEST_TYPE_sendGoods = 25;

    /**
     * Values of data.status in a query reply. Any other value, or a missing or unreadable status,
     * makes netQueryPayResult give STOP_LOOP_UNKNOWN.
     */
    public static final int STATUS_CREATED = 0;
    public static final int STATUS_PAID = 1;
    public static final int STATUS_DELIVERED = 2;

    /**
     * Paths relative to the ops base URL; Yodo1OPSBuilder.getOpsUrl turns each into a full URL.
     */
    private static final String PATH_CREATE_ORDER = "/pay/order/create";
    private static final String PATH_QUERY_PAY_RESULT = "/pay/order/query";
    private static final String PATH_SUBMIT_LOCAL_ORDER = "/pay/order/submit";
    private static final String PATH_MISS_ORDERS = "/pay/order/miss";
    private static final String PATH_SEND_GOODS = "/pay/order/sendgoods";

    private static PaymentHelper instance;

    /**
     * Created lazily. The method is synchronized so that two threads calling it first cannot make
     * two instances.
     */
    public static synchronized PaymentHelper getInstance() {
        if (instance == null) {
            instance = new PaymentHelper();
        }
        return instance;
    }

    /**
     * Posts every field of the request through putParams. A null callback means the reply is only
     * logged.
     */
    public void netCreateOrder(RequestCreateOrder request, Yodo1OpsCallback callback) {
        HttpConnInfo info = newRequest(PATH_CREATE_ORDER, "POST");
        request.putParams(info);
        send(info, REQUEST_TYPE_createOrder, callback);
    }

    /**
     * Asks whether the order is paid: unpaid gives CONTINUE_LOOP, paid STOP_LOOP_SUCCESSFUL,
     * delivered STOP_LOOP_SUCCESSFUL_SYNCHRO, an order the server refuses STOP_LOOP_FAILED.
     */
    public void netQueryPayResult(String orderId, final SyncPayResultListener listener) {
        HttpConnInfo info = newRequest(PATH_QUERY_PAY_RESULT, "GET");
        info.addQueryParam(Yodo1HttpKeys.KEY_order_id, orderId);
        info.setListener(REQUEST_TYPE_queryPayResult, null, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                // A non-null result means the exchange itself failed, so the reply body is not
                // read for a status.
                QueryResult result = toQueryResult(response);
                if (result == null) {
                    // Starts at -1 so that a reply without a readable data.status falls to the
                    // default case. For example, {"data":{"status":1}} gives STOP_LOOP_SUCCESSFUL,
                    // while {"data":{}} makes getInt throw, leaves -1 and gives STOP_LOOP_UNKNOWN.
                    int status = -1;
                    try {
                        status = new JSONObject(response.getResponseString()).getJSONObject(Yodo1HttpKeys.KEY_data).getInt("status");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (status) {
                        case STATUS_CREATED:
                            result = QueryResult.CONTINUE_LOOP;
                            break;
                        case STATUS_PAID:
                            result = QueryResult.STOP_LOOP_SUCCESSFUL;
                            break;
                        case STATUS_DELIVERED:
                            result = QueryResult.STOP_LOOP_SUCCESSFUL_SYNCHRO;
                            break;
                        default:
                            result = QueryResult.STOP_LOOP_UNKNOWN;
                            break;
                    }
                }
                // Always logs; it forwards to the listener only when one was given.
                callBack(listener, result, response);
            }
        });
        Yodo1HttpManage.getInstance().connect(info);
    }

    /**
     * Reports an order that the pay channel said is paid (channels the server hears nothing from);
     * the server's acceptance gives STOP_LOOP_SUCCESSFUL.
     */
    public void netSubmitLocalOrder(String orderId, final SyncPayResultListener listener) {
        HttpConnInfo info = newRequest(PATH_SUBMIT_LOCAL_ORDER, "POST");
        info.addPostParam(Yodo1HttpKeys.KEY_order_id, orderId);
        info.setListener(REQUEST_TYPE_submitLocalOrder, null, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                // On success the body is not read: any accepted submit counts as
                // STOP_LOOP_SUCCESSFUL. A failure passes through unchanged, for example NET_ERROR
                // when there was no answer.
                QueryResult result = toQueryResult(response);
                callBack(listener, result == null ? QueryResult.STOP_LOOP_SUCCESSFUL : result, response);
            }
        });
        Yodo1HttpManage.getInstance().connect(info);
    }

    /**
     * Lists the player's paid but undelivered orders: {"data":[{"orderId","itemid"}...]}.
     */
    public void netMissOrders(String uid, String gameAppKey, String regionCode, Yodo1OpsCallback callback) {
        HttpConnInfo info = newRequest(PATH_MISS_ORDERS, "GET");
        // The loader puts query values into the URL as they are: encode them here.
        info.addQueryParam(Yodo1HttpKeys.KEY_player_id, Uri.encode(uid));
        info.addQueryParam(Yodo1HttpKeys.KEY_game_appkey, Uri.encode(gameAppKey));
        info.addQueryParam(Yodo1HttpKeys.KEY_region_code, Uri.encode(regionCode));
        send(info, REQUEST_TYPE_missOrders, callback);
    }

    /**
     * Tells the server that the goods of these orders were given to the player.
     */
    public void netSendGoodsOver(String[] orderIds, Yodo1OpsCallback callback) {
        // The ids go as one comma-joined post value under the order id key. For example,
        // {"a1","b2"} gives "a1,b2", and an empty array gives "".
        HttpConnInfo info = newRequest(PATH_SEND_GOODS, "POST");
        StringBuilder ids = new StringBuilder();
        for (String orderId : orderIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(orderId);
        }
        info.addPostParam(Yodo1HttpKeys.KEY_order_id, ids.toString());
        send(info, REQUEST_TYPE_sendGoods, callback);
    }

    /**
     * @return the result for a failed exchange, or null when the server accepted the request
     */
    private static QueryResult toQueryResult(Yodo1SDKResponse response) {
        // The order of checks matters. Success comes first, then no answer at all (NET_ERROR),
        // then an HTTP status other than 200 (STOP_LOOP_UNKNOWN). Only a 200 reply that is still
        // not a success counts as a refusal (STOP_LOOP_FAILED). For example, HTTP 500 gives
        // STOP_LOOP_UNKNOWN.
        if (response.isSuccess()) {
            return null;
        }
        if (response.getErrorCode() == Yodo1SDKResponse.ERROR_NETWORK) {
            return QueryResult.NET_ERROR;
        }
        if (response.getStatusCode() != 200) {
            return QueryResult.STOP_LOOP_UNKNOWN;
        }
        return QueryResult.STOP_LOOP_FAILED;
    }

    /**
     * Logs the request type, the result and the reply text before handing the result and the text
     * to the listener.
     */
    private static void callBack(SyncPayResultListener listener, QueryResult result, Yodo1SDKResponse response) {
        String extra = response.getResponseString();
        YLog.d("PaymentHelper, type " + response.getRequestType() + " result = " + result + ", " + extra);
        if (listener != null) {
            listener.callBack(result, extra);
        }
    }

    /**
     * Adds no parameters; each public method adds its own.
     */
    private static HttpConnInfo newRequest(String path, String method) {
        HttpConnInfo info = new HttpConnInfo(Yodo1OPSBuilder.getInstance().getOpsUrl(path));
        info.setMethod(method);
        return info;
    }

    /**
     * Maps isSuccess to Success and anything else to Failed; Cancel is never produced here. The
     * reply text is passed in both cases, and a null callback leaves only the log line.
     */
    private static void send(HttpConnInfo info, int requestType, final Yodo1OpsCallback callback) {
        info.setListener(requestType, null, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                String result = response.getResponseString();
                YLog.d("PaymentHelper, type " + response.getRequestType() + " result = " + result);
                if (callback != null) {
                    callback.onResult(response.isSuccess() ? ResultCode.Success : ResultCode.Failed, result);
                }
            }
        });
        Yodo1HttpManage.getInstance().connect(info);
    }
}
