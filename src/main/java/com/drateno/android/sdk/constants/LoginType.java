package com.drateno.android.sdk.constants;

/**
 * 登录方式
 * The numbers follow the Unity bridge (1 Device, 2 Google); the channel code names the account
 * plugin (or OPS channel) the type logs in through and becomes the user's "from".
 */
public enum LoginType {

    Channel(0, "Channel"),
    Device(1, "Device"),
    /**
     * Declared out of numeric order. getEntry matches by number, not by position, so the order is
     * harmless.
     */
    Drateno(6, "Drateno"),
    Google(2, "GooglePlay"),
    QQ(3, "QQ"),
    Wechat(4, "WECHAT"),
    Sina(5, "SINA");

    private final int value;
    private final String channelCode;

    LoginType(int value, String channelCode) {
        this.value = value;
        this.channelCode = channelCode;
    }

    /**
     * @return the type with this number, null for an unknown number
     */
    public static LoginType getEntry(int value) {
        // Linear search over the seven values: getEntry(6) gives Drateno, getEntry(7) gives null.
        for (LoginType type : LoginType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
