/*
 * Forwards Android application and activity lifecycle events from one shared instance to the SDK's
 * helpers, account plugins, channel adapters, share adapters and the single recording adapter.
 * attachBaseContextApplication and onCreateApplication load properties and have the factories
 * build their plugins and adapters. onCreateApplication also sets up analytics, online config, the
 * builder, ads, share and recording, but only in the main process. initSDK moves setting values
 * and config parameters into the OPS and analytics builders. Each activity callback reaches its
 * helpers first, then account plugins, channel basic adapters, share adapters and the recording
 * adapter in that order, skipping map entries whose value is null.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.entity.Yodo1SDKSetting;
import com.drateno.android.sdk.factory.Yodo1RecAdapterFactory;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YOnlineConfigUtils;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * SDK帮助类，由它去代理SDK的初始化、生命周期的管理
 */
public class Yodo1CoreHelper implements ILifecycle {
    /**
     * Single shared helper, created lazily by getInstance and returned on every later call.
     */
    private static Yodo1CoreHelper instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private Yodo1CoreHelper() {
    }

    public static Yodo1CoreHelper getInstance() {
        // The first call creates and stores the helper; every later call returns that same object.
        if (instance == null) {
            instance = new Yodo1CoreHelper();
        }
        return instance;
    }

    /**
     * application上下文设置
     */
    @Override
    public void attachBaseContextApplication(Application mApp, Context base) {
        //context设置
        Yodo1Builder.getInstance().setApplication(mApp);

        //更新属性
        Yodo1PropertiesUtils.getInstance().initProperties(mApp);

        //账户IO
        AccountPluginFactory.getInstance().initAccountPlugin(mApp);

        //渠道IO
        ChannelAdapterFactory.getInstance().initChannelAdapters(mApp);

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        // Only channel adapters receive attachBaseContext here; the account plugins built above
        // get no callback from this method. Each non-null adapter is reached through its basic
        // adapter, with the same application and base context passed on.
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().attachBaseContextApplication(mApp, base);
            }
        }
    }

    /**
     * application初始化，只在主进程中执行
     */
    @Override
    public void onCreateApplication(Application mApp) {
        // The process name is looked up from the current pid, so each process of the app computes
        // its own name here.
        String processName = SysUtils.getProcessName(mApp, android.os.Process.myPid());
        YLog.i("Application createApp, processName = " + processName);
        // Setup runs only when the process name equals the package name, which is the default name
        // of an app's main process. For example, with package com.example.game a process declared
        // as :push is named com.example.game:push, fails this check, logs its name and returns
        // with nothing initialized.
        if (mApp.getPackageName().equals(processName)) {

            YLog.i("Application createApp, channel application onCreate, begin ...");
            // Start time for the duration logged at the end, covering only main-process setup.
            long beginTime = System.currentTimeMillis();

            //更新属性
            Yodo1PropertiesUtils.getInstance().initProperties(mApp);

            //统计的初始化
            Yodo1AnalyticsHelper.getInstance().initAnalyticsAdapter(mApp);

            //在线参数的初始化
            Yodo1AnalyticsHelper.getInstance().initOnlineConfig(mApp);
            // YOnlineConfigUtils is set up right after the analytics helper's online config, and
            // both come before Yodo1Builder.create and the ad helper init.
            YOnlineConfigUtils.init(mApp);

            //context设置
            Yodo1Builder.getInstance().create(mApp);

            //广告的初始化
            Yodo1AdvertHelper.getInstance().init(mApp);

            //账户IO
            AccountPluginFactory.getInstance().initAccountPlugin(mApp);

            //渠道IO
            ChannelAdapterFactory.getInstance().initChannelAdapters(mApp);

            //初始化分享
            Yodo1ShareAdapterFactory.getInstance().initShareAdapters(mApp);

            //录制的初始化
            Yodo1RecAdapterFactory.getInstance().initRecAdapter(mApp);

            //回调调用
            Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
            // Application hooks start only after every factory above has built its plugins or
            // adapters, so each hook runs with all of them already in place. Account plugins go
            // first.
            Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
            while (pluginIterator.hasNext()) {
                Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
                if (entry.getValue() != null) {
                    entry.getValue().onCreateApplication(mApp);
                }
            }

            //回调调用
            Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
            // Channel adapters get the hook through their basic adapter, after all account
            // plugins.
            Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
            while (channelIterator.hasNext()) {
                Entry<String, ChannelAdapterBase> entry = channelIterator.next();
                if (entry.getValue() != null) {
                    entry.getValue().getBasicAdapter().onCreateApplication(mApp);
                }
            }

            //回调调用
            Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
            // Share adapters, built by initShareAdapters above, are called after the channel
            // adapters.
            Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
            while (shareIterator.hasNext()) {
                Entry<String, ShareAdapterBase> entry = shareIterator.next();
                if (entry.getValue() != null) {
                    entry.getValue().onCreateApplication(mApp);
                }
            }

            //回调调用
            if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
                // The recording adapter is one optional object rather than a map; nothing is
                // called when the factory holds none.
                Yodo1RecAdapterFactory.getInstance().getAdapter().onCreateApplication(mApp);
            }

            // Elapsed milliseconds since beginTime; for example, a start at 1000 and an end at
            // 1350 logs time = 350.
            long time = System.currentTimeMillis() - beginTime;
            YLog.i("Yodo1SDK, application onCreate end, time = " + time);
        }
    }

    /**
     * SDK内部初始化：OPS和统计的设置
     */
    public void initSDK(Activity activity, Yodo1SDKSetting setting) {

        //OPS的设置
        if (setting != null) {
            // OPS is created only for a non-null setting, from its app key and region code plus
            // the CHANNEL_CODE_PUBLISH config parameter. With a null setting OPS is not touched,
            // but the analytics keys below are still applied.
            Yodo1OPSBuilder.getInstance().create(activity, setting.getAppkey(), setting.getRegionCode(), Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_PUBLISH"));
        }

        //统计
        Yodo1AnalyticsBuilder.getInstance().setKey_talkingdata_appid(Yodo1GameUtils.getConfigParameter("dmp_key_talkingdata_appid"));
        // CHANNEL_CODE_DMP serves as the channel id for both the talkingdata key and the tdga ad
        // key.
        Yodo1AnalyticsBuilder.getInstance().setKey_talkingdata_channelid(Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_DMP"));
        Yodo1AnalyticsBuilder.getInstance().setKey_tdga_ad_appid(Yodo1GameUtils.getConfigParameter("dmp_key_talkingdata_ad_appid"));
        Yodo1AnalyticsBuilder.getInstance().setKey_tdga_ad_channelid(Yodo1GameUtils.getConfigParameter("CHANNEL_CODE_DMP"));
        Yodo1AnalyticsBuilder.getInstance().setKey_tongrd_appkey(Yodo1GameUtils.getConfigParameter("dmp_key_tongrd_appkey"));
        // GA currencies, item types and the three custom dimensions are copied only when the
        // setting and its config info both exist. Otherwise an error is logged and those builder
        // values are left as they were.
        if(setting != null && setting.getConfigInfo() != null){
            Yodo1AnalyticsBuilder.getInstance().setGaResourceCurrencies(setting.getConfigInfo().getGaResourceCurrencies());
            Yodo1AnalyticsBuilder.getInstance().setGaResourceItemTypes(setting.getConfigInfo().getGaResourceItemTypes());

            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions01(setting.getConfigInfo().getGaCustomDimensions01());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions02(setting.getConfigInfo().getGaCustomDimensions02());
            Yodo1AnalyticsBuilder.getInstance().setGaCustomDimensions03(setting.getConfigInfo().getGaCustomDimensions03());
        }else {
            YLog.e("yodo1setting赋值失败,是空的");
        }

        // Analytics start last, after every key above has been set on the builder.
        Yodo1AnalyticsHelper.getInstance().initWithAnalytics(activity);
    }

    /**
     * Unlike onStart, activity creation also passes the activity to Yodo1Builder and then to the
     * analytics helper before the ad helper. The whole dispatch is timed and logged.
     */
    @Override
    public void onCreate(Activity activity) {
        long beginTime = System.currentTimeMillis();

        //设置activity
        Yodo1Builder.getInstance().onCreateActivity(activity);

        //统计的插件的回调处理
        Yodo1AnalyticsHelper.getInstance().onCreate(activity);

        //回调调用
        Yodo1AdvertHelper.getInstance().onCreate(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        // Account plugins get the callback only after the builder and the analytics and ad helpers
        // have received the activity.
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onCreate(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onCreate(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onCreate(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            // Same optional recording adapter as in onCreateApplication; when the factory holds
            // none, only the plugins and adapters above are called.
            Yodo1RecAdapterFactory.getInstance().getAdapter().onCreate(activity);
        }
        // The elapsed time covers every callback above for this activity, including all plugins
        // and adapters.
        long time = System.currentTimeMillis() - beginTime;
        YLog.i("Yodo1SDK, Activity onCreate end, time = " + time);
    }

    /**
     * Start reaches the ad helper but neither Yodo1Builder nor the analytics helper. Like
     * onCreate, the dispatch is timed and logged.
     */
    @Override
    public void onStart(Activity activity) {
        long beginTime = System.currentTimeMillis();

        //回调调用
        Yodo1AdvertHelper.getInstance().onStart(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onStart(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onStart(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onStart(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onStart(activity);
        }
        long time = System.currentTimeMillis() - beginTime;
        YLog.i("Yodo1SDK, Activity onStart end, time = " + time);
    }

    /**
     * Yodo1Builder is updated before any helper, plugin or adapter is called, and analytics then
     * runs ahead of the ad helper. No timing is logged here.
     */
    @Override
    public void onResume(Activity activity) {
        //设置activity(针对最后一个resume的)
        Yodo1Builder.getInstance().onResumeActivity(activity);

        //统计的插件的回调处理
        Yodo1AnalyticsHelper.getInstance().onResume(activity);

        //回调调用
        Yodo1AdvertHelper.getInstance().onResume(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onResume(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onResume(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onResume(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onResume(activity);
        }
    }

    /**
     * Pause reaches the analytics and ad helpers. Yodo1Builder is not called, unlike in onResume,
     * onStop and onDestroy.
     */
    @Override
    public void onPause(Activity activity) {
        //统计的插件的回调处理
        Yodo1AnalyticsHelper.getInstance().onPause(activity);

        //回调调用
        Yodo1AdvertHelper.getInstance().onPause(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onPause(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onPause(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onPause(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onPause(activity);
        }
    }

    /**
     * Restart goes to the ad helper and then to the plugins and adapters; neither Yodo1Builder nor
     * the analytics helper is called.
     */
    @Override
    public void onRestart(Activity activity) {
        //回调调用
        Yodo1AdvertHelper.getInstance().onRestart(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onRestart(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onRestart(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onRestart(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onRestart(activity);
        }
    }

    /**
     * Yodo1Builder is told about the stop before any other listener runs. The analytics helper
     * gets no stop callback.
     */
    @Override
    public void onStop(Activity activity) {
        //移除设置activity
        Yodo1Builder.getInstance().onStopActivity(activity);

        //回调调用
        Yodo1AdvertHelper.getInstance().onStop(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onStop(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onStop(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onStop(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onStop(activity);
        }
    }

    /**
     * Builder removal comes first, then analytics through its onDestory method and then the ad
     * helper, all before the plugins and adapters.
     */
    @Override
    public void onDestroy(Activity activity) {
        //移除设置activity
        Yodo1Builder.getInstance().onDestroyActivity(activity);

        //回调调用
        Yodo1AnalyticsHelper.getInstance().onDestory(activity);

        //回调调用
        Yodo1AdvertHelper.getInstance().onDestroy(activity);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onDestroy(activity);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onDestroy(activity);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onDestroy(activity);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onDestroy(activity);
        }
    }

    /**
     * The body is empty, so permission results are passed to no helper, plugin or adapter.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permission, int[] grantResult) {

    }

    /**
     * Of the callbacks here, only activity results reach the pay helper, which runs right after
     * the ad helper. The request code, result code and intent go unchanged to every receiver.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent result) {
        //回调调用
        Yodo1AdvertHelper.getInstance().onActivityResult(activity, requestCode, resultCode, result);

        //回调调用
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, result);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onActivityResult(activity, requestCode, resultCode, result);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onActivityResult(activity, requestCode, resultCode, result);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onActivityResult(activity, requestCode, resultCode, result);
            }
        }
        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onActivityResult(activity, requestCode, resultCode, result);
        }
    }

    /**
     * New intents go to the ad helper and then to the plugins and adapters, with the same intent
     * object passed to each.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        //回调调用
        Yodo1AdvertHelper.getInstance().onNewIntent(activity, intent);

        //回调调用
        Map<String, Yodo1AccountPluginBase> plugins = AccountPluginFactory.getInstance().getAllPlugins();
        Iterator<Entry<String, Yodo1AccountPluginBase>> pluginIterator = plugins.entrySet().iterator();
        while (pluginIterator.hasNext()) {
            Entry<String, Yodo1AccountPluginBase> entry = pluginIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onNewIntent(activity, intent);
            }
        }

        //回调调用
        Map<String, ChannelAdapterBase> channelAdapters = ChannelAdapterFactory.getInstance().getAllChannelAdapter();
        Iterator<Entry<String, ChannelAdapterBase>> channelIterator = channelAdapters.entrySet().iterator();
        while (channelIterator.hasNext()) {
            Entry<String, ChannelAdapterBase> entry = channelIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().getBasicAdapter().onNewIntent(activity, intent);
            }
        }

        //回调调用
        Map<String, ShareAdapterBase> shareAdapters = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter();
        Iterator<Entry<String, ShareAdapterBase>> shareIterator = shareAdapters.entrySet().iterator();
        while (shareIterator.hasNext()) {
            Entry<String, ShareAdapterBase> entry = shareIterator.next();
            if (entry.getValue() != null) {
                entry.getValue().onNewIntent(activity, intent);
            }
        }

        //回调调用
        if (Yodo1RecAdapterFactory.getInstance().getAdapter() != null) {
            Yodo1RecAdapterFactory.getInstance().getAdapter().onNewIntent(activity, intent);
        }
    }
}
