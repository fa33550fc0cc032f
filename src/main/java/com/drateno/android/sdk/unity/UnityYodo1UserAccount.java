/*
 * Bridges Unity calls for login, account switching, logout, user submission, leaderboards,
 * achievements, video capture and cloud saves to Yodo1UserCenter, and sends results back to Unity
 * as JSON through UnityYodo1SDK.unitySendMessage. The constructor caches the Unity activity and
 * registers one account listener. login, changeAccount and logout store the target game object and
 * method in fields that this listener reads later, so every account result goes to the target set
 * by the most recent of those calls. Achievement steps and cloud loads instead capture their
 * target in a callback made for each call. Most methods do nothing when the cached activity is
 * null.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.entity.Yodo1User;
import com.drateno.android.sdk.helper.SdkUser;
import com.drateno.android.sdk.open.Yodo1UserCenter;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.kit.YLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1UserAccount {

	private final static String TAG = UnityYodo1UserAccount.class.getSimpleName();
	private static final int CONNECT_SUCCESS = 1;
	private static final int CONNECT_FAIL = 2;

	private static UnityYodo1UserAccount instance = null;
	/**
	 * Target of listener results, shared by login, changeAccount and logout; null until one of
	 * them runs.
	 */
	private String gameObjcetName = null;
	private String callbackName = null;
	/**
	 * Read once in the constructor; the singleton keeps this activity for its whole life.
	 */
	private Activity activity = null;

	public UnityYodo1UserAccount() {
		activity = UnityYodo1SDK.getActivity();
		init();
	}

	public static UnityYodo1UserAccount getInstance() {
		if(instance == null) {
			instance = new UnityYodo1UserAccount();
		}
		return instance;
	}

	/**
	 * onRegist ignores its result. A successful login or account switch includes
	 * Yodo1UserCenter.getUser(); a failure or a logout passes a null user, which makes every data
	 * field "".
	 */
	public void init() {
		Yodo1UserCenter.init(new Yodo1AccountListener() {
			@Override
			public void onRegist(Yodo1ResultCallback.ResultCode resultCode, int errorCode) {

			}

			@Override
			public void onLogin(LoginType type, Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
				if(resultCode == Yodo1ResultCallback.ResultCode.Success) {
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(UnityFlag.FLAG_LOGIN, resultCode.value(), Yodo1UserCenter.getUser()));
				}
				else {
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(UnityFlag.FLAG_LOGIN, resultCode.value(), null));
				}
			}

			@Override
			public void onLogout(Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
				UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(UnityFlag.FLAG_LOGOUT, resultCode.value(), null));
			}

			@Override
			public void onSwitchAccount(LoginType type, Yodo1ResultCallback.ResultCode resultCode, int errorCode) {
				if(resultCode == Yodo1ResultCallback.ResultCode.Success) {
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(UnityFlag.FLAG_CHANGE_ACCOUNT, resultCode.value(), Yodo1UserCenter.getUser()));
				}
				else {
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(UnityFlag.FLAG_CHANGE_ACCOUNT, resultCode.value(), null));
				}
			}
		});
	}
	
	public void login(int loginType, String extra, 
			String gameObjcetName, String callbackName) {
		YLog.d("Yodo1SDK, Unity call Android --- login ...");
		this.gameObjcetName = gameObjcetName;
		this.callbackName = callbackName;
		LoginType _loginType;
		// Unity sends 1 for Device and 2 for Google; any other value, such as 0 or 3, selects
		// Channel.
		switch (loginType) {
			case 1:
				_loginType = LoginType.Device;
				break;
			case 2:
				_loginType = LoginType.Google;
				break;

			default:
				_loginType = LoginType.Channel;
				break;
		}

		Yodo1UserCenter.login(activity, _loginType, extra);
	}
	
	public void changeAccount(int loginType, String extra,
			String gameObjcetName, String callbackName) {
		YLog.d("Yodo1SDK, Unity call Android --- changeAccount ...");
		this.gameObjcetName = gameObjcetName;
		this.callbackName = callbackName;
		LoginType _loginType;
		switch (loginType) {
			case 1:
				_loginType = LoginType.Device;
				break;
			case 2:
				_loginType = LoginType.Google;
				break;

			default:
				_loginType = LoginType.Channel;
				break;
		}

		Yodo1UserCenter.changeAccount(activity, _loginType, extra);
	}
	
	public void logout(String gameObjcetName, 
			String callbackName) {
		YLog.d("Yodo1SDK, Unity call Android --- logout ...");
		this.gameObjcetName = gameObjcetName;
		this.callbackName = callbackName;
		
		// With no activity the target fields are still updated, but no logout request is made, so
		// this call produces no listener result.
		if(activity != null) {
			Yodo1UserCenter.logout(activity);
		}
	}
	
	public void sumbitUser(String jsonData) {
		YLog.d("Yodo1SDK, Unity call Android --- sumbitUser， json : " + jsonData);
		Yodo1User user = Yodo1User.getUserToJson(jsonData);
		
		if(activity != null) {
			Yodo1UserCenter.sumbitUser(activity, user);
		}
    }

	public void leaderboardsOpen() {
		YLog.d("Yodo1SDK, Unity call Android --- leaderboardsOpen ...");
		if(activity != null) {
			Yodo1UserCenter.openLeaderboards(activity);
		}
	}

	public void updateScore(String scoreId, long score) {
		YLog.d("Yodo1SDK, Unity call Android --- updateScore ...");

		// A null id, a missing activity or a score of zero or less is dropped without notice; for
		// example, a score of 0 is never sent.
		if(scoreId != null && activity != null && score > 0) {
			Yodo1UserCenter.updateScore(activity, scoreId, score);
		}
	}

	public void achievementsOpen() {
		YLog.d("Yodo1SDK, Unity call Android --- achievementsOpen ...");
		if(activity != null) {
			Yodo1UserCenter.achievementsOpen(activity);
		}
	}

	public void achievementsUnlock(String achievementStr) {
		YLog.d("Yodo1SDK, Unity call Android --- achievementsOpen , str = " +achievementStr);
		if(activity != null) {
			Yodo1UserCenter.achievementsUnlock(activity, achievementStr);
		}
	}
	
	public void achievementsUnlock(String achievementStr, int step) {
		YLog.d("Yodo1SDK, Unity call Android --- achievementsUnlock ...");
		if(activity != null) {
			Yodo1UserCenter.achievementsUnlock(activity, achievementStr, step);
		}
	}

	public void getAchievementSteps(final String gameObjcetName,
									final String callbackName) {
		YLog.d("Yodo1SDK, Unity call Android --- getAchievementSteps ...");
		if(activity != null) {
			Yodo1UserCenter.getAchievementSteps(activity, new Yodo1ResultCallback() {
				@Override
				public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
					UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertResultToJsonString(resultCode, msg));
				}
			});
		}
	}
	
	/**
	 * Produces {"code": ..., "data": msg}; any exception leaves ret as "".
	 */
	private String convertResultToJsonString(Yodo1ResultCallback.ResultCode resultCode, String msg) {
		String ret = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("code", resultCode.value());
			obj.put("data", msg);
			ret = obj.toString();
		} catch (Exception e) {

		}
		return ret;
	}
	
	/**
	 * Every data field falls back to "" for a null user. For example, a failed login sends
	 * resulType FLAG_LOGIN, the failure code from resultCode.value(), and a data object whose nine
	 * fields are all empty strings.
	 */
	private String convertResultToJsonString(int flag, int status, SdkUser user) {
		String ret = "";
		try {
			JSONObject obj = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("playerId", user == null ? "" : user.getOpsUid());
			data.put("nickName", user == null ? "" : user.getNickName());
			data.put("level", user == null ? "" : user.getLevel());
			data.put("age", user == null ? "" : user.getAge());
			data.put("gender", user == null ? "" : user.getGender()); 
			data.put("gameServerId", user == null ? "" : user.getGameServerId()); 
			data.put("thirdpartyUid", user == null ? "" : user.getThirdpartyUid()); 
			data.put("thirdpartyToken", user == null ? "" : user.getThirdpartyToken()); 
			data.put("thirdpartyChannel", user == null ? "" : user.getThirdpartyChannel()); 
			obj.put("resulType", flag);
			obj.put("code", status);
			obj.put("data", data);
			ret = obj.toString();
		} catch (JSONException e) {
			
		}
		
		return ret;
	}
	
	/**
	 * Code 1 carries the loaded value as saveValue; code 2 is sent with an empty saveValue.
	 * saveName always echoes the requested name.
	 */
	private String convertCloudResultToJsonString(int status, String msg, String saveName) {
		String ret = "";
		
		try {
			JSONObject json = new JSONObject();
			json.put("resulType", UnityFlag.FLAG_CLOUD);
			json.put("code", status);
			json.put("saveValue", msg);
			json.put("saveName", saveName);
			ret = json.toString();
			
		} catch (JSONException e) {
		}
		
		return ret;
	}

	/**
	 * True only when an activity is cached and Yodo1UserCenter reports a login through the
	 * channel.
	 */
	public boolean isConnected() {
        boolean bRet = false;
        if(activity != null) {
            bRet = Yodo1UserCenter.isLoginByChannel(activity);
        }
        
        return bRet;
	}

	/**
	 * When not connected the save is skipped, and Unity receives no result.
	 */
	public void saveToCloud(String saveName, String saveValue) {
		if (isConnected()) {
			if(activity != null) {
				Yodo1UserCenter.saveToCloud(activity, saveName, saveValue);
			}
		}
	}

	/**
	 * When not connected, including when no activity is cached, Unity gets code 2 at once.
	 * Otherwise the loadToCloud callback answers with code 1 and the loaded text, or with code 2
	 * and an empty value.
	 */
	public void loadToCloud(final String name, final String gameObjcetName, final String callbackName) {
		if (isConnected()) {
			if(activity != null) {
				Yodo1UserCenter.loadToCloud(activity, name, new Yodo1ResultCallback() {
					@Override
					public void onResult(Yodo1ResultCallback.ResultCode resultCode, String msg) {
						if (Yodo1ResultCallback.ResultCode.Success == resultCode) {
							UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(1, msg, name));
						}
						else {
							UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(2, "", name));
						}
					}
				});
			}
		} else {
			UnityYodo1SDK.unitySendMessage(gameObjcetName, callbackName, convertCloudResultToJsonString(2, "", name));
		}
	}

	/**
	 * Always uses LoginType.Google, whatever type was used to log in.
	 */
	public void showRecordVideo() {
		if(activity != null) {
			Yodo1UserCenter.showRecordVideo(activity, LoginType.Google);
		}
	}

	public boolean isCaptureSupported() {
		if(activity != null) {
			return Yodo1UserCenter.isCaptureSupported(activity, LoginType.Google);
		}

		return false;
	}
}
