/*
 * Receives a result code and the product list from a channel's product query.
 */
package com.drateno.sdk.adapter.callback;

import com.drateno.sdk.adapter.entity.ChannelPayInfo;

import java.util.List;

public interface ChannelSDKRequestProductCallback {

    void onResult(int code, List<ChannelPayInfo> products);
}
