/*
 * A channel subclass picks the class for each of its four adapter roles by overriding the
 * get...Class methods. By default each role uses its own base class. Each matching getter builds
 * its adapter on the first call with the no-argument constructor and caches it. The getters are
 * synchronized on the adapter object, so two threads cannot build two instances of the same role.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.BasicAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.sdk.adapter.function.UIAdapterBase;
import com.drateno.sdk.kit.YLog;

/**
 * 渠道适配器：一个渠道的基础、支付、UI、账号适配器，各自只创建一次
 */
public abstract class ChannelAdapterBase {
    private BasicAdapterBase basicAdapter;
    private PayAdapterBase payAdapter;
    private UIAdapterBase uiAdapter;
    private AccountAdapterBase accountAdapter;

    public abstract String getChannelCode();

    public Class<?> getBasicAdapterClass() {
        return BasicAdapterBase.class;
    }

    public Class<?> getPayAdapterClass() {
        return PayAdapterBase.class;
    }

    public Class<?> getUIAdapterClass() {
        return UIAdapterBase.class;
    }

    public Class<?> getAccountAdapterClass() {
        return AccountAdapterBase.class;
    }

    public synchronized BasicAdapterBase getBasicAdapter() {
        // A failed creation leaves the field null, so the next call tries again and logs again.
        if (basicAdapter == null) {
            basicAdapter = create(getBasicAdapterClass(), BasicAdapterBase.class);
        }
        return basicAdapter;
    }

    public synchronized PayAdapterBase getPayAdapter() {
        if (payAdapter == null) {
            payAdapter = create(getPayAdapterClass(), PayAdapterBase.class);
        }
        return payAdapter;
    }

    public synchronized UIAdapterBase getUIAdapter() {
        if (uiAdapter == null) {
            uiAdapter = create(getUIAdapterClass(), UIAdapterBase.class);
        }
        return uiAdapter;
    }

    public synchronized AccountAdapterBase getAccountAdapter() {
        if (accountAdapter == null) {
            accountAdapter = create(getAccountAdapterClass(), AccountAdapterBase.class);
        }
        return accountAdapter;
    }

    /**
     * base.cast checks the created object against the role's base class, so a class of the wrong
     * type fails here. That failure is logged the same way as a missing constructor, and both
     * return null.
     */
    private <T> T create(Class<?> clz, Class<T> base) {
        try {
            return base.cast(clz.newInstance());
        } catch (Exception e) {
            YLog.e("ChannelAdapterBase, " + getChannelCode() + " 无法实例化 " + clz + ": " + e);
            return null;
        }
    }
}
