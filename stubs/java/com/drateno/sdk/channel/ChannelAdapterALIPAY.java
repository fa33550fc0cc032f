// Stand-in for the Alipay wallet channel (a billing service that can't be had here): the channel
// "ALIPAY" whose pay adapter is the wallet stand-in PayAdapterAlipay.
package com.drateno.sdk.channel;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.pay.PayAdapterAlipay;

public class ChannelAdapterALIPAY extends ChannelAdapterBase {

    @Override
    public String getChannelCode() {
        return "ALIPAY";
    }

    @Override
    public Class<?> getPayAdapterClass() {
        return PayAdapterAlipay.class;
    }
}
