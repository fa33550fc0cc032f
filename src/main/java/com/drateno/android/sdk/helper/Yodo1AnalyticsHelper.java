/*
 * Forwards game analytics calls to a manager class loaded by name at run time, so the app builds
 * and runs whether or not that class is packaged. Each public method resolves the class through
 * getChannelClass and looks up a declared method by a name constant and exact parameter types. It
 * then invokes that method on a new instance made with the no-argument constructor. A missing
 * class is logged; reflection failures are printed and logged, never rethrown. Most gameplay,
 * account and payment methods first run check, which needs the Context stored by initWithAnalytics
 * or initOnlineConfig.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.drateno.android.sdk.exception.Yodo1CheckSignException;
import com.drateno.sdk.kit.MD5EncodeUtil;
import com.drateno.sdk.kit.SHAUtils;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1PropertiesUtils;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the helper only through getInstance; its only instance field is the stored
 * application Context.
 */
public class Yodo1AnalyticsHelper{
	/**
	 * Joined with separator and CLASS_NAME or FACTORY_CLASS_NAME to form the fully qualified names
	 * given to Class.forName, so the manager and the factory must sit in this package.
	 */
	public static final String PACKAGENAME_COMMON = "com.drateno.android.dmp";
	public static final String CLASS_NAME = "Yodo1AnalyticsManager";
	public static final String FACTORY_CLASS_NAME = "Yodo1AnalyticsAdapterFactory";
	/**
	 * Each METHOD_ constant is the exact name looked up with getDeclaredMethod on the loaded
	 * class. If a constant and its target method drift apart, that call fails with
	 * NoSuchMethodException, which is only printed and logged.
	 */
	public static final String METHOD_INIT = "initWithAnalytics";
	public static final String METHOD_INIT_ONLINE_CONFIG = "initOnlineConfig";
	public static final String METHOD_EVENT = "event";
	public static final String METHOD_UM_GETCONFIGPARAM = "getOnlineConfigParams";
	public static final String METHOD_ONCREATE = "onCreate";
	public static final String METHOD_ONRESUME = "onResume";
	public static final String METHOD_ONPAUSE = "onPause";
	public static final String METHOD_ONDESTORY = "onDestory";
	public static final String METHOD_MESSION_BEGIN = "missionBegin";
	public static final String METHOD_MESSION_COMPLETED = "missionCompleted";
	public static final String METHOD_MESSION_FAILED = "missionFailed";
	public static final String METHOD_ACCOUNT = "setAccount";
	public static final String METHOD_LOGIN = "login";// 玩家登录时使用
	public static final String METHOD_LOGOUT = "logout"; // 登出
	public static final String METHOD_ACCOUNT_LEVEL = "setPlayerLevel"; // 玩家等级
	public static final String METHOD_PAY_REQUEST = "onChargeRequest"; // 支出
	public static final String METHOD_PAY_SUCCESS = "onChargeSuccess"; // 支出
	public static final String METHOD_COIN_REWARD = "onReward"; // 获得虚拟币
	public static final String METHOD_COIN_PURCHANSE = "onPurchanse"; // 使用虚拟币购买物品
	public static final String METHOD_COIN_USE = "onUse"; // 使用虚拟币购买道具
	public static final String METHOD_CREATE_ROLE = "createRole"; // 玩家创建角色
	public static final String METHOD_TRACK = "onTrack";
	public static final String METHOD_SAVE_TRACK = "saveTrack";
	public static final String METHOD_SUBMIT_TRACK = "submitTrack";
	public static final String METHOD_REGISTER_SUPER_PROPERTY = "onRegisterSuperProperty";
	public static final String METHOD_UNREGISTER_SUPER_PROPERTY = "onUnregisterSuperProperty";
	public static final String METHOD_GET_SUPER_PROPERTY = "onGetSuperProperty";
	public static final String METHOD_GET_SUPER_PROPERTYS = "onGetSuperPropertys";
	public static final String METHOD_CLEAR_SUPER_PROPERTY = "onClearSuperProperties";
	public static final String METHOD_INIT_ADAPTER = "initAnalyticsAdapter";
	public static final String METHOD_CUSTOMDIMENSION01 = "setCustomDimension01";
	public static final String METHOD_CUSTOMDIMENSION02 = "setCustomDimension02";
	public static final String METHOD_CUSTOMDIMENSION03 = "setCustomDimension03";
	/**
	 * Joins PACKAGENAME_COMMON and the class name into the dotted form that Class.forName expects.
	 */
	public static final String separator = ".";

