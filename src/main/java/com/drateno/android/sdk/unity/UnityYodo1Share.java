/*
 * Turns a JSON share request from Unity into a ChannelShareInfo and hands it to Yodo1Share with
 * the current Unity activity. The share result is sent back to the game object and method that
 * Unity named, as a JSON string built by convertShareToJsonStr. The singleton is created on the
 * first getInstance call and keeps no other state.
 */
package com.drateno.android.sdk.unity;

import android.app.Activity;

import com.drateno.android.sdk.open.Yodo1Share;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.ShareType;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityYodo1Share {

	private static UnityYodo1Share instance = null;
	public static UnityYodo1Share getInstance() {
		if(instance == null) {
			instance = new UnityYodo1Share();
		}

		return instance;
	}
	
    public void share(final String gameObject, final String callbackName, String shareObj) {
    	YLog.d("Yodo1SDK, Unity call android, share ---> json = " + shareObj);
    	ChannelShareInfo info = new ChannelShareInfo();
    	try {
			JSONObject obj = new JSONObject(shareObj);
			String qrText = obj.optString("qrText");
			String shareUrl = obj.optString("url");
			String imgPath = obj.optString("image");
			String iconName = obj.optString("qrLogo");
			String shareTitle = obj.optString("title");
			String shareDesc = obj.optString("desc");
			String shareLogo = obj.optString("gameLogo");
			// optString returns "" and optInt returns 0 for a missing key, so an absent "image"
			// key yields new File(""), which does not exist and stops the share below.
			int shareplat = obj.optInt("snsType");			
			File file = new File(imgPath);
			// A missing image file returns before Yodo1Share.share is reached, so Unity gets no
			// callback message for this request.
			if (!file.exists()) {
				YLog.e("wechat  path  不存在 ");
				return;
			}
			
			info.setShareUrl(shareUrl);
			info.setImgPath(imgPath);
			info.setIconName(iconName);
			info.setQrShareLogo(shareLogo);
			info.setQrText(qrText);
			info.setShareTitle(shareTitle);
			info.setShareDesc(shareDesc);
			info.setshareplatform(shareplat);
			// Both flags are fixed to true for every request, whatever the JSON holds.
			info.setNeedCompositeImg(true);
			info.setIsSharePic(true);
			YLog.d("shareTitle=="+shareTitle+"qrText=="+qrText+"shareDesc=="+shareDesc+"imagePath=="+imgPath+"shareUrl=="+shareUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	Activity activity = UnityYodo1SDK.getActivity();
    	Yodo1Share.share(activity, info, new Yodo1ShareCallback() {
			@Override
			public void onResult(int status, String code, Yodo1SNSType snsType) {
				UnityYodo1SDK.unitySendMessage(gameObject, callbackName, convertShareToJsonStr(UnityFlag.FLAG_SHARE, status, snsType));
			}
		});
    }

	/**
	 * Builds {"resulType": flag, "code": code, "snsType": ...}; a null type falls back to
	 * ShareType.Unkown, so the snsType key is always written when the puts succeed. A
	 * JSONException is swallowed, and the keys added before it are still returned.
	 */
	private String convertShareToJsonStr(int flag,int code, Yodo1SNSType type) {
		JSONObject jsonObj = new JSONObject();
		try
		{
			jsonObj.put("resulType", flag);
			jsonObj.put("code", code);
			if(type != null) {
                jsonObj.put("snsType", type.getValue());
            }

            else {
                jsonObj.put("snsType", ShareType.Unkown);
            }
		}
		catch (JSONException e) {
		}
		
		return jsonObj.toString();
	}
}
