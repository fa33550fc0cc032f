// Stand-in for the WeChat Pay wallet channel (a billing service that can't be had here): the
// channel "WECHAT" whose pay adapter is the wallet stand-in PayAdapterWechat.
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.pay.PayAdapterWechat;

public class ChannelAdapterWECHAT extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return "WECHAT";
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterWechat.class;
    }
}