	/**
	 * Application Context, written only by initWithAnalytics and initOnlineConfig and read by
	 * check; it stays null until one of them has run.
	 */
	private Context context;
	/**
	 * Lazily created singleton, guarded by the synchronized getInstance.
	 */
	private static Yodo1AnalyticsHelper instance;

	private Yodo1AnalyticsHelper() {
	}

	/**
	 * Synchronized on the class so two threads calling at once cannot each create an instance;
	 * every later call returns the same object.
	 */
	public synchronized static Yodo1AnalyticsHelper getInstance() {
		if (instance == null) {
			instance = new Yodo1AnalyticsHelper();
		}
		return instance;
	}

	/**
	 * 通过反射加载统计管理类, 未找到时返回 null
	 * */
	private Class getChannelClass() {
		Class clz = null;
		// Resolved by name on every call, with no caching, so each public method pays one forName
		// lookup. When the class is absent the stack trace is printed and null is returned, which
		// callers report as interface not found.
		String interfaceName = PACKAGENAME_COMMON + separator + CLASS_NAME;
		try {
			clz = Class.forName(interfaceName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return clz;
	}

	/**
	 * Builds the app's fingerprint as the SHA of its signing signature with every "-" removed,
	 * then MD5-encoded. Passes if that equals any trimmed entry of the comma-separated check_sign
	 * config value: "A, B" splits into "A" and " B", and trimming lets a fingerprint equal to B
	 * pass. An empty value or no match throws, so callers of checked methods must handle the
	 * exception. It reads the stored context.
	 */
	private void check() throws Yodo1CheckSignException {
		/* 检查签名 */
		String appSign = SHAUtils.getSHA(SysUtils.getSignature(context));
		// Dashes are stripped before the MD5 step, so configured entries must be computed from the
		// dash-free form.
		appSign = appSign.replace("-", "");
		appSign = MD5EncodeUtil.MD5Encode(appSign);
		String value = Yodo1PropertiesUtils.getInstance().getBasicConfigValue(
				"check_sign");
		if (!TextUtils.isEmpty(value)) {
			String[] signs = value.split(",");
			if (signs != null) {
				for (int i = 0; i < signs.length; i++) {
					// Only the configured entry is trimmed; the comparison itself is exact and
					// case-sensitive.
					if (appSign.equals(signs[i].trim())) {
						return;
					}
				}
			}
		}
		// Reached both when the config value is empty and when no entry matches; every checked
		// method then throws before any data is sent.
		YLog.e("Yodo1Analytics, " + "验证签名失败! 将导致统计全部失效, 请检查你的包签名");
		throw new Yodo1CheckSignException();
	}

	/**
	 * Stores the application Context before the reflective init, so check can use it even if the
	 * manager is absent or its init throws. The manager's initWithAnalytics receives the caller's
	 * context as passed, not the application one.
	 */
	public void initWithAnalytics(Context context) {
		this.context = context.getApplicationContext();
		Class clz = getChannelClass();
		if (clz != null) {
			try {

				Method m = clz.getDeclaredMethod(METHOD_INIT, Context.class);
				// Construction, lookup and the target's own exceptions (wrapped in
				// InvocationTargetException) all land in the catch below and are swallowed.
				m.invoke(clz.newInstance(), context);
				Log.i("Analytics", clz.getName() + ".initWithAnalytics");
			} catch (Exception e) {
				e.printStackTrace();
				YLog.e(CLASS_NAME + ", init error" + "    " + e.toString());
			}
		} else {
			YLog.d(CLASS_NAME + ", init error" + ", class is null");
		}
	}

	/**
	 * Also stores the application Context, so either init is enough for check; this method does
	 * not run check itself.
	 */
	public void initOnlineConfig(Context context) {
		this.context = context.getApplicationContext();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_INIT_ONLINE_CONFIG,
						Context.class);
				m.invoke(clz.newInstance(), context);
				Log.i("Analytics", clz.getName() + ".initOnlineConfig");
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + ", 友盟在线参数功能初始化有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + ", 友盟没有引用， 不能使用在线参数功能!");
		}
	}

