package com.drateno.android.sdk.entity;

/**
 * 广告事件. The name is also the analytics label the advert helper reports for the event.
 */
public enum AdEvent {
    /**
     * value() is fixed per event and separate from ordinal(): DISPLAY is 1, though its ordinal is
     * 0.
     */
    DISPLAY(1, "display"),
    CLICK(2, "click"),
    CLOSE(3, "close"),
    FINISH(4, "finish"),
    ERROR(5, "error");

    private final int value;
    private final String name;

    AdEvent(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int value() {
        return value;
    }

    public String getName() {
        return name;
    }
}
