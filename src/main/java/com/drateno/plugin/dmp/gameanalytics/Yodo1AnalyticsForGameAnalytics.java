/*
 * Passes the SDK's analytics calls on to the GameAnalytics library. init reads the game and secret
 * keys from basic config and sets the build to the app's version code. It then registers any
 * custom dimension, currency and item-type lists that the analytics builder provides, and
 * initializes last, so all configuration comes first. Activity resume, pause and stop are passed
 * to GAPlatform. Event, mission, charge, purchase, reward and use calls become design,
 * progression, business and resource events, while several lifecycle, account and level hooks do
 * nothing.
 */
package com.drateno.plugin.dmp.gameanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.gameanalytics.sdk.GAPlatform;
import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1AnalyticsBuilder;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Yodo1AnalyticsForGameAnalytics extends AdapterAnalyzeBase {

    private Activity activity;
    /**
     * Empty until init runs; as public statics they hold the keys read by the most recent init.
     */
    public static String gamekey = "";
    public static String secretkey = "";
    /**
     * Config names looked up through Yodo1PropertiesUtils to fetch the two keys.
     */
    public static final String GAME_KEY = "dmp_gameanalytics_gamekey";
    public static final String SECRET_KEY = "dmp_gameanalytics_secretkey";

    @Override
    public void init(Context context) {
        gamekey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(GAME_KEY);
        secretkey = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(SECRET_KEY);
        int versionCode = SysUtils.getVersionCode(context);
        // The build string is the decimal version code, so version code 42 becomes "42".
        GameAnalytics.configureBuild(String.valueOf(versionCode));
        ArrayList<String> dimensions1 = Yodo1AnalyticsBuilder.getInstance().getGaCustomDimensions01();
        ArrayList<String> dimensions2 = Yodo1AnalyticsBuilder.getInstance().getGaCustomDimensions02();
        ArrayList<String> dimensions3 = Yodo1AnalyticsBuilder.getInstance().getGaCustomDimensions03();
        ArrayList<String> gaResourceCurrencies = Yodo1AnalyticsBuilder.getInstance().getGaResourceCurrencies();
        ArrayList<String> gaResourceItemTypes =Yodo1AnalyticsBuilder.getInstance().getGaResourceItemTypes();
        // A null list skips that configure call entirely, while an empty list passes an empty
        // array.
        if(dimensions1 != null) {
           GameAnalytics.configureAvailableCustomDimensions01(getArray(dimensions1));
        }
        if(dimensions2 != null) {
            GameAnalytics.configureAvailableCustomDimensions02(getArray(dimensions2));
        }
        if(dimensions3 != null) {
            GameAnalytics.configureAvailableCustomDimensions03(getArray(dimensions3));
        }
        if(gaResourceCurrencies != null) {
            GameAnalytics.configureAvailableResourceCurrencies(getArray(gaResourceCurrencies));
        }
        if(gaResourceItemTypes != null) {
            GameAnalytics.configureAvailableResourceItemTypes(getArray(gaResourceItemTypes));
        }
        // The context is cast to Activity, so init must be given an Activity or the cast throws
        // ClassCastException.
        GameAnalytics.initializeWithGameKey((Activity) context, gamekey, secretkey);
        YLog.i("gamekey=="+gamekey);
    }

    /**
     * Copies the list into an array of the same size, keeping the order.
     */
    private String[] getArray(ArrayList<String> list) {
        String[] gameArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            gameArray[i] = list.get(i);
        }
        YLog.d("gameArray==" +gameArray.toString());
        return gameArray;
    }

    @Override
    public String getAnalyzeCode() {
        // Name by which this adapter identifies itself.
        return "GameAnalytics";
    }

    @Override
    public void onCreateApplication(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        GAPlatform.onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        GAPlatform.onActivityPaused(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        GAPlatform.onActivityStopped(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onEvent(Context context, String eventId, HashMap<String, Object> attributes) {
        // Only the event id is forwarded; the context and attributes are not used.
        GameAnalytics.addDesignEventWithEventId(eventId);
    }

    @Override
    public void missionBegin(String missionId) {
        // Mission begin, complete and fail map to the Start, Complete and Fail progression
        // statuses, with the mission id as the progression name.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Start, missionId);
    }

    @Override
    public void missionCompleted(String missionId) {
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Complete, missionId);
    }

    @Override
    public void missionFailed(String missionId, String cause) {
        // The cause argument is not sent.
        GameAnalytics.addProgressionEventWithProgressionStatus(GAProgressionStatus.Fail, missionId);
    }

    @Override
    public void setAccount(Yodo1DMPAccount dmpAccount) {

    }

    @Override
    public void setPlayerLevel(int playerLevel) {
    }

    @Override
    public void onChargeRequest(Yodo1DMPPay payinfo) {
    }

    @Override
    public void onChargeSuccess(Yodo1DMPPay payinfo) {
        String paymentType;
        // Pay channels 1, 2 and 4 each get a fixed label; any other value, including 3, gets the
        // default label.
        switch (payinfo.getPayChannel()) {
            case 1:
                paymentType = "微信";
                break;
            case 2:
                paymentType = "支付宝";
                break;
            case 4:
                paymentType = "运营商";
                break;
            default:
                paymentType = "渠道";
        }
        // The price is scaled to hundredths and rounded, so 0.99 becomes 99 and 6.0 becomes 600;
        // the product name fills both the item type and the item id.
        GameAnalytics.addBusinessEventWithCurrency(payinfo.getCurrencyType(),(int)Math.round(payinfo.getProductPrice()*100),payinfo.getProductName(),payinfo.getProductName(), paymentType ,null, "google_play",null);
    }

    @Override
    public void onPurchanse(String item, int itemNumber, double priceInVirtualCurrency) {
        // A purchase logs two resource events: the price leaves as a sink of "Coins", then
        // itemNumber units of the item come in as a source, with the item name used as the
        // currency.
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "Coins", (float) priceInVirtualCurrency, item, item);
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, item, itemNumber, "Coins", item);
    }

    @Override
    public void onReward(double virtualCurrencyAmount, int reason, String source) {
        // Rewards add the amount as a "Coins" source with item type "reward"; the reason and
        // source arguments are not sent.
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, "Coins", (float) virtualCurrencyAmount, "reward", "Coins");
    }

    @Override
    public void onUse(String item, int itemNumber, double priceInVirtualCurrency) {
        // Use logs itemNumber units of the item as a sink, with item type "Gameplay".
        GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, item, itemNumber, "Gameplay", item);
    }

    @Override
    public void setCustomDimension01(String value) {
        // Each of the three setters logs the value and then passes it unchanged to the matching
        // GameAnalytics dimension.
        YLog.i("dimensions1=="+value);
        GameAnalytics.setCustomDimension01(value);
    }

    @Override
    public void setCustomDimension02(String value) {
        YLog.i("dimensions2=="+value);
        GameAnalytics.setCustomDimension02(value);
    }

    @Override
    public void setCustomDimension03(String value) {
        YLog.i("dimensions3=="+value);
        GameAnalytics.setCustomDimension03(value);

    }

}
