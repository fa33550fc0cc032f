/*
 * Routes a game SDK's account actions across several login backends and reports each outcome to
 * one registered Yodo1AccountListener. The backends are a channel adapter, account plugins looked
 * up by string key, a device-id login and a user-center service. Each path started by login() ends
 * in one shared Yodo1OpsCallback, which stores the user-center JSON through saveUserInfoForOps,
 * records an analytics login and then notifies the listener. State is static: _user holds the
 * current SdkUser and _loginType records which path the session took. Logout, leaderboards, scores
 * and achievements dispatch on _loginType and refuse to act until a login has set it and marked
 * the user logged in.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.ops.net.Yodo1OPSBuilder;
import com.drateno.android.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.android.ops.utils.Yodo1OpsCallback;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.entity.Yodo1User;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.plugin.account.AccountPluginCallback;
import com.drateno.plugin.account.AccountPluginFactory;
import com.drateno.plugin.account.Yodo1AccountPluginBase;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.ChannelSDKUser;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.kit.YLog;

import org.json.JSONObject;

public class Yodo1AccountHelper {

	/**
	 * Instance field, so it is shared only by callers that go through getInstance(); _user and
	 * _loginType below are static and seen by any instance. Most paths skip the listener when this
	 * is null, so results are silently dropped until setAccountListener runs.
	 */
	private Yodo1AccountListener _listener;
	public static Yodo1AccountHelper instance;

	/**
	 * Starts as an empty SdkUser and is replaced by a fresh one on each successful logout. A fresh
	 * user reports isLogin() false, which is what blocks the leaderboard, score and achievement
	 * calls afterwards.
	 */
	private static SdkUser _user = new SdkUser();
	/**
	 * Null until the first login succeeds or loginByPayChannel runs. It is set only on success in
	 * the login callbacks, but loginByPayChannel sets it before the adapter login starts. Logout
	 * never clears it, so after a logout it still names the previous type.
	 */
	private static LoginType _loginType; // 记录当前玩家登录的方式

	/**
	 * Creates the instance on first call and returns that same object on every later call.
	 */
	public static Yodo1AccountHelper getInstance() {
		if (instance == null) {
			instance = new Yodo1AccountHelper();
		}
		return instance;
	}

	/**
	 * Result hook for a login view, keyed by an int: 1 is success, 2 is cancel and any other value
	 * is failure. Cancel and failure report the previous _loginType, which may still be null.
	 * Unlike login, this method does not null-check _listener, so a listener must be set before it
	 * runs.
	 */
	public void callbackForYodo1View(int type, String json) {
		switch (type) {
		case 1:// 登录成功
			_loginType = LoginType.Drateno;
			// The user data must be stored first because analyticsLogin reads the player id and
			// other fields back from _user.
			saveUserInfoForOps(_loginType, json);
			analyticsLogin();
            _listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Success, 0);
			break;
		case 2:// 登录取消
            _listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Cancel, 0);
			break;
		default:// 登录失败
            _listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Failed, 0);
			break;
		}
	}

	/**
	 * 性别
	 */
	public enum Gender {

		/**
		 * Each constant pairs an int code with a display name; getEntry searches by the int code.
		 */
		UNKNOW(0, "未知"), MELE(1, "男"), FEMALE(2, "女");

		private int value;
		private String name;

		Gender(int value, String name) {
			this.value = value;
			this.name = name;
		}

		/**
		 * Linear search over the three constants; for example getEntry(2) gives FEMALE, while an
		 * unmatched value such as 7 falls back to UNKNOW instead of returning null.
		 */
		public static Gender getEntry(int value) {
			for (Gender gender : Gender.values()) {
				if (gender.getValue() == value)
					return gender;
			}
			return UNKNOW;
		}

		public int getValue() {
			return this.value;
		}

		public String getName() {
			return this.name;
		}
	}

	public void setAccountListener(Yodo1AccountListener listener) {
		_listener = listener;
	}

	/**
	 * 显示视频
	 */
	public void showVideo(Activity activity, LoginType loginType) {
		// Only the Google login type has a video path; every other type, or a missing or
		// unsupported "GooglePlay" plugin, makes this do nothing.
		if(loginType == LoginType.Google) {
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(plugin != null && plugin.hasSupport()) {
				plugin.showVideo(activity);
			}
		}
	}

	/**
	 * 是否支持截图
	 */
	public boolean isCaptureSupported(Activity activity, LoginType loginType) {
		// Defaults to false and asks the plugin only when the type is Google and the "GooglePlay"
		// plugin exists and reports support.
		boolean isCapture = false;
		if(loginType == LoginType.Google) {
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(plugin != null && plugin.hasSupport()) {
				isCapture = plugin.isCaptureSupported(activity);
			}
		}
		return isCapture;
	}

	/**
	 * 登陆/切换账号
	 * @param changeAccount 是否是切换账号行为
	 *
	 * @param loginCode 登陆方式  LoginType.getEntry(int value);
	 */
	public void login(final Activity activity, final boolean changeAccount,int loginCode,final String extraParam){
		// Converts the int with LoginType.getEntry and discards the boolean result. If getEntry
		// yields null for an unknown code, the overload below reports a failure to the listener.
		login(activity,changeAccount,LoginType.getEntry(loginCode),extraParam);
	}

	/**
	 * 登陆/切换账号
	 * @param changeAccount 是否是切换账号行为
	 * @param loginType 登陆方式  LoginType.getEntry(int value);
	 */
	public boolean login(final Activity activity, final boolean changeAccount,final LoginType loginType,final String extraParam){
		// Only logs; login still proceeds, and any outcome is then lost because the callbacks skip
		// a null listener.
		if(_listener == null){
			YLog.e("Yodo1Account, 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
		}
		// A null type is reported as Failed with error code 0, through onSwitchAccount when
		// switching and onLogin otherwise. The reported type is null, and the method returns
		// false.
		if(loginType == null){
			YLog.e("Yodo1Account, 检测到LoginType传递错误! 请传递正确的类型。当前loginType = " + loginType);
			if (_listener != null) {
				if (changeAccount){
	                _listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 0);
				}else{
	                _listener.onLogin(loginType, Yodo1ResultCallback.ResultCode.Failed, 0);
				}
			}
			return false;
		}else if(loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter == null || !channelAdapter.getAccountAdapter().hasSupport()){
				return false;
			}
		}else if(loginType == LoginType.Google){
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(plugin == null || !plugin.hasSupport()){
				return false;
			}
		}else if(loginType == LoginType.QQ){
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("QQ");
			if(plugin == null || !plugin.hasSupport()){
				return false;
			}
		}else if(loginType == LoginType.Wechat){
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("WECHAT");
			if(plugin == null || !plugin.hasSupport()){
				return false;
			}
		}else if(loginType == LoginType.Sina){
			Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("SINA");
			if(plugin == null || !plugin.hasSupport()){
				return false;
			}
		}
		// Switching requires a logged-in user. Without one, the listener gets a switch failure
		// with code 12 and the method still returns true, so callers must watch the callback
		// rather than the return value.
		if(changeAccount){
			if (!_user.isLogin()){
				YLog.w("Yodo1Account, 用户没有登陆, 不能进行账号切换");
				if(_listener != null){
                    _listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 12);
				}
				return true;
			}
			// Switching to a different login type first logs out the current session; execution
			// then falls through and the new type is logged in once below, reported through
			// onSwitchAccount.
			if (loginType != _loginType){
				// 异平台的情况, 需要先登出原来的账号, 再进行登陆
				YLog.d("Yodo1Account, 本次账号切换至的渠道与上次不同, 执行异平台处理逻辑");
				logout(activity);
			}
		}
		// The work is posted to the UI thread and the method returns true straight away; the real
		// login outcome arrives later through the listener.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Yodo1OpsCallback opsCallback = new Yodo1OpsCallback() {

					@Override
					public void onResult(Yodo1OpsCallback.ResultCode resultCode, String result) {
                        YLog.e("resultCode  "+resultCode+"loginType = "+loginType);
						// Runs for every result code. It changes _user only when the response
						// carries a non-empty "data" field, and plugin error payloads built by
						// formatOpsResponse carry none, so failures leave the stored user
						// untouched.
						saveUserInfoForOps(loginType, result);
						int error_code = 0;
						Yodo1ResultCallback.ResultCode _resultCode = Yodo1ResultCallback.ResultCode.Failed;
						if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
							// _loginType changes only on success; a failed attempt reports the
							// type of the previous session, or null if there was none.
							_loginType = loginType;
							_resultCode = Yodo1ResultCallback.ResultCode.Success;
							analyticsLogin();
						}else {
							// Any non-success result, cancel included, is reported as Failed with
							// default code 11. Code 11 is replaced when the result JSON has a
							// numeric "error_code": a plugin cancel with errorCode 5 arrives as
							// {"error_code":"5"} and is reported as 5. Non-JSON text or a
							// non-numeric code is caught and keeps 11.
							error_code = 11;
							try {
								JSONObject obj = new JSONObject(result);
								String code = obj.optString("error_code");
								if (!TextUtils.isEmpty(code)){
									error_code = Integer.parseInt(code);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (_listener != null){
							if (changeAccount) {
                                _listener.onSwitchAccount(_loginType, _resultCode,error_code);
							} else {
                                _listener.onLogin(_loginType, _resultCode,error_code);
							}
						}
					}
				};
				// Channel, Google, Device and the QQ, Wechat and Sina plugins start a login here;
				// Drateno passes the checks above, returns true and gets no callback at all.
				if (loginType == LoginType.Channel){
					// Passes the builder's channel code, so loginByPayChannel sets _loginType to
					// Drateno when that code is "Drateno" and to Channel otherwise.
					loginByPayChannel(activity, changeAccount,Yodo1Builder.getInstance().getChannelCode(),extraParam, opsCallback);
				}else if (loginType == LoginType.Google){
					loginByGoogle(activity, changeAccount, extraParam, opsCallback);
				}else if (loginType == LoginType.Device){
					loginByDevice(activity, opsCallback);
				}else if (loginType == LoginType.QQ || loginType == LoginType.Wechat || loginType == LoginType.Sina){
					loginByThirdparty(activity, loginType.getChannelCode(), opsCallback);
				}
			}
		});
		return true;
	}

	/**
	 * 分析数据登陆
	 */
	private void analyticsLogin(){
		// Builds the analytics payload from the stored _user, so it reflects whatever
		// saveUserInfoForOps and submitUser have written so far. Gender passes through
		// Gender.getEntry, so an unknown int becomes UNKNOW, and any exception is only printed.
		JSONObject accountInfo = new JSONObject();
		try {
			accountInfo.put("accountId",Yodo1AccountHelper.getInstance().getUser().getPlayerId());
			accountInfo.put("level",Yodo1AccountHelper.getInstance().getUser().getLevel());
			accountInfo.put("age",Yodo1AccountHelper.getInstance().getUser().getAge());
			accountInfo.put("accountName",Yodo1AccountHelper.getInstance().getUser().getNickName());
			accountInfo.put("gameServerId",Yodo1AccountHelper.getInstance().getUser().getGameServerId());
			accountInfo.put("gender",Gender.getEntry(Yodo1AccountHelper.getInstance().getUser().getGender()));
			accountInfo.put("from",Yodo1AccountHelper.getInstance().getUser().getFrom());
			Yodo1AnalyticsHelper.getInstance().login(accountInfo);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 保存登录的用户信息
	 *
	 */
	public void saveUserInfoForOps(LoginType loginType, String json){
		// An empty response or null type leaves the stored user unchanged.
		if (TextUtils.isEmpty(json)||loginType == null){
			return;
		}
		try {
			// Expects an object whose "data" field holds the user JSON, as text or as a nested
			// object; optString yields its JSON text, which is parsed again. For example, data
			// {"uid":"u1","isnewuser":1} sets player id and ops uid to "u1", marks the user logged
			// in and flags the user as new.
			JSONObject jsonObject = new JSONObject(json);
			String data = jsonObject.optString("data");
			if (!TextUtils.isEmpty(data)) {
				JSONObject dataJson = new JSONObject(data);
				String uid = dataJson.optString("uid");
				String token = dataJson.optString("token");
				int isnewuser = dataJson.optInt("isnewuser");
				if (!TextUtils.isEmpty(uid)) {
					Yodo1AccountHelper.getInstance().getUser().setPlayerId(uid);
					Yodo1AccountHelper.getInstance().getUser().setOpsUid(uid);
					Yodo1AccountHelper.getInstance().getUser().setIsLogin(true);
				}
				if (!TextUtils.isEmpty(token)){
					Yodo1AccountHelper.getInstance().getUser().setOpsToken(token);
				}
				// Any value other than 1, including a missing field read as 0, clears the new-user
				// flag, so each response overwrites it.
				if (isnewuser == 1){
					Yodo1AccountHelper.getInstance().getUser().setIsNewUser(true);
				}else{
					Yodo1AccountHelper.getInstance().getUser().setIsNewUser(false);
				}
				String from ="";
				// The Channel type records the builder's channel code and every other type records
				// its own channel code. This happens even when no uid was found.
				switch (loginType) {
					case Channel:
						from = Yodo1Builder.getInstance().getChannelCode();
						break;

					default:
						from = loginType.getChannelCode();
						break;
				}
				Yodo1AccountHelper.getInstance().getUser().setFrom(from);
				// The "extra" object is optional, and only its non-empty values overwrite the
				// stored third-party token and uid.
				String extra = dataJson.optString("extra");
				if (!TextUtils.isEmpty(extra)){
					JSONObject extraJson = new JSONObject(extra);
					String accessToken = extraJson.optString("access_token");
					String qihooUid = extraJson.optString("qihoo_uid");
					if (!TextUtils.isEmpty(accessToken)){
						Yodo1AccountHelper.getInstance().getUser().setThirdpartyToken(accessToken);
					}
					if (!TextUtils.isEmpty(qihooUid)){
						Yodo1AccountHelper.getInstance().getUser().setThirdpartyUid(qihooUid);
					}
				}
			}
		}catch(Exception e){
			// A parse error stops the remaining steps but keeps any fields already written above.
			e.printStackTrace();
		}
	}

	/**
	 * Uses the builder's publish channel code, not the channel code used by the other user-center
	 * calls.
	 */
	private void loginByDevice(Activity activity, Yodo1OpsCallback callback) {
		Yodo1OpsUserCenter.getInstance().userCenterDeviceLogin(Yodo1GameUtils.getDeviceId(activity),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getPublishChannelCode(),
				callback);
	}

	/**
	 * Looks up the plugin by the login type's channel code and always calls it with changeAccount
	 * false and an empty extra string. Plugin state 1 forwards the plugin's uid, token and extra
	 * to the user center, state 2 reports Cancel and any other state reports Failed. If the result
	 * fails to parse, the user center is still called with empty strings.
	 */
	public void loginByThirdparty(final Activity activity, final String channelCode, final Yodo1OpsCallback callback){
		Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin(channelCode);
		if(plugin != null){
			plugin.login(activity, false, "", new AccountPluginCallback() {
				@Override
				public void onResult(int state, int errorCode, String result) {
					if(state == 1){
						String socialUid = "";
						String socialToken = "";
						String extraJson = "";
						try {
							JSONObject resultObj = new JSONObject(result);
							socialUid = resultObj.optString("uid");
							socialToken = resultObj.optString("token");
							extraJson = resultObj.optString("extra");
						} catch (Exception e) {
							e.printStackTrace();
						}
						Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(socialToken, socialUid, extraJson,
								Yodo1OPSBuilder.getInstance().getGameAppKey(),
								Yodo1OPSBuilder.getInstance().getGameRegionCode(),
								channelCode,
								callback);
					}else if(state == 2){
						if(callback != null){
							YLog.d("Yodo1Account, 用户取消登陆 ... " );
							callback.onResult(Yodo1OpsCallback.ResultCode.Cancel, formatOpsResponse(errorCode));
						}
					}else{
						if(callback != null){
							YLog.d("Yodo1Account, Google渠道登陆失败! errorCode = " + errorCode +", msg = " + result);
							callback.onResult(Yodo1OpsCallback.ResultCode.Failed, formatOpsResponse(errorCode));
						}
					}
				}
			});
		}else{
			// With no plugin only a log line is written; the callback never runs, so the listener
			// hears nothing about this login.
			YLog.e("Yodo1Account, 登录错误! ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
		}
	}

	/**
	 * Same state mapping as loginByThirdparty, but it forwards changeAccount and extraParam to the
	 * plugin and names the channel "GooglePlay" to the user center. A missing plugin likewise ends
	 * with no callback.
	 */
	private void loginByGoogle(final Activity activity, final boolean changeAccount, final String extraParam,final Yodo1OpsCallback callback){
		Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
		if(plugin != null){
			plugin.login(activity, changeAccount,extraParam, new AccountPluginCallback() {
				@Override
				public void onResult(int state, int errorCode, String result) {
					if(state == 1){
						String socialUid = "";
						String socialToken = "";
						String extraJson = "";
						try {
							JSONObject resultObj = new JSONObject(result);
							socialUid = resultObj.optString("uid");
							socialToken = resultObj.optString("token");
							extraJson = resultObj.optString("extra");
						} catch (Exception e) {
							e.printStackTrace();
						}
						Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(socialToken, socialUid, extraJson,
								Yodo1OPSBuilder.getInstance().getGameAppKey(),
								Yodo1OPSBuilder.getInstance().getGameRegionCode(),
								"GooglePlay",
								callback);
					}else if(state == 2){
						if(callback != null){
							YLog.d("Yodo1Account, 用户取消登陆 ... " );
							callback.onResult(Yodo1OpsCallback.ResultCode.Cancel, formatOpsResponse(errorCode));
						}
					}else{
						if(callback != null){
							YLog.d("Yodo1Account, Google渠道登陆失败! errorCode = " + errorCode +", msg = " + result);
							callback.onResult(Yodo1OpsCallback.ResultCode.Failed, formatOpsResponse(errorCode));
						}
					}
				}
			});
		}else{
			YLog.e("Yodo1Account, 登录错误! ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
		}
	}
	

	/**
	 * Sets _loginType before the adapter answers, so a failed or cancelled channel login still
	 * leaves it changed. The adapter is looked up by the builder's channel code, while the
	 * channelCode parameter is only used for the type choice, the logs and the user-center call.
	 */
	public void loginByPayChannel(final Activity activity, final boolean changeAccount,final String channelCode,final String extraParam,final Yodo1OpsCallback callback){
		if ("Drateno".equals(channelCode)){
			_loginType = LoginType.Drateno;
		}else{
			_loginType = LoginType.Channel;
		}
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
			accountAdapter.login(activity, changeAccount,extraParam, new ChannelSDKLoginCallback() {

				@Override
				public void onLogin(String token, String uid, String extra) {
					YLog.w(new StringBuilder().append("Yodo1Account, ").append(channelCode)
							.append("渠道登陆成功, token = ").append(token).append(", uid = ").append(uid)
							.append(", extra = ").append(extra).toString());
					// Stores the channel's token, uid and extra on Yodo1UserCenter's user before
					// the user-center exchange, which runs only after these writes.
					Yodo1UserCenter.getUser().setThirdpartyToken(token);
					Yodo1UserCenter.getUser().setThirdpartyUid(uid);
					Yodo1UserCenter.getUser().setThirdpartyChannel(extra);
					Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(token, uid, extra,
							Yodo1OPSBuilder.getInstance().getGameAppKey(),
							Yodo1OPSBuilder.getInstance().getGameRegionCode(),
							channelCode,
							callback);
				}

				@Override
				public void onFailed(int errorCode, String errorMsg) {
					// Error 101 falls back to a device-id login with the same callback, so the
					// listener still receives one result, recorded under the type already chosen
					// above.
					if(errorCode == 101){
						// 使用设备id登陆
						loginByDevice(activity,callback);
					}else if(callback != null){
						// Error 1 from the channel adapter means the user cancelled; every other
						// code is reported as a failure with that code wrapped by
						// formatOpsResponse.
						if(errorCode == 1){
							YLog.w("Yodo1Account, 用户取消登陆 ... ");
							callback.onResult(Yodo1OpsCallback.ResultCode.Cancel, formatOpsResponse(errorCode));
						}else{
							YLog.w(new StringBuilder().append("Yodo1Account, ").append(channelCode).append("渠道登陆失败!")
									.append(" errorCode = ").append(errorCode).append(", msg = ")
									.append(errorMsg).toString());
							callback.onResult(Yodo1OpsCallback.ResultCode.Failed, formatOpsResponse(errorCode));
						}
					}
				}
			});
		}else{
			YLog.e("Yodo1Account, 登录错误! ChannelCode为" + Yodo1Builder.getInstance().getChannelCode() + "的相关SDK没有引入！");
		}
	}

	/**
	 * Needs both a logged-in user and a known _loginType; otherwise it reports Failed with code
	 * 12. Channel and Google sessions log out through their backend and report asynchronously.
	 * Every other type resets at once and reports Success with code 0.
	 */
	public void logout(Activity activity) {
		YLog.e("Yodo1Account  logout   "+_user.isLogin());
		if (_user.isLogin() && _loginType != null) {
			YLog.i("Yodo1Account  logout   accountID=="+_user.getPlayerId());
			if (_loginType == LoginType.Channel){
				ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
				if(channelAdapter != null){
					AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
					accountAdapter.logout(activity, new ChannelSDKCallback() {
						
						@Override
						public void onResult(int status, int statusCode, String params) {
							Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
							// Status 1 resets the user and analytics, and status 2 is a cancel.
							// Any other status is a failure, and in each case the adapter's
							// statusCode is passed through. A missing adapter ends with no
							// callback.
							switch (status) {
								case 1:
									resultCode = Yodo1ResultCallback.ResultCode.Success;
									// Swapping in a fresh SdkUser is what ends the session for
									// every later isLogin() check.
									_user = new SdkUser();
									try {
										Yodo1AnalyticsHelper.getInstance().logout();
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
			
								case 2:
									resultCode = Yodo1ResultCallback.ResultCode.Cancel;
									break;
			
								default:
									resultCode = Yodo1ResultCallback.ResultCode.Failed;
									break;
							}
							if (_listener != null) {
								_listener.onLogout(resultCode, statusCode);
							}
						}
					});
				}
			}else if (_loginType == LoginType.Google) {
				// A missing "GooglePlay" plugin skips logout entirely, with no callback and no
				// reset.
				Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
				if (pluginBase != null)
					pluginBase.logout(activity, new AccountPluginCallback() {
						@Override
						public void onResult(int state, int errorCode, String result) {
							Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
							if (state == 1) {
								resultCode = Yodo1ResultCallback.ResultCode.Success;
								_user = new SdkUser();
								try {
									Yodo1AnalyticsHelper.getInstance().logout();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (state == 2) {
								resultCode = Yodo1ResultCallback.ResultCode.Cancel;
							} else {
								resultCode = Yodo1ResultCallback.ResultCode.Failed;
							}
							if (_listener != null) {
								_listener.onLogout(resultCode, errorCode);
							}
						}
					});
			} else {
				_user = new SdkUser();
				try {
					Yodo1AnalyticsHelper.getInstance().logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(_listener != null){
					_listener.onLogout(Yodo1ResultCallback.ResultCode.Success,0);
				}
			}
		} else {
			YLog.e("Yodo1Account, 登出异常, 检测到当前没有登录的用户!");
			if(_listener != null){
				_listener.onLogout(Yodo1ResultCallback.ResultCode.Failed, 12);
			}
		}
	}

	/**
	 * 是否支持账号
	 *
	 * @return true, 支持
	 */
	public boolean hasSupport() {
		// Checks only the channel adapter; account plugins are not consulted, so this can be false
		// while a plugin login is still possible.
		boolean hasSupport = false;
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			hasSupport = channelAdapter.getAccountAdapter().hasSupport();
		}
		return hasSupport;
	}

	/**
	 * 提交用户信息数据
	 *
	 * @param activity
	 * @param userentity 用户信息
	 */
	public void submitUser(final Activity activity, final Yodo1User userentity) {

		// A null user is only logged. Otherwise only non-empty strings, a positive level or age
		// and a non-zero gender overwrite the stored values, so earlier data survives partial
		// submissions.
		if (userentity == null) {
			YLog.e("Yodo1AccountHelper, submitUser warning  >>>>>  User is null !");
			return;
		}
		String accountID = userentity.getPlayerId();// 玩家ID
		int gender = userentity.getGender().value();// 玩家性别
		int age = userentity.getAge();// 玩家年龄
		int level = userentity.getLevel();// 玩家等级
		String userName = userentity.getNickName();// 玩家昵称
		String gameServerID = userentity.getGameServerId();// 玩家所在的服务器ID

		if (!TextUtils.isEmpty(accountID))
			getUser().setPlayerId(accountID);
		if (!TextUtils.isEmpty(userName))
			getUser().setNickName(userName);
		if (level > 0)
			getUser().setLevel(level);
		if (age > 0)
			getUser().setAge(age);
		if (gender != 0)
			getUser().setGender(gender);
		if (!TextUtils.isEmpty(gameServerID))
			getUser().setGameServerId(gameServerID);

		// Analytics receives the merged stored values, while the adapter below receives the raw
		// submitted ones. If level 5 was stored and 0 is submitted, analytics still sees 5 and the
		// adapter gets 0.
		JSONObject accountInfo = new JSONObject();
		try {
			accountInfo.put("accountId", getUser().getPlayerId());
			accountInfo.put("level", getUser().getLevel());
			accountInfo.put("age", getUser().getAge());
			accountInfo.put("accountName", getUser().getNickName());
			accountInfo.put("gameServerId", getUser().getGameServerId());
			accountInfo.put("gender", Gender.getEntry(getUser().getGender()));
			accountInfo.put("from", getUser().getFrom());
			Yodo1AnalyticsHelper.getInstance().setAccount(accountInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Forwarded only when an adapter exists for the builder's channel code; with no adapter,
		// nothing goes to a channel.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
		if(channelAdapter != null){
			ChannelSDKUser channelSDKUser = new ChannelSDKUser();
			channelSDKUser.setNickName(userName);
			channelSDKUser.setGender(gender);
			channelSDKUser.setGameServerId(gameServerID);
			channelSDKUser.setAge(age);
			channelSDKUser.setLevel(level);
			channelSDKUser.setUid(accountID);
			channelAdapter.getAccountAdapter().submitUser(activity,channelSDKUser);
		}
	}

	/**
	 * Account-and-password login against the user center with the builder's channel code. It does
	 * not check for an existing session before switching. Any failure reports the fixed code 11,
	 * because the response is not parsed for an error code as in login.
	 */
	public void loginDrateno(String loginAccount,String loginPassword,final boolean changeAccount){
		Yodo1OpsUserCenter.getInstance().userCenterGameUserLogin(loginAccount, loginPassword,
                Yodo1OPSBuilder.getInstance().getGameAppKey(),
                Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getChannelCode(),
                new Yodo1OpsCallback() {
						@Override
						public void onResult(Yodo1OpsCallback.ResultCode resultCode, String result) {
							// Stored for every result; only a response with a non-empty "data"
							// field changes the user.
							Yodo1AccountHelper.getInstance().saveUserInfoForOps(LoginType.Drateno,result);
							int error_code = 0;
							Yodo1ResultCallback.ResultCode _resultCode = Yodo1ResultCallback.ResultCode.Failed;
							if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
								_loginType = LoginType.Drateno;
								_resultCode = Yodo1ResultCallback.ResultCode.Success;
								analyticsLogin();
							}else {
								error_code = 11;
							}

							if (_listener != null){
								if (changeAccount) {
									_listener.onSwitchAccount(_loginType, _resultCode,error_code);
								} else {
									_listener.onLogin(_loginType, _resultCode,error_code);
								}
							}
						}
				});
	}

	/**
	 * 游客账号转化绑定至另一个账号
	 */
	public void guestUserConvertTransfer(Context context, String uid, Yodo1ResultCallback callback) {
		// Maps only Success to Success, so a cancel is reported as Failed. The raw user-center
		// result string is passed through unchanged.
		Yodo1OpsUserCenter.getInstance().userCenterDeviceUidTransfer(uid,
				Yodo1GameUtils.getDeviceId(context),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getChannelCode(),
				new Yodo1OpsCallback() {
			@Override
			public void onResult(Yodo1OpsCallback.ResultCode resultCode, String result) {
				Yodo1ResultCallback.ResultCode _resultCode = Yodo1ResultCallback.ResultCode.Failed;
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					_resultCode = Yodo1ResultCallback.ResultCode.Success;
				}
				if (callback != null){
					callback.onResult(_resultCode, result);
				}
			}
		});
	}

	/**
	 * 游客账号转化绑定至当前账号
	 */
	public void guestUserConvertReplace(Context context, final String uid, final Yodo1ResultCallback callback) {
		// Same result mapping as guestUserConvertTransfer; only the user-center request differs.
		Yodo1OpsUserCenter.getInstance().userCenterDeviceUidReplace(uid,
				Yodo1GameUtils.getDeviceId(context),
				Yodo1OPSBuilder.getInstance().getGameAppKey(),
				Yodo1OPSBuilder.getInstance().getGameRegionCode(),
				Yodo1Builder.getInstance().getChannelCode(),
				new Yodo1OpsCallback() {
			@Override
			public void onResult(Yodo1OpsCallback.ResultCode resultCode, String result) {
				Yodo1ResultCallback.ResultCode _resultCode = Yodo1ResultCallback.ResultCode.Failed;
				if (resultCode == Yodo1OpsCallback.ResultCode.Success) {
					_resultCode = Yodo1ResultCallback.ResultCode.Success;
				}
				if (callback != null){
					callback.onResult(_resultCode, result);
				}
			}
		});
	}

	/**
	 * 打开排行榜
	 */
	public boolean openLeaderboards(Activity activity){
		// For Channel the result is the adapter's own answer. For Google it is true whenever the
		// plugin exists, without a hasSupport check. For any other type it is false.
		boolean isSupport = false;
		if (_loginType == null ||!getUser().isLogin()){
			YLog.e("Yodo1AccountHelper, 错误, 打开排行榜功能必须要先登录!");
			return isSupport;
		}
		if(_loginType == LoginType.Channel)  {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				isSupport = channelAdapter.getAccountAdapter().openLeaderboards(activity);
			}
		}else if (_loginType == LoginType.Google) {
			Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if (pluginBase != null) {
				pluginBase.openLeaderboards(activity);
				isSupport = true;
			}
		}
		return isSupport;
	}

	/**
	 * 打开指定的排行榜
	 */
	public boolean openAssignLeaderboards(Activity activity, String leaderboardsID){
		// Same gating and result rules as openLeaderboards, with the board id forwarded unchanged.
		boolean isSupport = false;
		if (_loginType == null ||!getUser().isLogin()){
			YLog.e("Yodo1AccountHelper, 错误, 打开排行榜功能必须要先登录!");
			return isSupport;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				isSupport = channelAdapter.getAccountAdapter().openAssignLeaderboards(activity,leaderboardsID);
			}
		}else if (_loginType == LoginType.Google) {
			Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if (pluginBase != null) {
				pluginBase.openAssignLeaderboards(activity, leaderboardsID);
				isSupport = true;
			}
		}
		return isSupport;
	}

	/**
	 * 上传分数
	 */
	public boolean updateScore(Activity activity,String leaderboardID, long score){
		// The score is forwarded as given; true means it was handed to a backend, not that the
		// upload succeeded.
		boolean isSupport = false;
		if (_loginType == null ||!getUser().isLogin()){
			YLog.e("Yodo1AccountHelper, 错误, 上传积分之前必须要先登录!");
			return isSupport;
		}

		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				isSupport = channelAdapter.getAccountAdapter().updateScore(activity,leaderboardID,score);
			}
		}else if (_loginType == LoginType.Google){
			Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(pluginBase != null){
				pluginBase.updateScore(activity,leaderboardID,score);
				isSupport = true;
			}
		}

		return isSupport;
	}

	/**
	 * 是否以谷歌账号登录
	 */
	public boolean isLoginByChannel(Context context){
		// Asks the "GooglePlay" plugin regardless of _loginType or login state, and gives false
		// when the plugin is absent.
		boolean islogin = false;
		Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
		if(pluginBase != null){
			islogin = pluginBase.isLoggin(context);
		}
		return islogin;
	}
	
	/**
	 * 解锁成就
	 */
	public boolean achievementsUnlock(Activity activity, String achievementID, int steps){
		// Steps are passed unchanged. For Google the result is true once the call is handed over,
		// whatever the plugin then does.
		boolean isSupport = false;
		if (_loginType == null ||!getUser().isLogin()){
			YLog.e("Yodo1AccountHelper, 错误, 解锁成就之前必须要先登录!");
			return isSupport;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				isSupport = channelAdapter.getAccountAdapter().achievementsUnlock(activity,achievementID,steps);
			}
		}else if(_loginType == LoginType.Google) {
			Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(pluginBase != null){
				pluginBase.achievementsUnlock(activity, achievementID, steps);
				isSupport = true;
			}
		}
		return isSupport;
	}
	
	/**
	 * 打开成就
	 */
	public boolean achievementsOpen(Activity activity){
		// Same gating as the other login-only calls; any type other than Channel or Google returns
		// false.
		boolean isSupport = false;
		if (_loginType == null ||!getUser().isLogin()){
			YLog.e("Yodo1AccountHelper, 错误, 打开成就页面之前必须要先登录!");
			return isSupport;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				isSupport = channelAdapter.getAccountAdapter().achievementsOpen(activity);
			}
		}else if(_loginType == LoginType.Google){
			Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(pluginBase != null){
				pluginBase.achievementsOpen(activity);
				isSupport = true;
			}
		}
		return isSupport;
	}

	/**
	 * 获取成就进度
	 */
	public boolean getAchievementSteps(Activity activity,final Yodo1ResultCallback callback){
		// The return value only says a request was issued; the steps arrive later in the callback,
		// with Success only for status 1. No request means the callback never runs.
		boolean isSupport = false;
		if (_loginType == null ||!getUser().isLogin()){
			YLog.e("Yodo1AccountHelper, 错误, 获取成就进度之前必须要先登录!");
			return isSupport;
		}
		if(_loginType == LoginType.Channel){
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(Yodo1Builder.getInstance().getChannelCode());
			if(channelAdapter != null){
				isSupport = channelAdapter.getAccountAdapter().getAchievementSteps(activity, new ChannelSDKCallback() {

					@Override
					public void onResult(int status, int statusCode, String params) {
						Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
						if(status == 1){
							resultCode = Yodo1ResultCallback.ResultCode.Success;
						}
						if(callback != null)callback.onResult(resultCode, params);
					}
				});
			}
		}else if(_loginType == LoginType.Google){
			Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
			if(pluginBase != null){
				pluginBase.getAchievementSteps(activity, new AccountPluginCallback() {
					@Override
					public void onResult(int state, int errorCode, String result) {
						Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
						if(state == 1){
							resultCode = Yodo1ResultCallback.ResultCode.Success;
						}
						if(callback != null)callback.onResult(resultCode, result);
					}
				});
				isSupport = true;
			}
		}
		return isSupport;
	}

	/**
	 * 保存至云端
	 */
	public void saveToCloud(Context context, String key, String value){
		// No login check and no result reporting; a missing plugin is only logged.
		Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
		if(pluginBase != null){
			pluginBase.saveToCloud(context, key, value);
		}else{
			YLog.e("Yodo1AccountHelper, 没有引入Google工程。 不能上传数据至云端");
		}
	}

	/**
	 * 从云端获取数据
	 */
	public void loadToCloud(Context context, String key,final Yodo1ResultCallback callback){
		// Only state 1 maps to Success. If the plugin is missing, the callback is never invoked.
		Yodo1AccountPluginBase pluginBase = AccountPluginFactory.getInstance().getPlugin("GooglePlay");
		if(pluginBase != null){
			pluginBase.loadToCloud(context, key,new AccountPluginCallback() {
				@Override
				public void onResult(int state, int errorCode, String result) {
					Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
					if(state == 1){
						resultCode = Yodo1ResultCallback.ResultCode.Success;
					}
					if(callback != null)callback.onResult(resultCode, result);
				}
			});
		}else{
			YLog.e("Yodo1AccountHelper, 没有引入Google工程。 不能从云端获取数据");
		}
	}

	/**
	 * 获取当前登录的Account
	 */
	public SdkUser getUser() {
		// Recreates an empty user when _user is null, so callers always get a non-null object.
		if (_user == null) {
			YLog.e("Yodo1AccountHelper , error >>>>> getUser = null, create newUser !!!!!");
			_user = new SdkUser();
		}
		return _user;
	}

	/**
	 * Wraps an int as a JSON string field, for example 5 becomes {"error_code":"5"}. This is the
	 * shape the login callback reads back with optString and parseInt.
	 */
	private String formatOpsResponse(int errorCode){
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("error_code", "" + errorCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultObj.toString();
	}
}
