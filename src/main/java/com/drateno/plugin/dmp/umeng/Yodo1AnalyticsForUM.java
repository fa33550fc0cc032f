/*
 * Adapts the analytics base class onto the Umeng game agent, its online-config agent and the
 * UMADplus tracker. The lifecycle, event, mission, payment, account and item calls each check
 * result_init. Until init runs, those calls silently do nothing. The track and super-property
 * calls go straight to UMADplus without that check. Online parameters are read live from the
 * config agent and fall back to the last JSON pushed to configureListener, which initOnlineConfig
 * registers. Track properties are buffered per event name by saveTrack until submitTrack sends and
 * drops them.
 */
package com.drateno.plugin.dmp.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.dplus.UMADplus;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.drateno.android.dmp.AdapterAnalyzeBase;
import com.drateno.android.dmp.Yodo1DMPAccount;
import com.drateno.android.dmp.Yodo1DMPPay;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class Yodo1AnalyticsForUM extends AdapterAnalyzeBase {
	private Context context;
	/**
	 * Set only by init; every game-agent call below is gated on it, so calls made before init are
	 * lost rather than queued.
	 */
	private boolean result_init = false;
	/**
	 * Static, so the latest online-config payload is shared by all instances; it stays null until
	 * the listener first fires, and until then getConfigParam relies on the live value alone.
	 */
	private static JSONObject jsonObject;

	@Override
	public void init(Context context) {
	    UMGameAgent.init(context);
	    
		// 关闭debug开关
		UMGameAgent.setDebugMode(false);
		result_init = true;
	}

	@Override
	public String getConfigParam(Context context, String paramName) {
		// 获取友盟在线参数，取不到时使用回调缓存的参数
		String result = OnlineConfigAgent.getInstance().getConfigParams(context, paramName);
		// The fallback applies only when the live value is null or empty; with a cache present,
		// optString turns a missing key into an empty string rather than null.
		if (TextUtils.isEmpty(result) && jsonObject != null) {
			result = jsonObject.optString(paramName);
		}
		YLog.i("getConfigParam key = " + paramName);
		YLog.i("getConfigParam result = " + result);
		
		return result;
	}
	
	/**
	 * 在线参数
	 */
	final UmengOnlineConfigureListener configureListener = new UmengOnlineConfigureListener() {  
	    @Override  
	    public void onDataReceived(JSONObject data) {
	    	YLog.d("获取到在线参数信息 ：  " + data);
	    	// Replaces the static cache read by getConfigParam, then writes the same JSON to
	    	// shared preferences under "OnlineConfigParams", using the context captured by
	    	// initOnlineConfig or onCreateApplication.
	    	jsonObject = data;
	    	
	    	YLog.d("获取到在线参数信息并存储到本地");
	    	Yodo1SharedPreferences.put(context, "OnlineConfigParams", data.toString());
	    }  
	};

	@Override
	public void initOnlineConfig(Context context) {
		// Keeps the application context rather than the caller's, so the listener's later
		// preference write holds no activity reference.
		this.context = context.getApplicationContext();
		
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
		OnlineConfigAgent.getInstance().setDebugMode(false);
		// 注册在线参数的监听器
	    OnlineConfigAgent.getInstance().setOnlineConfigListener(configureListener);
	}

	@Override
	public void onCreateApplication(Application application) {
		this.context = application.getApplicationContext();
	}

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		if(result_init) {
			UMGameAgent.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		if(result_init) {
			UMGameAgent.onPause(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		if(result_init) {
			// 退出sdk
			UMGameAgent.onKillProcess(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onEvent(Context context, String eventId,
			HashMap<String, Object> map) {
		YLog.d("Umeng  event  " + eventId);
		if(result_init) {
			// Values are turned into strings because the attribute map takes only strings, and
			// null values become empty strings; for example {"level": 3, "mode": null} becomes
			// {"level": "3", "mode": ""}.
			HashMap<String, String> attributes = new HashMap<String, String>();
			if(map != null ) {
				for (Entry<String, Object> entry : map.entrySet()) {
					String value = "";
					if(entry.getValue() != null) {
						value = entry.getValue().toString();
					}
					attributes.put(entry.getKey(), value);
				}
			}
			
			// An absent or empty map falls back to the event-only call, so no empty attribute map
			// is sent.
			if(attributes != null && attributes.size() > 0) {
				UMGameAgent.onEvent(context, eventId, attributes);
			} else {
				UMGameAgent.onEvent(context, eventId);
			}
		}
		
	}

	@Override
	public String getAnalyzeCode() {
		return "UMeng";
	}

	@Override
	public void missionBegin(String missionId) {
		YLog.d("Umeng  missionBegin   " + missionId);
		if(result_init) {
			UMGameAgent.startLevel(missionId);
		}
	}

	@Override
	public void missionCompleted(String missionId) {
		YLog.d("Umeng  missionCompleted   " + missionId);
		if(result_init) {
			UMGameAgent.finishLevel(missionId);
		}
	}

	/**
	 * 在友盟游戏分析中向服务器发送任务失败信息
	 * 
	 * @param missionId
	 *            该参数传入任务的名称
	 * @param cause
	 *            该参数传入发生错误的内容
	 */
	@Override
	public void missionFailed(String missionId, String cause) {

		if(result_init) {
			UMGameAgent.failLevel(missionId);
		}
	}
	
	@Override
	public void onChargeSuccess(Yodo1DMPPay payinfo) {
		
		if(result_init) {
			double price = payinfo.getProductPrice();
			double coin = payinfo.getCoin();
			int pay_type = 0;
			// Maps the pay channel onto the agent's pay-type code: 0 to 1, 1 to 4, 2 to 2, 4 to 5,
			// and any other channel, such as 3, to 1.
			switch (payinfo.getPayChannel()) {
			case 0:
				pay_type = 1;
				break;
			case 1:
				pay_type = 4;
				break;
			case 2:
				pay_type = 2;
				break;
			case 4:
				pay_type = 5;
				break;

			default:
				pay_type = 1;
				break;
			}
			
			// A negative price or coin is clamped to zero before reporting.
			if(price < 0) {
				price = 0;
			}
			if(coin < 0) {
				coin = 0;
			}
			UMGameAgent.pay(price, coin, pay_type);
		}
	}
	
	@Override
	public void setAccount(Yodo1DMPAccount yodo1DMPAccount) {
		if(result_init) {
			String accountId = yodo1DMPAccount.getAccountId();
			String loginType = yodo1DMPAccount.getAccountType();
			int level = yodo1DMPAccount.getLevel();
			
			// Only the exact type "REGISTERED" signs in by id alone; any other type, including
			// null, is passed as the provider alongside the id.
			if("REGISTERED".equals(loginType)) {
				//注册用户
				UMGameAgent.onProfileSignIn(accountId);
			} else {
				//匿名用户
				UMGameAgent.onProfileSignIn(loginType, accountId);
			}
			// A level of -100 skips the level update; any other value, including 0, goes through
			// setPlayerLevel, which repeats the init check.
			if(level != -100) {
				setPlayerLevel(level);
			}
		}
		
	}

	@Override
	public void logout() {
		if(result_init) {
			UMGameAgent.onProfileSignOff();
		}
	}

	@Override
	public void setPlayerLevel(int level) {
		if(result_init) {
			UMGameAgent.setPlayerLevel(level);
		}
		
	}
	
	@Override
	public void onReward(double amount, int sources, String missionID) {
		if(result_init) {
			if(amount < 0) {
				amount = 0;
			}
			// Sources outside 1 to 10 are forced to 1; for example, 0 or 11 is reported as 1,
			// while 7 passes through.
			if(sources < 1 || sources > 10) {
				sources = 1;
			}
			
			UMGameAgent.bonus(amount, sources);
		}
	}

	@Override
	public void onPurchanse(String skuName, int quantity, double amount) {
		if(result_init) {
			// A negative quantity or amount is clamped to zero; onUse below applies the same rule.
			if(quantity < 0) {
				quantity = 0;
			}
			if(amount < 0) {
				amount = 0;
			}
			
			UMGameAgent.buy(skuName, quantity, amount);
		}
	}

	@Override
	public void onUse(String skuName, int quantity, double amount) {
		if(result_init) {
			if(quantity < 0) {
				quantity = 0;
			}
			if(amount < 0) {
				amount = 0;
			}
			
			UMGameAgent.use(skuName, quantity, amount);
		}
	}

	
    /**
     * 按事件名暂存待提交的属性
     */
    private Map<String, Map<String, Object>> track_map = new HashMap<String, Map<String, Object>>();
	
	@Override
	public void onTrack(Context context, String event) {
		 // Sends the bare event and leaves any properties buffered for it in track_map untouched.
		 UMADplus.track(context, event);
	}

	@Override
	public void saveTrack(String event, String property, Object value) {
		// Creates the per-event map on first use; a repeated property name overwrites the earlier
		// value, so only the last value is submitted.
		Map<String, Object> properties = track_map.get(event);
		if(properties == null) {
			properties = new HashMap<String, Object>();
			track_map.put(event, properties);
		}
		
		properties.put(property, value);
	}

	@Override
	public void submitTrack(Context context, String event) {

		// Copies the buffered properties into a fresh map before sending, then removes the event,
		// so a second submitTrack for it logs an error instead of resending.
		Map<String, Object> properties = new HashMap<String, Object>();
		Map<String, Object> savedProperties = track_map.get(event);
		if(savedProperties != null) {
			for (Entry<String, Object> entry : savedProperties.entrySet()) {
				properties.put(entry.getKey(), entry.getValue());
				
				YLog.d("Umeng, submitTrack, submit key : " + entry.getKey() + ", value : " + entry.getValue());
			}
			UMADplus.track(context, event, properties);
			//将已提交的事件从列表中移除
			track_map.remove(event);
		} else {
			YLog.e("Umeng, submitTrack error, event not find, eventName = " + event);
		}
	}

	@Override
	public void onRegisterSuperProperty(Context context, String property,
			Object value) {
		UMADplus.registerSuperProperty(context, property, value);
	}

	@Override
	public void onUnregisterSuperProperty(Context context, String property) {
		UMADplus.unregisterSuperProperty(context, property);
	}

	@Override
	public String onGetSuperProperty(Context context, String propertyName) {
		Object result = UMADplus.getSuperProperty(context, propertyName);
		YLog.d("Umeng, onGetSuperProperty, result = " + result);
		// A missing property returns null rather than the string "null".
		return result != null ? result.toString() : null;
	}

	@Override
	public String onGetSuperPropertys(Context context) {
		String result = UMADplus.getSuperProperties(context);
		YLog.d("Umeng, onGetSuperProperty, result = " + result);
		return result;
	}

	@Override
	public void onClearSuperProperties(Context context) {
		UMADplus.clearSuperProperties(context);
	}

}
