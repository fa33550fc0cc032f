/*
 * Connects in-app purchases from Unity to Yodo1Purchase and reports results back as JSON strings
 * through UnityYodo1SDK.unitySendMessage. Each request method stores the Unity game object and
 * method name, then forwards the request. The single listener registered in init sends each result
 * to whichever target was stored last. The Activity is captured once, when the singleton is built,
 * so UnityYodo1SDK.onCreate must store it first; with no Activity, requests are skipped and Unity
 * gets no reply.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1PurchaseListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.exception.ProductNotFindException;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.open.Yodo1Purchase;
import com.drateno.sdk.kit.YLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Payment {

    private static String TAG = UnityYodo1Payment.class.getSimpleName();

    private static UnityYodo1Payment instance = null;
    /**
     * These are the values written to the "code" field for a cancelled or failed payment; other
     * payment codes pass through unchanged.
     */
    private int PaymentCannel = 0;
    private int PaymentSuccess = 1;
    private int PaymentFail = 2;
    private Activity activity = null;
    private List<ProductData> mProductsData = null;
    /**
     * Target of every listener callback, overwritten by each request; if a second request starts
     * before the first replies, both replies go to the second target.
     */
    private String gameObjcetName = null;
    private String callbackName = null;         // 回调方法名

    public static UnityYodo1Payment getInstance()
    {
        if (null == instance) {
            instance = new UnityYodo1Payment();
        }
        return instance;
    }

    public UnityYodo1Payment()
    {
        // Read only here, so a later change to the stored Activity is not seen by this instance.
        this.activity = UnityYodo1SDK.getActivity();
        init();
    }

    private void reset()
    {
        this.gameObjcetName = null;
        this.callbackName = null;
    }

    private void init() {
        // Registers the one purchase listener. Pay results and the query, restore and verify lists
        // are converted to JSON tagged with the matching UnityFlag code.
        mProductsData = new ArrayList<>();
        // 初始化支付服务
        Yodo1Purchase.init(activity, new Yodo1PurchaseListener() {
            @Override
            public void purchased(int code, String orderID, ProductData productData, PayType payType) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertPayResultToJsonStr(code, productData, orderID));
            }

            @Override
            public void queryProductInfo(int resultCode, List<ProductData> list) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertRestoreResultToJsonStr(UnityFlag.FLAG_QUERY_PRODUCT, resultCode, list));
            }

            @Override
            public void restorePurchased(int restoreCode, List<ProductData> list) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertRestoreResultToJsonStr(UnityFlag.FLAG_RESTORE_PRODUCT, restoreCode, list));
            }

            @Override
            public void inAppVerifyPurchased(int verifyCode, List<ProductData> list) {
                UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertRestoreResultToJsonStr(UnityFlag.FLAG_VERIFY_PRODUCT, verifyCode, list));
            }
        });
    }

    public void purchase(String productCode, int payType, String gameObjName, String method)
    {
        YLog.d("Yodo1SDK, Unity call Android --- purchase ...");
        boolean couldRequestProductDetails = true;
        this.gameObjcetName = gameObjName;
        this.callbackName = method;
        if (activity == null) {
            couldRequestProductDetails = false;
        }
        if (couldRequestProductDetails) {
            try {
                // When build throws ProductNotFindException, the catch replies at once with code
                // 2, an empty orderId and no uniformProductId.
                ProductData data = ProductData.build(productCode);
                PayType _payType = PayType.channel;
                // 1 maps to wechat, 2 to alipay and 4 to carriers; 3 or any other value falls back
                // to channel, so payType 7 pays through channel.
                switch (payType) {
                    case 1:
                        _payType = PayType.wechat;
                        break;
                    case 2:
                        _payType = PayType.alipay;
                        break;
                    case 4:
                        _payType = PayType.carriers;
                        break;
                    default:
                        _payType = PayType.channel;
                        break;
                }
                Yodo1Purchase.pay(this.activity, _payType, data, null);
            } catch (ProductNotFindException e) {
                e.printStackTrace();
                UnityYodo1SDK.unitySendMessage(this.gameObjcetName, this.callbackName, this.convertPayResultToJsonStr(Yodo1PurchaseListener.ERROR_CODE_FAIELD, null, ""));
            }
        }
    }

    public void requestProductsData(String gameObjName, String method)
    {
        YLog.d("Yodo1SDK, Unity call Android --- requestProductsData ...");
        boolean couldRequestProductDetails = true;
        this.gameObjcetName = gameObjName;
        this.callbackName = method;
        if (activity == null) {
            couldRequestProductDetails = false;
        }
        if (couldRequestProductDetails) {
            Yodo1Purchase.queryProducts(activity);
        }
    }

    public void requestProductsDataById(String productCode, String gameObjName, String method)
    {
        YLog.d("Yodo1SDK, Unity call Android --- requestProductsDataById ...");
        boolean couldRequestProductDetails = true;
        this.gameObjcetName = gameObjName;
        this.callbackName = method;
        if (activity == null) {
            couldRequestProductDetails = false;
        }
        if (couldRequestProductDetails) {
            Yodo1Purchase.queryProductsById(activity, productCode);
        }
    }

    public void restorePurchases(String gameObjName, String method)
    {
        YLog.d("Yodo1SDK, Unity call Android --- restorePurchases ...");
        boolean couldRequestProductDetails = true;
        this.gameObjcetName = gameObjName;
        this.callbackName = method;
        if (activity == null) {
            couldRequestProductDetails = false;
        }
        if (couldRequestProductDetails) {
            Yodo1Purchase.restorePurchase(activity);
        }
    }

    public void verifyPurchases(String gameObjName, String method)
    {
        YLog.d("Yodo1SDK, Unity call Android --- verifyPurchases ...");
        boolean couldRequestProductDetails = true;
        this.gameObjcetName = gameObjName;
        this.callbackName = method;
        if (activity == null) {
            couldRequestProductDetails = false;
        }
        if (couldRequestProductDetails) {
            Yodo1Purchase.inAppVerify(activity);
        }
    }

    public void sendGoods(String orderId)
    {
        YLog.d("Yodo1SDK, Unity call Android --- sendGoods ...");
        // Wraps the single order id in a one-element array.
        Yodo1Purchase.sendGoods(new String[]{orderId});
    }

    public String getPayTypeList()
    {
        // Every key starts at 0 and is set to 1 only if the pay type list contains it; a list
        // holding only alipay gives {"wechat":0,"alipay":1,"channel":0,"carriers":0}.
        JSONObject obj = new JSONObject();
        List<PayType> list = Yodo1Purchase.getPayTypeList(activity);

        try {
            obj.put("wechat", 0);
            obj.put("alipay", 0);
            obj.put("channel", 0);
            obj.put("carriers", 0);

            for (int i = 0; i < list.size(); i++) {
                PayType type = list.get(i);
                // Matches by the numeric value each PayType exposes through val().
                if (type.val() == PayType.wechat.val()) {
                    obj.put("wechat", 1);
                }
                if (type.val() == PayType.alipay.val()) {
                    obj.put("alipay", 1);
                }
                if (type.val() == PayType.channel.val()) {
                    obj.put("channel", 1);
                }
                if (type.val() == PayType.carriers.val()) {
                    obj.put("carriers", 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unity receives null when building the JSON fails.
            return null;
        }
        return obj.toString();
    }

    private String convertPayResultToJsonStr(int resultCode, ProductData productData, String orderId)
    {
        // Only fail and cancel are remapped, fail to 2 and cancel to 0; success and any other code
        // are sent as received.
        if (resultCode == Yodo1PurchaseListener.ERROR_CODE_FAIELD) {
            resultCode = PaymentFail;
        }else if(resultCode == Yodo1PurchaseListener.ERROR_CODE_CANCEL){
            resultCode = PaymentCannel;
        }
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            // The key is spelled "resulType" here and in the list builder below, and readers must
            // use that exact spelling.
            obj.put("resulType", UnityFlag.FLAG_PAY);
            obj.put("code", resultCode);
            obj.put("orderId", orderId);

            // The failure path in purchase passes null, so that reply has no uniformProductId key.
            if (productData != null) {
                obj.put("uniformProductId", productData.getProductId());
            }

            jsonStr = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns an empty string if building the JSON fails.
        return jsonStr;
    }

    private String convertRestoreResultToJsonStr(int flag, int resultCode, List<ProductData> products)
    {
        String jsonStr = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("resulType", flag);
            obj.put("code", resultCode);

            // The product array is added only on success, so a failed restore sends just
            // {"resulType":2002,"code":...}; these codes are not remapped.
            if (resultCode == Yodo1PurchaseListener.ERROR_CODE_SUCCESS) {
                JSONArray jsonArr = new JSONArray();
                for (ProductData item : products) {
                    // Each product is serialized by its own getJson.
                    jsonArr.put(item.getJson());
                }
                obj.put("data", jsonArr);
            }
            jsonStr = obj.toString();
        } catch (JSONException e) {

        }
        // A JSON error is swallowed, and an empty string is sent to Unity.
        return jsonStr;
    }
}
