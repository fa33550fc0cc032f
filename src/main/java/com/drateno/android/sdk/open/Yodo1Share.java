/*
 * Static sharing API; both methods pass their arguments unchanged to the Yodo1ShareHelper
 * singleton and return its result. share reports back only through the callback, while
 * getYodo1Poster returns the poster's path directly.
 */
package com.drateno.android.sdk.open;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

/**
 * 分享
 */
public class Yodo1Share {

    /**
     * 分享, 结果通过callback返回
     *
     * @param activity 当前activity
     * @param info     分享内容
     * @param callback 回调
     */
    public static void share(Activity activity, ChannelShareInfo info, Yodo1ShareCallback callback) {
        Yodo1ShareHelper.getInstance().share(activity, info, callback);
    }

    /**
     * 获取分享海报
     *
     * @return 返回海报地址,成功为图片地址,失败NULL
     */
    public static String getYodo1Poster(Activity activity, String picturePath, String logoAssetName, String iconAssetName, String url, String txt, Yodo1SNSType snsType) {
        // Every argument goes through unchanged, including the SNS type the poster is built for.
        return Yodo1ShareHelper.getInstance().getYodo1Poster(activity, picturePath, logoAssetName, iconAssetName, url, txt, snsType);
    }
}
