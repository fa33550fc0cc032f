package com.drateno.share.constants;

/**
 * Share platforms. Each value is one bit, so a set of platforms travels as an int bit mask (for
 * example Unity's "snsType", ChannelShareInfo's shareplatform); Yodo1SNSTypeAll holds all five bits.
 */
public enum Yodo1SNSType {
    Yodo1SNSTypeNone(0),
    Yodo1SNSTypeWeixinMoments(1),
    Yodo1SNSTypeWeixinContacts(1 << 1),
    Yodo1SNSTypeTencentQQ(1 << 2),
    Yodo1SNSTypeSinaWeibo(1 << 3),
    Yodo1SNSTypeFacebook(1 << 4),
    /**
     * (1 << 5) - 1 = 31 = 0b11111, the OR of the five platform bits. Adding a platform means
     * raising this shift.
     */
    Yodo1SNSTypeAll((1 << 5) - 1);

    private final int value;

    Yodo1SNSType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
