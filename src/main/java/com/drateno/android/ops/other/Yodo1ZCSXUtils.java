package com.drateno.android.ops.other;

import android.content.Context;

import com.drateno.android.ops.net.HttpConnInfo;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.net.Yodo1RequestListener;
import com.drateno.android.ops.net.Yodo1SDKResponse;
import com.drateno.android.ops.utils.Yodo1OpsCallback.ResultCode;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Network-permission gate for the ZCSX publish channel: there, the device asks the ops server for
 * WAN access with its IP before any ops request. Every other channel is let through at once.
 */
public class Yodo1ZCSXUtils {
    public static final String CHANNEL_ZCSX = "ZCSX";
    public static final int REQUEST_TYPE_accessWan = 31;

    private static final String PATH_ACCESS_WAN = "/zcsx/accesswan";

    private static Yodo1ZCSXUtils instance;

    public static synchronized Yodo1ZCSXUtils getInstance() {
        if (instance == null) {
            instance = new Yodo1ZCSXUtils();
        }
        return instance;
    }

    /**
     * Calls back Success right away on channels other than ZCSX; on ZCSX, once the server has
     * answered (Success when it grants access, Failed otherwise), on the UI thread.
     */
    public void getNetPermissionForZCSX(Context context, final Yodo1ZCSXCallback callback) {
        if (!CHANNEL_ZCSX.equals(Yodo1OPSBuilder.getInstance().getGamePublishChannelCode())) {
            callback.onResultForNetPermission(ResultCode.Success);
            return;
        }
        String body = "{}";
        try {
            JSONObject params = new JSONObject();
            params.put("ip", getLocalIp());
            params.put("pass", "1");
            body = params.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpConnInfo info = new HttpConnInfo(Yodo1OPSBuilder.getInstance().getOpsUrl(PATH_ACCESS_WAN));
        info.setMethod("POST");
        info.setZCSXPostData(body);
        info.setHeader("Content-Type", "application/json");
        info.setListener(REQUEST_TYPE_accessWan, null, new Yodo1RequestListener() {
            @Override
            public void onYodo1RequestComplete(Yodo1SDKResponse response) {
                YLog.i("Yodo1ZCSXUtils, WAN access " + (response.isSuccess() ? "granted" : "refused"));
                callback.onResultForNetPermission(response.isSuccess() ? ResultCode.Success : ResultCode.Failed);
            }
        });
        Yodo1HttpManage.getInstance().connect(info);
    }

    /**
     * @return the first IPv4 address that is not loopback, or ""
     */
    private static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
