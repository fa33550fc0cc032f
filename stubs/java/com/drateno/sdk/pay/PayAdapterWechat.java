// Stand-in for the WeChat Pay wallet's pay SDK (a billing service that can't be had here): it
// answers as the Alipay stand-in does, with the same test hooks.
package com.drateno.sdk.pay;

public class PayAdapterWechat extends PayAdapterAlipay {
}