	/**
	 * 上传统计事件(自定义英文标识)
	 * 
	 * @param eventName
	 * @param eventData
	 * @throws Yodo1CheckSignException
	 */
	public void event(String eventName, Map<String, Object> eventData)
			throws Yodo1CheckSignException {
		// Runs before the class lookup, so a failed signature check throws to the caller and
		// nothing is sent, even when the manager exists.
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(METHOD_EVENT, String.class, Map.class);
				m.invoke(clz.newInstance(), eventName, eventData);
				Log.i("Analytics", clz.getName() + ".event");
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " event error" + " >>>> " + "统计有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " event error" + " >>>> " + "友盟发送统计失败!接口未找到");
		}
	}

	/**
	 * 上传统计事件(数字标识)
	 * 
	 * @param eventId
	 * @param eventData
	 * @throws Yodo1CheckSignException
	 */
	public void event(int eventId, Map<String, Object> eventData)
			throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(METHOD_EVENT, int.class, Map.class);
				// eventId is boxed to Integer for invoke and unboxed into the target's declared
				// int parameter.
				m.invoke(clz.newInstance(), eventId, eventData);
				Log.i("Analytics", clz.getName() + ".event");
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " event error" + " >>>> " + "统计有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " event error" + " >>>> " + "友盟发送统计失败!接口未找到");
		}
	}

	/*
	 * 获取在线参数
	 */
	public String getOnlineConfigParams(String key) {
		// Stays null when the class or method is missing or the target throws. It is also null
		// when the result is not a String, because that cast throws ClassCastException inside the
		// try. Callers must handle null.
		String onlineParam = null;
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_UM_GETCONFIGPARAM,
						String.class);
				// The manager's result is cast here; a null return passes the cast unchanged.
				onlineParam = (String) m.invoke(clz.newInstance(), key);
				Log.i("Advert", clz.getName() + ".getOnlineConfigParams");
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " getOnlineConfigParams error "
						+ "统计有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " getOnlineConfigParams error" + " >>>> "
					+ "获取友盟在线参数失败, 接口未找到!");
		}
		return onlineParam;
	}

	/**
	 * The lifecycle methods skip check, so they still reach the manager when the signature is not
	 * listed; the Activity is passed straight through.
	 */
	public void onCreate(Activity activity) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_ONCREATE, Activity.class);
				m.invoke(clz.newInstance(), activity);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " onCreate error ");
			}
		} else {
			YLog.e(CLASS_NAME + " onCreate error" + " >>>> " + "调用onResume失败, 接口未找到!");
		}
	}

	/**
	 * Looked up with an Activity parameter, as in onCreate; a target declared with a different
	 * parameter type fails the lookup and is only logged.
	 */
	public void onResume(Activity activity) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_ONRESUME, Activity.class);
				m.invoke(clz.newInstance(), activity);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " onResume error ");
			}
		} else {
			YLog.e(CLASS_NAME + " onResume error" + " >>>> " + "调用onResume失败, 接口未找到!");
		}
	}

	public void onPause(Activity activity) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_ONPAUSE, Activity.class);
				m.invoke(clz.newInstance(), activity);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " onPause error" + " >>>> " + "调用onPause失败");
			}
		} else {
			YLog.e(CLASS_NAME + " onPause error" + " >>>> " + "调用onPause失败, 接口未找到!");
		}
	}

	public void onDestory(Activity activity) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_ONDESTORY, Activity.class);
				m.invoke(clz.newInstance(), activity);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " onDestory error" + " >>>> " + "调用onDestory失败");
			}
		} else {
			YLog.e(CLASS_NAME + " onDestory error" + " >>>> " + "调用onDestory失败, 接口未找到!");
		}
	}

	/**
	 * Every checked method keeps this order: check, resolve the class, look up the method by exact
	 * parameter types, invoke on a new instance.
	 */
	public void missionBegin(String id) throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_MESSION_BEGIN, String.class);
				m.invoke(clz.newInstance(), id);

			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " missionBegin error" + " >>>> "
						+ "调用missionBegin有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " missionBegin error" + " >>>> "
					+ "调用missionBegin失败, 接口未找到!");
		}
	}

	public void missionCompleted(String id) throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_MESSION_COMPLETED,
								String.class);
				m.invoke(clz.newInstance(), id);

			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " missionCompleted error" + " >>>> "
						+ "调用missionCompleted有异常抛出，请后台检查数据，异常原因：" + "    "
						+ e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " missionCompleted error" + " >>>> "
					+ "调用missionCompleted失败, 接口未找到!");
		}
	}

	public void missionFailed(String id, String cause)
			throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_MESSION_FAILED,
						String.class, String.class);
				// Arguments go in the order id, cause, matching a target declared as (String,
				// String).
				m.invoke(clz.newInstance(), id, cause);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " missionFailed error" + " >>>> "
						+ "调用missionFailed有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " missionFailed error" + " >>>> "
					+ "调用missionFailed失败, 接口未找到!");
		}
	}

	/**
	 * The JSONObject is passed through as given; its keys are whatever the caller put in it.
	 */
	public void setAccount(JSONObject account) throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_ACCOUNT, JSONObject.class);
				m.invoke(clz.newInstance(), account);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " setAccount error" + " >>>> "
						+ "调用setAccount有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " setAccount error" + " >>>> " + "调用setAccount失败, 接口未找到!");
		}
	}

	/**
	 * Uses the same JSONObject parameter shape as setAccount, under the METHOD_LOGIN name.
	 */
	public void login(JSONObject account) throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_LOGIN, JSONObject.class);
				m.invoke(clz.newInstance(), account);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " setAccount error" + " >>>> "
						+ "调用setAccount有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " setAccount error" + " >>>> " + "调用setAccount失败, 接口未找到!");
		}
	}

	public void logout() throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(Yodo1AnalyticsHelper.METHOD_LOGOUT);
				// The target is looked up with no parameter types and invoked with no arguments.
				m.invoke(clz.newInstance());
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " logout error" + " >>>> "
						+ "调用logout有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " logout error" + " >>>> " + "调用logout失败, 接口未找到!");
		}
	}

	public void setPlayerLevel(int level) throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_ACCOUNT_LEVEL, int.class);
				// level is boxed for invoke, so the target must declare a primitive int parameter
				// for the lookup to match.
				m.invoke(clz.newInstance(), level);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " setPlayerLevel error" + " >>>> "
						+ "调用setPlayerLevel有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " setPlayerLevel error" + " >>>> "
					+ "调用setPlayerLevel失败, 接口未找到!");
		}
	}

	/**
	 * Packs the charge details into one JSONObject, which is the single argument of the target.
	 * paymentType is written twice: as an int under "channel" and as its decimal string under
	 * "channelDescription". So paymentType 3 gives channel 3 and channelDescription "3";
	 * virtualCurrencyAmount goes under "coin".
	 */
	public void onChargeRequest(String orderId, String productName,
			double productPrice, String currencyType,
			double virtualCurrencyAmount, int paymentType)
			throws Yodo1CheckSignException {
		check();
		JSONObject obj = new JSONObject();
		// org.json rejects NaN and infinite doubles with JSONException. The catch only prints it,
		// so keys put before the failure stay and later ones are missing: a NaN productPrice sends
		// only orderId, channel and productName.
		try {
			obj.put("orderId", orderId);
			obj.put("channel", paymentType);
			obj.put("productName", productName);
			obj.put("productPrice", productPrice);
			obj.put("currencyType", currencyType);
			obj.put("coin", virtualCurrencyAmount);
			obj.put("channelDescription", "" + paymentType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The object is still sent when building it stopped partway.
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_PAY_REQUEST,
						JSONObject.class);
				m.invoke(clz.newInstance(), obj);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME
						+ " onChargeRequest error"
						+ " >>>> "
						+ "调用onChargeRequest有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " onChargeRequest error" + " >>>> "
					+ "调用onChargeRequest失败, 接口未找到!");
		}
	}

	/**
	 * Sends the order id alone, as one String argument.
	 */
	public void onChargeSuccess(String orderId) throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_PAY_SUCCESS,
								String.class);
				m.invoke(clz.newInstance(), orderId);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME
						+ " onChargeSuccess error"
						+ " >>>> "
						+ "调用onChargeSuccess有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " onChargeSuccess error" + " >>>> "
					+ "调用onChargeSuccess失败, 接口未找到!");
		}
	}

	/**
	 * Matched by exact types double, int, String; the primitives are boxed for invoke, so the
	 * target must declare primitive parameters, not Double or Integer.
	 */
	public void onReward(double coin, int trigger, String description)
			throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_COIN_REWARD, double.class,
						int.class, String.class);
				m.invoke(clz.newInstance(), coin, trigger, description);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " onReward error" + " >>>> "
						+ "调用onReward有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " onReward error" + " >>>> " + "调用onReward失败, 接口未找到!");
		}
	}

	/**
	 * Same parameter shape as onUse (String, int, double), told apart only by method name.
	 */
	public void onPurchanse(String item, int itemNumber, double coin)
			throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_COIN_PURCHANSE,
						String.class, int.class, double.class);
				m.invoke(clz.newInstance(), item, itemNumber, coin);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME
						+ " onPurchanse error"
						+ " >>>> "
						+ "调用onPurchanse有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " onPurchanse error" + " >>>> "
					+ "调用onPurchanse失败, 接口未找到!");
		}
	}

	public void onUse(String item, int itemNumber, double coin)
			throws Yodo1CheckSignException {
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_COIN_USE,
								String.class, int.class, double.class);
				m.invoke(clz.newInstance(), item, itemNumber, coin);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " onUse error" + " >>>> "
						+ "调用onUse有异常抛出，请后台检查数据，异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " onUse error" + " >>>> " + "调用onUse失败, 接口未找到!");
		}
	}

	public void createRole(String roleName)
			throws Yodo1CheckSignException {
		// Checked like the other gameplay methods, so a signature mismatch throws before the role
		// name is sent.
		check();
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_CREATE_ROLE,
								String.class);
				m.invoke(clz.newInstance(), roleName);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME
						+ " onUse error"
						+ " >>>> "
						+ "调用createRole有异常抛出，请后台检查数据，异常原因："
						+ "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " onUse error" + " >>>> "
					+ "调用createRole失败, 接口未找到!");
		}
	}
	
	/**
	 * The tracking and super-property methods skip check and log reflection errors only as printed
	 * stack traces; a missing class is the one case reported through YLog.
	 */
	public void onTrack(Context context, String eventName) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_TRACK,
								Context.class,String.class);
				m.invoke(clz.newInstance(), context,eventName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " onTrack error" + " >>>> "
					+ "onTrack, 接口未找到!");
		}
	}
	
	/**
	 * propertyValue is declared Object, so the lookup uses Object.class and any value type is
	 * passed through unchanged.
	 */
	public void saveTrack(String eventName,String propertyName, Object propertyValue) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_SAVE_TRACK,
								String.class,String.class,Object.class);
				m.invoke(clz.newInstance(), eventName,propertyName,propertyValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " saveTrack error" + " >>>> "
					+ "saveTrack, 接口未找到!");
		}
	}
	
	/**
	 * Takes its own Context argument instead of the stored one, so it works without a prior init.
	 */
	public void submitTrack(Context context,String eventName) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_SUBMIT_TRACK,
								Context.class,String.class);
				m.invoke(clz.newInstance(), context,eventName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " submitTrack error" + " >>>> "
					+ "submitTrack, 接口未找到!");
		}
	}
	
	/**
	 * The lookup needs a target declared with (Context, String, Object) exactly; a narrower value
	 * parameter type would not match.
	 */
	public void onRegisterSuperProperty(Context context,String propertyName, Object propertyValue) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_REGISTER_SUPER_PROPERTY,
								Context.class,String.class,Object.class);
				m.invoke(clz.newInstance(), context,propertyName,propertyValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " onRegisterSuperProperty error" + " >>>> "
					+ "onRegisterSuperProperty, 接口未找到!");
		}
	}
	
	public void onUnregisterSuperProperty(Context context,String propertyName) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_UNREGISTER_SUPER_PROPERTY,
								Context.class,String.class);
				m.invoke(clz.newInstance(), context,propertyName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " onUnregisterSuperProperty error" + " >>>> "
					+ "onUnregisterSuperProperty, 接口未找到!");
		}
	}
	
	/**
	 * Returns the manager's String straight from the try; any failure, including a non-String
	 * result, falls through to the final null.
	 */
	public String onGetSuperProperty(Context context,String propertyName) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_GET_SUPER_PROPERTY,
								Context.class,String.class);
				return (String) m.invoke(clz.newInstance(), context,propertyName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " onGetSuperPropertys error" + " >>>> "
					+ "onGetSuperPropertys, 接口未找到!");
		}
		return null;
	}
	
	/**
	 * Same return pattern as onGetSuperProperty: null on a missing class, any reflection failure
	 * or a non-String result.
	 */
	public String onGetSuperPropertys(Context context) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_GET_SUPER_PROPERTYS,
								Context.class);
				return (String) m.invoke(clz.newInstance(), context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " onGetSuperPropertys error" + " >>>> "
					+ "onGetSuperPropertys, 接口未找到!");
		}
		return null;
	}
	
	/**
	 * Passes only the given Context; the target decides what clearing means.
	 */
	public void onClearSuperProperties(Context context) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz
						.getDeclaredMethod(
								Yodo1AnalyticsHelper.METHOD_CLEAR_SUPER_PROPERTY,
								Context.class);
				m.invoke(clz.newInstance(), context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			YLog.e(CLASS_NAME + " onClearSuperProperties error" + " >>>> "
					+ "onClearSuperProperties, 接口未找到!");
		}
	}

	/**
	 * Loads the factory class rather than the manager, with the lookup written inline instead of
	 * through getChannelClass. It neither stores the Context nor runs check, so it does not
	 * satisfy check's need for an init.
	 */
	public void initAnalyticsAdapter(Context context) {
		 Class clz = null;
		 try {
		 clz = Class.forName(PACKAGENAME_COMMON + separator
		 + FACTORY_CLASS_NAME);
		 } catch (ClassNotFoundException e) {
		 e.printStackTrace();
		 }
		 if (clz != null) {
			 try {
				 Method m = clz.getDeclaredMethod(METHOD_INIT_ADAPTER, Context.class);
				 m.invoke(clz.newInstance(), context);
			 } catch (Exception e) {
				 e.printStackTrace();
				 YLog.d(FACTORY_CLASS_NAME + "   " + METHOD_INIT_ADAPTER + " error");
			 }
		 } else {
			 YLog.e(FACTORY_CLASS_NAME + " " + METHOD_INIT_ADAPTER
					 + " error" + " >>>> " + "调用initAnalyticsAdapter失败, 接口未找到!");
		 }
	}
	
	/**
	 * The custom dimension setters are unchecked, and each calls a separately named target taking
	 * one String.
	 */
	public void setCustomDimension01(String dimension) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_CUSTOMDIMENSION01,
						String.class);
				m.invoke(clz.newInstance(), dimension);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " setCustomDimension01 error" + " >>>> "
						+ "异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " setCustomDimension01 error" + " >>>> " + "调用setCustomDimension01失败, 接口未找到!");
		}
	}
	
	/**
	 * Identical to setCustomDimension01 apart from the METHOD_CUSTOMDIMENSION02 name.
	 */
	public void setCustomDimension02(String dimension) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_CUSTOMDIMENSION02,
						String.class);
				m.invoke(clz.newInstance(), dimension);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " setCustomDimension02 error" + " >>>> "
						+ "异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " setCustomDimension02 error" + " >>>> " + "调用setCustomDimension02失败, 接口未找到!");
		}
	}
	
	/**
	 * Identical to setCustomDimension01 apart from the METHOD_CUSTOMDIMENSION03 name.
	 */
	public void setCustomDimension03(String dimension) {
		Class clz = getChannelClass();
		if (clz != null) {
			try {
				Method m = clz.getDeclaredMethod(
						Yodo1AnalyticsHelper.METHOD_CUSTOMDIMENSION03,
						String.class);
				m.invoke(clz.newInstance(), dimension);
			} catch (Exception e) {
				e.printStackTrace();
				YLog.d(CLASS_NAME + " setCustomDimension03 error" + " >>>> "
						+ "异常原因：" + "    " + e.toString());
			}
		} else {
			YLog.e(CLASS_NAME + " setCustomDimension03 error" + " >>>> " + "调用setCustomDimension03失败, 接口未找到!");
		}
	}
}
